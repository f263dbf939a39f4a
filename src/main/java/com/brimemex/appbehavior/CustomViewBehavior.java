/*
 * Mutable holder for a custom view's enabled flag, integer target, image name and extra string.
 * getImageName adds ".png" only when the stored name does not already contain it.
 */
package com.brimemex.appbehavior;

import java.io.File;

public class CustomViewBehavior {
    private boolean enable;
    private int target;
    private String extra;

    public CustomViewBehavior(boolean enable, int target, String imageName, String extra) {
        this.enable = enable;
        this.target = target;
        this.extra = extra;
        this.imageName = imageName;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getTarget() {
        return target;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Unlike the other setters, this one returns the object so calls can be chained.
     */
    public CustomViewBehavior setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * For example, "logo" becomes "logo.png", while "logo.png" is returned unchanged. The check is
     * contains, so "logo.png.bak" is also left as is, and a null name throws NullPointerException.
     */
    public String getImageName() {
        if (!imageName.contains(".png"))
            return imageName + ".png";
        return imageName;

    }

    /**
     * Static file check on any path; it does not use this object's fields.
     */
    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Set by the constructor and setImageName; read only through getImageName.
     */
    private String imageName;
}
