/*
 * Immutable-constructed pair of HTML name and guideline ID with a chapter name, used both for
 * bookmark rows and for guideline header rows, where the HTML name is null.
 */
package com.brimemex.notes_bookmarks;

public class BookmarkProfile {
    private String htmlName;
    private String guidelineID;
    private String chapterName;

    public BookmarkProfile(String htmlName, String guidelineID, String chapterName) {
        this.htmlName = htmlName;
        this.guidelineID = guidelineID;
        this.chapterName = chapterName;
    }

    public String getHtmlName() {
        return htmlName;
    }

    public void setHtmlName(String htmlName) {
        this.htmlName = htmlName;
    }

    public String getGuidelineID() {
        return guidelineID;
    }

    /**
     * Takes an int but stores its decimal text, for example 7 becomes "7", which matches the
     * String that the constructor accepts.
     */
    public void setGuidelineID(int guidelineID) {
        this.guidelineID = String.valueOf(guidelineID);
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
