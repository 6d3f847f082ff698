/*
 * Reports a long press on a drop-down menu item the same way a tap is reported, passing the
 * adapter's stored row and the pressed menu position.
 */
package com.mivevik.vda.adapter;

import android.view.View;
import android.widget.AdapterView;

class DropDownItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final WebHistoryAdapter adapter;

    DropDownItemLongClickListener(WebHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (adapter.listener != null) {
            adapter.listener.onHistorySelected(adapter.groupPosition, adapter.childPosition,
                    position);
        }
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
}
