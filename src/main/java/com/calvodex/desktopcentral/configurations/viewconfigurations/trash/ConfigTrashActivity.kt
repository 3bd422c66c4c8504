/*
 * Shows the configurations that sit in the trash, loaded by an ember request, with a search header
 * and a total-count header above the rows. onCreate builds the views, checks write permission on
 * configurations, adds the headers and then loads the list. Search, swipe-to-refresh and a
 * successful empty-trash or delete all reload through sendEmberReqForTrashConfigList with the
 * shared filterParams map. Each response replaces configList and the adapter, and tapping a row
 * hands configList to the application's dataHolder before opening the detail screen.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.trash

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.ButterKnife

import com.calvodex.desktopcentral.Common.CustomViews.SearchLayoutWithoutFilter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.configurations.viewconfigurations.ConfigActionClass
import com.calvodex.desktopcentral.configurations.viewconfigurations.ConfigActionListener
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigListViewAdapter
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.ConfigDetailWrapperActivity
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import org.json.JSONException
import org.json.JSONObject

open class ConfigTrashActivity : BaseDrawerActivity() {
    var listView: ListView? = null
    private var adapter: ConfigListViewAdapter<ConfigListModel>? = null
    /**
     * Sent as the url of every ember request and also given to the adapter.
     */
    private val viewName = "TrashView.ec"
    private val configEndpoint = "configuration"
    private var totalValue: TextView? = null

    private var rootView: ViewGroup? = null

    /**
     * Null until the first response arrives; after that it is replaced as a whole on each load,
     * and becomes an empty list when a load fails.
     */
    var configList: ArrayList<ConfigListModel>?= null

    /**
     * The search layout writes into this same map and every reload and adapter reads it, so a
     * search term stays applied across refreshes and after actions.
     */
    open var filterParams = HashMap<String, String>()

    /**
     * Set in onCreate, before the options menu is built or any row can be tapped; it gates both
     * the menu and the action buttons passed to the detail screen.
     */
    open var hasActionPermission = false

    private var progressBar: ProgressBar? = null

    /**
     * A single instance is updated by each successful response and handed to every new adapter.
     */
    private var pageInfo = PageInfo()
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    private var searchLayout = SearchLayoutWithoutFilter()

    //NavDrawer Id
    open var navDrawerTitleID = 11
    open var navDrawerSubItemID = 1101


    private var selectedCollectionIds = HashSet<String>()

    private fun initViews(){
        // With a non-null parent, inflate attaches the layout to frameLayout and returns that
        // parent, so the findViewById calls below can find the list, progress bar and swipe
        // layout; setupListViewHeaders depends on listView being set here.
        rootView = layoutInflater.inflate(R.layout.custom_list_layout, frameLayout) as ViewGroup
        listView = findViewById(R.id.list)
        progressBar = findViewById(R.id.progress_bar)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleText.text = getString(R.string.dc_mobileapp_config_viewTrash_title)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        initViews()
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        hasActionPermission = UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.CONFIGURATIONS)

        // The headers are added before the request whose response first sets an adapter on the
        // list.
        setupListViewHeaders()
        sendEmberReqForTrashConfigList(viewName, filterParams)
        listView?.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if(configList?.size ?: 0 > 0) {
                val intent = Intent(this@ConfigTrashActivity, ConfigDetailWrapperActivity::class.java)
                // The list position counts the two header views, so with both headers present,
                // position 2 maps to configList index 0.
                intent.putExtra("CONFIG_POSITION", position - (listView?.headerViewsCount
                        ?: 0))
                if (hasActionPermission) {
                    //Define action layout id based on the current view
                    intent.putExtra("CONFIG_ACTION_LAYOUT_ID", R.layout.config_trash_action_button_container)
                }
                intent.putExtra("HAS_BACK_ACTIVITY_KEY", true)
                (applicationContext as DCApplication<ConfigListModel>).dataHolder = configList
                // Uses the same header-adjusted index, and logs "Unknown Configuration type" when
                // the row has no display value.
                TrackingService.addEvent(ZAEvents.Configuration.View_trash_details, hashMapOf("Configuration type" to (configList?.get(position - (listView?.headerViewsCount ?: 0))?.collectionTypeDisplayValue ?: "Unknown Configuration type")))
                startActivity(intent)
            }
        }
    }

    private fun setupListViewHeaders() {
        var searchLayoutView = layoutInflater.inflate(R.layout.search_layout_without_filter, listView, false)
        ButterKnife.bind(searchLayout, searchLayoutView)
        // Search text is stored in filterParams under "Collection.COLLECTION_NAME", and the
        // callback reloads the list with that filter.
        searchLayout.setSearchView(filterParams, "Collection.COLLECTION_NAME", { sendEmberReqForTrashConfigList(viewName, filterParams) }, true)
        listView?.addHeaderView(searchLayoutView, null, false)

        swipeRefreshLayout?.setOnRefreshListener { sendEmberReqForTrashConfigList(viewName, filterParams) }
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)

        // This header shows pageInfo.total after each load, or "0" after an error.
        val totalHeaderView = layoutInflater.inflate(R.layout.total_header, listView, false)
        totalValue = totalHeaderView.findViewById(R.id.total_value)
        listView?.addHeaderView(totalHeaderView, null, false)
    }

    /**
     * Ember call to get Configuration trash list
     */
    private fun sendEmberReqForTrashConfigList(url: String, params: HashMap<String, String>) {
        // The progress bar is shown only when the swipe gesture is not already showing its own
        // indicator; if swipeRefreshLayout is null, the comparison is false and no bar is shown.
        if (swipeRefreshLayout?.isRefreshing == false) {
            progressBar?.visibility = View.VISIBLE
        }
        val networkConnection = NetworkConnection.getInstance(this)
        networkConnection.sendEmberRequest(object: API {
            override fun success(json: JSONObject) {
                pageInfo.parseEmberPageInfo(json)
                totalValue?.text = pageInfo.total.toString()
                // Page info is parsed first, so the adapter built here receives the updated
                // totals.
                displayConfigurationTrashList(ConfigListModel.parseJSON(json), url, false)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }

            override fun error(errorObject: ErrorObject) {
                // On failure an empty list is passed with isError true, so the adapter gets the
                // error flag and row taps are ignored.
                displayConfigurationTrashList(ArrayList(), url, true)
                totalValue?.text = "0"
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }

        }, url, params, true)
    }
    /**
     * A new adapter is built on every load rather than the old one being updated.
     */
    private fun displayConfigurationTrashList(list: ArrayList<ConfigListModel>, url: String, isError: Boolean) {
        configList = list
        adapter =  ConfigListViewAdapter(this, list, url, true, isError, pageInfo, filterParams)
        listView?.adapter = adapter
        listView?.dividerHeight = 1
        // An empty list gets no divider, so no stray line is drawn below the headers.
        if (list.size == 0){
            listView?.dividerHeight = 0
        }

    }

    override fun onResume() {
        super.onResume()
        setItemSelectedInNavDrawer(11L, false)
        // The singleton is pointed back at this activity whenever it returns to the foreground, so
        // snackbar messages appear here again.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without write permission no menu is inflated, but returning true still lets the system
        // show the (empty) menu.
        if (hasActionPermission) {
            menuInflater.inflate(R.menu.config_trash_menu, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // Home opens the drawer; every item, handled or not, is reported as consumed.
            android.R.id.home -> {
                navigationDrawer.openDrawer()
            }
        }

        return true
    }

    /**
     * Sends the empty trash request and reloads the trash list on success
     */
    open fun emptyTrash(){
        // The endpoint is "configuration/" followed by the empty-trash action's own path.
        val emptyTrashEndpoint = configEndpoint + "/" + ConfigActionClass.ConfigAction.EMPTY_TRASH.getEndpoint()
        ConfigActionClass.sendEmptyTrashRequest(this, object : ConfigActionListener{
            override fun onConfigActionSuccess(json: JSONObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(ZAEvents.Configuration.EmptyTrash_Success)
                sendEmberReqForTrashConfigList(viewName, filterParams)
            }

            override fun onConfigActionFailure(errorObject: ErrorObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(ZAEvents.Configuration.EmptyTrash_Failure, hashMapOf("Error" to errorObject.toString(), "Actual Error" to errorObject.actualError))
            }

        }, emptyTrashEndpoint, { progressBar?.visibility = View.VISIBLE } )
    }

    /**
     * Sends the delete request for the given collections and reloads the trash list on success
     */
    @Throws(JSONException::class)
    open fun deleteConfig(collectionIds: HashSet<String>){
        // Built like the empty-trash endpoint, but with the delete action's path; the given
        // collection ids are sent along with it.
        val deleteEndpoint = configEndpoint + "/" + ConfigActionClass.ConfigAction.DELETE.getEndpoint()
        ConfigActionClass.sendDeleteRequest(this, object : ConfigActionListener{
            override fun onConfigActionSuccess(json: JSONObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(ZAEvents.Configuration.Delete_Success, hashMapOf("Multiple Action" to "true"))
                sendEmberReqForTrashConfigList(viewName, filterParams)
            }

            override fun onConfigActionFailure(errorObject: ErrorObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(ZAEvents.Configuration.Delete_Failure, hashMapOf("Multiple Action" to "true", "Error" to errorObject.toString(), "Actual Error" to errorObject.actualError))
            }

        }, deleteEndpoint, collectionIds, "", true, { progressBar?.visibility = View.VISIBLE })
    }

    override fun onBackPressed() {
        // Finishing and then starting ConfigActivity makes back always lead to the main
        // configuration list, whatever screen opened the trash.
        finish()
        startActivity(Intent(this, ConfigActivity::class.java))
    }

    override fun onCustomerChanged() {
        // When the customer changes, this screen closes instead of reloading, since its list
        // belongs to the previous customer.
        finish()
    }

    override fun isRootNavigationActivity(): Boolean {
        return false
    }
}
