/*
 * Defines the callbacks a session client implements to learn what happens on the assist
 * connection. Two getters supply the technician's client and session tokens. The rest report
 * events: connect errors, session expiry and leaving, role and control answers, chat, file
 * transfer steps, screen frames and resolution, settings, remote-input and blank-screen results,
 * clipboard and cursor updates, and user-concern replies. Implementers get parsed models such as
 * SuccessParams, ParticipantDetails, AssistFile and UserConcern rather than raw protocol text.
 */
package com.zoho.asissttechnician.socket

import android.view.MotionEvent

import com.neovisionaries.ws.client.WebSocketException
import com.zoho.asissttechnician.MobileAgentProtocol
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.AssistFilePart
import com.zoho.asissttechnician.model.ImageData
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ParticipantState
import com.zoho.asissttechnician.model.SuccessParams
import com.zoho.asissttechnician.model.UserConcern

import java.util.ArrayList
import java.util.HashMap
import java.util.Queue

interface AssistInternalCallbacks {

    /**
     * The two token getters are the only members that return a value, and either may return null.
     * Every other member returns Unit.
     */
    fun getTechClientToken(): String?

    fun getTechSessionToken(): String?

    fun onConnectError(exception: WebSocketException?)

    /**
     * deviceManufacturer defaults to null, so callers may leave it out. Kotlin does not let
     * overriding implementations declare their own default for it.
     */
    fun onMobileAgentProtocol(mobileAgentProtocol: MobileAgentProtocol, isEnabled: Boolean, deviceManufacturer: String? = null)

    fun onSessionExpired()

    fun onFreeSessionTimeOut()

    fun onSuccessResponse(successParams: SuccessParams)

    fun onRoleChangeResponse(success: Boolean)

    fun onChatMessageReceived(participantDetails: ParticipantDetails, message: String)

    /**
     * isAccepted is nullable here, unlike in onRoleChangeRequest, so a null outcome can be passed
     * besides true and false.
     */
    fun onCtrlRequestResponse(isAccepted: Boolean?)

    fun onRoleChangeRequest(isAccepted: Boolean)

    fun onAgentSettings(agentSettings: String)

    fun onRunAsServiceStatus(runAsServiceStatus: Boolean)

    /**
     * Passes both the one participant whose state changed and the whole participant map keyed by
     * String.
     */
    fun onParticipantStateChanged(participantState: ParticipantState, participant: ParticipantDetails, participantsList: HashMap<String, ParticipantDetails>)

    fun onLeftSession()

    fun onFileSendAccepted(ftId: String, fileName: String)

    fun onFileSendCanceled(ftId: String)

    fun onFileSendStopped(ftId: String, ftTransferMode: String)

    fun onFileTransferStartReceived(viewerClientId: String, ftId: String, sessionToken: String?, clientToken: String?)

    /**
     * ftId ties together the file-send callbacks for one transfer. partNumber and
     * receivedBytesCount come as strings, so implementers must parse them before doing arithmetic.
     */
    fun onFilePartSentAck(ftId: String, partNumber: String, receivedBytesCount: String)

    fun onFileReceiveRequestRejected()

    /**
     * Delivers a Queue of frames rather than a single image, so one call can hand over several.
     */
    fun onImagesReady(imageQueue: Queue<ImageData>)

    fun onScreenResolution(width: Int, height: Int)

    fun onCurrentMonitorIndex(currentMonitorIndex: Int)

    fun onLeaveSession()

    fun onGeneralSettings(generalSettings: String)

    fun onMonitorDetails(monitorDetails: String)

    fun onViewOnlyMode(isEnabled: Boolean)

    fun onImageQualityChanged(imageQuality: String)

    fun onReconnectLaterReceived()

    fun onHandheldsScreenShareRejected()

    fun onHandheldsPausedContent()

    fun onHandheldsUnenrolledContent()

    fun onHandheldsWaitingForScreenShareNotification()

    fun onCustomerClosedSession()

    fun onCustomerJoinsSession(customerName: String)

    fun onFileReceiveRequestReceived(filesList: ArrayList<AssistFile>)

    fun onSharingStatusResponse(responseCode: String, customerName: String)

    fun onFilePartReceived(assistFilePart: AssistFilePart)

    fun onClipboardCopy(copiedText: String)

    fun onCursorPosition(posX: Int, posY: Int, cursorType: Int)

    fun onThreeFingerTap(event: MotionEvent)

    /**
     * This callback and the other remote-input, blank-screen, tools-option and invite results each
     * carry an Int code plus a response string.
     */
    fun onDisableRemoteInput(responseCode: Int, response: String)

    fun onEnableRemoteInput(responseCode: Int, response: String)

    fun onBlankScreen(responseCode: Int, response: String)

    fun onUnBlankScreen(responseCode: Int, response: String)

    fun onStartScreenSharing()

    fun onStoppedScreenSharing()

    fun onImgAccessDeniedError()

    fun onMacOSPermissionResponse(appTrustPermission: String, appCapturePermission: String)

    fun onToolsOptionsResponse(responseCode: Int, response: String)

    fun onClipboardFailure(reason: String)

    fun onURSUserConfirmationAccept()

    fun onURSUserConfirmationDenial(reason: String)

    fun onInviteResponse(responseCode: Int, response: String)

    /**
     * Passes the parsed concern together with a separate Boolean result.
     */
    fun onUserConcernResponse(userConcernObject: UserConcern, response: Boolean)

}
