/*
 * Holds a guideline number and an HTML page number as strings; both start empty rather than null.
 */
package com.brimemex.olddatabasemodule;

/**
 * Bookmarks is model class for bookmark data
 */
public class Bookmarks {

    String guidelineNo = "";
    String htmlPageNo = "";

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

}
