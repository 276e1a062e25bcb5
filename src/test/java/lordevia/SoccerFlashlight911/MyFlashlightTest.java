/*
 * Runs the main screen on a simulated device with a camera flash and checks the torch, its timer,
 * the strobe thread, the screen light, the sound buttons, the options round trip, brightness,
 * recreation and a background loaded from a URL. The DeviceCamera shadow makes camera access
 * exclusive and records the flash modes the strobe thread sets. A media info provider gives every
 * sound one second of length and records each source. Setup clears the shared records before each
 * test, and teardown stops the strobe runner singleton so no thread or running flag leaks into the
 * next test.
 */
package lordevia.SoccerFlashlight911;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyFlashlightTest.DeviceCamera.class)
public class MyFlashlightTest {

	/**
	 * ShadowCamera as a device: open fails while another camera is held, getParameters hands out a
	 * copy, and the flash modes set off the main thread (by the strobe) are recorded with the camera
	 * that took them.
	 */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * This list is written by the strobe thread and read by the test thread, hence a
		 * copy-on-write list. It is static so tests can read it without reaching the shadow
		 * instance.
		 */
		static final List<String> strobeModes = new CopyOnWriteArrayList<String>();
		/**
		 * Holds the shadow of the camera the strobe thread last configured. It is volatile because
		 * it is set on the strobe thread and read on the test thread.
		 */
		static volatile DeviceCamera strobeCamera;
		/**
		 * Holds the camera most recently opened. Another open is refused until this one is
		 * released.
		 */
		static volatile Camera held;

		@Implementation
		protected static synchronized Camera open() {
			// A camera from an earlier open that is still held makes this open fail. This lets the
			// tests see the torch and the strobe hand the camera over to each other.
			if (held != null && !shadowOf(held).isReleased())
				throw new RuntimeException("Fail to connect to camera service");
			return held = ShadowCamera.open();
		}

		@Implementation
		@Override
		protected Camera.Parameters getParameters() {
			// The round trip through the flattened string gives a separate object. Changes to the
			// returned parameters therefore reach the camera only through setParameters.
			Camera.Parameters copy = Camera.getEmptyParameters();
			copy.unflatten(super.getParameters().flatten());
			return copy;
		}

		@Implementation
		@Override
		protected void setParameters(Camera.Parameters parameters) {
			// Only calls from threads other than the main one are recorded, so torch changes made
			// on the main thread stay out of the strobe record.
			if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
				strobeCamera = this;
				strobeModes.add(parameters.getFlashMode());
			}
			super.setParameters(parameters);
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Records each source the media info provider is asked about.
	 */
	private final List<DataSource> played = new CopyOnWriteArrayList<DataSource>();
	private ActivityController<MyFlashlight> controller;

	@Before
	public void deviceWithFlash() {
		shadowOf(context.getPackageManager()).setSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH, true);
		// Each source gets a duration of 1000 ms and no preparation delay, so a sound ends one
		// simulated second after it starts.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		DeviceCamera.strobeModes.clear();
		// Without this reset, a camera still held from the previous test would make every open
		// fail.
		DeviceCamera.held = null;
	}

	@After
	public void stopStrobe() throws InterruptedException {
		StrobeRunner runner = StrobeRunner.getInstance();
		// requestStop asks the strobe loop to end, and the join waits until it has. Otherwise the
		// thread could keep setting camera parameters during the next test.
		runner.requestStop = true;
		if (controller != null && controller.get().strobeThread != null)
			controller.get().strobeThread.join();
		// A strobe thread that died leaves the shared runner marked running.
		runner.isRunning = false;
	}

	private SharedPreferences settings() {
		return context.getSharedPreferences(MyFlashlight.SHARED_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * The controller is kept so tests can drive lifecycle steps and teardown can find the strobe
	 * thread.
	 */
	private MyFlashlight launch() {
		controller = Robolectric.buildActivity(MyFlashlight.class).setup();
		return controller.get();
	}

	private static void click(MyFlashlight activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static boolean checked(MyFlashlight activity, int id) {
		return ((ToggleButton) activity.findViewById(id)).isChecked();
	}

	private static String flashMode(Camera camera) {
		return camera.getParameters().getFlashMode();
	}

	/**
	 * Advances the main looper's simulated clock, running any delayed work that falls due.
	 */
	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits until the strobe thread has turned the flash both on and off. */
	private static void awaitFlashes() throws InterruptedException {
		// Polls up to 500 times with 10 ms sleeps, about 5 seconds in all. This is needed because
		// the strobe runs on a real thread that the simulated clock does not drive.
		for (int i = 0; i < 500 && !(DeviceCamera.strobeModes.contains("torch")
				&& DeviceCamera.strobeModes.contains("off")); i++)
			Thread.sleep(10);
		assertTrue(DeviceCamera.strobeModes.contains("torch"));
		assertTrue(DeviceCamera.strobeModes.contains("off"));
	}

	/** Launches the main screen and starts the strobe with its button. */
	private MyFlashlight launchStrobing() throws InterruptedException {
		MyFlashlight activity = launch();
		click(activity, R.id.strobebutton);
		awaitFlashes();
		return activity;
	}

	@Test
	public void startShowsFieldAtFullBrightness() {
		MyFlashlight activity = launch();

		View field = activity.findViewById(R.id.SoccerLayout);
		assertEquals(View.VISIBLE, field.getVisibility());
		assertEquals(R.drawable.field,
				shadowOf(field.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, activity.findViewById(R.id.ScreenLayout).getVisibility());
		assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
		assertFalse(activity.flash);
	}

	@Test
	public void initialFlashTurnsTorchOnAtStart() {
		// commit writes synchronously, so the value is stored before the activity reads it at
		// launch.
		settings().edit().putBoolean("initFlashlight", true).commit();
		MyFlashlight activity = launch();

		assertTrue(checked(activity, R.id.switchbutton));
		assertEquals("torch", flashMode(activity.camera));
	}

	@Test
	public void torchButtonTurnsFlashOnAndOff() {
		MyFlashlight activity = launch();

		click(activity, R.id.switchbutton);
		Camera camera = activity.camera;
		assertEquals("torch", flashMode(camera));

		// Paused and resumed without a stop: the torch takes the camera afresh.
		controller.pause().resume();
		// The old camera has to be released before the torch can reopen one, because the shadow
		// refuses a second open while a camera is held.
		assertTrue(shadowOf(camera).isReleased());
		camera = activity.camera;
		assertEquals("torch", flashMode(camera));

		// Turning the torch off leaves flash mode off on that camera, releases it, and clears both
		// the camera field and the flash flag.
		click(activity, R.id.switchbutton);
		assertEquals("off", flashMode(camera));
		assertTrue(shadowOf(camera).isReleased());
		assertNull(activity.camera);
		assertFalse(activity.flash);
	}

	@Test
	public void torchTimerTurnsTorchOff() {
		settings().edit().putBoolean("flashlightTimer", true)
				.putLong("flashlightTimerLenght", 30000).commit();
		MyFlashlight activity = launch();
		click(activity, R.id.switchbutton);
		Camera camera = activity.camera;

		// With a 30000 ms timer the torch is still on at 29 s and off by 31 s, bracketing the
		// deadline.
		idleFor(29000);
		assertTrue(activity.flash);
		idleFor(2000);
		assertFalse(activity.flash);
		assertFalse(checked(activity, R.id.switchbutton));
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void strobeFlashesOnItsThreadAtTheSetSpeed() throws Exception {
		// Speed 0 is expected to give 10 ms off and 40 ms on. In the options test, speed 3 gives
		// 250 ms off and 1000 ms on.
		settings().edit().putInt("stroboSpeed", 0).commit();
		MyFlashlight activity = launch();

		click(activity, R.id.strobebutton);
		awaitFlashes();
		assertEquals(10, activity.strobeRunner.delayOff);
		assertEquals(40, activity.strobeRunner.delayOn);

		click(activity, R.id.strobebutton);
		assertFalse(activity.strobeRunner.isRunning);
		// strobeCamera is the shadow that received the strobe thread's settings, so this checks
		// that the strobe released its own camera.
		assertTrue(DeviceCamera.strobeCamera.isReleased());
		assertFalse(activity.strobing);
	}

	@Test
	public void strobeEndsItsThreadWhenCameraIsBusy() throws Exception {
		MyFlashlight activity = launch();
		// The test holds the only camera, so the strobe's own open throws inside its thread.
		Camera.open();

		click(activity, R.id.strobebutton);
		// join has no timeout, so this waits only because the thread ends by itself after the
		// failed open.
		activity.strobeThread.join();
		assertFalse(activity.strobeRunner.isRunning);
	}

	@Test
	public void strobeAndTorchExcludeEachOther() throws Exception {
		MyFlashlight activity = launch();
		click(activity, R.id.switchbutton);
		Camera torch = activity.camera;

		// Starting the strobe must release the torch's camera and uncheck the torch button.
		click(activity, R.id.strobebutton);
		assertTrue(shadowOf(torch).isReleased());
		assertFalse(checked(activity, R.id.switchbutton));
		awaitFlashes();

		// The torch button stops the strobe, unchecks the strobe button and takes the camera for
		// the torch.
		click(activity, R.id.switchbutton);
		assertFalse(activity.strobeRunner.isRunning);
		assertFalse(checked(activity, R.id.strobebutton));
		assertEquals("torch", flashMode(activity.camera));
	}

	@Test
	public void screenLightShowsStoredColourAndRestoresTorch() {
		// The colour is written under the literal name SHARED_PREFS, the same file the picker test
		// reads.
		context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit()
				.putInt("screenlightColor", 0xFF00FF00).commit();
		MyFlashlight activity = launch();
		click(activity, R.id.switchbutton);
		Camera torch = activity.camera;

		click(activity, R.id.screenbutton);
		View light = activity.findViewById(R.id.ScreenLayout);
		assertEquals(View.VISIBLE, light.getVisibility());
		assertEquals(0xFF00FF00, ((ColorDrawable) light.getBackground()).getColor());
		assertEquals(View.GONE, activity.findViewById(R.id.SoccerLayout).getVisibility());
		assertTrue(shadowOf(torch).isReleased());

		// Tapping the light hides it, shows the field again and restores the torch that was on
		// before the light was opened.
		light.performClick();
		assertEquals(View.GONE, light.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.SoccerLayout).getVisibility());
		assertEquals("torch", flashMode(activity.camera));
		assertTrue(checked(activity, R.id.switchbutton));
	}

	@Test
	public void screenLightIsWhiteByDefaultAndRestoresStrobe() throws Exception {
		MyFlashlight activity = launchStrobing();

		click(activity, R.id.screenbutton);
		assertEquals(0xFFFFFFFF, ((ColorDrawable) activity.findViewById(R.id.ScreenLayout)
				.getBackground()).getColor());
		assertFalse(activity.strobeRunner.isRunning);

		// The record is cleared so the wait below can only pass on flashes from the restarted
		// strobe.
		DeviceCamera.strobeModes.clear();
		activity.findViewById(R.id.ScreenLayout).performClick();
		awaitFlashes();
		assertTrue(checked(activity, R.id.strobebutton));
	}

	/** Clicks a sound button: one song plays, and the button takes no click until it ends. */
	private void assertPlaysUntilItEnds(int id) {
		MyFlashlight activity = launch();
		View button = activity.findViewById(id);

		button.performClick();
		// Exactly one source is asked for, and the button takes no clicks while the sound plays.
		assertEquals(1, played.size());
		assertFalse(button.isClickable());

		// 1500 ms is past the provider's 1000 ms duration, so the completion work has run by now.
		idleFor(1500);
		assertTrue(button.isClickable());
		assertFalse(checked(activity, id));
	}

	@Test
	public void championsPlaysBuiltInSongUntilItEnds() {
		assertPlaysUntilItEnds(R.id.championsbutton);
	}

	@Test
	public void championsPlaysChosenFile() {
		// A stored path is played in place of the built-in song.
		settings().edit().putString("musicSelection", "/sdcard/Music/song.mp3").commit();
		MyFlashlight activity = launch();

		click(activity, R.id.championsbutton);
		// toDataSource turns the path into the same kind of key the provider received.
		assertTrue(played.contains(DataSource.toDataSource("/sdcard/Music/song.mp3")));
		assertFalse(activity.findViewById(R.id.championsbutton).isClickable());
	}

	@Test
	public void hornPlaysUntilItEnds() {
		assertPlaysUntilItEnds(R.id.hornbutton);
	}

	@Test
	public void optionsStopsStrobeAndSettingsApplyOnReturn() throws Exception {
		MyFlashlight activity = launchStrobing();

		click(activity, R.id.optionsbutton);
		assertFalse(activity.strobeRunner.isRunning);
		assertEquals(OptionsActivity.class.getName(), shadowOf(activity)
				.getNextStartedActivity().getComponent().getClassName());

		// The speed is stored while the options screen is notionally open, and the lifecycle steps
		// below must pick it up.
		settings().edit().putInt("stroboSpeed", 3).commit();
		DeviceCamera.strobeModes.clear();
		// These calls reproduce returning from another activity: stop, then restart, start and
		// resume.
		controller.pause().stop().restart().start().resume();
		awaitFlashes();
		// Speed 3 gives 1000 ms on, and the strobe is running again after the return.
		assertEquals(1000, activity.strobeRunner.delayOn);
		assertTrue(checked(activity, R.id.strobebutton));
	}

	@Test
	public void backTurnsTorchOffAndStopPutsBrightnessBack() {
		MyFlashlight activity = launch();
		click(activity, R.id.switchbutton);
		Camera torch = activity.camera;

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(torch).isReleased());

		controller.pause().stop();
		// -1 is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, so after stop the window
		// follows the system brightness again.
		assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void recreationKeepsTorchOn() {
		launch();
		click(controller.get(), R.id.switchbutton);

		// recreate destroys the activity and builds a new one from its saved state. The torch must
		// be on in the new instance.
		MyFlashlight recreated = controller.recreate().get();
		assertTrue(recreated.flash);
		assertEquals("torch", flashMode(recreated.camera));
	}

	@Test
	public void backgroundFromUrl() throws Exception {
		// A bitmap file with no extension: the JVM hands it over as a stream, as Android does.
		File image = folder.newFile("background");
		// The field drawable is decoded and re-encoded as BMP, so the file holds a real image.
		ImageIO.write(ImageIO.read(new File("src/main/res/drawable/field.png")), "bmp", image);
		settings().edit().putString("uiBackground", image.toURI().toString()).commit();
		MyFlashlight activity = launch();
		// The cast fails for any other kind of drawable, so this checks the type of the background
		// as well as its presence.
		assertNotNull((BitmapDrawable) activity.findViewById(R.id.SoccerLayout).getBackground());

		settings().edit().putString("uiBackground",
				new File(folder.getRoot(), "missing").toURI().toString()).commit();
		// Resuming reads the setting again, and a URL pointing to a missing file leaves the field
		// with no background.
		controller.pause().resume();
		assertNull(activity.findViewById(R.id.SoccerLayout).getBackground());
	}
}
