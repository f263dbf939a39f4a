/*
 * Checks the registration form when the button is tapped and, only if every check passes,
 * registers the address and password through UserAccountManager in an AsyncTask, then picks the
 * next step from the server's status. onCreateView calls init, setInitConfig, setDrawConfig and
 * setEvents in that order, because each step uses the views or helpers that the one before it set
 * up. The background request and the main thread share the field resCode: the request writes it
 * and onPostExecute reads it to choose a screen or a dialog. All navigation goes through the
 * OnLoadFragment host that onAttach stores.
 */
package com.brimemex.user_account;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.user_account.view.HeaderBarHandler;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen: e-mail address, password twice and the licence agreement. A new account
 * goes on to the account activation (40) for the registered address.
 */
public class RegistrationFragment extends Fragment implements View.OnClickListener, InitMathodsInterface {

    /**
     * Set by casting the host activity in onAttach, so a host that does not implement
     * OnLoadFragment fails there with a ClassCastException.
     */
    private OnLoadFragment loadFragment;
    private ViewGroup navigationContainer;
    private View backgroundView;
    private EditText editEmail, editPassword, editRePassword;
    private CheckBox checkLicenseAgreement;
    private Button btnRegister;
    private TextView textError, textEmailWarning, textGdpr, textFootNote;
    private RegistrationBehavior behavior;
    private UserAccountCommonString commonString;
    private UserAccountManager manager;
    /**
     * onPreExecute sets this to CODE_FAILED at the start of each request, and the response
     * callback may overwrite it. A status other than 200, 405 or 409, or a response that does not
     * parse, therefore leaves CODE_FAILED and ends in the time-out message.
     */
    private int resCode;

    // Same rules as the login and password screens
    private String emailRegularExpression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
            + "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Needs 8 to 40 characters with at least one digit, one lower-case letter, one upper-case
     * letter and one symbol from the bracket list. For example, "Geheim1!" passes (G, e, 1 and !
     * are all present), while "geheim1!" fails because it has no upper-case letter.
     */
    private String passwordPattern = "^((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%+=_|<>{}!^*)(~&?:-]).{8,40})$";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_registration, container, false);
        init(view);
        // Assigned after init but before setDrawConfig, which colours it. Setting it any later
        // would leave it null there.
        backgroundView = view;
        // behavior and commonString are fetched here, so this must run before setDrawConfig and
        // before any click reaches onClick.
        setInitConfig();
        setDrawConfig();
        setEvents();
        return view;
    }

    @Override
    public void init(View view) {
        navigationContainer = (ViewGroup) view.findViewById(R.id.layoutNavigationBar);
        editEmail = (EditText) view.findViewById(R.id.editEmail);
        editPassword = (EditText) view.findViewById(R.id.editPassword);
        editRePassword = (EditText) view.findViewById(R.id.editRePassword);
        checkLicenseAgreement = (CheckBox) view.findViewById(R.id.checkLicenseAgreement);
        btnRegister = (Button) view.findViewById(R.id.btnRegister);
        textError = (TextView) view.findViewById(R.id.textError);
        textEmailWarning = (TextView) view.findViewById(R.id.textEmailWarning);
        textGdpr = (TextView) view.findViewById(R.id.textGdpr);
        textFootNote = (TextView) view.findViewById(R.id.textFootNote);
    }

    @Override
    public void setInitConfig() {
        behavior = RegistrationBehavior.getInstance();
        commonString = UserAccountCommonString.getInstance();
        manager = new UserAccountManager(getActivity());
        // The login screen passes the e-mail address that was entered there.
        if (getArguments() != null)
            editEmail.setText(getArguments().getString(ARGUMENT_USER_NAME));
    }

    @Override
    public void setDrawConfig() {
        behavior.getEmailAddressEditText().apply(editEmail);
        behavior.getPasswordEditText().apply(editPassword);
        behavior.getRePasswordEditText().apply(editRePassword);
        behavior.getAgreementCheckbox().apply(checkLicenseAgreement);
        behavior.getRegisterButton().apply(btnRegister);
        behavior.getErrorMessageTextView().apply(textError);
        behavior.getEmailWarningMsgTextView().apply(textEmailWarning);
        behavior.getGdprTextView().apply(textGdpr);
        behavior.getFootNoteTextView().apply(textFootNote);
        // The error line stays hidden until showMessage makes it visible.
        textError.setVisibility(View.GONE);
        new HeaderBarHandler(getActivity(), behavior).generateViews(navigationContainer, behavior.getTitle());
        // Only the first entry of the configured background colours is used.
        backgroundView.setBackgroundColor(behavior.getBackgroundColor()[0]);
    }

    @Override
    public void setEvents() {
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The address is trimmed but the password is not, so leading or trailing spaces count as
        // part of the password and must also be typed in the repeat field.
        String email = editEmail.getText().toString().trim();
        String password = editPassword.getText().toString();
        // The checks run in order and stop at the first failure, so only one message is shown. For
        // example, a valid address with "geheim1!" shows the password-rule message even if the
        // repeat field differs and the box is unchecked. The "%@" in the empty-field text is
        // replaced by the user-name label.
        if (email.length() < 1)
            showMessage(commonString.getEmptyMsg().replace("%@", commonString.getUserNameStr()));
        else if (!email.matches(emailRegularExpression))
            showMessage(commonString.getInvalidEmailMessage());
        else if (!password.matches(passwordPattern))
            showMessage(commonString.getPasswordLengthMessage());
        else if (!password.equals(editRePassword.getText().toString()))
            showMessage(commonString.getPasswordMisMatchMessage());
        else if (!checkLicenseAgreement.isChecked())
            showMessage(commonString.getLicenseAgreementMessage());
        else {
            // Hides a message left over from an earlier failed attempt before the request starts.
            textError.setVisibility(View.GONE);
            register(email, password);
        }
    }

    private void showMessage(String message) {
        textError.setText(message);
        textError.setVisibility(View.VISIBLE);
    }

    private void register(final String email, final String password) {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog progress;

            @Override
            protected void onPreExecute() {
                // Resetting the code here stops the result of a previous attempt from carrying
                // over into this one.
                resCode = UserAccountManager.CODE_FAILED;
                // The returned dialog is dismissed in onPostExecute, which checks it for null
                // first.
                progress = Constants.showProgressBar(getActivity(), null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The outcome reaches onPostExecute only through resCode as set in this
                    // callback. A status written after doInBackground has returned would not be
                    // seen.
                    manager.registerAccountwithEncryption(email, password, new OnOkhttpResponse() {
                        @Override
                        public Object OnOkHttpResponseComplete(Response response) {
                            try {
                                // The response body is decrypted to a JSON string before parsing.
                                // A JSONException, from bad JSON or a missing status field, is
                                // only printed, and resCode stays CODE_FAILED.
                                JSONObject object = new JSONObject(new WebServiceEncrypter().decryptReponsetoString(response));
                                // 200 registered, 405 registered but not activated, 409 already registered
                                switch (object.getInt(UserAccountManager.RESULT_QUERY_STATUS)) {
                                    case 200:
                                        resCode = UserAccountManager.CODE_SUCCESS;
                                        break;
                                    case 405:
                                        resCode = UserAccountManager.CODE_INACTIVE_USER;
                                        break;
                                    case 409:
                                        resCode = UserAccountManager.CODE_USER_ALREADY_EXISTS;
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    });
                } catch (NoInternetConnectionException | ConnectException | SocketTimeoutException e) {
                    // Only these three exceptions map to the no-connection message. The progress
                    // dialog is still dismissed in onPostExecute.
                    resCode = UserAccountManager.CODE_NO_INTERNET_CONNECTION;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (progress != null) progress.dismiss();
                // Success goes straight on to activation for the entered address. An inactive
                // account reaches the same place only after the user confirms a dialog.
                if (resCode == UserAccountManager.CODE_SUCCESS) {
                    loadFragment.onLoadFragment(40, email);
                } else if (resCode == UserAccountManager.CODE_INACTIVE_USER) {
                    showPopUpForActivateAccount(getActivity(), loadFragment, email);
                } else if (resCode == UserAccountManager.CODE_USER_ALREADY_EXISTS) {
                    showEmailAlreadyExistPopUp(email);
                } else if (resCode == UserAccountManager.CODE_NO_INTERNET_CONNECTION) {
                    Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
                } else {
                    // Everything else, including the default CODE_FAILED, shows the time-out
                    // message.
                    Constants.showOkButtonText(CommonStringBehavior.getInstance().getConnectionTimeOutMsg(), getActivity());
                }
            }
        }.execute();
    }

    private void showEmailAlreadyExistPopUp(final String email) {
        // The message and button labels come from the RegistrationBehavior configuration, not from
        // fixed strings.
        MessageDialog messageDialog = behavior.getEmailAlreadyExistDialog();
        // Confirming opens the login screen with the address.
        MessageAlertDialog alertDialog = new MessageAlertDialog(messageDialog.getMessage(), new Callback() {
            @Override
            public Object callback(Object... params) {
                loadFragment.onLoadFragment(45, email);
                return null;
            }
        });
        alertDialog.setButtonsBehavior(messageDialog.getButtons());
        alertDialog.setNegativeButton(true);
        alertDialog.show(getFragmentManager().beginTransaction(), "", true);
    }

    /**
     * Tells that the account of userName is not activated yet; confirming opens the account
     * activation (40) for it.
     */
    public static void showPopUpForActivateAccount(Activity activity, final OnLoadFragment loadFragment, final String userName) {
        // This method is static, so it takes the activity (for its fragment manager) and the
        // navigation host as arguments instead of using fields of a fragment instance.
        MessageDialog messageDialog = RegistrationBehavior.getInstance().getInactiveAccountDialog();
        MessageAlertDialog alertDialog = new MessageAlertDialog(messageDialog.getMessage(), new Callback() {
            @Override
            public Object callback(Object... params) {
                loadFragment.onLoadFragment(40, userName);
                return null;
            }
        });
        alertDialog.setButtonsBehavior(messageDialog.getButtons());
        alertDialog.setNegativeButton(true);
        alertDialog.show(activity.getFragmentManager().beginTransaction(), "", true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is kept for as long as the fragment is attached. Both the success path and the
        // dialog callbacks navigate through it.
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called on every pause, so the keyboard is hidden when another screen replaces this one.
        Constants.hideKeyboard();
    }
}
