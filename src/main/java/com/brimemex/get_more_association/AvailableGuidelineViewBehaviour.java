/*
 * Reads the "GetMoreViewController" section of the BehavioralFileObject JSON once, in the
 * constructor. It unpacks the section into fields for the view and grid background colors, the
 * download and select-all buttons, an image name, and gradient, transparency and corner values.
 * Any missing key or wrong type raises JSONException, which is rethrown as
 * ResourceNotFoundOrCorruptException, so construction never returns a half-filled instance. The
 * other methods are getters and setters over these fields, with no checks and no copying.
 */
package com.brimemex.get_more_association;

import com.brimemex.appbehavior.BehavioralFileObject;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailableGuidelineViewBehaviour extends HeaderBehavior {

    public final static int BUTTON_NONE = -1;
    public final static int BUTTON_HOME = 0;
    public final static int BUTTON_BACK = 1;

    /**
     * Top-level key of the section; the constructor passes it to the superclass and also reads the
     * section with it.
     */
    public static final String DOWNLOAD_VIEW_CONTROLLER = "GetMoreViewController";

    public static final String DOWNLOAD_VIEW_GRID_BG_COLOR = "gridBgColor";
    public static final String DOWNLOAD_VIEW_HEADER_BAR = "titleBar";

    // Download and Selection Buttons
    public static final String OBJ_DOWNLOAD_BTN = "downloadButton";
    public static final String OBJ_SELECTALL_BTN = "selectAllButton";
    /**
     * Holds the same "titleBar" key as DOWNLOAD_VIEW_HEADER_BAR.
     */
    public static final String OBJ_TITILE_BAR = "titleBar";

    // Attribute Strings
    public static final String TEXT = "text";
    /**
     * Read only from the selectAllButton object; the download button object needs no such key.
     */
    public static final String DESELECTALL_BTN_TEXT = "deSelectText";
    public static final String BG_COLOR = "bgColor";
    public static final String BG_DEFAULT_COLOR = "bgDefaultColor";
    public static final String BG_PRESSED_COLOR = "bgPressedColor";
    public static final String CORNERS_REDIOUS = "cornersRedious";
    public static final String BORDER_WIDTH = "borderWidth";
    public static final String BORDER_DAS_GAP = "borderDashGap";
    public static final String BORDER_COLOR = "borderColor";
    public static final String FONT_FAMILY = "fontFamily";
    public static final String FONT_SIZE = "fontSize";
    public static final String TEXT_COLOR = "textColor";

    public static final String GRADIENT_ORIENTATION = "gradientOrientation";
    public static final String GRADIENT_TYPE = "gradientType";
    public static final String TRANSPARACY_VALUE = "transparencyValue";

    /**
     * Key for a string that the constructor reads from the section's top level, outside both
     * button objects.
     */
    public static final String GL_SELECT_IMG_NAME = "glSelectBtnImg";

    /**
     * These and the other color arrays hold whatever the inherited getColors returns for a JSON
     * array; getters hand out these same arrays, so changing an element changes this object.
     */
    public int[] availableGLViewBgColor;
    public int[] availableIconGridBgColor;

    // Download Button
    public String downloadBtnText;
    public String downloadBtnTextFontFamily;
    public int downloadBtnTextSize;
    public int[] downloadBtnTextColorHex;
    public int[] downloadBtnBgDefaultColorHex;
    public int[] downloadBtnBgPressedColorHex;
    /**
     * Package-private, unlike the fields above, so code outside this package reaches the border
     * values only through the getters and setters.
     */
    int downloadBtnStrokeDashWidth;
    int downloadBtnStrokeDashGap;
    /**
     * Only the first element of the parsed border color list is kept.
     */
    int downloadBtnStrokeColorHex;

    // Select/DeSelect All Button
    public String selectAllBtnText;
    public String deSelectAllBtnText;
    public String selectAllBtnTextFontFamily;
    public int selectAllBtnTextSize;
    public int[] selectAllBtnTextColorHex;
    public int[] selectAllBtnBgDefaultColorHex;
    public int[] selectAllBtnBgPressedColorHex;
    int selectAllBtnStrokeDashWidth;
    int selectAllBtnStrokeDashGap;
    int selectAllBtnStrokeColorHex;

    public String glSelectBtnImg;

    /**
     * Read with JSONObject.getInt, which also accepts numbers written as strings or decimals and
     * truncates them, so 2.9 becomes 2.
     */
    public int gradientOrientation, gradientType, transparencyValue;
    /**
     * Filled by the inherited getCornersRedious from the "cornersRedious" array; its length is
     * whatever the file supplies.
     */
    public float[] cornersRedious;

    public AvailableGuidelineViewBehaviour() throws ResourceNotFoundOrCorruptException {
        // The superclass gets the singleton and the section key first; the same singleton is then
        // read again below to get the section itself.
        super(BehavioralFileObject.getInstance(), DOWNLOAD_VIEW_CONTROLLER);
        try {
            JSONObject availableGlDescription = BehavioralFileObject.getInstance().getJSONObject(DOWNLOAD_VIEW_CONTROLLER);
            this.availableGLViewBgColor = getColors(availableGlDescription.getJSONArray(BG_COLOR));
            this.availableIconGridBgColor = getColors(availableGlDescription.getJSONArray(DOWNLOAD_VIEW_GRID_BG_COLOR));
            // The result is discarded, so the call only makes "titleBar" required: construction
            // fails if it is missing or not an object.
            availableGlDescription.getJSONObject(DOWNLOAD_VIEW_HEADER_BAR);

            // All nine keys read below are required: text, fontFamily, fontSize, textColor,
            // bgDefaultColor, bgPressedColor, borderWidth, borderDashGap and borderColor. The
            // selectAllButton object needs the same keys plus deSelectText.
            JSONObject downloadObject = availableGlDescription.getJSONObject(OBJ_DOWNLOAD_BTN);
            downloadBtnText = downloadObject.getString(TEXT);
            downloadBtnTextFontFamily = downloadObject.getString(FONT_FAMILY);
            // A fontSize of 14.5 in the file is stored as 14.
            downloadBtnTextSize = downloadObject.getInt(FONT_SIZE);
            downloadBtnTextColorHex = getColors(downloadObject.getJSONArray(TEXT_COLOR));
            downloadBtnBgDefaultColorHex = getColors(downloadObject.getJSONArray(BG_DEFAULT_COLOR));
            downloadBtnBgPressedColorHex = getColors(downloadObject.getJSONArray(BG_PRESSED_COLOR));
            downloadBtnStrokeDashWidth = downloadObject.getInt(BORDER_WIDTH);
            downloadBtnStrokeDashGap = downloadObject.getInt(BORDER_DAS_GAP);
            // If getColors returns an empty array, indexing [0] throws
            // ArrayIndexOutOfBoundsException, which the JSONException handler does not catch; the
            // same holds for the select-all border color.
            downloadBtnStrokeColorHex = getColors(downloadObject.getJSONArray(BORDER_COLOR))[0];

            JSONObject selectAllObject = availableGlDescription.getJSONObject(OBJ_SELECTALL_BTN);

            selectAllBtnText = selectAllObject.getString(TEXT);
            // Without deSelectText in the select-all object, construction fails.
            deSelectAllBtnText = selectAllObject.getString(DESELECTALL_BTN_TEXT);
            selectAllBtnTextFontFamily = selectAllObject.getString(FONT_FAMILY);
            selectAllBtnTextSize = selectAllObject.getInt(FONT_SIZE);
            selectAllBtnTextColorHex = getColors(selectAllObject.getJSONArray(TEXT_COLOR));
            selectAllBtnBgDefaultColorHex = getColors(selectAllObject.getJSONArray(BG_DEFAULT_COLOR));
            selectAllBtnBgPressedColorHex = getColors(selectAllObject.getJSONArray(BG_PRESSED_COLOR));
            selectAllBtnStrokeDashWidth = selectAllObject.getInt(BORDER_WIDTH);
            selectAllBtnStrokeDashGap = selectAllObject.getInt(BORDER_DAS_GAP);
            selectAllBtnStrokeColorHex = getColors(selectAllObject.getJSONArray(BORDER_COLOR))[0];

            glSelectBtnImg = availableGlDescription.getString(GL_SELECT_IMG_NAME);

            // The gradient, transparency and corner values come from the section's top level, not
            // from either button object.
            this.gradientOrientation = availableGlDescription.getInt(GRADIENT_ORIENTATION);
            this.gradientType = availableGlDescription.getInt(GRADIENT_TYPE);
            this.transparencyValue = availableGlDescription.getInt(TRANSPARACY_VALUE);
            this.cornersRedious = getCornersRedious(availableGlDescription.getJSONArray(CORNERS_REDIOUS));

        } catch (JSONException e) {
            // Only the JSONException's message is carried into the new exception.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * From here on, each getter or setter reads or replaces one field with no validation, and
     * setters that take arrays store the caller's array itself.
     */
    public int getGradientOrientation() {
        return gradientOrientation;
    }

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

    /**
     * Returns the same field as getDownloadBtnBgPresssedColorHex further down.
     */
    public int[] getDownloadBtnBgPressedColorHex() {
        return downloadBtnBgPressedColorHex;
    }

    public void setDownloadBtnBgPressedColorHex(int[] downloadBtnBgPressedColorHex) {
        this.downloadBtnBgPressedColorHex = downloadBtnBgPressedColorHex;
    }

    /**
     * getSelectAllBtnDefaultBgColorHex returns this same field.
     */
    public int[] getSelectAllBtnBgDefaultColorHex() {
        return selectAllBtnBgDefaultColorHex;
    }

    public void setSelectAllBtnBgDefaultColorHex(int[] selectAllBtnBgDefaultColorHex) {
        this.selectAllBtnBgDefaultColorHex = selectAllBtnBgDefaultColorHex;
    }

    /**
     * getSelectAllBtnPressedBgColorHex returns this same field.
     */
    public int[] getSelectAllBtnBgPressedColorHex() {
        return selectAllBtnBgPressedColorHex;
    }

    public void setSelectAllBtnBgPressedColorHex(int[] selectAllBtnBgPressedColorHex) {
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

    public void setDownloadBtnBgDefaultColorHex(int[] downloadBtnBgDefaultColorHex) {
        this.downloadBtnBgDefaultColorHex = downloadBtnBgDefaultColorHex;
    }

    /**
     * Returns the same array as getDownloadBtnBgPressedColorHex; the two names can be used
     * interchangeably.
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

    /**
     * Colors parsed from the section's "bgColor" array.
     */
    public int[] getAvailableGLViewBgColor() {
        return availableGLViewBgColor;
    }

    public void setAvailableGLViewBgColor(int[] availableGLViewBgColor) {
        this.availableGLViewBgColor = availableGLViewBgColor;
    }

    /**
     * Colors parsed from the section's "gridBgColor" array.
     */
    public int[] getAvailableIconGridBgColor() {
        return availableIconGridBgColor;
    }

    public void setAvailableIconGridBgColor(int[] availableIconGridBgColor) {
        this.availableIconGridBgColor = availableIconGridBgColor;
    }

}
