/*
 * Models login metadata as a kotlinx.serialization class and treats it as valid only when a
 * non-empty product name is present.
 */
package com.calvodex.uem.framework.repository.meta.model.loginmeta

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.repository.meta.model.common.CopyRightsProps
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a response lacking any key still decodes.
 */
@Serializable
data class LoginMetaEMSAPIModel(
    val cacheNum: String? = null,
    val copyRightsProps: CopyRightsProps? = null,
    val idpc: Boolean? = null,
    val isOEMMigrationEnabled: Boolean? = null,
    val oauthDetails: List<String> = listOf(),
    val productDetails: ProductDetails? = null,
    val publicKey: String? = null,
    ) : APIModelParser {

    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // A null productDetails, a null name or an empty name each yields
        // ErrorParser.defaultErrorForFailedValidation, while a name such as "X" yields Pair(true,
        // null).
        return productDetails?.run { name?.takeIf { it.isNotEmpty() }?.run { Pair(true, null) }
            ?: ErrorParser.defaultErrorForFailedValidation }
            ?: ErrorParser.defaultErrorForFailedValidation
    }
}
