/*
 * One folder entry made of an image name and a Target, read from a JSON object. The image is read
 * from the "image" key, and Target.init reads the same object.
 */
package com.brimemex.dialog;

import com.brimemex.appbehavior.Target;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFolderItem
{
	private String image;
	public static final String IMAGE="image";
	private Target target;

	public CustomFolderItem(String image, Target target)
	{
		this.image = image;
		this.target = target;
	}

	public static CustomFolderItem init(JSONObject json) throws JSONException
	{
		// getString throws JSONException when the image key is missing, so the whole item fails to
		// load.
		return new CustomFolderItem(json.getString(IMAGE),Target.init(json));
	}
	public String getImage()
	{
		// The .png extension is added on every read, so the stored name must not include it, e.g.
		// pill becomes pill.png.
		return image+".png";
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public Target getTarget()
	{
		return target;
	}

	public void setTarget(Target target)
	{
		this.target = target;
	}

}
