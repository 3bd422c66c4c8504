/*
 * Groups compile-time string and integer constants into nested objects by concern. These cover
 * storage keys, user and tracking keys, API paths and hosts, and scope service, module and
 * operation names. They also cover support labels, demo keys and values, filter and settings ids,
 * rating actions and access levels. Every member is const, so call sites inline the value, and a
 * change reaches only code rebuilt against it. The objects hold no state; callers read them by
 * qualified name, as DemoUtil does with Demo.DEMO_CONFIGURED.
 */
package com.calvodex.remoteaccessplus.helper.constants

object RAPConstants {

    object Key {

        //Shared Preference Key
        const val RAP_SHARED_PREFERENCE = "RAPSharedPreference"

        //Remote Connection
        const val DOMAIN = "DOMAIN"
        /**
         * Stored values are looked up by exact text, so mixed spellings such as InsId or
         * Is_Local_Auth must stay as written. All values in this object are distinct.
         */
        const val INS_ID = "InsId"
        const val SOURCE = "SOURCE"

        //User Info
        const val SERVER_NAME = "SERVER_NAME"
        const val SERVER_PORT = "SERVER_PORT"
        const val IS_LOCAL_AUTH = "Is_Local_Auth"
        const val AUTHTOKEN = "AUTHTOKEN"

        const val BUILD_NUMBER = "BuildNumber"
        const val SERVER_BASE_LANGUAGE = "ServerBaseLanguage"
        const val ENCRYPTION_KEY = "EncryptionKey"
        const val SERVER_EDITION = "ServerEdition"
        const val SERVER_LICENSE_TYPE = "ServerLicenseType"

        const val NIGHT_MODE = "NightMode"

        const val LIVE_STATUS = "LiveStatus"
        const val AGENT_INSTALLATION_STATUS = "AgentInstallationStatus"
        const val COMPUTER_APPROVAL_STATUS = "ComputerApprovalStatus"

        const val DEVICE_HISTORY_DATA = "DeviceHistoryData"

        const val SGS_CONFIGURED = "SgsConfigured"

        /**
         * Scope based login (OP/Cloud)
         */
        const val OP_LOGIN = "OPLogin"
        /**
         * Login and install keys come in OP and Cloud pairs, so each deployment type keeps its own
         * entry.
         */
        const val CLOUD_LOGIN = "CloudLogin"
        const val OP_INSTALL = "OPInstall"
        const val CLOUD_INSTALL = "CloudInstall"
        const val INSTALL_TRACKER = "InstallTracker"
        const val APP_LOCK = "AppLock"
        const val FILTERS = "Filters"
        const val COMPUTER_DATA = "ComputerData"
        const val RESOURCE_NAME = "ResourceName"
        const val RESOURCE_ID = "ResourceId"
        const val RESOURCE_PLATFORM = "ResourcePlatform"
        const val MEETING_STATUS = "MeetingStatus"
        const val DEVICE_TOKEN = "DeviceToken"

        /**
         * To perform one time migration for dynamic key.
         */
        const val DYNAMIC_KEY_MIGRATION = "DynamicKeyMigration"

        const val CAMERA_PERMISSION = "CameraPermission"

        /**
         * To check whether the user is enabled DNS based connection in Cloud or not.
         */
        const val FQDN_TO_IP_SWITCH = "FQDNToIPSwitch"
    }

    object UserInfo {
        const val USERNAME = "Username"
        const val USEREMAIL = "Useremail"
        const val USERID = "Userid"
    }

    object Tracking {
        const val LICENSE_TRACKING = "LicenseTracking"
        const val FIRST_TIME_APP_LOGIN = "FirstTimeAppLogin"
        const val FIRST_TIME_APP_OPEN = "FirstTimeAppOpen"
    }

    object APIConstants {
        /**
         * Version and API roots carry slashes on both ends, while endpoint paths below carry none.
         * For example, API_V_1_4 + FETCH_RDS_SETTINGS reads /api/1.4/tools/remoteControl.
         */
        const val API_V_1_3 = "/api/1.3/"
        const val API_V_1_4 = "/api/1.4/"

        const val USER_AGENT_KEY = "User-Agent"
        const val USER_AGENT_VALUE = "DCMobileAppAndroid"

        const val METADATA = "message_response"
        const val TOTAL_RECORD_COUNT = "total"

        /*
        * Cloud server setup
        * */
        const val DEFAULT_CLOUD_SERVER_URL = "cloud.service.example"

        /**
         * Both hosts are bare names with no scheme, port or path.
         */
        const val DEMO_SERVER_URL = "demo.service.example"

        /**
         * Pagination Page Limit for Network Call
         */
        const val PAGE_LIMIT = 25

        /**
         * Path Constants
         */
        const val QR_AUTHENTICATION = "mobileApp/register"
        /**
         * Prefix and suffix wrap a computer id; for id 42 they give som/computers/42/actions.
         */
        const val COMPUTER_ACTIONS_PREFIX = "som/computers/"
        const val COMPUTER_ACTIONS_SUFFIX = "/actions"
        const val DCAPI = "/dcapi/"
        const val EMSAPI = "/emsapi/"

        /*
       * Remote Control API
       * */
        const val FETCH_RDS_SETTINGS = "tools/remoteControl"
        const val RDS_AGENT_CHECK_STATUS = "remotecontrol/computers/checkStatus"

        /**
         * For Cloud
         */
        const val RDS_CLOUD_CLOSE_VIEWER = "remotecontrol/computers/closeViewer"
    }

    object Scope {
        /**
         * Service names
         */
        const val OP_SERVICE_NAME = "RemoteAccessPlus"
        const val CLOUD_SERVICE_NAME = "RemoteAccessPlusCloud"

        /**
         * Modules and operations
         */
        object Module {
            const val REST_API = "restapi"
            const val SOM = "SOM"
            const val TOOLS = "Tools"
            const val REMOTE_CONTROL = "RemoteControl"
            const val COMMON = "Common"
        }

        /**
         * Operation names are lowercase, while module names keep mixed casing such as restapi
         * beside RemoteControl.
         */
        object Operation {
            const val CREATE = "create"
            const val READ = "read"
            const val UPDATE = "update"
            const val DELETE = "delete"
        }

    }

    object ContactSupport {
        const val RAP_OP = "Android - Remote Access Plus"
        const val RAP_CLOUD = "Android - Remote Access Plus Cloud"
        const val privateLink =
            "5Vq9xGXK2ResMvgyBGJKhGjhr7ayAzd1vNVXvEpyvnXE0dHaP3nUTrdVTdXU3bN6qDVVUQmFr6hr5qk0XunwXpQA7s5VCKvAJXn0"
        const val NEVER_ASK_AGAIN = "NeverAskAgain"
    }

    /**
     * DEMO_CONFIGURED is the key behind DemoUtil.isDemoConfigured, read with a default of false.
     * Changing its text makes an already stored demo flag read as false.
     */
    object Demo {
        //Keys
        const val DEMO_CONFIGURED = "DemoConfigured"
        const val IS_DEMO_REGISTER_BANNER_CLOSED = "IsDemoRegisterBannerClosed"

        //Values
        const val TRY_OR_REGISTER_DEMO = "TryOrRegisterDemo"
        /**
         * The two choices differ only by number, 1 to try and 2 to register, so any added choice
         * needs a number not yet taken.
         */
        const val TRY_DEMO = 1
        const val REGISTER_DEMO = 2

        const val DEMO_USER_NAME = "Admin Demo"
    }

    /**
     * Filter ids run from 1 to 8 with no gaps or repeats. LIVE_STATUS and DOMAIN here are ints,
     * separate from the string keys of the same names in Key.
     */
    object DeviceFilterConstants {

        /**
         * Filter Id's
         */
        const val LIVE_STATUS = 1
        const val PLATFORM = 2
        const val CUSTOM_GROUP = 3
        const val DOMAIN = 4
        const val AGENT_CONTACT = 5
        const val AGENT_INSTALLATION = 6
        const val APPROVAL = 7
        const val REMOTE_OFFICE = 8

    }

    object AppticsConstants {

        const val USAGE_TRACKING = "usage_tracking"
        const val CRASH_TRACKING = "crash_tracking"
    }

    object Paging {
        /**
         * Independent of APIConstants.PAGE_LIMIT, which is 25.
         */
        const val LIMIT = 20
    }

    /**
     * Item ids form one block from 181 to 188, and the server-specific ones continue it from 186.
     */
    object Settings {
        const val THEME = 181
        const val PRIVACY_AND_SECURITY = 182
        const val CONTACT_SUPPORT = 183
        const val LOGOUT = 184
        const val ABOUT_US = 185

        //Server Specific Setting
        const val REMOTE_CONTROL = 186
        const val AGENT_UNINSTALL_OTP = 187
        const val SERVER_SETTINGS = 188

        /**
         * A string key, not an item id, so it does not belong to the numeric block above.
         */
        const val ENABLE_SCREEN_CAPTURE = "EnableScreenCapture"

    }

    object RatingActionConstants {
        /**
         * The text matches Scope.Module.REMOTE_CONTROL, but the two are separate constants, so
         * editing one leaves the other unchanged.
         */
        const val REMOTE_CONTROL = "RemoteControl"
        const val LIKE_FEEDBACK = "LikeFeedback"
        const val CMD_PROMPT = "CmdPrompt"
        const val SHUTDOWN = "Shutdown"
        const val RESTART = "Restart"
    }

    object RemoteConfig {
        const val DEMO_LOGIN_CRED = "demo"

    }

    object QuickTour {
        /**
         * Shared pref to be enabled if the user completed quick tour previously
         */
        const val IS_QUICK_TOUR_COMPLETED = "IsQuickTourCompleted"
    }

    object AccessLevel {
        const val ADMIN = "Admin"
        const val WRITE = "Write"
        const val READ = "Read"
    }

    /**
     * Declared outside every nested object, so callers reach it directly as
     * RAPConstants.CLOUD_CONNECTION. Its value is its own name.
     */
    const val CLOUD_CONNECTION = "CLOUD_CONNECTION"
}
