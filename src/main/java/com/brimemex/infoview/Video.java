/*
 * Wraps the platform video view so that callers learn when playback starts or pauses. start and
 * pause first run the base behaviour, then notify an optional listener.
 */
package com.brimemex.infoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

public class Video extends VideoView implements MediaController.MediaPlayerControl {

	interface PlayPauseListener {
		void onPlay();

		void onPause();
	}

	private int mVideoHeight;
	private int mVideoWidth;
	private PlayPauseListener mListener;

	public Video(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Video(Context context) {
		super(context);
	}

	public Video(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPlayPauseListener(PlayPauseListener listener) {
		mListener = listener;
	}

	@Override
	public void pause() {
		super.pause();
		// The listener is optional; with none set, pausing behaves just like the base view.
		if (mListener != null)
			mListener.onPause();
	}

	@Override
	public void start() {
		super.start();
		if (mListener != null)
			mListener.onPlay();
	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();

	}
}
