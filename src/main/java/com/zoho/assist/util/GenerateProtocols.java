/*
 * Assembles the newline-separated text lines of the session protocol and sends them.
 * startConnection creates the session's WebSocketClient and stores it in
 * MainActivity.socketClient, and the write methods fall back to that client when passed null. The
 * mouse and key builders share mouseLine and getModifiers, which fold in the modifier keys held in
 * KeyboardVariables, so a modifier set there affects every later click until it is cleared. The
 * remaining builders return fixed or lightly formatted command strings that callers hand to
 * writeToSocket.
 */
package com.zoho.assist.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.dc.listener_implementation.DcStatusChangeListener;
import com.zoho.assist.listenerImplementations.SocketStatusChangeImpl;
import com.zoho.assist.listeners.ActionNotifier;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the text lines of the remote-control protocol that the viewer sends to the gateway and the
 * agent, and writes them through the session's WebSocketClient.
 * Mouse lines are "M x y buttons timestamp state modifiers" (buttons: left 16, right 4; state 1
 * down, 0 up or moving), key lines "K key flag D|U timestamp modifiers 0", one line per event.
 */
public class GenerateProtocols {

    /**
     * Every mouse and key line carries this fixed value in its timestamp field.
     */
    private static final int TIMESTAMP = 123;
    private static final int MOUSE_LEFT = 0x10;
    private static final int MOUSE_RIGHT = 0x04;
    /**
     * Besides meaning no button, MOUSE_MOVE makes mouseLine report no modifiers.
     */
    private static final int MOUSE_MOVE = 0;

    /**
     * True while the current connection runs over TLS (any port but 80).
     */
    public static boolean isSSL;

    /**
     * The modifier keys the on-screen keyboard bar holds down for the next key.
     */
    public static class KeyboardVariables {
        /**
         * These are static, so one set of held modifiers is shared by the whole process. Nothing
         * in this class clears them after a key or click, so they stay held until a setter turns
         * them off.
         */
        private static boolean shift, control, alt, option, windowKey, command;

        public static boolean isShift() { return shift; }
        public static void setIsShift(boolean value) { shift = value; }
        public static boolean isControl() { return control; }
        public static void setIsControl(boolean value) { control = value; }
        public static boolean isAlt() { return alt; }
        public static void setIsAlt(boolean value) { alt = value; }
        public static boolean isOption() { return option; }
        public static void setIsOption(boolean value) { option = value; }
        public static boolean isWindowKey() { return windowKey; }
        public static void setIsWindowKey(boolean value) { windowKey = value; }
        public static boolean isCommand() { return command; }
        public static void setIsCommand(boolean value) { command = value; }
    }

    /**
     * Opens the session's connection to uri:port. The socket work runs off the main thread; the
     * new client becomes MainActivity.socketClient.
     */
    public static void startConnection(final Activity activity, final String uri, final int port, final ActionNotifier actionNotifier, final int build) {
        isSSL = port != 80;
        // The client is stored before the thread starts, so writeToSocket can reach it at once,
        // even before its state listener is set.
        MainActivity.socketClient = new WebSocketClient(activity, uri, port, actionNotifier, build);
        final WebSocketClient client = MainActivity.socketClient;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // WebSocketClient.isDcHandling decides which listener the client gets,
                // DcStatusChangeListener or SocketStatusChangeImpl, never both.
                if (WebSocketClient.isDcHandling) {
                    client.setDcStateChangeListener(activity, new DcStatusChangeListener());
                } else {
                    client.setSocketStateChangeListener(activity, new SocketStatusChangeImpl(activity));
                }
            }
        }, "ConnectionStarter").start();
    }

    /**
     * Writes one protocol message on the given client, or on the session's client when none is given.
     */
    public static void writeToSocket(WebSocketClient client, String data) {
        // Nothing is sent when data is null or when neither client exists.
        WebSocketClient target = client != null ? client : MainActivity.socketClient;
        if (target != null && data != null) {
            target.writeToSocket(data);
        }
    }

    public static void writeToSocketDc(WebSocketClient client, String data) {
        writeToSocket(client, data);
    }

    /**
     * Writes the last message of a session and closes the connection after it.
     */
    public static void writeAndClose(WebSocketClient client, String data) {
        // Unlike writeToSocket, this passes data on even when it is null.
        WebSocketClient target = client != null ? client : MainActivity.socketClient;
        if (target != null) {
            target.writeAndClose(data);
        }
    }

    public static void writeAndCloseDc(WebSocketClient client, String data) {
        writeAndClose(client, data);
    }

    /**
     * Builds the session's opening request, one field per line, with a header line giving the
     * number of field lines.
     */
    public static String getInitialRequest(Context context, String meetingId, boolean isAuthenticated) {
        List<String> lines = new ArrayList<>();
        lines.add("KEY " + meetingId);
        String name = PreferencesUtil.getFromPreferences(context, PreferencesUtil.PREFS_DISP_NAME);
        // A missing display name becomes Guest and a missing primary email becomes the guest email
        // id, so both lines are always present.
        lines.add("DISPLAY_NAME " + (name != null ? name : "Guest"));
        lines.add("SESSION_TYPE SPEED");
        lines.add("PRESENTER FALSE");
        lines.add("TECHNOLOGY_USED JAVA");
        String email = PreferencesUtil.getFromPreferences(context, PreferencesUtil.PREFS_PRIMARY_EMAIL);
        lines.add("EMAIL " + (email != null ? email : PreferencesUtil.getGuestEmailId(context)));
        lines.add("OS_TYPE ANDROID");
        lines.add("OS_VERSION " + Build.VERSION.RELEASE);
        lines.add("DEVICE_TYPE " + GeneralUtils.getDeviceName());
        lines.add("CLIENT_BUILD_VERSION " + GeneralUtils.getAppVersionName(context));
        if (isAuthenticated) {
            lines.add("AUTHTOKEN " + PreferencesUtil.getAuthToken(context));
        }
        // The count is taken before the header is inserted, so it excludes the header: ten field
        // lines give INIT SESSION 10, or eleven with the AUTHTOKEN line.
        lines.add(0, "INIT SESSION " + lines.size());
        return TextUtils.join("\n", lines);
    }

    public static String getImageAck(String imageTimeId, long timeTaken) {
        return "IMAGETIME " + imageTimeId + " " + timeTaken;
    }

    public static String getEchoCheckGw() {
        return "ECHO_CHECK_GW";
    }

    public static String getViewerEchoCheckGw() {
        return "VIEWER_ECHO_CHECK_GW";
    }

    public static String getEchoCheckResponse() {
        return "ECHO_RESPONSE";
    }

    public static String getStopAllMessage() {
        return "ATT STOP ALL";
    }

    /**
     * The text is URL-encoded (UTF-8), so spaces and line breaks cannot split the protocol line.
     */
    public static String getChatSendMessage(String message) throws UnsupportedEncodingException {
        // URLEncoder turns a space into a plus sign and a line break into %0A.
        return "CMD CHAT MSG -1 " + URLEncoder.encode(message, "UTF-8");
    }

    public static String getCtrlAltDel() {
        return "CMD CAD";
    }

    public static String getHighQualityProtocol() {
        return "FWD QUALITY HIGH";
    }

    public static String getReducedQualityProtocol() {
        return "FWD QUALITY LOW";
    }

    public static String getRunAsService() {
        return "FWD RUN_AS_SERVICE";
    }

    public static String getRunAsServiceUAC() {
        return "FWD RUN_AS_SERVICE_UAC";
    }

    public static String getRebootMsg(boolean safeMode) {
        return "FWD REBOOT " + (safeMode ? 1 : 0);
    }

    public static String getShareMonitorProtocol(int monitor) {
        return "SHARE_MONITOR " + monitor;
    }

    public static String getSwapScreenACK(boolean accepted) {
        return "FWD SWAP_SCREEN_ACK " + (accepted ? 1 : 0);
    }

    public static String sendInvite(String email, boolean isSms) {
        // Uri.encode percent-encodes the address or number so it stays one token on the line.
        return "FWD INVITE " + (isSms ? "SMS " : "EMAIL ") + Uri.encode(email);
    }

    public static String getOpenReceiveDialog(String agentId) {
        return "FWD FT OPEN_RECEIVE " + agentId;
    }

    /**
     * Accepts the files the agent offered: the zero-byte header with the length of the file lines,
     * then the lines themselves.
     */
    public static String getFileReceiveAccept(int length, String zbId, String fileLines) {
        // fileLines is appended as it is, so it must end with a line break or its last line runs
        // into the ZB END marker; length is taken from the caller and not checked here.
        return "ZB " + length + " FT ID " + zbId + "\n" + fileLines + "ZB END FT " + zbId;
    }

    public static String getFileReceiveReject(int ftId) {
        return "FWD FT PERMIT CANCEL " + ftId;
    }

    public static String getFileTransferStopProtocol(int ftId, int state) {
        return "FWD FT STOP " + ftId + " " + state;
    }

    private static String mouseLine(float x, float y, int buttons, int state) {
        // Move lines always report modifier 0, while button lines report the keys held in
        // KeyboardVariables.
        int modifiers = buttons == MOUSE_MOVE ? 0 : getModifiers();
        // The casts to int drop the fraction, so 10.9 becomes 10 and -0.5 becomes 0. Example: a
        // left press at (10.9, 20) with shift held gives M 10 20 16 123 1 1.
        return "M " + (int) x + " " + (int) y + " " + buttons + " " + TIMESTAMP + " " + state + " " + modifiers;
    }

    /**
     * The modifier keys held on the keyboard bar as bits: windows 8, alt/option 4, control/command 2,
     * shift 1, so a shift+click reaches the remote computer as one.
     */
    private static int getModifiers() {
        int modifiers = 0;
        if (KeyboardVariables.isWindowKey()) modifiers += 8;
        // Alt and option share the value 4, and control and command share 2, so holding both keys
        // of a pair still adds 4 or 2 only once. Example: shift and control held give 3.
        if (KeyboardVariables.isAlt() || KeyboardVariables.isOption()) modifiers += 4;
        if (KeyboardVariables.isControl() || KeyboardVariables.isCommand()) modifiers += 2;
        if (KeyboardVariables.isShift()) modifiers += 1;
        return modifiers;
    }

    /**
     * One press with click count 1 then a move; every further click is a press with count 2 and a move.
     */
    public static String getLeftClick(float x, float y, int numOfClicks) {
        StringBuilder builder = new StringBuilder(mouseLine(x, y, MOUSE_LEFT, 1)).append("\n").append(mouseLine(x, y, MOUSE_MOVE, 0));
        // With numOfClicks of 1 or less the loop never runs, and a single click is sent.
        for (int i = 1; i < numOfClicks; i++) {
            builder.append("\n").append(mouseLine(x, y, MOUSE_LEFT, 2)).append("\n").append(mouseLine(x, y, MOUSE_MOVE, 0));
        }
        return builder.toString();
    }

    public static String getRightClick(float x, float y) {
        // The move line that follows, with no button and state 0, ends the press.
        return mouseLine(x, y, MOUSE_RIGHT, 1) + "\n" + mouseLine(x, y, MOUSE_MOVE, 0);
    }

    public static String getMouseMove(float x, float y) {
        return mouseLine(x, y, MOUSE_MOVE, 0);
    }

    /**
     * Presses the left button and keeps it down, for a drag.
     */
    public static String getMouseHoldDown(float x, float y) {
        return mouseLine(x, y, MOUSE_LEFT, 1);
    }

    /**
     * Moves with the left button still down.
     */
    public static String getMouseHoldMove(float x, float y) {
        // Unlike getMouseMove, the buttons field keeps 16 here, so the remote side still sees the
        // left button during the drag.
        return mouseLine(x, y, MOUSE_LEFT, 0);
    }

    public static String getScrollProtocol(int scrollValue) {
        return "MS " + scrollValue + " 00";
    }

    /**
     * A key pressed with a modifier held: modifier down, key down and up, modifier up.
     */
    public static String getKeyEventProtocol(String key, String modifierKey, int flag) {
        // The modifier lines use flag 0 and the key lines use the caller's flag. The modifiers
        // field is 0 on every line, because the modifier is sent as its own press and release
        // around the key.
        return "K " + modifierKey + " 0 D " + TIMESTAMP + " 0 0\n"
                + "K " + key + " " + flag + " D " + TIMESTAMP + " 0 0\n"
                + "K " + key + " " + flag + " U " + TIMESTAMP + " 0 0\n"
                + "K " + modifierKey + " 0 U " + TIMESTAMP + " 0 0";
    }

    /**
     * A key down and up. flag 1 marks a typed character given as its decimal code, 0 a key code
     * given in hex. Mac and Linux agents take typed characters as hex codes too.
     */
    public static String getKeyEventProtocol(String key, int flag, boolean isMacOrLinuxAgent) {
        String keyValue = key;
        // Only a typed character not already in hex is converted, from decimal to upper-case hex,
        // so key 97 becomes 0x61. The key must then be a plain decimal number, or Integer.parseInt
        // throws NumberFormatException.
        if (isMacOrLinuxAgent && flag == 1 && !key.startsWith("0x")) {
            keyValue = "0x" + Integer.toHexString(Integer.parseInt(key)).toUpperCase();
        }
        return "K " + keyValue + " " + flag + " D " + TIMESTAMP + " 0 0\n"
                + "K " + keyValue + " " + flag + " U " + TIMESTAMP + " 0 0";
    }
}
