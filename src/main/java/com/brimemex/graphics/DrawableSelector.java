/*
 * Builds state-dependent drawables and text colours, plus a helper that turns colour strings into
 * ARGB ints. Both selector builders put the pressed state before the catch-all empty state,
 * because Android uses the first entry that matches the view's current state.
 */
package com.brimemex.graphics;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableSelector  extends DrawableGradient{
	
	int[]TextColorState;

    public DrawableSelector(Orientation orientation, int[] colors) {
        super(orientation, colors);
    }

    public DrawableSelector(int[] TextColorState){
        this.TextColorState=TextColorState;
    }

    /**
     * States are added in the order pressed, selected, default. The empty default matches every
     * state, so it must come last. A view that is both pressed and selected shows Pressed. Null
     * drawables are skipped.
     */
    public Drawable createSelectors(Drawable Normar,Drawable Pressed,Drawable Selected){

        StateListDrawable sel = new StateListDrawable();
        if(Pressed!=null){
            sel.addState(new int[] { android.R.attr.state_pressed},Pressed);
        }
        if(Selected!=null){

            sel.addState(new int[] { android.R.attr.state_selected},Selected);
        }
        if(Normar!=null){
            sel.addState(new int[] {},Normar);
        }
        return sel;
    }


    public  ColorStateList createTextColorSelector(int Pressed,int Normal){

        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_pressed}, // pressed
                        new int[] {},

                },
                new int[] {
                        Pressed,
                        Normal,

                }
        );

        return colorStateList;
    }

    /**
     * Parses each string with Color.parseColor, keeping order and length; for example, "#FF0000"
     * gives 0xFFFF0000. An unparseable string throws IllegalArgumentException and no array is
     * returned.
     */
    public static int[] getColors(String Colors[]){

        int Argb[] = new int[Colors.length];

        for(int i=0;i<Colors.length;i++){
            Argb[i] = Color.parseColor(Colors[i]);
        }

        return Argb;
    }

}
