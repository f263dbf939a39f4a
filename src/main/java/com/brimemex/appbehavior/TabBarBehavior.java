/*
 * Reads the behavioral JSON file and pulls the bottomBar section's background colors, bottom strip
 * flag and color, and an ordered list of tab items (id and image name) into one cached instance.
 * The context passed to the first getInstance call is kept and decides whether the tablet or phone
 * profile array is used. Later calls ignore their context until reset() clears the instance. Any
 * IO or JSON failure is logged and rethrown as ResourceNotFoundOrCorruptException.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.tablet_view.AppViewType;
import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBarBehavior extends Behavior {

	public static final String BOTTON_BAR = "bottomBar";

	public static final String TAB_BAR_BACKGROUND_COLORS = "backgroundColor";
	public static final String COLOR = "color";
	public static final String BOTTOM_STRIP = "bottomStrip";
	public static final String ENABLE = "enable";
	public static final String TAB_BAR_PROFILE = "tabBarProfile";
	public static final String ID = "id";
	public static final String IMAGE = "image";
	public static final String TABLET_TAB_BAR_PROFILE = "tabBarProfileTablet";

	private int[] BackgroundColors;

	ArrayList<TabBarItem> Items;
	Context ctx;
	private boolean bottomStrip;
	private int[] bottomStrinpColor;
	private static TabBarBehavior instance;

	public static TabBarBehavior getInstance(Context context) {
		if (instance == null) {
			try {
				instance = new TabBarBehavior(context);
			} catch (ResourceNotFoundOrCorruptException e) {

				// Rethrows as an unchecked exception built from the message text alone, so callers
				// never handle the checked type.
				throw new RuntimeException(e.getMessage());

			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	private TabBarBehavior(Context ctx)
			throws ResourceNotFoundOrCorruptException {
		this.ctx = ctx;
		JSONObject objFile = null;
		JSONObject bottomBarObj = null;

		JSONReader jsonReader = new JSONReader();

		try {
			// The file is read again through JSONReader, not through the shared
			// BehavioralFileObject that SupportBehaviour uses, so each rebuild after reset()
			// parses the file's current content.
			objFile = jsonReader.readJsonFileToObject(Constants
					.getBehavioralFilePath());
			bottomBarObj = objFile.getJSONObject(BOTTON_BAR);
			this.BackgroundColors = getColors(bottomBarObj
					.getJSONArray(TAB_BAR_BACKGROUND_COLORS));

			JSONObject botonStripObj = bottomBarObj
					.getJSONObject(BOTTOM_STRIP);
			this.bottomStrip = botonStripObj.getBoolean(ENABLE);
			this.bottomStrinpColor = getColors(botonStripObj
					.getJSONArray(COLOR));

			Items = new ArrayList<TabBarItem>();
			JSONArray arryList;
			// Tablet mode reads tabBarProfileTablet and phone mode reads tabBarProfile; if the
			// chosen key is absent, the JSONException ends as ResourceNotFoundOrCorruptException.
			if (AppViewType.getInstance(ctx).isTabletModeActivated()) {
				arryList = bottomBarObj.getJSONArray(TABLET_TAB_BAR_PROFILE);
			} else {
				arryList = bottomBarObj.getJSONArray(TAB_BAR_PROFILE);
			}

			// Items keep the JSON array order; an empty array gives an empty list, not null.
			for (int i = 0; i < arryList.length(); i++) {
				JSONObject obj = arryList.getJSONObject(i);

				Items.add(new TabBarItem(obj.getInt(ID), obj
						.getString(IMAGE)));
			}

		} catch (IOException | JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	public int[] getBackgroundColors() {
		return BackgroundColors;
	}

	public ArrayList<TabBarItem> getItems() {
		return Items;
	}

	public boolean isBottomStrip() {
		return bottomStrip;
	}

	public void setBottomStrip(boolean bottomStrip) {
		this.bottomStrip = bottomStrip;
	}

	public int[] getBottomStrinpColor() {
		return bottomStrinpColor;
	}

	public void setBottomStrinpColor(int[] bottomStrinpColor) {
		this.bottomStrinpColor = bottomStrinpColor;
	}

	/**
	 * Non-static inner class, so every TabBarItem holds a reference to its enclosing
	 * TabBarBehavior and needs an instance to be created.
	 */
	public class TabBarItem {
		public TabBarItem(int id, String image) {
			Id = id;
			Image = image;
		}

		public int Id;
		public String Image;
	}

}
