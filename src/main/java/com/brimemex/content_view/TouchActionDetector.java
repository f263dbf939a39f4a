/*
 * Turns gestures reported by a GestureDetector into integer codes passed to the Callback set
 * through setAction: horizontal flings become SWIPE with SWIPE_NEXT or SWIPE_BACK, and double
 * taps, long presses and confirmed single taps get their own codes. setAction must be called
 * before fling, double-tap or long-press events arrive, since those handlers throw otherwise.
 */
package com.brimemex.content_view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brimemex.dialog.Callback;

public class TouchActionDetector extends GestureDetector.SimpleOnGestureListener {
	
	private Callback callback;
	

	public final static int ACTION = 0;
	public final static int SWIPE_TYPE = 1;
	
	//task types
	public final static int DUOBLE_TAP = 100;
	public final static int SINGLE_TAP = 101;
	public final static int SWIPE = 102;
	public final static int SWIPE_NEXT = 103;
	public final static int SWIPE_BACK = 104;
	public final static int LONG_PRESS = 105;
	

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		if(callback==null) {
			throw new RuntimeException("Action is not set.");
		}
		// Leftward fling: e1 at x=600 and e2 at x=300 give 300 px, over 270, and velocityX -1500
		// has magnitude over 200, so SWIPE_NEXT is sent.
		if(e1.getX()-e2.getX()>270 && Math.abs(velocityX)>200){
			callback.callback(SWIPE,SWIPE_NEXT);
			return true;
			
		}
		if(e2.getX()-e1.getX()>270 && Math.abs(velocityX)>200){
			callback.callback(SWIPE,SWIPE_BACK);
			return true;
			
		}
			
		 
		return false;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if(callback==null) {
			throw new RuntimeException("Action is not set.");		
		}
		callback.callback(DUOBLE_TAP);
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		if(callback==null) {
			throw new RuntimeException("Action is not set.");
		}
		callback.callback(LONG_PRESS);
		super.onLongPress(e);
		
	}
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Unlike the other handlers, a missing callback is skipped here rather than thrown.
		if(callback!=null)
			callback.callback(SINGLE_TAP);
		return super.onSingleTapConfirmed(e);
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	
 
	public void setAction(Callback callback) {
		this.callback = callback;
	}
	
	
	
}
