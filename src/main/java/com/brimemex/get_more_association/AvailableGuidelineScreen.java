/*
 * Shows guidelines from the database in a selectable grid and hands the selected ones to the
 * hosting activity for download. onAttach casts the activity to the callback interfaces.
 * onCreateView builds the view behaviour, wires the buttons and grid in initialiseAllHome, sizes
 * the grid in setSizes, then starts a background task that loads the list, pre-selects items
 * passed in the "selectedGlNo" argument and attaches the adapter. Selection lives in each item's
 * selected flag, mirrored by selectedCnt and isSelectAll, which grid clicks and the select-all
 * button keep in step. The download button then verifies the stored login, asks the activity to
 * load fragment 4, or downloads directly.
 */
package com.brimemex.get_more_association;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.AvailableGuidelineViewBehaviour;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.LoginBehaviour;
import com.brimemex.appbehavior.LoginInfoManager;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.graphics.DrawableSelector;
import com.brimemex.history.GetMoreGLHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.home_association.HomeViewBehaviour;
import com.brimemex.login.StatisticsManager;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;
import com.brimemex.infoview.TemporaryDataManager;

import java.util.ArrayList;

/**
 * Listens for grid item clicks itself; the two buttons get their own anonymous click listeners in
 * initialiseAllHome.
 */
public class AvailableGuidelineScreen extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener  {

	public static final int VIEW_HISTORY = 1003;
	public static final int VIEW_TABHOME = 1005;
	public Intent intent;

	AvailableGuidelineViewBehaviour availableGuidelineViewBehaviour;
	LoginInfoManager loginManager;
	String userNameVerify, userPassVerify;

	NetworkManager networkManager;

	Context mainCtx;
	AppInfoManager appInfoManager;
	OnSaveHistoryListener historyListener;
	private OnSelectedGLDownload downloadSelecedGl;
	BaseBehavior baseBehavior;
	ProgressDialog progressDialog;
	boolean isActiveUser;
	private StatisticsManager manager;
	private BitmapsHolder bitmapsHolder;
	private NavigationBarFragment navigationbar;
	private OnLoadFragment loadFragment;
	/**
	 * True once every item is selected; it decides whether the select-all button selects or
	 * clears, and which label it shows.
	 */
	private boolean isSelectAll;
	DrawableSelector downloadBtnDefault, downloadBtnPressed, selectAllBtnDefault, selectAllBtnPressed;
	private Button btnDownload, btnSelectAll;
	private GridView downloadGlGrid;
	private CommonStringBehavior appCommonString;
	private DownloadViewGLGridAdapter downloadViewGridAdapter;
	public HomeScreenDatabaseHandler dbHandler;
	public ArrayList<GuidelineItem> avalaibleGLDataSet;
	/**
	 * Guideline IDs taken from the "selectedGlNo" argument; may be null, which the loading task
	 * checks before pre-selecting.
	 */
	private ArrayList<Integer> tocSelectedGuidelines;
	/**
	 * Recomputed from the data set size on every grid or select-all click, so it tracks the
	 * current list.
	 */
	private int tocLength;
	public ArrayList<TocDataNode> toolsToc;
	private  ArrayList<Integer> glversions;
	private  ArrayList<String> glnames;
	private  ArrayList<String> downloadNewDataQueue;
	/**
	 * Number of selected items; the download button does nothing but show an alert while this is
	 * zero. The loading task adds pre-selected items, and clicks move it up or down by one or set
	 * it to 0 or the list size.
	 */
	private int selectedCnt;
	private OnHomeClickListener homeClickListener;
	/**
	 * 16 or 20, chosen by screen density in setSizes.
	 */
	public int itemsinSGLPage;
	private final int whichgrid = 0;
	private Button[] pagerButtons;
	public Activity activity;

	public Context context;

	public DisplayMetrics dispMetrics;

	public String glConfig = "";
	public int noofPages = Constants.noOfDefaultPages;
	boolean isActiveESCUser = false;
	/**
	 * Passed to the grid adapter; setSizes overwrites it before the loading task builds the
	 * adapter, because onCreateView calls setSizes before starting the task.
	 */
	String densityFolder="hdpi";
	private LinearLayout.LayoutParams params;
	String secretKey;
	private ImageView btnGLGetMore;
	HomeViewBehaviour homeBehaviour;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	public TemporaryDataManager tempdataManager;
	String drawable;
	private Display display;


	public interface onHomeItemClicked {
		void loadViews(int offset, int noOfItems);
	}



	/**
	 * Runs after onAttach, so the activity callbacks are already set. The behaviour object must
	 * exist before initialiseAllHome, which reads it for every colour, size and text and passes it
	 * to the navigation bar.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainCtx = getActivity();		
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());		
		View parentView = inflater.inflate(R.layout.available_guidelines_download_screen, container, false);		
		tempdataManager = new TemporaryDataManager(getActivity());

		try 
		{
			homeBehaviour = HomeViewBehaviour.getInstance();	       
			availableGuidelineViewBehaviour = new AvailableGuidelineViewBehaviour();
		}
		catch(ResourceNotFoundOrCorruptException exception)
		{
			LogCatManager.printLog(exception);
			// If the behaviour resources cannot be loaded, the host is told and the bare inflated
			// layout is returned with no listeners, sizing or data.
			resourceNotFoundListener.onResourceNotFoundOrCorrupt(exception.getMessage());           
			return parentView;
		}

		// Must precede setSizes, which sets layout params on the grid looked up here.
		initialiseAllHome(parentView);
		setSizes(parentView);
		tocSelectedGuidelines = getArguments().getIntegerArrayList("selectedGlNo");		
		// The data set and adapter only exist after this task finishes. Until then, grid clicks
		// and select-all are ignored, and download finds nothing selected.
		new LoadAvailableGLGrid().execute(0);
		
		
		
		
		return parentView;
	}

	/**
	 * Keeps the dialog in progressDialog so hideProgress can dismiss it; a second call replaces
	 * the stored reference.
	 */
	public void showProgress(String message) {
		progressDialog = ProgressDialog.show(getActivity(), "", message);
	}	

	/**
	 * The null check lets this run before any dialog has ever been shown.
	 */
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Fetches shared managers, builds the top navigation bar into R.id.rl_getMoreTopBar, and
	 * styles and wires the download and select-all buttons and the grid.
	 */
	public void initialiseAllHome(View view) {

		dbHandler = HomeScreenDatabaseHandler.getInstance(mainCtx);
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		appCommonString = CommonStringBehavior.getInstance();
		networkManager = new NetworkManager(mainCtx);
		appInfoManager = AppInfoManager.getInstance(mainCtx);
		loginManager = LoginInfoManager.getInstance(mainCtx);
		baseBehavior = BaseBehavior.getInstance();
		navigationbar = new NavigationBarFragment(availableGuidelineViewBehaviour);
		navigationbar.onCreateView(getActivity(), view, R.id.rl_getMoreTopBar);
		
		// Default and pressed drawables share one gradient orientation and shape settings and
		// differ only in their background colour.
		downloadBtnDefault = new DrawableSelector(getGradientOrientation(availableGuidelineViewBehaviour.getGradientOrientation()) , availableGuidelineViewBehaviour.getDownloadBtnBgDefaultColorHex());
		downloadBtnPressed = new DrawableSelector(getGradientOrientation(availableGuidelineViewBehaviour.getGradientOrientation()) , availableGuidelineViewBehaviour.getDownloadBtnBgPresssedColorHex());
		downloadBtnDefault.setRectangularshape(availableGuidelineViewBehaviour.getCornersRedious(), availableGuidelineViewBehaviour.getGradientType(), availableGuidelineViewBehaviour.getTransparencyValue(), availableGuidelineViewBehaviour.getDownloadBtnStrokeDashWidth(), availableGuidelineViewBehaviour.getDownloadBtnStrokeColorHex(), availableGuidelineViewBehaviour.getDownloadBtnStrokeDashGap());
		downloadBtnPressed.setRectangularshape(availableGuidelineViewBehaviour.getCornersRedious(), availableGuidelineViewBehaviour.getGradientType(), availableGuidelineViewBehaviour.getTransparencyValue(), availableGuidelineViewBehaviour.getDownloadBtnStrokeDashWidth(), availableGuidelineViewBehaviour.getDownloadBtnStrokeColorHex(), availableGuidelineViewBehaviour.getDownloadBtnStrokeDashGap());
		
		/////download button
		btnDownload = (Button) view.findViewById(R.id.btnDownload);
		btnDownload.setText(availableGuidelineViewBehaviour.getDownloadBtnText());	
		// The click handlers pass the same pair in reverse order to show the pressed look; passing
		// them in this order restores the normal look.
		btnDownload.setBackground(downloadBtnDefault.createSelectors(downloadBtnDefault, downloadBtnPressed, null));
		// Index 0 and 1 of the colour array are swapped in the same way when the button is
		// clicked.
		btnDownload.setTextColor(downloadBtnDefault.createTextColorSelector(availableGuidelineViewBehaviour.getDownloadBtnTextColorHex()[0], availableGuidelineViewBehaviour.getDownloadBtnTextColorHex()[1]));
		btnDownload.setTextSize(availableGuidelineViewBehaviour.getDownloadBtnTextSize());
		btnDownload.setTypeface(Typeface.create(availableGuidelineViewBehaviour.getDownloadBtnTextFontFamily(), Typeface.BOLD));
		btnDownload.setOnClickListener(new View.OnClickListener() {
	
			private boolean download_login;
			// Read once, when initialiseAllHome creates the listener, so later remember-me changes
			// are not seen by this listener.
			private final boolean login_remembered = loginManager.isRememberMeEnabled();

			@Override
			public void onClick(View view) {
				// Shows the download button as active and puts select-all back to its normal look.
				btnDownload.setBackground(downloadBtnDefault.createSelectors(downloadBtnPressed, downloadBtnDefault,null));
				btnDownload.setTextColor(downloadBtnDefault.createTextColorSelector(availableGuidelineViewBehaviour.getDownloadBtnTextColorHex()[1], availableGuidelineViewBehaviour.getDownloadBtnTextColorHex()[0]));
				
				btnSelectAll.setBackground(selectAllBtnDefault.createSelectors(selectAllBtnDefault, selectAllBtnPressed,null));
				btnSelectAll.setTextColor(selectAllBtnDefault.createTextColorSelector(availableGuidelineViewBehaviour.getSelectAllBtnTextColorHex()[0], availableGuidelineViewBehaviour.getSelectAllBtnTextColorHex()[1]));
				
				if(selectedCnt > 0) 
				{
					// Remembered login with login enabled: verify online. Login enabled but not
					// remembered: load fragment 4. Login disabled: download at once.
					if (login_remembered && LoginBehaviour.getInstance().isLoginEnable()) 
					{
						showProgress(getString(R.string.please_wait));
						// Connectivity is checked before starting the thread; offline, an alert is
						// shown and the progress dialog dismissed.
						if (networkManager.isConnectedToInternet()) 
						{
							// verifyUser makes a blocking authentication call, so it runs off the
							// main thread; its result chooses between loading fragment 4 and
							// starting the download.
							new Thread() 
							{
								@Override
								public void run() 
								{
									if (!verifyUser()) 
									{
										hideProgress();
										loadFragment.onLoadFragment(4, avalaibleGLDataSet);																			
									} 
									else 
									{
										hideProgress();
										downloadSelecedGl.downloadSelectedGuideline(avalaibleGLDataSet);
									}									
								}
							}.start();

						} 
						else 
						{
							showOneButtonAlert(mainCtx, appCommonString.getAppName(), appCommonString.getInternetConnectionMessage(),appCommonString.getOkButtonTitle());
							hideProgress();							
						}

					}
					else if (LoginBehaviour.getInstance().isLoginEnable())
					{
						// Only this branch sets download_login to true.
						download_login = true;
						loadFragment.onLoadFragment(4, avalaibleGLDataSet);
					}
					else 
					{
						downloadSelecedGl.downloadSelectedGuideline(avalaibleGLDataSet);	
					}
				} 
				else 
				{
					// Reached whenever selectedCnt is zero, including before the loading task has
					// finished.
					showOneButtonAlert(mainCtx, appCommonString.getAppName(), availableGuidelineViewBehaviour.getNoGLSelectedMsg(),appCommonString.getOkButtonTitle());
				}
			}
		});

		// Built after the download listener is registered; that is fine because the listener reads
		// these drawables only when clicked.
		selectAllBtnDefault = new DrawableSelector(getGradientOrientation(availableGuidelineViewBehaviour.getGradientOrientation()) , availableGuidelineViewBehaviour.getSelectAllBtnDefaultBgColorHex());
		selectAllBtnPressed = new DrawableSelector(getGradientOrientation(availableGuidelineViewBehaviour.getGradientOrientation()) , availableGuidelineViewBehaviour.getSelectAllBtnPressedBgColorHex());
		selectAllBtnDefault.setRectangularshape(availableGuidelineViewBehaviour.getCornersRedious(), availableGuidelineViewBehaviour.getGradientType(), availableGuidelineViewBehaviour.getTransparencyValue(), availableGuidelineViewBehaviour.getSelectAllBtnStrokeDashWidth(), availableGuidelineViewBehaviour.getSelectAllBtnStrokeColorHex(), availableGuidelineViewBehaviour.getSelectAllBtnStrokeDashGap());
		selectAllBtnPressed.setRectangularshape(availableGuidelineViewBehaviour.getCornersRedious(), availableGuidelineViewBehaviour.getGradientType(), availableGuidelineViewBehaviour.getTransparencyValue(), availableGuidelineViewBehaviour.getSelectAllBtnStrokeDashWidth(), availableGuidelineViewBehaviour.getSelectAllBtnStrokeColorHex(), availableGuidelineViewBehaviour.getSelectAllBtnStrokeDashGap());
		
		btnSelectAll = (Button) view.findViewById(R.id.btnSelectAll);
		btnSelectAll.setText(availableGuidelineViewBehaviour.getSelectAllBtnText());
		btnSelectAll.setBackground(selectAllBtnDefault.createSelectors(selectAllBtnDefault, downloadBtnPressed,null));		
		btnSelectAll.setTextColor(selectAllBtnDefault.createTextColorSelector(availableGuidelineViewBehaviour.getSelectAllBtnTextColorHex()[0], availableGuidelineViewBehaviour.getSelectAllBtnTextColorHex()[1]));
		btnSelectAll.setTextSize(availableGuidelineViewBehaviour.getSelectAllBtnTextSize());
		btnSelectAll.setTypeface(Typeface.create(availableGuidelineViewBehaviour.getSelectAllBtnTextFontFamily(), Typeface.BOLD));
		// Toggles selection of the whole list. Example: with 5 items and isSelectAll false,
		// selectedCnt becomes 5, all items are marked selected and the label switches to
		// deselect-all; a second click sets selectedCnt to 0 and clears every item.
		btnSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				btnSelectAll.setBackground(selectAllBtnDefault.createSelectors(downloadBtnPressed, selectAllBtnDefault,null));
				btnSelectAll.setTextColor(selectAllBtnDefault.createTextColorSelector(availableGuidelineViewBehaviour.getSelectAllBtnTextColorHex()[1], availableGuidelineViewBehaviour.getSelectAllBtnTextColorHex()[0]));
				
				btnDownload.setBackground(downloadBtnDefault.createSelectors(downloadBtnDefault, downloadBtnPressed,null));
				btnDownload.setTextColor(downloadBtnDefault.createTextColorSelector(availableGuidelineViewBehaviour.getDownloadBtnTextColorHex()[0], availableGuidelineViewBehaviour.getDownloadBtnTextColorHex()[1]));
				// The button look changes even before the data has loaded; only the selection work
				// is skipped.
				if (downloadViewGridAdapter == null) return;
				tocLength = avalaibleGLDataSet.size();
				if(isSelectAll) {
					selectedCnt = 0;
					isSelectAll = false;
					btnSelectAll.setText(availableGuidelineViewBehaviour.getSelectAllBtnText());
				}
				else {
					selectedCnt = tocLength;
					isSelectAll = true;
					btnSelectAll.setText(availableGuidelineViewBehaviour.getDeSelectAllBtnText());
				}
				for(int i = 0; i < tocLength; i++) {
					avalaibleGLDataSet.get(i).setSelected(isSelectAll);
				}
				// Makes the grid redraw so the new selection flags show.
				downloadViewGridAdapter.notifyDataSetChanged();
			}
		});

		downloadGlGrid = (GridView) view.findViewById(R.id.availableGLGrid);
		downloadGlGrid.setOnItemClickListener(this);
	}

	/**
	 * Required by View.OnClickListener; the buttons use their own listeners, so this has nothing
	 * to do.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Throws ClassCastException here if the host activity lacks any of the five interfaces. The
	 * application context kept here is what verifyUser passes to StatisticsManager.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		context = activity.getApplicationContext();
		homeClickListener = (OnHomeClickListener) activity;
		historyListener = (OnSaveHistoryListener) activity;
		downloadSelecedGl = (OnSelectedGLDownload) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
		loadFragment = (OnLoadFragment)activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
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
	 * Records a history entry that carries no selection state.
	 */
	@Override
	public void saveInHistory() {
		GetMoreGLHistoryPiece piece = new GetMoreGLHistoryPiece();
		historyListener.onSaveHistory(piece);
	}

	/**
	 * Toggles the item at position and updates the counters. Example: 3 items with 2 selected;
	 * tapping the third raises selectedCnt to 3, which equals tocLength, so isSelectAll becomes
	 * true and the label switches to deselect-all. Tapping any selected item clears isSelectAll
	 * and lowers the count.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg)
	{
		switch (parent.getId()) 
		{
		case R.id.availableGLGrid:
			// Clicks before the loading task has built the adapter are ignored.
			if (downloadViewGridAdapter == null) break;
			tocLength = avalaibleGLDataSet.size();
			if(avalaibleGLDataSet.get(position).isSelected()) {
				avalaibleGLDataSet.get(position).setSelected(false);
				isSelectAll = false;
				btnSelectAll.setText(availableGuidelineViewBehaviour.getSelectAllBtnText());
				selectedCnt--;
			}
			else {
				selectedCnt++;
				if(selectedCnt == tocLength){
					btnSelectAll.setText(availableGuidelineViewBehaviour.getDeSelectAllBtnText());
					isSelectAll = true;
				}
				avalaibleGLDataSet.get(position).setSelected(true);
			}
			downloadViewGridAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Uses the activity stored in onAttach to read the default display's density. Medium, high and
	 * unlisted densities give "hdpi" with 16 items; xhigh gives "xhdpi" and xxhigh "xxhdpi", both
	 * with 20; 560 dpi and xxxhigh give "xxxhdpi" with 20. Every branch sets the grid to match its
	 * parent.
	 */
	public void setSizes(View view) {

		dispMetrics = new DisplayMetrics();
		display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(dispMetrics);
		switch (dispMetrics.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM: {
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			densityFolder="hdpi";
			itemsinSGLPage = 16;
			downloadGlGrid.setLayoutParams(params);
			break;
		}

		case DisplayMetrics.DENSITY_HIGH: {
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			densityFolder="hdpi";
			itemsinSGLPage = 16;
			downloadGlGrid.setLayoutParams(params);
			break;
		}

		case DisplayMetrics.DENSITY_XHIGH: {
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			itemsinSGLPage = 20;
			densityFolder="xhdpi";
			downloadGlGrid.setLayoutParams(params);
			break;
		}

		case DisplayMetrics.DENSITY_XXHIGH: {
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			itemsinSGLPage = 20;
			densityFolder="xxhdpi";
			downloadGlGrid.setLayoutParams(params);
			break;
		}

		case DisplayMetrics.DENSITY_560: {
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			itemsinSGLPage = 20;
			densityFolder="xxxhdpi";
			downloadGlGrid.setLayoutParams(params);
			break;
		}

		case DisplayMetrics.DENSITY_XXXHIGH: {
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			itemsinSGLPage = 20;
			densityFolder="xxxhdpi";
			downloadGlGrid.setLayoutParams(params);
			break;
		}

		default: {
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			densityFolder="hdpi";// default
			itemsinSGLPage = 16;
			downloadGlGrid.setLayoutParams(params);
		}

		}

	}

	/**
	 * Loads the list and builds the adapter off the main thread, then attaches the adapter on the
	 * main thread.
	 */
	private class LoadAvailableGLGrid extends AsyncTask<Integer, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();			
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{			
			// Replaces the shared list the click handlers and download button read.
			avalaibleGLDataSet = dbHandler.getUndownloadedGuidelines();
			int count = avalaibleGLDataSet.size();
			for( int i = 0; i < count; i++) {
				// Guideline IDs are parsed as integers, so a non-numeric ID throws
				// NumberFormatException. Example: IDs "12" and "7" with selectedGlNo [7] mark only
				// the second item and add 1 to selectedCnt.
				if(tocSelectedGuidelines != null && tocSelectedGuidelines.contains(Integer.parseInt(avalaibleGLDataSet.get(i).getGuidelineID()))) {
					avalaibleGLDataSet.get(i).setSelected(true);
					selectedCnt++;
				}
			}
			// Uses the densityFolder chosen earlier by setSizes.
			downloadViewGridAdapter = new DownloadViewGLGridAdapter(mainCtx, avalaibleGLDataSet, null, densityFolder);
			return null;
		}		
		
		@Override
		protected void onPostExecute(Void result)
		{
			// Attaching the adapter here makes grid clicks and select-all take effect from now on.
			downloadGlGrid.setAdapter(downloadViewGridAdapter);		   
			
		}
	}
	
	/**
	 * The dialog callback does no work besides returning true.
	 */
	public void showOneButtonAlert(Context context, String headerText, String message, String firstBtnText) {
        
	        MessageAlertDialog oneButAlertDialog = new MessageAlertDialog(message, new Callback() {

	            @Override
	            public Object callback(Object... args) {
	                
	                return true;
	            }
	        });
	        oneButAlertDialog.setTitle(headerText);
	        oneButAlertDialog.setPositiveButtonText(firstBtnText);  
	        oneButAlertDialog.show(getFragmentManager().beginTransaction(), "dialog", true);
		
	}
	
	/**
	 * Maps 1 to top-bottom, 2 to bottom-top, 3 to left-right and 4 to right-left; any other code,
	 * such as 0, falls back to top-bottom.
	 */
	public Orientation getGradientOrientation(int bgGradienOrientationCode) {
		
		Orientation gradientorientation;
		
	    switch (bgGradienOrientationCode) {
	    case 1:
	    	gradientorientation =  Orientation.TOP_BOTTOM;
	        break;

	    case 2:
	    	gradientorientation = Orientation.BOTTOM_TOP;   
	        break;

	    case 3:
	    	gradientorientation = Orientation.LEFT_RIGHT;   
	        break;

	    case 4:
	    	gradientorientation = Orientation.RIGHT_LEFT;  
	        break;

	    default:
	    	gradientorientation = Orientation.TOP_BOTTOM;
	    }

		return gradientorientation;
	}
	
	

	/**
	 * Called from the download thread. The stored user name and password are checked with the
	 * static VerifyAuthenticateUserESC call, so the result does not depend on the
	 * StatisticsManager instance; if creating that instance fails, the stack trace is printed and
	 * the check still runs. The result is also kept in isActiveUser.
	 */
	public boolean verifyUser() {
		try {
			manager = new StatisticsManager(context);
		} catch (ResourceNotFoundOrCorruptException e) {
			e.printStackTrace();
		}

		loginManager = LoginInfoManager.getInstance(getActivity());
		userNameVerify = loginManager.getUserName();
		userPassVerify = loginManager.getPassword();
		isActiveUser = StatisticsManager.VerifyAuthenticateUserESC(userNameVerify,userPassVerify);
		return isActiveUser;
	}
}
