/*
 * Builds the text command lines, and one byte frame for a file part, of a line-based
 * remote-session protocol. The object has no mutable state of its own. Key and click builders read
 * the shared KeyboardVariables flags through getModifierKey each time they run, so the same call
 * can give different lines depending on which keys are held. Click builders add a getMouseMove
 * line after each press. File-transfer messages wrap a body in "ZB <size> ... / ZB END" frames
 * whose size is measured from that body, so getFileReceiveAcceptMessage output is meant to be
 * passed into getFileReceiveAcceptZB.
 */
package com.zoho.asissttechnician.assistutils

import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.zoho.asissttechnician.MobileActionMode
import com.zoho.asissttechnician.User
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.AssistFilePart
import com.zoho.asissttechnician.model.FileTransferMode
import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ToolsOptionEnum
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener
import com.zoho.asissttechnician.util.urlEncode

import java.nio.charset.Charset
import java.util.ArrayList

object GenerateProtocols {
    /**
     * Fixed value written into the time field of every mouse and key line these builders emit,
     * including the literal Win+R sequence; as a val it is the same on every call.
     */
    val timestamp = 123

    /**
     * Button codes for the mouse lines; the value is what appears on the wire.
     */
    enum class MouseEvent(val value: Int) {
        MOUSE_LEFT_CLICK(0x10), MOUSE_RIGHT_CLICK(0x04), MOUSE_MOVE(0);

        /**
         * Returning the number lets string templates print the code directly, so MOUSE_LEFT_CLICK
         * appears as 16 and MOUSE_MOVE as 0 inside a line.
         */
        override fun toString(): String {
            return value.toString()
        }
    }

    /**
     * Builds the session handshake as newline-joined "NAME value" lines, headed by a count of the
     * lines that follow it.
     */
    fun getInitProtocol(sessionId: String, clientId:String, user: User, appVersionName:String, appVersionCode:String, internalIpAddress:String, sessionGroup:String, clientToken: String?, clientRole: String?): String {
        val requestParam: MutableList<String> = mutableListOf()
        requestParam.add("KEY $sessionId")
        requestParam.add("CLIENT_ID $clientId")
        requestParam.add("DISPLAY_NAME ${user.userName}")
        requestParam.add("SESSION_TYPE SPEED")
        requestParam.add("PRESENTER FALSE")
        requestParam.add("TECHNOLOGY_USED JAVA")
        requestParam.add("EMAIL ${user.userEmail}")
        requestParam.add("OS_TYPE ANDROID")
        requestParam.add("OS_VERSION ${Build.VERSION.RELEASE}")
        requestParam.add("DEVICE_TYPE ${GeneralUtils.deviceName}")
        requestParam.add("SYS_LANG en")
        requestParam.add("CLIENT_BUILD_VERSION $appVersionName")
        // toInt throws NumberFormatException for a non-numeric code; codes under 54 are raised to
        // 54, so "40" sends "CL_VERSION 54" while "60" sends "CL_VERSION 60".
        if(appVersionCode.toInt() >= 54)
            requestParam.add("CL_VERSION $appVersionCode")
        else requestParam.add("CL_VERSION 54")
        requestParam.add("INTERNAL_IP $internalIpAddress")
        requestParam.add("GROUP $sessionGroup")
        // Token and role lines are added only when present, so the body holds 15 to 17 lines.
        if(clientToken != null) {
            requestParam.add("AUTHTOKEN $clientToken")
        }
        if(clientRole != null) {
            requestParam.add("AUTH_TYPE $clientRole")
        }
        // The count is taken before the header is inserted at index 0, so it excludes the header
        // itself: with both optional values absent the first line is "INIT SESSION 15".
        requestParam.add(0, "INIT SESSION " + requestParam.size)
        return TextUtils.join("\n", requestParam)
    }

    /**
     * Acknowledges a received image frame, e.g. id "abc" and 35 give "IMAGETIME abc 35".
     */
    fun getImageAck(imageTimeId: String, timeTaken: Long): String {
        val localBuilder = StringBuilder("IMAGETIME ")
        localBuilder.append(imageTimeId).append(" ").append(timeTaken)
        return localBuilder.toString()
    }

    /**
     * The scroll amount goes in the first field with its sign kept; 3 gives "MS 3 00".
     */
    fun getVerticalScrollProtocol(scrollValue: Int): String {
        val builder = StringBuilder()
            .append("MS ")
            .append(scrollValue)
            .append(" 00")
        return builder.toString()
    }
    /**
     * Same shape as the vertical form, under the "MH" verb.
     */
    fun getHorizontalScrollProtocol(scrollValue: Int): String {
        val stringBuilder = StringBuilder()
            .append("MH ")
            .append(scrollValue)
            .append(" 00")
        return stringBuilder.toString()
    }

    /**
     * Uri.encode percent-encodes spaces, newlines and other reserved characters, so a multi-line
     * message stays on the one command line.
     */
    fun getSendChatProtocol(message: String):String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("CMD CHAT MSG -1 ");
        stringBuilder.append(Uri.encode(message));
        return stringBuilder.toString()
    }

    /**
     * Emits a press with click count 1 followed by a plain move at the same point; coordinates are
     * truncated toward zero, so 10.7 becomes 10.
     */
    fun getLeftClick(coordinates: PointF, numOfClicks: Int): String {
        var protocol = StringBuilder()
        protocol.append("M ")
            .append(coordinates.x.toInt())
            .append(" ")
            .append(coordinates.y.toInt())
            .append(" ")
            .append(MouseEvent.MOUSE_LEFT_CLICK)
            .append(" ")
            .append(timestamp)
            .append(" ")
            .append("1")
            .append(" ")
            .append(getModifierKey())
            .append("\n")
        // The move line has no trailing newline, which is why each extra block below starts with
        // one.
        val protocolString = getMouseMove(coordinates)
        protocol.append(protocolString)
        var num = numOfClicks
        // Every extra click is sent with click count 2, followed by a mouse move
        while (num > 1) {
            // For numOfClicks 2 the output is press(1), move, press(2), move; values of 0 or 1
            // give only the first pair.
            protocol.append("\n")
                .append("M ")
                .append(coordinates.x.toInt())
                .append(" ")
                .append(coordinates.y.toInt())
                .append(" ")
                .append(MouseEvent.MOUSE_LEFT_CLICK)
                .append(" ")
                .append(timestamp)
                .append(" ")
                .append("2")
                .append(" ")
                .append(getModifierKey())
                .append("\n")
                .append(protocolString)
            num--
        }
        return protocol.toString()
    }

    /**
     * A single right-button press with count 1, followed by the same move line the left click
     * uses; the current modifier sum goes in the sixth field.
     */
    fun getRightClick(coordinates: PointF): String {
        val builder = StringBuilder()
        val clickDown = "M ${coordinates.x.toInt()} ${coordinates.y.toInt()} ${MouseEvent.MOUSE_RIGHT_CLICK} $timestamp 1 ${getModifierKey()}"
        val mouseMove = getMouseMove(coordinates)
        builder.append(clickDown).append("\n").append(mouseMove)
        return builder.toString()
    }

    /**
     * Plain pointer position: button 0, count 0 and modifier 0, whatever keys are currently held.
     */
    fun getMouseMove(coordinates: PointF): String = "M ${coordinates.x.toInt()} ${coordinates.y.toInt()} ${MouseEvent.MOUSE_MOVE} $timestamp 0 0"

    /**
     * UP ends the drag by sending only a move; DOWN sends the left-button code with count 1, and
     * any other state keeps the left-button code with count 0.
     */
    fun getMouseDrag(coordinates: PointF, state: CustomOnGestureListener.LongPressState): String =
            if (state == CustomOnGestureListener.LongPressState.UP) {
                getMouseMove(coordinates)
            } else {
                "M ${coordinates.x.toInt()} ${coordinates.y.toInt()} ${MouseEvent.MOUSE_LEFT_CLICK} $timestamp ${if (state == CustomOnGestureListener.LongPressState.DOWN) '1' else '0'} 0"
            }

    /**
     * Builds a matching key-down and key-up pair. The third field carries the character code only
     * when no modifier applies; with a modifier held it is 0 and letters are upper-cased in the
     * hex field. Example: 'a' (0x61) with control gives "K 0x41 0 D 123 2 0", then the same line
     * with U. A null withoutModifiers counts as false.
     */
    fun getKeyEventProtocol(asciiValue: Int, hexValue: String, keyboardVariables: KeyboardVariables?, withoutModifiers: Boolean? = false): String {
        var hexValue = hexValue

        val modifierKey = getModifierKey()
        var defaultState = 0
        var ascii = asciiValue
        if (withoutModifiers == true || modifierKey == 0) {
            ascii=asciiValue
            defaultState = asciiValue
        } else {
            // With a modifier held, the key is sent as its upper-case code
            ascii = if (asciiValue in 0x61..0x7A) asciiValue - 0x20 else asciiValue
        }
        // A zero code keeps the caller's hexValue; otherwise the hex is rebuilt from the possibly
        // upper-cased code, lowercase with no padding, so 10 becomes "0xa".
        if (asciiValue != 0) {
            hexValue = "0x${ascii.toString(16)}"
        }
        val keyDownProtocol: String
        val keyUpProtocol: String
        // This branch forces the modifier field to 0 even if keys are held; the code was not
        // upper-cased above in that case either.
        if (withoutModifiers == true) {
            keyDownProtocol = "K $hexValue $defaultState D $timestamp 0 0"
            keyUpProtocol = "K $hexValue $defaultState U $timestamp 0 0"
        } else {
            keyDownProtocol = "K $hexValue $defaultState D $timestamp $modifierKey 0"
            keyUpProtocol = "K $hexValue $defaultState U $timestamp $modifierKey 0"
        }
        val builder = StringBuilder()
        builder.append(keyDownProtocol).append("\n").append(keyUpProtocol)
        return builder.toString()
    }


    /**
     * Builds only the press half, so a key can be held; getKeyUpEventProtocol must compute the
     * same fields so the pair matches.
     */
    fun getKeyDownEventProtocol(asciiValue: Int, hexValue: String): String {
        var hexValue = hexValue

        val modifierKey = getModifierKey()
        var defaultState = 0
        // The character code is sent only for no modifier, shift alone (1) or alt alone (4); any
        // combination, such as control plus shift (3), sends 0.
        if (modifierKey == 0 || modifierKey == 1 || modifierKey == 4) {
            if (KeyboardVariables.isShiftKey && !KeyboardVariables.isKeyboardShiftKey) {
                // On-screen shift inverts the letter case
                defaultState = when (asciiValue) {
                    in 0x41..0x5A -> asciiValue + 0x20
                    in 0x61..0x7A -> asciiValue - 0x20
                    else -> asciiValue
                }
            } else {
                defaultState = asciiValue
            }
        }
        // Only modifier sums above 1 upper-case a letter here, so with on-screen shift and 'a' the
        // line is "K 0x61 65 D 123 1 0": hex unchanged, third field the inverted code in decimal.
        val keyAscii = if (modifierKey > 1 && asciiValue in 0x61..0x7A) asciiValue - 0x20 else asciiValue
        if (asciiValue != 0) {
            hexValue = "0x${keyAscii.toString(16)}"
        }
        val protocol = "K $hexValue $defaultState D $timestamp $modifierKey 0"
        return protocol
    }

    /**
     * Release counterpart of getKeyDownEventProtocol with identical field rules; changing one
     * without the other sends mismatched press and release codes.
     */
    fun getKeyUpEventProtocol(asciiValue: Int, hexValue: String): String {
        var hexValue = hexValue

        val modifierKey = getModifierKey()
        var defaultState = 0
        // Same gate as the key-down builder: sums 0, 1 or 4 carry the code, anything else sends 0.
        if (modifierKey == 0 || modifierKey == 1 || modifierKey == 4) {
            if (KeyboardVariables.isShiftKey && !KeyboardVariables.isKeyboardShiftKey) {
                // On-screen shift inverts the letter case
                defaultState = when (asciiValue) {
                    in 0x41..0x5A -> asciiValue + 0x20
                    in 0x61..0x7A -> asciiValue - 0x20
                    else -> asciiValue
                }
            } else {
                defaultState = asciiValue
            }
        }
        // Letters are upper-cased only when the modifier sum exceeds 1, matching the press line.
        val keyAscii = if (modifierKey > 1 && asciiValue in 0x61..0x7A) asciiValue - 0x20 else asciiValue
        if (asciiValue != 0) {
            hexValue = "0x${keyAscii.toString(16)}"
        }
        val protocol = "K $hexValue $defaultState U $timestamp $modifierKey 0"
        return protocol
    }

    // Bit flags: windows = 8, alt/option = 4, control/command = 2, shift = 1
    fun getModifierKey(): Int {
        // Reads the shared on-screen and hardware flags at call time, so each line reflects the
        // keys held when it is built. Each group adds its bit once even when several of its flags
        // are set, so the sum stays within 0..15; control plus shift gives 3, Windows plus alt
        // gives 12.
        var modfKey = 0
        if (KeyboardVariables.isWindowsKey || KeyboardVariables.isKeyboardWindowsKey)
            modfKey += 8
        if (KeyboardVariables.isAltKey || KeyboardVariables.isOptionKey || KeyboardVariables.isKeyboardAltKey || KeyboardVariables.isKeyboardOptionKey)
            modfKey += 4
        if (KeyboardVariables.isControlKey || KeyboardVariables.isCommandKey || KeyboardVariables.isKeyboardControlKey || KeyboardVariables.isKeyboardCommandKey)
            modfKey += 2
        if (KeyboardVariables.isShiftKey || KeyboardVariables.isKeyboardShiftKey)
            modfKey += 1
        return modfKey
    }

    /**
     * The quality text is inserted unchanged after the fixed prefix.
     */
    fun getChangeTransferQualityProtocol(qualityString: String): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("FWD IMG_QUALITY SET $qualityString")
        return stringBuilder.toString()
    }

    /**
     * Frames the text between a header and "ZB END"; both size fields use String.length, which
     * counts UTF-16 units, not bytes.
     */
    fun getClipboardProtocol(clipboardString: String): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("ZB ${clipboardString.length} ${ProtocolConstants.CLIPBOARD_TXT} 1 1 1 0 ${clipboardString.length} 1").append("\n")
        // The footer is appended right after the text, with no newline between them.
        stringBuilder.append(clipboardString)
        stringBuilder.append("ZB END 1 1")
        return stringBuilder.toString()
    }

    /**
     * true sends 1, false sends 0.
     */
    fun toggleRemoteCursor(shouldShowRemoteCursor: Boolean): String = "FWD ENABLE_REMOTE_CURSOR ${if (shouldShowRemoteCursor) 1 else 0}"

    /**
     * The monitor index is passed through unchanged.
     */
    fun switchMonitor(index: Int): String = "SHARE_MONITOR $index"

    /**
     * Builds one permit line per file, then wraps them in a ZB frame whose size is the length of
     * that body; an empty list gives a body of length 0.
     */
    fun getFileSendPermitMessage(zbId: Int, filesList: ArrayList<AssistFile>): String {
        val stringBuilder = StringBuilder()
        for (file in filesList) {
            val ftId = file.ftId;
            val fileSize = file.size
            val fileName = file.name
            stringBuilder.append("FT PERMIT FILE -1 " + ftId + " " + fileSize + " ${fileName?.urlEncode()}").append("\n")
        }
        // The body length includes each line's trailing newline, so it must be measured before the
        // builder is cleared and reused for the frame.
        val filesPermissionDetails = stringBuilder.toString()
        stringBuilder.clear()
        stringBuilder.append("ZB ${filesPermissionDetails.length} FT PERMIT $zbId 1 1 0 ${filesPermissionDetails.length} JAVA").append("\n")
        stringBuilder.append(filesPermissionDetails)
        // The footer repeats zbId, the same id carried in the header.
        stringBuilder.append("ZB END FT $zbId 1")
        val filePermissionData: String = stringBuilder.toString()
        Log.e("Protocol---->", filePermissionData)
        return filePermissionData
    }

    /**
     * Returns header bytes, the part's bytes and footer bytes in one array. Header fields after
     * the size are the file id, part number, total parts, start offset and file size.
     */
    fun getFileSendPart(filePart: AssistFilePart): ByteArray {
        val zbHeader: String = "ZB ${filePart.partSize} FT FB ${filePart.ftId} 1 ${filePart.partNumber} ${filePart.totalParts} ${filePart.startPos} ${filePart.fileSize}\n"
        println("FT: zbHeader: $zbHeader")
        val zbFooter: String  = "ZB END FT ${filePart.ftId} ${filePart.partNumber}\n"
        println("FT: zbFooter: $zbFooter")

        // Layout: header, part data, footer
        val data = ByteArray(zbHeader.toByteArray(Charset.forName("ISO-8859-1")).size + filePart.partSize + zbFooter.toByteArray(Charset.forName("ISO-8859-1")).size)
        // ISO-8859-1 maps each character to one byte, so byte counts equal character counts here.
        // Example: a 40-byte header, partSize 1000 and a 20-byte footer give a 1060-byte array,
        // with data at offset 40 and the footer at 1040.
        System.arraycopy(zbHeader.toByteArray(Charset.forName("ISO-8859-1")),0,data,0,zbHeader.toByteArray(Charset.forName("ISO-8859-1")).size)
        // With no data the middle partSize bytes stay zero; data shorter than partSize makes
        // arraycopy throw IndexOutOfBoundsException.
        if (filePart.partData != null) {
            System.arraycopy(filePart.partData,0,data,zbHeader.toByteArray(Charset.forName("ISO-8859-1")).size,filePart.partSize)
        }
        System.arraycopy(zbFooter.toByteArray(Charset.forName("ISO-8859-1")),0,data,zbHeader.toByteArray(Charset.forName("ISO-8859-1")).size + filePart.partSize,zbFooter.toByteArray(Charset.forName("ISO-8859-1")).size)

        return data
    }

    /**
     * A single line naming this client's id.
     */
    fun getFileReceiveStartMessage(selfClientId: String): String {
        return "FWD FT OPEN SEND_FILE $selfClientId"
    }

    /**
     * Produces the body for getFileReceiveAcceptZB; its trailing newline is counted in that
     * frame's size.
     */
    fun getFileReceiveAcceptMessage(assistFile: AssistFile): String {
        val ftId = assistFile.ftId;
        // Falls back to the raw name when the encoded result is null.
        val fileName = assistFile.name?.urlEncode()?:assistFile.name
        val message = "FT ID FILE $ftId 0 $fileName\n"
        return message
    }

    /**
     * Both size fields are permitMsg.length, so the message must be passed exactly as it will be
     * sent, newline included.
     */
    fun getFileReceiveAcceptZB(zbId: String, permitMsg: String): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("ZB ${permitMsg.length} FT ID $zbId 1 1 0 ${permitMsg.length}\n")
        stringBuilder.append(permitMsg)
        stringBuilder.append("ZB END FT $zbId 1")
        return stringBuilder.toString()
    }

    /**
     * Declines by the file's ftId only; the name is not sent.
     */
    fun getFileReceiveRejectMessage(assistFile: AssistFile): String = "FWD FT PERMIT CANCEL ${assistFile.ftId}"

    /**
     * valueOf throws IllegalArgumentException unless option is an exact constant name. Options not
     * listed fall to the empty id and produce "FWD QUICK_LAUNCH QO " with a trailing space; os
     * matters only for TERMINAL.
     */
    fun getToolsQuickActionProtocol(option: String, os: ParticipantDetails.ParticipantOS): String {
        val menuId = when (ToolsOptionEnum.valueOf(option)) {
            ToolsOptionEnum.PROGRAM_MANAGER -> "QO_ADD_REM_PROGRAM"
            ToolsOptionEnum.COMMAND_PROMPT -> "QO_CMD_WINDOW"
            ToolsOptionEnum.COMPUTER_MANAGER -> "QO_COMP_MANAGEMENT"
            ToolsOptionEnum.CONTROL_PANEL -> "QO_CONTROL_PANEL"
            ToolsOptionEnum.DEVICE_MANAGER -> "QO_DEVICE_MANAGER"
            ToolsOptionEnum.DISPLAY_SETTINGS -> "QO_DISP_SETTINGS"
            ToolsOptionEnum.EVENT_VIEWER -> "QO_EVENT_VIEWER"
            ToolsOptionEnum.EXPLORER -> "QO_EXPLORER"
            ToolsOptionEnum.FILE_SYSTEM_MANAGER -> "QO_FILESHARE_MGMT"
            ToolsOptionEnum.FIREWALL -> "QO_FIREWALL"
            ToolsOptionEnum.GROUP_POLICY_EDITOR -> "QO_GROUP_POLICY"
            ToolsOptionEnum.LOCAL_SECURITY_POLICY -> "QO_LOCAL_SEC_POLICY"
            ToolsOptionEnum.NS_LOOKUP -> "QO_NS_LOOKUP"
            ToolsOptionEnum.NETWORK_CONNECTION -> "QO_NTW_CONNECTIONS"
            ToolsOptionEnum.PERFORMANCE_MONITOR -> "QO_PERF_MONITOR"
            ToolsOptionEnum.REGISTRY -> "QO_REGISTRY"
            // Win+R is sent as raw key events, not as a quick launch command
            ToolsOptionEnum.RUN_WIN_R -> return "K 0x5b 0 D $timestamp 0 0\nK 0x52 0 D $timestamp 0 0\nK 0x52 0 U $timestamp 0 0\nK 0x5b 0 U $timestamp 0 0"
            ToolsOptionEnum.SERVICE -> "QO_SERVICES"
            ToolsOptionEnum.SYSTEM_INFO -> "QO_SYSTEM_INFO"
            ToolsOptionEnum.SYSTEM_PROPERTIES -> "QO_SYSTEM_PROPS"
            ToolsOptionEnum.TASK_MANAGER -> "QO_TASK_MANAGER"
            ToolsOptionEnum.CHARACTER_MAP -> "QO_CHARACTER_MAP"
            ToolsOptionEnum.FILESHARE_PROPERTY -> "QO_FSHARE_PROPERTY"
            ToolsOptionEnum.IMAGE_MOUNTER -> "QO_IMAGE_MOUNTER"
            ToolsOptionEnum.LANGUAGE_SELECTOR -> "QO_LANGUAGE_SELECTOR"
            ToolsOptionEnum.POWER_STATICS -> "QO_POWER_STATICS"
            ToolsOptionEnum.SESSION_PROPERTY -> "QO_SESSION_PROPERTY"
            ToolsOptionEnum.SOFTWARE -> "QO_SYSTEM_SOFTWARE"
            ToolsOptionEnum.SYSTEM_CONTACTS -> "QO_SYSTEM_CONTACTS"
            ToolsOptionEnum.SYSTEM_DISK -> "QO_SYSTEM_DISK"
            ToolsOptionEnum.SYSTEM_HELP -> "QO_SYSTEM_HELP"
            ToolsOptionEnum.SYSTEM_LOG -> "QO_SYSTEM_LOG"
            ToolsOptionEnum.SYSTEM_MONITOR -> "QO_SYSTEM_MONITOR"
            // Only LINUX gets the system terminal id; every other os gets "QO_TERMINAL".
            ToolsOptionEnum.TERMINAL -> if (os == ParticipantDetails.ParticipantOS.LINUX) "QO_SYSTEM_TERMINAL" else "QO_TERMINAL"
            ToolsOptionEnum.ACTIVITY_MONITOR -> "QO_ACTIVITY_MONITOR"
            ToolsOptionEnum.DISK_UTILITY -> "QO_DISK_UTILS"
            ToolsOptionEnum.CONSOLE -> "QO_CONSOLE_LOG"
            ToolsOptionEnum.NETWORK_PREFERENCE -> "QO_NETWORK_PREF"
            ToolsOptionEnum.DISPLAY_PREFERENCE -> "QO_DISPLAY_PREF"
            ToolsOptionEnum.ENERGY_SAVER -> "QO_ENERGY_PREF"
            ToolsOptionEnum.SECURITY_PRIVACY -> "QO_SECURITY_PREF"
            ToolsOptionEnum.SHARING_PREFERENCE -> "QO_SHARING_PREF"
            else -> ""
        }
        return "FWD QUICK_LAUNCH QO $menuId"
    }

    /**
     * Unlike the other tools builders this returns complete lines, so an unlisted option yields an
     * empty string rather than a prefixed one; valueOf still throws on an unknown name.
     */
    fun getToolsPowerOptionsProtocol(option: String): String {
        val menuId = when (ToolsOptionEnum.valueOf(option)) {
            ToolsOptionEnum.LOG_OFF -> "FWD QUICK_LAUNCH PO PO_LOGOFF_USER"
            ToolsOptionEnum.LOCK_SCREEN -> "FWD QUICK_LAUNCH PO PO_LOCK_USER"
            ToolsOptionEnum.SHUTDOWN -> "FWD QUICK_LAUNCH PO PO_SHUTDOWN"
            // Reboot options use a different verb from the other power actions.
            ToolsOptionEnum.REBOOT -> "FWD REBOOT_REQUEST NORMAL_REBOOT_REQUEST"
            ToolsOptionEnum.REBOOT_IN_SAFE_MODE -> "FWD REBOOT_REQUEST SAFE_MODE_REBOOT_REQUEST"
            else -> ""
        }
        return menuId
    }

    /**
     * The prefix is always added; an unlisted option yields "FWD QUICK_LAUNCH AT " with an empty
     * id.
     */
    fun getToolsAdministratorTasksProtocol(option: String): String {
        val menuId = when (ToolsOptionEnum.valueOf(option)) {
            ToolsOptionEnum.TASK_SCHEDULER -> "AT_SCHEDULT_TASK"
            ToolsOptionEnum.UPDATE_GROUP_POLICY -> "AT_GP_UPDATE"
            ToolsOptionEnum.CLEANUP_DISK -> "AT_DELETE_TEMP"
            ToolsOptionEnum.CONFIGURE_CLEANUP -> "AT_DELTEMP_CONFIG"
            else -> ""
        }
        return "FWD QUICK_LAUNCH AT $menuId"
    }

    /**
     * Press and release of a named key with state field 0, carrying the current modifier sum so
     * combinations such as shift plus TAB include the shift bit.
     */
    fun getSpecialKeyEventProtocol(option: String, windows: Boolean = true): String {
        val keyValue = getSpecialKeyProtocol(option)
        val modifierKey = getModifierKey()
        val keyDownProtocol = "K $keyValue 0 D $timestamp $modifierKey 0"
        val keyUpProtocol = "K $keyValue 0 U $timestamp $modifierKey 0"
        return "$keyDownProtocol\n$keyUpProtocol"
    }

    /**
     * Press half only, for a special key that must stay held until the matching release.
     */
    fun getSpecialKeyDownEventProtocol(option: String, windows: Boolean = true): String {
        val keyValue = getSpecialKeyProtocol(option)
        val modifierKey = getModifierKey()
        return "K $keyValue 0 D $timestamp $modifierKey 0"
    }

    /**
     * Release half; it must use the same option as the press so the key codes match.
     */
    fun getSpecialKeyUpEventProtocol(option: String, windows: Boolean = true): String {
        val keyValue = getSpecialKeyProtocol(option)
        val modifierKey = getModifierKey()
        return "K $keyValue 0 U $timestamp $modifierKey 0"
    }

    fun getSpecialKeyProtocol(option: String): String {
        // Case-sensitive exact match on the name; anything else, such as "enter", maps to "0".
        return when (option) {
            "ENTER" -> ProtocolConstants.ENTER_KEY
            "TAB" -> ProtocolConstants.TAB_KEY
            "ESC" -> ProtocolConstants.ESCAPE
            "CAPSLOCK" -> ProtocolConstants.CAPSLOCK_KEY
            "SHIFT" -> ProtocolConstants.SHIFT_KEY
            "CONTROL" -> ProtocolConstants.CONTROL_KEY
            "WINDOWS" -> ProtocolConstants.WINDOW_KEY
            "COMMAND" -> ProtocolConstants.COMMAND_KEY
            "ALT" -> ProtocolConstants.ALT_KEY
            "RIGHT" -> ProtocolConstants.RIGHT_KEY
            "LEFT" -> ProtocolConstants.LEFT_KEY
            "DOWN" -> ProtocolConstants.DOWN_KEY
            "UP" -> ProtocolConstants.UP_KEY
            "PAGEUP" -> ProtocolConstants.PAGEUP
            "PAGEDOWN" -> ProtocolConstants.PAGEDOWN
            "HOME" -> ProtocolConstants.HOME_KEY
            "END" -> ProtocolConstants.END_KEY
            "DELETE" -> ProtocolConstants.DELETE_KEY
            "F1" -> ProtocolConstants.F1
            "F2" -> ProtocolConstants.F2
            "F3" -> ProtocolConstants.F3
            "F4" -> ProtocolConstants.F4
            "F5" -> ProtocolConstants.F5
            "F6" -> ProtocolConstants.F6
            "F7" -> ProtocolConstants.F7
            "F8" -> ProtocolConstants.F8
            "F9" -> ProtocolConstants.F9
            "F10" -> ProtocolConstants.F10
            "F11" -> ProtocolConstants.F11
            "F12" -> ProtocolConstants.F12
            "INSERT" -> ProtocolConstants.INSERT_KEY
            else -> "0"
        }
    }


    /**
     * The last field is the end offset of the part: startPos 4096 and partSize 1024 give 5120.
     */
    fun getFileReceiveAckProtocol(assistFilePart: AssistFilePart): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("FWD FT ACK ${assistFilePart.ftId} ${assistFilePart.partNumber} ${(assistFilePart.startPos + assistFilePart.partSize)}")
        return stringBuilder.toString()
    }

    /**
     * The address is inserted as given.
     */
    fun getInviteTechnicianProtocol(mailId: String): String = "ATT INVITE SEND TECHNICIAN $mailId"

    fun getInviteCustomerProtocol(mailId: String): String = "ATT INVITE SEND CUSTOMER $mailId"

    /**
     * enable is inserted as given, with no range check.
     */
    fun toggleRemoteInput(enable: Int): String = "FWD BLOCK_INPUT $enable"

    /**
     * enable is inserted as given, with no range check.
     */
    fun toggleScreenBlanking(enable: Int): String = "FWD BLANK $enable"

    /**
     * getSwapScreenACK builds the APPROVED and REJECTED lines under the same ACT ROLE_CHANGE verb.
     */
    fun getRoleChangeRequest(clientId: String): String = "ACT ROLE_CHANGE INITIATED $clientId"

    /**
     * The option text becomes the whole payload after FWD.
     */
    fun sendSessionKeyboardOptions(option: String): String = "FWD $option"

    fun getRequestControlProtocol(clientId: String): String = "CTRL ASK $clientId"

    /**
     * The payload is a JSON object holding client_id and feature_id, built by string
     * interpolation.
     */
    fun getGDPRProtocol(feature: String, clientId: String): String = "FWD USER_CONCERN_REQUEST { \"client_id\" : \"$clientId\", \"feature_id\" :\"$feature\"}"

    /**
     * The mode's protocol field supplies the action text.
     */
    fun getMobileActionProtocol(mobileActionMode : MobileActionMode): String = "FWD MOBILE_AGENT ACTION ${mobileActionMode.protocol}"

    /**
     * SEND maps to 0 and every other mode to 1.
     */
    fun stopFileTransfer(fileId: Int, sendType: FileTransferMode): String = "FWD FT STOP $fileId ${if(sendType == FileTransferMode.SEND) 0 else 1}"

    fun getPongResponse(): String = "ATT ECHO RESP OK"

    fun getRefreshProtocol(): String = "REFRESH"

    fun getRunAsServiceProtocol(): String = "FWD SERVICE_MODE"

    /**
     * A rejection always carries USER_REJECTED as its reason.
     */
    fun getSwapScreenACK(isApproved: Boolean): String = if(isApproved) "ACT ROLE_CHANGE APPROVED" else "ACT ROLE_CHANGE REJECTED USER_REJECTED"

    fun leaveSession(): String = "ATT STOP ALL"
}
