package com.brimemex.history;

/**
 * The listener interface for receiving onSaveHistory events.
 * 
 */
public interface OnSaveHistoryListener
{
    /**
     * On save history.
     * 
     * @param history
     *             the history
     */
    public void onSaveHistory(HistoryBase history);
}
