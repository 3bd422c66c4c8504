/*
 * Serializable request body holding the uid, otp and rememberme_enabled values, each as a String.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication.requestbody.tfa

import kotlinx.serialization.Serializable

@Serializable
data class TFAEncodeModel (
    val uid: String,
    val otp: String,
    val rememberme_enabled : String
)
