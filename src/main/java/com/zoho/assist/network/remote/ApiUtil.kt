/*
 * Keeps process-wide network state in one singleton: an OAuth token, an API base URL built from a
 * domain suffix, a boolean flag and a preferred department id, all mutable and shared by every
 * caller. Alongside them sit string constants for API paths and tag strings whose values equal
 * their own names. Some paths carry placeholders such as {resource_id} or {id}, and some carry a
 * query string. These must be filled or kept intact by whoever builds the request.
 */
package com.zoho.assist.network.remote

object ApiUtil {

    /**
     * Stays null until setOauthToken is called. The setter also accepts null, so the token can be
     * cleared again.
     */
    private var oauthToken: String? = null
    fun getOauthToken(): String? {
        return oauthToken
    }
    fun setOauthToken(token: String?) {
        oauthToken = token
    }

    /**
     * Never read inside this object. Changing it does not affect API_BASE_URL or getApiBaseURL.
     */
    val DEFAULT_URL = "https://assist.zoho.com"
    var TARGET_DC = "com"
    var API_BASE_URL = "https://assist.zoho.$TARGET_DC"
    fun getApiBaseURL(): String {
        return API_BASE_URL
    }
    /**
     * Only code in the same module can call this setter. API_BASE_URL itself is a public var,
     * though, so it can be changed from anywhere.
     */
    internal fun setApiBaseURL(baseURL: String) {
        API_BASE_URL = baseURL
    }

    var isFT = false

    /**
     * Starts as an empty string. Any code reading it has to treat that as the unset state.
     */
    var preferredDepartmentId = ""

    /**
     * Some paths begin with "/" and others do not. The final URL therefore depends on how each
     * caller joins a path to the base URL.
     */
    const val GENERAL_SETTINGS = "api/v2/general/settings"
    const val GET_USER_DETAILS_API = "api/v2/user"
    const val GET_UNATTENDED_COMPUTERS_TAG = "GET_UNATTENDED_COMPUTERS_TAG"
    const val GET_UNATTENDED_COMPUTERS_API = "/api/v2/remote_access/managed_resources"
    const val REMOVE_UNATTENDED_COMPUTERS_API = "/api/v2/unattended"
    const val GET_UNATTENDED_GROUPS_API = "api/v2/unattended_computer/group"
    /**
     * The {resource_id} segment must be substituted before the request is sent.
     * UNFAVOURITE_UNATTENDED_COMPUTERS_API needs the same.
     */
    const val POST_CREATE_NEW_URS_SESSION_API = "api/v2/unattended/{resource_id}/connect"
    const val FAVOURITE_UNATTENDED_COMPUTERS_API = "api/v2/unattended/favorite"
    const val UNFAVOURITE_UNATTENDED_COMPUTERS_API = "api/v2/unattended/{resource_id}/favorite"
    const val RENAME_UNATTENDED_COMPUTERS_API = "/api/v2/unattended/update_nickname"
    const val POST_CREATE_NEW_SESSION_API = "api/v2/session"
    const val POST_START_SCHEDULED_SESSION_API = "api/v2/session/start"
    const val GET_RECENT_UNATTENDED_COMPUTERS_API = "api/v2/unattended/recent"
    /**
     * The path already ends with a query string, so any further parameters have to be appended
     * with "&".
     */
    const val MAIL_INVITATION_TO_CUSTOMER = "api/v1/invite/send_mail?src=mobile"
    const val SMS_INVITATION_TO_CUSTOMER = "api/v1/invite/send_sms?src=mobile"
    const val SEND_SYSTEM_ACTION = "api/v2/unattended_computer/system_action"
    const val GET_SESSION_HISTORY = "api/v2/session/recent"
    const val GET_SESSION_HISTORY_COUNTS = "api/v2/session/count"
    const val GET_SESSION_HISTORY_TAG = "GET_SESSION_HISTORY_TAG"
    const val GET_SESSION_HISTORY_COUNTS_TAG = "GET_SESSION_HISTORY_COUNTS_TAG"
    const val GET_SESSION_INFO_TAG = "GET_SESSION_INFO_TAG"
    const val GET_SESSION_INFO = "api/v2/session/detail"
    const val GET_SESSION = "api/v2/session/schedule"
    const val GET_SESSION_TAG = "GET_SESSION_TAG"
    /**
     * This has the same path as DELETE_SCHEDULE_SESSION, and both need {id} filled. Which call is
     * made depends on the HTTP method used with it.
     */
    const val GET_SESSION_DETAILS = "api/v2/session/schedule/{id}"
    const val START_SCHEDULE_SESSION_TAG = "START_SCHEDULE_SESSION_TAG"
    const val DELETE_SESSION_TAG = "DELETE_SESSION_TAG"
    const val DELETE_SESSION = "api/v2/session/delete"
    const val END_SESSION_TAG = "END_SESSION_TAG"
    const val END_SESSION = "api/v2/session/end"
    const val GET_DEPLOYMENT_LINK_TAG = "GET_DEPLOYMENT_LINK_TAG"
    const val GET_DEPLOYMENT_LINK = "api/v2/link/urs_links"
    const val SEND_DEPLOYMENT_LINK_TAG = "SEND_DEPLOYMENT_LINK_TAG"
    const val SEND_DEPLOYMENT_LINK = "api/v2/send_urs_mail"
    const val FT_DOWNLOAD_START_TAG = "FT_DOWNLOAD_START_TAG"
    const val FT_DOWNLOAD_START = "fileDownload"
    const val POST_SCHEDULE_SESSION_RS = "api/v2/session/schedule"
    const val POST_SCHEDULE_SESSION_DM = "api/v2/session/schedule-demo"
    const val POST_SCHEDULE_SESSION_TAG = "POST_SCHEDULE_SESSION_TAG"
    const val SET_PREFERRED_DEPARTMENT = "SET_PREFERRED_DEPARTMENT"
    const val PUT_SCHEDULE_SESSION_TAG = "PUT_SCHEDULE_SESSION_TAG"
    /**
     * This is the same path as GET_SESSION and POST_SCHEDULE_SESSION_RS.
     */
    const val PUT_SCHEDULE_SESSION = "api/v2/session/schedule"
    const val DELETE_SCHEDULE_SESSION_TAG = "DELETE_SCHEDULE_SESSION_TAG"
    const val DELETE_SCHEDULE_SESSION = "api/v2/session/schedule/{id}"
    const val ADD_TO_FAVOURITES_TAG = "ADD_TO_FAVOURITES_TAG"
    /**
     * The add, remove and get contact constants all share this one path.
     */
    const val ADD_TO_FAVOURITES = "api/v2/zoho_contacts"
    const val REMOVE_FROM_FAVOURITES_TAG = "REMOVE_FROM_FAVOURITES_TAG"
    const val REMOVE_FROM_FAVOURITES = "api/v2/zoho_contacts"
    const val GET_FAVOURITES_TAG = "GET_FAVOURITES_TAG"
    const val GET_FAVOURITES = "api/v2/zoho_contacts"
    const val FAVOURITE_COMPUTER_TAG = "FAVOURITE_COMPUTER_TAG"
    const val UNFAVOURITE_COMPUTER_TAG = "UNFAVOURITE_COMPUTER_TAG"
    const val POWER_ON_TAG = "POWER_ON_TAG"
    const val POWER_ON = "api/v2/unattended_computer/wake_on_resource"
    const val CONTACT_US_FORM_SUBMISSION_TAG = "CONTACT_US_FORM_SUBMISSION_TAG"
    const val CONTACT_US_FORM_SUBMISSION = "addRecordValidate.do"
    const val SMS_INVITATION_TO_CUSTOMER_TAG = "SMS_INVITATION_TO_CUSTOMER_TAG"
    const val MAIL_INVITATION_TO_CUSTOMER_TAG = "MAIL_INVITATION_TO_CUSTOMER_TAG"
    const val GET_UNATTENDED_GROUPS_TAG = "GET_UNATTENDED_GROUPS_TAG"
    const val POST_CREATE_NEW_URS_SESSION_TAG = "POST_CREATE_NEW_URS_SESSION_TAG"
    const val POST_CREATE_NEW_SESSION_TAG = "POST_CREATE_NEW_SESSION_TAG"
    const val POST_START_SCHEDULED_SESSION_TAG = "POST_START_SCHEDULED_SESSION_TAG"
}
