/*
 * Extends GradientDrawable with helpers that set shape, gradient type, corner radii, dashed border
 * and transparency in one call. Each shape helper applies these steps in order inside a try block.
 * If a step throws, the exception is logged through LogCatManager, the later steps are skipped and
 * the earlier ones stay applied.
 */
package com.brimemex.graphics;

import android.graphics.drawable.GradientDrawable;

import com.brimemex.utils.io.LogCatManager;

public class DrawableGradient extends GradientDrawable{
	
	public final static int LINEAR_GRADIENT = 1;
	public final static int RADIAL_GRADIENT = 2;
	public final static int SWEEP_GRADIENT  = 3;

	public final static int TOP_BOTTOM 		= 1;
	public final static int BOTTOM_TOP 		= 2;
	public final static int LEFT_RIGHT 		= 3;
	public final static int RIGHT_LEFT 		= 4;

	
	DrawableGradient(String[] Array){
	}
    DrawableGradient(){
    }

    DrawableGradient(GradientDrawable.Orientation orientation,int[] CustomColors){
            super(orientation, CustomColors);
    }

    Orientation gradiantOrientationType=GradientDrawable.Orientation.BOTTOM_TOP;

    /**
     * fCornerRadius needs at least four entries, one per corner, and each is expanded into the x
     * and y pair that setCornerRadii expects. With fewer entries it throws and logs, after shape
     * and gradient type are already set. The dash width equals borderWidthInd. Returns this so
     * calls can be chained.
     */
    public DrawableGradient setRectangularshape(float[] fCornerRadius, int gradiantType, int transParency, int borderWidthInd, int borderColor, int borderDashGap){

        try{

            this.setShape(RECTANGLE);
            this.setGradientType(this.getGradiantType(gradiantType));

            this.setCornerRadii(new float[] { fCornerRadius[0], fCornerRadius[0],fCornerRadius[1], fCornerRadius[1],
                    fCornerRadius[2], fCornerRadius[2], fCornerRadius[3], fCornerRadius[3] });
            this.setStroke(borderWidthInd, borderColor, borderWidthInd, borderDashGap);
            this.SetTransparency(transParency);

        }catch(Exception e){
            LogCatManager.printLog(e);
        }

        return this;
    }

    /**
     * Unlike the rectangle helper, this passes fCornerRadius to setCornerRadii unchanged, so it
     * must already hold eight values (x and y per corner). The dash width is a separate argument.
     */
    public void setOvalshape(float[] fCornerRadius, int gradiantType, int transParency,int borderWidthInd, int borderColor, int borderDashWidth, int borderDashGap){
        try{
            this.setShape(OVAL);
            this.setGradientType(this.getGradiantType(gradiantType));
            this.setCornerRadii(fCornerRadius);
            this.setStroke(borderWidthInd, borderColor, borderDashWidth, borderDashGap);
            this.SetTransparency(transParency);
        }catch(Exception e){
            LogCatManager.printLog(e);
        }
    }
    public void setRingshape(int fCornerRadius, int gradiantType, int transParency, int borderWidthInd, int borderColor, int borderDashWidth, int borderDashGap){
        try{
            this.setShape(RING);
            this.setGradientType(this.getGradiantType(gradiantType));
            this.setCornerRadius(fCornerRadius);
            this.setStroke(borderWidthInd, borderColor, borderDashWidth, borderDashGap);
            this.SetTransparency(transParency);
        }catch(Exception e){
            LogCatManager.printLog(e);
        }
    }
    /**
     * Maps a percentage to alpha with integer arithmetic: 0 gives 255 (opaque), 100 gives 0, and
     * 40 gives 255 - 10200/100 = 153.
     */
    public void SetTransparency(int transParency) {
        this.setAlpha(255 - (transParency * 255) / 100);
    }
    /**
     * Input 3 yields 2, GradientDrawable's sweep type. Every other input, including unknown ones,
     * yields 0, its linear type.
     */
    public int getGradiantType(int iGradiantType){
        int iGradientType=0;
        switch(iGradiantType){
            case 1:
                iGradientType= 0;
                break;
            case 2:
                iGradientType=0;
                break;
            case 3:
                iGradientType=2;
                break;
        }
        return iGradientType;
    }

}
