package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.content.Context

import com.calvodex.remoteaccessplus.repository.RAPRepository

import org.json.JSONObject

/**
 * Returns nothing; the outcome reaches model through TFAResponse, and the JSON goes as
 * text.
 */
suspend fun Context.sendTFARequest(
    jsonObject: JSONObject,
    model: OPLoginViewModel
) {
    RAPRepository.getInstance(this).sendTFARequest(
        TFAResponse(model),
        jsonObject.toString()
    )
}
