/*
 * History entry that records one slide number under the fixed history type 131; clone copies only
 * that slide number into a new instance.
 */
package com.brimemex.history;

public class UserGuideHistoryPiece extends HistoryBase {
    private int SlideNumber;

    public UserGuideHistoryPiece() {
        super(131);
    }

    public int getSlideNumber() {
        return SlideNumber;
    }

    public void setSlideNumber(int slideNumber) {
        SlideNumber = slideNumber;
    }

    @Override
    protected UserGuideHistoryPiece clone () {
        UserGuideHistoryPiece mUserGuideHistoryPiece = new UserGuideHistoryPiece();
        mUserGuideHistoryPiece.setSlideNumber(SlideNumber);
        return mUserGuideHistoryPiece;
    }

}
