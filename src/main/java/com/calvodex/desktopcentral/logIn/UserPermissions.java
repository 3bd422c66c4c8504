/*
 * Checks whether the signed-in user holds a given permission on a given module, using role names
 * saved in SharedPreferences. The constructor loads three string sets once, one each for read,
 * write and admin roles. checkPermissions then builds a key of the form "<ModuleName>_<Suffix>"
 * and tests it against the one set that matches the requested permission.
 */
package com.calvodex.desktopcentral.logIn;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvodex.remoteaccessplus.R;

import java.util.HashSet;
import java.util.Set;

public class UserPermissions {
    /**
     * Each value picks both the suffix appended to the module name and which of the three stored
     * sets is searched.
     */
    public enum Permission {
        READ,
        WRITE,
        ADMIN,
    }

    /**
     * The constant names are not used directly; checkPermissions maps each one to its own stored
     * prefix, such as PATCH to "PatchMgmt".
     */
    public enum Module {
        INVENTORY,
        SOM,
        PATCH,
        TOOL_RDS,
        TOOLS,
        TOOLS_PM,
        SETTINGS,
        CONFIGURATIONS,
        SWDEPLOY,
        COMMON,
        MDM_INVENTORY
    }

    /**
     * Loaded once in the constructor and only read afterwards.
     */
    private final Set<String> readPermissions;
    private final Set<String> writePermissions;
    private final Set<String> adminPermissions;

    public UserPermissions(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; the file name and every key come from string resources.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), 0);

        // A missing key yields an empty set, so every check against that permission returns false.
        readPermissions = sharedPreferences.getStringSet(context.getString(R.string.read_permission), new HashSet<String>());
        writePermissions = sharedPreferences.getStringSet(context.getString(R.string.write_permission), new HashSet<String>());
        adminPermissions = sharedPreferences.getStringSet(context.getString(R.string.admin_permission), new HashSet<String>());


    }

    /**
     * Example: WRITE with PATCH builds "PatchMgmt_Write" and looks it up only in the write set.
     * The result is never null even though the return type is boxed.
     */
    public Boolean checkPermissions(Permission permission, Module module) {
        boolean hasPermission = false;
        // Every Module constant has a case below, so this empty value is always replaced.
        String moduleName = "";

        switch (module) {
            case INVENTORY:
                moduleName = "Inventory";
                break;
            case SOM:
                moduleName = "SOM";
                break;
            case PATCH:
                moduleName = "PatchMgmt";
                break;
            case TOOLS_PM:
                moduleName = "Tools_PM";
                break;
            case TOOL_RDS:
                moduleName = "Tool_RDS";
                break;
            case TOOLS:
                moduleName = "Tools";
                break;
            case SETTINGS:
                moduleName = "Settings";
                break;
            case CONFIGURATIONS:
                moduleName = "Configurations";
                break;
            case SWDEPLOY:
                moduleName = "SWDeploy";
                break;
            case COMMON:
                moduleName = "Common";
                break;
            case MDM_INVENTORY:
                moduleName = "MDM_Inventory";
                break;
        }

        // The underscore separates the module prefix from the permission suffix, for example
        // "Tool_RDS_Read".
        moduleName = moduleName+"_";

        switch (permission) {
            case READ:
                moduleName = moduleName+"Read";
                // contains needs an exact, case-sensitive match of the whole role string.
                hasPermission = readPermissions.contains(moduleName);
                break;
            case WRITE:
                moduleName = moduleName+"Write";
                hasPermission = writePermissions.contains(moduleName);
                break;
            case ADMIN:
                moduleName = moduleName+"Admin";
                hasPermission = adminPermissions.contains(moduleName);
                break;
        }

        return hasPermission;
    }
}
