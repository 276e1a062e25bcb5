/*
 * Drives the screen light colour picker from the options screen with synthetic touches and button
 * clicks, then reads the swatch backgrounds and the stored preference. JUnit builds a new test
 * instance for each test, so each test starts with a freshly opened picker. The touch helper turns
 * shares of a view's size into pixel positions. The expected colours follow from the dialog's own
 * formulas: hue from the strip's height, saturation from x and brightness from one minus y.
 */
package lordevia.SoccerFlashlight911;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AmbilWarnaDialogTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final AlertDialog dialog = openPicker();

	/** Opens the picker as the options screen does, from its screen light button. */
	private static AlertDialog openPicker() {
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		options.findViewById(R.id.screenoptionsbutton).performClick();
		// Drains the main looper so anything the click queued has run before the latest dialog is
		// fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Touches the view at the given shares of its width and height. */
	private void touch(int id, float x, float y) {
		View view = dialog.findViewById(id);
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_DOWN is sent, because the picker's listeners react to any event, so one
		// event per touch sets the value. For example, x 1 and y 0 on the square land on its top
		// right corner.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				x * view.getWidth(), y * view.getHeight(), 0));
	}

	private int color(int id) {
		return ((ColorDrawable) dialog.findViewById(id).getBackground()).getColor();
	}

	private void press(int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int storedColor() {
		return context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
				.getInt("screenlightColor", 0);
	}

	@Test
	public void pickedColourLightsTheScreen() {
		// Hue is 360 × 1/3 = 120 degrees, which is green. The square's top right corner then sets
		// saturation 1 and brightness 1, giving 0xFF00FF00.
		touch(R.id.ambilwarna_viewHue, 0, 1f / 3);
		touch(R.id.ambilwarna_viewSatBri, 1, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0xFF00FF00, storedColor());

		// The test checks that a new main screen shows the stored colour when its screen light
		// button is pressed.
		MyFlashlight main = Robolectric.buildActivity(MyFlashlight.class).setup().get();
		main.findViewById(R.id.screenbutton).performClick();
		assertEquals(0xFF00FF00, ((ColorDrawable) main.findViewById(R.id.ScreenLayout)
				.getBackground()).getColor());
	}

	@Test
	public void touchesPickHueSaturationAndBrightness() {
		// White converts to hue 0, saturation 0 and brightness 1, so the hue touch below leaves
		// the new swatch white until the square is touched.
		assertEquals(0xFFFFFFFF, color(R.id.ambilwarna_warnaLama));
		assertEquals(0xFFFFFFFF, color(R.id.ambilwarna_warnaBaru));

		touch(R.id.ambilwarna_viewHue, 0, 0);
		touch(R.id.ambilwarna_viewSatBri, 1, 0);
		assertEquals(0xFFFF0000, color(R.id.ambilwarna_warnaBaru));
		// Two thirds of the strip is hue 240. The square shows that hue at full saturation and
		// brightness, and the new colour is still fully saturated and bright, so both are blue.
		touch(R.id.ambilwarna_viewHue, 0, 2f / 3);
		assertEquals(0xFF0000FF, color(R.id.ambilwarna_viewSatBri));
		assertEquals(0xFF0000FF, color(R.id.ambilwarna_warnaBaru));
		// Saturation 0 and brightness 0.5 give a grey whose three channels are equal. 0.5 × 255 =
		// 127.5, hence the tolerance of 1 around 128.
		touch(R.id.ambilwarna_viewSatBri, 0, 0.5f);
		int grey = color(R.id.ambilwarna_warnaBaru);
		assertEquals(Color.rgb(Color.blue(grey), Color.blue(grey), Color.blue(grey)), grey);
		assertEquals(128, Color.blue(grey), 1);
		// Shares of 2 fall outside the square and are clamped to 1, giving saturation 1 and
		// brightness 1 − 1 = 0, so black whatever the hue.
		touch(R.id.ambilwarna_viewSatBri, 2, 2);
		assertEquals(0xFF000000, color(R.id.ambilwarna_warnaBaru));
		assertEquals(0xFFFFFFFF, color(R.id.ambilwarna_warnaLama));

		// The test expects the default button to leave no value under the colour key.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
				.contains("screenlightColor"));
	}
}
