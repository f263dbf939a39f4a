/*
 * Shows the sponsor page as a fragment. The HTML file at the path from Constants is loaded into
 * the WebView of the imprint layout, and a navigation bar built from the SponsorBehavior singleton
 * is bound to the header. An expand/collapse icon is made from the behavior's image string, or
 * hidden when there is none. The hosting activity supplies the history and home listeners in
 * onAttach. saveInHistory uses the history listener, so onAttach must run before it.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.SponsorBehavior;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.utils.io.ImageGenerator;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

/**
 * Sponsor module
 */
public class Sponsor extends BaseFragment implements View.OnClickListener {

    private OnSaveHistoryListener historyListener;
    private OnHomeClickListener homeClickListener;
    private NavigationBarFragment navigationBar;
    private WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the imprint layout; init looks up the WebView and the header bar by id inside it.
        View view = inflater.inflate(R.layout.layout_imprint, container, false);
        init(view);
        return view;
    }

    /**
     * Init the views
     *
     * @param view
     */
    private void init(View view) {
        // Created in code rather than taken from the layout; init only sets its image or its
        // visibility.
        ImageView expandCollapse = new ImageView(getActivity());
        webview = (WebView) view.findViewById(R.id.webViewImprint);
        // Load the sponsor content from file system
        String filePath = Constants.getSponsorHtmlFilePath();
        webview.loadUrl(filePath);

        SponsorBehavior sponsorBehavior = SponsorBehavior.getInstance();

        // Init navigation bar
        navigationBar = new NavigationBarFragment(sponsorBehavior);
        // Init the navigation bar
        navigationBar.onCreateView(getActivity(), view, R.id.rlHeaderBar);

        // Set expand/collapse image to icon
        String imgString = sponsorBehavior.getExpandCollapseImg();
        // A null image string hides the icon with GONE, so it takes up no space.
        if (imgString != null) {
            Drawable imgIcon = ImageGenerator.generateImage(getActivity(), imgString);
            expandCollapse.setImageDrawable(imgIcon);
        } else {
            expandCollapse.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast throws ClassCastException when the activity does not implement that interface,
        // so any host activity must implement both.
        historyListener = (OnSaveHistoryListener) activity;
        homeClickListener = (OnHomeClickListener) activity;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void saveInHistory() {
        // Write the piece in history
        InfoviewHistoryPiece<Integer> sponsorHCPiece = new InfoviewHistoryPiece<Integer>(144);
        // historyListener is set only in onAttach, so this call needs the fragment to be attached.
        historyListener.onSaveHistory(sponsorHCPiece);
    }

}
