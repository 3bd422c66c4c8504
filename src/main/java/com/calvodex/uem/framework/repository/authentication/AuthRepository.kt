package com.calvodex.uem.framework.repository.authentication

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.requestbody.qr.QRAuthEncodeModel
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.framework.repository.authentication.model.authentication.AuthenticationLegacyModel
import com.calvodex.uem.framework.repository.authentication.model.authorization.AuthorizationLegacyModel
import com.calvodex.uem.framework.repository.authentication.model.discover.DiscoverLegacyModel
import com.calvodex.uem.framework.repository.authentication.model.qr.tempauth.QRAuthDataModel

/**
 * `Api` AuthRepository class is used for authentication, authorization operations.
 */
object AuthRepository {

    /**
     * This single empty map is the default for absent params and headers.
     */
    private val dummyMap = emptyMap<String, String>()

    /**
     * Created on first use and passed as the parse target on every discover call.
     */
    private val discoverLegacyModel by lazy {
        DiscoverLegacyModel()
    }

    private val authenticationLegacyModel by lazy {
        AuthenticationLegacyModel()
    }

    private val authorizationLegacyModel by lazy {
        AuthorizationLegacyModel()
    }

    private val qrAuthDataModel by lazy {
        QRAuthDataModel()
    }

    /**
     * send client init request to specific server for get meta data
     * @param params Map for request parameter
     * @param headers Map for request headers
     * @param additionalTimeout Long value for additionalTimeout
     * @param apiResponse APIResponseParser object for API response
     */
    suspend fun getServerMetaData(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        additionalTimeout: Long,
        apiResponse: APIResponseParser<DiscoverLegacyModel>
    ) {

        val serverDiscoverAPIModel = CommonAPIModels.getServerDiscoverAPIModel()
        val url = CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
            ServerDataHandler.getServerUrl(apiResponse)
        ) + serverDiscoverAPIModel.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            Enums.RequestMethod.GET,
            url,
            params,
            headers,
            discoverLegacyModel,
            apiResponse,
            requestTimeoutInMs = additionalTimeout
        )

    }

    /**
     * send authentication request to specific server
     * @param params Map for request parameter
     * @param headers Map for request headers
     * @param useAPIVersion1point4 Boolean to check whether to use API version 1.4 in server URL and send the JSON body
     * @param apiResponse APIResponseParser object for API response
     * @param jsonObjectString String body sent when useAPIVersion1point4 is true
     */
    suspend fun sendAuthentication(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = false,
        apiResponse: APIResponseParser<AuthenticationLegacyModel>,
        jsonObjectString: String
    ) {

        val loginAPIModel = CommonAPIModels.getLoginAPIModel()
        // The flag picks the version prefix and also whether a body is sent. When false, rawData
        // is an empty string and jsonObjectString is ignored.
        val url =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponse),
                useAPIVersion1point4
            ) + loginAPIModel.endpoint
        // Failures while building or sending become an onFailure callback instead of reaching the
        // caller.
        try {
            APIServiceModelHandler.fetchDataFromServer(
                Enums.RequestMethod.POST,
                url,
                params,
                headers,
                authenticationLegacyModel,
                apiResponse,
                jsonBodyAsString = if (useAPIVersion1point4) jsonObjectString else ""
            )
        } catch (e: Exception) {
            // This mutates the shared UNKNOWN_ERROR constant, so its description stays set for
            // every later use until another caller overwrites it. A null exception message renders
            // as the text "null" here.
            Enums.Error.UNKNOWN_ERROR.apply {
                apiErrorDescription = "Exception in building request, reason : ${e.message}"
            }.also {
                apiResponse.onFailure(ErrorModel(it))
            }
        }

    }

    /**
     * send authorization request to specific server
     * @param params Map for request parameter
     * @param headers Map for request headers
     * @param apiResponse APIResponseParser object for API response
     */
    suspend fun sendAuthorization(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: APIResponseParser<AuthorizationLegacyModel>
    ) {

        val authorizationAPIModel = CommonAPIModels.getAuthorizationAPIModel()
        // False keeps the default legacy version prefix, matching the login call when it is not on
        // 1.4.
        val url =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponse),
                false
            ) + authorizationAPIModel.endpoint
        // There is no try here either, so exceptions reach the caller.
        APIServiceModelHandler.fetchDataFromServer(
            Enums.RequestMethod.GET,
            url,
            params,
            headers,
            authorizationLegacyModel,
            apiResponse
        )

    }

    /**
     * send qr register authentication request to specific server
     * @param headers Map for request headers
     * @param qrAuthEncodeModel QRAuthEncodeModel object for qr auth encode data
     * @param apiResponseParser APIResponseParser object for API response
     */
    suspend fun sendQRAuthentication(
        headers: Map<String, String>,
        qrAuthEncodeModel: QRAuthEncodeModel,
        apiResponseParser: APIResponseParser<QRAuthDataModel>
    ) {

        val qrRegister = CommonAPIModels.getQrRegister()
        // This uses the EMS API version prefix rather than the legacy one used by the other
        // requests.
        val url =
            CommonAPIModels.APIVersionModel.appendEMSAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser)
            ) + qrRegister.endpoint
        try {

            // Null model headers count as none, so only the caller's headers are sent.
            val qrRegisterHeaders = qrRegister.headers ?: dummyMap
            // The right-hand map wins on duplicate keys, so a header defined by the QR register
            // model replaces a caller header with the same name.
            val finalHeaders = headers + qrRegisterHeaders

            // Encoding sits inside the try so a serialization failure is reported through
            // onFailure rather than thrown.
            val rawData =
                Utilities.nullableEncodeJSON.encodeToString(
                    QRAuthEncodeModel.serializer(),
                    qrAuthEncodeModel
                )

            // Query params are always empty here and the request data travels only in the JSON
            // body.
            APIServiceModelHandler.fetchDataFromServer(
                Enums.RequestMethod.POST,
                url,
                dummyMap,
                finalHeaders,
                qrAuthDataModel,
                apiResponseParser,
                jsonBodyAsString = rawData
            )

        } catch (e: Exception) {
            Enums.Error.UNKNOWN_ERROR.apply {
                // A null exception message falls back to "Unknown Exception".
                apiErrorDescription =
                    "Exception in building request, reason : ${e.message ?: "Unknown Exception"}"
            }.also {
                apiResponseParser.onFailure(ErrorModel(it))
            }
        }

    }

    /**
     * send validate tfa request to specific server
     * @param apiResponseParser APIResponseParser object for API response
     * @param jsonObjectString String Data for New Auth API
     */
    suspend fun validateTFA(
        apiResponseParser: APIResponseParser<AuthenticationLegacyModel>,
        jsonObjectString: String
    ) {

        val validateTFAAPIModel = CommonAPIModels.getValidateTFAAPIModel()

        val url =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser)
            ) + validateTFAAPIModel.endpoint

        // No params or headers are sent and there is no try, so exceptions propagate to the
        // caller.
        APIServiceModelHandler.fetchDataFromServer(
            Enums.RequestMethod.POST,
            url,
            dummyMap,
            dummyMap,
            authenticationLegacyModel,
            apiResponseParser,
            jsonBodyAsString = jsonObjectString,
        )
    }

}
