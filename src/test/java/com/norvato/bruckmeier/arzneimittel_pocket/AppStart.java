/*
 * Launches the app the way Android's launcher would, under Robolectric with native graphics, and
 * records what each screen shows. start() starts LocalServers and builds AppLauncherActivity. It
 * then reads back the intent the launcher forwarded and builds MainActivity from it. Next it dumps
 * the main window and any dialog still showing. show() lays out and renders a view tree to a PNG
 * file after printTexts() has walked the same tree depth-first. The servers are stopped only after
 * both dumps.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import localservers.LocalServers;

/**
 * The start (README): launches the app as Android does, prints what the screen shows and saves it as PNGs under
 * target/, with the server replacements running. Run with `mvn -B test -Dtest=AppStart`; the normal test run leaves
 * it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server root is the current working directory, so the run expects to be started from
		// the project root.
		LocalServers.start(new File("."));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AppLauncherActivity launcher = Robolectric.buildActivity(AppLauncherActivity.class, launch).setup().get();
		// Robolectric records started activities instead of running them, so the launcher's onward
		// intent is read back here. If the launcher started nothing, next is null and the print
		// below throws.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("Launcher started: " + next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Idling the main looper runs work the start posted, such as showing a dialog, so the dump
		// reflects the settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== Screen ==");
		show(main.getWindow().getDecorView(), "target/start-screen.png");
		// Only the most recent dialog is captured; any dialog shown before it is not rendered.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== Dialog ==");
			show(dialog.getWindow().getDecorView(), "target/start-dialog.png");
		}
		LocalServers.stop();
	}

	private static void show(View root, String png) throws Exception {
		printTexts(root);
		// AT_MOST caps the tree at a 1080×1920 phone frame while still letting it measure smaller
		// than that.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		// Bitmap.createBitmap rejects a zero width or height, which an empty layout would produce,
		// so each side is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream does not create the
		// target/ folder. PNG is lossless, so the quality of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(saved " + png + ")");
	}

	private static void printTexts(View v) {
		// Both GONE and INVISIBLE views are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		// Buttons and EditTexts are also TextViews, so their labels print too. Empty texts are
		// left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
		}
	}
}
