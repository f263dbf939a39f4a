/*
 * Shows a dialog where the user types a new password twice plus a reset code, checks them locally,
 * then sends them to the account service on a background task. onCreateDialog inflates the layout
 * and runs init, setDrawConfig, setInitConfig and setEvents in that order. Views are found first,
 * and setDrawConfig then loads the ResetPasswordViewBehavior that styles them and that the later
 * steps read. The dialog's own buttons forward to the layout's buttons, so every action goes
 * through onClick. The server's status code picks the outcome, and on success the host activity is
 * told to load the next screen before the dialog closes.
 */
package com.brimemex.user_account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.user_account.view.HeaderBarHandler;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordFragment extends DialogFragment implements InitMathodsInterface, View.OnClickListener {
    private EditText editNewPassword, editReNewPassword, editResetKey;
    private ImageView imgShowPassword, imgShowRePassword;
    private Button btnSubmit, btnCancel;
    private OnLoadFragment loadFragment;
    private BitmapsHolder bitmapsHolder;
    /**
     * Read from the "userName" argument in setInitConfig; it stays null when the fragment has no
     * arguments and is then passed as null to the reset request and to onLoadFragment.
     */
    private String userName;

    private ViewGroup navigationBar;
    private HeaderBarHandler headerBar;
    private TextView textNewPassword, textReNewPassword, textResetKey, textErrorMessage;
    /**
     * Assigned in setDrawConfig; setInitConfig, onClick and the dialog's button labels all read
     * it, so it must be set before any of them run.
     */
    private ResetPasswordViewBehavior behavior;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_reset_password, null);

        // Reordering these calls would dereference a null behavior in setInitConfig or in the
        // builder below, and setDrawConfig needs the views that init finds.
        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();


        // Button labels come from the loaded behavior, so the dialog's buttons show the same text
        // as the layout's submit and cancel buttons.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogNoTitle)
                .setView(view)
                .setPositiveButton(behavior.getResetPasswordButton().getText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(behavior.getCancelButton().getText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Routes the negative button through onClick, the same path as the
                        // layout's cancel button.
                        btnCancel.performClick();
                        dialog.dismiss();
                    }
                });
        builder.setTitle(null);
        final AlertDialog d = builder.create();
        // Button views exist only once the dialog is shown, so their colours and listeners are set
        // here rather than on the builder.
        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setTextColor(Color.parseColor("#4c535e"));
                // A listener set directly on the button replaces the dialog's own handler, which
                // would dismiss on any press; the dialog therefore stays open and validation
                // errors stay visible.
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        btnSubmit.performClick();
                    }
                });

                Button n = d.getButton(AlertDialog.BUTTON_NEGATIVE);
                n.setTextColor(Color.parseColor("#4c535e"));


                n.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btnCancel.performClick();
                    }
                });

                Button neutralButton = d.getButton(AlertDialog.BUTTON_NEUTRAL);
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });

        return d;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The dialog ignores outside touches and back presses, so it closes only through cancel or
        // a successful reset.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

    }

    @Override
    public void init(View view) {
        // Every view the other steps touch is looked up here, so the layout must contain all these
        // ids.
        navigationBar = (ViewGroup) view.findViewById(R.id.layoutNavigationBar);
        editNewPassword = (EditText) view.findViewById(R.id.edit_new_password);
        editReNewPassword = (EditText) view.findViewById(R.id.edit_reenter_new_password);
        editResetKey = (EditText) view.findViewById(R.id.edit_reset_key);

        imgShowPassword = (ImageView) view.findViewById(R.id.img_show_password);
        imgShowRePassword = (ImageView) view.findViewById(R.id.img_re_show_password);
        btnSubmit = (Button) view.findViewById(R.id.btn_reset_code);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        textNewPassword = (TextView) view.findViewById(R.id.textNewPassword);
        textReNewPassword = (TextView) view.findViewById(R.id.textNewRePassword);
        textResetKey = (TextView) view.findViewById(R.id.textResetKey);
        textErrorMessage = (TextView) view.findViewById(R.id.textError);

    }

    @Override
    public void setInitConfig() {
        // The holder is obtained per activity and loads each icon into its ImageView from a path
        // under the common images folder.
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            userName = bundle.getString("userName");
        }
        textErrorMessage.setVisibility(View.GONE);

        // Each password box may list right-side icons: index 0 is the icon for hidden text, which
        // is the starting state, and index 1 is the icon for visible text.
        if (behavior.getNewPasswordTextBox().getImageOnRightSide() != null
                && behavior.getNewPasswordTextBox().getImageOnRightSide().length > 0)
            bitmapsHolder.setBitmap(imgShowPassword, Constants.getCommonImagesPath() + "/" + behavior.getNewPasswordTextBox().getImageOnRightSide()[0]);

        if (behavior.getReNewPasswordTextBox().getImageOnRightSide() != null
                && behavior.getReNewPasswordTextBox().getImageOnRightSide().length > 0) {
            bitmapsHolder.setBitmap(imgShowRePassword, Constants.getCommonImagesPath() + "/" + behavior.getReNewPasswordTextBox().getImageOnRightSide()[0]);

        }
    }

    @Override
    public void setDrawConfig() {

        behavior = ResetPasswordViewBehavior.getInstance();

        // The header bar builds its views inside navigationBar from the same behavior object.
        headerBar = new HeaderBarHandler(getActivity(), behavior);
        headerBar.generateViews(navigationBar, null);
        // The title colour set next assumes the header bar's third child is a TextView; any other
        // view type there throws ClassCastException.
        navigationBar.setBackgroundColor(Color.parseColor("#3e59a7"));
        ((TextView) navigationBar.getChildAt(2)).setTextColor(Color.parseColor("#ffffff"));


        behavior.getNewPasswordTextBox().apply(editNewPassword);
        behavior.getReNewPasswordTextBox().apply(editReNewPassword);
        behavior.getResetKeyTextBox().apply(editResetKey);

        behavior.getResetPasswordButton().apply(btnSubmit);
        behavior.getCancelButton().apply(btnCancel);

        behavior.getPasswordTextViewBehavior().apply(textNewPassword);
        behavior.getRePasswordTextViewBehavior().apply(textReNewPassword);
        behavior.getResetKeyTextViewbehavior().apply(textResetKey);

        behavior.getErrorMessageLabel().apply(textErrorMessage);

    }

    @Override
    public void setEvents() {
        // The fragment itself handles all four clicks and tells them apart by view id in onClick.
        imgShowPassword.setOnClickListener(this);
        imgShowRePassword.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Any earlier error is hidden on every click, so a stale message never stays beside a new
        // result.
        clearMesage();
        switch (v.getId()) {
            // toggles between visible (144) and hidden (129) password input
            case R.id.img_show_password:
                // setSelection after each change puts the cursor back at the end of the typed
                // text.
                if (editNewPassword.getInputType() == 144) {
                    editNewPassword.setInputType(129);
                    editNewPassword.setSelection(editNewPassword.getText().length());
                    if (behavior.getNewPasswordTextBox().getImageOnRightSide() != null && behavior.getNewPasswordTextBox().getImageOnRightSide().length > 0) {
                        bitmapsHolder.setBitmap(imgShowPassword, Constants.getCommonImagesPath() + "/" + behavior.getNewPasswordTextBox().getImageOnRightSide()[0]);
                    }
                } else {
                    editNewPassword.setInputType(144);
                    editNewPassword.setSelection(editNewPassword.getText().length());
                    if (behavior.getNewPasswordTextBox().getImageOnRightSide() != null && behavior.getNewPasswordTextBox().getImageOnRightSide().length > 0) {
                        bitmapsHolder.setBitmap(imgShowPassword, Constants.getCommonImagesPath() + "/" + behavior.getNewPasswordTextBox().getImageOnRightSide()[1]);
                    }
                }
                break;

            case R.id.img_re_show_password:
                // Same toggle for the repeated password, using its own pair of icons.
                if (editReNewPassword.getInputType() == 144) {
                    editReNewPassword.setInputType(129);
                    editReNewPassword.setSelection(editReNewPassword.getText().length());
                    if (behavior.getReNewPasswordTextBox().getImageOnRightSide() != null && behavior.getReNewPasswordTextBox().getImageOnRightSide().length > 0) {
                        bitmapsHolder.setBitmap(imgShowRePassword, Constants.getCommonImagesPath() + "/" + behavior.getReNewPasswordTextBox().getImageOnRightSide()[0]);
                    }
                } else {
                    editReNewPassword.setInputType(144);
                    editReNewPassword.setSelection(editReNewPassword.getText().length());
                    if (behavior.getReNewPasswordTextBox().getImageOnRightSide() != null && behavior.getReNewPasswordTextBox().getImageOnRightSide().length > 0) {
                        bitmapsHolder.setBitmap(imgShowRePassword, Constants.getCommonImagesPath() + "/" + behavior.getReNewPasswordTextBox().getImageOnRightSide()[1]);
                    }
                }
                break;

            case R.id.btn_reset_code:
                // Checks run in order and stop at the first failure: the two entries must match,
                // then the password must pass isPasswordValid, then the reset code must not be
                // empty. For example, "Abcdef1!" typed twice with an empty code reaches the third
                // check and shows the fixed reset-code message without any network call.
                if (editNewPassword.getText().toString().equals(editReNewPassword.getText().toString())) {
                    if (isPasswordValid(editNewPassword.getText().toString())) {
                        if (!editResetKey.getText().toString().equals(""))
                            resetPassword();
                        else
                            showMessage("Der eingegebene Reset-Code ist nicht korrekt. Bitte kontrollieren Sie die Schreibweise und geben Sie ihn erneut ein.\u201c");
                    } else
                        showMessage(UserAccountCommonString.getInstance().getPasswordLengthMessage());
                } else {
                    showMessage(UserAccountCommonString.getInstance().getPasswordMisMatchMessage());
                }
                break;
            case R.id.btn_cancel:
                // Closes the dialog without sending any request.
                dismiss();
                break;
        }
    }


    private boolean isPasswordValid(String password) {
        // Needs at least one digit, one lowercase letter, one uppercase letter and one character
        // from the listed symbol set, with a total length of 8 to 40. For example, "Abcdef1!"
        // matches, "abcdef1!" fails for lack of an uppercase letter, and "Ab1!" fails on length.
        String reEnterPattern = "^((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%+=_|<>{}!^*)(~&?:-]).{8,40})$";
        Pattern pattern = Pattern.compile(reEnterPattern);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    private void showMessage(String message) {
        textErrorMessage.setText(message);
        textErrorMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Clears both text and visibility, so the label takes no layout space until showMessage runs
     * again.
     */
    private void clearMesage() {
        textErrorMessage.setText("");
        textErrorMessage.setVisibility(View.GONE);
    }

    /**
     * The values passed to execute are read by position in doInBackground, so their order of
     * password, user name, then code must stay aligned with params[0], params[1] and params[2].
     */
    private void resetPassword() {
        new AsyncTask<String, Void, Boolean>() {
            // resCode carries QueryStatus from the response callback to onPostExecute; it stays 0
            // when the response cannot be parsed, which leads to the generic failure message.
            int resCode;
            boolean noConnection;
            ProgressDialog progress;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog opens on the UI thread before the background work starts.
                progress = Constants.showProgressBar(getActivity(), null, CommonStringBehavior.getInstance().getPleaseWaitMsg());

            }

            @Override
            protected Boolean doInBackground(String... params) {
                String password = params[0];
                String username = params[1];
                String code = params[2];
                UserAccountManager manager = new UserAccountManager(getActivity());
                try {
                    return manager.resetPasswordwithEncryption(username, password, code, new OnOkhttpResponse<Boolean>() {
                        @Override
                        public Boolean OnOkHttpResponseComplete(Response response) {
                            WebServiceEncrypter webServiceEncrypter = new WebServiceEncrypter();
                            // The response body is decrypted to a JSON string before QueryStatus
                            // is read from it.
                            String resJson = webServiceEncrypter.decryptReponsetoString(response);
                            try {
                                JSONObject jsonObject = new JSONObject(resJson);
                                int queryStatus = jsonObject.getInt("QueryStatus");
                                resCode = queryStatus;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The outcome is decided by resCode in onPostExecute, not by the value
                            // returned here.
                            return false;
                        }
                    });

                } catch (NoInternetConnectionException | ConnectException | SocketTimeoutException e) {
                    // This runs on the background thread, so the connection message is shown
                    // later in onPostExecute.
                    noConnection = true;
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean isReset) {
                UserAccountCommonString userAccountCommonString = UserAccountCommonString.getInstance();
                super.onPostExecute(isReset);
                // The progress dialog closes before any message is shown, so the message is not
                // hidden behind it.
                if (progress != null)
                    progress.dismiss();
                // A connection failure takes precedence over any status code and ends handling
                // here.
                if (noConnection) {
                    showMessage(CommonStringBehavior.getInstance().getInternetConnectionMessage());
                    return;
                }

                // 200 shows a confirmation, passes 45 and the user name to the host activity and
                // closes the dialog; 300 reports an invalid code; any other value, including 0,
                // shows the generic failure message.
                switch (resCode) {
                    case 200:
                        Constants.showOkButtonText(userAccountCommonString.getPasswordChangedSuccessfullyMsg(), getActivity());
                        loadFragment.onLoadFragment(45, userName);
                        dismiss();
                        break;
                    case 300:
                        showMessage("Der von Ihnen eingegebene Code ist ung\u00fcltig.");
                        break;
                    default:
                        showMessage(userAccountCommonString.getPasswordResetFailedMsg());
                }

            }
        }.execute(editNewPassword.getText().toString(), userName, editResetKey.getText().toString());
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnLoadFragment, or this cast throws ClassCastException
        // when the fragment attaches.
        loadFragment = (OnLoadFragment) activity;
    }
}
