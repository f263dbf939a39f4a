/*
 * Fragment listing videos under a navigation bar and dispatching taps to the host activity. The
 * host must implement OnSaveHistoryListener, ExceptionListener and OnLoadFragment, since onAttach
 * casts it to each. onCreateView then reads the REQUEST_FROM argument, and inititalizeAll builds
 * the analytics tracker, the navigation bar and the VideoListAdapter over videoItemList. Item taps
 * go back through OnLoadFragment with the item's id and either its video file name or its extra.
 * saveInHistory records this screen through the history listener.
 */
package com.brimemex.video_list;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.VideoViewBehaviour;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.VideoListViewHistoryPiece;
import com.brimemex.infoview.VideoListItem;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

/**
 * Video list fragment.
 *
 * Shows the list of videos below a navigation bar and loads the
 * fragment for the selected entry.
 */
public class VideoListView extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    /** The request from. */
    public static final String REQUEST_FROM = "requestFrom";
    private int requestFrom;
    String drawable;
    int imageName;
    int sdk;
    private Context context;
    private Activity activity;
    private VideoViewBehaviour videoBehavior;
    private BitmapsHolder bitmapHolder;
    private OnSaveHistoryListener historyListener;
    private ExceptionListener exceptionListener;
    private OnLoadFragment loadFragment;
    ArrayList<VideoListItem> videoItemList;
    private ListView listviewVideo;
    private VideoListAdapter videoListAdapter;
    private NavigationBarFragment navigationBar;
    private BitmapsHolder bitmapsHolder;
    private GoogleAnalyticsTracker analytics;

    /**
     * If either argument is null, both come from the VideoViewBehaviour singleton, so behaviour
     * and list are never mixed from different sources.
     */
    public VideoListView(
            VideoViewBehaviour videoBehavior,
            ArrayList<VideoListItem> videoItemList
    ){

        if(null==videoBehavior || null==videoItemList){
             this.videoBehavior = VideoViewBehaviour.getInstance();
             this.videoItemList = this.videoBehavior.getVideoItemList();
        }else{
            this.videoBehavior = videoBehavior;
            this.videoItemList = videoItemList;
        }
    }
    /**
     * Takes behaviour and list from the singleton, as the two-argument constructor does when given
     * null.
     */
    public VideoListView() {
        videoBehavior = VideoViewBehaviour.getInstance();
        videoItemList = videoBehavior.getVideoItemList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.video_list_view,container, false);
        activity = getActivity();
        context = getActivity();
        bitmapHolder = Constants.getBitmapsHolder();
        // getArguments must be non-null here; a fragment created without arguments fails with
        // NullPointerException.
        requestFrom = getArguments().getInt(REQUEST_FROM);
        bitmapsHolder = Constants.getBitmapsHolder();

        // A ResourceNotFoundOrCorruptException is only printed, so the inflated view is still
        // returned, possibly without an adapter on its list.
        try {
            inititalizeAll(v);
        } catch ( ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
        }
        return v;
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        // Each cast throws ClassCastException if the host lacks that interface, so the host must
        // implement all three.
        historyListener = (OnSaveHistoryListener) hostActivity;
        exceptionListener = (ExceptionListener)hostActivity;
        loadFragment = (OnLoadFragment)hostActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

            }
        } catch (Exception exception) {
            exceptionListener.onException(exception,
                    100);

        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        switch (parent.getId()) {
            case R.id.listVideo:
                // An item with id 21 passes its video file name and may log an analytics event;
                // every other item passes its extra instead.
                if(videoItemList.get(position).getId() == 21){
                    loadFragment.onLoadFragment(videoItemList.get(position).getId(), videoItemList.get(position).getVideoFileName());

                    // The event is sent only when the tracker exists, is on and tracking is
                    // enabled. Its label joins log and name, so log "videos" and name "Intro" give
                    // "videos_Intro".
                    if (analytics != null && analytics.isOn() && videoBehavior.isEnableVideoListEventTracking())
                        analytics.catchOnClickEvent(videoBehavior.getVideoListEventName(), videoBehavior.getVideoListAnalyticsLog() + "_" + videoItemList.get(position).getName(), videoItemList.get(position).getName(), null);

                }else{
                    loadFragment.onLoadFragment(videoItemList.get(position).getId(), videoItemList.get(position).getExtra());
                }
               break;
            default:
                break;
        }

    }

    /**
     * Inititalize all.
     *
     * To initialize all views types
     *
     * @param subView the sub view
     * @throws ResourceNotFoundOrCorruptException
     */
    public void inititalizeAll(View subView) throws ResourceNotFoundOrCorruptException {

        analytics = new GoogleAnalyticsTracker(getActivity());

        // The navigation bar is built from the same behaviour object and placed inside this view's
        // rllistTopBar container.
        navigationBar = new NavigationBarFragment(videoBehavior);
        navigationBar.onCreateView(getActivity(), subView, R.id.rllistTopBar);

        listviewVideo = (ListView) subView.findViewById(R.id.listVideo);
        listviewVideo.setOnItemClickListener(this);

        // The adapter gets this fragment's own list instance, so changes made through either one
        // show in the list that onItemClick indexes by position.
        videoListAdapter = new VideoListAdapter(context,R.layout.video_list_item,videoItemList);
        listviewVideo.setAdapter(videoListAdapter);


    }

    /**
     * Sets the background of the view, using the call that matches the SDK level.
     * @param view
     *            the view
     * @param backround
     *            the backround
     * @param width
     *            the width
     * @param height
     *            the height
     */
    public void setDrawable(View view, Drawable backround, int width,
                            int height)
    {

        if(sdk < 16)
        {
            view.setBackgroundDrawable(backround);
        }
        else
        {
            view.setBackground(backround);
        }

    }

    @Override
    public void onStop()
    {
        super.onStop();
    }


    @Override
    public void saveInHistory()
    {
        // Relies on historyListener, which is set in onAttach, so this must run while the fragment
        // is attached.
        VideoListViewHistoryPiece historyPeice = new VideoListViewHistoryPiece(141);
        historyListener.onSaveHistory(historyPeice);

    }

}
