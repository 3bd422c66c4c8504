/*
 * Runs the onboarding landing screen's network and remote-config lookups. Each public method
 * starts a coroutine in viewModelScope and makes one request through RAPRepository or
 * AppticsRemoteConfigWrapper. A callback then posts the outcome to that method's own LiveData.
 * Every outcome has the same shape: a success flag paired with an ErrorHandler and a result, where
 * exactly one of the two is set. Values go out through postValue, so the callbacks need not run on
 * the main thread. The methods share no state besides these LiveData fields, and none of them
 * depends on another having run first.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.apptics.AppticsRemoteConfigWrapper
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.remoteaccessplus.ui.onboarding.util.LoginUtil
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.CloudLoginUserModel
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.LoginUserModel
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.ProductMetaModel
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.ServerInfoModel
import com.calvodex.uem.framework.network.APIModel
import kotlinx.coroutines.launch
import org.json.JSONObject

class LandingPageViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Each result holder is created on first access through by lazy. Observers should read the
     * Boolean first: true means the inner ErrorHandler is null and the result is set, and false
     * means the reverse.
     */
    val cloudAuthorizationListener: MutableLiveData<Pair<Boolean, Pair<ErrorHandler?, CloudLoginUserModel?>>> by lazy {
        MutableLiveData()
    }
    val productMetaResponseForCloud: MutableLiveData<Pair<Boolean, Pair<ErrorHandler?, ServerInfoModel?>>> by lazy {
        MutableLiveData()
    }
    val demoLoginDetails: MutableLiveData<Pair<Boolean, Pair<ErrorHandler?, String?>>> by lazy {
        MutableLiveData()
    }
    val userMetaResponse: MutableLiveData<Pair<Boolean, Pair<ErrorHandler?, LoginUserModel?>>> by lazy {
        MutableLiveData()
    }
    val productMetaResponseForOP: MutableLiveData<Pair<Boolean, Pair<ErrorHandler?, ProductMetaModel?>>> by lazy {
        MutableLiveData()
    }


    /**
     * Requests cloud authorization with two empty maps. Its outcome reaches observers only through
     * cloudAuthorizationListener.
     */
    fun sendCloudAuthorization() {
        val context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            val repository = RAPRepository.getInstance(context)
            repository.sendCloudAuthorization(emptyMap(),
                emptyMap(),
                object : ApiModelResponse {
                    override fun onFailure(errorHandler: ErrorHandler) {
                        cloudAuthorizationListener.postValue(Pair(false, Pair(errorHandler, null)))
                    }


                    override fun onSuccess(requestedModel: APIModel) {
                        // The callback hands back a general APIModel. Any model other than
                        // CloudLoginUserModel is turned into a failure with a fixed message, so
                        // observers never receive a result of the wrong type.
                        if (requestedModel is CloudLoginUserModel) {
                            cloudAuthorizationListener.postValue(Pair(true, Pair(null, requestedModel)))
                        } else {
                            cloudAuthorizationListener.postValue(
                                Pair(
                                    false,
                                    Pair(
                                        ErrorHandler(errorDescription = "Error in Authorization, try again later."),
                                        null
                                    )
                                )
                            )
                        }
                    }
                })
        }
    }

    /**
     * Fetches the product metadata used for cloud login and publishes it to
     * productMetaResponseForCloud.
     */
    fun sendProductMetaRequestForCloud() {
        val context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            val repository = RAPRepository.getInstance(context)
            repository.getProductMetaForCloud(object : ApiModelResponse {
                override fun onFailure(errorHandler: ErrorHandler) {
                    productMetaResponseForCloud.postValue(Pair(false, Pair(errorHandler, null)))
                }


                override fun onSuccess(requestedModel: APIModel) {
                    if (requestedModel is ServerInfoModel) {
                        // A response that arrived successfully still counts as a failure when its
                        // own metadata status is not success. In that case the server's
                        // error_description is appended to a fixed prefix, for example
                        // "CloudProdMetaFailed " followed by that description.
                        if (requestedModel.apiMetaData.status == Enums.StatusType.success) {
                            productMetaResponseForCloud.postValue(Pair(true, Pair(null, requestedModel)))
                        } else {
                            val errHandler = ErrorHandler(errorDescription = "CloudProdMetaFailed ${requestedModel.apiMetaData.error_description}")

                            productMetaResponseForCloud.postValue(Pair(false, Pair(errHandler, null)))
                        }
                    }
                }
            })
        }
    }

    /**
     * Reads the "demo" entry from remote config and expects its value to be a JSON object that
     * itself holds a "demo" field. A missing value and unparsable JSON both post the same
     * localized server-error message.
     */
    fun getDemoAuthToken() {
        val context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            AppticsRemoteConfigWrapper.fetchValue(
                "demo",
                { value ->
                    if (value == null) {
                        val errorHandlerServerError = ErrorHandler(errorDescription = context.getString(R.string.onbording_demo_server_error))
                        demoLoginDetails.postValue(Pair(false, Pair(errorHandlerServerError, null)))
                        // Returns from the lambda only, so the parsing step below never sees a
                        // null value.
                        return@fetchValue
                    }
                    // parseKeyFromResponse gives null only when the JSON cannot be parsed. That
                    // case falls through to the run block and becomes a failure.
                    parseKeyFromResponse(value)?.let {
                        demoLoginDetails.postValue(Pair(true, Pair(null, it)))
                    } ?: run {
                        val errorHandlerServerError = ErrorHandler(errorDescription = context.getString(R.string.onbording_demo_server_error))
                        demoLoginDetails.postValue(Pair(false, Pair(errorHandlerServerError, null)))
                    }
                },
                null
            )
        }
    }

    /**
     * Extracts the "demo" field with JSONObject.optString. Any exception from a malformed string
     * is swallowed, so the method returns null for that case and never throws.
     */
    private fun parseKeyFromResponse(response: String): String? {
        var key: String? = null
        try {
            val json = JSONObject(response)
            key = json.optString("demo")
        } catch (e: Exception) {
            // Malformed JSON leaves the key null
        }
        return key
    }

    /**
     * Unlike the other requests, this one uses ApiResponse. The raw actualMessage text is parsed
     * here into a LoginUserModel instead of arriving as a ready model.
     */
    fun sendUserMetaRequest() {
        val context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            val repository = RAPRepository.getInstance(context)
            repository.getUserMeta(object : ApiResponse {
                override fun onFailure(errorHandler: ErrorHandler) {
                    userMetaResponse.postValue(Pair(false, Pair(errorHandler, null)))
                }


                override fun onSuccess(apiResponse: SuccessResponse) {
                    val loginModelSuccessResponse =
                        LoginUtil.parseUserMetaResponseAsLoginModelResponse(
                            apiResponse.actualMessage
                        )
                    // A parsed user counts as valid only with at least one read permission. An
                    // empty read list is reported as a failure with a fixed message, even though
                    // the request itself succeeded.
                    if (loginModelSuccessResponse.userPermissions.read.isNotEmpty()) {
                        userMetaResponse.postValue(Pair(true, Pair(null, loginModelSuccessResponse)))
                    } else {
                        userMetaResponse.postValue(
                            Pair(
                                false,
                                Pair(
                                    ErrorHandler(errorDescription = "Error in fetching user information."),
                                    null
                                )
                            )
                        )
                    }
                }
            })
        }
    }

    /**
     * Fetches the product metadata used for the OP flow. 60000L is passed to the repository along
     * with the callback.
     */
    fun sendRequestForProductMetaOP() {
        val context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            val repository = RAPRepository.getInstance(context)
            repository.getProductMetaForOP(object : ApiModelResponse {
                override fun onFailure(errorHandler: ErrorHandler) {
                    productMetaResponseForOP.postValue(Pair(false, Pair(errorHandler, null)))
                }


                override fun onSuccess(requestedModel: APIModel) {
                    // As with cloud authorization, a model of any other type becomes a failure
                    // carrying a fixed server-details message.
                    if (requestedModel is ProductMetaModel) {
                        productMetaResponseForOP.postValue(Pair(true, Pair(null, requestedModel)))
                    } else {
                        productMetaResponseForOP.postValue(
                            Pair(
                                false,
                                Pair(
                                    ErrorHandler(errorDescription = "Error in fetching server details"),
                                    null
                                )
                            )
                        )
                    }
                }
            }, 60000L)
        }
    }
}
