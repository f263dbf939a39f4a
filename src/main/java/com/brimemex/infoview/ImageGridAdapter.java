/*
 * Turns a list of HowToUseProfile entries into image cells, one cell per entry. The constructor
 * picks a density folder from the screen's density through setSizes. getView then builds each
 * image's file path from that folder and the entry's image name and loads it through the
 * activity's BitmapsHolder. Cell views are reused by way of a ListRowHolder kept in each view's
 * tag.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

	/**
	 * This is the fallback until setSizes runs; images are looked up in this subfolder of the info
	 * screen images path.
	 */
	String densityFolder = "hdpi";
	private Context context;
	public DisplayMetrics dispMetrics;
	private LinearLayout.LayoutParams params;
	private Display display;
	ArrayList<HowToUseProfile> howtouseprofile;
	private BitmapsHolder bitmapsHolder;
	Activity activity;

	public ImageGridAdapter(Activity a, Context context, int howtouseprofileLayoutResourceId,
							ArrayList<HowToUseProfile> howtouseprofile) {
		this.context = context;
		this.howtouseprofile = howtouseprofile;
		// activity must be set before setSizes runs, because setSizes reads the window manager
		// from it.
		this.activity = a;
		setSizes();
		this.bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(a);
	}

	@Override
	public int getCount() {
		return howtouseprofile.size();
	}

	@Override
	public Object getItem(int position) {
		return howtouseprofile.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so click handlers get no distinct id from it; HowToUseManager
		// switches on position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ListRowHolder holder = null;
		// A new cell is inflated only when there is no recycled view; otherwise the holder stored
		// in its tag is reused, and only the image and id are refreshed.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.layout_how_to_use_grid_item, parent, false);

			holder = new ListRowHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.infoImage);

			convertView.setTag(holder);
		} else {
			holder = (ListRowHolder) convertView.getTag();
		}

		// For example, on an xhdpi screen an entry whose image is help gives the images path, then
		// xhdpi, then help.png, joined by the platform separator.
		String fileName = Constants.getInfoScreenImagesPath()+File.separator+densityFolder+File.separator+howtouseprofile.get(position).image + ".png";
		bitmapsHolder.setBitmapWithoutBound(holder.imageView, fileName);
		holder.id= howtouseprofile.get(position).getId();
		return convertView;
	}

	public void setSizes() {

		dispMetrics = new DisplayMetrics();
		display = activity.getWindowManager().getDefaultDisplay();

		display.getMetrics(dispMetrics);
		// Medium and high density, and any density not listed, use hdpi images; xhigh and xxhigh
		// each use their own folder.
		switch (dispMetrics.densityDpi) {
			case DisplayMetrics.DENSITY_MEDIUM:
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 370);
				densityFolder = "hdpi";
				break;

			case DisplayMetrics.DENSITY_HIGH:
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 556);
				densityFolder = "hdpi";
				break;

			case DisplayMetrics.DENSITY_XHIGH:
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 840);
				densityFolder = "xhdpi";
				break;

			case DisplayMetrics.DENSITY_XXHIGH:
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1200);
				densityFolder = "xxhdpi";
				break;

			default:
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 556);
				densityFolder = "hdpi";
				break;
		}
	}

	public static class ListRowHolder {
		ImageView imageView;
		int id;
	}
}
