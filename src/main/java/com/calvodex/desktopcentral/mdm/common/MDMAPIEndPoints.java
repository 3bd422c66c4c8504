/*
 * Holds string constants for MDM API paths, scope prefixes and permission names, plus a helper
 * that tells MDM URLs apart by their text. Paths are relative and have no leading slash.
 */
package com.calvodex.desktopcentral.mdm.common;

public final class MDMAPIEndPoints {

    /**
     * Case-sensitive substring test, so "api/v1/mdm/devices" returns true and "MDM" alone does
     * not. A null URL throws NullPointerException.
     */
    public static boolean isMDMApi(String URL) {
        if (URL.contains("mdm")) {
            return true;
        }
        return false;
    }

    public static class Scope {

        /**
         * Every scope value ends with a period.
         */
        public static final String API_MDM_PROD_NAME = "MDMOnDemand.";

        public static final String API_USER = "MDMUser.";

        public static final String API_INVENTORY = "MDMInventory.";

        public static final String API_MDM_DEVICE_MGMT = "MDMDeviceMgmt.";
    }

    public static class Permission {
        public static final String API_ALL = "ALL";

        public static final String API_READ = "READ";

        public static final String API_WRITE = "WRITE";
    }

    public static final class Common {
        public static final String API_INIT_VERSION = "api/v1";

        public static final String SEARCH_KEY = "search";

        /**
         * Like the other relative paths here, this one starts with "mdm/" and no slash.
         */
        public static final String USER_PERMISSION = "mdm/usermeta";

        public static final String PLATFORM_SUMMARY = "mdm/reports/device_platform_type";

        public static final String ZOHO_MAPS_SEARCH = "maps.zoho.com/api/v2/search";
    }

    public static final class Devices {
        public static final String ALL_DEVICES = "mdm/devices";

        /**
         * Unlike ALL_DEVICES, ACTIONS, COMMANDHISTORY and LOCATIONS are bare path segments without
         * the "mdm/" prefix.
         */
        public static final String ACTIONS = "actions";

        public static final String COMMANDHISTORY = "commandhistory";

        public static final String LOCATIONS = "locations";

        public static final String ALL_GROUPS = "mdm/groups";
    }
}
