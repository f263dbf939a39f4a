/*
 * Adds the settings fragment to a fully started MainActivity, clicks its font buttons and
 * auto-update switch, and reads the results back through new FontFeatureManager and
 * ContentUpdateManager objects. Reading through fresh objects shows that the clicks changed stored
 * preferences, not only state held by the fragment.
 */
package com.brimemex.infoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.Switch;

import com.brimemex.update.ContentUpdateManager;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen, hosted by MainActivity, writes the preferences the rest of the app reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {

	@Test
	public void fontButtonSetsTheCssSizeAndAutoUpdateSwitchSetsTheUpdateMode() {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted before the activity is built, because MainActivity's start-up
		// runs inside setup().
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work that start-up posted to the main looper before the fragment is added.
		shadowOf(Looper.getMainLooper()).idle();
		// The licence refusal leaves MainActivity without its main layout, so the screen goes into the content view.
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, new SettingManager(0, activity)).commit();
		// A commit() runs later, so the looper is idled to carry out the transaction and inflate
		// the fragment's views before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.btnFontLarge).performClick();
		// Large, then small: the second click must overwrite the first, so a setting that never
		// changes fails one of the two checks.
		assertEquals(FontFeatureManager.LARGE, new FontFeatureManager(app).getCssFileName());
		activity.findViewById(R.id.btnFontSmall).performClick();
		assertEquals(FontFeatureManager.SMALL, new FontFeatureManager(app).getCssFileName());

		Switch autoUpdate = (Switch) activity.findViewById(R.id.switchAutoUpdate);
		// The switch must start in the stored mode. The click below then has to store the
		// opposite, e.g. true becomes false.
		boolean before = new ContentUpdateManager(app).isUpdateAutoMode();
		assertEquals(before, autoUpdate.isChecked());
		autoUpdate.performClick();
		assertEquals(!before, new ContentUpdateManager(app).isUpdateAutoMode());
	}
}
