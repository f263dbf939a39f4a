package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.norvato.bruckmeier.arzneimittel_pocket.JobDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.LoginInfoManager;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.notes_bookmarks.ApothekeListFragment;
import com.brimemex.subscription.PartListAdapter;
import com.brimemex.user_account.UserAccountActivity;
import com.brimemex.user_account.UserAccountManager;
import com.brimemex.user_account.UserAccountSetting;
import com.brimemex.user_account.util.UserAccountInfoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import localservers.SignInStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Search, notes, bookmarks, the account screens, the member login and a free code on the subscriptions screen, each from a start behind the licence gate. */
@RunWith(RobolectricTestRunner.class)
public class AccountSearchJobsTest {

	@Rule
	public final TestRule servers = servers();

	private static final String EMAIL = "anna@example.org";
	private static final String PASSWORD = "Geheim1!";
	private MainActivity main;

	@Test
	public void searchScreenOffersBothKindsAndATypedTermsHitOpensItsPage() throws Exception {
		main = start();
		main.tabbaritemclicked(2);
		idle();
		// Stichwort and Volltext tabs; index search runs as the term is typed
		assertEquals(View.VISIBLE, main.findViewById(R.id.tableSearchButton).getVisibility());
		((EditText) main.findViewById(R.id.edittextSearch)).setText("Ibupro");
		ListView hits = main.findViewById(R.id.listSearch);
		waitFor(() -> hits.getAdapter() != null && hits.getAdapter().getCount() > 0);
		assertEquals(1, hits.getAdapter().getCount());
		tap(hits, 0);
		assertTrue(readerUrl(main).endsWith("/DE/Html/1/gl1_2.html"));
	}

	@Test
	public void noteWrittenOnAPageIsListedInTheNotes() throws Exception {
		openParacetamolPage();
		main.findViewById(R.id.imgNotes).performClick();
		idle();
		// the page's note frame (the bar's notes button has a frame of its own)
		View note = main.findViewById(R.id.llNoteFrame1);
		((EditText) note.findViewById(R.id.edittextNotes)).setText("max. 4 g am Tag");
		note.findViewById(R.id.btnSaveNote).performClick();
		idle();
		main.onLoadFragment(30);
		waitFor(() -> !shown(main, "max. 4 g am Tag").isEmpty());
		assertEquals(1, shown(main, "max. 4 g am Tag").size());
		assertEquals("Inhalt", ((TextView) main.findViewById(R.id.btnContentExpList)).getText().toString());
	}

	@Test
	public void bookmarkAndApothekeEntryOfAPageAreListedAndTheApothekeListIsMailed() throws Exception {
		openParacetamolPage();
		main.findViewById(R.id.imgBookmark).performClick();
		main.findViewById(R.id.img_apotheke).performClick();
		idle();
		// the page's title shows "Paracetamol" too, until the list replaces it
		main.tabbaritemclicked(31);
		idle();
		waitFor(() -> !shown(main, "Paracetamol").isEmpty());
		assertEquals(1, shown(main, "Paracetamol").size());

		// the Apotheke tab lists the page and shows the mail button, which mails the list
		main.findViewById(R.id.btn_tab_apotheke).performClick();
		idle();
		waitFor(() -> !shown(main, "Paracetamol").isEmpty());
		assertEquals(1, shown(main, "Paracetamol").size());
		online(main);
		// the left buttons: "Sync", then the mail button
		View mail = ((ViewGroup) shown(main, "Sync").get(0).getParent()).getChildAt(1);
		assertEquals(View.VISIBLE, mail.getVisibility());
		mail.performClick();
		idle();
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("gl1_1"));
	}

	@Test
	public void apothekeListShownWhenTheSystemRecreatesTheAppIsRestoredWithoutACrash() throws Exception {
		openParacetamolPage();
		main.findViewById(R.id.img_apotheke).performClick();
		idle();
		main.tabbaritemclicked(31);
		idle();
		main.findViewById(R.id.btn_tab_apotheke).performClick();
		idle();
		waitFor(() -> !shown(main, "Paracetamol").isEmpty());
		// the system recreates the activity with its fragments, as after a restore; the restored screens' background
		// loads run here once it is back, where an exception of theirs ends the app on Android
		ArrayList<Runnable> loads = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		try {
			main.recreate();
			idle();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		main = (MainActivity) MainActivity.mainCtx;
		assertTrue(main.getFragmentManager().findFragmentById(R.id.layout_fragment_container) instanceof ApothekeListFragment);
		for (Runnable load : loads) load.run();
		idle();
	}

	@Test
	public void newAccountActivatedWithTheMailedKeyGoesOnToTheLoginWhichRefusesAWrongPasswordAndTakesTheRightOne() throws Exception {
		main = start();
		online(main);
		// without a login the app opens the account screens: welcome, registration, activation
		new UserAccountInfoManager(main).setLoggedIn(false);
		UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
		account.findViewById(R.id.btnRegister).performClick();
		idle();
		type(account, R.id.editEmail, EMAIL);
		type(account, R.id.editPassword, PASSWORD);
		type(account, R.id.editRePassword, PASSWORD);
		((CheckBox) account.findViewById(R.id.checkLicenseAgreement)).setChecked(true);
		account.findViewById(R.id.btnRegister).performClick();
		waitFor(() -> account.findViewById(R.id.editActivationCode) != null);
		type(account, R.id.editActivationCode, SignInStandIn.mailedKey(EMAIL));
		account.findViewById(R.id.btnNext).performClick();
		waitFor(() -> account.getFragmentManager().findFragmentByTag("docCheckDialog") != null);
		// "Ja" with DocCheck off in the data set goes on to the login, as "Nein" does
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(EMAIL, ((EditText) account.findViewById(R.id.editUsername)).getText().toString());

		type(account, R.id.editPassword, "Falsch1!");
		account.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> alert(account) != null);
		assertEquals("E-Mail-Adresse oder Passwort ist falsch.", alert(account));
		press(AlertDialog.BUTTON_POSITIVE);
		type(account, R.id.editPassword, PASSWORD);
		account.findViewById(R.id.btnLogin).performClick();
		waitFor(account::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		assertTrue(new UserAccountInfoManager(main).isLoggedIn());
	}

	@Test
	public void accountSettingsShowTheProfileWhoseEditorSavesWhatTheyShowThen() throws Exception {
		main = start();
		online(main);
		register(main);
		// logged in as that account
		new UserAccountInfoManager(main).setEmailAddress(EMAIL);
		main.onLoadFragment(46);
		waitFor(() -> EMAIL.equals(text(R.id.textUsername)));
		assertEquals("Status: nicht aktiv", text(R.id.textSponsor));
		assertEquals("Tel. 1: ", text(R.id.textTelephone1));
		assertEquals("Passwort ändern", ((TextView) main.findViewById(R.id.imgChangePassword)).getText().toString());

		// the header's edit button opens the profile editor, whose save button leads back
		shown(main, "Bearbeiten").get(0).performClick();
		waitFor(() -> main.findViewById(R.id.spinnerSubjectArea) != null
				&& ((Spinner) main.findViewById(R.id.spinnerSubjectArea)).getCount() > 0);
		type(main, R.id.editTelefon1, "089123");
		View save = main.findViewById(R.id.btnNext);
		assertEquals(View.VISIBLE, save.getVisibility());
		save.performClick();
		waitFor(() -> "Tel. 1: 089123".equals(text(R.id.textTelephone1)));
		assertEquals("Tel. 1: 089123", text(R.id.textTelephone1));

		// another screen opened from there: Back shows the account settings again
		main.tabbaritemclicked(6);
		idle();
		main.tabbaritemclicked(101);
		waitFor(() -> EMAIL.equals(text(R.id.textUsername)));
		assertEquals(EMAIL, text(R.id.textUsername));
	}

	@Test
	public void profileEditorOpenedWithoutANetworkSavesAndLeadsBackToTheAccountSettings() throws Exception {
		main = start();
		online(main);
		register(main);
		new UserAccountInfoManager(main).setEmailAddress(EMAIL);
		// the settings and the editor are opened offline, so the editor's subject list is not loaded
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.onLoadFragment(46);
		waitFor(() -> !shown(main, "Bearbeiten").isEmpty());
		shown(main, "Bearbeiten").get(0).performClick();
		waitFor(() -> main.findViewById(R.id.btnNext) != null);
		main.findViewById(R.id.btnNext).performClick();
		waitFor(() -> main.findViewById(R.id.btnNext) == null);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof UserAccountSetting);
	}

	@Test
	public void passwordChangeWithoutANetworkShowsTheConnectionMessageInItsDialog() throws Exception {
		main = start();
		online(main);
		register(main);
		new UserAccountInfoManager(main).setEmailAddress(EMAIL);
		main.onLoadFragment(46);
		waitFor(() -> EMAIL.equals(text(R.id.textUsername)));
		// then the network goes away
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.imgChangePassword).performClick();
		waitFor(() -> main.getFragmentManager().findFragmentByTag("changePass") != null);
		AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("changePass")).getDialog();
		((EditText) dialog.findViewById(R.id.edit_old_password)).setText(PASSWORD);
		((EditText) dialog.findViewById(R.id.edit_new_password)).setText("Geheim2!");
		((EditText) dialog.findViewById(R.id.edit_new_re_password)).setText("Geheim2!");
		TextView error = dialog.findViewById(R.id.textError);
		// the request runs in a background task, whose uncaught exception ends the app on Android
		ArrayList<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> error.getVisibility() == View.VISIBLE);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals("[]", crashes.toString());
		assertEquals(CommonStringBehavior.getInstance().getInternetConnectionMessage(), error.getText().toString());
	}

	@Test
	public void memberLoginWithAGoodLoginShowsItsSuccessAndDownloadsTheGuidelinesChosenBefore() throws Exception {
		main = start();
		online(main);
		register(main);
		// the guideline chosen on the download screen before the login was asked for
		ArrayList<GuidelineItem> chosen = new ArrayList<>();
		for (GuidelineItem gl : HomeScreenDatabaseHandler.getInstance(main).getAllTOCGuidelines())
			if (gl.getGuidelineID().equals("2")) chosen.add(gl);
		main.onLoadFragment(4, chosen);
		idle();
		type(main, R.id.edittextUsernameSettings, EMAIL);
		type(main, R.id.edittextPasswordSettings, PASSWORD);
		main.findViewById(R.id.btnLoginSettings).performClick();
		waitFor(() -> main.getFragmentManager().findFragmentByTag("downloadGuideline") != null);
		assertEquals("Sie sind angemeldet.", alert(main));
		waitFor(() -> main.getFragmentManager().findFragmentByTag("downloadGuideline") == null);
		assertTrue(new File(MainActivity.datadirPath, "DE/Html/2/gl2_1.html").isFile());
	}

	@Test
	public void memberLoginKeepsThePasswordOnlyWhileRememberMeIsChecked() throws Exception {
		main = start();
		online(main);
		register(main);
		// remember-me is checked when the login opens
		memberLogin(true);
		assertEquals(PASSWORD, LoginInfoManager.getInstance(main).getPassword());
		press(AlertDialog.BUTTON_POSITIVE);
		memberLogin(false);
		assertEquals("", LoginInfoManager.getInstance(main).getPassword());
	}

	@Test
	public void memberLoginWhoseScreenIsRecreatedWhileItsRequestRunsEndsWithoutACrash() throws Exception {
		main = start();
		online(main);
		register(main);
		main.onLoadFragment(4);
		idle();
		type(main, R.id.edittextUsernameSettings, EMAIL);
		type(main, R.id.edittextPasswordSettings, PASSWORD);
		// the request waits until the activity is recreated, as on a configuration change, which detaches the login
		CountDownLatch running = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				running.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		main.findViewById(R.id.btnLoginSettings).performClick();
		main.recreate();
		idle();
		// the new activity installs the app's crash handler; the test's comes after it
		ArrayList<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			running.countDown();
			boolean[] tasksDone = {false};
			AsyncTask.SERIAL_EXECUTOR.execute(() -> tasksDone[0] = true);
			waitFor(() -> tasksDone[0]);
			// a task that throws hands the executor on before its exception reaches the handler
			Thread.sleep(100);
			idle();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals("[]", crashes.toString());
	}

	/** Logs in on the member login, with remember-me as given, until its result shows. */
	private void memberLogin(boolean rememberMe) throws Exception {
		main.onLoadFragment(4);
		idle();
		((CheckBox) main.findViewById(R.id.chkboxRememberLoginSettings)).setChecked(rememberMe);
		type(main, R.id.edittextUsernameSettings, EMAIL);
		type(main, R.id.edittextPasswordSettings, PASSWORD);
		main.findViewById(R.id.btnLoginSettings).performClick();
		waitFor(() -> alert(main) != null);
		assertEquals("Sie sind angemeldet.", alert(main));
	}

	@Test
	public void freeCodeRedeemedOnTheSubscriptionsScreenShowsThePartSubscribedWhenTheScreenIsOpenedAgain() throws Exception {
		main = start();
		online(main);
		register(main);
		new UserAccountInfoManager(main).setEmailAddress(EMAIL);
		// info screen: Abonnements (47); its one part, Kardiologie, is not subscribed
		ListView parts = openSubscriptions();
		assertSame(((PartListAdapter) parts.getAdapter()).getCheckBoxDefault(), parts.getChildAt(0).findViewById(R.id.view_check).getBackground());

		// "Code einlösen": the stand-in's code for Kardiologie
		main.findViewById(R.id.btn_free_code).performClick();
		idle();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_free_code)).setText("FC-20");
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "Der Code wurde eingelöst.".equals(alert(main)));
		assertEquals("Der Code wurde eingelöst.", alert(main));
		// its guideline, Herz und Kreislauf (3), is downloaded and the app restarts
		waitFor(() -> main.getFragmentManager().findFragmentByTag("downloadGuideline") != null);
		waitFor(() -> main.getFragmentManager().findFragmentByTag("downloadGuideline") == null);
		main = restart(main);

		// opened again, the screen reads its lists while the subscription log and the free codes from the server are
		// stored beside it, in background tasks, whose uncaught exception ends the app on Android
		ArrayList<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			parts = openSubscriptions();
			boolean[] tasksDone = {false};
			AsyncTask.SERIAL_EXECUTOR.execute(() -> tasksDone[0] = true);
			waitFor(() -> tasksDone[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals("[]", crashes.toString());
		View row = parts.getChildAt(0);
		assertEquals("Kardiologie (1 Jahr)", ((TextView) row.findViewById(R.id.text_part_name)).getText().toString());
		assertSame(((PartListAdapter) parts.getAdapter()).getFreecodeSubscribedDrawable(), row.findViewById(R.id.view_check).getBackground());
	}

	/** The subscriptions screen from its info cell, once the store's inventory has built its lists. */
	private ListView openSubscriptions() throws Exception {
		main.onLoadFragment(6);
		idle();
		tap((GridView) main.findViewById(R.id.GridViewInfoView), 16);
		ListView parts = main.getFragmentManager().findFragmentById(R.id.frameTopContainer).getView().findViewById(R.id.list_four_part);
		waitFor(() -> parts.getAdapter() != null);
		return parts;
	}

	/** Registers and activates the account with the mailed key, through the app's account manager. */
	private void register(Activity activity) throws Exception {
		UserAccountManager manager = new UserAccountManager(activity);
		manager.registerAccountwithEncryption(EMAIL, PASSWORD, response -> null);
		manager.activateAccountwithEncryption(EMAIL, SignInStandIn.mailedKey(EMAIL), response -> null);
	}

	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A text of the profile that the account settings show. */
	private String text(int id) {
		View profile = main.findViewById(R.id.linearUserProfileContainer);
		TextView view = profile == null ? null : profile.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/** The message of the app's alert that the activity shows, or null. */
	private String alert(Activity activity) {
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			Dialog dialog = f instanceof MessageAlertDialog ? ((MessageAlertDialog) f).getDialog() : null;
			if (dialog != null && dialog.isShowing()) return shadowOf((AlertDialog) dialog).getMessage().toString();
		}
		return null;
	}

	private void openParacetamolPage() throws Exception {
		main = start();
		main.onLoadFragment(1, "SubjectArea", "1#1.0.0.0");
		waitFor(() -> !shown(main, "Paracetamol").isEmpty());
		tapRow(main, "Paracetamol");
		assertTrue(readerUrl(main).endsWith("/DE/Html/1/gl1_1.html"));
	}
}
