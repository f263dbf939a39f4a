/*
 * A freehand drawing surface for a clock test. Touch events build a smoothed path for the current
 * stroke, and lifting the finger commits that stroke to an offscreen bitmap. onDraw paints the
 * patient name and date header, the committed bitmap, the live stroke and a fixed 300-pixel-radius
 * circle. Width and height start as the display size. onSizeChanged then replaces width with the
 * view's width and creates the bitmap, which onDraw and touch_up need before they draw.
 */
package com.brimemex.draw_Image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.brimemex.appbehavior.DrawImageViewBehaviour;
import com.brimemex.viewBehavior.TextViewBehavior;

public class SlumClockDrawingViewPort extends View {

	Context context;

	private Paint mPaint;
	/**
	 * Last accepted touch point, used as the control point of the next curve segment.
	 */
	private float mX, mY;
	/**
	 * Moves shorter than 4 pixels on both axes are ignored by touch_move, so jitter adds no
	 * segments.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private Paint txtPaint;
	private Paint clearPaint;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mBitmapPaint;
	private Bitmap mBitmap;
	private Paint circlePaint;
	private Path circlePath;
	private Button clockDrawing;
	int width, height;
	private String patientName, dateAndTime;
	/**
	 * When true, onDraw runs its clearing branch instead of painting and then resets the flag.
	 */
	private boolean clearCanvas;

	DisplayMetrics displaymetrics = new DisplayMetrics();

	public SlumClockDrawingViewPort(Context c, String patientName,
			String dateAndTime, DrawImageViewBehaviour imageViewBehaviour) {
		super(c);
		context = c;
		// The context must be an Activity; any other Context throws ClassCastException here.
		Activity activity = (Activity) c;;
		this.patientName = patientName;
		this.dateAndTime = dateAndTime;
        
		// These are display metrics, not the view's size, so the circle's vertical center depends
		// on the screen height.
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(4);

		// If behavior is null, txtPaint keeps the default color, size and typeface; otherwise the
		// heading text size is doubled.
		TextViewBehavior behavior= imageViewBehaviour.getTextHeadingBehaviour();
		
		txtPaint = new Paint();
		txtPaint.setAntiAlias(true);
		txtPaint.setDither(true);
		// STROKE style also applies to the circle drawn with txtPaint, so the circle takes the
		// heading color.
		txtPaint.setStyle(Paint.Style.STROKE);
		if(behavior != null){
			txtPaint.setColor(behavior.getTextColor());
			txtPaint.setTextSize(behavior.getTextSize()*2);
			txtPaint.setTypeface(Typeface.create(behavior.getFontFamily(), Typeface.BOLD));
		}
		txtPaint.setStrokeJoin(Paint.Join.ROUND);
		
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		mPath = new Path();

		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		circlePaint = new Paint();
		circlePath = new Path();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.BLUE);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeJoin(Paint.Join.MITER);
		circlePaint.setStrokeWidth(4f);

	}

	/**
	 * This gives the offscreen bitmap the view's new size and draws the strokes already
	 * committed into it. Only width is updated here, so height stays the display height used for the
	 * circle's center.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.width = w;

		Bitmap oldBitmap = mBitmap;
		// ARGB_8888 keeps transparent pixels, so the view's background color shows through where
		// nothing was drawn.
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		// Copying the old bitmap at the origin keeps earlier strokes; if the view shrank, the
		// parts outside the new bitmap are lost.
		if (oldBitmap != null)
			mCanvas.drawBitmap(oldBitmap, 0, 0, null);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (clearCanvas == true) {

			Bitmap temp = BitmapFactory.decodeResource(getResources(),
					android.R.color.transparent);
			Bitmap bm = Bitmap.createScaledBitmap(temp, 0, 0, false);
			mCanvas.drawBitmap(bm, 0, 0, null);
			clearCanvas = false;
		} else {

			// Both texts share baseline y=50; the date starts at the horizontal middle, for
			// example x=540 when width is 1080.
			if (patientName != null)
				canvas.drawText(patientName, 12, 50, txtPaint);
			if (dateAndTime != null)
				canvas.drawText(dateAndTime, width / 2, 50, txtPaint);
			// Committed strokes first, then the live path on top, then the circle; with width 1080
			// and height 1920 it is centered at (540, 960).
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			canvas.drawPath(mPath, mPaint);
			canvas.drawCircle(width / 2, height / 2, 300, txtPaint);

		}

	}

	private void touch_start(float x, float y) {
		// Resetting keeps only the current stroke in mPath, because earlier strokes are already in
		// the bitmap.
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// The previous point becomes the control point and the midpoint becomes the end,
			// giving smooth curves: from (10,10) to (20,14), dx=10 passes the tolerance and the
			// segment ends at (15,12).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;

			circlePath.reset();
			circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
		}
	}

	private void touch_up() {
		// Closes the gap between the last midpoint and the final touch point before the stroke is
		// committed.
		mPath.lineTo(mX, mY);
		circlePath.reset();
		// commit the path to our offscreen
		mCanvas.drawPath(mPath, mPaint);
		// kill this so we don't double draw
		mPath.reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// Only plain down, move and up actions match; other actions such as cancel do nothing but
		// are still consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			break;
		}
		// Returning true claims the gesture, so the later MOVE and UP events reach this view.
		return true;
	}

}
