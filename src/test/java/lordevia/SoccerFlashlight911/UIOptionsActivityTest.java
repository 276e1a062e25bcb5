/*
 * Checks the background choice on the UI options screen: which radio button starts checked for
 * what is stored, what each choice writes on leaving, and that leaving without a change writes
 * nothing. The field choice is followed through to a new main screen that shows the field
 * drawable.
 */
package lordevia.SoccerFlashlight911;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIOptionsActivityTest {

	private final SharedPreferences settings = RuntimeEnvironment.getApplication()
			.getSharedPreferences(UIOptionsActivity.SHARED_PREFS, Context.MODE_PRIVATE);

	private UIOptionsActivity launch() {
		return Robolectric.buildActivity(UIOptionsActivity.class).setup().get();
	}

	private static int checked(UIOptionsActivity activity) {
		return ((RadioGroup) activity.findViewById(R.id.radioUIBackground))
				.getCheckedRadioButtonId();
	}

	@Test
	public void flagChoiceIsSavedOnBack() {
		UIOptionsActivity activity = launch();
		// With nothing stored, the field choice is checked.
		assertEquals(R.id.radioField, checked(activity));

		activity.findViewById(R.id.radioFlag).performClick();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// The flag choice is stored as a URL starting with http.
		assertTrue(settings.getString("uiBackground", "").startsWith("http"));
	}

	@Test
	public void fieldChoiceIsSavedAndShownByMainScreen() {
		// A stored URL, even one pointing to a missing file, shows as the flag choice.
		settings.edit().putString("uiBackground", "file:/missing").commit();
		UIOptionsActivity activity = launch();
		assertEquals(R.id.radioFlag, checked(activity));

		activity.findViewById(R.id.radioField).performClick();
		activity.findViewById(R.id.uiOptionsBackButton).performClick();
		// The field choice is stored as the word FIELD, which a new main screen shows as its
		// built-in field drawable.
		assertEquals("FIELD", settings.getString("uiBackground", null));

		MyFlashlight main = Robolectric.buildActivity(MyFlashlight.class).setup().get();
		assertEquals(R.drawable.field, shadowOf(main.findViewById(R.id.SoccerLayout)
				.getBackground()).getCreatedFromResId());
	}

	@Test
	public void unchangedChoiceWritesNothing() {
		UIOptionsActivity activity = launch();
		activity.findViewById(R.id.uiOptionsBackButton).performClick();
		assertTrue(activity.isFinishing());
		// Leaving with the choice it started with writes no key at all.
		assertFalse(settings.contains("uiBackground"));
	}
}
