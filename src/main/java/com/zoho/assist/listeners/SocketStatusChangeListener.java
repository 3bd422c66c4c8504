/*
 * Callbacks through which socket handling reports connection events and server messages. These
 * include success and disconnect codes with message parts, chat text with its time, remote
 * resolution and cursor coordinates, role, share and file-transfer changes, raw connection JSON,
 * and completion of connecting.
 */
package com.zoho.assist.listeners;

public interface SocketStatusChangeListener {
    void onsucceedMessage(int code, String[] message);
    void onDisconnectMessage(int code, String[] message);
    void onConnectionChange(String msg);
    void onChatMessage(String msg, String time);
    void onInviteSent(String msg, boolean success);
    void onUrsStatusChange(String msg);
    void onErrorImgAccessDenied(String msg);
    void onResolutionDetails(int x, int y);
    void onEchoRequest();
    void onRoleChangeRequest(String msg);
    void onShareStatusChange(String msg);
    void onCursorPosition(int i, int j);
    void onFileTransferAccepted(String msg);
    void onMobileAgentAction(String msg);
    void onConnectionChangeJSON(String json);
    void onConnected();
}
