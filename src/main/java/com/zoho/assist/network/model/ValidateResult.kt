/*
 * Top-level Gson target for a validation reply: the response key decodes into Response, which
 * carries error, uri and the meeting result.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.asissttechnician.model.apivalidation.Response

class ValidateResult{
    @SerializedName("response")
    @Expose
    var response: Response? = null

    /**
     * Uses Response's data-class toString, giving response=null when nothing was decoded.
     */
    override fun toString(): String {
        return "ValidateResult{" +
                "response=" + response +
                '}'
    }
}
