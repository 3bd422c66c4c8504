/*
 * Groups fixed lookup tables as enums nested in one holder class: per-product display data, a
 * catalogue of error codes with user-facing messages, a two-value status type and HTTP verbs.
 * ProductName maps each product variant to its name, links and contact address through exhaustive
 * when expressions. Error pairs a code string with a message, and getErrorObject turns a raw code
 * string into its constant, falling back to UNKNOWN_ERROR. RequestMethod converts its own verb
 * enum into the Ktor HttpMethod used to build requests.
 */
package com.calvodex.uem.framework.helper

import io.ktor.http.HttpMethod

/**
 * Has no members of its own; the enums are nested rather than inner, so they are reached as
 * Enums.ProductName, Enums.Error and so on without ever creating an Enums instance.
 */
class Enums {
    /**
     * Twelve variants: six base products, each with a _CLOUD twin. Every method below is a when
     * over this with no else branch, so a new constant will not compile until each method is given
     * a value for it.
     */
    enum class ProductName {
        EC, EC_CLOUD, EC_MSP, EC_MSP_CLOUD, PMP, PMP_CLOUD, RAP, RAP_CLOUD, MDM, MDM_CLOUD, MDM_MSP, MDM_MSP_CLOUD;


        /**
         * Each of the twelve constants gets its own display string, and no two share one.
         */
        fun getProductName(): String {
            return when (this) {
                EC -> "Endpoint Central"
                EC_MSP -> "Endpoint Central MSP"
                PMP -> "Patch Manager Plus"
                RAP -> "Remote Access Plus"
                MDM -> "Mobile Device Manager Plus"
                MDM_CLOUD -> "Mobile Device Manager Plus Cloud"
                EC_CLOUD -> "Endpoint Central Cloud"
                PMP_CLOUD -> "Patch Manager Plus Cloud"
                RAP_CLOUD -> "Remote Access Plus Cloud"
                MDM_MSP -> "Mobile Device Manager Plus MSP"
                MDM_MSP_CLOUD -> "Mobile Device Manager Plus MSP Cloud"
                EC_MSP_CLOUD -> "Endpoint Central MSP Cloud"
            }
        }

        /**
         * All twelve constants sit in one branch, so every product returns the same link; a new
         * constant still has to be added to this branch to keep the when exhaustive.
         */
        fun getFeedbackUrl(): String {

            return when (this) {
                EC, EC_MSP, PMP, RAP, MDM, MDM_CLOUD, EC_CLOUD, PMP_CLOUD, RAP_CLOUD, MDM_MSP, MDM_MSP_CLOUD, EC_MSP_CLOUD -> "https://feedback.example/form/Mobile_App_Feedback_Form"
            }
        }

        /**
         * A base product and its _CLOUD twin share one link, giving six distinct values; for
         * example MDM_MSP_CLOUD returns the same value as MDM_MSP, while MDM returns a different
         * one.
         */
        fun getDemoUrl(): String {

            return when (this) {
                EC, EC_CLOUD -> "https://demo1.example"
                EC_MSP, EC_MSP_CLOUD -> "https://demo2.example"
                PMP, PMP_CLOUD -> "https://demo3.example"
                RAP, RAP_CLOUD -> "https://demo4.example"
                MDM, MDM_CLOUD -> "https://demo5.example"
                MDM_MSP, MDM_MSP_CLOUD -> "https://demo6.example"
            }

        }

        /**
         * Coarser than getDemoUrl: the MSP variants fold into their base family, so EC and
         * EC_MSP_CLOUD give the same URL and only four distinct values remain.
         */
        fun getDefaultServerUrl(): String {
            return when (this) {
                EC, EC_MSP, EC_CLOUD, EC_MSP_CLOUD -> "https://server1.example"
                PMP, PMP_CLOUD -> "https://server2.example"
                RAP, RAP_CLOUD -> "https://server3.example"
                MDM, MDM_CLOUD, MDM_MSP, MDM_MSP_CLOUD -> "https://server4.example"
            }
        }

        /**
         * Returns an empty string for the whole EC family, so callers should check for a blank
         * result before opening it; the other families each get a link, with the MSP variants
         * sharing the MDM one.
         */
        fun getSignUpUrl(): String {

            return when (this) {
                EC, EC_MSP, EC_CLOUD, EC_MSP_CLOUD -> ""
                PMP, PMP_CLOUD -> "https://signup1.example/free-trial.html?source=mobile-app"
                RAP, RAP_CLOUD -> "https://signup2.example/free-trial.html?source=mobile-app"
                MDM, MDM_CLOUD, MDM_MSP, MDM_MSP_CLOUD -> "https://signup3.example/signup.html?signupsrc=mobile_app"
            }
        }

        /**
         * Same grouping as getDemoUrl: each base product and its _CLOUD twin map to one store
         * page, so six distinct values in all.
         */
        fun getIosAppstoreUrl(): String {

            return when (this) {
                EC, EC_CLOUD -> "https://apps.apple.com/app/id0000000001"
                EC_MSP, EC_MSP_CLOUD -> "https://apps.apple.com/app/id0000000002"
                PMP, PMP_CLOUD -> "https://apps.apple.com/app/id0000000003"
                RAP, RAP_CLOUD -> "https://apps.apple.com/app/id0000000004"
                MDM, MDM_CLOUD -> "https://apps.apple.com/app/id0000000005"
                MDM_MSP, MDM_MSP_CLOUD -> "https://apps.apple.com/app/id0000000006"
            }
        }

        /**
         * One distinct address per constant, so the cloud and on-premises variants of a product
         * differ here, unlike in the URL methods above.
         */
        fun getSupportEmail(): String {

            return when (this) {
                EC -> "support01@support.example"
                EC_MSP -> "support02@support.example"
                PMP -> "support03@support.example"
                RAP -> "support04@support.example"
                MDM -> "support05@support.example"
                MDM_CLOUD -> "support06@support.example"
                EC_CLOUD -> "support07@support.example"
                PMP_CLOUD -> "support08@support.example"
                RAP_CLOUD -> "support09@support.example"
                MDM_MSP -> "support10@support.example"
                MDM_MSP_CLOUD -> "support11@support.example"
                EC_MSP_CLOUD -> "support12@support.example"
            }
        }


    }

    /**
     * Each constant pairs a code with a user-facing message, and omitted parameters default to
     * empty strings and false. errorCode, message, apiErrorDescription and actualError are var on
     * singleton constants, so a write is seen everywhere that constant is used and lasts for the
     * life of the process; changing errorCode also changes what getErrorObject matches.
     */
    enum class Error(
        var errorCode: String = "",
        var message: String = "",
        val isConnectionError: Boolean = false,
        var apiErrorDescription: String = "",
        var actualError: String = ""
    ) {
        /**
         * Codes are kept as strings so numeric codes, negative ones, alphanumeric codes and
         * symbolic names share one field and are all matched by exact text.
         */
        URL_NOT_FOUND_ERROR(errorCode = "404", message = "Unable to reach the Server!"),
        //DC API
        SCAN_TASK_NOT_PERFORMED_EXCEPTION(errorCode = "1005", message = "Perform scan"),
        /**
         * Same message as UNAUTHORIZED_ACCESS but a different code, so each code still resolves to
         * its own constant.
         */
        UNAUTHORISED_ACCESS_ERROR(errorCode = "1007", message = "User is not authorized"),
        SERVER_AND_VPN_ERROR(errorCode = "-1009", message = "Unable to reach the Server!"),
        UNAUTHORIZED_ACCESS(
            errorCode = "1010",
            message = "User is not authorized",
            isConnectionError = false
        ),
        API_NOT_SUPPORTED_FOR_LICENSE(
            errorCode = "1013",
            message = "This feature is not supported for your license.",
            isConnectionError = false
        ),
        DEPLOY_PATCH_COMMON_ERROR(
            errorCode = "3010",
            message = "Patches are already installed; Specified patches are not of the same platform; Configuration name and description cannot contain restricted characters; Parameter length of \\\"ConfigDescription\\\" exceeds limit; DeploymentPolicy templateID must have a long value"
        ),
        API_ERROR_TOOLS_USERS(
            errorCode = "4101",
            message = "Unable to refresh logged on users!"
        ),
        AGENT_NOT_AVAILABLE(errorCode = "9002", message = "Agent is not installed or uninstalled from resource"),
        API_ERROR_INVALID_CREDENTIALS(
            errorCode = "10001",
            message = "Invalid Username or Password",
            isConnectionError = false
        ),
        API_ERROR_EXPIRED_TOKEN(
            errorCode = "10002",
            message = "Session has expired, please login again!",
            isConnectionError = false
        ),
        API_VERSION_NOT_SUPPORTED(
            errorCode = "10004",
            message = "API Version is no longer supported",
            isConnectionError = false
        ),
        API_ERROR_VERSION_ABOVE_SUPPORTED(
            errorCode = "10021",
            isConnectionError = false,
            message = "Upgrade Endpoint Central server to the latest version! "
        ),
        API_ERROR_MODULE_NOT_AVAILABLE(
            errorCode = "10022",
            message = "API is not supported by current server",
            isConnectionError = false
        ),
        API_ERROR_VERSION_REMOVED(
            errorCode = "10024",
            isConnectionError = false,
            message = "Update this app to the latest version!"
        ),
        API_ERROR_ACCOUNT_LOCK(
            errorCode = "10025",
            message = "The account has been locked due to multiple unsuccessful login attempts. Please try again later!"
        ),
        /**
         * The code is passed positionally as the first parameter, errorCode; the named arguments
         * after it fill in the rest.
         */
        API_ERROR_SERVER_NO_API(
            "-2",
            isConnectionError = false,
            message = "Upgrade Endpoint Central server to the latest version! "
        ),
        NOT_APPLICABLE_FOR_DEMO_SERVER(errorCode = "30082", message = "This function is unavailable in the demo mode"),
        AGENT_NOT_REACHABLE_ERROR(errorCode = "70001", message = "Agent not reachable right now."),
        INVALID_AUTH_TOKEN(errorCode = "90005", message = "Invalid authtoken"),

        // network exceptions
        NO_INTERNET_CONNECTION(
            errorCode = "NO_INTERNET_CONNECTION",
            message = "No Internet Connection",
            isConnectionError = true
        ),
        UNKNOWN_ERROR(
            errorCode = "UNKNOWN_ERROR",
            message = "Internal error occurred, Please try again in a moment!",
            isConnectionError = false
        ),
        INVALID_LOGIN_CREDENTIALS(
            errorCode = "INVALID_LOGIN_CREDENTIALS",
            message = "Invalid Username Or Password",
            isConnectionError = false
        ),
        UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER(
            errorCode = "UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER",
            message = "This function is unavailable in the demo mode",
            isConnectionError = false
        ),
        API_NOT_AVAILABLE(
            errorCode = "API_NOT_AVAILABLE", message = "Server version incompatible. " +
                    "Upgrade to the latest build to continue.", isConnectionError = false
        ),

        /**
         * Lookups go by the errorCode text and not the constant name, so this entry is found only
         * with the string given as its errorCode.
         */
        API_NOT_AVAILABLE_FOR_MASTER_BUILD_BETWEEN_465_AND_468(
            errorCode = "API_NOT_AVAILABLE_FOR_BUILD_BETWEEN_450_AND_468", message = "Server version incompatible.",
            isConnectionError = false
        ),

        /**
         * isConnectionError is set to true only by NO_INTERNET_CONNECTION; reachability errors
         * such as this one and SERVER_AND_VPN_ERROR keep the default false.
         */
        HOST_NOT_REACHABLE(errorCode = "HOST_NOT_REACHABLE", message = "Unable to reach the Server!"),
        APPDATA_PROVIDER_NOT_IMPLEMENTED_AUTH_KEY(
            errorCode = "FW0001",
            message = "No AuthKey found. Implement AppDataProvider and pass it to AppDataRetriever",
            isConnectionError = false
        ),
        APPDATA_PROVIDER_NOT_IMPLEMENTED_SERVER_INFO(
            errorCode = "FW0002",
            message = "No Server details found. Implement AppDataProvider and pass it to AppDataRetriever",
            isConnectionError = false
        ),

        API_ERROR_DOMAIN(
            errorCode = "DCAPIError",
            message = "Internal error occurred, Kindly check on vpn and network correctly configured"
        ),
        LICENSE_SHORTFALL_ERROR(
            errorCode = "DMCL0002",
            message = "You have license shortfall issue. Kindly check in the web console."
        ),

        UNABLE_TO_RETRIEVE_DETAILS(
            errorCode = "90004",
            message = "Unable to retrieve details, Please try again later!",
            isConnectionError = false
        ),

        AGENT_NOT_INSTALLED(
            errorCode = "1002",
            message = "Agent is not installed or uninstalled from resource",
            isConnectionError = false
        ),
        LICENSE_EXPIRED(
            errorCode = "1011",
            message = "Product License is Expired. Upgrade License",
            isConnectionError = false
        ),
        EXPIRED_DEVICE_TOKEN(
            errorCode = "100105",
            message = "Device token expired",
            isConnectionError = false
        ),

        //MDM API
        MDM_SERVER_ERROR(
            errorCode = "COM0004",
            message = "Internal error occurred, Please try again in a moment!",
            isConnectionError = false
        ),
        MDM_ASSIST_NOT_INTEG_ERROR(
            errorCode = "COM0007",
            message = "Assist is not integrated.",
            isConnectionError = false
        ),
        /**
         * Shares its message with API_ERROR_EXPIRED_TOKEN and MDM_INVALID_AUTH_TOKEN, so code that
         * branches on the kind of error should compare constants or codes, not message text.
         */
        MDM_AUTH_ERROR(
            errorCode = "COM0013",
            message = "Session has expired, please login again!",
            isConnectionError = false
        ),
        MDM_INVALID_DELTA_TOKEN(
            errorCode = "COM0021",
            message = "Invalid delta token",
            isConnectionError = false
        ),
        MDM_CUSTOMER_ID_MISSING(
            errorCode = "COM0022",
            message = "Error occurred while accessing customer",
            isConnectionError = false
        ),
        MDM_LOCATION_FETCH_ERROR(
            errorCode = "LOC0001",
            message = "Error occurred while fetching device location. Kindly ensure location services is enabled on the device",
            isConnectionError = false
        ),
        MDM_CMD_NOT_APPLICABLE(
            errorCode = "CMD0001",
            message = "Command not applicable for device",
            isConnectionError = false
        ),
        MDM_UNABLE_TO_SUSPEND_COMMAND(
            errorCode = "CMD0002",
            message = "Unable to suspend command",
            isConnectionError = false
        ),
        MDM_RESOURCE_ALREADY_EXISTS(
            errorCode = "COM0010",
            message = "Resource already exists",
            isConnectionError = false
        ),
        MDM_DEVICE_LICENSE_LIMIT_REACHED(
            errorCode = "COM00020",
            message = "Device license limit reached",
            isConnectionError = false
        ),
        /**
         * Distinct from UNKNOWN_ERROR, which getErrorObject returns when nothing matches; this
         * entry comes back only when asked for by its own code string.
         */
        ERROR_NOT_FOUND_IN_FW(
            errorCode = "ERROR_NOT_FOUND_IN_FW",
            message = "Unknown Error Occurred!",
            isConnectionError = false
        ),

        MDM_DEMO_SERVER_ACTION_RESTRICT(
            errorCode = "IAM0015",
            message = "This function is unavailable in the demo mode",
            isConnectionError = false
        ),
        MDM_INVALID_AUTH_TOKEN(
            errorCode = "IAM0001",
            message = "Session has expired, please login again!",
            isConnectionError = false
        ),
        INVALID_URL(
            errorCode = "IAM0004", message = "Invalid URL", isConnectionError = false
        ),
        INVALID_PARAMETER_FORMAT(
            errorCode = "IAM0025",
            message = "One or more parameters have an invalid format.",
            isConnectionError = false
        ),

        INVALID_ACCESS(
            errorCode = "IAM0002",
            message = "You do not have the required access to perform this operation"
        ),
        INVALID_URL_NEW(
            errorCode = "IAM0027",
            message = "Invalid URL"
        ),

        //Notification
        NOTIFICATION_BUILD_WARNING(
            errorCode = "DC_OP_NOTIFICATION_BUILD",
            message = "This feature is not applicable for your server build. Upgrade your server now!"
        ),
        /**
         * Only errorCode is given, so message stays an empty string and anything that displays it
         * shows nothing for this entry.
         */
        NOTIFICATION_REGISTER_FAILURE(errorCode = "PUSH_NOT_1000"),
        NOTIFICATION_REGISTER_INVALID_PLATFORM_ERROR(
            errorCode = "PUSH_NOT_1002",
            message = "Invalid platform"
        ),
        NOTIFICATION_REGISTER_INVALID_OS_INFO_ERROR(
            errorCode = "PUSH_NOT_1003",
            message = "Invalid Mobile OS info"
        ),
        NOTIFICATION_REGISTER_INVALID_INS_ID_ERROR(
            errorCode = "PUSH_NOT_1004",
            message = "Invalid INSID"
        ),
        NOTIFICATION_PNS_ERROR(errorCode = "PUSH_NOT_1005", message = "PNS Error"),

        CUSTOM_SCOPE_GENERIC_ERROR(
            errorCode = "GENERIC0013",
            message = "Invalid Product Name, Scope or Operation Type.",
            isConnectionError = false
        ),
        /**
         * A numeric-looking code among the string ones; getErrorObject still needs the exact text
         * 499 to find it.
         */
        SGS_MOBILE_APP_COMMUNICATION_DISABLED(
            errorCode = "499",
            message = "Mobile App Access is restricted via Secure Gateway Server",
            isConnectionError = false
        ),
        SGS_OLD_AUTH_TOKEN_EXPIRED(
            errorCode = "IAM0042",
            message = "Mobile app details not found in Authentication key. Kindly login again to allow access via SGS",
            isConnectionError = false
        ),
        /**
         * This lone semicolon ends the constant list, and Kotlin requires it before the enum's
         * member functions.
         */
        ;

        /**
         * Linear scan over entries comparing exact, case-sensitive text. The receiver constant is
         * never read, so any constant can be used to call it:
         * UNKNOWN_ERROR.getErrorObject("10002") gives API_ERROR_EXPIRED_TOKEN. A code with no
         * exact match, such as "01002" or "iam0001", gives UNKNOWN_ERROR.
         */
        fun getErrorObject(errorCode: String): Error {

            // Starting from the fallback means an unmatched code still returns a usable constant
            // instead of null.
            var requiredError: Error = UNKNOWN_ERROR

            // The loop does not stop at the first match, so if two entries ever shared a code the
            // later-declared one would be returned; the codes declared above are all distinct.
            entries.forEach {
                if (it.errorCode == errorCode) {
                    requiredError = it
                }
            }

            return requiredError
        }


    }

    /**
     * The names are lowercase and valueOf is case-sensitive, so only the exact texts success and
     * error parse; valueOf("Success") throws IllegalArgumentException.
     */
    enum class StatusType {
        success, error
    }

    /**
     * Covers four verbs only; a request needing any other HTTP method cannot be described through
     * this enum.
     */
    enum class RequestMethod {
        GET, POST, PUT, DELETE;

        /**
         * Exhaustive when with no else, mapping each constant to the Ktor HttpMethod of the same
         * verb; for example POST gives HttpMethod.Post. Adding a constant forces a new branch
         * here.
         */
        fun getRequestMethod(): HttpMethod {
            return when (this) {
                GET -> HttpMethod.Get
                POST -> HttpMethod.Post
                PUT -> HttpMethod.Put
                DELETE -> HttpMethod.Delete
            }
        }
    }
}
