/*
 * Base view styling: visibility plus a background chosen from a drawable, a color array with an
 * optional border stroke, or a rectangle shape with optional corner radii. These values come from
 * JSON arrays or from constructor arguments. apply() writes them onto each view, and subclasses
 * call it first before adding their own settings. convertGravity gives subclasses a shared mapping
 * from strings to gravity values.
 */
package com.brimemex.viewBehavior;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.graphics.ResourceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application behavior for any standard component.
 *
 */
public class ViewBehavior extends Behavior {
    public static final String BG_COLOR = "bgColor";
    public static final String STROKE = "strokeWidth";
    public static final String STROKE_COLOR = "strokeColor";
    public static final String RADIUS = "radius";
    public static final String ENABLE = "enable";
    public static final int DARKER_COLOR = 1000001;
    public static final int LIGHTER_COLOR = 1000002;
    public static final int VALUE_NONE = -1;
    /**
     * Application background drawable.
     */
    protected Drawable backgroundDrawable;
    /**
     * Application background colors.
     */
    protected int[] bgColor;

    protected int[] strokeColor;
    protected int[] borderRadius;
    protected int[] strokeWidth;

    protected boolean visible = true;

    public ViewBehavior(JSONObject object) throws JSONException {
        // optJSONArray returns null for a missing key, and the inherited helpers turn each array
        // into the int arrays used by apply().
        bgColor = getColors(object.optJSONArray(BG_COLOR));
        strokeWidth = getInts(object.optJSONArray(STROKE));
        strokeColor = getColors(object.optJSONArray(STROKE_COLOR));
        borderRadius = getInts(object.optJSONArray(RADIUS));
        try {
            // The "enable" key controls visibility; a missing or non-boolean value keeps the view
            // visible.
            visible = object.getBoolean(ENABLE);
        } catch (JSONException e) {
            visible = true;
        }

    }

    /**
     * Constructor.
     */
    public ViewBehavior(int[] bgColor) {
        // Stroke and radius stay null, so apply() takes the plain rectangle path when bgColor is
        // set.
        this.bgColor = bgColor;
    }


    public ViewBehavior(int[] bgColor, int[] strokeColor, int[] strokeWidth) {
        this.bgColor = bgColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public int[] getBgColor() {
        return bgColor;
    }

    public ViewBehavior setBgColor(int[] bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public ViewBehavior setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Background precedence is backgroundDrawable first, then bgColor with a border when
     * strokeColor is set, then bgColor as a rectangle; with neither drawable nor bgColor the
     * background is left as is.
     */
    public boolean apply(View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (!visible) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            if (backgroundDrawable != null) {
                ResourceManager.setDrawable(view, backgroundDrawable);
            } else {
                if (bgColor != null) {
                    if (strokeColor != null) {
                        // The border path uses strokeWidth but ignores borderRadius.
                        ResourceManager.setDrawable(view, prepareBorderDrawable(ResourceManager.createGradientDrawable(bgColor), strokeWidth));
                    } else {
                        ResourceManager.setDrawable(view, ResourceManager.createRectangleShape(bgColor, null, borderRadius));
                    }
                }
            }
            // Setting the captured layout params back keeps the view's size and margins after the
            // background change.
            if (layoutParams != null) {
                view.setLayoutParams(layoutParams);
            }
        }

        return true;
    }

    /**
     * Needs a non-null bgColor; returns null when it is empty or when widths are null. Otherwise
     * it takes bgColor[0], strokeColor[0] and four widths in dp, so for widths {0,0,0,2} each
     * value is converted by dpToPx before the call.
     */
    protected LayerDrawable prepareBorderDrawable(Drawable drawable, int[] lstrokeWidth) {
        if ( this.bgColor.length < 1 ) {
            return null;
        }
        int selectedColor = this.bgColor[0];
        if (lstrokeWidth != null) {
            return ResourceManager.getBottomBorderDrawable(selectedColor, strokeColor[0], new int[]{Constants.dpToPx(lstrokeWidth[0]), Constants.dpToPx(lstrokeWidth[1]), Constants.dpToPx(lstrokeWidth[2]), Constants.dpToPx(lstrokeWidth[3])});
        } else {
            Log.w("reporting.error.json", "stroke width is not set");
            return null;
        }
    }

    /**
     * Possible values for the vertical and horizontal gravity constants.
     *
     * @param s string gravity
     * @return a gravity integer
     */
    protected int convertGravity(String s) {
        // Only the first letter is checked, so "bottom" and "baseline" both give BOTTOM, while
        // "center" or any unmatched string gives CENTER.
        String ltext = s.toLowerCase();
        int stateGravity = Gravity.CENTER;
        if (ltext.startsWith("l")) {
            stateGravity = Gravity.LEFT;
        } else if (ltext.startsWith("r")) {
            stateGravity = Gravity.RIGHT;
        } else if (ltext.startsWith("t")) {
            stateGravity = Gravity.TOP;
        } else if (ltext.startsWith("b")) {
            stateGravity = Gravity.BOTTOM;
        }
        return stateGravity;
    }

    /**
     * copy from the anotherone.
     *
     * @param anotherStyle another style
     */
    public void copyStyle(ViewBehavior anotherStyle) {
        // Shares the other behavior's array reference; stroke, radius, drawable and visibility are
        // not copied.
        this.bgColor = anotherStyle.bgColor;
    }

    public int[] getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int[] strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
