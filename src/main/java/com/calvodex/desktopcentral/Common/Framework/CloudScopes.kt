/*
 * Holds string constants for cloud scopes: four operation names in OperationType and ten module
 * segments in the companion object.
 */
package com.calvodex.desktopcentral.Common.Framework

class CloudScopes {
    object OperationType {
        const val CREATE ="CREATE"
        const val READ = "READ"
        const val UPDATE = "UPDATE"
        const val DELETE = "DELETE"
    }
    companion object {
        /**
         * Each segment has a dot on both sides.
         */
        const val CUSTOMER = ".Customer."
        const val INVENTORY = ".Inventory."
        const val SWDEPLOYMENT = ".SWDeployment."
        const val PATCHMGMT = ".PatchMgmt."
        const val TOOLS = ".Tools."
        const val ADMIN = ".Admin."
        const val COMMON = ".Common."
        const val SOM = ".SOM."
        const val REMOTECONTROL = ".RemoteControl."
        const val CONFIGURATIONS = ".Configurations."
    }
}
