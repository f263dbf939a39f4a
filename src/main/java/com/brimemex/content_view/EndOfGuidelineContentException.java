/*
 * A checked exception that ContentNavigator's next and previous throw when no leaf lies beyond the
 * current one. The text is kept in its own field and appears only in toString, after the prefix
 * "Exception: ".
 */
package com.brimemex.content_view;

public class EndOfGuidelineContentException extends Exception {
    private static final long serialVersionUID = 1L;
    private String Message;

    public EndOfGuidelineContentException() {
        Message = "End of Guideline has been reached.";
    }

    public EndOfGuidelineContentException(String Message) {
        this.Message = Message;
    }

    @Override
    public String toString() {
        return "Exception: " + Message;
    }
}
