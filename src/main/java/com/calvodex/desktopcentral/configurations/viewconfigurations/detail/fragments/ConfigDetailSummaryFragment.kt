/*
 * Shows a configuration's summary screen: an optional execution-status chart above a list of
 * target-scope rows. onCreateView reads the detail model, the graph model and a show-graph flag
 * from the fragment arguments, or from saved state, then builds the chart through
 * setupGraphListView and the scope rows through setupTotalTargetsListView. Tapping a chart slice
 * is turned into a pre-selected exec-status FilterView and handed to the host activity, which
 * onAttach casts to ConfigSummaryChartListener. onSaveInstanceState writes the same three values
 * under the same keys that are read back on creation.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.Common.Adapters.SummaryListViewAdapter
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.SummaryGraphViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter.ConfigDetailSummaryAdapter
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.listener.ConfigSummaryChartListener
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSummaryGraphModel
import com.calvodex.remoteaccessplus.R

class ConfigDetailSummaryFragment : Fragment() {
    private var configDetailData : ConfigDetailModel? = null
    private var chartClickListener : ConfigSummaryChartListener? = null
    private var graphListView : ListView? = null
    private var detailRecyclerView : RecyclerView? = null
    private var containerViewContext : Context? = null
    private var configGraphData : ConfigSummaryGraphModel? = null
    /**
     * Nullable so that it is null exactly when there is no arguments bundle, which is the case the
     * restore check below depends on.
     */
    private var showSummaryGraph : Boolean? = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.config_detail_summary_layout, container, false)
        graphListView = view?.findViewById(R.id.graphListView)
        detailRecyclerView = view?.findViewById(R.id.detailRecyclerView)
        // Kept for building the RecyclerView's layout manager later; it stays null when the
        // fragment has no container, and then no scope rows are shown.
        containerViewContext = container?.context
        // The cast is to a nullable type, so a missing "CONFIG_DETAILS" argument leaves the
        // field null.
        configDetailData = arguments?.getSerializable("CONFIG_DETAILS") as ConfigDetailModel?
        configGraphData = arguments?.getSerializable("CONFIG_SUMMARY_GRAPH_DATA") as ConfigSummaryGraphModel?
        showSummaryGraph = arguments?.getBoolean("SHOW_CONFIG_SUMMARY_GRAPH", false)
        // Restore state only if all arguments are missing
        if (configDetailData == null && configGraphData == null && showSummaryGraph == null && savedInstanceState != null) {
            // getBoolean on a bundle returns a non-null value, so showSummaryGraph can only be
            // null here when the arguments bundle itself is null; restoring therefore happens only
            // for a fragment created without arguments.
            configDetailData = savedInstanceState.getSerializable("CONFIG_DETAILS") as ConfigDetailModel?
            configGraphData = savedInstanceState.getSerializable("CONFIG_SUMMARY_GRAPH_DATA") as ConfigSummaryGraphModel?
            showSummaryGraph = savedInstanceState.getBoolean("SHOW_CONFIG_SUMMARY_GRAPH", false)
        }
        // A true flag with null graph data leaves the chart list visible but without an adapter.
        if(showSummaryGraph == true) {
            configGraphData?.let { setupGraphListView(it) }
        }
        else {
            graphListView?.visibility = View.GONE
        }
        configDetailData?.let { setupTotalTargetsListView(it) }
        return view
    }

    // Save state to bundle
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("CONFIG_DETAILS", configDetailData)
        outState.putSerializable("CONFIG_SUMMARY_GRAPH_DATA", configGraphData)
        // A null flag is saved as false, matching the default used when it is read back.
        outState.putBoolean("SHOW_CONFIG_SUMMARY_GRAPH", showSummaryGraph ?: false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try{
            // A host that does not implement the interface makes this cast throw; the exception is
            // logged and the listener stays null, so chart taps then do nothing.
            chartClickListener = context as ConfigSummaryChartListener
        }
        catch (e : Exception){
            Log.d("Err-ChartClick", "Config Summary ChartClickListener is not implemented properly in activity")
        }
    }
    private fun setupGraphListView(graphData : ConfigSummaryGraphModel) {
        val graphList = ArrayList<SummaryGraphViewModel>()
        val graphHeader = getString(R.string.dc_mobileapp_config_graph_totalTargets)
        val graphStatus = getString(R.string.dc_mobileapp_config_graph_execStatusSummary)
        var graphTotal = 0
        // The total shown with the chart is the sum of the slice values, e.g. [3, 5, 2] gives 10.
        graphData.graphValues.forEach { item -> graphTotal += item }
        graphList.add(SummaryGraphViewModel(graphData.graphColors, graphData.graphValues, graphData.graphTitles, graphStatus, graphHeader,
            FilterView(Enums.Filters.CONFIG_DETAIL_EXEC_STATUS, false, -1, ""), graphTotal) { selectedTitle ->
            val status = Enums.setConfigurationGraphStatus(graphData.graphTitles[selectedTitle])
            val filterTitles = Enums.Filters.CONFIG_DETAIL_EXEC_STATUS.filterModel.displayValues
            var clickedView = FilterView(Enums.Filters.CONFIG_DETAIL_EXEC_STATUS, false, -1, "")
            // The mapped status title is matched against the filter's display values. On a match
            // the view is marked selected with that value's first index and its title. With no
            // match it stays unselected with position -1.
            for(title in filterTitles) {
                if( title == status.title) {
                    clickedView.isSelected = true
                    clickedView.selectedPosition = filterTitles.indexOf(status.title)
                    clickedView.selectedTitle = Enums.Filters.CONFIG_DETAIL_EXEC_STATUS.filterModel.displayValues[clickedView.selectedPosition]
                }
            }
            chartClickListener?.onChartItemStatusClicked(clickedView)
        })
        // The adapter gets a one-item list, so the ListView holds a single chart row.
        graphListView?.adapter = SummaryListViewAdapter(graphList)
        graphListView?.dividerHeight = 0
    }

    private fun setupTotalTargetsListView(configDetailData: ConfigDetailModel) {
        val summaryItemList = ArrayList<DetailViewListItem>()
        // The "target scope" heading row is added once, and only when the first scope has at least
        // one main target.
        if(!configDetailData.targetScopeList.isNullOrEmpty() && configDetailData.targetScopeList[0] != null && !configDetailData.targetScopeList[0].mainTarget.isNullOrEmpty()) {
            summaryItemList.add(DetailViewListItem(false, "", getString(R.string.dc_mobileapp_config_targetScope),"", true))
        }
        // Scopes with no main targets add no rows of their own, but may still add a separator
        // below.
        configDetailData.targetScopeList.forEachIndexed { scopeIndex, scope ->
            if(!scope.mainTarget.isNullOrEmpty()) {
                scope.mainTarget.forEachIndexed { targetIndex, targetObject ->
                    val targetContent = targetObject.dispValue.ifEmpty { "-" }
                    // Only the last target in a scope gets the line flag; with three targets,
                    // index 2 is true and indices 0 and 1 are false.
                    val canShowTargetLine = (targetIndex == scope.mainTarget.size-1)
                    // The target's type supplies a string resource id that is used as the row
                    // heading.
                    val targetHeader = getString(targetObject.type.targetType)
                    summaryItemList.add(DetailViewListItem(canShowTargetLine, targetContent, targetHeader, "", false))
                }
                // If IncludeItems are present then loop through them and add them to the summaryList
                if(!scope.includeItems.isNullOrEmpty()) {
                    val canShowApplyTo = true
                    val applyToHeader = getString(R.string.dc_mobileapp_config_applyTo)
                    // Heading row for the include section, built with the header-and-flag
                    // constructor.
                    summaryItemList.add(DetailViewListItem(applyToHeader, canShowApplyTo))
                    scope.includeItems.forEachIndexed {applyToIndex, applyToObject ->
                        val includedContent = applyToObject.dispValue.ifEmpty { "-" }
                        val showApplyToLine = (applyToIndex == scope.includeItems.size-1)
                        val applyToHeader = getString(applyToObject.type.targetType)
                        summaryItemList.add(DetailViewListItem(showApplyToLine, includedContent, applyToHeader, "", false))
                    }
                }
                // If No Included items are present the token and respective message is to be shown
                else {
                    val applyToLine = true
                    // With no include items, a single "--" row stands in under the apply-to
                    // heading.
                    val applyToValue = "--"
                    val applyToHeader = getString(R.string.dc_mobileapp_config_applyTo)
                    summaryItemList.add(DetailViewListItem(applyToLine, applyToValue, applyToHeader, "", false))
                }
                // If ExcludeItems are present then loop through them and add them to the summaryList
                if(!scope.excludeItems.isNullOrEmpty()) {
                    val canShowExcludedItem = true
                    val excludedHeader = getString(R.string.dc_mobileapp_config_excItems)
                    summaryItemList.add(DetailViewListItem(excludedHeader, canShowExcludedItem))
                    scope.excludeItems.forEachIndexed {excludedIndex, excludedObject ->
                        val excludedContent = excludedObject.dispValue.ifEmpty { "-" }
                        val canShowExcludedLine = (excludedIndex == scope.excludeItems.size-1)
                        val excludedItem = getString(excludedObject.type.targetType)
                        summaryItemList.add(DetailViewListItem(canShowExcludedLine, excludedContent, excludedItem, "", false))
                    }
                }
                else {
                    val excludedLine = true
                    // The same kind of placeholder row is used for an empty exclude list.
                    val excludedValue = "--"
                    val excludedItem = getString(R.string.dc_mobileapp_config_excItems)
                    summaryItemList.add(DetailViewListItem(excludedLine, excludedValue, excludedItem, "", false))
                }
            }
            // A separator row goes between scopes but not after the last one; with three scopes,
            // separators follow scopes 0 and 1.
            if(scopeIndex != configDetailData.targetScopeList.size-1 ) {
                summaryItemList.add(DetailViewListItem(false, "", "", "", true))
            }
        }
        // Without a container context the RecyclerView gets no layout manager or adapter, and the
        // rows built above are not shown.
        containerViewContext?.let {
            detailRecyclerView?.layoutManager = LinearLayoutManager(it)
            detailRecyclerView?.adapter = ConfigDetailSummaryAdapter(summaryItemList)
        }
    }
}
