/*
 * Four parallel arrays of guideline styling: colour configuration, text colour, font family and
 * sticker colour.
 */
package com.brimemex.notes_bookmarks;

public class ColorConfiguration {
    private int[] colorConfig;
    private int[] guidelineTextColor;
    private String[] guidelineTextFontFamily;
    private int[] guidelineStickerColor;

    /**
     * Leaves all four arrays null until the setters are called.
     */
    public ColorConfiguration()
    {

    }
    /**
     * Stores the caller's arrays by reference, so later changes to them show here.
     */
    public ColorConfiguration(int[] colorConfig, int[] guidelineTextColor, String[] guidelineTextFontFamily,int[] guidelineStickerColor){
        this.colorConfig = colorConfig;
        this.guidelineTextColor = guidelineTextColor;
        this.guidelineTextFontFamily = guidelineTextFontFamily;
        this.guidelineStickerColor=guidelineStickerColor;
    }

    /**
     * Returns the stored array itself, so writing into it changes this configuration.
     */
    public int[] getColorConfig(){
        return colorConfig;
    }

    public int[] getGuidelineTextColor() {
        return guidelineTextColor;
    }

    public String[] getGuidelineTextFontFamily() {
        return guidelineTextFontFamily;
    }

    public int[] getGuidelineStickerColor() {
        return guidelineStickerColor;
    }

    public void setColorConfig(int[] colorConfig){
        this.colorConfig = colorConfig;
    }

    public void setGuidelineTextColor(int[] guidelineTextColor) {
        this.guidelineTextColor = guidelineTextColor;
    }

    public void setGuidelineTextFontFamily(String[] guidelineTextFontFamily){
        this.guidelineTextFontFamily = guidelineTextFontFamily;
    }

    public void setGuidelineStickerColor(int[] guidelineStickerColor) {
        this.guidelineStickerColor = guidelineStickerColor;
    }

}
