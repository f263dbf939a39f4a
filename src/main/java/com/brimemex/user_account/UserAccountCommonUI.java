/*
 * Builds view-behavior objects for shared user-account screens from the "appCommonUI" object of
 * the JSON returned by UserAccountBehavioralFile.getInstance(). The constructor turns the
 * "primaryView" entries into text, edit-text, check-box, button, sub-heading and switch behaviors
 * plus a background color array. It turns each "NavigationBarComponents" entry into a ViewBehavior
 * through getNavigatioBarComponents and getViewObject. getInstance keeps one lazily built
 * instance, and clear() drops it so the next call rebuilds from the JSON.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.Target;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.CheckBoxBehavior;
import com.brimemex.viewBehavior.EditTextBehavior;
import com.brimemex.viewBehavior.ImageButtonBehavior;
import com.brimemex.viewBehavior.SwitchBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountCommonUI extends Behavior {
    /**
     * Section name inside the behavioral JSON; PRIMARY_VIEW is read from that section, and
     * TEXT_BOX through SWITCH are read from the primaryView object.
     */
    public static final String USRE_ACCOUNT_COMMON_UI = "appCommonUI";
    public static final String TEXT_BOX = "textBox";
    public static final String LABEL = "label";
    public static final String SUB_HEADER = "subHeading";
    public static final String CHECK_BOX = "checkBox";
    public static final String BUTTON = "button";
    public static final String PRIMARY_VIEW = "primaryView"; 
    public static final String BACKGROUND_COLOR = "backgroundColor"; 
    public static final String SWITCH = "switch";
    
	private  static UserAccountCommonUI instance = null ;
    
	private TextViewBehavior textView;
	private EditTextBehavior editText;
	private TextViewBehavior subHeaderTextView;
	private CheckBoxBehavior checkBox;
	private ButtonBehavior button;
	private int [] backgroundColor;
	private SwitchBehavior switchView;
    /**
     * Maps each key of NavigationBarComponents to its behavior; a value is null when the component
     * had none of image, button, text or view.
     */
    private HashMap<String,ViewBehavior> navigationBarComponent;
	
	/**
	 * Returns the shared instance, building it on first use or after clear(). A load failure
	 * becomes a RuntimeException with no message, leaving instance null for the next attempt.
	 */
	public static UserAccountCommonUI getInstance(){
    	if(instance==null){
    		try {
				instance  = new UserAccountCommonUI();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException();
			}
    	}
    	return instance;
    }
    
	/**
	 * Drops the shared instance so the next getInstance parses the JSON again; objects already
	 * handed out keep their old behaviors.
	 */
	public static void clear(){
		instance = null;
	}
    
	private UserAccountCommonUI() throws ResourceNotFoundOrCorruptException{
		JSONObject req_UA_Response_JSON = UserAccountBehavioralFile.getInstance();
		try {
			JSONObject appCommonUIJSON = req_UA_Response_JSON.getJSONObject(USRE_ACCOUNT_COMMON_UI);
			// All seven primaryView entries are required: getJSONObject and getJSONArray throw
			// when a key is missing, which aborts the whole load.
			JSONObject primaryViewJSON = appCommonUIJSON.getJSONObject(PRIMARY_VIEW);
			this.editText = new EditTextBehavior(primaryViewJSON.getJSONObject(TEXT_BOX));
			this.textView = new TextViewBehavior(primaryViewJSON.getJSONObject(LABEL));
			this.checkBox = new CheckBoxBehavior(primaryViewJSON.getJSONObject(CHECK_BOX));
			this.button = new ButtonBehavior(primaryViewJSON.getJSONObject(BUTTON));
			this.subHeaderTextView = new TextViewBehavior(primaryViewJSON.getJSONObject(SUB_HEADER));
			// getColors turns the JSON array into the int[] returned by getBackgroundColor.
			this.backgroundColor = getColors(primaryViewJSON.getJSONArray(BACKGROUND_COLOR));
			this.switchView = new SwitchBehavior(primaryViewJSON.getJSONObject(SWITCH));
			// NavigationBarComponents sits beside primaryView in appCommonUI, not inside it.
			this.navigationBarComponent = getNavigatioBarComponents(appCommonUIJSON.getJSONObject("NavigationBarComponents"));
		} catch (JSONException e) {
			// The JSONException is only logged here, and the exception thrown carries no message,
			// so the log holds the detail.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
		
	}
	private HashMap<String, ViewBehavior> getNavigatioBarComponents(
			JSONObject navigationBarComponentsJSON) throws JSONException {
		HashMap<String,ViewBehavior>  componentList = new HashMap<String, ViewBehavior>();
		// A JSONException from any single component aborts the whole map and so the whole
		// constructor.
		for (Iterator<String> iter = navigationBarComponentsJSON.keys(); iter.hasNext();) {
			    String key = (String) iter.next();
			    componentList.put(key, getViewObject(navigationBarComponentsJSON.getJSONObject(key)));
			}
		return componentList;
	}
	
	/**
	 * Picks the behavior by which sub-object is present, in the order image, button, text, view; a
	 * component with both image and button becomes an ImageButtonBehavior. Image and button
	 * components must also have an onClick object or getJSONObject throws, while text and view
	 * components get no target.
	 */
	private ViewBehavior  getViewObject(JSONObject componentJSON) throws JSONException{
		JSONObject imageJSON = componentJSON.optJSONObject("image");
		if (imageJSON!=null){
		  // Unlike the other branches, the image behavior is built from the whole component JSON,
		  // not from the image sub-object.
		  ImageButtonBehavior winiImage = new ImageButtonBehavior(componentJSON);
		  winiImage.setTarget(Target.init(componentJSON.getJSONObject("onClick"),"android"));
		  return winiImage;
		}
		
		JSONObject btnJSON = componentJSON.optJSONObject("button");
		if(btnJSON!=null){
			ButtonBehavior button = new ButtonBehavior(btnJSON);
			button.setTarget(Target.init(componentJSON.getJSONObject("onClick"),"android"));
			return button;
		}	
		
		JSONObject textJSON = componentJSON.optJSONObject("text");
		if (textJSON!=null){
			return new ButtonBehavior(textJSON); 
		}
		
		JSONObject viewJSON = componentJSON.optJSONObject("view");
		if (viewJSON!=null){
			return new ButtonBehavior(viewJSON);
		}
		
		// No recognized sub-object, so the caller stores null under this component's key.
		return null;
	}
	/**
	 * @return the textView
	 */
	public TextViewBehavior getTextView() {
		return textView;
	}
	
	/**
	 * @param textView the textView to set
	 */
	public void setTextView(TextViewBehavior textView) {
		this.textView = textView;
	}
	
	/**
	 * @return the editText
	 */
	public EditTextBehavior getEditText() {
		return editText;
	}
	
	/**
	 * @param editText the editText to set
	 */
	public void setEditText(EditTextBehavior editText) {
		this.editText = editText;
	}
	
	/**
	 * @return the subHeaderTextView
	 */
	public TextViewBehavior getSubHeaderTextView() {
		return subHeaderTextView;
	}
	
	/**
	 * @param subHeaderTextView the subHeaderTextView to set
	 */
	public void setSubHeaderTextView(TextViewBehavior subHeaderTextView) {
		this.subHeaderTextView = subHeaderTextView;
	}
	
	/**
	 * @return the checkBox
	 */
	public CheckBoxBehavior getCheckBox() {
		return checkBox;
	}
	
	/**
	 * @param checkBox the checkBox to set
	 */
	public void setCheckBox(CheckBoxBehavior checkBox) {
		this.checkBox = checkBox;
	}
	
	/**
	 * @return the button
	 */
	public ButtonBehavior getButton() {
		return button;
	}
	
	/**
	 * @param button the button to set
	 */
	public void setButton(ButtonBehavior button) {
		this.button = button;
	}

	/**
	 * @return the backgroundColor
	 */
	public int[] getBackgroundColor() {
		// Returns the stored array itself, so a caller's changes to it are seen by every user of
		// the shared instance.
		return backgroundColor;
	}

	/**
	 * @param backgroundColor the backgroundColor to set
	 */
	public void setBackgroundColor(int[] backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	/**
	 * @return the switchView
	 */
	public SwitchBehavior getSwitchView() {
		return switchView;
	}
	
	/**
	 * @param switchView the switchView to set
	 */
	public void setSwitchView(SwitchBehavior switchView) {
		this.switchView = switchView;
	}

	public ViewBehavior getNavigationBarComponent(String key) {
		// Returns null both for an unknown key and for a key whose component matched no type in
		// getViewObject.
		return navigationBarComponent.get(key);
	}

	public void setNavigationBarComponent(
			HashMap<String, ViewBehavior> navigationBarComponent) {
		this.navigationBarComponent = navigationBarComponent;
	}
	
	
}
