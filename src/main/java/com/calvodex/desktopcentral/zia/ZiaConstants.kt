/*
 * Groups fixed string values for four areas (inventory, patch, remote control and tools) in nested
 * singleton objects, so callers reach each one by a qualified path such as
 * ZiaConstants.Patch.ActionConstants.RESUME_TASK. Every value is a const val, which Kotlin inlines
 * into each caller at compile time, so changing a string needs the callers recompiled too.
 */
package com.calvodex.desktopcentral.zia

/**
 * Within each area, QueryConstants holds title-case names and ActionConstants holds lower-case
 * phrases.
 */
object ZiaConstants {


    object Inventory{
        /**
         * Several names come in pairs, a base name and the same name followed by " Computers", as
         * with SOFTWARE and SOFTWARE_COMPUTERS.
         */
        object QueryConstants {
            const val SOFTWARE = "Software"
            const val SOFTWARE_COMPUTERS = "Software Computers"
            const val SCAN_COMPUTERS = "Scan Computers"
            const val HARDWARE = "Hardware"
            const val HARDWARE_COMPUTERS = "Hardware Computers"
            const val MANAGED_LICENSE = "Managed License"
            const val MANAGED_LICENSE_COMPUTERS = "Managed License Computers"
            const val PROHIBITED_SOFTWARE = "Prohibited Software"
            const val COMPUTERS = "Computers"
        }

        object ActionConstants {
            const val ADD_LICENSE = "add license"
            const val SCHEDULE_INV_SCAN = "scheduled inventory scan"
            const val UNINSTALL_SOFTWARE = "uninstall software"
            const val MOVE_ACCESS_TYPE = "move access type"
        }
    }
    object Patch{
        object QueryConstants {
            const val ALL_PATCHES = "All Patches"
            const val ALL_PATCHES_COMPUTERS = "All Patches Computers"
            const val PATCH_SYSTEMS = "Patch Systems"
            const val PATCH_SCAN_SYSTEMS = "Patch Scan Systems"
            const val PATCH_CONFIGURATIONS = "Patch Configurations"
        }

        object ActionConstants {
            /**
             * The value "suspend task" is a prefix of SUSPEND_APD_TASK_AFT_TIME's value "suspend
             * task after".
             */
            const val SUSPEND_APD_TASK = "suspend task"
            const val RESUME_TASK = "resume task"
            const val SUSPEND_APD_TASK_AFT_TIME = "suspend task after"
            const val INSTALL_APPROVED_PATCHES = "deploy approved patches"
            const val DECLINE_PATCHES = "decline patches"
            const val INSTALL_MISSING_PATCHES = "deploy missing patches"
        }
    }
    /**
     * Holds exactly one query name and one action phrase.
     */
    object RemoteControl{
        object QueryConstants {
            const val REMOTE_CONTROL_HISTORY = "Remote Control History"
        }

        object ActionConstants {
            const val REMOTE_CONTROL_ACTION = "take remote control"
        }
    }
    /**
     * Tools declares only action phrases and has no QueryConstants object.
     */
    object Tools{
        object ActionConstants {
            const val REMOTE_SHUTDOWN = "remote shutdown"
            const val WAKE_UP = "wake up"
            const val SCHEDULE_WAKEUP = "schedule wakeup"
            const val ADD_SHUTDOWN_TASK = "add shutdown task"
            const val EXECUTE_SHUTDOWN_TASK_NOW =  "execute shutdown task now"
            const val REMOVE_SHUTDOWN_TASK = "remove shutdown task"
            const val CREATE_ANNOUNCEMENT = "create announcement"
            const val SUSPEND_ANNOUNCEMENT = "suspend announcement"
            const val DELETE_ANNOUNCEMENT = "delete_announcement"
        }
    }
}
