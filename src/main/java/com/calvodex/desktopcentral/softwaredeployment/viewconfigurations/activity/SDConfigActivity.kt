/*
 * Adapts the shared configuration list screen to software deployment. On creation it sets the
 * write and read flags from the user's SWDEPLOY permissions and removes the config-category filter
 * before handing the filters to the search layout. It then makes each list tap open the detail
 * wrapper. The detail screen gets the tapped index through the intent, while the whole config list
 * travels through the application's data holder.
 */
package com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.activity

import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView

import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.detail.SDConfigDetailWrapperActivity
import com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.trash.SDConfigTrashActivity
import com.calvodex.remoteaccessplus.R

class SDConfigActivity : ConfigActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = UserPermissions(this)
        hasActionPermission = permissions.checkPermissions(
            UserPermissions.Permission.WRITE,
            UserPermissions.Module.SWDEPLOY
        )
        hasReadPermission = permissions.checkPermissions(
            UserPermissions.Permission.READ,
            UserPermissions.Module.SWDEPLOY
        )

        // Entries are removed through the iterator so the list can change while it is walked;
        // calling remove on filters inside a for-each loop would throw
        // ConcurrentModificationException.
        val iterator = filters.iterator()
        while (iterator.hasNext()) {
            val filter = iterator.next()
            if (filter.filter == Enums.Filters.CONFIG_CATEGORY) {
                iterator.remove()
            }
        }
        // This is assigned after the removal, so the search layout never offers the category
        // filter.
        searchLayout.filterViews = filters

        listView?.onItemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
            if ((configList?.size ?: 0) > 0) {
                val intent = Intent(this, SDConfigDetailWrapperActivity::class.java)
                // Header rows take up the first ListView positions, so subtracting
                // headerViewsCount gives the index into configList. For example, with one header,
                // tap position 3 becomes index 2.
                intent.putExtra("CONFIG_POSITION", position - (this.listView?.headerViewsCount ?: 0))
                // The action layout is sent only to users with write permission; otherwise the
                // extra is absent.
                if (hasActionPermission) {
                    intent.putExtra(
                        "CONFIG_ACTION_LAYOUT_ID",
                        R.layout.config_detail_action_button_container
                    )
                }
                (this.applicationContext as DCApplication<com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel>).dataHolder = configList
                // The list is stored on the application before startActivity, so it is already in
                // place when the detail screen starts.
                startActivity(intent)
            }
        }
    }

    override var navDrawerTitleID: Int = 9

    override var navDrawerSubItemID: Int = 901

    override var filterParams: HashMap<String, String> = hashMapOf("SW_TAB" to "true")
    /**
     * Starts as false and is overwritten in onCreate from the SWDEPLOY write permission; the read
     * flag below works the same way.
     */
    override var hasActionPermission: Boolean = false

    override var hasReadPermission: Boolean = false

    override fun openViewTrashActivity() {
        startActivity(Intent(this, SDConfigTrashActivity::class.java))
    }
}
