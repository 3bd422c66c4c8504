/*
 * Keeps the signed-in state as keys in LocalPersistenceService, plus a few in-memory flags, and
 * drives login and logout. Login flows call setServerURL or saveServerLoginDetails, then store the
 * token, auth type, permissions and server details. serverURL reads those keys back on every
 * access, so a change takes effect at once. isUserLoggedIn asks the IAM SDK on a cloud connection
 * and otherwise checks for a stored token. removeAllData is the single reset: logout and
 * silentLogout both end in it, and it clears everything except retainedKeys.
 */
package com.calvodex.remoteaccessplus.helper.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.calvodex.remoteaccessplus.BuildConfig
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.common.logout.LogoutListener
import com.calvodex.remoteaccessplus.helper.constants.RAPConstants
import com.calvodex.remoteaccessplus.helper.constants.RAPConstants.Key
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.permission.UserPermission
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.remoteaccessplus.helper.security.applock.AppLocker
import com.calvodex.remoteaccessplus.helper.tracking.TrackInstallUtil
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.remoteaccessplus.ui.onboarding.OnBoardingActivity
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.LoginUserModel
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.ProductMetaModel
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.ServerInfoModel
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK

/**
 * The signed-in state of the app: server, auth token, permissions and server details, kept in
 * LocalPersistenceService, and the login / logout transitions between onboarding and the root
 * activity.
 */
object AppStateHandler {

    private const val TAG = "AppStateHandler"

    /** Set once per process when the user meta / server info were refreshed after login. */
    var isUserMetaUpdated = false
    var isServerInfoRefreshed = false
    /**
     * None of the three flags is persisted: each starts false in a new process, and removeAllData
     * sets each back to false.
     */
    var proceedWithNonMetaCalls = false

    /** The server's custom-scope flag from discovery; null until a server was discovered. */
    private var customScopeAllowed: Boolean? = null

    /** A cloud server entered in the local debug setup, used instead of the default one. */
    private var debugCloudServerURL: String? = null

    /** True once the auth token is stored with a dynamic IV (the one-time key migration). */
    var dynamicIVAuthFlowEnabled: Boolean
        get() = LocalPersistenceService.getInstance().getBoolean(Key.DYNAMIC_KEY_MIGRATION, false)
        set(value) = LocalPersistenceService.getInstance().putBoolean(Key.DYNAMIC_KEY_MIGRATION, value)

    /** Flags that outlive a logout: first-time / install tracking, theme and the quick tour. */
    private val retainedKeys = arrayListOf(
        RAPConstants.Tracking.FIRST_TIME_APP_OPEN,
        RAPConstants.Tracking.FIRST_TIME_APP_LOGIN,
        Key.OP_LOGIN, Key.CLOUD_LOGIN, Key.OP_INSTALL, Key.CLOUD_INSTALL, Key.INSTALL_TRACKER,
        Key.NIGHT_MODE, Key.SERVER_NAME, Key.SERVER_PORT,
        RAPConstants.QuickTour.IS_QUICK_TOUR_COMPLETED
    )

    /**
     * The server requests go to: the (data-centre) cloud URL for a cloud connection, else
     * "name:port" of the on-premise server.
     */
    val serverURL: String
        get() {
            // Worked example: on-premise name "host" with port "8383" gives "host:8383", and an
            // empty port gives "host". On a cloud connection with nothing stored, the result is
            // the default cloud URL.
            val serverName = LocalPersistenceService.getInstance().getString(Key.SERVER_NAME, "")
            if (Util.isCloudConnection()) {
                // On a cloud connection the port key is never read, and a stored name is returned
                // as it stands.
                return serverName.ifEmpty { RAPConstants.APIConstants.DEFAULT_CLOUD_SERVER_URL }
            }
            val port = LocalPersistenceService.getInstance().getString(Key.SERVER_PORT, "")
            return if (port.isEmpty()) serverName else "$serverName:$port"
        }

    val serverDetailsForDebugging: String
        get() = "${if (Util.isCloudConnection()) "Cloud" else "OP"} $serverURL, Build: " +
                LocalPersistenceService.getInstance().getString(Key.BUILD_NUMBER, "")

    /**
     * Only a leading scheme is stripped, and the port key is ignored. An empty stored name gives
     * an empty string here, not the default cloud URL.
     */
    fun getServerUrlWithoutPort(): String {
        return LocalPersistenceService.getInstance().getString(Key.SERVER_NAME, "")
            .removePrefix("https://").removePrefix("http://")
    }

    /**
     * With no url, the cloud server: the one entered in the local debug setup, else the default.
     */
    fun setServerURL(url: String? = null) {
        // Only debug builds remember a passed url. In other builds a call with no argument always
        // stores the default.
        if (url != null && checkIfLocalDebugConfigEnabled()) {
            debugCloudServerURL = url
        }
        // Example: in a debug build, setServerURL("a") followed by setServerURL() stores "a" both
        // times.
        LocalPersistenceService.getInstance().putString(
            Key.SERVER_NAME,
            url ?: debugCloudServerURL ?: RAPConstants.APIConstants.DEFAULT_CLOUD_SERVER_URL
        )
    }

    fun checkIfLocalDebugConfigEnabled(): Boolean = BuildConfig.DEBUG

    /** The account's data centre decides the cloud server; called once the IAM token is fetched. */
    fun transformServerUrlForDataCentreChange(context: Context) {
        // The current serverURL, including the cloud default, gets an https scheme before the SDK
        // maps it. A null or empty result leaves the stored name unchanged.
        val transformedURL = IAMOAuth2SDK.getInstance(context).transformURL("https://$serverURL")
        if (!transformedURL.isNullOrEmpty()) {
            LocalPersistenceService.getInstance().putString(Key.SERVER_NAME, transformedURL)
        }
    }

    fun saveServerLoginDetails(serverName: String, port: String) {
        LocalPersistenceService.getInstance().putString(Key.SERVER_NAME, serverName)
        LocalPersistenceService.getInstance().putString(Key.SERVER_PORT, port)
    }

    fun syncOldAppDataToNew(serverName: String, port: String, domain: String, deviceToken: String?) {
        // The cloud flag is cleared first, so serverURL will read the saved values as name and
        // port.
        Util.setCloudConnection(false)
        saveServerLoginDetails(serverName, port)
        LocalPersistenceService.getInstance().putString(Key.DOMAIN, domain)
        // A missing token is stored as an empty string, and getDeviceToken cannot tell that apart
        // from no token.
        storeDeviceToken(deviceToken ?: "")
    }

    fun saveNotificationINSIDFromOldApp(insId: String) {
        LocalPersistenceService.getInstance().putString(Key.INS_ID, insId)
    }

    fun setCustomScopeAllowed(isAllowed: Boolean?) {
        // Kept in memory only, so it is lost with the process and reset by removeAllData.
        customScopeAllowed = isAllowed
    }

    fun isCustomScopeAllowed(): Boolean? = customScopeAllowed

    fun encryptAndStoreAuthToken(authToken: String) {
        LocalPersistenceService.storeEncryptedString(Key.AUTHTOKEN, authToken)
    }

    /** A token stored before the dynamic-IV migration is read with the static IV (and migrated). */
    fun getEncryptedAuthToken(): String {
        // The IV choice follows the persisted migration flag, which is read on every call. An
        // absent token gives the empty default.
        return LocalPersistenceService.getEncryptedString(
            Key.AUTHTOKEN, "", decryptWithDynamicIV = dynamicIVAuthFlowEnabled
        )
    }

    fun storeAuthType(isLocalAuth: Boolean) {
        LocalPersistenceService.getInstance().putBoolean(Key.IS_LOCAL_AUTH, isLocalAuth)
    }

    fun storeDeviceToken(deviceToken: String) {
        LocalPersistenceService.getInstance().putString(Key.DEVICE_TOKEN, deviceToken)
    }

    /**
     * Empty when no token was stored or after invalidateDeviceToken.
     */
    fun getDeviceToken(): String = LocalPersistenceService.getInstance().getString(Key.DEVICE_TOKEN, "")

    fun invalidateDeviceToken() {
        LocalPersistenceService.getInstance().clearKeyValue(Key.DEVICE_TOKEN)
    }

    /**
     * isFromLogin is true when the permissions come with a login (not a later refresh): the login
     * is then tracked.
     */
    fun storePermissionData(
        read: List<String>, write: List<String>, admin: List<String>, isFromLogin: Boolean = true
    ) {
        // Converted to sets, so duplicate permission names collapse into one.
        UserPermission.storeUserPermission(read.toSet(), write.toSet(), admin.toSet())
        if (isFromLogin) {
            TrackingUtil.trackFirstTimeAppLogin()
            // The cloud or on-premise login is chosen by the current connection flag, so that flag
            // must be set before this call.
            if (Util.isCloudConnection()) TrackInstallUtil.trackCloudLogin() else TrackInstallUtil.trackOPLogin()
        }
    }

    fun storePermissionData(loginUserModel: LoginUserModel, isFromLogin: Boolean = true) {
        with(loginUserModel.userPermissions) {
            // The with block exposes the model's read, write and admin lists to the list overload.
            storePermissionData(read, write, admin, isFromLogin)
        }
    }

    fun storeServerDetails(serverInfo: ServerInfoModel) {
        storeServerDetails(
            serverInfo.serverBuildNumber, serverInfo.serverBaseLanguage, serverInfo.productType,
            serverInfo.serverLicenseType, serverInfo.isSGSConfigured
        )
    }

    fun storeServerDetails(productMeta: ProductMetaModel) {
        storeServerDetails(
            productMeta.serverBuildNumber, productMeta.serverBaseLanguage, productMeta.productType,
            productMeta.serverLicenseType, productMeta.isSGSConfigured
        )
    }

    /**
     * Both public overloads funnel here, so server info and product meta write the same five keys,
     * and whichever is stored last wins.
     */
    private fun storeServerDetails(
        buildNumber: String, baseLanguage: String, edition: String, licenseType: String, isSGSConfigured: Boolean
    ) {
        with(LocalPersistenceService.getInstance()) {
            // The build number stored here is the one serverDetailsForDebugging prints.
            putString(Key.BUILD_NUMBER, buildNumber)
            putString(Key.SERVER_BASE_LANGUAGE, baseLanguage)
            putString(Key.SERVER_EDITION, edition)
            putString(Key.SERVER_LICENSE_TYPE, licenseType)
            putBoolean(Key.SGS_CONFIGURED, isSGSConfigured)
        }
    }

    fun isUserLoggedIn(context: Context): Boolean {
        return if (Util.isCloudConnection()) {
            // On a cloud connection the stored token is not consulted; the IAM SDK alone decides.
            IAMOAuth2SDK.getInstance(context).isUserSignedIn()
        } else {
            getEncryptedAuthToken().isNotEmpty()
        }
    }

    /** True when the app was installed fresh, not updated over an earlier version. */
    fun isFirstInstall(context: Context): Boolean {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // An update changes lastUpdateTime but not firstInstallTime, so equal times mean no
            // update since install.
            packageInfo.firstInstallTime == packageInfo.lastUpdateTime
        } catch (e: Exception) {
            RAPLogger.error(TAG, "PackageInfoNotFound ${e.message}")
            // If the package info cannot be read, the install is treated as a first install.
            true
        }
    }

    fun checkIfSessionIsExpired(actualError: String): Boolean {
        // Only the three token errors count as an expired session. Any other parsed error gives
        // false.
        return when (ErrorParser.parseError(actualError)) {
            Enums.Error.API_ERROR_EXPIRED_TOKEN,
            Enums.Error.INVALID_AUTH_TOKEN,
            Enums.Error.MDM_INVALID_AUTH_TOKEN -> true
            else -> false
        }
    }

    fun trackUserRoleForAPIScopeErr(attributes: HashMap<String, String>, isFromActionsList: Boolean) {
        // The role is the highest level that has stored permissions: admin first, then write, with
        // read as the fallback. Example: an empty admin set and a non-empty write set give WRITE.
        attributes["User Role"] = when {
            LocalPersistenceService.getSetAsString(RAPConstants.AccessLevel.ADMIN, emptySet()).isNotEmpty() -> RAPConstants.AccessLevel.ADMIN
            LocalPersistenceService.getSetAsString(RAPConstants.AccessLevel.WRITE, emptySet()).isNotEmpty() -> RAPConstants.AccessLevel.WRITE
            else -> RAPConstants.AccessLevel.READ
        }
        attributes["Source"] = if (isFromActionsList) "Actions_List" else "Computers_List"
        // The caller's map is changed in place, and then it is sent with the event.
        TrackingService.addEventWithMap("Login_Tracking", "API_Scope_Error", attributes)
    }

    fun openRootActivity(activity: Activity) {
        val intent = Intent(activity, RAPRootActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back does not return to
        // the screen that called this.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }

    /** Clears the user's data, keeping the flags that outlive a logout. */
    fun removeAllData() {
        if (DemoUtil.isDemoConfigured) DemoUtil.isDemoConfigured = false
        // SERVER_NAME and SERVER_PORT are in retainedKeys, so the server survives logout while the
        // token, permissions and other server details are cleared.
        LocalPersistenceService.getInstance().clearDataRetainingImpFlags(retainedKeys)
        UserPermission.removeUserPermissionData()
        UserData.clearUserData()
        if (AppLocker.isAppLockConfigured()) AppLocker.clearAppLockData()
        isUserMetaUpdated = false
        isServerInfoRefreshed = false
        proceedWithNonMetaCalls = false
        // Resetting these means the next login refreshes meta and server info again and waits for
        // a new discovery.
        customScopeAllowed = null
    }

    /** Ends the session where the user stands (login screens): no screen change. */
    fun silentLogout(activity: Activity) {
        if (Util.isCloudConnection()) {
            val iamSDK = IAMOAuth2SDK.getInstance(activity)
            // The SDK sign-out runs asynchronously and its outcome is only logged. Nothing waits
            // for it.
            iamSDK.logoutAndRemove(iamSDK.getCurrentUser(), object : IAMOAuth2SDK.OnLogoutListener {
                override fun onLogoutSuccess() {
                    RAPLogger.info(TAG, "SilentLogoutSuccess")
                }

                override fun onLogoutFailed() {
                    RAPLogger.info(TAG, "SilentLogoutFailed")
                }
            })
        }
        // Runs on both connection types, and on cloud it runs before the SDK reports back.
        removeAllData()
    }

    /**
     * Signs out (the cloud account too), clears the data and opens onboarding. forceLogOut signs
     * out locally even when the cloud sign-out fails; forceInvalidDomain and isAuthToz tell
     * onboarding that the server disabled the mobile app / expired the old auth token.
     */
    fun logout(
        context: Context,
        logoutListener: LogoutListener?,
        forceLogOut: Boolean = false,
        forceInvalidDomain: Boolean = false,
        isAuthToz: Boolean = false
    ) {
        // Shared by every successful path. It clears the data, then opens onboarding as the only
        // activity in a new task with the two case flags, then notifies the listener.
        val onSignedOut = {
            removeAllData()
            val intent = Intent(context, OnBoardingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("LOGOUT_ON_SGS_MOBILE_APP_DISABLED_CASE", forceInvalidDomain)
            intent.putExtra("LOGOUT_ON_SGS_AUTH_TOKEN_EXPIRED_CASE", isAuthToz)
            context.startActivity(intent)
            logoutListener?.onLogoutSuccess()
        }
        if (Util.isCloudConnection()) {
            val iamSDK = IAMOAuth2SDK.getInstance(context)
            // Local data is cleared only after the SDK reports success, so a failed cloud sign-out
            // leaves the session in place unless forceLogOut is set.
            iamSDK.logoutAndRemove(iamSDK.getCurrentUser(), object : IAMOAuth2SDK.OnLogoutListener {
                override fun onLogoutSuccess() {
                    onSignedOut()
                }

                override fun onLogoutFailed() {
                    RAPLogger.error(TAG, "CloudLogoutFailed")
                    // Without forceLogOut, the listener receives the failure and nothing is
                    // cleared.
                    if (forceLogOut) onSignedOut() else logoutListener?.onLogoutFailed("Logout failed")
                }
            })
        } else {
            // On-premise has no remote sign-out step, so the data is cleared at once.
            onSignedOut()
        }
    }
}
