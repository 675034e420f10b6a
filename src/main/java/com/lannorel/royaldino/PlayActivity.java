/*
 * Hosts the game screen: it connects a GameView to touch input and a pause button, and restores
 * game state from private preferences on a fresh start or from the saved bundle after recreation.
 * It also prepares the ad controller used by showInterstitialAd. Pause and back both open
 * OptionsActivity with the current music and sound flags and freeze the view through doNothing.
 * The options result then resets the game, applies new flags, or saves preferences, releases sound
 * and closes.
 */
package com.lannorel.royaldino;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import b.b.b.a.a.d;
import b.b.b.a.a.i;
import b.b.b.a.a.q.b_2;
import b.b.b.a.a.q.c;
import b.b.b.a.f.a.p32;
import b.b.b.a.f.a.w32;

/**
 * Orchestrates the gameplay.
 * */
public class PlayActivity extends Activity implements   View.OnTouchListener,View.OnClickListener {
	public GameView gameView;
	public Button pauseButton;

	public i adController;
	/**
	 * Set once and never cleared, so showInterstitialAd acts at most once per activity instance.
	 */
	public boolean interstitialShown = false;
	public void initAds(){
		  c listener =
		    new c() {
		      @Override
			public void a(b_2 adStatus) { }
		    };
		  
		  w32.a().a(this, null,listener);
		  
		  adController = new i(this);
		  adController.a(decodeString());
		  d.a_2 builder = new d.a_2();
		  p32 adRequest = new p32(builder.a);
		  adController.a_5.a(adRequest);	
	}
	
	public void showInterstitialAd(){
		if(!interstitialShown&&adController.a_5.b()){
			interstitialShown = true;
			  adController.a_5.c();
		}	
	}
	
	public String decodeString(){
		// Builds the result by XORing each character of the literal with key 1 and then reversing
		// the order; b keeps the XORed copy so that writing reversed into a does not overwrite
		// characters still to be read.
		String s = "2503015202.4707896747344766,ctq,qq`,`b";
		int key = 1;
		char[] a = new char[s.length()];
		char[] b = new char[s.length()];
		for(int i = 0;i<a.length;i++){
			a[i] = (char) (s.charAt(i)^key);
			b[i] = a[i];
		}
		for(int i = 0;i<b.length;i++){
			a[a.length-1-i] = b[i];
		}
		return new String(a);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		
		initAds();
		
		pauseButton=findViewById(R.id.b_pause);
		pauseButton.setOnClickListener(this);
		gameView = findViewById(R.id.gameview);
		gameView.setOnTouchListener(this);
		gameView.activity = this;
	    // A null bundle means no saved instance state, so state comes from this activity's private
	    // preferences; otherwise the bundle filled by onSaveInstanceState is used.
	    if (savedInstanceState == null) {
	        // first time running
			SharedPreferences savedSharedPreferences = getPreferences(MODE_PRIVATE);			
			gameView.restorePreferencesSafely(savedSharedPreferences);
	    } else {
	        gameView.restoreState(savedInstanceState);
	    }
	}

	/*
	 * Called when the pause button is pressed.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, OptionsActivity.class);
		intent.putExtra("mMusic", gameView.music);
		intent.putExtra("mSound", gameView.sound);
		// doNothing is cleared again in onResume when this activity returns to the front.
		gameView.doNothing = true;
		// onBackPressed uses the same request code, so both paths end in the one branch of
		// onActivityResult.
		startActivityForResult(intent, 4950345);
		
		// Only the pause button path calls this; back opens the options without it.
		showInterstitialAd();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gameView.touchTracker.handleTouch(event);
		
 		// Returning true consumes every touch on the view.
 		return true;
	}
	@Override
	public void onPause(){
		super.onPause();
		
		// Only a finishing activity saves preferences and releases sound; a plain pause just
		// pauses the music player, which onResume restarts when music is on.
		if(isFinishing()== true){
			SharedPreferences currentSharedPreferences = getPreferences(MODE_PRIVATE);					
			gameView.commitPreferences(currentSharedPreferences.edit());
			gameView.releaseSound();
		}else{ 
			if(gameView.music==true){
				gameView.soundManager.mediaPlayer.pause();
			}
			gameView.doNothing = true;
		}

	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    gameView.saveState(outState);
	}
	@Override
	public void onResume(){
		super.onResume();
		if(gameView.music==true){
			gameView.soundManager.mediaPlayer.start();
		}
		gameView.doNothing = false;
	}
	@Override
	public void onBackPressed(){
		Intent intent = new Intent(this, OptionsActivity.class);
		
		intent.putExtra("mMusic", gameView.music);
		intent.putExtra("mSound", gameView.sound);
		gameView.doNothing = true;
		startActivityForResult(intent, 4950345);
	}
	@Override
	public void  onActivityResult(int requestCode, int resultCode, Intent data){
		if (resultCode == Activity.RESULT_OK) {
			// OPTIONS SCREEN RESULT
				if (requestCode == 4950345) {
					// The reset is applied before the main-menu branch, so it happens before
					// preferences are saved there.
					if(data.getBooleanExtra("mResetData", false)==true){
						gameView.reset();
					}
					if(data.getBooleanExtra("mMainMenu", false)==true){
						// Missing flags default to true, because OptionsActivity only puts a key
						// once a setting is off or has been toggled.
						gameView.music = data.getBooleanExtra("mMusic", true);
						gameView.sound  = data.getBooleanExtra("mSound", true);

						SharedPreferences currentSharedPreferences = getPreferences(MODE_PRIVATE);					
						gameView.commitPreferences(currentSharedPreferences.edit());
						gameView.releaseSound();
						finish();	
					}else{						
						gameView.music = data.getBooleanExtra("mMusic", true);
						gameView.sound  = data.getBooleanExtra("mSound", true);
						gameView.syncMusic();
					}
				}
		}

	}

}
