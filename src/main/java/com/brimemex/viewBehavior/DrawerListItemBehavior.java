/*
 * Reads a required left-strip colour array on top of TextViewBehavior's fields and holds it for
 * the getters.
 */
package com.brimemex.viewBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawerListItemBehavior extends TextViewBehavior {
    public static final String LEFT_STRIP = "leftStrip";
    int[] leftStripColor;
      public DrawerListItemBehavior(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // getJSONArray throws JSONException when leftStrip is missing, so construction fails
        // rather than leaving the colour null.
        JSONArray jsonLeftStripColor = jsonObject.getJSONArray(LEFT_STRIP);
        leftStripColor = getColors(jsonLeftStripColor);
    }


    public int[] getLeftStripColor() {
        return leftStripColor;
    }

    public void setLeftStripColor(int[] leftStripColor) {
        this.leftStripColor = leftStripColor;
    }
}
