/*
 * Mobile platforms, each carrying the string used as an osType value.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication.requestbody.auth

enum class MobileOSType(
    val osType: String
) {
    ANDROID("Android"),
    IOS("iOS");
}
