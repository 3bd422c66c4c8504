package com.calvodex.desktopcentral.notifications.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.notifications.framework.NotificationsViewModel
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.remoteaccessplus.R

/**
 * The notifications of the current user that are not read yet; reading one (tap to read, or
 * opening it) takes it off this list.
 */
class UnreadNotificationsActivity : BaseDrawerActivity() {

    private var currentUserId = ""
    private val notificationsLimit = 200
    private var notificationsRecyclerAdapter: NotificationsRecyclerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.notifications_activity, frameLayout)
        titleText.text = getString(R.string.dc_mobileapp_notifications_view_unread)
        setSupportActionBar(toolbar)
        currentUserId = Utilities.getCurrentUserId(this)
        val viewModel = ViewModelProvider(this).get(NotificationsViewModel::class.java)
        notificationsRecyclerAdapter = NotificationsRecyclerAdapter(object : NotificationRecyclerListener {
            override fun loadMoreNotifications() {}

            override fun tapToReadNotification(notificationId: Int, moduleKey: String, time: String) {
                NotificationsUtility.markNotificationAsRead(this@UnreadNotificationsActivity, currentUserId, notificationId, moduleKey, time)
            }

            override fun onNotificationClicked(intent: Intent) {
                NotificationsUtility.onNotificationClicked(this@UnreadNotificationsActivity, intent)
            }

            override fun onNotificationLinkClicked(link: String) {
                NotificationsUtility.onNotificationLinkClicked(this@UnreadNotificationsActivity, link)
            }
        })
        findViewById<RecyclerView>(R.id.notificationsRecycler).apply {
            layoutManager = LinearLayoutManager(this@UnreadNotificationsActivity)
            adapter = notificationsRecyclerAdapter
        }
        viewModel.getUnreadNotifications(currentUserId, notificationsLimit).observe(this) { notifications ->
            notificationsRecyclerAdapter?.setData(notifications)
            findViewById<RelativeLayout>(R.id.emptyRecyclerView).visibility =
                if ((notificationsRecyclerAdapter?.itemCount ?: 0) != 0) View.GONE else View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        setItemSelectedInNavDrawer(7L, false)
    }

    override fun isRootNavigationActivity(): Boolean = false

    override fun onCustomerChanged() {
        finish()
    }

    override fun shouldVoiceFabBeVisible(): Boolean = false
}
