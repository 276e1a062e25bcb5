/*
 * Walks the file browser from its first listing down into a new temporary folder, up one level and
 * back in, then picks a song twice. A declined confirmation keeps the browser open and stores
 * nothing, while an accepted one stores the path and finishes the activity. Rows are read from the
 * list adapter as strings and clicked by their text, and the main looper is drained after every
 * click and every dialog answer.
 */
package lordevia.SoccerFlashlight911;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();
	private final FileBrowserActivity activity =
			Robolectric.buildActivity(FileBrowserActivity.class).setup().get();

	private List<String> rows() {
		ListAdapter adapter = activity.getListView().getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add((String) adapter.getItem(i));
		return rows;
	}

	private void clickRow(String text) {
		// A missing row fails the test with the whole listing, which shows where the walk went
		// astray.
		int position = rows().indexOf(text);
		if (position < 0)
			fail("no row " + text + " in " + rows());
		ListView list = activity.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void browsesToAFileAndStoresItsPath() throws Exception {
		// Canonical form resolves links and relative parts, so the chain of parents walked below
		// is made of the real directories.
		File music = folder.newFolder("music").getCanonicalFile();
		File song = new File(music, "song.mp3");
		assertTrue(song.createNewFile());
		String currentDir = context.getString(R.string.current_dir);
		String upOneLevel = context.getString(R.string.up_one_level);

		assertEquals(currentDir, rows().get(0));
		assertFalse(rows().contains(upOneLevel));
		// Collects every directory from just below the root down to music, topmost first. The root
		// is left out because the loop stops at the directory with no parent. Clicking the
		// directories in this order opens each level in turn.
		List<File> path = new ArrayList<File>();
		for (File dir = music; dir.getParentFile() != null; dir = dir.getParentFile())
			path.add(0, dir);
		for (File dir : path)
			clickRow(dir.getPath());
		// Inside music the listing holds exactly the current directory row, the up row and the one
		// song, in that order.
		assertEquals(List.of(currentDir, upOneLevel, song.getPath()), rows());

		clickRow(upOneLevel);
		assertTrue(rows().contains(music.getPath()));
		clickRow(music.getPath());

		SharedPreferences settings = context.getSharedPreferences(
				FileBrowserActivity.SHARED_PREFS, Context.MODE_PRIVATE);
		// A file row asks for confirmation. Answering no leaves the browser open and writes
		// nothing.
		clickRow(song.getPath());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertNull(settings.getString("musicSelection", null));

		clickRow(song.getPath());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(song.getPath(), settings.getString("musicSelection", null));
		assertTrue(activity.isFinishing());
	}
}
