/*
 * Builds, once, the how-to-use screen settings: the inherited header setup for the HowToUseView
 * section, a coming-soon message, and a list of profiles that each pair an integer id with an
 * image name. getInstance creates the instance lazily and caches it until reset, and any JSON
 * error during construction surfaces from getInstance as a RuntimeException.
 */
package com.brimemex.appbehavior;

import com.brimemex.infoview.HowToUseProfile;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HowToUseBehaviour extends HeaderBehavior {

	public static final String HOW_TO_USE = "HowToUseView";
	public static final String VIDEO_COMING_SOON_NSG ="videoComingSoonMSG";
	public static final String How_TO_Use_ProFile ="howToUseProfile";
	public static final String ID ="id";
	public static final String IMAGE ="image";

	private static HowToUseBehaviour instance;
	private ArrayList<HowToUseProfile> list;
	private String comingSoonMsg;


	/**
	 * The parent constructor has already parsed the header part of this same HowToUseView section;
	 * this body reads only the fields specific to this screen.
	 */
	private HowToUseBehaviour() throws ResourceNotFoundOrCorruptException {
		super(BehavioralFileObject.getInstance(),HOW_TO_USE);
		try {

			JSONObject howToUseObj = BehavioralFileObject.getInstance().getJSONObject(HOW_TO_USE);
			comingSoonMsg = howToUseObj.getString(VIDEO_COMING_SOON_NSG);

			JSONArray howToUseJsonArray =howToUseObj.getJSONArray(How_TO_Use_ProFile);
			list = new ArrayList<HowToUseProfile>();
			// Profiles keep the array order, and an empty array gives an empty list. One element
			// lacking id or image aborts the whole construction, so no partial list is kept.
			for (int index = 0; index < howToUseJsonArray.length(); index++) {

				JSONObject object = howToUseJsonArray.getJSONObject(index);
				int id = object.getInt(ID);
				String image = object.getString(IMAGE);
				list.add(new HowToUseProfile(id, image));
			}

		} catch (JSONException jsone) {

			LogCatManager.printLog(jsone);
			throw new ResourceNotFoundOrCorruptException(jsone.getMessage());
		}

	}

	public static HowToUseBehaviour getInstance(){

		if (instance == null) {
			try {
				instance = new HowToUseBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {

				// The checked exception is kept as the cause, so its stack trace survives, unlike
				// the sibling behaviors that pass on only the message.
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}
	/**
	 * @return list of model objects containing list of images for how-to-use view
	 */
	public ArrayList<HowToUseProfile> getHowtouseItemList() {
		// The cached list itself is returned, so a caller's changes to it persist in the
		// singleton.
		return list;
	}

	/**
	 *This will return the message to show when tutorial videos being made
	 * @return Message
	 */
	public String getComingSoonMsg() {
		return comingSoonMsg;
	}

	public void setComingSoonMsg(String comingSoonMsg) {
		this.comingSoonMsg = comingSoonMsg;
	}

}
