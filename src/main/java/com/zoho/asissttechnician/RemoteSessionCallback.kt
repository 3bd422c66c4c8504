/*
 * Every method has an empty default body, so an implementer overrides only what it needs. The
 * response methods pass a code and a text, while the error methods pass only a reason or nothing.
 */
package com.zoho.asissttechnician

/**
 * <p>RemoteSessionCallback receives the responses of the remote actions a technician runs in a
 * session: remote input, screen blanking, invites, image access and clipboard failures.
 */
interface RemoteSessionCallback : AssistEvents {

    fun onDisableRemoteInput(responseCode: Int, response: String) {}

    fun onEnableRemoteInput(responseCode: Int, response: String) {}

    fun onBlankScreen(responseCode: Int, response: String) {}

    fun onUnBlankScreen(responseCode: Int, response: String) {}

    fun onInviteResponse(responseCode: Int, response: String) {}

    fun onImgAccessDeniedError() {}

    fun onClipboardFailure(reason: String) {}
}
