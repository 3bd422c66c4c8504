/*
 * Holds a user's metadata decoded from an API response and reports whether it is usable. Defaults
 * on every field let absent keys decode without error, and validateModel then accepts the model
 * only when at least one role arrived.
 */
package com.calvodex.uem.framework.repository.meta.model.usermeta

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class UserMetaEMSAPIModel(
    val adminApprovalNeeded: Boolean? = null,
    val adminUser: Boolean? = null,
    val allRoles: List<String> = emptyList(),
    val dateFormat: String? = null,
    val displayName: String? = null,
    val domainName: String? = null,
    val email: String? = null,
    val loginID: String? = null,
    val name: String? = null,
    val phoneNumber: String? = null,
    val roles: Roles? = null,
    val scope: String? = null,
    val timeFormat: String? = null,
    val userActive: Boolean? = null,
    val userID: String? = null,
    val userLocale: String? = null,
    val userTimeZone: String? = null,
    val userIcon: String? = null
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // A missing or empty allRoles yields ErrorParser's shared failure pair, while any
        // non-empty list passes even if every other field is null.
        return if (allRoles.isEmpty())
            ErrorParser.defaultErrorForFailedValidation
        else
            Pair(true, null)
    }
}
