/*
 * Looks up the search view and filter button of a SearchLayout inside a source view and assigns
 * them to its fields, then clears those fields again when unbind is called.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.remoteaccessplus.R;

public class SearchLayout_ViewBinding implements Unbinder {
    private SearchLayout target;

    public SearchLayout_ViewBinding(SearchLayout target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", SearchView.class);
        target.filterButton = Utils.findRequiredViewAsType(source, R.id.imageButton, "field 'filterButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        SearchLayout target = this.target;
        // A second unbind call fails here, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.filterButton = null;
    }
}
