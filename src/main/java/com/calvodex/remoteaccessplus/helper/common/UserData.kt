/*
 * Caches the signed-in user's name, email, id and domain in memory. Each getter lazily loads its
 * value from local persistence the first time it is read while null. The store methods write only
 * to persistence, and clearUserData resets only the in-memory cache.
 */
package com.calvodex.remoteaccessplus.helper.common

import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.LoginUserModel

object UserData {
    var userName: String? = null
        get() {
            // When persistence has no entry the empty default is cached, so later reads return ""
            // without going back to storage.
            if (field == null) {
                UserData.userName = LocalPersistenceService.getInstance().getString("Username","")
            }
            return field
        }

    var userEmail: String? = null
        get() {
            if (field == null) {
                UserData.userEmail = LocalPersistenceService.getInstance().getString("Useremail","")
            }
            return field
        }

    var userID: String? = null
        get() {
            if (field == null) {
                UserData.userID = LocalPersistenceService.getInstance().getString("Userid","")
            }
            return field
        }

    var userDomain: String? = null
        get() {
            if (field == null) {
                UserData.userDomain = LocalPersistenceService.getInstance().getString("DOMAIN","")
            }
            return field
        }

    fun storeUserData(loginUserModel: LoginUserModel) {
        // A token of "local authentication" (any case) marks the session as locally authenticated.
        // The token itself is not stored here.
        if (loginUserModel.authToken.contentEquals("local authentication", ignoreCase = true)) {
            AppStateHandler.storeAuthType(true)
        }
        LocalPersistenceService.getInstance().putString("Username",loginUserModel.userName)
        LocalPersistenceService.getInstance().putString("Useremail",loginUserModel.emailId)
        LocalPersistenceService.getInstance().putString("Userid",loginUserModel.userID)
        // The DOMAIN key holds the model's auth type.
        LocalPersistenceService.getInstance().putString("DOMAIN",loginUserModel.authType)
    }

    /**
     * This overload leaves the domain and auth type untouched.
     */
    fun storeUserData(userName: String, userEmail: String, userId: String) {
        LocalPersistenceService.getInstance().putString("Username",userName)
        LocalPersistenceService.getInstance().putString("Useremail",userEmail)
        LocalPersistenceService.getInstance().putString("Userid",userId)
    }

    fun currentUserMatchWithId(userIdToCheck:String): Boolean {
        // Reading userID triggers the lazy load. A null cached id never equals the given string.
        return userID.equals(userIdToCheck)
    }

    /**
     * Persisted values remain, so the next read reloads them. userDomain is not reset.
     */
    fun clearUserData(){
        this.userName = null
        this.userEmail = null
        this.userID = null
    }
}
