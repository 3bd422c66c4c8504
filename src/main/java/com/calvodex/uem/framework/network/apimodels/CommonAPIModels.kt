/*
 * Builds Api request descriptors for common server endpoints. Each one pairs a path from
 * CommonEndpoints with the default GET method, and some add fixed Accept, Content-Type or
 * User-Agent headers. A nested object holds API path prefixes and helpers that join a prefix onto
 * a server URL by plain string concatenation.
 */
package com.calvodex.uem.framework.network.apimodels

import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.framework.sharedmodule.userAgent

object CommonAPIModels {

    fun getServerDiscoverAPIModel(
    ) = Api(endpoint = CommonEndpoints.DISCOVER)
    fun getLoginAPIModel() = Api(endpoint = CommonEndpoints.AUTHENTICATION)

    fun getAuthorizationAPIModel() = Api(
        endpoint = CommonEndpoints.AUTHORIZATION
    )

    fun getServerInfoAPIModel() = Api(
        endpoint = CommonEndpoints.SERVER_INFO
    )

    /**
     * Accept names a versioned media type, so the server is asked for that specific response
     * format.
     */
    fun getUserMetaAPIModel() = Api(
        endpoint = CommonEndpoints.USER_META, headers = hashMapOf(
            ("Accept") to ("application/userMeta.v1+json"),
        )
    )

    fun getLoginMetaAPIModel() = Api(
        endpoint = CommonEndpoints.LOGIN_META, headers = hashMapOf(
            ("Accept") to ("application/loginMeta.v1+json")
        )
    )

    fun getProductMetaAPIModel() = Api(
        endpoint = CommonEndpoints.PRODUCT_META, headers = hashMapOf(
            ("Accept") to ("*/*")
        )
    )

    /**
     * User-Agent takes the shared userAgent value as it is when this model is built.
     */
    fun getUserImageApiModel() = Api(
        endpoint = CommonEndpoints.USER_IMG, headers = hashMapOf(
            ("Accept") to ("*/*"),
            ("User-Agent") to (userAgent)
        )
    )

    /**
     * Both headers use versioned registration media types, one for the body sent and one for the
     * reply expected.
     */
    fun getQrRegister() = Api(
        endpoint = CommonEndpoints.QR_REGISTER, headers = hashMapOf(
            ("Accept") to ("application/mobileAppRegistrationConfirmation.v1+json"),
            ("Content-Type") to ("application/mobileAppRegistration.v1+json")
        )
    )

    /**
     * No headers are given, so headers stays null.
     */
    fun getValidateTFAAPIModel() = Api(endpoint = CommonEndpoints.OTP_VALIDATE)

    fun getServerProperties() = Api(endpoint = CommonEndpoints.SERVER_PROPERTIES)


    object APIVersionModel {

        const val MDM_API = "/api/"
        const val API_V_1_3 = "/api/1.3/"
        const val MDM_API_V1 = "/api/v1/"
        const val API_V_1_4 = "/api/1.4/"
        const val DC_API = "/dcapi/"
        const val EMS_API = "/emsapi/"

        // The flag picks the 1.4 prefix over 1.3. For example, "host" with the flag false becomes
        // "host/api/1.3/". Nothing checks for separators, so a serverURL ending in "/" yields a
        // double slash.
        fun appendLegacyAPIVersionWithServerURL(
            serverURL: String,
            useAPIVersion1point4: Boolean = false
        ) = serverURL + if (useAPIVersion1point4) API_V_1_4 else API_V_1_3

        fun appendDCAPIVersionWithServerURL(serverURL: String) = serverURL + DC_API

        fun appendEMSAPIVersionWithServerURL(serverURL: String) = serverURL + EMS_API

        fun appendMdmVersionWithServerURL(
            serverURL: String
        ) = serverURL + MDM_API

        fun appendMdmV1VersionWithServerURL(
            serverURL: String
        ) = serverURL + MDM_API_V1

    }


}
