/*
 * Shows the paged list of managed mobile devices and lets the user search it, filter it and open
 * one device. onCreate builds the views and the list header and fetches the group filter options.
 * It then either applies filter tags passed in the intent or requests the list directly. Search,
 * swipe-refresh, filter changes and the adapter's pagination all read and write the single params
 * map, and every response rebuilds the adapter through display. A tapped row hands the whole
 * loaded list to the application's dataHolder and opens the detail screen at that row's index.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.ButterKnife

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout
import com.calvodex.desktopcentral.Common.Data.Enums.Filters
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes.DeviceType
import com.calvodex.desktopcentral.mdm.common.filter.MDMGroupsFilterModel
import com.calvodex.desktopcentral.mdm.inventory.devices.detail.DeviceDetailWrapperActivity
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import org.json.JSONObject

class DevicesListViewActivity : BaseDrawerActivity() {
    private var adapter: DevicesListViewAdapter? = null
    private var filterHeaderView: View? = null

    private var listView: ListView? = null

    private var progressBar: ProgressBar? = null

    private var rootView: ViewGroup? = null

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var url = "mdm/devices"
    /**
     * The query sent with every request. It is the same map that the search view, ApplyFilter and
     * the adapter's pagination edit, so a change made by one carries into the next fetch.
     */
    private var params = HashMap<String, String>()
    private var pageInfo = PageInfo()
    private val maxNoOfHeaders = 2
    /**
     * Replaced by each successful fetch and read by the row click handler, which passes it on to
     * the detail screen.
     */
    private var mdmDevicesListData: ArrayList<MDMDeviceModel> = ArrayList()
    private var searchLayout = SearchLayout()
    private var filters = ArrayList<FilterView>()
    private var tags = FilterTags()

    private fun initViews() {
        // Inflating into the drawer's frameLayout first lets the findViewById calls below find the
        // list, the progress bar and the refresh layout.
        rootView = layoutInflater.inflate(R.layout.custom_list_layout, frameLayout) as ViewGroup
        listView = findViewById(R.id.list)
        progressBar = findViewById(R.id.progress_bar)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleText.text = getString(R.string.dc_mobileapp_mdm_devices_activity_title)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        // The views must exist before the header is set up, because the header inflates against
        // listView and attaches to it.
        initViews()
        setUpListViewHeader()
        // Default scope: only smartphones and tablets are requested unless a filter sets
        // device_type.
        params["device_type"] =
            DeviceType.SMARTPHONE.deviceCode + "," + DeviceType.TABLET.deviceCode
        sendRequestForGroupsFilter()
        var filterTags: ArrayList<FilterView>? = null
        intent?.getSerializableExtra("filterTags").also {
            filterTags = it as? ArrayList<FilterView>
        }
        // Filter tags from the launching intent go through setFilters. Without them, the list is
        // requested here with the default params.
        filterTags?.let {
            setFilters(it)
        } ?: sendMessage(url, params)
    }

    private fun setUpListViewHeader() {
        val header = layoutInflater.inflate(R.layout.search_layout, listView, false)
        ButterKnife.bind(searchLayout, header)
        // Typed text is stored in params under "search", and each search triggers a fresh fetch
        // with those params.
        searchLayout.setSearchView(params, "search",

            {
                sendMessage(
                    url,
                    params
                )
            }, 12, false, true
        )
        swipeRefreshLayout?.setOnRefreshListener { sendMessage(url, params) }
        Utilities.resolveSwipeAndListScroll(
            listView,
            swipeRefreshLayout
        )
        // Four filters are offered, all unselected. The list is handed to the search layout below.
        filters.add(
            FilterView(
                Filters.MDM_PLATFORM,
                false,
                -1,
                ""
            )
        )
        filters.add(
            FilterView(
                Filters.MDM_GROUP,
                false,
                -1,
                ""
            )
        )
        filters.add(
            FilterView(
                Filters.MDM_DEVICETYPE,
                false,
                -1,
                ""
            )
        )
        filters.add(
            FilterView(
                Filters.MDM_OWNEDBY,
                false,
                -1,
                ""
            )
        )
        searchLayout.filterViews = filters
        // Header rows shift adapter positions, which the click handler in display corrects with
        // headerViewsCount.
        listView?.addHeaderView(header)
        // The tag header is inflated and bound here but not attached here. ApplyFilter receives it
        // along with tags.
        filterHeaderView = layoutInflater.inflate(R.layout.filter_tag_header, listView, false)
        ButterKnife.bind(tags, filterHeaderView!!)
    }

    private fun sendRequestForGroupsFilter() {
        NetworkConnection.getInstance(this).sendEmberRequest(object : API {
            override fun success(json: JSONObject) {
                MDMGroupsFilterModel.setGroupFilterValues(MDMGroupsFilterModel.parseJSON(json))
                TrackingService.addEvent(ZAEvents.MDM.device_group_fetch_success)
            }

            override fun error(errorObject: ErrorObject) {
                // On failure the group filter gets empty display and API value arrays, so it
                // offers no choices.
                Filters.MDM_GROUP.filterModel.displayValues = arrayOf()
                Filters.MDM_GROUP.filterModel.apiValues = arrayOf()
                TrackingService.addEvent(
                    ZAEvents.MDM.device_group_fetch_failed,
                    hashMapOf(
                        "error_message" to errorObject.message,
                        "actual_error" to errorObject.actualError
                    )
                )
            }
        }, "mdm/groups", hashMapOf("select_all" to "true"), false, false)
    }

    private fun sendMessage(url: String, params: HashMap<String, String>) {
        // Skip the progress bar during a swipe refresh so that only one loading indicator shows.
        if (swipeRefreshLayout?.isRefreshing != true) {
            progressBar?.visibility = View.VISIBLE
        }
        // Written into the shared params map, so it stays set for later search, filter and
        // pagination requests too.
        params["exclude_removed"] = "true"
        NetworkConnection.getInstance(this).sendEmberRequest(object : API {
            override fun success(json: JSONObject) {
                pageInfo.parseMDMDevicesPageInfo(json)
                // The title shows the server's total; for example, a total of 42 appends " (42)".
                titleText.text =
                    getString(R.string.dc_mobileapp_mdm_devices_activity_title) + " (" + pageInfo.total + ")"

                mdmDevicesListData = MDMDeviceModel().parseJSON(json)
                display(mdmDevicesListData, url, false)

                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
                trackMobileDevicesManaged(pageInfo.total)
                TrackingService.addEvent(ZAEvents.MDM.devices_list_fetch_success)
            }

            override fun error(errorObject: ErrorObject) {
                display(ArrayList(), url, true)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
                TrackingService.addEvent(
                    ZAEvents.MDM.devices_list_fetch_failure,
                    hashMapOf(
                        "error_message" to errorObject.message,
                        "actual_error" to errorObject.actualError
                    )
                )
            }
        }, url, params, false, true)
    }

    private fun display(devicesList: ArrayList<MDMDeviceModel>, url: String, isError: Boolean) {
        // A new adapter is built for each response and given the same params map, so it can fetch
        // later pages under the current filters.
        adapter = DevicesListViewAdapter(this, devicesList, isError, pageInfo, url, params)
        listView?.adapter = adapter
        listView?.dividerHeight = 1
        // Empty or failed results show a single no-data row, drawn without a divider.
        if (devicesList.size == 0) {
            listView?.dividerHeight = 0
        }
        listView?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                (applicationContext as DCApplication<MDMDeviceModel>).dataHolder = mdmDevicesListData
                val intent =
                    Intent(this@DevicesListViewActivity, DeviceDetailWrapperActivity::class.java)
                // Adapter positions include header rows: with one header, tapping position 3 opens
                // index 2 of the loaded list.
                intent.putExtra("currentPosition", position - (listView?.headerViewsCount ?: 0))
                startActivity(intent)
            }
    }

    private fun trackMobileDevicesManaged(total: Int) {
        Utilities.trackManagedEndpoints(
            this,
            R.string.mobileDevices_managed,
            hashMapOf("total" to total.toString())
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that is not cancelled reapplies the filters. A missing filterTags extra
        // applies an empty list.
        if (resultCode != Activity.RESULT_CANCELED) {
            val filterTag =
                data?.getSerializableExtra("filterTags") as? ArrayList<FilterView>
            setFilters(filterTag ?: arrayListOf())
        }
    }

    fun setFilters(filterTags: ArrayList<FilterView>) {
        ApplyFilter().applyFilter(
            this,
            searchLayout,
            filterTags,
            params,
            listView,
            tags,
            filterHeaderView,
            object : ApplyFilterListener {
                override fun onApplyFilter() {
                    // If the applied filters leave device_type empty, the smartphone and tablet
                    // default is restored before fetching.
                    if (params["device_type"].isNullOrEmpty()) {
                        params["device_type"] =
                            DeviceType.SMARTPHONE.deviceCode + "," + DeviceType.TABLET.deviceCode
                    }
                    sendMessage(url, params)
                }

                override fun onFilterRefresh(intent: Intent) {
                    // Routed through onActivityResult so a refresh takes the same path as a result
                    // from another screen. The request code is not checked there, and RESULT_OK
                    // passes the cancel check.
                    onActivityResult(10, Activity.RESULT_OK, intent)
                }
            },
            maxNoOfHeaders
        )
    }


    override fun onResume() {
        super.onResume()
        setItemSelectedInNavDrawer(12, false)
        // Set again on resume so that error snackbars show on this activity after returning from
        // another screen.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
    }

    override fun onCustomerChanged() {
        restartOnCustomerChanged()
    }

    override fun isRootNavigationActivity(): Boolean {
        return true
    }

    override fun shouldVoiceFabBeVisible(): Boolean {
        return false
    }
}
