/*
 * Shows the signed-in user's notifications in a drawer-framed screen. onCreate inflates the
 * layout, resolves the user id and view model, binds the list adapter, and starts a live query for
 * the first page. When the list reaches its end, the adapter's listener requests a larger page.
 * Launch extras are read once and then removed; they decide whether a notification is marked read
 * and which tracking event fires. The options menu enables or greys out its read actions by
 * observing the live unread count.
 */
package com.calvodex.desktopcentral.notifications.view.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.notifications.framework.NotificationsViewModel
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.notificationlibrary.persistence.NotificationRepository
import com.calvodex.notificationlibrary.persistence.ReadAllNotificationsAsync
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents
import kotlin.concurrent.thread

class NotificationsActivity : BaseDrawerActivity() {

    private var currentUserId = ""
    private var notificationsViewModel: NotificationsViewModel? = null
    private var notificationsRecyclerAdapter: NotificationsRecyclerAdapter? = null
    /**
     * Page size: the first query asks for 200 items, and each load-more call asks for the current
     * count plus 200.
     */
    private val notificationsLimit = 200
    /**
     * These two flags are set once in onCreate from launch extras and read later by
     * trackNotifications.
     */
    private var isThroughNotificationDrawer = false
    private var isThroughNotificationSideMenu = false

    @Override
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.notifications_activity, frameLayout)
        setTitleText()
        val errorMessageBuilder = ErrorMessageBuilder().apply {
            setDisplaySnackBarActivity(this@NotificationsActivity)
        }
        // Must be assigned before setupNotificationsAdapter and populateNotifications, because
        // both query by currentUserId.
        currentUserId = Utilities.getCurrentUserId(this@NotificationsActivity)
        notificationsViewModel = ViewModelProvider(this).get(NotificationsViewModel::class.java)
        setupNotificationsAdapter()
        populateNotifications()
        // The also block applies to the literal true, so the extra is removed right after being
        // read; later reads of this intent, for example after recreation, get the false default.
        isThroughNotificationSideMenu = intent?.getBooleanExtra("Through_Notification_Side_Menu", false)== true.also {
            intent.removeExtra("Through_Notification_Side_Menu")
        }
        isThroughNotificationDrawer = intent?.getBooleanExtra("Through_Notification_Drawer", false) == true.also {
            intent.removeExtra("Through_Notification_Drawer")
        }
        // A missing extra yields -1; the extra is removed after reading, like the flags above.
        val notificationId = intent.getIntExtra("Notification_ID", -1).also {
            intent.removeExtra("Notification_ID")
        }
        val moduleKey = (intent?.getStringExtra("Module_key")?:"Unknown").also {
            intent.removeExtra("Module_key")
        }
        // Only a launch from the notification drawer marks the passed notification as read here.
        if(isThroughNotificationDrawer) {
            if(notificationId != -10) {
                NotificationsUtility.markNotificationAsRead(
                    this@NotificationsActivity,
                    currentUserId, notificationId, moduleKey
                )
            }
        }
        val notificationRepository = NotificationRepository(application)
        // The emptiness check runs on a worker thread, and UI work is posted back with
        // runOnUiThread; the tap-to-read hint and launch tracking happen only when the user has
        // notifications.
        thread {
            val isEmpty = notificationRepository.isNotificationEmpty(currentUserId)
            if(!isEmpty) {
                runOnUiThread {
                    NotificationsUtility.showTapToRead(this@NotificationsActivity,
                        errorMessageBuilder)
                    trackNotifications(moduleKey)
                }
            }
        }

        TrackingService.addEvent(ZAEvents.Notification.Notification_Activity_Opened)

    }

    private fun setTitleText(){
        titleText.text = getString(R.string.dc_mobileapp_notifications_title)
        // Converts 40dp to pixels for the current screen, e.g. 80px at density 2.0.
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
        // The cast assumes the title sits in a RelativeLayout; other layout params would throw
        // ClassCastException.
        val titleTextLayoutParams = titleText.layoutParams as RelativeLayout.LayoutParams
        titleTextLayoutParams.setMargins(margin, 0, 0, 0)
        titleText.layoutParams = titleTextLayoutParams
    }

    private fun setupNotificationsAdapter() {
        val notificationRecyclerListener = object : NotificationRecyclerListener {
            override fun loadMoreNotifications() {
                // The current item count plus notificationsLimit is passed as the limit, so the
                // next page is included. Each call adds another observer bound to this activity's
                // lifecycle.
                notificationsViewModel?.getNotifications(currentUserId, (notificationsRecyclerAdapter?.itemCount ?: 0) + notificationsLimit)
                    ?.observe(this@NotificationsActivity) { notificationsList ->
                        notificationsList?.let {
                            notificationsRecyclerAdapter?.setData(it)
                            // The empty-state view is hidden once the adapter holds any item and
                            // shown again if an update leaves it empty.
                            if ((notificationsRecyclerAdapter?.itemCount ?: 0) != 0) {
                                findViewById<RelativeLayout>(com.calvodex.administrator.desktopcentral.R.id.emptyRecyclerView).visibility = View.GONE
                            } else {
                                findViewById<RelativeLayout>(com.calvodex.administrator.desktopcentral.R.id.emptyRecyclerView).visibility = View.VISIBLE
                            }
                        }
                    }
            }

            override fun tapToReadNotification(notificationId: Int, moduleKey: String, time: String) {
                // Passes the tap time through, unlike the drawer path in onCreate, which omits it.
                NotificationsUtility.markNotificationAsRead(this@NotificationsActivity,
                    currentUserId, notificationId, moduleKey, time)
            }

            override fun onNotificationClicked(intent: Intent) {
                NotificationsUtility.onNotificationClicked(this@NotificationsActivity, intent)
            }

            override fun onNotificationLinkClicked(link: String) {
                NotificationsUtility.onNotificationLinkClicked(this@NotificationsActivity, link)
            }

        }
        notificationsRecyclerAdapter = NotificationsRecyclerAdapter(notificationRecyclerListener)
        // View ids here come from a different R class than the layout and strings.
        findViewById<RecyclerView>(com.calvodex.administrator.desktopcentral.R.id.notificationsRecycler).apply {
            layoutManager = LinearLayoutManager(this@NotificationsActivity)
            adapter = notificationsRecyclerAdapter
        }
    }

    private fun populateNotifications() {
        // The observer stays tied to this activity's lifecycle, so later changes to the stored
        // notifications refresh the list and empty state without another call.
        notificationsViewModel?.getNotifications(currentUserId, notificationsLimit)?.observe(this) { notificationsList ->
            notificationsList?.let {
                notificationsRecyclerAdapter?.setData(it)
                if((notificationsRecyclerAdapter?.itemCount ?: 0) != 0) {
                    findViewById<RelativeLayout>(com.calvodex.administrator.desktopcentral.R.id.emptyRecyclerView).visibility = View.GONE
                }else{
                    findViewById<RelativeLayout>(com.calvodex.administrator.desktopcentral.R.id.emptyRecyclerView).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The side-menu flag wins if both flags are set; with neither set, no event is sent.
     */
    internal fun trackNotifications(moduleKey: String){
        if (isThroughNotificationSideMenu){
            TrackingService.addEvent(ZAEvents.Notification.Notification_Side_Menu_Clicked)
        }else if (isThroughNotificationDrawer){
            TrackingService.addEvent(ZAEvents.Notification.Notification_Clicked_In_Drawer, hashMapOf("Module_key" to moduleKey))
        }
    }

    @Override
    override fun onResume() {
        super.onResume()
        // Re-marks this screen in the navigation drawer every time it returns to the foreground.
        setItemSelectedInNavDrawer(7L, false)
        // Runs on every resume, not only on first open.
        NotificationsUtility.cancelNotifications(this)
    }

    @Override
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.notifications_menu, menu)
        // Setup runs each time the menu is created, and each run adds another unread-count
        // observer.
        checkAndSetupMenuOptions(menu)

        return super.onCreateOptionsMenu(menu)
    }

    private fun checkAndSetupMenuOptions(menu: Menu?){
        // The settings item is made visible only for non-cloud connections.
        if(!Utilities.isCloudConnection(this)){
            menu?.findItem(R.id.settings)?.isVisible = true
        }
        NotificationRepository(application).getUnreadNotificationsCountLive(currentUserId)
            .observe(this) { notificationsCount ->
                if (notificationsCount > 0) {
                    menu?.findItem(R.id.view_unread_notifications)?.title = StringHelper.fromHtml("<font color='#000000'>" + getString(R.string.dc_mobileapp_notifications_view_unread) + "</font>")
                    menu?.findItem(R.id.mark_all_as_read)?.title = StringHelper.fromHtml("<font color='#000000'>" + getString(R.string.dc_mobileapp_notifications_mark_all_read) + "</font>")
                    menu?.findItem(R.id.view_unread_notifications)?.isEnabled = true
                    menu?.findItem(R.id.mark_all_as_read)?.isEnabled = true
                } else {
                    menu?.findItem(R.id.view_unread_notifications)?.title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_notifications_view_unread) + "</font>")
                    menu?.findItem(R.id.mark_all_as_read)?.title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_notifications_mark_all_read) + "</font>")
                    menu?.findItem(R.id.view_unread_notifications)?.isEnabled = false
                    menu?.findItem(R.id.mark_all_as_read)?.isEnabled = false
                }
            }
    }

    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings -> {
                startActivity(Intent(this@NotificationsActivity,
                    NotificationsSettingsActivity::class.java))
            }
            // Tracks the event first, then starts marking all of the user's notifications as read.
            R.id.mark_all_as_read -> {
                TrackingService.addEvent(ZAEvents.Notification.Mark_All_As_Read)
                ReadAllNotificationsAsync(this@NotificationsActivity, currentUserId).execute()
            }
            R.id.view_unread_notifications -> {
                TrackingService.addEvent(ZAEvents.Notification.View_Unread_Notifications)
                startActivity(Intent(this@NotificationsActivity,
                    UnreadNotificationsActivity::class.java))
            }
        }
        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reports this screen as a top-level destination of the navigation drawer.
     */
    override fun isRootNavigationActivity(): Boolean {
        return true
    }

    /**
     * Nothing on this screen reacts to a customer change.
     */
    override fun onCustomerChanged() {
    }

    /**
     * The voice button is hidden on this screen.
     */
    override fun shouldVoiceFabBeVisible(): Boolean {
        return false
    }
}
