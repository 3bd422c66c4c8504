/*
 * Shows a searchable, filterable list of computers for wake-on-LAN and sends wake actions for one
 * or several of them. onCreate works out write permission from the product type, cloud versus
 * on-premise connection and server build. It then builds the search and filter headers and hands
 * the filters to ApplyFilter, whose onApplyFilter callback calls sendMessage. sendMessage fetches
 * the computer list with the shared params map, and display rebuilds the adapter and the list's
 * choice mode from the result. Rows picked in the list's contextual action mode collect their
 * resource ids in resIds, which are then passed to ToolsActionClass.onWolAction.
 */
package com.calvodex.desktopcentral.tools.wol

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.ButterKnife

import com.calvodex.desktopcentral.Common.BuildCheckNo
import com.calvodex.desktopcentral.Common.CustomViews.FilterTags
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Patch.PostActionBuilder
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.tools.ToolsActionClass
import com.calvodex.desktopcentral.tools.wol.data.WolComputersData
import com.calvodex.remoteaccessplus.R

import org.json.JSONObject

/**
 * Registered as the list's MultiChoiceModeListener in display, so long-press selection drives the
 * action-mode callbacks below.
 */
class WolActivity : BaseDrawerActivity(), AbsListView.MultiChoiceModeListener {

	private var adapter: WolAdapter? = null
	/**
	 * The same path goes to every request and to each adapter built in display.
	 */
	private var url: String = "wakeonlan/computers"
	private var filterHeaderView: View? = null

	// ListView with slide action components
	private var swipeRefreshLayout: SwipeRefreshLayout? = null
	private var listView: ListView? = null
	private var progressBar: ProgressBar? = null
	private var rootView: ViewGroup? = null

	/**
	 * The search layout, ApplyFilter and every request all hold this one map instance. Assigning a
	 * new map here would cut the others off from it.
	 */
	private var params = HashMap<String, String>()
	private var pageInfo = PageInfo()
	/**
	 * Holds the last successful result. Row action clicks and checked-state changes look up
	 * resource ids in it by position.
	 */
	private var wolComputersData = ArrayList<WolComputersData>()
	/**
	 * Ids of the computers chosen for the next wake action. A new action mode and a single-row
	 * action each start it afresh.
	 */
	private var resIds = HashSet<String>()
	private var hasWritePermission = false
	private var isRemoteAccessProduct = false

	// Filter Components

	private val maxNoOfHeaders: Int = 2
	private var searchLayout: SearchLayout = SearchLayout()
	private var filters = ArrayList<FilterView> ()
	private var tags: FilterTags = FilterTags()

	private fun initViews() {
		// Inflated straight into the drawer's frameLayout, so the findViewById calls below can
		// find the list views.
		rootView = layoutInflater.inflate(R.layout.listview_with_slide_action, frameLayout) as ViewGroup
		listView = findViewById(R.id.listView)
		progressBar = findViewById(R.id.progress_bar)
		swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
	}

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		toolsCurrentPosition = 2
		titleText.text = getString(R.string.dc_mobileapp_wol)
		initViews()

		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)

		isRemoteAccessProduct = BuildConfigConstants.isRAP(this)

		// On a PMP cloud connection, write access needs either the patch or the PM tools write
		// permission. On-premise also needs a build at or above the tools minimum. A user with
		// permission on an older build gets hasWritePermission false and a snackbar.
		if (BuildConfigConstants.isPMP(this)) {
			val hasPatchScopePermission: Boolean = UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH)
			val hasToolScopePermission: Boolean = UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS_PM)
			if (Utilities.isCloudConnection(this)) {
				//Cloud
				hasWritePermission = hasPatchScopePermission || hasToolScopePermission
			} else {
				//OnPremise
                hasWritePermission = if (hasPatchScopePermission || hasToolScopePermission) Utilities.isBuildGreaterThanOrEqualTo(this, BuildCheckNo.PMP_TOOLS_ACTION_MIN_BUILD_NO) else false
                // Without either permission, the same header and filter setup runs and the method
                // returns here. Such users never see the build snackbar below.
                if (!hasPatchScopePermission && !hasToolScopePermission) {
					setupListViewHeaders()
					setFilters(filters)
					return
				} else if (!Utilities.isBuildGreaterThanOrEqualTo(this, BuildCheckNo.PMP_TOOLS_ACTION_MIN_BUILD_NO)) {
					NetworkConnection.getInstance(this).errorMessageBuilder.snackBarBuilder(ErrorObject.PMP_TOOLS_WOL_NOT_SUPPORTED_USER_ROLE_FROM_346_TO_422)
				}
			}
		} else {
			// Other products check only the general tools write permission.
			hasWritePermission = UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS)
		}
		// Must run before setFilters, because it fills filters and filterHeaderView, which
		// setFilters hands to ApplyFilter.
		setupListViewHeaders()
		setFilters(filters)
	}

	private fun setupListViewHeaders() {
		// Inflated against listView without attaching it, so the header gets list layout params
		// before addHeaderView.
		val searchHeaderView: View = layoutInflater.inflate(R.layout.search_layout, listView, false)
		ButterKnife.bind(this.searchLayout, searchHeaderView)

		// Searching reruns the fetch with the shared params map.
		searchLayout.setSearchView(params, "resource_name", { sendMessage(url, params) }, 403)

		swipeRefreshLayout?.setOnRefreshListener { sendMessage(url, params) }
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)

        // Three filters are offered: domain, custom groups and live status including unknown. The
        // same list is applied at startup through setFilters.
        filters.add(FilterView(Enums.Filters.DOMAIN, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""))
		filters.add(FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""))
        searchLayout.filterViews = filters

        listView?.addHeaderView(searchHeaderView)

		// The tag header is only kept here. ApplyFilter receives it together with listView.
		val tagView = layoutInflater.inflate(R.layout.filter_tag_header, listView, false)
		this.filterHeaderView = tagView
		ButterKnife.bind(this.tags, tagView)
	}

	private fun sendMessage(url: String, searchParams: HashMap<String, String>) {
		// The progress bar shows only when the fetch was not started by a swipe, so two spinners
		// never appear at once.
		if (this.swipeRefreshLayout?.isRefreshing == false) progressBar?.visibility = View.VISIBLE

		val networkConnection = NetworkConnection.getInstance(this)
		networkConnection.sendRequest(object : API {
			override fun success(json: JSONObject) {
				pageInfo.parseJSON(json)
				// Replaces the field, so later position lookups use the new page of results.
				wolComputersData = WolComputersData().parseJSON(json)

				display(wolComputersData, url, false)
				progressBar?.visibility = View.INVISIBLE
				swipeRefreshLayout?.isRefreshing = false
			}

			override fun error(errorObject: ErrorObject) {
				// On failure the adapter is rebuilt in error mode with an empty list.
				display(ArrayList(), url, true)
				progressBar?.visibility = View.INVISIBLE
				swipeRefreshLayout?.isRefreshing = false
				// On-premise PMP servers in the given build range that return error code "1010"
				// get the role-specific message. All other errors show the server's own error.
				if (BuildConfigConstants.isPMP(this@WolActivity) && !Utilities.isCloudConnection(this@WolActivity) && errorObject.errorCode == "1010" && Utilities.isBuildInRange(this@WolActivity, BuildCheckNo.PMP_TOOLS_WOL_MIN_BUILD_NO_INC, BuildCheckNo.PMP_TOOLS_WOL_MAX_BUILD_NO_EXC)) {
					networkConnection.errorMessageBuilder.snackBarBuilder(ErrorObject.PMP_TOOLS_WOL_NOT_SUPPORTED_USER_ROLE_FROM_346_TO_422)
				} else {
					networkConnection.errorMessageBuilder.snackBarBuilder(errorObject)
				}
			}
		}, url, searchParams, "--", "", false)
	}

	private fun display(data: ArrayList<WolComputersData>, url: String, isError: Boolean) {
		// A new adapter is built on each fetch, carrying the page info and write permission.
		adapter = WolAdapter(isRemoteAccessProduct, this, data, pageInfo, url, isError, hasWritePermission)
		listView?.adapter = adapter
		listView?.dividerHeight = 1

		// An empty list hides dividers and uses single choice, which turns off long-press
		// multi-selection. With data and write access, multi-select is enabled. Otherwise the
		// previous choice mode is left in place.
		if (data.isEmpty()) {
			listView?.dividerHeight = 0
			listView?.choiceMode = ListView.CHOICE_MODE_SINGLE
		} else if (hasWritePermission) {
			listView?.choiceMode = ListView.CHOICE_MODE_MULTIPLE_MODAL
		}

		// List positions count header views, so the header count is subtracted to index into data.
		listView?.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
			if (data.size > 0) WolDetailWrapper(this@WolActivity, data, position - (listView?.headerViewsCount ?: 0), isRemoteAccessProduct, hasWritePermission)
		}

		// A row's own action sends only that computer: resIds is replaced with a set holding its
		// id, and a missing id is stored as "".
		adapter?.onActionClickListener = { position: Int ->
			val resId = wolComputersData[position].resId
			val resourceId = resId ?: ""
			resIds = HashSet()
			resIds.add(resourceId)
			ToolsActionClass.onWolAction(this@WolActivity, resIds)
		}

		listView?.setMultiChoiceModeListener(this)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_CANCELED) return
		// Cancelled results change nothing. An OK result without the "filterTags" extra applies an
		// empty filter list.
		setFilters(data?.getSerializableExtra("filterTags") as? ArrayList<FilterView> ?: ArrayList())
	}

	fun setFilters(filterTags: ArrayList<FilterView>) {
		ApplyFilter().applyFilter(this, this.searchLayout, filterTags,
				params, listView, tags, filterHeaderView, object : ApplyFilterListener {
			override fun onApplyFilter() {
				sendMessage(url, params)
			}

			override fun onFilterRefresh(intent: Intent) {
				// A filter refresh goes through onActivityResult with RESULT_OK. The request code
				// 10 is not checked there.
				onActivityResult(10, Activity.RESULT_OK, intent)
			}
		}, this.maxNoOfHeaders)
	}

	override fun onResume() {
		super.onResume()
		expandItem(4)
		setItemSelectedInNavDrawer(403, false)
		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// Without write access no menu is inflated, so the wake entry never appears in the
		// toolbar.
		if (hasWritePermission) {
			menuInflater.inflate(R.menu.wol_menu, menu)
			menu.findItem(R.id.wol).title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_wol) + "</font>")
		}
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			navigationDrawer.openDrawer()
		} else {
			// Every item other than home shows an alert telling the user to long-press to select
			// computers.
			PostActionBuilder.openAlert(this, getString(R.string.dc_mobileapp_common_select_comp), getString(R.string.dc_mobileapp_common_longpress_toselect_computers))
		}
		return true
	}

	override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
		// Each action mode starts with an empty selection.
		resIds = HashSet()
		mode?.title = getString(R.string.dc_mobileapp_common_computers)
		mode?.menuInflater?.inflate(R.menu.wol_menu, menu)
		menu?.findItem(R.id.wol)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
		return true
	}

	override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
		// Returning false means the menu was not changed.
		return false
	}

	override fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean {
		// Sends wake actions for all checked computers, then closes the action mode.
		ToolsActionClass.onWolAction(this, resIds)
		mode?.finish()
		return true
	}

	override fun onDestroyActionMode(mode: ActionMode?) {}

	override fun onItemCheckedStateChanged(mode: ActionMode?, position: Int, id: Long, checked: Boolean) {
		if (mode != null) {
			// For more than one checked item, the title uses the plural word. For one or zero it
			// uses the singular, e.g. 3 gives the plural form and 1 gives the singular.
			val selected = if ((listView?.checkedItemCount ?: 0) > 1) "${listView?.checkedItemCount} ${getString(R.string.dc_mobileapp_common_selected)} ${getString(R.string.dc_mobileapp_common_computers)}" else "${listView?.checkedItemCount} ${getString(R.string.dc_mobileapp_common_selected)} ${getString(R.string.dc_mobileapp_common_computer)}"
			mode.title = selected
		}
		// The header offset is removed before indexing. Rows without an id all map to "", so they
		// share one set entry.
		val resId: String = wolComputersData[position - (listView?.headerViewsCount ?: 0)].resId ?: ""
		if (checked) {
			resIds.add(resId)
		} else {
			resIds.remove(resId)
		}
	}

	override fun onCustomerChanged() {
		// A customer switch restarts the activity instead of refetching in place.
		restartOnCustomerChanged()
	}

	override fun isRootNavigationActivity(): Boolean {
		return true
	}
}
