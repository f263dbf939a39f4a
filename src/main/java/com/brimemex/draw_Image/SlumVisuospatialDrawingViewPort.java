/*
 * Lays the three outline figures out once per size change into a single Path, then strokes that
 * path with the inherited text paint on every draw.
 */
package com.brimemex.draw_Image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.brimemex.appbehavior.DrawImageViewBehaviour;

/**
 * The drawing surface of the SLUMS visuospatial task: the patient name and date and freehand
 * strokes as in DrawingViewPort, over three reference figures side by side, a square, a triangle
 * and a larger rectangle, for the patient to mark.
 */
public class SlumVisuospatialDrawingViewPort extends DrawingViewPort {

	/**
	 * Holds all three figures as separate subpaths and is rebuilt from scratch on each size
	 * change.
	 */
	private Path figurePath = new Path();

	public SlumVisuospatialDrawingViewPort(Context c, String patientName,
			String dateAndTime, DrawImageViewBehaviour imageViewBehaviour) {
		super(c, patientName, dateAndTime, imageViewBehaviour);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Side s of the square; the triangle has base and height s, the rectangle is 1.6 s by s,
		// with half a side between figures, all centred on the view.
		float s = w / 6f;
		float left = (w - 4.6f * s) / 2;
		float top = (h - s) / 2;
		// Without the reset the previous size's figures would stay in the path and be drawn too.
		figurePath.reset();
		figurePath.addRect(left, top, left + s, top + s, Path.Direction.CW);
		left += 1.5f * s;
		figurePath.moveTo(left, top + s);
		figurePath.lineTo(left + s / 2, top);
		figurePath.lineTo(left + s, top + s);
		figurePath.close();
		left += 1.5f * s;
		figurePath.addRect(left, top, left + 1.6f * s, top + s, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The figures go down before super.onDraw, so the patient's strokes are painted over them.
		canvas.drawPath(figurePath, txtPaint);
		super.onDraw(canvas);
	}
}
