/*
 * Builds the configuration list screen inside the drawer frame. The search box, the filters, the
 * list request and the adapter's paging all receive the same filterParams map. onCreate reads the
 * user's permissions, adds the headers and filters, and wires row taps, then either shows the
 * build warning or applies the filters. Each reply replaces the adapter through
 * displayConfigurationList, and a filter screen's result comes back through onActivityResult to
 * apply the filters again.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.ButterKnife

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
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.configurations.ConfigurationsUtility
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.ConfigDetailWrapperActivity
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.trash.ConfigTrashActivity
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.remoteaccessplus.R

import org.json.JSONObject

/**
 * The configuration list: a search box, the configuration filters (view, status, platform, type and
 * category), the total and the rows, paged as the user scrolls. A row opens its detail; the menu
 * opens the trash. Subclasses narrow the list with filterParams.
 */
open class ConfigActivity : BaseDrawerActivity() {
    var listView: ListView? = null
    /**
     * Holds the rows of the latest reply; row taps index into it and pass it on to the detail
     * screen.
     */
    var configList: ArrayList<ConfigListModel>? = null
    var searchLayout = SearchLayout()
    var filters = ArrayList<FilterView>()

    /**
     * Subclasses override it to start with their own entries, which go out with every list
     * request.
     */
    open var filterParams = HashMap<String, String>()
    /**
     * Set in onCreate from the WRITE permission; it decides whether the detail screen gets the
     * action button layout.
     */
    open var hasActionPermission = false
    /**
     * Set in onCreate from the READ permission; it decides whether the trash menu is shown.
     */
    open var hasReadPermission = false

    //NavDrawer Id
    open var navDrawerTitleID = 11
    /**
     * onResume uses these to expand and select this screen's drawer entry, and the sub-item id is
     * also passed to the search layout; subclasses override them for their own entry.
     */
    open var navDrawerSubItemID = 1101

    /**
     * Names the list view both for the request and for the adapter's paging requests.
     */
    private val viewName = "ConfigurationView.ec"
    private val maxNoOfHeaders = 3
    private var progressBar: ProgressBar? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var totalValue: TextView? = null
    private var filterHeaderView: View? = null
    private val tags = FilterTags()
    private val pageInfo = PageInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleText.text = getString(R.string.dc_mobileapp_config_viewConfig_title)
        // Registers this screen for error snackbars before any request can fail.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        layoutInflater.inflate(R.layout.custom_list_layout, frameLayout)
        listView = findViewById(R.id.list)
        progressBar = findViewById(R.id.progress_bar)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)

        val permissions = UserPermissions(this)
        hasActionPermission = permissions.checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.CONFIGURATIONS)
        hasReadPermission = permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.CONFIGURATIONS)

        // Builds the filters before the build check below, so applyFilters has a list to work
        // from.
        setupListViewHeaders()
        listView?.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if ((configList?.size ?: 0) > 0) {
                // With only the search and total headers, adapter position 2 opens configList[0].
                val intent = Intent(this, ConfigDetailWrapperActivity::class.java)
                // Header rows shift the adapter positions, so they are taken off to index configList.
                intent.putExtra("CONFIG_POSITION", position - (listView?.headerViewsCount ?: 0))
                if (hasActionPermission) {
                    intent.putExtra("CONFIG_ACTION_LAYOUT_ID", R.layout.config_detail_action_button_container)
                }
                (applicationContext as DCApplication<ConfigListModel>).dataHolder = configList
                startActivity(intent)
            }
        }
        // Servers older than the configuration API get the upgrade warning instead of a list.
        if (!ConfigurationsUtility.isValidBuildForConfiguration(this)) {
            ConfigurationsUtility.showConfigBuildVersionWarn(this)
            // The error row stands in for the list, and returning here skips applyFilters.
            displayConfigurationList(ArrayList(), true)
            return
        }
        applyFilters(filters)
    }

    private fun setupListViewHeaders() {
        val searchHeader = layoutInflater.inflate(R.layout.search_layout, listView, false)
        ButterKnife.bind(searchLayout, searchHeader)
        // Search and pull-to-refresh both reload through sendEmberReqForConfigList with the
        // current filterParams.
        searchLayout.setSearchView(filterParams, "Collection.COLLECTION_NAME", { sendEmberReqForConfigList() }, navDrawerSubItemID, true)
        swipeRefreshLayout?.setOnRefreshListener { sendEmberReqForConfigList() }
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)

        // The view filter is always set; clearing the filters puts it back on "Created by Me".
        filters.add(FilterView(Enums.Filters.CONFIG_VIEW_TYPE, true, 2, Enums.Filters.CONFIG_VIEW_TYPE.filterModel.displayValues[2]))
        // The other filters start unselected, with index -1 and no display value.
        filters.add(FilterView(Enums.Filters.CONFIG_STATUS, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CONFIG_PLATFORM, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CONFIG_CATEGORY, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CONFIG_TYPE, false, -1, ""))
        searchLayout.filterViews = filters
        // The header is not selectable, so taps on the search header never reach the row listener.
        listView?.addHeaderView(searchHeader, null, false)

        // The filter tag header is built here but not added to the list; it is handed to
        // ApplyFilter.
        filterHeaderView = layoutInflater.inflate(R.layout.filter_tag_header, listView, false)
        ButterKnife.bind(tags, filterHeaderView!!)

        val totalHeaderView = layoutInflater.inflate(R.layout.total_header, listView, false)
        totalValue = totalHeaderView.findViewById(R.id.total_value)
        listView?.addHeaderView(totalHeaderView, null, false)
    }

    private fun sendEmberReqForConfigList() {
        // During a pull-to-refresh the swipe spinner is already showing, so the progress bar stays
        // hidden.
        if (swipeRefreshLayout?.isRefreshing == false) {
            progressBar?.visibility = View.VISIBLE
        }
        NetworkConnection.getInstance(this).sendEmberRequest(object : API {
            override fun success(json: JSONObject) {
                // Page info is read first so that the total and the new adapter's paging both see
                // this reply's count.
                pageInfo.parseEmberPageInfo(json)
                totalValue?.text = pageInfo.total.toString()
                displayConfigurationList(ConfigListModel.parseJSON(json), false)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }

            override fun error(errorObject: ErrorObject) {
                // A failed request shows the error row and a total of 0 instead of keeping the old
                // rows.
                displayConfigurationList(ArrayList(), true)
                totalValue?.text = "0"
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }
        }, viewName, filterParams, true)
    }

    private fun displayConfigurationList(list: ArrayList<ConfigListModel>, isError: Boolean) {
        // configList is replaced as well, so row taps always index the list the adapter is
        // showing.
        configList = list
        // A new adapter is built for each reply with the same pageInfo and filterParams, so its
        // paging continues this query.
        listView?.adapter = ConfigListViewAdapter(this, list, viewName, false, isError, pageInfo, filterParams)
        // The single no-data row gets no divider.
        listView?.dividerHeight = if (list.size == 0) 0 else 1
    }

    private fun applyFilters(filterTags: ArrayList<FilterView>) {
        ApplyFilter().applyFilter(this, searchLayout, filterTags, filterParams, listView, tags, filterHeaderView, object : ApplyFilterListener {
            override fun onApplyFilter() = sendEmberReqForConfigList()
            // A refresh from the filter tags goes through onActivityResult as if a filter screen
            // had returned OK.
            override fun onFilterRefresh(intent: Intent) = onActivityResult(10, Activity.RESULT_OK, intent)
        }, maxNoOfHeaders)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result but cancelled reapplies the filters, whatever the request code; a missing
        // filterTags extra applies an empty list.
        if (resultCode != Activity.RESULT_CANCELED) {
            applyFilters(data?.getSerializableExtra("filterTags") as? ArrayList<FilterView> ?: ArrayList())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (hasReadPermission) {
            menuInflater.inflate(R.menu.config_menu, menu)
        }
        // Returns true even without the permission, so the menu is still shown, just empty.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.view_trash -> openViewTrashActivity()
            android.R.id.home -> navigationDrawer.openDrawer()
        }
        // Every item counts as handled, including ids that neither branch knows.
        return true
    }

    /**
     * Open so that subclasses can show their own trash screen.
     */
    open fun openViewTrashActivity() {
        startActivity(Intent(this, ConfigTrashActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        expandItem(navDrawerTitleID.toLong())
        setItemSelectedInNavDrawer(navDrawerSubItemID.toLong(), false)
        // Takes back the error snackbars, which another screen may have registered for itself in
        // the meantime.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
    }

    override fun onCustomerChanged() {
        restartOnCustomerChanged()
    }

    override fun isRootNavigationActivity(): Boolean {
        return true
    }
}
