/*
 * Holds a guideline number, an HTML page number and a note text as strings; each starts empty, and
 * the setters store what they are given, null included.
 */
package com.brimemex.olddatabasemodule;

/**
 * Notes is model class for notes data
 */
public class Notes {
    String guidelineNo = "";
    String htmlPageNo = "";
    String noteText = "";

    public void setGuidelineNo(String guideline_no) {
        this.guidelineNo = guideline_no;
    }

    public void setHtmlPageNo(String htmlPageNo) {
        this.htmlPageNo = htmlPageNo;
    }

    public String getGuidelineNo() {
        return guidelineNo;
    }

    public String getHtmlPageNo() {
        return htmlPageNo;
    }

    /**
     * Paired with getNoteText despite the different name.
     */
    public void setNotesText(String string) {
        this.noteText = string;
    }

    public String getNoteText() {
        return noteText;
    }

}
