/*
 * Holds two paged session lists, live and recent, for the session screen. Each list hangs off its
 * own search-query LiveData through switchMap. Every value set on a query, null included, makes a
 * new Pager and cached stream. clearSearchQuery picks which query to reset from the current
 * sessionSelectionType value.
 */
package com.calvodex.remoteaccessplus.ui.session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.remoteaccessplus.ui.session.datasource.LiveSessionPagingDataSource
import com.calvodex.remoteaccessplus.ui.session.datasource.RecentSessionPagingDataSource
import com.calvodex.remoteaccessplus.ui.session.switcher.SessionView
import com.calvodex.uem.uisdk.dto.ListItemDetails

class SessionViewModel : ViewModel() {

	/**
	 * Set once in init and not updated by any code here.
	 */
	var currentSelectedView: SessionView

	private var searchQueryForLiveSession = MutableLiveData<String?>(null)
	/**
	 * switchMap drops the previous paging stream and builds a new one each time the query is set.
	 * The query value itself is not passed to the data source.
	 */
	val liveSessionData = searchQueryForLiveSession.switchMap {
		getLiveSessionList()
	}


	private var searchQueryForRecentSession = MutableLiveData<String?>(null)
	val recentSessionData = searchQueryForRecentSession.switchMap {
		getRecentSessionList()
	}


	var sessionSelectionType = MutableLiveData<Event<Int>?>(null)


	init {
		// sessionSelectionType starts as null, so here the id always falls back to 0.
		val sessionViewId = sessionSelectionType.value?.peekContent() ?: 0
		currentSelectedView = SessionView.getSessionViewById(sessionViewId)
	}

	private fun getLiveSessionList(): LiveData<PagingData<ListItemDetails>> {
		// cachedIn keeps loaded pages in viewModelScope, so a re-observing view gets them without
		// reloading until the ViewModel is cleared.
		return getLiveSessionPagingData().cachedIn(viewModelScope)
	}

	private fun getLiveSessionPagingData(): LiveData<PagingData<ListItemDetails>> {
		// With pageSize 25 and prefetchDistance 15, the next page is requested once the view is
		// within 15 items of the loaded end. Disabled placeholders mean the list holds only loaded
		// items.
		val pagingConfig = PagingConfig(
			pageSize = 25,
			prefetchDistance = 15,
			enablePlaceholders = false
		)
		// The factory lambda creates a fresh data source on each invalidation, because a paging
		// source cannot be reused.
		return Pager(pagingConfig) { LiveSessionPagingDataSource() }.liveData
	}


	private fun getRecentSessionList(): LiveData<PagingData<ListItemDetails>> {
		return getRecentSessionPagingData().cachedIn(viewModelScope)
	}

	private fun getRecentSessionPagingData(): LiveData<PagingData<ListItemDetails>> {
		// Same loading as the live list except for pages of 20 items.
		val pagingConfig = PagingConfig(
			pageSize = 20,
			prefetchDistance = 15,
			enablePlaceholders = false
		)
		return Pager(pagingConfig) { RecentSessionPagingDataSource() }.liveData
	}


	fun clearSearchQuery() {
		val sessionViewId = sessionSelectionType.value?.peekContent() ?: 0
		// Only the query of the selected view is reset, and assigning null re-emits, which
		// rebuilds that list. Any other view leaves both queries untouched.
		when (SessionView.getSessionViewById(sessionViewId)) {
			SessionView.LIVE_SESSION -> {
				searchQueryForLiveSession.value = null
			}
			SessionView.RECENT_SESSION -> {
				searchQueryForRecentSession.value = null
			}
			else -> {}
		}
	}
}
