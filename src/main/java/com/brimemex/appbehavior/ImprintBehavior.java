/*
 * Holds the imprint screen's settings. On top of the inherited header setup, it picks one of three
 * layout types, keeps the expand and collapse image names and the background image info, and
 * builds the table of contents from the multiPageTOCTree array on demand. getInstance creates the
 * instance lazily and caches it until reset. getToc and getTocList reread the JSON on every call;
 * getToc keeps only entries whose target id is 27, while getTocList keeps all of them.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.content_view.NavigationBarColors;
import com.brimemex.multiPageImprint.ImprintNode;
import com.brimemex.tablet_view.AppViewType;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.TreeView;
import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImprintBehavior extends HeaderBehavior{
	private static final String EXPANDABLE = "expandable";
	private static final String MULTI_PAGES = "multiPages";
	private static final String SINGLE_PAGE = "singlePage";

	public static final String IMPRINT= "Imprint";
	public static final String IMPRINT_MULTI_PAGE_TOC= "multiPageTOCTree";
	public static final int TYPE_EXPANDABLE = 51;
	public static final int TYPE_MULTI_PAGES = 52;
	public static final int TYPE_SINGLE_PAGE = 50;
	private CustomViewBehavior backgroundImageInfo;
	private static final String BACKGROUND_IMG_CLICK = "backgroundImg";

	private static final String BG_IMAGE = "bgImage"; 
	private static final String CELL_BG_COLOR = "cellBgColor";
	private static final String CELL_TEXT_COLOR = "cellTextColor";
	private static final String PAGE_TOP_BAR_COLOR = "pageTopBarColor";
	private static final String NUM_TREE = "numtree"; 
	private static final String NAME_TREE = "nametree";
	private static final String HTML_PAGE = "htmlpage";
	private static final String EXTRA_BUTTON = "extraButton";
	private static ImprintBehavior instance;
	private int Type;
	private String ExpandCollapseImg;
	private String CollapseCollapseImg;
	private String backgroundImage;
	private static final String CLIENT_ICON = "ClientIcon";
	private boolean expandButton;
	Context context;
	public static final String IMPRINT_TYPE = "type"; 

	private ImprintBehavior() throws ResourceNotFoundOrCorruptException {
		super(BehavioralFileObject.getInstance(),IMPRINT);
		try {
			JSONObject imprintObj = BehavioralFileObject.getInstance().getJSONObject(IMPRINT);
			JSONObject typeObj=imprintObj.getJSONObject(IMPRINT_TYPE);
			// The flags are tested in the order singlePage, multiPages, expandable, and the first
			// true one wins; the flags after it are not even read. For example, singlePage false,
			// multiPages true and expandable true give TYPE_MULTI_PAGES (52) with expandButton
			// left false. If all three are false, Type keeps its default 0, which matches none of
			// the constants.
			if (typeObj.getBoolean(SINGLE_PAGE)) {
				Type = TYPE_SINGLE_PAGE;
			}else if (typeObj.getBoolean(MULTI_PAGES)) {

				Type = TYPE_MULTI_PAGES;
			}else if (typeObj.getBoolean(EXPANDABLE)) {
				Type = TYPE_EXPANDABLE;
				expandButton=true;
			}
			AppCommonUI appCommonUI = AppCommonUI.getInstance();
			 ExpandCollapseImg = appCommonUI.getExpandButtonImage();
			 CollapseCollapseImg =appCommonUI.getCollapseButtonImage();
			backgroundImageInfo=BackgroundViewHandler.init(imprintObj);
			if(AppViewType.getInstance(Constants.context).isTabletModeActivated()){
				removeNavigationHomeBackObjects();
			}
		} catch (JSONException jsone) {

			LogCatManager.printLog(jsone);
			// The rethrown exception carries no message, so the cause is visible only in the log.
			throw new ResourceNotFoundOrCorruptException();
		}
	}
	public static ImprintBehavior getInstance() {

		if (instance == null) {
			try {
				instance = new ImprintBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}
	/**
	 * Each call builds a new tree from the current JSON rather than caching one. Any missing key
	 * or array in any entry aborts the whole build with ResourceNotFoundOrCorruptException.
	 */
	public TreeView<ImprintNode> getToc() throws ResourceNotFoundOrCorruptException, NoNodeFoundException {

		try {
			new JSONReader();
			JSONObject imprintObj = BehavioralFileObject.getInstance().getJSONObject(IMPRINT);
			JSONArray tocJsonArray =imprintObj.getJSONArray(IMPRINT_MULTI_PAGE_TOC);
			TreeView<ImprintNode> tocTree = new TreeView<ImprintNode>();
			for (int childIndex = 0; childIndex < tocJsonArray.length(); childIndex++) {
				JSONObject childJsonObject = tocJsonArray.getJSONObject(childIndex);
				Target target= Target.init(childJsonObject);
				// Entries with any other target id are skipped, so this tree can hold fewer nodes
				// than the list from getTocList.
				if(target.getId()==27){
					CustomButtonIcon extraButton = CustomButtonIcon.init(childJsonObject, EXTRA_BUTTON);
					// The cell text colour uses only the first colour parsed from cellTextColor,
					// while the cell background and page top bar keep their whole colour arrays.
					ImprintNode contentNode = new ImprintNode(childJsonObject.getString(NUM_TREE),
							childJsonObject.getString(NAME_TREE), childJsonObject.getString(HTML_PAGE),
							getColors(childJsonObject.getJSONArray(CELL_BG_COLOR)),
							getColors(childJsonObject.getJSONArray(CELL_TEXT_COLOR))[0],
							getColors(childJsonObject.getJSONArray(PAGE_TOP_BAR_COLOR)),
							target,extraButton);
					tocTree.addChild(contentNode);

				}
			}
			return tocTree;

		} catch (JSONException jsone) {
			LogCatManager.printLog(jsone);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	/**
	 * Builds the same nodes as getToc, but with no target id filter, as a flat list in array
	 * order.
	 */
	public ArrayList<ImprintNode> getTocList() throws ResourceNotFoundOrCorruptException {

		ArrayList<ImprintNode> tocList= new ArrayList<ImprintNode>();

		try {
			new JSONReader();
			JSONObject imprintObj = BehavioralFileObject.getInstance().getJSONObject(IMPRINT);
			JSONArray tocJsonArray =imprintObj. getJSONArray(IMPRINT_MULTI_PAGE_TOC);
			for (int childIndex = 0; childIndex < tocJsonArray.length(); childIndex++) {
				JSONObject childJsonObject = tocJsonArray.getJSONObject(childIndex);
			
				CustomButtonIcon extraButton = CustomButtonIcon.init(childJsonObject, EXTRA_BUTTON);

				ImprintNode contentNode= new ImprintNode(childJsonObject.getString(NUM_TREE),
						childJsonObject.getString(NAME_TREE), childJsonObject.getString(HTML_PAGE), 
						getColors(childJsonObject.getJSONArray(CELL_BG_COLOR)), 
						getColors(childJsonObject.getJSONArray(CELL_TEXT_COLOR))[0],  
						getColors(childJsonObject.getJSONArray(PAGE_TOP_BAR_COLOR)),
						Target.init(childJsonObject),extraButton);
				tocList.add(contentNode);
			}
				
		} catch (JSONException jsone) {
			LogCatManager.printLog(jsone);
			throw new ResourceNotFoundOrCorruptException();
		}
		return tocList;
	}
	/**
	 * Combines the title's text colour, size and style with the main bar's background colour; all
	 * of these come from objects set in the parent constructor. Each call returns a new
	 * NavigationBarColors.
	 */
	public NavigationBarColors getLevelBarColor()


	{
		int textAlignGravity = 17;

		NavigationBarColors navigationBarColor = new NavigationBarColors(
				0, 
				0, 
				getNavigationBarTitle().getTextColor(), 
				textAlignGravity, 
				getNavigationBarTitle().getTextSize(), 
				getMainNavBar().getBgColor(), 
				null, 
				getNavigationBarTitle().getStyle()
				);
		return navigationBarColor;
	}
	/**
	 * @return the expandCollapseImg
	 */
	public String getExpandCollapseImg() {
		// ".png" is appended on every read, so a stored name of "expand" is returned as
		// "expand.png".
		return ExpandCollapseImg+".png";
	}
	/**
	 * @param expandCollapseImg the expandCollapseImg to set
	 */
	public void setExpandCollapseImg(String expandCollapseImg) {
		this.ExpandCollapseImg = expandCollapseImg;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return Type;
	}

	/**
	 * @return the backgroundImageInfo
	 */
	public CustomViewBehavior getBackgroundImageInfo() {
		return backgroundImageInfo;
	}
	/**
	 * @param backgroundImageInfo the backgroundImageInfo to set
	 */
	public void setBackgroundImageInfo(CustomViewBehavior backgroundImageInfo) {
		this.backgroundImageInfo = backgroundImageInfo;
	}
	/**
	 * @return the expandButton
	 */
	public boolean isExpandButton() {
		return expandButton;
	}
	/**
	 * @param expandButton the expandButton to set
	 */
	public void setExpandButton(boolean expandButton) {
		this.expandButton = expandButton;
	}
}
