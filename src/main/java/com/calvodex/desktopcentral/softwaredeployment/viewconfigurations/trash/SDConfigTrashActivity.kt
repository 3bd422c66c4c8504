/*
 * Shows the software-deployment part of the configuration trash list. It narrows the inherited
 * list with the SW_TAB filter and checks the user's write permission for the software-deployment
 * module when the screen is created. A tapped entry opens a detail screen, and the current list is
 * handed over through the application object.
 */
package com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.trash

import android.content.Intent
import android.os.Bundle

import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.configurations.viewconfigurations.trash.ConfigTrashActivity
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.detail.SDConfigDetailWrapperActivity
import com.calvodex.remoteaccessplus.R

class SDConfigTrashActivity : ConfigTrashActivity() {

    /**
     * Starts false; onCreate replaces it with the write-permission result after super.onCreate
     * returns.
     */
    override var hasActionPermission = false
    override var filterParams: HashMap<String, String> = hashMapOf("SW_TAB" to "true")
    override var navDrawerTitleID: Int = 9
    override var navDrawerSubItemID: Int = 901

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // action allowed permission
        hasActionPermission = UserPermissions(this).checkPermissions(
            UserPermissions.Permission.WRITE,
            UserPermissions.Module.SWDEPLOY
        )

        listView?.setOnItemClickListener{ _, _, position, _ ->
            if ((configList?.size ?: 0) > 0) {
                // Open the detail view for the tapped item
                val intent = Intent(this, SDConfigDetailWrapperActivity::class.java)
                // The index skips header rows: with one header, a tap at position 3 sends index 2.
                intent.putExtra("CONFIG_POSITION", position - (listView?.headerViewsCount ?: 0))
                // The action-button layout is passed only to users with write access, so others
                // get a detail screen without it.
                if (hasActionPermission) {
                    intent.putExtra("CONFIG_ACTION_LAYOUT_ID", R.layout.config_trash_action_button_container)
                }
                (applicationContext as DCApplication<com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel>).dataHolder = configList
                this.startActivity(intent)
            }
        }
    }
}
