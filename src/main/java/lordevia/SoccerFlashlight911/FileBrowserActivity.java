/*
 * Lets the user walk the device's file tree from the root and pick one file, whose path is saved
 * under "musicSelection" in the "settings" preferences before the activity closes. browseTo is the
 * single entry point: a directory becomes currentDirectory and fill rebuilds the list, while a
 * file triggers a confirmation dialog. Rows are the current-directory label, an up-one-level label
 * when a parent exists, then one row per child. onListItemClick maps a row back to a File and
 * hands it to browseTo.
 */
package lordevia.SoccerFlashlight911;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserActivity extends ListActivity {
	String	songDirectory;
	String	selectedFile;
	private enum DISPLAYMODE{ABSOLUTE, RELATIVE;}
	/**
	 * Fixed to ABSOLUTE, so each child row holds a full path that can be turned straight back into
	 * a File.
	 */
	private final DISPLAYMODE				displayMode = DISPLAYMODE.ABSOLUTE;
	private List<String>					directoryEntries = new ArrayList<String>();
	private File						currentDirectory = new File("/");
	public static final String			SHARED_PREFS	= "settings";

	protected void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		browseToRoot();
	}

	/**
	 * commit writes synchronously, so the value is stored before finish runs; nothing is written
	 * while no file has been chosen.
	 */
	private void savePreferences() {
		if (selectedFile != null) {
			getSharedPreferences(SHARED_PREFS, MODE_PRIVATE).edit().putString(
					"musicSelection", selectedFile).commit();
		}
	}


	private void browseToRoot() {
		browseTo(new File("/"));
	}

	/**
	 * At "/" getParent is null and nothing happens, which matches fill leaving out the up row
	 * there.
	 */
	private void upOneLevel() {
		if (currentDirectory.getParent() != null) {
			browseTo(currentDirectory.getParentFile());
		}
	}

	private void browseTo(final File aDirectory) {
		if (aDirectory.isDirectory()) {
			this.currentDirectory = aDirectory;
			// listFiles returns null for an unreadable directory; the adapter is then left as it
			// was while currentDirectory already points at the new directory.
			if (aDirectory.listFiles() != null) {
				fill(aDirectory.listFiles());
			}
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder.setTitle(R.string.filepicker_question_title);
			alertDialogBuilder
					.setMessage(aDirectory.getName())
					.setPositiveButton(R.string.filepicker_btn_yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {
									// Yes stores the file's full path and closes the browser; No
									// only dismisses the dialog and stays in the same directory.
									selectedFile = aDirectory.toString();
									savePreferences();
									finish();
								}

							})
					.setNegativeButton(R.string.filepicker_btn_no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();

								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	private void fill(File[] files) {
		this.directoryEntries.clear();
		// Row order matters because the click handler matches row text against these labels.
		// Example: in /sdcard the rows read current-dir label, up label, "/sdcard/Music", and so
		// on; at "/" only the current-dir label comes before the children.
		this.directoryEntries.add(getString(R.string.current_dir));
		if (this.currentDirectory.getParent() != null)
		    this.directoryEntries.add(getString(R.string.up_one_level));

		switch (displayMode) {
		case ABSOLUTE:
			for (File file : files) {
				this.directoryEntries.add(file.getPath());
				}
			break;
		case RELATIVE:
			int currentPathStringLenght = this.currentDirectory
					.getAbsolutePath().length();
			for (File file : files) {
				this.directoryEntries.add(file.getAbsolutePath().substring(
						currentPathStringLenght));
			}
			break;default: 
			break;
		}

		ArrayAdapter<String> directoryList = new ArrayAdapter<String>(this,
				R.layout.file_row, this.directoryEntries);
		this.setListAdapter(directoryList);
	
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// ArrayAdapter reports an item's position as its id, so the id indexes directoryEntries
		// directly.
		int selectionRowID = (int) id;
		String selectedFileString = this.directoryEntries.get(selectionRowID);
		if (selectedFileString.equals(getString(R.string.current_dir))) {
			// Re-listing the same directory refreshes its contents.
			this.browseTo(this.currentDirectory);
		} else if (selectedFileString.equals(getString(R.string.up_one_level))) {
			this.upOneLevel();
		} else {
			File clickedFile = null;
			switch (this.displayMode) {
			case ABSOLUTE:
				clickedFile = new File(this.directoryEntries.get(selectionRowID));
				break;
			case RELATIVE:
				clickedFile = new File(this.currentDirectory.getAbsolutePath()
						+ this.directoryEntries.get(selectionRowID));
				break;default: 
				break;
			}
			if (clickedFile != null)
				this.browseTo(clickedFile);
		}
	}
}
