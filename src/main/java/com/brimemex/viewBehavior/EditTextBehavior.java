/*
 * Extends TextViewBehavior with a hint, a password flag and right-side image names read from JSON,
 * and defaults unset gravity to left. apply runs the parent styling and, if that succeeds, sets
 * the hint and password input type on each TextView it is given.
 */
package com.brimemex.viewBehavior;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditTextBehavior extends TextViewBehavior {
    public static final String HINT_TEXT = "hintText";
    public static final String IMAGE_ON_RIGHT_SIDE = "imageOnRightSide";
    public static final String PASSWORD_FIELD = "passwordField";
    private String[] imageOnRightSide;
    private String hintText;
    private boolean password;

    public EditTextBehavior(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        try {
            // getString throws when the key is missing; the catch turns that into a null hint, so
            // apply leaves any existing hint in place.
            this.hintText = jsonObject.getString(HINT_TEXT);
        } catch (JSONException e) {
            hintText = null;
        }
        JSONArray jsonImageOnRight = jsonObject.optJSONArray(IMAGE_ON_RIGHT_SIDE);
        imageOnRightSide= getImageName(jsonImageOnRight);
        // optBoolean yields false when passwordField is absent.
        password=jsonObject.optBoolean(PASSWORD_FIELD);
        if(gravity==-1){
            gravity= Gravity.LEFT;
        }


    }


    @Override
    public boolean apply(View... view) {
        if (!super.apply(view)) {
            return false;
        }
        for (View textView : view) {
            // Only TextView instances, Buttons included, are changed; other views keep just the
            // parent styling.
            if (textView instanceof TextView || textView instanceof Button) {
                          TextView field= (TextView) textView;

                if (hintText != null) {
                    field.setHint(hintText);
                }
                if(password){
                    // Combining the text class with the password variation makes the field mask
                    // its input; this replaces the field's existing input type.
                    field.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            |InputType.TYPE_CLASS_TEXT);
                }
            }
      }
        return true;
    }


    /**
     * Copies only the parent fields; the hint, the password flag and the right-side images stay as
     * they were.
     */
    public void copyStyle(EditTextBehavior editTextBehavior){
       super.copyStyle(editTextBehavior);

       }

    public String[] getImageOnRightSide() {
        return imageOnRightSide;
    }

    public void setImageOnRightSide(String[] images) {
        this.imageOnRightSide = images;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public boolean isPassword() {
        return password;
    }

    public void setPassword(boolean password) {
        this.password = password;
    }
}
