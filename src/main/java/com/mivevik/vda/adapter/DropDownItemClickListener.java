/*
 * Forwards a tap on an item of the adapter's drop-down menu to its HistorySelectListener. It pairs
 * the tapped menu position with the row that was recorded when the menu was opened.
 */
package com.mivevik.vda.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.mivevik.vda.util.LogUtil;

class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    final WebHistoryAdapter adapter;

    DropDownItemClickListener(WebHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // This is null when the context did not implement HistorySelectListener, and the tap is
        // then ignored.
        if (adapter.listener != null) {
            adapter.listener.onHistorySelected(adapter.groupPosition, adapter.childPosition,
                    position);
            LogUtil.logInfo("ccq",
                    " webHistoryDropDownOnItemClickListener.onItemClick(_groupPosition,_childPosition,position);");

        }
    }
}
