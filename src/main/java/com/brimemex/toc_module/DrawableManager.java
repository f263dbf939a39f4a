/*
 * Builds file paths to PNG icons under folders supplied by Constants, choosing names from
 * guideline numbers, categories, subfolders and icon names. Most methods switch on iconSet, accept
 * only 0 and 1, and give null for any other value. The two cases build the same path everywhere
 * except getExtraFolderDrawableBitmapPath. No method checks that the file exists.
 */
package com.brimemex.toc_module;

import android.app.Activity;
import android.content.Context;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;

import java.io.File;

public class DrawableManager {

	/**
	 * Assigned once when the class loads, so it reflects the holder Constants returned at that
	 * moment.
	 */
	private static BitmapsHolder bitmapsHolder = Constants.getBitmapsHolder();
    private final Context context;

	public DrawableManager(Activity context){

		this.context = context;

	}

	public static String getGuidelineCheckedDrawableBitmap(int iconSet, Context context){

		// Stays null for an iconSet other than 0 or 1, so callers get null instead of a path.
		String path = null;
		switch(iconSet){

			case 0 :{
				path = Constants.getDownloadViewImagesPath()+ File.separator+"check"+".png";
				break;
			}
			case 1 :{
				path = Constants.getDownloadViewImagesPath()+ File.separator+"check"+".png";
				break;
			}
		}

		return path;
	}

	public static String getGuidelineDrawableBitmapPath(int iconSet, String iconCategory,String iconName, String subfolder, Context context){

		String path = null;
		switch(iconSet){

			case 0 :{
				// A null iconName falls back to the shared guideline_icon.png, but an empty name
				// is not caught and gives a file named ".png".
				if (iconName != null){
					path = Constants.getGLIconImagesPath()+ File.separator+iconCategory+ File.separator+subfolder+File.separator+iconName+".png";
				} else {
					path = Constants.getGLIconImagesPath()+ File.separator+iconCategory+ File.separator+subfolder+File.separator+"guideline_icon"+".png";
				}
				break;
			}
			case 1 :{
				if (iconName != null){
					path = Constants.getGLIconImagesPath()+ File.separator+iconCategory+ File.separator+subfolder+File.separator+iconName+".png";
				} else {
					path = Constants.getGLIconImagesPath()+ File.separator+iconCategory+ File.separator+subfolder+File.separator+"guideline_icon"+".png";
				}
				break;
			}
		}

		return path;
	}

	public static String getGuidelineDrawableBitmap(int iconSet, String guidelineNo, String subfolder, Context context){

		String path = null;
		switch(iconSet){

			case 0 :{
				// For example, iconSet 0, guidelineNo "5" and subfolder "hdpi" give <GL icon
				// path>/GL5/hdpi/guideline_icon.png, since File.separator is "/" on Android.
				path = Constants.getGLIconImagesPath()+ File.separator+"GL"+guidelineNo+ File.separator+subfolder+File.separator+"guideline_icon"+".png";
				break;
			}
			case 1 :{
				path = Constants.getGLIconImagesPath()+ File.separator+"GL"+guidelineNo+ File.separator+subfolder+File.separator+"guideline_icon"+".png";
				break;
			}
		}
		// Prints every lookup to standard output.
		System.out.println("File:-"+path+"\n GLNO:-"+guidelineNo);
		return path;
	}

	public static int getGuidelineSticker(int iconSet){

		// Both cases set 0, so the result is 0 for every iconSet.
		int path = 0;

		switch(iconSet){

			case 0 :{
				path = 0;
				break;
			}
			case 1 :{
				path = 0;
				break;
			}
		}
		return path;
	}

	public static String getGuidelineEssentialMessageDrawableBitmapPath(int iconSet, int guidelineNo, String subfolder, Context context){

		String path = null;

		switch(iconSet){

			case 0 :{
				// guidelineNo is an int here, so the folder name uses its decimal form; for
				// example, 12 gives GL12.
				path = Constants.getGLIconImagesPath()+ File.separator+"GL"+guidelineNo+ File.separator+subfolder+File.separator+"essential_msg_icon"+".png";
				break;
			}
			case 1 :{
				path = Constants.getGLIconImagesPath()+ File.separator+"GL"+guidelineNo+ File.separator+subfolder+File.separator+"essential_msg_icon"+".png";
				break;
			}
		}
		return path;
	}

	public static String getGuidelineFolderDrawableBitmapPath(int iconSet, String folder, String iconName, String subfolder, Context context){

		String path = null;

		// Unlike the other lookups, this one ignores iconSet and also treats an empty iconName as
		// missing, falling back to guideline_icon.png.
		if (iconName != null && !iconName.isEmpty()){
			path = Constants.getGLIconImagesPath()+ File.separator+folder+ File.separator+subfolder+File.separator+iconName+".png";
		} else {
			path = Constants.getGLIconImagesPath()+ File.separator+folder+ File.separator+subfolder+File.separator+"guideline_icon"+".png";
		}

		return path;

	}

	public static String getInfoDrawablePath(int iconSet, int GLNO, String folder, Context context){

		String path = null;

		switch (iconSet){

			case 0:{
				// Mixes a literal "/" with File.separator, which are the same on Android, so GLNO
				// 3 and folder "hdpi" give .../GL3/hdpi/info_3.png.
				path = Constants.getGLIconImagesPath()+ File.separator+ "GL"+GLNO+ "/"+ folder  + File.separator + "info"+"_"+GLNO+".png";
				break;
			}
			case 1:{
				path = Constants.getGLIconImagesPath()+ File.separator+ "GL"+GLNO+ "/"+ folder  + File.separator + "info"+"_"+GLNO+".png";
				break;
			}
		}

		return path;

	}

	public static String getToolDrawableBitmapPath(int iconSet, int GLNO, int tool, Context context){

		String path = null;

		switch (iconSet){

			case 0:{
				// The density folder is always hdpi here; for example, GLNO 2 and tool 4 give
				// .../GL2/hdpi/interactives/tool_4.png.
				path = Constants.getGLIconImagesPath()+ File.separator+ "GL"+GLNO+ "/"+"hdpi" + File.separator + "interactives" +File.separator +  "tool"+"_"+tool+".png";
				break;
			}
			case 1:{
				path = Constants.getGLIconImagesPath()+ File.separator+ "GL"+GLNO+ "/"+"hdpi" + File.separator + "interactives" +File.separator +  "tool"+"_"+tool+".png";
				break;
			}
		}

		return path;

	}

	/**
	 * This overload takes strings: extra replaces the GL folder name, and tool is the file name
	 * without its extension.
	 */
	public static String getToolDrawableBitmapPath(int iconSet, String extra, String tool, String folder, Context context){

		String path = null;

		switch (iconSet){

			case 0:{
				path = Constants.getGLIconImagesPath()+ File.separator+ extra + "/" +folder+ File.separator + "interactives" +File.separator + tool +".png";
				break;
			}
			case 1:{
				path = Constants.getGLIconImagesPath()+ File.separator+ extra + "/" +folder+ File.separator + "interactives" +File.separator + tool +".png";
				break;
			}
		}

		return path;

	}

	public static String getSubjectDrawableBitmapPath(int iconSet, String subjectArea, String iconName, String subfolder, Context context){

		String path = null;

		switch(iconSet){

			case 0 :{
				// A null iconName is not replaced here, so the path ends in "null.png".
				path = Constants.getSubjectAreaIconImagesPath()+ File.separator+subjectArea+ File.separator+subfolder+File.separator+iconName+".png";
				break;
			}
			case 1 :{
				path = Constants.getSubjectAreaIconImagesPath()+ File.separator+subjectArea+ File.separator+subfolder+File.separator+iconName+".png";
				break;
			}
		}

		return path;
	}

	public static String getExtraFolderDrawableBitmapPath(int iconSet, String folder, String iconName, String subfolder, Context context){

		String path = null;

		switch(iconSet){

			case 0 :{
				path = Constants.getGLIconImagesPath()+ File.separator+folder+ "/"+subfolder+File.separator+"Extra_icons"+File.separator+iconName+".png";
				break;
			}
			case 1 :{
				// iconSet 1 repeats subfolder under Extra_icons. For example, folder GL1 and
				// subfolder hdpi give .../GL1/hdpi/Extra_icons/hdpi/name.png, while iconSet 0
				// gives .../GL1/hdpi/Extra_icons/name.png.
				path = Constants.getGLIconImagesPath()+ File.separator+folder+ "/"+subfolder+File.separator+"Extra_icons/"+subfolder+File.separator+iconName+".png";
				break;
			}
		}

		return path;
	}




}
