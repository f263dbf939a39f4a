/*
 * Lazily created singleton describing the account activation screen, built from the
 * accountActivationView entry of the behavioral file. The constructor reads a message label, an
 * activation code text box, and next and resend buttons from the inherited secondryView object. It
 * reads three message strings from the main view object. When the secondary view is not enabled,
 * all four widgets copy the matching common UI styles. clear drops the instance, so the next
 * getInstance rebuilds it.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.EditTextBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Behavior class for the account activation view
 */
public class UserActivationBehavior extends UserAccountBaseBehavior {

    public static final String USER_ACCOUNT_ACTIVATION = "accountActivationView";
    public static final String MESSAGE_LABEL = "messageLabel";
    public static final String INVALID_ACTIVATION_CODE_MSG = "invalidActivationCodeMsg";
    public static final String ACTIVATION_CODE_TEXT_BOX = "activationCodeTextBox";
    public static final String NEXT_BUTTON = "nextButton";
    public static final String RESEND_EMAIL_BUTTON = "resendEmailButton";
    public static final String EMAIL_SENT_MESSAGE = "emailSentMsg";
    public static final String EMAIL_NOT_SENT_MESSAGE = "emailNotSentMsg";

    private TextViewBehavior messageLabel;
    private EditTextBehavior activationCodeTextBox;
    private ButtonBehavior nextButton, resendButton;
    private String invalidActivationCodeMessage, emailSentMessage, emailNotSentMessage;

    private UserActivationBehavior() throws ResourceNotFoundOrCorruptException {
        super(UserAccountBehavioralFile.getInstance(), USER_ACCOUNT_ACTIVATION);

        try {
            // The message strings live on the main view object, so that object is fetched
            // separately from secondryView.
            JSONObject mainViewObj = UserAccountBehavioralFile.getInstance().getJSONObject(USER_ACCOUNT_ACTIVATION);
            // Each widget key is required; a missing one throws, and no instance is built.
            messageLabel = new TextViewBehavior(secondryView.getJSONObject(MESSAGE_LABEL));

            activationCodeTextBox = new EditTextBehavior(secondryView.getJSONObject(ACTIVATION_CODE_TEXT_BOX));
            nextButton = new ButtonBehavior(secondryView.getJSONObject(NEXT_BUTTON));
            resendButton = new ButtonBehavior(secondryView.getJSONObject(RESEND_EMAIL_BUTTON));

            // Unlike the sponsor view, every widget here takes a shared style: the text box from
            // the common edit text, and both buttons from the common button.
            if (!isSecondryViewEnable()) {
                UserAccountCommonUI common = UserAccountCommonUI.getInstance();
                messageLabel.copyStyle(common.getTextView());
                activationCodeTextBox.copyStyle(common.getEditText());
                nextButton.copyStyle(common.getButton());
                resendButton.copyStyle(common.getButton());
            }

            // getString is used instead of optString, so all three message keys must be present in
            // the view object or construction fails.
            invalidActivationCodeMessage = mainViewObj.getString(INVALID_ACTIVATION_CODE_MSG);
            emailSentMessage = mainViewObj.getString(EMAIL_SENT_MESSAGE);
            emailNotSentMessage = mainViewObj.getString(EMAIL_NOT_SENT_MESSAGE);
        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }


    private static UserActivationBehavior instance;

    /**
     * instance creation method
     *
     * @return the shared UserActivationBehavior
     */
    public static UserActivationBehavior getInstance() {
        if (instance == null) {
            try {
                instance = new UserActivationBehavior();
            } catch (ResourceNotFoundOrCorruptException e) {
                // The checked exception is wrapped with its cause kept, so the underlying JSON
                // error stays in the stack trace.
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * After clear, widgets already returned by the getters still belong to the old instance, not
     * to the one rebuilt next.
     */
    public static void clear() {
        instance = null;
    }


    public TextViewBehavior getMessageLabel() {
        return messageLabel;
    }

    public void setMessageLabel(TextViewBehavior messageLabel) {
        this.messageLabel = messageLabel;
    }

    public EditTextBehavior getActivationCodeTextBox() {
        return activationCodeTextBox;
    }

    public void setActivationCodeTextBox(EditTextBehavior activationCodeTextBox) {
        this.activationCodeTextBox = activationCodeTextBox;
    }

    public ButtonBehavior getNextButton() {
        return nextButton;
    }

    public void setNextButton(ButtonBehavior nextButton) {
        this.nextButton = nextButton;
    }

    public ButtonBehavior getResendButton() {
        return resendButton;
    }

    public void setResendButton(ButtonBehavior resendButton) {
        this.resendButton = resendButton;
    }

    public String getInvalidActivationCodeMessage() {
        return invalidActivationCodeMessage;
    }

    public void setInvalidActivationCodeMessage(String invalidActivationCodeMessage) {
        this.invalidActivationCodeMessage = invalidActivationCodeMessage;
    }

    public String getEmailSentMessage() {
        return emailSentMessage;
    }

    public void setEmailSentMessage(String emailSentMessage) {
        this.emailSentMessage = emailSentMessage;
    }

    public String getEmailNotSentMessage() {
        return emailNotSentMessage;
    }

    public void setEmailNotSentMessage(String emailNotSentMessage) {
        this.emailNotSentMessage = emailNotSentMessage;
    }
}
