/*
 * Turns a cloud login JSON reply into a user model. parseJSON decodes the text into a JsonElement
 * and maps it onto CloudAuthorizationLoginUserModelData. It then copies the user's id, name, email
 * and permissions, plus a status and error metadata object, onto a new instance. The receiver's
 * own fields are left unchanged, and callers must use the returned model.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication

import com.calvodex.uem.framework.repository.authentication.model.common.UserPermissions
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.framework.network.ApiMetaData
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class CloudLoginUserModel(
    var userName : String = "",
    var userID : String = "",
    var emailId : String = "",
    var userPermissions : UserPermissions = UserPermissions(),
    var apiMetaData: ApiMetaData = ApiMetaData()
) : APIModel() {

    override fun parseJSON(jsonString: String): APIModel? {

        val apiModel = CloudLoginUserModel()
        val element:JsonElement = Json.decodeFromString(jsonString)
        try {
            // Uses the shared Utilities.json instance rather than the plain Json that parsed the
            // text, so that instance's decoding settings govern the field mapping.
            val cloudAuthorizationLoginUserModelData = Utilities.json.decodeFromJsonElement<CloudAuthorizationLoginUserModelData>(element)
            // Only the exact, case-sensitive status "success" gives a success status; "Success",
            // "ok" or the empty default all become error, with error_description and error_code
            // passed through.
            val apiMetaData = ApiMetaData(if (cloudAuthorizationLoginUserModelData.status == "success") Enums.StatusType.success else Enums.StatusType.error,
                cloudAuthorizationLoginUserModelData.error_description,
                cloudAuthorizationLoginUserModelData.error_code)

            apiModel.userID = cloudAuthorizationLoginUserModelData.message_response.authorization.user_data.user_id.toString()
            apiModel.userName = cloudAuthorizationLoginUserModelData.message_response.authorization.user_data.user_name
            apiModel.emailId = cloudAuthorizationLoginUserModelData.message_response.authorization.user_data.email
            apiModel.userPermissions = cloudAuthorizationLoginUserModelData.message_response.authorization.user_permissions
            apiModel.apiMetaData = apiMetaData
        }
        catch (ex: Exception) {
            LogMaster.error("SerializationException in CloudLoginUserModel", ex.message ?: ex.toString())
            // A failed mapping is logged and reported as null instead of being rethrown, so
            // callers must check for null.
            return null
        }
        return apiModel
    }
}
