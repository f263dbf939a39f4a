/*
 * Configures a Switch from JSON or from explicit values: the JSON constructor requires byDefaultOn
 * and optionally reads on and off labels. apply runs ViewBehavior styling and, if that succeeds,
 * sets the switch's text to the on label and sets its checked state.
 */
package com.brimemex.viewBehavior;

import android.graphics.drawable.Drawable;
import android.widget.Switch;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchBehavior extends ViewBehavior {

    public static final String BY_DEFAULT_ON = "byDefaultOn";
    public static final String TEXT_ON = "textOn";
    public static final String TEXT_OFF = "textOff";
    private String textOn;
    private String textOff;
    private boolean byDefaultOn;

    public SwitchBehavior(JSONObject jsonObject) throws JSONException {
         super(jsonObject);
        // getBoolean throws when byDefaultOn is missing, while optString gives an empty string for
        // absent labels.
        byDefaultOn = jsonObject.getBoolean(BY_DEFAULT_ON);
        textOn = jsonObject.optString(TEXT_ON);
        textOff= jsonObject.optString(TEXT_OFF);

    }

    public SwitchBehavior(int[] bgColor, boolean byDefaultOn) {
        super(bgColor);
        this.byDefaultOn = byDefaultOn;
    }

    public boolean apply(Switch switchBtn) {
        // Stops before changing the text or checked state when the parent styling fails.
        if(!super.apply(switchBtn)){
            return false;
        }
        // setText sets the view's own text, not the on/off thumb labels.
        switchBtn.setText(textOn);
        switchBtn.setChecked(byDefaultOn);

        return true;
    }


    public boolean isByDefaultOn() {
        return byDefaultOn;
    }

    public void setByDefaultOn(boolean byDefaultOn) {
        this.byDefaultOn = byDefaultOn;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    /**
     * Returns this so that calls can be chained; backgroundDrawable is inherited from
     * ViewBehavior.
     */
    public SwitchBehavior setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        return this;
    }

    public String getTextOn() {
        return textOn;
    }

    public void setTextOn(String textOn) {
        this.textOn = textOn;
    }

    public String getTextOff() {
        return textOff;
    }

    public void setTextOff(String textOff) {
        this.textOff = textOff;
    }
}
