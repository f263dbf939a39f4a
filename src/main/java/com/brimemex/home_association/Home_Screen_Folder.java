/*
 * Shows one home-screen folder as a frameless dialog holding a paged drag-and-drop grid of
 * guideline icons. onCreateView inflates the layout and collects five page buttons. setHomeDDViews
 * then sizes the grid by screen density and builds a HomeFolderGridAdapter from the
 * "folder_config" argument array. Any click routed to onClick dismisses the fragment tagged
 * "folder"; a click on the outer container first stops edit-mode animations while the static
 * isGLEDit flag is set. The host activity must implement OnHomeItemClickListener, because onAttach
 * casts it.
 */
package com.brimemex.home_association;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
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

import com.brimemex.appbehavior.Constants;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.toc_module.GuidelineDatabaseHandler;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class Home_Screen_Folder extends DialogFragment implements View.OnClickListener, HomeFolderGridAdapter.MsgSender, DragDropGrid.ClickMessenger {

    /**
     * Static, so its value is shared by every folder dialog; it is read when the adapter is built
     * and on each click.
     */
    public static boolean isGLEDit = false;
    public HomeFolderGridAdapter homeviewIconsAdapter;
    public PagedDragDropGrid homeIconsGrid;
    private GuidelineDatabaseHandler dbnbHandler;
    Intent intent;
    String folderConfig;
    public String[] glConfig;
    int noofPages;
    private OnHomeItemClickListener homeItemClickListener;
    /**
     * Filled in onCreateView before setHomeDDViews runs, because that method hands the array to
     * the adapter.
     */
    private Button[] pagerButtons;

    public Home_Screen_Folder() {
        noofPages = Constants.noOfDefaultPages;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.home_folder_android, container, false);
        dbnbHandler = new GuidelineDatabaseHandler(getActivity());

        homeIconsGrid = (PagedDragDropGrid) v.findViewById(R.id.gridGLFolder);
        setStyle(STYLE_NO_FRAME,R.style.AppTheme);
        pagerButtons = new Button[5];

        pagerButtons[0] = (Button) v.findViewById(R.id.btnGLPage_1);
        pagerButtons[1] = (Button) v.findViewById(R.id.btnGLPage_2);
        pagerButtons[2] = (Button) v.findViewById(R.id.btnGLPage_3);
        pagerButtons[3] = (Button) v.findViewById(R.id.btnGLPage_4);
        pagerButtons[4] = (Button) v.findViewById(R.id.btnGLPage_5);


        // Must run after the grid and page buttons are found, since it uses both.
        setHomeDDViews(v);
        // Registers this fragment as the grid's click messenger, so parent clicks reach
        // onParentClicked.
        homeIconsGrid.setClickListener(this);

        View mainContainer = v.findViewById(R.id.llHomeFolder);
        mainContainer.setOnClickListener(this);


        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Removes the title bar from the dialog window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int w_px;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        w_px = dm.widthPixels;
        int ldpi = dm.densityDpi;
        if (ldpi != DisplayMetrics.DENSITY_MEDIUM) {
            if (ldpi == DisplayMetrics.DENSITY_HIGH) {
                w_px -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, dm);
            } else if (ldpi == DisplayMetrics.DENSITY_XHIGH) {
                w_px -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm);
            } else if (ldpi == DisplayMetrics.DENSITY_XXHIGH) {
                w_px -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
            } else {
                w_px -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
            }
        }
        homeIconsGrid.getLayoutParams().width = w_px;
    }

    public void setHomeDDViews(View view) {
        System.gc();
        float h_px;
        int w_px;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) homeIconsGrid.getLayoutParams();
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Fixed height of 280dp; at scale 2.0 that is 560px.
        h_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, dm);

        lp.height = (int) h_px;
        if (dm.densityDpi < DisplayMetrics.DENSITY_XHIGH)
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 325, dm);

        w_px = dm.widthPixels;
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_XHIGH:
                w_px -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:

                w_px -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                w_px -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, dm);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                break;

            default:
                lp = new LinearLayout.LayoutParams(w_px, 556);
                break;
        }
        // For the four named densities lp is still the grid's own layout params, so this writes
        // the grid width directly.
        lp.width = w_px;

        // Expects at least three entries: index 0 is the folder name shown below, and indexes 1
        // and 2 go to the adapter; fewer entries throw ArrayIndexOutOfBoundsException. The
        // arguments must be set before the fragment is shown.
        glConfig = getArguments().getStringArray("folder_config");

        // The adapter receives the current isGLEDit value, so a later change to the flag does not
        // reach an adapter that already exists.
        homeviewIconsAdapter = new HomeFolderGridAdapter(getActivity(), pagerButtons, Constants.noOfDefaultPages, isGLEDit, glConfig[1], 0, glConfig[2], this, Constants.HOME_SCREEN_ICON_DELETION_ALLOWED);

        // Sets the active page to the first page before the adapter is attached, so the scroll
        // below lands on page 0.
        homeIconsGrid.mActivePage = 0;

        homeIconsGrid.setAdapter(homeviewIconsAdapter);
        homeIconsGrid.scrollToPage(homeIconsGrid.mActivePage);
        homeIconsGrid.notifyDataSetChanged();


        homeIconsGrid.setOnClickListener(this);
        homeIconsGrid.setVisibility(View.VISIBLE);
        TextView folderName = (TextView) view.findViewById(R.id.txtGLFolderName);
        // Html.fromHtml renders markup and entities in the folder name instead of showing them as
        // raw text.
        folderName.setText(Html.fromHtml(glConfig[0]));


    }

    @Override
    public void onParentClicked(int position) {
        if (isGLEDit) {
            homeIconsGrid.grid.cancelAnimations();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        // Throws ClassCastException if the host activity does not implement
        // OnHomeItemClickListener.
        homeItemClickListener = (OnHomeItemClickListener) activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llHomeFolder) {
            if (isGLEDit) {
                homeIconsGrid.grid.cancelAnimations();
            }
        }

        // The lookup is by tag, so the click closes the dialog only if it was shown with the tag
        // "folder"; otherwise nothing is dismissed.
        DialogFragment fragInfo = (DialogFragment) getFragmentManager().findFragmentByTag("folder");
        if (fragInfo != null)
            fragInfo.dismiss();
    }

    @Override
    public void onItemDeleted(String title, HomeFolderGridAdapter adapter) {
    }

    @Override
    public void onItemClicked(String tag, String txtItemID) {
    }

}
