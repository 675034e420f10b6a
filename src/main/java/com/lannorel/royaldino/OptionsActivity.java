/*
 * Settings screen opened for a result from the game. Music and sound are each shown as a pair of
 * on and off buttons, with only one button of each pair visible. resultIntent gathers the keys
 * mMusic, mSound, mMainMenu and mResetData for the caller. onStart sets the button pairs from the
 * incoming extras, onClick toggles them or closes the screen, and onActivityResult folds the
 * answer from the reset confirmation screen into the same result.
 */
package com.lannorel.royaldino;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class OptionsActivity extends Activity implements View.OnClickListener{

	public Button musicOnButton;
	public Button musicOffButton;
	public Button soundOnButton;
	public Button soundOffButton;
	public Button resumeButton;
	public Button mainMenuButton;
	public Button resetDataButton;
	/**
	 * Held for the life of the screen so that toggles, the main-menu flag and the reset flag all
	 * collect in one result; setResult is called again after each change so the newest contents
	 * are returned on finish.
	 */
	public Intent resultIntent = new Intent();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);

		musicOnButton=findViewById(R.id.b_musicon);
		musicOnButton.setOnClickListener(this);
		musicOffButton=findViewById(R.id.b_musicoff);		
		musicOffButton.setOnClickListener(this);
		
		soundOnButton=findViewById(R.id.b_soundon);	
		soundOnButton.setOnClickListener(this);
		soundOffButton=findViewById(R.id.b_soundoff);
		soundOffButton.setOnClickListener(this);
		
		resumeButton=findViewById(R.id.b_resume);
		resumeButton.setOnClickListener(this);
		mainMenuButton=findViewById(R.id.b_mainmenu);
		mainMenuButton.setOnClickListener(this);
		resetDataButton=findViewById(R.id.b_resetdata);		
		resetDataButton.setOnClickListener(this);
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// A setting already in the result (a toggle, back from the reset screen) comes before the
		// extras. Missing ones default to true, so only an explicit false flips the buttons and is
		// echoed into the result. Settings that are on stay out of resultIntent until toggled.
		if(resultIntent.getBooleanExtra("mSound", getIntent().getBooleanExtra("mSound", true))==false){
			// Example: extras carry mSound=false and nothing is toggled yet, so resultIntent has
			// no key and the extra's false is used; the sound-off button shows and false is copied
			// into the result.
			soundOnButton.setVisibility(View.INVISIBLE);
			soundOffButton.setVisibility(View.VISIBLE);
			resultIntent.putExtra("mSound",false);
			setResult(Activity.RESULT_OK,resultIntent);	
		}		
		if(resultIntent.getBooleanExtra("mMusic", getIntent().getBooleanExtra("mMusic", true))==false){
			musicOnButton.setVisibility(View.INVISIBLE);
			musicOffButton.setVisibility(View.VISIBLE);
			resultIntent.putExtra("mMusic",false);
			setResult(Activity.RESULT_OK,resultIntent);	
		}
	}

	@Override
	public void onClick(View v) {
		boolean broadcastIntent = true;
		if(musicOnButton.equals(v)){
			musicOnButton.setVisibility(View.INVISIBLE);
			musicOffButton.setVisibility(View.VISIBLE);
			resultIntent.putExtra("mMusic",false);
		}else if(musicOffButton.equals(v)){
			musicOffButton.setVisibility(View.INVISIBLE);
			musicOnButton.setVisibility(View.VISIBLE);
			resultIntent.putExtra("mMusic",true);
		}else if(soundOnButton.equals(v)){			
			soundOnButton.setVisibility(View.INVISIBLE);
			soundOffButton.setVisibility(View.VISIBLE);
			resultIntent.putExtra("mSound",false);
		}else if(soundOffButton.equals(v)){				
			soundOffButton.setVisibility(View.INVISIBLE);
			soundOnButton.setVisibility(View.VISIBLE);
			resultIntent.putExtra("mSound",true);
		}else if(resumeButton.equals(v)){	
			// Resume adds nothing, so if neither onStart nor an earlier click set a result, the
			// caller gets RESULT_CANCELED.
			broadcastIntent = false;
		}else if(mainMenuButton.equals(v)){
			broadcastIntent = false;
			// mMainMenu tells the caller to save and close; any mMusic or mSound already in
			// resultIntent go back with it.
			resultIntent.putExtra("mMainMenu",true);
			setResult(Activity.RESULT_OK,resultIntent);	
		}else if(resetDataButton.equals(v)){
			Intent intent = new Intent(this, ResetDataActivity.class);
			// This request code must match the one checked in onActivityResult; returning here
			// skips setResult and finish, so this screen stays open behind the confirmation.
			startActivityForResult(intent, 40830095);
			return;
		}else{
			return;
		}
		// toggles stay on this screen; resume and main menu close it
		if(broadcastIntent){
			setResult(Activity.RESULT_OK,resultIntent);	
		}else{
			finish();
		}
	}

	@Override
	public void  onActivityResult(int requestCode, int resultCode, Intent data){
		if (resultCode == Activity.RESULT_OK) {
			// RESET
			if (requestCode == 40830095) {
				// Only a yes from the confirmation screen changes the result; a no, or that screen
				// closed with back, leaves resultIntent as it was.
				if(data.getBooleanExtra("mResetData", false)==true){
					resultIntent.putExtra("mResetData",true);
					// The reset turns music and sound on, and PlayActivity reads them after it.
					resultIntent.putExtra("mMusic",true);
					resultIntent.putExtra("mSound",true);
					setResult(Activity.RESULT_OK,resultIntent);	
				}
			}
		}
		
	}
}
