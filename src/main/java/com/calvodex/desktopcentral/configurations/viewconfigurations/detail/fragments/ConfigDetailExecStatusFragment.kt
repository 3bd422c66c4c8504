/*
 * Shows the execution status list for one configuration or collection, loaded from the server,
 * with search, filters and pull-to-refresh. onCreateView reads the ConfigDetailModel from the
 * arguments or the saved state, then picks the list view name and id from the single-config flag,
 * category and user or computer type. After that it builds the list headers, asks for domain and
 * branch office filter values, and applies the starting filters. Search, refresh, graph selection
 * and filter results all change the shared filterParams map and reload through
 * sendEmberReqForConfigDetailExecStatusList. Each response builds a new adapter.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.ButterKnife

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter.ConfigDetailExecStatusListViewAdapter
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status.ConfigDetailExecStatusFilterModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status.ConfigDetailExecStatusListModel
import com.calvodex.remoteaccessplus.R

import org.json.JSONObject

class ConfigDetailExecStatusFragment : Fragment() {
    /**
     * Used as the request URL for the status list. It stays empty when there is no model, when the
     * category is DEFAULT, or when no type branch matches.
     */
    private var viewName: String = ""
    /**
     * Sent as viewID in the filter-values request, so it must be set before
     * getDomainAndBranchOfficeFilterValues runs.
     */
    private var viewId: String = ""
    private var adaptor: ConfigDetailExecStatusListViewAdapter<ConfigDetailExecStatusListModel>? = null
    /**
     * One shared map that the search layout, ApplyFilter, the adapter and every list request read
     * and change.
     */
    private val filterParams = HashMap<String, String>()
    private val pageInfo = PageInfo()
    private val filters = ArrayList<FilterView>()
    private var listView: ListView? = null
    private var filterHeaderView: View? = null
    private var totalValue: TextView? = null
    /**
     * Passed on to ApplyFilter.applyFilter with each filter update.
     */
    private val maxNoOfHeaders = 3
    private var progressBar: ProgressBar? = null
    /**
     * Falls back to 11 whenever neither the arguments nor the saved state supply an id.
     */
    private var navDrawerSubItemId: Int = 11
    private val searchLayout: SearchLayout = SearchLayout()
    private val tags: FilterTags = FilterTags()
    private var containerViewContext: Context? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var configDetailData:ConfigDetailModel? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v: View = inflater.inflate(R.layout.config_detail_exec_status_layout, container, false)
        val warningLabel: TextView = v.findViewById(R.id.warningLabel)
        listView = v.findViewById(R.id.list)
        progressBar = v.findViewById(R.id.progress_bar)
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout)
        containerViewContext = container?.context
        val bData = arguments
        // The cast is nullable, so a missing "CONFIG_DETAILS" argument leaves the field null and
        // the saved-state fallback below runs.
        configDetailData = bData?.getSerializable("CONFIG_DETAILS") as? ConfigDetailModel
        // A null arguments bundle and a missing key both give 11.
        navDrawerSubItemId = bData?.getInt("NAV_DRAWER_SUB_ITEM_ID", 11) ?: 11
        // The saved state is read only when the arguments gave no model. In that case its sub item
        // id replaces the one read above.
        if (configDetailData == null && savedInstanceState != null) {
            configDetailData = savedInstanceState.getSerializable("CONFIG_DETAILS") as? ConfigDetailModel
            navDrawerSubItemId = savedInstanceState.getInt("NAV_DRAWER_SUB_ITEM_ID", 11)
        }
        // With no model, the literal "-" is sent as the collection id.
        filterParams["collectionID"] = configDetailData?.collectionId ?: "-"
        warningLabel.visibility = View.VISIBLE
        // The label stays visible only for the three known platforms. A null or any other platform
        // hides it.
        when (configDetailData?.collectionPlatform) {
            Enums.ConfigurationPlatform.WINDOWS -> warningLabel.text = resources.getString(R.string.dc_mobileapp_config_exc_mac_linux)
            Enums.ConfigurationPlatform.MAC -> warningLabel.text = resources.getString(R.string.dc_mobileapp_config_exc_windows_linux)
            Enums.ConfigurationPlatform.LINUX -> warningLabel.text = resources.getString(R.string.dc_mobileapp_config_exc_windows_mac)
            else -> warningLabel.visibility = View.GONE
        }

        // Category resolution: a single config takes the first entry of collectionCategory. A
        // multi-config always resolves to COLLECTION. A single config with a null or empty
        // category list falls back to DEFAULT, which leaves both view strings empty.
        configDetailData?.let { configDetail ->
            var category: ConfigurationCategoryConstants? = null
            if (configDetail.isSingleConfig){
                category = configDetail.collectionCategory?.firstOrNull()
            }
            if (category == null){
                category = if (!configDetail.isSingleConfig){
                    ConfigurationCategoryConstants.COLLECTION
                } else{
                    ConfigurationCategoryConstants.DEFAULT
                }
            }
            if (category != ConfigurationCategoryConstants.DEFAULT){
                when{
                    // Patch and SD categories are treated like collections. For example, a single
                    // COMPUTER config whose category is patch or SD skips this branch and the
                    // next, and ends up with CompCollectionStatusDetailView.ec and 8214.
                    configDetail.isSingleConfig && !ConfigurationCategoryConstants.isPatchOrSDConfig(category) && configDetail.collectionType == Enums.ConfigurationType.USER -> {
                        viewName = "UserConfigStatusDetailView.ec"
                        viewId =  "8211"
                    }
                    configDetail.isSingleConfig && !ConfigurationCategoryConstants.isPatchOrSDConfig(category) && configDetail.collectionType == Enums.ConfigurationType.COMPUTER -> {
                        viewName = "CompConfigStatusDetailView.ec"
                        viewId = "8212"
                    }
                    (!configDetail.isSingleConfig || ConfigurationCategoryConstants.isPatchOrSDConfig(category)) && configDetail.collectionType == Enums.ConfigurationType.USER ->{
                        viewName = "UserCollectionStatusDetailView.ec"
                        viewId =  "8213"
                    }
                    (!configDetail.isSingleConfig || ConfigurationCategoryConstants.isPatchOrSDConfig(category)) && configDetail.collectionType == Enums.ConfigurationType.COMPUTER ->{
                        viewName =  "CompCollectionStatusDetailView.ec"
                        viewId =  "8214"
                    }
                    else ->{
                        viewId = ""
                        viewName = ""
                    }
                }
            }
        }

        // Order matters here. The headers and the filters list must exist before setFilters hands
        // the three starting filters to ApplyFilter. The filter-values request needs viewId, which
        // was resolved above.
        setupListViewHeaders(inflater)
        getDomainAndBranchOfficeFilterValues()
        setFilters(filters)
        return v
    }

    /**
     * Stores the model and sub item id so that a recreated fragment can restore them when its
     * arguments lack the model.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("CONFIG_DETAILS", configDetailData)
        outState.putInt("NAV_DRAWER_SUB_ITEM_ID", navDrawerSubItemId)
    }

    private fun setupListViewHeaders(inflater: LayoutInflater) {
        // search header
        var view = inflater.inflate(R.layout.search_layout, listView, false)
        ButterKnife.bind(searchLayout, view)
        // The search text is stored in filterParams under the "resource.name" key.
        searchLayout.setSearchView(filterParams, "resource.name", { sendEmberReqForConfigDetailExecStatusList(viewName, filterParams)}, navDrawerSubItemId, true)
        swipeRefreshLayout?.setOnRefreshListener {
            sendEmberReqForConfigDetailExecStatusList(viewName, filterParams)
        }
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)

        // Domain, branch office, then status. This fixed order is what the search layout's filter
        // button works on, and applyConfigStatusFilterFromGraph replaces the status entry.
        filters.add(FilterView(Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_DOMAIN, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_BRANCH_OFFICE, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CONFIG_DETAIL_EXEC_STATUS, false, -1, ""))

        searchLayout.setFilterButtonForFragments(this, navDrawerSubItemId)
        searchLayout.filterViews = filters
        // Headers are added as non-selectable, so item taps never land on them.
        listView?.addHeaderView(view, null, false)

        // tag header
        view = inflater.inflate(R.layout.filter_tag_header, listView, false)
        // The tag header is not added to the list here. It is kept in filterHeaderView and handed
        // to ApplyFilter together with the tags binding.
        filterHeaderView = view
        ButterKnife.bind(tags, view!!)

        // total count header
        view = inflater.inflate(R.layout.total_header, listView, false)
        totalValue = view.findViewById(R.id.total_value)
        listView?.addHeaderView(view, null, false)
    }

    private fun getDomainAndBranchOfficeFilterValues() {
        val params = hashMapOf<String, String>()
        params["pageID"] = "1004"
        params["viewID"] = viewId
        // Uses pageID 1004 and the resolved viewId. A successful response is parsed and stored
        // through the static setter on the filter model. Errors are ignored, so the filter values
        // simply stay unset.
        NetworkConnection.getInstance(containerViewContext).sendEmberRequest(object : API {
            override fun success(json: JSONObject) = ConfigDetailExecStatusFilterModel.setDomainAndBranchOfficeFilterValues(ConfigDetailExecStatusFilterModel.parseJSON(json))

            override fun error(errorObject: ErrorObject) {
            }
        }, "dcLiteFilters", params, false, false)
    }

    /**
     * Swaps the status filter chosen from a graph into the matching list slot, then reapplies the
     * whole filter list. The indexOf call finds the first equal entry.
     */
    fun applyConfigStatusFilterFromGraph(filterView: FilterView) {
        for (item in filters) {
            if (item.filter == Enums.Filters.CONFIG_DETAIL_EXEC_STATUS) {
                val position = filters.indexOf(item)
                filters[position] = filterView
            }
        }
        setFilters(filters)
    }

    private fun sendEmberReqForConfigDetailExecStatusList(url: String, params: HashMap<String, String>) {
        // The progress bar appears only for loads that are not pull-to-refresh, so the two
        // indicators never show together.
        if (swipeRefreshLayout?.isRefreshing == false) progressBar?.visibility = View.VISIBLE
        NetworkConnection.getInstance(containerViewContext).sendEmberRequest(object : API {
            override fun success(json: JSONObject) {
                // pageInfo is refreshed before the adapter is built, because the adapter receives
                // that same instance.
                pageInfo.parseEmberPageInfo(json)
                totalValue?.text = pageInfo.total.toString()
                val configDetailExecStatusList: ArrayList<ConfigDetailExecStatusListModel> = ConfigDetailExecStatusListModel.parseJSON(json)
                displayConfigDetailExecStatusList(configDetailExecStatusList, url, false)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }

            // On failure the list is rebuilt empty with isError set, and the total shows 0.
            override fun error(errorObject: ErrorObject) {
                val configDetailExecStatusList: ArrayList<ConfigDetailExecStatusListModel> =ArrayList()
                displayConfigDetailExecStatusList(configDetailExecStatusList, url, true)
                totalValue?.text = "0"
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }
        }, url, params, true)
    }


    /**
     * Each call replaces the adapter with a new one built from this page, so earlier rows are
     * dropped.
     */
    private fun displayConfigDetailExecStatusList(configDetailExecStatusList: ArrayList<ConfigDetailExecStatusListModel>, url: String, isError: Boolean) {
        adaptor = ConfigDetailExecStatusListViewAdapter(containerViewContext, configDetailExecStatusList, url, isError, pageInfo, filterParams)
        containerViewContext?.let { listView?.selector = ColorDrawable(ContextCompat.getColor(it, com.zoho.assist.ui.streaming.R.color.white)) }
        listView?.adapter = adaptor
        listView?.dividerHeight = 1
        // With no rows the divider is hidden, so an empty or error list shows no separator line.
        if (configDetailExecStatusList.size == 0) {
            listView?.dividerHeight = 0
        }
        listView?.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
            if (configDetailExecStatusList.size > 0) {
                listView?.headerViewsCount
            }
        }
    }

    /**
     * Any result other than RESULT_CANCELED is applied, whatever the request code. A missing or
     * mistyped "filterTags" extra becomes an empty list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_CANCELED) {
            val filterTags = (data?.getSerializableExtra("filterTags") as? ArrayList<FilterView>) ?: ArrayList()
            setFilters(filterTags)
        }
    }

    private fun setFilters(filterTags: ArrayList<FilterView>) {
        val applyFilter = ApplyFilter()
        applyFilter.applyFilter(containerViewContext, searchLayout, filterTags, filterParams, listView, tags, filterHeaderView, object : ApplyFilterListener {
            override fun onApplyFilter() = sendEmberReqForConfigDetailExecStatusList(viewName, filterParams)
            // Filter refreshes go through onActivityResult with RESULT_OK, so they take the same
            // path as results returned from the filter screen.
            override fun onFilterRefresh(data: Intent) = onActivityResult(10, Activity.RESULT_OK, data)
        }, maxNoOfHeaders)

    }
}
