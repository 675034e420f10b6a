/*
 * Confirmation screen for resetting data: either button sets RESULT_OK with mResetData true or
 * false and closes, and OptionsActivity reads that flag under its reset request code.
 */
package com.lannorel.royaldino;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ResetDataActivity extends Activity implements View.OnClickListener{

	public Button yesButton;
	public Button noButton;
	public Intent resultIntent = new Intent();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetdata);

		yesButton=findViewById(R.id.b_yes);
		yesButton.setOnClickListener(this);
		noButton=findViewById(R.id.b_no);		
		noButton.setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		if(yesButton.equals(v)){			
			resultIntent.putExtra("mResetData",true);
			setResult(Activity.RESULT_OK,resultIntent);	
		}else if(noButton.equals(v)){
			resultIntent.putExtra("mResetData",false);
			setResult(Activity.RESULT_OK,resultIntent);	
		}
		// finish runs for both buttons; closing with back instead skips setResult, so the caller
		// gets RESULT_CANCELED.
		finish();
	}
}
