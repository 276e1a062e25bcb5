/*
 * Runs a soccer-themed light: a camera torch, a strobe driven by the shared StrobeRunner on a
 * worker thread, a full-screen colour screen light, SoundPool click sounds, and MediaPlayer tunes.
 * The flags flash, strobing and screen record what is active. Lifecycle methods reload "settings"
 * preferences and re-apply those flags in onResume, then stop the strobe and release the camera in
 * onStop. Torch changes go through switchFlashlight to flashOn/flashOff. A strobe is stopped by
 * setting requestStop on the runner and spinning until its isRunning is false, which every caller
 * does before touching the camera.
 */
package lordevia.SoccerFlashlight911;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyFlashlight extends Activity {

	protected boolean deviceHasFlash = false;
	protected boolean strobing = false;
	protected boolean screen = false;
	protected boolean flash = false;
	protected boolean initFlashlight;
	/**
	 * Set when the screen light turned the torch off, so closing the screen light turns it back
	 * on.
	 */
	protected boolean flashInterrupted = false;
	protected boolean flashlightTimer;
	/**
	 * Milliseconds the torch stays on before the countdown switches it off; defaults to 120000.
	 */
	protected long flashlightTimerLenght;
	protected boolean flashlightTimerOn = false;
	protected FlashCounterDownTimer flashCountDownTimer = null;
	public volatile boolean requestStop = false;
	/**
	 * Filled by getPreferences and copied into strobeRunner before each strobe thread starts.
	 */
	public volatile int delayOff;
	public volatile int delayOn;
	protected boolean stroboTimer = true;
	protected boolean stroboTimerOn = false;
	protected StroboCounterDownTimer stroboCountDownTimer = null;

	protected float previousScreenBrightness;
	protected RelativeLayout screenlightLayout, torchlightLayout;
	protected Camera camera;
	protected Camera.Parameters camParamOn, camParamOff;
	private ToggleButton torchlightButton, strobeButton;
	protected Thread strobeThread;
	protected StrobeRunner strobeRunner;
	String comingSoon;
	/**
	 * Default value of the "musicSelection" preference. When the preference still equals it, the
	 * bundled track plays; any other value is used as a file path.
	 */
	protected static final String WE_ARE_THE_CHAMPIONS = "R.raw.champions";
	protected static final String androidOS = Build.VERSION.RELEASE;
	public static final String SHARED_PREFS = "settings";
	private String musicChampions;
	/**
	 * A "uiBackground" preference equal to this selects the bundled drawable; any other value is
	 * loaded as a URL.
	 */
	static protected String DEFAULT_UI_BACKGROUND = "FIELD";
	private AudioManager audioManager;
	private SoundPool soundPool;
	private int torchSoundID;
	private int stroboSoundID;
	private int screenLightOnSoundID;
	private int screenLightOffSoundID;
	private int optionSoundID;

	protected void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Players still sounding; each removes itself on completion, and onPause releases whatever is
	 * left.
	 */
	private List<MediaPlayer> mediaPlayersList;
	private StartAppAd startAppAd = new StartAppAd(this);
	static protected int DEFAULT_UI_BACKGROUND_RESOURCE = R.drawable.field;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		setContentView(R.layout.activity_main);
		deviceHasFlash = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
		getPreferences();
		strobeRunner = StrobeRunner.getInstance();
		screenlightLayout = (RelativeLayout) findViewById(R.id.ScreenLayout);
		torchlightButton = (ToggleButton) findViewById(R.id.switchbutton);
		strobeButton = (ToggleButton) findViewById(R.id.strobebutton);
		comingSoon = getString(R.string.comingsoontoasttext);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// This pool allows up to 5 simultaneous streams.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		optionSoundID = soundPool.load(this, R.raw.options, 1);
		torchSoundID = soundPool.load(this, R.raw.footballshoot, 1);
		stroboSoundID = soundPool.load(this, R.raw.triiit, 1);
		screenLightOnSoundID = soundPool.load(this, R.raw.screenon, 1);
		screenLightOffSoundID = soundPool.load(this, R.raw.screenoff, 1);
		mediaPlayersList = new ArrayList<MediaPlayer>();

	}

	@Override
	protected void onStart() {
		super.onStart();
		torchlightLayout = (RelativeLayout) findViewById(R.id.SoccerLayout);
		// torchlightLayout is looked up here, so it is set before onResume uses it for the
		// background.
		strobeRunner = StrobeRunner.getInstance();

	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferences();
		// strobing is cleared first because strobobuttonClick toggles: with it false, the start
		// branch runs and sets it true again. Without a flash unit that method does nothing, and
		// strobing stays false.
		if (strobing) {
			strobing = false;
			strobobuttonClick(strobeButton);
			setStrobeButtonState();
		} else if (flash || initFlashlight) {
			switchFlashlight(true);
			setTorchButtonState();
		}
		// The window brightness is saved before it is forced to full, and onStop puts it back.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		previousScreenBrightness = lp.screenBrightness;
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(lp);
		String background = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE)
				.getString("uiBackground", DEFAULT_UI_BACKGROUND);
		if (DEFAULT_UI_BACKGROUND.equalsIgnoreCase(background))
		{
			torchlightLayout.setBackgroundResource(DEFAULT_UI_BACKGROUND_RESOURCE);
		}
		else
		{
			Drawable coatOfArm = ImageOperations(this, background);
			torchlightLayout.setBackgroundDrawable(coatOfArm);
		}

	}

	
	/**
	 * Fetches the URL synchronously on the calling thread and decodes it into a Drawable. It
	 * returns null when the URL is malformed or reading fails, after printing the stack trace.
	 */
	private Drawable ImageOperations(Context ctx, String url) {
	    Drawable d = null;
		try {
			InputStream inputStream = (InputStream) this.fetch(url);
	        d = Drawable.createFromStream(inputStream, "src");
	    } catch (MalformedURLException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return d;
	}

	/**
	 * URL.getContent returns an object whose type depends on the protocol handler; the caller
	 * casts it to InputStream.
	 */
	public Object fetch(String address) throws MalformedURLException,IOException {
	     URL url = new URL(address);
	      return url.getContent();
	}

	private void getPreferences() {
		initFlashlight = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE)
				.getBoolean("initFlashlight", false);
		flashlightTimerLenght = getSharedPreferences(SHARED_PREFS,
				MODE_PRIVATE).getLong("flashlightTimerLenght", 120000);
		flashlightTimer = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE)
				.getBoolean("flashlightTimer", true);
		musicChampions = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE)
				.getString("musicSelection", WE_ARE_THE_CHAMPIONS);
		// The speed index picks a pair in which delayOn is always four times delayOff; for
		// example, 1 gives 25 and 100. Any other stored value leaves the previous delays, or 0 on
		// the first load.
		switch (getSharedPreferences(SHARED_PREFS, MODE_PRIVATE).getInt(
				"stroboSpeed", 1)) {
		case 0:
			delayOff = 10;
			delayOn = 40;
			break;
		case 1:
			delayOff = 25;
			delayOn = 100;
			break;
		case 2:
			delayOff = 100;
			delayOn = 400;
			break;
		case 3:
			delayOff = 250;
			delayOn = 1000;
			break;
		}
	}


	/**
	 * Stops the strobe and any torch countdown before opening the options screen. strobing is left
	 * true, so onResume restarts the strobe with the freshly read speed.
	 */
	public void optionsButtonClick(View view) {
		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(optionSoundID, actualVolume, actualVolume, 1, 0, 1f);
		if (strobeRunner.isRunning)
			strobeRunner.requestStop = true;
		while (strobeRunner.isRunning)
			;
		if (flashlightTimerOn) {
			flashCountDownTimer.cancel();
			flashlightTimerOn = false;
		}

		Intent optionsIntent = new Intent(this, OptionsActivity.class);
		startActivity(optionsIntent);

	}

	public void screenButtonClick(View view) {
		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(screenLightOnSoundID, actualVolume, actualVolume, 1, 0,
				1f);
		screenlightLayout.setVisibility(View.VISIBLE);
		// The colour is read from a preferences file literally named "SHARED_PREFS", not the
		// "settings" file used elsewhere, and defaults to white.
		int color = getSharedPreferences("SHARED_PREFS", MODE_PRIVATE).getInt(
				"screenlightColor",
				MyFlashlight.this.getResources().getColor(R.color.white));
		screenlightLayout.setBackgroundColor(color);
		torchlightLayout.setVisibility(View.GONE);
		screen = true;
		// The torch is switched off and remembered through flashInterrupted. The strobe is
		// stopped, but strobing stays true, so closing the screen light restarts it.
		if (deviceHasFlash) {
			if (flash) {
				switchFlashlight(false);
				flashInterrupted = true;
			}
			if (strobing) {
				switchStrobo(false);
			}
		}
	}

	/**
	 * Only acts while the screen light is showing. It hides that layout, restores the torch or
	 * strobe that was paused, then syncs both toggle buttons.
	 */
	public void screenLayoutClick(View view) {
		if (screen) {
			float actualVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(screenLightOffSoundID, actualVolume, actualVolume, 1,
					0, 1f);
			torchlightLayout.setVisibility(View.VISIBLE);
			screenlightLayout.setVisibility(View.GONE);
			screen = false;
			if (deviceHasFlash) {
				if (flashInterrupted) {
					switchFlashlight(true);
					flashInterrupted = false;
				}
				if (strobing) {
					switchStrobo(true);
				}
			} else {
				if (strobing) {
					screenlightLayout.setBackgroundColor(getResources()
							.getColor(R.color.white));
					strobing = false;
				}
			}
			setTorchButtonState();
			setStrobeButtonState();
		}
	}

	public void torchbuttonClick(View view) {
		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(torchSoundID, actualVolume, actualVolume, 1, 0, 1f);
		// switchFlashlight(false) also cancels the countdown; flash is cleared here even when no
		// camera was held.
		if (flash) {
			switchFlashlight(false);
			flash = false;
		} else {
			// The strobe must have finished before the camera is opened for the torch, hence the
			// wait on isRunning.
			if (strobing) {
				strobeButton.setChecked(false);
				strobeRunner.requestStop = true;
				strobing = false;

			}
			while (strobeRunner.isRunning)
				;
			// flashOn sets flash only when the torch is on; the button shows the result.
			switchFlashlight(true);
			setTorchButtonState();
		}

	}

	public void strobobuttonClick(View view) {
		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(stroboSoundID, actualVolume, actualVolume, 1, 0, 1f);
		if (deviceHasFlash) {
			// Stopping blocks until the runner reports it is no longer running. Starting turns the
			// torch off first, copies the current delays, and wraps the singleton runner in a new
			// Thread, since a Java Thread can be started only once.
			if (strobing) {
				strobing = false;

				strobeRunner.requestStop = true;
				while (strobeRunner.isRunning) {
				}
			} else {
				if (flash) {
					torchlightButton.setChecked(false);
					flashOff();
					flash = false;
				}
				strobeRunner.delayOff = delayOff;
				strobeRunner.delayOn = delayOn;
				strobeThread = new Thread(strobeRunner);
				strobeThread.start();
				strobing = true;
			}

		}
	}

	public void championsbuttonClick(final View view)
			throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {
		// The bundled track comes from MediaPlayer.create already prepared. A chosen file is
		// loaded with setDataSource and a synchronous prepare. In both cases the button stays
		// unclickable until the completion listener re-enables it through setButtonFalse.
		if (WE_ARE_THE_CHAMPIONS.equalsIgnoreCase(musicChampions)) {
			final MediaPlayer mpChampions = MediaPlayer.create(MyFlashlight.this,
					R.raw.champions);
			mpChampions
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							setButtonFalse(view);
							mpChampions.release();
							mediaPlayersList.remove(mpChampions);
						}
					});
			mediaPlayersList.add(mpChampions);
			mpChampions.start();
		} else {
			final MediaPlayer mpChampions = new MediaPlayer();
			mpChampions.setDataSource(musicChampions);
			mpChampions
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							setButtonFalse(view);
							mpChampions.release();
							mediaPlayersList.remove(mpChampions);
						}
					});
			mpChampions.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				public void onPrepared(MediaPlayer mp) {
					mpChampions.start();

				}
			});
			mpChampions.prepare();
			mediaPlayersList.add(mpChampions);
			mpChampions.start();
		}

		view.setClickable(false);
	}

	public void hornbuttonClick(final View view) {
		// Same pattern as the music button: the player is tracked until it completes, and the
		// button is locked while it plays.
		final MediaPlayer mpHorn = MediaPlayer.create(MyFlashlight.this,
				R.raw.horn1_ok);
		mpHorn.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				setButtonFalse(view);
				mpHorn.release();
				mediaPlayersList.remove(mpHorn);
			}
		});
		mediaPlayersList.add(mpHorn);
		mpHorn.start();
		view.setClickable(false);
	}

	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
		// Stops the strobe and torch before finishing, so the camera is not left in torch mode.
		if (strobing) {
			strobeRunner.requestStop = true;
		}
		while (strobeRunner.isRunning) {
		}
		if (flash) {
			switchFlashlight(false);
		}

		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Players are released here and the list is emptied, so a later pause does not release
		// them again.
		for (MediaPlayer mp : mediaPlayersList) {
			mp.release();
		}
		mediaPlayersList.clear();

		startAppAd.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The camera is released, but flash keeps its value, so onResume reopens the torch. For
		// example, with flash true at stop, onResume sees flash and calls switchFlashlight(true).
		if (strobing) {
			strobeRunner.requestStop = true;
		}
		while (strobeRunner.isRunning) {
		}
		try {
			if (camera != null) {
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
		}
		// Media players were already released in onPause, so the media buttons are reset and made
		// clickable again.
		setButtonFalse(findViewById(R.id.championsbutton));
		setButtonFalse(findViewById(R.id.hornbutton));

		// restore the brightness saved in onResume
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = previousScreenBrightness;
		getWindow().setAttributes(lp);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// These keys are read back in onRestoreInstanceState; the brightness is stored under
		// "userBrightness".
		savedInstanceState.putBoolean("flash", flash);
		savedInstanceState.putBoolean("strobing", strobing);
		savedInstanceState.putFloat("userBrightness", previousScreenBrightness);
		savedInstanceState.putBoolean("initFlashlight", initFlashlight);
		savedInstanceState.putLong("flashlightTimerLenght", flashlightTimerLenght);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		flash = savedInstanceState.getBoolean("flash");
		strobing = savedInstanceState.getBoolean("strobing");
		previousScreenBrightness = savedInstanceState.getFloat("userBrightness");
		initFlashlight = savedInstanceState.getBoolean("initFlashlight");
		flashlightTimerLenght = savedInstanceState.getLong("flashlightTimerLenght");
	}

	protected void switchFlashlight(boolean flashState) {
		if (flashState) {
			// With the timer preference on, any running countdown is cancelled and a fresh one
			// starts, so each switch-on restarts the full period. With 120000 the torch goes off
			// two minutes after the latest switch-on.
			if (flashlightTimer) {
				if (flashCountDownTimer == null) {
					flashCountDownTimer = new FlashCounterDownTimer(
							flashlightTimerLenght, flashlightTimerLenght);
					flashCountDownTimer.start();
					flashlightTimerOn = true;
				} else {
					flashCountDownTimer.cancel();
					flashCountDownTimer = null;
					flashCountDownTimer = new FlashCounterDownTimer(
							flashlightTimerLenght, flashlightTimerLenght);
					flashCountDownTimer.start();
					flashlightTimerOn = true;
				}
			}
			flashOn();
		} else {
			// Switching off always cancels a pending countdown, so its onFinish cannot fire later.
			if (flashCountDownTimer != null) {
				flashCountDownTimer.cancel();
				flashCountDownTimer = null;
				flashlightTimerOn = false;
			}
			flashOff();
		}
	}

	protected void switchStrobo(boolean stroboState) {
		if (stroboState) {
			stroboOn();
		} else {
			stroboOff();
		}
	}

	protected void flashOn() {
		// A camera still held (after a pause without a stop) is released before it is opened
		// again. If open fails, camera stays null and the next block's exception is swallowed,
		// leaving flash unchanged.
		if (camera != null)
			camera.release();
		camera = null;

		try {
			camera = Camera.open();
		} catch (Exception e) {
		}

		try {
			camParamOn = camera.getParameters();
			camParamOn.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(camParamOn);
			flash = true;
		} catch (Exception e) {
		}
	}

	/**
	 * The torch is set to off and the camera is released; flash is cleared only when a camera was
	 * held.
	 */
	protected void flashOff() {
		try {
			if (camera != null) {
				camParamOff = camera.getParameters();
				camParamOff.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(camParamOff);
				flash = false;
			}
			if (camera != null) {

				camera.release();
				camera = null;

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Does not touch strobing; callers keep that flag.
	 */
	protected void stroboOn() {
		strobeRunner.delayOff = delayOff;
		strobeRunner.delayOn = delayOn;
		strobeThread = new Thread(strobeRunner);
		strobeThread.start();
	}

	protected void stroboOff() {
		// Blocks the calling thread until the runner clears isRunning.
		strobeRunner.requestStop = true;
		while (strobeRunner.isRunning) {
		}
	}

	protected void setTorchButtonState() {
			if (flash)
				torchlightButton.setChecked(true);
			else
				torchlightButton.setChecked(false);
	}

	protected void setStrobeButtonState() {
		if (strobing)
			strobeButton.setChecked(true);
		else
			strobeButton.setChecked(false);
	}

	/**
	 * The view must be a ToggleButton. It is unchecked and made clickable again after its sound
	 * ends or the activity stops.
	 */
	private void setButtonFalse(View view) {
		((ToggleButton) view).setChecked(false);
		view.setClickable(true);
	}

	/**
	 * Only onFinish does work: it switches the torch off, syncs the button and plays the torch
	 * sound; onTick is empty.
	 */
	protected class FlashCounterDownTimer extends CountDownTimer {
		public FlashCounterDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		public void onFinish() {
			switchFlashlight(false);
			setTorchButtonState();
			float actualVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(torchSoundID, actualVolume, actualVolume, 1, 0, 1f);

		}

		public void onTick(long millisUntilFinished) {

		}
	}

	protected class StroboCounterDownTimer extends CountDownTimer {
		public StroboCounterDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		/**
		 * With a flash unit, the strobe is stopped if running; without one, the screen-light view
		 * is hidden and reset to white. In both cases strobing is cleared and the button is
		 * synced.
		 */
		public void onFinish() {
			if (deviceHasFlash) {
				if (strobing) {
					switchStrobo(false);
				}
			} else {
				torchlightLayout.setVisibility(View.VISIBLE);
				screenlightLayout.setVisibility(View.GONE);
				screen = false;
				screenlightLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			strobing = false;
			setStrobeButtonState();
			float actualVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(torchSoundID, actualVolume, actualVolume, 1, 0, 1f);
		}

		public void onTick(long millisUntilFinished) {

		}
	}

}
