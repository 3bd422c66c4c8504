/*
 * Sends key presses from a view to the remote agent as key-event protocol strings over the
 * WebSocketClient, and sends nothing in view-only mode. Only key-down events for Delete, Enter and
 * printable ASCII are handled. The agent OS, read through MainActivity.socketClient, picks the
 * Delete encoding and the flag in the last argument, which is true for non-Windows agents.
 */
package com.zoho.assist.listenerImplementations;

import android.view.KeyEvent;
import android.view.View;

import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.Log;

public class CustomKeyListener implements View.OnKeyListener {

    private WebSocketClient socketClient;

    public CustomKeyListener(WebSocketClient socketClient) {
        this.socketClient = socketClient;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // The Delete and Enter branches read MainActivity.socketClient and its listener
                // chain without a null check, so these must already be set.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Non-Mac agents get "0x08" with keyboardString 0, and Mac agents get "127"
                    // with keyboardString 1.
                    if (MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.MAC)
                        sendToGateWay(GenerateProtocols.getKeyEventProtocol("0x08", 0,MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.WINDOWS));
                    else
                        sendToGateWay(GenerateProtocols.getKeyEventProtocol("127", 1,MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.WINDOWS));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    sendToGateWay(GenerateProtocols.getKeyEventProtocol("0x0D", 0,MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.WINDOWS));
                    return true;
                } else if (event.getUnicodeChar() >= 33 && event.getUnicodeChar() <= 126) {
                    String key = String.valueOf(event.getUnicodeChar());
                    int keyboardString = 1;
                    if (key.equalsIgnoreCase("32")) {
                        key = "0x20";
                        keyboardString = 0;
                    }
                    // Without a connected client the key is not consumed and falls through to
                    // return false, so the view handles it normally.
                    if (MainActivity.socketClient != null && MainActivity.socketClient.dcStatusChangeListener != null) {
                        sendToGateWay(GenerateProtocols.getKeyEventProtocol(key, keyboardString,MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.WINDOWS));
                        return true;
                    }
                }
        }
        return false;
    }

    private void sendToGateWay(String data) {
        // Sends through the client passed to the constructor, while the OS is read from
        // MainActivity.socketClient.
        if (!ActionsGestureListenerImpl.isViewOnlyMode)
            GenerateProtocols.writeToSocketDc(socketClient,data);
    }

}
