/*
 * Shows one folder's icons as a paged drag-and-drop grid beneath a search bar and a title bar. The
 * host activity supplies everything external: onAttach casts it to four callback interfaces, it
 * sizes the grid through getGridSizeInfo, and it receives search taps and history entries.
 * onCreateView inflates the layout and collects five page buttons, then runs init and
 * setHomeDDViews. setHomeDDViews needs the "folder_config" argument array, whose first three
 * entries give the title and two adapter settings. saveInHistory hands that same array back to the
 * host.
 */
package com.brimemex.home_association;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.LandingPageBehavior;
import com.brimemex.appbehavior.SearchBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.FolderViewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.toc_module.GuidelineDatabaseHandler;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class LandingPageHomeScreenFolder extends BaseFragment implements View.OnClickListener,
        HomeFolderGridAdapter.MsgSender, DragDropGrid.ClickMessenger {


    private DynamicGridParameterNode gridParameterInfo;
    private OnHomeItemClickListener homeItemClickListener;
    /**
     * Static, so edit mode is shared by every instance of this fragment; it is read when the
     * adapter is built and again on parent clicks.
     */
    public static boolean isGLEdit = false;
    private View SearchBar;
    int noofPages = Constants.noOfDefaultPages;
    private GoogleAnalyticsTracker objGoogleAnalytics;
    public PagedDragDropGrid homeIconsGrid;
    private Button[] pagerButtons;
    public HomeFolderGridAdapter homeviewIconsAdapter;
    private onGetGridSize onGetGridSizeInterface;
    private OnLoadFragment loadFragment;
    private NavigationBarFragment navigationBar;
    private BitmapsHolder bitmapsHolder;
    private GuidelineDatabaseHandler dbnbHandler;
    private OnSaveHistoryListener historyListener;
    Intent intent;
    public String[] glConfig;
    LandingPageBehavior behavior;
    String folderConfig;

    /**
     * Only this constructor sets the analytics tracker; the no-argument one leaves it null.
     */
    public LandingPageHomeScreenFolder(GoogleAnalyticsTracker objgoogleAnalytics) {
        objGoogleAnalytics = objgoogleAnalytics;
    }

    public LandingPageHomeScreenFolder() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lyt_view = inflater.inflate(R.layout.landing_page_home_folder, container, false);
        bitmapsHolder = Constants.getBitmapsHolder();
        dbnbHandler = new GuidelineDatabaseHandler(getActivity());
        homeIconsGrid = (PagedDragDropGrid) lyt_view.findViewById(R.id.gridGLFolder);
        // Exactly five buttons, in page order, are handed to the adapter.
        pagerButtons = new Button[]{
                (Button) lyt_view.findViewById(R.id.btnGLPage_1),
                (Button) lyt_view.findViewById(R.id.btnGLPage_2),
                (Button) lyt_view.findViewById(R.id.btnGLPage_3),
                (Button) lyt_view.findViewById(R.id.btnGLPage_4),
                (Button) lyt_view.findViewById(R.id.btnGLPage_5)};


        init(lyt_view);
        setHomeDDViews(lyt_view);
        // onGetGridSizeInterface is set in onAttach, which the fragment lifecycle runs before
        // onCreateView, so it is available here; the size is computed after the adapter is
        // attached.
        gridParameterInfo = onGetGridSizeInterface.getGridSizeInfo(homeIconsGrid);
        homeIconsGrid.setLayoutParams(gridParameterInfo.getParameters());

        homeIconsGrid.setClickListener(this);
        homeIconsGrid.setClickListener(this);

        return lyt_view;
    }

    private void init(View view) {
        behavior = LandingPageBehavior.getInstance();
        SearchBar = view.findViewById(R.id.rlGlBar);
        ResourceManager.setDrawable(SearchBar, AppCommonUI.getInstance().getSubHeaderBarColor());
        AutoCompleteTextView data = (AutoCompleteTextView) view.findViewById(R.id.edittextHomeSearch);
        data.setHint(SearchBehavior.getInstance().getSerchBarHintText());
        data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the search field does not search in place; it asks the host to load
                // fragment 2.
                loadFragment.onLoadFragment(2);
            }


        });
    }


    public void setHomeDDViews(View view) {
        System.gc();
        // Arguments must be set and hold at least three strings, otherwise this throws; index 1
        // and 2 go to the adapter, and index 0 becomes the title.
        glConfig = getArguments().getStringArray("folder_config");
        homeviewIconsAdapter = new HomeFolderGridAdapter(getActivity(), pagerButtons,
                Constants.noOfDefaultPages,
                isGLEdit, glConfig[1], 0, glConfig[2], this, false);
        // The active page is reset to 0 before the adapter is attached, so the scroll below always
        // lands on the first page.
        homeIconsGrid.mActivePage = 0;
        homeIconsGrid.setAdapter(homeviewIconsAdapter);
        homeIconsGrid.scrollToPage(homeIconsGrid.mActivePage);
        homeIconsGrid.notifyDataSetChanged();
        homeIconsGrid.setOnClickListener(this);
        homeIconsGrid.grid.cancelAnimations();
        homeIconsGrid.setVisibility(View.VISIBLE);

        // fromHtml(...).toString() strips markup and decodes entities, so a title such as "A &amp;
        // B" shows as "A & B".
        navigationBar=new NavigationBarFragment(behavior,Html.fromHtml(glConfig[0]).toString());
        navigationBar.onCreateView(getActivity(),view, R.id.rl_homeTopBar);

    }

    public boolean isGLEdit() {
        return isGLEdit;
    }

    @Override
    public void onItemClicked(String itemDetails, String itemType) {

    }

    @Override
    public void onItemDeleted(String itemDetails, HomeFolderGridAdapter homeViewIconsnewGLAdapter) {

    }

    /**
     * Outside edit mode a parent click does nothing; in edit mode it stops the running icon
     * animations.
     */
    public void onParentClicked(int longClickPosition) {
        if (isGLEdit)
            homeIconsGrid.grid.cancelAnimations();
    }


    /**
     * Each cast throws ClassCastException if the host activity lacks that interface, so any host
     * must implement all four.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeItemClickListener = (OnHomeItemClickListener) activity;
        onGetGridSizeInterface = (onGetGridSize) activity;
        loadFragment = (OnLoadFragment) activity;
        historyListener = (OnSaveHistoryListener) activity;
    }


    public void onClick(View v) {
        v.getId();

    }


    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change such as rotation alters the available space, so the host
        // recomputes the grid parameters and they are reapplied.
        gridParameterInfo = onGetGridSizeInterface.getGridSizeInfo(homeIconsGrid);
        homeIconsGrid.setLayoutParams(gridParameterInfo.getParameters());
    }

    @Override
    public void saveInHistory() {
        historyListener.onSaveHistory(new FolderViewHistoryPiece().setConfig(glConfig));
    }

}
