/*
 * Builds the list of entries described by the fachInfoList array of the shared behavioral JSON.
 * Each entry becomes a FachInfoProfile with an id, a name, a zip file name and size, a server
 * availability flag and an optional chapter name. getInstance creates the single instance lazily,
 * and callers then read or replace its list.
 */
package com.brimemex.appbehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FachInfoListBehavior extends Behavior {

	private static final String FACH_INFO_LIST = "fachInfoList";
	private static final String FACH_INFO_ID = "id";
	private static final String FACH_INFO_NAME = "name";
	private static final String FACH_INFO_SERVER_FILENAME = "zipFileName";
	private static final String FACH_INFO_SERVER_FILE_SIZE = "zipFileSize";
	private static final String FACH_INFO_SERVER_FILE_AVAILABLE_ON_SERVER = "isAvailable";
	private static final String FACH_INFO_CHAPTER_NAME = "chapterName";

	private static FachInfoListBehavior instance;
	private ArrayList<FachInfoProfile> list;

	public static FachInfoListBehavior getInstance() {

		if (instance == null) {
			instance = new FachInfoListBehavior();
		}

		return instance;
	}

	/**
	 * Private, so getInstance is the only way in; with no reset method, the array is parsed only
	 * once per successful construction.
	 */
	private FachInfoListBehavior() {

		try {

			list = new ArrayList<FachInfoListBehavior.FachInfoProfile>();
			JSONArray array = BehavioralFileObject.getInstance().getJSONArray(FACH_INFO_LIST);

			for (int i = 0; i < array.length(); i++) {

				JSONObject object = array.getJSONObject(i);

				// Every key except chapterName is required, so one incomplete entry throws and
				// discards the entries already added.
				FachInfoProfile profile = new FachInfoProfile(object.getString(FACH_INFO_ID),
						object.getString(FACH_INFO_NAME),
						object.getString(FACH_INFO_SERVER_FILENAME));
				profile.setServrezipfileSize(object.getString(FACH_INFO_SERVER_FILE_SIZE));
				profile.setAvailableOnServer(object.getBoolean(FACH_INFO_SERVER_FILE_AVAILABLE_ON_SERVER));
				// optString supplies a default instead of throwing, which keeps chapterName
				// optional.
				profile.setChapterName(object.optString(FACH_INFO_CHAPTER_NAME));
				list.add(profile);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Rethrown unchecked, so the failure propagates out of getInstance with instance still
			// null, and a later call tries again.
			throw new RuntimeException(e);
		}
	}

	public ArrayList<FachInfoProfile> getList() {
		return list;
	}

	public void setList(ArrayList<FachInfoProfile> list) {
		this.list = list;
	}

	/**
	 * Fields are public alongside the accessors; id and the zip file name have no getters and are
	 * read directly.
	 */
	public static class FachInfoProfile {

		public String id;
		public String name;
		public String servrezipfileName;
		public String servrezipfileSize;
		public boolean availableOnServer;

		public String chapterName;

		public FachInfoProfile() {

		}

		public FachInfoProfile(String id, String name) {

			this.id = id;
			this.name = name;

		}

		public FachInfoProfile(String id, String name, String filename) {

			this.id = id;
			this.name = name;
			this.servrezipfileName = filename;
		}

		public String getServrezipfileSize() {
			return servrezipfileSize;
		}

		public void setServrezipfileSize(String servrezipfileSize) {
			this.servrezipfileSize = servrezipfileSize;
		}

		public boolean isAvailableOnServer() {
			return availableOnServer;
		}

		public void setAvailableOnServer(boolean availableOnServer) {
			this.availableOnServer = availableOnServer;
		}

		public String getChapterName() {
			return chapterName;
		}

		public void setChapterName(String chapterName) {
			this.chapterName = chapterName;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

}
