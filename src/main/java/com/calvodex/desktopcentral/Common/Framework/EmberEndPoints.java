/*
 * Collects constant strings used elsewhere in the app. The top level holds endpoint path segments
 * such as "configuration" and "patch". MSP holds the key name "X-Customer" for the customer id,
 * and ViewName holds view identifiers that all end in ".ec". No code here uses these values.
 */
package com.calvodex.desktopcentral.Common.Framework;

public final class EmberEndPoints {
    public static final String CONFIGURATION = "configuration";
    public static final String DCAPI = "dcapi";
    public static final String DCLITE_FILTERS = "dcLiteFilters";
    /**
     * Nests the completelist path under the CONFIGURATION segment, so it is kept in step with that
     * constant.
     */
    public static final String CONFIGCATEGORIES_COMPLETELIST = "configuration/list";
    public static final String PATCH = "patch";
    public static final String DEPLOYMENT_POLICY = "deploymentPolicy";
    public static final String CONFIG_SUMMARY_GRAPH="dcGraphs/execution_status_summary";

    public static final class MSP {
        public static final String CUSTOMER_ID_KEY ="X-Customer";

    }

    public static final class ViewName{
        public static final String VIEW_CONFIGURATION = "ConfigurationsView.ec";
        public static final String COMP_CONFIG_STATUS_DETAIL_EXEC_VIEW="CompConfigStatusDetailView.ec";
        public static final String USER_CONFIG_STATUS_DETAIL_EXEC_VIEW="UserConfigStatusDetailView.ec";
        public static final String COMP_COLL_STATUS_DETAIL_EXEC_VIEW="CompCollectionStatusDetailView.ec";
        public static final String USER_COLL_STATUS_DETAIL_EXEC_VIEW="UserCollectionStatusDetailView.ec";
        public static final String CONFIG_VIEW_TRASH="TrashView.ec";
        public static final String PATCH_VIEW_CONFIGURATIONS="PatchViewForConfiguration.ec";

    }

}
