/*
 * Builds a button's background and text styling from a JSON description or from explicit values,
 * and applies it to views. The JSON constructor reads pressed, disabled-background and
 * disabled-text colours on top of what TextViewBehavior reads. It also splits a four-colour
 * background into normal and pressed gradients and defaults unset gravity to centred. apply runs
 * the parent styling first and returns false if that fails; otherwise, for each Button, it builds
 * rectangle drawables through ResourceManager, wraps them in a selector keyed on enabled and
 * pressed states, and sets a text colour state list when a disabled text colour exists. A Target
 * read from the same JSON is held for callers to fetch.
 */
package com.brimemex.viewBehavior;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.brimemex.appbehavior.Target;
import com.brimemex.graphics.ResourceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButtonBehavior extends TextViewBehavior {
    public static final String ON_PRESS_COLOR = "onPressColor";
    public static final String DISABLED_BG_COLOR = "disabledBgColor";
    public static final String DISABLED_TEXT_COLOR = "disabledTextColor";
    /**
     * Gradient colours drawn while an enabled button is pressed; when null, apply builds no
     * pressed state.
     */
    private int[] onPressBgColor;
    private int[] disabledBgColor;
    /**
     * Boxed so that null means no disabled text colour was configured; only the first entry of the
     * JSON array is kept.
     */
    private Integer disabledTextColor;
    private Target target;


    public ButtonBehavior(JSONObject viewJson) throws JSONException {
        super(viewJson);
        JSONArray jsonOnPressBgColor = viewJson.optJSONArray(ON_PRESS_COLOR);
        onPressBgColor = getColors(jsonOnPressBgColor);
        JSONArray jsonDisabledColor = viewJson.optJSONArray(DISABLED_BG_COLOR);
        disabledBgColor = getColors(jsonDisabledColor);
        JSONArray jsonDisabledTextColor = viewJson.optJSONArray(DISABLED_TEXT_COLOR);
        int[] disabledTextColor = getColors(jsonDisabledTextColor);
        // An empty or absent array leaves this field null, so apply sets no text colour state
        // list.
        if (disabledTextColor != null && disabledTextColor.length > 0) {
            this.disabledTextColor = disabledTextColor[0];
        }
        // A four-entry background holds the normal gradient followed by the pressed one
        if (onPressBgColor == null && bgColor != null && bgColor.length == 4) {
            // For example, bgColor {A, B, C, D} becomes bgColor {A, B} and onPressBgColor {C, D};
            // an explicit onPressColor key skips this split.
            int[] bgColors = new int[2];
            bgColors[0] = bgColor[0];
            bgColors[1] = bgColor[1];
            onPressBgColor = new int[2];
            onPressBgColor[0] = bgColor[2];
            onPressBgColor[1] = bgColor[3];
            bgColor = bgColors;
        }
        // A gravity of -1 left by the parent constructor is treated as unset, so buttons centre
        // their text.
        if (gravity == -1) {
            gravity = Gravity.CENTER;
        }
        // Target.init builds the target from the same JSON object; getTarget exposes it.
        target = Target.init(viewJson);
    }

    /**
     * Leaves onPressBgColor null, so apply builds only enabled and disabled states.
     */
    public ButtonBehavior(String text, int textColor, int gravity, int[] bgColor) {
        super(text, textColor, gravity, bgColor);
    }

    public ButtonBehavior(String text, int textColor, int gravity, int[] bgColor, int[] onPressBgColor) {
        super(text, textColor, gravity, bgColor);
        this.onPressBgColor = onPressBgColor;
    }

    /**
     * borderRadius is assigned after super, replacing whatever the parent constructor left there.
     */
    public ButtonBehavior(String text, int[] borderRadius, int textColor,
                          int gravity, int[] bgColor) {
        super(text, textColor, gravity, bgColor);
        this.borderRadius = borderRadius;
    }


    /**
     * Sets onPressBgColor to null so that only enabled and disabled states are built.
     */
    public ButtonBehavior(String text) {
        super(text);
        onPressBgColor = null;
    }


    @Override
    public boolean apply(View... view) {
        if (!super.apply(view)) {
            return false;
        }
        for (View btn : view) {
            if (btn instanceof Button) {
                if (onPressBgColor != null) {
                    Drawable normal, disable, pressed;
                    // With no stroke colour the shapes are plain; otherwise each shape goes
                    // through prepareBorderDrawable with strokeWidth, so all three states share
                    // the same border.
                    if (strokeColor == null) {
                        normal = ResourceManager.createRectangleShape(bgColor, null, borderRadius);
                        // disabledBgColor stays null when the JSON lacked disabledBgColor, and it
                        // is passed to createRectangleShape as is.
                        disable = ResourceManager.createRectangleShape(disabledBgColor, null, borderRadius);
                        pressed = ResourceManager.createRectangleShape(onPressBgColor, null, borderRadius);
                    } else {
                        normal = ResourceManager.createRectangleShape(bgColor, null, borderRadius);
                        normal = prepareBorderDrawable(normal, strokeWidth);
                        disable = ResourceManager.createRectangleShape(disabledBgColor, null, borderRadius);
                        disable = prepareBorderDrawable(disable, strokeWidth);
                        pressed = ResourceManager.createRectangleShape(onPressBgColor, null, borderRadius);
                        pressed = prepareBorderDrawable(pressed, strokeWidth);
                    }
                    // The state order matters: a selector takes the first matching entry, so the
                    // enabled and pressed entry comes before the plain enabled one.
                    Drawable drawable = ResourceManager
                            .createSelectorsWithStates(new int[][]{{android.R.attr.state_enabled, android.R.attr.state_pressed},
                                    {android.R.attr.state_enabled}, {-android.R.attr.state_enabled}},
                                    new Drawable[]{pressed, normal, disable});
                    ResourceManager.setDrawable(btn, drawable);
                } else {

                    // Without a pressed colour the selector has only enabled and disabled entries,
                    // so a pressed button shows the normal drawable.
                    Drawable normal, disable;
                    if (strokeColor == null) {
                        normal = ResourceManager.createRectangleShape(bgColor, null, borderRadius);
                        disable = ResourceManager.createRectangleShape(disabledBgColor, null, borderRadius);
                    } else {
                        normal = ResourceManager.createRectangleShape(bgColor, null, borderRadius);
                        normal = prepareBorderDrawable(normal, strokeWidth);
                        disable = ResourceManager.createRectangleShape(disabledBgColor, null, borderRadius);
                        disable = prepareBorderDrawable(disable, strokeWidth);
                    }
                    // The enabled entry comes first and the disabled entry second, so each state
                    // maps to its own shape.
                    Drawable drawable = ResourceManager.createSelectorsWithStates(new int[][]{{android.R.attr.state_enabled},
                            {-android.R.attr.state_enabled}}, new Drawable[]{normal, disable});
                    ResourceManager.setDrawable(btn, drawable);
                }
            }
            // The disabled text colour is applied only to Buttons.
            if (disabledTextColor != null && btn instanceof Button) {
                ((Button) btn).setTextColor(ResourceManager.createColorStateListDrawable(textColor,
                        disabledTextColor));
            }
        }

        return true;
    }

    /**
     * Copies the pressed and disabled background colours and the border radius after the parent
     * fields; the arrays are shared by reference, not cloned.
     */
    public void copyStyle(ButtonBehavior viewStyle) {
        super.copyStyle(viewStyle);
        this.onPressBgColor = viewStyle.onPressBgColor;
        this.borderRadius = viewStyle.borderRadius;
        this.disabledBgColor = viewStyle.disabledBgColor;
    }

    public int[] getOnPressBgColor() {
        return onPressBgColor;
    }

    public void setOnPressBgColor(int[] onPressBgColor) {
        this.onPressBgColor = onPressBgColor;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public int[] getBorderRadius() {
        return borderRadius;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public ButtonBehavior setBorderRadius(int[] borderRadius) {
        this.borderRadius = borderRadius;
        return this;
    }

}
