/*
 * Shows a product page in one of two WebViews and moves between product tree nodes using a
 * navigation bar and horizontal swipes. onCreateView reads the node number from the arguments.
 * init configures the bar from ProductBehavior settings, and initialize resolves the node in the
 * tree, builds a ContentNavigator and loads its HTML page. next and back step the navigator, load
 * the new page into the hidden WebView and record the page being left as a history entry; when
 * loading finishes, the WebView client plays the transition chosen in animationType and swaps the
 * views. The host activity supplies the history, exception, fragment-loading and navigation
 * listeners, cast in onAttach.
 */
package com.brimemex.productpage;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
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
import com.brimemex.appbehavior.ProductBehavior;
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
import com.brimemex.history.HistoryBase;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.ProductPageHistoryPiece;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.TreeView;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ImageButtonBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

/**
 * Acts as its own NavigationBarEventListener, so button presses on navBar arrive in the
 * on...ClickListener methods below, typed to ProductNode.
 */
public class Production extends BaseFragment implements NavigationBarEventListener<ProductNode> {

    private NavigationBar navBar;
    ContentNavigator<ProductNode> navigator;
    ArrayList<NavigationBarColors> Colors;
    private Activity activity;
    private NavigationLeftButtonClickListener backClickListener;

    private TreeView<ProductNode> treeView;

    /**
     * Argument key under which the creator stores the tree number of the node to show;
     * onCreateView reads it.
     */
    public static final String NODE_NUM_TREE = "NumTree";
    /**
     * Tree number of the node currently shown, updated after each successful next or back;
     * makeHistoryPiece records whatever value it holds at that moment.
     */
    private String NumTree;
    private String id;

    public static final int APP_TYPE_INHOUSE = 101;
    public static final int APP_TYPE_ASSOCIATION = 102;

    /**
     * Zoom scale of the content WebView at the time initialize ran; swipes navigate only while the
     * active view stays within 0.1 of it.
     */
    private float webviewScale;

    ProductBehavior productBehavior;


    private ProductNode CurrentNode;


    /**
     * Static, so it is shared by every instance and holds the value passed to the most recent
     * Production(int) call.
     */
    public static int deviceType;
    private boolean isPdfVisible;

    public Production() {

    }

    public Production(int dType) {

        Production.deviceType = dType;
    }

    /**
     * Sets up the bar's buttons from ProductBehavior: guideline, notes and bookmark features off,
     * optional page arrows, the left button, the client logo and the glossar button.
     * ProductBehavior.getInstance runs outside the try, so only its failure propagates; any
     * exception inside the try is logged and replaced by built-in drawables.
     */
    private void init() throws ResourceNotFoundOrCorruptException {

        productBehavior = ProductBehavior.getInstance();
        try {

            navBar.setGuideLineExist(false);
            navBar.setGuideLineNavigation(false);
            navBar.setNotesVisible(false);
            navBar.setBookmarkVisible(false);

            navBar.setRelativeButtonScheme(true);

            // Each arrow image path is the product page image folder, plus "/", plus the file name
            // from ContentViewBehavior.
            if (productBehavior.isPageNavigation()) {
                ContentViewBehavior contentViewBehavior = ContentViewBehavior.getInstance(getActivity());
                navBar.setPageNavigation(true);
                navBar.setNextWhiteBtnDrawable(Constants.getProductPageImagesFilePath() + "/" + contentViewBehavior.getNextWhiteButtonImage());
                navBar.setNextBlackBtnDrawable(Constants.getProductPageImagesFilePath() + "/" + contentViewBehavior.getNextBlackButtonImage());

                navBar.setBackWhiteBtnDrawable(Constants.getProductPageImagesFilePath() + "/" + contentViewBehavior.getBackWhiteButtonImage());
                navBar.setBackBlackBtnDrawable(Constants.getProductPageImagesFilePath() + "/" + contentViewBehavior.getBackBlackButtonImage());
            }

            // Values other than -1, 0 and 1 match no branch below and leave the home button as the
            // bar had it; onHomeClickListener reads this type again on each press.
            int left = productBehavior.getNavigationLeftButtonType();

            Constants.getImprintImagesPath();
            AppCommonUI appCommonUI = AppCommonUI.getInstance();

            // -1: no left button, 0: home button, 1: back button
            if (left == -1) navBar.setHomeVisible(false);
            else if (left == 0) {
                // Home button type 3 uses the shared home image; type 4 in the next branch uses
                // the image of the "back" navigation component.
                navBar.setHomeVisible(true);
                navBar.setHomeButtonType(3);
                navBar.setHomeBtnImgDrawable(appCommonUI.getHome().getImagePath());
            } else if (left == 1) {
                navBar.setHomeVisible(true);
                navBar.setHomeButtonType(4);
                navBar.setHomeBtnImgDrawable(((ImageButtonBehavior) appCommonUI.getNavigationComponent("back")).getImagePath());
            }


            // The logo click is bound to loadFragment, so onAttach must have run before init.
            if (productBehavior.getClientIconInfo() != null) {

                ImageButtonBehavior clientIcon = productBehavior.getClientIconInfo();

                navBar.setClientLogo(true);
                navBar.setClientLogoImgDrawable(clientIcon.getImagePath());
                navBar.setOnClientLogoClickListener(clientIcon.getClickListener(loadFragment));
            }

            // onGlossarClickListener reads this same button again when it is pressed.
            if (productBehavior.getFIButton() != null) {
                ImageButtonBehavior fi = productBehavior.getFIButton();

                navBar.setGlosserVisible(true);
                navBar.setGlossarBtnDrawable(fi.getImagePath());
            }


        } catch (Exception e) {
            // The toast appears only in test mode; logging happens either way.
            if (Constants.TEST_MODE)
                showToast("Oops, Something went wrong!(Config)");
            LogCatManager.printLog(e);


            // Fallback look: home button visible with the launcher icon, notes and bookmarks still
            // hidden, and built-in drawables for note, bookmark and flip states.
            navBar.setHomeVisible(true);
            navBar.setNotesVisible(false);
            navBar.setBookmarkVisible(false);
            navBar.setHomeBtnImgResource(R.drawable.ic_launcher);
            navBar.setNotesBtnResource(R.drawable.note_notick);
            navBar.setNotedBtnResource(R.drawable.note_tick);
            navBar.setBookmarkBtnResource(R.drawable.fav_notick);
            navBar.setBookmarkedBtnResource(R.drawable.fav_tick);
            navBar.setFlipPdfBtnImgResource(R.drawable.ic_launcher);
        }
    }

    private WebView webviewNavContent;
    private ViewAnimator viewAnimator;

    OnUpdateContentListener updateContentListener;

    private WebView outView;

    /**
     * Inflates the two-WebView layout, enables JavaScript on both and shows child 1. NODE_NUM_TREE
     * must be in the arguments. Failures in init or initialize go to the host with code 100, and
     * the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();

        View view = inflater.inflate(R.layout.layout_contentview, container, false);

        webviewNavContent = (WebView) view.findViewById(R.id.webviewContent);
        outView = (WebView) view.findViewById(R.id.flipOutPage);
        viewAnimator = (ViewFlipper) view.findViewById(R.id.animatorWebview);

        webviewNavContent.getSettings().setJavaScriptEnabled(true);
        outView.getSettings().setJavaScriptEnabled(true);

        // With child 1 displayed, getActiveWebview returns webviewNavContent and
        // getInActiveWebview returns outView; this decides where initialize loads the first page.
        viewAnimator.setDisplayedChild(1);

        navBar = (NavigationBar) view.findViewById(R.id.navBar1);
        NumTree = getArguments().getString(NODE_NUM_TREE);

        try {
            init();
            initialize();
        } catch (ResourceNotFoundOrCorruptException | NoNodeFoundException e) {
            Exception exception = e;
            LogCatManager.printLog(exception);

            exceptionListener.onException(exception, 100);
        }

        return view;
    }

    /**
     * Wires gestures and WebView clients, then looks up NumTree in the product tree. It builds a
     * new ContentNavigator starting at that node, colours the bar for it and loads its page.
     * getNode throws NoNodeFoundException if the number is not in the tree.
     */
    private void initialize() throws ResourceNotFoundOrCorruptException, NoNodeFoundException {

        webviewNavContent.getSettings().setBuiltInZoomControls(true);
        webviewNavContent.getSettings().setDisplayZoomControls(false);

        outView.getSettings().setBuiltInZoomControls(true);
        outView.getSettings().setDisplayZoomControls(false);

        // Baseline for the zoom check in the swipe callback: with a baseline of 1.0, a scale of
        // 1.05 still allows swiping, but 1.2 does not.
        webviewScale = webviewNavContent.getScale();

        TouchActionDetector touchDetector = new TouchActionDetector();
        // The detector calls back with a gesture code in params[0] and a direction code in
        // params[1]. Only code 102 with direction 103 or 104 navigates; every other combination
        // returns null and does nothing.
        touchDetector.setAction(new Callback() {
            @Override
            public Object callback(Object... params) {

                // Swipes only navigate while the page is not zoomed
                if(Integer.parseInt(params[0].toString())== 102 && (getActiveWebview().getScale() > (webviewScale - .1) && getActiveWebview().getScale() < (webviewScale + .1))){

                    if(103==Integer.parseInt(params[1].toString())){
                        /**
                         *
                         * Swipe Left
                         */
                        next();
                        return null;
                    }

                    else if(104==Integer.parseInt(params[1].toString())){

                        /**
                         *
                         * Swipe Right
                         */

                        back();
                        return null;
                    }
                }

                return null;
            }
        });

        final GestureDetector gestureDetector = new GestureDetector(activity, touchDetector);


        // The shared detector only observes touches; returning false lets the WebView still scroll
        // and zoom with the same events.
        webviewNavContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        outView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });


        // Each view gets its own client instance, but both act on this fragment's shared
        // animationType and viewAnimator.
        webviewNavContent.setWebViewClient(new CustomWebviewClient());
        outView.setWebViewClient(new CustomWebviewClient());

        treeView = productBehavior.getToc();
        CurrentNode = treeView.getNode(NumTree);

        navigator = new ContentNavigator<ProductNode>(CurrentNode);

        NavigationBarColors barColors = productBehavior.getNavigationBarColors();

        // The base colours from ProductBehavior take the node's own level colours and are passed
        // to the bar as a one-element list; next and back repeat this sequence before each commit.
        barColors.setLevelColors(CurrentNode.getNavigationBarColor());

        ArrayList<NavigationBarColors> Colors = new ArrayList<>();
        Colors.add(barColors);

        navBar.setColors(Colors);
        navBar.setContentNode(CurrentNode);

        navBar.setWhichToc(3);
        navBar.setNavigationBarEventListener(this);

        navBar.commit();

        // When restoring from history, the page goes into the hidden view so onPageFinished can
        // slide it in. On first creation it loads straight into the visible view, and while
        // animationType is still 0, no transition case matches. For example, an HTML page name
        // "p12" loads the product HTML folder + "/p12.html".
        if (loadingFromHistory)
            getInActiveWebview().loadUrl(Constants.getProductPageHtmlFilePath() + "/" + CurrentNode.getHtmlPage() + ".html");
        else
            getActiveWebview().loadUrl(Constants.getProductPageHtmlFilePath() + "/" + CurrentNode.getHtmlPage() + ".html");

        loadingFromHistory = false;
    }

    /**
     * Slides one view with the right-to-left tween; the list overload applies it to each bar text
     * view after a page change.
     */
    private void animateToLeft(View view) {

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_right_to_left);
        view.startAnimation(animation);
    }

    private void animateToLeft(ArrayList<View> views) {

        for (View view : views) {
            animateToLeft(view);
        }
    }

    private void animateToRight(ArrayList<View> views) {

        for (View view : views) {
            animateToRight(view);
        }
    }

    private void animateToRight(View view) {

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_left_to_right);
        view.startAnimation(animation);
    }

    /**
     * Transition codes stored in animationType and matched by value (1 to 4) in onPageFinished;
     * next uses SLIDE_LEFT and back uses SLIDE_RIGHT.
     */
    public static final int SLIDE_LEFT = 1;
    public static final int SLIDE_RIGHT = 2;
    public static final int FLIP_LEFT = 3;
    public static final int FLIP_RIGHT = 4;

    /**
     * Type codes for loadFromHistory, where only HISTORY_BACK selects the right slide.
     */
    public static final int HISTORY = 8;
    public static final int HISTORY_NEXT = 9;
    public static final int HISTORY_BACK = 10;

    private int animationType;

    private String prevUrl = "";


    /**
     * Builds the history piece before moving, so the saved entry is the page being left. If
     * navigator.next throws, the exception is logged, CurrentNode stays as it was and nothing is
     * loaded or saved, though animationType is already SLIDE_LEFT.
     */
    private void next() {
        animationType = SLIDE_LEFT;

        ProductPageHistoryPiece currentPiece = makeHistoryPiece();

        try {
            CurrentNode = navigator.next();
            navBar.setContentNode(CurrentNode);

            NavigationBarColors barColors = productBehavior.getNavigationBarColors();

            barColors.setLevelColors(CurrentNode.getNavigationBarColor());

            ArrayList<NavigationBarColors> Colors = new ArrayList<>();
            Colors.add(barColors);

            navBar.setColors(Colors);

            navBar.setWhichToc(3);
            navBar.commit();
            NumTree = CurrentNode.getNumTree();

            // Loads into the hidden view, and onPageFinished swaps it in later;
            // updateContentListener is notified immediately, before that load finishes.
            getInActiveWebview().loadUrl(Constants.getProductPageHtmlFilePath() + "/" + CurrentNode.getHtmlPage() + ".html");
            updateContentListener.onUpdateContentListener();

            saveHistoryPiece(currentPiece);

        } catch (EndOfGuidelineContentException e) {

            LogCatManager.printLog(e);
        }
    }

    /**
     * Mirror of next: steps the navigator backwards and plays SLIDE_RIGHT, and when previous
     * throws it only logs.
     */
    private void back() {
        animationType = SLIDE_RIGHT;

        ProductPageHistoryPiece currentPiece = makeHistoryPiece();

        try {
            CurrentNode = navigator.previous();
            navBar.setContentNode(CurrentNode);
            navBar.setWhichToc(3);
            NavigationBarColors barColors = productBehavior.getNavigationBarColors();

            barColors.setLevelColors(CurrentNode.getNavigationBarColor());

            ArrayList<NavigationBarColors> Colors = new ArrayList<>();
            Colors.add(barColors);

            navBar.setColors(Colors);

            navBar.commit();
            NumTree = CurrentNode.getNumTree();

            getInActiveWebview().loadUrl(Constants.getProductPageHtmlFilePath() + "/" + CurrentNode.getHtmlPage() + ".html");
            updateContentListener.onUpdateContentListener();

            saveHistoryPiece(currentPiece);

        } catch (EndOfGuidelineContentException e) {

            LogCatManager.printLog(e);
        }
    }


    private void loadUrl(String url) {
        if (viewAnimator.getDisplayedChild() == 0) {
            webviewNavContent.loadUrl(url);
        } else {
            outView.loadUrl(url);
        }
        prevUrl = url;
    }

    /**
     * For displayed children 0 and 1, this helper and getInActiveWebview return opposite views:
     * child 1 makes webviewNavContent active and outView hidden, and child 0 does the reverse.
     */
    private WebView getActiveWebview() {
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
     * Bar arrows use the same next and back methods as swipes.
     */
    @Override
    public void onNextClickListener(ProductNode current, NavigationBar source) {
        next();
    }

    @Override
    public void onFlipPdfClickListener(ProductNode current, NavigationButton source) {

    }

    /**
     * A home press is forwarded with the configured left button type and the fixed code 29.
     */
    @Override
    public void onHomeClickListener(ProductNode current, NavigationBar source) {

        backClickListener.onNavigationLeftButtonClick(productBehavior.getNavigationLeftButtonType(), 29);
    }

    private OnBarClickListener barClickListener;
    Animator.AnimatorListener fragmentAnimatorListener;

    public OnBarClickListener getBarClickListener() {
        return barClickListener;
    }

    public void setBarClickListener(OnBarClickListener barClickListener) {
        this.barClickListener = barClickListener;
    }

    /**
     * Passes the listener straight to navBar, so this works only after onCreateView has assigned
     * navBar.
     */
    public void setOnAfterBarClickListener(OnAfterBarClickListener listener) {
        navBar.setOnAfterBarClickLIstener(listener);
    }

    @Override
    public void onBackClickListener(ProductNode node, NavigationBar source) {
        back();
    }


    /**
     * Bar taps are dropped when no listener was set through setBarClickListener.
     */
    @Override
    public void onNavigationBarClickListener(ProductNode node, NavigationBar source) {
        if (barClickListener != null)
            barClickListener.onBarClickListener(node, source);
    }

    /**
     * Opens the FI button's target fragment, with its id and extras, through the host's loader.
     */
    @Override
    public void onGlossarClickListener(ProductNode node, NavigationBar bar) {

        ImageButtonBehavior fi = productBehavior.getFIButton();
        loadFragment.onLoadFragment(fi.getTarget().getId(), fi.getTarget().getExtras());
    }

    @Override
    public void onSendEmailClickListener(ProductNode current, NavigationBar source) {
    }

    private void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each cast throws ClassCastException unless the host activity implements all seven
     * interfaces. onAttach runs before onCreateView, so the listeners exist when init and
     * initialize use them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        historyListener = (OnSaveHistoryListener) activity;
        fragmentAnimatorListener = (Animator.AnimatorListener) activity;
        updateContentListener = (OnUpdateContentListener) activity;
        exceptionListener = (ExceptionListener) activity;
        onHomeButtonClickListener = (OnHomeClickListener) activity;
        backClickListener = (NavigationLeftButtonClickListener) activity;
        loadFragment = (OnLoadFragment) activity;
    }

    /**
     * Records the node currently shown, while next and back record the page being left.
     */
    @Override
    public void saveInHistory() {
        historyListener.onSaveHistory(makeHistoryPiece());
    }


    /**
     * Holds only the tree number, which loadFromHistory reads back to rebuild the page.
     */
    private ProductPageHistoryPiece makeHistoryPiece() {
        return new ProductPageHistoryPiece(NumTree);
    }

    private void saveHistoryPiece(HistoryBase piece) {
        historyListener.onSaveHistory(piece);
    }

    OnSaveHistoryListener historyListener;

    private OnHomeClickListener onHomeButtonClickListener;
    private OnLoadFragment loadFragment;

    private ExceptionListener exceptionListener;

    public OnHomeClickListener getOnHomeButtonClickListener() {
        return onHomeButtonClickListener;
    }

    public void setOnHomeButtonClickListener(OnHomeClickListener onHomeButtonClickListener) {
        this.onHomeButtonClickListener = onHomeButtonClickListener;
    }

    /**
     * Set by loadFromHistory so that initialize loads into the hidden view; cleared at the end of
     * initialize and again in onPageFinished.
     */
    private boolean loadingFromHistory;

    /**
     * Restores a page by rerunning init and initialize with the piece's tree number, so a new
     * navigator starts at that node. Failures go to the host with code 100, but unlike
     * onCreateView they are not logged here.
     */
    public void loadFromHistory(InfoviewHistoryPiece piece, int type) {

        if (type == HISTORY_BACK)
            animationType = SLIDE_RIGHT;
        else
            animationType = SLIDE_LEFT;

        NumTree = piece.getNumTree();
        loadingFromHistory = true;
        try {
            init();
            initialize();
        } catch (ResourceNotFoundOrCorruptException | NoNodeFoundException e) {

            exceptionListener.onException(e, 100);
        }
    }

    /**
     * Shared by both WebViews: it hands links to the fragment loader and uses finished loads to
     * drive the page transition.
     */
    class CustomWebviewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            url.substring(url.lastIndexOf("/") + 1);

            // Only urls containing "http:" or "https:" are handed to fragment 1006. Every url
            // returns true, so the WebView itself never navigates.
            if (url.contains("http:") || url.contains("https:")) {

                loadFragment.onLoadFragment(1006, url);
            }

            return true;
        }

        /**
         * Runs for every finished load in either view. Slide cases set matching in and out
         * animations, call showNext to bring the other child to the front and slide the bar labels
         * the same way; flip cases use AnimationFactory. The host's animator listener is called
         * right after the switch, with null in place of an Animator.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            switch (animationType) {
                case 1: {
                    viewAnimator.setInAnimation(activity, R.anim.anim_left_slide_in);
                    viewAnimator.setOutAnimation(activity, R.anim.anim_left_slide_out);
                    viewAnimator.showNext();
                    animateToLeft(navBar.getTextViews());
                    break;
                }
                case 2: {
                    viewAnimator.setInAnimation(activity, R.anim.anim_right_slide_in);
                    viewAnimator.setOutAnimation(activity, R.anim.anim_right_slide_out);
                    viewAnimator.showNext();
                    animateToRight(navBar.getTextViews());
                    break;
                }
                case 3: {
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                    break;
                }
                case 4: {
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                    break;
                }
            }

            fragmentAnimatorListener.onAnimationEnd(null);

            loadingFromHistory = false;

        }
    }

}
