/*
 * Shows one device's command history in a pull-to-refresh list, with a header that gives the total
 * count. The device id comes from the fragment arguments, or from saved state when the arguments
 * lack it, and it is written back on save. When the view is created, the header is added and a
 * request is sent. A successful response updates the page info and total, parses the list and
 * builds a new adapter through display; a failure shows an empty list with a zero total.
 * refreshCommandsHistory fetches the same path but updates the existing list in place and leaves
 * the progress indicators alone.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.detail.fragments

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.mdm.inventory.devices.detail.adapter.CommandHistoryViewAdapter
import com.calvodex.desktopcentral.mdm.inventory.devices.model.DeviceCommandsHistoryDataModel
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class CommandHistoryFragment : Fragment() {

    /**
     * display and refreshCommandsHistory share this list. The adapter reads the same instance, so
     * an in-place refresh reaches the shown rows only while this is the list last passed to
     * display.
     */
    private var commandsHistoryList = ArrayList<DeviceCommandsHistoryDataModel>()
    private var progressBar: ProgressBar? = null
    private var pageInfo: PageInfo = PageInfo()
    private var listView: ListView? = null
    private var commandHistoryAdapter: ListViewAdapter<DeviceCommandsHistoryDataModel>? = null
    private var swipeRefreshLayout : SwipeRefreshLayout? = null

    private var totalValue: TextView? = null
    private var totalKey: TextView? = null
    /**
     * Kept from onCreateView so that setUpListViewHeader can inflate the header.
     */
    private var viewinflater: LayoutInflater? = null
    private var deviceId: String? = null
    /**
     * Taken from the container in onCreateView. It is null until then, and display does nothing
     * while it is null.
     */
    private var containerViewContext : Context? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater,container, savedInstanceState)
        viewinflater = inflater
        val view = inflater.inflate(R.layout.custom_list_layout, container, false)
        listView = view.findViewById(R.id.list)
        progressBar = view.findViewById(R.id.progress_bar)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        containerViewContext = container?.context
        deviceId = arguments?.getSerializable("DEVICE_ID") as? String
        // The saved id is used only when the arguments gave none; onSaveInstanceState writes it
        // under the same key.
        if (savedInstanceState != null && deviceId == null) {
            deviceId = savedInstanceState.getSerializable("DEVICE_ID") as? String
        }
        // Without an id, neither the header nor the request is set up, and the list stays empty.
        deviceId?.let {
            setUpListViewHeader()
            sendReqForCommandHistory(it)
        }
        return view
    }

    private fun setUpListViewHeader(){
        // Pull-to-refresh repeats the full request, which rebuilds the adapter.
        swipeRefreshLayout?.setOnRefreshListener {
            deviceId?.let { it1 ->
                sendReqForCommandHistory(it1)
            }
        }
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)

        // The header is inflated against listView for its layout params but not attached.
        // addHeaderView attaches it as non-selectable, before display sets any adapter.
        val header = viewinflater?.inflate(R.layout.total_header, listView, false)

        totalKey = header?.findViewById(R.id.total)
        totalKey?.text = getString(R.string.dc_mobileapp_mdm_total_actions_title)
        totalValue = header?.findViewById(R.id.total_value)

        listView?.addHeaderView(header, null, false)

    }
    private fun sendReqForCommandHistory(deviceID: String){

        swipeRefreshLayout?.let {
            // If the refresh spinner is already showing, the progress bar stays hidden so two
            // indicators don't appear at once. Without a swipe layout, the progress bar is always
            // shown.
            if (!it.isRefreshing) {
                progressBar?.visibility = View.VISIBLE
            }
        } ?: run { progressBar?.visibility = View.VISIBLE }
        val apiPath = "mdm/devices/$deviceID/commandhistory"
        NetworkConnection.getInstance(containerViewContext)
            .sendEmberRequest(object : API {
                override fun success(json: JSONObject) {
                    pageInfo.parseMDMDevicesPageInfo(json)
                    // The leading space is part of the text, so a total of 12 shows as " 12".
                    totalValue?.text = " "+pageInfo.total
                    val command = DeviceCommandsHistoryDataModel()
                    // The field is replaced with a new list, and display hands that list to the
                    // new adapter.
                    commandsHistoryList = command.parseJSON(json)
                    display(commandsHistoryList, apiPath, pageInfo)
                    progressBar?.visibility = View.INVISIBLE
                    swipeRefreshLayout?.isRefreshing = false
                    TrackingService.addEvent(ZAEvents.MDM.device_command_history_fetch_success)
                }

                override fun error(errorObject: ErrorObject) {
                    commandsHistoryList = ArrayList()
                    // The error path still builds an adapter, with an empty list. Because display
                    // passes isError as false, the placeholder shows the no-data image rather than
                    // the error message.
                    display(commandsHistoryList, apiPath, pageInfo)
                    totalValue?.text = " 0"
                    progressBar?.visibility = View.INVISIBLE
                    swipeRefreshLayout?.isRefreshing = false
                    TrackingService.addEvent(ZAEvents.MDM.device_command_history_fetch_failure, hashMapOf("error_message" to errorObject.message, "actual_error" to errorObject.actualError))
                }

            }, apiPath, HashMap<String,String>(), false, true)

    }
    private fun display(actionsList: ArrayList<DeviceCommandsHistoryDataModel>, url:String, pageInfo: PageInfo) {
        containerViewContext?.let {
            // A new adapter is created on every call, and isError is always false here.
            commandHistoryAdapter = CommandHistoryViewAdapter(it, actionsList,false, pageInfo, url)
            listView?.adapter = commandHistoryAdapter

            listView?.selector = ColorDrawable(
                ContextCompat.getColor(
                    it,
                    com.zoho.assist.ui.streaming.R.color.white
                )
            )
            // Rows get a 1 pixel divider, and the divider is removed when the list is empty so the
            // single placeholder row shows none.
            listView?.dividerHeight = 1
            if (actionsList.size == 0) {
                listView?.dividerHeight = 0
            }
        }
    }
    /**
     * Uses containerViewContext and commandHistoryAdapter, which are set only after onCreateView
     * and a first display. Before that, the list is updated but no adapter is notified.
     */
    fun refreshCommandsHistory(deviceID: String) {
        val apiPath = "mdm/devices/$deviceID/commandhistory"
        NetworkConnection.getInstance(containerViewContext)
            .sendEmberRequest(object : API {
                override fun success(json: JSONObject) {
                    pageInfo.parseMDMDevicesPageInfo(json)
                    totalValue?.text = " "+pageInfo.total
                    val command = DeviceCommandsHistoryDataModel()
                    val commandsHistoryData = command.parseJSON(json)
                    // An empty result leaves the current rows in place, even though the total text
                    // above has already been updated.
                    if(commandsHistoryData.isNotEmpty()) {
                        commandsHistoryList.clear()
                        commandsHistoryList.addAll(commandsHistoryData)
                        commandHistoryAdapter?.notifyDataSetChanged()
                    }
                    TrackingService.addEvent(ZAEvents.MDM.device_command_history_fetch_success)
                }

                override fun error(errorObject: ErrorObject) {
                        // Failures are only tracked; the list, the total and the indicators stay
                        // as they are.
                        TrackingService.addEvent(ZAEvents.MDM.device_command_history_fetch_failure, hashMapOf("error_message" to errorObject.message, "actual_error" to errorObject.actualError))
                }

            }, apiPath, HashMap<String,String>(), false, false)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that onCreateView can recover the id when the arguments bundle lacks it.
        outState.putSerializable("DEVICE_ID", deviceId)
    }
}
