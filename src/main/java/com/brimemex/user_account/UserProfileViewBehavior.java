/*
 * Builds the behaviour settings for the user profile form from a JSON behavioural file and hands
 * them out through one shared instance. The first getInstance call runs the private constructor,
 * which asks the base class to load the profile view and then wraps each form element's JSON
 * object in a TextViewBehavior, EditTextBehavior or ButtonBehavior. When the secondary view is not
 * enabled, most of these elements copy their styling from the shared UserAccountCommonUI text and
 * edit widgets. Four validation message strings are then read from the profile view object.
 * Callers read the results through getters until clear() drops the instance.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.EditTextBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one behaviour object per profile form element plus the validation messages, all filled
 * once in the constructor and readable or replaceable afterwards through accessors.
 */
public class UserProfileViewBehavior extends UserAccountBaseBehavior {

	/**
	 * Lazily created by getInstance and reset to null by clear; every caller between those two
	 * points shares this one object.
	 */
	private static UserProfileViewBehavior instance;
    
    /**
     * Key of the profile view object in the behavioural file, passed to the base constructor and
     * also used to look up the message strings.
     */
    public static final String USER_PROFILE_VIEW = "userProfileView";

	/**
	 * Keys of each element's JSON object inside the secondary view; the constructor needs every
	 * key it reads to be present, or it fails.
	 */
	public static final String PROFILE_INFO_SUB_HEADING = "profileInfoSubHeading";
    public static final String TITLE_DROP_DOWN = "titleDropDown";
    public static final String FIRST_NAME_TEXTBOX = "firstNameTextBox";
    public static final String LAST_NAME_TEXTBOX = "lastNameTextBox";
    public static final String SUBJECT_AREA_DROPDOWN = "subjectAreaDropDown";
    
	public static final String WORK_PLACE_LABEL = "workPlaceLabel";
    public static final String WORK_PLACE_CLINIC_TEXTBOX = "workPlaceClinicTextBox";
    public static final String WORK_PLACE_DEPARTMENT_TEXTBOX = "departmentTextBox";
    public static final String WORK_PLACE_STREET_TEXTBOX = "workPlaceStreetTextBox";
    public static final String WORK_PLACE_CITY_TEXTBOX = "workPlaceCityTextBox";
    public static final String WORK_PLACE_POSTAL_CODE_TEXTBOX = "workPlacePostalCodeTextBox";

    public static final String HOME_PLACE_LABEL = "homePlaceLabel";
    public static final String HOME_PLACE_STREET_TEXTBOX = "homePlaceStreetTextBox";
    public static final String HOME_PLACE_CITY_TEXTBOX = "homePlaceCityTextBox";
    public static final String HOME_PLACE_POSTAL_CODE_TEXTBOX = "homePlacePostalCodeTextBox";

    public static final String TELEPHONE_LABEL = "telephoneLabel";
    public static final String TELEPHONE_LABEL1 = "telephoneLabel1";
    public static final String TELEPHONE_LABEL2 = "telephoneLabel2";
    
    
    public static final String NEXT_BUTTON = "nextButton";
   
    /**
     * Keys of plain string values read from the profile view object, not from the secondary view.
     */
    public static final String ALPHABET_VALIDATION_MSG = "alphabetValidationMsg";
    public static final String ALPHA_NUMETIC_VALIDATION_MSG = "alphaNumericValidationMsg";
    public static final String NUMERIC_VALIDATION_MSG = "numericValidationMsg";
    public static final String INVALID_MSG = "invalidMsg";
    
	/**
	 * Spinner fields are held as TextViewBehavior, not as a separate spinner type.
	 */
	private TextViewBehavior profileInfosubHeadingLabel;
    private TextViewBehavior titleSpinner;
    private EditTextBehavior firstNameTextBox;
    private EditTextBehavior lastNameTextBox;
    private TextViewBehavior subjectAreaSpinner;
    
	private TextViewBehavior workPlaceLabel;
    private EditTextBehavior workPlaceClinicTextBox;
    private EditTextBehavior workPlaceDepartmentTextBox;
    private EditTextBehavior workPlaceStreetTextBox;
    private EditTextBehavior workPlaceCityTextBox;
    private EditTextBehavior workPlacePostalTextBox;
    
    private TextViewBehavior homePlaceLabel;
    private EditTextBehavior homePlaceStreetTextBox;
    private EditTextBehavior homePlaceCityTextBox;
    private EditTextBehavior homePlacePostalTextBox;
    
    private TextViewBehavior telephoneLabel;
    private EditTextBehavior telephoneLabel1;
    private EditTextBehavior telephoneLabel2;
    
    private ButtonBehavior nextButton;
    
    /**
     * Text read from the behavioural file for the form's validation feedback; set once at
     * construction and changed only through the setters.
     */
    private String alphabaticMessage;
    private String alphaNumericMessage;
    private String numericMessage;
    private String invalidMessage;
    
	/**
	 * Builds the instance on first use and returns the same object afterwards. A checked
	 * ResourceNotFoundOrCorruptException from the constructor is rethrown as an unchecked
	 * RuntimeException, so callers need no throws clause. If construction fails, instance stays
	 * null and the next call tries again.
	 */
	public static UserProfileViewBehavior getInstance() {
		if (instance == null)
			try {
				instance = new UserProfileViewBehavior();
			} catch (final ResourceNotFoundOrCorruptException e) {
				// Only the exception's toString text is passed on, as the RuntimeException
				// message.
				throw new RuntimeException(e.toString());
			}
		return instance;
	}

	/**
	 * After this, the next getInstance call reads the behavioural file again and builds fresh
	 * behaviour objects. References callers already hold keep pointing at the old instance.
	 */
	public static void clear() {
		instance = null;
	}
	
	/**
	 * Any missing key or wrongly typed value raises a JSONException, which is converted to
	 * ResourceNotFoundOrCorruptException. The object is then never assigned to instance, so a
	 * partially filled object is never handed out.
	 */
	private UserProfileViewBehavior() throws ResourceNotFoundOrCorruptException {
		// The base constructor must run first: it makes secondryView available, and every element
		// lookup below reads from it.
		super(UserAccountBehavioralFile.getInstance(), USER_PROFILE_VIEW);

		try {
			// Fetched separately from the same file because the message strings live directly
			// under the profile view key, while the elements are read from secondryView.
			final JSONObject primaryView = UserAccountBehavioralFile
					.getInstance().getJSONObject(USER_PROFILE_VIEW);

			// org.json's getJSONObject throws JSONException when the key is absent or not an
			// object, so each line below can abort construction.
			this.profileInfosubHeadingLabel = new TextViewBehavior(
					this.secondryView
							.getJSONObject(PROFILE_INFO_SUB_HEADING));
			this.titleSpinner = new TextViewBehavior(
					this.secondryView
							.getJSONObject(TITLE_DROP_DOWN));
			this.firstNameTextBox = new EditTextBehavior(
					this.secondryView
							.getJSONObject(FIRST_NAME_TEXTBOX));
			this.lastNameTextBox = new EditTextBehavior(
					this.secondryView
							.getJSONObject(LAST_NAME_TEXTBOX));
			this.subjectAreaSpinner = new TextViewBehavior(
					this.secondryView
							.getJSONObject(SUBJECT_AREA_DROPDOWN));
			this.workPlaceLabel = new TextViewBehavior(
					this.secondryView
							.getJSONObject(WORK_PLACE_LABEL));
			this.workPlaceClinicTextBox = new EditTextBehavior(
					this.secondryView
							.getJSONObject(WORK_PLACE_CLINIC_TEXTBOX));
			this.workPlaceDepartmentTextBox = new EditTextBehavior(
					this.secondryView
							.getJSONObject(WORK_PLACE_DEPARTMENT_TEXTBOX));
			this.workPlaceStreetTextBox = new EditTextBehavior(
					this.secondryView
							.getJSONObject(WORK_PLACE_STREET_TEXTBOX));
			this.workPlaceCityTextBox = new EditTextBehavior(
					this.secondryView
							.getJSONObject(WORK_PLACE_CITY_TEXTBOX));
			this.workPlacePostalTextBox = new EditTextBehavior(
					this.secondryView
							.getJSONObject(WORK_PLACE_POSTAL_CODE_TEXTBOX));
			this.homePlaceLabel = new TextViewBehavior(
					this.secondryView
							.getJSONObject(HOME_PLACE_LABEL));
			this.homePlaceStreetTextBox = new EditTextBehavior(
					this.secondryView
							.getJSONObject(HOME_PLACE_STREET_TEXTBOX));
			this.homePlaceCityTextBox = new EditTextBehavior(
					this.secondryView
							.getJSONObject(WORK_PLACE_CITY_TEXTBOX));
			this.homePlacePostalTextBox = new EditTextBehavior(
					this.secondryView
							.getJSONObject(WORK_PLACE_POSTAL_CODE_TEXTBOX));
			this.telephoneLabel = new TextViewBehavior(
					this.secondryView
							.getJSONObject(TELEPHONE_LABEL));
			this.telephoneLabel1 = new EditTextBehavior(
					this.secondryView
							.getJSONObject(TELEPHONE_LABEL1));
			this.telephoneLabel2 = new EditTextBehavior(
					this.secondryView
							.getJSONObject(TELEPHONE_LABEL2));
			this.nextButton = new ButtonBehavior(
					this.secondryView
							.getJSONObject(NEXT_BUTTON));
			// Styling is copied only when the secondary view is off. The elements must already
			// exist at this point, which is why this block follows all the assignments above. The
			// title spinner, subject area spinner and next button are not restyled here.
			if(!super.isSecondryViewEnable()) {
				// The common UI supplies one text view template for labels and one edit text
				// template for input boxes.
				final UserAccountCommonUI commonUI = UserAccountCommonUI.getInstance();
				this.profileInfosubHeadingLabel.copyStyle(commonUI.getTextView());
				this.firstNameTextBox.copyStyle(commonUI.getEditText());
				this.lastNameTextBox.copyStyle(commonUI.getEditText());
				this.workPlaceLabel.copyStyle(commonUI.getTextView());
				this.workPlaceClinicTextBox.copyStyle(commonUI.getEditText());
				this.workPlaceDepartmentTextBox.copyStyle(commonUI.getEditText());
				this.workPlaceStreetTextBox.copyStyle(commonUI.getEditText());
				this.workPlaceCityTextBox.copyStyle(commonUI.getEditText());
				this.workPlacePostalTextBox.copyStyle(commonUI.getEditText());
				this.homePlaceLabel.copyStyle(commonUI.getTextView());
				this.homePlaceStreetTextBox.copyStyle(commonUI.getEditText());
				this.homePlaceCityTextBox.copyStyle(commonUI.getEditText());
				this.homePlacePostalTextBox.copyStyle(commonUI.getEditText());
				this.telephoneLabel.copyStyle(commonUI.getTextView());
				this.telephoneLabel1.copyStyle(commonUI.getEditText());
				this.telephoneLabel2.copyStyle(commonUI.getEditText());
			}
			// Read after styling. A missing message key still fails the whole constructor, even
			// though every element was built.
			this.alphabaticMessage = primaryView.getString(ALPHABET_VALIDATION_MSG);
			this.alphaNumericMessage = primaryView.getString(ALPHA_NUMETIC_VALIDATION_MSG);
			this.invalidMessage = primaryView.getString(INVALID_MSG);
			this.numericMessage = primaryView.getString(NUMERIC_VALIDATION_MSG);
		} catch (JSONException e) {
			// Keeps only the JSON error message text, so the failure reaches getInstance as the
			// checked resource exception.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	/**
	 * Returns the behaviour built in the constructor, or whatever a setter last stored. Because
	 * the instance is shared, the same object is seen by every caller.
	 */
	public TextViewBehavior getProfileInfosubHeadingLabel() {
		return profileInfosubHeadingLabel;
	}

	/**
	 * Replaces the stored behaviour on the shared instance, so every later getter call from any
	 * caller sees the new value until clear() discards the instance. The same holds for each
	 * setter below.
	 */
	public void setProfileInfosubHeadingLabel(
			TextViewBehavior profileInfosubHeadingLabel) {
		this.profileInfosubHeadingLabel = profileInfosubHeadingLabel;
	}

	public EditTextBehavior getFirstNameTextBox() {
		return firstNameTextBox;
	}

	public void setFirstNameTextBox(EditTextBehavior firstNameTextBox) {
		this.firstNameTextBox = firstNameTextBox;
	}

	public EditTextBehavior getLastNameTextBox() {
		return lastNameTextBox;
	}

	public void setLastNameTextBox(EditTextBehavior lastNameTextBox) {
		this.lastNameTextBox = lastNameTextBox;
	}

	public TextViewBehavior getWorkPlaceLabel() {
		return workPlaceLabel;
	}

	public void setWorkPlaceLabel(TextViewBehavior workPlaceLabel) {
		this.workPlaceLabel = workPlaceLabel;
	}

	public EditTextBehavior getWorkPlaceClinicTextBox() {
		return workPlaceClinicTextBox;
	}

	public void setWorkPlaceClinicTextBox(EditTextBehavior workPlaceClinicTextBox) {
		this.workPlaceClinicTextBox = workPlaceClinicTextBox;
	}

	public EditTextBehavior getWorkPlaceDepartmentTextBox() {
		return workPlaceDepartmentTextBox;
	}

	public void setWorkPlaceDepartmentTextBox(
			EditTextBehavior workPlaceDepartmentTextBox) {
		this.workPlaceDepartmentTextBox = workPlaceDepartmentTextBox;
	}

	public EditTextBehavior getWorkPlaceStreetTextBox() {
		return workPlaceStreetTextBox;
	}

	public void setWorkPlaceStreetTextBox(EditTextBehavior workPlaceStreetTextBox) {
		this.workPlaceStreetTextBox = workPlaceStreetTextBox;
	}

	public EditTextBehavior getWorkPlaceCityTextBox() {
		return workPlaceCityTextBox;
	}

	public void setWorkPlaceCityTextBox(EditTextBehavior workPlaceCityTextBox) {
		this.workPlaceCityTextBox = workPlaceCityTextBox;
	}

	public EditTextBehavior getWorkPlacePostalTextBox() {
		return workPlacePostalTextBox;
	}

	public void setWorkPlacePostalTextBox(EditTextBehavior workPlacePostalTextBox) {
		this.workPlacePostalTextBox = workPlacePostalTextBox;
	}

	public TextViewBehavior getHomePlaceLabel() {
		return homePlaceLabel;
	}

	public void setHomePlaceLabel(TextViewBehavior homePlaceLabel) {
		this.homePlaceLabel = homePlaceLabel;
	}

	public EditTextBehavior getHomePlaceStreetTextBox() {
		return homePlaceStreetTextBox;
	}

	public void setHomePlaceStreetTextBox(EditTextBehavior homePlaceStreetTextBox) {
		this.homePlaceStreetTextBox = homePlaceStreetTextBox;
	}

	public EditTextBehavior getHomePlaceCityTextBox() {
		return homePlaceCityTextBox;
	}

	public void setHomePlaceCityTextBox(EditTextBehavior homePlaceCityTextBox) {
		this.homePlaceCityTextBox = homePlaceCityTextBox;
	}

	public EditTextBehavior getHomePlacePostalTextBox() {
		return homePlacePostalTextBox;
	}

	public void setHomePlacePostalTextBox(EditTextBehavior homePlacePostalTextBox) {
		this.homePlacePostalTextBox = homePlacePostalTextBox;
	}

	public TextViewBehavior getTelephoneLabel() {
		return telephoneLabel;
	}

	public void setTelephoneLabel(TextViewBehavior telephoneLabel) {
		this.telephoneLabel = telephoneLabel;
	}

	public EditTextBehavior getTelephoneLabel1() {
		return telephoneLabel1;
	}

	public void setTelephoneLabel1(EditTextBehavior telephoneLabel1) {
		this.telephoneLabel1 = telephoneLabel1;
	}

	public EditTextBehavior getTelephoneLabel2() {
		return telephoneLabel2;
	}

	public void setTelephoneLabel2(EditTextBehavior telephoneLabel2) {
		this.telephoneLabel2 = telephoneLabel2;
	}

	/**
	 * The next button behaviour keeps the style from its own JSON, because the constructor's style
	 * copy leaves it out.
	 */
	public ButtonBehavior getNextButton() {
		return nextButton;
	}

	public void setNextButton(ButtonBehavior nextButton) {
		this.nextButton = nextButton;
	}

	/**
	 * Returned as TextViewBehavior even though it backs a drop-down; it also keeps its own JSON
	 * styling, since the constructor does not restyle it.
	 */
	public TextViewBehavior getTitleSpinner() {
		return titleSpinner;
	}

	public void setTitleSpinner(TextViewBehavior titleSpinner) {
		this.titleSpinner = titleSpinner;
	}

	public TextViewBehavior getSubjectAreaSpinner() {
		return subjectAreaSpinner;
	}

	public void setSubjectAreaSpinner(TextViewBehavior subjectAreaSpinner) {
		this.subjectAreaSpinner = subjectAreaSpinner;
	}

	/**
	 * These message getters return the strings read from the profile view object, or values set
	 * later through the matching setters.
	 */
	public String getAlphabaticMessage() {
		return alphabaticMessage;
	}

	public void setAlphabaticMessage(String alphabaticMessage) {
		this.alphabaticMessage = alphabaticMessage;
	}

	public String getAlphaNumericMessage() {
		return alphaNumericMessage;
	}

	public void setAlphaNumericMessage(String alphaNumericMessage) {
		this.alphaNumericMessage = alphaNumericMessage;
	}

	public String getNumericMessage() {
		return numericMessage;
	}

	public void setNumericMessage(String numericMessage) {
		this.numericMessage = numericMessage;
	}

	public String getInvalidMessage() {
		return invalidMessage;
	}

	/**
	 * Like the other setters, this overwrites the value held by the shared instance only. A later
	 * clear() and getInstance() reloads the message from the behavioural file.
	 */
	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}
    
    
	
	

}
