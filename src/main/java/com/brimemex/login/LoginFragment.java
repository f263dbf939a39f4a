/*
 * Shows a login screen whose labels, hints, colours, fonts and optional links come from
 * LoginBehaviour, then checks the entered credentials through a remote call off the main thread.
 * onAttach must run first, since it sets the context and casts the host activity to the two
 * callback interfaces used later. onCreateView builds the view through initialise and wires the
 * login button to doLogin. doLogin checks the input and the connection before it starts
 * AuthenticateUser. That task stores the returned USER in associationUser and hands back one of
 * two Runnables, login_success or login_failed, which save the outcome through LoginInfoManager
 * and show a one-button alert.
 */
package com.brimemex.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.LoginBehaviour;
import com.brimemex.appbehavior.LoginInfoManager;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.modules.OnLoadFragment;
import net.iharder.Base64;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.NetworkManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LoginFragment extends BaseFragment {




	/**
	 * Singleton fetched in onCreateView; the two result Runnables write the remember-me flag,
	 * login status, user name, password and member ID through it.
	 */
	private LoginInfoManager loginManager;
	private ImageView imgLoginBack;
	private Button btnLoginSettings;
	private TextView signUptext,forgotPassword,doNotHaveAccountText,password_rule,textUsernameLabel,textPasswordLabel,settings_login_header;
	private EditText edittextEmailAddressSettings, edittextUsernameSettings, edittextPasswordSettings;
	private RelativeLayout rlLoginToc;
	private CheckBox rememberMeText,chkboxRemembeLoginSettings;
	

	/**
	 * Filled by doInBackground on the worker thread and read afterwards by login_success on the UI
	 * thread; it holds the server's reply, including loginStatus.
	 */
	public USER associationUser;
	/**
	 * Copied from the input fields in doLogin before the task starts, so the worker thread reads
	 * fixed strings rather than the widgets.
	 */
	private String login_email;
	private String login_password;


	private String login_membershipId;

	/**
	 * Created in initialise; doLogin asks it whether a connection exists before any network call
	 * is made.
	 */
	private NetworkManager webManager;
	Context context = getActivity();
	private NavigationBarFragment navigationBar;
 Activity activity;
	private OnLoadFragment loadFragment;
	LoginBehaviour loginBehaviour;
	public String applicationID = "DGIM";
	public String operatingsystemID = "2";
	String appVersion;
	String drawable;
	String uniqueUserDeviceID;
	boolean isLogin=false;

	private BitmapsHolder bitmapsHolder;

	private OnSelectedGLDownload downloadSelectedGl;

	/**
	 * Guideline list from the first constructor; it stays null with the no-argument constructor,
	 * and login_success then skips the download.
	 */
	ArrayList<TocDataNode> avalaibleGLDataSet = null;


	/**
	 * Keeps the guidelines to download once login succeeds; both constructors also fetch the
	 * shared BitmapsHolder from Constants.
	 */
	public LoginFragment(ArrayList<TocDataNode> avalaibleGLDataSet){

		this.avalaibleGLDataSet = avalaibleGLDataSet;
		bitmapsHolder = Constants.getBitmapsHolder();
	}
	public LoginFragment(){

		bitmapsHolder=Constants.getBitmapsHolder();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ll_loginview = inflater.inflate(R.layout.ll_loginview, container, false);

		// Replaces the application context set in onAttach with the activity itself, and
		// initialise below builds NetworkManager from it.
		context = getActivity();
		loginManager = LoginInfoManager.getInstance(getActivity());
		// Any exception from initialise is only logged, and the view is still returned with the
		// button listener attached below.
		try {
			initialise(ll_loginview);




		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
		ll_loginview.findViewById(R.id.btnLoginSettings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// getCurrentFocus() returns null when no view has focus; the empty catch lets
				// doLogin run in that case too.
				try {
					InputMethodManager imm =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				}catch (Exception e){}

				doLogin();
			}
		});
		return ll_loginview;
	}

	/**
	 * Binds the views in the login layout and styles them from LoginBehaviour; each optional
	 * element is either shown with its configured text, colour, size and a bold typeface, or set
	 * to GONE.
	 */
	private void initialise(View view) throws Exception{


		try {
			loginBehaviour = LoginBehaviour.getInstance();
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
		// The navigation bar is built by hand with the behaviour object and inflated into
		// rlLoginBar of this view, not added through a fragment transaction.
		navigationBar = new NavigationBarFragment(loginBehaviour);
		navigationBar.onCreateView(getActivity(), view, R.id.rlLoginBar);
		// Looks up the same id as edittextUsernameSettings below, so both fields refer to one
		// EditText.
		edittextEmailAddressSettings = (EditText) view.findViewById(R.id.edittextUsernameSettings);
		webManager = new NetworkManager(context);

		settings_login_header=(TextView)view.findViewById(R.id.settings_login_header);

		if(loginBehaviour.isLoginSubHeaderEnable()) {
			settings_login_header.setVisibility(View.VISIBLE);
			settings_login_header.setText(loginBehaviour.getLoginSubHeaderBarText());
			settings_login_header.setTextColor(loginBehaviour.getLoginSubHeaderBarTextColor_hex());
			ResourceManager.setDrawable(settings_login_header, ResourceManager.createRectangleShape(loginBehaviour.getloginSubHeaderBarColor_hex(), null, null));

		}else{
			settings_login_header.setVisibility(View.GONE);
		}
		textUsernameLabel =(TextView)view.findViewById(R.id.labalEmail);
		textPasswordLabel=(TextView)view.findViewById(R.id.labalPassword);

		edittextUsernameSettings = (EditText) view.findViewById(R.id.edittextUsernameSettings);
		edittextPasswordSettings = (EditText) view.findViewById(R.id.edittextPasswordSettings);
		if(loginBehaviour.isEnableoUserNameAndPasswordLabel()){

			textUsernameLabel.setVisibility(View.VISIBLE);
			textUsernameLabel.setText(loginBehaviour.getUserNameLabelText());
			textUsernameLabel.setTextColor(loginBehaviour.getLabelTextColor_hex());
			textUsernameLabel.setTextSize(loginBehaviour.getLabelTextSize());
			textUsernameLabel.setTypeface(Typeface.create(loginBehaviour.getLabelTextFontFamily(), Typeface.BOLD));

            textPasswordLabel.setVisibility(View.VISIBLE);
            textPasswordLabel.setText(loginBehaviour.getPasswordLabelText());
            textPasswordLabel.setTextColor(loginBehaviour.getLabelTextColor_hex());
            textPasswordLabel.setTextSize(loginBehaviour.getLabelTextSize());
            textPasswordLabel.setTypeface(Typeface.create(loginBehaviour.getLabelTextFontFamily(), Typeface.BOLD));

        }else{
			textUsernameLabel.setVisibility(View.GONE);
			textPasswordLabel.setVisibility(View.GONE);



		}
		if(loginBehaviour.isEnableoUserNameAndPasswordHint()){

			edittextUsernameSettings.setHint(loginBehaviour.getUserNameHintText());
			edittextPasswordSettings.setHint(loginBehaviour.getPasswordHintText());

		}else{
			// Setting an empty hint also removes any hint declared in the layout.
			edittextUsernameSettings.setHint("");
			edittextPasswordSettings.setHint("");



		}
		password_rule=(TextView)view.findViewById(R.id.password_rule);
		if(loginBehaviour.isPasswordRuleEnable()){

			password_rule.setVisibility(View.VISIBLE);
			password_rule.setText(loginBehaviour.getPasswordRuleText());
			password_rule.setTextColor(loginBehaviour.getPasswordRuleTextColor_hex());
			password_rule.setTextSize(loginBehaviour.getPasswordRuleTextSize());
			password_rule.setTypeface(Typeface.create(loginBehaviour.getPasswordRuleTextFontFamily(), Typeface.BOLD));

		}else{
			password_rule.setVisibility(View.GONE);


		}



		forgotPassword=(TextView)view.findViewById(R.id.forgot_password);
		if(loginBehaviour.isForgotPasswordEnable()){

			forgotPassword.setVisibility(View.VISIBLE);
			// Html.fromHtml lets the configured text carry markup such as emphasis or links.
			forgotPassword.setText(Html.fromHtml(loginBehaviour.getForgotPasswordText()));
			forgotPassword.setTextColor(loginBehaviour.getForgotPasswordTextColor_hex());
			forgotPassword.setTextSize(loginBehaviour.getForgotPasswordTextSize());
			forgotPassword.setTypeface(Typeface.create(loginBehaviour.getForgotPasswordTextFontFamily(), Typeface.BOLD));

		}else{
			forgotPassword.setVisibility(View.GONE);


		}

		// The listener is attached even when the link is hidden; forgot-password and sign-up both
		// send code 1006 to the host and differ only in the URL.
		forgotPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadFragment.onLoadFragment(1006, loginBehaviour.getForgotPasswordUrl());


			}
		});
		btnLoginSettings = (Button) view.findViewById(R.id.btnLoginSettings);
		btnLoginSettings.setText(loginBehaviour.getLoginButtonText());
		ResourceManager.setDrawable(btnLoginSettings, loginBehaviour.getLoginButtonBgColor_hex());
		btnLoginSettings.setTextColor(loginBehaviour.getLoginButtonTextColor_hex());
		btnLoginSettings.setTextSize(loginBehaviour.getLoginButtonTextSize());
		btnLoginSettings.setTypeface(Typeface.create(loginBehaviour.getLoginButtonTextFontFamily(), Typeface.BOLD));
		chkboxRemembeLoginSettings = (CheckBox) view.findViewById(R.id.chkboxRememberLoginSettings);


		// Uses the same id as chkboxRemembeLoginSettings, so the label styling and the checked
		// state apply to one CheckBox.
		rememberMeText=(CheckBox)view.findViewById(R.id.chkboxRememberLoginSettings);


		if(loginBehaviour.isRememberMeEnable()){

			rememberMeText.setVisibility(View.VISIBLE);
			chkboxRemembeLoginSettings.setVisibility(View.VISIBLE);
			rememberMeText.setText(loginBehaviour.getRememberMeText());
			rememberMeText.setTextColor(loginBehaviour.getRememberMeTextColor_hex());
			rememberMeText.setTextSize(loginBehaviour.getRememberMeTextSize());
			rememberMeText.setTypeface(Typeface.create(loginBehaviour.getRememberMeTextFontFamily(), Typeface.BOLD));
			// When remember-me is offered it starts checked, so a user who leaves it alone has the
			// password saved on success.
			chkboxRemembeLoginSettings.setChecked(true);

		}else{
			rememberMeText.setVisibility(View.GONE);
			chkboxRemembeLoginSettings.setVisibility(View.GONE);


		}
		doNotHaveAccountText=(TextView)view.findViewById(R.id.noAccountText);

		signUptext=(TextView)view.findViewById(R.id.signupText);
		if(loginBehaviour.isSignUpEnable()){

			signUptext.setVisibility(View.VISIBLE);
			signUptext.setText(Html.fromHtml(loginBehaviour.getSignUpText()));
			signUptext.setTextColor(loginBehaviour.getSignUpTextColor_hex());
			signUptext.setTextSize(loginBehaviour.getSignUpTextSize());
			signUptext.setTypeface(Typeface.create(loginBehaviour.getSignUpTextFontFamily(), Typeface.BOLD));

			doNotHaveAccountText.setVisibility(View.VISIBLE);
			doNotHaveAccountText.setText(Html.fromHtml(loginBehaviour.getLblDontHaveAnAccountText()));
			doNotHaveAccountText.setTextColor(loginBehaviour.getSignUpTextColor_hex());
			doNotHaveAccountText.setTextSize(loginBehaviour.getSignUpTextSize());
			doNotHaveAccountText.setTypeface(Typeface.create(loginBehaviour.getSignUpTextFontFamily(), Typeface.BOLD));
		}else{
			signUptext.setVisibility(View.GONE);
			doNotHaveAccountText.setVisibility(View.GONE);


		}
		signUptext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadFragment.onLoadFragment(1006, loginBehaviour.getSignUpUrl());


			}
		});



	}


	public void doLogin() {

		login_email = edittextUsernameSettings.getText().toString() ;
		login_password=edittextPasswordSettings.getText().toString();
		if (!(login_email.trim().length() > 0) || !(login_password.trim().length() > 0)) {

			showOneButtonAlert(getActivity(), getString(com.androidnetworking.R.string.app_name), loginBehaviour.getBlankTextAlertMesssage(), loginBehaviour.getCancelButtonText());

		} else {
			if (webManager.isConnected()!=false) {

				// The argument 0 is not read by doInBackground.
				new AuthenticateUser().execute(0);

			} else {

				CommonStringBehavior cs = CommonStringBehavior.getInstance();
				showOneButtonAlert(getActivity(), getString(com.androidnetworking.R.string.app_name), cs.getInternetConnectionMessage(),cs.getOkButtonTitle());
			}

		}

	}



	/**
	 * Authenticate user class. It calls the AuthenticateUserEsc method.
	 */
	public class AuthenticateUser extends AsyncTask<Integer, String, Runnable> {
		ProgressDialog progressDialog;
		StatisticsManager manager;

		/**
		 * The progress dialog is not cancelable, so the back key cannot close it; it stays until
		 * onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context, "", CommonStringBehavior.getInstance().getPleaseWaitMsg());
			progressDialog.setCancelable(false);
		}

		/**
		 * Runs on the worker thread. A failure to build StatisticsManager is only logged, and
		 * authentication goes through the static AuthenticateUserEsc. On success it also records
		 * appVersion and uniqueUserDeviceID before it picks the Runnable for the UI thread.
		 */
		@Override
		protected Runnable doInBackground(Integer... params) {

			try {
				// Statistics constructor call.
				manager = new StatisticsManager(context);
			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
			}

			// call AuthenticateUserEsc method.
			associationUser = StatisticsManager.AuthenticateUserEsc(login_email,
					login_password);

			if (associationUser.loginStatus) {
				// AuthenticateUser Api Call Successfully and login user status
				// true
				getVersionInfo();
				getUniqueUserDeviceID();



				return login_success;
			} else {

				// login user status false
				return login_failed;
			}
		}
		@Override
		protected void onPostExecute(Runnable result) {
			// A login left meanwhile has no activity: the dialog's window went with it, and the result has no screen.
			if (!isAdded()) return;
			// onPostExecute already runs on the UI thread, so runOnUiThread runs the chosen
			// Runnable at once instead of posting it.
			progressDialog.dismiss();
			super.onPostExecute(result);
			getActivity().runOnUiThread(result);

		}
	}

	/**
	 * Login Process Fails.
	 */
	private final Runnable login_failed = new Runnable() {
		// Clears the cached credentials, still records the remember-me choice, marks the user
		// logged out and shows the failure alert; the input fields keep what was typed so it can
		// be corrected.
		@Override
		public void run() {

			// Login Process fails. Clearing Email and Password
			login_email = "";
			login_password = "";

			if (chkboxRemembeLoginSettings.isChecked()) {
				loginManager.setRememberMeStatus(true);
			} else {
				loginManager.setRememberMeStatus(false);

			}
			loginManager.setLogInStatus(false);

			// Login process fails popup alert.
			showOneButtonAlert(getActivity(),
					getString(com.androidnetworking.R.string.app_name),
					loginBehaviour.getLoginFailedMsg(), loginBehaviour.getCancelButtonText());

		}
	};

	/**
	 * Login Process Successfully.
	 */
	private final Runnable login_success = new Runnable() {
		@SuppressWarnings("deprecation")
		@Override
		public void run() {

			// Only the password field is cleared; the user name stays visible.
			edittextPasswordSettings.setText("");
			if (chkboxRemembeLoginSettings.isChecked()) {
				loginManager.setRememberMeStatus(true);
			} else {
				loginManager.setRememberMeStatus(false);

			}
			// Replaces the typed values with those from the server reply before they are stored.
			login_email = associationUser.email;
			login_password = associationUser.password;
			login_membershipId = associationUser.membershipNo;
			loginManager.setLogInStatus(true);
			loginManager.saveUserName(associationUser.email);
			// The password is saved only when remember-me is checked; otherwise an empty string
			// overwrites any stored one.
			loginManager.savePassword(chkboxRemembeLoginSettings.isChecked() ? login_password : "");
			loginManager.saveUserMemberID(login_membershipId);


			if (chkboxRemembeLoginSettings.isChecked()) {
				associationUser.loginRememebered = true;

			}
			showOneButtonAlert(getActivity(), getString(com.androidnetworking.R.string.app_name),
					loginBehaviour.getLoginSuccessMsg(), CommonStringBehavior.getInstance().getOkButtonTitle());
			// The guidelines chosen before the login (GuidelineItems, handed in as the raw list) download now.
			if (avalaibleGLDataSet != null)
				downloadSelectedGl.downloadSelectedGuideline((ArrayList) avalaibleGLDataSet);
            
		}
	};


	/**
	 * Runs before onCreateView. A host activity that lacks either OnLoadFragment or
	 * OnSelectedGLDownload throws ClassCastException here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
		context = activity.getApplicationContext();
		loadFragment = (OnLoadFragment)activity;

		downloadSelectedGl= (OnSelectedGLDownload)activity;

	}

	/**
	 * Stores the app's versionName in appVersion; if the package lookup fails, the exception is
	 * ignored and appVersion keeps its old value, null on first use.
	 */
	private void getVersionInfo() {
		PackageManager pm;
		try {
			pm = context.getPackageManager();
			appVersion = pm.getPackageInfo(context.getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
		}

	}

	/**
	 * Get Unique User Device Id: Base64 of the first account name that is an e-mail address.
	 */
	public  void getUniqueUserDeviceID(){

		Pattern emailPattern = Patterns.EMAIL_ADDRESS; // API level 8+

		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				byte[] emailByte = account.name.getBytes();
				uniqueUserDeviceID = Base64.encodeBytes(emailByte);
				break;
			}

		}
	}

	/**
	 * Shows a MessageAlertDialog with the given title, message and single button text; its
	 * callback does nothing but return true.
	 */
	public void showOneButtonAlert(Context context, String title, String message, String buttonText ) {

		MessageAlertDialog dialog = new MessageAlertDialog(message, new Callback() {
			@Override
			public Object callback(Object... params) {

				return true;

			}
		});
		dialog.setTitle(title);
		dialog.setPositiveButtonText(buttonText);
		dialog.show(getFragmentManager().beginTransaction(), "dialog",true);
	}



	/**
	 * Empty body, so a call to this BaseFragment hook has no effect here.
	 */
	@Override
	public void saveInHistory() {

	}
}
