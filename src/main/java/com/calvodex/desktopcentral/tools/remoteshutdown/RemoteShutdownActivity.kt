/*
 * Lists managed computers from the "remoteshutdown/computers" endpoint and lets a user with write
 * permission send shutdown, restart, standby, hibernate or lock actions, either to one computer
 * through a popup dialog or to several through a multi-choice action mode. onCreate works out
 * permissions, then builds the search header and filter tags. setFilters hands ApplyFilter a
 * listener whose onApplyFilter calls sendMessage, and sendMessage's callbacks rebuild the list
 * through display. The shared params map carries search and filter values into every request.
 * resIds collects the ids of checked rows from onCreateActionMode until onActionItemClicked.
 */
package com.calvodex.desktopcentral.tools.remoteshutdown

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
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
import com.calvodex.desktopcentral.Common.Security.AuthUtil
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.Patch.PostActionBuilder
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.tools.ToolsActionClass
import com.calvodex.desktopcentral.tools.remoteshutdown.data.RemoteShutdownComputersData
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.inappupdates.AppUpdateAlert

import org.json.JSONObject

class RemoteShutdownActivity: BaseDrawerActivity(), AbsListView.MultiChoiceModeListener
{
    private var rootView: ViewGroup? = null
    private var url: String = "remoteshutdown/computers"
    // Search and filter values for the request; the same map is handed to SearchLayout and
    // ApplyFilter, which write into it, and every sendMessage call sends it.
    private var params = HashMap<String, String>()
    // Parsed again on each successful response and passed to every new adapter.
    private var pageInfo = PageInfo()
    // Replaced only on a successful response, so after an error it still holds the previous result
    // while the list shows an empty error view.
    private var remoteShutdownComputersData = ArrayList<RemoteShutdownComputersData>()
    // Selection set for the multi-choice action mode: a new set is made in onCreateActionMode, and
    // onItemCheckedStateChanged adds or removes ids in it.
    private var resIds = HashSet<String>()
    private var listView: ListView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var adapter: RemoteShutdownAdapter? = null
    private var progressBar: ProgressBar? = null
    private var isRemoteAccessProduct: Boolean = false
    // Also decides whether the in-app update alert is created and whether its lifecycle hooks run.
    private var hasRDSReadPermission: Boolean = false
    // Controls the action menu, the per-row action callback given to the adapter and whether
    // long-press multi-select is enabled.
    private var hasWritePermission: Boolean = false
    private val maxNoOfHeaders = 2

    private var searchLayout = SearchLayout()
    private var filterHeaderView: View? = null
    private val filters = ArrayList<FilterView>()
    private var tags = FilterTags()
    private var appUpdateAlert: AppUpdateAlert? = null


    // Inflates the list layout into the base activity's frameLayout so the findViewById calls
    // below can resolve; must run before setupListViewHeaders, which adds headers to listView.
    private fun initViews() {
        rootView = layoutInflater.inflate(R.layout.listview_with_slide_action, frameLayout) as ViewGroup
        listView = findViewById<ListView>(R.id.listView)
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)

        toolsCurrentPosition = 1
        titleText.text = getString(R.string.dc_mobileapp_remoteshutdown_title)
        val context: Context = this
        NetworkConnection.getInstance(context).errorMessageBuilder.setDisplaySnackBarActivity(this)
        initViews()
        isRemoteAccessProduct = BuildConfigConstants.isRAP(context)
        hasRDSReadPermission = UserPermissions(context).checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.TOOL_RDS)

        TrackingService.addEvent(ZAEvents.Funnel_Tools.In_Remote_Shutdown_Activity)
        Utilities.trackActiveDevices(context)

        // PMP needs write on either the patch or PMP tools module. On-premise servers must also be
        // at or above PMP_TOOLS_ACTION_MIN_BUILD_NO. E.g. on-premise, tools write granted, older
        // build: hasWritePermission becomes false and an unsupported-version snackbar is shown.
        if (BuildConfigConstants.isPMP(context)) {
            val hasPatchPermission = UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH)
            val hasToolsPermission = UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS_PM)
            if (Utilities.isCloudConnection(context)) {
                hasWritePermission = hasToolsPermission || hasPatchPermission
            } else {
                hasWritePermission = (hasToolsPermission || hasPatchPermission) && Utilities.isBuildGreaterThanOrEqualTo(context, BuildCheckNo.PMP_TOOLS_ACTION_MIN_BUILD_NO)
                if ((hasToolsPermission || hasPatchPermission) && !Utilities.isBuildGreaterThanOrEqualTo(context, BuildCheckNo.PMP_TOOLS_ACTION_MIN_BUILD_NO)) {
                    NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.PMP_TOOLS_ACTION_UNSUPPORTED_FOR_VERSION_BELOW_100344)
                }
            }
        }
        else {
            // Every other product checks write permission on the TOOLS module only.
            hasWritePermission = UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS)
        }

        // Headers must be set up first: setupListViewHeaders fills filters and binds searchLayout,
        // tags and filterHeaderView, which setFilters then passes to ApplyFilter.
        setupListViewHeaders()
        setFilters(filters)

        if (BuildConfigConstants.isRAP(context)) {
            AuthUtil.showInitialAppLockMandateWarning(context, true)
            Utilities.showSecurityEnhancementAlert(context)

            // The update alert is created only for RAP users without RDS read permission;
            // onResume, onDestroy, onSaveInstanceState and onActivityResult check the same
            // condition before forwarding to it.
            if (!hasRDSReadPermission) {
                appUpdateAlert = AppUpdateAlert(this as AppCompatActivity, savedInstanceState)
                appUpdateAlert?.checkAndShowVersionAlert()
                appUpdateAlert?.registerCallbacks { events ->
                    val properties = HashMap<String, String>()
                    properties["status"] = events.toString()
                    TrackingService.addEvent(ZAEvents.Update_And_Rating.In_App_Update, properties)
                }
                Utilities.checkAndShowInHttpModeAlert(context, "RemoteShutdownActivity")
            }
        }
        Utilities.logoutUserForRootedDevice(this)
    }

    private fun setupListViewHeaders() {
        val context: Context = this
        // Search Layout
        val searchView = layoutInflater.inflate(R.layout.search_layout, listView, false)
        ButterKnife.bind(searchLayout, searchView)
        // On-premise RAP servers below RAP_SEAMLESS_BUILD_NO take "name" as the search key; cloud
        // and newer servers take "resource_name".
        val searchViewFieldAPIKey: String = if (BuildConfigConstants.isRAP(context) && !Utilities.isCloudConnection(context) && !Utilities.isBuildGreaterThanOrEqualTo(context, BuildCheckNo.RAP_SEAMLESS_BUILD_NO)) {
            "name" // older on-premise RAP builds search by name
        } else {
            "resource_name"
        }
        // Each search reruns the request with the updated params; the 402 passed here is the same
        // value onResume passes to setItemSelectedInNavDrawer.
        searchLayout.setSearchView(params, searchViewFieldAPIKey, { sendMessage(url, params) }, 402)

        // Pull-to-refresh repeats the current request with the current params.
        swipeRefreshLayout?.setOnRefreshListener { sendMessage(url, params) }
        Utilities.resolveSwipeAndListScroll(listView,swipeRefreshLayout)

        // Search Tags
        filters.add(FilterView(Enums.Filters.DOMAIN, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""))
        // On-premise RAP uses the remote-shutdown-specific live status filter; all other setups
        // use the live status filter that includes an unknown state.
        if (BuildConfigConstants.isRAP(context) && !Utilities.isCloudConnection(context)) {
            filters.add(FilterView(Enums.Filters.REMOTE_SHUTDOWN_LIVE_STATUS, false, -1, ""))
        } else {
            filters.add(FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""))
        }
        searchLayout.filterViews = filters

        // This search header makes headerViewsCount 1, which is why row positions are shifted
        // before indexing the data list.
        listView?.addHeaderView(searchView)

        // Not added to the list here; it is passed to ApplyFilter together with the bound tags.
        filterHeaderView = layoutInflater.inflate(R.layout.filter_tag_header, listView, false)
        ButterKnife.bind(tags, filterHeaderView!!)
    }

    private fun sendMessage(url: String, searchParams : HashMap<String, String>) {
        // The centre progress bar is shown only when the request was not started by
        // pull-to-refresh, so only one loading indicator is visible at a time.
        if (swipeRefreshLayout?.isRefreshing == false) {
            progressBar?.visibility = View.VISIBLE
        }

        NetworkConnection.getInstance(this).sendRequest(object : API {
            override fun success(json: JSONObject) {
                pageInfo.parseJSON(json)
                // Replaces the stored list, which onItemCheckedStateChanged indexes for selection.
                remoteShutdownComputersData = RemoteShutdownComputersData().parseJSON(json, this@RemoteShutdownActivity)
                display(remoteShutdownComputersData,url,false)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.setRefreshing(false)
            }

            override fun error(errorObject: ErrorObject) {
                // On failure an empty list with isError true is displayed, and the stored list and
                // pageInfo are left unchanged.
                display(ArrayList<RemoteShutdownComputersData>(),url, true)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.setRefreshing(false)
            }
        }, url, searchParams, "--", "")
    }

    // Builds a new adapter on every response instead of updating the old one, and reattaches the
    // click, action and multi-choice listeners to match the new data.
    private fun display(data : ArrayList<RemoteShutdownComputersData>, url: String, isError: Boolean) {

        adapter = RemoteShutdownAdapter(isRemoteAccessProduct,this,data,pageInfo,url, isError, hasWritePermission)
        listView?.adapter = adapter
        listView?.dividerHeight = 1
        // With no rows, single choice mode keeps long-press multi-select from starting on the
        // placeholder row; with rows, modal multi-select is enabled only for users with write
        // permission.
        if(data.isEmpty()) {
            listView?.dividerHeight = 0
            listView?.choiceMode = ListView.CHOICE_MODE_SINGLE
        } else {
            if (hasWritePermission) {
                listView?.choiceMode = ListView.CHOICE_MODE_MULTIPLE_MODAL
            }
        }
        // ListView positions include headers: with one search header, tapping the first computer
        // gives position 1 and data index 0. The size check keeps the placeholder row from opening
        // details.
        listView?.setOnItemClickListener { _, _, position, _ ->
            if(data.size > 0) {
                RemoteShutdownDetailWrapper(this,data,position - (listView?.headerViewsCount ?: 0),isRemoteAccessProduct, hasWritePermission)
            }
        }

        // Single-computer action from a row's action control; on-premise RAP shows rapResName in
        // the dialog title, other setups show resourceName.
        adapter?.onActionClickListener = { position ->
            TrackingService.addEvent(ZAEvents.Funnel_Tools.Tools_Action_Clicked)

            val resId = remoteShutdownComputersData[position].resId ?: ""
            val resName = if(isRemoteAccessProduct && !Utilities.isCloudConnection(this)) {
                data[position].rapResName
            } else {
                data[position].resourceName
            }
            createDlg(resName,resId)
        }
        // Set even when choice mode is not multiple-modal; in that case no action mode starts, so
        // the callbacks below stay idle.
        listView?.setMultiChoiceModeListener(this)
    }
    // Shows a popup of the five actions for one computer. The local resIds shadows the field, so a
    // single-row action never touches the multi-select set.
    private fun createDlg(title: String, resId: String) {
        val resIds = HashSet<String>()
        resIds.add(resId)
        val view = layoutInflater.inflate(R.layout.remoteshutdown_popup, null)
        val titleDlg = view.findViewById<TextView>(R.id.title)
        val shutdown = view.findViewById<View>(R.id.shutdown)
        val restart = view.findViewById<View>(R.id.restart)
        val standby = view.findViewById<View>(R.id.standby)
        val hibernate = view.findViewById<View>(R.id.hibernate)
        val lock = view.findViewById<View>(R.id.lock)

        titleDlg.text = title
        val builder = AlertDialog.Builder(this)
        val dlg = builder.create()
        if (dlg.window != null) {
            dlg.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
        dlg.setView(view, 0, 0, 0, 0)
        dlg.setCanceledOnTouchOutside(true)
        dlg.setCancelable(true)
        builder.setView(view)

        // Each button sends its action for the single resId and then cancels the dialog.
        shutdown.setOnClickListener {
            ToolsActionClass.onToolsAction(this@RemoteShutdownActivity, Enums.ToolsAction.SHUTDOWN, resIds)
            dlg.cancel()
        }
        restart.setOnClickListener {
            ToolsActionClass.onToolsAction(this@RemoteShutdownActivity, Enums.ToolsAction.RESTART, resIds)
            dlg.cancel()
        }
        standby.setOnClickListener {
            ToolsActionClass.onToolsAction(this@RemoteShutdownActivity, Enums.ToolsAction.STANDBY, resIds)
            dlg.cancel()
        }
        hibernate.setOnClickListener {
            ToolsActionClass.onToolsAction(this@RemoteShutdownActivity, Enums.ToolsAction.HIBERNATE, resIds)
            dlg.cancel()
        }
        lock.setOnClickListener {
            ToolsActionClass.onToolsAction(this@RemoteShutdownActivity, Enums.ToolsAction.LOCK, resIds)
            dlg.cancel()
        }
        dlg.show()
    }

    // Any result other than cancelled is treated as a filter result; a missing "filterTags" extra
    // becomes an empty list, which is still passed to setFilters.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_CANCELED) {
            var filterTags = data?.getSerializableExtra("filterTags") as? ArrayList<FilterView>
            filterTags = filterTags ?: ArrayList()
            setFilters(filterTags)
        }
        if (BuildConfigConstants.isRAP(this) && !hasRDSReadPermission) {
            appUpdateAlert?.doOnActivityResult(requestCode, resultCode, data)
        }
    }

    fun setFilters(filterTags: ArrayList<FilterView>) {
        val applyFilter = ApplyFilter()
        applyFilter.applyFilter(this, searchLayout, filterTags, params, listView, tags, filterHeaderView, object : ApplyFilterListener {
            override fun onApplyFilter() {
                sendMessage(url, params)
            }

            override fun onFilterRefresh(iIntent: Intent) {
                // Filter refreshes are routed back through onActivityResult with RESULT_OK so they
                // follow the same path as a returned filter screen.
                onActivityResult(10, Activity.RESULT_OK, iIntent)
            }
        }, maxNoOfHeaders)
    }

    override fun onResume() {
        super.onResume()
        expandItem(4)
        setItemSelectedInNavDrawer(402L, false)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this@RemoteShutdownActivity)
        if (BuildConfigConstants.isRAP(this) && !hasRDSReadPermission) {
            appUpdateAlert?.doOnActivityResume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (BuildConfigConstants.isRAP(this) && !hasRDSReadPermission) {
            appUpdateAlert?.doOnActivityDestroy()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (BuildConfigConstants.isRAP(this) && !hasRDSReadPermission) {
            appUpdateAlert?.doOnActivitySavedInstanceState(outState)
        }
    }

    override fun isRootNavigationActivity(): Boolean {
        return true
    }

    // The toolbar action menu appears only with write permission; each title is wrapped in a grey
    // font tag and rendered as HTML.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (hasWritePermission) {
            this@RemoteShutdownActivity.menuInflater.inflate(R.menu.remote_shutdown_menu, menu)
            menu.findItem(R.id.shutdown).title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(Enums.ToolsAction.SHUTDOWN.resId) + "</font>")
            menu.findItem(R.id.restart).title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(Enums.ToolsAction.RESTART.resId) + "</font>")
            menu.findItem(R.id.hibernate).title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(Enums.ToolsAction.HIBERNATE.resId) + "</font>")
            menu.findItem(R.id.standby).title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(Enums.ToolsAction.STANDBY.resId) + "</font>")
            menu.findItem(R.id.lock).title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(Enums.ToolsAction.LOCK.resId) + "</font>")
        }
        return true
    }

    // Toolbar action items do not act on anything: any item other than home opens an alert telling
    // the user to long-press to select computers.
    override fun onOptionsItemSelected(aMenuItem: MenuItem): Boolean {
        if (aMenuItem.getItemId() == android.R.id.home) {
            navigationDrawer.openDrawer()
        } else {
            PostActionBuilder.openAlert(this, getString(R.string.dc_mobileapp_common_select_comp), getString(R.string.dc_mobileapp_common_longpress_toselect_computers))
        }
        return true
    }

    // Starts each multi-select session with an empty set so ids from an earlier session are not
    // reused.
    override fun onCreateActionMode(aActionMode: ActionMode?, aMenu: Menu): Boolean {
        resIds = HashSet<String>()
        aActionMode?.setTitle(getString(R.string.dc_mobileapp_common_computers))
        aActionMode?.getMenuInflater()?.inflate(R.menu.remote_shutdown_menu, aMenu);
        return true
    }

    override fun onPrepareActionMode(aActionMode: ActionMode?, aMenu: Menu?): Boolean {
        return false
    }

    // The action type is looked up from the menu item's title text, so titles here must match the
    // ToolsAction strings that getActionType compares against.
    override fun onActionItemClicked(aActionMode: ActionMode?, aMenuItem: MenuItem?): Boolean {
        val title = aMenuItem?.title.toString()
        ToolsActionClass.onToolsAction(this@RemoteShutdownActivity, Enums.ToolsAction.getActionType(title, this), resIds)
        aActionMode?.finish()
        return true
    }

    override fun onDestroyActionMode(aActionMode: ActionMode?) {}

    // Title wording follows the checked count: 2 checked uses the plural computers string, 1 uses
    // the singular.
    override fun onItemCheckedStateChanged(aActionMode: ActionMode?, aPosition: Int, aId: Long, aChecked: Boolean) {
        if (aActionMode != null) {
            aActionMode.title = if (listView?.checkedItemCount ?: 0 > 1) {
                "${listView?.checkedItemCount} ${getString(R.string.dc_mobileapp_common_selected)} ${getString(R.string.dc_mobileapp_common_computers)}"
            } else {
                "${listView?.checkedItemCount} ${getString(R.string.dc_mobileapp_common_selected)} ${getString(R.string.dc_mobileapp_common_computer)}"
            }
        }
        // Removes the header offset before indexing the stored list; because resIds is a set,
        // checking the same computer twice keeps one entry.
        val position = aPosition - (listView?.headerViewsCount ?: 0)
        val resId = remoteShutdownComputersData[position].resId ?: ""
        if (aChecked) {
            resIds.add(resId)
        } else {
            resIds.remove(resId)
        }
    }

    override fun onCustomerChanged() {
        restartOnCustomerChanged()
    }
}
