/*
 * The constructor picks a density folder once; getView reuses recycled cells through
 * ListRowHolder, builds the PNG path from that folder and the profile's image name, and lets
 * BitmapsHolder load it into the cell. The holder is the cell's tag, so the click handler reads
 * the entry's data from the clicked view.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter for the info screen: each cell shows the entry's image from the info screen image
 * folder of the screen's density, and carries the entry's id, extra data and log name in its tag
 * for InfoScreen's click handler.
 */
public class InfoViewGridAdapter extends ArrayAdapter<InfoViewProfile> {

	private Activity activity;
	private int layoutResourceId;
	private ArrayList<InfoViewProfile> infoViewProfiles;
	private BitmapsHolder bitmapsHolder;
	private String densityFolder;

	public InfoViewGridAdapter(Activity activity, int layoutResourceId,
			ArrayList<InfoViewProfile> infoViewProfiles) {
		super(activity, layoutResourceId, infoViewProfiles);
		this.activity = activity;
		this.layoutResourceId = layoutResourceId;
		this.infoViewProfiles = infoViewProfiles;
		this.bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
		// The same density folders as the how-to-use grid (ImageGridAdapter).
		switch (activity.getResources().getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_XHIGH:
				densityFolder = "xhdpi";
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				densityFolder = "xxhdpi";
				break;
			default:
				densityFolder = "hdpi";
				break;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListRowHolder holder;
		// A recycled cell already carries its holder, so only new cells are inflated and searched
		// for the image view.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layoutResourceId, parent, false);
			holder = new ListRowHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.infoImage);
			convertView.setTag(holder);
		} else {
			holder = (ListRowHolder) convertView.getTag();
		}

		InfoViewProfile profile = infoViewProfiles.get(position);
		// For image "guide" on an xxhdpi screen this gives <info screen images
		// path>/xxhdpi/guide.png.
		String fileName = Constants.getInfoScreenImagesPath() + File.separator + densityFolder
				+ File.separator + profile.getImage() + ".png";
		bitmapsHolder.setBitmapWithoutBound(holder.imageView, fileName);
		// Written on every bind, because a recycled holder still holds the previous row's values.
		holder.id = profile.getId();
		holder.extra = profile.getExtra();
		holder.googleLogName = profile.getGoogleLogTitle();
		return convertView;
	}

	public static class ListRowHolder {
		ImageView imageView;
		int id;
		String extra;
		String googleLogName;
	}
}
