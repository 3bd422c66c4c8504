/*
 * Debounces search input. Each text change cancels the pending job and starts a coroutine in the
 * lifecycle's scope that waits the debounce period before passing the text on, so only the last
 * change in a burst arrives. A submit cancels that job first, so a delayed older text cannot
 * follow the submitted query.
 */
package com.calvodex.remoteaccessplus.helper.common

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A search box listener that hands on the typed text only once typing has paused, so a search
 * runs once per query rather than once per key. Submitting hands it on at once.
 */
class DebouncingQueryTextListener(
    lifecycle: Lifecycle,
    private val onDebouncingQueryTextChange: (String?) -> Unit
) : SearchView.OnQueryTextListener {

    /**
     * Half a second in milliseconds. A change within this time of the previous one replaces it.
     */
    private val debouncePeriod: Long = 500
    /**
     * Jobs belong to the lifecycle's scope, so a pending callback is cancelled when the lifecycle
     * is destroyed.
     */
    private val coroutineScope = lifecycle.coroutineScope
    private var searchJob: Job? = null

    override fun onQueryTextSubmit(query: String?): Boolean {
        searchJob?.cancel()
        onDebouncingQueryTextChange(query)
        // Returning false leaves SearchView's own handling of the event in place.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        searchJob?.cancel()
        searchJob = coroutineScope.launch {
            delay(debouncePeriod)
            onDebouncingQueryTextChange(newText)
        }
        return false
    }
}
