/*
 * Reads the "GetMoreViewController" section of the shared behavioral JSON and keeps its styling
 * values in fields with getters and setters: background and grid colours, the styles of a download
 * button and a select all button, a selection image name, gradient and transparency settings, a
 * popup message and corner radii. The superclass constructor is handed the same section key first.
 * The constructor then fetches that object again and fills the fields in a fixed order. Any
 * required key that is missing or has the wrong type becomes a ResourceNotFoundOrCorruptException
 * carrying the JSON error text, so a caller never receives a partly built instance.
 */
package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailableGuidelineViewBehaviour extends HeaderBehavior {

	public static final String GL_SELECT_IMG_NAME = "glSelectBtnImg";

	/**
	 * Key of the section read both by the superclass constructor and by this constructor, so
	 * changing it moves both reads together.
	 */
	public static final String DOWNLOAD_VIEW_CONTROLLER = "GetMoreViewController";
	public static final String DOWNLOAD_VIEW_HEADER_BAR = "titleBar";
	public static final String DOWNLOAD_VIEW_GRID_BG_COLOR = "gridBgColor";

	public static final String GRADIENT_ORIENTATION = "gradientOrientation";

	public static final String GRADIENT_TYPE = "gradientType";

	public static final String TRANSPARACY_VALUE = "transparencyValue";

	public static final String CORNERS_REDIOUS = "cornersRedious";

	public static final String No_GL_SELECTED_POPUP_MSG = "noGuidelineSelectedPopupMsg";

	public static final String OBJ_DOWNLOAD_BTN = "downloadButton";
	public static final String OBJ_SELECTALL_BTN = "selectAllButton";

	public static final String TEXT = "text";

	public static final String FONT_FAMILY = "fontFamily";
	public static final String FONT_SIZE = "fontSize";
	public static final String TEXT_COLOR = "textColor";
	public static final String BG_COLOR = "bgColor";
	public static final String BG_DEFAULT_COLOR = "bgDefaultColor";
	public static final String BG_PRESSED_COLOR = "bgPressedColor";

	public static final String BORDER_COLOR = "borderColor";
	public static final String BORDER_DAS_GAP = "borderDashGap";
	public static final String BORDER_WIDTH = "borderWidth";

	public static final int BUTTON_NONE = -1;

	public static final int BUTTON_HOME = 0;

	public static final int BUTTON_BACK = 1;
	/**
	 * Same string as DOWNLOAD_VIEW_HEADER_BAR, so both constants name one key.
	 */
	public static final String OBJ_TITILE_BAR = "titleBar";
	
	/**
	 * Colour fields hold whatever arrays the inherited getColors builds from the JSON arrays; the
	 * constructor gives them no length of its own.
	 */
	public int[] availableGLViewBgColor;

	public int[] availableIconGridBgColor;

	public String downloadBtnText;
	public String downloadBtnTextFontFamily;
	public int downloadBtnTextSize;
	public int[] downloadBtnTextColorHex;
	public int[] downloadBtnBgDefaultColorHex;
	public int[] downloadBtnBgPressedColorHex;

	/**
	 * Unlike the fields around them these are package-private, so classes outside the package
	 * reach them only through the accessors below.
	 */
	int downloadBtnStrokeDashWidth, downloadBtnStrokeDashGap,
			downloadBtnStrokeColorHex;

	public String selectAllBtnText, deSelectAllBtnText;
	public String selectAllBtnTextFontFamily;
	public int selectAllBtnTextSize;
	public int[] selectAllBtnTextColorHex;
	public int[] selectAllBtnBgDefaultColorHex;
	public int[] selectAllBtnBgPressedColorHex;

	int selectAllBtnStrokeDashWidth, selectAllBtnStrokeDashGap,
			selectAllBtnStrokeColorHex;

	public String glSelectBtnImg;

	public int gradientOrientation;

	public int gradientType;

	public int transparencyValue;

	/**
	 * Private, unlike the other values, so the only way to read it is getNoGLSelectedMsg.
	 */
	private String noGLSelectedMsg;

	public AvailableGuidelineViewBehaviour()
			throws ResourceNotFoundOrCorruptException {
		// The superclass is built from the same BehavioralFileObject singleton and section key
		// before any field here is set; if it throws, nothing in this constructor runs.
		super(BehavioralFileObject.getInstance(), DOWNLOAD_VIEW_CONTROLLER);

		try {
			// Fetched again instead of being taken from the superclass; a missing section throws
			// JSONException here, which is converted at the end.
			JSONObject jobj = BehavioralFileObject.getInstance().getJSONObject(
					DOWNLOAD_VIEW_CONTROLLER);

			// SetUp Background Color & Grid Bg Color
			availableGLViewBgColor = getColors(jobj.getJSONArray(BG_COLOR));
			availableIconGridBgColor = getColors(jobj
					.getJSONArray(DOWNLOAD_VIEW_GRID_BG_COLOR));

			// SetUp Header Bar
			jobj.getJSONObject(DOWNLOAD_VIEW_HEADER_BAR);

			// SetUp DownLoad Button
			JSONObject downloadBtnObj = jobj.getJSONObject(OBJ_DOWNLOAD_BTN);
			// The download button and the select all button read the same key names from their own
			// sub-objects; getString and getInt throw when a key is absent, and getInt also
			// accepts a numeric string such as "14".
			downloadBtnText = downloadBtnObj.getString(TEXT);
			downloadBtnTextFontFamily = downloadBtnObj.getString(FONT_FAMILY);
			downloadBtnTextSize = downloadBtnObj.getInt(FONT_SIZE);
			downloadBtnTextColorHex = getColors(downloadBtnObj
					.getJSONArray(TEXT_COLOR));
			downloadBtnBgDefaultColorHex = getColors(downloadBtnObj
					.getJSONArray(BG_DEFAULT_COLOR));
			downloadBtnBgPressedColorHex = getColors(downloadBtnObj
					.getJSONArray(BG_PRESSED_COLOR));
			downloadBtnStrokeDashWidth = downloadBtnObj.getInt(BORDER_WIDTH);
			downloadBtnStrokeDashGap = downloadBtnObj.getInt(BORDER_DAS_GAP);
			// Only element 0 of the array built from borderColor is kept, so a list of several
			// colours there reduces to its first one.
			downloadBtnStrokeColorHex = getColors(downloadBtnObj
					.getJSONArray(BORDER_COLOR))[0];

			// SetUp Select All Button
			JSONObject selectAllBtnObj = jobj.getJSONObject(OBJ_SELECTALL_BTN);
			selectAllBtnText = selectAllBtnObj.getString(TEXT);
			// The deselect label comes from the same object under the key declared at the end of
			// the class, which is legal because static constants resolve regardless of position.
			deSelectAllBtnText = selectAllBtnObj.getString(DESELECTALL_BTN_TEXT);
			selectAllBtnTextFontFamily = selectAllBtnObj.getString(FONT_FAMILY);
			selectAllBtnTextSize = selectAllBtnObj.getInt(FONT_SIZE);
			selectAllBtnTextColorHex = getColors(selectAllBtnObj
					.getJSONArray(TEXT_COLOR));
			selectAllBtnBgDefaultColorHex = getColors(selectAllBtnObj
					.getJSONArray(BG_DEFAULT_COLOR));
			selectAllBtnBgPressedColorHex = getColors(selectAllBtnObj
					.getJSONArray(BG_PRESSED_COLOR));
			selectAllBtnStrokeDashWidth = selectAllBtnObj.getInt(BORDER_WIDTH);
			selectAllBtnStrokeDashGap = selectAllBtnObj.getInt(BORDER_DAS_GAP);
			selectAllBtnStrokeColorHex = getColors(selectAllBtnObj
					.getJSONArray(BORDER_COLOR))[0];

			// setUp Available Guideline Image Name
			glSelectBtnImg = jobj.getString(GL_SELECT_IMG_NAME);

			// These three ints are stored as read; no range check is made on them here.
			gradientOrientation = jobj.getInt(GRADIENT_ORIENTATION);
			gradientType = jobj.getInt(GRADIENT_TYPE);
			transparencyValue = jobj.getInt(TRANSPARACY_VALUE);
			
			noGLSelectedMsg = jobj.getString(No_GL_SELECTED_POPUP_MSG);
			
			// Resolves to an inherited one-argument getCornersRedious that converts the JSON
			// array; the no-argument getter below only returns the stored field.
			cornersRedious = getCornersRedious(jobj.getJSONArray(CORNERS_REDIOUS));
		} catch (JSONException e) {
			// Only JSONException is converted, keeping its message text; any other runtime
			// exception from the helper calls passes through unchanged.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}

	}

	public int getGradientOrientation() {
		return gradientOrientation;
	}

	/**
	 * Setters only replace the value in memory; nothing is written back to the behavioral JSON.
	 */
	public void setGradientOrientation(int gradientOrientation) {
		this.gradientOrientation = gradientOrientation;
	}

	public int getGradientType() {
		return gradientType;
	}

	public void setGradientType(int gradientType) {
		this.gradientType = gradientType;
	}

	public int getTransparencyValue() {
		return transparencyValue;
	}

	public void setTransparencyValue(int transparencyValue) {
		this.transparencyValue = transparencyValue;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to its elements are seen by every
	 * later reader; the same holds for each int[] getter.
	 */
	public float[] getCornersRedious() {
		return cornersRedious;
	}

	public void setCornersRedious(float[] cornersRedious) {
		this.cornersRedious = cornersRedious;
	}
	
	public int getDownloadBtnStrokeColorHex() {
		return downloadBtnStrokeColorHex;
	}

	public void setDownloadBtnStrokeColorHex(int downloadBtnStrokeColorHex) {
		this.downloadBtnStrokeColorHex = downloadBtnStrokeColorHex;
	}

	public int getDownloadBtnStrokeDashWidth() {
		return downloadBtnStrokeDashWidth;
	}

	public void setDownloadBtnStrokeDashWidth(int downloadBtnStrokeDashWidth) {
		this.downloadBtnStrokeDashWidth = downloadBtnStrokeDashWidth;
	}

	public int getDownloadBtnStrokeDashGap() {
		return downloadBtnStrokeDashGap;
	}

	public void setDownloadBtnStrokeDashGap(int downloadBtnStrokeDashGap) {
		this.downloadBtnStrokeDashGap = downloadBtnStrokeDashGap;
	}

	public int getSelectAllBtnStrokeColorHex() {
		return selectAllBtnStrokeColorHex;
	}

	public void setSelectAllBtnStrokeColorHex(int selectAllBtnStrokeColorHex) {
		this.selectAllBtnStrokeColorHex = selectAllBtnStrokeColorHex;
	}

	public int getSelectAllBtnStrokeDashWidth() {
		return selectAllBtnStrokeDashWidth;
	}

	public void setSelectAllBtnStrokeDashWidth(int selectAllBtnStrokeDashWidth) {
		this.selectAllBtnStrokeDashWidth = selectAllBtnStrokeDashWidth;
	}

	public int getSelectAllBtnStrokeDashGap() {
		return selectAllBtnStrokeDashGap;
	}

	public void setSelectAllBtnStrokeDashGap(int selectAllBtnStrokeDashGap) {
		this.selectAllBtnStrokeDashGap = selectAllBtnStrokeDashGap;
	}

	public int[] getDownloadBtnBgPressedColorHex() {
		return downloadBtnBgPressedColorHex;
	}

	public void setDownloadBtnBgPressedColorHex(
			int[] downloadBtnBgPressedColorHex) {
		this.downloadBtnBgPressedColorHex = downloadBtnBgPressedColorHex;
	}

	public int[] getSelectAllBtnBgDefaultColorHex() {
		return selectAllBtnBgDefaultColorHex;
	}

	public void setSelectAllBtnBgDefaultColorHex(
			int[] selectAllBtnBgDefaultColorHex) {
		this.selectAllBtnBgDefaultColorHex = selectAllBtnBgDefaultColorHex;
	}

	public int[] getSelectAllBtnBgPressedColorHex() {
		return selectAllBtnBgPressedColorHex;
	}

	public void setSelectAllBtnBgPressedColorHex(
			int[] selectAllBtnBgPressedColorHex) {
		this.selectAllBtnBgPressedColorHex = selectAllBtnBgPressedColorHex;
	}

	public String getGlSelectBtnImg() {
		return glSelectBtnImg;
	}

	public void setGlSelectBtnImg(String glSelectBtnImg) {
		this.glSelectBtnImg = glSelectBtnImg;
	}

	public String getDeSelectAllBtnText() {
		return deSelectAllBtnText;
	}

	public void setDeSelectAllBtnText(String deSelectAllBtnText) {
		this.deSelectAllBtnText = deSelectAllBtnText;
	}

	public String getDownloadBtnText() {
		return downloadBtnText;
	}

	public void setDownloadBtnText(String downloadBtnText) {
		this.downloadBtnText = downloadBtnText;
	}

	public int[] getDownloadBtnTextColorHex() {
		return downloadBtnTextColorHex;
	}

	public void setDownloadBtnTextColorHex(int[] downloadBtnTextColorHex) {
		this.downloadBtnTextColorHex = downloadBtnTextColorHex;
	}

	public int getDownloadBtnTextSize() {
		return downloadBtnTextSize;
	}

	public void setDownloadBtnTextSize(int downloadBtnTextSize) {
		this.downloadBtnTextSize = downloadBtnTextSize;
	}

	public String getDownloadBtnTextFontFamily() {
		return downloadBtnTextFontFamily;
	}

	public void setDownloadBtnTextFontFamily(String downloadBtnTextFontFamily) {
		this.downloadBtnTextFontFamily = downloadBtnTextFontFamily;
	}

	public int[] getDownloadBtnBgDefaultColorHex() {
		return downloadBtnBgDefaultColorHex;
	}

	public void setDownloadBtnBgDefaultColorHex(
			int[] downloadBtnBgDefaultColorHex) {
		this.downloadBtnBgDefaultColorHex = downloadBtnBgDefaultColorHex;
	}

	/**
	 * Returns the same field as getDownloadBtnBgPressedColorHex, so both names reach one array.
	 */
	public int[] getDownloadBtnBgPresssedColorHex() {
		return downloadBtnBgPressedColorHex;
	}

	public String getSelectAllBtnText() {
		return selectAllBtnText;
	}

	public void setSelectAllBtnText(String selectAllBtnText) {
		this.selectAllBtnText = selectAllBtnText;
	}

	public int[] getSelectAllBtnTextColorHex() {
		return selectAllBtnTextColorHex;
	}

	public void setSelectAllBtnTextColorHex(int[] selectAllBtnTextColorHex) {
		this.selectAllBtnTextColorHex = selectAllBtnTextColorHex;
	}

	public int getSelectAllBtnTextSize() {
		return selectAllBtnTextSize;
	}

	public void setSelectAllBtnTextSize(int selectAllBtnTextSize) {
		this.selectAllBtnTextSize = selectAllBtnTextSize;
	}

	public String getSelectAllBtnTextFontFamily() {
		return selectAllBtnTextFontFamily;
	}

	public void setSelectAllBtnTextFontFamily(String selectAllBtnTextFontFamily) {
		this.selectAllBtnTextFontFamily = selectAllBtnTextFontFamily;
	}

	/**
	 * Returns the same array as getSelectAllBtnBgDefaultColorHex.
	 */
	public int[] getSelectAllBtnDefaultBgColorHex() {
		return selectAllBtnBgDefaultColorHex;
	}

	/**
	 * Returns the same array as getSelectAllBtnBgPressedColorHex.
	 */
	public int[] getSelectAllBtnPressedBgColorHex() {
		return selectAllBtnBgPressedColorHex;
	}

	public int[] getAvailableGLViewBgColor() {
		return availableGLViewBgColor;
	}

	public void setAvailableGLViewBgColor(int[] availableGLViewBgColor) {
		this.availableGLViewBgColor = availableGLViewBgColor;
	}

	public int[] getAvailableIconGridBgColor() {
		return availableIconGridBgColor;
	}

	public void setAvailableIconGridBgColor(int[] availableIconGridBgColor) {
		this.availableIconGridBgColor = availableIconGridBgColor;
	}

	public String getNoGLSelectedMsg() {
		return noGLSelectedMsg;
	}

	public void setNoGLSelectedMsg(String noGLSelectedMsg) {
		this.noGLSelectedMsg = noGLSelectedMsg;
	}

	/**
	 * Public and assigned as the last step of the constructor, so it can be read directly or
	 * through the accessor pair above.
	 */
	public float[] cornersRedious;

	public static final String DESELECTALL_BTN_TEXT = "deSelectText";

}
