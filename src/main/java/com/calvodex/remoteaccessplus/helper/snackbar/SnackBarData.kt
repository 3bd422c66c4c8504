/*
 * Catalogs the app's snackbar messages as enum entries. Each entry pairs a SnackBarType, which
 * carries its colours, with a string resource for its text, a SnackBarTimePeriod for how long it
 * stays, a text error code and an optional custom message. Entries that have a code can be reached
 * from an error code string through the companion lookup, which falls back to UNKNOWN_ERROR when
 * nothing matches. Entries whose code is empty cannot be reached that way and must be named
 * directly. Several entries reuse one string resource but differ in code or duration, so the
 * entry, not the text, identifies the case.
 */
package com.calvodex.remoteaccessplus.helper.snackbar

import com.calvodex.remoteaccessplus.R
import com.calvodex.uem.framework.helper.Enums

/**
 * Every property is a var, so assigning to one, for example customMessage, changes the single
 * shared instance of that entry for every later reader in the process. The defaults are a SHORT
 * duration, an empty code and a null customMessage.
 */
enum class SnackBarData (
    var snackBarType: SnackBarType,
    var snackBarMessage: Int,
    var snackBarTimePeriod: SnackBarTimePeriod = SnackBarTimePeriod.SHORT,
    var snackBarCode: String = "",
    var customMessage: String? = null
) {

    //Generics
    FEEDBACK_SUCCESS(SnackBarType.SUCCESS, R.string.settings_contact_us_thank_you_for_feedback, snackBarTimePeriod = SnackBarTimePeriod.LONG),
    COPY_SUCCESS(SnackBarType.SUCCESS, R.string.signup_share_success),
    /**
     * Despite its name, this entry uses the WARNING colours and an INDEFINITE duration rather than
     * SUCCESS and SHORT.
     */
    APP_UPDATE_SUCCESS(SnackBarType.WARNING, R.string.common_app_update_success, snackBarTimePeriod = SnackBarTimePeriod.INDEFINITE),

    NO_INTERNET_CONNECTION(SnackBarType.WARNING, R.string.error_no_network),

    READ_PRIVACY_POLICY(SnackBarType.ERROR, R.string.settings_contact_us_privacy_policy, snackBarTimePeriod = SnackBarTimePeriod.LONG),
    UNKNOWN_ERROR(SnackBarType.ERROR, R.string.error_internal),

    /**
     * This shows the same error_internal text as UNKNOWN_ERROR. A lookup of "DCAPIError" still
     * returns this entry, so callers can tell it apart from the fallback.
     */
    API_ERROR_DOMAIN(SnackBarType.ERROR, R.string.error_internal, snackBarCode = "DCAPIError"),

    API_ERROR_INVALID_CREDENTIALS(SnackBarType.ERROR, R.string.snackbar_api_error_invalid_credentials, snackBarCode = "10001"),
    API_ERROR_EXPIRED_TOKEN(SnackBarType.ERROR, R.string.snackbar_api_error_expired_token, snackBarCode = "10002"),
    /**
     * This has the same message resource as API_ERROR_EXPIRED_TOKEN, but it is keyed by "IAM0001"
     * and is shown for LONG instead of SHORT.
     */
    IAM_ERROR_EXPIRED_TOKEN(SnackBarType.ERROR, R.string.snackbar_api_error_expired_token, snackBarCode = "IAM0001", snackBarTimePeriod = SnackBarTimePeriod.LONG),
    API_ERROR_VERSION_ABOVE_SUPPORTED(SnackBarType.ERROR, R.string.snackbar_api_error_version_above_supported, snackBarCode = "10021"),
    API_VERSION_NOT_SUPPORTED(SnackBarType.ERROR, R.string.snackbar_api_version_not_supported, snackBarCode = "10004"),
    API_ERROR_MODULE_NOT_AVAILABLE(SnackBarType.ERROR, R.string.snackbar_api_error_module_not_available, snackBarCode = "10022"),
    API_ERROR_VERSION_REMOVED(SnackBarType.ERROR, R.string.snackbar_api_error_version_removed, snackBarCode = "10024"),
    API_ERROR_TOOLS_USERS(SnackBarType.ERROR, R.string.snackbar_api_error_tools_users, snackBarCode = "4101"),
    /**
     * The code is matched as text, so only the exact string "-2" finds this entry; "-02" or " -2"
     * falls through to UNKNOWN_ERROR.
     */
    API_ERROR_SERVER_NO_API(SnackBarType.ERROR, R.string.snackbar_api_error_server_no_api, snackBarCode = "-2"),

    SCAN_TASK_NOT_PERFORMED_EXCEPTION(SnackBarType.ERROR, R.string.snackbar_scan_task_not_performed_exception, snackBarCode = "1005"),

    RDS_INITIATION_FAILED(SnackBarType.ERROR, R.string.snackbar_rds_initiation_failed, snackBarCode = "4003"),
    RDS_SAME_SHARED_USER(SnackBarType.ERROR, R.string.snackbar_rds_same_shared_user, snackBarCode = "4004"),
    RDS_DISCONNECT_OP_FAILED(SnackBarType.ERROR, R.string.snackbar_rds_disconnect_op_failed, snackBarCode = "4005"),
    RDS_CANT_ESTABLISH_CONN(SnackBarType.ERROR, R.string.snackbar_rds_cant_establish_conn, snackBarCode = "4006"),
    RDS_RDP_ALREADY_RUNNING(SnackBarType.ERROR, R.string.snackbar_rds_rdp_already_running, snackBarCode = "4007"),
    RDS_RESTART_SERVER(SnackBarType.ERROR, R.string.snackbar_rds_restart_server, snackBarCode = "4001"),
    RDS_USER_NOT_AVAILABLE(SnackBarType.ERROR, R.string.snackbar_rds_user_not_available, snackBarCode = "4002"),
    RDS_ACCESS_DENIED(SnackBarType.ERROR, R.string.snackbar_rds_access_denied, snackBarCode = "4012"),

    INVALID_OTP_TOKEN(SnackBarType.ERROR, R.string.snackbar_invalid_otp_token, snackBarCode = "100106"),

    RES_ID_NOT_ASSOCIATED_TO_USER(SnackBarType.ERROR, R.string.snackbar_res_id_not_associated_to_user, snackBarCode = "1007"),

    UNAUTHORIZED_ACCESS(SnackBarType.ERROR, R.string.snackbar_unauthorized_access, snackBarCode = "1010"),

    NOT_APPLICABLE_FOR_DEMO_SERVER(SnackBarType.ERROR, R.string.snackbar_not_applicable_for_demo_server, snackBarCode = "30082"),

    API_NOT_SUPPORTED_FOR_LICENSE(SnackBarType.ERROR, R.string.snackbar_api_not_supported_for_license, snackBarCode = "1013"),
    /**
     * This shares its text with EMBER_API_AUTH_TOKEN_EXPIRED, so codes "90005" and "USER0001"
     * produce the same visible message from different entries.
     */
    INVALID_OAUTHTOKEN(SnackBarType.ERROR, R.string.ember_auth_token_expired, snackBarCode = "90005"),
    UNABLE_TO_RETRIEVE_DETAILS(SnackBarType.ERROR, R.string.snackbar_unable_to_retrieve_details, snackBarCode = "90004"),

    AGENT_NOT_INSTALLED(SnackBarType.ERROR, R.string.snackbar_agent_not_installed, snackBarCode = "1002"),
    LICENSE_ISSUE(SnackBarType.ERROR, R.string.snackbar_license_issue, snackBarCode = "1011"),
    INVALID_ACCESS(SnackBarType.ERROR, R.string.snackbar_invalid_access, snackBarCode = "IAM0002"),
    /**
     * This has the same snackbar_invalid_url text as INVALID_URL_ERROR, but it is reached by
     * "IAM0004" rather than "IAM0027".
     */
    INVALID_URL(SnackBarType.ERROR, R.string.snackbar_invalid_url, snackBarCode = "IAM0004"),
    INVALID_2FA_REMEMBER_TOKEN_ERROR(SnackBarType.ERROR, R.string.snackbar_invalid_2fa_remember_token_error, snackBarCode = "IAM0025"),
    EXPIRED_DEVICE_TOKEN(SnackBarType.ERROR, R.string.snackbar_expired_device_token, snackBarCode = "100105"),

    //Notifications
    NOTIFICATION_BUILD_WARNING(SnackBarType.WARNING, R.string.snackbar_notification_build_warning, snackBarCode = "DC_OP_NOTIFICATION_BUILD"),
    NOTIFICATION_REGISTER_FAILURE(SnackBarType.ERROR, R.string.snackbar_notification_register_failure, snackBarCode = "PUSH_NOT_1000"),
    NOTIFICATION_REGISTER_INVALID_PLATFORM_ERROR(SnackBarType.ERROR, R.string.snackbar_notification_register_invalid_platform_error, snackBarCode = "PUSH_NOT_1002"),
    NOTIFICATION_REGISTER_INVALID_OSINFO_ERROR(SnackBarType.ERROR, R.string.snackbar_notification_register_invalid_osinfo_error, snackBarCode = "PUSH_NOT_1003"),
    NOTIFICATION_REGISTER_INVALID_INSID_ERROR(SnackBarType.ERROR, R.string.snackbar_notification_register_invalid_insID_error, snackBarCode = "PUSH_NOT_1004"),
    NOTIFICATION_PNS_ERROR(SnackBarType.ERROR, R.string.snackbar_notification_pns_error, snackBarCode = "PUSH_NOT_1005"),

    // IAM
    URL_NOT_FOUND_ERROR(SnackBarType.ERROR, R.string.snackbar_url_not_found_error, snackBarCode = "404"),
    INVALID_URL_ERROR(SnackBarType.ERROR, R.string.snackbar_invalid_url, snackBarCode = "IAM0027"),

    //Ember API Error Codes
    EMBER_API_AUTH_TOKEN_EXPIRED(SnackBarType.ERROR, R.string.ember_auth_token_expired, snackBarCode = "USER0001"),
    EMBER_API_PRIVILEGE_ESCALATION(SnackBarType.ERROR, R.string.ember_privilege_escalation, snackBarCode = "USER0002"),
    EMBER_API_AUTH_FAILED(SnackBarType.ERROR, R.string.ember_auth_failed, snackBarCode = "USER0003"),
    EMBER_API_AUTH_FAILURE_INTERNAL_ERROR(SnackBarType.ERROR, R.string.ember_auth_failure_internal_error, snackBarCode = "USER0004"),
    EMBER_API_CONFIG_NOT_AVAILABLE(SnackBarType.ERROR, R.string.ember_config_not_available, snackBarCode = "1001"),
    EMBER_API_INTERNAL_ERROR(SnackBarType.ERROR, R.string.ember_internal_error, snackBarCode = "1003"),
    EMBER_API_INTERNAL_ERROR_50001(SnackBarType.ERROR, R.string.ember_internal_error_50001, snackBarCode = "50001"),
    HOST_NOT_REACHABLE(SnackBarType.ERROR, R.string.host_not_reachable, snackBarCode = "HOST_NOT_REACHABLE"),

    SSL_HAND_SHAKE_EXCEPTION(SnackBarType.ERROR, R.string.ssl_hand_shake_exception, snackBarCode = "SSL_HAND_SHAKE_EXCEPTION"),
    SSL_CERTIFICATE_ERROR(SnackBarType.ERROR, R.string.ssl_certificate_error, snackBarCode = "SSL_CERTIFICATE_ERROR"),
    FIELD_CHECK_ERROR(SnackBarType.ERROR, R.string.field_check_error, snackBarCode = "FIELD_CHECK_ERROR"),
    ACCOUNT_LOCK_OR_DISABLE(SnackBarType.ERROR, R.string.account_lock_or_disable, snackBarCode = "10025"),
    /**
     * The code is read from Enums.Error.SGS_MOBILE_APP_COMMUNICATION_DISABLED.errorCode rather
     * than written as a literal, so this entry matches whatever that constant holds; the entry
     * below works the same way.
     */
    SGS_MOBILE_APP_DISABLED_ERROR(SnackBarType.ERROR, R.string.sgs_mobile_app_disabled_error, snackBarCode = Enums.Error.SGS_MOBILE_APP_COMMUNICATION_DISABLED.errorCode, snackBarTimePeriod = SnackBarTimePeriod.LONG),
    SGS_MOBILE_APP_OLD_AUTHTOKEN_EXPIRED_ERROR(SnackBarType.ERROR, R.string.sgs_old_auth_token_expired_error, snackBarCode = Enums.Error.SGS_OLD_AUTH_TOKEN_EXPIRED.errorCode, snackBarTimePeriod = SnackBarTimePeriod.LONG);

    /**
     * The companion lets callers write SnackBarData.checkIfErrorExistsInSnackBarData(code) without
     * holding an entry.
     */
    companion object {
        /**
         * Returns the first entry, in declaration order, whose non-empty snackBarCode equals errorCode
         * exactly and case-sensitively. Codes are compared as text, so "04001" does not match
         * RDS_RESTART_SERVER's "4001". If two entries ever share a code, only the earlier one can
         * be returned.
         */
        fun checkIfErrorExistsInSnackBarData(errorCode: String): SnackBarData {
            // entries iterates in declaration order, so the position of a constant in the list
            // decides its priority in the search.
            for (data in entries) {
                // The emptiness check skips every entry that uses the default code. A lookup of ""
                // therefore matches nothing and returns UNKNOWN_ERROR rather than
                // FEEDBACK_SUCCESS, which is the first entry.
                if (data.snackBarCode.isNotEmpty() && errorCode.equals(data.snackBarCode)) {
                    return data
                }
            }
            // The result is never null. An unmatched code such as "9999" or "4001 " with a
            // trailing space yields UNKNOWN_ERROR, which itself has an empty code and is never
            // found by the loop.
            return UNKNOWN_ERROR
        }
    }

}
