/*
 * Shows a login form whose texts and colours come from LoginBehaviour, and checks the typed
 * credentials with StatisticsManager on a background AsyncTask. The task picks one of two
 * Runnables, login_success or login_failed, and onPostExecute runs it on the UI thread. On
 * success, the remember-me choice, login status, user name, member ID and (only when remember-me
 * is checked) the password are stored through LoginInfoManager, and the activity finishes with
 * result code 2. The login_email and login_password fields are filled on the UI thread before the
 * task starts and are read by the task, while associationUser is written by the task and read by
 * login_success.
 */
package com.brimemex.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.LoginBehaviour;
import com.brimemex.appbehavior.LoginInfoManager;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.graphics.ResourceManager;
import net.iharder.Base64;
import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.NetworkManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.regex.Pattern;

public class LoginManager extends Activity {

	private EditText edittextUsername;

	private EditText edittextPassword;
	private Button btnLoginSettings;
	private EditText edittextEmailAddressSettings;
	private CheckBox chkboxRemembeLoginSettings;
	/**
	 * Used only to check connectivity, and login starts only when it reports a connection.
	 */
	NetworkManager webManager;
	private String login_email;
	private String login_password;
	private String login_membershipId;
	LoginInfoManager loginManager;
	/**
	 * Written by AuthenticateUser in the background and read afterwards by login_success on the UI
	 * thread.
	 */
	public USER associationUser;
	String uniqueUserDeviceID;
	String appVersion;
	private CheckBox rememberMeText;
	private EditText edittextUsernameSettings;
	private EditText edittextPasswordSettings;
	private TextView password_rule;
	private TextView settings_login_header;
	boolean isLogin = false;
	/**
	 * Sent as-is with the authentication log call, together with operatingsystemID.
	 */
	public String applicationID = "AP";
	public String operatingsystemID = "2";

	LoginBehaviour loginBehaviour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_loginview);
		loginManager = LoginInfoManager.getInstance(this);
		// If initialise throws, the error is logged and the layout still shows, possibly only
		// partly styled.
		try {
			initialise();
		} catch (Exception e) {

			LogCatManager.printLog(e);
		}

		// This local shadows the field of the same name; findViewById with the same id returns the
		// same button.
		View btnLoginSettings = findViewById(R.id.btnLoginSettings);

		btnLoginSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getCurrentFocus returns null when no view has focus, and the resulting exception
				// is swallowed so login still runs.
				try {
					InputMethodManager imm = (InputMethodManager) LoginManager.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(LoginManager.this.getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
				}
				LoginManager.this.doLogin();
			}

		});
	}

	private void initialise() throws Exception {

		try {
			// If this throws, loginBehaviour stays null, the first styling call below throws, and
			// onCreate logs that exception.
			loginBehaviour = LoginBehaviour.getInstance();
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}

		// edittextUsername, edittextEmailAddressSettings and edittextUsernameSettings all look up
		// the same id, so they are one EditText; the two password fields likewise share one view.
		edittextUsername = (EditText) findViewById(R.id.edittextUsernameSettings);
		edittextPassword = (EditText) findViewById(R.id.edittextPasswordSettings);
		edittextEmailAddressSettings = (EditText) findViewById(R.id.edittextUsernameSettings);

		chkboxRemembeLoginSettings = (CheckBox) findViewById(R.id.chkboxRememberLoginSettings);

		// context is the field initialised to this when the activity object is built, so it is
		// already set here.
		webManager = new NetworkManager(context);

		// login settings

		settings_login_header = (TextView) findViewById(R.id.settings_login_header);
		settings_login_header.setText(loginBehaviour.getLoginSubHeaderBarText());
		settings_login_header.setTextColor(loginBehaviour.getLoginSubHeaderBarTextColor_hex());
		ResourceManager.setDrawable(settings_login_header, ResourceManager.createRectangleShape(loginBehaviour.getloginSubHeaderBarColor_hex(), null, null));

		edittextUsernameSettings = (EditText) findViewById(R.id.edittextUsernameSettings);
		edittextUsernameSettings.setHint(loginBehaviour.getUserNameHintText());

		edittextPasswordSettings = (EditText) findViewById(R.id.edittextPasswordSettings);
		edittextPasswordSettings.setHint(loginBehaviour.getPasswordHintText());

		password_rule = (TextView) findViewById(R.id.password_rule);
		password_rule.setText(loginBehaviour.getPasswordRuleText());
		password_rule.setTextColor(loginBehaviour.getPasswordRuleTextColor_hex());

		btnLoginSettings = (Button) findViewById(R.id.btnLoginSettings);
		btnLoginSettings.setText(loginBehaviour.getLoginButtonText());

		ResourceManager.setDrawable(btnLoginSettings, loginBehaviour.getLoginButtonBgColor_hex());
		btnLoginSettings.setTextColor(loginBehaviour.getLoginButtonTextColor_hex());

		rememberMeText = (CheckBox) findViewById(R.id.chkboxRememberLoginSettings);
		rememberMeText.setText(loginBehaviour.getRememberMeText());
		rememberMeText.setTextColor(loginBehaviour.getRememberMeTextColor_hex());

		// Remember-me starts checked on every creation of the screen.
		chkboxRemembeLoginSettings.setChecked(true);

	}

	/**
	 * The entered texts are copied into fields because the background task reads them from there;
	 * when there is no connection nothing happens and no message is shown.
	 */
	public void doLogin() {

		// get login details
		login_email = edittextUsername.getText().toString();

		login_password = edittextPassword.getText().toString();

		chkboxRemembeLoginSettings.isChecked();
		if (webManager.isConnected()) {
			new AuthenticateUser().execute(0);
		}

	}

	private final Runnable login_success = new Runnable() {
		@Override
		public void run() {

			edittextPassword.setText("");
			if (chkboxRemembeLoginSettings.isChecked()) {
				// this is remember me Status
				loginManager.setRememberMeStatus(true);
			} else {
				loginManager.setRememberMeStatus(false);
			}

			// From here on the stored values are the ones the server returned, not the typed ones.
			login_email = associationUser.email;
			login_password = associationUser.password;
			login_membershipId = associationUser.membershipNo;

			loginManager.setLogInStatus(true);

			loginManager.saveUserName(associationUser.email);
			// When remember-me is unchecked, an empty string is saved in place of the password.
			loginManager.savePassword(chkboxRemembeLoginSettings.isChecked() ? login_password : "");

			loginManager.saveUserMemberID(login_membershipId);

			if (chkboxRemembeLoginSettings.isChecked()) {
				// this is remember me Status
				associationUser.loginRememebered = true;
			}

			startDownloadGL();
		};
	};
	/**
	 * Clears the copied credentials but still records the remember-me choice and marks the user as
	 * logged out.
	 */
	private final Runnable login_failed = new Runnable() {

		@Override
		public void run() {
			login_email = "";
			login_password = "";

			if (chkboxRemembeLoginSettings.isChecked()) {
				loginManager.setRememberMeStatus(true);
			} else {
				loginManager.setRememberMeStatus(false);
			}

			loginManager.setLogInStatus(false);

			Toast toast = Toast.makeText(getBaseContext(), loginBehaviour.getLoginFailedMsg(), 5000);
			toast.show();
		};

	};

	Context context = this;

	/**
	 * The result type is Runnable, so the background step decides which UI action runs afterwards.
	 */
	public class AuthenticateUser extends AsyncTask<Integer, String, Runnable> {
		StatisticsManager statisticsManager;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(context, "", CommonStringBehavior.getInstance().getPleaseWaitMsg());
			progressDialog.setCancelable(false);

		}

		@Override
		protected Runnable doInBackground(Integer... params) {

			try {
				statisticsManager = new StatisticsManager(context);
			} catch (ResourceNotFoundOrCorruptException e2) {
				LogCatManager.printLog(e2);
			}

			try {
				associationUser = statisticsManager.AuthenticateUser(
						login_email, login_password);
			} catch (ResourceNotFoundOrCorruptException e1) {
				LogCatManager.printLog(e1);
			}

			// Only a successful login triggers the device and version lookups and the
			// authentication log call.
			if (associationUser.loginStatus) {

				getVersionInfo();
				getUniqueUserDeviceID();

				// The device string joins the upper-cased manufacturer and model, for example
				// "acme" and "x1" give "ACME-X1"; "country" is passed as a literal.
				statisticsManager.DemoLogUserAuthentication(
						applicationID, associationUser.membershipNo,
						associationUser.email, operatingsystemID,
						android.os.Build.VERSION.RELEASE,
						android.os.Build.MANUFACTURER.toUpperCase() + "-"
								+ android.os.Build.MODEL.toUpperCase(),
						appVersion, "country", uniqueUserDeviceID);

				return login_success;

			} else {

				return login_failed;
			}

		}

		@Override
		protected void onPostExecute(Runnable runnable) {

			progressDialog.dismiss();

			super.onPostExecute(runnable);
			// onPostExecute already runs on the UI thread, so runOnUiThread executes the Runnable
			// immediately.
			runOnUiThread(runnable);
		}

	}

	/**
	 * Stores the installed versionName in appVersion; if the package is not found, appVersion
	 * keeps its earlier value, null at first.
	 */
	private void getVersionInfo() {

		try {
			/* getting App version */
			PackageManager pm = getPackageManager();
			PackageInfo pInfo;

			pInfo = pm.getPackageInfo(getPackageName(), 0);
			appVersion = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {

		}
	}

	/**
	 * This method uses the device's user_account to obtain a unique user
	 * identifier.
	 */
	public void getUniqueUserDeviceID() {

		Account[] accounts;

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		accounts = AccountManager.get(this).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				uniqueUserDeviceID = account.name;
				// encode
				uniqueUserDeviceID = Base64
						.encodeBytes(uniqueUserDeviceID.getBytes());

				break;
			}
		}
	}

	/**
	 * Called only from login_success, so the calling activity receives result code 2 only after a
	 * successful login.
	 */
	public void startDownloadGL() {

		setResult(2);
		finish();

	}

}
