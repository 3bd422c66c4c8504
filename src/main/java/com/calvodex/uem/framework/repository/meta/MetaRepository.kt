/*
 * Builds request URLs for the product, user, login and server-info metadata endpoints and hands
 * each GET request to APIServiceModelHandler. The four fetch methods follow the same path. Each
 * reads the server base URL from ServerDataHandler using the caller's parser and prefixes it with
 * a version segment from CommonAPIModels.APIVersionModel. It then appends the endpoint of the
 * matching CommonAPIModels API model. Results reach the supplied parser or listener instead of
 * being returned, and the only state the object holds is one shared empty map.
 */
package com.calvodex.uem.framework.repository.meta

import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.framework.repository.meta.model.loginmeta.LoginMetaEMSAPIModel
import com.calvodex.uem.framework.repository.meta.model.productmeta.ProductMetaDCAPIModel
import com.calvodex.uem.framework.repository.meta.model.serverinfo.ServerInfoLegacyModel
import com.calvodex.uem.framework.repository.meta.model.usermeta.UserMetaEMSAPIModel

object MetaRepository {

    /**
     * Empty read-only map reused for every request argument that needs no entries, and as the
     * fallback for headers.
     */
    private val dummyMap = mapOf<String, String>()

    suspend fun getProductMeta(
        apiVersion: APIVersion,
        apiResponseParser: APIResponseParser<ProductMetaDCAPIModel>,
        requestTimeout: Long
    ) {
        // Assigned exactly once inside the let block below; Kotlin's definite-assignment rule
        // allows the deferred val.
        val url: String
        CommonAPIModels.getProductMetaAPIModel().let {
            // Only DC_API selects the DC version prefix; every other APIVersion value falls
            // through to the EMS prefix.
            url = if (apiVersion == APIVersion.DC_API) {
                CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                    ServerDataHandler.getServerUrl(apiResponseParser)
                ) + it.endpoint
            } else {
                CommonAPIModels.APIVersionModel.appendEMSAPIVersionWithServerURL(
                    ServerDataHandler.getServerUrl(
                        apiResponseParser
                    )
                ) + it.endpoint
            }

            // The fresh ProductMetaDCAPIModel instance gives the handler the type to decode into;
            // headers fall back to the empty map when the API model defines none.
            APIServiceModelHandler.fetchDataFromServer(
                Enums.RequestMethod.GET,
                url,
                dummyMap,
                it.headers ?: dummyMap,
                ProductMetaDCAPIModel(),
                apiResponseParser,
                requestTimeoutInMs = requestTimeout
            )
        }

    }

    suspend fun getUserMeta(
        apiResponseParser: APIResponseParser<UserMetaEMSAPIModel>,
        requestTimeout: Long
    ) {
        val url: String
        CommonAPIModels.getUserMetaAPIModel().let {
            // User meta always uses the EMS prefix, unlike product meta, which can switch to the
            // DC prefix.
            url = CommonAPIModels.APIVersionModel.appendEMSAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + it.endpoint

            APIServiceModelHandler.fetchDataFromServer(
                Enums.RequestMethod.GET,
                url,
                dummyMap,
                it.headers ?: dummyMap,
                UserMetaEMSAPIModel(),
                apiResponseParser,
                requestTimeoutInMs = requestTimeout
            )
        }

    }

    suspend fun getLoginMeta(
        apiResponseParser: APIResponseParser<LoginMetaEMSAPIModel>,
        requestTimeout: Long
    ) {
        val url: String
        CommonAPIModels.getLoginMetaAPIModel().let {
            // Same EMS-prefixed URL pattern as user meta, with the login meta endpoint appended.
            url = CommonAPIModels.APIVersionModel.appendEMSAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + it.endpoint

            APIServiceModelHandler.fetchDataFromServer(
                Enums.RequestMethod.GET,
                url,
                dummyMap,
                it.headers ?: dummyMap,
                LoginMetaEMSAPIModel(),
                apiResponseParser,
                requestTimeoutInMs = requestTimeout
            )
        }

    }

    /**
     * useAPIVersion1point4 defaults to false and is passed straight to the legacy-version URL
     * helper, which chooses the legacy version segment.
     */
    suspend fun getServerInfo(
        apiResponseParser: APIResponseParser<ServerInfoLegacyModel>,
        useAPIVersion1point4: Boolean = false,
        requestTimeout: Long
    ) {
        val url: String
        CommonAPIModels.getServerInfoAPIModel().let {
            url = CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ),
                useAPIVersion1point4
            ) + it.endpoint

            APIServiceModelHandler.fetchDataFromServer(
                Enums.RequestMethod.GET,
                url,
                dummyMap,
                it.headers ?: dummyMap,
                ServerInfoLegacyModel(),
                apiResponseParser,
                requestTimeoutInMs = requestTimeout
            )
        }

    }

    /**
     * Reads ServerDataHandler.serverUrl directly instead of calling getServerUrl. It sends a plain
     * GET with empty maps, no response model and no explicit timeout, and reports the outcome only
     * through the listener.
     */
    suspend fun canProceedToLoginWebView(apiResponseListener: ApiResponseListener) {
        val url: String = ServerDataHandler.serverUrl + "/client#/login"
        APIServiceModelHandler.sendAPIRequestToServer(
            Enums.RequestMethod.GET,
            url,
            dummyMap,
            dummyMap,
            apiResponseListener
        )
    }
}
