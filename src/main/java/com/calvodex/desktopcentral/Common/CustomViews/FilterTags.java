/*
 * Holds the bound filter-tag RecyclerView, and setRecyclerView lays it out as one horizontal row.
 * The row's items come from a FilterTagsAdapter over the given titles and report taps to the given
 * listener.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calvodex.desktopcentral.Common.Interfaces.FilterTagClickListener;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class FilterTags {
    @BindView(R.id.filter_recycler)
    public RecyclerView recyclerView;

    /**
     * recyclerView must already be bound when this is called.
     */
    public void setRecyclerView(Context context, ArrayList<String> filterTags, FilterTagClickListener filterTagClickListener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new FilterTagsAdapter(filterTags, filterTagClickListener));
    }

}
