package com.mivevik.vda.adapter;

/**
 * The adapter's Context implements this. It is called on both click and long press of a popup
 * item.
 */
public interface HistorySelectListener {
    /**
     * call on picked up history on drop down menu
     * @param groupPosition group position
     * @param childPosition position under group
     * @param selectPosition position of the picked menu item
     *
     */
    void onHistorySelected(int groupPosition, int childPosition, int selectPosition);

}
