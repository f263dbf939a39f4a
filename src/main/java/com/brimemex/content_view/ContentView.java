/*
 * Shows one page of guideline or tool content in a pair of WebViews inside a view flipper, with a
 * navigation bar, a notes panel and an optional alphabet index list. onCreateView reads the start
 * page from the fragment arguments, builds a TOC tree and a ContentNavigator in a background step,
 * then loads the page. Next, back, links in the page and history entries each change CurrentNode,
 * guidelineId and whichToc, then load the new page into the hidden WebView. CustomWebviewClient
 * routes link clicks by URL pattern and, once a page has finished, runs the slide or flip
 * animation, search highlight, clock images and text zoom. Before each move a
 * ContentViewHistoryPiece of the page being left goes to the host activity, which must implement
 * every listener interface cast in onAttach.
 */
package com.brimemex.content_view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.view.MotionEventCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.AnimationFactory;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentViewBehavior;
import com.brimemex.appbehavior.CustomButtonIcon;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.appbehavior.FachInfoListBehavior;
import com.brimemex.appbehavior.NotesBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.TocDesignBehavior;
import com.brimemex.appbehavior.TocInfoBehavior;
import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.appbehavior.ToolsHandler;
import com.brimemex.customview.FlavouredToast;
import com.brimemex.customview.SimpleMessageView;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.CustomDialog;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.draw_Image.DrawImage;
import com.brimemex.draw_Image.SlumDrawClock;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.history.ContentViewHistoryPiece;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.home_association.GuidelinesInfoBehaviour;
import com.brimemex.infoview.FIDownloadViewBehaviour;
import com.brimemex.infoview.FontFeatureManager;
import com.brimemex.infoview.SettingBackup;
import com.brimemex.infoview.SettingManager;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.search.Search;
import com.brimemex.search.SearchDBHandler;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;
import com.brimemex.toc_module.EmailContentDataNode;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.toclib.FirstChildReached;
import com.brimemex.toclib.LastChildReached;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.NumberedNode;
import com.brimemex.toclib.TreeView;
import com.brimemex.toclib.TreeViewNode;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.BackgroundTaskRunner;
import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.io.SdCardManager;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.utils.network.NoDataReceivedException;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.brimemex.viewBehavior.ImageButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the navigation bar's event listener in onCreateView, so the bar's back,
 * next, home, flip, glossary and email buttons call back into the methods below.
 */
public class ContentView extends BaseFragment implements
		NavigationBarEventListener<ContentNode> {
	private NavigationBar navBar;
	/**
	 * Gets onPageChanged(false) just before a link in the page jumps to another content or
	 * interactive page.
	 */
	private PageChangedListener pageChangedListener;
	private EditText edittextNote;
	private ImageView imgSaveNote, HideKeyboard, imgDeleteNote;
	/**
	 * One of the two WebViews held by viewAnimator; which of the two is on screen depends on the
	 * displayed child, as getActiveWebview and getInActiveWebview show.
	 */
	private WebView webviewNavContent;
	/**
	 * Note text as it stood when the note frame opened; saveNote writes only when the edit field
	 * differs from it, and the delete button uses it to tell whether a stored note exists.
	 */
	private String noteText;
	/**
	 * The host activity, set in onAttach; it stores notes and bookmarks under a type string, "2"
	 * for tool pages and "1" for the rest.
	 */
	private NoteBookmarkInteface noteBookmarkHandler;
	private ViewAnimator viewAnimator;

	private OnHomeClickListener onHomeButtonClickListener;
	/**
	 * Codes kept in animationType and read by onPageFinished; the slide codes also slide the
	 * navigation bar titles, the flip codes turn viewAnimator.
	 */
	public static final int SLIDE_LEFT = 1;
	public static final int SLIDE_RIGHT = 2;
	public static final int FLIP_LEFT = 3;
	public static final int FLIP_RIGHT = 4;
	/**
	 * Walks the TOC tree and holds the current node; it stays null until a start node is found, so
	 * methods that use it need a successful start.
	 */
	ContentNavigator<ContentNode> navigator;
	/**
	 * Kept equal to navigator.getCurrentNode() after each move; if it is still null when the
	 * start-up work ends, the fragment shows a not-found message and removes itself.
	 */
	private ContentNode CurrentNode;
	private ArrayList<NavigationBarColors> toolsTocNavigationColors;
	/**
	 * Scale of webviewNavContent when the views were prepared; a fling turns pages only while the
	 * shown view is within 0.1 of it.
	 */
	private float webviewScale;

	/**
	 * True while the notes panel is open; every page move, pause and back press saves and closes
	 * the note first when it is set.
	 */
	private boolean isNoteFrameVisible;
	private TocInfoBehavior tocInfo;

	private TreeView<ContentNode> guidelineTV;
	/**
	 * TOC code telling where the page was opened from; makeHistoryPiece turns SEARCH_TOC into
	 * CONTENT_TOC after the first history entry.
	 */
	private int RequestFrom;
	private View noteFrame;
	/**
	 * HtmlPage is the page name without ".html"; NumTree is its numtree key in the TOC tree.
	 */
	private String HtmlPage, NumTree;

	/**
	 * Flat list of TOC entries for the current guideline, or for the tools when whichToc is
	 * TOOL_TOC; the page-to-numtree maps are built from it.
	 */
	private ArrayList<ContentNode> mappingToc;
	private InputMethodManager inputMethodManager;
	private FlavouredToast abbrTost;
	/**
	 * Abbreviation texts keyed by the part of a link after the abbreviation prefix; filled once
	 * per instance, from init or lazily in the link handler.
	 */
	private HashMap<String, String> abbrHashList;
	private WebView outView;
	/**
	 * Animation for the next finished page load; -1 means none, and onPageFinished resets it to
	 * SLIDE_LEFT after each load.
	 */
	private int animationType;
	private Animator.AnimatorListener fragmentAnimatorListener;
	private OnLoadFragment loadFragment;
	private Search.OnSearchItemClick interactiveItemListener;
	public OnOkhttpResponse onOkhttpResponse = new OnOkhttpResponse() {

		@Override
		public Object OnOkHttpResponseComplete(Response response) {
			try {
				new SettingBackup(activity.getApplicationContext()).setDBdatetimestamp();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	};
	private OnSelectedGLDownload downloadSelecedGl;

	/**
	 * True while the flip button shows its normal image; each flip toggles it and each page move
	 * sets it back to true.
	 */
	private boolean turn = true;
	/**
	 * Scroll offset applied by onPageFinished to the next finished page, then set back to 0;
	 * loadFromHistory fills it from the history entry.
	 */
	private int pageScrollY = 0;
	/**
	 * Set when an abbreviation toast opens so that the next resetAbbreviationState call keeps it
	 * on screen; see that method.
	 */
	private boolean abbrPopupState;
	private HomeScreenDatabaseHandler homeScreenDatabaseHandler;
	private SubjectAreaTOCViewBehaviour subjectAreaBehavior;
	/**
	 * True while the "-old.html" version of the current page is shown instead of the normal one.
	 */
	private boolean isPdfVisible;
	private Activity activity;
	private HashMap<String, String> hashMapTipList;
	/**
	 * Last URL loaded, clicked or finished; used to spot a click on the page already shown and to
	 * reload after a clock drawing.
	 */
	private String prevUrl = "";
	private SearchDBHandler searchDBHandler;
	/**
	 * Letters shown in the index list on the index page; a tap scrolls the page to that letter.
	 */
	private Character[] alphabates = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
			'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
			'V', 'W', 'X', 'Y', 'Z' };
	private NavigationLeftButtonClickListener backButtonListener;
	private AppCommonUI appCommonUI;
	private String wordToHighlight;
	private ListView IndexListView;
	private View IndexListViewContainer;
	/**
	 * Numtree of the page that gets the alphabet index list, read from the content view
	 * configuration in init.
	 */
	private String indexPageNumTree;
	private ArrayList<ContentNode> toolsMappingToc;
	private int indexListWordColor;
	/**
	 * Literature entry number taken from a reference link; after the next page finishes it is
	 * passed to jump_literature_reference and cleared.
	 */
	String id;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	private TocDesignBehavior tocDesignBehavior;
	private BitmapsHolder bitmapsHolder;
	private String guidelineId;
	private OnFlipPdfClickListener onFlipPdfClickListener;
	/**
	 * Map from page name to numtree built from mappingToc by getNumTreeFromHtmlPage.
	 */
	private HashMap<String, String> htmlPageNumTreeMapping;

	private ExceptionListener exceptionListener;
	private CommonStringBehavior appCommonString;
	private String FIHtmlPage;

	private boolean isToLoadFI;
	private OnUpdateContentListener updateContentListener;
	/**
	 * Part of the start page after "elementId="; when appCommonUI.isRetgebarApp() is true it is
	 * passed to scrollOpenPara once the page has loaded.
	 */
	private String elementId = "";

	/**
	 * Same kind of map as htmlPageNumTreeMapping, built from toolsMappingToc for interactive
	 * pages.
	 */
	private HashMap<String, String> interactiveHtmlPageNumTreeMapping;
	NotesBehavior masternoteBehavior;
	private OnBarClickListener barClickListener;

	private EmailContentDataNode emailContentDataNode;
	private ContentViewBehavior conf;
	private OnSaveHistoryListener historyListener;
	ArrayList<NavigationBarColors> Colors;
	public GoogleAnalyticsTracker googleAnalytics;
	/**
	 * Guideline id for which a page-to-numtree map was last built; starts as "-1".
	 */
	private String previousGlID = "-1";
	View v;
	private onRefreshContentWebView refreshWebview;
	/**
	 * Static; set to the WebView that raised a clock drawing link so code outside this fragment
	 * can reach it.
	 */
	public static WebView tempWebView;
	/**
	 * Static, so images drawn for a page stay in the map across new ContentView instances while
	 * the process lives; keyed by page name.
	 */
	static HashMap<String, String> clockdrawingImageMap;
	private String imagePath;
	/**
	 * Argument keys read in onCreateView.
	 */
	public static final String HTML_PAGE = "HtmlPage";
	public static final String PDF_VISIBLE = "PdfVisible";
	public static final String WHICH_TOC = "WhichToc";
	public static final String GUIDELINE = "Guideline";
	public static final String REQUEST_FROM = "RequestFrom";
	/**
	 * TOC codes held by whichToc and RequestFrom; TOOL_TOC pages load from the "interactives"
	 * folder, all others from a folder named after guidelineId.
	 */
	public static final int CONTENT_TOC = 3;
	public static final int TOOL_TOC = 2;
	public static final int ALL_TOOL_TOC = 11;
	public static final int SEARCH_TOC = 5;
	public static final int BOOKMARK_TOC = 6;
	public static final int NOTE_TOC = 7;
	public static final int HISTORY = 8;
	/**
	 * Loading types for loadFromHistory: HISTORY_NEXT slides left, HISTORY_BACK slides right.
	 */
	public static final int HISTORY_NEXT = 9;
	public static final int HISTORY_BACK = 10;
	public static final int INTERACTIVE_TOOL_TOC = 12;
	public static final String NUM_TREE = "NumTree";
	private int whichToc;
	public static final int APP_TYPE_INHOUSE = 101;
	public static final int APP_TYPE_ASSOCIATION = 102;

	public ContentView() {
	}

	public ContentView(int i) {
	}

	/**
	 * Divides pixels by the ratio of the screen density to the baseline of 160 dpi; at 320 dpi,
	 * 640 px give 640 / 2 = 320 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Fills the navigation bar from the content view configuration: visibility flags, button
	 * images, colours and the home button type. It needs navBar and whichToc, both set in
	 * onCreateView before the call. If any configuration step throws, the catch gives the bar
	 * built-in drawables so it still shows usable buttons.
	 */
	private void init() {
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		abbrTost = new FlavouredToast(getActivity());
		imagePath = Constants.getHtmlViewImagesPath() + "/";
		homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(getActivity());
		searchDBHandler = SearchDBHandler.getInstance(getActivity());
		subjectAreaBehavior = SubjectAreaTOCViewBehaviour.getInstance();
		try {
			googleAnalytics = new GoogleAnalyticsTracker(activity);
			conf = ContentViewBehavior.getInstance(activity);
			appCommonString = CommonStringBehavior.getInstance();
			appCommonUI = AppCommonUI.getInstance();
			tocDesignBehavior = TocDesignBehavior.getInstance();
			indexPageNumTree = conf.getIndexPageNumTree();
			indexListWordColor = conf.getIndexWordColor();
			navBar.setGuideLineExist(true);
			navBar.setGuideLineNavigation(true);
			navBar.setPageNavigation(true);
			navBar.setRelativeButtonScheme(true);
			navBar.setRelativeTitleScheme(true);

			// Retgebar apps hide the notes button; the bookmark button shows in both cases.
			if (appCommonUI.isRetgebarApp()) {
				navBar.setBookmarkVisible(true);
				navBar.setNotesVisible(false);
			} else {
				navBar.setBookmarkVisible(true);
				navBar.setNotesVisible(true);
			}
			navBar.setEmailBtnDrawable(conf.getHomeButtonImage());
			toolsTocNavigationColors = tocDesignBehavior.getLevels();
			navBar.setStickerVisible(conf.isStickerEnable());
			// Tool pages get a home-back button of type 4, no sticker and no relative button
			// scheme; other pages take all three from the configuration.
			if (whichToc == TOOL_TOC) {
				if (appCommonUI.isOverlayTabEnable()) {
					navBar.setColors(tocDesignBehavior.getLevels());
				} else {
					navBar.setColors(toolsTocNavigationColors);
				}
				navBar.setHomeVisible(true);
				navBar.setStickerVisible(false);
				navBar.setHomeButtonType(4);
				navBar.setRelativeButtonScheme(false);
				navBar.setHomeBtnImgDrawable(conf.getHomebackButtonImage());

			} else {
				navBar.setHomeVisible(conf.isHomeVisible());
				navBar.setHomeButtonType(conf.getHomeButtonType());
				navBar.setHomeBtnImgDrawable(conf.getHomeButtonImage());
			}
			navBar.setInteractiveTitle(conf.getInteractiveTitle());
			navBar.setInteractiveNavigation(false);
			navBar.setNotesWhiteBtnDrawable(Constants.getNotesViewImagesPath()
					+ "/" + conf.getNoteWhiteImage());
			navBar.setNotedWhiteBtnDrawable(Constants.getNotesViewImagesPath()
					+ "/" + conf.getNotedWhiteImage());
			navBar.setBookmarkWhiteBtnDrawable(Constants
					.getBookmarkImagesPath()
					+ "/" + conf.getBookmarkWhiteImage());
			navBar.setBookmarkedWhiteBtnDrawable(Constants
					.getBookmarkImagesPath()
					+ "/" + conf.getBookmarkedWhiteImage());
			navBar.setNotesBlackBtnDrawable(Constants.getNotesViewImagesPath()
					+ "/" + conf.getNoteBlackImage());
			navBar.setNotedBlackBtnDrawable(Constants.getNotesViewImagesPath()
					+ "/" + conf.getNotedBlackImage());
			navBar.setBookmarkBlackBtnDrawable(Constants
					.getBookmarkImagesPath()
					+ "/" + conf.getBookmarkBlackImage());
			navBar.setBookmarkedBlackBtnDrawable(Constants
					.getBookmarkImagesPath()
					+ "/" + conf.getBookmarkedBlackImage());
			navBar.setApothekeBookmarkBlackBtnDrawable(Constants
					.getBookmarkImagesPath()
					+ "/"
					+ conf.getApothekeBookmarkBlackImage());
			navBar.setApothekeBookmarkWhiteBtnDrawable(Constants
					.getBookmarkImagesPath()
					+ "/" + conf.getApothekeBookmarkWhiteImage());
			navBar.setApothekeBookmarkedBlackBtnDrawable(Constants
					.getBookmarkImagesPath()
					+ "/"
					+ conf.getApothekeBookmarkedBlackImage());
			navBar.setApothekeBookmarkedWhiteBtnDrawable(Constants
					.getBookmarkImagesPath()
					+ "/"
					+ conf.getApothekeBookmarkedWhiteImage());
			navBar.setGuideLineExist(true);
			navBar.setGuideLineNavigation(true);
			navBar.setFlipWhitePdfBtnDrawable(imagePath
					+ conf.getWhiteFlipPdfImage());
			navBar.setFlipBlackPdfBtnDrawable(imagePath
					+ conf.getBlackFlipPdfImage());
			navBar.setNextWhiteBtnDrawable(Constants.getCommonImagesPath()
					+ "/" + conf.getNextWhiteButtonImage());
			navBar.setNextBlackBtnDrawable(Constants.getCommonImagesPath()
					+ "/" + conf.getNextBlackButtonImage());
			navBar.setBackWhiteBtnDrawable(Constants.getCommonImagesPath()
					+ "/" + conf.getBackWhiteButtonImage());
			navBar.setBackBlackBtnDrawable(Constants.getCommonImagesPath()
					+ "/" + conf.getBackBlackButtonImage());
			navBar.setFlippedWhitePdfBtnDrawable(imagePath
					+ conf.getWhiteAlgoToolImage());
			navBar.setFlippedBlackPdfBtnDrawable(imagePath
					+ conf.getBlackAlgoToolImage());

			// The client logo appears only when the configuration defines one; its click listener
			// loads fragments through loadFragment.
			if (conf.getClientIcon() != null) {
				ImageButtonBehavior clientIcon = conf.getClientIcon();
				navBar.setClientLogo(true);
				navBar.setSecondryLevel(true);
				navBar.setClientLogoImgDrawable(clientIcon.getImagePath());
				navBar.setOnClientLogoClickListener(clientIcon
						.getClickListener(loadFragment));
			}
			// Loaded once per instance; a list already present is kept.
			if (abbrHashList == null)
				abbrHashList = Constants.initAbbrList(guidelineId);

		} catch (Exception e) {
			// In test mode the failure is also toasted; the log line is written in every mode.
			if (Constants.TEST_MODE) {
				showToast("Oops, Something went wrong!(Config)");
			}
			LogCatManager.printLog(e);

			navBar.setHomeVisible(true);
			navBar.setHomeBtnImgResource(R.drawable.ic_launcher);
			navBar.setNotesBtnResource(R.drawable.note_notick);
			navBar.setNotedBtnResource(R.drawable.note_tick);
			navBar.setBookmarkBtnResource(R.drawable.fav_notick);
			navBar.setBookmarkedBtnResource(R.drawable.fav_tick);
			navBar.setFlipPdfBtnImgResource(R.drawable.ic_launcher);
		}
	}

	@SuppressLint("WrongViewCast")
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// Cached so that callbacks and inner classes can reach the activity through a field.
		activity = getActivity();
		v = inflater.inflate(R.layout.layout_contentview, container,
				false);
		webviewNavContent = (WebView) v.findViewById(R.id.webviewContent);
		outView = (WebView) v.findViewById(R.id.flipOutPage);
		viewAnimator = (ViewFlipper) v.findViewById(R.id.animatorWebview);
		webviewNavContent.getSettings().setJavaScriptEnabled(true);
		outView.getSettings().setJavaScriptEnabled(true);
		// With child 1 shown, getActiveWebview returns webviewNavContent while loadUrl and
		// getInActiveWebview target outView, so a new page loads off screen and appears when
		// onPageFinished calls showNext.
		viewAnimator.setDisplayedChild(1);
		navBar = (NavigationBar) v.findViewById(R.id.navBar1);
		IndexListView = (ListView) v.findViewById(R.id.listViewIndexList);
		IndexListViewContainer = v
				.findViewById(R.id.layoutIndexListCon);
		masternoteBehavior = NotesBehavior.getInstance();
		noteFrame = v.findViewById(R.id.llNoteFrame);
		View bgNotes = v.findViewById(R.id.llNoteFrame1);
		bgNotes.setBackgroundResource(R.drawable.note_background);
		edittextNote = (EditText) v.findViewById(R.id.edittextNotes);
		imgSaveNote = (ImageView) v.findViewById(R.id.btnSaveNote);
		HideKeyboard = (ImageView) v.findViewById(R.id.btnHideKeybord);
		imgDeleteNote = (ImageView) v.findViewById(R.id.btnDeleteNote);

		// Arguments give the TOC type, the source screen, the guideline id, the page name and
		// whether the "-old.html" version is wanted.
		whichToc = getArguments().getInt(WHICH_TOC);
		RequestFrom = getArguments().getInt(REQUEST_FROM);
		guidelineId = getArguments().getString(GUIDELINE);
		HtmlPage = getArguments().getString(HTML_PAGE);
		// A page name starting with "FI_" keeps its full form in FIHtmlPage while HtmlPage loses
		// the prefix, so "FI_x" loads page "x" and the Fachinfo page opens after it.
		if (HtmlPage.startsWith("FI_")) {
			isToLoadFI = true;
			HtmlPage = FIHtmlPage = HtmlPage;
			HtmlPage = HtmlPage.replace("FI_", "");
		} else
			isToLoadFI = false;
		isPdfVisible = getArguments().getBoolean(PDF_VISIBLE);
		// Shown while the TOC tree is built and dismissed before the page appears or the fragment
		// removes itself.
		progressDialog = new ProgressDialog(getActivity(), 0, null, Constants.getPleaseWaitMsg(getResources(), Constants.LANGUAGE_NAME));

		// init must run before the notes and web views are set up because it configures navBar,
		// which those steps use.
		init();

		// A guideline that is not free turns off the guideline-exists flag; an unknown id, or a
		// free one, keeps it on.
		GuidelineItem item = homeScreenDatabaseHandler
				.getGuidelineItemFromID(guidelineId);
		if (item != null) {
			if (!item.isFree()) {
				navBar.setGuideLineExist(false);
			} else {
				navBar.setGuideLineExist(true);
			}
		} else {
			navBar.setGuideLineExist(true);
		}

		prepareWebViews();
		prepareWebViews();

		try {
			// "p1elementId=7" gives elementId "7" and page "p1"; then "p1.html" is cut at the last
			// ".html" to "p1". A missing page argument ends in the NullPointerException branch,
			// reported with code 100.
			if (HtmlPage.contains("elementId=")) {
				elementId = HtmlPage.split("elementId=")[1];
				HtmlPage = HtmlPage.split("elementId=")[0];
			}
			if (HtmlPage.contains(".html"))
				HtmlPage = HtmlPage.substring(0,
						HtmlPage.lastIndexOf(".html"));
		} catch (NullPointerException e) {
			if (Constants.TEST_MODE) {
				showToast("HTML page is null (Because of wrong data of history).");
			}
			exceptionListener.onException(e, 100);
		}
		// The bar needs the TOC type before the first node is set so it picks the matching button
		// scheme.
		navBar.setWhichToc(whichToc);
		navBar.setNavigationBarEventListener(this);
		// BackgroundTaskRunner gets three callbacks: the first shows the progress dialog, the
		// second builds the tree and start node, the third builds the page UI from CurrentNode.
		new BackgroundTaskRunner<>(new Callback() {

			@Override
			public Object callback(Object... data) {
				progressDialog.show();
				return null;
			}
		}, new Callback() {

			@Override
			public Object callback(Object... data) {
				try {
					performInitialTask();
				} catch (MappingNotFoundException e) {
					e.printStackTrace();
				}
				return null;
			}
		}, new Callback() {

			@Override
			public Object callback(Object... data) {
				// No start node means the page was not in the TOC; the fragment shows the message
				// and removes itself, allowing state loss because this step may run after the
				// activity saved its state.
				if (CurrentNode == null) {
					if (progressDialog != null)
						progressDialog.dismiss();
					Constants.showOkButtonText(CommonStringBehavior.getInstance()
							.getContentNotFoundMsg(), getActivity());
					getFragmentManager().beginTransaction()
							.remove(ContentView.this).commitAllowingStateLoss();
					return null;
				}
				// Loads the page, then applies the orientation's full-screen state and sets up the
				// notes panel.
				performInitialUITask();
				setUpFullScreenInvironment(getResources().getConfiguration());
				prepareNotesView();
				// Full-screen toggling runs only at low, medium, high and extra-high density;
				// other densities keep the state set by setUpFullScreenInvironment.
				int density = getResources().getDisplayMetrics().densityDpi;
				switch (density) {
					case DisplayMetrics.DENSITY_LOW:
						applyFullScreen();
						break;
					case DisplayMetrics.DENSITY_MEDIUM:
						applyFullScreen();
						break;
					case DisplayMetrics.DENSITY_HIGH:
						applyFullScreen();
						break;
					case DisplayMetrics.DENSITY_XHIGH:
						applyFullScreen();
						break;
				}
				if (progressDialog != null)
					progressDialog.dismiss();
				// For an "FI_" start page the Fachinfo page opens on top once the normal page is
				// shown; any failure in this block is only printed.
				if (isToLoadFI) {
					try {
						boolean isFIAvailable = FIDownloadViewBehaviour
								.getInstance().isFachInfoAvailableOnServer();
						if (isFIAvailable) {
							// The folder is the Fachinfo profile name for the page's top-level
							// chapter with spaces turned into underscores, so "Chapter One"
							// becomes "Chapter_One".
							String folderName = getFIFolderName(
									getChapterName(CurrentNode))
									.replace(" ", "_");
							String fodlerPath = Constants
									.getFIParentFilePath(getActivity())
									+ "/" + folderName;
							File file = new File(fodlerPath);
							if (file.exists()) {
								// The Fachinfo file name is everything after "FI_" in the original
								// page name, so "FI_x.html" gives "x.html".
								int pageStartIndex = FIHtmlPage.indexOf("FI_");
								String FIName = FIHtmlPage
										.substring(pageStartIndex + 3);
								String NumTree = CurrentNode.getNameTree();
								loadFachInfoPage(folderName, NumTree,
										FIName);
							} else {
								// When the Fachinfo folder is missing on the device the user is
								// asked whether to download it for this chapter.
								showFIDownloadPermissionMsg(getActivity(),
										loadFragment,
										getChapterName(CurrentNode));
							}
						} else {
							String message = appCommonString.getComingSoonMsg();
							Constants.showOkButtonText(message, getActivity());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				return null;
			}
		}).execute();
		return v;
	}

	/**
	 * Leaves full screen if it is on; otherwise enters it unless the node level is 0, counting one
	 * extra level when the guideline-exists flag is set. A level-0 node with the flag gives 1 and
	 * toggles; without the flag it stays as it is.
	 */
	public void applyFullScreen() {
		if (navBar.isFullScreen()) {
			navBar.toggleFullScreen();
		} else {
			int level = CurrentNode.getLevel();
			if (navBar.isGuideLineExist())
				level++;
			if (level != 0) {
				navBar.toggleFullScreen();
			}
		}
	}

	/**
	 * Runs in the background step of onCreateView. It picks the tree, resolves NumTree from
	 * HtmlPage and sets the navigator. A failed lookup leaves CurrentNode null, and the last step
	 * of onCreateView then removes the fragment.
	 */
	private void performInitialTask() throws MappingNotFoundException {
		ContentNode node = null;
		// Tool pages use a flat tree of all tools, and mappingToc points at the tools list so page
		// lookups resolve tool pages.
		if (whichToc == TOOL_TOC) {
			toolsMappingToc = loadToolsMappingToc();
			guidelineTV = loadToolToc();
			mappingToc = toolsMappingToc;

			try {
				NumTree = getInteractiveNumTreeFromHtmlPage(HtmlPage);
				node = guidelineTV.getNode(NumTree);
				CurrentNode = node;
				if (appCommonUI.isOverlayTabEnable()) {
					navBar.setColors(tocDesignBehavior.getLevels());
				} else {
					navBar.setColors(toolsTocNavigationColors);
				}
			} catch (Exception e) {
				if (Constants.TEST_MODE) {
					showToast("Page not found!");
				}
				LogCatManager.printLog(e);
			}

		} else {
			// "p1#fullsearch_heart" splits into page "p1" and highlight word "heart", which
			// onPageFinished passes to letSearch when RequestFrom is SEARCH_TOC.
			if (HtmlPage.contains("#fullsearch_")) {
				String[] data = HtmlPage.split("#fullsearch_");
				HtmlPage = data[0];
				wordToHighlight = data[1];
			} else {
				wordToHighlight = null;
			}
			// The mapping must be loaded before getNumTreeFromHtmlPage, which builds its map from
			// mappingToc.
			mappingToc = loadMappingToc(guidelineId);
			NumTree = getNumTreeFromHtmlPage(HtmlPage);
			try {
				tocInfo = new TocInfoBehavior(activity, guidelineId);
				navBar.setColors(tocInfo.getLevel());
			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
				resourceNotFoundListener.onResourceNotFoundOrCorrupt();
			}
			try {
				guidelineTV = loadToc(guidelineId);
				TreeView<ContentNode> contentViewTV = new TreeView<ContentNode>(
						guidelineTV.getRootNode().getChildAt(1)
						.getChildAt(1));
				node = contentViewTV.getNode(NumTree);
			} catch (NoNodeFoundException e) {
				LogCatManager.printLog(e);
			}
		}

		if (node == null)
			return;
		navigator = new ContentNavigator<ContentNode>();
		navigator.setCurrentNode(node);
		CurrentNode = navigator.getCurrentNode();
		// The bar needs the note and bookmark handler to show whether the current page is noted or
		// bookmarked.
		navBar.setNotesBookmarkHandler(noteBookmarkHandler);
		navBar.setContentNode(CurrentNode);

	}

	/**
	 * A page name containing ".pdf" is handed off by checkForPdfOnNext, which also moves on, so
	 * nothing loads here for it. Other pages load into the shown WebView and prevUrl is set at
	 * once, so onPageFinished sees the same URL in the shown view and the first page appears
	 * without animation. Status 3 goes with the "-old.html" version and 4 with the normal one.
	 */
	private void performInitialUITask() {
		boolean isPdfOnNext = checkForPdfOnNext(CurrentNode.getHtmlPage());
		if (!isPdfOnNext) {
			checkForFlipPdf(HtmlPage);
			if (isPdfVisible) {
				if (whichToc == TOOL_TOC) {
					getActiveWebview().loadUrl(
							Constants.getResourseHtmlPath() + "/interactives/"
									+ CurrentNode.getHtmlPage() + "-old.html");
					prevUrl = Constants.getResourseHtmlPath()
							+ "/interactives/" + CurrentNode.getHtmlPage()
							+ "-old.html";
				} else {
					checkForApotheke();
					getActiveWebview().loadUrl(
							Constants.getResourseHtmlPath() + File.separator
									+ guidelineId + "/"
									+ CurrentNode.getHtmlPage() + "-old.html");
					prevUrl = Constants.getResourseHtmlPath() + File.separator
							+ guidelineId + "/" + CurrentNode.getHtmlPage()
							+ "-old.html";
				}
				navBar.setFlipPdfStatus(3);
			} else {
				if (whichToc == TOOL_TOC) {
					getActiveWebview().loadUrl(
							Constants.getResourseHtmlPath() + "/interactives/"
									+ CurrentNode.getHtmlPage() + ".html");
					prevUrl = Constants.getResourseHtmlPath()
							+ "/interactives/" + CurrentNode.getHtmlPage()
							+ ".html";
				} else {
					checkForApotheke();
					getActiveWebview().loadUrl(
							Constants.getResourseHtmlPath() + File.separator
									+ guidelineId + "/"
									+ CurrentNode.getHtmlPage() + ".html");
					prevUrl = Constants.getResourseHtmlPath() + File.separator
							+ guidelineId + "/" + CurrentNode.getHtmlPage()
							+ ".html";
				}
				navBar.setFlipPdfStatus(4);
			}
		}
	}

	/**
	 * Gives both WebViews the same client, JavaScript interface, zoom settings and touch handling,
	 * so either can act as the shown view.
	 */
	private void prepareWebViews() {
		webviewNavContent.setWebViewClient(new CustomWebviewClient());
		outView.setWebViewClient(new CustomWebviewClient());
		// Page scripts call WebviewInterface methods through the name "tips", for tips and
		// glossary popups.
		webviewNavContent.addJavascriptInterface(new WebviewInterface(activity),
				"tips");
		outView.addJavascriptInterface(new WebviewInterface(activity), "tips");
		navBar.setOnNotesBookmarkEventListener(new Callback() {

			@Override
			public Object callback(Object... data) {
				// The bar's callback passes a type code: 5 toggles the Apotheke bookmark, 1 adds a
				// bookmark, 2 opens or closes the notes panel.
				int type = Integer.parseInt(data[0].toString());
				switch (type) {
				case 5:
					addApothekeBookmark();
					break;
				case 1:
					addBookmark();
					break;
				case 2:
					if (!isNoteFrameVisible)
						showNoteFrame();
					else
						hideNoteFrame();
					break;
				}
				return null;
			}
		});
		// Pinch zoom stays on while the on-screen zoom buttons are hidden.
		webviewNavContent.getSettings().setBuiltInZoomControls(true);
		webviewNavContent.getSettings().setDisplayZoomControls(false);
		outView.getSettings().setBuiltInZoomControls(true);
		outView.getSettings().setDisplayZoomControls(false);
		// Read once here as the unzoomed scale; the fling check below compares against it, so at
		// 1.0 a fling at 0.95 turns the page and one at 1.2 does not.
		webviewScale = webviewNavContent.getScale();
		// No animation until a navigation step chooses one.
		animationType = -1;
		TouchActionDetector detector = new TouchActionDetector();
		this.detector = new GestureDetector(activity, detector);
		detector.setAction(new Callback() {

			@Override
			public Object callback(Object... data) {
				int action = Integer.parseInt(data[0].toString());
				switch (action) {
				// double tap
				case 100:
					if (navBar.isFullScreen()) {
						navBar.toggleFullScreen();

					} else {
						int level = CurrentNode.getLevel();
						if (navBar.isGuideLineExist())
							level++;
						if (level != 0) {
							navBar.toggleFullScreen();
						}
					}
					break;

				// single tap
				case 101:
					resetAbbreviationState();
					break;
				// fling, only at the unzoomed scale
				case 102:
					if (getActiveWebview().getScale() > webviewScale - 0.1
							&& getActiveWebview().getScale() < webviewScale + 0.1) {
						// The fling callback passes a direction as its second value: 103 moves to
						// the next page, 104 to the previous one.
						if (103 == Integer
								.parseInt(data[1].toString())) {
							next();
						} else if (104 == Integer
								.parseInt(data[1].toString())) {
							back();
						}
					}
					break;

				default:
					break;
				}
				return null;
			}
		});
		OnTouchListener listener = new OnTouchListener() {
			int startY;
			int diff = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = MotionEventCompat.getActionMasked(event);

				final int pointerIndex = MotionEventCompat.getActionIndex(event);
				switch (action) {
					case MotionEvent.ACTION_DOWN: {
						final float y = MotionEventCompat.getY(event, pointerIndex);
						startY = (int) y;
						break;
					}
					case MotionEvent.ACTION_POINTER_DOWN:
						break;
					case MotionEvent.ACTION_MOVE: {
						// Only moves made with exactly three fingers update diff; a start at y 200
						// and a move to 560 give 360, above the 300 px threshold checked on
						// release.
						if (event.getPointerCount() == 3) {
							final float y = MotionEventCompat.getY(event, pointerIndex);
							diff = (int) (y - startY);
						}
						break;
					}
					case MotionEvent.ACTION_UP: {
						// a three finger swipe down opens the current page elsewhere
						if (diff > 300) {
							// Tool pages are recorded with code 125 and other pages with 124, then
							// passed as text with fragment code 1025.
							ContentViewHistoryPiece historyPiece;
							if (whichToc == TOOL_TOC)
								historyPiece = new ContentViewHistoryPiece(
										125, navigator.getGuidelineNo(),
										whichToc, navigator.getCurrentNode()
										.getHtmlPage(), -1);
							else
								historyPiece = new ContentViewHistoryPiece(
										124, navigator.getGuidelineNo(),
										whichToc, navigator.getCurrentNode()
										.getHtmlPage(), -1);

							loadFragment.onLoadFragment(1025,
									historyPiece.toString());
						}
						// Cleared on every release so the next gesture starts from zero.
						diff = 0;
						break;
					}
					case MotionEvent.ACTION_POINTER_UP: {
						break;
					}
				}

				// The gesture detector still sees every event, so taps and flings work alongside
				// the swipe check.
				return ContentView.this.detector.onTouchEvent(event);
			}
		};
		webviewNavContent.setOnTouchListener(listener);
		outView.setOnTouchListener(listener);
	}

	/**
	 * Sets up the save, keyboard and delete buttons of the notes panel and opens the panel at once
	 * when the page came from the notes list.
	 */
	private void prepareNotesView() {
		NotesBehavior noteBehavior = NotesBehavior.getInstance();
		String path = Constants.getNotesViewImagesPath() + "/";
		bitmapsHolder.setBitmap(imgSaveNote,
				path + noteBehavior.getSaveNoteButtonImage());
		imgSaveNote.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String savedText = edittextNote.getText().toString();
				// Saving a blank note asks for confirmation; OK deletes the stored note for this
				// page, type "2" for tool pages and "1" otherwise, then refreshes the bar and
				// closes the panel.
				if (savedText.trim().equals("")) {
					CommonStringBehavior conf = appCommonString;
					MessageAlertDialog dialog = new MessageAlertDialog("",
							new Callback() {

						@Override
						public Object callback(Object... data) {
							if (whichToc == TOOL_TOC) {
								noteBookmarkHandler
								.deleteNote(
										navigator
										.getCurrentNode()
										.getHtmlPage(),
										String.valueOf(getGuidelineId(navigator
												.getCurrentNode())),
												String.valueOf(2), Constants.LANGUAGE_NAME);
								navBar.updateNoteBookmarkView();
								hideNoteFrame();
							} else {
								noteBookmarkHandler
								.deleteNote(
										navigator
										.getCurrentNode()
										.getHtmlPage(),
										String.valueOf(getGuidelineId(navigator
												.getCurrentNode())),
												String.valueOf(1), Constants.LANGUAGE_NAME);
								navBar.updateNoteBookmarkView();
								hideNoteFrame();
							}
							return null;
						}
					});
					dialog.setNegativeButton(true);
					dialog.setMessage(new TextViewBehavior(masternoteBehavior
							.getEmptyNoteMessage()));
					dialog.setPositiveButtonText(conf.getOkButtonTitle());
					dialog.show(activity.getFragmentManager(), "tag2");

				} else {
					saveNote();
				}
			}
		});

		bitmapsHolder.setBitmap(HideKeyboard,
				path + noteBehavior.getKeyboardHideButtonImage());
		HideKeyboard.setOnClickListener(new OnClickListener() {
			// Starts true, so the first tap hides the keyboard and the next one shows it again.
			boolean keyboard = true;
			@Override
			public void onClick(View v) {
				if(keyboard)
					hideSoftKeyboard();
				else
					showKeybord();
				keyboard = !keyboard;
			}
		});
		bitmapsHolder.setBitmap(imgDeleteNote,
				path + noteBehavior.getDeleteNoteButtonImage());
		// All three buttons share the delete button's LayoutParams object, so the extra-extra-high
		// density size set below, 220 by 100 px, applies to each of them.
		LayoutParams params = imgDeleteNote.getLayoutParams();
		imgSaveNote.setLayoutParams(params);
		HideKeyboard.setLayoutParams(params);
		int density = getResources().getDisplayMetrics().densityDpi;
		if (density == DisplayMetrics.DENSITY_XXHIGH) {
			params.height = 100;
			params.width = 220;
		}

		imgDeleteNote.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-blank noteText means a stored note was loaded when the panel opened, so it
				// is logged to analytics and deleted; otherwise the panel just closes.
				if (!noteText.toString().trim().equals("")) {
					googleAnalytics
					.catchOnClickEvent(
							"guideline_name",
							homeScreenDatabaseHandler
							.getGuidelineName(navigator
									.getGuidelineNo()),
									"chapter",
									navigator.getCurrentNode()
									.getTocNameTree(),
									"html_page",
									navigator.getCurrentNode()
									.getHtmlPage()
									+ ".html", "notes_deleted",
									"notes");
					if (whichToc == TOOL_TOC) {
						noteBookmarkHandler
						.deleteNote(
								navigator.getCurrentNode()
								.getHtmlPage(),
								String.valueOf(getGuidelineId(navigator
										.getCurrentNode())),
										String.valueOf(2), Constants.LANGUAGE_NAME);
						navBar.updateNoteBookmarkView();
						hideNoteFrame();
					} else {
						noteBookmarkHandler
						.deleteNote(
								navigator.getCurrentNode()
								.getHtmlPage(),
								String.valueOf(getGuidelineId(navigator
										.getCurrentNode())),
										String.valueOf(1), Constants.LANGUAGE_NAME);
						navBar.updateNoteBookmarkView();
						hideNoteFrame();
					}
				} else {
					hideNoteFrame();
				}

			}
		});
		if (RequestFrom == NOTE_TOC) {
			showNoteFrame();
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}

	/**
	 * Dismisses the abbreviation toast unless one was opened since the last call, then clears the
	 * flag. The call right after a toast opens keeps it and clears the flag; the call after that
	 * dismisses it.
	 */
	private void resetAbbreviationState() {
		if (!abbrPopupState) {
			if (abbrTost != null)
				abbrTost.dismiss();
		}
		abbrPopupState = false;
	}

	/**
	 * Writes the note only when the field is not blank and differs from noteText; "old" edited to
	 * "new" is saved, unchanged text is not. Tool pages use type "2", others "1". The panel closes
	 * and the keyboard hides in every path; noteText must be non-null, as showNoteFrame leaves it.
	 */
	private void saveNote() {
		if (!edittextNote.getText().toString().trim().equals("")
				&& !noteText.equals(edittextNote.getText().toString())) {
			if (whichToc == TOOL_TOC) {
				if (!edittextNote.getText().toString().isEmpty()) {
					noteBookmarkHandler
					.addNote(
							navigator.getCurrentNode()
							.getHtmlPage(),
							navigator.getCurrentNode()
							.getNameTree(),
							edittextNote.getText()
							.toString(),
							String.valueOf(navigator
									.getGuidelineNo()),
									String.valueOf(2), Constants.LANGUAGE_NAME);
					hideNoteFrame();
					// guidelineId follows the navigator's guideline so later loads use the page's
					// own folder.
					guidelineId = navigator.getGuidelineNo();
					navBar.updateNoteBookmarkView();
				}
				hideSoftKeyboard();
			} else {
				guidelineId = navigator.getGuidelineNo();
				if (!edittextNote.getText().toString().isEmpty()) {
					noteBookmarkHandler
					.addNote(
							navigator.getCurrentNode()
							.getHtmlPage(),
							navigator.getCurrentNode()
							.getNameTree(),
							edittextNote.getText()
							.toString(),
							String.valueOf(navigator
									.getGuidelineNo()),
									String.valueOf(1), Constants.LANGUAGE_NAME);
					hideNoteFrame();
					navBar.updateNoteBookmarkView();
				}
				hideSoftKeyboard();
			}

		} else {
			hideNoteFrame();
			hideSoftKeyboard();
		}
	}

	/**
	 * Shows the email button only when the current node carries email content; the parameter is
	 * not read.
	 */
	private void checkForEmailButton(String NumTree) {
		if (CurrentNode.getEmailContent() != null) {
			navBar.setSendEmailVisible(true);
		} else
			navBar.setSendEmailVisible(false);
	}

	/**
	 * Cuts the name at its last dot, so "a_1.html" gives "a_1", and shows the flip button only
	 * when interactives/a_1-old.html exists under the HTML file path.
	 */
	private void checkForContentFlipPdf(String HtmlPage) {
		if (HtmlPage.contains(".html"))
			HtmlPage = HtmlPage.substring(0, HtmlPage.lastIndexOf("."));
		File f = new File(Constants.getHtmlFilePath() + "/interactives/"
				+ HtmlPage + "-old.html");
		if (f.exists()) {
			navBar.setFlipPdfVisible(true);
			navBar.setFlipPdfStatus(4);
		} else
			navBar.setFlipPdfVisible(false);
	}

	/**
	 * Tool pages with a PDF entry in ToolsHandler get the flip button with status 4; others depend
	 * on an "-old.html" file. The email and extra buttons are updated after either path, even when
	 * the flip check throws.
	 */
	private void checkForFlipPdf(String HtmlPage) {
		try {
			if (ToolsHandler.getInstance().hasPdf(HtmlPage)) {
				navBar.setFlipPdfVisible(true);
				navBar.setFlipPdfStatus(4);
			} else {
				checkForContentFlipPdf(HtmlPage);
			}
		} catch (Exception e) {
			if (Constants.TEST_MODE) {
				showToast("Config file is not available or Corrupted!");
			}
			LogCatManager.printLog(e);
		}
		checkForEmailButton(CurrentNode.getNumTree());

		checkForExtraButton();
	}

	/**
	 * A node with a custom button shows the glossary button with that button's image, taken from
	 * the HTML view images path.
	 */
	private void checkForExtraButton() {
		ContentNode cn = navigator.getCurrentNode();
		if (cn.getButton() != null) {
			CustomButtonIcon button = cn.getButton();
			navBar.setGlosserVisible(true);
			navBar.setGlossarBtnDrawable(Constants.getHtmlViewImagesPath()
					+ button.getImage());
		}
	}

	/**
	 * Leaving the screen saves an open note so typed text is kept, and closes any abbreviation
	 * toast.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (isNoteFrameVisible) {
			saveNote();
			hideNoteFrame();
		}
		resetAbbreviationState();
	}

	/**
	 * The direction follows the shown view's URL: a normal page loads its "-old.html" version with
	 * FLIP_LEFT and status 3, an "-old.html" page loads the normal one with FLIP_RIGHT and status
	 * 4. URLs containing "interactive" stay in the interactives folder. The history piece is taken
	 * first, so it records the version being left.
	 */
	private void flipPdf() {
		onFlipPdfClickListener.onFlipPdfClickListener();
		ContentViewHistoryPiece piece = makeHistoryPiece();
		String url = getActiveWebview().getUrl();
		if (!url.contains("-old.html")) {
			animationType = FLIP_LEFT;
			if (url.contains("interactive")) {
				loadUrl(Constants.getResourseHtmlPath() + "/interactives/"
						+ navigator.getCurrentNode().getHtmlPage() + "-old.html");
			} else
				loadUrl(Constants.getResourseHtmlPath() + File.separator + guidelineId + "/"
						+ navigator.getCurrentNode().getHtmlPage()
						+ "-old.html");
			isPdfVisible = true;
			navBar.setFlipPdfStatus(3);
		} else {
			animationType = FLIP_RIGHT;
			if (url.contains("interactive")) {
				loadUrl(Constants.getResourseHtmlPath() + "/interactives/"
						+ navigator.getCurrentNode().getHtmlPage() + ".html");
			} else
				loadUrl(Constants.getResourseHtmlPath() + File.separator + guidelineId + "/"
						+ navigator.getCurrentNode().getHtmlPage() + ".html");
			navBar.setFlipPdfStatus(4);
			isPdfVisible = false;
		}
		saveHistoryPiece(piece);
	}

	/**
	 * The input method service is fetched on each call; the note field's window token tells which
	 * window to hide the keyboard from.
	 */
	private void hideSoftKeyboard() {
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				edittextNote.getWindowToken(), 0);
	}

	private void showKeybord() {
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(
				edittextNote, 0);
	}

	/**
	 * Tool pages are bookmarked with type "2"; search, content and TOC code 1 pages with type "1".
	 * History and notes views add nothing.
	 */
	private void addBookmark() {
		switch (whichToc) {
		case TOOL_TOC:

			noteBookmarkHandler
			.addBookmark(
					navigator.getCurrentNode()
					.getHtmlPage(),
					navigator.getCurrentNode()
					.getNameTree(),
					String.valueOf(navigator
							.getGuidelineNo()),
							String.valueOf(2), Constants.LANGUAGE_NAME);
			break;
		case HISTORY:
			break;
		case SEARCH_TOC:
			noteBookmarkHandler
			.addBookmark(
					navigator.getCurrentNode()
					.getHtmlPage(),
					navigator.getCurrentNode()
					.getNameTree(),
					String.valueOf(navigator
							.getGuidelineNo()),
							String.valueOf(1), Constants.LANGUAGE_NAME);
			break;
		case CONTENT_TOC:
			noteBookmarkHandler
			.addBookmark(
					navigator.getCurrentNode()
					.getHtmlPage(),
					navigator.getCurrentNode()
					.getNameTree(),
					String.valueOf(navigator
							.getGuidelineNo()),
							String.valueOf(1), Constants.LANGUAGE_NAME);
			break;
		case 1:
			noteBookmarkHandler
			.addBookmark(
					navigator.getCurrentNode()
					.getHtmlPage(),
					navigator.getCurrentNode()
					.getNameTree(),
					String.valueOf(navigator
							.getGuidelineNo()),
							String.valueOf(1), Constants.LANGUAGE_NAME);
			break;
		case NOTE_TOC:
			break;
		}
	}

	/**
	 * Toggles the Apotheke bookmark for the page: an existing one is deleted, otherwise one is
	 * added, with an analytics event either way. A data sync starts after the change; without an
	 * internet connection the sync is skipped and only printed.
	 */
	private void addApothekeBookmark() {
		boolean isBookMarked = homeScreenDatabaseHandler.isApothekeBookMarked(
				navigator.getCurrentNode().getHtmlPage(),
				String.valueOf(navigator.getGuidelineNo()), Constants.LANGUAGE_NAME);
		if (isBookMarked) {
			googleAnalytics
			.catchOnClickEvent(
					"guideline_name",
					homeScreenDatabaseHandler
							.getGuidelineName(
									String.valueOf(navigator
											.getGuidelineNo())),
											"chapter",
											navigator.getCurrentNode()
											.getTocNameTree(),
											"html_page",
											navigator.getCurrentNode()
											.getHtmlPage()
											+ ".html",
											"apotheke_deleted",
											"bookmarks");
			homeScreenDatabaseHandler
			.deleteApothekeBookmark(navigator
					.getCurrentNode().getHtmlPage(),
					String.valueOf(navigator
							.getGuidelineNo()),
							Constants.LANGUAGE_NAME);
		} else {
			googleAnalytics
			.catchOnClickEvent(
					"guideline_name",
					homeScreenDatabaseHandler
							.getGuidelineName(
									String.valueOf(navigator
											.getGuidelineNo())),
											"chapter",
											navigator.getCurrentNode()
											.getTocNameTree(),
											"html_page",
											navigator.getCurrentNode()
											.getHtmlPage()
											+ ".html",
											"apotheke_created",
											"bookmarks");
			homeScreenDatabaseHandler.addApothekeBookmark(
					navigator.getCurrentNode().getHtmlPage(),
					String.valueOf(navigator.getGuidelineNo()), Constants.LANGUAGE_NAME);
		}
		try {
			SettingManager.startSyncingData(
					new DataBackupProcessedInfoReceiver(),
					activity.getApplicationContext());
		} catch (NoInternetConnectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the panel with the keyboard and loads any stored note for the page: tool pages read
	 * type "2"; search, content and TOC code 1 pages read type "1". In the notes view the field
	 * stays empty.
	 */
	private void showNoteFrame() {
		edittextNote.requestFocus();
		showKeybord();
		noteFrame.setVisibility(View.VISIBLE);
		edittextNote.setText("");
		switch (whichToc) {
		case TOOL_TOC:
			if (noteBookmarkHandler.isNoted(navigator.getCurrentNode()
					.getHtmlPage(), String.valueOf(navigator.getGuidelineNo()),
					String.valueOf(2), Constants.LANGUAGE_NAME)) {
				noteText = noteBookmarkHandler
						.getNotedText(navigator.getCurrentNode().getHtmlPage(),
								String.valueOf(navigator.getGuidelineNo()),
								String.valueOf(2), Constants.LANGUAGE_NAME);
				edittextNote.setText(noteText);
			} else {
				edittextNote.setText("");
			}
			break;
		case SEARCH_TOC:
			if (noteBookmarkHandler.isNoted(navigator.getCurrentNode()
					.getHtmlPage(), String.valueOf(navigator.getGuidelineNo()),
					String.valueOf(1), Constants.LANGUAGE_NAME)) {
				noteText = noteBookmarkHandler
						.getNotedText(navigator.getCurrentNode().getHtmlPage(),
								String.valueOf(navigator.getGuidelineNo()),
								String.valueOf(1), Constants.LANGUAGE_NAME);
				edittextNote.setText(noteText);
			} else {
				edittextNote.setText("");
			}
			break;
		case CONTENT_TOC:
			if (noteBookmarkHandler.isNoted(navigator.getCurrentNode()
					.getHtmlPage(), String.valueOf(navigator.getGuidelineNo()),
					String.valueOf(1), Constants.LANGUAGE_NAME)) {
				noteText = noteBookmarkHandler
						.getNotedText(navigator.getCurrentNode().getHtmlPage(),
								String.valueOf(navigator.getGuidelineNo()),
								String.valueOf(1), Constants.LANGUAGE_NAME);
				edittextNote.setText(noteText);
			} else {
				edittextNote.setText("");
			}
			break;
		case 1:
			if (noteBookmarkHandler.isNoted(navigator.getCurrentNode()
					.getHtmlPage(), String.valueOf(navigator.getGuidelineNo()),
					String.valueOf(1), Constants.LANGUAGE_NAME)) {
				noteText = noteBookmarkHandler
						.getNotedText(navigator.getCurrentNode().getHtmlPage(),
								String.valueOf(navigator.getGuidelineNo()),
								String.valueOf(1), Constants.LANGUAGE_NAME);
				edittextNote.setText(noteText);
			} else {
				edittextNote.setText("");
			}
			break;
		case NOTE_TOC:
			break;
		}

		// noteText takes the field's loaded text, so saveNote saves only when the user changes it.
		isNoteFrameVisible = true;
		noteText = edittextNote.getText().toString();
		resetAbbreviationState();
	}

	private void showNoteFramePopup() {
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setAdditionalView(noteFrame);
		dialog.show();
	}

	/**
	 * Hiding the panel also hides the keyboard, so callers need not do both.
	 */
	private void hideNoteFrame() {
		noteFrame.setVisibility(View.GONE);
		isNoteFrameVisible = false;
		hideSoftKeyboard();
	}

	/**
	 * Slide-left animation for one view; the list overload below slides each navigation bar title
	 * the same way.
	 */
	private void animateToLeft(View view) {
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.anim_slide_right_to_left);
		view.startAnimation(anim);

	}

	private void animateToLeft(ArrayList<View> views) {
		for (View view : views) {
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.anim_slide_right_to_left);
			view.startAnimation(anim);

		}
	}

	private void animateToRight(ArrayList<View> views) {
		for (View view : views) {
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.anim_slide_left_to_right);
			view.startAnimation(anim);
		}
	}

	/**
	 * Slide-right animation for a single view.
	 */
	private void animateToRight(View view) {
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.anim_slide_left_to_right);
		view.startAnimation(anim);
	}

	/**
	 * Opens a content page named by a link, which may be in another guideline. The page must map
	 * to a product id; tool pages also need that guideline downloaded, and other pages must pass
	 * the blocked, deleted, doc-check, download and subscription checks. Each failed check shows a
	 * message and returns without leaving the current page. On success the tree, mapping and
	 * colours are reloaded for the target guideline, the nav bar is reset and the page loads.
	 */
	private void jumpToContentPage(String target)
			throws NoNodeFoundException, MappingNotFoundException {
		isPdfVisible = false;
		// "p3.html" is cut to "p3" so it matches the page names in the mapping.
		if (target.contains(".html")) {
			target = target.substring(0, target.lastIndexOf(".html"));
		}
		String targetGuidelineId = searchDBHandler.getProductIDbyHtmlPage(target);
		if (targetGuidelineId == null) {
			String msg = CommonStringBehavior.getInstance().getContentNotFoundMsg();
			Constants.showOkButtonText(msg, getActivity());
			return;
		}
		CurrentNode = navigator.getCurrentNode();
		// Taken before any state changes so the history piece records the page being left.
		ContentViewHistoryPiece piece = makeHistoryPiece();
		if (whichToc == TOOL_TOC) {
			String gId = target.substring(0, target.indexOf("_"));
			guidelineId = searchDBHandler.getProductIDbyHtmlPage(target);
			// Leaving a tool page needs the target guideline on the device; otherwise the dialog
			// offers its download, passing the id list with fragment code 5.
			if (homeScreenDatabaseHandler.isGuidelineDownloaded(guidelineId)) {
				guidelineTV = loadToc(guidelineId);
				mappingToc = loadMappingToc(guidelineId);
				NumTree = getNumTreeFromHtmlPage(target);
				CurrentNode = guidelineTV.getNode(NumTree);
			} else {
				String msg = appCommonString.getGuidelineDownloadPermissionMsg();
				String message = "\"" + homeScreenDatabaseHandler.getGuidelineName(guidelineId) + "\" " + msg;
				final MessageAlertDialog alert = new MessageAlertDialog(
						message, new Callback() {

					@Override
					public Object callback(Object... data) {
						ArrayList<String> productIDs = new ArrayList<String>();
						productIDs.add(guidelineId);
						loadFragment.onLoadFragment(5, productIDs);
						return null;
					}
				});
				alert.setNegativeCallback(new Callback() {

					@Override
					public Object callback(Object... data) {
						alert.dismiss();
						return null;
					}
				});
				alert.setPositiveButtonText(appCommonString
						.getYesButtonTitle());
				alert.setNegativeButtonText(appCommonString
						.getNoButtonTitle());
				alert.setTitle(appCommonString.getAppName());
				alert.show(getFragmentManager(), "msgGlDownload");
				return;
			}
			// After the jump the view is a content page, so later moves use the guideline folder
			// and tree.
			whichToc = CONTENT_TOC;
			RequestFrom = CONTENT_TOC;
			try {
				tocInfo = new TocInfoBehavior(activity, guidelineId);
				navBar.setColors(tocInfo.getLevel());
			} catch (ResourceNotFoundOrCorruptException e) {
				if (Constants.TEST_MODE) {
					showToast("Oops, Something went wrong!");
				}
				LogCatManager.printLog(e);
			}
		} else {
			targetGuidelineId = searchDBHandler.getProductIDbyHtmlPage(target);
			if (targetGuidelineId == null) {
				String msg = CommonStringBehavior.getInstance()
						.getContentNotFoundMsg();
				Constants.showOkButtonText(msg, getActivity());
				return;
			}
			GuidelineItem guideline = homeScreenDatabaseHandler
					.getGuidelineItemFromID(targetGuidelineId);
			// Checks run in order: blocked, deleted, then free content (doc-check needs a login,
			// then a download), then subscription content (needs a download); any other guideline
			// is not subscribed.
			if (guideline.isBlocked()) {
				TocLoader.showContentBlockedMessage(
						getActivity(), loadFragment, "");
				return;
			} else if (guideline.isDeleted()) {
				TocLoader.showContentDeletedMessage(
						getActivity(), loadFragment, "");
				return;
			} else if (guideline.isFree()) {
				if (guideline.isOpenForDocCheck()) {
					if (!UserAccountInfoManager.getInstance(getActivity())
							.isLoggedIn()) {
						MainActivity.showDocCheckRequiredMsg(getActivity(),
								loadFragment, "");
						return;
					} else if (!guideline.isDownloaded) {
						showGuidelineDownloadPermissionMsg(null,
								getActivity(), loadFragment, "",
								guideline.getAndroidSubscriptionID(),
								guideline.isFree(),
								guideline.isOpenForDocCheck());
						return;
					}
				} else if (!guideline.isDownloaded) {
					showGuidelineDownloadPermissionMsg(null,
							getActivity(), loadFragment, "",
							guideline.getAndroidSubscriptionID(),
							guideline.isFree(),
							guideline.isOpenForDocCheck());
					return;
				}
			} else if (guideline.isOpenForSubscription()) {
				if (!guideline.isDownloaded) {
					showGuidelineDownloadPermissionMsg(null,
							getActivity(), loadFragment, "",
							guideline.getAndroidSubscriptionID(),
							guideline.isFree(),
							guideline.isOpenForDocCheck());
					return;
				}
			} else {
				TocLoader.showGuidelineNotSubscribedMsg(
						getActivity(), loadFragment, "");
				return;
			}
			guidelineId = targetGuidelineId;
			try {
				tocInfo = new TocInfoBehavior(activity, guidelineId);
				navBar.setColors(tocInfo.getLevel());
			} catch (ResourceNotFoundOrCorruptException e) {
				if (Constants.TEST_MODE) {
					showToast("Oops, Something went wrong!");
				}
				e.printStackTrace();
			}
			mappingToc = loadMappingToc(guidelineId);
			NumTree = getNumTreeFromHtmlPage(target);
			guidelineTV = loadToc(guidelineId);
			// Node lookups use the subtree that getChildAt(1) reaches twice from the root of the
			// tree built by loadToc.
			TreeView<ContentNode> contentViewTV = new TreeView<ContentNode>(
					guidelineTV.getRootNode().getChildAt(1).getChildAt(1));
			CurrentNode = contentViewTV.getNode(NumTree);
		}
		navBar.setHomeVisible(conf.isHomeVisible());
		navBar.setHomeButtonType(conf.getHomeButtonType());
		navBar.setRelativeButtonScheme(true);
		navBar.setHomeBtnImgDrawable(conf.getHomeButtonImage());
		navigator.setCurrentNode(CurrentNode);
		CurrentNode = navigator.getCurrentNode();
		checkForFlipPdf(target);
		navBar.setContentNode(CurrentNode);
		navBar.setWhichToc(whichToc);
		checkForApotheke();
		// The bar is committed after the node, TOC type and Apotheke flag are set, so it redraws
		// with all of them.
		navBar.commit();
		saveHistoryPiece(piece);
		loadUrl(Constants.getResourseHtmlPath() + File.separator + guidelineId + "/"
				+ CurrentNode.getHtmlPage() + ".html");
	}

	/**
	 * The Apotheke button shows only when guidelineId names a known product flagged as Apotheke.
	 */
	private void checkForApotheke() {
		GuidelineItem item = GuidelinesInfoBehaviour.getInstance()
				.getProductByID(guidelineId);
		if (item != null) {
			if (item.isApethoke)
				navBar.setApothekeVisible(true);
			else {
				navBar.setApothekeVisible(false);
			}
		} else {
			navBar.setApothekeVisible(false);
		}
	}

	/**
	 * Opens an interactive tool page from a link. App type 1 switches to the flat tools tree with
	 * the tool button scheme; other app types look the page up in the current guideline's content
	 * subtree. A missing node is logged and rethrown to the link handler. The page loads from the
	 * interactives folder in both cases, and whichToc ends as TOOL_TOC.
	 */
	private void jumpToInterative(String target)
			throws MappingNotFoundException, NoNodeFoundException {
		isPdfVisible = false;
		ContentViewHistoryPiece piece = makeHistoryPiece();
		NumTree = getInteractiveNumTreeFromHtmlPage(target);
		ContentNode node;
		if (appCommonUI.getAppType() == 1) {
			navBar.setHomeVisible(true);
			navBar.setStickerVisible(false);
			navBar.setHomeButtonType(4);
			navBar.setRelativeButtonScheme(false);
			navBar.setHomeBtnImgDrawable(conf.getHomebackButtonImage());
			whichToc = TOOL_TOC;
			mappingToc = toolsMappingToc;
			guidelineTV = loadToolToc();
			try {
				node = guidelineTV.getNode(NumTree);
			} catch (NoNodeFoundException e) {
				LogCatManager.printLog(e);
				throw e;
			}
		} else {
			TreeView<ContentNode> contentViewTV = new TreeView<ContentNode>(
					guidelineTV.getRootNode().getChildAt(1).getChildAt(1));
			try {
				node = contentViewTV.getNode(NumTree);
			} catch (NoNodeFoundException e) {
				LogCatManager.printLog(e);
				throw e;
			}
		}
		if (whichToc == TOOL_TOC) {
			navBar.setHomeVisible(true);
			navBar.setHomeButtonType(4);
			navBar.setRelativeButtonScheme(false);
			navBar.setHomeBtnImgDrawable(conf.getHomebackButtonImage());
			if (appCommonUI.isOverlayTabEnable()) {
				navBar.setColors(tocDesignBehavior.getLevels());
			} else {
				navBar.setColors(toolsTocNavigationColors);
			}
		}

		whichToc = TOOL_TOC;
		navigator.setCurrentNode(node);
		checkForFlipPdf(target);
		CurrentNode = navigator.getCurrentNode();
		navBar.setContentNode(CurrentNode);
		navBar.setWhichToc(whichToc);
		navBar.commit();

		loadUrl(Constants.getResourseHtmlPath() + "/interactives/"
				+ CurrentNode.getHtmlPage() + ".html");
		saveHistoryPiece(piece);

	}

	@SuppressWarnings("unused")
	private NavigationBarColors getTopNavigationBarColor() {
		TextViewBehavior nav = conf.getNavigationBarTitle();
		NavigationBarColors color = new NavigationBarColors(
				nav.getTextColor(), 3, nav.getTextSize(), conf
				.getMainNavBar().getBgColor(), null, nav.getStyle());
		return color;

	}

	/**
	 * Builds a flat tree with one child per tool, in ToolsHandler order; when a node cannot be
	 * added a toast shows and the tree built so far is returned.
	 */
	private TreeView<ContentNode> loadToolToc() {
		TreeView<ContentNode> toolsTV = new TreeView<ContentNode>();
		try {
			ToolsHandler tool = ToolsHandler.getInstance();
			ArrayList<ToolInfo> tools = tool.getList();

			for (int i = 0; i < tools.size(); i++) {
				ToolInfo t = tools.get(i);
				toolsTV.addChild(new ContentNode(t.getNumTree(), t
						.getNameTree(), t.getHtmlPage(), t.getId(), "", t
						.getNameTree(), t.getGuidelineID()));
			}
		} catch (NoNodeFoundException e) {
			if (Constants.TEST_MODE) {
				LogCatManager.printLog(e);
			}
			showToast("Oops,Something went wrong!");
		}
		return toolsTV;
	}

	private TreeView<ContentNode> loadToc(String guidelineId) {
		try {
			JSONArray jArray = JSONReader
					.readExternalJsonFileToArray(Constants.getTOCTreeFilePath(activity,
							guidelineId));

			JSONObject pdfJson = JSONReader.readJsonFileToObject(Constants.getEmailContentFilePath(activity,
					guidelineId));
			TreeView<ContentNode> guidelineTV = new TreeView<ContentNode>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jItem = jArray.getJSONObject(i);
				if (pdfJson != null) {
					JSONObject pdfData = pdfJson.optJSONObject(jItem
							.getString("numtree"));

					if (pdfData != null) {
						// The "to" and "cc" address lists are optional; a missing list stays null
						// in the email node.
						JSONArray toAddresess = pdfData.optJSONArray("to");
						String[] toAddress = null;
						if (toAddresess != null) {
							toAddress = new String[toAddresess.length()];
							for (int t = 0; t < toAddresess.length(); t++) {
								toAddress[t] = toAddresess.getString(t);
							}
						}
						JSONArray ccAddresess = pdfData.optJSONArray("cc");
						String[] ccAddress = null;
						if (ccAddresess != null) {
							ccAddress = new String[ccAddresess.length()];
							for (int c = 0; c < ccAddresess.length(); c++) {
								ccAddress[c] = ccAddresess.getString(c);
							}
						}
						emailContentDataNode = new EmailContentDataNode(pdfData.optString("pdfFilePath"), pdfData.optString("subject"),
								pdfData.optString("body"), toAddress, ccAddress);
					}
				}
				guidelineTV.addChild(new ContentNode(jItem
						.getString("numtree"), jItem.getString("nametree"),
						jItem.getString("htmlpage"), jItem.getInt("id") + "",
						jItem.optString("emailContent"), jItem
						.optString("tocnametree"), CustomButtonIcon
						.init(jItem, "button"), emailContentDataNode,
						guidelineId));
			}
			TreeView<ContentNode> appTV = new TreeView<ContentNode>();
			GuidelineItem guideline = GuidelinesInfoBehaviour.getInstance()
					.getProductByID(guidelineId);
			ContentNode appNode = new ContentNode("1.0.0.0",
					guideline.getProductName(), "null", "1", null, null,
					guidelineId);

			appTV.addChild(appNode);
			appNode.insertChild(guidelineTV.getRootNode());
			return appTV;
		} catch (IOException e) {
			LogCatManager.printLog(e);
			if (Constants.TEST_MODE) {
				showToast("Oops,Something went wrong!");
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			if (Constants.TEST_MODE) {
				showToast("Oops,Something went wrong!");
			}
		} catch (NoNodeFoundException e) {
			LogCatManager.printLog(e);
			if (Constants.TEST_MODE) {
				showToast("Oops,Something went wrong!");
			}
		}
		return null;
	}

	/**
	 * Flat list of the guideline's TOC entries in file order; any read or parse error is logged
	 * and the entries read so far are returned.
	 */
	private ArrayList<ContentNode> loadMappingToc(String guidelineId) {
		ArrayList<ContentNode> mapping = new ArrayList<ContentNode>();
		JSONReader jReader = new JSONReader();
		try {
			JSONArray jArray = JSONReader
					.readExternalJsonFileToArray(Constants.getTOCTreeFilePath(activity,
							guidelineId));
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jItem = jArray.getJSONObject(i);
				mapping.add(new ContentNode(jItem.getString("numtree"), jItem
						.getString("nametree"), jItem.getString("htmlpage"),
						jItem.getInt("id") + "", jItem
						.optString("emailContent"), jItem
						.optString("tocnametree"), guidelineId));
			}
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
		return mapping;
	}

	/**
	 * Flat list of tools in the same node form as loadMappingToc; errors are logged and the list
	 * read so far is returned.
	 */
	private ArrayList<ContentNode> loadToolsMappingToc() {
		ArrayList<ContentNode> toolsmap = new ArrayList<ContentNode>();
		try {
			ArrayList<ToolInfo> tools = ToolsHandler.getInstance().getList();
			for (int i = 0; i < tools.size(); i++) {
				ToolInfo t = tools.get(i);
				toolsmap.add(new ContentNode(t.getNumTree(), t.getNameTree(), t
						.getHtmlPage(), t.getId(), "", t.getNameTree(), t
						.getGuidelineID()));
			}
		} catch (Exception e) {
			if (Constants.TEST_MODE) {
				showToast("Oops, Something went wrong!");
			}
			LogCatManager.printLog(e);
		}

		return toolsmap;
	}

	/**
	 * Cuts the name at its last ".html", so "p3.html" gives key "p3", and looks it up in a
	 * page-to-numtree map built from mappingToc, which must be set first. previousGlID records the
	 * guideline the map was built for. A missing key throws MappingNotFoundException, which the
	 * link handler catches.
	 */
	private String getNumTreeFromHtmlPage(String htmlPage)
			throws MappingNotFoundException {
		if (htmlPage != null) {
			if (htmlPage.contains(".html")) {
				htmlPage = htmlPage
						.substring(0, htmlPage.lastIndexOf(".html"));
			}
		}
		if (htmlPageNumTreeMapping == null
				|| htmlPageNumTreeMapping.size() > 0 || !previousGlID
				.equals(guidelineId)) {
			htmlPageNumTreeMapping = new HashMap<String, String>();
			for (ContentNode content : mappingToc) {
				htmlPageNumTreeMapping.put(content.getHtmlPage(),
						content.getNumTree());
			}
			previousGlID = guidelineId;
		}
		if (htmlPageNumTreeMapping.containsKey(htmlPage)) {
			return htmlPageNumTreeMapping.get(htmlPage);
		}
		throw new MappingNotFoundException(
				"htmlpage to numtree entry not found!");
	}

	/**
	 * Same lookup as getNumTreeFromHtmlPage over the tools list, loading toolsMappingToc on first
	 * use when it is null; the exception message includes the page name.
	 */
	private String getInteractiveNumTreeFromHtmlPage(String htmlPage)
			throws MappingNotFoundException {
		if (htmlPage != null) {
			if (htmlPage.contains(".html")) {
				htmlPage = htmlPage
						.substring(0, htmlPage.lastIndexOf(".html"));
			}
		}
		if (interactiveHtmlPageNumTreeMapping == null ||
				interactiveHtmlPageNumTreeMapping.size() > 0 ||
						previousGlID != guidelineId) {
			interactiveHtmlPageNumTreeMapping = new HashMap<String, String>();
			if (toolsMappingToc == null) {
				toolsMappingToc = loadToolsMappingToc();
			}
			for (ContentNode content : toolsMappingToc) {
				interactiveHtmlPageNumTreeMapping.put(content.getHtmlPage(),
						content.getNumTree());
			}
			previousGlID = guidelineId;
		}
		if (interactiveHtmlPageNumTreeMapping.containsKey(htmlPage)) {
			return interactiveHtmlPageNumTreeMapping.get(htmlPage);
		}
		throw new MappingNotFoundException(
				"htmlpage to numtree entry not found! " + htmlPage);
	}

	/**
	 * A page name containing ".pdf" is never shown in the WebView: it goes to fragment code 1009,
	 * and navigation moves on to the next node, or back at the end. A run of PDF entries is passed
	 * one after another through these nested calls.
	 */
	private boolean checkForPdfOnNext(String nextHtmlPage) {
		boolean isPdfOnNext = false;
		if (nextHtmlPage.contains(".pdf")) {
			loadFragment.onLoadFragment(1009, nextHtmlPage);
			isPdfOnNext = true;
			if (navigator.hasNext()) {
				next();
			} else {
				back();
			}

		}
		return isPdfOnNext;
	}

	/**
	 * Mirror of checkForPdfOnNext for backward moves: a PDF entry is handed off and the move goes
	 * on backward, or forward at the start.
	 */
	private boolean checkForPdfOnBack(String previousHtmlPage) {
		boolean isPdfOnPrevious = false;
		if (previousHtmlPage.contains(".pdf")) {
			loadFragment.onLoadFragment(1009, previousHtmlPage);
			isPdfOnPrevious = true;
			if (navigator.hasPrevious()) {
				back();
			} else {
				next();
			}
		}
		return isPdfOnPrevious;
	}

	/**
	 * Moves to the next node and loads it with a left slide. Tool pages step only when interactive
	 * navigation is on and stop at the last tool. Content pages at the end of a chapter continue
	 * with the first node of the parent's next sibling when guideline navigation is on, and stop
	 * at the last chapter. A PDF entry returns early because the nested move has already loaded a
	 * page and saved history.
	 */
	private void next() {
		isPdfVisible = false;
		turn = true;
		animationType = SLIDE_LEFT;
		if (isNoteFrameVisible) {
			saveNote();
			hideNoteFrame();
		}
		// Taken before the move so the history piece records the page being left.
		ContentViewHistoryPiece piece = makeHistoryPiece();
		if (whichToc == TOOL_TOC) {
			if (!navBar.isInteractiveNavigation()) {
				return;
			}
			try {
				ContentNode node = navigator.next();
				navBar.setContentNode(node);
				CurrentNode = navigator.getCurrentNode();
				String htmlPage = CurrentNode.getHtmlPage();
				boolean isPdfOnNext = checkForPdfOnNext(htmlPage);
				if (isPdfOnNext) {
					return;
				}
				checkForFlipPdf(CurrentNode.getHtmlPage());
				navBar.commit();
				loadUrl(Constants.getResourseHtmlPath() + "/interactives/"
						+ CurrentNode.getHtmlPage() + ".html");
			} catch (EndOfGuidelineContentException e) {
				return;
			}

		} else {
			try {
				ContentNode nextNode = navigator.next();
				navBar.setContentNode(nextNode);
			} catch (EndOfGuidelineContentException e) {
				if (!navBar.isGuideLineNavigation()) {
					return;
				}
				ContentNode currentNode = navigator.getCurrentNode();
				TreeView<ContentNode> tree = new TreeView<ContentNode>(
						currentNode);
				try {
					ContentNode nextToCBorder = (ContentNode) currentNode
							.getParent().nextSibling();
					navigator.setCurrentNode(nextToCBorder);
					navBar.setContentNode(navigator.getCurrentNode());
				} catch (LastChildReached e1) {
					return;
				}
			}
			CurrentNode = navigator.getCurrentNode();
			// guidelineId follows the node, so a move across the guideline border loads from the
			// right folder.
			guidelineId = CurrentNode.getGuidelineId();
			String htmlPage = CurrentNode.getHtmlPage();
			boolean isPdfOnNext = checkForPdfOnNext(htmlPage);
			if (isPdfOnNext) {
				return;
			}
			checkForFlipPdf(CurrentNode.getHtmlPage());
			checkForApotheke();
			navBar.commit();
			loadUrl(Constants.getResourseHtmlPath() + File.separator + guidelineId + "/"
					+ CurrentNode.getHtmlPage() + ".html");
		}
		// The host is told about the new page, then the leaving page is saved to history.
		updateContentListener.onUpdateContentListener();
		saveHistoryPiece(piece);
		resetAbbreviationState();

	}

	/**
	 * Mirror of next: moves to the previous node and loads it with a right slide. At the start of
	 * a chapter content pages continue with the parent's previous sibling when guideline
	 * navigation is on; at the first chapter the move stops. The notes panel is saved if open and
	 * closed in every case.
	 */
	private void back() {
		isPdfVisible = false;
		turn = true;
		ContentViewHistoryPiece piece;

		if (isNoteFrameVisible) {
			saveNote();
		}
		hideNoteFrame();
		piece = makeHistoryPiece();

		animationType = SLIDE_RIGHT;
		if (whichToc == TOOL_TOC) {
			if (!navBar.isInteractiveNavigation()) {
				return;
			}
			try {
				ContentNode previousNode = navigator.previous();
				navBar.setContentNode(previousNode);
				CurrentNode = navigator.getCurrentNode();
				String htmlPage = CurrentNode.getHtmlPage();
				boolean isPdfOnPrevious = checkForPdfOnBack(htmlPage);
				if (isPdfOnPrevious) {
					return;
				}
				checkForFlipPdf(CurrentNode.getHtmlPage());
				navBar.commit();
				loadUrl(Constants.getResourseHtmlPath() + "/interactives/"
						+ CurrentNode.getHtmlPage() + ".html");
			} catch (EndOfGuidelineContentException e) {
				return;
			}

		} else {

			try {
				ContentNode previousNode = navigator.previous();
				navBar.setContentNode(previousNode);
			} catch (EndOfGuidelineContentException e) {

				if (!navBar.isGuideLineNavigation()) {
					return;
				}
				TreeViewNode currentNode = navigator.getCurrentNode();
				TreeView<ContentNode> tree = new TreeView<ContentNode>(
						currentNode);
				try {
					ContentNode previousToCBorder = (ContentNode) currentNode
							.getParent().previousSibling();
					navigator.setCurrentNode(previousToCBorder, true);
					navBar.setContentNode(navigator.getCurrentNode());
				} catch (FirstChildReached reached) {
					return;
				}
			}
			CurrentNode = navigator.getCurrentNode();
			String htmlPage = CurrentNode.getHtmlPage();
			boolean isPdfOnPrevious = checkForPdfOnBack(htmlPage);
			if (isPdfOnPrevious) {
				return;
			}
			checkForFlipPdf(CurrentNode.getHtmlPage());
			guidelineId = CurrentNode.getGuidelineId();
			checkForApotheke();
			navBar.commit();
			loadUrl(Constants.getResourseHtmlPath() + File.separator + guidelineId + "/"
					+ CurrentNode.getHtmlPage() + ".html");
		}
		updateContentListener.onUpdateContentListener();
		saveHistoryPiece(piece);
		resetAbbreviationState();
	}

	/**
	 * Gesture detector fed by the WebViews' touch listener; created in prepareWebViews.
	 */
	private GestureDetector detector;

	private void loadUrl(String url) {
		boolean isValidFile = Constants.isHtmlFileExists(url.replace(
				"file:///", ""));
		if (isValidFile) {
			if (viewAnimator.getDisplayedChild() == 0) {
				webviewNavContent.loadUrl(url);
			} else {
				outView.loadUrl(url);
			}
			prevUrl = url;
		} else {
			homeScreenDatabaseHandler.updateGuidelineDownloadStatus(guidelineId, 0);
			GuidelineItem item = homeScreenDatabaseHandler.getGuidelineItemFromID(guidelineId);
			showGuidelineDownloadPermissionMsg(guidelineId,
					getActivity(), loadFragment, "", item.getAndroidSubscriptionID(),
					item.isFree, item.isOpenForDocCheck());
		}
	}

	/**
	 * Child 1 shows webviewNavContent and child 0 shows outView; getInActiveWebview returns the
	 * other view.
	 */
	public WebView getActiveWebview() {
		if (viewAnimator.getDisplayedChild() == 1) {
			return webviewNavContent;
		} else {
			return outView;
		}
	}

	private WebView getInActiveWebview() {
		if (viewAnimator.getDisplayedChild() == 0) {
			return webviewNavContent;
		} else {
			return outView;
		}
	}

	/**
	 * Climbs until it reaches a node whose grandparent is null and returns that node's guideline
	 * id; the node passed in must have a parent.
	 */
	public String getGuidelineId(TreeViewNode currentNode) {
		if (currentNode.getParent().getParent() == null) {
			return currentNode.getGuidelineId();
		} else
			return getGuidelineId(currentNode.getParent());
	}

	/**
	 * Tool requests step back directly. For content pages the navigator is set to the item's
	 * previous sibling and advanced one step, then back() moves and loads, so the usual PDF,
	 * history and animation handling applies. If there is no previous sibling, or the advance hits
	 * the end, next() runs instead.
	 */
	@Override
	public void onBackClickListener(ContentNode contentItem,
			NavigationBar navbar) {

		isPdfVisible = false;
		turn = true;
		ContentViewHistoryPiece piece = makeHistoryPiece();
		if (isNoteFrameVisible) {
			saveNote();
			hideNoteFrame();
		}
		if (RequestFrom == INTERACTIVE_TOOL_TOC
				|| RequestFrom == TOOL_TOC || whichToc == TOOL_TOC) {
			back();
			return;
		}
		try {
			navigator.setCurrentNode((ContentNode) (contentItem
					.previousSibling()));
			navigator.next();
			back();

		} catch (EndOfGuidelineContentException eg) {
			next();

		} catch (FirstChildReached eg) {
			next();
		}
	}

	/**
	 * Mirror of onBackClickListener using the next sibling. With no next sibling the current page
	 * reloads with a left slide and the history piece taken first is saved.
	 */
	@Override
	public void onNextClickListener(ContentNode contentItem,
			NavigationBar navbar) {
		ContentViewHistoryPiece piece = makeHistoryPiece();
		isPdfVisible = false;
		turn = true;
		try {
			if (isNoteFrameVisible) {
				saveNote();
				hideNoteFrame();
			}
			if (RequestFrom == INTERACTIVE_TOOL_TOC
					|| RequestFrom == TOOL_TOC || whichToc == TOOL_TOC) {
				next();
				return;
			}

			navigator.setCurrentNode((ContentNode) (contentItem.nextSibling()));
			try {
				navigator.previous();
				next();

			} catch (EndOfGuidelineContentException eg) {
				back();
			}
		} catch (LastChildReached le) {
			if (Constants.TEST_MODE) {
				showToast("Oops'Something went wrong!");
			}
			animationType = SLIDE_LEFT;
			loadUrl(Constants.getResourseHtmlPath() + File.separator + guidelineId
					+ "/" + CurrentNode.getHtmlPage() + ".html");
			updateContentListener.onUpdateContentListener();
			saveHistoryPiece(piece);
		}
	}

	@Override
	public void onHomeClickListener(ContentNode contentItem,
			NavigationBar navbar) {
		// Passes fragment code 101 with the integer argument stored under "Guideline".
		loadFragment.onLoadFragment(101,
				getArguments().getInt("Guideline"));
	}

	/**
	 * Plain dialog with the configured no-connection message and an OK button that only closes it.
	 */
	public void showInternetConnectionDialog() {
		CommonStringBehavior conf = appCommonString;
		MessageAlertDialog dialog = new MessageAlertDialog(
				conf.getInternetConnectionMessage(), new Callback() {

			@Override
			public Object callback(Object... data) {
				return null;
			}
		});
		dialog.setPositiveButtonText(conf.getOkButtonTitle());
		dialog.show(activity.getFragmentManager()
				.beginTransaction(), "internet", true);
	}

	public OnBarClickListener getBarClickListener() {
		return barClickListener;
	}

	public void setBarClickListener(
			OnBarClickListener barClickListener) {
		this.barClickListener = barClickListener;
	}

	/**
	 * Handed straight to the navigation bar, which calls it after its own bar click handling.
	 */
	public void setOnAfterBarClickListener(
			OnAfterBarClickListener listener) {
		navBar.setOnAfterBarClickLIstener(listener);
	}

	public void setOnFlipPdfClickListener(OnFlipPdfClickListener listener) {
		this.onFlipPdfClickListener = listener;
	}

	/**
	 * Bar clicks are forwarded only when a listener was set with setBarClickListener.
	 */
	@Override
	public void onNavigationBarClickListener(ContentNode content,
			NavigationBar navbar) {
		if (barClickListener != null) {
			barClickListener.onBarClickListener(content, navbar);
		}

	}

	/**
	 * Swaps the flip button image by turn, the flipped image when turn is true, then toggles turn
	 * and flips the page. The button's tag holds the status, 3 or 4, set by setFlipPdfStatus.
	 */
	@Override
	public void onFlipPdfClickListener(ContentNode contentNode,
			NavigationButton flipPdf) {
		int flipPdfSatus = (Integer) flipPdf.getTag();
		if (turn)
			bitmapsHolder.setBitmap(flipPdf,
					navBar.getFlippedPdfImage(flipPdfSatus));
		else
			bitmapsHolder.setBitmap(flipPdf,
					navBar.getFlipPdfImage(flipPdfSatus));
		turn = !turn;
		flipPdf();

	}

	@Override
	public void onGlossarClickListener(ContentNode contentNode,
			NavigationBar navbar) {
		// The glossary button opens the fragment named by the node's custom button, with its extra
		// data.
		ContentNode cn = navigator.getCurrentNode();

		CustomButtonIcon button = cn.getButton();
		loadFragment.onLoadFragment(button.getTarget(), button.getExtra());

	}

	/**
	 * Copies the node's PDF from the guideline's pdfs folder to the backup pdfs folder on a worker
	 * thread, skipping the copy when the source is missing or the copy already exists. The email
	 * data then goes to the host with fragment code 1014. IO and no-data errors are only printed.
	 */
	@Override
	public void onSendEmailClickListener(ContentNode contentNode,
			NavigationBar navbar) {
		if (CurrentNode.getEmailContent() != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						EmailContentDataNode data = CurrentNode.getEmailContentDataNode();
						SdCardManager sdManager = new SdCardManager(activity);
						File toReadFile = new File(Constants.getHtmlFilePath()
								+ File.separator + guidelineId + "/pdfs/" + data.getFilePath());
						File toSaveFile = new File(Constants.getBackupPath() + "/pdfs/" + data.getFilePath());
						if (toReadFile.exists() && !toSaveFile.exists())
							sdManager.writeOnSdCard(Constants.getHtmlFilePath()
									+ File.separator + guidelineId + "/pdfs/" + data.getFilePath(),
									Constants.getBackupPath() + "/pdfs/" + data.getFilePath());
						// the host opens the mail on the main thread
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								loadFragment.onLoadFragment(1014, data);
							}
						});
					} catch (IOException | NoDataReceivedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Builds four bar colour sets: one with red and yellow levels, then one with blue and white
	 * levels added three times, so entries 2 to 4 are the same object. tocInfo must be set first
	 * for the sticker colour.
	 */
	protected void setColorsFromConf() {
		Colors = new ArrayList<NavigationBarColors>();
		NavigationBarColors color;
		color = new NavigationBarColors();
		color.setNavigationButtonColor(Color.YELLOW);
		color.setNavigationButtonOnPressColor(Color.DKGRAY);
		color.setTitleColor(Color.WHITE);
		color.setTitleGravity(Gravity.START);
		color.setLevelColors(new int[] { Color.RED, Color.YELLOW });

		color.setStickerColor(tocInfo.getGlStickerColor());
		Colors.add(color);
		color = new NavigationBarColors();
		color.setNavigationButtonColor(Color.RED);
		color.setNavigationButtonOnPressColor(Color.YELLOW);
		color.setTitleColor(Color.DKGRAY);
		color.setTitleGravity(Gravity.START);
		color.setLevelColors(new int[] { Color.BLUE, Color.WHITE });
		color.setStickerColor(tocInfo.getGlStickerColor());
		Colors.add(color);
		Colors.add(color);
		Colors.add(color);

	}

	/**
	 * Posts to the UI thread, so it can be called from the background start-up step.
	 */
	private void showToast(final String msg) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * Implemented by the host activity and set in onAttach; notesType is "1" for content pages and
	 * "2" for tool pages, and language comes from Constants.LANGUAGE_NAME.
	 */
	public interface NoteBookmarkInteface {
		public boolean isNoted(String htmlPage, String guidelineId,
							   String notesType, String language);

		public boolean isBookmark(String htmlPage, String guidelineId,
								  String notesType, String language);

		public boolean addNote(String htmlPage, String nametree, String notes,
							   String guidelineId, String notesType, String language);

		public boolean addBookmark(String htmlPage, String nametree,
								   String guidelineId, String notesTyp, String language);

		public int deleteNote(String htmlPage, String guidelineId,
							  String notesType, String language);

		public String getNotedText(String htmlPage, String guidelineId,
								   String notesType, String language);

	}

	/**
	 * Saves the current page to history without moving; the piece is built from the current state
	 * as in makeHistoryPiece.
	 */
	@Override
	public void saveInHistory() {
		ContentViewHistoryPiece piece = makeHistoryPiece();
		historyListener.onSaveHistory(piece);
	}

	/**
	 * Receives the result of the data sync started by addApothekeBookmark; results come on the
	 * thread that built the receiver.
	 */
	public class DataBackupProcessedInfoReceiver extends ResultReceiver {
		public DataBackupProcessedInfoReceiver() {
			super(new Handler());
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// 1: sync finished successfully
			if (resultCode == 1) {
				try {
					new SettingBackup(getActivity()).setDBdatetimestamp();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private ProgressDialog progressDialog;

	/**
	 * Builds a history entry for the page now shown: code 125 for tool pages and 124 for others,
	 * plus source, guideline, scroll offset, page, TOC type and PDF state. A page opened from
	 * search keeps its search word in this first entry, after which RequestFrom and whichToc
	 * become CONTENT_TOC.
	 */
	private ContentViewHistoryPiece makeHistoryPiece() {
		ContentViewHistoryPiece piece;
		if (whichToc == TOOL_TOC) {
			piece = new ContentViewHistoryPiece(125);
			piece.setRequestFrom(RequestFrom);
			piece.setGuidelineId(navigator.getGuidelineNo());
		} else {
			if (RequestFrom == SEARCH_TOC) {
				piece = new ContentViewHistoryPiece(124);
				piece.setRequestFrom(RequestFrom);
				piece.setSearchTag(wordToHighlight);
				piece.setGuidelineId(navigator.getGuidelineNo());

				RequestFrom = CONTENT_TOC;
				whichToc = CONTENT_TOC;
			} else {
				piece = new ContentViewHistoryPiece(124);
				piece.setRequestFrom(RequestFrom);
				piece.setGuidelineId(navigator.getGuidelineNo());
			}
		}
		piece.setWebviewYScroll(getActiveWebview().getScrollY());
		piece.setHtmlPage(navigator.getCurrentNode().getHtmlPage());
		piece.setWhichToc(whichToc);
		piece.setPdfVisible(isPdfVisible);
		return piece;
	}

	/**
	 * Hands the piece to the host activity's history store.
	 */
	private void saveHistoryPiece(HistoryBase piece) {
		historyListener.onSaveHistory(piece);
	}

	/**
	 * Every cast needs the host activity to implement that interface; one that lacks any of them
	 * throws ClassCastException when the fragment attaches.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		noteBookmarkHandler = (ContentView.NoteBookmarkInteface) activity;
		historyListener = (OnSaveHistoryListener) activity;
		fragmentAnimatorListener = (Animator.AnimatorListener) activity;
		updateContentListener = (OnUpdateContentListener) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
		exceptionListener = (ExceptionListener) activity;
		pageChangedListener = (PageChangedListener)activity;
		loadFragment = (OnLoadFragment) activity;
		backButtonListener = (NavigationLeftButtonClickListener) activity;
		refreshWebview = (onRefreshContentWebView) activity;
		interactiveItemListener = (Search.OnSearchItemClick) activity;
		downloadSelecedGl = (OnSelectedGLDownload) activity;
	}

	public OnHomeClickListener getOnHomeButtonClickListener() {
		return onHomeButtonClickListener;
	}

	public void setOnHomeButtonClickListener(
			OnHomeClickListener onHomeButtonClickListener) {
		this.onHomeButtonClickListener = onHomeButtonClickListener;
	}
	/**
	 * Returns true when a back press only saved and closed the notes panel, so the host should not
	 * go further back.
	 */
	public boolean onBackPressed() {
		if(isNoteFrameVisible){
			saveNote();
			hideNoteFrame();
			return true;
		}
		return false;
	}
	/**
	 * Rebuilds the view from a history entry: it restores page, guideline, TOC type, search word
	 * and PDF state, reloads the matching tree and a new navigator, and loads the page into the
	 * hidden view. Because the page finishes in the hidden view, onPageFinished runs the slide
	 * chosen here and scrolls to the saved offset. Lookup failures are thrown to the caller.
	 */
	public void loadFromHistory(ContentViewHistoryPiece piece,
								int historyLoadingType) throws NoNodeFoundException,
			MappingNotFoundException {
		if (isNoteFrameVisible) {
			saveNote();
			hideNoteFrame();
		}
		// Other loading types keep the animation already set.
		if (historyLoadingType == HISTORY_NEXT) {
			animationType = SLIDE_LEFT;
		} else if (historyLoadingType == HISTORY_BACK) {
			animationType = SLIDE_RIGHT;
		}
		RequestFrom = piece.getRequestFrom();
		HtmlPage = piece.getHtmlPage();
		guidelineId = piece.getGuidelineId();
		whichToc = piece.getWhichToc();
		wordToHighlight = piece.getSearchTag();
		isPdfVisible = piece.isPdfVisible();
		// A restored "-old.html" page means the flip button is already in its flipped state, so
		// turn starts false.
		turn = !isPdfVisible;
		try {
			checkForFlipPdf(HtmlPage);
		} catch (NullPointerException e) {
			LogCatManager.printLog(e);
		}

		ContentNode node;
		if (whichToc == TOOL_TOC) {
			guidelineTV = loadToolToc();
			mappingToc = toolsMappingToc;
			NumTree = getInteractiveNumTreeFromHtmlPage(HtmlPage);
			node = guidelineTV.getNode(NumTree);
			navBar.setHomeVisible(true);
			navBar.setStickerVisible(false);
			navBar.setHomeButtonType(4);
			navBar.setRelativeButtonScheme(false);
			navBar.setColors(toolsTocNavigationColors);
			navBar.setHomeBtnImgDrawable(conf.getHomebackButtonImage());

		} else {
			mappingToc = loadMappingToc(guidelineId);
			NumTree = getNumTreeFromHtmlPage(HtmlPage);
			try {
				tocInfo = new TocInfoBehavior(activity, guidelineId);
			} catch (Exception e) {
				if (Constants.TEST_MODE) {
					showToast("Oops, Something went wrong!");
				}
				LogCatManager.printLog(e);
			}
			guidelineTV = loadToc(guidelineId);
			TreeView<ContentNode> contentViewTV = new TreeView<ContentNode>(
					guidelineTV.getRootNode().getChildAt(1).getChildAt(1));
			node = contentViewTV.getNode(NumTree);
			navBar.setHomeVisible(conf.isHomeVisible());
			navBar.setRelativeButtonScheme(true);
			navBar.setHomeButtonType(conf.getHomeButtonType());
			try {
				tocInfo = new TocInfoBehavior(activity, guidelineId);
				navBar.setColors(tocInfo.getLevel());
			} catch (Exception e) {
				LogCatManager.printLog(e);
				resourceNotFoundListener.onResourceNotFoundOrCorrupt();
			}
			navBar.setHomeBtnImgDrawable(conf.getHomeButtonImage());
		}
		navigator = new ContentNavigator<ContentNode>();
		navigator.setCurrentNode(node);
		CurrentNode = navigator.getCurrentNode();
		navBar.setContentNode(CurrentNode);
		navBar.setNotesBookmarkHandler(noteBookmarkHandler);
		navBar.setWhichToc(whichToc);

		// "-old.html" pages get status 3 and normal pages 4, as in performInitialUITask.
		if (isPdfVisible) {
			if (whichToc == TOOL_TOC) {
				getInActiveWebview().loadUrl(
						Constants.getResourseHtmlPath() + "/interactives/"
								+ CurrentNode.getHtmlPage() + "-old.html");
				prevUrl = Constants.getResourseHtmlPath() + "/interactives/"
						+ CurrentNode.getHtmlPage() + "-old.html";
			} else {
				getInActiveWebview().loadUrl(
						Constants.getResourseHtmlPath() + "/" + guidelineId
								+ "/" + CurrentNode.getHtmlPage() + "-old.html");
				prevUrl = Constants.getResourseHtmlPath() + "/" + guidelineId
						+ "/" + CurrentNode.getHtmlPage() + "-old.html";

			}
			navBar.setFlipPdfStatus(3);
		} else {
			if (whichToc == TOOL_TOC) {
				getInActiveWebview().loadUrl(
						Constants.getResourseHtmlPath() + "/interactives/"
								+ CurrentNode.getHtmlPage() + ".html");
				prevUrl = Constants.getResourseHtmlPath() + "/interactives/"
						+ CurrentNode.getHtmlPage() + ".html";
			} else {
				getInActiveWebview().loadUrl(
						Constants.getResourseHtmlPath() + "/" + guidelineId
								+ "/" + CurrentNode.getHtmlPage() + ".html");
				prevUrl = Constants.getResourseHtmlPath() + "/" + guidelineId
						+ "/" + CurrentNode.getHtmlPage() + ".html";
			}
			navBar.setFlipPdfStatus(4);
		}
		setUpFullScreenInvironment(getResources().getConfiguration());
		// Applied and cleared by onPageFinished once the page has loaded.
		pageScrollY = piece.getWebviewYScroll();
	}

	class IOTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

	}

	/**
	 * Returns the chapter name of the first Fachinfo profile whose name equals nameTree, or null
	 * when none matches.
	 */
	public String getFIFolderName(String nameTree) {
		ArrayList<FachInfoListBehavior.FachInfoProfile> list = FachInfoListBehavior
				.getInstance().getList();
		for (FachInfoListBehavior.FachInfoProfile fachInfo : list) {
			if (fachInfo.name.equals(nameTree)) {
				return fachInfo.chapterName;
			}
		}
		return null;
	}

	/**
	 * Builds the path of the Fachinfo file and drops any query part, so "FI_x.html?y=1" becomes
	 * "FI_x.html". An existing file opens in a CustomContentFragment (mode 1) over the page;
	 * otherwise the not-available message shows.
	 */
	private void loadFachInfoPage(String folderName, String NumTree,
								  String FIName) {
		String filePath = Constants.getFIParentFilePath(activity) + "/"
				+ folderName.replace(" ", "_") + "/FI_" + FIName;
		if (filePath.contains("?")) {
			filePath = filePath.substring(0, filePath.indexOf("?"));
		}
		if (new File(filePath).exists()) {
			CustomContentFragment fachInfo = CustomContentFragment
					.newInstance(folderName, NumTree, 1, FIName);
			getActivity()
					.getFragmentManager()
					.beginTransaction()
					.add(R.id.frameExtraViewTopContainer, fachInfo,
							TAG_CUSTOM_CONTENT_PAGE).commitAllowingStateLoss();
		} else {
			String message = appCommonString.getFachinfoNotAvailableMsg();
			Constants.showOkButtonText(message, getActivity());
		}
	}

	public static String TAG_CUSTOM_CONTENT_PAGE = "customContentPage";

	/**
	 * Opens the calculator page in a CustomContentFragment with mode 2 in the same top container
	 * and tag as the Fachinfo page; no file check is made here.
	 */
	private void loadDaniRechnerPage(String folderName, String NumTree,
									 String FIName) {
		CustomContentFragment fachInfo = CustomContentFragment.newInstance(
				folderName, NumTree, 2, FIName);
		getActivity()
				.getFragmentManager()
				.beginTransaction()
				.add(R.id.frameExtraViewTopContainer, fachInfo,
						TAG_CUSTOM_CONTENT_PAGE).commitAllowingStateLoss();
	}

	/**
	 * Climbs until the parent's name tree is "Root" and returns that ancestor's name tree, the
	 * top-level chapter; the node must have a chain of parents up to it.
	 */
	private String getChapterName(TreeViewNode currentNode) {
		if (currentNode.getParent().getNameTree().equals("Root")) {
			return currentNode.getNameTree();
		} else
			return getChapterName(currentNode.getParent());
	}

	@SuppressWarnings("unused")
	private String getChapterNum(TreeViewNode currentNode) {
		if (currentNode.getParent().getNameTree().equals("Root")) {
			return currentNode.getNumTree();
		} else
			return getChapterNum(currentNode.getParent());
	}

	/**
	 * Dialog with the given text and an OK button, used for tips and glossary terms raised from
	 * page scripts.
	 */
	private void showPopUp(String strfloatingWordName) {
		MessageAlertDialog d = new MessageAlertDialog(strfloatingWordName);
		d.setPositiveButton(true);
		d.setPositiveButtonText(appCommonString.getOkButtonTitle());
		d.show(activity.getFragmentManager(), "tipsDialog");
	}

	/**
	 * Shows the alphabet list only on the index page; on any other page it hides the container.
	 * The list height passed to IndexList is the WebView's height in dp. Tapping a letter shows it
	 * for 1000 ms and calls the page's scrollTop with it.
	 */
	private void prepareIndexList() {
		int width = webviewNavContent.getHeight();
		int height = (int) convertPixelsToDp(width, getActivity().getApplicationContext());
		if (navigator != null) {
			CurrentNode = navigator.getCurrentNode();
			if (indexPageNumTree != null
					&& CurrentNode.equals(new NumberedNode(indexPageNumTree))) {
				IndexList adapter = new IndexList(activity,
						R.layout.layout_alphabet, indexListWordColor,
						alphabates, height);
				IndexListView.setAdapter(adapter);
				IndexListViewContainer.setVisibility(View.VISIBLE);
				IndexListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
											int arg2, long arg3) {
						SimpleMessageView msgView = new SimpleMessageView(activity);
						msgView.setDuration(1000);
						TextView t = (TextView) view.getTag();
						String tag = t.getText().toString();
						msgView.show(tag);
						getActiveWebview().loadUrl(
								"javascript:scrollTop('" + tag + "')");
					}
				});
			} else {
				IndexListViewContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The confirm button calls the number through ACTION_CALL; devices whose phone type is
	 * PHONE_TYPE_NONE get a message instead.
	 */
	void setAlertForCall(final String phoneNo) {
		MessageAlertDialog dialog = new MessageAlertDialog(phoneNo,
				new Callback<Boolean, Object>() {

			@Override
			public Boolean callback(Object... data) {
				CommonStringBehavior conf = appCommonString;
				if (phoneNo.length() > 0 && phoneNo != null) {
					TelephonyManager manager = (TelephonyManager) getActivity()
							.getSystemService(Context.TELEPHONY_SERVICE);
					if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
						setAlertForNoCallingFeature();
						System.out.println("no calling functionality");
					} else {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + phoneNo));
						startActivity(intent);
					}
				}
				return true;
			}
		}, new Callback<Boolean, Object>() {

			@Override
			public Boolean callback(Object... data) {
				return true;
			}
		});
		dialog.setPositiveButtonText("Call");
		dialog.setNegativeButtonText("Cancel");
		dialog.show(getFragmentManager(), "externalLink");
	}

	/**
	 * Plain dialog with an OK button telling that the device has no calling feature.
	 */
	void setAlertForNoCallingFeature() {
		MessageAlertDialog dialog = new MessageAlertDialog(
				"our device do not have this feature", new Callback() {

					@Override
					public Object callback(Object... data) {
						CommonStringBehavior conf = appCommonString;

						return null;
					}
				});
		dialog.setPositiveButtonText("Ok");
		dialog.show(getFragmentManager(), "externalLink");
	}

	/**
	 * Landscape turns the bar's full screen on and portrait turns it off, the same rule used at
	 * start-up and when loading from history.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setUpFullScreenInvironment(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	private void setUpFullScreenInvironment(Configuration configuration) {
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			navBar.fullScreen();
		} else {
			navBar.disableFullScreen();
		}
	}

	/**
	 * Methods here are called from page JavaScript through the "tips" name; tip codes map to texts
	 * from Constants.initTipList, loaded on first use, and unknown codes show nothing.
	 */
	class WebviewInterface {
		Context context;

		public WebviewInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void raiseTippsToast(String tipsCode) {
			if (hashMapTipList == null) {
				hashMapTipList = Constants.initTipList();
			}
			if (hashMapTipList != null) {
				String popup = hashMapTipList.get(tipsCode);
				if (popup != null)
					showPopUp(popup);
			}
		}

		@JavascriptInterface
		public void raiseGlossarToast(String strfloatingWordName) {
			// The glossary text itself comes from the page and is shown as is.
			showPopUp(strfloatingWordName);
		}
	}

	class CustomWebviewClient extends WebViewClient {
		private FontFeatureManager fontFeature;

		/**
		 * Routes each link click in the page; the order of checks decides which handler wins, and
		 * every path returns true so the WebView never follows a link itself. Popup, calculator
		 * and Fachinfo links come first, then a click on the page already shown, then web links,
		 * then app links matched by prefix or pattern. Handled app links update prevUrl at the
		 * end; a MappingNotFoundException from a jump is only logged.
		 */
		@Override
		@SuppressLint("SetJavaScriptEnabled")
		public boolean shouldOverrideUrlLoading(WebView view,
												final String strCurrentURL) {
			// nextUrl is the last path segment, e.g. "p3.html" for ".../g1/p3.html".
			String nextUrl = strCurrentURL.substring(strCurrentURL
					.lastIndexOf("/") + 1);
			try {
				if (strCurrentURL.contains("popup_")) {
					try {
						String value = URLDecoder.decode(strCurrentURL, "UTF-8");
						// Skips the six characters of "popup_" and passes the rest as text with
						// fragment code 1011.
						int startIndex = strCurrentURL.indexOf("popup_") + 6;
						value = value.substring(startIndex);
						loadFragment.onLoadFragment(
								1011, value);
					} catch (UnsupportedEncodingException e) {
						LogCatManager.printLog(e);
					}
					return true;

				} else if (strCurrentURL.contains("q0.html")) {
					// The calculator page name is everything after the first "=" in the URL.
					int idx = strCurrentURL.indexOf("=");
					nextUrl = strCurrentURL.substring((idx + 1));
					loadDaniRechnerPage(CurrentNode.getNameTree(),
							"DANI-RECHNER", nextUrl);
					return true;
				}else if (strCurrentURL.contains("FI_")) {
					try {
						boolean isFIAvailable = FIDownloadViewBehaviour.getInstance()
								.isFachInfoAvailableOnServer();
						// Fachinfo links need Fachinfo on the server, then a profile for the
						// chapter, then the folder on the device; each missing step shows coming
						// soon, a download prompt or the content-updates prompt.
						if (isFIAvailable) {
							String fiFolderName = getFIFolderName(getChapterName(CurrentNode));
							if (fiFolderName != null) {
								fiFolderName = fiFolderName.replace(" ", "_");
								String folderName = fiFolderName;
								String fodlerPath = Constants
										.getFIParentFilePath(getActivity())
										+ "/"
										+ folderName;
								File file = new File(fodlerPath);
								if (file.exists()) {
									int pageStartIndex = strCurrentURL
											.indexOf("FI_");
									String FIName = strCurrentURL
											.substring(pageStartIndex + 3);
									loadFachInfoPage(folderName,
											CurrentNode.getNameTree(), FIName);
								} else {
									showFIDownloadPermissionMsg(getActivity(),
											loadFragment,
											getChapterName(CurrentNode));
								}
							} else {
								GuidelineItem guidelineItem = homeScreenDatabaseHandler
										.getGuidelineItemFromID(guidelineId);
								if (guidelineItem != null) {
									// One specific CMS key gets the coming-soon message; other
									// keys get the content-updates prompt.
									if (guidelineItem.getCMSUniqueKey() != null) {
										if (guidelineItem.getCMSUniqueKey().equals("DEIH5042")) {
											String message = appCommonString.getComingSoonMsg();
											Constants.showOkButtonText(message, getActivity());
										} else
											showDownloadContentUpdatesPopup(getActivity(),
													loadFragment);
									}
								} else {
									String message = appCommonString.getComingSoonMsg();
									Constants.showOkButtonText(message, getActivity());
								}
							}
						} else {
							String message = appCommonString.getComingSoonMsg();
							Constants.showOkButtonText(message, getActivity());
						}
					} catch (Exception e) {
						showDownloadContentUpdatesPopup(getActivity(),
								loadFragment);
					}
					return true;
				}
				// A last segment starting with "XX" shows the Fachinfo-not-available message.
				if (nextUrl.startsWith("XX")) {
					String message = appCommonString.getFachinfoNotAvailableMsg();
					Constants.showOkButtonText(message, getActivity());
				} else if (strCurrentURL.contains("q0.html")) {
					int idx = strCurrentURL.indexOf("=");
					nextUrl = strCurrentURL.substring((idx + 1));
					loadDaniRechnerPage(getChapterName(CurrentNode),
							CurrentNode.getNameTree(), nextUrl);
					return true;
				}

				// A click on the page already shown, e.g. ".../g1/p3.html" while prevUrl ends in
				// "p3.html", reloads it without animation, unless prevUrl holds the abbreviation
				// prefix.
				String lastPart2 = prevUrl.substring(prevUrl.lastIndexOf("/")
						+ 1);
				boolean isPreviousNextSame = nextUrl.equals(lastPart2);
				if (isPreviousNextSame && strCurrentURL.contains("file:")
						&& !prevUrl.contains(conf.getAbbreviationPrefix())) {
					animationType = -1;
					getActiveWebview().reload();
					return true;
				} else {
					animationType = SLIDE_LEFT;
					// Web links are logged to analytics and confirmed in a dialog first, which
					// shows only when the device is online.
					if (strCurrentURL.contains("www.")
							|| strCurrentURL.contains("http")) {
						ExternalLinkBehavior externalLink = ExternalLinkBehavior
								.getInstance();
						googleAnalytics.catchOnClickEvent("url",
								strCurrentURL, "outbound_link");
						MessageAlertDialog asd = new MessageAlertDialog(
								externalLink.getMessage(), new Callback() {

							@Override
							public Object callback(Object... data) {

								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								int wwwIndex = strCurrentURL.indexOf("www.");
								intent.setData(Uri.parse(wwwIndex >= 0
										? "http://" + strCurrentURL.substring(wwwIndex)
										: strCurrentURL));
								startActivity(intent);

								return null;
							}
						},
								new Callback() {

							@Override
							public Object callback(Object... data) {
								return null;
							}
						});
						asd.setPositiveButtonText(externalLink
								.getPositiveButtonText());
						asd.setNegativeButtonText(externalLink
								.getNegativeButtonText());
						if (new NetworkManager(activity).isConnectedToInternet()) {
							asd.show(
									getFragmentManager().beginTransaction(), "externalLink1", true);
						} else {
							showInternetConnectionDialog();
						}
					} else {
						// The check is case sensitive, so "slumClockDrawing" links do not match
						// here; the value starts after the 13 characters of "clockDrawing_" and
						// must be longer than 6 characters to open the drawing screen.
						if (strCurrentURL.contains("clockDrawing")) {
							tempWebView = view;
							String str = strCurrentURL.substring(strCurrentURL.indexOf("clockDrawing_") + 13);
							if (str != null && str.length() > 6) {
								loadFragment.onLoadFragment(1021, str, CurrentNode.getHtmlPage());
							} else {
								Toast.makeText(getActivity(), "no values", Toast.LENGTH_SHORT).show();
							}
							// Reloads the last page into the hidden view after the drawing screen
							// is requested.
							getInActiveWebview().loadUrl(prevUrl);
						} else if (strCurrentURL.contains("slumClockDrawing")) {
							tempWebView = view;
							// Skips the 17 characters of "slumClockDrawing_" and passes the value
							// with "1" as parameters for fragment code 1022.
							String str = strCurrentURL.substring(strCurrentURL.indexOf("slumClockDrawing_") + 17);
							Object[] params = {str, "1"};
							loadFragment.onLoadFragment(1022, params);
							getInActiveWebview().loadUrl(prevUrl);
						} else if (strCurrentURL.contains("call_")) {
							String str = strCurrentURL.substring(strCurrentURL.indexOf("call_") + 5);
							setAlertForCall(str);
						} else if (strCurrentURL.contains("wordToRecall_")) {
							Intent i = new Intent(getActivity(), wordlist.class);
							i.putExtra("url", strCurrentURL);
							startActivity(i);
						} else if (strCurrentURL.contains("email_")) {
							String url = strCurrentURL.substring(strCurrentURL.indexOf("email_") + 6);
							// The link must hold three parts split by "##": address, subject and
							// HTML body.
							String[] emailList = url.split("##");
							final String email = emailList[0];
							final String subject = emailList[1];
							final String emailBody = emailList[2];
							Intent emailIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							emailIntent.setType("plain/text");
							emailIntent.putExtra(
									android.content.Intent.EXTRA_EMAIL,
									new String[]{email});
							emailIntent.putExtra(
									android.content.Intent.EXTRA_BCC, "");
							emailIntent.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									subject);
							emailIntent.putExtra(
									android.content.Intent.EXTRA_TEXT, Html.fromHtml(emailBody));
							startActivity(Intent.createChooser(
									emailIntent, "Send mail..."));
						} else if (strCurrentURL.contains(conf.getGuidelinePrefix())) {
							pageChangedListener.onPageChanged(false);
							String target = strCurrentURL
									.substring(strCurrentURL.lastIndexOf(conf.getGuidelinePrefix())
											+ conf.getGuidelinePrefix().length());
							try {
								jumpToContentPage(target);
							} catch (NoNodeFoundException e) {
								if (Constants.TEST_MODE) {
									showToast("Page not Found! :" + target);
								}
								e.printStackTrace();
							}
						} else if (strCurrentURL.contains(conf.getReferencePrefix())) {
							pageChangedListener.onPageChanged(false);
							String target = strCurrentURL.substring(strCurrentURL.lastIndexOf("ref_") + 4);
							try {
								jumpToContentPage(target);
							} catch (NoNodeFoundException | StringIndexOutOfBoundsException e) {
								if (Constants.TEST_MODE) {
									showToast("Page not Found! :" + target);
								}
								LogCatManager.printLog(e);

							}
						} else if (strCurrentURL.contains(conf.getInteractivePrefix())) {
							pageChangedListener.onPageChanged(false);
							// The target keeps the "interactive_" prefix, taken from its last
							// occurrence in the URL.
							String htmlPage = strCurrentURL.substring(strCurrentURL.lastIndexOf("interactive_"));
							try {
								jumpToInterative(htmlPage);
							} catch (NoNodeFoundException e) {
								if (Constants.TEST_MODE) {
									showToast("Interactive Page not Found! :" + htmlPage);
								}
								LogCatManager.printLog(e);
							}
						} else if (strCurrentURL.contains(conf.getFlipviewPrefix())) {
							onFlipPdfClickListener(CurrentNode, navBar.getFlipButton());
						} else if (nextUrl.matches("[\\d]+[(%E2%80%93)-,]?(.*)")) {
							// literature reference: open the literature page and jump to the entry
							pageChangedListener.onPageChanged(false);
							try {
								tocInfo = new TocInfoBehavior(activity, guidelineId);
							} catch (ResourceNotFoundOrCorruptException e) {
								if (Constants.TEST_MODE) {
									showToast("Oops, Something went wrong!");
								}
								LogCatManager.printLog(e);
							}
							String target = tocInfo.getGuidelineLitraturePage();
							try {
								String readURL = strCurrentURL.substring(strCurrentURL.lastIndexOf("/") + 1).replace(" ", "");
								// Takes the first number of a range or list, so "12,14" or "12-15"
								// gives id "12"; the literature page then loads and onPageFinished
								// jumps to that entry.
								id = readURL.split("%E2%80%93")[0].split("%E2%80%94")[0].split("-")[0].split(",")[0];
								jumpToContentPage(target);
							} catch (NoNodeFoundException e) {
								if (Constants.TEST_MODE) {
									showToast("Oops,something went wrong!");
								}
								LogCatManager.printLog(e);
							}
						} else if (nextUrl.contains(conf.getAbbreviationPrefix())) {
							// The key is the part after the abbreviation prefix; an association
							// app with no list yet loads it for the guideline id with "1"
							// appended.
							nextUrl = nextUrl.substring(nextUrl.indexOf(conf.getAbbreviationPrefix()) + conf.getAbbreviationPrefix().length());
							if (abbrHashList == null && AppCommonUI.getInstance().isAssociationApp()) {

								abbrHashList = Constants.initAbbrList(guidelineId + "1");
							}
							if (abbrHashList != null) {
								String abbrText = abbrHashList.get(nextUrl);
								if (abbrText != null) {
									abbrTost.show(abbrText);
									abbrPopupState = true;
									// Returning here skips updating prevUrl, so the next same-page
									// check still compares with the page itself.
									return true;
								}
							}
						} else if (nextUrl.matches("[\\w\\d]+_[\\d\\w\\.]+")) {
							// Links shaped like "12_page.html" are resolved to their product id
							// and opened as content pages.
							String target = nextUrl.substring(0, nextUrl
									.indexOf("_"));
							guidelineId = searchDBHandler
									.getProductIDbyHtmlPage(nextUrl);
							loadMappingToc(guidelineId);
							try {
								jumpToContentPage(nextUrl);
							} catch (NoNodeFoundException e) {
								if (Constants.TEST_MODE) {
									showToast("Oops,something went wrong!");
								}
								LogCatManager.printLog(e);
							}
						} else if (strCurrentURL.contains(conf.getGuidelinePrefix())) {
							String NextUrl = strCurrentURL.substring(strCurrentURL
									.indexOf(conf.getGuidelinePrefix()
											+ conf.getGuidelinePrefix()
											.length()));
							try {
								if (NextUrl.contains("Interactive")) {
									jumpToInterative(NextUrl);
								} else {
									jumpToContentPage(NextUrl);
								}
							} catch (NoNodeFoundException e) {
								e.printStackTrace();
							}
						} else {
							if (Constants.TEST_MODE) {
								if (Constants.TEST_MODE) {
									showToast("href value is wrong in html page.");
								}
							}
							return true;
						}
					}
				}
				prevUrl = strCurrentURL;
			} catch (MappingNotFoundException e) {
				LogCatManager.printLog(e);
			}
			return true;
		}

		@Override
		public void onPageFinished(final WebView view, String url) {
			// Reset from the navigator so later link handling uses the guideline of the page just
			// shown.
			guidelineId = navigator.getGuidelineNo();
			fontFeature = new FontFeatureManager(activity);
			super.onPageFinished(view, url);
			if (wordToHighlight != null && RequestFrom == SEARCH_TOC) {
				// Backslashes and single quotes are escaped so the word fits in a single-quoted
				// JavaScript string, e.g. it's becomes it\'s; the word is cleared so the highlight
				// runs once.
				String escapedWord = wordToHighlight.replace("\\", "\\\\").replace("'", "\\'");
				view.loadUrl("javascript:letSearch('" + escapedWord + "')");
				wordToHighlight = null;
			}
			else if (appCommonUI.isRetgebarApp() && !elementId.equals("")) {
				view.loadUrl("javascript:scrollOpenPara(" + elementId + ")");
			}
			// A drawing screen leaves its image path in DrawImage.imagePath; it is shown, stored
			// for this page and cleared, then the page reloads without animation.
			if (DrawImage.imagePath != null) {
				String str = DrawImage.imagePath;
				view.loadUrl("javascript:showImage('" + str + "')");
				if (clockdrawingImageMap == null) {
					clockdrawingImageMap = new HashMap<String, String>();
				}
				clockdrawingImageMap.put(navigator.getCurrentNode().getHtmlPage(), str);
				DrawImage.imagePath = null;
				System.out.println("str=" + str);
				animationType = -1;
				view.loadUrl(prevUrl);

			}

			if (SlumDrawClock.imagePath != null) {
				// The slum image path is sent as two paths joined by "^^^^^", the first with
				// "2.png" replaced by "1.png": ".../a2.png" gives ".../a1.png^^^^^.../a2.png".
				String str = SlumDrawClock.imagePath.replace("2.png", "1.png") + "^^^^^" + SlumDrawClock.imagePath;
				view.loadUrl("javascript:showImage('" + str + "')");
				if (clockdrawingImageMap == null) {
					clockdrawingImageMap = new HashMap<String, String>();
				}
				clockdrawingImageMap.put(navigator.getCurrentNode().getHtmlPage(), str);
				SlumDrawClock.imagePath = null;
				System.out.println("str=" + str);
				animationType = -1;
				view.loadUrl(prevUrl);
			}

			// A page with a stored drawing gets it shown again on every load.
			if (clockdrawingImageMap != null && clockdrawingImageMap.containsKey(navigator.getCurrentNode().getHtmlPage())) {
				view.loadUrl("javascript:showImage('" + clockdrawingImageMap.get(navigator.getCurrentNode().getHtmlPage()) + "')");
				System.out.println("str=" + clockdrawingImageMap.get(navigator.getCurrentNode().getHtmlPage()));
			}

			// Font setting 1 zooms text to 85 %, 2 to 100 %, 3 to 120 %; other values keep the
			// current zoom.
			int size = fontFeature.getCssFileName();
			switch (size) {
				case 1:
					view.getSettings().setTextZoom(85);
					break;
				case 2:
					view.getSettings().setTextZoom(100);
					break;
				case 3:
					view.getSettings().setTextZoom(120);
					break;
			}

			// The slide or flip animation runs when the finished URL differs from the last one
			// recorded, or when the page finished loading in the hidden view. Reloads of the same
			// page in the shown view, and the reload that a redraw of a clock image triggers, stay
			// still. animationType must be set before the load starts so that this switch sees it.
			if (!url.equals(prevUrl) || view == getInActiveWebview()) {
				switch (animationType) {
					case SLIDE_LEFT:
						viewAnimator.setInAnimation(activity,
								R.anim.anim_left_slide_in);
						viewAnimator.setOutAnimation(activity,
								R.anim.anim_left_slide_out);
						viewAnimator.showNext();
						animateToLeft(navBar.getTextViews());
						break;
					case SLIDE_RIGHT:
						viewAnimator.setInAnimation(activity,
								R.anim.anim_right_slide_in);
						viewAnimator.setOutAnimation(activity,
								R.anim.anim_right_slide_out);
						viewAnimator.showNext();
						animateToRight(navBar.getTextViews());
						break;
					case FLIP_LEFT:
						AnimationFactory
								.flipTransition(
										viewAnimator,
										AnimationFactory.FlipDirection.LEFT_RIGHT);
						break;
					case FLIP_RIGHT:
						AnimationFactory
								.flipTransition(
										viewAnimator,
										AnimationFactory.FlipDirection.LEFT_RIGHT);
						break;
				}
			}

			if (id != null) {
				// Waits one second on a helper thread, then posts the jump to the view's thread,
				// where WebView calls must run; id is cleared in the post so the jump happens
				// once.
				new Thread(new Runnable() {
					public void run() {
						synchronized (this) {
							try {
								this.wait(1000);
							} catch (InterruptedException e) {
								LogCatManager.printLog(e);
							}
							view.post(new Runnable() {
								public void run() {
									view.loadUrl("javascript:jump_literature_reference("
											+ id + ")");
									id = null;
								}
							});
						}
					}
				}).start();
			}

			prepareIndexList();
			// The finished URL becomes the base for the next same-page and animation checks.
			prevUrl = url;
			fragmentAnimatorListener.onAnimationEnd(null);
			// Back to the default so the next load slides left unless a caller sets another
			// animation.
			animationType = SLIDE_LEFT;
			// Applies a restored history offset once, then clears it so later pages open at the
			// top.
			view.scrollTo(0, pageScrollY);
			pageScrollY = 0;
			// Logs a page view for non-tool pages when the tracker is on and both names pass
			// isValidLogName, using lower-case names and the file name from the URL.
			if ((animationType == SLIDE_RIGHT || animationType == SLIDE_LEFT)
					&& (whichToc != TOOL_TOC)
					&& (googleAnalytics != null && googleAnalytics.isOn())) {
				String guidelineName = HomeScreenDatabaseHandler.getInstance(
						getActivity()).getGuidelineName(
						navigator.getCurrentNode().getGuidelineId());
				String tocChapterName = navigator.getCurrentNode().getNameTree();
				if (Constants.isValidLogName(guidelineName) && Constants.isValidLogName(tocChapterName)) {
					guidelineName = guidelineName.toLowerCase();
					tocChapterName = tocChapterName.toLowerCase();
					String htmlPage = url.substring(url.lastIndexOf("/") + 1, url.length());
					googleAnalytics.catchOnClickEvent("guideline_name",
							guidelineName, "chapter", tocChapterName, "html_page",
							htmlPage, "content", "HtmlLoadView");
				}
			}

		}
	}

	/**
	 * Picks the message by priority: doc-check content first, then free content, else the
	 * subscription message with name inserted. Yes wipes pending updates for guidelineID when one
	 * is given and downloads the guidelines from the same subscription, selected by the same
	 * priority; an empty or null list starts nothing.
	 */
	public void showGuidelineDownloadPermissionMsg(final String guidelineID,
			final Activity activity, final OnLoadFragment loadFragment, String name,
			final String downloadItemID, final boolean isFreeContent,
			final boolean isForDocCheck) {
		final CommonStringBehavior appCommonString = CommonStringBehavior
				.getInstance();
		String message;
		if (isForDocCheck)
			message = appCommonString.getDocCheckContentDownloadPermissionMsg();
		else if (isFreeContent)
			message = appCommonString.getSponsorContentDownloadPermissionMsg();
		else
			message = String.format(appCommonString
					.getGuidelineDownloadPermissionMsg().replaceAll("%@", "%s"), name);
		MessageAlertDialog dialog = new MessageAlertDialog(message,
				new Callback() {

					@Override
					public Object callback(Object... data) {
						if (guidelineID != null) {
							homeScreenDatabaseHandler
									.wipeContentUpdatesForGuideline(guidelineID);
						}
						ArrayList<GuidelineItem> guidelines;
						if (isForDocCheck) {
							guidelines = homeScreenDatabaseHandler
									.getAllDocCheckRequiredGuidelinesFromSubscriptionID(downloadItemID);
						} else if (isFreeContent) {
							guidelines = homeScreenDatabaseHandler
									.getAllFreeGuidelinesFromSubscriptionID(downloadItemID);
						} else {
							guidelines = homeScreenDatabaseHandler
									.getAllUndownloadedSubscribedGuidelinesFromSubscriptionID(downloadItemID);
						}
						if (guidelines != null && !guidelines.isEmpty()) {
							downloadSelecedGl.downloadSelectedGuideline(guidelines);
						}
						return null;
					}
				}, new Callback() {

			@Override
			public Object callback(Object... data) {
				return null;
			}
		});

		dialog.setTitle(null);
		dialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
		dialog.setNegativeButtonText(appCommonString.getNoButtonTitle());

		dialog.show(activity.getFragmentManager().beginTransaction(),
				"guidelineNotDownloaded", true);
	}

	/**
	 * Yes passes the chapter name with fragment code 56; No only closes the dialog.
	 */
	public void showFIDownloadPermissionMsg(final Activity activity,
											final OnLoadFragment loadFragment, final String name) {
		final CommonStringBehavior appCommonString = CommonStringBehavior
				.getInstance();
		String message = appCommonString.getFachinfoDownloadPermissionMsg();
		final MessageAlertDialog dialog = new MessageAlertDialog(message,
				new Callback() {

					@Override
					public Object callback(Object... data) {
						loadFragment.onLoadFragment(
								56, name);
						return null;
					}
				}, new Callback() {

			@Override
			public Object callback(Object... data) {
				return null;
			}
		});

		dialog.setTitle(null);
		dialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
		dialog.setNegativeButtonText(appCommonString.getNoButtonTitle());

		dialog.show(activity.getFragmentManager().beginTransaction(),
				"fiNotDownloaded", true);
	}

	/**
	 * Yes opens fragment code 1016; No only closes the dialog.
	 */
	public void showDownloadContentUpdatesPopup(final Activity activity,
												final OnLoadFragment loadFragment) {
		final CommonStringBehavior appCommonString = CommonStringBehavior
				.getInstance();
		String message = appCommonString.getContentUpdatesNotdownloadedMsg();
		MessageAlertDialog dialog = new MessageAlertDialog(message,
				new Callback() {

					@Override
					public Object callback(Object... data) {
						loadFragment.onLoadFragment(1016);
						return null;
					}
				}, new Callback() {

			@Override
			public Object callback(Object... data) {
				return null;
			}
		}

		);
		dialog.setTitle(null);
		dialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
		dialog.setNegativeButtonText(appCommonString.getNoButtonTitle());

		dialog.show(activity.getFragmentManager().beginTransaction(),
				"updatesNotDownloaded", true);

	}
}
