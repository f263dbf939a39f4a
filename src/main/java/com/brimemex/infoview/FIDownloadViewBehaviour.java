/*
 * Loads the configuration section stored under the fachInfoView key of the BehavioralFileObject
 * JSON and turns each entry into a view-behaviour object: text views for heading, sub-heading,
 * info text and three list messages, three buttons, and one DrawerListItemBehavior per entry of
 * the list item colour array. It also holds a server flag, a subscription id string and a
 * background colour. getInstance builds one shared instance on first use and keeps it until clear
 * drops it, so the next getInstance rereads the JSON. The constructor reads every value once; the
 * setters then change them only in memory.
 */
package com.brimemex.infoview;

import com.brimemex.appbehavior.BehavioralFileObject;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.DrawerListItemBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FIDownloadViewBehaviour extends HeaderBehavior {
	/**
	 * Each constant is a JSON key read in the constructor; for SELECT_FI_FROM_LIST_MSG and
	 * IS_FACH_INFO_AVAILABLE_ON_SERVER the key text differs from the constant name.
	 */
	public static final String FACH_INFO_VIEW = "fachInfoView";
	public final static String HEADING = "heading";
	public final static String SUB_HEADING = "subHeading";
	public final static String INFO_TEXT = "infoText";
	public final static String BG_COLOR = "bgColor";
	public final static String DOWNLOAD_BUTTON = "downloadButton";
	public final static String DOWNLOAD_2_BUTTON = "download2Button";
	public final static String DELETE_ALL_BUTTON = "deleteAllButton";
	public final static String EMPTY_NOT_INSTALLED_LIST_MSG = "emptyNotInstalledListMsg";
	public final static String EMPTY_INSTALLED_LIST_MSG = "emptyInstalledListMsg";
	public final static String LIST_ITEM_COLOR_CONFIG = "listItemColorConfig";
	public final static String SELECT_FI_FROM_LIST_MSG = "noFiSelectedMsg";
	public final static String IS_FACH_INFO_AVAILABLE_ON_SERVER = "isFIPagesAvailable";
	public final static String A_PART_SUBSCRIPTION_ID = "a_part_subscription_id";

	/**
	 * This field is public and also has a getter and setter, so callers can read or replace it
	 * either way.
	 */
	public String aPartSubscriptionId;
	private TextViewBehavior fIDownloadHeaderBehavior;
	private TextViewBehavior fIDownloadSubHeaderBehavior;
	private TextViewBehavior fIDownloadInfoTextBehavior;
	private ButtonBehavior downloadButton;
	private ButtonBehavior download2Button;
	private ButtonBehavior deleteAllButton;

	private DrawerListItemBehavior[] fachInfoListItemBehavior;
	private TextViewBehavior emptyNotInstalledListMsg;
	private TextViewBehavior emptyInstalledListMsg;
	private TextViewBehavior noFISelectedMsg;
	public boolean isFachInfoAvailableOnServer;
	private JSONArray bgColor;
	private int backgroundColor;
	
	/**
	 * Null until the first getInstance call, and null again after clear.
	 */
	private static FIDownloadViewBehaviour instance = null;

	/**
	 * A missing or corrupt behaviour resource is printed and rethrown as an unchecked
	 * RuntimeException, so instance stays null and a later call tries again.
	 */
	public static FIDownloadViewBehaviour getInstance() {
		if (instance == null) {
			try {
				instance = new FIDownloadViewBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		return instance;
	}
	/**
	 * Objects already handed out keep their old values; only the next getInstance call builds a
	 * fresh instance from the current JSON.
	 */
	public static void clear(){
		instance = null;
	}
	private FIDownloadViewBehaviour()
			throws ResourceNotFoundOrCorruptException {
		// The superclass receives the same file object and section key that the body below reads
		// from.
		super(BehavioralFileObject.getInstance(), FACH_INFO_VIEW);

		// Every key is read with a get method, so any missing or wrongly typed entry throws
		// JSONException, which is printed and rethrown as RuntimeException; there are no defaults
		// and construction fails as a whole.
		try {
			JSONObject fi = BehavioralFileObject.getInstance().getJSONObject(FACH_INFO_VIEW);
			bgColor = fi.getJSONArray(BG_COLOR);
			fIDownloadHeaderBehavior = new TextViewBehavior(
					fi.getJSONObject(HEADING));
			fIDownloadSubHeaderBehavior = new TextViewBehavior(
					fi.getJSONObject(SUB_HEADING));
			fIDownloadInfoTextBehavior = new TextViewBehavior(
					fi.getJSONObject(INFO_TEXT));

			downloadButton = new ButtonBehavior(
					fi.getJSONObject(DOWNLOAD_BUTTON));
			download2Button = new ButtonBehavior(
					fi.getJSONObject(DOWNLOAD_2_BUTTON));
			deleteAllButton = new ButtonBehavior(
					fi.getJSONObject(DELETE_ALL_BUTTON));

			emptyInstalledListMsg = new TextViewBehavior(
					fi.getJSONObject(EMPTY_INSTALLED_LIST_MSG));
			emptyNotInstalledListMsg = new TextViewBehavior(
					fi.getJSONObject(EMPTY_NOT_INSTALLED_LIST_MSG));
			noFISelectedMsg = new TextViewBehavior(
					fi.getJSONObject(SELECT_FI_FROM_LIST_MSG));

			isFachInfoAvailableOnServer=fi.getBoolean(IS_FACH_INFO_AVAILABLE_ON_SERVER);

			JSONArray listItemColorJsonArray = fi
					.getJSONArray(LIST_ITEM_COLOR_CONFIG);

			// The array length follows the JSON array, so an empty colour config gives an empty,
			// non-null array.
			fachInfoListItemBehavior = new DrawerListItemBehavior[listItemColorJsonArray
					.length()];

			for (int i = 0; i < listItemColorJsonArray.length(); i++) {
				fachInfoListItemBehavior[i] = new DrawerListItemBehavior(
						listItemColorJsonArray.getJSONObject(i));
			}
			// This needs bgColor to be assigned above; only the first value of the int array that
			// the inherited getColors builds from it is kept.
			backgroundColor=getColors(getBgColor())[0];
			aPartSubscriptionId=fi.getString(A_PART_SUBSCRIPTION_ID);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	public TextViewBehavior getfIDownloadHeaderBehavior() {
		return fIDownloadHeaderBehavior;
	}

	public void setfIDownloadHeaderBehavior(
			TextViewBehavior fIDownloadHeaderBehavior) {
		this.fIDownloadHeaderBehavior = fIDownloadHeaderBehavior;
	}

	public TextViewBehavior getfIDownloadSubHeaderBehavior() {
		return fIDownloadSubHeaderBehavior;
	}

	public void setfIDownloadSubHeaderBehavior(
			TextViewBehavior fIDownloadSubHeaderBehavior) {
		this.fIDownloadSubHeaderBehavior = fIDownloadSubHeaderBehavior;
	}

	public TextViewBehavior getfIDownloadInfoTextBehavior() {
		return fIDownloadInfoTextBehavior;
	}

	public void setfIDownloadInfoTextBehavior(
			TextViewBehavior fIDownloadInfoTextBehavior) {
		this.fIDownloadInfoTextBehavior = fIDownloadInfoTextBehavior;
	}

	/**
	 * Returns the stored array itself, so writing into it changes what every user of the shared
	 * instance sees.
	 */
	public DrawerListItemBehavior[] getFachInfoListItemBehavior() {
		return fachInfoListItemBehavior;
	}

	public void setFachInfoListItemBehavior(
			DrawerListItemBehavior[] fachInfoListItemBehavior) {
		this.fachInfoListItemBehavior = fachInfoListItemBehavior;
	}

	public ButtonBehavior getDownloadButton() {
		return downloadButton;
	}

	public void setDownloadButton(ButtonBehavior downloadButton) {
		this.downloadButton = downloadButton;
	}

	public ButtonBehavior getDownload2Button() {
		return download2Button;
	}

	public void setDownload2Button(ButtonBehavior download2Button) {
		this.download2Button = download2Button;
	}

	public ButtonBehavior getDeleteAllButton() {
		return deleteAllButton;
	}

	public void setDeleteAllButton(ButtonBehavior deleteAllButton) {
		this.deleteAllButton = deleteAllButton;
	}

	public TextViewBehavior getEmptyNotInstalledListMsg() {
		return emptyNotInstalledListMsg;
	}

	public void setEmptyNotInstalledListMsg(
			TextViewBehavior emptyNotInstalledListMsg) {
		this.emptyNotInstalledListMsg = emptyNotInstalledListMsg;
	}

	public TextViewBehavior getEmptyInstalledListMsg() {
		return emptyInstalledListMsg;
	}

	public void setEmptyInstalledListMsg(TextViewBehavior emptyInstalledListMsg) {
		this.emptyInstalledListMsg = emptyInstalledListMsg;
	}

	public TextViewBehavior getNoFISelectedMsg() {
		return noFISelectedMsg;
	}

	public void setNoFISelectedMsg(TextViewBehavior noFISelectedMsg) {
		this.noFISelectedMsg = noFISelectedMsg;
	}

	public boolean isFachInfoAvailableOnServer() {
		return isFachInfoAvailableOnServer;
	}

	public void setFachInfoAvailableOnServer(
			boolean isFachInfoAvailableOnServer) {
		this.isFachInfoAvailableOnServer = isFachInfoAvailableOnServer;
	}

	public JSONArray getBgColor() {
		return bgColor;
	}

	/**
	 * Replacing bgColor does not recompute backgroundColor, which keeps the constructor's value
	 * until setBackgroundColor is called.
	 */
	public void setBgColor(JSONArray bgColor) {
		this.bgColor = bgColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getaPartSubscriptionId() {
		return aPartSubscriptionId;
	}
	public void setaPartSubscriptionId(String aPartSubscriptionId) {
		this.aPartSubscriptionId = aPartSubscriptionId;
	}

}
