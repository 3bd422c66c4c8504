/*
 * Holds the agent's session settings as Gson reads them from JSON, mostly as Int flags plus one
 * Boolean. Each @SerializedName gives the exact JSON key, whose casing often differs from the
 * Kotlin name, as with IdleTimeOutValue for idleTimeOutValue.
 */
package com.zoho.asissttechnician.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin gives the class a no-argument constructor and keys
 * missing from the JSON keep their defaults: without ClipBoard, clipBoard stays -2 and the rest
 * stay 0 or false. Only lockKeyboardStatus and isScreenBlanked are var, so they alone can change
 * after parsing.
 */
data class AgentSettings(
    @SerializedName("isAeroDisabled") val isAeroDisabled: Int = 0,
    @SerializedName("isWallPaperDisabled") val isWallPaperDisabled: Int = 0,
    @SerializedName("isAnimationsDisabled") val isAnimationsDisabled: Int = 0,
    @SerializedName("isDragFullWindowDisabled") val isDragFullWindowDisabled: Int = 0,
    @SerializedName("isCursorUpdateNeeded") val isCursorUpdateNeeded: Int = 0,
    @SerializedName("isIdleTimeOutEnabled") val isIdleTimeOutEnabled: Int = 0,
    @SerializedName("IdleTimeOutValue") val idleTimeOutValue: Int = 0,
    @SerializedName("IdleTimeOutAction") val idleTimeOutAction: Int = 0,
    @SerializedName("LockKeyboardStatus") var lockKeyboardStatus: Int = 0,
    @SerializedName("IsScreenBlanked") var isScreenBlanked: Int = 0,
    @SerializedName("LockSystemOnDisconnect") val lockSystemOnDisconnect: Int = 0,
    @SerializedName("AutoColorQuality") val autoColorQuality: Int = 0,
    @SerializedName("ClipBoard") val clipBoard: Int = -2,
    @SerializedName("RemotePrintSupport") val remotePrintSupport: Int = 0,
    @SerializedName("ConfirmationNeededForFileTransfer") val confirmationNeededForFileTransfer: Int = 0,
    @SerializedName("ConfirmationNeededForClipboard") val confirmationNeededForClipboard: Int = 0,
    @SerializedName("ConfirmationNeededForScreenShot") val confirmationNeededForScreenShot: Int = 0,
    @SerializedName("ConfirmationNeededForRemotePrint") val confirmationNeededForRemotePrint: Int = 0,
    @SerializedName("ConfirmationNeededForBlackenMonitor") val confirmationNeededForBlackenMonitor: Int = 0,
    @SerializedName("ConfirmationNeededForDisableRemoteIp") val confirmationNeededForDisableRemoteIp: Int = 0,
    @SerializedName("isSoftkeysNeeded") val isSoftkeysNeeded: Boolean = false
)
