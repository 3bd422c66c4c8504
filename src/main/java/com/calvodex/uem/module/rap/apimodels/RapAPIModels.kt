/*
 * Builds the request descriptions for the RAP screens. Each function pairs a path from
 * RapEndpoints with an HTTP method and the vendor media types to send in Accept or Content-Type.
 * The functions keep no state. Each call returns a new Api with its own header map, so a caller
 * can change the headers on one result without affecting any other. Functions that take a
 * resourceID put it into the path as given.
 */
package com.calvodex.uem.module.rap.apimodels

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.network.Api
import kotlin.collections.hashMapOf

object RapAPIModels {


    /**
     * The method argument is left out, so whatever Api defaults to is used. Only an Accept header
     * is set.
     */
    fun getDevicesListAPIModel(): Api {
        return Api(
            RapEndpoints.RAP_SEARCH,
            headers = hashMapOf(
                "Accept" to "application/searchDetails.v1+json"
            )
        )
    }

    /**
     * The path is built under TOOLS_RAP. For example, resourceID "42" gives "tools/rap/42".
     */
    fun getDeviceDetailAPIModel(resourceID: String): Api {
        return Api(
            "${RapEndpoints.TOOLS_RAP}/$resourceID",
            headers = hashMapOf(
                "Accept" to "application/resourceDetails.v1+json"
            )
        )
    }

    fun getFilterDetailsAPIModel(): Api {
        return Api(
            RapEndpoints.FETCH_FILTER,
            headers = hashMapOf(
                "Accept" to "application/rapHomeFilterDetails.v1+json"
            )
        )
    }

    /**
     * A GET only reads the settings, so it needs just Accept. Any other method also sends a
     * settings body, so it has a Content-Type header and expects a different status type back.
     */
    fun getSettingsAPIModel(httpMethod: Enums.RequestMethod): Api {
        return when (httpMethod) {

            Enums.RequestMethod.GET -> {
                Api(
                    RapEndpoints.FETCH_SETTINGS,
                    httpMethod,
                    hashMapOf(
                        "Accept" to "application/remoteSettingsInfo.v1+json"
                    )
                )
            }

            else -> {
                // The request body uses the same remoteSettingsInfo type that the GET branch
                // accepts, while the reply type is remoteSettingsStatus.
                Api(
                    RapEndpoints.FETCH_SETTINGS,
                    httpMethod,
                    hashMapOf(
                        "Content-Type" to "application/remoteSettingsInfo.v1+json",
                        "Accept" to "application/remoteSettingsStatus.v1+json"
                    )
                )
            }
        }
    }

    /**
     * The "tools" prefix is written out here rather than taken from a constant. For example,
     * resourceID "42" gives "tools/42/loggedOnUsers".
     */
    fun getLoggedOnUserAPIModel(resourceID: String): Api {
        return Api(
            "tools/$resourceID/${RapEndpoints.LOGGED_ON_USERS}",
            headers = hashMapOf(
                "Accept" to "application/userList.v1+json"
            )
        )
    }

    /**
     * The request is a PUT to a fixed path. Content-Type declares a shutdownNowParams body and
     * Accept asks for shutdownNowStatus.
     */
    fun getShutdownNowAPIModel(): Api {
        return Api(
            RapEndpoints.EXECUTE_SHUTDOWN,
            Enums.RequestMethod.PUT,
            hashMapOf(
                "Content-Type" to "application/shutdownNowParams.v1+json",
                "Accept" to "application/shutdownNowStatus.v1+json"
            )
        )
    }

    /**
     * The request is a POST with only a Content-Type header, so no Accept type is requested for
     * the reply.
     */
    fun getWakeOnLanAPIModel(): Api {
        return Api(
            RapEndpoints.WAKEUP_NOW,
            Enums.RequestMethod.POST,
            hashMapOf(
                "Content-Type" to "application/WakeupNowInfo.v1+json"
            )
        )
    }

    fun getSystemManagerAPIModel(): Api {
        return Api(
            RapEndpoints.SYSMGR_PREREQ,
            headers = hashMapOf(
                "Accept" to "application/showSystemManager.v1+json"
            )
        )
    }

    /**
     * The resource ID sits between two constants. For example, "42" gives
     * "tools/systemManager/42/initiate".
     */
    fun getSystemManagerInitiateAPIModel(resourceID: String): Api {
        return Api(
            "${RapEndpoints.SYSMGR_PREREQ}/$resourceID/${RapEndpoints.SYSMGR_INITIATE}",
            headers = hashMapOf(
                "Accept" to "application/remoteSessionDetails.v1+json"
            )
        )
    }

    fun getCommandPromptAPIModel(): Api {
        return Api(
            RapEndpoints.CMD_PROMPT,
            headers = hashMapOf(
                "Accept" to "application/showCommandPrompt.v1+json"
            )
        )
    }

    /**
     * Only the path is passed, so the method and headers both fall back to the Api defaults.
     */
    fun getRemoteControlPreRequisiteAPIModel(): Api {
        return Api(RapEndpoints.REMOTE_CTRL_PREREQ)
    }

    /**
     * The caller chooses the method, and the Accept type is the same whichever method is passed.
     */
    fun getFavComputersAPIModel(httpMethod: Enums.RequestMethod): Api {
        return Api(
            RapEndpoints.FAVORITE_COMPUTERS,
            httpMethod,
            hashMapOf(
                "Accept" to "application/favoriteComputersDetails.v1+json"
            )
        )
    }

    /**
     * This function and the three after it differ only in their endpoint under tools/rap and their
     * Accept type. They cover live or recent sessions, each for computers or for devices.
     */
    fun getLiveSessionComputersApiModel(): Api {
        return Api(
            RapEndpoints.LIVE_COMPUTERS,

            headers = hashMapOf(
                "Accept" to "application/liveSessionComputersDetails.v1+json"
            )
        )
    }

    fun getLiveSessionDevicesApiModel(): Api {
        return Api(
            RapEndpoints.LIVE_DEVICES,
            headers = hashMapOf(
                "Accept" to "application/liveSessionDevicesDetails.v1+json"
            )
        )
    }

    fun getRecentSessionComputersApiModel(): Api {
        return Api(
            RapEndpoints.RECENT_COMPUTERS,
            headers = hashMapOf(
                "Accept" to "application/recentComputersDetails.v1+json"
            )
        )
    }

    fun getRecentSessionDevicesApiModel(): Api {
        return Api(
            RapEndpoints.RECENT_DEVICES,
            headers = hashMapOf(
                "Accept" to "application/recentDevicesDetails.v1+json"
            )
        )
    }

}
