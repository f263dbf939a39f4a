package com.brimemex.tablet_view;

import android.app.Activity;

/**
 * The launcher's target on tablets. Tablet detection is switched off in AppViewType, so the
 * launcher opens MainActivity instead and this screen stays empty.
 */
public class TabletViewActivity extends Activity {
}
