/*
 * Holds API version prefixes, relative REST paths grouped by feature, one query parameter name and
 * scope suffixes as static string constants. The class has no methods or state; it only names
 * these values.
 */
package com.calvodex.desktopcentral.Common.Framework;

public class ApiEndPoints {

    /**
     * The version prefixes have neither a leading nor a trailing slash, and neither do most of the
     * paths below.
     */
    public static final String API_VERSION_1_0 = "api/1.0";
    public static final String API_VERSION_1_1 = "api/1.1";
    public static final String API_VERSION_1_3 = "api/1.3";
    public static final String API_VERSION_1_4 = "api/1.4";

    public static final String GET_SSL_CERTIFICATE = "mdm/DiscoveryService";
    /**
     * LOGIN_META, USER_META and the new notification paths start with "emsapi/", a different root
     * from the "desktop/" paths.
     */
    public static final String LOGIN_META="emsapi/login/loginMeta";
    public static final String AUTHENTICATION = "desktop/authentication";
    public static final String CLOUD_AUTHORIZATION = "desktop/authorization";
    /**
     * The same customer list resource in two forms: with the "desktop/" group segment and, in
     * ALL_CUSTOMERS_DCAPI, without it.
     */
    public static final String ALL_CUSTOMERS = "desktop/customers";
    public static final String ALL_CUSTOMERS_DCAPI = "customers";



    public static final String SERVER_INFO = "desktop/serverinfo";
    public static final String SERVER_SETTINGS = "desktop/discover";
    public static final String SERVER_PROPERTIES = "desktop/serverproperties";
    /**
     * Extends the AUTHENTICATION path with one more segment.
     */
    public static final String OTP_VALIDATION = "desktop/authentication/otpValidate";
    public static final String FILTER_PARAMS = "inventory/filterparams";
    public static final String USER_META="emsapi/uac/userMeta";

    /**
     * Inventory paths, all under "inventory/".
     */
    public static final String INVENTORY_SUMMARY = "inventory/allsummary";
    public static final String INVENTORY_COMPUTERS_SCAN = "inventory/computers/scan";
    public static final String INVENTORY_COMPUTERS_SCAN_ALL = "inventory/computers/scanall";
    public static final String INVENTORY_SCAN_SYSTEMS = "inventory/scancomputers";


    /**
     * Patch paths; VIEW_CONFIG also lives under "patch/" despite its name.
     */
    public static final String PATCH_ALL_SYSTEMS = "patch/allsystems";
    public static final String PATCH_UPDATE_DB = "patch/updatedb";
    public static final String PATCH_APPROVAL_SETTINGS = "patch/approvalsettings";
    public static final String PATCH_SCAN_DETAIL = "patch/scandetails";
    public static final String PATCH_DB_UPDATE_STATUS = "patch/dbupdatestatus";
    public static final String VIEW_CONFIG = "patch/viewconfig";
    public static final String INSTALL_MISSING_PATCHES = "patch/installpatch";
    public static final String PATCH_SUMMARY = "patch/summary";
    public static final String PATCH_SYSTEM_REPORT = "patch/systemreport";
    public static final String ALL_PATCH = "patch/allpatches";
    public static final String ALL_PATCH_DETAILS = "patch/allpatchdetails";
    public static final String SUPPORTED_PATCHES = "patch/supportedpatches";
    /**
     * The value ends in "deploymentpolicies" even though the constant name says patches.
     */
    public static final String PATCH_DEPLOYMENT_PATCHES = "patch/deploymentpolicies";




    /**
     * Paths for agent and remote office data, under "som/".
     */
    public static final String SOM_SUMMARY = "som/summary";
    public static final String SOM_REMOTEOFFICE = "som/remoteoffice";
    public static final String SOM_COMPUTERS = "som/computers";

    /**
     * Remote control paths; the three RDS_ paths are subpaths of REMOTECONTROL_COMPUTERS.
     */
    public static final String REMOTECONTROL_COMPUTERS = "remotecontrol/computers";
    public static final String REMOTECONTROL_SETTINGS = "remotecontrol/settings";
    public static final String REMOTECONTROL_FETCH_SETTINGS = "remotecontrol/fetchSettings";
    public static final String REMOTECONTROL_HISTORY = "remotecontrol/history";
    public static final String RDS_VIEW = "remotecontrol/computers/view";
    public static final String RDS_CONNECT = "remotecontrol/computers/connect";
    public static final String RDS_DISCONNECT = "remotecontrol/computers/disconnect";

    /**
     * Further actions under the same "remotecontrol/computers" path.
     */
    public static final String CLOUD_RC_CLOSE_VIEWER = "remotecontrol/computers/closeViewer";
    public static final String CLOUD_RC_AGENT_CHECK_STATUS = "remotecontrol/computers/checkStatus";

    /**
     * Two pairs of register/unregister paths; only the old register path ends in an "/android"
     * segment.
     */
    public static final String NOTIFICATION_REGISTER_OLDENDPOINT = "notification/register/android";
    public static final String NOTIFICATION_UNREGISTER_OLDENDPOINT = "notification/unregister";
    public static final String NOTIFICATION_REGISTER_NEWENDPOINT = "emsapi/notification/register";
    public static final String NOTIFICATION_UNREGISTER_NEWENDPOINT = "emsapi/notification/unregister";

    /**
     * Paths under "sysmanager/"; the two RCP paths share the "sysmanager/rcp" segment.
     */
    public static final String SYS_MANAGER_COMPUTERS = "sysmanager/computers";
    public static final String SYS_MANAGER_RCP_CONNECT = "sysmanager/rcp/connect";
    public static final String SYS_MANAGER_RCP_COMPLIANCE_STATUS = "sysmanager/rcp/compliance_status";

    /**
     * Wake-on-LAN, power action and logged-on user paths; TOOLS_REMOTE_SHUTDOWN_COMPUTERS is the
     * parent of the five power action paths.
     */
    public static final String TOOLS_WOL_COMPUTERS = "wakeonlan/computers";
    public static final String TOOLS_WOL = "wakeonlan/computers/wake";
    public static final String TOOLS_REMOTE_SHUTDOWN = "remoteshutdown/computers/shutdown";
    public static final String TOOLS_REMOTE_SHUTDOWN_RESTART = "remoteshutdown/computers/restart";
    public static final String TOOLS_REMOTE_SHUTDOWN_LOCK = "remoteshutdown/computers/lock";
    public static final String TOOLS_REMOTE_SHUTDOWN_STANDBY = "remoteshutdown/computers/standby";
    public static final String TOOLS_REMOTE_SHUTDOWN_HIBERNATE = "remoteshutdown/computers/hibernate";
    public static final String TOOLS_LOGGED_ON_USERS = "tools/computer/loggedonusers";
    public static final String TOOLS_REMOTE_SHUTDOWN_COMPUTERS = "remoteshutdown/computers";

    /**
     * Query and action confirmation paths under "chatbot/".
     */
    public static final String VOICE_QUERY = "chatbot/query";
    public static final String VOICE_QUERY_ACTION_CONFIRMATION = "chatbot/confirmaction";

    /**
     * Unlike the other paths, these three begin with "/" and carry no group segment, so they are
     * shaped to be appended to some other path.
     */
    public static final String SOM_INSTALL_AGENT = "/installagent";
    public static final String SOM_UNINSTALL_AGENT = "/uninstallagent";
    /**
     * Full paths under "som/agents/", unlike the slash-led entries around them.
     */
    public static final String SOM_UNINSTALL_OTP = "som/agents/totp";
    public static final String SOM_CHECK_UNINSTALL_OTP = "som/agents/security-settings";
    public static final String SOM_REMOVE_COMPUTER = "/removecomputer";


    /**
     * Query parameter names shared by requests.
     */
    public static class Params{
        /**
         * Carries the "customerid" parameter name.
         */
        public static final String CUSTOMER_ID = "customerid";
    }

    /**
     * Each suffix starts with a dot and ends in an action word, so a full scope is some prefix
     * followed by one of these.
     */
    public static class Scope {
        public static final String API_CREATE_SCOPE = ".restapi.CREATE";
        public static final String API_READ_SCOPE = ".restapi.READ";
        public static final String API_UPDATE_SCOPE = ".restapi.UPDATE";
    }
}
