/*
 * Holds the font and colour settings of one subject area as built by SubjectAreaTOCViewFontColor:
 * a text size, a font family name, single colour values for text and navigation, and arrays of
 * colours for the item background and the sticker.
 */
package com.brimemex.subject_area_home_screen;

public class SubjectAreaTOCViewFontColorItem {

    int textSize, textColor, itemNavigationColor;
    /**
     * These length-3 arrays are only field defaults; the constructor replaces both with the
     * caller's arrays, whose length can differ.
     */
    int steakerClr[] = new int[3];
    int itemBgColor[] = new int[3];


    String textFontFamily;

    /**
     * The arrays are stored by reference, not copied, so later changes made by the caller show up
     * here.
     */
    public SubjectAreaTOCViewFontColorItem(int textSize, String textFontFamily,
                                           int textColor, int[] itemBgColor, int itemNavigationColor, int[] steakerClr){
        this.textSize = textSize;
        this.textFontFamily = textFontFamily;
        this.textColor = textColor;
        this.itemNavigationColor = itemNavigationColor;
        this.steakerClr = steakerClr;
        this.itemBgColor = itemBgColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextFontFamily() {
        return textFontFamily;
    }

    public void setTextFontFamily(String textFontFamily) {
        this.textFontFamily = textFontFamily;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getItemNavigationColor() {
        return itemNavigationColor;
    }

    public void setItemNavigationColor(int itemNavigationColor) {
        this.itemNavigationColor = itemNavigationColor;
    }

    /**
     * Returns the stored array itself, so writing into it alters this item.
     */
    public int[] getSteakerClr() {
        return steakerClr;
    }

    public void setSteakerClr(int[] steakerClr) {
        this.steakerClr = steakerClr;
    }

    public int[] getItemBgColor() {
        return itemBgColor;
    }

    public void setItemBgColor(int[] itemBgColor) {
        this.itemBgColor = itemBgColor;
    }
}
