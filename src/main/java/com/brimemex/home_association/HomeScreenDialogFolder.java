/*
 * Shows the contents of one home-screen folder as a paged drag-and-drop icon grid inside a dialog
 * fragment. onCreateView inflates the layout and collects five page-indicator buttons. It then
 * calls setHomeDDViews, which sizes the grid for the screen density, picks the icon density
 * folder, and builds a HomeFolderGridAdapter from the "ID" and "NAME" arguments with 12 items per
 * page. The static isGLEDit flag decides what a click does: it either opens the item through the
 * host activity's listener or writes the current item order to the database with editFolderGRID.
 * Deletions reported by the adapter run in DeleteHomeScreenItem while a progress dialog is shown.
 */
package com.brimemex.home_association;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.List;

public class HomeScreenDialogFolder extends DialogFragment implements View.OnClickListener, HomeFolderGridAdapter.MsgSender, DragDropGrid.ClickMessenger {
    /**
     * Static, so every instance shares one value. It is read when the adapter is built and again
     * on each click.
     */
    public static boolean isGLEDit = false;
    /**
     * database class object
     */

    private HomeScreenDatabaseHandler dbnbHandler;
    public PagedDragDropGrid homeIconsGrid;
    public HomeFolderGridAdapter homeviewIconsAdapter;
    private Button[] pagerButtons;
    public String[] glConfig;
    String folderConfig;
    Intent intent;
    private String densityFolderName;
    ProgressDialog progressDialog;
    int noofPages = Constants.noOfDefaultPages;
    private OnHomeItemClickListener homeItemClickListener;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup parentViewGroup,Bundle savedInstanceState) {
        View homeScreenLayout = getActivity().getLayoutInflater().inflate(
                R.layout.home_folder_android, parentViewGroup, false);
        dbnbHandler = HomeScreenDatabaseHandler.getInstance(getActivity());
        homeIconsGrid = (PagedDragDropGrid)homeScreenLayout.findViewById(R.id.gridGLFolder);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);

        // Five indicator buttons; pages past the fifth have none.
        pagerButtons = new Button[]{
                (Button) homeScreenLayout.findViewById(R.id.btnGLPage_1),
                (Button) homeScreenLayout.findViewById(R.id.btnGLPage_2),
                (Button) homeScreenLayout.findViewById(R.id.btnGLPage_3),
                (Button) homeScreenLayout.findViewById(R.id.btnGLPage_4),
                (Button) homeScreenLayout.findViewById(R.id.btnGLPage_5)};
        // pagerButtons must be filled before this call, because the adapter built inside it reads
        // the buttons and makes them visible.
        setHomeDDViews(homeScreenLayout);
        homeIconsGrid.setClickListener(this);
        // A tap on the outer layout reaches onClick, which saves the positions in edit mode and
        // then closes the dialog.
        homeScreenLayout.findViewById(R.id.llHomeFolder).setOnClickListener(this);
        return homeScreenLayout;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The width is the screen width less a margin set by density, with the same values as
        // setHomeDDViews. Example: hdpi (scale 1.5) with 1080 pixels subtracts 32 dp = 48 px,
        // which gives 1032.
        int gridViewWidth = metrics.widthPixels;
        int sizeOfPadding;
        switch(metrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                sizeOfPadding = 0;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                sizeOfPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                sizeOfPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                sizeOfPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, metrics);
                break;
            default:
                sizeOfPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, metrics);
                break;
        }
        ViewGroup.LayoutParams gridParams = homeIconsGrid.getLayoutParams();
        gridParams.width = gridViewWidth-sizeOfPadding;

    }

    /**
     * will set drag drop class views to set height and width according to
     * display size and density
     *
     * @param v
     */
    public void setHomeDDViews(View v) {
        System.gc();
        // The cast requires the grid to sit in a LinearLayout; any other parent makes it throw
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.homeIconsGrid.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The height is fixed at 280 dp, for example 560 px on xhdpi (scale 2.0).
        int homeScreenHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, metrics);

        params.height = homeScreenHeight;
        if(metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,325,metrics);
        }

        int gridViewWidth = metrics.widthPixels;
        // densityFolderName is passed to the adapter, which uses it to build the icon bitmap
        // paths.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                densityFolderName = "mdpi";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                gridViewWidth -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,32,metrics);
                densityFolderName = "hdpi";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                gridViewWidth -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25,metrics);
                densityFolderName = "xhdpi";
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                gridViewWidth -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,metrics);
                densityFolderName = "xxhdpi";
                break;
            default:
                // Unknown densities take the xxhdpi icons and margin, as on rotation.
                gridViewWidth -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,metrics);
                densityFolderName = "xxhdpi";
                break;
        }
        params.width = gridViewWidth;
        // The adapter gets instance 0, so when deleting icons is allowed, each deletion is
        // reported back to onItemDeleted. getArguments() must hold an "ID" for the folder to load.
        homeviewIconsAdapter = new HomeFolderGridAdapter(
                getActivity(), pagerButtons, 12, isGLEDit, getArguments().getString("ID"), 0, densityFolderName, this, Constants.IS_HOME_ICON_DELETE);
        // The active page is reset to 0 before the adapter is set, so the grid opens on the first
        // page.
        homeIconsGrid.mActivePage = 0;
        homeIconsGrid.setAdapter(homeviewIconsAdapter);
        homeIconsGrid.scrollToPage(homeIconsGrid.mActivePage);
        homeIconsGrid.notifyDataSetChanged();
        homeIconsGrid.setOnClickListener(this);
        homeIconsGrid.setVisibility(View.VISIBLE);
        TextView txtGLFolderName = (TextView) v.findViewById(R.id.txtGLFolderName);
        // NAME is read as HTML, so markup in the folder name is rendered.
        txtGLFolderName.setText(Html.fromHtml(getArguments().getString("NAME")));
    }


    /**
     * in edit mode saves the item positions, otherwise opens the clicked item
     */
    @Override
    public void onItemClicked(String id, String title) {
        // In edit mode the clicked id and title go unused; the animations stop and the whole order
        // is saved instead.
        if (isGLEDit) {
            homeIconsGrid.grid.cancelAnimations();
            editFolderGRID(homeviewIconsAdapter,
                    homeIconsGrid, false, true);
        } else {
            homeItemClickListener.onHomeItemClick(id);
        }
    }

    @Override
    public void onParentClicked(int parentPosition) {
        if (isGLEDit) {
            homeIconsGrid.grid.cancelAnimations();
            editFolderGRID(homeviewIconsAdapter,
                    homeIconsGrid, false, true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnHomeItemClickListener, or this cast throws
        // ClassCastException.
        homeItemClickListener = (OnHomeItemClickListener) activity;
    }

    @Override
    public void onItemDeleted(String id, HomeFolderGridAdapter homeFolderGridAdapter) {
        if (homeFolderGridAdapter.isIconDeleteAllowed) {
            // The adapter takes the item off its page right after this callback returns. The
            // database row is removed on a background thread.
            new DeleteHomeScreenItem().execute(id);
        }
    }

    public void showProgress(String msg) {
        // An empty title is passed, so the dialog shows only the message.
        progressDialog = ProgressDialog.show(getActivity(), "", msg);

    }

    /**
     * The null check covers the case where no progress dialog has been shown yet.
     */
    public void hideProgress(){
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private String getPleaseWaitMsg(String language) {
        String msg = "";
        // Only "EN" and "DE" are recognised; any other language falls back to the English text.
        if (language.equals("EN")) {
            msg = getResources().getString(R.string.EN_please_wait);
        } else if (language.equals("DE")) {
            msg = getResources().getString(R.string.DE_please_wait);
        } else {
            msg = getResources().getString(R.string.EN_please_wait);
        }
        return msg;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.llHomeFolder){
            if(isGLEDit) {
                homeIconsGrid.grid.cancelAnimations();
                editFolderGRID(
                        homeviewIconsAdapter, homeIconsGrid,
                        false, true);
            }
        }

        // Every click, whatever view it comes from, dismisses the fragment found under the tag
        // "folder". This dialog closes itself only if it was shown with that tag.
        DialogFragment df = (DialogFragment)  getFragmentManager().findFragmentByTag("folder");
        if (df != null) {
            df.dismiss();
        }

    }

    public void editFolderGRID(
            HomeFolderGridAdapter navAdapter, PagedDragDropGrid pagedDragDropGrid, boolean isEdit,
            boolean isTile) {
        // The adapter is set again and the grid refreshed before the positions are read back page
        // by page.
        pagedDragDropGrid.setAdapter(navAdapter);
        pagedDragDropGrid.notifyDataSetChanged();

        int pageCount = navAdapter.pageCount();
        boolean strErr;
        int nx = 0;
        // get pageSize from adaptor for glid(max 12)
        int pageSize = 0;
        for (int i = 0; i < pageCount; i++) {
            List<Item> items = navAdapter.itemsInPage(i);
            for (int j = 0; j < items.size(); j++) {
                // The position is a running index across all pages rather than within one page.
                // The result of each update is printed.
                strErr = dbnbHandler.updateGuidelineFolderHomePosition(items.get(j).getItemRealID(), nx + j);
                System.out.println(strErr);
            }
            // nx advances by the page size, so each page continues after the last slot of the
            // previous one. Example: pages of 3 and 2 items get positions 0,1,2
            // then 3,4.
            pageSize = items.size();
            nx += pageSize;
        }
    }


    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground deletes the folder
     * entry, and onPostExecute hides the dialog again.
     */
    public class DeleteHomeScreenItem extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(getPleaseWaitMsg(Constants.LANGUAGE_NAME));
        }

        @Override
        protected Integer doInBackground(String... params) {
            String id = params[0];

            // The id comes from the adapter as the item type, "_", and the real item ID.
            dbnbHandler.deleteGuidelineFolderConfig(id);
            return  0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            hideProgress();
        }
    }
}
