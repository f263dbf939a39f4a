/*
 * Fragment that shows a tree of HTML pages one node at a time in two WebViews held by a
 * ViewFlipper, with a NavigationBar and horizontal swipes for next and back. onAttach casts the
 * host activity to every listener it calls. onCreateView reads the node key, then init styles the
 * bar from ImprintBehavior and initialize builds the ContentNavigator and loads the first page.
 * Each move loads the new page into the hidden WebView; CustomWebviewClient.onPageFinished then
 * animates it into view. The key of the page being left is saved as history, and loadFromHistory
 * rebuilds the fragment at a stored key.
 */
package com.brimemex.multiPageImprint;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.brimemex.animations.AnimationFactory;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentViewBehavior;
import com.brimemex.appbehavior.CustomButtonIcon;
import com.brimemex.appbehavior.ImprintBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.ContentNavigator;
import com.brimemex.content_view.EndOfGuidelineContentException;
import com.brimemex.content_view.NavigationBar;
import com.brimemex.content_view.NavigationBarColors;
import com.brimemex.content_view.NavigationBarEventListener;
import com.brimemex.content_view.NavigationButton;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnAfterBarClickListener;
import com.brimemex.content_view.OnBarClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.TouchActionDetector;
import com.brimemex.dialog.Callback;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.TreeView;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ImageButtonBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class Imprint extends BaseFragment implements
		
		NavigationBarEventListener<ImprintNode> {
	/**
	 * Set by init from the left-button type and reused by every later button-visibility decision.
	 */
	private boolean homeVisible;
	OnUpdateContentListener updateContentListener;
	private ViewAnimator viewAnimator;
	
	/**
	 * Baseline zoom captured at creation; swipes turn pages only while the active WebView stays
	 * near it.
	 */
	private float webviewScale;
	Animator.AnimatorListener fragmentAnimatorListener;
	private OnHomeClickListener onHomeButtonClickListener;
	OnSaveHistoryListener historyListener;
	/**
	 * loadFromHistory compares its direction only with HISTORY_BACK; every other value slides
	 * left.
	 */
	public static final int HISTORY = 8;
	public static final int HISTORY_NEXT = 9;
	public static final int HISTORY_BACK = 10;
	/**
	 * Read by onPageFinished: 1 and 2 slide, 3 and 4 flip, and the initial 0 shows the page with
	 * no transition.
	 */
	private int animationType;
	
	
	public static final int FLIP_LEFT=3;
	public static final int FLIP_RIGHT=4;
	
	public static final int SLIDE_LEFT=1;
	public static final int SLIDE_RIGHT=2;
	
	private Activity activity;
	private NavigationBar navBar;
	
	public static final String NODE_NUM_TREE = "NumTree";
	/**
	 * Tree key of the current node, updated after each successful move and copied into every
	 * history piece.
	 */
	private String NumTree;
	ArrayList<NavigationBarColors> Colors;
	private WebView webviewNavContent;
	private OnLoadFragment loadFragmentListener;
	private WebView outView;
	private AppCommonUI appCommonUI;
	private ImprintNode CurrentNode;
	public static final int APP_TYPE_INHOUSE = 101;
	public static final int APP_TYPE_ASSOCIATION = 102;
	private OnBarClickListener barClickListener;
	/**
	 * When true, initialize loads into the hidden WebView so onPageFinished animates it in; reset
	 * once that load is issued.
	 */
	private boolean loadingFromHistory;
	
	

	private NavigationLeftButtonClickListener navigationLeftButtonListener;
	private ExceptionListener exceptionListener;
	private TreeView<ImprintNode>	treeView;
	ImprintBehavior	imprintBehavior;
	ContentNavigator<ImprintNode> navigator;
	
	
	

	/**
	 * Any exception inside the try switches the bar to built-in drawables instead of failing. Only
	 * the singleton lookups before it can throw out of this method.
	 */
	private void init() throws ResourceNotFoundOrCorruptException {
	

		imprintBehavior = ImprintBehavior.getInstance();
		appCommonUI = AppCommonUI.getInstance();
		ContentViewBehavior contentViewBehavior = ContentViewBehavior
				.getInstance(getActivity());
		try {

			navBar.setGuideLineExist(false);
			navBar.setGuideLineNavigation(false);

			navBar.setNotesVisible(false);
			navBar.setBookmarkVisible(false);

			navBar.setPageNavigation(true);
			navBar.setRelativeButtonScheme(true);
			navBar.setRelativeTitleScheme(true);
			// Types 0 and 1 show home with bar button types 3 and 4; any other value hides home
			// but still sets type 3 and its image.
			int btnType = imprintBehavior.getNavigationLeftButtonType();
			if (btnType == 0) {
				homeVisible = true;
				navBar.setHomeButtonType(3);
				navBar.setHomeBtnImgDrawable(contentViewBehavior
						.getHomeButtonImage());
			} else if (btnType == 1) {
				homeVisible = true;
				navBar.setHomeButtonType(4);
				navBar.setHomeBtnImgDrawable(contentViewBehavior
						.getHomeButtonImage());
			} else {
				homeVisible = false;
				navBar.setHomeButtonType(3);
				navBar.setHomeBtnImgDrawable(contentViewBehavior
						.getHomeButtonImage());
			}
			navBar.setHomeVisible(homeVisible);

			navBar.setNextWhiteBtnDrawable(Constants.getCommonImagesPath() + "/"
					+ contentViewBehavior.getNextWhiteButtonImage());
			navBar.setNextBlackBtnDrawable(Constants.getCommonImagesPath() + "/"
					+ contentViewBehavior.getNextBlackButtonImage());

			navBar.setBackWhiteBtnDrawable(Constants.getCommonImagesPath() + "/"
					+ contentViewBehavior.getBackWhiteButtonImage());
			navBar.setBackBlackBtnDrawable(Constants.getCommonImagesPath() + "/"
					+ contentViewBehavior.getBackBlackButtonImage());

			// The client logo is shown only when the behavior supplies icon info; its click
			// listener is bound to the host's fragment loader.
			if (imprintBehavior.getClientIconInfo() != null) {
				ImageButtonBehavior clientIconBehavior = imprintBehavior
						.getClientIconInfo();
				navBar.setClientLogo(true);

				navBar.setClientLogoImgDrawable(clientIconBehavior
						.getImagePath());
				navBar.setOnClientLogoClickListener(clientIconBehavior
						.getClickListener(loadFragmentListener));
			}

		} catch (Exception e) {
			if (Constants.TEST_MODE) {
				showToast("Oops, Something went wrong!(Config)");
			}
			// Fallback: home visible, notes and bookmark hidden, and every button image taken from
			// bundled resources.
			LogCatManager.printLog(e); // log the error

			navBar.setHomeVisible(true);
			navBar.setNotesVisible(false);
			navBar.setBookmarkVisible(false);

			// Home button Images...
			navBar.setHomeBtnImgResource(R.drawable.ic_launcher);

			// Notes button Images
			navBar.setNotesBtnResource(R.drawable.note_notick);
			navBar.setNotedBtnResource(R.drawable.note_tick);

			// Bookmark button Images
			navBar.setBookmarkBtnResource(R.drawable.fav_notick);
			navBar.setBookmarkedBtnResource(R.drawable.fav_tick);

			navBar.setFlipPdfBtnImgResource(R.drawable.ic_launcher);

		}

	}

	
	/**
	 * navBar and both WebViews must be found before init and initialize run, because both
	 * configure them; the arguments must carry NODE_NUM_TREE.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View RootView = null;
		activity = getActivity();
		RootView = inflater.inflate(R.layout.layout_contentview, container,
				false);
		webviewNavContent = (WebView)RootView.findViewById(R.id.webviewContent);
		outView = (WebView)RootView.findViewById(R.id.flipOutPage);
		viewAnimator = (ViewFlipper)RootView.findViewById(R.id.animatorWebview);
		webviewNavContent.getSettings().setJavaScriptEnabled(true);
		outView.getSettings().setJavaScriptEnabled(true);
		// Child 1 counts as webviewNavContent in getActiveWebview, so the first page loads into
		// that view.
		viewAnimator.setDisplayedChild(1);
		// NavigationBar
		navBar = (NavigationBar) RootView.findViewById(R.id.navBar1);
		Bundle bundle = getArguments();
		NumTree = bundle.getString(NODE_NUM_TREE);
		
		
		webviewNavContent.getSettings().setBuiltInZoomControls(true);
		webviewNavContent.getSettings().setDisplayZoomControls(false);
		outView.getSettings().setBuiltInZoomControls(true);
		outView.getSettings().setDisplayZoomControls(false);
		// Taken before any page is loaded, so it records the unzoomed scale.
		webviewScale=webviewNavContent.getScale();


		try {
			
			init();
			initialize();

		} catch (ResourceNotFoundOrCorruptException | NoNodeFoundException e) {
			LogCatManager.printLog(e); // log the error
			// Errors go to the host as ONLY_HANDLE_EXCEPTION, and the inflated view is still
			// returned.
			exceptionListener.onException(e,
					ExceptionListener.ONLY_HANDLE_EXCEPTION);
		}

		return RootView;

	}

	
	

	
	/**
	 * Wires gestures, builds the navigator at NumTree, styles the bar for that node and loads its
	 * page. loadFromHistory also calls this, so it must tolerate running again on the same views.
	 */
	private void initialize() throws ResourceNotFoundOrCorruptException,NoNodeFoundException {
		final TouchActionDetector detector=new TouchActionDetector();
		detector.setAction(new Callback() {
			
			@Override
			public Object callback(Object... args) {
				// Horizontal swipe pages only while the content is not zoomed
				if (Integer.parseInt(args[0].toString())==102) {
					// With a baseline scale of 1.0, a swipe turns the page only while the scale is
					// strictly between 0.9 and 1.1, so a zoomed page pans instead.
					if(getActiveWebview().getScale() > webviewScale-0.1 && getActiveWebview().getScale() < webviewScale+0.1){
						if (103==Integer.parseInt(args[1].toString())) {
							next();
						}else if (104==Integer.parseInt(args[1].toString())) {
							back();
						}
					}
				}
				return null;
			}
		});
		
		final GestureDetector	gestureDetector=new GestureDetector(activity,detector);
		
		// Returning false lets the WebView still scroll and zoom after the gesture detector has
		// seen the event.
		webviewNavContent.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		
		outView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		
		// Both views share this client, so a load finishing in either one drives the transition in
		// onPageFinished.
		webviewNavContent.setWebViewClient(new CustomWebviewClient());
		outView.setWebViewClient(new CustomWebviewClient());
		
		
		
		treeView=imprintBehavior.getToc();
		
		// A lookup failure here leaves initialize through its declared exceptions, before the
		// navigator or bar are touched.
		CurrentNode=treeView.getNode(NumTree);
		
		// The navigator starts at this node; its hasPrevious result decides the home and
		// custom-button visibility below.
		navigator = new ContentNavigator<ImprintNode>(CurrentNode);

		NavigationBarColors color = imprintBehavior
				.getLevelBarColor();
		color.setLevelColors(CurrentNode.getNavigationBarColor());
		ArrayList<NavigationBarColors> colors = new ArrayList<NavigationBarColors>();
		colors.add(color);

		navBar.setColors(colors);
		navBar.setContentNode(CurrentNode);
		navBar.setWhichToc(3);
		if (AppCommonUI.getInstance().isAssociationApp()) {
			// Association apps turn the relative button scheme back off after init has turned it
			// on.
			navBar.setRelativeButtonScheme(false);
		}
		checkForExtraButton();
		
		navBar.setCustonButonText(imprintBehavior.getTitle());
		
		navBar.setCustomButtonDrawable(ResourceManager.createRectangleShape(
				imprintBehavior.getMainNavBar().getBgColor(),
				
				new int[] { 1,
						imprintBehavior.getMainNavBar().getBgColor()[0] }, 5));
		
		navBar.setCustomButtonTextColor(imprintBehavior.getNavigationBarTitle().getTextColor());
		
		navBar.setCustomButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				loadFragmentListener
				.onLoadFragment(28);
				
			}
		});
		
		// On the first node, association apps show home and hide the custom button; other apps
		// follow homeVisible and show the custom button.
		if (!navigator.hasPrevious()) {
			if (appCommonUI.isAssociationApp()) {
				navBar.setHomeVisible(true);
				navBar.setCustomButtonVisible(false);
			} else {
				navBar.setHomeVisible(homeVisible);
				navBar.setCustomButtonVisible(true);
			}

		} else {
			navBar.setHomeVisible(homeVisible);
		}

		navBar.setNavigationBarEventListener(this);

		navBar.commit();
		
		// From history, the page goes into the hidden view so onPageFinished slides it in; a fresh
		// start loads into the visible view with no transition.
		if (loadingFromHistory) {
			getInActiveWebview().loadUrl(Constants.getImpressumHtmlFilePath() + "/"
					+ CurrentNode.getHtmlPage() + ".html");
		}else {
		
			getActiveWebview().loadUrl(Constants.getImpressumHtmlFilePath() + "/"
					+ CurrentNode.getHtmlPage() + ".html");
		}
		loadingFromHistory=false;
		
	}

	/**
	 * Only turns the glossary button on for nodes that define an extra button; nothing here turns
	 * it off.
	 */
	private void checkForExtraButton() {
		if (CurrentNode.getExtraButton() != null) {
			CustomButtonIcon extraButton = CurrentNode.getExtraButton();
			navBar.setGlosserVisible(true);
			navBar.setGlossarBtnDrawable(Constants.getImprintImagesPath() + "/"
					+ extraButton.getImage());
		}
	}

	

	/**
	 * Each view gets its own Animation instance, loaded from the resource inside the loop.
	 */
	private void animateToLeft(ArrayList<View> views) {
		for (View view : views) {
			Animation slideInToLeft = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_right_to_left);
			view.startAnimation(slideInToLeft);
		}
	}

	private void animateToRight(ArrayList<View> views) {
		for (View view : views) {
			Animation slideInToRight = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_left_to_right);
			view.startAnimation(slideInToRight);
		}
		
	}

	/**
	 * The history piece is built before the navigator moves, so it holds the page being left. At
	 * the last node the navigator throws EndOfGuidelineContentException: the error is logged and
	 * nothing is saved or loaded.
	 */
	private void next() {
		
		animationType = SLIDE_LEFT;
		navBar.setHomeVisible(homeVisible);
		
		InfoviewHistoryPiece historyPiece = makeHistoryPiece();
		
		try {
			CurrentNode = navigator.next();
			navBar.setContentNode(CurrentNode);
			NavigationBarColors color = imprintBehavior.getLevelBarColor();
			color.setLevelColors(CurrentNode.getNavigationBarColor());
			ArrayList<NavigationBarColors> colors = new ArrayList<NavigationBarColors>();
			// Centered title gravity is set only on forward moves.
			color.setTitleGravity(Gravity.CENTER);
			colors.add(color);
			navBar.setColors(colors);
			navBar.setWhichToc(3);
			checkForExtraButton();
			navBar.commit();
			NumTree=CurrentNode.getNumTree();
			// Loaded into the hidden view; the visible switch happens later in onPageFinished,
			// driven by animationType.
			getInActiveWebview().loadUrl(Constants.getImpressumHtmlFilePath() + "/"
					+ CurrentNode.getHtmlPage() + ".html");
			// The host is notified as soon as the load starts, not when it finishes.
			updateContentListener.onUpdateContentListener();
			
		
			// Saved only after the move succeeded, so a failed move records no history.
			saveHistoryPiece(historyPiece);
			
		} catch (EndOfGuidelineContentException e) {
			LogCatManager.printLog(e);
		}
	}

	/**
	 * Mirrors next with a right slide. Reaching the first node hides the custom button for
	 * association apps, but for other apps hides home and shows the custom button; elsewhere home
	 * follows homeVisible and the custom button is hidden.
	 */
	private void back() {
		animationType = SLIDE_RIGHT;
		InfoviewHistoryPiece historyPiece = makeHistoryPiece();
		try {
			CurrentNode = navigator.previous();
			
			if (!navigator.hasPrevious()) {
				if (appCommonUI.isAssociationApp()) {
					navBar.setHomeVisible(homeVisible);
					navBar.setCustomButtonVisible(false);
				} else {
					navBar.setHomeVisible(false);
					navBar.setCustomButtonVisible(true);
				}

			}else {
				navBar.setHomeVisible(homeVisible);
				navBar.setCustomButtonVisible(false);
			}
        
			navBar.setContentNode(CurrentNode);
			navBar.setWhichToc(3);
			
			NavigationBarColors color = imprintBehavior.getLevelBarColor();
			color.setLevelColors(CurrentNode.getNavigationBarColor());
			ArrayList<NavigationBarColors> colors = new ArrayList<NavigationBarColors>();
			colors.add(color);
			navBar.setColors(colors);
			
			checkForExtraButton();
			navBar.commit();
			NumTree=CurrentNode.getNumTree();
			getInActiveWebview().loadUrl(Constants.getImpressumHtmlFilePath() + "/"
					+ CurrentNode.getHtmlPage() + ".html");
			updateContentListener.onUpdateContentListener();
			
			
			saveHistoryPiece(historyPiece);
			
			
		} catch (EndOfGuidelineContentException e) {
			LogCatManager.printLog(e);
		}
	}

	
	/**
	 * Displayed child 1 maps to webviewNavContent and any other index to outView.
	 * getInActiveWebview maps child 0 to webviewNavContent, so at index 0 or 1 the two getters
	 * return different views.
	 */
	private WebView getActiveWebview() {
		if (viewAnimator.getDisplayedChild()==1) {
			return webviewNavContent;
		}else {
			return outView;
		}
	}
	
	private WebView getInActiveWebview(){
		if (viewAnimator.getDisplayedChild()==0) {
			return webviewNavContent;
		}else {
			return outView;
		}
	}
	
	
	
	@Override
	public void onNextClickListener(ImprintNode node, NavigationBar navigationBar) {
		next();

	}

	/**
	 * Delegates to the host with the configured left-button type, so the host decides what home
	 * does.
	 */
	@Override
	public void onHomeClickListener(ImprintNode node, NavigationBar navigationBar) {
		navigationLeftButtonListener
				.onNavigationLeftButtonClick(imprintBehavior.getNavigationLeftButtonType(),27);
		

	}

	public OnBarClickListener getBarClickListener() {
		return barClickListener;
	}

	public void setBarClickListener(OnBarClickListener barClickListener) {
		this.barClickListener = barClickListener;
	}

	/**
	 * Needs navBar, so it is usable only after onCreateView.
	 */
	public void setOnAfterBarClickListener(
			OnAfterBarClickListener afterBarClickListener) {
		navBar.setOnAfterBarClickLIstener(afterBarClickListener);
	}
	
	@Override
	public void onNavigationBarClickListener(ImprintNode node,
			NavigationBar navigationBar) {
		// Bar clicks are ignored until a listener is set.
		if (barClickListener != null) {
			barClickListener.onBarClickListener(node, navigationBar);
		}

	}

	private void showToast(String str) {
		Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();

	}
	@Override
	public void saveInHistory() {
		historyListener.onSaveHistory(makeHistoryPiece());
		
	}
	
	/**
	 * Snapshots NumTree at call time; callers build it before changing the node.
	 */
	private InfoviewHistoryPiece makeHistoryPiece(){
		InfoviewHistoryPiece<String>	historyPiece=new InfoviewHistoryPiece<String>(121);
		historyPiece.setNumTree(NumTree);
		return historyPiece;
	}
	
	private void saveHistoryPiece(HistoryBase historyBase){
		
		historyListener.onSaveHistory(historyBase);
	}
	
	/**
	 * The host activity must implement all seven listener interfaces; otherwise a cast here throws
	 * ClassCastException while the fragment attaches.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		historyListener = (OnSaveHistoryListener) activity;
		fragmentAnimatorListener = (Animator.AnimatorListener) activity;
		updateContentListener = (OnUpdateContentListener) activity;
		exceptionListener = (ExceptionListener) activity;
		onHomeButtonClickListener = (OnHomeClickListener) activity;
		loadFragmentListener = (OnLoadFragment) activity;
		navigationLeftButtonListener = (NavigationLeftButtonClickListener) activity;
	}

	
	public OnHomeClickListener getOnHomeButtonClickListener() {
		return onHomeButtonClickListener;
	}

	public void setOnHomeButtonClickListener(
			OnHomeClickListener onHomeButtonClickListener) {
		this.onHomeButtonClickListener = onHomeButtonClickListener;
	}

	/**
	 * Rebuilds the whole view state at the stored key by rerunning init and initialize;
	 * onCreateView must already have run. The flag set here makes initialize load into the hidden
	 * view so the chosen slide plays.
	 */
	public void loadFromHistory(InfoviewHistoryPiece historyPiece, int direction) {
		if (direction == HISTORY_BACK) {
			animationType = SLIDE_RIGHT;
		} else {
			animationType = SLIDE_LEFT;
		}
		NumTree = historyPiece.getNumTree();
		loadingFromHistory = true;
		try {
			init();
			initialize();
		} catch (ResourceNotFoundOrCorruptException | NoNodeFoundException e) {
			exceptionListener.onException(e,
					ExceptionListener.ONLY_HANDLE_EXCEPTION);
		}
	}

	@Override
	public void onBackClickListener(ImprintNode node,
			NavigationBar navigationBar) {
		back();
		
	}
	@Override
	public void onGlossarClickListener(ImprintNode node,
			NavigationBar navigationBar) {
		// Opens the extra button's target only if the current node defines one.
		if (CurrentNode.getExtraButton() != null) {
			CustomButtonIcon extraButton = CurrentNode.getExtraButton();
			loadFragmentListener.onLoadFragment(extraButton.getTarget(),
					extraButton.getExtra());
		}
	}
	



	

		
	class CustomWebviewClient extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			url.substring(url.lastIndexOf("/") + 1);
			
			// Every URL returns true, so the WebView never navigates itself: "Settings_View" links
			// open a fragment, links containing "http" or "www" go to the host with the full URL,
			// and all others are dropped.
			if (url.contains("Settings_View")) {
				loadFragmentListener.onLoadFragment(10);
			} else if (url.contains("http")||url.contains("www")) {
				loadFragmentListener
						.onLoadFragment(1006, url);
				return true;
			}

			return true;

			
		}
		
		
		@Override
		public void onPageFinished(WebView view, String url) {
			
			super.onPageFinished(view, url);
			
			
			
			
			// Cases 1 to 4 match SLIDE_LEFT, SLIDE_RIGHT, FLIP_LEFT and FLIP_RIGHT; both flips use
			// the same direction.
			switch (animationType) {
			case 1:
				viewAnimator.setInAnimation(activity, R.anim.anim_left_slide_in);
				viewAnimator.setOutAnimation(activity,R.anim.anim_left_slide_out);
				
				viewAnimator.showNext();
				
				
				
				
				// Bar titles slide in the same direction as the page, so the texts set by the move
				// animate with it.
				animateToLeft(navBar.getTextViews());
				
				break;
			case 2:
				viewAnimator.setInAnimation(activity, R.anim.anim_right_slide_in);
				viewAnimator.setOutAnimation(activity,R.anim.anim_right_slide_out);
				viewAnimator.showNext();
				animateToRight(navBar.getTextViews());
				break;

		case 3:
			
			AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
			break;
		case 4:
			AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
			break;

		default:
			break;
		}
			
			// The host's animator listener gets null after every finished load, whether or not a
			// transition ran.
			fragmentAnimatorListener.onAnimationEnd(null);
			loadingFromHistory=false;
			
			

			}
		}


	@Override
	public void onFlipPdfClickListener(ImprintNode node, NavigationButton button) {
		
	}


	@Override
	public void onSendEmailClickListener(ImprintNode node,
			NavigationBar navigationBar) {
		
	}
	
}
