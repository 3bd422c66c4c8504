/*
 * Serves headers and their child labels from the list and map passed in, drawing every row as a
 * white TextView built in code. Group and child rows share that one view type, so each getter
 * resets the typeface and icon on reused rows. onGroupExpanded collapses the previously expanded
 * group through the ListView passed in.
 */
package com.zoho.assist.dc.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The quick-launch popup: one group per header (with its icon), the header's actions as children.
 * Opening a group closes the one open before, so one group is open at a time.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> listDataHeader;
    private final HashMap<String, List<String>> listDataChild;
    private final List<Integer> headerImage;
    private final ExpandableListView listView;
    /**
     * Position of the group expanded last, −1 before any expansion; it is not reset when a group
     * collapses.
     */
    private int lastExpandedGroup = -1;

    public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild,
                                 List<Integer> headerImage, ExpandableListView listView) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.headerImage = headerImage;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = listDataChild.get(listDataHeader.get(groupPosition));
        // A header with no entry in the map counts as having no children.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift with the data; hasStableIds reports that.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView header = row(convertView, 12);
        header.setTypeface(null, Typeface.BOLD);
        header.setText((String) getGroup(groupPosition));
        // A null icon list or a missing entry gives 0, which sets no icon.
        int icon = headerImage != null && groupPosition < headerImage.size() ? headerImage.get(groupPosition) : 0;
        header.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        header.setCompoundDrawablePadding(dp(8));
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView child = row(convertView, 36);
        child.setTypeface(null, Typeface.NORMAL);
        // Clears any icon and bold face left over from when the reused view was a header.
        child.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        child.setText((String) getChild(groupPosition, childPosition));
        return child;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Expanding 0 then 2 collapses 0; expanding 2 again collapses nothing; without a ListView
        // no group is ever collapsed.
        if (lastExpandedGroup != -1 && lastExpandedGroup != groupPosition && listView != null) {
            listView.collapseGroup(lastExpandedGroup);
        }
        lastExpandedGroup = groupPosition;
        super.onGroupExpanded(groupPosition);
    }

    private TextView row(View convertView, int startPaddingDp) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Start padding is 12 dp for headers and 36 dp for children, which indents the children.
        row.setPadding(dp(startPaddingDp), dp(10), dp(12), dp(10));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextColor(Color.WHITE);
        return row;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
