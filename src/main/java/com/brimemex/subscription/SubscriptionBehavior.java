/*
 * Loads the subscription screen's look and feel, including labels, part list rows, buttons,
 * dialogs and the subject navigation drawer, from the "subscriptionView" object of the user
 * account behavioral file. It keeps one shared instance. The private constructor parses every
 * entry once and turns each JSON fragment into a view, button, check box, edit text or dialog
 * behavior object. getInstance builds the instance lazily and clear discards it, so the next
 * getInstance parses the file again. The getters and setters expose the parsed objects to the
 * screens that style their views with them.
 */
package com.brimemex.subscription;

import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.MessageDialogBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.user_account.UserAccountBaseBehavior;
import com.brimemex.user_account.UserAccountBehavioralFile;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.CheckBoxBehavior;
import com.brimemex.viewBehavior.DrawerListItemBehavior;
import com.brimemex.viewBehavior.EditTextBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one parsed behavior object for each configurable element of the subscription screen; there
 * are no defaults, so every required key must be present in the file.
 */
public class SubscriptionBehavior extends UserAccountBaseBehavior {

	/**
	 * Top-level key of the behavioral file; the superclass and the constructor both read the
	 * screen configuration from this object.
	 */
	public final static String SUBSCRIPTION_VIEW = "subscriptionView";
	//Properties
	public static final String TITLE            = "title";
	/**
	 * This key, TITLE and CANCEL_BUTTON are looked up inside the subjectNavigationDrawer object,
	 * not at the top level of the view object.
	 */
	public static final String DONE_BUTTON      = "doneButton";
	public static final String CANCEL_BUTTON    = "cancelButton";
	/**
	 * Names an array inside the drawer object; each element becomes one DrawerListItemBehavior.
	 */
	public static final String LIST_ITEM_COLOR_CONFIG    = "listItemColorConfig";
	/**
	 * Read from the top-level view object, not from the drawer.
	 */
	public static final String BUY_EVERYTHING_BUTTON     = "buyEverythingButton";
	
	//Section
	public static final String INSTRUCTION_TITLE_LABEL = "instructionTitleLabel";
	public static final String INSTRUCTION_LABEL = "instructionLabel";
	public static final String STATUS_LABEL  = "statusLabel";
	/**
	 * Names an object whose children are read with the PART_TITLE, PART_PRICE, BACKGORUND_COLOR
	 * and STATUS_CHECK_BOX keys below.
	 */
	public static final String PART_LIST_ITEM      = "partListItem";
	public static final String PART_TITLE = "partTitle";
	public static final String PART_PRICE = "partPrice";
	/**
	 * The key's string value is the one matched in the file; it is used only inside the part list
	 * item object.
	 */
	public static final String BACKGORUND_COLOR = "backgroundColor";
	public static final String STATUS_CHECK_BOX = "statusCheckBox";
	
	//Button
	public static final String SUBMIT_BUTTON     = "submitButton";
	/**
	 * The key string must match the file exactly, including its lowercase "submit".
	 */
	public final static String DISABLED_SUBMIT_BUTTON = "disabledsubmitButton";
	public static final String FREE_CODE_BUTTON = "freeCodeButton";
	
	public final static String CANCEL_SUBSCRIPTION_DIALOG  = "subscriptionCancellationDialog";
	/**
	 * The lookup uses the string value, which differs from the constant's name.
	 */
	public final static String PART_ALREADY_SUBSCRIBED_DIALOG  = "partAlreadyUnclockedDialog";
	
	//Navigation Drawer
	public final static String SUBJECT_NAVIGATION_DRAWER = "subjectNavigationDrawer";
	public final static String FREE_CODE_TEXT_BOX = "freeCodeTextBox";
	/**
	 * The only key read with optJSONObject, so the file may leave it out without failing
	 * construction.
	 */
	public final static String FREE_CODE_DIALOG = "freecodeDialog";
	public final static String FREE_CODE_LABEL = "freeCodeTextLabel";
	
	/**
	 * Shared instance; it stays null until the first getInstance and becomes null again after
	 * clear.
	 */
	private static SubscriptionBehavior instance;
	//Section
	private TextViewBehavior instructionTitle;
	private TextViewBehavior instructionContent;
	private TextViewBehavior statusText;
	private TextViewBehavior partTitle;
	private ViewBehavior partListItemView;
	private TextViewBehavior partPrice;
	private CheckBoxBehavior partCheckBox;
	private ButtonBehavior freeCodeButton;
	private MessageDialog partAlreadyUnlockedDialog;
	private MessageDialog cancelSubscriptionDialog;
	
	//Button
	private ButtonBehavior submitButton;
	private ButtonBehavior disabledsubmitButton;
	//Navigation Drawer
	private TextViewBehavior drawerTitle;
	private ButtonBehavior   drawerDoneButton;
	private ButtonBehavior   drawerCancelButton;
	/**
	 * One entry per element of listItemColorConfig, in the same order; the array is empty when the
	 * config array is empty.
	 */
	private DrawerListItemBehavior []  drawerListItem;
	private ButtonBehavior buyEverythingButton;
	
	private MessageDialog freecodeDialog;
	
	private EditTextBehavior freeCodeTextBox;
	private TextViewBehavior freeCodeLabel;
	
	
	/**
	 * Any missing required key or wrong JSON type ends construction with a
	 * ResourceNotFoundOrCorruptException, so a half-built instance is never published.
	 */
	private SubscriptionBehavior() throws ResourceNotFoundOrCorruptException {
		// The superclass receives the same file and view key before the fields below are parsed.
		super(UserAccountBehavioralFile.getInstance(), SUBSCRIPTION_VIEW);
		try {
			JSONObject viewJSONObject = UserAccountBehavioralFile.getInstance().getJSONObject(SUBSCRIPTION_VIEW);
			this.instructionTitle     = new TextViewBehavior(viewJSONObject.getJSONObject(INSTRUCTION_TITLE_LABEL));
			this.instructionContent   = new TextViewBehavior(viewJSONObject.getJSONObject(INSTRUCTION_LABEL));
			this.statusText           = new TextViewBehavior(viewJSONObject.getJSONObject(STATUS_LABEL));

			//Section
			this.partTitle = new TextViewBehavior(viewJSONObject.getJSONObject(PART_LIST_ITEM).getJSONObject(PART_TITLE));
			// The background colors come from a JSON array converted by the inherited getColors,
			// not from a nested object like the other part list entries.
			this.partListItemView = new ViewBehavior(getColors(viewJSONObject.getJSONObject(PART_LIST_ITEM).getJSONArray(BACKGORUND_COLOR)));
			this.partPrice = new  TextViewBehavior(viewJSONObject.getJSONObject(PART_LIST_ITEM).getJSONObject(PART_PRICE) );
			this.partCheckBox = new CheckBoxBehavior(viewJSONObject.getJSONObject(PART_LIST_ITEM).getJSONObject(STATUS_CHECK_BOX) );

			//Button
			this.submitButton         = new ButtonBehavior(viewJSONObject.getJSONObject(SUBMIT_BUTTON));
			this.disabledsubmitButton = new ButtonBehavior(viewJSONObject.getJSONObject(DISABLED_SUBMIT_BUTTON)); 
			this.freeCodeButton       = new ButtonBehavior(viewJSONObject.getJSONObject(FREE_CODE_BUTTON));
			
			// Dialogs are built through MessageDialogBehavior.init instead of a constructor.
			this.partAlreadyUnlockedDialog = MessageDialogBehavior.init(viewJSONObject.getJSONObject(PART_ALREADY_SUBSCRIBED_DIALOG));
			this.cancelSubscriptionDialog  = MessageDialogBehavior.init(viewJSONObject.getJSONObject(CANCEL_SUBSCRIPTION_DIALOG ));
			
			//Navigation Drawer
			JSONObject drawerJSONObject   = viewJSONObject.getJSONObject(SUBJECT_NAVIGATION_DRAWER);
			this.drawerTitle        = new TextViewBehavior(drawerJSONObject.getJSONObject(TITLE));
			this.drawerDoneButton   = new ButtonBehavior(drawerJSONObject.getJSONObject(DONE_BUTTON));
			this.drawerCancelButton = new ButtonBehavior(drawerJSONObject.getJSONObject(CANCEL_BUTTON));
			JSONArray listItemConfigArray  = drawerJSONObject.getJSONArray(LIST_ITEM_COLOR_CONFIG);
            // The array is sized from the config array first so that each loop index fills the
            // matching slot.
            this.drawerListItem      = new DrawerListItemBehavior[listItemConfigArray.length()];
            for( int index = 0; index < listItemConfigArray.length();index++) {
            	this.drawerListItem[index] = new DrawerListItemBehavior(listItemConfigArray.getJSONObject(index));
            }
            
            //Buy Everything button
            this.buyEverythingButton = new ButtonBehavior(viewJSONObject.getJSONObject(BUY_EVERYTHING_BUTTON));
            // optJSONObject yields null instead of throwing when the key is absent, and that null
            // is what init receives.
            this.freecodeDialog  = MessageDialogBehavior.init(viewJSONObject.optJSONObject(FREE_CODE_DIALOG));
            freeCodeTextBox = new EditTextBehavior(viewJSONObject.getJSONObject(FREE_CODE_TEXT_BOX));

			
			freeCodeLabel = new TextViewBehavior(viewJSONObject.getJSONObject(FREE_CODE_LABEL));
		} catch (JSONException exception) {
			// Only the JSON error's message is carried into the new exception.
			throw new ResourceNotFoundOrCorruptException(exception.getMessage());
		}
	}
	
	/**
	 * The first call parses the file. A parse failure is rethrown unchecked and leaves instance
	 * null, so a later call tries again.
	 */
	public static SubscriptionBehavior getInstance() {
		if( instance == null) {
			try {
				instance = new SubscriptionBehavior();
			} catch (ResourceNotFoundOrCorruptException exception) {
				throw new RuntimeException(exception);
			}
		}
		return instance;
	}
	
	/**
	 * Makes the next getInstance rebuild everything from the behavioral file. Callers holding the
	 * old instance keep using it.
	 */
	public static void clear () {
		instance = null;
	}

	/**
	 * The setters replace objects inside the shared instance, so every later getInstance caller
	 * sees the change until clear is called.
	 */
	public TextViewBehavior getFreeCodeLabel() {
		return freeCodeLabel;
	}

	public void setFreeCodeLabel(TextViewBehavior freeCodeLabel) {
		this.freeCodeLabel = freeCodeLabel;
	}

	public ButtonBehavior getDisabledsubmitButton() {
		return disabledsubmitButton;
	}

	public void setDisabledsubmitButton(ButtonBehavior disabledsubmitButton) {
		this.disabledsubmitButton = disabledsubmitButton;
	}

	public TextViewBehavior getDrawerTitle() {
		return drawerTitle;
	}

	public void setDrawerTitle(TextViewBehavior drawerTitle) {
		this.drawerTitle = drawerTitle;
	}



	public ButtonBehavior getDrawerDoneButton() {
		return drawerDoneButton;
	}

	public void setDrawerDoneButton(ButtonBehavior drawerDoneButton) {
		this.drawerDoneButton = drawerDoneButton;
	}

	public ButtonBehavior getDrawerCancelButton() {
		return drawerCancelButton;
	}

	public void setDrawerCancelButton(ButtonBehavior drawerCancelButton) {
		this.drawerCancelButton = drawerCancelButton;
	}

	/**
	 * Returns the stored array itself, so changes to its elements affect the shared instance.
	 */
	public DrawerListItemBehavior[] getDrawerListItem() {
		return drawerListItem;
	}

	public void setDrawerListItem(DrawerListItemBehavior[] drawerListItem) {
		this.drawerListItem = drawerListItem;
	}

	public TextViewBehavior getInstructionTitle() {
		return instructionTitle;
	}

	public void setInstructionTitle(TextViewBehavior instructionTitle) {
		this.instructionTitle = instructionTitle;
	}

	public TextViewBehavior getInstructionContent() {
		return instructionContent;
	}

	public void setInstructionContent(TextViewBehavior instructionContent) {
		this.instructionContent = instructionContent;
	}

	public TextViewBehavior getStatusText() {
		return statusText;
	}

	public void setStatusText(TextViewBehavior statusText) {
		this.statusText = statusText;
	}

	public TextViewBehavior getPartTitle() {
		return partTitle;
	}

	public void setPartTitle(TextViewBehavior partTitle) {
		this.partTitle = partTitle;
	}

	public TextViewBehavior getPartPrice() {
		return partPrice;
	}

	public void setPartPrice(TextViewBehavior partPrice) {
		this.partPrice = partPrice;
	}

	public CheckBoxBehavior getPartCheckBox() {
		return partCheckBox;
	}

	public void setPartCheckBox(CheckBoxBehavior partCheckBox) {
		this.partCheckBox = partCheckBox;
	}

	public ButtonBehavior getSubmitButton() {
		return submitButton;
	}

	public void setSubmitButton(ButtonBehavior submitButton) {
		this.submitButton = submitButton;
	}

	public ButtonBehavior getFreeCodeButton() {
		return freeCodeButton;
	}

	public void setFreeCodeButton(ButtonBehavior freeCodeButton) {
		this.freeCodeButton = freeCodeButton;
	}

	public ViewBehavior getPartListItemView() {
		return partListItemView;
	}

	public void setPartListItemView(ViewBehavior partListItemView) {
		this.partListItemView = partListItemView;
	}
	

	public MessageDialog getPartAlreadyUnlockedDialog() {
		return partAlreadyUnlockedDialog;
	}

	public void setPartAlreadyUnlockedDialog(
			MessageDialog partAlreadyUnlockedDialog) {
		this.partAlreadyUnlockedDialog = partAlreadyUnlockedDialog;
	}

	/**
	 * The getter and setter for cancelSubscriptionDialog use different names; both read and write
	 * the same field.
	 */
	public MessageDialog getSubscriptionCancellationDialog() {
		return cancelSubscriptionDialog;
	}

	public void setCancelSubscriptionDialog(MessageDialog cancelSubscriptionDialog) {
		this.cancelSubscriptionDialog = cancelSubscriptionDialog;
	}

	public ButtonBehavior getBuyEverythingButton() {
		return buyEverythingButton;
	}

	public void setBuyEverythingButton(ButtonBehavior buyEverythingButton) {
		this.buyEverythingButton = buyEverythingButton;
	}

	/**
	 * Holds whatever init returned for the optional freecodeDialog entry, including when the entry
	 * is absent.
	 */
	public MessageDialog getFreecodeDialog() {
		return freecodeDialog;
	}

	public void setFreecodeDialog(MessageDialog freecodeDialog) {
		this.freecodeDialog = freecodeDialog;
	}

	public EditTextBehavior getFreeCodeTextBox() {
		return freeCodeTextBox;
	}

	public void setFreeCodeTextBox(EditTextBehavior freeCodeTextBox) {
		this.freeCodeTextBox = freeCodeTextBox;
	}	
}
