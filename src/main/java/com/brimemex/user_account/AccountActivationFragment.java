/*
 * Screen where the user enters an activation code or asks for the activation mail again, then
 * moves on to screen 45, possibly after a DocCheck login. onCreateView binds views and singletons,
 * reads the username argument and styles everything from UserActivationBehavior. Button clicks run
 * the web requests through BackgroundTaskRunner behind a progress dialog. Each response is
 * decrypted with WebServiceEncrypter and judged by its QueryStatus field, 200 meaning success, and
 * UI work is posted back through editActivationCode. A DocCheck login started here returns through
 * onActivityResult, which records the result and saves a minimal profile before moving on.
 */
package com.brimemex.user_account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brimemex.adbanner.BannerListBehavior;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.DocCheckBehavior;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.user_account.view.HeaderBarHandler;
import com.brimemex.utils.io.BackgroundTaskRunner;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.norvato.bruckmeier.arzneimittel_pocket.DocCheckLogin;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnLoadFragment, and the fragment needs an arguments bundle
 * holding ARGUMENT_USER_NAME.
 */
public class AccountActivationFragment extends Fragment implements View.OnClickListener, InitMathodsInterface
{
	public static final String ARGUMENT_USER_NAME = "userName";
	private Button btnResendEmail, btnNext;
	private EditText editActivationCode;
	private String username;
	private ViewGroup navigationContainer;
	private View backgroundView;
	private OnLoadFragment loadFragment;
	private UserAccountManager manager;
	
	private AppInfoManager appInfoManager;
	private UserAccountInfoManager userAccountInfoManager;
	private boolean status;
	private UserActivationBehavior behavior;
	/**
	 * Set in setDrawConfig; supplies the DocCheck dialog text and buttons used by
	 * showDocCheckDialog.
	 */
	private UserAccountSponsorBehavior docchekbehavior;
	private TextView textMessage;
	/**
	 * Cached in onCreateView before init runs, because init and docCheckLogin use it.
	 */
	private Activity activity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Must come before init, which passes activity to the singleton getters.
		activity=getActivity();
		View view = inflater.inflate(R.layout.layout_user_activation, container, false);
		init(view);
		// Assigned before setDrawConfig, which paints this root view; setInitConfig must also run
		// first, since setDrawConfig reads behavior.
		backgroundView = view;
		setInitConfig();
		setDrawConfig();
		setEvents();
		return view;
	}

	@Override
	public void init(View view)
	{
		textMessage = (TextView) view.findViewById(R.id.textMessage);
		navigationContainer = (ViewGroup) view.findViewById(R.id.layoutNavigationBar);
		editActivationCode = (EditText) view.findViewById(R.id.editActivationCode);
		btnNext = (Button) view.findViewById(R.id.btnNext);
		btnResendEmail = (Button) view.findViewById(R.id.btnResendEmail);
		
		appInfoManager = AppInfoManager.getInstance(activity);
		userAccountInfoManager = UserAccountInfoManager.getInstance(activity);
	}

	@Override
	public void setInitConfig()
	{
		manager = new UserAccountManager(getActivity());
		// The username from the arguments is sent with every request and passed on to screen 45.
		username = getArguments().getString(ARGUMENT_USER_NAME);
		behavior = UserActivationBehavior.getInstance();
	}

	@Override
	public void setDrawConfig()
	{
		behavior.getMessageLabel().apply(textMessage);
		behavior.getActivationCodeTextBox().apply(editActivationCode);
		behavior.getNextButton().apply(btnNext);
		behavior.getResendButton().apply(btnResendEmail);
		
		
		HeaderBarHandler barhandler = new HeaderBarHandler(getActivity(), behavior);
		barhandler.generateViews(navigationContainer, behavior.getTitle());
		// Only the first colour of the behavior's colour array is used for the background.
		backgroundView.setBackgroundColor(behavior.getBackgroundColor()[0]);
		
		docchekbehavior = UserAccountSponsorBehavior.getInstance();
		
		editActivationCode.setBackgroundResource(R.drawable.shape_edittext_ap_border);
	}

	@Override
	public void setEvents()
	{
		btnNext.setOnClickListener(this);
		btnResendEmail.setOnClickListener(this);
		editActivationCode.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		editActivationCode.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Any editor action, such as the keyboard's done key, triggers the Next handling;
				// returning false leaves the event unconsumed.
				btnNext.performClick();
				return false;
			}
		});
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement OnLoadFragment.
		loadFragment = (OnLoadFragment) activity;
	}

	@Override
	public void onClick(View view)
	{
		// One dialog per click, shown by the first callback and dismissed by the last.
		final ProgressDialog dialog = new ProgressDialog(getActivity(), 0, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
		int id = view.getId();
		if (id == R.id.btnNext)
		{
			// Only an empty field is rejected here, without a request; a code of just spaces is
			// still sent.
			if(!editActivationCode.getText().toString().isEmpty())
			{
			// The runner gets three callbacks in order: show the dialog, send the code, dismiss
			// the dialog.
			new BackgroundTaskRunner<>(new Callback()
			{
				@Override
				public Object callback(Object... params)
				{
					dialog.show();
					return null;
				}
			}, new Callback()
			{
				@Override
				public Object callback(Object... params)
				{
					verifyCode();
					return null;
				}
				}, new Callback()
				{
					@Override
					public Object callback(Object... params)
					{
						dialog.dismiss();
						return null;
					}
				}).execute();
			}
			else {
				Constants.showOkButtonText(behavior.getInvalidActivationCodeMessage(), getActivity());
			}
		}
		else if (id == R.id.btnResendEmail)
		{
			new BackgroundTaskRunner(new Callback<Object, Object>() {
				@Override
				public Object callback(Object... param1) {
					dialog.show();
					return null;
				}
			}, new Callback<Object, Object>() {
				@Override
				public Object callback(Object... param1) {
					try {
						manager.resendActivationMailwithEncryption(username, new OnOkhttpResponse() {
							@Override
							public Object OnOkHttpResponseComplete(Response response) {
								WebServiceEncrypter decrypt = new WebServiceEncrypter();
								String decrypedString = decrypt
										.decryptReponsetoString(response);
								boolean success;
								try {
									JSONObject jsonObject = new JSONObject(
											decrypedString);
									// Status 200 shows the sent message, any other status the
									// not-sent message; a response that is not JSON only logs and
									// shows nothing.
									success = jsonObject.getInt("QueryStatus") == 200;
									// View.post runs the message display on the UI thread.
									editActivationCode.post(new Runnable() {
										@Override
										public void run() {
											if (success) {
												Constants.showOkButtonText(behavior.getEmailSentMessage(), getActivity());
											} else {
												Constants.showOkButtonText(behavior.getEmailNotSentMessage(), getActivity());
											}
										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return null;
							}
						});
					} catch (NoInternetConnectionException | ConnectException | SocketTimeoutException e) {
						// A network failure on resend is only logged; the user sees no message,
						// unlike in verifyCode.
						e.printStackTrace();
					}
					return null;
				}
			}, new Callback<Object, Object>() {
				@Override
				public Object callback(Object... param1) {
					dialog.dismiss();
					return null;
				}
			}).execute();
		}
	}
	
	/**
	 * Runs after a successful activation: asks for an ad banner refresh, then offers DocCheck if
	 * it is not yet verified, else loads screen 45 directly.
	 */
	private void decideNextScreen()
	{
		userAccountInfoManager.setAdBannerRefresh(true);
		if(!appInfoManager.isDocCheckVarified()){
			showDocCheckDialog();
		} else
			loadFragment.onLoadFragment(45,username);
		// Runs in both branches, after the dialog is shown or screen 45 is requested.
		BannerListBehavior.clear();
	}
	
	private void showDocCheckDialog()
	{
		// Button 0 of the configured dialog labels the positive button and button 1 the negative
		// one.
		MessageDialog msgDialog = docchekbehavior.getDocCheckDialog();
		
		MessageAlertDialog dialog = new MessageAlertDialog(msgDialog.getMessage(),new Callback<Boolean, Object>()
		{
			@Override
			public Boolean callback(Object... arg0)
			{
				// The positive button starts the DocCheck login where it can run, else it moves
				// on to fragment 45 as the negative button does.
				if (!docCheckLogin("DE"))
					loadFragment.onLoadFragment(45,username);
				return true;
			}
		},new Callback<Boolean, Object>()
		{
			@Override
			public Boolean callback(Object... arg0)
			{
				loadFragment.onLoadFragment(45,username);
				return true;
			}
		});
		   dialog.setNegativeButton(true);
		   dialog.setNegativeButtonText(msgDialog.getButtons()[1].getText());
		   dialog.setPositiveButtonText(msgDialog.getButtons()[0].getText());
		   dialog.show(getFragmentManager().beginTransaction(), "docCheckDialog");
		
	}
	
	
	/**
	 * Returns true only when it launched the login activity; false when DocCheck is already
	 * verified, the country is not "DE" or DocCheckBehavior is disabled, so the caller moves on
	 * itself.
	 */
	private boolean docCheckLogin(String country) {
		DocCheckBehavior behavior = DocCheckBehavior.getInstance();
		if (appInfoManager.isDocCheckVarified()
				|| !country.equals("DE") || !behavior.isEnable()) {
			return false;
		}
		Intent intent = new Intent(activity, DocCheckLogin.class);
		intent.putExtra("loginId", behavior.getId());
		intent.putExtra("templateName", "s_mobile");
		intent.putExtra("countryCode", "de");
		// The result comes back to onActivityResult under this request code.
		startActivityForResult(intent, requestDocCheckLogin);
		return true;
	}
	
	/**
	 * Sends the entered code with the username; on QueryStatus 200 it continues to
	 * decideNextScreen on the UI thread, otherwise it shows the invalid-code message.
	 */
	private void verifyCode()
	{
		// Call activation link , if success decideNextScreen()
		String activationCode = editActivationCode.getText().toString();
		try
		{
			manager.activateAccountwithEncryption(username, activationCode, new OnOkhttpResponse()
			{
				@Override
				public Object OnOkHttpResponseComplete(Response response)
				{
					WebServiceEncrypter decrypt = new WebServiceEncrypter();
					final String decrypedString = decrypt.decryptReponsetoString(response);
					editActivationCode.post(new Runnable()
					{
						
						@Override
						public void run()
						{
							JSONObject jsonObject;
							try
							{
								jsonObject = new JSONObject(decrypedString);
								if(jsonObject.getInt("QueryStatus")==200){
									decideNextScreen();
								}
								else {
									Constants.showOkButtonText(behavior.getInvalidActivationCodeMessage(), getActivity());
								}
							}
							catch (JSONException e)
							{
								// A response that is not JSON is only logged, leaving the user on
								// this screen with no message.
								e.printStackTrace();
							}	
						}
					});
					return null;
				}
			});
		}
		catch (NoInternetConnectionException | ConnectException | SocketTimeoutException e)
		{
			// Shown when the request could not reach the server at all.
			Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
		}
	}
	
	@Override
    public void onPause()
    {
	    super.onPause();
	    // Hides the soft keyboard whenever the fragment leaves the foreground.
	    Constants.hideKeyboard();
    }
	
	/**
	 * Request code matched in onActivityResult to pick out the DocCheck login result.
	 */
	private static final int requestDocCheckLogin = 11001;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestDocCheckLogin) {
			switch (resultCode) {
			case Activity.RESULT_CANCELED:
				// A cancelled login clears the DocCheck flag and stays on this screen.
				appInfoManager.setDocCheckVarified(false);
				break;
			case Activity.RESULT_OK:
				
				// A RESULT_OK with LOGIN_RESULT false changes nothing and stays on this screen.
				boolean success = (data.getBooleanExtra(
						"LOGIN_RESULT", false));
				if (success) {
					userAccountInfoManager.setSponsorContentEnable(true);
					// A profile with only username, email and DocCheck status filled; the other
					// text fields are empty and Fachrichtung is 0.
					UserDetails details = new UserDetails();

					details.setDocCheckStatus(true);
					details.setEmailId(username);
					details.setArbeitAbteilung("");
					details.setArbeitKlinic("");
					details.setArbeitOrt("");
					details.setArbeitPostleitzahl("");
					details.setArbeitStrabeHausnummer("");
					details.setFachrichtung(0);
					details.setName("");
					details.setTelefon1("");
					details.setTelefon2("");
					details.setTitel("");
					details.setUsername(username);
					details.setVorName("");
					details.setZuhauseOrt("");
					details.setZuhausePostleitzahl("");
					details.setZuhauseStrabeHausnummer("");
					details.setEmailId(username);
					details.setDocCheckStatus(true);

					// Set before the save, whose request sends
					// appInfoManager.isDocCheckVarified(), so the server receives true.
					appInfoManager.setDocCheckVarified(true);
					appInfoManager.setCurrentLanguage("DE");


					final ProgressDialog dialog = new ProgressDialog(getActivity(), 0, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
					new BackgroundTaskRunner(new Callback<Object, Object>() {
						@Override
						public Object callback(Object... param1) {
							dialog.show();
							return null;
						}
					}, new Callback<Object, Object>() {
						@Override
						public Object callback(Object... param1) {
							try {
								manager.saveProfileInfowithEncryption(username,
										"", details,
										appInfoManager.isDocCheckVarified(),
										new OnOkhttpResponse() {
											@Override
											public Object OnOkHttpResponseComplete(
													Response response) {
												WebServiceEncrypter decrypt = new WebServiceEncrypter();
												String decrypedString = decrypt.decryptReponsetoString(response);
												try {
													JSONObject jsonObject = new JSONObject(decrypedString);
													// Stores the save outcome in status.
													status = jsonObject.getInt("QueryStatus") == 200;
												} catch (JSONException e) {
													e.printStackTrace();
												}
												return null;
											}
										});
							} catch (NoInternetConnectionException | ConnectException | SocketTimeoutException e) {
								Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
							}
							return null;
						}
					}, new Callback<Object, Object>() {
						@Override
						public Object callback(Object... param1) {
							dialog.dismiss();
							// Moves on to screen 45 after the dialog closes.
							loadFragment.onLoadFragment(45, username);
							return null;
						}
					}).execute();
				}
				break;
			default:
				break;
			}
		}
	}
}
