/*
 * Turns failures and action results into ready-made display entries: each entry pairs a code with
 * a color, message text, icon and a flag for connection-level problems. An Error holds a code, the
 * raw error text and a status number; the Context-based constructors choose the code from the
 * device's network state and connection type, while the others take the code as given.
 * getErrorObject resolves that code against the ErrorObject catalog, falling back to
 * UNKNOWN_ERROR, then copies the raw text and status onto the matching constant. Because enum
 * constants are single shared instances, that last step writes state that every caller resolving
 * the same constant sees. AlertObject is a separate, read-only table of resource ids for alert
 * screens.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvodex.desktopcentral.Common.BuildCheckNo;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.remoteaccessplus.R;

/**
 * Carries one failure or outcome until a caller turns it into display data via getErrorObject. The
 * fields are set only in the constructors and never change afterwards.
 */
public class Error {
    /**
     * Lookup key compared by exact, case-sensitive equals against ErrorObject.errorCode. A code
     * with no matching constant resolves to UNKNOWN_ERROR rather than failing.
     */
    private String errorCode;
    /**
     * Raw detail text, kept apart from the user-facing message so the catalog text stays fixed
     * while the underlying cause travels alongside it.
     */
    private String actualError;
    /**
     * Stays 0 when one of the constructors without a status argument is used, so 0 is what
     * getErrorObject copies out in that case.
     */
    private int statusCode = 0;

    /**
     * Picks the code from the environment instead of the caller. The order of checks matters:
     * connectivity is tested first, so an offline device always gets NO_INTERNET_CONNECTION even
     * on a cloud connection. Online with a cloud connection gives code 90004
     * (UNABLE_TO_RETRIEVE_DETAILS). Online without one gives UNABLE_TO_REACH. The actualError
     * argument is stored as is and does not affect which code is chosen.
     */
    public Error(Context context, String actualError) {
        if (!isNetworkAvailable(context)) {
            errorCode = ErrorObject.NO_INTERNET_CONNECTION.errorCode;
        } else if (Utilities.isCloudConnection(context)) {
            errorCode = ErrorObject.UNABLE_TO_RETRIEVE_DETAILS.errorCode;
        } else {
            errorCode = ErrorObject.UNABLE_TO_REACH.errorCode;
        }

        this.actualError = actualError;
    }

    /**
     * Same three-way choice as the two-argument Context constructor, plus the status number. The
     * branches are written out twice, so a change to the classification must be made in both
     * constructors to keep them consistent.
     */
    public Error(Context context, String actualError, int statusCode) {
        if (!isNetworkAvailable(context)) {
            errorCode = ErrorObject.NO_INTERNET_CONNECTION.errorCode;
        } else if (Utilities.isCloudConnection(context)) {
            errorCode = ErrorObject.UNABLE_TO_RETRIEVE_DETAILS.errorCode;
        } else {
            errorCode = ErrorObject.UNABLE_TO_REACH.errorCode;
        }

        this.actualError = actualError;
        this.statusCode = statusCode;
    }

    /**
     * Takes the code as given, with no check against the catalog; validation happens later in
     * getErrorObject. A null code cannot match, because String.equals(null) returns false, so it
     * resolves to UNKNOWN_ERROR.
     */
    public Error(String errorCode, String actualError) {
        this.errorCode = errorCode;
        this.actualError = actualError;
    }

    /**
     * Explicit-code variant that also keeps a status number, for callers that have both a server
     * code and a status to pass on.
     */
    public Error(String errorCode, String actualError, int statusCode) {
        this.errorCode = errorCode;
        this.actualError = actualError;
        this.statusCode = statusCode;
    }

    /**
     * Walks every catalog constant in declaration order and does not break on a hit, so if two
     * constants ever shared a code the later one would win. Example: new Error("10002", raw)
     * resolves to API_ERROR_EXPIRED_TOKEN with "Session has expired, please login again!". A code
     * such as "12345" matches nothing and yields UNKNOWN_ERROR with "Internal error occurred,
     * Please try again in a moment!".
     */
    public ErrorObject getErrorObject() {
        // Preset to the fallback so that a loop with no match still returns a usable constant.
        ErrorObject errorObject = ErrorObject.UNKNOWN_ERROR;

        for (ErrorObject tempErrorObject : ErrorObject.values()) {
            if (tempErrorObject.errorCode.equals(this.errorCode)) {
                errorObject = tempErrorObject;
            }
        }

        // These writes land on the shared enum constant, not on a copy, and this includes the
        // UNKNOWN_ERROR fallback. If two Errors resolve to the same constant one after another,
        // both returned references show the values of the later call. Callers that need the raw
        // text or status should read them from the returned object right after this call.
        errorObject.actualError = this.actualError;
        errorObject.statusCode = this.statusCode;

        return errorObject;
    }

    /**
     * Catalog of every displayable outcome: server error codes, client-side failures, warnings and
     * success notices. Entries follow visual groups: red with a cross for errors, yellow with the
     * alert icon for warnings, and green with a tick for successes, with a few exceptions such as
     * LICENSE_ISSUE, which is red with the alert icon. Lookup goes only through the errorCode
     * string, so the constant name itself is never matched.
     */
    public enum ErrorObject {
        API_ERROR_DOMAIN("DCAPIError", R.color.red, "", R.drawable.cross, false),
        API_ERROR_INVALID_CREDENTIALS("10001", R.color.red, "Invalid Username or Password", R.drawable.cross, false),
        API_ERROR_EXPIRED_TOKEN("10002", R.color.red, "Session has expired, please login again!", R.drawable.cross, false),
        API_ERROR_VERSION_ABOVE_SUPPORTED("10021", R.color.red, "Upgrade Endpoint Central server to the latest version! ", R.drawable.cross, false),
        API_VERSION_NOT_SUPPORTED("10004", R.color.red, "API Version is no longer supported", R.drawable.cross, false),
        API_ERROR_MODULE_NOT_AVAILABLE("10022", R.color.red, "API is not supported by current server", R.drawable.cross, false),
        API_ERROR_VERSION_REMOVED("10024", R.color.red, "Update this app to the latest version!", R.drawable.cross, false),
        API_ERROR_TOOLS_USERS("4101",R.color.red,  "Unable to refresh logged on users!",R.drawable.cross, false),
        API_ERROR_SERVER_NO_API("-2", R.color.red, "Upgrade Endpoint Central server to the latest version! ", R.drawable.cross, false),
        SCAN_TASK_NOT_PERFORMED_EXCEPTION("1005", R.color.red, "Perform Scan", R.drawable.cross, false),

        /**
         * The only three constants with isConnectionError set to true. Two of them are exactly the
         * codes that the Context constructors assign for an offline or unreachable server. The
         * third code those constructors can pick, UNABLE_TO_RETRIEVE_DETAILS, is flagged false.
         */
        NO_INTERNET_CONNECTION("NO_INTERNET_CONNECTION", R.color.no_internet_connection_warning_yellow, "No Internet Connection", R.drawable.alerticon_black, true),
        PATCH_DB_IN_PROGRESS("PATCH_DB_IN_PROGRESS", R.color.no_internet_connection_warning_yellow, "Vulnerability DB update in progress", R.drawable.alerticon_black, true),
        UNABLE_TO_REACH("UNABLE_TO_REACH", R.color.red, "Unable to reach the Server!", R.drawable.cross, true),

        /**
         * The success entries take their green color id from a different library's R class rather
         * than the app's own R. Every other resource id in this enum comes from the app's R.
         */
        DOWNLOAD_SUCCESS("DOWNLOAD_SUCCESS", com.zoho.chatbotclient.R.color.green, "Download initiated successfully", R.drawable.tick, false),
        DECLINE_SUCCESS("DECLINE_SUCCESS", com.zoho.chatbotclient.R.color.green, "Decline initiated successfully", R.drawable.tick, false),
        UPDATE_DB_SUCCESS("DB_UPDATE_SUCCESSFUL", com.zoho.chatbotclient.R.color.green, "Update initiated successfully", R.drawable.tick, false),
        SCAN_SUCCESS("SCAN_SUCCESS", com.zoho.chatbotclient.R.color.green, "Scan initiated successfully", R.drawable.tick, false),
        PATCH_APPROVE_SUCCESS("PATCH_APPROVE_SUCCESS", com.zoho.chatbotclient.R.color.green, "\"Approve\" initiated successfully", R.drawable.tick, false),
        PATCHES_DEPLOY_SUCCESS("PATCHES_DEPLOY_SUCCESS", com.zoho.chatbotclient.R.color.green, "Successfully deployed", R.drawable.tick, false),
        PATCH_UNAPPROVE_SUCCESS("PATCH_UNAPPROVE_SUCCESS", com.zoho.chatbotclient.R.color.green, "\"Unapprove\" initiated successfully", R.drawable.tick, false),
        INSTALLATION_SUCCESS("INSTALLATION_SUCCESS", com.zoho.chatbotclient.R.color.green, "Installation initiated successfully", R.drawable.tick, false),
        UN_INSTALLATION_SUCCESS("UN_INSTALLATION_SUCCESS", com.zoho.chatbotclient.R.color.green, "Uninstallation initiated successfully", R.drawable.tick, false),
        REMOVE_COMPUTER_SUCCESS("REMOVE_COMPUTER_SUCCESS", com.zoho.chatbotclient.R.color.green, "Computer removal initiated successfully", R.drawable.tick, false),
        SETTINGS_SAVE_SUCCESS("SETTINGS_SAVE_SUCCESS", com.zoho.chatbotclient.R.color.green, "Remote Control settings saved successfully", R.drawable.tick, false),
        TOOLS_SHUTDOWN_INIT_SUCCESS("TOOLS_SHUTDOWN_INIT_SUCCESS", com.zoho.chatbotclient.R.color.green, "Action initiated successfully", R.drawable.tick, false),
        TOOLS_WOL_INIT_SUCCESS("TOOLS_WOL_INIT_SUCCESS", com.zoho.chatbotclient.R.color.green, "Wake on LAN initiated successfully", R.drawable.tick, false),

        /**
         * Uses the red-and-cross error styling, but its code is a client-side name, so it can only
         * be reached by constructing an Error with this exact string.
         */
        PREV_ACTION_IN_PROGRESS("PREV_ACTION_IN_PROGRESS", R.color.red, "Previous action in progress", R.drawable.cross, false),

        /**
         * Numeric codes are still matched as strings, so the text must agree exactly; for example,
         * a code with leading zeros or surrounding whitespace would not match "4003".
         */
        RDS_INITIATION_FAILED("4003", R.color.red, "RDS Operation Initiation failed", R.drawable.cross, false),
        RDS_SAME_SHARED_USER("4004", R.color.red, "Same shared user and current user", R.drawable.cross, false),
        RDS_DISCONNECT_OP_FAILED("4005", R.color.red, "Disconnect operation failed", R.drawable.cross, false),
        RDS_CANT_ESTABLISH_CONN("4006", R.color.red, "Connection could not be established", R.drawable.cross, false),
        RDS_RDP_ALREADY_RUNNING("4007", R.color.red, "RDP already running", R.drawable.cross, false),
        RDS_RESTART_SERVER("4001", R.color.red, "Server needs to be restarted", R.drawable.cross, false),
        RDS_USER_NOT_AVAILABLE("4002", R.color.red, "User not available", R.drawable.cross, false),
        RDS_ACCESS_DENIED("4012", R.color.red, "Access denied due to insufficient privilege", R.drawable.cross, false),
        RDS_DISCONNECT_OP_SUCCESS("RDS_DISCONNECT_OP_SUCCESS", com.zoho.chatbotclient.R.color.green, "Disconnected", R.drawable.tick, false),
        RDS_SETTINGS_SAVED_SUCCESSFULLY("RDS_SETTINGS_SAVED_SUCCESSFULLY", com.zoho.chatbotclient.R.color.green, "Remote Control settings saved successfully", R.drawable.tick, false),
        RDS_UPDATE_GATEWAY("RDS_UPDATE_GATEWAY", R.color.red, "Update to new gateway to access this feature", R.drawable.cross, false),
        /**
         * A client-side guard message keyed by its own name. It is resolved like any other entry,
         * through the explicit-code constructors.
         */
        RDS_MIN_ANDROID_VERSION_19("RDS_MIN_ANDROID_VERSION_19", R.color.red, "Remote control is supported only on devices that run on Android 4.4 and above.", R.drawable.cross, false),

        INVALID_RESPONSE_FROM_SERVER("INVALID_RESPONSE_FROM_SERVER", R.color.red, "Something went wrong", R.drawable.cross, false),

        INVALID_OTP_TOKEN("100106", R.color.red, "Invalid OTP, Please try again", R.drawable.cross, false),

        CUSTOMER_ID_MANDATORY("1008", R.color.red, "Error occurred while accessing customer", R.drawable.cross, false),
        RES_ID_NOT_ASSOCIATED_TO_USER("1007", R.color.red, "Access denied. Contact your administrator", R.drawable.cross, false),
        CUSTOMER_ID_NOT_ASSOCIATED_TO_USER("1006", R.color.red, "Access denied. Contact your administrator", R.drawable.cross, false),

        COMMAND_PROMPT_UNKNOWN_ERROR("COMMAND_PROMPT_UNKNOWN_ERROR", R.color.red, "Couldn't initiate CMD prompt. Retry later!", R.drawable.cross, false),
        COMMAND_PROMPT_DEVICE_OFFLINE("COMMAND_PROMPT_DEVICE_OFFLINE", R.color.red, "Unable to reach agent. Retry later!", R.drawable.cross, false),
        COMMAND_PROMPT_DISABLED_ALL("COMMAND_PROMPT_DISABLED_ALL", R.color.red, "You have disabled CMD prompt for everyone. Revoke the System Manager settings in the server.", R.drawable.cross, false),
        COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY("COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY", R.color.red, "CMD prompt has been permanently disabled for everyone. Contact your administrator.", R.drawable.cross, false),
        COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY_ADMIN("COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY_ADMIN", R.color.red, "CMD prompt has been permanently disabled for everyone. Contact support to enable.", R.drawable.cross, false),
        COMMAND_PROMPT_INSUFFICIENT_PRIVILEGES("COMMAND_PROMPT_INSUFFICIENT_PRIVILEGES", R.color.red, "Insufficient privileges to access CMD prompt. Contact your administrator.", R.drawable.cross, false),

        PORT_BLOCKED("PORT_BLOCKED", R.color.red, "Gateway port is blocked. Unblock to proceed.", R.drawable.cross, false),
        PORT_IN_USE("PORT_IN_USE", R.color.red, "Gateway port is used by some other application.", R.drawable.cross, false),

        /**
         * The placeholder RCP_BUILD is replaced once, when the enum class is initialized, with the
         * number held in BuildCheckNo. The three build-warning entries share one template but read
         * different constants (RCP_BUILD, RCP_ENTERPRISE_BUILD and RCP_MSP_BUILD), so each shows
         * the threshold of its own edition.
         */
        RCP_BUILD_WARNING("RCP_BUILD_WARNING", R.color.no_internet_connection_warning_yellow, "This feature is available from build number RCP_BUILD. Upgrade your server now!".replace("RCP_BUILD", String.valueOf(BuildCheckNo.RCP_BUILD)), R.drawable.alerticon_black, false),
        RCP_ENTERPRISE_BUILD_WARNING("RCP_ENTERPRISE_BUILD_WARNING", R.color.no_internet_connection_warning_yellow, "This feature is available from build number RCP_BUILD. Upgrade your server now!".replace("RCP_BUILD", String.valueOf(BuildCheckNo.RCP_ENTERPRISE_BUILD)), R.drawable.alerticon_black, false),
        RCP_MSP_BUILD_WARNING("RCP_MSP_BUILD_WARNING", R.color.no_internet_connection_warning_yellow, "This feature is available from build number RCP_BUILD. Upgrade your server now!".replace("RCP_BUILD", String.valueOf(BuildCheckNo.RCP_MSP_BUILD)), R.drawable.alerticon_black, false),

        /**
         * This constant is returned by getErrorObject whenever no code matches. Its message text
         * is the generic one users see for any unknown code.
         */
        UNKNOWN_ERROR("UNKNOWN_ERROR", R.color.red, "Internal error occurred, Please try again in a moment!", R.drawable.cross, false),
        DEMO_REQUEST_FORM_REQUIRED_FIELDS_ALL("DEMO_REQUEST_FORM_REQUIRED_FIELDS_ALL", R.color.red, "Kindly fill all the details.", R.drawable.cross, false),
        DEMO_REQUEST_FORM_VALID_EMAIL("DEMO_REQUEST_FORM_VALID_EMAIL", R.color.red, "Enter a valid email", R.drawable.cross, false),

        /**
         * Unlike API_ERROR_INVALID_CREDENTIALS (server code 10001), this entry is keyed by a
         * client-side name, so the two are reached by different codes even though their texts are
         * nearly the same.
         */
        INVALID_LOGIN_CREDENTIALS("INVALID_LOGIN_CREDENTIALS", R.color.red, "Invalid Username Or Password", R.drawable.cross, false),
        UNAUTHORIZED_ACCESS("1010", R.color.red, "User is not authorized", R.drawable.cross, false),
        UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER("UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER", R.color.red, "This function is unavailable in the demo mode", R.drawable.cross, false),
        API_NOT_AVAILABLE("API_NOT_AVAILABLE", R.color.no_internet_connection_warning_yellow, "Server version incompatible. Upgrade to the latest build to continue.", R.drawable.alerticon_black, false),
        API_NOT_AVAILABLE_FOR_MASTER_BUILD_BETWEEN_465_AND_468("API_NOT_AVAILABLE_FOR_BUILD_BETWEEN_450_AND_468", R.color.no_internet_connection_warning_yellow, "Server version incompatible.", R.drawable.alerticon_black, false),
        API_NOT_SUPPORTED_FOR_LICENSE("1013", R.color.red, "This feature is not supported for your license.", R.drawable.cross, false),

        PMP_TOOLS_ACTION_UNSUPPORTED_FOR_VERSION_BELOW_100344("PMP_TOOLS_ACTION_UNSUPPORTED_FOR_VERSION_BELOW_100344", R.color.no_internet_connection_warning_yellow, "This feature is available from build number 100344. Upgrade now!", R.drawable.alerticon_black, false),
        PMP_TOOLS_WOL_NOT_SUPPORTED_USER_ROLE_FROM_346_TO_422("PMP_TOOLS_WOL_NOT_SUPPORTED_USER_ROLE_FROM_346_TO_422", R.color.no_internet_connection_warning_yellow, "This feature is available from build number 100423. Upgrade now!", R.drawable.alerticon_black, false),

        FEEDBACK_FORM_SUBMIT_FAILURE("", R.color.red, "Unable to submit feedback, try again later!", R.drawable.cross, false),
        FEEDBACK_FORM_MANDATORY_FIELD_ERROR("FEEDBACK_FORM_MANDATORY_FIELD_ERROR", R.color.red, "You’ve not entered the mandatory field(s)!", R.drawable.cross, false),
        FEEDBACK_FORM_PRIVACY_POLICY_CHECK("FEEDBACK_FORM_PRIVACY_POLICY_CHECK", R.color.red, "Read and agree to our Privacy Policy to continue", R.drawable.cross, false),

        /**
         * Several codes from different back ends (10002, 90005, USER0001, USER0004, COM0013,
         * IAM0001) share the same session-expired text. Callers that need to tell them apart must
         * compare the constant or its errorCode, not the message.
         */
        INVALID_OAUTHTOKEN("90005", R.color.red, "Session has expired, please login again!", R.drawable.cross, false),
        UNABLE_TO_RETRIEVE_DETAILS("90004", R.color.red, "Unable to retrieve details, Please try again later!", R.drawable.cross, false),

        AGENT_NOT_INSTALLED("1002", R.color.red, "Agent is not installed or uninstalled from resource", R.drawable.cross, false),

        LICENSE_ISSUE("1011", R.color.red, "Product License is Expired. Upgrade License", R.drawable.alerticon_black, false),

        INVALID_ACCESS("IAM0002", R.color.red, "You do not have the required access to perform this operation", R.drawable.cross, false),
        INVALID_URL("IAM0004", R.color.red, "Invalid URL", R.drawable.cross, false),
        INVALID_2FA_REMEMBER_TOKEN_ERROR("IAM0025", R.color.red, "device_token is an invalid parameter format.", R.drawable.cross, false),
        EXPIRED_DEVICE_TOKEN("100105", R.color.red, "Device token expired", R.drawable.cross, false),

        NOTIFICATION_BUILD_WARNING("NOTIFICATION_BUILD_WARNING", R.color.no_internet_connection_warning_yellow, "This feature is available from build number 100501. Upgrade your server now!", R.drawable.alerticon_black, false),
        /**
         * The only entry that uses the clickable chip background and a blank image instead of one
         * of the status icons.
         */
        NOTIFICATION_TAP_TO_READ("NOTIFICATION_TAP_TO_READ", R.color.clickable_notification_chip_bg, "Tap to read a notification", R.drawable.blank_image, false),
        NOTIFICATION_REGISTER_FAILURE("PUSH_NOT_1000", R.color.red, "Notification registration failed", R.drawable.cross, false),
        NOTIFICATION_UNREGISTER_FAILURE("PUSH_NOT_1001", R.color.red, "Notification un-registration failed", R.drawable.cross, false),
        NOTIFICATION_REGISTER_INVALID_PLATFORM_ERROR("PUSH_NOT_1002", R.color.red, "Invalid platform", R.drawable.cross, false),
        NOTIFICATION_REGISTER_INVALID_OSINFO_ERROR("PUSH_NOT_1003", R.color.red, "Invalid Mobile OS info", R.drawable.cross, false),
        NOTIFICATION_REGISTER_INVALID_INSID_ERROR("PUSH_NOT_1004", R.color.red, "Invalid INSID", R.drawable.cross, false),
        NOTIFICATION_PNS_ERROR("PUSH_NOT_1005", R.color.red, "PNS Error", R.drawable.cross, false),

        PATCH_SCAN_ALREADY_INPROGRESS("3009", R.color.red, "Verify if the specified resources can be managed by this user or the resource scan status is already in in-progress state", R.drawable.cross, false),
        INSTALL_PATCH_PLATFORM_MISMATCH_ERROR("3010", R.color.red, "Specified patches are not of the same platform type", R.drawable.cross, false),
        PATCH_DESCRIPTION_CHAR_LIMIT_ERROR("3011", R.color.red, "Description should contain only 100 characters", R.drawable.cross, false),

        /**
         * Keyed by the string "404". This is matched only through errorCode; the separate
         * statusCode field plays no part in lookup, so an Error with status 404 but another code
         * does not land here.
         */
        URL_NOT_FOUND_ERROR("404", R.color.red, "Unable to reach the Server!", R.drawable.cross, false),
        INVALID_URL_ERROR("IAM0027", R.color.red, "Invalid URL", R.drawable.cross, false),

        EMBER_API_AUTH_TOKEN_EXPIRED("USER0001", R.color.red, "Session has expired, please login again!", R.drawable.cross, false),
        EMBER_API_PRIVILEGE_ESCALATION("USER0002", R.color.red, "User is not authorized to access the requested resource.", R.drawable.cross, false),
        EMBER_API_AUTH_FAILED("USER0003", R.color.red, "Authentication Failed, please login again!", R.drawable.cross, false),
        EMBER_API_AUTH_FAILURE_INTERNAL_ERROR("USER0004", R.color.red, "Session has expired, please login again!", R.drawable.cross, false),

        /**
         * The EMBER, MDM and COM groups below bring further server code families into the same
         * table. Every code must stay distinct from every other entry, because the lookup keeps
         * the last match.
         */
        EMBER_API_CONFIG_NOT_AVAILABLE("1001", R.color.red, "User is not allowed to access the requested resource.", R.drawable.cross, false),
        EMBER_API_INTERNAL_ERROR("1003", R.color.red, "Internal error occurred, Please try again later!", R.drawable.cross, false),
        EMBER_API_INTERNAL_ERROR_50001("50001", R.color.red, "Internal error occurred, Please try again later!", R.drawable.cross, false),

        CONFIG_BUILD_VERSION_WARN("CONFIG_BUILD_VERSION_WARN", R.color.no_internet_connection_warning_yellow, "This feature is available from build number 100598. Upgrade your server now!", R.drawable.alerticon_black, false),
        CONFIG_DEPLOY_SUCCESS("CONFIG_DEPLOY_SUCCESS", com.zoho.chatbotclient.R.color.green, "Configuration deployed successfully", R.drawable.tick, false),
        CONFIG_SUSPEND_SUCCESS("CONFIG_SUSPEND_SUCCESS", com.zoho.chatbotclient.R.color.green, "Configuration suspended successfully", R.drawable.tick, false),
        CONFIG_RESUME_SUCCESS("CONFIG_RESUME_SUCCESS", com.zoho.chatbotclient.R.color.green, "Configuration resumed successfully", R.drawable.tick, false),
        CONFIG_SAVEASTEMPLATE_SUCCESS("CONFIG_SAVEASTEMPLATE_SUCCESS", com.zoho.chatbotclient.R.color.green, "Configuration saved as template successfully", R.drawable.tick, false),
        CONFIG_MOVETOTRASH_SUCCESS("CONFIG_MOVETOTRASH_SUCCESS", com.zoho.chatbotclient.R.color.green, "Configuration(s) moved to trash successfully", R.drawable.tick, false),
        CONFIG_RESTORE_SUCCESS("CONFIG_RESTORE_SUCCESS", com.zoho.chatbotclient.R.color.green, "Configuration restored successfully", R.drawable.tick, false),
        CONFIG_DELETE_SUCCESS("CONFIG_DELETE_SUCCESS", com.zoho.chatbotclient.R.color.green, "Configuration(s) deleted successfully", R.drawable.tick, false),
        CONFIG_EMPTYTRASH_SUCCESS("CONFIG_EMPTYTRASH_SUCCESS", com.zoho.chatbotclient.R.color.green, "Trash emptied successfully", R.drawable.tick, false),

        SSL_HAND_SHAKE_EXCEPTION("SSL_HAND_SHAKE_EXCEPTION", R.color.red, "com.android.volley.NoConnectionError: javax.net.ssl.SSLHandshakeException: java.security.cert.CertPathValidatorException: Trust anchor for certification path not found.", R.drawable.cross, false),
        SSL_CERTIFICATE_ERROR("SSL_CERTIFICATE_ERROR", R.color.red, "Ensure that the SSL certificate(if installed) is valid and properly accessible(with intermediate certificates if any)", R.drawable.cross, false),

        FIELD_CHECK_ERROR("FIELD_CHECK_ERROR", R.color.red, "Kindly check if all fields are filled.", R.drawable.cross, false),
        ACCOUNT_LOCK_OR_DISABLE("10025", R.color.red, "The account has been locked due to multiple unsuccessful login attempts. Please try again later!", R.drawable.cross, false),

        MDM_SERVER_ERROR("COM0004", R.color.red, "Internal error occurred, Please try again in a moment!", R.drawable.cross, false),
        MDM_ASSIST_NOT_INTEG_ERROR("COM0007", R.color.red, "Assist is not integrated.", R.drawable.cross, false),
        MDM_AUTH_ERROR("COM0013", R.color.red, "Session has expired, please login again!", R.drawable.cross, false),
        MDM_INVALID_AUTH_TOKEN("IAM0001", R.color.red, "Session has expired, please login again!", R.drawable.cross, false),
        MDM_INVALID_DELTA_TOKEN("COM0021", R.color.red, "Invalid delta token", R.drawable.cross, false),
        MDM_CUSTOMER_ID_MISSING("COM0022", R.color.red, "Error occurred while accessing customer", R.drawable.cross, false),
        MDM_DEMO_SERVER_ACTION_RESTRICT("IAM0015", R.color.red, "This function is unavailable in the demo mode", R.drawable.cross, false),
        MDM_LOCATION_FETCH_ERROR("LOC0001", R.color.red, "Error occurred while fetching device location. Kindly ensure location services is enabled on the device", R.drawable.cross, false),
        MDM_CMD_NOT_APPLICABLE("CMD0001", R.color.red, "Command not applicable for device", R.drawable.cross, false),
        MDM_UNABLE_TO_SUSPEND_COMMAND("CMD0002", R.color.red, "Unable to suspend command", R.drawable.cross, false),
        MDM_RESOURCE_ALREADY_EXISTS("COM0010", R.color.red, "Resource already exists", R.drawable.cross, false),
        MDM_DEVICE_LICENSE_LIMIT_REACHED("COM00020", R.color.red, "Device license limit reached", R.drawable.cross, false),
        MDM_FILE_UPLOAD_REJECTED("FIL0001", R.color.red, "File upload rejected", R.drawable.cross, false),
        MDM_IMAGE_SIZE_EXCEEDED("PAY0001", R.color.red, "The image uploaded must be less than the size specified!", R.drawable.cross, false),

        /**
         * MDM success notices, keyed by their own names and styled green with the tick, like the
         * other success entries.
         */
        MDM_ACTION_SUCCESS("MDM_ACTION_SUCCESS", com.zoho.chatbotclient.R.color.green, "Action initiated on device successfully", R.drawable.tick, false),
        MDM_SCAN_SUCCESS("MDM_SCAN_SUCCESS", com.zoho.chatbotclient.R.color.green, "Scan now initiated on device successfully", R.drawable.tick, false),
        MDM_LOCK_SUCCESS("MDM_LOCK_SUCCESS", com.zoho.chatbotclient.R.color.green, "Remote lock initiated on device successfully", R.drawable.tick, false),
        MDM_ALARM_SUCCESS("MDM_ALARM_SUCCESS", com.zoho.chatbotclient.R.color.green, "Remote alarm initiated on device successfully", R.drawable.tick, false),
        MDM_CLEAR_PASSCODE_SUCCESS("MDM_CLEAR_PASSCODE_SUCCESS", com.zoho.chatbotclient.R.color.green, "Clear passcode initiated on device successfully", R.drawable.tick, false),
        MDM_RESET_PASSCODE_SUCCESS("MDM_RESET_PASSCODE_SUCCESS", com.zoho.chatbotclient.R.color.green, "Reset passcode initiated on device successfully", R.drawable.tick, false),
        MDM_RESTART_SUCCESS("MDM_RESTART_SUCCESS", com.zoho.chatbotclient.R.color.green, "Restart initiated on device successfully", R.drawable.tick, false),
        MDM_CORPORATE_WIPE_SUCCESS("MDM_CORPORATE_WIPE_SUCCESS", com.zoho.chatbotclient.R.color.green, "Corporate wipe initiated on device successfully", R.drawable.tick, false),
        MDM_COMPLETE_WIPE_SUCCESS("MDM_COMPLETE_WIPE_SUCCESS", com.zoho.chatbotclient.R.color.green, "Complete wipe initiated on device successfully", R.drawable.tick, false),
        MDM_ENABLE_LOST_MODE_SUCCESS("MDM_ENABLE_LOST_MODE_SUCCESS", com.zoho.chatbotclient.R.color.green, "Enable lost mode initiated on device successfully", R.drawable.tick, false),
        MDM_DISABLE_LOST_MODE_SUCCESS("MDM_DISABLE_LOST_MODE_SUCCESS", com.zoho.chatbotclient.R.color.green, "Stop lost mode initiated on device successfully", R.drawable.tick, false),
        MDM_SHUTDOWN_SUCCESS("MDM_SHUTDOWN_SUCCESS", com.zoho.chatbotclient.R.color.green, "Shutdown initiated on device successfully", R.drawable.tick, false),
        MDM_FETCH_LOCATION_SUCCESS("MDM_FETCH_LOCATION_SUCCESS", com.zoho.chatbotclient.R.color.green, "Fetch Location initiated on device successfully", R.drawable.tick, false),
        MDM_REMOTE_CONTROL_SUCCESS("MDM_REMOTE_CONTROL_SUCCESS", com.zoho.chatbotclient.R.color.green, "Remote control initiated on device successfully", R.drawable.tick, false),
        MDM_REMOTE_VIEW_SUCCESS("MDM_REMOTE_VIEW_SUCCESS", com.zoho.chatbotclient.R.color.green, "Remote view initiated on device successfully", R.drawable.tick, false),
        MDM_PAUSE_KIOSK_VIEW_SUCCESS("MDM_PAUSE_KIOSK_SUCCESS", com.zoho.chatbotclient.R.color.green, "Pause kiosk action initiated on device successfully", R.drawable.tick, false),
        MDM_RESUME_KIOSK_VIEW_SUCCESS("MDM_RESUME_KIOSK_SUCCESS", com.zoho.chatbotclient.R.color.green, "Resume kiosk action initiated on device successfully", R.drawable.tick, false);

        /**
         * Set once at construction and compared with equals during lookup.
         */
        public final String errorCode;
        public final int colorId;
        /**
         * Not final, so the text could be reassigned at runtime. Any such change would affect
         * every caller that uses this constant.
         */
        public String message;
        public final int iconId;
        /**
         * Both fields start as null and 0 until getErrorObject first writes them. After that they
         * hold whatever the most recent resolution to this constant stored.
         */
        public String actualError;
        public int statusCode;
        /**
         * Marks the entries that describe the connection itself rather than a server reply. The
         * enum never reads it; it is left for whatever code uses the resolved entry.
         */
        public final boolean isConnectionError;

        /**
         * Fills only the fixed display attributes; actualError and statusCode are left for
         * getErrorObject to set per lookup.
         */
        ErrorObject(String errorCode, int colorId, String message, int iconId, boolean isConnectionError) {
            this.errorCode = errorCode;
            this.colorId = colorId;
            this.message = message;
            this.iconId = iconId;
            this.isConnectionError = isConnectionError;
        }
    }

    /**
     * Checks through the application context's ConnectivityManager. No active network (a null
     * NetworkInfo) counts as unavailable. So does a network that exists but is not connected,
     * since both conditions must hold to return true. The platform call requires the network-state
     * permission.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Resource ids for full-screen alert dialogs, with no code lookup: callers refer to the
     * constants directly. Every field is final and set only in the constructor, so unlike
     * ErrorObject nothing here changes after class initialization.
     */
    public enum AlertObject {
        ROOT_ALERT(R.drawable.rooted_device_alert_icon, R.string.dc_mobileapp_root_alert_title, R.string.dc_mobileapp_root_alert_msg, R.color.rooted_device_alert_closeApp_btn_color, R.string.dc_mobileapp_root_alert_btn_text),
        HTTP_MODE_ALERT(R.drawable.http_mode_alert_icon, R.string.dc_mobileapp_http_mode_removal_alert_title, R.string.dc_mobileapp_http_mode_removal_alert_msg, R.color.http_mode_alert_cta_btn_color, R.string.dc_mobileapp_http_mode_removal_alert_btn);

        public final int iconId;
        public final int alertTitleId;
        public final int alertMsgId;
        public final int btnColorId;
        public final int btnTextId;

        /**
         * Takes ids in a fixed order: icon, title string, message string, button color, button
         * text. Since all five are ints, swapping two arguments compiles but shows the wrong
         * resource.
         */
        AlertObject(int iconId, int alertTitleId, int alertMsgId, int btnColorId, int btnTextId) {
            this.iconId = iconId;
            this.alertTitleId = alertTitleId;
            this.alertMsgId = alertMsgId;
            this.btnColorId = btnColorId;
            this.btnTextId = btnTextId;
        }
    }
}
