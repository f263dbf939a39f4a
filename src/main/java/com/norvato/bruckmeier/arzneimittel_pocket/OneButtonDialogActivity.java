/*
 * Shows a dialog-style screen with a title, message and single button, filled from string resource
 * ids or from literal strings depending on the "iscustom" extra, and hands a result back to the
 * starting activity. Result code 1 with "result" true means the button was pressed; back reports
 * RESULT_CANCELED.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class OneButtonDialogActivity extends Activity{

	Intent intent;
	int alerttypecode;
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_btn_dialog);
		intent=getIntent();
		// Without "iscustom" the extras are resource ids; a missing one defaults to 0, which
		// getString cannot resolve and throws Resources.NotFoundException.
		if(!intent.getBooleanExtra("iscustom", false)){
			((TextView) findViewById(R.id.title)).setText(getString(intent.getIntExtra("title", 0)));//title
			((TextView) findViewById(R.id.message)).setText(getString(intent.getIntExtra("message", 0)));//message
			((TextView) findViewById(R.id.positiveButton)).setText(getString(intent.getIntExtra("positiveButton", 0)));//first button
			findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent.putExtra("result", true);
					// The received intent itself is returned as result data, now carrying "result"
					// true.
					setResult(1, intent);//result code "1" means ok button click
					finish();
				}
			});
		}else{
			((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));//title
			((TextView) findViewById(R.id.message)).setText(intent.getStringExtra("message"));//message
			((TextView) findViewById(R.id.positiveButton)).setText(intent.getStringExtra("positiveButton"));//first button
			findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When "forWhich" is 1 the activity closes without calling setResult, so the
					// caller gets the default RESULT_CANCELED even though the button was pressed.
					if(intent.getIntExtra("forWhich",0)!=1){
						intent.putExtra("result", true);
						setResult(1, intent);//result code "1" means ok button click
						finish();	
					}else{
						finish();
					}

				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back press reports RESULT_CANCELED with no data.
		setResult(RESULT_CANCELED);
		finish();
	}
}
