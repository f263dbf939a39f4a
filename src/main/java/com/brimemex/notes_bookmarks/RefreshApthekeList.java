package com.brimemex.notes_bookmarks;

/**
 * Callback for refreshing the apotheke list after an update.
 *
 */

interface RefreshApthekeList {
    /**
     * Called after an apotheke update so the implementer can reload its list.
     */
    public void onRefreshCalled();
}
