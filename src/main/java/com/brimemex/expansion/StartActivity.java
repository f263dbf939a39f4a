/*
 * Shows no UI: onCreate checks for the expansion file, packs the answer into an Intent and
 * finishes at once, so a caller that used startActivityForResult receives it in onActivityResult.
 */
package com.brimemex.expansion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The expansion download screen. The store's download can't be had here, so a present expansion
 * file is answered with success ("done" 1) and a missing one with failure ("done" 0); "fromWhere"
 * goes back as it came.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean present = new ExpansionPathValidator(this).doExpansionExists();
		Intent result = new Intent();
		// A missing fromWhere extra goes back as 1.
		result.putExtra("fromWhere", getIntent().getIntExtra("fromWhere", 1));
		result.putExtra("done", present ? 1 : 0);
		setResult(present ? RESULT_OK : RESULT_CANCELED, result);
		finish();
	}
}
