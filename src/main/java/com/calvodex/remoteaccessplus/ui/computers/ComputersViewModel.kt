/*
 * Backs the computers screens with three paged device lists (all systems, devices waiting for
 * approval, favourites), each rebuilt whenever its own search LiveData receives a value. Counts
 * reported by the paging sources are posted into computersCount, tagged with the view they belong
 * to. Startup runs through checkAndUpdateUserMeta, which fetches user permissions for a cloud or
 * on-premise connection and then chains product meta and system manager settings. Every success,
 * failure or skip path ends in proceedWithNonMetaCalls, which flips a shared AppStateHandler flag
 * once and clears the current view's search so that view's list reloads.
 */
package com.calvodex.remoteaccessplus.ui.computers

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.permission.UserPermission
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.remoteaccessplus.ui.computers.filters.ComputerFilters
import com.calvodex.remoteaccessplus.ui.computers.viewswitcher.ComputerView
import com.calvodex.remoteaccessplus.ui.onboarding.util.LoginUtil
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.SysMgrUtil
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.CloudLoginUserModel
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.ProductMetaModel
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.ServerInfoModel
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.framework.som.datamodel.waitingforapproval.SomApprovalSettings
import com.calvodex.uem.framework.som.repository.SOMRepository
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ComputersViewModel(application: Application):
    AndroidViewModel(application) {

    private val TAG = "ComputersViewModel"
    /**
     * Receives only failures from getSystemManagerSettings, while a successful sync is just
     * logged.
     */
    var sysMgrPrerequisiteError = MutableLiveData<ErrorHandler>()

    //For normal search
    var searchQuery = MutableLiveData<String>(null)

    //For device approval view search
    var searchQueryForDevicesApprovalView = MutableLiveData<String>(null)

    //For favourites search
    var searchQueryForFavourite = MutableLiveData<String>(null)

    var userPermissionFetched: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Wraps a view id in an Event. Readers here use peekContent so the event is never consumed,
     * and a null value is treated as id 0.
     */
    var computerSelectionType: MutableLiveData<Event<Int>?> = MutableLiveData<Event<Int>?>(null)

    /**
     * Evaluated once at construction, when computerSelectionType is still null, so it starts as
     * the view for id 0 and nothing in this class updates it later.
     */
    var currentSelectedView: ComputerView = ComputerView.getDeviceViewById(computerSelectionType.value?.peekContent() ?: 0)

    val toShowWaitingForApprovalDevices = MutableLiveData(false)

    /**
     * The count is nullable and is always paired with the view that produced it, so observers can
     * ignore counts from lists that are not on screen.
     */
    var computersCount: MutableLiveData<Pair<ComputerView,Int?>> = MutableLiveData()

    private var filters: ComputerFilters? = null

    /**
     * Filters are only read when a paging source is built, so clearing the search here forces the
     * current view's list to rebuild with the new filters. An empty filter set is stored as null.
     */
    fun setFilters(it: ComputerFilters?) {
        this.filters = if(it?.isEmpty == true) null else it
        clearSearchQuery()
    }

    fun getFilters(): ComputerFilters? {
        return filters
    }

    /**
     * Every value set on searchQuery, including a repeated null, builds a new paging LiveData. The
     * filters in effect at that moment are captured.
     */
    val computers = searchQuery.switchMap { searchString ->
        getPagingComputersList(getApplication<Application>().applicationContext, searchString)
    }

    /**
     * The READ permission on TOOL_RDS is re-checked on every rebuild, so a list rebuilt after
     * permissions are stored picks up the new result.
     */
    private fun getPagingComputersList(context: Context, searchQuery: String?): LiveData<PagingData<ListItemDetails>> {
        val userPermission = UserPermission.checkUserPermission(
            UserPermission.Permission.READ,
            UserPermission.Module.TOOL_RDS
        )

        // The count callback uses postValue so it can be called from a non-main thread. It always
        // reports under ALL_SYSTEMS.
        return ComputerListUtil.getComputersPagingData(context, userPermission, searchQuery, filters) {
                computersCount.postValue((Pair(ComputerView.ALL_SYSTEMS,it)))
            }.cachedIn(this.viewModelScope)
    }

    /**
     * hardReload is passed straight to SysMgrUtil, and the default false lets the helper decide
     * whether a sync is needed.
     */
    fun getSystemManagerSettings(hardReload: Boolean = false) {
        val context: Context = getApplication<Application>().applicationContext
        SysMgrUtil.checkAndSyncSysManagerSettings(context, viewModelScope, object : ApiResponse {
            override fun onSuccess(apiResponse: SuccessResponse) {
                RAPLogger.info(TAG, "Sys Manager Pre-requisite Sync Success")
            }

            override fun onFailure(errorHandler: ErrorHandler) {
                sysMgrPrerequisiteError.postValue(errorHandler)
            }
        }, hardReload)
    }

    val approvalWaitingComputers = searchQueryForDevicesApprovalView.switchMap { searchString ->
        getApprovalWaitingDevicesList(searchString)
    }

    /**
     * The search string is ignored. Any value set on searchQueryForFavourite only forces a reload
     * of the favourites list.
     */
    val favouriteComputers = searchQueryForFavourite.switchMap {
        getFavouriteDevicesList()
    }

    /**
     * Uses the shared filters like the main list, and reports its count under APPROVAL_SYSTEMS.
     */
    private fun getApprovalWaitingDevicesList(searchString: String? = null): LiveData<PagingData<ListItemDetails>> {
        return ComputerListUtil.getApprovalWaitingDevicesPagingData(searchString, filters) {
                computersCount.postValue(Pair(ComputerView.APPROVAL_SYSTEMS,it))
            }.cachedIn(this.viewModelScope)
    }

    /**
     * Applies no search text or filters and reports no count.
     */
    private fun getFavouriteDevicesList(): LiveData<PagingData<ListItemDetails>> {
        return ComputerListUtil.getFavouriteDevicesPagingData().cachedIn(this.viewModelScope)
    }

    /**
     * proceedWithNonMetaCalls runs first in both callbacks, so loading the list never depends on
     * the meta result. Only a ProductMetaModel sets isServerInfoRefreshed, which stops
     * checkAndUpdateProductMeta from fetching again.
     */
    private fun refreshProductMetaForOP() {
        val context: Context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            RAPRepository.getInstance(context).getProductMetaForOP(object : ApiModelResponse {
                override fun onFailure(errorHandler: ErrorHandler) {
                    proceedWithNonMetaCalls()
                    RAPLogger.error("javaClass", "Error in refreshing product meta for OP. Reason: ${errorHandler.actualError}")
                }

                override fun onSuccess(requestedModel: APIModel) {
                    proceedWithNonMetaCalls()
                    if (requestedModel is ProductMetaModel) {
                        AppStateHandler.isServerInfoRefreshed = true
                        AppStateHandler.storeServerDetails(requestedModel)
                        TrackingUtil.trackUserLicense()
                    } else {
                        RAPLogger.error("javaClass", "Error in refreshing product meta for OP.")
                    }
                }
            }, 60000L)
        }
    }

    /**
     * Success needs both a ServerInfoModel and a success status in its apiMetaData. Any other
     * model type is dropped without logging, although non-meta calls are still unblocked.
     */
    private fun refreshProductMetaForCloud() {
        val context: Context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            RAPRepository.getInstance(context).getProductMetaForCloud(object : ApiModelResponse {
                override fun onFailure(errorHandler: ErrorHandler) {
                    proceedWithNonMetaCalls()
                    RAPLogger.error(
                        "javaClass",
                        "Error in refreshing product meta for cloud. Reason: ${errorHandler.actualError}"
                    )
                }

                override fun onSuccess(requestedModel: APIModel) {
                    proceedWithNonMetaCalls()
                    if (requestedModel is ServerInfoModel) {
                        if (requestedModel.apiMetaData.status == Enums.StatusType.success) {
                            AppStateHandler.isServerInfoRefreshed = true
                            AppStateHandler.storeServerDetails(requestedModel)
                            TrackingUtil.trackUserLicense()
                        } else {
                            RAPLogger.error(
                                "javaClass",
                                "CloudProductMetaFailed. ${requestedModel.apiMetaData.error_description}"
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Uses setValue, so it must run on the main thread. FAVOURITE and APPROVAL_SYSTEMS reset their
     * own queries, and every other view, including the id 0 fallback, resets the normal search.
     */
    fun clearSearchQuery(){
        when(ComputerView.getDeviceViewById(computerSelectionType.value?.peekContent() ?: 0)){
            ComputerView.FAVOURITE -> searchQueryForFavourite.setValue(null)
            ComputerView.APPROVAL_SYSTEMS -> searchQueryForDevicesApprovalView.setValue(null)
            else -> searchQuery.setValue(null)
        }
    }

    /**
     * Does nothing once server info has been refreshed in this app state or when a demo is
     * configured.
     */
    fun checkAndUpdateProductMeta(){
        if (!AppStateHandler.isServerInfoRefreshed && !DemoUtil.isDemoConfigured) {
            if (Util.isCloudConnection()) {
                refreshProductMetaForCloud()
            } else {
                refreshProductMetaForOP()
            }
        }
    }

    /**
     * If user meta was already updated or a demo is configured, no permission call is made.
     * Settings are synced and lists unblocked directly; otherwise the permission callbacks do
     * both.
     */
    fun checkAndUpdateUserMeta(){
        if (!AppStateHandler.isUserMetaUpdated && !DemoUtil.isDemoConfigured) {
            if (Util.isCloudConnection()) {
                updateUserPermissionsForCloud()
            } else {
                updateUserPermissionForOP()
            }
        } else {
            getSystemManagerSettings()
            proceedWithNonMetaCalls()
        }
    }

    /**
     * On success the product meta refresh and settings sync are started before the model type is
     * checked, so they run even when the response is not a CloudLoginUserModel. This path never
     * posts to userPermissionFetched.
     */
    private fun updateUserPermissionsForCloud() {
        val context: Context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            RAPRepository.getInstance(context).sendCloudAuthorization(
                RAPRepository.getInstance(context).dummyMap,
                RAPRepository.getInstance(context).dummyMap,
                object : ApiModelResponse {
                    override fun onSuccess(requestedModel: APIModel) {

                        checkAndUpdateProductMeta()
                        getSystemManagerSettings()

                        if (requestedModel is CloudLoginUserModel) {
                            AppStateHandler.isUserMetaUpdated = true
                            AppStateHandler.storePermissionData(requestedModel.userPermissions.read, requestedModel.userPermissions.write, requestedModel.userPermissions.admin, false)
                        } else {
                            RAPLogger.error("javaClass", "UserPermissionCloudModelError")
                        }

                        proceedWithNonMetaCalls()

                    }

                    override fun onFailure(errorHandler: ErrorHandler) {
                        proceedWithNonMetaCalls()
                        RAPLogger.error("javaClass", "UserPermissionCloud" + errorHandler.actualError)
                    }
                })
        }
    }

    /**
     * The raw success message is parsed into a login model. It counts as valid only when its read
     * permission list is non-empty, and only then is true posted. An empty list posts nothing, and
     * a failure posts false.
     */
    private fun updateUserPermissionForOP() {
        val context: Context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            RAPRepository.getInstance(context).getUserMeta(object : ApiResponse {
                override fun onSuccess(apiResponse: SuccessResponse) {

                    checkAndUpdateProductMeta()

                    getSystemManagerSettings()

                    val loginModelResponse =
                        LoginUtil.parseUserMetaResponseAsLoginModelResponse(apiResponse.actualMessage)
                    if (loginModelResponse.userPermissions.read.isNotEmpty()) {
                        AppStateHandler.isUserMetaUpdated = true
                        AppStateHandler.storePermissionData(loginModelResponse, false)
                        userPermissionFetched.postValue(true)
                    } else {
                        RAPLogger.error("javaClass", "UserPermissionOPModelError")
                    }

                    proceedWithNonMetaCalls()
                }

                override fun onFailure(errorHandler: ErrorHandler) {
                    proceedWithNonMetaCalls()
                    userPermissionFetched.postValue(false)
                    RAPLogger.error("javaClass", "UserPermissionOPError" + errorHandler.actualError)
                }
            })
        }
    }

    fun getApprovalSettings() {
        viewModelScope.launch {
            val requestHeaders = hashMapOf("Accept" to "*/*")
            SOMRepository.getApprovalSettings(headers = requestHeaders, apiResponseParser = object: APIResponseParser<SomApprovalSettings>{
                override fun onFailure(errorModel: ErrorModel) {
                    with(TrackingUtil) {
                        TrackingService.addErrorEvent(
                            "Devices",
                            "Waiting_For_Approval_Settings_Failed",
                            errorModel.serverError.actualError
                        )
                    }
                }

                override fun onSuccess(response: SomApprovalSettings) {
                    TrackingService.addEvent("Devices", "Waiting_For_Approval_Settings_Success")
                    // Switches to the main dispatcher because the value is assigned with setValue.
                    // A null somApprovalEnabled counts as false.
                    viewModelScope.launch(Dispatchers.Main) {
                        toShowWaitingForApprovalDevices.value =
                            response.somApprovalEnabled == true
                    }
                }
            })
        }
    }

    /**
     * Can be called several times in one startup, for example by both the permission and product
     * meta callbacks. The global flag lets only the first call clear the search, and the flag
     * stays set for every later instance that shares AppStateHandler.
     */
    private fun proceedWithNonMetaCalls() {
        if (!AppStateHandler.proceedWithNonMetaCalls) {
            AppStateHandler.proceedWithNonMetaCalls = true
            // Making sure that there are no previous search query before refreshing the view
            CoroutineScope(Dispatchers.Main).launch {
                clearSearchQuery()
            }
        }
    }
}
