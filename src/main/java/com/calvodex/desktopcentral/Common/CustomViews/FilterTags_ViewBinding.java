/*
 * Connects a FilterTags view to its inflated layout. The constructor finds filter_recycler under
 * source and stores it in recyclerView, throwing if that view is missing or is not a RecyclerView.
 * unbind drops that reference and the target, so a second unbind throws.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.remoteaccessplus.R;

/**
 * Butter Knife binder for FilterTags, in the form of the given SearchLayout_ViewBinding.
 */
public class FilterTags_ViewBinding implements Unbinder {
    private FilterTags target;

    public FilterTags_ViewBinding(FilterTags target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filter_recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FilterTags target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
