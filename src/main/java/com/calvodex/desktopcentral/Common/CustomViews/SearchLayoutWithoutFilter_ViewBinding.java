/*
 * Connects SearchLayoutWithoutFilter to its inflated layout by putting the SearchView with id
 * search into searchView, failing when that view is absent or of another type. unbind clears the
 * field again.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.remoteaccessplus.R;

/**
 * Butter Knife binder for SearchLayoutWithoutFilter, in the form of the given SearchLayout_ViewBinding.
 */
public class SearchLayoutWithoutFilter_ViewBinding implements Unbinder {
    private SearchLayoutWithoutFilter target;

    public SearchLayoutWithoutFilter_ViewBinding(SearchLayoutWithoutFilter target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", SearchView.class);
    }

    @Override
    public void unbind() {
        SearchLayoutWithoutFilter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the field, so a second unbind stops at the null check above and
        // throws.
        this.target = null;

        target.searchView = null;
    }
}
