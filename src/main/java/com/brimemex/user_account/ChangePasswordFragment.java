/*
 * Shows a dialog for changing the account password. onCreateDialog inflates the layout and runs
 * the InitMathodsInterface steps: init binds views, setDrawConfig styles them from the
 * LoginBehavior singleton, setInitConfig hides the error label and setEvents wires the show/hide
 * icons. The positive button checks the two new entries locally, then changePassword applies a
 * stricter pattern and starts an AsyncTask that sends the stored email with the old and new
 * password through UserAccountManager. The response callback writes the statusCode and status
 * fields, which onPostExecute reads on the UI thread to show a result or an error in the shared
 * error label.
 */
package com.brimemex.user_account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.user_account.view.HeaderBarHandler;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.brimemex.viewBehavior.EditTextBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends DialogFragment implements InitMathodsInterface, View.OnClickListener {

    private EditText editNewRePass, editNewPass, editOldPassword;
    private ViewGroup navigationBar;
    private HeaderBarHandler headerBar;
    private View backgroundView;
    /**
     * Assigned in setDrawConfig, not in init; onClick and the show/hide toggle read it, so
     * setDrawConfig must run before any icon can be tapped.
     */
    private LoginBehavior behavior;
    private TextView textNewPass, textNewRePass, textErrorMessage, textOldPassword;
    private ImageView imgShowNewPass, imgShowReNewPass, imgShowOldPass;
    private BitmapsHolder bitmapsHolder;
    /**
     * Written by the response callback from the QueryStatus field; onPostExecute maps 200, 300 and
     * any other value to a different message.
     */
    private int statusCode;
    private UserAccountManager manager;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the builder's setView attaches it to the dialog.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_change_password, null);
        // init must come first, since the next three calls use the fields it assigns.
        init(contentView);
        setDrawConfig();
        setInitConfig();
        setEvents();

        // The first button text of this MessageDialog labels the positive button and the second
        // labels the negative one, so it needs at least two buttons.
        MessageDialog ms = behavior.getChangePasswordDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogNoTitle)
                .setView(contentView)
                .setPositiveButton(ms.getButtons()[0].getText(), new DialogInterface.OnClickListener() {
                    // Empty handlers only make the builder create the buttons; the real click
                    // logic is attached in onShow.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(ms.getButtons()[1].getText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {

                    }
                });

        builder.setTitle(null);

        final AlertDialog d = builder.create();

        // The buttons exist only once the dialog is shown, so their listeners are replaced here; a
        // listener set on the Button itself keeps the dialog open after a click, unlike the
        // builder handler, which dismisses it.
        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);

                b.setTextColor(Color.parseColor("#4c535e"));
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        clearMesage();
                        // Local check: both new entries must match and have more than 7
                        // characters, e.g. 8 characters passes while 7 shows the length message;
                        // the label is cleared first so only the latest problem is visible.
                        if (editNewPass.getText().toString().equals(editNewRePass.getText().toString())) {
                            if (editNewRePass.getText().length() > 7) {
                                // changePassword repeats the match check and adds the full pattern
                                // check before any network call.
                                changePassword(editOldPassword.getText().toString(), editNewPass.getText().toString(), editNewRePass.getText().toString());
                            } else {
                                showMessage(UserAccountCommonString.getInstance().getPasswordLengthMessage());
                            }
                        } else {
                            showMessage(UserAccountCommonString.getInstance().getPasswordMisMatchMessage());
                        }
                    }
                });

                Button c = d.getButton(AlertDialog.BUTTON_NEGATIVE);

                c.setTextColor(Color.parseColor("#4c535e"));
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancel only closes the dialog; no request is sent.
                        dialog.dismiss();
                    }
                });

            }
        });

        return d;
    }

    @Override
    public void init(View contentView) {
        this.backgroundView = contentView;
        this.navigationBar = (ViewGroup) backgroundView.findViewById(R.id.layoutNavigationBar);
        this.textNewPass = (TextView) backgroundView.findViewById(R.id.textNewPassword);
        this.textNewRePass = (TextView) backgroundView.findViewById(R.id.textNewRePassword);
        this.textErrorMessage = (TextView) backgroundView.findViewById(R.id.textError);
        this.textOldPassword = (TextView) backgroundView.findViewById(R.id.textOldPassword);
        this.editOldPassword = (EditText) backgroundView.findViewById(R.id.edit_old_password);
        this.editNewPass = (EditText) backgroundView.findViewById(R.id.edit_new_password);
        this.editNewRePass = (EditText) backgroundView.findViewById(R.id.edit_new_re_password);
        this.imgShowOldPass = (ImageView) backgroundView.findViewById(R.id.img_show_old_password);
        this.imgShowNewPass = (ImageView) backgroundView.findViewById(R.id.img_show_new_password);
        this.imgShowReNewPass = (ImageView) backgroundView.findViewById(R.id.img_show_new_re_password);
        // Kept as a field so the background task can send the request through it.
        manager = new UserAccountManager(getActivity());

        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());

    }

    @Override
    public void setInitConfig() {
        clearMesage();
    }

    @Override
    public void setDrawConfig() {

        behavior = LoginBehavior.getInstance();
        headerBar = new HeaderBarHandler(getActivity(), behavior);
        // generateViews fills navigationBar; the title is then written into its third child, which
        // is cast to TextView.
        headerBar.generateViews(this.navigationBar, null);

        navigationBar.setBackgroundColor(Color.parseColor("#3e59a7"));
        ((TextView) navigationBar.getChildAt(2)).setTextColor(Color.parseColor("#ffffff"));
        ((TextView) navigationBar.getChildAt(2)).setText(behavior.getChangePasswordDialog().getTitle().getText());

        behavior.getOldPasswordLabel().apply(textOldPassword);
        behavior.getOldPasswordTextBox().apply(editOldPassword);
        behavior.getNewPasswordLabel().apply(textNewPass);
        behavior.getNewPasswordTextBox().apply(editNewPass);
        behavior.getReNewPasswordLabel().apply(textNewRePass);
        behavior.getReNewPasswordTextBox().apply(editNewRePass);
        behavior.getErrorMessageLabel().apply(textErrorMessage);
        // Each icon starts with the first image of its text box's right-side list, the one the
        // toggle uses for hidden text; a null or empty list leaves the icon unset.
        if (behavior.getOldPasswordTextBox().getImageOnRightSide() != null
                && behavior.getOldPasswordTextBox().getImageOnRightSide().length > 0)
            bitmapsHolder.setBitmap(imgShowOldPass, Constants.getCommonImagesPath() + "/" + behavior.getOldPasswordTextBox().getImageOnRightSide()[0]);
        if (behavior.getNewPasswordTextBox().getImageOnRightSide() != null
                && behavior.getNewPasswordTextBox().getImageOnRightSide().length > 0)
            bitmapsHolder.setBitmap(imgShowNewPass, Constants.getCommonImagesPath() + "/" + behavior.getNewPasswordTextBox().getImageOnRightSide()[0]);
        if (behavior.getReNewPasswordTextBox().getImageOnRightSide() != null
                && behavior.getReNewPasswordTextBox().getImageOnRightSide().length > 0)
            bitmapsHolder.setBitmap(imgShowReNewPass, Constants.getCommonImagesPath() + "/" + behavior.getReNewPasswordTextBox().getImageOnRightSide()[0]);
    }


    // Toggles between visible (144) and hidden (129) password input types
    private void setEditTextShowHidePass(EditText editText, ImageView img_show, EditTextBehavior behavior) {
        // The first image marks hidden text and the second visible text, so after each switch the
        // icon matches the new state.
        if (editText.getInputType() == 144) {
            editText.setInputType(129);
            // The cursor is put back at the end of the text after the input type changes.
            editText.setSelection(editText.getText().length());
            if (behavior.getImageOnRightSide() != null && behavior.getImageOnRightSide().length > 0)
                bitmapsHolder.setBitmap(img_show, Constants.getCommonImagesPath() + "/" + behavior.getImageOnRightSide()[0]);
        } else {
            editText.setInputType(144);
            editText.setSelection(editText.getText().length());
            if (behavior.getImageOnRightSide() != null && behavior.getImageOnRightSide().length > 0)
                bitmapsHolder.setBitmap(img_show, Constants.getCommonImagesPath() + "/" + behavior.getImageOnRightSide()[1]);
        }
    }


    @Override
    public void setEvents() {
        this.imgShowOldPass.setOnClickListener(this);
        this.imgShowNewPass.setOnClickListener(this);
        this.imgShowReNewPass.setOnClickListener(this);


    }

    private void showMessage(String errMessage) {
        this.textErrorMessage.setText(errMessage);
        this.textErrorMessage.setVisibility(View.VISIBLE);
    }

    private void clearMesage() {
        // Emptied and hidden with GONE so the label takes no space until showMessage fills it
        // again.
        this.textErrorMessage.setText("");
        this.textErrorMessage.setVisibility(View.GONE);
    }


    private boolean isPasswordValid(String password) {
        // Needs at least one digit, one lowercase letter, one uppercase letter and one symbol from
        // the bracketed set, in 8 to 40 characters; e.g. Abcdefg1! matches, while abcdefg1! fails
        // for lack of an uppercase letter.
        final String PASSWORD_PATTERN =  "^((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%+=_|<>{}!^*)(~&?:-]).{8,40})$";

        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Set true only when QueryStatus is 200; doInBackground returns it as the task result, but
     * onPostExecute decides by statusCode instead.
     */
    boolean status = false;

    private void changePassword(final String oldPass, final String newPass, String rePass) {
        final UserAccountCommonString commonString = UserAccountCommonString.getInstance();

        // Any pattern failure, not only a length one, shows the length message in the else branch.
        if (isPasswordValid(newPass)) {
            if (newPass.toString().equals(rePass.toString())) {
                new AsyncTask<String, Void, Boolean>() {
                    // Built with the task object on the calling UI thread and shown in
                    // onPreExecute before the work starts.
                    ProgressDialog dialog = new ProgressDialog(getActivity(), 0, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
                    boolean noConnection = false;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        dialog.show();
                    }

                    @Override
                    protected Boolean doInBackground(String... strings) {
                        // The email sent with the request comes from the stored account info.
                        UserAccountInfoManager infoManager = new UserAccountInfoManager(getActivity());
                        try {
                            manager.changePasswordwithEncryption(infoManager.getEmailAddress(), oldPass, newPass.toString(), new OnOkhttpResponse() {
                                public Object OnOkHttpResponseComplete(Response response) {
                                    WebServiceEncrypter encrypter = new WebServiceEncrypter();
                                    // The response body is decrypted to JSON text before
                                    // QueryStatus is read; a parse failure is only logged and
                                    // leaves statusCode and status unchanged.
                                    String reponse = encrypter.decryptReponsetoString(response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(reponse);
                                        statusCode = jsonObject.getInt("QueryStatus");
                                        if (jsonObject.getInt("QueryStatus") == 200) {
                                            status = true;
                                        } else {
                                            status = false;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return null;

                                }

                            });

                        } catch (NoInternetConnectionException | ConnectException | SocketTimeoutException e) {
                            // This runs on the background thread, so the message is shown later in
                            // onPostExecute.
                            noConnection = true;
                        }

                        // Returns the status field as the callback left it.
                        return status;
                    }


                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        // The progress dialog and any earlier message are cleared before the
                        // outcome is shown.
                        dialog.dismiss();
                        clearMesage();
                        if (noConnection) {
                            showMessage(CommonStringBehavior.getInstance().getInternetConnectionMessage());
                            return;
                        }
                        // E.g. QueryStatus 300 keeps the dialog open with the
                        // incorrect-old-password text; only 200 closes it after the success
                        // notice.
                        switch (statusCode) {
                            case 200:
                                Constants.showOkButtonText(commonString.getPasswordChangedSuccessfullyMsg(), getActivity());
                                dismiss();
                                break;
                            case 300:
                                showMessage(commonString.getIncorrectOldPasswordMsg());
                                break;
                            default:
                                showMessage(commonString.getPasswordChangeFailureMsg());
                        }
                    }
                }.execute();

            } else {
                showMessage(commonString.getPasswordMisMatchMessage());
            }
        } else {
            showMessage(commonString.getPasswordLengthMessage());
        }
    }


    @Override
    public void onClick(View view) {
        // Each icon toggles only its own field, using that field's text box style for the images.
        switch (view.getId()) {
            case R.id.img_show_new_password:
                setEditTextShowHidePass(editNewPass, imgShowNewPass, behavior.getNewPasswordTextBox());
                break;
            case R.id.img_show_new_re_password:
                setEditTextShowHidePass(editNewRePass, imgShowReNewPass, behavior.getReNewPasswordTextBox());
                break;
            case R.id.img_show_old_password:
                setEditTextShowHidePass(editOldPassword, imgShowOldPass, behavior.getOldPasswordTextBox());
                break;
        }
    }
}
