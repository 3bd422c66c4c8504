/*
 * Callbacks for the actions of a floating control bar and its settings screen. These run from
 * remote-machine commands such as reboot, safe-mode reboot, sign-out and Ctrl+Alt+Del to chat,
 * file transfer, quality and closing the session. Two of them receive a listener as an argument.
 */
package com.zoho.assist.listeners;

import android.view.View;

public interface FloatingBarListener {
    void onReboot();
    void onSafeModeReboot();
    void onSignOut();
    void onCtrlAltDel();
    void onScreenCapture();
    void onSettingsLongPress(FloatingBarListener listener);
    void onSwitchMonitor();
    void onHelpButton(FloatingBarListener listener);
    void onKeyboardButton();
    void onChatButton();
    void onChangeQuality(View view);
    void onFileTransfer();
    void onCloseSession();
    void onGuidedTour();
    void onRunAsService();
    void onFeedback();
    //Setting Screen
    void onCloseSettings();
    void onSessionDetails();
    void onGestureHelp();

}
