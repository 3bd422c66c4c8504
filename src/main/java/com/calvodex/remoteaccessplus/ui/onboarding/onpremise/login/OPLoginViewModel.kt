/*
 * Drives the on-premise login screen by turning user input into JSON request bodies and launching
 * each network step in viewModelScope. Every send method captures the application context, builds
 * any payload on the calling thread, and then hands the payload and this view model to a suspend
 * helper. Callers observe the LiveData fields for results, and most of these wrap their value in
 * Event. The two String extensions classify error bodies, and jsonToMap flattens a JSON payload
 * into string pairs.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.app.Application
import android.content.Context
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.model.QRAuthData
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.CloudLoginUserModel
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.LoginUserModel
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.ProductMetaModel
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.TwoFactorData
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.NewServerDiscoverModel
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.ServerInfoModel
import com.calvodex.uem.framework.repository.meta.MetaRepository
import kotlin.Pair
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Extends AndroidViewModel so the send methods can reach the application context without holding
 * an activity.
 */
class OPLoginViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds a success flag plus either an error or a discovered server model; it is created lazily
     * on first access.
     */
    val serverDetails: MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler?, NewServerDiscoverModel?>>>> by lazy {
        MutableLiveData()
    }

    val qrData: MutableLiveData<Event<Pair<String?, ErrorHandler?>>> by lazy {
        MutableLiveData()
    }

    /**
     * Created lazily, this one instance lives as long as the view model, so QR state kept in it
     * survives configuration changes.
     */
    internal val qrAuthData: QRAuthData by lazy {
        QRAuthData()
    }

    val clientLoginPageResponse: MutableLiveData<Event<Pair<Boolean, NewServerDiscoverModel>>> by lazy {
        MutableLiveData()
    }
    val cloudAuthorizationListener: MutableLiveData<Pair<Boolean, Pair<ErrorHandler?, CloudLoginUserModel?>>> by lazy {
        MutableLiveData()
    }
    val productMetaResponseWithDCApiEndpoint: MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler?, ProductMetaModel?>>>> by lazy {
        MutableLiveData()
    }
    val productMetaResponse: MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler?, ServerInfoModel?>>>> by lazy {
        MutableLiveData()
    }
    val authResponse: MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler?, LoginUserModel?>>>> by lazy {
        MutableLiveData()
    }
    /**
     * Unlike its neighbours, this field is a var and is built eagerly; assigning a new instance
     * leaves observers attached to the old one without further updates.
     */
    var tfaModel: MutableLiveData<Event<TwoFactorData>> = MutableLiveData()
    val tfaLoginUserModelResponse: MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler?, LoginUserModel?>>>> by lazy {
        MutableLiveData()
    }

    val userMetaResponse: MutableLiveData<Pair<Boolean, Pair<ErrorHandler?, LoginUserModel?>>> by lazy {
        MutableLiveData()
    }

    /**
     * By default the lookup proceeds to login; the optional callback is passed through to the
     * discovery helper unchanged.
     */
    fun getServerDiscoverData(
        proceedForLogin: Boolean = true,
        loginDataResponse: ((Event<Pair<NewServerDiscoverModel?, ErrorHandler?>>) -> Unit)? = null
    ) {
        val app: Context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            requestServerDiscoverData(app, proceedForLogin, this@OPLoginViewModel, loginDataResponse)
        }
    }

    fun sendAuthRequest(
        userName: String,
        encodedPassword: String,
        isLocalAuth: Boolean,
        domainName: String,
        useApiLatestVersion: Boolean = true,
        toSendMobDetailsForLogin: Boolean = false
    ) {
        // The legacy path is used only when both flags are false, for example useApiLatestVersion
        // = false and isLocalAuth = false gives true.
        val toLogUsingApiV12: Boolean = !useApiLatestVersion && !isLocalAuth
        // Stays an empty map unless the legacy path is chosen.
        var response: Map<String, String> = mapOf()
        val app: Context = getApplication<Application>().applicationContext
        val json = JSONObject()
        json.put("username", userName)
        json.put("password", encodedPassword)
        // Local auth is selected either by the flag or by a domain name matching "local
        // authentication" in any case; in that case no domainName is sent.
        if (isLocalAuth || domainName.equals("local authentication", true)) {
            json.put("auth_type", "local_authentication")
        } else {
            json.put("auth_type", "ad_authentication")
            json.put("domainName", domainName)
        }
        // An empty token is left out of the body rather than sent blank.
        val deviceToken: String = AppStateHandler.getDeviceToken()
        if (deviceToken.isNotEmpty()) {
            json.put("device_token", deviceToken)
        }
        if (toSendMobDetailsForLogin) {
            val mobDetails: JSONObject = Util.getMobDetailsJSONForLogin(app)
            json.put("mobile_app_details", mobDetails)
        }
        // The map is built only after every field is added, so it also carries the mobile details
        // as one flattened string.
        if (toLogUsingApiV12) {
            response = jsonToMap(json)
        }
        // Both the JSON body and the flattened map go to the helper, with the raw inputs, so it
        // can pick the body for the chosen API version.
        viewModelScope.launch {
            performAuthRequest(
                app,
                useApiLatestVersion,
                response,
                toLogUsingApiV12,
                json,
                this@OPLoginViewModel,
                userName,
                encodedPassword,
                domainName,
                toSendMobDetailsForLogin,
                isLocalAuth
            )
        }
    }

    /**
     * Parses the receiver as JSON and reports whether its error code contains the invalid-URL code
     * by substring. "errorCode" is checked before "error_code", so if both keys exist only the
     * first counts. Text that is not JSON yields false.
     */
    internal fun String.apiV14NotSupported(): Boolean {
        return try {
            val jsonObject = JSONObject(this)
            if (jsonObject.has("errorCode")) {
                val snackBarCode = SnackBarData.INVALID_URL.snackBarCode
                val errorCode = jsonObject.optString("errorCode")
                errorCode.contains(snackBarCode) ||
                        jsonObject.optString("errorCode").contains(snackBarCode)
            } else if (jsonObject.has("error_code")) {
                val snackBarCode = SnackBarData.INVALID_URL.snackBarCode
                jsonObject.optString("error_code")
                    .contains(snackBarCode)
            } else false
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Works like apiV14NotSupported but matches the expired-device-token code, with the same key
     * precedence and the same false result for text that is not JSON.
     */
    internal fun String.expiredDeviceToken(): Boolean {
        return try {
            val jsonObject = JSONObject(this)
            if (jsonObject.has("errorCode")) {
                val snackBarCode = SnackBarData.EXPIRED_DEVICE_TOKEN.snackBarCode
                val errorCode = jsonObject.optString("errorCode")
                errorCode.contains(snackBarCode) ||
                        jsonObject.optString("errorCode").contains(snackBarCode)
            } else if (jsonObject.has("error_code")) {
                val snackBarCode = SnackBarData.EXPIRED_DEVICE_TOKEN.snackBarCode
                jsonObject.optString("error_code")
                    .contains(snackBarCode)
            } else false
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Nested objects are converted recursively, and other values are stored through toString. For
     * example {"a":1,"m":{"b":"x"}} becomes a → "1" and m → "{b=x}", which is HashMap text rather
     * than JSON. Arrays keep their JSON text.
     */
    fun jsonToMap(jsonObject: JSONObject): HashMap<String, String> {
        val retMap = HashMap<String, String>()
        val keys: Iterator<*> = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next() as String
            var value = jsonObject.opt(key)
            if (value is JSONObject) {
                value = jsonToMap(value)
            }
            // opt returns null only for an absent key; an explicit JSON null is JSONObject.NULL
            // and is stored as "null".
            if (value != null) {
                retMap[key] = value.toString()
            }
        }
        return retMap
    }

    /**
     * Takes no input; the whole request is built by the helper.
     */
    fun sendCloudAuthorization() {
        val app: Context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            cloudAuthorization(app, this@OPLoginViewModel)
        }
    }

    /**
     * The remember-me flag is sent as the string "true" or "false", not as a JSON boolean.
     */
    fun sendTFARequest(
        uniqueUserId: String,
        otp: String,
        isRememberMeEnabled: Boolean,
        toSendMobDetailsForLogin: Boolean = false
    ) {
        val app: Context = getApplication<Application>().applicationContext
        val otpJson = JSONObject()
        otpJson.put("uid", uniqueUserId)
        otpJson.put("otp", otp)
        otpJson.put("rememberme_enabled", isRememberMeEnabled.toString())
        if (toSendMobDetailsForLogin) {
            val mobDetails: JSONObject = Util.getMobDetailsJSONForLogin(app)
            otpJson.put("mobile_app_details", mobDetails)
        }
        viewModelScope.launch {
            app.sendTFARequest(otpJson, this@OPLoginViewModel)
        }
    }

    /**
     * The listener carries both this view model and the server model so the answer can be tied to
     * the server being opened.
     */
    fun sendReqToCheckAndOpenLoginWebView(serverDiscoverModel: NewServerDiscoverModel) {
        viewModelScope.launch {
            val listener = CheckLoginWebViewResponse(this@OPLoginViewModel, serverDiscoverModel)
            MetaRepository.canProceedToLoginWebView(listener)
        }
    }

    fun sendQRLoginRequest(tempAuthToken: String?) {
        val app: Context = getApplication<Application>().applicationContext
        val androidId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        val mobDetails: JSONObject = Util.getMobDetailsJSONForLogin(app)
        // With JSONObject.put, a null token removes the key, so a null token means the request
        // carries no tempAuthToken.
        mobDetails.put("tempAuthToken", tempAuthToken)
        // The nullable result is compared with true, so null counts as not allowed.
        if (AppStateHandler.isCustomScopeAllowed() == true) {
            mobDetails.put("customScope", Util.getRequiredScopes(false))
        }
        // These media types pin the QR registration exchange to v1 of its request and response
        // formats.
        val headerMap =
            hashMapOf(Pair("Accept", "application/mobileAppRegistrationConfirmation.v1+json"), Pair("Content-Type", "application/mobileAppRegistration.v1+json"))
        viewModelScope.launch {
            qrLoginRequest(app, mobDetails, headerMap, this@OPLoginViewModel)
        }
    }

    /**
     * Only the context is captured here; endpoint selection happens inside the helper.
     */
    fun sendRequestForProductMetaWithDCApiEndpoint() {
        val app: Context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            dcProductMetaRequest(app, this@OPLoginViewModel)
        }
    }

    /**
     * Unlike the DC variant above, results arrive typed as ServerInfoModel on productMetaResponse.
     */
    fun sendProductMetaRequest() {
        val app: Context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            productMetaRequest(app, this@OPLoginViewModel)
        }
    }

    /**
     * Called as an extension on the context, this mirrors sendTFARequest, but here the helper
     * receives no payload.
     */
    fun sendUserMetaRequest() {
        val app: Context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            app.sendUserMetaRequest(this@OPLoginViewModel)
        }
    }

}
