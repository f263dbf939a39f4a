/*
 * Draws simple line icons on top of an image button: the type read from layout attributes picks a
 * right-pointing chevron, a left-pointing chevron, one horizontal bar or a cross, while type -1
 * (IMAGE_RESOURCE) leaves only the button's own image. init reads colors, shape, stroke width and
 * spacing from the NavigationButton styleable, falls back to fixed defaults, and stores each value
 * through its setter. onDraw then hands the type to drawStyle, which computes line endpoints from
 * the current width, height, padding and stroke size and draws them with a freshly built rounded
 * paint.
 */
package com.brimemex.content_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class NavigationButton extends ImageButton {
	/**
	 * drawStyle switches on the values 0 to 3; CIRCLE (0) yields a right-pointing chevron and
	 * RACTANGLE (1) a left-pointing one.
	 */
	public final static int CIRCLE = 0;
	public final static int RACTANGLE = 1;
	public final static int ROUNDED_RECTANGLE = 2;
	public final static int IMAGE_RESOURCE = -1;
	/**
	 * NEXT, BACK, COLLAPSE and EXPAND reuse the values 0 to 3, so NEXT draws the same as CIRCLE,
	 * BACK the same as RACTANGLE, and ROUNDED_RECTANGLE the same as COLLAPSE.
	 */
	public final static int NEXT = 0;
	public final static int BACK = 1;
	public final static int COLLAPSE = 2;
	public final static int EXPAND = 3;

	/**
	 * Selects the drawing in drawStyle; -1 (IMAGE_RESOURCE) turns custom drawing off.
	 */
	private int type;
	// color of the drawn lines
	private int color;
	private int colorTemp;

	// icon shape, optional
	private int shape;
	private int shapeColor;
	
	private int onPressColor;
	private int onPressColorTemp;
	
	private int spacing;

	private int backgroundColor;

	// stroke width of the drawn lines, 0 uses the default width
	private int strokeSize;

	private Context context;

	private int onPressShapeColor;

	private int onPressStartColor;

	private int onPressEndColor;

	/**
	 * This constructor skips init, so every field stays 0: the type is then CIRCLE and the line
	 * color is fully transparent until the setters are called.
	 */
	public NavigationButton(Context context) {
		super(context);
	}

	public NavigationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, context);
	}

	public NavigationButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, context);
	}

	/**
	 * Color attributes are read as strings and passed to Color.parseColor, so a value it cannot
	 * parse throws IllegalArgumentException, while a missing attribute takes the default given
	 * beside it.
	 */
	public void init(AttributeSet attrs, Context context) {
		this.context = context;
		// indices refer to the attributes of R.styleable.NavigationButton
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.NavigationButton, 0, 0);
		// With no type attribute the default -1 leaves the button as a plain image.
		setType(a.getInt(14, -1));
		String color = a.getString(2);
		setColor(color != null ? Color.parseColor(color) : Color.WHITE);
		color = a.getString(3);
		setOnPressColor(color != null ? Color.parseColor(color) : Color.GRAY);
		setShape(a.getInt(7, 1));
		color = a.getString(8);
		setShapeColor(color != null ? Color.parseColor(color) : 0xFF888856);
		color = a.getString(5);
		setOnPressShapeColor(color != null ? Color.parseColor(color)
				: 0);
		color = a.getString(6);
		setOnPressStartColor(color != null ? Color.parseColor(color)
				: Color.GRAY);
		color = a.getString(4);
		setOnPressEndColor(color != null ? Color.parseColor(color)
				: Color.DKGRAY);
		color = a.getString(0);
		// Goes through the overriding setBackgroundColor, so both the view background and the
		// stored field change; the default is fully transparent.
		setBackgroundColor(color != null ? Color.parseColor(color) : 0x00000000);
		// Dimensions arrive in pixels and are truncated to int; a stroke size of 0 makes drawStyle
		// use width 10.
		setStrokeSize((int) a.getDimension(13, 0));
		setSpacing((int) a.getDimension(10, -1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getType() != IMAGE_RESOURCE) {
			// A new Paint is built on every draw, so settings applied by setRoundedStroke never
			// carry over between frames.
			Paint p = new Paint();
			drawStyle(getType(), canvas, p);
		}
	}

	private void drawStyle(int type, Canvas c, Paint p) {
		// Integer halves of the current size, so an odd size rounds down, e.g. width 101 gives 50.
		int centerWidth = getWidth() / 2;
		int centerHeight = getHeight() / 2;

		switch (type) {
		case CIRCLE: {
			if (getStrokeSize() == 0) {
				p.setStrokeWidth(10);
			} else {
				p.setStrokeWidth(getStrokeSize());
			}
			// drawLines takes four floats per segment, so eight values give two segments sharing
			// the right-edge mid-height point: from near the top-left to that point, then on to
			// near the bottom-left, a chevron pointing right.
			float[] uf =new float[8];
			// For a 100 by 60 view with stroke size 0 and no top padding, height is not greater,
			// so uf[0]=2 and uf[1]=60/7=8 by integer division; the segments run (2,8)-(98,30) and
			// (98,30)-(2,52). Half the stroke size plus the top padding move both tips toward the
			// middle.
			uf[0] = getHeight()>getWidth()?getWidth()/6:2;
			uf[1] = (getHeight()>getWidth()?2:getHeight()/7)+(getStrokeSize()/2)+getPaddingTop();
			
			uf[2] = getWidth()-uf[0];
			uf[3] = centerHeight;
		
			uf[4]= uf[2];
			uf[5] = uf[3];
			uf[6]= uf[0];
			uf[7] = getHeight()-uf[1];
			
			
			p = setRoundedStroke(p);
			p.setColor(getColor());
			c.drawLines(uf, p);
	
		
			break;
		}
		case RACTANGLE: {
			if (getStrokeSize() == 0) {
				p.setStrokeWidth(10);
			} else {
				p.setStrokeWidth(getStrokeSize());
			}
			p = setRoundedStroke(p);
			// Mirror of the CIRCLE case, from the top-right to the left edge at mid-height and
			// back to the bottom-right, a chevron pointing left with a fixed 2 px horizontal
			// inset.
			float[] f =new float[8];
			f[0] = getWidth()-2;
			f[1] = 2+(getStrokeSize()/2)+getPaddingTop();
			
			f[2] =2;
			f[3] = getHeight()/2;
		
			f[4]= f[2];
			f[5] = f[3];
			f[6]= f[0];
			f[7] = getHeight()-f[1];
			
			
			p = setRoundedStroke(p);
			p.setColor(getColor());
			c.drawLines(f, p);
			
			break;
		}
		case EXPAND:{
			if (getStrokeSize() == 0) {
				p.setStrokeWidth(10);
			} else {
				p.setStrokeWidth(getStrokeSize());
			}
			p = setRoundedStroke(p);
			
			// Four floats make one segment: a horizontal bar at mid-height, 2 px in from each
			// side.
			float[] f =new float[4];
			int offset = 2;
			
			f[0] = offset;										// left
			f[1] = centerHeight;
		
			f[2]= getWidth()-offset;				   // right
			f[3] = f[1];
			
			p = setRoundedStroke(p);
			p.setColor(getColor());
			c.drawLines(f, p);
		
			
		}
		break;
		case COLLAPSE:
		{
			if (getStrokeSize() == 0) {
				p.setStrokeWidth(10);
			} else {
				p.setStrokeWidth(getStrokeSize());
			}
			p = setRoundedStroke(p);
			
			// defl: horizontal inset, defb: vertical inset
			int defl,defb; 
			defl= defb =2;
			// Only the longer axis gets a padding-based inset, padding minus the excess length,
			// falling back to 2 when that is zero or less. Example: 100 wide, 60 high, left
			// padding 50 gives defl=50-40=10, so the bar spans x=30..70 and the vertical line
			// y=2..58.
			if (getHeight() > getWidth()) {
				defb =getPaddingTop() -(getHeight()-getWidth());
				 
				if(defb<=0) {
					defb = 2;
				}
				
			}
			else {
				defl =getPaddingLeft() -(getWidth()-getHeight());
				 
				if(defl<=0) {
					defl = 2;
				}
				
			}
			// The cross fits a square whose side is the shorter dimension, centered in the view.
			int size = getHeight()>getWidth()?getWidth():getHeight();
			float[] f =new float[8];
			f[0] = centerWidth;
			f[1] = centerHeight - (size/2)+defb;			   // top center
			
			f[2] =centerWidth;							// bottom center
			f[3] = centerHeight +  (size/2)-defb;
		
			f[4]= (centerWidth -  (size/2))+defl;			 // left
			f[5] = centerHeight;
			
			f[6]= centerWidth + (size/2)-defl;				// right
			f[7] = f[5];
			
			p = setRoundedStroke(p);
			
			p.setColor(getColor());
			
			c.drawLines(f, p);
		}
		}
	}

	/**
	 * Mutates and returns the same Paint: round joins and caps, a 10 px corner path effect,
	 * anti-aliasing and dithering.
	 */
	protected Paint setRoundedStroke(Paint p) {
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setStrokeCap(Paint.Cap.ROUND);
		p.setPathEffect(new CornerPathEffect(10));
		p.setAntiAlias(true);
		p.setDither(true);
		return p;
	}


	public int getType() {
		return type;
	}

	/**
	 * Calls invalidate so the new drawing appears; setColor and setStrokeSize do not, so their
	 * changes show only at the next redraw.
	 */
	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getShape() {
		return shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public int getShapeColor() {
		return shapeColor;
	}

	public void setShapeColor(int shapeColor) {
		this.shapeColor = shapeColor;
	}

	public int getOnPressShapeColor() {
		return onPressShapeColor;
	}

	public void setOnPressShapeColor(int onPressShapeColor) {
		this.onPressShapeColor = onPressShapeColor;
	}

	public int getOnPressStartColor() {
		return onPressStartColor;
	}

	public void setOnPressStartColor(int onPressStartColor) {
		this.onPressStartColor = onPressStartColor;
	}

	public int getOnPressEndColor() {
		return onPressEndColor;
	}

	public void setOnPressEndColor(int onPressEndColor) {
		this.onPressEndColor = onPressEndColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
		super.setBackgroundColor(backgroundColor);
		this.backgroundColor = backgroundColor;
	}

	public int getStrokeSize() {
		return strokeSize;
	}

	public void setStrokeSize(int strokeSize) {
		this.strokeSize = strokeSize;
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}
	private int makePositive(int v) {
		return v <0? (v*-1) : v;
	}

	public int getOnPressColor() {
		return onPressColor;
	}

	public void setOnPressColor(int onPressColor) {
		this.onPressColor = onPressColor;
	}
	
}
