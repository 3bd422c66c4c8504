/*
 * Sends every character entered into a text field to the remote agent as a key event, and handles
 * Delete and Enter through DeleteAndEnterKeyListener callbacks. A modifier flag held in
 * KeyboardVariables (command, Windows key, control, option or alt) is combined with the next
 * character and then cleared, so a modifier applies to one key only. Letters sent with a modifier
 * are first changed to their uppercase codes. Nothing is sent in view-only mode.
 */
package com.zoho.assist.listenerImplementations;

import android.text.Editable;
import android.text.TextWatcher;

import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.listeners.DeleteAndEnterKeyListener;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.GenerateProtocols.KeyboardVariables;
import com.zoho.assist.util.Log;

public class CustomTextWatcher implements TextWatcher, DeleteAndEnterKeyListener {
    private WebSocketClient socketClient;

    public CustomTextWatcher(WebSocketClient socketClient) {
        this.socketClient = socketClient;
    }

    /**
     * Leaves socketClient unset, so sends use whatever writeToSocketDc does with a null client.
     */
    public CustomTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        Log.w("KeyPressed", start + " " + lengthBefore + " " + lengthAfter);
        // Only the lengthAfter new characters from start are sent. For "abXcd" with start 2 and
        // lengthAfter 1, the character sent is "X".
        String enteredText = text.toString().substring(start, start + lengthAfter);
        for (int i = 0; i < enteredText.length(); i++) {
            // Each character is sent as its decimal code. A space becomes "0x20" with
            // keyboardString 0, and every other character uses 1.
            String key = String.valueOf((int) enteredText.charAt(i));
            int keyboardString = 1;
            if (key.equalsIgnoreCase("32")) {
                key = "0x20";
                keyboardString = 0;
            }
            // The flags are checked in this order and each pass clears only the flag it used. If
            // several flags are set, successive characters of one insert take them one at a time.
            if (KeyboardVariables.isCommand()) {
                // Lowercase a to z (97 to 122) is shifted by 32 to the uppercase code, so 'c' (99)
                // is sent as "67" with "0x11". A "0x" key such as the space skips the Integer
                // parsing.
                if (!key.startsWith("0x") && Integer.valueOf(key) >= 97 && Integer.valueOf(key) <= 122)
                    sendToGateway(GenerateProtocols.getKeyEventProtocol(String.valueOf((Integer.valueOf(key) - 32)), "0x11", keyboardString));
                else
                    sendToGateway(GenerateProtocols.getKeyEventProtocol(key, "0x11", keyboardString));
                KeyboardVariables.setIsCommand(false);
            } else if (KeyboardVariables.isWindowKey()) {
                if (!key.startsWith("0x") && Integer.valueOf(key) >= 97 && Integer.valueOf(key) <= 122)
                    sendToGateway(GenerateProtocols.getKeyEventProtocol(String.valueOf((Integer.valueOf(key) - 32)), "0x5B", keyboardString));
                else
                    sendToGateway(GenerateProtocols.getKeyEventProtocol(key, "0x5B", keyboardString));
                KeyboardVariables.setIsWindowKey(false);
            } else if (KeyboardVariables.isControl()) {
                if (!key.startsWith("0x") && Integer.valueOf(key) >= 97 && Integer.valueOf(key) <= 122)
                    sendToGateway(GenerateProtocols.getKeyEventProtocol(String.valueOf((Integer.valueOf(key) - 32)), "0x11", keyboardString));
                else
                    sendToGateway(GenerateProtocols.getKeyEventProtocol(key, "0x11", keyboardString));
                KeyboardVariables.setIsControl(false);
            } else if (KeyboardVariables.isOption()) {
                if (!key.startsWith("0x") && Integer.valueOf(key) >= 97 && Integer.valueOf(key) <= 122)
                    sendToGateway(GenerateProtocols.getKeyEventProtocol(String.valueOf((Integer.valueOf(key) - 32)), "0x3A", keyboardString));
                else
                    sendToGateway(GenerateProtocols.getKeyEventProtocol(key, "0x3A", keyboardString));
                KeyboardVariables.setIsOption(false);
            } else if (KeyboardVariables.isAlt()) {
                if (!key.startsWith("0x") && Integer.valueOf(key) >= 97 && Integer.valueOf(key) <= 122)
                    sendToGateway(GenerateProtocols.getKeyEventProtocol(String.valueOf((Integer.valueOf(key) - 32)), "0x12", keyboardString));
                else
                    sendToGateway(GenerateProtocols.getKeyEventProtocol(key, "0x12", keyboardString));
                KeyboardVariables.setIsAlt(false);
            } else
                if (MainActivity.socketClient != null && MainActivity.socketClient.dcStatusChangeListener != null)
                    sendToGateway(GenerateProtocols.getKeyEventProtocol(key, keyboardString,MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.WINDOWS));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onDeleteKeyPressed() {
        // Same encoding as in CustomKeyListener: "0x08" with keyboardString 0 for non-Mac agents,
        // and "127" with 1 for Mac. MainActivity.socketClient must be set.
        if (MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.MAC)
            sendToGateway(GenerateProtocols.getKeyEventProtocol("0x08", 0,MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.WINDOWS));
        else
            sendToGateway(GenerateProtocols.getKeyEventProtocol("127", 1,MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.WINDOWS));
    }

    @Override
    public void onEnterKeyPressed() {
        sendToGateway(GenerateProtocols.getKeyEventProtocol("0x0D", 0,MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.WINDOWS));
    }

    private void sendToGateway(String data) {
        // Every send from this class passes through here, so view-only mode blocks typed text,
        // Delete and Enter alike.
        if (!ActionsGestureListenerImpl.isViewOnlyMode)
            GenerateProtocols.writeToSocketDc(socketClient, data);
    }
}
