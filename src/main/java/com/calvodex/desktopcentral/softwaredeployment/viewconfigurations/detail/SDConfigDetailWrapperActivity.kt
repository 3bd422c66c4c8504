/*
 * Software deployment version of the configuration detail wrapper. After the base setup, it
 * replaces the action-permission flag, false by default, with the user's WRITE permission on
 * SWDEPLOY. It uses the same drawer identifiers as the list screen.
 */
package com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.detail

import android.os.Bundle

import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.ConfigDetailWrapperActivity
import com.calvodex.desktopcentral.logIn.UserPermissions

class SDConfigDetailWrapperActivity: ConfigDetailWrapperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = UserPermissions(this)
        hasActionPermission = permissions.checkPermissions(
            UserPermissions.Permission.WRITE,
            UserPermissions.Module.SWDEPLOY
        )
    }

    override var hasActionPermission : Boolean = false
    override var navDrawerTitleID: Int = 9
    override var navDrawerSubItemID: Int = 901
}
