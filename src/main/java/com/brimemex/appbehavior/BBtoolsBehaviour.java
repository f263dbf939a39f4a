/*
 * Lazily built singleton holding the "bbworldView" section of the behavioral JSON: news and flag
 * switches, plus and minus image names, two popup messages, a server path string, a subtitle text
 * style, and button styles for group rows and child rows of a list. getInstance builds the object
 * on its first call and returns that same object until reset() clears it, after which the next
 * call parses the JSON again. A parsing failure reaches callers of getInstance as a
 * RuntimeException wrapping ResourceNotFoundOrCorruptException.
 */
package com.brimemex.appbehavior;

import com.brimemex.tablet_view.AppViewType;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class BBtoolsBehaviour extends HeaderBehavior {

	public static final String BBTOOLS = "bbworldView";
	public static final String SHOW_NEWS_ON_BB_WORLD_VIEW = "showNewsOnBBWorldView";
	public static final String FLAG_IMAGES = "flagImages";
	public static final String PLUS_IMAGE = "plusImg";
	public static final String MINUS_IMAGE = "minusImg";
	public static final String BBI_THIS_PRODUCT = "bbiThisProduct";
	public static final String COMMING_SOON_POPUP = "comingSoonPopup";
	public static final String BBTOOLS_SERVER_FILE_PATH = "url";
	public static final String LIST_ITEMS = "listItems";
	
	public static final String BBTOOLS_TITLE = "title";
	public static final String BBTOOLS_SUBTITLE = "subTitle";

	private boolean newsEnabled, flagImages;
	private String  plusImage, 
					minusImage,
					commingSoonMsg,
					bbiThisProductMsg,
					bbAppsServerFilePath;

	private TextViewBehavior subHeaderBehavior;
	private ButtonBehavior groupBehavior, childBehavior;

	/**
	 * Cached instance; it is null until the first successful getInstance call, and again after
	 * reset.
	 */
	private static BBtoolsBehaviour instance;

	/**
	 * This constructor call Teh Super Class HeaderBehaviour Constructor which
	 * in a way builds the Header Structure of the View and then to build The
	 * body, we parse the JSon file
	 * 
	 * @throws ResourceNotFoundOrCorruptException
	 */
	private BBtoolsBehaviour()
			throws ResourceNotFoundOrCorruptException {
		super(BehavioralFileObject.getInstance(), BBTOOLS);

		try {
			JSONObject jobj = BehavioralFileObject.getInstance().getJSONObject(
					BBTOOLS);

			// SetUP Show News On bb world View
			newsEnabled = jobj.getBoolean(SHOW_NEWS_ON_BB_WORLD_VIEW);

			flagImages = jobj.getBoolean(FLAG_IMAGES);

			// Setup the Plus an Minus Images
			plusImage = jobj.getString(PLUS_IMAGE);
			minusImage = jobj.getString(MINUS_IMAGE);

			// SetUp Comming Soon And BBI thisProduct Messages
			
			commingSoonMsg = jobj.getString(COMMING_SOON_POPUP);
			bbiThisProductMsg = jobj.getString(BBI_THIS_PRODUCT);
			
			bbAppsServerFilePath = jobj.getString(BBTOOLS_SERVER_FILE_PATH);
			
			subHeaderBehavior = new TextViewBehavior(jobj.getJSONObject(BBTOOLS_SUBTITLE));

			ButtonBehavior[] butons = getButtons(jobj.getJSONArray(LIST_ITEMS));
			
			// At least two entries are needed: index 0 styles group rows and index 1 styles child
			// rows, and any further entries are ignored. With fewer entries, or a null array, both
			// fields stay null and their getters return null.
			if(butons != null && butons.length > 1){
				groupBehavior = butons[0];
				childBehavior = butons[1];
			}
			
			// In tablet mode the inherited navigation home and back objects are removed, and this
			// happens only after the whole section has parsed without error.
			if(AppViewType.getInstance(Constants.context).isTabletModeActivated()){
				removeNavigationHomeBackObjects();
			}
			

		} catch (JSONException e) {
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	/**
	 * Get Instance of BBToolsBehaviour & if the instance is not previously
	 * created, create one.
	 * 
	 * @return BBToolsBehaviour
	 */
	public static BBtoolsBehaviour getInstance() {

		// Only the first call, or the first call after reset, constructs an object; later calls
		// return the cached one without re-reading the JSON.
		if (instance == null)
			try {
				instance = new BBtoolsBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				// The checked exception is rethrown unchecked so callers need no throws clause;
				// instance stays null, so the next call tries to build again.
				throw new RuntimeException(e);
			}
		return instance;
	}

	public static void reset() {
		// The next getInstance builds a fresh object, while references already handed out keep
		// their old values.
		instance = null;
	}

	public TextViewBehavior getSubHeaderBehavior() {
		return subHeaderBehavior;
	}

	public void setSubHeaderBehavior(TextViewBehavior subHeaderBehavior) {
		this.subHeaderBehavior = subHeaderBehavior;
	}

	public String getPlusImage() {
		// The stored name has no extension and the getter appends ".png", so a stored "a" comes
		// back as "a.png", and a name passed to the setter as "a.png" comes back as "a.png.png".
		return plusImage+".png";
	}
	
	public void setPlusImage(String p) {
		plusImage = p;
	}
	
	public String getMinusImage() {
		return minusImage+".png";
	}
	
	public void setMinusImage(String p) {
		minusImage = p;
	}
	
	public String getCommingSoonMsg() {
		return commingSoonMsg;
	}
	
	public void setCommingSoonMsg(String p) {
		commingSoonMsg = p;
	}
	
	public String getBbiThisProductMsg() {
		return bbiThisProductMsg;
	}
	
	public void setBbiThisProductMsg(String p) {
		bbiThisProductMsg = p;
	}
	
	public boolean isNewsEnabled() {
		return newsEnabled;
	}
	
	public void setNewsEnabled(boolean p) {
		newsEnabled = p;
	}

	public ButtonBehavior getGroupBehavior() {
		return groupBehavior;
	}

	public void setGroupBehavior(ButtonBehavior groupBehavior) {
		this.groupBehavior = groupBehavior;
	}

	public ButtonBehavior getChildBehavior() {
		return childBehavior;
	}

	public void setChildBehavior(ButtonBehavior childBehavior) {
		this.childBehavior = childBehavior;
	}

	public boolean isFlagImages() {
		return flagImages;
	}

	public void setFlagImages(boolean flagImages) {
		this.flagImages = flagImages;
	}

	public String getBbAppsServerFilePath() {
		return bbAppsServerFilePath;
	}
	
	public void setBbAppsServerFilePath(String p) {
		bbAppsServerFilePath = p;
	}
	
}
