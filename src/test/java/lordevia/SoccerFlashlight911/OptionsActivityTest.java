/*
 * Drives the options screen panel by panel and checks both the stored settings and how a freshly
 * launched main screen applies them. The settings covered are torch start, timer length, strobe
 * speed and the music choice, plus the launches of the file browser and the UI options. The click
 * helper drains the main looper after each click. The controller is kept so a test can pause and
 * resume the screen, which makes it reread its settings.
 */
package lordevia.SoccerFlashlight911;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ActivityController<OptionsActivity> controller =
			Robolectric.buildActivity(OptionsActivity.class).setup();
	private final OptionsActivity activity = controller.get();

	private SharedPreferences settings() {
		return context.getSharedPreferences(OptionsActivity.SHARED_PREFS, Context.MODE_PRIVATE);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private String nextStartedActivity() {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void torchOptionsAreSavedAndStartTheMainScreenTorch() {
		click(R.id.torchlightoptionsbutton);
		assertEquals(View.GONE, visibility(R.id.mainOptionsLayout));
		assertEquals(View.VISIBLE, visibility(R.id.torchlightOptionLayout));
		Spinner length = (Spinner) activity.findViewById(R.id.flashlighttimerlap);
		// The length spinner starts at position 2.
		assertEquals(2, length.getSelectedItemPosition());

		// The timer box starts checked, so the first click below disables the length spinner and
		// the second enables it again.
		click(R.id.initflashcheckbox);
		click(R.id.flashtimercheckbox);
		assertFalse(length.isEnabled());
		click(R.id.flashtimercheckbox);
		assertTrue(((CheckBox) activity.findViewById(R.id.flashtimercheckbox)).isChecked());
		assertTrue(length.isEnabled());
		// Position 3 is stored as 300000 ms, five minutes, once the screen is left with the back
		// button.
		length.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();

		// The main panel's back button saves the choices and closes the screen.
		click(R.id.mainOptionsBackButton);
		assertTrue(activity.isFinishing());
		assertTrue(settings().getBoolean("initFlashlight", false));
		assertEquals(300000, settings().getLong("flashlightTimerLenght", 0));

		// The saved initial-flash setting turns the torch on at launch. The 300 s timer then turns
		// it off between 299 s and 301 s.
		MyFlashlight main = Robolectric.buildActivity(MyFlashlight.class).setup().get();
		assertTrue(main.flash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299));
		assertTrue(main.flash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(main.flash);
	}

	@Test
	public void timerTurnedOffIsSaved() {
		click(R.id.torchlightoptionsbutton);
		click(R.id.flashtimercheckbox);
		// Leaving with the back key also saves, so the single click, which unchecks the box, is
		// stored as false.
		activity.onBackPressed();

		assertFalse(settings().getBoolean("flashlightTimer", true));
		MyFlashlight main = Robolectric.buildActivity(MyFlashlight.class).setup().get();
		main.findViewById(R.id.switchbutton).performClick();
		// With the timer stored as off, the main screen's timer flag stays false after the torch
		// is turned on.
		assertFalse(main.flashlightTimerOn);
	}

	@Test
	public void strobeSpeedIsSavedAndSetsTheStrobeDelays() {
		click(R.id.strobooptionsbutton);
		// With nothing stored, the fast speed is the checked one.
		assertEquals(R.id.radioStroboFast,
				((RadioGroup) activity.findViewById(R.id.radioStroboSpeed))
						.getCheckedRadioButtonId());

		click(R.id.radioStroboSlow);
		activity.onBackPressed();
		// Slow is stored as speed 3, which the main screen turns into 250 ms off and 1000 ms on.
		assertEquals(3, settings().getInt("stroboSpeed", 1));

		MyFlashlight main = Robolectric.buildActivity(MyFlashlight.class).setup().get();
		assertEquals(250, main.delayOff);
		assertEquals(1000, main.delayOn);
	}

	@Test
	public void musicOptionsShowAndResetTheSongAndOpenTheFileBrowser() {
		click(R.id.musicoptionsbutton);
		TextView current = (TextView) activity.findViewById(R.id.currentMusicTextView);
		assertEquals(context.getString(R.string.defaultmusic), current.getText().toString());

		settings().edit().putString("musicSelection", "/sdcard/Music/song.mp3").commit();
		// Pausing and resuming makes the panel reread the stored path. For /sdcard/Music/song.mp3
		// it shows /song.mp3.
		controller.pause().resume();
		assertEquals("/song.mp3", current.getText().toString());

		click(R.id.defaultMusicButton);
		// The default button stores the literal R.raw.champions and shows the default music text
		// again.
		assertEquals("R.raw.champions", settings().getString("musicSelection", null));
		assertEquals(context.getString(R.string.defaultmusic), current.getText().toString());

		click(R.id.userMusicSelectionButton);
		assertEquals(FileBrowserActivity.class.getName(), nextStartedActivity());
	}

	@Test
	public void uiOptionsButtonOpensUIOptions() {
		click(R.id.uioptionsbutton);
		assertEquals(UIOptionsActivity.class.getName(), nextStartedActivity());
	}

	@Test
	public void panelBackButtonsReturnToMainPanel() {
		// Each row holds the button that opens a panel, that panel's layout and its back button.
		int[][] panels = { { R.id.torchlightoptionsbutton, R.id.torchlightOptionLayout,
				R.id.torchOptionsBackButton }, { R.id.strobooptionsbutton,
				R.id.stroboOptionLayout, R.id.stroboOptionsBackButton }, {
				R.id.musicoptionsbutton, R.id.musicOptionLayout, R.id.musicOptionsBackButton } };
		for (int[] panel : panels) {
			click(panel[0]);
			assertEquals(View.VISIBLE, visibility(panel[1]));
			click(panel[2]);
			assertEquals(View.GONE, visibility(panel[1]));
			assertEquals(View.VISIBLE, visibility(R.id.mainOptionsLayout));
		}
		// Panel back buttons only switch panels. Unlike the main back button, they leave the
		// screen open.
		assertFalse(activity.isFinishing());
	}
}
