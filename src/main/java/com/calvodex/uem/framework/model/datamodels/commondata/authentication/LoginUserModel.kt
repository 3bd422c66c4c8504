/*
 * Turns a login response JSON string into a LoginUserModel. The text is parsed to a JsonElement
 * and decoded through Utilities.json into LoginUserModelData. The nested user, auth, permission
 * and two-factor values are then copied into flat properties, together with an ApiMetaData built
 * from the status fields. parseJSON fills a new instance and returns it without changing the
 * receiver, so callers must use the returned value.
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

class LoginUserModel(var userName: String = "",
                     var userID: String = "",
                     var authToken: String = "",
                     var emailId: String = "",
                     var authType: String = "",
                     var userPermissions: UserPermissions = UserPermissions(),
                     var twoFactorData: TwoFactorData = TwoFactorData(),
                     var apiMetaData: ApiMetaData = ApiMetaData()
) : APIModel() {
    /**
     * Returns null after logging if decoding into LoginUserModelData or mapping its fields throws.
     * Otherwise it returns the filled new model.
     */
    override fun parseJSON(jsonString: String): APIModel? {
        val loginUserModel = LoginUserModel()
        val jsonElement = Json.decodeFromString<JsonElement>(jsonString)
        try {
            val jsonData = Utilities.json.decodeFromJsonElement<LoginUserModelData>(jsonElement)
            // Only an exact "success" status maps to success. Any other value, including the empty
            // default, becomes error, and the error description and code are passed through
            // unchanged.
            val apiMetaData = ApiMetaData(
                    if (jsonData.status == "success") Enums.StatusType.success else Enums.StatusType.error,
                    jsonData.error_description,
                    jsonData.error_code
            )
            loginUserModel.apply {
                // user_id is converted with toString so the model holds every identifier as a
                // string.
                userID = jsonData.message_response.authentication.user_data.user_id.toString()
                userName = jsonData.message_response.authentication.user_data.user_name
                authToken = jsonData.message_response.authentication.auth_data.auth_token
                emailId = jsonData.message_response.authentication.user_data.email
                authType = jsonData.message_response.authentication.user_data.auth_type
                userPermissions = jsonData.message_response.authentication.user_permissions
                twoFactorData = jsonData.message_response.authentication.two_factor_data
                this.apiMetaData = apiMetaData
            }

        } catch (e: Exception) {
            // Uses the exception's toString when it carries no message.
            val msg = e.message ?: e.toString()
            LogMaster.error("SerializationException in LoginUserModel", msg)
            return null
        }
        return loginUserModel
    }
}
