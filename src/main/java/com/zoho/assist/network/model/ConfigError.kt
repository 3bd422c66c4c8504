/*
 * Gson model of an API error, holding the parameter name, numeric code and message, each null when
 * the JSON omits it.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConfigError {

    @SerializedName("parameter_name")
    @Expose
    var parameterName: String? = null

    @SerializedName("code")
    @Expose
    var code: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null
}
