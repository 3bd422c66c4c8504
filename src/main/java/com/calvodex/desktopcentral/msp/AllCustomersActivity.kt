/*
 * Shows a list of customers fetched from the server and fills in each row's patch and inventory
 * summary on demand, the first time that customer's row is bound. Binding a row sends a patch
 * summary request and, after it succeeds, an inventory summary request; both results are collected
 * into shared value and total lists, drawn as a two-entry chart and cached per customer id. Taps
 * on a row's name, counts or chart entries store the chosen customer in AppState and then open
 * another screen, some only with read permission. In DCMSP builds an in-app update alert is
 * created in onCreate and forwarded the activity's lifecycle callbacks.
 */
package com.calvodex.desktopcentral.msp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.toolbox.StringRequest
import com.calvodex.administrator.desktopcentral.R
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.CustomViews.GraphLayout
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.AppState
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener
import com.calvodex.desktopcentral.Common.Model.GraphModel
import com.calvodex.desktopcentral.Common.Security.AuthUtil
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity
import com.calvodex.desktopcentral.Patch.summary.data.PatchSummaryData
import com.calvodex.desktopcentral.dashboard.DashBoardActivity
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.msp.data.CustomerModel
import com.calvodex.desktopcentral.som.computer.SomComputerActivity
import com.calvodex.desktopcentral.supportandsettings.Settings
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.inappupdates.AppUpdateAlert

import org.json.JSONObject

/**
 * Also acts as the ChartClickListener for every row's chart; GraphModel receives this activity, so
 * chart taps arrive in onChartClickListener.
 */
class AllCustomersActivity : AppCompatActivity(), ChartClickListener {

    /**
     * Customer ids whose summary requests have been sent; ids are added once and never removed, so
     * each customer is requested at most once per activity instance.
     */
    private val summaryLoadingForCustomer = ArrayList<Int>()
    /**
     * Finished summaries, one entry added per customer whose inventory request succeeds; searched
     * linearly by customerId when a row is bound again.
     */
    private val summaryCacheForCustomer = ArrayList<CustomerDashboardData>()
    /**
     * Requests cancelled in onPause; this class never adds to the list itself.
     */
    private val requests = ArrayList<StringRequest>()
    /**
     * Stays null outside DCMSP builds, which is why each lifecycle hook uses a safe call as well
     * as the build check.
     */
    private var appUpdateAlert: AppUpdateAlert? = null
    /**
     * The layout must be set before setToolBar and the list load, since both look up views in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.msp_all_customer_layout)
        setToolBar()
        loadAllCustomersList()
        Utilities.trackActiveDevices(this)
        if(BuildConfigConstants.isDCMSP(this)) {
            AuthUtil.showInitialAppLockMandateWarning(this, true)
            Utilities.showSecurityEnhancementAlert(this)
        }
        if (BuildConfigConstants.isDCMSP(this)) {
            // The callback receives the update status and logs it as a tracking parameter under
            // the "status" key.
            appUpdateAlert = AppUpdateAlert(this, savedInstanceState).apply {
                checkAndShowVersionAlert()
                registerCallbacks { status ->
                    val params = HashMap<String, String>()
                    params["status"] = status.toString()
                    TrackingService.addEvent(ZAEvents.Update_And_Rating.In_App_Update, params)
                }
            }
        }
        Utilities.logoutUserForRootedDevice(this)
        Utilities.checkAndShowInHttpModeAlert(this, "AllCustomersActivity")
    }

    private fun setToolBar() {
        // Shows only the custom view, so the title comes from the action_bar_title text in
        // without_drawer_toolbar rather than the activity label.
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.setCustomView(R.layout.without_drawer_toolbar)
        findViewById<TextView>(R.id.action_bar_title)?.setText(getString(R.string.dc_mobileapp_msp_allCustomer_title))
    }

    /**
     * Sends one request for the "customers" endpoint with no parameters; whether it succeeds or
     * fails, onCustomersListFetched is called, so the list is always set up once the call
     * completes.
     */
    private fun loadAllCustomersList() {
        val networkConnection = NetworkConnection.getInstance(this)
        networkConnection.sendEmberRequest(object : API {
            override fun success(jsonObject: JSONObject) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // Stores the raw response through storeCustomerData before parsing it into the
                // list that the adapter shows.
                val customerList = CustomerModel().apply {
                    storeCustomerData(jsonObject,this@AllCustomersActivity)
                    onCustomersListFetched(parseJson(jsonObject))
                }
                TrackingService.addEvent(ZAEvents.MSP.All_Customers_API_Success)
            }

            override fun error(errorObject: ErrorObject) {
                networkConnection.errorMessageBuilder.snackBarBuilder(errorObject)
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // An empty list still attaches an adapter, so the screen shows no rows instead of
                // staying without one.
                onCustomersListFetched(ArrayList())
                val params = HashMap<String, String>()
                // The error code becomes the key and its message the value, so each failure event
                // carries a different key.
                params[errorObject.errorCode] = errorObject.message
                params["actual error"] = errorObject.actualError
                TrackingService.addEvent(ZAEvents.MSP.All_Customers_API_Failure, params)
            }
        }, "customers", HashMap(), false, true)
        // Logged right after sendEmberRequest returns, so this event is recorded whatever the
        // request's outcome.
        TrackingService.addEvent(ZAEvents.MSP.All_Customers_API_Called)
    }

    /**
     * Replaces the layout manager and adapter on each call and wires the adapter's four callbacks
     * to this activity's handlers.
     */
    private fun onCustomersListFetched(customerListModel: ArrayList<CustomerModel>) {
        findViewById<RecyclerView>(R.id.customerList).layoutManager = LinearLayoutManager(this)
        val listViewAdapter = AllCustomersListViewAdapter(customerListModel)
        with(listViewAdapter) {
            onCustomerClicked = this@AllCustomersActivity::onCustomerNameClicked
            onCustomerViewAppeared = this@AllCustomersActivity::onCustomerViewAppeared
            onManagedComputersClicked = this@AllCustomersActivity::onManagedComputersClicked
            onTotalSoftwareClicked = this@AllCustomersActivity::onTotalSoftwareClicked
        }
        findViewById<RecyclerView>(R.id.customerList).adapter = listViewAdapter
    }

    /**
     * The customer is passed through AppState, not as an intent extra, so it must be set before
     * the dashboard is started.
     */
    private fun onCustomerNameClicked(customerModel: CustomerModel) {
        AppState.setCurrentCustomer(customerModel)
        val intent = Intent(applicationContext, DashBoardActivity::class.java)
        startActivity(intent)

    }

    /**
     * This method will be called when the [com.calvodex.desktopcentral.msp.AllCustomersListViewAdapter]'s
     * view to Bind the details of Managed computers, Total Software, Prohibited Software and Missing Patches.
     */
    private fun onCustomerViewAppeared(
        position: Int,
        customer: CustomerModel,
        viewHolder: RecyclerView.ViewHolder
    ) {
        // Filled in a fixed order shared with getChartTitles, getGraphColors and getChartFilters:
        // index 0 is patches, index 1 is software. With 12 missing of 40 applicable patches and 3
        // prohibited of 250 total software, values is [12, 3] and totals is [40, 250].
        val values = ArrayList<Int>()
        val totals = ArrayList<Int>()
        val customerId = customer.customerId
        // A null id, or an id already requested, skips the network: the row is filled from the
        // cache if an entry exists, otherwise it is left as it is. For a null id no cached entry
        // can match, because CustomerDashboardData holds a non-null id.
        if (customerId == null || summaryLoadingForCustomer.contains(customerId)) {
            // A customer whose requests are still running, or whose patch or inventory request
            // failed, has no entry here, so its row gets no data from this branch.
            summaryCacheForCustomer.find { it.customerId == customerId }?.let { data ->
                summaryCacheForCustomer.find { it.customerId == customerId }?.let { cachedData ->
                    setTotalSoftware(viewHolder.itemView.findViewById<AppCompatTextView>(R.id.totalSoftware), cachedData.totalSoftware)
                    setManagedComputers(
                        viewHolder.itemView.findViewById<AppCompatTextView>(R.id.managedComputer),
                        cachedData.summaryData
                    )
                    showSummary(
                        customer,
                        viewHolder.itemView.context,
                        viewHolder.itemView.findViewById<RecyclerView>(R.id.summaryGraphs),
                        cachedData.values,
                        cachedData.totals
                    )
                }
            }
            return
        }
        // Recorded before any request is sent, so a rebind of the same row while the requests are
        // running takes the cache branch above.
        summaryLoadingForCustomer.add(customerId)
        val networkConnection = NetworkConnection.getInstance(this@AllCustomersActivity)
        val callback = object : API {
            override fun success(jsonObject: JSONObject) {
                viewHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // Patch data is added first, so it always lands at index 0 of values and totals.
                val patchData = PatchSummaryData().parseJSON(jsonObject)
                values.add(patchData.patchSummary.missingPatches)
                totals.add(patchData.patchSummary.applicablePatches)
                // The inventory request is sent only after the patch request succeeds; if the
                // patch request fails, no inventory request is sent and nothing is cached.
                val inventoryCallback = object : API {
                    override fun success(jsonObject: JSONObject) {
                        val inventoryData = InventorySummaryData().parseJSON(jsonObject)
                        values.add(inventoryData.ProhibitedSoftware)
                        totals.add(inventoryData.TotalSoftware)
                        // The viewHolder was captured when the request started; if RecyclerView
                        // has since recycled it for another row, only the cache is filled.
                        if (viewHolder.adapterPosition == position) {
                            viewHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                            setTotalSoftware(viewHolder.itemView.findViewById<AppCompatTextView>(R.id.totalSoftware), inventoryData.TotalSoftware)
                            setManagedComputers(viewHolder.itemView.findViewById<AppCompatTextView>(R.id.managedComputer), inventoryData)
                            showSummary(customer, viewHolder.itemView.context, viewHolder.itemView.findViewById<RecyclerView>(R.id.summaryGraphs), values, totals)
                        }
                        // Cached even when the row was recycled, so a later bind of this customer
                        // is served from the cache without a new request.
                        summaryCacheForCustomer.add(CustomerDashboardData(customerId, totals, values, inventoryData.TotalSoftware,inventoryData))
                    }

                    override fun error(errorObject: ErrorObject) {
                        viewHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    }

                }
                // Uses the same customerId and position as the patch request, so both results
                // belong to the same row.
                networkConnection.getMspCustomerQuery(inventoryCallback, "inventory/allsummary", customerId, position)
            }

            // Only hides the row's spinner; the id stays in summaryLoadingForCustomer, so this
            // customer is not requested again while the activity lives.
            override fun error(errorObject: ErrorObject) {
                viewHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }

        }
        // Starts the chain; the lists captured above are filled by the two callbacks in order.
        networkConnection.getMspCustomerQuery(callback, "patch/summary", customerId, position)
    }

    /**
     * This method will be called when Managed computers count is clicked.
     * So it will navigate to [SomComputerActivity].
     */
    private fun onManagedComputersClicked(customer: CustomerModel) {
        // No permission check is made before opening the computer list.
        AppState.setCurrentCustomer(customer)
        val intent = Intent(applicationContext, SomComputerActivity::class.java)
        startActivity(intent)
    }

    /**
     * This method will be called when Total software count is clicked.
     * So it will navigate to [SoftwareActivity].
     */
    private fun onTotalSoftwareClicked(customer: CustomerModel) {
        // Without INVENTORY read permission the tap does nothing and no customer is stored.
        if (UserPermissions(this).checkPermissions(
                UserPermissions.Permission.READ,
                UserPermissions.Module.INVENTORY
            )
        ) {
            AppState.setCurrentCustomer(customer)
            val intent = Intent(applicationContext, SoftwareActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * This method is used to set Total software count above the builded View.
     */
    fun setTotalSoftware(textView: TextView, totalSoftware: Int) {
        // Builds the label from the string resource followed by ": " and the number, for example
        // "…: 250".
        textView.text = getString(R.string.dc_mobileapp_total_softwares)+": "+ totalSoftware
    }

    /**
     * This method will be called when set Managed computers count above the builded View.
     */
    fun setManagedComputers(textView: TextView, summaryData: InventorySummaryData) {
        // Adds up the per-OS computer counts: NoComputerByOs of [5, 3, 2] gives 10. An empty list
        // shows 0.
        var count=0
        summaryData.NoComputerByOs.map {
            count += it
        }
        textView.setText(""+getString(R.string.dc_mobileapp_common_managed_computers)+": "+count)
    }

    /**
     * This method will be called for the arguments
     * and sets customer related Data of Summary graph.
     */
    fun showSummary(
        customer: CustomerModel,
        context: Context,
        summaryGraph: RecyclerView,
        values: ArrayList<Int>,
        totals: ArrayList<Int>,
    ) {
        // Draws nothing when the customer has no id, since the chart filters need the customer for
        // click handling.
        customer.customerId?.let { customerId ->
            val data =
                GraphModel(
                    2,
                    "",
                    getChartTitles(), values,
                    getGraphColors(),
                    getChartFilters(customer),
                    100,
                    this
                )
            // A new GraphLayout is created on each call; it pairs the model's values with the
            // separate totals list for the row's summaryGraphs view.
            val graphLayout = GraphLayout()
            graphLayout.setChartsForMspRecycler(context, data, totals, summaryGraph)
        }
    }

    /**
     * Order must match values: patches title first, software title second.
     */
    private fun getChartTitles(): ArrayList<String> {
        val chartTitles = ArrayList<String>()
        chartTitles.add(getString(R.string.dc_mobileapp_msp_missing_patches))
        chartTitles.add(getString(R.string.dc_mobileapp_msp_prohibited_software))
        return chartTitles
    }

    /**
     * Method will return filters and its value when member clicked.
     */
    private fun getChartFilters(customer: CustomerModel): ArrayList<FilterView> {
        // Each filter wraps the customer so a chart tap can tell which row it came from;
        // PATCH_STATUS marks the patch entry and LIVE_STATUS the software entry, as read back in
        // onChartClickListener.
        val chartFilters = ArrayList<FilterView>()
        chartFilters.add(
            CustomerFilter(
                Enums.Filters.PATCH_STATUS,
                true,
                2,
                Enums.Filters.PATCH_STATUS.filterModel.displayValues[2],
                customer
            )
        )
        chartFilters.add(
            CustomerFilter(
                Enums.Filters.LIVE_STATUS,
                true,
                1,
                Enums.Filters.LIVE_STATUS.filterModel.displayValues[1],
                customer
            )
        )
        return chartFilters
    }

    /**
     * Red pairs with the patch entry and green with the software entry, by index.
     */
    private fun getGraphColors(): ArrayList<Int> {
        val chartColors = ArrayList<Int>()
        chartColors.add(R.color.red)
        chartColors.add(R.color.green)
        return chartColors
    }

    override fun onChartClickListener(tag: FilterView?) {
        // Expects a tag built by getChartFilters; a null tag or a plain FilterView fails this
        // cast.
        val filterTag = tag as CustomerFilter
        if (filterTag.filter == Enums.Filters.PATCH_STATUS) {
            onMissingPatchesClicked(filterTag.customer)
        }
        // LIVE_STATUS is the tag given to the prohibited software entry, so it routes to the
        // software screen, not to a live status view.
        if (filterTag.filter == Enums.Filters.LIVE_STATUS) {
            onProhibitedSoftwareClicked(filterTag.customer)
        }
    }

    /**
     * This method will be called when a view item of Missing Patches is clicked.
     * So it will navigate to [AllPatchActivity].
     */
    private fun onMissingPatchesClicked(customer: CustomerModel) {
        if (UserPermissions(this).checkPermissions(
                UserPermissions.Permission.READ,
                UserPermissions.Module.PATCH
            )
        ) {
            AppState.setCurrentCustomer(customer)
            // Passed to AllPatchActivity as the "filterTags" extra; only PATCH_STATUS is
            // preselected, at position 2 with its matching display title, and the others are sent
            // unselected with position -1 and an empty title.
            val filterTags = ArrayList<FilterView>()
            filterTags.add(
                FilterView(Enums.Filters.PATCH_STATUS,
                    true,
                    2,
                    Enums.Filters.PATCH_STATUS.filterModel.displayValues[2]
                )
            )
            // The same filter selection that the chart's patch entry carries in getChartFilters is
            // preselected here.
            filterTags.add(FilterView(Enums.Filters.PATCH_APPROVAL_2_OPTIONS, false, -1, ""))
            filterTags.add(FilterView(Enums.Filters.DOMAIN, false, -1, ""))
            filterTags.add(FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""))
            filterTags.add(FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""))
            filterTags.add(FilterView(Enums.Filters.PLATFORM, false, -1, ""))
            val intent = Intent(this, AllPatchActivity::class.java)
            // Extra key "filterTags" matches the one used for SoftwareActivity in
            // onProhibitedSoftwareClicked.
            intent.putExtra("filterTags", filterTags)
            this.startActivity(intent)

        }
    }

    /**
     * This method will be called when a view item of Prohibited software is clicked.
     * So it will navigate to [SoftwareActivity].
     */
    private fun onProhibitedSoftwareClicked(customer: CustomerModel) {
        if (UserPermissions(this).checkPermissions(
                UserPermissions.Permission.READ,
                UserPermissions.Module.INVENTORY
            )
        ) {
            AppState.setCurrentCustomer(customer)
            val filterTags = ArrayList<FilterView>()
            filterTags.add(
                FilterView(
                    Enums.Filters.DOMAIN, false, -1, ""
                )
            )
            filterTags.add(
                FilterView(
                    Enums.Filters.SOFTWARE_LICENSE_TYPE, false, -1, ""
                )
            )
            // The only preselected software filter, at position 2 with its display title; the
            // other four are passed unselected.
            filterTags.add(
                FilterView(Enums.Filters.SOFTWARE_ACCESS_TYPE,
                    true,
                    2,
                    Enums.Filters.SOFTWARE_ACCESS_TYPE.filterModel.displayValues[2]
                )
            )
            filterTags.add(FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""))
            filterTags.add(FilterView(Enums.Filters.SOFTWARE_CATEGORY, false, -1, ""))
            val intent = Intent(this, SoftwareActivity::class.java)
            intent.putExtra("filterTags", filterTags)
            this.startActivity(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.settings_menu, menu)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Settings is started with a flag in its intent; any other menu item does nothing.
        if (item.itemId == R.id.settings) {
            val openSettings = Intent(this, Settings::class.java)
            openSettings.putExtra("CHANGE_HAMBURGER_ICON_TO_BACK_ICON", true)
            startActivity(openSettings)
        }
        // Returns true for every item, so no item reaches the superclass handler.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Run on each resume so network error snackbars from the shared connection are shown in
        // this screen's coordinator layout.
        NetworkConnection.getInstance(this).errorMessageBuilder
            .setDisplaySnackBarView(findViewById<CoordinatorLayout>(R.id.snackbarView))
        // Each update-alert hook from here on repeats the DCMSP check, matching the condition
        // under which appUpdateAlert is created.
        if (BuildConfigConstants.isDCMSP(this)) {
            appUpdateAlert?.doOnActivityResume()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (BuildConfigConstants.isDCMSP(this)) {
            appUpdateAlert?.doOnActivityDestroy()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (BuildConfigConstants.isDCMSP(this)) {
            appUpdateAlert?.doOnActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (BuildConfigConstants.isDCMSP(this)) {
            appUpdateAlert?.doOnActivitySavedInstanceState(outState)
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels each request held in requests when the activity leaves the foreground.
        for (request in requests) {
            request?.cancel()
        }

    }

    /**
     * A FilterView that also carries the customer of the row whose chart was tapped;
     * onChartClickListener reads it back after the cast.
     */
    class CustomerFilter(
        filter: Enums.Filters,
        isSelected: Boolean, selectedPosition: Int,
        selectedTitle: String,
        val customer: CustomerModel
    ) : FilterView(
        filter,
        isSelected,
        selectedPosition,
        selectedTitle
    )
    /**
     * One cached row summary: the same totals and values lists used for the chart, the total
     * software count, and the inventory data whose per-OS counts give the managed computer total.
     */
    class CustomerDashboardData(val customerId: Int, val totals: ArrayList<Int>, val values: ArrayList<Int>, val totalSoftware: Int, val summaryData: InventorySummaryData){

    }
}
