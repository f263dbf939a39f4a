/*
 * Singleton that reads the ProductionViewController section of the shared behavioral file into
 * product-screen settings, on top of the header settings handled by HeaderBehavior under the same
 * key. The private constructor reads the pageNavigation flag and, when the right-hand header views
 * include "fi", takes that button from AppCommonUI. getInstance builds the object on first use,
 * and reset forces a rebuild on the next call. getToc and getTocList re-read the ProductionPages
 * array on every call and build one ProductNode per entry, either as children of a tree or as a
 * flat list. A JSONException anywhere becomes a ResourceNotFoundOrCorruptException.
 */
package com.brimemex.appbehavior;

import android.view.Gravity;

import com.brimemex.content_view.NavigationBarColors;
import com.brimemex.productpage.ProductNode;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.TreeView;
import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ImageButtonBehavior;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton class to get behavior from product JSON file.
 */
public class ProductBehavior extends HeaderBehavior {

	private static final String PRODUCTION_PAGES = "ProductionPages";
	private static final String NUM_TREE = "numtree";
	private static final String NAME_TREE = "nametree";
	private static final String HTML_PAGE = "htmlpage";
	private static final String CELL_BG_COLOR = "cellBgColor";
	private static final String CELL_TEXT_COLOR = "cellTextColor";
	public static final String PRODUCT_VIEW_CONTROLLER = "ProductionViewController";
	private static final String PAGE_NAVIGATION = "pageNavigation";
	private static final String CLIENT_ICON = "ClientIcon";
	private static final String PAGE_TOP_BAR_COLOR = "pageTopBarColor";
	/**
	 * Created lazily by getInstance and set back to null by reset; while null, the next
	 * getInstance call parses the section again.
	 */
	private static ProductBehavior instance = null;
	private int Type;
	/**
	 * Set only when getRightViewsNames contains "fi"; otherwise null until setFIButton is called,
	 * so callers must check it.
	 */
	private ImageButtonBehavior FIButton;
	private CustomViewBehavior backgroundImageInfo;
	private boolean expandButton;
	private boolean pageNavigation;

	/**
	 * Constructor
	 */
	private ProductBehavior() throws ResourceNotFoundOrCorruptException{
		// Must run first: getRightViewsNames, used below, is called on this object once the
		// superclass part is set up.
		super(BehavioralFileObject.getInstance(), PRODUCT_VIEW_CONTROLLER);
		try {

			JSONObject jsonRead = BehavioralFileObject.getInstance()
					.getJSONObject(PRODUCT_VIEW_CONTROLLER);
			// getBoolean throws JSONException when pageNavigation is missing or not a boolean,
			// which aborts construction through the catch below.
			this.pageNavigation = jsonRead.getBoolean(PAGE_NAVIGATION);
			List<String> list = this.getRightViewsNames();
			if (list.contains("fi")) {
				// The component registered under "fi" is cast to ImageButtonBehavior; any other
				// type throws ClassCastException, which the JSONException catch does not handle.
				this.FIButton = (ImageButtonBehavior) AppCommonUI
						.getInstance().getNavigationComponent("fi");
			}

		} catch (JSONException e) {
			LogCatManager.printLog(e);
			// Keeps the JSON error text as the message so that getInstance can pass it on.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	/**
	 * Returns a Singleton instance
	 * 
	 * @return ProductBehavior
	 */
	public static ProductBehavior getInstance(){
		if (instance == null) {
			try {
				instance = new ProductBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				// Turns the checked failure into an unchecked one that carries only the message.
				// instance is not assigned, so a later call tries again.
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	/**
	 * Resets the Singleton instance to null
	 */
	public static void reset() {
		// The next getInstance call builds a fresh instance and re-reads this section.
		instance = null;
	}

	/**
	 * This method returns table of contents sorted in a tree.
	 * 
	 * @return TreeView<ProductNode>
	 * @throws ResourceNotFoundOrCorruptException 
	 * @throws NoNodeFoundException 
	 */
	public TreeView<ProductNode> getToc() throws ResourceNotFoundOrCorruptException, NoNodeFoundException {

		TreeView<ProductNode> root;
		try {
			JSONReader jsonReader = new JSONReader();
			JSONObject jsonRead = BehavioralFileObject.getInstance()
					.getJSONObject(PRODUCT_VIEW_CONTROLLER);
			// Each element of ProductionPages becomes one child of a new root, in array order. A
			// missing numtree, nametree, htmlpage or colour key in any element fails the whole
			// tree.
			JSONArray jArr = jsonRead.getJSONArray(PRODUCTION_PAGES);
			JSONObject childTOC;
			root = new TreeView<ProductNode>();

			for (int i = 0; i < jArr.length(); i++) {
				childTOC = jArr.getJSONObject(i);

				// The background and top-bar colours are passed as the full arrays from getColors,
				// while the text colour uses only element 0 of its array.
				root.addChild(new ProductNode(childTOC.getString(NUM_TREE),
						childTOC.getString(NAME_TREE), childTOC
								.getString(HTML_PAGE), getColors(childTOC
								.getJSONArray(CELL_BG_COLOR)), getColors(
								childTOC.getJSONArray(CELL_TEXT_COLOR))[0],
								getColors(childTOC.getJSONArray(PAGE_TOP_BAR_COLOR))));
			}

		} catch (JSONException e) {
			LogCatManager.printLog(e);
			// Uses the default message, so the specific JSON error reaches only the log.
			throw new ResourceNotFoundOrCorruptException();
		}

		return root;
	}

	/**
	 * Same per-entry parsing as getToc, but the nodes are returned in a flat list in array order;
	 * an empty ProductionPages array gives an empty list.
	 */
	public ArrayList<ProductNode> getTocList()
			throws ResourceNotFoundOrCorruptException {
		ArrayList<ProductNode> rootList = new ArrayList<ProductNode>();
		try {
			JSONReader jsonReader = new JSONReader();
			JSONObject jsonRead = BehavioralFileObject.getInstance()
					.getJSONObject(PRODUCT_VIEW_CONTROLLER);
			JSONArray jArr = jsonRead.getJSONArray(PRODUCTION_PAGES);
			JSONObject childTOC;

			for (int i = 0; i < jArr.length(); i++) {
				childTOC = jArr.getJSONObject(i);

				rootList.add(new ProductNode(childTOC.getString(NUM_TREE),
						childTOC.getString(NAME_TREE), childTOC
								.getString(HTML_PAGE), getColors(childTOC
								.getJSONArray(CELL_BG_COLOR)), getColors(
								childTOC.getJSONArray(CELL_TEXT_COLOR))[0],
								getColors(childTOC.getJSONArray(PAGE_TOP_BAR_COLOR))));
			}

		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}

		return rootList;
	}

	/**
	 * This method returns the NavigationBarColors.
	 * 
	 * @return NavigationBarColors
	 */
	public NavigationBarColors getNavigationBarColors() {

		// The first two arguments are fixed at 0 and the alignment at Gravity.CENTER. Text colour,
		// size and style come from getNavigationBarTitle, and the background colour comes from
		// getMainNavBar.
		return new NavigationBarColors(0, 0, 
				getNavigationBarTitle().getTextColor(), Gravity.CENTER,
				getNavigationBarTitle().getTextSize(), getMainNavBar()
						.getBgColor(), null, getNavigationBarTitle().getStyle());
	}

	public int getType() {
		return Type;
	}

	public CustomViewBehavior getBackgroundImageInfo() {
		return backgroundImageInfo;
	}

	public void setBackgroundImageInfo(CustomViewBehavior backgroundImageInfo) {
		this.backgroundImageInfo = backgroundImageInfo;
	}

	public boolean isExpandButton() {
		return expandButton;
	}

	public void setExpandButton(boolean expandButton) {
		this.expandButton = expandButton;
	}

	/**
	 * Read from the file at construction; setPageNavigation changes only this singleton's copy,
	 * and reset discards that change.
	 */
	public boolean isPageNavigation() {
		return pageNavigation;
	}

	public void setPageNavigation(boolean pageNavigation) {
		this.pageNavigation = pageNavigation;
	}

	public ImageButtonBehavior getFIButton() {
		return FIButton;
	}

	public void setFIButton(ImageButtonBehavior fIButton) {
		FIButton = fIButton;
	}
	


}
