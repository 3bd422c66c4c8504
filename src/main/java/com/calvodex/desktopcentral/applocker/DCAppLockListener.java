/*
 * Implementations are kept in DCAppLocker.dcAppLockListener, and both of its give-up callbacks end
 * in this one method.
 */
package com.calvodex.desktopcentral.applocker;

/**
 * Told by DCAppLocker when the app lock gives up on the user: too many wrong PINs or a forgotten
 * PIN.
 */
public interface DCAppLockListener {

    void onMaxAttemptsOrForgotPin();
}
