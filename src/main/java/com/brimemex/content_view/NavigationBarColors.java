/*
 * A mutable holder for navigation bar styling: button colors, title color, size, gravity, font
 * family and weight, colors per level given either as ints or as Drawables, and sticker colors.
 * Each constructor fills a different subset. Fields it does not set keep Java defaults, which are
 * 0 for ints and null for arrays and the string. The getters and setters hand the array references
 * in and out as they are.
 */
package com.brimemex.content_view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class NavigationBarColors {
    private int NavigationButtonColor;
    private int NavigationButtonOnPressColor;
    /**
     * Per-level colors as ints. The Drawable constructor and the no-argument constructor leave
     * this null.
     */
    private int[] LevelColors;
    private int TitleColor;
    private int TitleSize;

    private String TitleFontFamily;

    /**
     * Holds an android.view.Gravity constant, LEFT unless a constructor or setter supplies
     * another.
     */
    private int TitleGravity;
    /**
     * Set only by the two int-array constructors, the copy constructor and the setter; otherwise
     * 0.
     */
    private int fontWeight;
    private int[] stickerColor;
    /**
     * A Drawable alternative to LevelColors. Only the Drawable constructor, the copy constructor
     * and the setter fill it.
     */
    private Drawable[] LevelColorDrawable;

    /**
     * title_color sets the title color.
     */
    public NavigationBarColors(int[] levelColors, int title_size,
            int title_color, String title_font_family) {

        this.LevelColors = levelColors;
        this.TitleSize = title_size;
        this.TitleColor = title_color;
        this.TitleFontFamily = title_font_family;

        this.NavigationButtonColor = Color.WHITE;
        this.NavigationButtonOnPressColor = Color.DKGRAY;

        this.TitleGravity = Gravity.LEFT;
    }

    /**
     * The arrays are shared, not copied.
     */
    public NavigationBarColors(NavigationBarColors o) {

        // Copies all ten fields, including any that the source's constructor left at defaults.
        this.NavigationButtonColor = o.NavigationButtonColor;
        this.NavigationButtonOnPressColor = o.NavigationButtonOnPressColor;

        this.TitleColor = o.TitleColor;
        this.TitleGravity = o.TitleGravity;
        this.LevelColors = o.LevelColors;
        this.TitleSize = o.TitleSize;
        this.stickerColor = o.stickerColor;
        this.fontWeight = o.fontWeight;
        this.TitleFontFamily = o.TitleFontFamily;
        this.LevelColorDrawable = o.LevelColorDrawable;
    }

    /**
     * Leaves TitleFontFamily and LevelColorDrawable null.
     */
    public NavigationBarColors(int navigationButtonColor,
            int navigationButtonOnPressColor, int titleColor, int titleGravity,
            int titleSize, int[] levelColrs, int[] stickerColor, int fontWeight) {
        super();
        NavigationButtonColor = navigationButtonColor;
        NavigationButtonOnPressColor = navigationButtonOnPressColor;
        TitleColor = titleColor;
        TitleGravity = titleGravity;
        LevelColors = levelColrs;
        TitleSize = titleSize;
        this.stickerColor = stickerColor;
        this.fontWeight = fontWeight;
    }

    /**
     * Sets both button colors to transparent. Font family and drawables stay null.
     */
    public NavigationBarColors(int titleColor, int titleGravity, int titleSize,
            int[] levelColors, int[] stickerColor, int fontWeight) {
        super();
        NavigationButtonColor = Color.TRANSPARENT;
        NavigationButtonOnPressColor = Color.TRANSPARENT;
        TitleColor = titleColor;
        TitleGravity = titleGravity;
        LevelColors = levelColors;
        TitleSize = titleSize;
        this.stickerColor = stickerColor;
        this.fontWeight = fontWeight;
    }

    /**
     * Takes Drawables for the levels, so LevelColors stays null and TitleSize, fontWeight and
     * TitleFontFamily keep their defaults.
     */
    public NavigationBarColors(int navigationButtonColor,
            int navigationButtonOnPressColor, int titleColor, int titleGravity,
            Drawable[] levelColrs, int[] stickerColor) {
        super();
        NavigationButtonColor = navigationButtonColor;
        NavigationButtonOnPressColor = navigationButtonOnPressColor;
        TitleColor = titleColor;
        TitleGravity = titleGravity;
        LevelColorDrawable = levelColrs;
        this.stickerColor = stickerColor;
    }

    /**
     * Only the button colors, title color and gravity are set. LevelColors is null and TitleSize
     * is 0.
     */
    public NavigationBarColors() {
        this.NavigationButtonColor = Color.WHITE;
        this.NavigationButtonOnPressColor = Color.DKGRAY;

        this.TitleColor = Color.WHITE;
        this.TitleGravity = Gravity.LEFT;
    }

    /**
     * @return NavigationButtonColor
     */
    public int getNavigationButtonColor() {
        return NavigationButtonColor;
    }

    public void setNavigationButtonColor(int navigationButtonColor) {
        NavigationButtonColor = navigationButtonColor;
    }

    /**
     * @return NavigationButtonOnPressColor
     */
    public int getNavigationButtonOnPressColor() {
        return NavigationButtonOnPressColor;
    }

    public void setNavigationButtonOnPressColor(int NavigationButtonOnPressColor) {
        this.NavigationButtonOnPressColor = NavigationButtonOnPressColor;
    }

    /**
     * @return TitleColor
     */
    public int getTitleColor() {
        return TitleColor;
    }

    public void setTitleColor(int titleColor) {
        TitleColor = titleColor;
    }

    /**
     * @return TitleGravity
     */
    public int getTitleGravity() {
        return TitleGravity;
    }

    public void setTitleGravity(int titleGravity) {
        TitleGravity = titleGravity;
    }

    /**
     * @return LevelColorDrawable
     */
    public Drawable[] getLevelColorDrawable() {
        return LevelColorDrawable;
    }

    public void setLevelColorDrawable(Drawable[] LevelColorDrawable) {
        this.LevelColorDrawable = LevelColorDrawable;
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes this object.
     */
    public int[] getLevelColors() {
        return LevelColors;
    }

    public void setLevelColors(int[] levelColors) {
        this.LevelColors = levelColors;
    }

    public String getTitleFontFamily() {
        return TitleFontFamily;
    }

    public void setTitleFontFamily(String TitleFontFamily) {
        this.TitleFontFamily = TitleFontFamily;
    }

    public int getTitleSize() {
        return TitleSize;
    }

    public void setTitleSize(int TitleSize) {
        this.TitleSize = TitleSize;
    }

    public int[] getStickerColor() {
        return stickerColor;
    }

    public void setStickerColor(int[] stickerColor) {
        this.stickerColor = stickerColor;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }
}
