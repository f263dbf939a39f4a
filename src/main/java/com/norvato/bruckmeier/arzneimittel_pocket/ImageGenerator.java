/*
 * Resolves images by name: one method looks up a drawable resource in the app package, the other
 * decodes a PNG from a versioned folder on external storage.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

public class ImageGenerator {

	public static Drawable generateImage(Context ctx, String imageName) {
		Drawable dr;
		// getIdentifier returns 0 when no drawable has this name, and getDrawable(0) then throws
		// Resources.NotFoundException.
		int imageResource = ctx.getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());		 
		dr = ctx.getResources().getDrawable(imageResource);		
		return dr;
	}
	
	public static Bitmap generateImageBitmap(Context ctx, String imageName,String version){
		Bitmap bitmap = null;
		int imageResource = ctx.getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
		// For name "a" and version "2" the path is <external
		// root>/<backup_folder_name>/info_icon/2/a.png; decodeFile returns null when the file is
		// absent or cannot be decoded.
		bitmap =BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+File.separator+ctx.getString(R.string.backup_folder_name)+File.separator+"info_icon"+File.separator+version+File.separator+imageName+".png");
		return bitmap;
	}
}
