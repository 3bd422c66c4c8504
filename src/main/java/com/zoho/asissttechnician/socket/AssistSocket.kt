/*
 * Keeps one WebSocket connection to a session gateway, parses every text and binary frame that
 * reaches it, and turns outgoing user actions into protocol messages. startSocket stores the
 * session parameters and startSocketInternal opens the connection. handleTextMessage and
 * handleBinaryMessage are the entry points for received frames; they dispatch on leading keywords
 * to small handlers that update shared state (successParams, participantsList, connectionUtils,
 * joinedCustomerName, the control flags) and report through assistInternalCallbacks. The send
 * methods build strings or bytes with GenerateProtocols and write them to socket, with pointer and
 * key input first passing a gate made of isViewOnlyMode and isRequestControlAccepted. resetSocket
 * restores the per-session flags between sessions.
 */
package com.zoho.asissttechnician.socket

import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.view.MotionEvent
import com.google.gson.Gson
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.zoho.asissttechnician.MobileActionMode
import com.zoho.asissttechnician.MobileAgentProtocol
import com.zoho.asissttechnician.User
import com.zoho.asissttechnician.assistutils.ConnectionUtils
import com.zoho.asissttechnician.assistutils.GenerateProtocols
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getChangeTransferQualityProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getClipboardProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getFileReceiveAcceptMessage
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getFileReceiveAcceptZB
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getFileReceiveAckProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getFileReceiveRejectMessage
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getFileReceiveStartMessage
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getFileSendPart
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getFileSendPermitMessage
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getGDPRProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getHorizontalScrollProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getImageAck
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getInviteCustomerProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getInviteTechnicianProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getKeyDownEventProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getKeyEventProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getKeyUpEventProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getLeftClick
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getMobileActionProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getMouseDrag
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getMouseMove
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getRequestControlProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getRightClick
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getRoleChangeRequest
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getSendChatProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getSpecialKeyDownEventProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getSpecialKeyEventProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getSpecialKeyUpEventProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getSwapScreenACK
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getToolsAdministratorTasksProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getToolsPowerOptionsProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getToolsQuickActionProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getVerticalScrollProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getPongResponse
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getRefreshProtocol
import com.zoho.asissttechnician.assistutils.GenerateProtocols.getRunAsServiceProtocol
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ACK
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ACT_PROTOCOL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ADMINISTRATOR_TASKS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.AGENT_SERVICE_DETAILS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.AGENT_SETTINGS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.APP_FWD
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ATT_NOW
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ATT_PROTOCOL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.BLANK
import com.zoho.asissttechnician.assistutils.ProtocolConstants.BLOCK_INPUT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CHAT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CHECK
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CLIPBOARD_FAILURE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CLIPBOARD_TXT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CMD
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CONTROL_STATUS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CTRL_PROTOCOL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CUR
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CUR_MONITOR
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CUSTOMER_CLOSED_SESSION
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CUSTOMER_JOINS_SESSION
import com.zoho.asissttechnician.assistutils.ProtocolConstants.DETAILS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.DIFFCONN
import com.zoho.asissttechnician.assistutils.ProtocolConstants.DISCONNECTED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ECHO
import com.zoho.asissttechnician.assistutils.ProtocolConstants.END
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ENFORCE_VIEW_ONLY_MODE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ERROR_IMG_ACCESS_DENIED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FB
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FINISHED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FT_ID_FILE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FT_OPEN_SEND_FILE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FT_PERMIT_FILE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FT_PROTOCOL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FT_SEND_PERMIT_CANCEL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FT_STOP
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FWD
import com.zoho.asissttechnician.assistutils.ProtocolConstants.GENERAL_SETTINGS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.GW
import com.zoho.asissttechnician.assistutils.ProtocolConstants.HANDHELDS_PAUSED_CONTENT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.HANDHELDS_SCREEN_SHARE_REJECTED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.HANDHELDS_UNENROLLED_CONTENT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.HANDHELDS_WAITING_FOR_SCREEN_SHARE_NOTIFICATION
import com.zoho.asissttechnician.assistutils.ProtocolConstants.IMAGE_QUALITY
import com.zoho.asissttechnician.assistutils.ProtocolConstants.IMAGE_QUALITY_DETAILS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.IMG_QUALITY_DETAILS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.INVITE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.INVITE_SUCCESS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.MAC_OSX_ACCESSIBILITY
import com.zoho.asissttechnician.assistutils.ProtocolConstants.MOBILE_AGENT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.MONITOR_DETAILS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.MOVE_RECT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.MSG
import com.zoho.asissttechnician.assistutils.ProtocolConstants.NIMAGEDATA
import com.zoho.asissttechnician.assistutils.ProtocolConstants.PINGGW_PROTOCOL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.POWER_OPTIONS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.QUICK_OPEN
import com.zoho.asissttechnician.assistutils.ProtocolConstants.RECONNECT_LATER
import com.zoho.asissttechnician.assistutils.ProtocolConstants.RELAX_VIEW_ONLY_MODE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.RES
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ROLE_CHANGE_REQUEST
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SERVICE_CONFIRM
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SESSION_EXPIRED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SHARE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SHARING_STATUS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SOFT_KEYS_NEEDED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.START
import com.zoho.asissttechnician.assistutils.ProtocolConstants.STOP
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCEEDED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_AGENT_STATUS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_CLIENTID
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_CP_OS_VARIANT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_DOCS_AUTH_TOKEN
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_DOCS_LOGS_FID
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_FEATURES
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_LICENSE_TYPE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_LIVE_SUPPORT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_ROLE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_SESSION_NOTES_DIGEST
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_SET_REQ_CTRL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_TOPIC
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SWITCHGW_PROTOCOL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.TRANSFER_START_PROTOCOL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.TURN_TO_AGENT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.USER_CONCERN_RESPONSE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.USER_CONF
import com.zoho.asissttechnician.assistutils.ProtocolConstants.USER_CONFIRMATION_ACCEPTED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.USER_CONFIRMATION_REJECTED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.USER_CONFIRMATION_TIMEDOUT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ZS_PROTOCOL
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.AssistFilePart
import com.zoho.asissttechnician.model.FileTransferMode
import com.zoho.asissttechnician.model.ImageBitmapData
import com.zoho.asissttechnician.model.ImageData
import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.model.MoveRectData
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ParticipantState
import com.zoho.asissttechnician.model.SuccessParams
import com.zoho.asissttechnician.model.UserConcern
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener
import com.zoho.asissttechnician.util.decode
import com.zoho.asissttechnician.util.logDebug
import com.zoho.asissttechnician.util.logInfo
import com.zoho.asissttechnician.util.logWarn
import com.zoho.asissttechnician.util.sendBytes
import com.zoho.asissttechnician.util.sendMessage
import com.zoho.asissttechnician.util.splitToLines
import com.zoho.asissttechnician.util.splitToWords
import com.zoho.asissttechnician.util.urlDecode
import org.json.JSONObject
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import kotlin.math.roundToInt

/**
 * A Kotlin object, so every field below is process-wide state shared by all callers; a later
 * session reuses the same fields, which is why startSocket, startSocketInternal and resetSocket
 * overwrite them rather than building a new instance.
 */
object AssistSocket {

    /**
     * The only connection. startSocketInternal disconnects and replaces it, and every send method
     * writes to it through the sendMessage or sendBytes extension, called on this nullable
     * reference.
     */
    internal var socket: WebSocket? = null
    internal var user: User? = null
    /**
     * Only overwritten when startSocket receives a non-null value, so a call without a key keeps
     * the key from the previous call; internalIpAddress and sessionGroup behave the same way.
     */
    internal var sessionKey: String? = null
    internal var appVersionName: String? = null
    internal var appVersionCode: String? = null
    internal var internalIpAddress: String? = null
    internal var sessionGroup: String? = null
    internal var authKey: String? = null
    internal var authType: String? = null
    /**
     * Falls back to "-1" when startSocket gets null, and seeds connectionUtils on every connect;
     * the server-assigned id from a SUCCEEDED block later replaces the copy held in
     * connectionUtils, not this field.
     */
    private var clientId: String? = null
    /**
     * Path appended after the host when the URL is built; startSocket falls back to "w_socket"
     * when none is given.
     */
    private var gatewayPath: String? = null
    private var shouldCopyBinary = false
    /**
     * Set when a ZB FT FB header opens a file part in handleZBFTProtocol and cleared by the
     * matching END header. While it is set, binary lines that are not image data are stored as the
     * current part's data.
     */
    private var isReadingFileBytes = false
    /**
     * Assigned only in handleZBFTProtocol when an FB header arrives, so any read before the first
     * such header throws UninitializedPropertyAccessException.
     */
    private lateinit var receivedFilePart: AssistFilePart
    internal var assistInternalCallbacks: AssistInternalCallbacks? = null
    /**
     * Created on the first connect and reused by every reconnect, including gateway switches.
     */
    private val socketFactory by lazy {
        WebSocketFactory()
    }
    /**
     * A single instance filled field by field by handleSuccessResponse; a key missing from a later
     * SUCCEEDED block leaves the earlier value in place.
     */
    val successParams = SuccessParams()
    /**
     * Keyed by participant client id. onConnectionUp adds or replaces entries, and DOWN and LOST
     * only mark them as not alive; nothing in this object removes an entry, so the whole map, dead
     * entries included, is passed to every participant callback.
     */
    private val participantsList = HashMap<String, ParticipantDetails>()
    var imageLoaded = false
    /**
     * Starts as "Guest" and is replaced when a customer-joins message arrives; handleSharingStatus
     * passes the current value along with each sharing status.
     */
    var joinedCustomerName = "Guest"
    /**
     * Holds the bare host passed to startSocketInternal, without the wss scheme or the path.
     */
    var gatewayUrl: String? = null
    var scrollSpeedMultiplier = 1f
    var trackPadSpeedFactor = 1f
    var isHardwareMouseDetected = false
    var isTwoFingerScrollDetected = false
    var isRemoteControlSupported = true
    /**
     * Together with isRequestControlAccepted this gates every pointer and key send: input goes out
     * when this is false, or when it is true and control was accepted. handleViewOnlyMode only
     * reports changes to the callbacks, so this field is set by callers outside this object.
     */
    var isViewOnlyMode = false
    /**
     * Set to true only by an ACCEPT reply in handleCtrlProtocol and set to false by REJECT, by any
     * other reply for this client, and by resetSocket.
     */
    var isRequestControlAccepted = false
    /**
     * Rebuilt on every connect, so agent details and the server-assigned client id are lost
     * whenever startSocketInternal runs, including on a gateway switch.
     */
    var connectionUtils: ConnectionUtils? = null

    /**
     * Stores the session parameters and connects. sessionKey, internalIpAddress and sessionGroup
     * only replace stored values when non-null, while authKey and authType are replaced even with
     * null. A null or empty gatewayServer list opens no connection and fires no callback, so the
     * caller hears nothing back.
     */
    internal fun startSocket(
        gatewayServer: List<String>?, sessionKey: String?, user: User, appVersionName: String,
        appVersionCode: String, internalIpAddress: String?, sessionGroup: String?, authKey: String?,
        authType: String?, clientId: String?, gatewayPath: String?, internalCallbacks: AssistInternalCallbacks
    ) {
        this.user = user
        sessionKey?.let {
            this.sessionKey = it
        }
        this.appVersionName = appVersionName
        this.appVersionCode = appVersionCode
        internalIpAddress?.let {
            this.internalIpAddress = it
        }
        sessionGroup?.let {
            this.sessionGroup = it
        }
        // Defaults are applied here, before connecting, because startSocketInternal reads clientId
        // and gatewayPath when it builds connectionUtils and the URL.
        this.clientId = clientId ?: "-1"
        this.gatewayPath = gatewayPath ?: "w_socket"
        this.authKey = authKey
        this.authType = authType
        this.assistInternalCallbacks = internalCallbacks
        // The socket field holds one connection, so only one server is connected: the last one,
        // whose socket the session used when every server was connected.
        gatewayServer?.lastOrNull()?.let { startSocketInternal(it) }
    }

    private fun startSocketInternal(socketUri: String?) {
        Log.i("Socket Interval","")
        // A fresh ConnectionUtils per connection, seeded with the stored clientId or "-1", so
        // agent fields from an earlier connection do not carry over.
        connectionUtils = ConnectionUtils()
        connectionUtils?.clientId = clientId ?:"-1"
        this.gatewayUrl = socketUri
        val gatewayUrl = "wss://$socketUri/$gatewayPath"
        gatewayUrl.logDebug("Websocket url")
        // The old socket is disconnected before a new one is created, so the previous connection
        // stops delivering frames to these shared handlers while the new one starts.
        socket?.disconnect()
        socket = socketFactory.createSocket(gatewayUrl)
        // the listener also speaks first: it sends the init protocol once the socket is open
        socket?.addListener(AssistWebSocketListener())
        // connectAsynchronously returns at once and connects on a background thread; success and
        // failure are reported to the registered listener rather than returned here.
        socket?.connectAsynchronously()
    }

    /**
     * Forwards a failed connect to the callbacks unchanged; the exception may be null.
     */
    internal fun handleConnectError(exception: WebSocketException?) {
        assistInternalCallbacks?.onConnectError(exception)
    }

    /**
     * Classifies a binary frame and routes it. The checks run in a fixed order: a file-receive
     * permit request anywhere in the frame, then clipboard text, then a ZB header with FT on the
     * first line (send-permit success or a file part), and otherwise the image stream. A null
     * frame is ignored.
     */
    internal fun handleBinaryMessage(binary: ByteArray?) {
        binary?.let {
            // ISO-8859-1 maps each byte to exactly one char and back, so text markers can be
            // searched for and any slice re-encoded with the same charset gives back the original
            // bytes of images and file data.
            val latin = Charset.forName("ISO-8859-1")
            val binaryString = String(binary, latin)
            val lines = binaryString.splitToLines(false)
            // All image state is local to this call, so an image and its FINISHED marker must
            // arrive in the same frame for the image to be delivered; a fresh buffer, queue and
            // image id "0" are used for every frame.
            var imageBinaryString = StringBuffer()
            var imageBitmapData: ImageBitmapData? = null
            var currentImageId = "0"
            val imageDataQueue = LinkedList<ImageData>()
            var isImageAvailable = false

            // Checked first, with a plain substring search, so a frame that carries a permit
            // request is never treated as clipboard, file or image data.
            if (binaryString.contains(FT_PERMIT_FILE, false)) {
                val filePermitResponse = binaryString.trim().splitToLines(true)
                binaryString.logDebug("FT Receive Permit Request")
                val files = ArrayList<AssistFile>()
                // Only lines starting with FT_PERMIT_FILE become files, so a frame that merely
                // contains the marker elsewhere yields an empty list, and the callback still fires
                // with it.
                for (i in filePermitResponse.indices) {
                    if (filePermitResponse[i].startsWith(FT_PERMIT_FILE)) {
                        val permitFileResponse = filePermitResponse[i]
                        permitFileResponse.logDebug("FT PERMIT")
                        val permitFileResponseSplits = permitFileResponse.splitToWords()
                        // Word 4 is the transfer id, word 5 the size and word 6 the URL-encoded
                        // path.
                        val fileTransfer = permitFileResponseSplits[4].toInt()
                        val fileSize = permitFileResponseSplits[5].toLong()
                        val decoded = permitFileResponseSplits[6].urlDecode()
                        // Keeps only the text after the last backslash: a decoded path
                        // C:\docs\report.txt gives report.txt. With no backslash, lastIndexOf
                        // returns -1, the substring starts at 0 and the whole decoded value is
                        // kept.
                        val fileName =
                            decoded.substring(decoded.lastIndexOf("\\") + 1).trim()
                        files.add(
                            AssistFile(
                                name = fileName,
                                size = fileSize,
                                ftId = fileTransfer,
                                transferMode = FileTransferMode.RECEIVE
                            )
                        )
                    }
                }
                assistInternalCallbacks?.onFileReceiveRequestReceived(files)
            } else if (binaryString.contains(CLIPBOARD_TXT, false)) {
                binaryString.logDebug("CLIPBOARD_TXT")
                handleNewClipBoardProtocol(binaryString)
            } else if (lines[0].startsWith("ZB") && lines[0].contains("FT", false)) {
                if (binaryString.contains(FT_ID_FILE, false)) {
                    // Every line starting with FT_ID_FILE fires its own onFileSendAccepted, so a
                    // frame that accepts several files reports each one.
                    for (line in lines) {
                        val updatedLine = line + "\n"
                        if (updatedLine.startsWith(FT_ID_FILE)) {
                            updatedLine.logWarn("FT Permit Success")
                            val permit = updatedLine.splitToWords()
                            // Word 3 is the token handed back to the callbacks, and word 5 is the
                            // size, URL-decoded and passed on as a string.
                            val sessionToken = permit[3]
                            val fileSize = permit[5].urlDecode()
                            Log.e("File---->","Permit Success")
                            assistInternalCallbacks?.onFileSendAccepted(sessionToken, fileSize)
                        }
                    }
                } else {
                    handleNewFileTransferProtocol(binaryString)
                }
            } else {
                // Image-stream parsing. A ZB line sets the image id used by later images,
                // MOVE_RECT lines are queued in stream order, an NIMAGEDATA marker closes the
                // previous image and opens a new one, and FINISHED closes the last image and hands
                // the whole queue to the callbacks.
                for (i in 1..lines.size) {
                    // The line break removed when the frame was split is added back, so image
                    // bytes that happen to equal a line break survive in the buffer.
                    val line = lines[i - 1] + "\n"
                    with(line) {
                        when {
                            startsWith("ZB") -> {
                                val params = line.splitToWords()
                                // Word 4 of the ZB header is the id that parseNImageData stamps on
                                // every image parsed after this line in the same frame.
                                currentImageId = params[4]
                            }
                        }

                        when {
                            startsWith("MOVE_RECT") -> {
                                // Queued among the images rather than reported on its own, so the
                                // receiver applies window moves in the same order as the image
                                // updates around them.
                                val moveRectData = handleMoveRectProtocol(line.splitToWords())
                                imageDataQueue.offer(moveRectData)
                            }
                        }

                        val indexOfNImageData = line.indexOf(NIMAGEDATA)

                        if (indexOfNImageData > -1) {
                            // A new marker ends the image being collected: the text before the
                            // marker on this line is its last chunk. On the first marker of a
                            // frame nothing has been collected yet, so nothing is queued.
                            if (isImageAvailable) {
                                val partImageString = line.substring(0, indexOfNImageData)
                                imageBinaryString.append(partImageString)
                                if (imageBitmapData != null) {
                                    val latin = Charset.forName("ISO-8859-1")
                                    val byteArray: ByteArray = imageBinaryString.toString().toByteArray(latin)
                                    imageBitmapData.bytes = byteArray
                                }
                                imageDataQueue.offer(imageBitmapData)
                            }

                            // The header runs from the marker to the end of the line, so the new
                            // image's bytes start on the next line and the buffer is reset for
                            // them.
                            val nImageDataString = line.substring(indexOfNImageData)
                            imageBitmapData = parseNImageData(currentImageId, nImageDataString)
                            imageBinaryString = StringBuffer()
                            isImageAvailable = true
                        } else if (isImageAvailable) {
                            // Without a FINISHED marker the current image keeps collecting whole
                            // lines, and nothing is delivered for this frame.
                            val indexOfFinished = line.indexOf(FINISHED)
                            if (indexOfFinished > -1) {
                                val partImageString = line.substring(0, indexOfFinished)
                                imageBinaryString.append(partImageString)

                                if (imageBitmapData != null) {
                                    val latin = Charset.forName("ISO-8859-1")
                                    val byteArray: ByteArray = imageBinaryString.toString().toByteArray(latin)
                                    imageBitmapData.bytes = byteArray
                                }
                                imageDataQueue.offer(imageBitmapData)
                                assistInternalCallbacks?.onImagesReady(imageDataQueue)
                                // The queue is cleared right after the callback, so a receiver
                                // that keeps the reference instead of copying its contents finds
                                // it empty.
                                imageDataQueue.clear()

                            } else {
                                imageBinaryString.append(line)
                            }
                        } else if(isReadingFileBytes) {
                            receivedFilePart.partData = binary
                        } else{
                            line.logWarn("OtherBinary")
                        }
                    }
                }
            }
        }
    }

    /**
     * Extracts the payload of a ZB FT file frame. The first line is the header; everything after
     * it up to the last ZB END marker is the data. For lines [header, abc, de, ZB END FT x] the
     * rejoined text abc\nde\nZB END FT x splits into abc\nde\n and FT x; the last piece is
     * dropped, leaving abc\nde\n as the bytes.
     */
    private fun handleNewFileTransferProtocol(partString: String) {
        val splitLines = partString.splitToLines(false).toMutableList()
        val zbResponseSplit = splitLines[0].splitToWords()
        // Only a header with ZB as word 0 and FT as word 2 is handled; any other header makes this
        // method do nothing.
        when {
            zbResponseSplit[0] == "ZB" && zbResponseSplit[2] == "FT" -> {
                // Runs first so that an FB header creates receivedFilePart before its data is
                // stored; with any other header the part already in receivedFilePart gets the
                // data, and before any FB header has arrived the lateinit read throws.
                handleZBFTProtocol(splitLines[0], zbResponseSplit)
                splitLines.removeAt(0) // first 0th element will be ZB123 FT FB protocol
                val joinLines = splitLines.joinToString("\n").split("ZB END").toMutableList()
                joinLines.removeAt(joinLines.size - 1)
                // Rejoining with the marker puts back any ZB END text inside the payload, so only
                // the trailing marker is removed; ISO-8859-1 turns the chars back into the
                // original bytes.
                val byteArrayData = joinLines.joinToString("ZB END").toByteArray(Charset.forName("ISO-8859-1"))
                receivedFilePart.partData = byteArrayData
                assistInternalCallbacks?.onFilePartReceived(receivedFilePart)
            }
        }
    }

    /**
     * Builds an image header from the words of an NIMAGEDATA line: word 2 becomes the last Int
     * argument, words 3 to 6 the Rect's left, top, right and bottom, and word 9 the String
     * argument, so words 3 to 6 reading 0 0 100 50 give Rect(0, 0, 100, 50). The bytes stay null
     * until the image's data is complete, and the timestamp is the time of parsing.
     */
    private fun parseNImageData(imageIdFromZB: String, nImageDataString: String): ImageBitmapData {
        // Trimming removes the restored line break, so the last word holds no trailing newline.
        val params = nImageDataString.trim().splitToWords()
        val timeStamp = System.currentTimeMillis().toString()
        return ImageBitmapData(
                imageIdFromZB,
                null,
                timeStamp,
                params[9],
                Rect(
                        params[3].toInt(),
                        params[4].toInt(),
                        params[5].toInt(),
                        params[6].toInt()
                ),
                params[2].toInt()
        )
    }

    /**
     * Dispatches every line of a text frame on its first word. Lines whose first word matches
     * nothing are ignored, and a null frame does nothing.
     */
    internal fun handleTextMessage(text: String?) {
        if (text != null) {
            val splitLines = text.splitToLines()
            var method = ""
            splitLines.forEach { line ->
                val splitWords = line.splitToWords()
                method = splitWords[0]

                when (method) {
                    // Both SUCCEEDED and DISCONNECTED take every line from index 1 onward
                    // whichever line matched, so the keyword is expected on the first line; the
                    // loop still goes on and dispatches those following lines by their own first
                    // words as well.
                    SUCCEEDED -> handleSuccessResponse(splitLines.subList(1, splitLines.size))
                    DISCONNECTED -> handleDisconnectedResponse(
                            splitLines.subList(
                                    1,
                                    splitLines.size
                            )
                    )
                    // Gets the whole frame as well as this line's words, because several ATT cases
                    // are recognised by searching the full text.
                    ATT_PROTOCOL -> handleAttProtocol(splitWords, text = text)

                    ZS_PROTOCOL -> handleZSProtocol(line)

                    // A gateway switch is handled exactly like a DIFFCONN line: word 3 names the
                    // host to reconnect to.
                    SWITCHGW_PROTOCOL -> handleDiffconn(splitWords)

                    RES -> handleResProtocol(splitWords)

                    CMD -> handleCmdProtocol(splitWords)

                    // FWD and APP_FWD lines share one handler and are told apart only by their
                    // later words.
                    FWD -> handleFwdProtocol(response = line, responseSplit = splitWords)

                    APP_FWD -> handleFwdProtocol(response = line, responseSplit = splitWords)

                    CUR -> handleCursorPositionProtocol(splitWords)

                    MONITOR_DETAILS -> handleMonitorDetails(line)

                    CUR_MONITOR -> handleCurrentMonitorDetails(splitWords)

                    MOVE_RECT -> handleMoveRectProtocol(splitWords)

                    ACT_PROTOCOL -> handleActProtocol(line, splitWords)
                    
                    PINGGW_PROTOCOL -> handlePingGwProtocol(line)
                    
                    CTRL_PROTOCOL -> handleCtrlProtocol(line)

                    FT_PROTOCOL -> handleFtProtocol(splitWords)
                }
            }
        }
    }

    /**
     * The two checks are independent, so a line containing both markers fires both callbacks; each
     * always reports true.
     */
    private fun handleActProtocol(line: String, split: List<String>) {
        if(line.contains(ROLE_CHANGE_REQUEST, false)) assistInternalCallbacks?.onRoleChangeRequest(true)
        if(line.contains(TURN_TO_AGENT, false)) assistInternalCallbacks?.onRoleChangeResponse(true)
    }

    /**
     * Sends the received line back unchanged.
     */
    private fun handlePingGwProtocol(line: String) {
        socket.sendMessage(line)
    }

    /**
     * Acts only on lines containing this client's id, or "-1" while no id is known. The match is a
     * substring search, so an id of 12 also matches a line mentioning 123. ACCEPT is tested before
     * REJECT, and any other reply counts as no answer and reports null.
     */
    private fun handleCtrlProtocol(line: String) {
        Log.d("RequestedControl", line)
        if(line.contains(connectionUtils?.clientId?:"-1", false)){
            Log.d("RequestedControl", "client matched")
            when {
                line.contains("ACCEPT", false) -> {
                    Log.d("RequestedControl", "client ACCEPT")
                    isRequestControlAccepted = true
                    assistInternalCallbacks?.onCtrlRequestResponse(true)
                }
                line.contains("REJECT", false) -> {
                    Log.d("RequestedControl", "client REJECT")
                    isRequestControlAccepted = false
                    assistInternalCallbacks?.onCtrlRequestResponse(false)
                }
                else -> {
                    Log.d("RequestedControl", "client NOT RESPONDED")
                    isRequestControlAccepted = false
                    assistInternalCallbacks?.onCtrlRequestResponse(null)
                }
            }
        }
    }

    /**
     * Only a transfer-start line is acted on: words 2 and 3 are passed on together with the
     * session and client tokens read back from the callbacks themselves.
     */
    private fun handleFtProtocol(split: List<String>) {
        if(split[1] == TRANSFER_START_PROTOCOL){
            assistInternalCallbacks?.onFileTransferStartReceived(split[2], split[3], assistInternalCallbacks?.getTechSessionToken(), assistInternalCallbacks?.getTechClientToken())
        }
    }

    /**
     * Both getters return null until startSocketInternal has created connectionUtils; the agent id
     * also stays null until an agent connects.
     */
    fun getAgentId() = connectionUtils?.agentId
    fun getClientId() = connectionUtils?.clientId

    /**
     * The protocol counts monitors from 1 and the callback from 0, so a line with 2 in word 1
     * reports index 1.
     */
    private fun handleCurrentMonitorDetails(split: List<String>) {
        val curMonitorIndex = split[1].toInt() - 1
        assistInternalCallbacks?.onCurrentMonitorIndex(curMonitorIndex)
    }

    /**
     * Drops the keyword and one separator character and passes the rest of the line on unparsed.
     */
    private fun handleMonitorDetails(line: String) {
        val monitorList = line.substring(MONITOR_DETAILS.length + 1)
        assistInternalCallbacks?.onMonitorDetails(monitorList)
    }

    /**
     * Each line is a key followed by its value. License type, topic and features take the whole
     * rest of the line after the key and one separator, so they may contain spaces; the other keys
     * take word 1 only. Unknown keys are ignored, and only the session-notes digest may be missing
     * its value without an IndexOutOfBoundsException.
     */
    private fun handleSuccessResponse(successLines: List<String>) {
        successLines.forEach { line ->
            val words: List<String> = line.splitToWords()
            when (words[0]) {
                SUCCESS_PARAM_ROLE -> {
                    successParams.role = words[1]
                }
                SUCCESS_PARAM_CLIENTID -> {
                    successParams.clientId = words[1]
                }
                SUCCESS_PARAM_AGENT_STATUS -> {
                    successParams.agentStatus = words[1]
                }
                SUCCESS_PARAM_LICENSE_TYPE -> {
                    successParams.licenseType =
                            line.substring(SUCCESS_PARAM_LICENSE_TYPE.length + 1)
                }
                SUCCESS_PARAM_TOPIC -> {
                    successParams.topic = line.substring(SUCCESS_PARAM_TOPIC.length + 1)
                }
                SUCCESS_PARAM_LIVE_SUPPORT -> {
                    // toBoolean is true only for the text true in any letter case; any other value
                    // gives false.
                    successParams.liveSupport = words[1].toBoolean()
                }
                SUCCESS_PARAM_SET_REQ_CTRL -> {
                    successParams.setRequestControl = words[1]
                }
                SUCCESS_PARAM_DOCS_AUTH_TOKEN -> {
                    successParams.docsAuthToken = words[1]
                }
                SUCCESS_PARAM_DOCS_LOGS_FID -> {
                    successParams.docsLogsFileId = words[1]
                }
                SUCCESS_PARAM_SESSION_NOTES_DIGEST -> {
                    if (words.size > 1) {
                        successParams.sessionNotesDigest = words[1]
                    }
                }
                SUCCESS_PARAM_CP_OS_VARIANT -> {
                    // The key alone sets the flag, whatever value follows it, and nothing in this
                    // object sets it back to false.
                    successParams.isChromebook = true
                }
                SUCCESS_PARAM_FEATURES -> {
                    successParams.features = line.substring(SUCCESS_PARAM_FEATURES.length + 1)
                }
            }
        }
        // Copied so that requestControl, sendGDPRRequest and the id match in handleCtrlProtocol
        // use the server-assigned id; without one in the block the id becomes "-1".
        connectionUtils?.clientId = successParams.clientId?: "-1"
        this.logInfo("handle successparam")
        assistInternalCallbacks?.onSuccessResponse(successParams)
    }

    /**
     * Each line is checked for all three conditions independently, so one line can both trigger a
     * reconnect and report an expiry.
     */
    private fun handleDisconnectedResponse(disconnectedLines: List<String>) {
        disconnectedLines.forEach {
            val splitLines = it.splitToWords()
            if (splitLines[0] == DIFFCONN) {
                handleDiffconn(splitLines)
            }

            if (it.contains(SESSION_EXPIRED, false)) {
                assistInternalCallbacks?.onSessionExpired()
            }
            if (it.contains(RECONNECT_LATER, false)) {
                assistInternalCallbacks?.onReconnectLaterReceived()
            }
        }
    }

    /**
     * Reconnects to the host in word 3. Because startSocketInternal rebuilds connectionUtils, the
     * agent fields are cleared and the client id falls back to the value given to startSocket
     * until the next SUCCEEDED block arrives.
     */
    private fun handleDiffconn(words: List<String>) {
        val gatewayUrl = words[3]
        socket?.disconnect()
        startSocketInternal(gatewayUrl)
    }

    /**
     * The echo check runs before and apart from the when, so an echo line can also match one of
     * its branches. In the when the first true branch wins, and the branches after the SHARE case
     * search the whole frame text, so any line of a multi-line frame can select them.
     */
    private fun handleAttProtocol(words: List<String>, text: String) {

        if (words[1] == ECHO) {
            handleEchoProtocol(words)
        }

        when {
            // The response code is always 1. The value is word 4 only when word 2 is
            // INVITE_SUCCESS and word 3 is exactly true; every other combination reports an empty
            // string.
            words[1] == INVITE ->
                assistInternalCallbacks?.onInviteResponse(1,
                    if (words[2] == INVITE_SUCCESS) {
                        if (words[3] == "true") words[4] else ""
                    } else {
                        ""
                    })
            // Both tests are substring matches on words 1 and 2, and the size check keeps a
            // two-word line from reaching word 2.
            words.size > 2 && words[1].contains(STOP, false) && words[2].contains(ATT_NOW, false) ->
                assistInternalCallbacks?.onLeftSession()
            words.size > 1 && words[1] == SHARE -> {
                when {
                    words[2] == STOP -> {
                        assistInternalCallbacks?.onStoppedScreenSharing()
                    }
                    words[2] == START -> {
                        assistInternalCallbacks?.onStartScreenSharing()
                    }
                }
            }
            text.contains(CUSTOMER_JOINS_SESSION, false) -> {
                // Word 8 is kept so that later sharing-status callbacks can name the customer.
                joinedCustomerName = words[8]
                assistInternalCallbacks?.onCustomerJoinsSession(words[8])
            }
            text.contains(CUSTOMER_CLOSED_SESSION, false) -> {
                assistInternalCallbacks?.onCustomerClosedSession()
            }
            text.contains(USER_CONFIRMATION_REJECTED, false) || text.contains(
                USER_CONFIRMATION_TIMEDOUT,
                false
            ) -> {
                assistInternalCallbacks?.onURSUserConfirmationDenial(text)
            }
            text.contains(USER_CONFIRMATION_ACCEPTED, false) -> {
                assistInternalCallbacks?.onURSUserConfirmationAccept()
            }
            text.contains(HANDHELDS_PAUSED_CONTENT, false) -> {
                assistInternalCallbacks?.onHandheldsPausedContent()
            }
            text.contains(HANDHELDS_UNENROLLED_CONTENT, false) -> {
                assistInternalCallbacks?.onHandheldsUnenrolledContent()
            }
            text.contains(HANDHELDS_WAITING_FOR_SCREEN_SHARE_NOTIFICATION, false) -> {
                assistInternalCallbacks?.onHandheldsWaitingForScreenShareNotification()
            }
            text.contains(HANDHELDS_SCREEN_SHARE_REJECTED, false) -> {
                assistInternalCallbacks?.onHandheldsScreenShareRejected()
            }
        }
    }

    /**
     * Answers with the pong message only when word 2 is CHECK and word 3 is GW; other echo lines
     * are ignored.
     */
    private fun handleEchoProtocol(words: List<String>) {
        if (words[2] == CHECK && words[3] == GW) {
            socket.sendMessage(getPongResponse())
        }
    }

    /**
     * Parses the JSON that follows the first three characters of the line. Every field except
     * c_version is read with getString or getInt, which throw when the key is missing, so such a
     * message is dropped with only a printed stack trace; c_version falls back to "0". Only CONN
     * messages are acted on, and the state is compared ignoring case.
     */
    private fun handleZSProtocol(line: String) {
        try {
            val jsonString = line.substring(3)
            val jsonObject = JSONObject(jsonString)
            val resX = jsonObject.getString("res_x")
            val resY = jsonObject.getString("res_y")
            val clientTech = jsonObject.getString("c_tech")
            val byteSize = jsonObject.getInt("byte_size")
            val protocol = jsonObject.getString("protocol")
            val module = jsonObject.getString("c_module")
            val clientRole = jsonObject.getString("c_role")
            val clientOs = jsonObject.getString("c_os_type")
            val state = jsonObject.getString("state")
            val clientId = jsonObject.getString("c_id")
            val comment = jsonObject.getString("comment")
            val clientEmail = jsonObject.getString("c_email")
            val clientName = jsonObject.getString("c_name")
            val clientVersion = jsonObject.optString("c_version", "0")

            if(protocol.equals("CONN", true)) {
                if (state.equals("UP", true)) {
                    onConnectionUp(clientRole, clientId, clientTech, clientName,clientEmail, clientVersion, jsonString)
                }
                if (state.equals("DOWN", true)) {
                    onConnectionDown(clientRole, clientId, comment, jsonString)
                }
                if (state.equals("LOST", true)) {
                    onConnectionLost(clientRole, clientId, jsonString)
                }
            }

        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unknown technology names map to HTML5 and unknown roles to VIEWER. The participant is stored
     * as alive and replaces any entry with the same id; a null id skips storage but still reaches
     * the callback. An agent also updates connectionUtils.
     */
    private fun onConnectionUp(cRole: String?, cid: String?, cTech: String?, cName: String?, cEmail: String?, cVersion: String?, json: String) {
        val ctech = when (cTech) {
            "ACTIVEX" -> ParticipantDetails.ParticipantTechnology.ACTIVEX
            "IPAD" -> ParticipantDetails.ParticipantTechnology.IPAD
            "JAVA" -> ParticipantDetails.ParticipantTechnology.JAVA
            "OBJECTIVEC" -> ParticipantDetails.ParticipantTechnology.OBJECTIVEC
            "GOLANG" -> ParticipantDetails.ParticipantTechnology.GOLANG
            else -> ParticipantDetails.ParticipantTechnology.HTML5
        }
        val role = when (cRole) {
            "VIEWER", "V" -> ParticipantDetails.ParticipantType.VIEWER
            "AGENT", "A" -> ParticipantDetails.ParticipantType.AGENT
            else -> ParticipantDetails.ParticipantType.VIEWER
        }
        val participantDetails = ParticipantDetails(cEmail, cid, cName, cVersion, true, role, ctech)
        if (cid != null) participantsList[cid] = participantDetails
        if(role == ParticipantDetails.ParticipantType.AGENT) { handleNewAgentUp(participantDetails) }
        assistInternalCallbacks?.onParticipantStateChanged(ParticipantState.UP, participantDetails, participantsList)
    }

    /**
     * Copies the agent's identity into connectionUtils, so getAgentId, sendRoleChangeRequest and
     * sendRoleChangeAck use the most recent agent that came up.
     */
    private fun handleNewAgentUp(participant: ParticipantDetails) {
        connectionUtils?.agentId = participant.participantId
        connectionUtils?.agentEmail = participant.email
        connectionUtils?.agentName = participant.participantName
        connectionUtils?.agentOS = participant.os
        connectionUtils?.agentVersion = participant.version
    }

    /**
     * Ids that were never seen UP are ignored. The entry stays in the map marked not alive, so the
     * callback can still show who left.
     */
    private fun onConnectionDown(cRole: String?, cid: String?, comment: String?, json: String) {
        val participantDetails = participantsList[cid]
        if (cid != null && participantDetails != null) {
            participantDetails.alive = false
            participantsList[cid] = participantDetails
            assistInternalCallbacks?.onParticipantStateChanged(ParticipantState.DOWN, participantDetails, participantsList)
        }
    }

    private fun onConnectionLost(cRole: String?, cid: String?, json: String) {
        val participantDetails = participantsList[cid]
        if (cid != null && participantDetails != null) {
            participantDetails.alive = false
            participantsList[cid] = participantDetails
            assistInternalCallbacks?.onParticipantStateChanged(ParticipantState.LOST, participantDetails, participantsList)
        }
    }

    /**
     * Words 1 and 2 are the remote screen width and height; a non-numeric value throws
     * NumberFormatException.
     */
    private fun handleResProtocol(split: List<String>) {
        val screenSizeX = split[1].toInt()
        val screenSizeY = split[2].toInt()
        assistInternalCallbacks?.onScreenResolution(screenSizeX, screenSizeY)
    }

    /**
     * Only CHAT MSG commands are handled; every other command is ignored.
     */
    private fun handleCmdProtocol(words: List<String>) {
        when {
            words[1] == CHAT && words[2] == MSG -> handleChatMessage(words)
        }
    }

    /**
     * The first matching branch wins, so the order matters: QUICK_LAUNCH is found anywhere among
     * the words, and the file-transfer checks search the whole line, so they only see lines that
     * no earlier branch claimed. Every line is logged at the end, whether it matched or not.
     */
    private fun handleFwdProtocol(response: String, responseSplit: List<String>) {
        when {
            // Both spellings of the quality key carry the value in word 2, while the two-word
            // IMAGE_QUALITY DETAILS form carries it in word 3.
            responseSplit[1] == IMG_QUALITY_DETAILS || responseSplit[1] == IMAGE_QUALITY_DETAILS -> {
                handleImageQualityProtocol(responseSplit[2].trim())
            }
            responseSplit[1] == IMAGE_QUALITY && responseSplit[2] == DETAILS -> {
                handleImageQualityProtocol(responseSplit[3].trim())
            }
            responseSplit[1] == FT && responseSplit[2] == ACK -> handleFileSendAck(responseSplit)
            // Word 4 is the numeric result code and word 6 the response text.
            responseSplit.contains("QUICK_LAUNCH") -> handleToolsProtocol(responseSplit[4].toInt(), responseSplit[6])
            responseSplit[1] == AGENT_SERVICE_DETAILS -> handleRunAsServiceResponse(responseSplit[2])
            responseSplit[1] == AGENT_SETTINGS -> {
                val agentSettings = response.substring(19) /* we do this to obtain the part where "fwd:AGENT SETTINGS" is removed */
                handleAgentSettings(agentSettings)
            }
            responseSplit[1] == GENERAL_SETTINGS -> {
                val generalSettings = response.substring(21) /* we do this to obtain the part where "fwd:GENERAL SETTINGS" is removed */
                handleGeneralSettings(generalSettings)
            }
            responseSplit[1] == BLOCK_INPUT -> {
                // Takes the text from just after the first double quote up to two characters
                // before the end of the line: a line ending in "Paused"; gives Paused. Word 2
                // equal to 1 blocks input and any other number unblocks it; word 3 is passed on as
                // the owner code.
                val remoteInputMessage = response.substring(response.indexOf("\"") + 1, response.length - 2)
                val ownerApp = responseSplit[3].toInt()
                if (responseSplit[2].toInt() == 1) {
                    handleDisableRemoteInput(ownerApp, remoteInputMessage)
                } else {
                    handleEnableRemoteInput(ownerApp, remoteInputMessage)
                }
            }
            responseSplit[1] == BLANK -> {

                // Same slicing and word layout as BLOCK_INPUT: word 2 equal to 1 blanks the
                // screen, anything else unblanks it.
                val blankMessage = response.substring(response.indexOf("\"") + 1, response.length - 2)
                val ownerApp = responseSplit[3].toInt()
                if (responseSplit[2].toInt() == 1) {
                    handleBlankScreen(ownerApp, blankMessage)
                } else {
                    handleUnBlankScreen(ownerApp, blankMessage)
                }
            }
            (responseSplit[1] == SERVICE_CONFIRM) && (responseSplit[2].toInt() == 1) -> {
                assistInternalCallbacks?.onRunAsServiceStatus(true)
            }
            (responseSplit[1] == USER_CONCERN_RESPONSE) -> {
                // Rebuilds the JSON from the first brace on; substringAfter returns the whole line
                // when there is no brace, so the parser then receives a brace plus the raw line.
                val userConcern = "{ " + response.substringAfter('{', response)
                "UserConcern:  $userConcern".logDebug("UserConcern")

                val gson = Gson()
                val userConcernResponse = gson.fromJson(userConcern, UserConcern::class.java)
                // A plain substring search on the JSON text, so the word allow anywhere, as a key
                // or a value, sets the flag.
                val allow = userConcern.contains("allow")
                assistInternalCallbacks?.onUserConcernResponse(userConcernResponse, allow)
            }
            response.contains(FT_SEND_PERMIT_CANCEL) -> {
                assistInternalCallbacks?.onFileSendCanceled(responseSplit[4])
            }
            response.contains(FT_STOP) -> {
                assistInternalCallbacks?.onFileSendStopped(responseSplit[3], responseSplit[4])
            }
            response.contains(FT_OPEN_SEND_FILE) -> {
                "onFileReceiveRequestRejected".logDebug("FT_OPEN_SEND_FILE")
                assistInternalCallbacks?.onFileReceiveRequestRejected()
            }
            responseSplit[1] == MOBILE_AGENT -> {
                // Only a line with more than four words carries a device manufacturer; shorter
                // lines pass null.
                if (responseSplit.size > 4) {
                    handleMobileAgentProtocol(
                            mobileAgentProtocol = responseSplit[2],
                            enabled = responseSplit[3],
                            deviceManufacturer = responseSplit[4]
                    )
                } else {
                    handleMobileAgentProtocol(mobileAgentProtocol = responseSplit[2], enabled = responseSplit[3])
                }
            }
            // Sends the stored customer name along because the sharing-status line itself carries
            // only the code.
            responseSplit[1] == SHARING_STATUS -> handleSharingStatus(
                responseSplit[2],
                joinedCustomerName
            )
            responseSplit[1] == MAC_OSX_ACCESSIBILITY -> {
                handleMacOsPermissions(responseSplit[2], responseSplit[3])
            }
            responseSplit[1] == ERROR_IMG_ACCESS_DENIED -> {
                handleImgAccessDeniedError()
            }
            responseSplit[1] == CLIPBOARD_FAILURE -> {
                handleClipboardFailure(responseSplit[2])
            }
            responseSplit[1] == ENFORCE_VIEW_ONLY_MODE -> {
                handleViewOnlyMode(true)
            }
            responseSplit[1] == RELAX_VIEW_ONLY_MODE -> {
                handleViewOnlyMode(false)
            }
        }
        response.logDebug("FWDprotocols")
    }

    private fun handleViewOnlyMode(enable: Boolean) {
        "ViewOnlyMode : $enable".logDebug("Client Properties")
        assistInternalCallbacks?.onViewOnlyMode(enable)
    }

    private fun handleClipboardFailure(response: String) {
        assistInternalCallbacks?.onClipboardFailure(response)
    }

    private fun handleImgAccessDeniedError() {
        assistInternalCallbacks?.onImgAccessDeniedError()
    }

    private fun handleAgentSettings(agentSettings: String) {
        agentSettings.logDebug("Agent Settings")
        assistInternalCallbacks?.onAgentSettings(agentSettings)
    }

    private fun handleGeneralSettings(generalSettings: String) {
        generalSettings.logDebug("General Settings")
        assistInternalCallbacks?.onGeneralSettings(generalSettings)
    }

    /**
     * Only the exact value 1 reports true; anything else, including an empty word, reports false.
     */
    private fun handleRunAsServiceResponse(runAsServiceResponse: String) {
        if (runAsServiceResponse == "1") {
            assistInternalCallbacks?.onRunAsServiceStatus(true)
        } else {
            assistInternalCallbacks?.onRunAsServiceStatus(false)
        }
    }

    /**
     * Words 3, 4 and 5 of the ack line are passed on as strings in their original order.
     */
    private fun handleFileSendAck(words: List<String>) {
        assistInternalCallbacks?.onFilePartSentAck(words[3], words[4], words[5])
    }

    /**
     * An FB header opens a new part from its words: 1 size, 4 transfer id, 6 part number, 7 total
     * parts, 8 start position and 9 file size; a malformed number throws NumberFormatException. An
     * END header delivers the open part and closes it, and an END with no open part does nothing.
     */
    private fun handleZBFTProtocol(lines: String, words: List<String>) {
        Log.d("FileReceive--->", "handleZBProtocol")
        if (words[2] == FT && words[3] == FB) {
            isReadingFileBytes = true
            receivedFilePart = AssistFilePart(partSize = words[1].toInt(),
                    partData = null,
                    ftId = words[4].toInt(),
                    partNumber = words[6].toInt(),
                    totalParts = words[7].toInt(),
                    startPos = words[8].toLong(),
                    fileSize = words[9].toLong())
        }
        if (words[1] == END && words[2] == FT) {
            if (isReadingFileBytes) {
                isReadingFileBytes = false
                Log.d("FileReceive--->", "handleZBProtocol we received one packet. Send it to the app")
                assistInternalCallbacks?.onFilePartReceived(assistFilePart = receivedFilePart)
            }
        }
    }


    private fun handleZBProtocol(lines: String, words: List<String>) {
        handleNewClipBoardProtocol(lines)
    }

    /**
     * The header's word 1 gives the length of the text on the second line, clamped to that line's
     * length, and the cut text is then percent-decoded. Length 8 with the line hi%20you gives hi
     * you; a negative length or a missing second line gives an empty string.
     */
    private fun handleNewClipBoardProtocol(response: String) {
        val splitResponse = response.splitToLines(false)
        val copyLength = splitResponse[0].splitToWords()[1].toInt()
        val copyLine = splitResponse.getOrElse(1) { "" }
        val copyText = copyLine.substring(0, copyLength.coerceIn(0, copyLine.length))
        val decodedCopyText = Uri.decode(copyText)
        decodedCopyText.logDebug("copyText")
        assistInternalCallbacks?.onClipboardCopy(decodedCopyText)
    }

    /**
     * Percent-encodes the text so spaces and line breaks fit in a single protocol line;
     * handleNewClipBoardProtocol decodes clipboard text on the way in.
     */
    fun sendClipboardData(clipboardString: String) {
        val encodeString = Uri.encode(clipboardString)
        socket.sendMessage(getClipboardProtocol(encodeString))
    }

    /**
     * Word 3 is the window id, word 4 a window parameter, words 5 and 6 the width and height, and
     * words 8 and 9 the left and top; word 7 is not read. The Rect's right and bottom add the
     * size, so width 200, height 100, left 10 and top 20 give Rect(10, 20, 210, 120).
     */
    private fun handleMoveRectProtocol(words: List<String>): MoveRectData {
        words.logDebug("MoveRect")
        val windowId = words[3].toInt()
        val windowParam = words[4].toInt()
        val width = words[5].toInt()
        val height = words[6].toInt()
        val left = words[8].toInt()
        val top = words[9].toInt()

        val rect = Rect(left, top, left + width, top + height)
        return MoveRectData(windowId, windowParam, width, height, left, top, rect)
    }

    /**
     * A message from an id not in participantsList is dropped without a callback, so chat only
     * works once the sender's UP message has been processed.
     */
    private fun handleChatMessage(words: List<String>) {
        val participantId = words[3]
        val participant = participantsList[participantId]
        if (participant != null) assistInternalCallbacks?.onChatMessageReceived(
            participant,
            words[4].decode()
        )
    }

    /**
     * Sends a role change request to the connected agent.
     * */
    fun sendRoleChangeRequest() {
        connectionUtils?.agentId?.let {
            socket.sendMessage(getRoleChangeRequest(it))
        }
    }

    /**
     * Acknowledges a role change request, if an agent is connected.
     * */
    fun sendRoleChangeAck(isAccepted: Boolean) {
        if(connectionUtils?.agentId != null) socket.sendMessage(getSwapScreenACK(isAccepted))
    }

    /**
     * Words 1 to 3 are the pointer's x and y and the display it is on.
     */
    private fun handleCursorPositionProtocol(words: List<String>) {
        val arrowX: Int = words[1].toInt()
        val arrowY: Int = words[2].toInt()
        val displayId: Int = words[3].toInt()
        assistInternalCallbacks?.onCursorPosition(arrowX, arrowY, displayId)
    }

    private fun handleImageQualityProtocol(imageQuality: String) {
        assistInternalCallbacks?.onImageQualityChanged(imageQuality)
    }

    private fun handleToolsProtocol(responseCode: Int, response: String) {
        assistInternalCallbacks?.onToolsOptionsResponse(responseCode, response)
    }

    private fun handleDisableRemoteInput(responseCode: Int, response: String) {
        assistInternalCallbacks?.onDisableRemoteInput(responseCode, response)
    }

    private fun handleEnableRemoteInput(responseCode: Int, response: String) {
        assistInternalCallbacks?.onEnableRemoteInput(responseCode, response)
    }

    private fun handleBlankScreen(responseCode: Int, response: String) {
        assistInternalCallbacks?.onBlankScreen(responseCode,response)
    }

    private fun handleUnBlankScreen(responseCode: Int, response: String) {
        assistInternalCallbacks?.onUnBlankScreen(responseCode, response)
    }

    private fun handleMobileAgentProtocol(mobileAgentProtocol: String, enabled: String, deviceManufacturer: String? = null) {
        when (mobileAgentProtocol) {
            USER_CONF -> {
                assistInternalCallbacks?.onMobileAgentProtocol(
                    MobileAgentProtocol.USER_CONF,
                    enabled.toBoolean()
                )
            }
            CONTROL_STATUS -> {
                assistInternalCallbacks?.onMobileAgentProtocol(
                    MobileAgentProtocol.CONTROL_STATUS,
                    enabled.toBoolean(),
                    deviceManufacturer
                )
            }
            SOFT_KEYS_NEEDED -> {
                assistInternalCallbacks?.onMobileAgentProtocol(
                    MobileAgentProtocol.SOFT_KEYS_NEEDED,
                    enabled.toBoolean()
                )
            }
        }
    }

    private fun handleSharingStatus(responseCode: String, customerName: String) {
        assistInternalCallbacks?.onSharingStatusResponse(responseCode, customerName)
    }

    private fun handleMacOsPermissions(appTrustPermission: String, appCapturePermission: String) {
        assistInternalCallbacks?.onMacOSPermissionResponse(appTrustPermission, appCapturePermission)
    }

    private fun handleInviteTechnician(responseCode: Int, response: String) {
        assistInternalCallbacks?.onInviteResponse(responseCode, response)
    }

    /**
     * Passes the id and time taken to the ack builder and sends the result; this is done without
     * the input gate.
     */
    fun sendImageAck(imageId: String, timeTaken: Long) {
        val sessionAckString = getImageAck(imageTimeId = imageId, timeTaken = timeTaken)
        socket.sendMessage(sessionAckString)
    }

    /**
     * The gate reduces to: not view-only, or control accepted. In view-only mode with no accepted
     * control request the click is dropped silently, and the other input senders below behave the
     * same way. numOfClicks defaults to 1.
     */
    fun sendMouseClickEvent(coordinates: PointF, numOfClicks: Int = 1) {
        Log.d("viewOnlyMode","(${!isViewOnlyMode}) || (${(isViewOnlyMode  && isRequestControlAccepted)})    ${!isViewOnlyMode || (isViewOnlyMode && isRequestControlAccepted)}")
        if(!isViewOnlyMode  || (isViewOnlyMode && isRequestControlAccepted)) {
            val leftClickProtocol = getLeftClick(coordinates, numOfClicks)
            socket.sendMessage(leftClickProtocol)
        }
    }

    fun sendMouseMove(coordinates: PointF) {
        if(!isViewOnlyMode || (isViewOnlyMode && isRequestControlAccepted)) {
            socket.sendMessage(getMouseMove(coordinates))
        }
    }

    fun sendMouseRightClickEvent(coordinates: PointF) {
        if(!isViewOnlyMode || (isViewOnlyMode && isRequestControlAccepted)) {
            socket.sendMessage(getRightClick(coordinates))
        }
    }

    /**
     * The amount is rounded to the nearest whole number before sending, with halves going up: 2.5
     * becomes 3 and -2.5 becomes -2.
     */
    fun sendVerticalScrollProtocol(scrollValue: Float) {
        if(!isViewOnlyMode || (isViewOnlyMode && isRequestControlAccepted)) {
            socket.sendMessage(getVerticalScrollProtocol(scrollValue.roundToInt()))
        }
    }

    fun sendHorizontalScrollProtocol(scrollValue: Float) {
        if(!isViewOnlyMode || (isViewOnlyMode && isRequestControlAccepted)) {
            socket.sendMessage(getHorizontalScrollProtocol(scrollValue.roundToInt()))
        }
    }

    fun sendMouseHoldDragProtocol(coordinates: PointF, state: CustomOnGestureListener.LongPressState) {
        if(!isViewOnlyMode || (isViewOnlyMode && isRequestControlAccepted)) {
            socket.sendMessage(getMouseDrag(coordinates, state))
        }
    }

    /**
     * The message is built before the gate is checked, and keyboardVariables and withoutModifiers
     * reach the builder only here; the down and up variants accept keyboardVariables but do not
     * pass it on.
     */
    fun sendKeyEventProtocol(hexValue: String = "", asciiValue: Int = 0, keyboardVariables: KeyboardVariables?, withoutModifiers: Boolean? = false, from: String) {
        Log.e("Send protocol ---->", "key")
        val sendKeyProtocolString = getKeyEventProtocol(asciiValue, hexValue, keyboardVariables, withoutModifiers)
        if(!isViewOnlyMode || (isViewOnlyMode && isRequestControlAccepted)) {
            Log.w("KeyProtocol", "$from : sendKeyEventProtocol")
            socket.sendMessage(sendKeyProtocolString)
        }
    }
    fun sendKeyDownEventProtocol(hexValue: String = "", asciiValue: Int = 0, keyboardVariables: KeyboardVariables?, from: String) {
        Log.e("Send protocol ---->", "key")
        val sendKeyDownProtocolString = getKeyDownEventProtocol(asciiValue, hexValue)
        if(!isViewOnlyMode || (isViewOnlyMode && isRequestControlAccepted)) {
            Log.e("KeyProtocol", "$from : sendKeyDownEventProtocol")
            socket.sendMessage(sendKeyDownProtocolString)
        }
    }
    fun sendKeyUpEventProtocol(hexValue: String = "", asciiValue: Int = 0, keyboardVariables: KeyboardVariables?, from: String) {
        Log.e("Send protocol ---->", "key")
        val sendKeyUpProtocolString = getKeyUpEventProtocol(asciiValue, hexValue)
        if(!isViewOnlyMode || (isViewOnlyMode && isRequestControlAccepted)) {
            Log.e("KeyProtocol", "\"$from :sendKeyUpEventProtocol")
            socket.sendMessage(sendKeyUpProtocolString)
        }
    }

    fun sendChatMessage(message: String) {
        socket.sendMessage(getSendChatProtocol(message))
    }

    fun changeTransferQuality(qualityString: String) {
        socket.sendMessage(getChangeTransferQualityProtocol(qualityString))
    }
    fun toggleRemoteCursor(shouldShowRemoteCursor: Boolean) {
        socket.sendMessage(GenerateProtocols.toggleRemoteCursor(shouldShowRemoteCursor))
    }

    fun switchMonitor(index: Int) {
        socket.sendMessage(GenerateProtocols.switchMonitor(index))
    }

    /**
     * Sends one permit request that covers every file in the list under the given id.
     */
    fun initiateFileSend(zbId: Int,filesList: ArrayList<AssistFile>) {
        socket.sendMessage(getFileSendPermitMessage(zbId,filesList))
    }

    /**
     * File data goes out as a binary frame built from the part, unlike the text control messages.
     */
    fun sendFilePart(filePart: AssistFilePart) {
        println("FT: sendFilePart : partNumber $filePart")
        socket.sendBytes(getFileSendPart(filePart))
    }

    fun initiateFileReceive(selfClientId: String) {
        socket.sendMessage(getFileReceiveStartMessage(selfClientId))
    }

    /**
     * All acceptances are concatenated into one body and sent in a single wrapper message
     * addressed to clientId.
     */
    fun acknowledgeFileReceiveAccepted(clientId: String, acceptedList: ArrayList<AssistFile>) {
        val recAcceptedMsg: StringBuilder = StringBuilder()
        acceptedList.forEach { file ->
            recAcceptedMsg.append(getFileReceiveAcceptMessage(file))
        }
        socket.sendMessage(getFileReceiveAcceptZB(clientId, recAcceptedMsg.toString()))
    }

    /**
     * Sends one message per rejected file, so rejecting n files sends n messages and an empty list
     * sends nothing.
     */
    fun acknowledgeFileReceiveRejected(rejectedList: ArrayList<AssistFile>) {
        rejectedList.forEach { file ->
            socket.sendMessage(getFileReceiveRejectMessage(file))
        }
    }

    /**
     * Chooses the builder by group; the OS is used only for quick-open actions, and any other
     * group sends an empty string.
     */
    fun executeToolsAction(group: Int, option: String, os: ParticipantDetails.ParticipantOS) {
        val toolsProtocol: String = when (group) {
            QUICK_OPEN -> getToolsQuickActionProtocol(option, os)
            POWER_OPTIONS -> getToolsPowerOptionsProtocol(option)
            ADMINISTRATOR_TASKS -> getToolsAdministratorTasksProtocol(option)
            else -> ""
        }
        socket.sendMessage(toolsProtocol)
    }

    /**
     * Combination of keys other than alphabets and numerals. e.g., ctrl + alt + del.
     * For combination of keys with alphabets or numeral, we use [sendKeyEventProtocol] method
     * */
    /**
     * @param windows true for windows key combinations, false for Mac keyboard combinations
     * */
    fun sendSpecialKeyEvent(option: String, windows: Boolean = true) {
        val specialKeyEventProtocolString = getSpecialKeyEventProtocol(option, windows)
        Log.e("KeyProtocol", "sendSpecialKeyEvent:  $specialKeyEventProtocolString")
        if(!isViewOnlyMode || (isViewOnlyMode && isRequestControlAccepted)) socket.sendMessage(specialKeyEventProtocolString)
    }

    fun sendSpecialKeyDownEvent(option: String, windows: Boolean = true) {
        val specialKeyEventProtocolString = getSpecialKeyDownEventProtocol(option, windows)
        Log.e("KeyProtocol", "sendSpecialKeyDownEvent:  $specialKeyEventProtocolString")
        if(!isViewOnlyMode || (isViewOnlyMode && isRequestControlAccepted)) socket.sendMessage(specialKeyEventProtocolString)
    }

    fun sendSpecialKeyUpEvent(option: String, windows: Boolean = true) {
        val specialKeyEventProtocolString = getSpecialKeyUpEventProtocol(option, windows)
        Log.e("KeyProtocol", "sendSpecialKeyUpEvent:  $specialKeyEventProtocolString")
        if(!isViewOnlyMode || (isViewOnlyMode && isRequestControlAccepted)) socket.sendMessage(specialKeyEventProtocolString)
    }

    fun sendRefresh() {
        socket.sendMessage(getRefreshProtocol())
    }

    fun leaveSession() {
        socket.sendMessage(GenerateProtocols.leaveSession())
    }

    fun sendFileReceiveAck(assistFilePart: AssistFilePart) {
        socket.sendMessage(getFileReceiveAckProtocol(assistFilePart))
    }

    fun inviteTechnician(mailId: String) {
        socket.sendMessage(getInviteTechnicianProtocol(mailId = mailId))
    }

    fun inviteCustomer(mailId: String) {
        socket.sendMessage(getInviteCustomerProtocol(mailId = mailId))
    }

    fun toggleRemoteInput(enable: Int) {
        socket.sendMessage(GenerateProtocols.toggleRemoteInput(enable))
    }

    fun toggleScreenBlanking(enable: Int) {
        socket.sendMessage(GenerateProtocols.toggleScreenBlanking(enable))
    }

    fun sendSessionKeyboardOptions(option: String) {
        socket.sendMessage(GenerateProtocols.sendSessionKeyboardOptions(option))
    }

    fun runAsService() {
        socket.sendMessage(getRunAsServiceProtocol())
    }

    /**
     * The request carries the server-assigned id, or "-1", so the reply can be matched by
     * handleCtrlProtocol, which sets isRequestControlAccepted.
     */
    fun requestControl() {
        socket.sendMessage(getRequestControlProtocol(connectionUtils?.clientId?:"-1"))
        Log.d("RequestedControl", getRequestControlProtocol(connectionUtils?.clientId?:"-1"))
    }

    fun onMobileActionButtonClicked(mobileActionMode: MobileActionMode) {
        socket.sendMessage(getMobileActionProtocol(mobileActionMode))
    }

    /**
     * Sent with the same client id that requestControl uses.
     */
    fun sendGDPRRequest(feature: String) {
        socket.sendMessage(getGDPRProtocol(feature, connectionUtils?.clientId?:"-1"))
    }

    fun stopFileTransfer(fileId: Int, transferMode: FileTransferMode) {
        socket.sendMessage(GenerateProtocols.stopFileTransfer(fileId, transferMode))
    }

    fun closeSocket() {
        Log.e("Socket---->","Disconnect called")
        socket?.disconnect()
    }

    /**
     * Only forwards the event to the callbacks; nothing is sent on the socket.
     */
    fun sendThreeFingerTap(event: MotionEvent) {
        assistInternalCallbacks?.onThreeFingerTap(event)
    }

    /**
     * Restores only the per-session flags and the client id. The socket stays open, and
     * participantsList, successParams, joinedCustomerName and connectionUtils keep their values
     * until the next connect or server message replaces them.
     */
    fun resetSocket() {
        this.imageLoaded = false
        this.clientId = "-1"
        this.isRemoteControlSupported = true
        this.isViewOnlyMode = false
        this.isRequestControlAccepted = false
    }

}
