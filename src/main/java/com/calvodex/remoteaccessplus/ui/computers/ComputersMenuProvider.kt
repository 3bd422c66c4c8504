/*
 * Builds the computers list app bar menu and routes its search and filter actions to the
 * fragment's view model. Creating the menu inflates it, hides search and filter when asked, stores
 * the search view on the fragment and attaches a debounced query listener. Non-empty queries go to
 * the query field of the selected computer view and set isSearchTriggered, and collapsing search
 * clears the query only when that flag is set. Picking filter opens the filter screen with the
 * current filters and view id.
 */
package com.calvodex.remoteaccessplus.ui.computers

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.navigation.fragment.findNavController
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.DebouncingQueryTextListener
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.ui.computers.filters.ComputerFilters
import com.calvodex.remoteaccessplus.ui.computers.viewswitcher.ComputerView

class ComputersMenuProvider(
    private val toHideSearchAndFilter: Boolean,
    private val fragment: ComputersFragment
) : MenuProvider {

    /**
     * Set by the first non-empty query; nothing in this class resets it, so every later collapse
     * clears the search query.
     */
    var isSearchTriggered = false

    override fun onCreateMenu(_menu: Menu, menuInflater: MenuInflater) {
        // Clearing first keeps a repeated menu creation from leaving duplicate items.
        _menu.clear()
        menuInflater.inflate(R.menu.computers_list_appbar_menu, _menu)

        _menu.findItem(R.id.search_btn).isVisible = !toHideSearchAndFilter
        _menu.findItem(R.id.filter_btn).isVisible = !toHideSearchAndFilter

        val searchMenuItem = _menu.findItem(R.id.search_btn)
        fragment.searchView = searchMenuItem.actionView as SearchView

        val textViewFromSearchView =
            fragment.searchView?.findViewById<EditText>(androidx.appcompat.R.id.search_src_text) as EditText

        textViewFromSearchView.hint = fragment.getString(R.string.common_search_computers)

        _menu.findItem(R.id.search_btn).setOnActionExpandListener(object :
            MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Reset the view model's search query only if a search was triggered
                if (isSearchTriggered) {
                    fragment.computersViewModel.clearSearchQuery()
                }
                return true
            }

        })

        fragment.searchView?.setOnQueryTextListener(
            DebouncingQueryTextListener(fragment.lifecycle) { _searchQuery ->
                _searchQuery?.let {
                    // Null or empty text is ignored, so emptying the text box leaves the query
                    // unchanged; within this class only collapsing clears it.
                    if (it.isNotEmpty()) {
                        isSearchTriggered = true
                        // Each view keeps its own query: all computers, favourites or those awaiting approval.
                        with(fragment.computersViewModel) {
                            when (currentSelectedView) {
                                ComputerView.FAVOURITE -> searchQueryForFavourite.value = it
                                ComputerView.APPROVAL_SYSTEMS -> searchQueryForDevicesApprovalView.value = it
                                ComputerView.ALL_SYSTEMS -> searchQuery.value = it
                            }
                        }
                    }
                }
            }
        )

    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Validate and handle the selected menu item
        when (item.itemId) {
            R.id.filter_btn -> {
                // Falls back to empty default filters when the view model has none; the selected
                // view is passed as its id converted to a string.
                with(Util) { fragment.findNavController().navigateSafely(ComputersFragmentDirections.actionNavigationComputersToFilterFragment(
                        fragment.computersViewModel.getFilters()?: ComputerFilters(),
                        fragment.computersViewModel.currentSelectedView.id.toString()
                    )) }
            }
        }
        // Every item is reported as handled, including ones this provider does not act on.
        return true
    }
}
