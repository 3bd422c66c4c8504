/*
 * Holds relative endpoint paths that CommonAPIModels puts into Api descriptors. Apart from the
 * first constant, none of these paths starts with a slash.
 */
package com.calvodex.uem.framework.network.apimodels

object CommonEndpoints {
    /**
     * Unlike the others, this starts with a slash and contains a "#" fragment route.
     */
    const val CLIENT_LOGIN_WEBVIEW_URL = "/client#/login"
    const val DISCOVER = "desktop/discover"
    const val AUTHENTICATION = "desktop/authentication"
    const val AUTHORIZATION = "desktop/authorization"
    const val SERVER_INFO = "desktop/serverinfo"
    const val SERVER_PROPERTIES = "desktop/serverproperties"
    const val USER_META = "uac/userMeta"
    const val LOGIN_META = "login/loginMeta"
    const val PRODUCT_META = "productMeta"
    const val USER_IMG = "personalization/userImage"
    const val QR_REGISTER = "mobileApp/register"
    const val OTP_VALIDATE = "desktop/authentication/otpValidate"
}
