/*
 * Drives an email-and-password login screen and its forgot-password request. onCreateView runs
 * init, setDrawConfig, setInitConfig and setEvents in that order. Together they wire the views,
 * style them from the LoginBehavior singleton, and pick a layout. Mode 1 gives a read-only account
 * view with a change-password link; any other mode gives the full login form. Login and reset
 * requests run in AsyncTasks whose background callbacks decrypt the JSON reply and turn its
 * QueryStatus into a local result code. Dialogs and navigation are left to onPostExecute, which
 * forwards screens through the host activity as OnLoadFragment.
 */
package com.brimemex.user_account;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.user_account.view.HeaderBarHandler;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Calendar;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click and focus listener, and the interfaces it implements supply the
 * init, setDrawConfig, setInitConfig and setEvents steps that onCreateView calls in sequence.
 */
public class LoginFragment  extends Fragment implements View.OnClickListener, UserAccountSettingMode, InitMathodsInterface, View.OnFocusChangeListener {

    /**
     * Set in onAttach by casting the host activity. Every screen change goes through it, so a host
     * that does not implement OnLoadFragment fails there with a ClassCastException.
     */
    private OnLoadFragment loadFragment;

    private ViewGroup navigationContainer;
    private EditText editUserName, editPassword;
    private CheckBox checkBoxRememberMe;
    private Button btnLogin;
    private UserAccountManager manager;
    private UserAccountInfoManager infoManager;
    private WebServiceEncrypter webServiceEncrypter;
    /**
     * Holds the userName argument for prefilling the field. requestForgotPassword overwrites it
     * with the current field text before sending the reset request.
     */
    private String username;
    /**
     * Login result code, written by the response callback on the worker thread and read in
     * onPostExecute. For example, 1 or 9 is accepted, 2 is wrong credentials, 3 is a network
     * failure and 0 means no recognised status.
     */
    int resCode = 0;
    /**
     * Stays -1 until a login reply has QueryStatus 201, which sets it to 6. onPostExecute then
     * shows the request-sent popup and puts it back to -1.
     */
    int lastRequesetCode = -1;

    private TextView textChangePassword, textFootNote, textForgotPass;
    private EditText textUsernameLabel, textPasswortLabel;
    private ImageView imgShowPassword;
    private View linearRememberMeForgotPass, linearPassword, linearPasswordChange;
    private BitmapsHolder bitmapsHolder;
    private View backgroundView;
    private LoginBehavior behavior;
    private UserAccountCommonString commonString;
    /**
     * A second UserAccountInfoManager beside infoManager. The device id is read and the profile is
     * saved through infoManager, while the login flags, email and new device id are written
     * through info.
     */
    private UserAccountInfoManager info;
    /**
     * Defaults to 2. Only the value 1 switches to the read-only account layout; every other value
     * shows the login form.
     */
    private int mode = 2;

    // Email validation
    private String emailRegularExpression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
            + "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.layout_login_fragment, container, false);
        init(view);
        // Must be assigned before setDrawConfig, which paints this view's background.
        // setInitConfig in turn relies on the behavior that setDrawConfig loads.
        backgroundView = view;
        setDrawConfig();
        setInitConfig();
        setEvents();
        return view;
    }

    @Override
    public void init(View view) {

        bitmapsHolder = Constants.getBitmapsHolder();

        navigationContainer = (ViewGroup) view.findViewById(R.id.layoutNavigationBar);
        linearRememberMeForgotPass = view.findViewById(R.id.linearRememberMeForgotPass);
        linearPassword = view.findViewById(R.id.linearPassword);

        textForgotPass = (TextView) view.findViewById(R.id.textForgetPassword);
        textUsernameLabel = (EditText) view.findViewById(R.id.textUsernameLabel);
        textPasswortLabel = (EditText) view.findViewById(R.id.textPasswordLabel);
        imgShowPassword = (ImageView) view.findViewById(R.id.imgShowPassword);
        checkBoxRememberMe = (CheckBox) view.findViewById(R.id.checkRememberMe);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);

        editPassword = (EditText) view.findViewById(R.id.editPassword);
        editUserName = (EditText) view.findViewById(R.id.editUsername);
        linearPasswordChange = view.findViewById(R.id.linearPasswordChange);
        textChangePassword = (TextView) view.findViewById(R.id.imgChangePassword);
        textFootNote = (TextView) view.findViewById(R.id.textFootNote);

        textChangePassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        editUserName.setOnFocusChangeListener(this);
        editPassword.setOnFocusChangeListener(this);

        manager = new UserAccountManager(getActivity());

        infoManager = new UserAccountInfoManager(getActivity());
        info = new UserAccountInfoManager(getActivity());
        webServiceEncrypter = new WebServiceEncrypter();

        // Bundle.getInt returns 0 when "mode" is absent, so arguments carrying only a userName
        // give mode 0 and the login form.
        if(getArguments() != null){
            username = getArguments().getString("userName");
            mode = getArguments().getInt("mode");
        }
    }

    @Override
    public void setDrawConfig() {

        // Loads the shared styling and string singletons. setInitConfig and all the popups read
        // these two fields, so this step must run first.
        behavior = LoginBehavior.getInstance();
        commonString = UserAccountCommonString.getInstance();

        behavior.getEmailAddressTextBox().apply(editUserName);
        behavior.getPasswordTextBox().apply(editPassword);
        behavior.getRememberMeCheckBox().apply(checkBoxRememberMe);
        behavior.getForgotPassworkLink().apply(textForgotPass);
        behavior.getLoginButton().apply(btnLogin);

        behavior.getUserNameLabel().apply(textUsernameLabel);
        behavior.getPasswortLabel().apply(textPasswortLabel);
        behavior.getPasswortLabel().apply(textPasswortLabel);
        behavior.getFootNoteLabel().apply(textFootNote);

        // Mode 1 gets no header bar and no keyboard. Every other mode builds the navigation header
        // from the behavior title and opens the keyboard.
        if (mode == 1) {
            Constants.hideKeyboard();
        } else {
            new HeaderBarHandler(getActivity(), behavior).generateViews(navigationContainer, behavior.getTitle());
            Constants.showKeyboard(getActivity());
        }

        // Only the first entry of the behavior's background colour array is used.
        backgroundView.setBackgroundColor(behavior.getBackgroundColor()[0]);
        // Gives both inputs the bordered background. In mode 1, setInitConfig runs afterwards and
        // replaces it with the borderless shape.
        resetValidationEvent(editUserName, editPassword);
    }

    private void resetValidationEvent(View ... views) {
        for (View view : views )
            view.setBackgroundResource(R.drawable.shape_edittext_ap_border);
    }

    @Override
    public void setInitConfig() {

        editUserName.setText(username);

        // With a prefilled username the cursor goes straight to the password field; a null or
        // empty username focuses the username field instead.
        if(username != null && ! username.equals("")) {
            editPassword.requestFocus();
        } else {
            editUserName.requestFocus();
        }

        // The labels are hidden by default and only shown again in mode 1.
        textUsernameLabel.setVisibility(View.GONE);
        textPasswortLabel.setVisibility(View.GONE);

        // Mode 1 shows the username as a disabled, borderless field with visible labels. The
        // password row, login button, remember-me row and foot note are hidden, and the
        // change-password row is shown.
        if (mode == 1) {
            navigationContainer.setVisibility(View.GONE);
            linearPassword.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            linearPasswordChange.setVisibility(View.VISIBLE);
            linearRememberMeForgotPass.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            textFootNote.setVisibility(View.GONE);
            editUserName.setEnabled(false);
            textUsernameLabel.setText("Nutzername:");
            textPasswortLabel.setText("Passwort:");
            textUsernameLabel.setVisibility(View.VISIBLE);
            textPasswortLabel.setVisibility(View.VISIBLE);

            editUserName.setBackgroundResource(R.drawable.shape_edittext_no_border);
            textUsernameLabel.setBackgroundResource(R.drawable.shape_edittext_no_border);
            textPasswortLabel.setBackgroundResource(R.drawable.shape_edittext_no_border);
            editPassword.setBackgroundResource(R.drawable.shape_edittext_no_border);

            if (behavior.getChangePassworkTextBox().getImageOnRightSide() != null) {
                // The change-password link text is the first right-side image name with ".png"
                // removed, so "abc.png" would show as "abc".
                textChangePassword.setText(behavior.getChangePassworkTextBox().getImageOnRightSide()[0].replace(".png", ""));
                textChangePassword.setTextColor(Color.parseColor("#5492C3"));
            }
        } else {
            // A stored remember-me choice plus a logged-in flag skips the form entirely by asking
            // the host to load screen 44 with the saved email.
            if (info.getRemenberMeStatus() && info.isLoggedIn()) {
                loadFragment.onLoadFragment(44, info.getEmailAddress());
            }
            // Image index 0 is the icon for the hidden-password state; onClick swaps to index 1
            // while the password is visible.
            if (behavior.getPasswordTextBox().getImageOnRightSide() != null)
                bitmapsHolder.setBitmap(imgShowPassword, Constants.getCommonImagesPath() + "/" + behavior.getPasswordTextBox().getImageOnRightSide()[0]);
        }
    }

    @Override
    public void setEvents() {

        imgShowPassword.setOnClickListener(this);

        // Any editor action from the password keyboard, whatever its actionId, submits the form
        // through the login button's click handler. Returning true consumes the action.
        editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                btnLogin.performClick();
                return true;
            }
        });

        textForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestForgotPassword();
            }
        });
    }

    /**
     * Sends a password-reset code for the email in the username field. The field is validated on
     * the UI thread first; the encrypted request then runs in the background. On success the user
     * confirms a popup and the host loads screen 48 with the email.
     */
    private void requestForgotPassword() {

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            ProgressDialog progress;
            // This local code shadows the fragment field, so reset results never disturb the login
            // result code.
            int resCode = 0;

            @Override
            protected void onPreExecute() {

                username = editUserName.getText().toString();
                // Blank or whitespace-only input counts as empty here because it is trimmed before
                // the check.
                if (username.trim().equals("")) {
                    showEmptyUsernamePopUp();
                    // A task cancelled in onPreExecute skips its work in doInBackground, and
                    // AsyncTask then calls onCancelled instead of onPostExecute, so no progress
                    // dialog is created or needs dismissing.
                    cancel(true);
                } else if (! isEmailValid()) {
                    showInvalidEmailAddressPopUp();
                    cancel(true);
                } else {
                    progress = Constants.showProgressBar(getActivity(), null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
                }
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                if (isCancelled()) return false;

                boolean result = false;

                try {

                    // The boolean result comes from the callback's return value, which sets
                    // resCode as a side effect before onPostExecute reads it.
                    result = manager.sendForgotPassResetCodewithEncryption(username, new OnOkhttpResponse<Boolean>() {

                        @Override
                        public Boolean OnOkHttpResponseComplete(Response response) {

                            String res = new WebServiceEncrypter().decryptReponsetoString(response);

                            try {
                                JSONObject object = new JSONObject(res);
                                // QueryStatus 200 gives code 1 and true, 500 gives code 4 and
                                // false, and any other status gives code 2 and false.
                                switch (object.getInt("QueryStatus")) {
                                    case 200:
                                        resCode = 1; //Success
                                        return true;
                                    case 500:
                                        resCode = 4; //Failure
                                        return false;
                                    default:
                                        resCode = 2; // Unknown Error
                                        return false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached only when the decrypted body is not valid JSON or lacks an
                            // integer QueryStatus.
                            return null;
                        }
                    });

                } catch (NoInternetConnectionException | ConnectException | SocketTimeoutException e) {
                    // On a network failure the connection message is shown and result stays false.
                    // With resCode still 0, onPostExecute then adds no further dialog.
                    Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), LoginFragment.this.getActivity());
                }

                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // A false result with code 4 shows the unregistered-email dialog, while code 2
                // shows nothing besides dismissing the progress dialog.
                if (result) {
                    Constants.showOkButtonText(commonString.getResetCodeSentMsg(), getActivity(), new Callback<Boolean, Object>() {
                        @Override
                        public Boolean callback(Object... params) {
                            loadFragment.onLoadFragment(48, editUserName.getText().toString());
                            return null;
                        }
                    });
                } else if (resCode == 4) { //Invalid User Name
                    invalidUserNameDialog();
                }
                if (progress != null) progress.dismiss();
            }
        };

        task.execute();
    }

    /**
     * Shown for login status 407. Its callback hands the typed email to the host as screen 39; the
     * dialog text comes from the behavior's dialog message.
     */
    private void showUserNotRegisteredPopup() {
        MessageDialog messageDialog = behavior.getUsernameNotExistDialog();
        MessageAlertDialog alertDialog = new MessageAlertDialog(messageDialog.getMessage(), new Callback() {
            @Override
            public Object callback(Object... params) {
                loadFragment.onLoadFragment(39, editUserName.getText().toString());
                return null;
            }
        });

        alertDialog.setButtonsBehavior(messageDialog.getButtons());
        alertDialog.setNegativeButton(true);
        alertDialog.show(getFragmentManager().beginTransaction(), "", true);
    }

    /**
     * Shown when a reset request returns 500. It uses the same buttons and callback as
     * showUserNotRegisteredPopup, but its text comes from the common unregistered-email string.
     */
    private void invalidUserNameDialog() {

        MessageDialog messageDialog = behavior.getUsernameNotExistDialog();
        MessageAlertDialog alertDialog = new MessageAlertDialog(commonString.getUnregisteredEmailMsg(), new Callback() {
            @Override
            public Object callback(Object... params) {
                loadFragment.onLoadFragment(39, editUserName.getText().toString());
                return null;
            }
        });

        alertDialog.setButtonsBehavior(messageDialog.getButtons());
        alertDialog.setNegativeButton(true);
        alertDialog.show(getFragmentManager().beginTransaction(), "", true);
    }

    @Override
    public void onClick(View v) {

        // The login button always starts a normal login with status "0" and an empty message; the
        // retries from the device popups pass other statuses.
        switch (v.getId()) {

            case R.id.btnLogin:

                doLogin("0","");

                break;
            case R.id.imgChangePassword:

                changePassword();

                break;
            case R.id.imgShowPassword:
                // The existing comment marks 144 as the visible state. Each branch moves the
                // cursor back to the end of the text after the input type change and swaps the eye
                // icon between image indices 0 and 1.
                if (editPassword.getInputType() == 144) { // is showing
                    editPassword.setInputType(129);
                    editPassword.setSelection(editPassword.getText().length());
                    if (behavior.getPasswordTextBox().getImageOnRightSide() != null)
                        bitmapsHolder.setBitmap(imgShowPassword, Constants.getCommonImagesPath() + "/" + behavior.getPasswordTextBox().getImageOnRightSide()[0]);
                } else {
                    editPassword.setInputType(144);
                    editPassword.setSelection(editPassword.getText().length());
                    if (behavior.getPasswordTextBox().getImageOnRightSide() != null)
                        bitmapsHolder.setBitmap(imgShowPassword, Constants.getCommonImagesPath() + "/" + behavior.getPasswordTextBox().getImageOnRightSide()[1]);
                }
                break;
        }
    }

    private void changePassword() {
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        // The change-password fragment is added without a container. commitAllowingStateLoss lets
        // the commit go through even after the activity has saved its state, at the cost of the
        // transaction not being restored.
        getFragmentManager().beginTransaction().add(changePasswordFragment, "changePass").commitAllowingStateLoss();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void doFANLogin(int status, String msg) {
        String deviceId = infoManager.getDeviceId();
        if (deviceId.length() < 1)
            deviceId = Build.BRAND + Calendar.getInstance().getTimeInMillis();
        manager.doFANLogin(editUserName.getText().toString(), editPassword.getText().toString().trim(), deviceId, Build.MODEL, status, msg);
    }

    /**
     * Validates the form, then sends the login in an AsyncTask. status and msg are forwarded to
     * the server, and the device popups pass "601" or "701" to retry. status must parse as an int
     * because the task reads it with Integer.parseInt.
     */
    private void doLogin(String status, String msg) {

        // The username check uses the untrimmed length, so "  " passes this test but then fails
        // the email pattern and shows the invalid-email popup.
        if (editUserName.getText().toString().length() < 1) {
            showEmptyUsernamePopUp();
        } else if (! isEmailValid()) {
            showInvalidEmailAddressPopUp();
        } else if (editPassword.getText().toString().length() < 1) {
            showEmptyPasswordPopUp();
        } else {
            // The progress dialog is created here, outside the task, so both onPreExecute and
            // onPostExecute can reach the same final instance.
            final ProgressDialog dialog = new ProgressDialog(LoginFragment.this.getActivity(), 0, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());

            AsyncTask<String, Void, Integer> task = new AsyncTask<String, Void, Integer>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog.show();
                }

                @Override
                protected Integer doInBackground(String[] params) {

                    // Reset on each run so an unrecognised status leaves 0 and shows nothing,
                    // rather than repeating the previous result.
                    resCode = 0;

                    try {

                        // The params are, in order, username, trimmed password, device id, device
                        // model, numeric status and message, matching the execute call below.
                        manager.doSecuredLogin(params[0], params[1], params[2], params[3], Integer.parseInt(params[4]), params[5], new OnOkhttpResponse<Integer>() {
                            @Override
                            public Integer OnOkHttpResponseComplete(Response response) {

                                String res = webServiceEncrypter.decryptReponsetoString(response);

                                try {
                                    JSONObject object = new JSONObject(res);
                                    int queryStatus = object.getInt("QueryStatus");

                                    // Map the server status to the local result code
                                    switch (queryStatus) {
                                        case 200:

                                            resCode = 1; // success

                                            // While the flag is 6, success does not store the
                                            // device id or fetch the profile.
                                            if (lastRequesetCode == 6)
                                                ; // Do Nothing as It is 7th login request
                                            else {
                                                // Storing the id sent with this request means a
                                                // generated fallback id is kept for later logins.
                                                info.setDeviceId(params[2]);

                                                try {
                                                    // The profile fetch runs inside the login callback.
                                                    // Its failures are only printed, so the login still
                                                    // counts as successful without profile data.
                                                    manager.fetchProfileInfoEncryption(params[0], new OnOkhttpResponse<Integer>() {
                                                        @Override
                                                        public Integer OnOkHttpResponseComplete(Response response) {

                                                            try {
                                                                String str = webServiceEncrypter.decryptReponsetoString(response);
                                                                JSONObject object = new JSONObject(str);

                                                                // Only a 200 profile reply saves the email, the
                                                                // decoded profile, the doc-check flags and the
                                                                // ad-banner refresh flag; any other reply changes
                                                                // nothing.
                                                                if (object.getInt("QueryStatus") == 200) {

                                                                    info.setEmailAddress(editUserName.getText().toString().trim());

                                                                    UserDetails details = manager.decodeProfileInfo(object.getJSONObject("Details"));

                                                                    infoManager.saveProfileDataOnDevice(details);
                                                                    AppInfoManager.getInstance(getActivity()).setDocCheckVarified(details.isDocCheckStatus());
                                                                    infoManager.setSponsorContentEnable(details.isDocCheckStatus());
                                                                    infoManager.setAdBannerRefresh(true);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            return null;
                                                        }
                                                    });
                                                } catch (NoInternetConnectionException e) {
                                                    e.printStackTrace();
                                                } catch (ConnectException e) {
                                                    e.printStackTrace();
                                                } catch (SocketTimeoutException e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                            break;
                                        // Status 201 is accepted as a login, but the flag it sets
                                        // makes onPostExecute show the request-sent popup instead
                                        // of entering the app.
                                        case 201:

                                            resCode = 1;
                                            lastRequesetCode = 6;
                                            break;
                                        case 404:

                                            resCode = 2; // wrong credentials
                                            break;
                                        case 405:

                                            resCode = 8; // account not activated
                                            break;
                                        case 406:

                                            // Code 9 is handled exactly like success in
                                            // onPostExecute, but without the device id and profile
                                            // steps that only case 200 performs.
                                            resCode = 9;
                                            break;
                                        case 407:

                                            resCode = 11; // no user found
                                            break;
                                        case 600:

                                            resCode = 5;
                                            break;
                                        case 700:

                                            resCode = 6;
                                            break;
                                        case 702:

                                            resCode = 7;
                                            break;
                                        default:
                                            break;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                return null;
                            }
                        });

                    } catch (NoInternetConnectionException | ConnectException | SocketTimeoutException e) {
                        // Network failures become code 3, which shows the connection message.
                        resCode = 3;
                    }
                    // The task's return value is always null. onPostExecute decides everything
                    // from the resCode field instead of its argument.
                    return null;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    Constants.hideKeyboard();
                    if (dialog != null) dialog.dismiss();
                    // These codes all count as accepted logins; resCode is reset at the start of
                    // each request, so a response that matches no case shows nothing.
                    if (resCode == 1 || resCode == 9) {

                        info.setEmailAddress(editUserName.getText().toString().trim());

                        // After a 201 reply the user is neither logged in nor forwarded. The popup
                        // clears the form, and the flag returns to -1 so the next login behaves
                        // normally.
                        if(lastRequesetCode == 6) {
                            showSeventhDeviceReqSendPopup();
                            lastRequesetCode = -1;
                        } else {
                            // The remember-me choice is saved only here. Together with the
                            // logged-in flag, it lets setInitConfig skip the form on a later
                            // visit.
                            info.setLoggedIn(true);
                            info.setRemenberMeStatus(checkBoxRememberMe.isChecked());
                            loadFragment.onLoadFragment(0, editUserName.getText().toString());
                        }

                    } else if (resCode == 2) {

                        showWrongCrendentialPopUp();

                    } else if (resCode == 8) {

                        // Code 8 delegates to RegistrationFragment's activation popup with the
                        // typed email.
                        RegistrationFragment.showPopUpForActivateAccount(getActivity(), loadFragment, editUserName.getText().toString());

                    } else if (resCode == 3) {

                        Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), LoginFragment.this.getActivity());

                    } else if (resCode == 11) { // No User Found
                        showUserNotRegisteredPopup();
                    } else if (resCode == 5) {
                        showSixthDevicePopup();
                    } else if (resCode == 6) {
                        showSeventhDevicePopup();
                    } else if (resCode == 7) {
                        showSeventhDeviceReqAlreadySendPopup();
                    }
                }
            };

            // Without a stored id, one is built from the device brand and the current time in
            // milliseconds. For example, brand "X" at 42 ms gives "X42".
            String deviceId = infoManager.getDeviceId();
            if (deviceId.length() < 1)
                deviceId = Build.BRAND + Calendar.getInstance().getTimeInMillis();

            // Both the id and the model are taken on the UI thread before the task starts.
            task.execute(editUserName.getText().toString(), editPassword.getText().toString().trim(), deviceId, Build.MODEL, status, msg);
        }
    }

    /**
     * The first callback clears the password and refocuses the username field. The second callback
     * starts the forgot-password flow for the same email, so the typed address is reused.
     */
    private void showWrongCrendentialPopUp() {

        MessageDialog messageDialog = behavior.getInvalidCredentialDialog();
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(messageDialog.getMessage(), new Callback<Boolean, Object>() {
            @Override
            public Boolean callback(Object... params) {
                editPassword.setText("");
                editUserName.requestFocus();
                return true;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... params) {
                requestForgotPassword();
                return null;
            }
        });

        messageAlertDialog.setTitleBehavior(messageDialog.getTitle());
        messageAlertDialog.setButtonsBehavior(messageDialog.getButtons());
        messageAlertDialog.show(getFragmentManager().beginTransaction(), "", true);
    }


    private void showSixthDevicePopup() {

        MessageDialog messageDialog = behavior.getSixthDeviceDialog();
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(messageDialog.getMessage(), new Callback() {
            @Override
            public Object callback(Object... params) {
                // Confirming retries the same credentials with status "601".
                doLogin("601", "");
                return null;
            }
        });

        messageAlertDialog.setButtonsBehavior(messageDialog.getButtons());
        messageAlertDialog.setNegativeButton(true);
        messageAlertDialog.show(getFragmentManager().beginTransaction(), "", true);
    }

    private void showSeventhDevicePopup() {

        MessageDialog seventhDeviceDialog = behavior.getSeventhDeviceDialog();

        // The custom layout adds a comment field and an error line under the behavior's message.
        @SuppressWarnings("ConstantConditions") View view = getActivity().getLayoutInflater().inflate(R.layout.layout_seventh_device_popup, null);
        final EditText editEmailComment = (EditText) view.findViewById(R.id.editEmailComment);
        final TextView messageView = (TextView) view.findViewById(R.id.textPopupMessage);
        final TextView textError = (TextView) view.findViewById(R.id.textPopupError);

        textError.setVisibility(View.GONE);
        messageView.setTextSize(18);
        messageView.setText(seventhDeviceDialog.getMessage().getText());

        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(seventhDeviceDialog.getMessage(), new Callback<Boolean, Object>() {
            @Override
            public Boolean callback(Object... params) {
                String comment = editEmailComment.getText().toString().trim();
                // An empty comment shows the validation text and returns false rather than
                // retrying. Any other comment retries the login with status "701" and sends the
                // untrimmed comment as the message.
                if (comment.length() > 0) {
                    doLogin("701", editEmailComment.getText().toString());
                    return true;
                }
                textError.setText(commonString.getEmailTextValidationText());
                textError.setVisibility(View.VISIBLE);
                return false;
            }
        });

        messageAlertDialog.setNegativeButton(true);
        messageAlertDialog.setCustomView(view);
        messageAlertDialog.setButtonsBehavior(seventhDeviceDialog.getButtons());
        messageAlertDialog.show(getFragmentManager().beginTransaction(), "", true);
    }

    private void showSeventhDeviceReqAlreadySendPopup() {

        MessageDialog messageDialog = behavior.getSeventhDeviceReqAlreadySentDialog();
        // Confirming resets the whole form, including the remember-me box.
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(messageDialog.getMessage(), new Callback<Boolean, Object>() {
            @Override
            public Boolean callback(Object... params) {
                editUserName.setText("");
                editPassword.setText("");
                checkBoxRememberMe.setChecked(false);
                return true;
            }
        });

        messageAlertDialog.setButtonsBehavior(messageDialog.getButtons());
        messageAlertDialog.show(getFragmentManager().beginTransaction(), "", true);
    }

    private void showSeventhDeviceReqSendPopup() {

        MessageDialog messageDialog = behavior.getSeventhDeviceReqSentDialog();
        // Used after a 201 reply. Like the already-sent popup, confirming clears both fields and
        // unchecks remember-me.
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(messageDialog.getMessage(), new Callback<Boolean, Object>() {
            @Override
            public Boolean callback(Object... params) {
                editUserName.setText("");
                editPassword.setText("");
                checkBoxRememberMe.setChecked(false);
                return true;
            }
        });

        messageAlertDialog.setButtonsBehavior(messageDialog.getButtons());
        messageAlertDialog.show(getFragmentManager().beginTransaction(), "", true);
    }

    private void showEmptyUsernamePopUp() {

        // "%@" in the shared empty-field message is replaced by the field name. For example, "%@
        // is empty" with the name "Name" gives "Name is empty".
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(commonString.getEmptyMsg().replace("%@", commonString.getUserNameStr()), new Callback() {
            @Override
            public Object callback(Object... params) {
                editUserName.requestFocus();
                return true;
            }
        });

        messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        messageAlertDialog.show(getFragmentManager().beginTransaction(), "", true);
    }

    private void showEmptyPasswordPopUp() {

        // Uses the same template as the username popup, filled with the password label, and
        // returns focus to the password field.
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(commonString.getEmptyMsg().replace("%@", commonString.getPasswordStr()), new Callback() {
            @Override
            public Object callback(Object... params) {
                editPassword.requestFocus();
                return null;
            }
        });

        messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        messageAlertDialog.show(getFragmentManager().beginTransaction(), "", true);
    }

    private void showInvalidEmailAddressPopUp() {

        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(commonString.getInvalidEmailMessage(), new Callback() {
            @Override
            public Object callback(Object... params) {
                // The rejected address is erased before the field is refocused, so the user types
                // it again from scratch.
                editUserName.setText("");
                editUserName.requestFocus();
                return true;
            }
        });

        messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        messageAlertDialog.show(getFragmentManager().beginTransaction(), "", true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to hosts implementing OnLoadFragment.
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the fragment leaves the foreground.
        Constants.hideKeyboard();
    }
    
    private boolean isEmailValid() {

        if (editUserName.getText().toString().matches(emailRegularExpression)) return true;
        return false;
    }

    @SuppressWarnings("unused")
    private boolean isEmailEmpty() {

        if (editUserName.getText().toString().isEmpty()) return true;

        return false;
    }

    @SuppressWarnings("unused")
    private void showValidationEvent(View ... views) {

        if (views == null) return;
        for (View view : views )
            view.setBackgroundResource(R.drawable.shape_red_border);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (v.getId()) {
            case R.id.editUsername:
                break;
        }
    }

}
