/*
 * Shows the start screen, where two buttons share one click handler: one opens PlayActivity and
 * the other opens a web address in whichever app handles a view intent.
 */
package com.lannorel.royaldino;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class MenuActivity extends Activity implements View.OnClickListener{
	public Button playButton,websiteButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		playButton=findViewById(R.id.b_play);
		playButton.setOnClickListener(this);
		websiteButton=findViewById(R.id.b_website);
		websiteButton.setOnClickListener(this);
		ImageView gameName=findViewById(R.id.game_name);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		// Returning false keeps the inflated options menu from being shown.
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		// The clicked view is matched against each button, and any other view returns early, so
		// intent is never null when startActivity runs.
		if(playButton.equals(v)){
			intent = new Intent(this, PlayActivity.class);
		}else if(websiteButton.equals(v)){
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.studio.example"));
		}else{
			return;
		}
		
		startActivity(intent);

	}

	@Override
	public void onResume(){
		super.onResume();
		
	}
}
