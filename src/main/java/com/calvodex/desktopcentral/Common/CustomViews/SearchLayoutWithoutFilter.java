/*
 * Wires a bound SearchView to a caller's search parameter map without a filter button. Every text
 * change and submit writes the query under the isEmber or default key scheme, even when the text
 * is empty, so keys are overwritten rather than removed. Submitting, or losing focus with an empty
 * field, calls the SearchDelegate.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;

import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.remoteaccessplus.R;

import java.util.HashMap;

public class SearchLayoutWithoutFilter {
    @BindView(R.id.search)
    public SearchView searchView;

    public void setSearchView(final HashMap<String, String> searchParams, final String searchKey, final SearchDelegate searchFilter, final boolean isEmber) {
        searchView.setIconifiedByDefault(false);
        EditText searchEditText = (EditText) searchView.findViewById(com.zoho.assist.R.id.search_src_text);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                 // With isEmber false and searchKey "name", submitting "pc1" sets searchtype and
                 // searchcolumn to name and searchvalue to pc1.
                 if (isEmber) {
                    searchParams.put("SEARCH_COLUMN", searchKey);
                    searchParams.put("SEARCH_VALUE", query);
                } else {
                    searchParams.put("searchtype", searchKey);
                    searchParams.put("searchcolumn", searchKey);
                    searchParams.put("searchvalue", query);
                }
                 searchFilter.doSearchFunction();
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                 if (isEmber) {
                    searchParams.put("SEARCH_COLUMN", searchKey);
                    searchParams.put("SEARCH_VALUE", newText);
                } else {
                    searchParams.put("searchtype", searchKey);
                    searchParams.put("searchcolumn", searchKey);
                    searchParams.put("searchvalue", newText);
                }
                // Returning false leaves default handling to the SearchView, and no search runs on
                // typing.
                return false;
            }
        });

        // Keeps focus on the text field while the SearchView holds it, and runs the search again
        // once focus has left with an empty query.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (searchView.hasFocus()) {
                    searchEditText.requestFocus();
                }

                if (!searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                    searchFilter.doSearchFunction();
                }
            }
        });
    }
}
