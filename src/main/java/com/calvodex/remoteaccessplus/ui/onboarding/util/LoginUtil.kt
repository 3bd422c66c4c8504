/*
 * Converts a user-meta API response into a LoginUserModel by parsing it with a UserMetaModel, then
 * copying its user fields and its admin, read and write permission lists into UserPermissions.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.util

import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.model.UserMetaModel
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.LoginUserModel
import com.calvodex.uem.framework.repository.authentication.model.common.UserPermissions

object LoginUtil {

    /**
     * Created on first use and then shared by every call on this object, rather than built per
     * response.
     */
    private val userMetaModel by lazy { UserMetaModel() }

    fun parseUserMetaResponseAsLoginModelResponse(apiResponse: String):LoginUserModel{
        userMetaModel.parseJSON(apiResponse)
        // Null user fields become "", and the third argument (the auth token) is always empty.
        return  LoginUserModel(
            userMetaModel.userData.userName ?: "",
            userMetaModel.userData.userId ?: "",
            "",
            userMetaModel.userData.email ?: "",
            userMetaModel.userData.authType ?: "",
            UserPermissions(
                userMetaModel.adminPermissionList,
                userMetaModel.readPermissionList,
                userMetaModel.writePermissionList
            )
        )
    }

}
