/*
 * Groups string identifiers into two nested constant holders, ViewID for views and PageID for
 * pages.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.constants;

public final class ConfigurationConstants {

    public static final class ViewID{
        public static final String USER_CONFIG_STATUS_DETAIL_EXEC_VIEW = "8211";
        public static final String COMP_CONFIG_STATUS_DETAIL_EXEC_VIEW = "8212";
        public static final String USER_COLL_STATUS_DETAIL_EXEC_VIEW = "8213";
        public static final String COMP_COLL_STATUS_DETAIL_EXEC_VIEW = "8214";

        /**
         * ViewID.CONFIG_LIST ("51") and PageID.CONFIG_LIST ("1000") share a name, so always
         * qualify it with its holder class.
         */
        public static final String CONFIG_LIST = "51";
    }

    public static final class PageID{
        public static final String CONFIG_DETAIL_EXEC_STATUS = "1004";

        public static final String CONFIG_LIST = "1000";
    }


}
