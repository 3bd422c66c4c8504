package com.calvodex.remoteaccessplus.ui.computers

import com.calvodex.remoteaccessplus.helper.permission.UserPermission

// True when the user lacks read permission on the RDS tool.
internal object RapShutdownEndpointCheck : () -> Boolean {
    /**
     * Permission is read on every call, so changes take effect without rebuilding this object.
     */
    override fun invoke(): Boolean = !UserPermission.checkUserPermission(
        UserPermission.Permission.READ,
        UserPermission.Module.TOOL_RDS
    )
}
