/*
 * Lazily created singleton that turns the sponsorInfoView entry of the behavioral file into view
 * behaviors for the sponsor info screen: labels, two switches, an information text, a next button
 * and a message dialog. The base constructor does the shared view setup. This constructor then
 * reads each widget from the inherited secondryView object and the dialog from the main view
 * object. When the secondary view is not enabled, the text widgets and the sponsor content switch
 * copy the common UI styles. clear drops the instance, so the next getInstance builds it again
 * from the file.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.MessageDialogBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.SwitchBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Behavior class for Sponsor Account
 */
public class UserAccountSponsorBehavior extends UserAccountBaseBehavior {
	
	public static final String SPONSOR_INFO_VIEW="sponsorInfoView";
	public static final String USER_NAME_LABEL="usernameLabel";
	public static final String SPONSOR_CONTENT_SUB_HEADING="sponsorContentSubHeading";
	public static final String SPONSOR_TEXT_LABEL="sponsorTextLabel";
	public static final String DOC_CHECK_LOGIN_SWITCH="docCheckLoginSwitch";
	public static final String DOCCHECK_INFORMATION_TEXT="docCheckLoginInfomationText";
	public static final String NEXT_BUTTON="nextButton";
	public static final String SPONSOR_CONTENT_SWITCH="sponsorContentSwitch";
	public static final String DOC_CHECK_LOGIN_DIALOG="docCheckLoginDialog";
	
	private UserAccountSponsorBehavior() throws ResourceNotFoundOrCorruptException {
		super(UserAccountBehavioralFile.getInstance(), SPONSOR_INFO_VIEW);
		try {
			// Fetched again by name because the dialog configuration sits on the main view object,
			// not on secondryView.
			JSONObject mainViewObj=UserAccountBehavioralFile.getInstance().getJSONObject(SPONSOR_INFO_VIEW);
		 
			// Every widget key is required; getJSONObject throws for a missing one, and the whole
			// constructor fails.
			usernameLabel=new TextViewBehavior(secondryView.getJSONObject(USER_NAME_LABEL));	 
			sponsorContentSubHeading=new TextViewBehavior(secondryView.getJSONObject(SPONSOR_CONTENT_SUB_HEADING));
			sponsorTextLabel=new TextViewBehavior(secondryView.getJSONObject(SPONSOR_TEXT_LABEL));
			
			docCheckLoginSwitch=new SwitchBehavior(secondryView.getJSONObject(DOC_CHECK_LOGIN_SWITCH));
			sponsroContentSwitch=new SwitchBehavior(secondryView.getJSONObject(SPONSOR_CONTENT_SWITCH));
			doccheckInformation=new TextViewBehavior(secondryView.getJSONObject(DOCCHECK_INFORMATION_TEXT));
			nextButton=new ButtonBehavior(secondryView.getJSONObject(NEXT_BUTTON));
			docCheckDialog=MessageDialogBehavior.init(mainViewObj.getJSONObject(DOC_CHECK_LOGIN_DIALOG));
			// Only these five widgets take the shared styles; docCheckLoginSwitch and nextButton
			// keep the style from their own JSON.
			if(isSecondryViewEnable()==false){
				UserAccountCommonUI common=UserAccountCommonUI.getInstance();
				usernameLabel.copyStyle(common.getTextView());
				sponsorContentSubHeading.copyStyle(common.getTextView());
				sponsorTextLabel.copyStyle(common.getTextView());
				doccheckInformation.copyStyle(common.getTextView());
				sponsroContentSwitch.copyStyle(common.getSwitchView());
			}
		 
			 
			
		} catch (JSONException e) {
			// Converted so that getInstance sees one checked exception type for any JSON problem.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}
	
	private static UserAccountSponsorBehavior instance;

	/**
	 * instance creation method
	 * @return the shared UserAccountSponsorBehavior
	 */
	public static UserAccountSponsorBehavior getInstance() {
		if (instance==null) {
			try {
				instance = new UserAccountSponsorBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				// The checked exception becomes a RuntimeException that carries only its text
				// form, so callers of getInstance need no try block.
				throw new RuntimeException(e.toString());				
			}
		}
		return instance;
	}
	
	/**
	 * After clear, the next getInstance rereads sponsorInfoView; widgets already handed out by the
	 * getters still belong to the old instance.
	 */
	public static void clear(){
		instance=null;
	}
	
	private TextViewBehavior usernameLabel,sponsorContentSubHeading,sponsorTextLabel,doccheckInformation;
	private SwitchBehavior docCheckLoginSwitch,sponsroContentSwitch;
	private ButtonBehavior nextButton;
	private MessageDialog docCheckDialog;
	/**
	 * @return the doccheckInformation
	 */
	public TextViewBehavior getDoccheckInformation() {
		return doccheckInformation;
	}

	/**
	 * @param doccheckInformation the doccheckInformation to set
	 */
	public void setDoccheckInformation(TextViewBehavior doccheckInformation) {
		this.doccheckInformation = doccheckInformation;
	}

	/**
	 * @return the usernameLabel
	 */
	public TextViewBehavior getUsernameLabel() {
		return usernameLabel;
	}

	/**
	 * @param usernameLabel the usernameLabel to set
	 */
	public void setUsernameLabel(TextViewBehavior usernameLabel) {
		this.usernameLabel = usernameLabel;
	}

	/**
	 * @return the sponsorContentSubHeading
	 */
	public TextViewBehavior getSponsorContentSubHeading() {
		return sponsorContentSubHeading;
	}

	/**
	 * @param sponsorContentSubHeading the sponsorContentSubHeading to set
	 */
	public void setSponsorContentSubHeading(TextViewBehavior sponsorContentSubHeading) {
		this.sponsorContentSubHeading = sponsorContentSubHeading;
	}

	/**
	 * @return the sponsorTextLabel
	 */
	public TextViewBehavior getSponsorTextLabel() {
		return sponsorTextLabel;
	}

	/**
	 * @param sponsorTextLabel the sponsorTextLabel to set
	 */
	public void setSponsorTextLabel(TextViewBehavior sponsorTextLabel) {
		this.sponsorTextLabel = sponsorTextLabel;
	}

	/**
	 * @return the sponsroContentSwitch
	 */
	public SwitchBehavior getSponsroContentSwitch() {
		return sponsroContentSwitch;
	}

	/**
	 * @param sponsroContentSwitch the sponsroContentSwitch to set
	 */
	public void setSponsroContentSwitch(SwitchBehavior sponsroContentSwitch) {
		this.sponsroContentSwitch = sponsroContentSwitch;
	}

	/**
	 * @return the docCheckLoginSwitch
	 */
	public SwitchBehavior getDocCheckLoginSwitch() {
		return docCheckLoginSwitch;
	}

	/**
	 * @param docCheckLoginSwitch the docCheckLoginSwitch to set
	 */
	public void setDocCheckLoginSwitch(SwitchBehavior docCheckLoginSwitch) {
		this.docCheckLoginSwitch = docCheckLoginSwitch;
	}

	/**
	 * @return the nextButton
	 */
	public ButtonBehavior getNextButton() {
		return nextButton;
	}

	/**
	 * @param nextButton the nextButton to set
	 */
	public void setNextButton(ButtonBehavior nextButton) {
		this.nextButton = nextButton;
	}

	/**
	 * @return the docCheckDialog
	 */
	public MessageDialog getDocCheckDialog() {
		return docCheckDialog;
	}

	/**
	 * @param docCheckDialog the docCheckDialog to set
	 */
	public void setDocCheckDialog(MessageDialog docCheckDialog) {
		this.docCheckDialog = docCheckDialog;
	}
	
	

}
