/*
 * Looks up drawable resources by name in the app's own package and returns the loaded Drawable or
 * just its resource id.
 */
package com.brimemex.utils.io;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ImageGenerator {

    public static Drawable generateImage(Context ctxt, String identifier) {
        // getIdentifier returns 0 when no drawable has that name.
        int resID = ctxt.getResources().getIdentifier(identifier, "drawable", ctxt.getPackageName());
        return ctxt.getResources().getDrawable(resID);
    }
    public static int generateImageResource(Context ctxt, String identifier) {
        return ctxt.getResources().getIdentifier(identifier, "drawable", ctxt.getPackageName());
    }
}
