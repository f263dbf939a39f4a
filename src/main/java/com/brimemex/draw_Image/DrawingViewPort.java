/*
 * Records freehand finger strokes below a header of patient name and date. While the finger moves,
 * each stroke grows in mPath as a chain of quadratic curves, and it is painted into the offscreen
 * bitmap mBitmap only on lift. onDraw shows the header, then that bitmap, then the stroke in
 * progress. Presses and moves above y 100 or left of x 20 start or extend nothing, which keeps
 * strokes out of the header.
 */
package com.brimemex.draw_Image;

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
import android.view.MotionEvent;
import android.view.View;

import com.brimemex.appbehavior.DrawImageViewBehaviour;
import com.brimemex.viewBehavior.TextViewBehavior;

public class DrawingViewPort extends View {

    /**
     * A move shorter than 4 pixels on both axes is skipped: from (100,200), a move to (102,203) is
     * dropped, while one to (105,203) is added.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Set in onSizeChanged; the date text starts at half this width.
     */
    public int width;
    public int height;
    String patientName = null;
    Paint mPaint;
    Paint txtPaint;
    Paint clearPaint;
    String dateAndTime;
    boolean clearCanvas;
    Context context;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath, circlePath;
    private Paint mBitmapPaint, circlePaint;
    private float mX, mY;

    public DrawingViewPort(Context c, String name, String dateNdtime, DrawImageViewBehaviour drawImageViewBehaviour) {
        super(c);
        context = c;
        this.patientName = name;
        this.dateAndTime = dateNdtime;

        // Code for drawing
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4);

        // Code for paint text color,Textsize etc. on drawingview port
        TextViewBehavior textViewBehavior = drawImageViewBehaviour.getTextHeadingBehaviour();
        txtPaint = new Paint();
        txtPaint.setAntiAlias(true);
        txtPaint.setDither(true);
        txtPaint.setStyle(Paint.Style.STROKE);
        // Without a heading behaviour, the text paint keeps its default color, size and typeface.
        if (textViewBehavior != null) {
            txtPaint.setColor(textViewBehavior.getTextColor());
            txtPaint.setTextSize(textViewBehavior.getTextSize() * 2);
            txtPaint.setTypeface(Typeface.create(textViewBehavior.getFontFamily(), Typeface.BOLD));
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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        // The stroke bitmap is recreated at each size change; finished strokes are drawn into it.
        Bitmap oldBitmap = mBitmap;
        // A fresh transparent ARGB_8888 bitmap of the new size; old strokes are copied in at the
        // top-left, so a smaller size crops them.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        if (oldBitmap != null)
            mCanvas.drawBitmap(oldBitmap, 0, 0, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When clearCanvas is set, this frame paints no header or strokes and the flag is reset,
        // so the next frame draws normally.
        if (clearCanvas) {
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), android.R.color.transparent), 0, 0, false);
            mCanvas.drawBitmap(bitmap, 0, 0, null);
            clearCanvas = false;

        } else {
            // The header is painted on the screen canvas each frame, not into mBitmap, so strokes
            // drawn after it appear on top; y 50 is the text baseline.
            if (patientName != null)
                canvas.drawText(patientName, 12, 50, txtPaint);
            if (dateAndTime != null)
                canvas.drawText(dateAndTime, width / 2, 50, txtPaint);
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath, mPaint);
        }
    }

    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y) {
        // The path is empty after a lift, or when the press began in the excluded area, so a move
        // into the drawing area starts a new stroke there.
        if (mPath.isEmpty()) {
            touch_start(x, y);
            return;
        }
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The control point is the last recorded point and the end is the midpoint, which
            // rounds corners: from (100,200) to (110,210) the curve ends at (105,205).
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            circlePath.reset();
            // Holds a 30-pixel-radius circle around the latest point, cleared again on lift.
            circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
        }
    }

    private void touch_up() {
        // Extends the stroke from the last midpoint to the real last point before it is committed.
        mPath.lineTo(mX, mY);
        circlePath.reset();
        // The stroke is burnt into the bitmap only here, wherever the finger lifts.
        mCanvas.drawPath(mPath, mPaint);
        // Emptying the path keeps onDraw from painting the committed stroke a second time as the
        // live one.
        mPath.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches above y 100 or left of x 20 are ignored so strokes stay clear of the
                // name and date header and the left margin; a lift there still ends the stroke.
                if (y >= 100 && x >= 20) {
                    touch_start(x, y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (y >= 100 && x >= 20) {
                    touch_move(x, y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lift commits only if a stroke exists, wherever the lift happens.
                if (!mPath.isEmpty()) {
                    touch_up();
                    invalidate();
                }
                break;
        }
        // Returning true for every action, even a press in the excluded area, keeps the rest of
        // the gesture coming to this view.
        return true;
    }
}
