/*
 * Decides whether the user holds a permission level for a module by building a key from the module
 * and the level, then looking for it in one of three cached string sets. Each set is loaded lazily
 * from LocalPersistenceService on first read. Each assignment writes the set straight back to
 * storage, so storeUserPermission persists new sets and removeUserPermissionData blanks them.
 */
package com.calvodex.remoteaccessplus.helper.permission

import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService

object UserPermission {

    fun checkUserPermission(permission: Permission, module: Module): Boolean {
        var modulePrefix = when (module) {
            Module.TOOL_RDS -> "Tool_RDS"
            Module.TOOLS -> "Tools"
            Module.TOOLS_COMMON -> "Tools_Common"
            Module.TERMINAL -> "Terminal"
            Module.SOM -> "SOM"
        }

        // Keys take the form prefix_Level, matched exactly. For example, TERMINAL with WRITE gives
        // "Terminal_Write", which is looked up only in the write set.
        modulePrefix += "_"

        when (permission) {
            Permission.READ -> {
                val key = "${modulePrefix}Read"
                // The getter fills a null cache from storage first, so this reads persisted data
                // even after a fresh start.
                readPermission?.let {
                    return it.contains(key)
                }
            }

            Permission.WRITE -> {
                val key = "${modulePrefix}Write"
                writePermission?.let {
                    return it.contains(key)
                }
            }

            Permission.ADMIN -> {
                val key = "${modulePrefix}Admin"
                adminPermission?.let {
                    return it.contains(key)
                }
            }
        }

        return false
    }

    enum class Permission {
        READ, WRITE, ADMIN
    }

    enum class Module {
        TOOL_RDS, TOOLS, TOOLS_COMMON, TERMINAL, SOM
    }


    /**
     * Cached admin keys. Null means not yet loaded, so the getter reads the persisted "Admin"
     * entry, or uses an empty set when that entry is empty.
     */
    private var adminPermission: Set<String>? = null
        get() {
            if (field == null) {
                field = LocalPersistenceService.getSetAsString("Admin", mutableSetOf())
            }
            return field
        }
        set(value) {
            field = value
            // Assigning null clears the cache and stores an empty string, so the next read reloads
            // and finds an empty set. The read and write sets behave the same.
            if (value != null) {
                LocalPersistenceService.putSetAsString("Admin", value)
            } else {
                LocalPersistenceService.getInstance().putString("Admin", "")
            }
        }

    private var readPermission: Set<String>? = null
        get() {
            if (field == null) {
                field = LocalPersistenceService.getSetAsString("Read", mutableSetOf())
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                LocalPersistenceService.putSetAsString("Read", value)
            } else {
                LocalPersistenceService.getInstance().putString("Read", "")
            }
        }

    private var writePermission: Set<String>? = null
        get() {
            if (field == null) {
                field = LocalPersistenceService.getSetAsString("Write", mutableSetOf())
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                LocalPersistenceService.putSetAsString("Write", value)
            } else {
                LocalPersistenceService.getInstance().putString("Write", "")
            }
        }

    fun removeUserPermissionData() {
        readPermission = null
        writePermission = null
        adminPermission = null
    }

    /**
     * Each assignment persists immediately, so the three sets are written in the order read,
     * write, admin.
     */
    fun storeUserPermission(read: Set<String>, write: Set<String>, admin: Set<String>) {
        readPermission = read
        writePermission = write
        adminPermission = admin
    }
}
