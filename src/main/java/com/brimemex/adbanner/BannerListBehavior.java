/*
 * Loads banner definitions from a local JSON file into AdBannerNode objects and filters them per
 * screen. One instance is cached statically and rebuilt when the requested location or content
 * flag differs from the cached one. clear drops the cache, so the next getInstance reads the file
 * again. The constructor picks the file and, per location, which banner URL key to use.
 * getFilteredList returns new nodes for unexpired banners that are allowed on the given screen.
 */
package com.brimemex.adbanner;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.Target;
import com.brimemex.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerListBehavior extends Behavior {

	/**
	 * JSON keys naming the banner image URL for each device or placement; only the phone and
	 * navigation keys are read here.
	 */
	public static final String ANDROID_LABLET_LANDSCAPE_BANNER = "android-tab-landscape-banner";
	public static final String ANDROID_TABLET_BANNER = "android-tab-portrait-banner";
	public static final String ANDROID_PHONE_BANNER = "android-phone-banner";
	public static final String ANDROID_NAVIGATION_BAR_BANNER = "android-navigation-banner";
	
	public static final String BANNER_LIST = "bannerList";
	public static final String BANNER_IMAGE_BUNDLE_PATH = "images_bunddle_path";
	public static final String BANNER_COUNTER = "bannerCounter";
	public static final String BANNER_INDEX = "banner_index";
	
	public static final String BANNER_ID = "banner_id";
	public static final String BANNER_NAME = "banner_name";
	public static final String BANNER_SPONSOR_NAME = "sponsor_name";
	public static final String BANNER_SPONSOR_PRICE = "sponsor_price";
	public static final String BANNER_DURATION = "duration";
	public static final String BANNER_TARGET_TYPE = "target_type";
	public static final String BANNER_TARGET_MEDIA = "target_media";
	public static final String BANNER_START_DATE = "start_date";
	public static final String BANNER_END_DATE = "end_date";
	/**
	 * Optional key; a missing value counts as 0, meaning the banner may appear on every view.
	 */
	public static final String BANNER_ALLOWED_VIEW_INDICATOR = "banner_allowed_on_view_id";
	
	private String location = "";
	
	private boolean isInhouseContent;
	
	private ArrayList<AdBannerNode> bannerList;
	
	private static BannerListBehavior instance;

	/**
	 * An IOException while reading leaves the list empty; a JSONException part-way through keeps
	 * the nodes added before it.
	 */
	private BannerListBehavior(String location, boolean isInhouseContent) {
		try {
			this.location = location;
			this.isInhouseContent = isInhouseContent;
			bannerList = new ArrayList<AdBannerNode>();
			// Callers pass the sponsor flag here: a true isInhouseContent reads the sponsor file and
			// false reads the in-house file.
			JSONObject object = isInhouseContent ? JSONReader.readJsonFileToObject(Constants.getAdBannerSponsorFilePath()) : JSONReader.readJsonFileToObject(Constants.getAdBannerInHouseFilePath());
			JSONArray arr = object.getJSONArray(BANNER_LIST);
			for(int i=0; i<arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				AdBannerNode node;
				// Matching is case-insensitive; any other location, including "", uses the
				// navigation-bar image key.
				if(location.equalsIgnoreCase("bottom")) {
					// Each node gets a single-image animation whose folder is "banner_<id>",
					// matching the folder the adapter downloads into.
					node = new AdBannerNode(obj.getInt(BANNER_ID), obj.getString(BANNER_NAME), obj.getString(BANNER_SPONSOR_NAME), new ImageAnimation(obj.getString(ANDROID_PHONE_BANNER), "banner_" + obj.getInt(BANNER_ID)), obj.getInt(BANNER_DURATION), new Target(obj.getString(BANNER_TARGET_TYPE), obj.getString(BANNER_TARGET_MEDIA)), obj.getString(BANNER_START_DATE), obj.getString(BANNER_END_DATE), 0);
				} else {
					node = new AdBannerNode(obj.getInt(BANNER_ID), obj.getString(BANNER_NAME), obj.getString(BANNER_SPONSOR_NAME), new ImageAnimation(obj.getString(ANDROID_NAVIGATION_BAR_BANNER), "banner_" + obj.getInt(BANNER_ID)), obj.getInt(BANNER_DURATION), new Target(obj.getString(BANNER_TARGET_TYPE), obj.getString(BANNER_TARGET_MEDIA)), obj.getString(BANNER_START_DATE), obj.getString(BANNER_END_DATE), 0);
				}
				node.setBannerId(obj.getInt(BANNER_ID));
				node.setAllowedAtViewIndicator(obj.optInt(BANNER_ALLOWED_VIEW_INDICATOR));
				bannerList.add(node);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Repeated calls with the same arguments return the cached instance without rereading the
	 * file; call clear to force a reread.
	 */
	public static BannerListBehavior getInstance(String location, boolean isInhouseContent) {
		// A new instance is built whenever the location or isInhouseContent changes.
		if(instance == null || !instance.location.equalsIgnoreCase(location) || instance.isInhouseContent != isInhouseContent) {
			instance = new BannerListBehavior(location, isInhouseContent);
		}
		return instance;
	}
	
	public static void clear() {
		instance = null;
	}
	
	/**
	 * Maps "Home" to 1, and "Search" or "Suche" to 2 (case-sensitive), with anything else giving
	 * 0. A node with indicator 0 is always included; a nonzero indicator must equal viewId.
	 * Example: indicator 2 passes for "Suche" but not for "Home", and for an unknown domain only
	 * indicator-0 nodes pass.
	 */
	public ArrayList<AdBannerNode> getFilteredList(String domain) {
		int viewId = 0; // Default
		if(domain.equals("Home")) {
			viewId = 1;
		} else if(domain.equals("Search") || domain.equals("Suche")) {
			viewId = 2;
		}
		ArrayList<AdBannerNode> arr = new ArrayList<AdBannerNode>();
		for(AdBannerNode node : bannerList) {
			if(!node.isExpired()) {
				if(node.getAllowedAtViewIndicator() != 0) {
					if(node.getAllowedAtViewIndicator() == viewId) {
						arr.add(new AdBannerNode(node));
					}
				} else {
					arr.add(new AdBannerNode(node));
				}
				
			}
		}
		return arr;
	}

	/**
	 * Returns the cached list itself, so changes to it affect later getFilteredList calls.
	 */
	public ArrayList<AdBannerNode> getBannerList() {
		return bannerList;
	}

	public void setBannerList(ArrayList<AdBannerNode> bannerList) {
		this.bannerList = bannerList;
	}
}
