package com.mivevik.vda.adapter;

/**
 * Callback for a menu item picked for one history row. All positions are zero-based list indices.
 */
public interface HistoryPickListener {
    /**
     * called on picked up history on drop down menu
     * @param groupPosition group position
     * @param childPosition position under group
     * @param selectPosition position of the picked menu item
     *
     */
    void onHistoryPicked(int groupPosition, int childPosition, int selectPosition);

}
