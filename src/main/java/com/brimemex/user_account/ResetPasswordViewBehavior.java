/*
 * Loads the reset-password screen's settings from the "resetPasswordView" object of
 * UserAccountBehavioralFile and wraps each named child in an EditTextBehavior, ButtonBehavior or
 * TextViewBehavior for the fragment to apply to its views. The constructor reads all nine children
 * up front, so one missing or malformed key fails the whole load. getInstance builds a new object
 * on every call and also stores it in a static field. Getters and setters expose or replace each
 * part.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.EditTextBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordViewBehavior extends UserAccountBaseBehavior {
    /**
     * Keys into the behavioral file: this one names the section, and each of the nine below must
     * name a JSON object inside it.
     */
    public static final String RESET_PASSWORD_VIEW = "resetPasswordView";
    public static final String NEW_PASSWORD_TEXT_BOX = "newPasswordTextBox";
    public static final String RE_NEW_PASSWORD_TEXT_BOX = "reNewPasswordTextBox";
    public static final String RESET_KEY_TEXT_BOX = "resetKeyTextBox";
    public static final String RESET_PASSWORD_BUTTON = "resetPasswordButton";
    public static final String CANCEL_PASSWORD_BUTTON = "cancelButton";
    public static final String NEW_PASSWORD_LABEL = "newPasswordLabel";
    public static final String RE_NEW_PASSWORD_LABEL = "reNewPasswordLabel";
    public static final String RESET_KEY_LABEL = "resetKeyLabel";
    public static final String ERROR_TEXT_LABEL = "errorTextLabel";
    /**
     * Overwritten by every getInstance call, so it holds only the most recently built object.
     */
    private static ResetPasswordViewBehavior behavior;
    private EditTextBehavior newPasswordTextBox;
    private EditTextBehavior reNewPasswordTextBox;
    private EditTextBehavior resetKeyTextBox;
    private ButtonBehavior resetPasswordButton;
    private ButtonBehavior cancelButton;
    private TextViewBehavior passwordTextViewBehavior;
    private TextViewBehavior rePasswordTextViewBehavior;
    private TextViewBehavior resetKeyTextViewbehavior;
    private TextViewBehavior errorMessageLabel;


    /**
     * Private, so objects come only from getInstance; the super call receives the same section
     * name, and the section is read again here for its child objects.
     */
    private ResetPasswordViewBehavior() throws ResourceNotFoundOrCorruptException {
        super(UserAccountBehavioralFile.getInstance(), RESET_PASSWORD_VIEW);
        try {
            JSONObject resetPasswordView = UserAccountBehavioralFile.getInstance().getJSONObject(RESET_PASSWORD_VIEW);
            newPasswordTextBox = new EditTextBehavior(resetPasswordView.getJSONObject(NEW_PASSWORD_TEXT_BOX));
            reNewPasswordTextBox = new EditTextBehavior(resetPasswordView.getJSONObject(RE_NEW_PASSWORD_TEXT_BOX));
            resetKeyTextBox = new EditTextBehavior(resetPasswordView.getJSONObject(RESET_KEY_TEXT_BOX));
            resetPasswordButton = new ButtonBehavior(resetPasswordView.getJSONObject(RESET_PASSWORD_BUTTON));
            cancelButton = new ButtonBehavior(resetPasswordView.getJSONObject(CANCEL_PASSWORD_BUTTON));
            passwordTextViewBehavior = new TextViewBehavior(resetPasswordView.getJSONObject(NEW_PASSWORD_LABEL));
            rePasswordTextViewBehavior = new TextViewBehavior(resetPasswordView.getJSONObject(RE_NEW_PASSWORD_LABEL));
            resetKeyTextViewbehavior = new TextViewBehavior(resetPasswordView.getJSONObject(RESET_KEY_LABEL));
            errorMessageLabel = new TextViewBehavior(resetPasswordView.getJSONObject(ERROR_TEXT_LABEL));
        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }

    /**
     * Rereads the file on every call instead of reusing the stored object, so each caller gets
     * newly loaded settings; the checked exception is wrapped in RuntimeException, so a corrupt or
     * incomplete section fails at the caller, such as setDrawConfig, without a checked catch.
     */
    public static ResetPasswordViewBehavior getInstance() {
        try {
            behavior = new ResetPasswordViewBehavior();
        } catch (ResourceNotFoundOrCorruptException e) {
            throw new RuntimeException(e);
        }
        return behavior;
    }

    public EditTextBehavior getNewPasswordTextBox() {
        return newPasswordTextBox;
    }

    /**
     * Setters change only this object; a later getInstance call builds a new one from the file,
     * and the replaced parts are not carried over.
     */
    public void setNewPasswordTextBox(EditTextBehavior newPasswordTextBox) {
        this.newPasswordTextBox = newPasswordTextBox;
    }

    public EditTextBehavior getReNewPasswordTextBox() {
        return reNewPasswordTextBox;
    }

    public void setReNewPasswordTextBox(EditTextBehavior reNewPasswordTextBox) {
        this.reNewPasswordTextBox = reNewPasswordTextBox;
    }

    public EditTextBehavior getResetKeyTextBox() {
        return resetKeyTextBox;
    }

    public void setResetKeyTextBox(EditTextBehavior resetKeyTextBox) {
        this.resetKeyTextBox = resetKeyTextBox;
    }

    public ButtonBehavior getResetPasswordButton() {
        return resetPasswordButton;
    }

    public void setResetPasswordButton(ButtonBehavior resetPasswordButton) {
        this.resetPasswordButton = resetPasswordButton;
    }

    public ButtonBehavior getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(ButtonBehavior cancelButton) {
        this.cancelButton = cancelButton;
    }

    public TextViewBehavior getPasswordTextViewBehavior() {
        return passwordTextViewBehavior;
    }

    public void setPasswordTextViewBehavior(TextViewBehavior passwordTextViewBehavior) {
        this.passwordTextViewBehavior = passwordTextViewBehavior;
    }

    public TextViewBehavior getRePasswordTextViewBehavior() {
        return rePasswordTextViewBehavior;
    }

    public void setRePasswordTextViewBehavior(TextViewBehavior rePasswordTextViewBehavior) {
        this.rePasswordTextViewBehavior = rePasswordTextViewBehavior;
    }

    public TextViewBehavior getResetKeyTextViewbehavior() {
        return resetKeyTextViewbehavior;
    }

    public void setResetKeyTextViewbehavior(TextViewBehavior resetKeyTextViewbehavior) {
        this.resetKeyTextViewbehavior = resetKeyTextViewbehavior;
    }

    public TextViewBehavior getErrorMessageLabel() {
        return errorMessageLabel;
    }

    public void setErrorMessageLabel(TextViewBehavior errorMessageLabel) {
        this.errorMessageLabel = errorMessageLabel;
    }
}
