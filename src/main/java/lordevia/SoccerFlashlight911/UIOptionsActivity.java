/*
 * Lets the user pick between two UI background values with a radio group, pre-selected from the
 * "settings" preferences, and stores the pick on exit. Checking a button only sets the pending
 * uiBackground field; onBackPressed, which the options button also calls, plays a sound, saves
 * that field and finishes. The sound pool lives from onCreate until onDestroy releases it.
 */
package lordevia.SoccerFlashlight911;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

public class UIOptionsActivity extends Activity {

	public static final String SHARED_PREFS = "settings";
	protected void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Stays null until the user checks a button, so savePreferences can leave the stored value
	 * unchanged.
	 */
	private String uiBackground = null;
	
	AudioManager audioManager;
	private SoundPool soundPool;
	private int	optionSoundID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uioptions);

		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Plays at most one sound at a time, on the music stream.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        optionSoundID = soundPool.load(this, R.raw.options, 1);
		
		final RadioGroup radioUIBackground = (RadioGroup) findViewById(R.id.radioUIBackground);
	    SharedPreferences settings = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
	    // A missing key reads as the default, so the field button is checked on first run; any
	    // other stored value checks the flag button.
	    if (MyFlashlight.DEFAULT_UI_BACKGROUND.equalsIgnoreCase(
	    		settings.getString("uiBackground", MyFlashlight.DEFAULT_UI_BACKGROUND)))
	    	radioUIBackground.check(findViewById(R.id.radioField).getId());
		else
	    	radioUIBackground.check(findViewById(R.id.radioFlag).getId());
		
		radioUIBackground.setOnCheckedChangeListener(new OnCheckedChangeListener() {		
		        @Override
		        public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
		        	RadioButton checkedRadioButton = (RadioButton)radioUIBackground.findViewById(checkedId);
		        	if (checkedRadioButton.isChecked()) {
		        		// Any other checked id leaves uiBackground as it was.
		        		if (checkedRadioButton.equals(findViewById(R.id.radioField))) {
		        			uiBackground = MyFlashlight.DEFAULT_UI_BACKGROUND;
		        		}
		        		else if (checkedRadioButton.equals(findViewById(R.id.radioFlag))) {
		        			uiBackground = "http://upload.wikimedia.org/wikipedia/en/7/78/CBF_logo.svg";
		        		}
		        	}
		        }
		    });
	}
	

	@Override
	public void onBackPressed() {
		// The current music volume is used for both left and right channels.
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(optionSoundID, actualVolume, actualVolume, 1, 0, 1f);
		// Saving runs before finish so the choice is stored as the activity closes.
		savePreferences();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	private void savePreferences() {
		// Keep the stored choice when the user made no new selection
		if (uiBackground == null)
			return;
	    SharedPreferences settings = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
	    settings.edit().putString("uiBackground", uiBackground).commit();
	}

	/**
	 * Takes the same path as the back key.
	 */
	public void mainOptionsButtonClick(View view) {
		onBackPressed();
	}
	

}
