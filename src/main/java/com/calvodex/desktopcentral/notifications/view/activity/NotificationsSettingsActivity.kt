package com.calvodex.desktopcentral.notifications.view.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.remoteaccessplus.R

/**
 * The kinds of notification this user receives: one row per module the user's permissions
 * allow.
 */
class NotificationsSettingsActivity : BaseDrawerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.notifications_settings, frameLayout)
        titleText.text = getString(R.string.dc_mobileapp_common_settings)
        setSupportActionBar(toolbar)
        val titles = NotificationsUtility.getValidModulesList(this)
            .map { getString(NotificationConstants.getNotificationConstant(it).settingsTitle) }
        findViewById<ListView>(R.id.notification_settings_list).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, titles)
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
