/*
 * Supplies an expandable list with header titles as groups and WebHistory entries as children,
 * found by header title in the map. Each child row shows a title, URL and icon, plus a more
 * button. Its ExpandClickListener stores the row's group and child positions in this adapter and
 * opens one shared PopupWindow. The popup's menu listeners then pass those stored positions and
 * the chosen menu index to the HistorySelectListener, so a tap on the more button writes the
 * positions and the next menu pick reads them.
 */
package com.mivevik.vda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivevik.vda.model.WebHistory;
import com.mivevik.vda.util.BitmapHelper;
import com.hw.avi.R;

import java.util.HashMap;
import java.util.List;

public class WebHistoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groups; // header titles
    // child data keyed by header title
    private HashMap<String, List<WebHistory>> childrenByGroup;
    /**
     * Set only when the context implements HistorySelectListener; otherwise it stays null and menu
     * picks are dropped.
     */
    HistorySelectListener listener;

    public PopupWindow dropDownWindow;
    /**
     * Group and child of the row whose menu was last opened; ExpandClickListener writes them and
     * the drop-down listeners read them.
     */
    int groupPosition;
    int childPosition;

    public WebHistoryAdapter(Context context, List<String> listDataHeader,
                             HashMap<String, List<WebHistory>> listChildData) {
        this.context = context;
        this.groups = listDataHeader;
        this.childrenByGroup = listChildData;
        // One popup is built here and reused for every row, so the listeners wired in
        // createPopupWindow hold this adapter rather than a row.
        dropDownWindow = createPopupWindow();

        if (context instanceof HistorySelectListener) {
            listener = (HistorySelectListener) context;
        }
    }

    /**
     * Builds a ListView of the strings in R.array.web_history_array inside a white, focusable
     * popup that is 500 pixels wide and as tall as its content; a picked index is a position in
     * that array.
     */
    private PopupWindow createPopupWindow() {
        String[] items = context.getResources().getStringArray(R.array.web_history_array);
        ArrayAdapter<String> ad = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        PopupWindow dropDownWindow = new PopupWindow(context);
        ListView dropDownView = new ListView(context);
        dropDownView.setAdapter(ad);
        dropDownView.setOnItemClickListener(new DropDownItemClickListener(this));
        dropDownView.setOnItemLongClickListener(new DropDownItemLongClickListener(this));
        dropDownWindow.setFocusable(true);
        dropDownWindow.setWidth(500);
        dropDownWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownWindow.setContentView(dropDownView);
        dropDownWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return dropDownWindow;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every group title must be a key in the map, because a missing key yields null and the
        // chained get then throws NullPointerException.
        return this.childrenByGroup.get(this.groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are unique only within one group; hasStableIds returns false, so the list does not
        // rely on them across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        WebHistory bookmark = (WebHistory) getChild(groupPosition, childPosition);
        String title = bookmark.getTitle();
        String url = bookmark.getUrl();
        byte[] icon = bookmark.getIcon();

        // A recycled view is reused, so every field below is set on each call to overwrite the
        // previous row's content.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
        }
        TextView txtTitle = convertView
                .findViewById(R.id.lblListItem);
        txtTitle.setText(title);


        TextView urlView = convertView.findViewById(R.id.expand_url);
        urlView.setText(url);

        ImageView iconView = convertView.findViewById(R.id.expand_icon);
        // Rows without stored icon bytes fall back to the pic_web1 image, which also replaces an
        // icon left on a recycled view.
        if (icon != null) {
            iconView.setImageBitmap(BitmapHelper.decodeBitmap(icon));
        } else {
            iconView.setImageResource(R.mipmap.pic_web1);
        }

        ImageView moreView = convertView.findViewById(R.id.expand_more);

        // A new listener on each bind captures this row's positions; a listener kept from a
        // recycled view would open the menu for the wrong row.
        moreView.setOnClickListener(new ExpandClickListener(this, groupPosition, childPosition));

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws in the same way as getChild when a group title has no list in the map.
        return this.childrenByGroup.get(this.groups.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
