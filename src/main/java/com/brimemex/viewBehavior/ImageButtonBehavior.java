/*
 * Styles image buttons from JSON: the constructor requires an image object with a name. Each apply
 * overload runs ViewBehavior styling, loads the image through BitmapsHolder and, where a fragment
 * loader is passed, wires clicks to open the held Target. setImageParentPath must run before apply
 * or getImagePath, because it builds the path the bitmap is loaded from. Target is not read from
 * JSON here; it comes only from setTarget.
 */
package com.brimemex.viewBehavior;

import android.view.View;

import com.brimemex.appbehavior.Target;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.modules.OnLoadFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageButtonBehavior extends ViewBehavior {
    private String image;
    private String imagePath;
    private Target target;
    public static final String ON_CLICK = "onClick";
    public static final String NAME = "name";
    public static final String IMAGE = "image";
    public static final String ANDROID = "android";

    public ImageButtonBehavior(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // getJSONObject and getString throw JSONException when image or its name is missing.
        JSONObject jsonImage = jsonObject.getJSONObject(IMAGE);
        this.image = jsonImage.getString(NAME);
    }

    /**
     * A view is skipped when the parent styling returns false, yet the method still returns true.
     */
    public boolean apply(final BitmapsHolder bitmapsHolder,final OnLoadFragment fragment, View... view) {
        for (View imageButton : view) {
            if (super.apply(view)) {
                if(image!=null){
                    bitmapsHolder.setBitmap(imageButton, getImagePath());
                }
                // Without a target the view gets its image but no click listener.
                if (target == null)
                    continue;
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // target is read when the click happens, so a later setTarget changes
                        // where the click goes.
                        fragment.onLoadFragment(target.getId(), target.getExtras());
                    }
                });
            }
        }

        return true;
    }

    /**
     * Same as the first overload, but sets no click listener.
     */
    public boolean apply(final BitmapsHolder bitmapsHolder, View... view) {
        for (View imageButton : view) {
            if (super.apply(view)) {
                if(image!=null){
                    bitmapsHolder.setBitmap(imageButton, getImagePath());
                }

            }
        }

        return true;
    }

    /**
     * logoHeight is passed to BitmapsHolder.setBitmap alongside the path.
     */
    public boolean apply(final BitmapsHolder bitmapsHolder,final OnLoadFragment fragment,final int logoHeight, View... view) {
        for (View imageButton : view) {
            if (super.apply(view)) {
                if(image!=null){
                    bitmapsHolder.setBitmap(imageButton, getImagePath(),logoHeight);
                }
                if (target == null)
                    continue;
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.onLoadFragment(target.getId(), target.getExtras());
                    }
                });
            }
        }
        return true;
    }



    public String getImage() {
         // Appends ".png" unless the name already contains it anywhere; for example, "logo" gives
         // "logo.png" and "logo.png" stays unchanged.
         if(!image.contains(".png")){
             return image+".png";
          }
        return image;
    }

    public String getImagePath(){
        if(!(imagePath.contains(".png"))){
            return imagePath+".png";
        }
        return imagePath;
    }

    public void setImageParentPath(String parentPath) {
        // For example, parentPath "img" with image "logo" gives "img/logo", which getImagePath
        // returns as "img/logo.png".
        imagePath = parentPath + "/" + image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    /**
     * The listener checks target on each click, so it does nothing until a target is set.
     */
    public View.OnClickListener getClickListener(final OnLoadFragment loadFragment){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(target!=null){
                    loadFragment.onLoadFragment(target.getId(),target.getExtras());
                }
            }
        };
    }
}
