/*
 * Holds a text color and two color arrays for cell backgrounds and stickers, with getters and
 * setters. The arrays are kept by reference, so changes the caller makes to them later show
 * through these getters.
 */
package com.brimemex.notes_bookmarks;

/**
 * Objects of type {@code NotesBookmarkColorConfig} contain style information necessary to create Notesbook and Bookmarks view.
 *
 */
public class NotesBookmarkColorConfig {
    private int[] backgroundColor;
    private int[] stickerColor;
    private int textColor;

    /**
     * The argument order is text color, then background array, then sticker array.
     */
    public NotesBookmarkColorConfig(int tetView, int[] cellBg , int[] sticker){
        backgroundColor = cellBg;
        stickerColor = sticker;
        textColor = tetView;
   }

    public int[] getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int[] backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int[] getStickerColor() {
        return stickerColor;
    }

    public void setStickerColor(int[] stickerColor) {
        this.stickerColor = stickerColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
