/*
 * Holds the token decoded from a QR authentication response and validates it.
 */
package com.calvodex.uem.framework.repository.authentication.model.qr.tempauth

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class QRAuthDataModel(
    val authToken: String = ""
):APIModelParser{
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // The empty default, used when the field is absent from the payload, fails validation with
        // the shared error pair.
        return if (authToken.isNotEmpty()){
            Pair(true,null)
        }
        else{
            ErrorParser.defaultErrorForFailedValidation
        }
    }

}
