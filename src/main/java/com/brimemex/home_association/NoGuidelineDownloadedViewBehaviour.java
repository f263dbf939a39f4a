/*
 * Loads the display settings for the view shown when no guidelines are downloaded, from the
 * HomeViewController then noGuidelinesDownloadedView section of the shared behavior JSON. All
 * reading happens in the constructor: the view's enable flag and background colors, a label's
 * enable flag, text, size, font and colors, and two buttons each built by ButtonBehavior. Any
 * missing key or mistyped value aborts construction with ResourceNotFoundOrCorruptException, so no
 * half-loaded instance is ever returned. The getters expose these values and the setters replace
 * them after loading.
 */
package com.brimemex.home_association;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.BehavioralFileObject;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.viewBehavior.ButtonBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class NoGuidelineDownloadedViewBehaviour extends Behavior {


	/**
	 * JSON key names; ENABLE and BG_COLOR_HEX are looked up both on the view object and on the
	 * nested label object.
	 */
	public static final String NO_GUIDELINE_DOWNLOADED_VIEW = "noGuidelinesDownloadedView";
	public static final String ENABLE = "enable";
	public static final String BG_COLOR_HEX = "bgColor";
	public static final String OBJ_NO_GUIDELINE_DOWNLOAD_LABLE = "noGuidelinesDownloadedLabel";
	public static final String OBJ_DOWNLOAD_NEW_GUIDELINE_BTN = "downloadNewGuidelinesButton";
	public static final String OBJ_ACCCESS_TOOL_BTN = "accessToolsButton";
	public static final String HOME_VIEW_CONTROLLER = "HomeViewController";
	public static final String TEXT = "text";
	public static final String TEXT_COLOR_HEX = "textColor";
	public static final String FONT_FAMILY = "fontFamily";
	public static final String TEXT_SIZE = "fontSize";

	private boolean isNoGLDownloadedViewEnable;
	/**
	 * Arrays as returned by getColors; the view and label backgrounds keep the whole array, while
	 * the text color keeps only its first entry.
	 */
	private int[] noGLDownloadedViewBgColor;
	
	private boolean isNoGllabelEnable;
	private String noGllabelText;
	private int noGllabelTextSize;
	private String noGllabelTextFontFamily;
	private int noGllabelTextColor;
	private int[] noGllabelBgColor;

	private ButtonBehavior downloadGlButton;
	private ButtonBehavior accessToolButton;

	public NoGuidelineDownloadedViewBehaviour() throws ResourceNotFoundOrCorruptException {
		super();
		try {
			JSONObject classObj = BehavioralFileObject.getInstance()
					.getJSONObject(HOME_VIEW_CONTROLLER);
			JSONObject noGLdownViewObj = classObj
					.getJSONObject(NO_GUIDELINE_DOWNLOADED_VIEW);
			// org.json's getBoolean accepts true/false or the strings "true"/"false" in any case;
			// anything else throws JSONException.
			isNoGLDownloadedViewEnable = noGLdownViewObj.getBoolean(ENABLE);
			noGLDownloadedViewBgColor = getColors(noGLdownViewObj.getJSONArray(BG_COLOR_HEX));

			//set no GL label
			JSONObject noGlLblObj = noGLdownViewObj.getJSONObject(OBJ_NO_GUIDELINE_DOWNLOAD_LABLE);
			isNoGllabelEnable = noGlLblObj.getBoolean(ENABLE);
			noGllabelText = noGlLblObj.getString(TEXT);
			noGllabelTextSize = noGlLblObj.getInt(TEXT_SIZE);
			noGllabelTextFontFamily = noGlLblObj.getString(FONT_FAMILY);
			// Only the first color is kept; if getColors returned an empty array this would throw
			// ArrayIndexOutOfBoundsException, which the catch below does not convert.
			noGllabelTextColor = getColors(noGlLblObj.getJSONArray(TEXT_COLOR_HEX))[0];
			noGllabelBgColor = getColors(noGlLblObj.getJSONArray(BG_COLOR_HEX));

			//set btn download GL
			JSONObject downloadNewGlObj = noGLdownViewObj.getJSONObject(OBJ_DOWNLOAD_NEW_GUIDELINE_BTN);
			// Each button's JSON object is handed to ButtonBehavior without being parsed here.
			downloadGlButton = new ButtonBehavior(downloadNewGlObj);

			//set access tools button
			JSONObject accessToolObj = noGLdownViewObj.getJSONObject(OBJ_ACCCESS_TOOL_BTN);
			accessToolButton = new ButtonBehavior(accessToolObj);

		} catch (JSONException e) {
			// Only the JSONException's message is carried over, naming the missing or mistyped
			// key; callers must handle this checked exception.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public ButtonBehavior getAccessToolButton() {
		return accessToolButton;
	}

	/**
	 * Setters replace loaded values in memory only; nothing is written back to the JSON.
	 */
	public void setAccessToolButton(ButtonBehavior accessToolButton) {
		this.accessToolButton = accessToolButton;
	}

	public String getNoGllabelText() {
		return noGllabelText;
	}

	public void setNoGllabelText(String noGllabelText) {
		this.noGllabelText = noGllabelText;
	}

	public int getNoGllabelTextSize() {
		return noGllabelTextSize;
	}

	public void setNoGllabelTextSize(int noGllabelTextSize) {
		this.noGllabelTextSize = noGllabelTextSize;
	}

	public String getNoGllabelTextFontFamily() {
		return noGllabelTextFontFamily;
	}

	public void setNoGllabelTextFontFamily(String noGllabelTextFontFamily) {
		this.noGllabelTextFontFamily = noGllabelTextFontFamily;
	}

	public int getNoGllabelTextColor() {
		return noGllabelTextColor;
	}

	public void setNoGllabelTextColor(int noGllabelTextColor) {
		this.noGllabelTextColor = noGllabelTextColor;
	}

	public int[] getNoGllabelBgColor() {
		return noGllabelBgColor;
	}

	public void setNoGllabelBgColor(int[] noGllabelBgColor) {
		this.noGllabelBgColor = noGllabelBgColor;
	}

	public boolean isNoGLDownloadedViewEnable() {
		return isNoGLDownloadedViewEnable;
	}

	public void setNoGLDownloadedViewEnable(boolean isNoGLDownloadedViewEnable) {
		this.isNoGLDownloadedViewEnable = isNoGLDownloadedViewEnable;
	}

	public int[] getNoGLDownloadedViewBgColor() {
		return noGLDownloadedViewBgColor;
	}

	public void setNoGLDownloadedViewBgColor(int[] noGLDownloadedViewBgColor) {
		this.noGLDownloadedViewBgColor = noGLDownloadedViewBgColor;
	}

	public boolean isNoGllabelEnable() {
		return isNoGllabelEnable;
	}

	public void setNoGllabelEnable(boolean isNoGllabelEnable) {
		this.isNoGllabelEnable = isNoGllabelEnable;
	}

	public ButtonBehavior getDownloadGlButton() {
		return downloadGlButton;
	}

	public void setDownloadGlButton(ButtonBehavior downloadGlButton) {
		this.downloadGlButton = downloadGlButton;
	}
}
