/*
 * Shows the main info screen: a header bar, a search field, and a grid of items from
 * InfoViewBehavior. A grid tap becomes a fragment load request to the host activity, or a text
 * dialog for item id 1015, optionally preceded by an analytics event. Any exception while the
 * header or grid is being built is logged and reported to the host as a missing or corrupt
 * resource. The host activity must implement the four listener interfaces cast in onAttach.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.InfoViewBehavior;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;

import java.util.Arrays;

import org.json.JSONException;

public class InfoScreen extends BaseFragment implements AdapterView.OnItemClickListener {

    private GridView Grid;

    private NavigationBarFragment navigationBar;
    private OnSaveHistoryListener historyListener;
    private OnLoadFragment loadFragment;
    private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
    private NavigationLeftButtonClickListener navigationLeftBtnListener;
    private GoogleAnalyticsTracker analytics;
    private InfoViewBehavior behavior;
    Activity activity;
    private BitmapsHolder bitmapsHolder;
    public static final String REQUEST_FROM = "requestFrom";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The activity is kept so that the grid adapter and showToast use the same one
        // onCreateView saw.
        activity = getActivity();
        View view = inflater.inflate(R.layout.layout_infoscreen, container,
                false);
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        initializeView(view);
        return view;
    }

    private void initializeView(View view) {
        analytics = new GoogleAnalyticsTracker(getActivity());

        ResourceManager.setDrawable(view.findViewById(R.id.rlGlBar),
                ResourceManager.createGradientDrawable(AppCommonUI
                        .getInstance().getSubHeaderBarColor()));
        EditText editsearch = (EditText) view
                .findViewById(R.id.edittextSearch);
        final TextView textSubheader = (TextView) view
                .findViewById(R.id.textInfoViewSubHeader);

        // clicking the search field opens the search fragment
        editsearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFragment.onLoadFragment(2);
            }

        });

        Grid = (GridView) view.findViewById(R.id.GridViewInfoView);
        // The grid uses the first of the configured background colors.
        Grid.setBackgroundColor(AppCommonUI.getInstance().getBackgroundColor()[0]);
        // Everything from here depends on behavior data; a failure anywhere in this block is
        // logged and reported through resourceNotFoundListener, which can leave the screen without
        // a header or a grid adapter.
        try {
            behavior = InfoViewBehavior.getInstance();
            navigationBar = new NavigationBarFragment(behavior);
            navigationBar
                    .onCreateView(getActivity(), view, R.id.infoviewHeader);
            Grid.setAdapter(new InfoViewGridAdapter(activity,
                    R.layout.layout_info_view_grid_item, behavior
                            .getInfoViewItemList()));
            Grid.setOnItemClickListener(this);
            // With no sub-header configured, the text view keeps its state from the layout;
            // otherwise it is styled when enabled and hidden when not.
            if (behavior.getSubHeader() != null) {
                if (behavior.isEnableSubHeader()) {
                    behavior.getSubHeader().apply(textSubheader);
                }
                else {
                    textSubheader.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogCatManager.printLog(e);
            resourceNotFoundListener.onResourceNotFoundOrCorrupt();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        historyListener = (OnSaveHistoryListener) activity;
        loadFragment = (OnLoadFragment) activity;
        resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
        navigationLeftBtnListener = (NavigationLeftButtonClickListener) activity;
    }

    private void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // The cell's tag must be an InfoViewGridAdapter.ListRowHolder carrying the item's id,
        // extra and googleLogName.
        InfoViewGridAdapter.ListRowHolder holder = (InfoViewGridAdapter.ListRowHolder) view
                .getTag();
        String actionId = null;

        // Tracking runs only when a tracker exists and is on, the behavior enables it, and the
        // item's id is in the tracked list.
        if (analytics != null
                && analytics.isOn()
                && behavior.isEnableInfoviewEventTracking()
                && Arrays.asList(
                        GoogleAnalyticsTracker.FIREBASE_INFOVIEW_EVENT_NAMES_FOR_AP)
                        .contains(holder.id)) {
            // A valid log name is sent as an event right away; any other name is passed on to
            // onLoadFragment as actionId.
            if (Constants.isValidLogName(holder.googleLogName)) {
                analytics.catchOnClickEvent(null, null, holder.googleLogName);
            } else {
                actionId = holder.googleLogName;
            }
        }
        // Item 1015 loads no fragment; its extra text is shown in an OK dialog instead, and any
        // actionId is dropped.
        if (holder.id == 1015) {
            Constants.showOkButtonText(holder.extra, getActivity());
        } else {
            // The three-argument load is used only when tracking has set an actionId.
            if (actionId == null) {
                loadFragment.onLoadFragment(holder.id, holder.extra);
            } else {
                loadFragment.onLoadFragment(holder.id, holder.extra, actionId);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void saveInHistory() {
        // 109 identifies this screen in the history entry handed to the host.
        InfoviewHistoryPiece data = new InfoviewHistoryPiece<>(109);
        historyListener.onSaveHistory(data);
    }

    public void socialMediaPopupView(View anchor) {

        SocialMediaPopupView popup = new SocialMediaPopupView();

        // A JSONException from showPopup is only printed, so in that case the popup may not appear
        // and the caller is not told.
        try {
            popup.showPopup(getActivity(), anchor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
