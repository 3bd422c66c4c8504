/*
 * Caches remote-desktop settings and a list of logged-on users in mutable state on a singleton,
 * shared by all callers. checkAndSyncRDSSettings answers from the cache when it holds a model.
 * Otherwise it launches a repository fetch in the caller's scope and caches the parsed model only
 * when the reply has a settingDetails object. getLoggedOnUsersForRemoteControl clears the shared
 * user list, fetches users for one resource and refills the list. Results reach callers through
 * ApiResponse callbacks, with a fixed placeholder message when cached or local data stands in for
 * the server text.
 */
package com.calvodex.remoteaccessplus.ui.tools.rds

import android.content.Context
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.remoteaccessplus.ui.tools.rds.datamodel.FetchSettingsModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object SettingsCacheUtil {

    /**
     * Null means nothing is cached yet or a hard reload cleared it; it is set only after a parse
     * that found settingDetails.
     */
    var rdsSettingsDataCached: FetchSettingsModel? = null

    /**
     * Built on first use and reused for every cache hit and every user-list success, so those
     * callers get this fixed message instead of server text.
     */
    private val tempSuccessResponse by lazy { SuccessResponse(actualMessage = "Response updated") }
    var loggedOnUserList: ArrayList<String> = arrayListOf("System")
    var currentLoggedOnUserForTerminal: String = "";

    private fun parseSettingsResponse(jsonObjectString: String): FetchSettingsModel {
        return try {
            // A missing settingDetails key gives null, so the model stays unflagged; malformed
            // JSON throws and reaches the catch.
            val jsonRDSSettings = JSONObject(jsonObjectString).optJSONObject("settingDetails")
            FetchSettingsModel().apply {
                if (jsonRDSSettings != null) {
                    fetchSettingsCallSuccess = true

                    toShowReasonBox = jsonRDSSettings.optBoolean("reasonBox", false)
                    toShowSDPTicketField = jsonRDSSettings.optBoolean("sdpRdsEnabled", false)
                }
            }

        } catch (e: Exception) {
            FetchSettingsModel()
        }
    }

    private fun parseLoggedOnUserResponse(
        jsonObjectString: String,
        defaultUserString: String? = "System"
    ) {
        try {
            // Appends to the shared list without clearing it; the caller clears it before
            // fetching.
            val jsonLoggedOnUser = JSONObject(jsonObjectString).optJSONArray("loggedOnUser")
            jsonLoggedOnUser?.let { jsonUsers ->
                for (index in 0 until jsonUsers.length()) {
                    // An index that reads as the "--" fallback is skipped; every other name is
                    // appended in array order.
                    val userName = jsonUsers.optString(index, "--")
                    if (userName != "--") {
                        loggedOnUserList.add(jsonUsers.getString(index))
                    }
                }

                defaultUserString?.let {
                    // Inserting at index 0 puts the default first, so ["alice","bob"] becomes
                    // ["System","alice","bob"]; this runs only when the array exists.
                    loggedOnUserList.add(0, defaultUserString)
                }
            }
        } catch (e: Exception) {
            // Parse errors are only logged, and the list keeps any names appended before the
            // error.
            RAPLogger.error(javaClass.simpleName, "Parse")
        }
    }

    fun checkAndSyncRDSSettings(
        context: Context,
        scope: CoroutineScope,
        response: ApiResponse,
        hardReload: Boolean = false
    ) {
        // Dropping the cache forces the else branch to fetch again.
        if (hardReload) {
            rdsSettingsDataCached = null
        }

        if (rdsSettingsDataCached != null) {
            // A cache hit answers at once, without launching a coroutine.
            response.onSuccess(tempSuccessResponse)
        } else {
            scope.launch {
                RAPRepository
                    .getInstance(context)
                    .getRDSSettings(object : ApiResponse {
                        override fun onFailure(errorHandler: ErrorHandler) {
                            response.onFailure(errorHandler)
                        }

                        override fun onSuccess(apiResponse: SuccessResponse) {
                            val fetchSettingsModel =
                                parseSettingsResponse(apiResponse.actualMessage)
                            // Only a flagged model is cached; otherwise the raw reply becomes the
                            // error text and the cache stays null, so the next call fetches again.
                            if (fetchSettingsModel.fetchSettingsCallSuccess) {
                                rdsSettingsDataCached = fetchSettingsModel

                                response.onSuccess(apiResponse)
                            } else {
                                response.onFailure(
                                    ErrorHandler(
                                        actualError = apiResponse.actualMessage
                                    )
                                )
                            }
                        }

                    })
            }
        }
    }

    fun getLoggedOnUsersForRemoteControl(
        resId: String,
        context: Context,
        scope: CoroutineScope,
        response: ApiResponse,
        resourcePlatform: String
    ) {
        // Cleared before the launch, so anyone reading the list while the fetch runs sees it
        // empty, and the list stays empty if the fetch fails.
        loggedOnUserList.clear()
        scope.launch {
            RAPRepository.getInstance(context).getLoggedOnUsers(resId, object : ApiResponse {

                override fun onFailure(errorHandler: ErrorHandler) {
                    RAPLogger.error(
                        javaClass.simpleName,
                        "ErrorInFetchingUsers" + errorHandler.actualError
                    )
                    response.onFailure(errorHandler)

                }

                // The platform match ignores case, so "Linux" or "linux-x64" also get no default
                // entry.
                override fun onSuccess(apiResponse: SuccessResponse) {
                    // Linux resources get no default "System" entry
                    parseLoggedOnUserResponse(
                        apiResponse.actualMessage,
                        if (resourcePlatform.contains(
                                "linux",
                                true
                            )
                        ) null else "System"
                    )
                    response.onSuccess(tempSuccessResponse)
                }

            })
        }
    }
}
