/*
 * Turns the selected filters into request parameters and a row of removable tags shown as a list
 * header, then calls onApplyFilter. applyFilter writes or removes one entry in applyFilterParams
 * per FilterView, and it adds or removes the header view to match. Tapping a tag clears that
 * selection, or flips the config view type, and passes the updated filterTags in an Intent to
 * onFilterRefresh.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplyFilter {
    /**
     * applyFilterParams is changed in place. tagsPosition is the header count at which the tag
     * header counts as present.
     */
    public void applyFilter(Context context, SearchLayout searchLayout, ArrayList<FilterView> filterTags, HashMap<String, String> applyFilterParams, ListView listView, FilterTags tagView, View headerView, ApplyFilterListener listener, int tagsPosition) {
        ArrayList<String> newFilterList = new ArrayList<>();

        for (FilterView tag : filterTags) {
            if (tag.isSelected) {
                newFilterList.add(tag.selectedTitle);
                // With no filterUrl the value comes from the fixed apiValues array, offset by one,
                // so selectedPosition must be at least 1. For example, position 3 sends
                // apiValues[2]. With a filterUrl, the shown title itself is sent.
                if (tag.filter.filterModel.filterUrl == null)
                    applyFilterParams.put(tag.filter.filterModel.apiParameter, tag.filter.filterModel.apiValues[tag.selectedPosition - 1]);
                else
                    applyFilterParams.put(tag.filter.filterModel.apiParameter, tag.selectedTitle);
            } else
                applyFilterParams.remove(tag.filter.filterModel.apiParameter);
        }

        // Tags appear only when at least one filter is selected.
        if (newFilterList.size() > 0) {
            tagView.setRecyclerView(context, newFilterList, title -> {
                for (FilterView tag : filterTags) {
                    // Tags are matched by title, so every selected filter with the tapped title is
                    // cleared, except the config view type.
                    if (tag.isSelected && tag.selectedTitle.equals(title) && tag.filter != Enums.Filters.CONFIG_VIEW_TYPE) {
                        tag.isSelected = false;
                    }
                    // The config view type is always kept selected and switched to the other of
                    // displayValues[1] and [2]: tapping [2] selects [1] at position 1, and tapping
                    // [1] selects [2] at position 2. Any other title leaves its choice as it was.
                    if (tag.filter == Enums.Filters.CONFIG_VIEW_TYPE) {
                        tag.isSelected = true;
                        if (title.equals(Enums.Filters.CONFIG_VIEW_TYPE.filterModel.displayValues[2])) {
                            tag.selectedPosition = 1;
                            tag.selectedTitle = Enums.Filters.CONFIG_VIEW_TYPE.filterModel.displayValues[1];
                        } else if(title.equals(Enums.Filters.CONFIG_VIEW_TYPE.filterModel.displayValues[1])){
                            tag.selectedPosition = 2;
                            tag.selectedTitle = Enums.Filters.CONFIG_VIEW_TYPE.filterModel.displayValues[2];
                        }
                    }
                }
                // The whole updated list goes back to the listener through the Intent extra
                // "filterTags".
                Intent intent = new Intent();
                intent.putExtra("filterTags", filterTags);
                listener.onFilterRefresh(intent);
            });

            // The count check keeps repeated calls from adding the header twice.
            if (listView.getHeaderViewsCount() < tagsPosition)
                listView.addHeaderView(headerView);
        } else {
            // Removes the header only when the count shows it is present.
            if (listView.getHeaderViewsCount() == tagsPosition)
                listView.removeHeaderView(headerView);
        }
        // Stored before the listener is notified, so the search layout already holds the current
        // selections.
        searchLayout.filterViews = filterTags;
        listener.onApplyFilter();
    }
}
