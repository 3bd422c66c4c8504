/*
 * Sends SOM agent and computer requests to the server and hands each result to a response handler
 * supplied by the caller. Each request method builds its URL the same way: the server URL from
 * ServerDataHandler, then a DC API or legacy version part from APIVersionModel, then the endpoint
 * of a request model taken from SOMApiModel. The install, uninstall and remove actions choose
 * between the DC API and legacy paths through apiVersionToUse. On the legacy path, the
 * ActionLegacyAPIModel result is converted into ActionDcAPIModel, so callers get one result type
 * either way. The computers-list, agent settings and uninstall OTP requests reuse model instances
 * that this object creates lazily, while the other requests build a fresh model on each call.
 */
package com.calvodex.uem.framework.som.repository

import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.helper.build.BuildComparator
import com.calvodex.uem.framework.model.actionmodel.common.dcapiactions.ActionDcAPIModel
import com.calvodex.uem.framework.model.actionmodel.common.legacyactions.ActionLegacyAPIModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.APIServiceWrapper
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels.APIVersionModel
import com.calvodex.uem.framework.network.authentication.AppDataRetriever
import com.calvodex.uem.framework.som.actionutil.SOMActionsHelper
import com.calvodex.uem.framework.som.apimodel.SOMApiModel
import com.calvodex.uem.framework.som.constants.SOMConstants
import com.calvodex.uem.framework.som.datamodel.agentsettings.SOMAgentSettingsModel
import com.calvodex.uem.framework.som.datamodel.agentuninstallotp.AgentUninstallOTPModel
import com.calvodex.uem.framework.som.datamodel.computer.api1_3.SOMComputersLegacyApi
import com.calvodex.uem.framework.som.datamodel.computer.dcapi.SOMComputersInfoDCAPIModel
import com.calvodex.uem.framework.som.datamodel.migration.SOMLegacyModelMigration
import com.calvodex.uem.framework.som.datamodel.waitingforapproval.ComputersApprovalModel
import com.calvodex.uem.framework.som.datamodel.waitingforapproval.ComputersForApprovalModel
import com.calvodex.uem.framework.som.datamodel.waitingforapproval.SomApprovalSettings

/**
 * As a singleton object, the lazily built models below are created once and then shared by every
 * caller in the process.
 */
object SOMRepository {

    private val cachedApiVersion: APIVersion? = null
    /**
     * Empty map used as the default for params and headers throughout, so an omitted argument adds
     * no entries of its own.
     */
    private val dummyMap: Map<String, String> = mapOf()
    private val actionLegacyAPIModel: ActionLegacyAPIModel by lazy {
        ActionLegacyAPIModel()
    }

    // For the list of computers info
    private val computersListDCAPIModel: SOMComputersInfoDCAPIModel by lazy {
        // Built on first use with an empty list, then passed as modelToFetch to every DC API
        // computers-list request, so all those calls hand over the same instance.
        SOMComputersInfoDCAPIModel(listOf())
    }
    /**
     * The legacy computers-list request uses the same shared-instance pattern, with one
     * SOMComputersLegacyApi reused by every call.
     */
    private val computersListLegacyAPIModel: SOMComputersLegacyApi by lazy {
        SOMComputersLegacyApi()
    }

    /**
     * A single instance, handed to every getAgentSecuritySettings call.
     */
    private val somAgentSettingsModel: SOMAgentSettingsModel by lazy {
        SOMAgentSettingsModel()
    }

    /**
     * Reused in the same way by every getAgentUninstallOTP call.
     */
    private val agentUninstallOTPModel: AgentUninstallOTPModel by lazy {
        AgentUninstallOTPModel()
    }

    /**
     * Method to get API Version based on Build.
     * If DC API is Supported by server i.e. Build Number is 113242401 or higher then use DC API
     * else use Legacy API (also used when no app data is available)
     */
    val apiVersionToUse: APIVersion
        get() {
            if (cachedApiVersion != null) {
                return cachedApiVersion!!
            }
            // The app data is read again each time this property is accessed, so the answer
            // follows whatever server build is current at that moment.
            val appData = AppDataRetriever.getAppData()
            // With no app data there is no server build to compare, so the legacy API is chosen.
            if (appData == null) {
                return APIVersion.LEGACY_API
            } else {
                // If the comparator returns null, the elvis return falls back to the legacy API
                // instead of choosing DC API.
                val isCurrentBuildDcAPISupported = BuildComparator.isTargetBuildSmallerOrSameAsCurrentBuild(
                    targetBuild = SOMConstants.DC_API_BUILD,
                    currentBuild = appData.getServerBuildNumber()
                ) ?: return APIVersion.LEGACY_API

                // A server build at or above SOMConstants.DC_API_BUILD makes the comparator return
                // true and selects DC_API. An older build gives false and selects LEGACY_API.
                return if (isCurrentBuildDcAPISupported) APIVersion.DC_API else APIVersion.LEGACY_API
            }
        }

    // ***** Request for Getting Computers List ****** //

    // Fetch SOM Computers List with DC API

    suspend fun getDCAPISomComputersList(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<SOMComputersInfoDCAPIModel>,
        jsonObjectAsString: String?,
    ) {

        // The request model supplies the HTTP method and the endpoint path for the computers list.
        val model = SOMApiModel.getComputersListDCApiModel()
        // The URL is the server URL, plus the DC API version part, plus the model's endpoint,
        // joined by plain string concatenation. Any separator between the version part and the
        // endpoint therefore has to come from one of those two strings.
        val finalEndPoint = APIVersionModel.appendDCAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser)
        ) + model.endpoint

        // A null jsonObjectAsString becomes an empty string, so the body argument is never null.
        // The caller's headers are sent as given, without the model's headers merged in, unlike
        // the DC action requests.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = model.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = headers,
            modelToFetch = computersListDCAPIModel,
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = jsonObjectAsString ?: ""
        )
    }

    /**
     * Legacy counterpart of getDCAPISomComputersList. useAPIVersion1point4, true by default,
     * decides which legacy version part goes into the URL.
     */
    suspend fun getLegacyAPISomComputersList(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<SOMComputersLegacyApi>,
        jsonObjectAsString: String?

    ) {

        // The legacy request model is separate from the DC one, so the method and endpoint can
        // differ between the two list calls.
        val model = SOMApiModel.getComputersListLegacyAPIModel()
        // Same concatenation as the DC list call, but here the version part depends on
        // useAPIVersion1point4.
        val finalEndPoint = APIVersionModel.appendLegacyAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser),
            useAPIVersion1point4 = useAPIVersion1point4
        ) + model.endpoint

        // The result is parsed as SOMComputersLegacyApi and reaches the caller's parser unchanged.
        // Unlike the agent actions, the list is not migrated to the DC model.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = model.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = headers,
            modelToFetch = computersListLegacyAPIModel,
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = jsonObjectAsString ?: ""
        )
    }

    // ***** Request for Uninstalling Agent ***** //

    // The Main Function to handle the Uninstallation of SOM Agent
    suspend fun uninstallAgent(
        computersList: List<String>,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<ActionDcAPIModel>,
        apiVersion: APIVersion? = apiVersionToUse
    ) {
        // Dispatches on the requested API version. When apiVersion is omitted, the default
        // argument evaluates apiVersionToUse at call time, so each such call checks the server
        // build again.
        when(apiVersion) {
            // Only the DC_API value, whether passed explicitly or computed by default, takes the
            // DC path.
            APIVersion.DC_API -> {
                uninstallAgentWithDCAPI(
                    computersList = computersList,
                    params = params,
                    headers = headers,
                    apiResponseParser = apiResponseParser
                )
            }

            else -> {
                // Any value other than DC_API, including null, lands here, so passing null or
                // LEGACY_API forces the legacy uninstall.
                uninstallAgentWithLegacyAPI(
                    computersList = computersList,
                    params = params,
                    headers = headers,
                    useAPIVersion1point4 = useAPIVersion1point4,
                    apiResponseParser = apiResponseParser
                )
            }
        }
    }

    // Uninstall Agent with DC API
    private suspend fun uninstallAgentWithDCAPI(
        computersList: List<String>,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ActionDcAPIModel>
    ) {
        // Construct the computers list as json body for DC Api Request
        val requestBodyAsJsonString = SOMActionsHelper.constructDCApiComputersListAsJsonBody(
            computerIDs = computersList
        )

        // Creating model for requesting uninstall agent api
        val uninstallAgentAPIModel = SOMApiModel.unInstallAgentDCAPIModel()
        // The computer IDs are first serialised by SOMActionsHelper in its DC format. The URL is
        // then server URL, DC version part and the uninstall endpoint, in that order.
        val finalEndPoint = APIVersionModel.appendDCAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser)
        ) + uninstallAgentAPIModel.endpoint

        // DC action requests merge the caller's headers with the model's own headers, where a null
        // model header map counts as empty. A new ActionDcAPIModel is created on each call rather
        // than shared.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = uninstallAgentAPIModel.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = Utilities.combineMap(headers, uninstallAgentAPIModel.headers ?: mapOf()),
            modelToFetch = ActionDcAPIModel(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = requestBodyAsJsonString
        )
    }

    // Uninstall Agent with Legacy API
    private suspend fun uninstallAgentWithLegacyAPI(
        computersList: List<String>,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<ActionDcAPIModel>
    ) {
        // Construct the computers list as json body for Legacy Api Request
        val requestBodyAsJsonString = SOMActionsHelper.constructLegacyComputersListAsJsonBody(
            resIds = computersList
        )

        // Creating model for requesting Uninstall Agent with Legacy API Functionality
        val uninstallAgentAPIModel = SOMApiModel.uninstallAgentLegacyAPIModel()
        // The legacy URL takes its version part from useAPIVersion1point4. The body comes from the
        // legacy serialiser, which receives the IDs as resIds.
        val finalEndPoint = APIVersionModel.appendLegacyAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser),
            useAPIVersion1point4 = useAPIVersion1point4
        ) + uninstallAgentAPIModel.endpoint

        // The caller's parser expects ActionDcAPIModel, but this endpoint is parsed as
        // ActionLegacyAPIModel, so an adapter parser is passed in its place. Only the caller's
        // headers are sent here; the model's headers are not merged in.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = uninstallAgentAPIModel.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = headers,
            modelToFetch = ActionLegacyAPIModel(),
            object : APIResponseParser<ActionLegacyAPIModel> {
                // The legacy result goes through SOMLegacyModelMigration before it is forwarded.
                // This lets uninstallAgent callers handle a single result type whichever API
                // served them.
                override fun onSuccess(response: ActionLegacyAPIModel) {
                    // Updating the API Response to General Data Model
                    val updatedGeneralActionModelForResult =
                        SOMLegacyModelMigration.migrateActionModelLegacyToDCAPI(
                            actionLegacyAPIModel = response
                        )
                    // Passing it again to the main Callback to send it back
                    apiResponseParser.onSuccess(updatedGeneralActionModelForResult)
                }

                // Errors need no conversion and are handed straight to the caller's parser.
                override fun onFailure(errorModel: ErrorModel) {
                    apiResponseParser.onFailure(errorModel)
                }
            },
            jsonBodyAsString = requestBodyAsJsonString
        )
    }

    // ***** Request for Installing Agent ***** //

    suspend fun installAgent(
        computersList: List<String>,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<ActionDcAPIModel>,
        apiVersion: APIVersion? = apiVersionToUse
    ) {
        // Same dispatch as uninstallAgent: apiVersion defaults to apiVersionToUse at call time,
        // and anything other than DC_API uses the legacy request.
        when(apiVersion) {
            APIVersion.DC_API -> {
                // DC install sends the IDs as a DC-format JSON body and merges the model's headers
                // into the request.
                installAgentWithDCAPI(
                    computersList = computersList,
                    params = params,
                    headers = headers,
                    apiResponseParser = apiResponseParser
                )
            }

            else -> {
                // Any value other than DC_API, including null, takes the legacy install path.
                installAgentWithLegacyAPI(
                    computersList = computersList,
                    params = params,
                    headers = headers,
                    useAPIVersion1point4 = useAPIVersion1point4,
                    apiResponseParser = apiResponseParser
                )
            }
        }
    }

    // Install Agent with DC API
    private suspend fun installAgentWithDCAPI(
        computersList: List<String>,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ActionDcAPIModel>
    ) {
        // Construct the computers list as json body for DC Api Request
        val requestBodyAsJsonString = SOMActionsHelper.constructDCApiComputersListAsJsonBody(
            computerIDs = computersList
        )

        // Creating model for requesting install agent api
        val installAgentAPIModel = SOMApiModel.installAgentDCAPIModel()
        // The URL is built from the same three parts as the other DC actions, with the install
        // endpoint last.
        val finalEndPoint = APIVersionModel.appendDCAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser)
        ) + installAgentAPIModel.endpoint

        // Merges the caller's headers with the install model's own headers and parses the reply
        // into a fresh ActionDcAPIModel.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = installAgentAPIModel.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = Utilities.combineMap(headers, installAgentAPIModel.headers ?: mapOf()),
            modelToFetch = ActionDcAPIModel(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = requestBodyAsJsonString
        )
    }

    // Install Agent with Legacy API
    private suspend fun installAgentWithLegacyAPI(
        computersList: List<String>,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<ActionDcAPIModel>
    ) {
        // Construct the computers list as json body for Legacy Api Request
        val requestBodyAsJsonString = SOMActionsHelper.constructLegacyComputersListAsJsonBody(
            resIds = computersList
        )

        // Creating model for requesting Install Agent with Legacy API Functionality
        val installAgentAPIModel = SOMApiModel.installAgentLegacyAPIModel()
        // The useAPIVersion1point4 flag is passed down from installAgent and chooses the legacy
        // version part.
        val finalEndPoint = APIVersionModel.appendLegacyAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser),
            useAPIVersion1point4 = useAPIVersion1point4
        ) + installAgentAPIModel.endpoint

        // An adapter parser receives the legacy result, because the caller's parser is typed for
        // ActionDcAPIModel.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = installAgentAPIModel.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = headers,
            modelToFetch = ActionLegacyAPIModel(),
            object : APIResponseParser<ActionLegacyAPIModel> {
                // Migrates the legacy install result to the DC model, so the caller gets the same
                // shape as on the DC path.
                override fun onSuccess(response: ActionLegacyAPIModel) {
                    // Updating the API Response to General Data Model
                    val updatedGeneralActionModelForResult =
                        SOMLegacyModelMigration.migrateActionModelLegacyToDCAPI(
                            actionLegacyAPIModel = response
                        )
                    // Passing it again to the main Callback to send it back
                    apiResponseParser.onSuccess(updatedGeneralActionModelForResult)
                }

                // Failures are forwarded unchanged.
                override fun onFailure(errorModel: ErrorModel) {
                    apiResponseParser.onFailure(errorModel)
                }
            },
            jsonBodyAsString = requestBodyAsJsonString
        )
    }

    // ***** Request for Removing Agent ***** //

    suspend fun removeAgent(
        computersList: List<String>,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<ActionDcAPIModel>,
        apiVersion: APIVersion? = apiVersionToUse
    ) {
        // Removal uses the same version dispatch as install and uninstall, with the same default.
        when(apiVersion) {
            APIVersion.DC_API -> {
                removeAgentWithDCAPI(
                    computersList = computersList,
                    params = params,
                    headers = headers,
                    apiResponseParser = apiResponseParser
                )
            }

            else -> {
                // Any value other than DC_API, including null, sends the removal through the
                // legacy API.
                removeAgentWithLegacyAPI(
                    computersList = computersList,
                    params = params,
                    headers = headers,
                    useAPIVersion1point4 = useAPIVersion1point4,
                    apiResponseParser = apiResponseParser
                )
            }
        }
    }

    // Remove Agent with DC API
    private suspend fun removeAgentWithDCAPI(
        computersList: List<String>,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ActionDcAPIModel>
    ) {
        // Construct the computers list as json body for DC Api Request
        val requestBodyAsJsonString = SOMActionsHelper.constructDCApiComputersListAsJsonBody(
            computerIDs = computersList
        )

        // Creating model for requesting remove agent api
        val removeAgentAPIModel = SOMApiModel.removeAgentDCAPIModel()
        // The DC removal URL ends with the endpoint from removeAgentDCAPIModel.
        val finalEndPoint = APIVersionModel.appendDCAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser)
        ) + removeAgentAPIModel.endpoint

        // As with the other DC actions, the model's headers are merged with the caller's, and a
        // new result model is built for each call.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = removeAgentAPIModel.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = Utilities.combineMap(headers, removeAgentAPIModel.headers ?: mapOf()),
            modelToFetch = ActionDcAPIModel(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = requestBodyAsJsonString
        )
    }

    // Remove Agent with Legacy API
    private suspend fun removeAgentWithLegacyAPI(
        computersList: List<String>,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<ActionDcAPIModel>
    ) {
        // Construct the computers list as json body for Legacy Api Request
        val requestBodyAsJsonString = SOMActionsHelper.constructLegacyComputersListAsJsonBody(
            resIds = computersList
        )

        // Creating model for requesting Remove Agent with Legacy API Functionality
        val removeAgentAPIModel = SOMApiModel.removeAgentLegacyAPIModel()
        // Legacy removal URL; the version part follows useAPIVersion1point4.
        val finalEndPoint = APIVersionModel.appendLegacyAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser),
            useAPIVersion1point4 = useAPIVersion1point4
        ) + removeAgentAPIModel.endpoint

        // Only the caller's headers are sent, and the legacy result is routed through the adapter
        // below.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = removeAgentAPIModel.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = headers,
            modelToFetch = ActionLegacyAPIModel(),
            object : APIResponseParser<ActionLegacyAPIModel> {
                // Converts the removal result to ActionDcAPIModel before it reaches the caller.
                override fun onSuccess(response: ActionLegacyAPIModel) {
                    // Updating the API Response to General Data Model
                    val updatedGeneralActionModelForResult =
                        SOMLegacyModelMigration.migrateActionModelLegacyToDCAPI(
                            actionLegacyAPIModel = response
                        )
                    // Passing it again to the main Callback to send it back
                    apiResponseParser.onSuccess(updatedGeneralActionModelForResult)
                }

                // Failures pass through untouched.
                override fun onFailure(errorModel: ErrorModel) {
                    apiResponseParser.onFailure(errorModel)
                }
            },
            jsonBodyAsString = requestBodyAsJsonString
        )
    }

    // ***** Request for Getting SOM Agent Settings ***** //

    // Get Agent Settings with DC API
    suspend fun getAgentSecuritySettings(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<SOMAgentSettingsModel>,
        jsonObjectAsString: String?
    ) {
        // Agent settings are requested only through the DC API, whatever apiVersionToUse would
        // return.
        val somSecuritySettingsApi = SOMApiModel.getSOMSecuritySettings()

        val finalEndPoint = APIVersionModel.appendDCAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser)
        ) + somSecuritySettingsApi.endpoint

        // Passes the shared settings model, sends the caller's headers unmerged, and turns a null
        // body into an empty string.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = somSecuritySettingsApi.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = headers,
            modelToFetch = somAgentSettingsModel,
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = jsonObjectAsString ?: ""
        )
    }

    /**
     * Fetches the agent uninstall OTP. Like the settings request, it is built only on the DC API
     * URL.
     */
    suspend fun getAgentUninstallOTP(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<AgentUninstallOTPModel>,
        jsonObjectAsString: String?
    ) {
        // The request model supplies the HTTP method and endpoint for the OTP request.
        val agentUninstallOTPApi = SOMApiModel.getAgentUninstallOTP()

        val finalEndPoint = APIVersionModel.appendDCAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser)
        ) + agentUninstallOTPApi.endpoint

        // The lazily built AgentUninstallOTPModel is passed as the default model.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = agentUninstallOTPApi.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = headers,
            modelToFetch = agentUninstallOTPModel,
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = jsonObjectAsString ?: ""
        )
    }

    /**
     * Lists the actions available for one resource. resID goes into the endpoint that SOMApiModel
     * builds, and the outcome goes to a raw ApiResponse rather than a typed parser.
     */
    suspend fun getActionsForResource(
        resID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponse
    ) {
        val api = SOMApiModel.getDeviceActionsListAPIModel(resID)
        // Uses the getServerUrl overload that takes an ApiResponse, because this method has no
        // typed parser.
        val finalEndPoint = APIVersionModel.appendDCAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponse = apiResponse)
        ) + api.endpoint

        // Calls APIServiceWrapper directly instead of APIServiceModelHandler, so no model is given
        // and no body is sent. The caller's headers are merged with the model's own.
        APIServiceWrapper.sendNetworkRequest(
            httpMethod = api.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = Utilities.combineMap(headers, api.headers ?: mapOf()),
            apiResponse = apiResponse
        )
    }

    /**
     * Reads the approval settings over the DC API. No jsonBodyAsString is passed, so
     * fetchDataFromServer's own default for that parameter applies.
     */
    suspend fun getApprovalSettings(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<SomApprovalSettings>
    ) {
        val somSettingsApi = SOMApiModel.getApprovalSettingsApiModel()

        val finalEndPoint = APIVersionModel.appendDCAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser)
        ) + somSettingsApi.endpoint

        // A fresh SomApprovalSettings is built on each call, and the caller's headers are sent
        // unmerged.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = somSettingsApi.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = headers,
            modelToFetch = SomApprovalSettings(),
            apiResponseParser = apiResponseParser
        )
    }

    /**
     * Lists computers that are waiting for approval. It follows the same pattern as
     * getApprovalSettings, with no body argument.
     */
    suspend fun getApprovalComputers(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ComputersForApprovalModel>
    ) {
        val approvalComputersApi = SOMApiModel.getApprovalComputersApiModel()

        val finalEndPoint = APIVersionModel.appendDCAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser)
        ) + approvalComputersApi.endpoint

        // A new ComputersForApprovalModel is created for each request.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = approvalComputersApi.httpMethod,
            url = finalEndPoint,
            params = params,
            headers = headers,
            modelToFetch = ComputersForApprovalModel(),
            apiResponseParser = apiResponseParser
        )
    }

    /**
     * Approves the computers described in jsonObjectAsString. The string is sent as given, or
     * empty if null, and this method does not inspect its contents.
     */
    suspend fun approveComputers(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ComputersApprovalModel>,
        jsonObjectAsString: String?
    ) {
        val approvalApi = SOMApiModel.approveDeviceApiModel()
        val finalEndPoint = APIVersionModel.appendDCAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser)
        ) + approvalApi.endpoint

        // Headers are merged with the approve model's own. Because the arguments are named, their
        // order here has no effect.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = approvalApi.httpMethod,
            url = finalEndPoint,
            headers = Utilities.combineMap(headers, approvalApi.headers ?: mapOf()),
            params = params,
            modelToFetch = ComputersApprovalModel(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = jsonObjectAsString ?: ""
        )
    }

    /**
     * Declines computers. It differs from approveComputers only in the request model, and both
     * return ComputersApprovalModel.
     */
    suspend fun declineComputers(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ComputersApprovalModel>,
        jsonObjectAsString: String?
    ) {
        val declineApi = SOMApiModel.declineDeviceApiModel()
        val finalEndPoint = APIVersionModel.appendDCAPIVersionWithServerURL(
            serverURL = ServerDataHandler.getServerUrl(apiResponseParser = apiResponseParser)
        ) + declineApi.endpoint

        // The caller's headers are merged with the decline model's headers. A null body becomes an
        // empty string, as in approveComputers.
        APIServiceModelHandler.fetchDataFromServer(
            httpMethod = declineApi.httpMethod,
            url = finalEndPoint,
            headers = Utilities.combineMap(headers, declineApi.headers ?: mapOf()),
            params = params,
            modelToFetch = ComputersApprovalModel(),
            apiResponseParser = apiResponseParser,
            jsonBodyAsString = jsonObjectAsString ?: ""
        )
    }

}
