package com.brimemex.infoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.AssetsManager;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.UnzipWithPassword;
import com.norvato.bruckmeier.arzneimittel_pocket.JobDriver;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calendar screen asks the server's counter, downloads the newer events and lists them. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

	@Rule
	public final TestRule servers = JobDriver.servers();

	@Test
	public void calendarScreenListsTheServedEvents() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.datadirPath = main.getFilesDir().getPath();
		MainActivity.language = "DE";
		new AssetsManager(main).copyfilesFromAssets("resource", main.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		new UnzipWithPassword(main).unzipDataWithPassword("resources.zip", MainActivity.datadirPath + "/.temp/resources.zip", MainActivity.datadirPath, null, null);

		// the screen as MainActivity's calendar view (11) opens it, in the activity's content
		main.getFragmentManager().beginTransaction().add(android.R.id.content, new CalendarFragment(main)).commit();
		ListView list = null;
		for (int i = 0; i < 100 && (list == null || list.getAdapter() == null); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			list = main.findViewById(R.id.listCal);
		}
		list.layout(0, 0, 1080, 1920);
		ArrayList<View> shown = new ArrayList<>();
		list.findViewsWithText(shown, "Abendseminar Antibiotika", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
	}
}
