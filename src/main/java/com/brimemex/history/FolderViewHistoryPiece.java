/*
 * History piece of type FOLDER_VIEW that holds a String array config. setConfig returns this, so
 * creation and configuration can be chained.
 */
package com.brimemex.history;

public class FolderViewHistoryPiece extends HistoryBase {

    private String[] config;

    public FolderViewHistoryPiece() {
        super(FOLDER_VIEW);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FolderViewHistoryPiece && super.equals(obj)) {
            // Array equals is identity, so only pieces sharing the same array instance match.
            return config.equals(((FolderViewHistoryPiece) obj).config);
        }
        return false;
    }

    public String[] getConfig() {
        return config;
    }

    public FolderViewHistoryPiece setConfig(String[] config) {
        this.config = config;
        return this;
    }
}
