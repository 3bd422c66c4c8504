/*
 * Builds request URLs for the remote access screens and hands each request to RAPNetworkHandler,
 * or to APIServiceWrapper for feedback and demo requests. Every URL starts from
 * AppStateHandler.serverURL, read again on each call, followed by one of four base paths:
 * /api/1.3/, /api/1.4/, /dcapi/ or /emsapi/. Discovery, QR registration, login and OTP calls go
 * through the handler's WithoutAuth methods, while the other handler calls use fetchAuthAndSend,
 * so they depend on whatever token state the handler keeps. Results never come back as return
 * values: each method reports through the ApiResponse or ApiModelResponse the caller passes in,
 * and the typed variants also receive a model object that this repository holds and reuses.
 */
package com.calvodex.remoteaccessplus.repository

import android.content.Context
import android.graphics.Bitmap
import com.calvodex.remoteaccessplus.helper.actions.SupportedActions
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.network.RAPNetworkHandler
import com.calvodex.remoteaccessplus.ui.onboarding.landingpage.demo.DemoProductDetails
import com.calvodex.uem.framework.helper.Enums.ProductName
import com.calvodex.uem.framework.helper.Enums.RequestMethod.GET
import com.calvodex.uem.framework.helper.Enums.RequestMethod.POST
import com.calvodex.uem.framework.helper.Enums.RequestMethod.PUT
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.CloudLoginUserModel
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.LoginUserModel
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.ProductMetaModel
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.NewServerDiscoverModel
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.ServerInfoModel
import com.calvodex.uem.framework.model.datamodels.feedback.FeedbackFeed
import com.calvodex.uem.framework.network.APIServiceWrapper
import com.calvodex.uem.framework.network.LoadImageFromNetwork
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.framework.som.apimodel.SOMApiModel
import com.calvodex.uem.module.rap.apimodels.RapAPIModels
import com.calvodex.uem.module.rap.datamodels.common.FetchFilterDetailsModel
import com.calvodex.uem.module.rap.datamodels.computer.RapComputerDetailsModel
import com.calvodex.uem.module.rap.datamodels.history.RemoteControlHistoryModel
import com.calvodex.uem.module.rap.datamodels.settings.RapSettingsModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.CommandPromptModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerComplianceModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerInitiateModel
import com.calvodex.uem.module.rap.datamodels.tools.CloudAgentCheckStatusModel
import org.json.JSONObject

/**
 * Holds no request state of its own apart from the lazily created response models below, so one
 * instance can serve many calls in turn.
 */
class RAPRepository (private val context: Context) {

    companion object {
        private val _instance: RAPRepository? = null

        /**
         * Passes the application context on rather than the caller's context, so a short-lived
         * context such as an Activity is not kept by the repository or by the network handler it
         * reaches.
         */
        fun getInstance(context: Context): RAPRepository {
            return _instance ?: RAPRepository(context.applicationContext)
        }
    }

    /**
     * Empty map used wherever a request has no query parameters or extra headers, and as the
     * fallback when an API model's headers are null.
     */
    val dummyMap: Map<String, String> by lazy {
        mapOf()
    }

    /**
     * Passed as requestTimeout only by getServerDiscoverData; every other handler call uses the
     * handler's own default, except getProductMetaForOP, which takes its timeout from the caller.
     */
    private val ADDITIONAL_TIMEOUT: Long = 60000

    /**
     * Each lazy model below is created on first use and then passed to the handler again on every
     * later call of its method, so all responses from one endpoint go into the same object.
     */
    private val computerDetailModel by lazy { RapComputerDetailsModel() }

    private val serverDiscoverModel by lazy { NewServerDiscoverModel() }

    /**
     * Shared by sendAuthentication and sendTFARequest, so the password login response and the OTP
     * response are handed to the same model object.
     */
    private val loginUserModel by lazy { LoginUserModel() }

    private val serverInfoModel by lazy { ServerInfoModel() }

    private val cloudLoginUserModel by lazy { CloudLoginUserModel() }

    private val checkAgentStatus by lazy { CloudAgentCheckStatusModel() }

    private val systemManagerComplianceModel by lazy { SystemManagerComplianceModel() }

    private val productMetaModelOP by lazy { ProductMetaModel() }

    /**
     * The settings read and the settings write use two separate instances, so a GET and a PUT each
     * receive their own object instead of one shared instance.
     */
    private val remoteControlSettingsModelForGet by lazy { RapSettingsModel() }

    private val remoteControlSettingsModelForPost by lazy { RapSettingsModel() }

    private val fetchFilterDetailsModel by lazy { FetchFilterDetailsModel() }

    private val rcHistoryModel by lazy { RemoteControlHistoryModel() }

    suspend fun getServerDiscoverData(apiResponse: ApiModelResponse) {
        // With serverURL "<server>", this yields "<server>/api/1.3/desktop/discover".
        val url = getServerDetailsWithAPIV13Appended().plus("desktop/discover")
        RAPNetworkHandler
            .getInstance(context)
            .sendRequestWithModelWithoutAuth(
                GET,
                url,
                dummyMap,
                dummyMap,
                apiResponse,
                serverDiscoverModel,
                requestTimeout = ADDITIONAL_TIMEOUT
            )
    }

    /**
     * Posts the JSON body as a string without adding auth, using only the headers supplied by the
     * caller; the response goes to an untyped ApiResponse.
     */
    suspend fun sendQRAuthentication(apiResponse: ApiResponse, jsonObject: JSONObject, headers: HashMap<String, String>) {
        val url =
            getServerDetailsWithEMSAPIAppended().plus("mobileApp/register")
        RAPNetworkHandler
            .getInstance(context)
            .sendRequestWithoutAuth(
                POST,
                url,
                dummyMap,
                headers,
                apiResponse,
                jsonObjectString = jsonObject.toString()
            )
    }

    suspend fun getProductMetaForCloud(apiResponse: ApiModelResponse) {
        val url = getServerDetailsWithAPIV14Appended().plus("desktop/serverinfo")
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequestWithModel(
                GET,
                url,
                dummyMap,
                dummyMap,
                apiResponse,
                serverInfoModel
            )
    }

    /**
     * Unlike most methods here, the request timeout comes from the caller rather than from the
     * handler default or ADDITIONAL_TIMEOUT.
     */
    suspend fun getProductMetaForOP(apiResponse: ApiModelResponse, requestTimeout: Long) {
        // The DC APIs are available with /dcapi/ as the base path and hence the prefix will be /dcapi/
        // The DC APIs also require the authorization tokens that are part of the request headers
        val endpoint = CommonAPIModels.getProductMetaAPIModel()
        val url = getServerDetailsWithDCAPIAppended().plus(endpoint.endpoint)
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequestWithModel(
                GET,
                url,
                dummyMap,
                endpoint.headers ?: dummyMap,
                apiResponse,
                productMetaModelOP,
                requestTimeout = requestTimeout
            )
    }

    /**
     * The response is untyped, so the caller parses the user metadata itself from the ApiResponse.
     */
    suspend fun getUserMeta(apiResponse: ApiResponse) {
        // The eMS APIs are available with /emsapi/ as the base path and hence the prefix will be /emsapi/
        val endpoint = CommonAPIModels.getUserMetaAPIModel()
        val url = getServerDetailsWithEMSAPIAppended().plus(endpoint.endpoint)
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequest(
                GET,
                url,
                dummyMap,
                endpoint.headers ?: dummyMap,
                apiResponse
            )
    }

    /**
     * Query parameters and headers come from the caller unchanged, and the response goes into
     * cloudLoginUserModel.
     */
    suspend fun sendCloudAuthorization(
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponse: ApiModelResponse
    ) {
        val url = getServerDetailsWithAPIV14Appended().plus("desktop/authorization")
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequestWithModel(
                GET,
                url,
                params,
                headers,
                apiResponse,
                cloudLoginUserModel
            )
    }

    suspend fun sendAuthentication(
        useAPILatestVersion: Boolean,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponse: ApiModelResponse,
        jsonObjectString: String?
    ) {
        // True selects the /api/1.4/ authentication path and false the /api/1.3/ one; the method,
        // model and body are the same either way. A null jsonObjectString is sent as an empty
        // string.
        val url = if (useAPILatestVersion)
            getServerDetailsWithAPIV14Appended().plus("desktop/authentication")
        else getServerDetailsWithAPIV13Appended().plus("desktop/authentication")
        RAPNetworkHandler
            .getInstance(context)
            .sendRequestWithModelWithoutAuth(
                POST,
                url,
                params,
                headers,
                apiResponse,
                loginUserModel,
                jsonObjectString = jsonObjectString.orEmpty()
            )
    }

    /**
     * Always uses /api/1.4/ and sends no parameters or headers of its own, only the body, which
     * becomes empty when null.
     */
    suspend fun sendTFARequest(apiResponse: ApiModelResponse, jsonObjectString: String?) {
        val url = getServerDetailsWithAPIV14Appended().plus("desktop/authentication/otpValidate")
        RAPNetworkHandler
            .getInstance(context)
            .sendRequestWithModelWithoutAuth(
                POST,
                url,
                dummyMap,
                dummyMap,
                apiResponse,
                loginUserModel,
                jsonObjectString = jsonObjectString.orEmpty()
            )
    }

    // region OP related
    suspend fun getUserIconForOP(
        onFetchImage: (bitmap: Bitmap) -> Unit
    ) {
        // The image is fetched with LoadImageFromNetwork rather than RAPNetworkHandler, so the
        // Authorization header has to be built here from AppStateHandler.getEncryptedAuthToken()
        // instead of being fetched by the handler.
        val url = getServerDetailsWithDCAPIAppended()
            .plus(CommonAPIModels.getUserImageApiModel().endpoint)

        val headers = hashMapOf(
            "User-Agent" to "DCMobileAppAndroid",
            "Accept" to "*/*",
            "Authorization" to AppStateHandler.getEncryptedAuthToken()
        )
        // onFetchImage runs only when a non-null bitmap is delivered; when no bitmap is delivered,
        // the caller gets no callback at all.
        return LoadImageFromNetwork.loadImageFromUrl(url, dummyMap, headers) { bitmap -> bitmap?.let { onFetchImage(it) } }
    }
    // endregion

      suspend fun getComputers(
        shouldUseRemoteControlComputers: Boolean = true,
        params: Map<String, String>,
        apiResponse: ApiResponse
    ) {
        // The flag picks between two /api/1.3/ lists: true, the default, gives
        // "<server>/api/1.3/remotecontrol/computers" and false gives
        // "<server>/api/1.3/remoteshutdown/computers". Because the defaulted parameter comes
        // first, a caller that relies on the default has to pass the later arguments by name.
        val endPoint = if (shouldUseRemoteControlComputers) "remotecontrol/computers"
        else "remoteshutdown/computers"
        val url = getServerDetailsWithAPIV13Appended().plus(endPoint)
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequest(
                GET,
                url,
                params,
                dummyMap,
                apiResponse
            )
    }

    /**
     * Endpoint and headers come from RapAPIModels, and the parsed result goes into
     * fetchFilterDetailsModel.
     */
    suspend fun getFilters(apiResponse: ApiModelResponse) {
        val endpoint = RapAPIModels.getFilterDetailsAPIModel()
        val url = getServerDetailsWithDCAPIAppended().plus(endpoint.endpoint)
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequestWithModel(
                GET,
                url,
                dummyMap,
                endpoint.headers ?: dummyMap,
                apiResponse,
                fetchFilterDetailsModel
            )
    }

    suspend fun getRDSSettings(apiResponse: ApiResponse) {
        // Uses a fixed path and a single Accept header and returns an untyped response, whereas
        // getCompleteRDSSettings takes its path and headers from the settings API model and fills
        // a typed model.
        val url = getServerDetailsWithDCAPIAppended().plus("tools/remoteControl")
        val headers = hashMapOf(
            "Accept" to "*/*"
        )
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequest(
                GET,
                url,
                dummyMap,
                headers,
                apiResponse
            )
    }

    suspend fun getCompleteRDSSettings(apiResponse: ApiModelResponse) {
        val apiModel = RapAPIModels.getSettingsAPIModel(GET)
        val url = getServerDetailsWithDCAPIAppended()
            .plus(apiModel.endpoint)
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequestWithModel(
                GET,
                url,
                dummyMap,
                apiModel.headers ?: dummyMap,
                apiResponse,
                remoteControlSettingsModelForGet
            )
    }

    suspend fun sendRDSSettings(
        apiResponse: ApiModelResponse,
        jsonObjectString: String?
    ) {
        // The endpoint and headers come from the settings model built for POST, while the request
        // itself is sent as PUT with the caller's JSON string as its body (empty when null).
        val apiModel = RapAPIModels.getSettingsAPIModel(POST)
        val url = getServerDetailsWithDCAPIAppended()
            .plus(apiModel.endpoint)
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequestWithModel(
                PUT,
                url,
                dummyMap,
                apiModel.headers ?: dummyMap,
                apiResponse,
                remoteControlSettingsModelForPost,
                jsonObjectString = jsonObjectString.orEmpty()
            )
    }

    /**
     * Fetches compliance data into systemManagerComplianceModel, using the endpoint and headers
     * from the system manager API model.
     */
    suspend fun getSystemManagerPrerequisite(apiResponse: ApiModelResponse) {
        val apiModel = RapAPIModels.getSystemManagerAPIModel()
        val url = getServerDetailsWithDCAPIAppended()
            .plus(apiModel.endpoint)
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequestWithModel(
                GET,
                url,
                dummyMap,
                apiModel.headers ?: dummyMap,
                apiResponse,
                systemManagerComplianceModel
            )
    }

    suspend fun getComputerDetails(resourceId: String, apiResponse: ApiModelResponse) {
        // The resource id is handed to RapAPIModels, which builds the device detail endpoint, so
        // it does not appear in the URL built here.
        val endPoint = RapAPIModels.getDeviceDetailAPIModel(resourceId)
        val url = getServerDetailsWithDCAPIAppended().plus(endPoint.endpoint)
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequestWithModel(
                GET,
                url,
                dummyMap,
                endPoint.headers ?: dummyMap,
                apiResponse,
                computerDetailModel
            )
    }

    suspend fun getHistory(
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponse: ApiModelResponse
    ) {
        // Parameters and headers come from the caller, and every history page is written into the
        // same rcHistoryModel instance.
        val url = getServerDetailsWithAPIV14Appended()
            .plus("remotecontrol/history")

        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequestWithModel(
                GET,
                url,
                params,
                headers,
                apiResponse,
                rcHistoryModel
            )
    }

    suspend fun getApplicableActions(resourceId: String, apiResponse: ApiResponse) {
        // The URL is put together here from the resource id, for example id "12" gives
        // "<server>/dcapi/som/computers/12/actions"; only the headers come from SOMApiModel.
        val url = getServerDetailsWithDCAPIAppended()
            .plus("som/computers/")
            .plus(resourceId)
            .plus("/actions")
        val apiModel = SOMApiModel.getDeviceActionsListAPIModel(resourceId)
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequest(
                GET,
                url,
                dummyMap,
                apiModel.headers ?: dummyMap,
                apiResponse
            )
    }

    suspend fun getLoggedOnUsers(resourceId: String, apiResponse: ApiResponse) {
        // Both the endpoint and the headers come from the model built for this resource id.
        val apiModel = RapAPIModels.getLoggedOnUserAPIModel(resourceId)
        val url = getServerDetailsWithDCAPIAppended()
            .plus(apiModel.endpoint)
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequest(
                GET,
                url,
                dummyMap,
                apiModel.headers ?: dummyMap,
                apiResponse
            )
    }

    suspend fun sendCloseViewerRequest(params: Map<String, String>, apiResponse: ApiResponse) {
        // POSTs the caller's parameters with no body and no extra headers to the /api/1.4/
        // closeViewer path.
        val url = getServerDetailsWithAPIV14Appended()
            .plus("remotecontrol/computers/closeViewer")
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequest(
                POST,
                url,
                params,
                dummyMap,
                apiResponse
            )
    }

    suspend fun checkAgentStatusForConnectivity(
        params: Map<String, String>,
        apiResponse: ApiModelResponse
    ) {
        // Sends an explicitly empty body, so only the query parameters describe which agent to
        // check, and the result goes into checkAgentStatus.
        val url = getServerDetailsWithAPIV14Appended()
            .plus("remotecontrol/computers/checkStatus")
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequestWithModel(
                POST,
                url,
                params,
                dummyMap,
                apiResponse,
                checkAgentStatus,
                jsonObjectString = ""
            )
    }

    suspend fun postAction(
        apiVersion: String?,
        action: SupportedActions,
        params: Map<String, String>,
        apiResponse: ApiResponse,
        jsonObjectString: String?
    ) {
        // Only the exact string "/api/1.3/" selects the version 1.3 base; null or any other value,
        // even "/api/1.4/", falls through to /dcapi/.
        val url = if (apiVersion == "/api/1.3/") {
            getServerDetailsWithAPIV13Appended().plus(action.actionEndpoint?.endpoint)
        } else {
            getServerDetailsWithDCAPIAppended().plus(action.actionEndpoint?.endpoint)
        }
        // When the action has no endpoint, or its endpoint has no HTTP method, the request falls
        // back to POST; missing headers fall back to dummyMap.
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequest(
                action.actionEndpoint?.httpMethod ?: POST,
                url,
                params,
                action.actionEndpoint?.headers ?: dummyMap,
                apiResponse,
                jsonObjectString = jsonObjectString.orEmpty()
            )
    }

    suspend fun getTimeoutProp(apiResponse: ApiModelResponse){
        // The DC APIs are available with /dcapi/ as the base path and hence the prefix will be /dcapi/
        // The DC APIs also require the authorization tokens that are part of the request headers
        val endpoint = RapAPIModels.getCommandPromptAPIModel()
        // Unlike the other typed calls, a new CommandPromptModel is created for every call, so
        // results are never shared between calls.
        val url = getServerDetailsWithDCAPIAppended().plus(endpoint.endpoint)
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequestWithModel(
                GET,
                url,
                mapOf(),
                endpoint.headers ?: mapOf(),
                apiResponse,
                CommandPromptModel()
            )
    }

    suspend fun postActionForCommandPrompt(
        params: Map<String, String>,
        resourceId: String,
        apiModelResponse: ApiModelResponse,
        jsonObjectString: String?
    ){
        // The endpoint is built for the given resource id, and a new SystemManagerInitiateModel is
        // created on each call. The request goes out as GET with both the caller's parameters and
        // the JSON string, which becomes empty when null.
        val endpoint = RapAPIModels.getSystemManagerInitiateAPIModel(resourceId)
        val url = getServerDetailsWithDCAPIAppended().plus(endpoint.endpoint)
        RAPNetworkHandler
            .getInstance(context)
            .fetchAuthAndSendRequestWithModel(
                GET,
                url,
                params,
                endpoint.headers ?: dummyMap,
                apiModelResponse,
                SystemManagerInitiateModel(),
                jsonObjectString = jsonObjectString.orEmpty()
            )
    }

    suspend fun sendFeedback(feed: FeedbackFeed, apiResponse: ApiResponse) {
        // The product name is chosen from the connection type at call time: a cloud connection
        // reports RAP_CLOUD and any other connection reports RAP.
        val productName = if(Util.isCloudConnection()){
            ProductName.RAP_CLOUD
        }else{
            ProductName.RAP
        }
        APIServiceWrapper.sendFeedbackRequest(productName, feed, apiResponse, dummyMap,dummyMap)
    }


    suspend fun sendProductDemo(data: Map<String,String>, apiResponse: ApiResponse){
        // Sends the form data to the creator URL of the RAP demo entry, with no extra parameters
        // or headers.
        APIServiceWrapper.sendDemoRequest(DemoProductDetails.RAP.creatorUrl, data, apiResponse,dummyMap,dummyMap)
    }

    private fun getServerDetails(): String {
        // Read on every call rather than cached, so a change to the server URL applies to the next
        // request built.
        return AppStateHandler.serverURL
    }

    private fun getServerDetailsWithAPIV14Appended(): String {
        // The base path is appended directly to the stored URL, so "<server>" becomes
        // "<server>/api/1.4/".
        return getServerDetails().plus("/api/1.4/")
    }

    private fun getServerDetailsWithAPIV13Appended(): String {
        return getServerDetails().plus("/api/1.3/")
    }

    private fun getServerDetailsWithDCAPIAppended(): String {
        return getServerDetails().plus("/dcapi/")
    }

    private fun getServerDetailsWithEMSAPIAppended(): String {
        return getServerDetails().plus("/emsapi/")
    }

    private fun getServerDetailsWithDCAPIAndResIdAppended(resId:String): String {
        // Gives the server URL, a slash and the resource id, for example "<server>/12", with no
        // base path between them.
        return getServerDetails().plus("/").plus(resId)
    }
}
