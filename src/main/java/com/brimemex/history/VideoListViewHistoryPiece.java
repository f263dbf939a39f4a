/*
 * History entry holding one video list tag plus the history type given to its constructor; clone
 * creates a new instance with the same type and the same tag String reference.
 */
package com.brimemex.history;

public class VideoListViewHistoryPiece extends HistoryBase {
	public static final String VIDEO_LIST_TAG = "VideoListTag";
    
    private String VideoListTag;
    public VideoListViewHistoryPiece(int type) {
        super(type);
    }

    public String getVideoListTag() {
        return VideoListTag;
    }

    public void setVideoListTag(String mVideoListTag) {
        this.VideoListTag = mVideoListTag;
    }
    
    @Override
    protected VideoListViewHistoryPiece clone () {
        VideoListViewHistoryPiece mVideoListViewHistoryPiece = new VideoListViewHistoryPiece(getType());
        mVideoListViewHistoryPiece.setVideoListTag(VideoListTag);
        return mVideoListViewHistoryPiece ;
    }
}
