/*
 * Shows the details of one configuration as an expandable list. onCreateView reads a serializable
 * ConfigDetailModel from the arguments, or from saved state, and builds a fixed set of general
 * rows. When the model is a single config whose first category is in the milestone-1 list, it also
 * appends the config-specific rows, then hands the list to a new adapter. onSaveInstanceState
 * writes the model back under the same key. Two private request helpers send ember requests and,
 * on success, update the model or the shared list and redraw the adapter.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter.ConfigDetailExpListViewAdapter
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common.PatchConfigModel
import com.calvodex.remoteaccessplus.R
import org.json.JSONObject

class ConfigDetailFragment: Fragment() {

    private var detailListView: ExpandableListView?=null
    private var progressBar: ProgressBar?=null
    /**
     * Row list shared by onCreateView, the group click listener and the patch request callback;
     * the adapter is built on this same list object, so click positions index straight into it.
     */
    private var configDetailViewList = ArrayList<ConfigDetailsExpListViewModel>()
    private var configDetailData: ConfigDetailModel?=null
    /**
     * Taken from the container, so it stays null when onCreateView gets no container; adapter
     * setup is then skipped.
     */
    private var containerViewContext: Context?=null
    private var detailListViewAdapter: ConfigDetailExpListViewAdapter?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment system attaches the returned view itself.
        val configDetailView = inflater.inflate(R.layout.config_detail_layout, container, false)

        detailListView = configDetailView.findViewById(R.id.config_detail_list)
        progressBar = configDetailView.findViewById(com.zoho.zanalytics.inappupdates.R.id.progressBar)

        containerViewContext = container?.context

        // The safe cast yields null rather than throwing when the key is missing or holds another
        // type.
        configDetailData = arguments?.getSerializable("CONFIG_DETAILS") as? ConfigDetailModel

        // The arguments take priority; saved state is only a fallback when they give no model.
        if(configDetailData == null && savedInstanceState != null) {
            configDetailData = savedInstanceState.getSerializable("CONFIG_DETAILS") as? ConfigDetailModel
        }

        // Hidden by default; only the patch details request shows it.
        progressBar?.visibility = View.GONE

        if(configDetailData != null) {
            //Collection General Details
            configDetailViewList = setUpGeneralConfigDetailsList(configDetailData!!)

            if(configDetailData!!.isSingleConfig) {
                //Config Detail Category
                val configDetailCat = configDetailData?.collectionCategory

                if (configDetailCat != null && configDetailCat.isNotEmpty()) {
                    //Config specific details
                    if (ConfigurationCategoryConstants.getMilestone1ConfigList().contains(configDetailData!!.collectionCategory[0])) {
                        val configSpecificDetails = configDetailData!!.configSpecificDetails
                        if (configSpecificDetails != null && configSpecificDetails.isNotEmpty()) {
                            // Only the first entry's rows are appended; any later
                            // configSpecificDetails entries are not shown.
                            configDetailViewList.addAll(configDetailData!!.configSpecificDetails[0].detailViewListItems)
                        }
                    }
                }
            }
            // This also appends a blank trailing row to configDetailViewList.
            setUpDetailListViewAdapter(configDetailViewList)
        }


        // Rows flagged always-expandable are expanded and the click is consumed by returning true,
        // so they can't be collapsed. Other rows return false and keep the default expand/collapse
        // toggle.
        detailListView?.setOnGroupClickListener { _, _, groupPosition, _ ->
            return@setOnGroupClickListener if (configDetailViewList[groupPosition].isAlwaysExpandableList) {
                detailListView?.expandGroup(groupPosition, true)
                true
            } else {
                false
            }
        }
        return configDetailView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreateView reads, which lets the model come back after
        // recreation.
        outState.putSerializable("CONFIG_DETAILS", configDetailData)
    }

    override fun onResume() {
        super.onResume()
        // Redraws on return in case model rows were changed while the fragment was paused.
        detailListViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Sends a request to a path built from the policy id, with no post parameters.
     */
    private fun sendEmberRequestForDeploymentPolicy(deploymentPolicyId: String)
    {
        val postParamMap = HashMap<String, String>()
        val deploymentPolicyUrl = "patch/deploymentPolicy/$deploymentPolicyId"

        NetworkConnection.getInstance(containerViewContext).sendEmberRequest(object : API
        {
            override fun success(successObject: JSONObject)
            {
                //Parse JSON Object and set the response
                configDetailData?.also {
                    if (it.configSpecificDetails!= null && it.configSpecificDetails.isNotEmpty()) {
                        // Writes the policy name from the response into the first config-specific
                        // entry's rows, the same rows onCreateView added to the list.
                        ConfigDetailModel.setDeploymentPolicyName(configDetailData, successObject, it.configSpecificDetails[0].detailViewListItems)
                    }
                    detailListViewAdapter?.notifyDataSetChanged()
                }
            }

            // Failures are ignored; the list keeps its current values.
            override fun error(errorObject: ErrorObject)
            {

            }
        }, deploymentPolicyUrl, postParamMap, false, false)
    }

    private fun sendEmberReqForPatchDetails() {
        // The spinner stays visible until the success or error callback hides it.
        progressBar?.visibility = View.VISIBLE
        val postParamMap = HashMap<String, String>()
        // Sends an empty collectionID when there is no model.
        postParamMap["collectionID"] = configDetailData?.collectionId ?: ""

        NetworkConnection.getInstance(containerViewContext).sendEmberRequest(object : API
        {
            override fun success(successObject: JSONObject)
            {
                progressBar?.visibility = View.GONE

                configDetailData?.also {
                    // Parses the response into a config-specific entry for the current model,
                    // using the fragment's resources.
                    val configSpecificDetails = PatchConfigModel.parseConfigDetailsJSON(resources, successObject, it)
                    configDetailViewList.addAll(configSpecificDetails.detailViewListItems)
                    // Rebuilds the adapter over the enlarged list, which appends another blank
                    // trailing row.
                    setUpDetailListViewAdapter(configDetailViewList)
                }
            }

            override fun error(errorObject: ErrorObject)
            {
                progressBar?.visibility = View.GONE
            }

        }, "PatchViewForConfiguration.ec", postParamMap, true)
    }

    /**
     * Builds a new list of label/value rows in a fixed order: one heading row, then 12 field rows,
     * plus a retry count row when it applies.
     */
    private fun setUpGeneralConfigDetailsList(configDetailData: ConfigDetailModel) : ArrayList<ConfigDetailsExpListViewModel>
    {
        val configDetailViewList = ArrayList<ConfigDetailsExpListViewModel>()

        // Unlike the field rows below, the heading row has an empty value and true as its fourth
        // argument.
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem("", getString(R.string.dc_mobileapp_config_configDetails), "", true)))
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.collectionName, getString(R.string.dc_mobileapp_name), "", false)))
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.collectionDescription, getString(R.string.dc_mobileapp_common_desc), "", false)))
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.collectionCategoryDisplayValue, getString(R.string.dc_mobileapp_category), "", false)))
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.collectionStatus.displayValue, getString(R.string.dc_mobileapp_currentStatus), "", false)))
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.collectionPlatform.displayValue, getString(R.string.dc_mobileapp_platform), "", false)))
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.collectionType.value, getString(R.string.dc_mobileapp_type), "", false)))
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.createdTime, getString(R.string.dc_mobileapp_createdTime), "", false)))
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.createdUser, getString(R.string.dc_mobileapp_createdBy), "", false)))
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.modifiedTime, getString(R.string.dc_mobileapp_modifiedTime), "", false)))
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.modifiedUser, getString(R.string.dc_mobileapp_modifiedBy), "", false)))
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.isNotificationEnabled, getString(R.string.dc_mobileapp_enableNotification), "", false)))
        configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.isRetryEnabled, getString(R.string.dc_mobileapp_enableRetry), "", false)))
        // The comparison is exact and case-sensitive. "Yes" gives 14 rows, while "yes" or "No"
        // gives 13.
        if(configDetailData.isRetryEnabled == "Yes") {
            configDetailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.totalRetryCount, getString(R.string.dc_mobileapp_totalRetryCount), "", false)))
        }
        return configDetailViewList
    }

    private fun setUpDetailListViewAdapter(detailViewListItems: ArrayList<ConfigDetailsExpListViewModel>)
    {
        with(detailViewListItems) {
            // Adds to the caller's list itself, not a copy, so the caller's list grows by one
            // blank row with true as its fourth argument.
            add(ConfigDetailsExpListViewModel(DetailViewListItem("", "", "", true)))
        }
        // With no context, no adapter is created and the list view keeps its previous adapter, if
        // any.
        containerViewContext?.let {
            val adapter = ConfigDetailExpListViewAdapter(it, detailViewListItems)
            detailListViewAdapter = adapter
            detailListView?.setAdapter(adapter)
        }
    }

}
