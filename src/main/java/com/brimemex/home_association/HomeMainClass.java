/*
 * Builds the home screen fragment. It inflates the layout and styles a top bar, a search field, a
 * "get more" bar and an optional sponsor overlay from configuration singletons, then fills a paged
 * drag-and-drop grid with guideline icons. The host activity supplies the navigation, history,
 * grid-size and fragment-loading callbacks, which onAttach casts, so it must implement every one
 * of those interfaces. onCreateView runs initialiseAllHome before setHomeDDViews, because the
 * adapter needs the pager buttons and grid parameters that the first call sets up. Deleting an
 * icon runs a background task that removes the guideline, then rewrites the remaining home
 * positions and the download count on the UI thread.
 */
package com.brimemex.home_association;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.adbanner.AdBannerFragment;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.MembershipAlertPopupBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SearchBehavior;
import com.brimemex.appbehavior.SponsarImageBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.get_more_association.AvailableGuidelineViewBehaviour;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.HomeScreenHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.my_fav_bookmark.FavouriteBookmarksAdapter;
import com.brimemex.notes_bookmarks.BookmarkDataNode;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.pharma_homescreen.DrawableManager;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeViewBehaviour;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocItem;
import com.brimemex.utils.generalisedClasses.AlertButton;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.views.NavigationBarFragment;
import com.brimemex.views.OverlayNotificationView;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;
import com.brimemex.infoview.TemporaryDataManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Registers itself as the grid's click listener and implements the delete callback that
 * GLGridAdapter fires when an icon is removed.
 */
public class HomeMainClass extends BaseFragment implements OnClickListener, GLGridAdapter.MsgSender{
	public Context context;
	public Activity activity;
	public Intent intent;
	public Hashtable<?, ?> indexToolHash;
	DrawableManager drManager;
	Drawable drawable;
	private AutoCompleteTextView edittextHomeSearch, edittextESCVSearch;
	private TextView availableGuidelineCount;
	private ImageView btnMyGLGetMore;
	LinearLayout llGLGetMore;
	LinearLayout llEscGLGetMore; 
	RelativeLayout rlEscGLGetMore;
	private Button btnAccessToolsButton,btnDownloadNewGuidelinesButton;
	private Button btnMyFavouriteBookmarks;
	public static final int VIEW_SUBJECT_AREA = 1001; 

	private NavigationBarFragment navigationBar;
	private RelativeLayout rl_homeTopBar;
	private TextView txtHomeTitle;
	private ImageView imgHomeSponsor;
	private ImageView imgSettingsBack;
	private OnHomeItemClickListener homeItemClickListener;
	public onHomeItemClicked interfaceObj; 
	ArrayList<BookmarkDataNode> myFavItem;
	HomeViewBehaviour homeBehaviour;
	SubjectAreaHomeViewBehaviour subjectAreaHomeViewBehaviour;
	
	private ArrayList<TocDataNode> allGLToc;
	private String subjectAreaNo;
	/**
	 * Set only by the four-argument constructor; with the no-argument constructor it stays null,
	 * and initialiseAllHome reads it unconditionally.
	 */
	public HomeScreenDatabaseHandler dbHandler;
	public Hashtable<String, TocItem> indexTocHash;
	public ArrayList<ColorConfiguration> clrsList;
	private LinearLayout llHomeMyFavbookmarks;
	private ListView myLatestBookmarksList;
	public GLGridAdapter gridGLAdapter;  
	public PagedDragDropGrid gridGL;
	/**
	 * Holds five page-indicator buttons in page order; the adapter receives this array, so its
	 * length matches the number of indicator buttons in the layout.
	 */
	private Button[] pagerButtons;
	public int itemsinSGLPage;
	public String glConfig = "";
	DynamicGridParameterNode gridParameterInfo;
	/**
	 * Page count passed to every GLGridAdapter built in setHomeDDViews.
	 */
	public int noofPages = Constants.noOfDefaultPages;
	public static final int VIEW_HISTORY = 1003;
	public static final int VIEW_TABHOME = 1005;
	/**
	 * Static, so the edit flag is shared by every instance of this fragment; initialiseAllHome
	 * resets it to false each time a view is built.
	 */
	static boolean isGLEdit;
	private boolean isICEdit;
	private GLGridAdapter.MsgSender glDeleteListener;
	public ArrayList<TocDataNode> toolsToc;
	OnSaveHistoryListener historyListener;
	private onGetGridSize onGetGridSizeInterface;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	private OnLoadFragment loadFragment;
	public String homeIconType = "FOLDER_GL_";
	/**
	 * Number of guidelines offered for download, as last read from dbHandler; it stays 0 when the
	 * "get more" feature is turned off, and both "get more" click handlers read it.
	 */
	int countAvailablegl = 0;
	/**
	 * Assigned in initialiseAllHome and recreated on demand by the third membership-button
	 * callback if it is null.
	 */
	MembershipAlertPopupBehaviour objMembeerShipPopupBehaviourAlert=null;

	// Progress Custom Ui Diolog
	ProgressDialog progressDialog ;
	
	//No Guideline downloaded Views
	private LinearLayout llNoGuidelineDownloadedView;
	private TextView textNoGuidelinesDownloadedLabel;
	
	private TextView textEscgetMoreBtnText;
	private TextView textEscGetMoreGlBar;
	
	private Boolean myLatestContent = true;

	private BitmapsHolder bitmapsHolder;
	NoGuidelineDownloadedViewBehaviour noGuidelinedownloadedViewBehaviour;

	// sponsor overlay
	private OverlayNotificationView overlaySponsarView;
	private CommonStringBehavior appCommonString;
	public TemporaryDataManager tempdataManager ;
	
	FavouriteBookmarksAdapter mFBAdapter;
	FavBookmarkClickInterface favBookmarkClick;
	AvailableGuidelineViewBehaviour downloadViewBehaviour;
	/* Home Screen Constructor */ 
	public HomeMainClass() {}

	/**
	 * The raw Hashtable is cast unchecked to String keys and TocItem values, so a table holding
	 * other types fails only later, when an entry is read.
	 */
	public HomeMainClass(HomeScreenDatabaseHandler dbHandler,Hashtable<?, ?> indexTocHash,
			ArrayList<ColorConfiguration> clrsList,ArrayList<TocDataNode> allGLToc){
		this.allGLToc=allGLToc;
		this.dbHandler=dbHandler;
		this.indexTocHash=(Hashtable<String, TocItem>) indexTocHash;
		this.clrsList=clrsList;
	}

	/**
	 * Keeps the returned dialog so hideProgress can dismiss it; calling this twice without hiding
	 * replaces the reference and leaves the first dialog showing.
	 */
	public void showProgress(String message) {
		progressDialog =  ProgressDialog.show(getActivity(), "", message);
	}
	public void hideProgress() {
		// dismiss a progress dialog  
		if(progressDialog != null) {
			// The null check covers a hide that comes before any show, since the dialog exists
			// only after showProgress.
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Maps a language code to its "please wait" string; "EN" and "DE" have their own resources and
	 * every other code falls back to English.
	 */
	private String getPleaseWaitMsg(String languageName) {
		String pleaseWaitMsg ="";
		if(languageName.equals("EN")) {
			pleaseWaitMsg = getResources().getString(R.string.EN_please_wait);
		}
		else if(languageName.equals("DE")) {
			pleaseWaitMsg = getResources().getString(R.string.DE_please_wait);
		}else {
			pleaseWaitMsg = getResources().getString(R.string.EN_please_wait);
		}
		return pleaseWaitMsg;
	}
	
	
	/**
	 * Implemented by the host activity; option 2 with type 0 is what the search field sends.
	 */
	public interface onHomeItemClicked {
		void loadViews(int option,int type);
	}
 
	public interface FavBookmarkClickInterface{

	}
	/**
	 * Each cast below throws ClassCastException unless the activity implements
	 * OnHomeItemClickListener, onHomeItemClicked, OnSaveHistoryListener, onGetGridSize,
	 * GLGridAdapter.MsgSender, ResourceNotFoundOrCorruptListener and OnLoadFragment.
	 */
	@Override
	public void onAttach(Activity activity) { 
		super.onAttach(activity);
		this.activity = activity;
		this.context = this.activity.getApplicationContext();
		// The application context, not the activity, is kept in the context field and later handed
		// to DrawableManager and the grid adapter.
		homeItemClickListener=(OnHomeItemClickListener) this.activity;
		interfaceObj = (onHomeItemClicked) this.activity;
		historyListener=(OnSaveHistoryListener) activity;
		onGetGridSizeInterface = (onGetGridSize)this.activity;
		glDeleteListener=(GLGridAdapter.MsgSender)activity;
		resourceNotFoundListener=(ResourceNotFoundOrCorruptListener)activity;
		this.loadFragment=(OnLoadFragment)activity;
		
	}

	/**
	 * Builds the view in this order: behaviour singletons, ad banner, bitmap cache, widgets, grid
	 * adapter, then the portrait lock.
	 */
	@Override    
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.ll_home, container, false);
		tempdataManager = new TemporaryDataManager(getActivity());
		//Set Adbanner on Home Screen
		try{
			homeBehaviour= HomeViewBehaviour.getInstance();
			subjectAreaHomeViewBehaviour = SubjectAreaHomeViewBehaviour.getInstance();
			appCommonString=CommonStringBehavior.getInstance();
			noGuidelinedownloadedViewBehaviour = new NoGuidelineDownloadedViewBehaviour();
			downloadViewBehaviour = new AvailableGuidelineViewBehaviour();
			// The banner fragment replaces whatever occupies frame_adBanner, so recreating the
			// view does not stack banners.
			if(homeBehaviour.isAdBannerEnable()){
				AdBannerFragment objAdBannerFragment = AdBannerFragment.getInstance(false,"bottom","Home");
				this.getFragmentManager().beginTransaction()
				.replace(R.id.frame_adBanner, objAdBannerFragment)
				.commit();
			}
		}catch(ResourceNotFoundOrCorruptException ex){
			LogCatManager.printLog(ex);
			// A missing or corrupt configuration resource is reported to the activity instead of
			// being rethrown, and the code below still runs with whichever singletons were already
			// assigned.
			resourceNotFoundListener.onResourceNotFoundOrCorrupt(ex.getMessage());;
		}
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		  
		// Must precede setHomeDDViews, which reads pagerButtons and gridParameterInfo set up here.
		initialiseAllHome(v);
		Bundle b=getArguments();
		// getArguments() must not be null here; a missing "requestView" key reads as 0 and takes
		// the default branch.
		int requestView=b.getInt("requestView");
		switch (requestView) {
		case VIEW_HISTORY:
			setHomeDDViews();		
			// Replays the icon tap stored with the history entry, so returning from history
			// reopens the same folder.
			onItemClicked(b.getString("home_icon_position_clicked"));
			break;
		case VIEW_TABHOME:
			setHomeDDViews();
			
			break;
		default:
			setHomeDDViews();
			break;
		}
		// Locks the screen to portrait each time this view is built.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return v;  
	}       
	/*Load Home Screen View*/
	public void initialiseAllHome(View v){
		// Wires every widget on the home layout; the branch taken for the "get more" bar decides
		// which TextView becomes availableGuidelineCount.
		drManager=new DrawableManager(context,0);		
		/**Set Navigation Bar*/
		if(SubjectAreaTOCViewBehaviour.getInstance().getArrSubjectAreasItem()!=null){
			// When subject areas are loaded, the bar title comes from the "subjectAreaName"
			// argument; otherwise it comes from the configured home title.
			navigationBar=new NavigationBarFragment(homeBehaviour,getArguments().getString("subjectAreaName"));
		}else{
			navigationBar = new NavigationBarFragment(homeBehaviour,homeBehaviour.getHomeTitle());
		}
		navigationBar.onCreateView(getActivity(), v, R.id.rl_homeTopBar);

		ResourceManager.setDrawable(v.findViewById(R.id.rlGlBar),ResourceManager.createGradientDrawable( AppCommonUI.getInstance().getSubHeaderBarColor()));
		/**Set Search bar*/
		edittextHomeSearch=(AutoCompleteTextView) v.findViewById(R.id.edittextHomeSearch);
		SearchBehavior objSearchBehaviour = SearchBehavior.getInstance();
		edittextHomeSearch.setHint(objSearchBehaviour.getTitle());
		
		edittextHomeSearch.setOnClickListener(this);
		btnMyGLGetMore =(ImageView) v.findViewById(R.id.imgGetMoreGL);
		btnMyGLGetMore.setOnClickListener(this);		
		llGLGetMore = (LinearLayout) v.findViewById(R.id.llGetMoreGL);
		llGLGetMore.setOnClickListener(this);
		rlEscGLGetMore = (RelativeLayout) v.findViewById(R.id.rlEscGetmoreBar);
		llEscGLGetMore = (LinearLayout) v.findViewById(R.id.llEscGetMoreGL);
		llEscGLGetMore.setOnClickListener(this);
		// Two layouts for the "get more" control: a labelled bar (rlEscGLGetMore) or a plain
		// button (llGLGetMore); only one is visible.
		if (homeBehaviour.isShowGuidelineMoreGlLabel()) {
			rlEscGLGetMore.setVisibility(View.VISIBLE);
			llGLGetMore.setVisibility(View.GONE);
			// Even with the labelled bar enabled, its clickable part is hidden when "get more" is
			// switched off.
			llEscGLGetMore.setVisibility((homeBehaviour.isShowGetMoreGL())?View.VISIBLE:View.GONE);
			llEscGLGetMore.setBackgroundColor(homeBehaviour.getGuidelineMoreGlLabelBgColor()[0]);
			// Count badge inside the labelled bar; the other branch uses txtNewGLCnt instead, and
			// the count update further down writes to whichever was picked.
			this.availableGuidelineCount = (TextView)v.findViewById(R.id.txtEscNewGLCnt);
			
			this.textEscgetMoreBtnText = (TextView) v.findViewById(R.id.txtEscgetMoreGlBtnText);
			this.textEscgetMoreBtnText.setText(homeBehaviour.getMoreGlBtnText());
			this.textEscgetMoreBtnText.setTextColor(homeBehaviour
					.getMoreGlBtnTextColor());
			this.textEscgetMoreBtnText.setTextSize(homeBehaviour
					.getMoreGlBtnTextSize());
			this.textEscgetMoreBtnText.setTypeface(Typeface.create(homeBehaviour
					.getMoreGlBtnTextFontFamily(), Typeface.NORMAL));
			
			this.textEscGetMoreGlBar = (TextView) v.findViewById(R.id.textEscGetMoreGlBar);
			this.textEscGetMoreGlBar.setText(homeBehaviour.getGuidelineMoreGlLabelText());
			this.textEscGetMoreGlBar.setTextColor(homeBehaviour.getGuidelineMoreGlLabelTextColor());
			this.textEscGetMoreGlBar.setTextSize(homeBehaviour.getGuidelineMoreGlLabelTextSize());
			this.textEscGetMoreGlBar.setBackgroundColor(homeBehaviour.getGuidelineMoreGlLabelBgColor()[0]);
			this.textEscGetMoreGlBar.setTypeface(Typeface.create(homeBehaviour
					.getGuidelineMoreGlLabelTextFontFamily(), Typeface.NORMAL));
		} else {
			// The plain button gets a rounded rectangle filled with the default colour and the
			// configured corner radii.
			ResourceManager.setDrawable(llGLGetMore, 
					ResourceManager.createRectangleShape(homeBehaviour.getMoreGlBtnBgDefaultColor(), null, homeBehaviour.getMoreGlBtnRediousCorners()));
			llGLGetMore.setVisibility((homeBehaviour.isShowGetMoreGL())?View.VISIBLE:View.GONE);

			if ((homeBehaviour.isGLMoreButtonHalfWidth()) ? true : false) {

				DisplayMetrics metrics = getResources().getDisplayMetrics();
				int screenWidth = metrics.widthPixels;

				ResourceManager.setDrawable(edittextHomeSearch, 
						    ResourceManager.createSearchBarRectangleShape(null
							, homeBehaviour.getMoreGlBtnRediousCorners()));
				// Half the screen width in pixels, for example 1080 / 2 = 540 px, set on the
				// existing layout params so no new params object is needed.
				llGLGetMore.getLayoutParams().width = (screenWidth/2);
				llGLGetMore.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			rlEscGLGetMore.setVisibility(View.GONE);
			this.availableGuidelineCount = (TextView)v.findViewById(R.id.txtNewGLCnt);
		}
		
		// Replaces the setOnClickListener(this) registration above, so taps on this button never
		// reach onClick.
		llGLGetMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no downloadable guidelines a one-button alert is shown; otherwise fragment
				// 5 is loaded with an empty argument.
				if(countAvailablegl<=0){
					showOneButtonAlert(getActivity(), appCommonString.getAppName(), homeBehaviour.getNoMoreGlAvailablePopupMsg(), appCommonString.getOkButtonTitle());	
				}else{
					loadFragment.onLoadFragment(5, "");
				}
				
				
			}
		});
		llEscGLGetMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(countAvailablegl<=0){
					showOneButtonAlert(getActivity(), appCommonString.getAppName(), homeBehaviour.getNoMoreGlAvailablePopupMsg(), appCommonString.getOkButtonTitle());	
				}else{
					loadFragment.onLoadFragment(5, "");
				}
				
				
			}
		});
		if(homeBehaviour.isShowGetMoreGL()){
			// Only queried when "get more" is enabled; otherwise the count stays 0 and the badge
			// is hidden.
			countAvailablegl=dbHandler.getAvailableGLForDownloadCount();
		}
		// The badge is shown only for a positive count, for example 3 shows "3" and 0 hides it.
		if(countAvailablegl>0){
			availableGuidelineCount.setVisibility(View.VISIBLE);
			availableGuidelineCount.setText(String.valueOf(countAvailablegl));
		}
		else{
			availableGuidelineCount.setVisibility(View.GONE);
		}
		    llHomeMyFavbookmarks = (LinearLayout) v.findViewById(R.id.homeMyFavbookmarks);
			btnMyFavouriteBookmarks = (Button)v.findViewById(R.id.btnMyFavouriteBookmarks);
		
			gridGL = (PagedDragDropGrid ) v.findViewById(R.id.gridGL);
			
			
			llNoGuidelineDownloadedView = (LinearLayout)v.findViewById(R.id.llNoGlDownloadView);
			this.textNoGuidelinesDownloadedLabel = (TextView)v.findViewById(R.id.textNoGuidelinesDownloadedLabel);
			btnDownloadNewGuidelinesButton = (Button)v.findViewById(R.id.btnDownloadNewGuidelinesButton);
			btnAccessToolsButton = (Button)v.findViewById(R.id.btnAccessToolsButton);
			btnDownloadNewGuidelinesButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					loadFragment.onLoadFragment(5, "");					
				}
			});
			
			btnAccessToolsButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					loadFragment.onLoadFragment(32);

				}
			});
			
			// When "get more" is enabled, countAvailablegl already equals the available count, so
			// this holds exactly when the downloaded count is zero or less; with it disabled,
			// countAvailablegl is 0 and both counts must sum to zero or less.
			if(countAvailablegl >= (dbHandler.getAvailableGLForDownloadCount() + dbHandler.getDownloadedGLCount() )){
				if(noGuidelinedownloadedViewBehaviour.isNoGLDownloadedViewEnable()){
					loadEmptyGLHomeScreen();
				}
			}else{
				llNoGuidelineDownloadedView.setVisibility(View.GONE);
				gridGL.setVisibility(View.VISIBLE);
				if(homeBehaviour.isEnableMyFavBookmark()){
				llHomeMyFavbookmarks.setVisibility(View.VISIBLE);
				}else{
				llHomeMyFavbookmarks.setVisibility(View.GONE);
				}
			}
			
			// The host activity computes the grid's layout params and density folder from the grid
			// view; setHomeDDViews and saveInHistory later read gridParameterInfo.
			gridParameterInfo= onGetGridSizeInterface.getGridSizeInfo(gridGL);
			LinearLayout.LayoutParams param = gridParameterInfo.getParameters();
			gridGL.setLayoutParams(param);
			gridGL.setClickListener(this);
			
			
			// Buttons are listed in page order, so index 0 marks the first grid page.
			pagerButtons = new Button[] {
					(Button) v.findViewById(R.id.btnGLPage_1),
					(Button) v.findViewById(R.id.btnGLPage_2),
					(Button) v.findViewById(R.id.btnGLPage_3),
					(Button) v.findViewById(R.id.btnGLPage_4),
					(Button) v.findViewById(R.id.btnGLPage_5)  };
			// A freshly built view always starts outside edit mode for both grids.
			isGLEdit = false;
			isICEdit = false;
			GoogleAnalyticsTracker objGoogleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());  

		SponsarImageBehavior objSponsarImageBehavior = homeBehaviour.getSponsor();
		// The sponsor overlay is set up only when the behaviour exists and is enabled; otherwise
		// overlaySponsarView stays unset.
		if(objSponsarImageBehavior!=null && objSponsarImageBehavior.isEnable()){
			overlaySponsarView = (OverlayNotificationView) v.findViewById(R.id.ovrelaySponsor);

			BitmapDrawable objBitmapDrawable = bitmapsHolder.loadBitmapSynchWithoutBound(Constants.getAssociationHomeViewImagesPath() + "/" + objSponsarImageBehavior.getSponsorImage());
			overlaySponsarView.setContentImageDrawable(objBitmapDrawable);
			// Converts the configured button size from dp to pixels, for example 30 dp at density
			// 2.0 gives 60 px.
			overlaySponsarView.setOpenCloseButtonHeight((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, objSponsarImageBehavior.getOpenCloseButtonSize(), getResources().getDisplayMetrics()));
			overlaySponsarView.setCloseSliderImageDrawable(bitmapsHolder.loadBitmapSynch(Constants.getAssociationHomeViewImagesPath() + "/" + objSponsarImageBehavior.getDownArrow(),objSponsarImageBehavior.getOpenCloseButtonSize()));
			overlaySponsarView.setOpenSliderImageDrawable(bitmapsHolder.loadBitmapSynch(Constants.getAssociationHomeViewImagesPath() + "/" + objSponsarImageBehavior.getUpArrow(),objSponsarImageBehavior.getOpenCloseButtonSize()));
			overlaySponsarView.setManualOpen(true);
			// Constants.homeSponsorOpenState is static, so it outlives this fragment: 100 (last
			// opened) or 0 allows automatic opening, and 101 (last closed) suppresses it.
			if(Constants.homeSponsorOpenState==100 || Constants.homeSponsorOpenState==0){	
		  overlaySponsarView.setAutomaticOpen(true);
			}else{
				overlaySponsarView.setAutomaticOpen(false);
			}
			// A positive duration sets the countdown; zero or less turns automatic opening off
			// even if the line above turned it on.
			if(objSponsarImageBehavior.getDuration()>0){
			overlaySponsarView.setCounter(objSponsarImageBehavior.getDuration());
			}else{
				overlaySponsarView.setAutomaticOpen(false);
			}

			// These listeners record the open or closed state in Constants so the next home screen
			// respects the user's last choice.
			overlaySponsarView.setOnViewOpenListener(new Callback() {

				@Override
				public Object callback(Object... arg0) {
					Constants.homeSponsorOpenState=100;
					return null;
				}
			});
			overlaySponsarView.setOnViewCloseListener(new Callback() {

				@Override
				public Object callback(Object... arg0) {
					Constants.homeSponsorOpenState=101;
					return null;
				}
			});
			overlaySponsarView.load();
		}
		
		// A new behaviour object is created on every view build, so the membership popup is shown
		// each time while it is enabled.
		objMembeerShipPopupBehaviourAlert = new MembershipAlertPopupBehaviour();
                if(objMembeerShipPopupBehaviourAlert != null && objMembeerShipPopupBehaviourAlert.isEnableMembershipPopup()){
	   		showMemmerShipAlert(objMembeerShipPopupBehaviourAlert.getMembershipAlertButtons(), appCommonString.getAppName(),objMembeerShipPopupBehaviourAlert.getMembershipAlertMessage());
	           }
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	

	/*Setting Grids with Guideline or Subject Areas */
	public void setHomeDDViews(){
		// setting of Grids
		System.gc();
		// With subject areas enabled, the "subjectAreaID" argument limits the grid to that area; a
		// null ID, or subject areas disabled, gives the unrestricted grid.
		if(subjectAreaHomeViewBehaviour.isSAViewEnable()){
			subjectAreaNo = getArguments().getString("subjectAreaID");
			if(subjectAreaNo!=null){
				gridGLAdapter = new GLGridAdapter(HomeMainClass.this, context,pagerButtons, false,subjectAreaNo, 0, this.itemsinSGLPage, this.noofPages,gridParameterInfo.getDensityFolderName(),Constants.IS_HOME_ICON_DELETE);
			}else{
				gridGLAdapter = new GLGridAdapter(HomeMainClass.this, context,pagerButtons, false,null, 0, this.itemsinSGLPage, this.noofPages,gridParameterInfo.getDensityFolderName(),Constants.IS_HOME_ICON_DELETE);
			}
		}else{
			gridGLAdapter = new GLGridAdapter(HomeMainClass.this, context,pagerButtons, false,null, 0, this.itemsinSGLPage, this.noofPages,gridParameterInfo.getDensityFolderName(),Constants.IS_HOME_ICON_DELETE);
		}
		// Sets the grid width from screen density before the adapter is attached.
		setGridHightWidth();
		// Resets to the first page so a rebuilt grid never opens on a stale page index.
		gridGL.mActivePage = 0;
		gridGL.setAdapter(gridGLAdapter);
		gridGL.scrollToPage(gridGL.mActivePage);
		gridGL.notifyDataSetChanged();
		// Cancels running grid animations after the new data set so icons do not animate in from
		// old positions.
		gridGL.grid.cancelAnimations();
		gridGL.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Width rules by density: below 320 dpi a 325 dp width is applied first, then a
	 * density-specific margin in dp is taken off the screen width.
	 */
	private void setGridHightWidth() {
		LinearLayout.LayoutParams parameters = (LinearLayout.LayoutParams)gridGL.getLayoutParams();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int densityDpi = displayMetrics.densityDpi;
		if(densityDpi<320){
			parameters.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 325, displayMetrics);
		}
		int width = displayMetrics.widthPixels;
		int dimension = 0;
		// Margins are 0 dp at 160, 32 dp at 240, 25 dp at 320 and 20 dp at 480 dpi.
		switch (densityDpi) {
		case 160:
			break;
		case 240:
			dimension=32;
			break;
		case 320:
			dimension=25;
			break;
		case 480:
			dimension=20;
			break;
		default:
			// Any other density gets new params with the full screen width and a fixed height of
			// 556 px.
			parameters = new LinearLayout.LayoutParams(width,
					556);
			break;
		}
		// For example at 320 dpi (density 2.0) on a 720 px wide screen, 25 dp becomes 50 px and
		// the width is 720 - 50 = 670 px.
		parameters.width = width-(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, displayMetrics);
	}

	/**
	 * A tap while in edit mode only leaves edit mode and saves the icon order; the tap does not
	 * open anything.
	 */
	public void onItemClicked(String tag) {
		if (isGLEdit) {
			isGLEdit = false;
			editGRID(gridGL, false, true);
		}else if(tag.startsWith("FOLDER_GL_")){
				// Only tags starting with "FOLDER_GL_" are forwarded; other tags are ignored.
				homeItemClickListener.handleHomeFolderIconsClick(tag);
		}
	}

	/** Reloads the grid and stores the current icon positions */
	public void editGRID(PagedDragDropGrid grid, boolean status, boolean isGL) {
		// Re-sets the grid's current adapter and keeps the gridGLAdapter field pointing at it, so
		// later calls use the same adapter.
		grid.setAdapter(gridGLAdapter = (GLGridAdapter) grid.getAdapter());
		grid.notifyDataSetChanged();
		int count=0;
		// Each item's stored home position is its index in its page plus an offset. The offset
		// grows by the page size after each page.
		for (int i = 0; i < gridGLAdapter.pageCount(); i++) {
			List<Item> items= gridGLAdapter.itemsInPage(i);
			for (int j = 0; j < items.size(); j++) {
					// For example, pages holding 3 and 2 items get positions 0, 1, 2 and then 3,
					// 4.
					dbHandler.updateGuidelineHomePosition(items.get(j).getItemRealID(),j+count);
			}
			count=count+items.size();
				}
	}


	/**
	 * The search field opens the search view through the activity; other views registered with
	 * this listener do nothing here.
	 */
	@Override    
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.edittextHomeSearch:
			interfaceObj.loadViews(2, 0); 
			 break;
		default:
			break;
		}
    }

	@Override
	public void onItemDeleted(String itemId,GLGridAdapter adapter) {
		// Deletion runs only if the adapter allows icon deletion; otherwise the call has no
		// effect.
		if(adapter.isIconDeleteAllowed) 
			new DeleteHomeScreenItem().execute(itemId);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public void onPause() {  
		super.onPause();
	}

	/**
	 * Records the home screen in history with subtype 1 and an empty subject area.
	 */
	@Override
	public void saveInHistory() {
		HomeScreenHistoryPiece piece=new HomeScreenHistoryPiece(gridParameterInfo.getDensityFolderName(), "");
		piece.setSubType(1);

		historyListener.onSaveHistory(piece);
	}
	/**
	 * Same as saveInHistory() but stores the given subject area, so history can restore that
	 * subject area's grid.
	 */
	public void saveInHistory(String subjectAreaNo) {
		HomeScreenHistoryPiece piece=new HomeScreenHistoryPiece(gridParameterInfo.getDensityFolderName(), subjectAreaNo);
		piece.setSubType(1);
		historyListener.onSaveHistory(piece);
	}

	/**
	 * Runs the database delete off the UI thread, with a progress dialog shown from onPreExecute
	 * until onPostExecute.
	 */
	public class DeleteHomeScreenItem extends AsyncTask<String, Void, Integer>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The message language comes from the global Constants.LANGUAGE_NAME.
			showProgress(getPleaseWaitMsg(Constants.LANGUAGE_NAME));
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			// The ID must be a decimal integer string; Integer.parseInt in the loop below throws
			// NumberFormatException otherwise.
			String id=params[0];
			dbHandler.deleteGuideline((id));
			int arrayLength=allGLToc.size();
			for(int i=0;i<arrayLength;i++){
				
				// Only the first matching guideline is marked as not downloaded, then the loop
				// stops.
				if(allGLToc.get(i).guidelineStaticNo==Integer.parseInt(id)){
					allGLToc.get(i).isdownloaded=false;
					break;
				} 

			}
			// The result value is always 0; onPostExecute does not use it.
			return 0;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			 hideProgress();
			// Rereads the download count because a deleted guideline can become available again.
			countAvailablegl=dbHandler.getAvailableGLForDownloadCount();
			if(countAvailablegl>0){
				availableGuidelineCount.setVisibility(View.VISIBLE);
				availableGuidelineCount.setText(String.valueOf(countAvailablegl));
			}
			else{

				availableGuidelineCount.setVisibility(View.GONE);
			}
			
			// Rewrites the home positions of the remaining icons so they run from 0 with no gap
			// left by the deleted one.
			editGRID(gridGL, false, true);
	    	// Same empty-state test as in initialiseAllHome; deleting the last downloaded
	    	// guideline can switch the screen to the empty panel.
	    	if(countAvailablegl>=(dbHandler.getAvailableGLForDownloadCount()+dbHandler.getDownloadedGLCount())){
	    		if(noGuidelinedownloadedViewBehaviour.isNoGLDownloadedViewEnable()){
	    			loadEmptyGLHomeScreen();
	    		}


	    	}else{
	    		llNoGuidelineDownloadedView.setVisibility(View.GONE);
	    		gridGL.setVisibility(View.VISIBLE);
	    	}
		}

	}

	/**
	 * The callback returns true, so the OK button just closes the dialog.
	 */
	public void showOneButtonAlert(Context context,String title,String message,String positiveButtonText) {
  		// Create and show the dialog.
  		MessageAlertDialog objMessageAlertDialog = new MessageAlertDialog(message,new Callback() {

  			@Override
  			public Object callback(Object... arg0) {
  				return true;
  			}
  		});
  	
  		// Shown through a fragment transaction with tag "dialog".
  		objMessageAlertDialog.setTitle(title);
  		objMessageAlertDialog.setPositiveButtonText(positiveButtonText);
  		objMessageAlertDialog.show(getFragmentManager().beginTransaction(), "dialog", true);
  	}
	
	/**
	 * Reads the adapter's own edit flag, not the static isGLEdit field.
	 */
	public boolean isGlEdit(){
		return gridGLAdapter.isEdit;
	}

	/**
	 * Shows the empty-state panel, styles its label and both buttons from
	 * NoGuidelineDownloadedViewBehaviour, and hides the grid and the favourite bookmarks.
	 */
	void loadEmptyGLHomeScreen(){

		llNoGuidelineDownloadedView.setVisibility(View.VISIBLE);
		// Only the first configured background colour is used.
		llNoGuidelineDownloadedView.setBackgroundColor(noGuidelinedownloadedViewBehaviour.getNoGLDownloadedViewBgColor()[0]);
		this.textNoGuidelinesDownloadedLabel.setText(noGuidelinedownloadedViewBehaviour.getNoGllabelText());
		this.textNoGuidelinesDownloadedLabel.setTextColor(noGuidelinedownloadedViewBehaviour.getNoGllabelTextColor());
		this.textNoGuidelinesDownloadedLabel.setTextSize(noGuidelinedownloadedViewBehaviour.getNoGllabelTextSize());
		this.textNoGuidelinesDownloadedLabel.setTypeface(Typeface.create(noGuidelinedownloadedViewBehaviour.getNoGllabelTextFontFamily(), Typeface.NORMAL));
		noGuidelinedownloadedViewBehaviour.getAccessToolButton().apply((Button) btnAccessToolsButton);
		noGuidelinedownloadedViewBehaviour.getDownloadGlButton().apply((Button) btnDownloadNewGuidelinesButton);
		gridGL.setVisibility(View.GONE);
		llHomeMyFavbookmarks.setVisibility(View.GONE);
	}

	/**
	 * Stores the callback only; nothing else here reads it.
	 */
	public void setFavBookmarkClick(FavBookmarkClickInterface lastSavedView){
		this.favBookmarkClick=lastSavedView;
	}
	

	// Membership alert
		public void showMemmerShipAlert(final ArrayList<AlertButton> alertButtons,String title,String message) {
	  		// Create and show the dialog.
	  		MessageAlertDialog objMessageAlertDialog = new MessageAlertDialog(message,
	  				new Callback() {

	  			// Buttons map by index: 0 to positive, 1 to neutral and 2 to negative, so
	  			// alertButtons needs at least three entries. An onClick value of -1 means the
	  			// button only closes the dialog.
	  			@Override
	  			public Object callback(Object... arg0) {
	  				if(alertButtons.get(0).getOnClick()!=-1){
	  					loadFragment.onLoadFragment(alertButtons.get(0).getOnClick());}
	  				return null;
	  			}
	  		}, new Callback() {

	  			@Override
	  			public Object callback(Object... arg0) {
	  				if(alertButtons.get(1).getOnClick()!=-1){
	  					loadFragment.onLoadFragment(alertButtons.get(1).getOnClick());}
	  				return null;
	  			}
	  		},new Callback() {

	  			@Override
	  			public Object callback(Object... arg0) {
	  				if(alertButtons.get(2).getOnClick()!=-1){
	  					if(objMembeerShipPopupBehaviourAlert==null)
                                        	objMembeerShipPopupBehaviourAlert = new MembershipAlertPopupBehaviour();
	  					// Besides the fragment ID, this button passes the "do not ask again"
	  					// message and the first membership button's text to the loader.
	  					loadFragment.onLoadFragment(alertButtons.get(2).getOnClick(), objMembeerShipPopupBehaviourAlert.getDoNotAskMeAgainAlertMessage(),objMembeerShipPopupBehaviourAlert.getMembershipAlertButtons().get(0).getText());}
	  				return null;
	  			}
	  		});
	  		// A null title leaves the dialog's default title unchanged.
	  		if(title!=null)
	  		objMessageAlertDialog.setTitle(title);
	  		objMessageAlertDialog.setPositiveButtonText(alertButtons.get(0).getText());
	  		objMessageAlertDialog.setNeutralButtonText(alertButtons.get(1).getText());
	  		objMessageAlertDialog.setNegativeButtonText(alertButtons.get(2).getText());
	  		objMessageAlertDialog.show(getFragmentManager().beginTransaction(), "dialog", true);
	  	}
	
	 @Override
		public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
		 // Recomputes the grid width for the new display metrics, because the width depends on
		 // screen width and density.
		 setGridHightWidth();
		 
	 }
}
