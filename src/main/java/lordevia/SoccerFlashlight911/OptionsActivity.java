/*
 * Options screen that loads flashlight, strobe and music settings from the "settings" preferences
 * file into fields. It lets the user change them in sub-layouts, each shown in place of a main
 * layout, and writes them back when the user leaves. Each open handler plays a short beep, hides
 * the main layout, shows one sub-layout from the map and fills its widgets from the fields; the
 * shared back handler reverses this. Checkbox and spinner handlers only change fields, which
 * savePreferences commits from onBackPressed, while the music choice, screen color and radio
 * button id are written as soon as they change. onResume rereads the music choice so a value
 * written while another activity was in front shows up in the text view.
 */
package lordevia.SoccerFlashlight911;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Each public method taking a single View has the signature Android needs for a handler named in a
 * layout's onClick attribute. onCreate must have set mainOptionsLayout, optionLayoutList,
 * audioManager and soundPool before any of them runs.
 */
public class OptionsActivity extends Activity {
	
	/**
	 * Name of the preferences file for every setting here except the screen color, which the color
	 * picker keeps under a different file name.
	 */
	public static final String SHARED_PREFS = "settings";
	
	/**
	 * Keys into optionLayoutList; each maps to one sub-layout RelativeLayout looked up once in
	 * onCreate.
	 */
	protected static final String TORCHLIGHT_LAYOUT = "TORCHLIGHT";
	protected static final String STROBO_LAYOUT = "STROBO";
	protected static final String MUSIC_LAYOUT = "MUSIC";
	
	// Initial flashlight setting
	private boolean initFlashlight;
	
	// Flashlight timer setting
	private boolean flashlightTimer;
	
	// Timer lenght
	private long flashlightTimerLenght;
	
	// stroboSpeed
	private int stroboSpeed;
	
	// Selected music file.
	private String musicSelection;
	// Option button beep
	private int optionSoundID;
	
	// Audio manager
	AudioManager audioManager;
	
	// Sound pool
	private SoundPool soundPool;
	
	// Main options layout
	private RelativeLayout mainOptionsLayout;
	
	// Options layouts
	private HashMap<String, RelativeLayout> optionLayoutList;
	
	// User messages
	protected void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
	
	// Coming soon toast text
	String comingSoon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		
		// Get settings from SharedPreferences
		initFlashlight = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getBoolean("initFlashlight", false);
		// Defaults when nothing is stored: timer on, 120000 ms (2 * 60000, the spinner's third
		// entry), and strobe speed 1, the fast radio button.
		flashlightTimer = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getBoolean("flashlightTimer", true);
		flashlightTimerLenght = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getLong("flashlightTimerLenght", 120000);
		stroboSpeed = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getInt("stroboSpeed", 1);
		
		// The default is the literal text "R.raw.champions", a marker that
		// updateSelectedMusicTextView compares against, not a resource id.
		musicSelection = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString("musicSelection", "R.raw.champions");
		
		// Define main options layout 
		mainOptionsLayout = (RelativeLayout)findViewById(R.id.mainOptionsLayout);
		
		// Define sub-options layouts
		// Torchlight
        optionLayoutList = new HashMap<String, RelativeLayout>();
        // Handlers toggle visibility on these same instances, so the layout must contain all three
        // ids or the map holds null and opening that sub-layout fails.
        optionLayoutList.put(TORCHLIGHT_LAYOUT, (RelativeLayout)findViewById(R.id.torchlightOptionLayout));
        
        // Strobe
        optionLayoutList.put(STROBO_LAYOUT, (RelativeLayout)findViewById(R.id.stroboOptionLayout));
        
        // Music
        optionLayoutList.put(MUSIC_LAYOUT, (RelativeLayout)findViewById(R.id.musicOptionLayout));
		
		// Audio manager
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		// Option button sound
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// SoundPool loads the sample asynchronously; the returned id is used by every beep, and
		// the pool allows one stream at a time, so a new beep can cut off the previous one.
		optionSoundID = soundPool.load(this, R.raw.options, 1);
		
		// Coming soon toast text
		comingSoon = getString(R.string.comingsoontoasttext);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released here, so no handler may play a beep after the activity is destroyed.
		soundPool.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The music choice may change in the shared file while another activity is on top, so it
		// is reread here and not only in onCreate.
		musicSelection = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString("musicSelection", "R.raw.champions");
		updateSelectedMusicTextView();
	}

	@Override
	public void onBackPressed() {
		
		// The current music-stream volume is read on each press and used for both channels, so
		// volume changes take effect at once.
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		soundPool.play(optionSoundID, actualVolume, actualVolume, 1, 0, 1f);
		
		// Saving comes before finish, and this is the only path that calls savePreferences, so
		// field edits are lost if the activity ends any other way.
		savePreferences();
		finish();
	}
	
	
	/**
	 * Each key gets its own editor and a synchronous commit, so every value is on disk before this
	 * returns.
	 */
	private void savePreferences() {
		
		getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit().putBoolean("initFlashlight", initFlashlight).commit();
		getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit().putBoolean("flashlightTimer", flashlightTimer).commit();
		getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit().putLong("flashlightTimerLenght", flashlightTimerLenght).commit();
		getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit().putInt("stroboSpeed", stroboSpeed).commit();
		
		getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit().putString("musicSelection", musicSelection).commit();
	}
	
	/* Main options back button: save and leave */
	public void mainOptionsButtonClick(View view) {
		
		// Reuses the back-key path so both exits beep, save and finish the same way.
		onBackPressed();
	}
	
	/* Sub-Options Back Button */
	public void subOptionsBackButtonClick(View view) {
		
		// Button beep
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(optionSoundID, actualVolume, actualVolume, 1, 0, 1f);
		
		// Close active options layout
		RelativeLayout activeOptionLayout = (RelativeLayout) view.getParent();
		// Assumes the back button sits directly inside its sub-layout RelativeLayout; any other
		// parent type would fail the cast.
		activeOptionLayout.setVisibility(View.GONE);
		
		// Show main options layout
		mainOptionsLayout.setVisibility(View.VISIBLE);
	}
	
	/* Screen light options Button actions (Open color picker) */
	public void screenOptionsButtonClick(View view) {
		
		// Button beep
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(optionSoundID, actualVolume, actualVolume, 1, 0, 1f);
		
		// Create color picker dialog; the screen color is kept in its own preferences file
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(
				this,
				getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).getInt("screenlightColor", getResources().getColor(R.color.white)),
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
		
		            // Choosing the default leaves the stored color as it is.
		            @Override 
		            public void onDefaultColor(AmbilWarnaDialog dialog) {
		            }
		
		            @Override
		            // Store the new color
		            public void onNewColor(AmbilWarnaDialog dialog, int color) {
		            	// Written to the same file name the initial color above is read from,
		            	// where white is the fallback when no color is stored.
		            	getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit().putInt("screenlightColor", color).commit();
		            }
		        });
		dialog.show();
	}
	
	/* Torchlight options Button actions (Open Torch light options)*/
	public void torchlightOptionsButtonClick(View view) {
		
		// Button beep
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(optionSoundID, actualVolume, actualVolume, 1, 0, 1f);
		
		// Close main options layout
		mainOptionsLayout.setVisibility(View.GONE);
		
		// Show torchlight options
		optionLayoutList.get(TORCHLIGHT_LAYOUT).setVisibility(View.VISIBLE);
		
		/* Load default values */
		
		// 1st Spinner default selection
		Spinner flashlighttimerlap = (Spinner) findViewById(R.id.flashlighttimerlap);
		// The adapter and listener are rebuilt on every opening, replacing the previous ones.
		ArrayAdapter<CharSequence> flashTimerAdapter = ArrayAdapter.createFromResource(this, R.array.timerlaparray, android.R.layout.simple_spinner_item);
		flashTimerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		flashlighttimerlap.setAdapter(flashTimerAdapter);
		flashlighttimerlap.setOnItemSelectedListener(new FlashTimerOnItemSelectedListener());
		
		// Inverse of the listener's mapping: stored milliseconds go back to a spinner position,
		// e.g. 300000 = 5 * 60000 selects position 3. Any other value leaves the selection as the
		// adapter set it.
		if (flashlightTimerLenght == 30000) {
			flashlighttimerlap.setSelection(0);
		} else if (flashlightTimerLenght == 60000) {
			flashlighttimerlap.setSelection(1);
		} else if (flashlightTimerLenght == 2*60000) {
			flashlighttimerlap.setSelection(2);
		} else if (flashlightTimerLenght == 5*60000) {
			flashlighttimerlap.setSelection(3);
		} else if (flashlightTimerLenght == 10*60000) {
			flashlighttimerlap.setSelection(4);
		}
		
		// 2nd Initial flash default value
		CheckBox initflashcheckbox = (CheckBox)findViewById(R.id.initflashcheckbox);
		if (initFlashlight) {
			initflashcheckbox.setChecked(true);
		} else {
			initflashcheckbox.setChecked(false);
		}
		
		// 3rd Flashlight timer enabled default value
		CheckBox flashtimercheckbox = (CheckBox)findViewById(R.id.flashtimercheckbox);
		// The spinner is enabled only while the timer is on, matching flashTimerCheckboxClick.
		if (flashlightTimer) {
			flashtimercheckbox.setChecked(true);
			// Enable spinner
			flashlighttimerlap.setEnabled(true);
		} else {
			flashtimercheckbox.setChecked(false);
			// Disable spinner
			flashlighttimerlap.setEnabled(false);
		}
	}
	
	/* Initial flash option changed */
	public void initFlashCheckboxClick(View view) {
		
		CheckBox initflashcheckbox = (CheckBox)findViewById(R.id.initflashcheckbox);
		
		// Only the field changes; it is persisted when the user leaves.
		if(initflashcheckbox.isChecked()) {
			initFlashlight = true;
		} else {
			initFlashlight = false;
		}
	}
	
	/* Flash timer option changed */
	public void flashTimerCheckboxClick(View view) {
		
		Spinner flashlighttimerlap = (Spinner) findViewById(R.id.flashlighttimerlap);
		CheckBox flashtimercheckbox = (CheckBox)findViewById(R.id.flashtimercheckbox);
		
		// Keeps the field and the spinner's enabled state in step, as the opening code does.
		if(flashtimercheckbox.isChecked()) {
			// Enable spinner
			flashlightTimer = true;
			flashlighttimerlap.setEnabled(true);
			
		} else {
			// Disable spinner
			flashlightTimer = false;
			flashlighttimerlap.setEnabled(false);
		}
	}
	
	/**
	 * Inner class so it can write the activity's flashlightTimerLenght field directly.
	 */
	protected class FlashTimerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// An ArrayAdapter's item id equals its position, so selection is pos: 0 to 4 give 30 s
			// and 1, 2, 5 and 10 minutes. Any other position leaves the length unchanged.
			int selection = (int) parent.getItemIdAtPosition(pos);
			switch (selection) {
			case 0:
				flashlightTimerLenght = 30000;
				break;
			case 1:
				flashlightTimerLenght = 60000;
				break;
			case 2:
				flashlightTimerLenght = 2 * 60000;
				break;
			case 3:
				flashlightTimerLenght = 5 * 60000;
				break;
			case 4:
				flashlightTimerLenght = 10 * 60000;
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	/* Strobe options Button actions (Open Strobe options)*/
	public void stroboOptionsButtonClick(View view) {
		
		// Button beep
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(optionSoundID, actualVolume, actualVolume, 1, 0, 1f);
		
		// Close main options layout
		mainOptionsLayout.setVisibility(View.GONE);
		
		// Show strobe options
		optionLayoutList.get(STROBO_LAYOUT).setVisibility(View.VISIBLE);
		
		/* Load default values */

		final RadioGroup radioSpeed = (RadioGroup) findViewById(R.id.radioStroboSpeed);
		
		// Load default status: stroboSpeed = 1 by default
		switch (stroboSpeed) {
		// Speed codes run 0 fastest to 3 slow; any other stored value leaves the group with no
		// check set here.
		case 0:
			radioSpeed.check(findViewById(R.id.radioStroboFastest).getId());
			break;
		case 1:
			radioSpeed.check(findViewById(R.id.radioStroboFast).getId());
			break;
		case 2:
			radioSpeed.check(findViewById(R.id.radioStroboMedium).getId());
			break;
		case 3:
			radioSpeed.check(findViewById(R.id.radioStroboSlow).getId());
			break;
		}
		
		// Default check listener
		radioSpeed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			// Registered after the initial check, so on the first opening that check does not
			// reach this listener.
			@Override
			public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
				
				RadioButton checkedRadioButton = (RadioButton) radioSpeed.findViewById(checkedId);
				if (checkedRadioButton.isChecked()) {
					// Stores the checked button's view id under its own key at once, separate from
					// the stroboSpeed code saved on exit.
					getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit().putInt("stroboSpeedSelected", checkedRadioButton.getId()).commit();
					// Maps the button back to the same 0 to 3 code that the switch above reads.
					if (checkedRadioButton.equals(findViewById(R.id.radioStroboFastest))) {
						stroboSpeed = 0;
					} else if (checkedRadioButton.equals(findViewById(R.id.radioStroboFast))) {
						stroboSpeed = 1;
					} else if (checkedRadioButton.equals(findViewById(R.id.radioStroboMedium))) {
						stroboSpeed = 2;
					} else if (checkedRadioButton.equals(findViewById(R.id.radioStroboSlow))) {
						stroboSpeed = 3;
					}
				}
			}
		});
	}
	
	/* Music options Button actions (Open Music options)*/
	public void musicOptionsButtonClick(View view) {
		
		// Button beep
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(optionSoundID, actualVolume, actualVolume, 1, 0, 1f);
		
		// Close main options layout
		mainOptionsLayout.setVisibility(View.GONE);
		
		// Show music options
		optionLayoutList.get(MUSIC_LAYOUT).setVisibility(View.VISIBLE);
	}
	
	/* Default music selection Button actions */
	public void defaultMusicButtonClick(View view) {
		
		// Resets to the marker and commits at once, without waiting for the back button.
		musicSelection = "R.raw.champions";
		getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit().putString("musicSelection", musicSelection).commit();
		updateSelectedMusicTextView();
	}
	
	/* User music selection Button actions */
	public void userMusicSelectionButtonClick(View view) {
		
		// Call file browser activity
		Intent filepickerIntent = new Intent(getApplicationContext(), FileBrowserActivity.class);
		// When the user returns, onResume reloads musicSelection from the file and refreshes the
		// label.
		startActivity(filepickerIntent);
	}
	
	/* Open UI options activity */
	public void uiOptionButtonClick(View view) {
		
		Intent uiOptionsActivity = new Intent(getApplicationContext(), UIOptionsActivity.class);
		startActivity(uiOptionsActivity);
	}
	
	/* Update user selected music file */
	private void updateSelectedMusicTextView() {
		// The check ignores case; any other value is treated as a path and shown from its last
		// slash, e.g. "/sdcard/Music/goal.mp3" displays as "/goal.mp3".
		if ("R.raw.champions".equalsIgnoreCase(musicSelection)) {
			TextView musicFileField = (TextView)findViewById(R.id.currentMusicTextView);
			musicFileField.setText(R.string.defaultmusic);
		} else {
			TextView musicFileField = (TextView)findViewById(R.id.currentMusicTextView);
			musicFileField.setText(musicSelection.substring(musicSelection.lastIndexOf("/")));
		}
	}
}
