/*
 * Wires a bound SearchView and filter button to a caller's search parameter map. Typed and
 * submitted text goes into searchParams under one of three key schemes, chosen by isEmber and
 * isMDM, and an empty query removes every key that any scheme sets. Submitting, or leaving the
 * field while the query is empty, calls the SearchDelegate to run the search. The filter button
 * opens FilterLayout with filterViews and a position, and the result returns to the activity or
 * fragment with request code 10.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchLayout {
    @BindView(R.id.search)
    public SearchView searchView;
    @BindView(R.id.imageButton)
    public ImageButton filterButton;

    /**
     * Starts empty, and whatever it holds when the button is tapped is put into the Intent.
     */
    public ArrayList<FilterView> filterViews;

    public SearchLayout() {
        filterViews = new ArrayList<>();
    }

    /**
     * Uses the default key scheme.
     */
    public void setSearchView(final HashMap<String, String> searchParams, final String searchKey, final SearchDelegate searchFilter, final int position) {
        setSearchView(searchParams, searchKey, searchFilter, position, false, false);
    }

    /**
     * Lets callers choose the isEmber key scheme without the isMDM flag.
     */
    public void setSearchView(final HashMap<String, String> searchParams, final String searchKey, final SearchDelegate searchFilter, final int position, final boolean isEmber) {
        setSearchView(searchParams, searchKey, searchFilter, position, isEmber, false);
    }

    /**
     * isEmber wins over isMDM when both are true. The map is changed in place and kept by the
     * listeners, so doSearchFunction must read this same map. The SearchView's context is cast to
     * Activity for the filter button, so any other context makes this throw.
     */
    public void setSearchView(final HashMap<String, String> searchParams, final String searchKey,
                              final SearchDelegate searchFilter, final int position,
                              final boolean isEmber, final boolean isMDM) {
        searchView.setIconifiedByDefault(false);
        // Finds the SearchView's inner text field so that a focus listener can be attached to it.
        EditText searchEditText = (EditText) searchView.findViewById(com.zoho.assist.R.id.search_src_text);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Example with searchKey "name" and query "pc1": the default scheme stores
                // searchtype=name, searchcolumn=name and searchvalue=pc1; isEmber stores
                // SEARCH_COLUMN=name and SEARCH_VALUE=pc1; isMDM stores name=pc1.
                if (!query.isEmpty()) {
                    if (isEmber) {
                        searchParams.put("SEARCH_COLUMN", searchKey);
                        searchParams.put("SEARCH_VALUE", query);
                    } else if (isMDM) {
                        searchParams.put(searchKey, query);
                    } else {
                        searchParams.put("searchtype", searchKey);
                        searchParams.put("searchcolumn", searchKey);
                        searchParams.put("searchvalue", query);
                    }
                } else {
                    // Clearing removes the keys of all three schemes whatever the flags, so no
                    // earlier term is left behind.
                    searchParams.remove("SEARCH_COLUMN");
                    searchParams.remove("SEARCH_VALUE");
                    searchParams.remove(searchKey);
                    searchParams.remove("searchtype");
                    searchParams.remove("searchcolumn");
                    searchParams.remove("searchvalue");
                }
                searchFilter.doSearchFunction();
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.isEmpty()) {
                    if (isEmber) {
                        searchParams.put("SEARCH_COLUMN", searchKey);
                        searchParams.put("SEARCH_VALUE", newText);
                    } else if (isMDM) {
                        searchParams.put(searchKey, newText);
                    } else {
                        searchParams.put("searchtype", searchKey);
                        searchParams.put("searchcolumn", searchKey);
                        searchParams.put("searchvalue", newText);
                    }
                } else {
                    searchParams.remove("SEARCH_COLUMN");
                    searchParams.remove("SEARCH_VALUE");
                    searchParams.remove(searchKey);
                    searchParams.remove("searchtype");
                    searchParams.remove("searchcolumn");
                    searchParams.remove("searchvalue");
                }
                // Returning false leaves default handling to the SearchView. The map is updated,
                // but no search runs until submit or focus loss.
                return false;
            }
        });

        // If the text field loses focus while the SearchView as a whole still has it, focus is
        // pulled back to the field. If focus has really left and the query is empty, the search
        // runs again with the cleared map.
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

        setFilterButton((Activity) searchView.getContext(), position);
    }

    /**
     * requestCode is sent only as the "position" extra; the activity result itself always uses
     * request code 10.
     */
    public void setFilterButton(final Activity context, final int requestCode) {
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), FilterLayout.class);
                intent.putExtra("filterViews", filterViews);
                intent.putExtra("position", requestCode);

                // On tablets the transition animation is turned off.
                if (Utilities.isTablet(context.getResources())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                context.startActivityForResult(intent, 10);
            }
        });
    }

    /**
     * Same as setFilterButton, but the activity is started from the fragment, so the result goes
     * to the fragment's onActivityResult.
     */
    public void setFilterButtonForFragments(final Fragment fragment, final int requestCode) {
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), FilterLayout.class);
                intent.putExtra("filterViews", filterViews);
                intent.putExtra("position", requestCode);

                if (Utilities.isTablet(fragment.getActivity().getResources())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                fragment.startActivityForResult(intent, 10);
            }
        });
    }
}
