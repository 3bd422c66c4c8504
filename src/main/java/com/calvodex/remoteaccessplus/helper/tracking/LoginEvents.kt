/*
 * String constants for login events, grouped into on-premises two-factor auth, on-premises login,
 * cloud login, the login WebView, and its login-meta step. Outcomes come in sets such as clicked,
 * success and failed. Values keep mixed casing, such as Login_WebView_onLoginBtnClicked, so any
 * code comparing strings must use them exactly as written.
 */
package com.calvodex.remoteaccessplus.helper.tracking

object LoginEvents {

    // On Premises Auth
    const val OPEN_2FA_PAGE = "Open_2FA_Page"
    /**
     * Two-factor success and failure values, with an expired device token kept apart from the
     * general failure.
     */
    const val TWO_FACTOR_AUTH_SUCCESS = "Two_Factor_Auth_Success"
    const val TWO_FACTOR_AUTH_FAILURE = "Two_Factor_Auth_Failure"
    const val EXPIRED_2FA_DEVICE_TOKEN_ERROR = "Expired_2FA_Device_Token_Error"
    /**
     * Only a success value exists for the OP auth API call.
     */
    const val OP_AUTH_API_SUCCESS = "OP_Auth_Api_Success"

    // OP Login
    const val ON_PREMISES_LOGIN_CLICKED = "On_Premises_Login_Clicked"
    const val ON_PREMISES_LOGIN_SUCCESS = "On_Premises_Login_Success"
    const val ON_PREMISES_LOGIN_FAILED = "On_Premises_Login_Failed"


    // Cloud Login
    const val CLOUD_LOGIN_CLICKED = "Cloud_Login_Clicked"
    const val CLOUD_LOGIN_SUCCESS = "Cloud_Login_Success"
    const val CLOUD_LOGIN_FAILED = "Cloud_Login_Failed"
    /**
     * Signup education and app redirection sit in the cloud group, but neither has success or
     * failure variants.
     */
    const val SIGNUP_EDUCATION_EXPLORED = "Signup_Education_Explored"
    const val APP_REDIRECTION_HANDLED = "App_Redirection_Handled"


    // Login WebView
    const val OPEN_LOGIN_WEB_VIEW = "Open_Login_WebView"
    const val LOGIN_WEB_VIEW_SUPPORTED = "Login_WebView_supported"
    const val LOGIN_WEB_VIEW_ON_LOGIN_BTN_CLICKED = "Login_WebView_onLoginBtnClicked"
    const val LOGIN_WEB_VIEW_ON_SAML_LOGIN_CLICKED = "Login_WebView_OnSamlLoginClicked"
    const val LOGIN_WEB_VIEW_ON_SETTINGS_ICON_PRESSED = "Login_WebView_OnSettingsIconPressed"
    /**
     * Load URL, page started, page error and page finished follow a single WebView page load.
     */
    const val LOGIN_WEB_VIEW_LOAD_URL = "Login_WebView_Load_Url"
    const val LOGIN_WEB_VIEW_PAGE_LOAD_STARTED = "Login_WebView_Page_Load_Started"
    const val LOGIN_WEB_VIEW_PAGE_LOAD_ERROR = "Login_WebView_Page_Load_Error"
    const val LOGIN_WEB_VIEW_PAGE_LOAD_FINISHED = "Login_WebView_Page_Load_Finished"
    const val LOGIN_WEB_VIEW_PASSED_MOB_APP_DETAILS_TO_WEB_VIEW =
        "Login_WebView_passedMobAppDetailsToWebView"
    /**
     * Three SSL values (handler proceed, exception and error received) are kept separate from
     * login failure.
     */
    const val LOGIN_WEB_VIEW_SSL_HANDLER_PROCEED = "Login_WebView_SSL_Handler_Proceed"
    const val LOGIN_WEB_VIEW_SSL_EXCEPTION = "Login_WebView_SSL_Exception"
    const val LOGIN_WEB_VIEW_SSL_ERROR_RECEIVED = "Login_WebView_SSL_Error_Received"
    const val LOGIN_WEB_VIEW_LOGIN_FAILURE = "Login_WebView_Login_Failure"
    /**
     * Success is split into SAML and normal login values, while failure has one value shared by
     * both.
     */
    const val LOGIN_WEB_VIEW_SAML_LOGIN_SUCCESS = "Login_WebView_SAML_Login_Success"
    const val LOGIN_WEB_VIEW_NORMAL_LOGIN_SUCCESS = "Login_WebView_Normal_Login_Success"

    // Login WebView Meta
    const val LOGIN_WEB_VIEW_LOGIN_META_INITIATED = "Login_WebView_LoginMeta_Initiated"
    /**
     * The meta step follows the initiated, success and failure pattern.
     */
    const val LOGIN_WEB_VIEW_LOGIN_META_SUCCESS = "Login_WebView_LoginMeta_Success"
    const val LOGIN_WEB_VIEW_LOGIN_META_FAILURE = "Login_WebView_LoginMeta_Failure"

}
