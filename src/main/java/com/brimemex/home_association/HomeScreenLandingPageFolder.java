/*
 * Shows one home-screen folder as a paged drag-and-drop icon grid, with five page buttons, a
 * search bar and a navigation bar. onAttach casts the host activity to four callback interfaces,
 * and onCreateView then builds a folder adapter from the "folder_config", "ID" and "NAME"
 * arguments and asks the host for the grid size. The adapter and grid report taps back here:
 * outside edit mode an item tap goes to the host, and in edit mode any tap writes every item's
 * position to the database and turns edit mode off. Deleting an item removes its folder config on
 * a background task while a progress dialog is shown.
 */
package com.brimemex.home_association;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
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
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.List;

public class HomeScreenLandingPageFolder extends BaseFragment implements View.OnClickListener, com.brimemex.home_association.HomeFolderGridAdapter.MsgSender, DragDropGrid.ClickMessenger
{
    /**
     * Page buttons handed to the adapter, in the order btnGLPage_1 to btnGLPage_5.
     */
    private Button[] pagerButtons;
    /**
     * Static, so one value is shared by every instance of this fragment; it is read when the
     * adapter is built and on each tap.
     */
    public static boolean isGLEdit = false;
    public PagedDragDropGrid homeIconsGrid;

    private com.brimemex.home_association.OnHomeItemClickListener homeItemClickListener;

    public String[] glConfig;
    String folderConfig;
    Intent intent;

    private BitmapsHolder bitmapsHolder;
    private View SearchBar;
    private com.brimemex.home_association.onGetGridSize onGetGridSizeInterface;
    LandingPageBehavior behavior;
    public com.brimemex.home_association.HomeFolderGridAdapter homeviewIconsAdapter;
    private OnLoadFragment loadFragment;
    int noofPages = Constants.noOfDefaultPages;
    /**
     * Layout parameters for the grid, supplied by the host through onGetGridSize.
     */
    private com.brimemex.home_association.DynamicGridParameterNode gridParameterInfo;
    private String densityFolderName;
    private NavigationBarFragment navigationBar;
    private OnSaveHistoryListener historyListener;
    private GoogleAnalyticsTracker objGoogleAnalytics;
    private HomeScreenDatabaseHandler dbnbHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.landing_page_home_folder, container, false);
        // Get singleton instance of BitmapsHolder
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());

        objGoogleAnalytics = new GoogleAnalyticsTracker(getActivity());

        dbnbHandler = HomeScreenDatabaseHandler.getInstance(getActivity());
        homeIconsGrid=(PagedDragDropGrid) rootView.findViewById(R.id.gridGLFolder);
        pagerButtons = new Button[] { (Button) rootView.findViewById(R.id.btnGLPage_1),
                (Button) rootView.findViewById(R.id.btnGLPage_2), (Button) rootView.findViewById(R.id.btnGLPage_3),
                (Button) rootView.findViewById(R.id.btnGLPage_4), (Button) rootView.findViewById(R.id.btnGLPage_5) };
        // init must run first because it sets behavior, which setHomeDDViews passes to the
        // navigation bar.
        init(rootView);
        setHomeDDViews(rootView);
        // Relies on onAttach having set onGetGridSizeInterface, since onAttach runs before
        // onCreateView.
        gridParameterInfo = onGetGridSizeInterface.getGridSizeInfo(homeIconsGrid);
        homeIconsGrid.setLayoutParams(gridParameterInfo.getParameters());
        homeIconsGrid.setClickListener(this);
        homeIconsGrid.setClickListener(this);
        return rootView;
    }

    private void init(View rootView) {
        // Shared behavior instance, used later to build the navigation bar.
        behavior = LandingPageBehavior.getInstance();
        SearchBar=rootView.findViewById(R.id.rlGlBar);
        ResourceManager.setDrawable(SearchBar,AppCommonUI.getInstance().getSubHeaderBarColor());
        AutoCompleteTextView searchView = (AutoCompleteTextView) rootView.findViewById(R.id.edittextHomeSearch);
        String serchHintString = SearchBehavior.getInstance().getSerchBarHintText();
        searchView.setHint(serchHintString);
        // Tapping the search field asks the host, through the OnLoadFragment set in onAttach, to
        // load fragment number 2.
        searchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFragment.onLoadFragment(2);
            }
        });
    }
    public void setHomeDDViews(View rootView){
        System.gc();
        getResources().getDisplayMetrics();
        densityFolderName = Constants.getDensityFolderName();
        // The arguments must be present and carry "folder_config", "ID" and "NAME"; a missing
        // bundle throws a NullPointerException on the next line.
        Bundle bundle = getArguments();
        // Kept so that saveInHistory can record this folder.
        this.glConfig = bundle.getStringArray("folder_config");
        // The adapter gets the page buttons, the items per page, the current edit flag, the folder
        // ID, a starting value of 0, the density folder name, and this fragment as the receiver of
        // its click and delete messages.
        homeviewIconsAdapter = new com.brimemex.home_association.HomeFolderGridAdapter(getActivity() ,pagerButtons ,
                Constants.itemsinSGLPage ,isGLEdit, bundle.getString("ID"), 0 ,densityFolderName,this,Constants.IS_HOME_ICON_DELETE);
        // Resets to the first page before scrolling, so each new view opens on page 0.
        this.homeIconsGrid.mActivePage = 0;
        this.homeIconsGrid.setAdapter(homeviewIconsAdapter);
        this.homeIconsGrid.scrollToPage(this.homeIconsGrid.mActivePage);
        this.homeIconsGrid.notifyDataSetChanged();
        this.homeIconsGrid.setOnClickListener(this);
        this.homeIconsGrid.grid.cancelAnimations();
        this.homeIconsGrid.setVisibility(View.VISIBLE);

        // The bar shows the folder name and is drawn into rl_homeTopBar.
        navigationBar=new NavigationBarFragment(behavior, bundle.getString("NAME"));
        navigationBar.onCreateView(getActivity(),rootView,R.id.rl_homeTopBar);
    }
    /**
     * In edit mode a tap saves the current order and leaves editing instead of opening the item.
     * Otherwise only the id goes to the host, and config is not used.
     */
    @Override
    public void onItemClicked(String PlainTextId , String config) {
        if (isGLEdit) {
            homeIconsGrid.grid.cancelAnimations();
            editFolderGRID(homeviewIconsAdapter, homeIconsGrid, false ,true);
        } else {
            homeItemClickListener.onHomeItemClick(PlainTextId);

        }

    }

    /**
     * Only edit mode reacts to a tap on the grid itself, and position is not used.
     */
    @Override
    public void onParentClicked(int position) {
        if (isGLEdit) {
            homeIconsGrid.grid.cancelAnimations();

            editFolderGRID(homeviewIconsAdapter, homeIconsGrid, false ,true);


        }
    }

    // Container Activity must implement this interface
    @Override
    public void onAttach(Activity activity) {
        // Each cast throws a ClassCastException if the activity lacks that interface, so the host
        // must implement all four.
        super.onAttach(activity);
        homeItemClickListener = (com.brimemex.home_association.OnHomeItemClickListener) activity;
        onGetGridSizeInterface = (com.brimemex.home_association.onGetGridSize)activity;loadFragment = (OnLoadFragment) activity;
        historyListener = (OnSaveHistoryListener) activity;
    }

    /**
     * The parameter shadows the field of the same name. Only the database record is removed here;
     * the grid is not changed in this method.
     */
    @Override
    public void onItemDeleted(String itemId ,final com.brimemex.home_association.HomeFolderGridAdapter homeviewIconsAdapter) {

        // Delete from Configuration
        if(homeviewIconsAdapter.isIconDeleteAllowed){
            new DeleteHomeScreenItem().execute(itemId);
        }
    }
    /**
     * Holds the most recently shown dialog; each showProgress call replaces the reference.
     */
    ProgressDialog progressDialog;
    public void showProgress(String msg){
        progressDialog= ProgressDialog.show(getActivity(),"",msg);
    }
    public void hideProgress(){

        // Covers a hide that comes before any show.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }

    }

    /**
     * An inner class, so it can use the fragment's progress methods and database handler. The
     * delete runs off the UI thread, while the dialog is shown and dismissed on it.
     */
    public class DeleteHomeScreenItem extends AsyncTask<String, Void, Integer>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(getPleaseWaitMsg(Constants.LANGUAGE_NAME));
        }

        @Override
        protected Integer doInBackground(String... params) {

            // Only the first id passed to execute is used.
            String id = params[0];

            dbnbHandler.deleteGuidelineFolderConfig(id);

            // The result is always 0, and onPostExecute does not use it.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideProgress();

        }
    }
    /**
     * "EN" and "DE" select their own string, and any other code falls back to English. A null
     * language throws, because equals is called on it.
     */
    private String getPleaseWaitMsg(String language)
    {
        if(language.equals("EN"))
        {
            return getResources().getString(R.string.EN_please_wait);
        }
        else if(language.equals("DE"))
        {
            return getResources().getString(R.string.DE_please_wait);
        }
        else
        {
            return getResources().getString(R.string.EN_please_wait);
        }

    }
    @Override
    public void onClick(View v) {
        // No view id has a case, so every click reaches default and does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }


    // Stores the current position of every item in the database and sets the edit mode of the grid
    public void editFolderGRID(final com.brimemex.home_association.HomeFolderGridAdapter glModel, final PagedDragDropGrid ddGrid,
                                boolean gesture, final boolean gestureUp) {

        // Rebinds and refreshes the grid before the pages are read.
        ddGrid.setAdapter(glModel);
        ddGrid.notifyDataSetChanged();

        List<Item> ListOfItem;

        int position = 0;
        String ddModel_id = "";
        int noOfPages = glModel.pageCount();
        // Positions are written page by page as a running counter. For example, with pages of 3
        // and 2 items, page 0 stores 0, 1, 2. The counter then becomes 0 + 3 = 3, so page 1
        // stores 3, 4.
        for (int i = 0; i < noOfPages; i++) {
            ListOfItem = glModel.itemsInPage(i);
            for (int j = 0; j < ListOfItem.size(); j++) {
                ddModel_id = ListOfItem.get(j).getItemRealID();
                dbnbHandler.updateGuidelineFolderHomePosition(ddModel_id, position + j);
            }
            position = position + ListOfItem.size();
        }
        // Both callers in this fragment pass false, so the adapter leaves edit mode after the
        // save; gestureUp is not read here.
        glModel.setGridinEditMode(gesture);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Recomputes the grid size from the host whenever the configuration changes, for example
        // on rotation.
        gridParameterInfo = onGetGridSizeInterface.getGridSizeInfo(homeIconsGrid);
        homeIconsGrid.setLayoutParams(gridParameterInfo.getParameters());
    }
    @Override
    public void saveInHistory(){
        // Stores the glConfig captured in setHomeDDViews, so it is null if the view was never
        // built.
        historyListener.onSaveHistory(new FolderViewHistoryPiece().setConfig(glConfig));
    }
    /**
     * Instance accessor for the shared static flag.
     */
    public boolean isGLEdit() {
        return isGLEdit;
    }
}
