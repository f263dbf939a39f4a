package com.brimemex.utils.io;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brimemex.history.ContentViewHistoryPiece;
import com.brimemex.history.HistoryBase;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

/**
 * content sharing
 */
public class ContentShare {
    /**
     * Share text as a deep link so that the recipient with the app installed will be directed to the app.
     *
     * @param activity the activity triggering the share
     * @param shareUrlToParse parameters for sharing content
     */
    public static void shareText(Activity activity, String shareUrlToParse) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");

        String shareLinkHost = activity.getString(R.string.content_share_deep_link_host);
        String shareLinkPath = activity.getString(R.string.content_share_deep_link_path_prefix);
        String shareLinkScheme = activity.getString(R.string.content_share_deep_link_scheme);

        // The deep link comes from scheme, host and path prefix string resources, followed by "?",
        // so the caller passes only the query string, such as "v=22&gi=...".
        String fullShareUrlWithoutParams = shareLinkScheme + "://" + shareLinkHost + shareLinkPath + "?";
        String fullShareUrl = fullShareUrlWithoutParams + shareUrlToParse;

        shareIntent.putExtra(Intent.EXTRA_TEXT, fullShareUrl);

        activity.startActivity(Intent.createChooser(shareIntent, "Share"));

    }

    /**
     * Parse the shared url contents and creates a history piece
     * @param shareData the shared arguments
     * @return the populated {@link HistoryBase} object with details from the share url.
     */
    public static HistoryBase handleShareEvent(Uri shareData) {
        if (shareData == null) {
            return null;
        }

        // check version
        int version;
        try {
            version = Integer.parseInt(shareData.getQueryParameter("v"));
        } catch (NumberFormatException e) {
            return null;
        }

        // Only links with version 22 are accepted; any other version yields null.
        if (version != 22) {
            return null;
        }

        String ID = shareData.getQueryParameter("gi");

        // A missing or non-numeric "wt" also yields null, even once the version has passed.
        int type;
        try {
            type = Integer.parseInt(shareData.getQueryParameter("wt"));
        } catch (NumberFormatException e) {
            return null;
        }
        String title = shareData.getQueryParameter("hp");

        // Type 2 maps to the first value given to the history piece and every other type maps to
        // the second.
        if (type == 2) {
            return new ContentViewHistoryPiece(125, ID, type, title, -1);
        } else {
            return new ContentViewHistoryPiece(124, ID, type, title, -1);
        }

    }
}
