/*
 * Pairs one server's settings with the logged-in user's data so both can be passed on as one
 * value.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.model

import com.calvodex.uem.framework.model.datamodels.commondata.authentication.LoginUserModel
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.ServerInfoModel

data class ServerDataModel (
    val serverInfoModel: ServerInfoModel,
    val loginUserData: LoginUserModel
)
