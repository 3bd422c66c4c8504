/*
 * Shows one device at a time from a device list stored in the application, and lets the user step
 * backward and forward through that list with toolbar items. For each position it sends three
 * separate requests: location, details and available actions. The details and location success
 * handlers compare the position they were sent for with currentPosition and drop replies for a
 * page already left. The details reply installs a new pager adapter, and the actions reply fills a
 * menu group that is rebuilt whenever the menu or the action list changes. Picking an action sends
 * it through MDMActionClass and shows a timed horizontal progress bar; on success the screen may
 * re-fetch actions, open a map or remote session, refresh command history, or record a wipe so
 * that back returns to the device list.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Security.AuthUtil
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.mdm.common.MDMRemoteControlHelper
import com.calvodex.desktopcentral.mdm.devices.common.MDMLocationResponse
import com.calvodex.desktopcentral.mdm.devices.common.MapUtil
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionListener
import com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity
import com.calvodex.desktopcentral.mdm.inventory.devices.detail.fragments.CommandHistoryFragment
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

/**
 * toolbar, titleText, frameLayout and snackBarLayout are used without being declared here, so they
 * come from BaseDrawerActivity; this class only inflates its own layout into frameLayout.
 */
class DeviceDetailWrapperActivity : BaseDrawerActivity(){
    /**
     * Id of the device currently shown. It is set in onCreate and in pageSelection, and it is the
     * key used in actionsStatusRefreshMap by sendActionRequest.
     */
    var deviceId: String = ""
    private var deviceName: String = "Device"
    /**
     * Starts as the list entry for the page and is replaced by the parsed details once they
     * arrive. Action handlers read its deviceName and pass it to MDMActionClass and MapUtil.
     */
    private var deviceData: MDMDeviceModel = MDMDeviceModel()
    /**
     * Index into devicesList. Every async handler compares against it, so it must change before
     * new requests are sent for a new page.
     */
    private var currentPosition: Int = 0
    private var devicesList = ArrayList<MDMDeviceModel>()
    private var progressBar: ProgressBar? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var menu: Menu? = null
    private var horizontalProgressBar: ProgressBar? = null
    private var horizontalProgressBarLayout: FrameLayout? = null
    private var timer: Timer? = null
    /**
     * Checked on each timer tick so that a tick already queued when cancelTimer runs does not move
     * the bar.
     */
    private var isTimerValid = false
    /**
     * Set after a complete or corporate wipe succeeds, so onBackPressed reopens the device list
     * instead of returning to the previous screen.
     */
    private var isWipeDone = false

    private var actionsList = ArrayList<MDMActionClass.MDMActions>()
    private var hasActionPermission = false
    /**
     * Group id shared by every dynamically added action item, so removeGroup clears all of them in
     * one call without touching the inflated backward and forward items.
     */
    private val actionsGroupMenuId = 500
    /**
     * Per-device flag: false while a lost mode enable or disable is pending, true after an actions
     * reply or a lost mode failure. A missing key reads as null, which is not false, so actions
     * stay allowed by default.
     */
    var actionsStatusRefreshMap = HashMap<String, Boolean>()
    /**
     * Read by the details parser when the details reply arrives, so location data is included only
     * if the location reply came first.
     */
    private var isLocationThumbnail = false
    private var locationJSONObject: JSONObject? = null

    private fun initViews() {
        val inflater = layoutInflater
        // Inflates the detail layout into the base drawer's content frame; the findViewById calls
        // below depend on this happening first.
        inflater.inflate(R.layout.computer_detail_layout, frameLayout)
        viewPager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.tabs)
        progressBar = findViewById(R.id.progress_bar)
        horizontalProgressBarLayout = findViewById(R.id.horizontal_progressBar_layout)
        horizontalProgressBar = findViewById(R.id.horizontal_progressBar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        initViews()
        // Computed once. Without WRITE permission on the inventory module, sendRequestForActions
        // and setUpMenuActions both return early and no action items are ever added.
        hasActionPermission = UserPermissions(this).checkPermissions(
            UserPermissions.Permission.WRITE,
            UserPermissions.Module.MDM_INVENTORY
        )
        // The device list is shared through the application instead of the intent. An empty
        // holder, or one whose first entry is not a device model, closes the screen at once.
        val application = applicationContext as DCApplication<*>
        //NOTE: handling null cases
        if ((application.dataHolder == null) || (application.dataHolder.size <= 0)
            || (application.dataHolder[0] !is MDMDeviceModel)
        ) {
            finish()
            return
        }
        // Only the first element's type is checked before the whole list is treated as device
        // models.
        devicesList = application.dataHolder as ArrayList<MDMDeviceModel>
        // A position outside the list, for example 5 in a list of 5 entries, ends the activity,
        // because every later step indexes devicesList with it.
        currentPosition = intent.getIntExtra("currentPosition", 0)
        if (devicesList.isEmpty() || currentPosition < 0 || currentPosition >= devicesList.size) {
            finish()
            return
        }
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        tabLayout?.setupWithViewPager(viewPager)
        // Keeps two pages on each side of the current one alive in the pager.
        viewPager?.offscreenPageLimit = 2
        // Tabs stay hidden until a details reply succeeds; the error path hides them again.
        tabLayout?.visibility = View.INVISIBLE
        deviceId = devicesList[currentPosition].deviceId
        deviceName = devicesList[currentPosition].deviceName
        titleText.text = deviceName
        sendRequestForLocationDetails(currentPosition)
        sendRequestForDeviceDetails(currentPosition, "")
        // The three requests are independent and their replies can arrive in any order. The menu
        // may not exist yet, so onCreateOptionsMenu fills the action items again once it does.
        sendRequestForActions(currentPosition)
    }


    private fun sendRequestForLocationDetails(request_position: Int) {
        TrackingService.addEvent(ZAEvents.MDM.mdm_detail_location_initiated)
        // Location state is cleared before the request so that details for the new page cannot
        // pick up the previous page's location.
        isLocationThumbnail = false
        locationJSONObject = null
        // The spinner shows and the pager hides until the details reply (success or error)
        // reverses both.
        progressBar?.visibility = ProgressBar.VISIBLE
        viewPager?.visibility = View.INVISIBLE
        val id = devicesList[request_position].deviceId

        MapUtil.getDeviceLocation(this,id,object : MDMLocationResponse{
            override fun onLocationFetchSuccess(locationJSON: JSONObject) {
                // A reply for a page the user has already left is ignored.
                if (request_position != currentPosition) return
                locationJSONObject = locationJSON
                isLocationThumbnail = true
                TrackingService.addEvent(ZAEvents.MDM.mdm_detail_location_success)
            }

            override fun onLocationFetchFailure(errorObject: ErrorObject) {
                // Unlike success, this handler does not check the position, so it also clears the
                // flag when the failure belongs to an earlier page.
                isLocationThumbnail = false
                TrackingService.addEvent(ZAEvents.MDM.mdm_detail_location_failure,hashMapOf("error_message" to errorObject.message,
                    "actual_error" to errorObject.actualError))
            }

        })
    }


    private fun sendRequestForDeviceDetails(
        position: Int,
        keypressed: String
    ) {
        val url: String = "mdm/devices/" + (devicesList[position].deviceId)
        // Set to the list entry straight away, so actions chosen before the details reply still
        // have a device name.
        deviceData = devicesList[position]
        val networkConnection = NetworkConnection.getInstance(this)
        val postParamsMap = HashMap<String, String>()
        val api: API = object : API {
            override fun success(jsonResponse: JSONObject) {
                // Replies for a position other than currentPosition are ignored, so after fast
                // paging an older reply cannot overwrite a newer one.
                if (position != currentPosition) return
                // Type, user name and e-mail come from the list entry because the parser takes
                // them as inputs, together with any location already fetched.
                deviceData = MDMDeviceModel().parseDetailsJSON(jsonResponse,
                    devicesList[position].deviceType,
                    devicesList[position].username,
                    devicesList[position].userEmail,
                    isLocationThumbnail,
                    locationJSONObject
                )
                tabLayout?.visibility = View.VISIBLE

                // keypressed is empty on first load, so no animation plays; "left" is sent by the
                // forward item and "right" by the backward item.
                if (keypressed == "left") {
                    val slide_in_left_enter = AnimationUtils.loadAnimation(
                        applicationContext, R.anim.slide_in_left_enter
                    )
                    viewPager?.startAnimation(slide_in_left_enter)
                }

                if (keypressed == "right") {
                    val slide_in_right_enter = AnimationUtils.loadAnimation(
                        applicationContext, R.anim.slide_in_right_enter
                    )
                    viewPager?.startAnimation(slide_in_right_enter)
                }
                viewPager?.visibility = View.VISIBLE
                // A new adapter is built on every successful reply, which replaces all pages with
                // ones for deviceId and the parsed data.
                viewPager?.adapter = DeviceDetailSwipeViewAdapter(
                    this@DeviceDetailWrapperActivity,
                    supportFragmentManager,
                    deviceId,
                    deviceData,
                    false
                )
                progressBar?.visibility = ProgressBar.INVISIBLE
                TrackingService.addEvent(ZAEvents.MDM.device_detail_fetch_success)
            }

            override fun error(errorObject: ErrorObject) {
                if (position != currentPosition) return
                progressBar?.visibility = ProgressBar.INVISIBLE
                tabLayout?.visibility = View.INVISIBLE
                viewPager?.visibility = View.VISIBLE
                // On error the pager still shows, with an empty model and the final flag set to
                // true, while the tabs stay hidden.
                viewPager?.adapter =
                    DeviceDetailSwipeViewAdapter(
                        this@DeviceDetailWrapperActivity,
                        supportFragmentManager,
                        deviceId,
                        MDMDeviceModel(),
                        true
                    )
                TrackingService.addEvent(ZAEvents.MDM.device_detail_fetch_failure,hashMapOf("error_message" to errorObject.message,
                "actual_error" to errorObject.actualError))
            }
        }
        networkConnection.sendEmberRequest(api,url,postParamsMap, false, true)
    }

    /**
     * True only for a cloud connection combined with REMOTE_VIEW or REMOTE_CONTROL; for example,
     * REMOTE_VIEW on a non-cloud connection gives false.
     */
    private fun checkIfMDMCloudRemoteReq(context: Context, action : MDMActionClass.MDMActions) : Boolean{
        return (Utilities.isCloudConnection(context) && (action == MDMActionClass.MDMActions.REMOTE_VIEW || action == MDMActionClass.MDMActions.REMOTE_CONTROL))
    }
    /**
     * Sending request for actions like scan, lock, remotecontrol, locate etc in the device
     * */
    private fun sendRequestForActions(devicePos: Int) {
        // The menu group is left empty when the user lacks permission.
        if (!hasActionPermission) return
        // Candidate list of every action constant except ADDITIONAL_LOST_MODE_DATA, which can
        // never be matched to a menu entry.
        val actionsCompleteList = ArrayList(MDMActionClass.MDMActions.values().toList())
        actionsCompleteList.remove(MDMActionClass.MDMActions.ADDITIONAL_LOST_MODE_DATA)
        val deviceID = devicesList[devicePos].deviceId
        // For device "42" this builds "mdm/devices/42/actions". deviceID is captured here, so the
        // reply updates the flag for the device it was sent for even if the page has changed
        // since.
        val url = "mdm/devices/$deviceID" + "/actions"
        val networkConnection = NetworkConnection.getInstance(this)
        val postParamsMap = HashMap<String, String>()
        val api: API = object : API {
            override fun success(jsonResponse: JSONObject) {
                try {
                    val actionsArray = jsonResponse.getJSONArray("actions")
                    // The list is cleared only after the "actions" array has been read. A missing
                    // array throws into the catch block, which rebuilds the menu from the list as
                    // it was.
                    actionsList.clear()
                    val actionsLength = actionsArray.length()
                    if (actionsLength > 0) {
                        for (position in 0 until actionsLength) {
                            // Entries that are not objects are skipped, and a missing "name" gives
                            // an empty string that matches no action.
                            val actionOBj = actionsArray.optJSONObject(position) ?: continue
                            val endpoint = actionOBj.optString("name")
                            val status = actionOBj.optBoolean("is_enabled")
                            // Each reply entry is matched by name against the candidates. The
                            // first matching constant is added in reply order, so the menu order
                            // follows the server's order; a name that appears twice adds the same
                            // action twice.
                            for (action in actionsCompleteList) { //checking in cloud connection if it supports remote view/ control ( unsupported )
                                // Remote view and control are never offered on a cloud connection,
                                // even when the server lists them.
                                if(checkIfMDMCloudRemoteReq(this@DeviceDetailWrapperActivity,action)) continue
                                if (endpoint == action.endpoint) {
                                    action.endpoint = endpoint
                                    // The flag is written onto the enum constant itself, so it is
                                    // shared wherever that constant is read until the next actions
                                    // reply.
                                    action.isEnabled = status
                                    actionsList.add(action) //fetching only the actions mentioned in the actions api
                                    break
                                }
                            }
                        }
                    }
                    setUpMenuActions()
                    TrackingService.addEvent(ZAEvents.MDM.device_action_fetch_success)
                } catch (e: Exception) {
                    Log.d("EX-MDMActionsApi", e.toString())
                    setUpMenuActions()
                    TrackingService.addEvent(ZAEvents.MDM.device_action_fetch_failure,hashMapOf("parse_error" to e.toString()))
                }
                // Marks this device's actions as refreshed, which ends the block on new actions
                // set during a lost mode request.
                actionsStatusRefreshMap[deviceID] = true
            }

            override fun error(errorObject: ErrorObject) {
                // On error every action item is removed; the backward and forward items stay.
                menu?.removeGroup(actionsGroupMenuId)
                actionsList.clear()
                actionsStatusRefreshMap[deviceID] = true
                TrackingService.addEvent(ZAEvents.MDM.device_action_fetch_failure,hashMapOf("error_message" to errorObject.message,
                    "actual_error" to errorObject.actualError))
            }
        }

        networkConnection.sendEmberRequest(
            api,
            url,
            postParamsMap,
            false,
            true
        )
    }

    private fun setUpMenuActions() {
        // Always clears the group first, so calling this repeatedly (on reply and on menu
        // creation) never duplicates items.
        menu?.removeGroup(actionsGroupMenuId)
        if (!hasActionPermission) return
        val actionsListSize = actionsList.size
        if (actionsListSize > 0) { /*Adding action to toolbar*/
            for (position in 0 until actionsListSize) {
                val menuItem =
                    menu?.add(actionsGroupMenuId, actionsList[position].menuId, position, actionsList[position].menuTitle)
                menuItem?.isEnabled = actionsList[position].isEnabled
                // Action items always go to the overflow menu and never to the toolbar.
                menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is stored because the actions reply and pageSelection work on it later; until
        // this runs, menu is null and those calls do nothing.
        this.menu = menu
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.detail_activity_menu, menu)
        // Clears any leftover action group before setUpMenuActions adds the current actions.
        menu.removeGroup(actionsGroupMenuId)
        setUpMenuActions()
        // Colours the backward and forward icons for the starting position, which cannot be done
        // before the menu exists.
        pageSelection(currentPosition)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                if (Utilities.isTablet(resources)) overridePendingTransition(
                    0,
                    0
                )
            }
            R.id.forward -> {
                // At the last index the item does nothing; the tint from pageSelection marks that
                // end.
                if (currentPosition + 1 < devicesList.size) {
                    // The position changes before the requests are sent, so their position checks
                    // compare against the new page.
                    currentPosition++
                    sendRequestForLocationDetails(currentPosition)
                    sendRequestForDeviceDetails(currentPosition, "left")
                    pageSelection(currentPosition)
                    // Old actions are removed right away, so the previous device's actions cannot
                    // be picked while the new list loads.
                    menu?.removeGroup(actionsGroupMenuId)
                    sendRequestForActions(currentPosition)
                    // Also stops any action progress timer started on the previous page.
                    hideProgressBar()
                }
            }
            R.id.backward -> {
                // At index 0 the item does nothing.
                if (currentPosition > 0) {
                    currentPosition--
                    sendRequestForLocationDetails(currentPosition)
                    sendRequestForDeviceDetails(currentPosition, "right")
                    pageSelection(currentPosition)
                    menu?.removeGroup(actionsGroupMenuId)
                    sendRequestForActions(currentPosition)
                    hideProgressBar()
                }
            }

            // Each action item forwards its enum constant and the current device name to
            // sendActionRequest.
            MDMActionClass.MDMActions.SCAN.menuId -> {  //SCAN
                sendActionRequest(MDMActionClass.MDMActions.SCAN,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.REMOTE_LOCK.menuId -> {  //remote lock
                sendActionRequest(MDMActionClass.MDMActions.REMOTE_LOCK,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.REMOTE_ALARM.menuId -> {  //remote alarm
                sendActionRequest(MDMActionClass.MDMActions.REMOTE_ALARM,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.CLEAR_PASSCODE.menuId -> {   //clear passcode
                sendActionRequest(MDMActionClass.MDMActions.CLEAR_PASSCODE,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.RESET_PASSCODE.menuId -> { //set default passcode
                sendActionRequest(MDMActionClass.MDMActions.RESET_PASSCODE,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.COMPLETE_WIPE.menuId -> { //whole device erase
                sendActionRequest(MDMActionClass.MDMActions.COMPLETE_WIPE,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.CORPORATE_WIPE.menuId -> { // uninstall device configs ( corporate wipe )
                sendActionRequest(MDMActionClass.MDMActions.CORPORATE_WIPE,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.RESTART.menuId -> { //RESTART the device
                sendActionRequest(MDMActionClass.MDMActions.RESTART,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.ENABLE_LOST_MODE.menuId -> { //LOST MODE enable
                sendActionRequest(MDMActionClass.MDMActions.ENABLE_LOST_MODE,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.DISABLE_LOST_MODE.menuId -> {  //LOST MODE disable
                sendActionRequest(MDMActionClass.MDMActions.DISABLE_LOST_MODE,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.SHUTDOWN.menuId -> {
                sendActionRequest(MDMActionClass.MDMActions.SHUTDOWN,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.LOCATE_DEVICE.menuId -> {
                sendActionRequest(MDMActionClass.MDMActions.LOCATE_DEVICE,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.REMOTE_CONTROL.menuId -> {
                sendActionRequest(MDMActionClass.MDMActions.REMOTE_CONTROL,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.REMOTE_VIEW.menuId -> {
                sendActionRequest(MDMActionClass.MDMActions.REMOTE_VIEW,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.PAUSE_KIOSK.menuId -> {
                sendActionRequest(MDMActionClass.MDMActions.PAUSE_KIOSK,deviceData.deviceName)
            }

            MDMActionClass.MDMActions.RESUME_KIOSK.menuId -> {
                sendActionRequest(MDMActionClass.MDMActions.RESUME_KIOSK,deviceData.deviceName)
            }
        }
        // Returns false for every item, including the ones handled above.
        return false
    }
    private fun sendActionRequest(action : MDMActionClass.MDMActions,deviceName : String) {
        // an action is blocked only while a lost mode request for this device is still pending
        if (actionsStatusRefreshMap[deviceId] != false) {
            // Runs when the device has no entry in actionsStatusRefreshMap or its entry is true.
            MDMActionClass.sendMDMActionRequest(this,action, object : MDMActionListener {
                override fun onActionSuccess(jsonResponse: JSONObject) {
                    // Finishes the progress bar: the timer stops, the bar jumps to 100 and hides
                    // 300 ms later.
                    hideProgressBar()
                    val successSnackbarObject = MDMActionClass.parseMDMResponseJSON(jsonResponse,action,deviceName)
                    // The result message appears 800 ms after the reply.
                    Handler().postDelayed({
                        val errorMessageBuilder: ErrorMessageBuilder =
                            NetworkConnection.getInstance(this@DeviceDetailWrapperActivity).errorMessageBuilder
                        errorMessageBuilder.snackBarBuilder(successSnackbarObject)
                    }, 800)
                    when (action) {
                        // The remote session is opened 2600 ms after success, using the action's
                        // JSON reply.
                        MDMActionClass.MDMActions.REMOTE_CONTROL,MDMActionClass.MDMActions.REMOTE_VIEW -> Handler().postDelayed({
                            MDMRemoteControlHelper().loadRemoteSession(
                                this@DeviceDetailWrapperActivity,
                                jsonResponse
                            )
                        }, 2600)

                        MDMActionClass.MDMActions.ENABLE_LOST_MODE,
                        MDMActionClass.MDMActions.DISABLE_LOST_MODE,
                        MDMActionClass.MDMActions.PAUSE_KIOSK,
                        MDMActionClass.MDMActions.RESUME_KIOSK -> {
                            // Lost mode and kiosk changes alter which actions apply, so the action
                            // list is fetched again; that reply also sets the device's flag back
                            // to true.
                            sendRequestForActions(currentPosition)
                            if (action == MDMActionClass.MDMActions.ENABLE_LOST_MODE) {
                                Handler().postDelayed(
                                    {
                                        // The map opens with false after lost mode is enabled;
                                        // LOCATE_DEVICE below opens it with true.
                                        MapUtil.openMapViewActivity(this@DeviceDetailWrapperActivity,deviceData,false)
                                    },
                                    2600
                                )
                            }
                        }

                        MDMActionClass.MDMActions.LOCATE_DEVICE -> {
                            Handler().postDelayed(
                                {
                                    MapUtil.openMapViewActivity(this@DeviceDetailWrapperActivity,deviceData,true)
                                },
                                2600
                            )
                        }

                        MDMActionClass.MDMActions.COMPLETE_WIPE,MDMActionClass.MDMActions.CORPORATE_WIPE -> isWipeDone = true

                        else -> {

                        }
                    }
                    // Runs after every successful action, whatever its type.
                    updateCommandsHistoryView()
                }


                override fun onActionFailure(errorObject: ErrorObject) {
                    Handler().postDelayed({
                        NetworkConnection.getInstance(this@DeviceDetailWrapperActivity).errorMessageBuilder
                            .snackBarBuilder(errorObject)
                    }, 800)
                    hideProgressBar()
                    when(action){
                        // Only a lost mode failure lifts the block here; for the other actions the
                        // flag was never set to false.
                        MDMActionClass.MDMActions.ENABLE_LOST_MODE,MDMActionClass.MDMActions.DISABLE_LOST_MODE -> actionsStatusRefreshMap[deviceId] = true
                        else -> Unit
                    }
                }

            }, deviceData,{
                when(action){
                    MDMActionClass.MDMActions.ENABLE_LOST_MODE,MDMActionClass.MDMActions.DISABLE_LOST_MODE -> actionsStatusRefreshMap[deviceId] = false
                    else -> Unit
                }
                setTimerAndShowProgressBar()
            })
        } else {
            // Shown when a lost mode request for this device is still pending; the action is not
            // sent.
            ErrorMessageBuilder().buildSnackBar(
                getString(R.string.dc_mobileapp_mdm_action_inProgress),
                ContextCompat.getColor(
                    this@DeviceDetailWrapperActivity,
                    R.color.no_internet_connection_warning_yellow
                ),
                Color.BLACK,
                Snackbar.LENGTH_LONG, snackBarLayout
            )
            TrackingService.addEvent(ZAEvents.MDM.device_action_in_progress)
        }
    }


    private fun pageSelection(position: Int) {
        // Also updates deviceId and the title, so it must run before any code that reads deviceId
        // for the new page.
        currentPosition = position
        deviceId = devicesList[position].deviceId
        deviceName = devicesList[currentPosition].deviceName
        titleText.text = deviceName
        // Item 0 is treated as backward and item 1 as forward; both are null before the menu
        // exists.
        val backMenu: MenuItem? = menu?.getItem(0)
        val forwardMenu: MenuItem? = menu?.getItem(1)

        // Index 0 gives the backward icon a different tint from the one used elsewhere. mutate()
        // keeps the tint from changing other users of the same drawable.
        if (currentPosition == 0) {
            val drawable = backMenu?.icon
            drawable?.mutate()?.setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN)
        } else {
            val drawable = backMenu?.icon
            drawable?.mutate()?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)
        }
        // The last index, for example 4 in a list of 5, gets the same end-of-list tint on the
        // forward icon.
        if (currentPosition + 1 == devicesList.size) {
            val drawable = forwardMenu?.icon
            drawable?.mutate()?.setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN)
        } else {
            val drawable = forwardMenu?.icon
            drawable?.mutate()?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)
        }
    }

    fun setTimerAndShowProgressBar() {
        horizontalProgressBarLayout?.visibility = View.VISIBLE
        // The bar restarts at 0 for each action.
        horizontalProgressBar?.progress = 0
        isTimerValid = true
        // A new Timer is created on each call; cancelTimer cancels only the one stored here.
        timer = Timer()
        // The first tick comes after 500 ms and then one every 2000 ms, each adding 15. So 0
        // reaches 90 on the sixth tick, about 10.5 s after the start, and the timer stops there
        // and waits for hideProgressBar.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if (isTimerValid) {
                    val progress = horizontalProgressBar?.progress ?: 0
                    horizontalProgressBar?.progress = progress.plus(15)
                    if (horizontalProgressBar?.progress == 90) cancelTimer()
                }
            }
        }, 500, 2000)
    }

    private fun hideProgressBar() {
        cancelTimer()
        // The bar is set to 100 before it hides, so the user sees it complete.
        horizontalProgressBar?.progress = 100
        Handler().postDelayed({ horizontalProgressBarLayout?.visibility = View.GONE }, 300)
    }

    private fun cancelTimer() {
        isTimerValid = false
        timer?.cancel()
    }

    /*Refreshing the commands history fragment after performing an action*/
    private fun updateCommandsHistoryView(){
        // Does nothing when the pager is missing.
        val pager = viewPager ?: return
        // Page index 1 is fetched from the adapter and checked by type, so nothing is refreshed
        // when another fragment sits there.
        val commandHistoryPage = pager.adapter?.instantiateItem(pager, 1)
        if(commandHistoryPage is CommandHistoryFragment){
            commandHistoryPage.refreshCommandsHistory(deviceId)
            TrackingService.addEvent(ZAEvents.MDM.device_command_history_update)
        }
    }

    private fun startMDMDeviceListActivity(){
        // This screen finishes before the device list opens, so back from the list does not return
        // to the wiped device.
        finish()
        startActivity(Intent(this, DevicesListViewActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request and result codes are passed on to AuthUtil for device authentication.
        AuthUtil.handleDeviceAuthenticationResponse(requestCode, resultCode)
    }

    override fun onResume() {
        super.onResume()
        // Repeats the bounds check from onCreate so the screen closes whenever the list or
        // position is no longer valid.
        if(devicesList.isEmpty() || currentPosition < 0 || currentPosition >= devicesList.size){
            finish()
            return
        }
        setItemSelectedInNavDrawer(12L, false)
        // Points error snackbars back at this activity each time it returns to the foreground.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)

    }

    override fun onStop() {
        // Stops the progress ticks while the screen is not visible.
        cancelTimer()
        super.onStop()
    }

    override fun isRootNavigationActivity() = false

    override fun shouldVoiceFabBeVisible() = false

    override fun onCustomerChanged() {
        // A customer change ends this screen because its device list belongs to the previous
        // customer.
        finish()
    }

    override fun onBackPressed() {
        // After a wipe, back opens the device list instead of the previous screen.
        if (isWipeDone) startMDMDeviceListActivity() else super.onBackPressed()
    }
}
