package com.zoho.applock;

/**
 * To know about the actions done by the user, if the status of the lock changes it will notify the action to the overrided method when:
 * <p>For Passcode </p>
 * * User set the passcode successfully.
 * * User remove the passcode successfully.
 * * User change the passcode successfully.
 * * user forgot the pin.
 * <p>For Fingerprint </p>
 * * User set the fingerprint successfully.
 * * User remove the fingerprint successfully.
 * <p>For AppLock </p>
 * * When the Applock locks the screen.
 * * when the Applock is unlocked
 */
public interface AppLockListener
{


        /**
         * Notify method to notify and acknowledge when passcode is turned on.
         */
       void passcodeOn();

       //This method is exclusively for onboard bundle
      void passcodeOnboardOn();

        /**
         * Notify method to notify and acknowledge when passcode is turned off.
         */
       void passcodeOff();

        /**
         * Notify method to notify and acknowledge when passcode is changed after Change the PIN.
         */
       void passcodeChange();

        /**
         * Notify method to notify and acknowledge when fingerprint is turned on.
         */
        void fingerprintOn();

        /**
         * Notify method to notify and acknowledge when fingerprint is turned off.
         */
        void fingerprintOff();

    /**
     * Notify method to notify and acknowledge on successful attempt.
     */

    void successAttempt(int mode);

    /**
     * Notify method to notify and acknowledge auto unlock.
     */
    void onAutoUnlocked();

    /**
     * Notify method to notify and acknowledge maximum attempt status.
     */
    void maxAttemptsReached(int mode);

    /*
     * Notify method to notify and acknowledge forgot pin option status.
     */
    void forgotPin(int mode);

    /**
     * Notify method to notify the status of which lock is activated. When app lock triggered it will notify the lock status.
     */
    void durationStatus(int info);
}
