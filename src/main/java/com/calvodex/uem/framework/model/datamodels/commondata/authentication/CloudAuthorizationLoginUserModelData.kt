/*
 * Holds the decoded cloud login reply: the nested message response plus status and error fields,
 * each empty by default.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication

import kotlinx.serialization.Serializable

@Serializable
data class CloudAuthorizationLoginUserModelData(

    val message_response: AuthorizationMessageResponse = AuthorizationMessageResponse(),
    val message_type : String = "",
    val message_version : String = "",
    val status : String ="",
    val error_description: String = "",
    val error_code: String = ""
)
