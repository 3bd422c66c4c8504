/*
 * Gson reads the "code" key into code, which stays null when the reply has no code.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Error part of a session-key validation reply; code tells which check failed (e.g. "4004" when
 * the key belongs to another data centre).
 */
class Error {

    @SerializedName("code")
    @Expose
    var code: String? = null
}
