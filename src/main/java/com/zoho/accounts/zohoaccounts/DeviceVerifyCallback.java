package com.zoho.accounts.zohoaccounts;

/**
 * This Class provides the result status of verifyDevice method
 */
public interface DeviceVerifyCallback {

    /**
     * This method gets triggered when device is verified successfully.
     */
    void verifiedDevice();

    /**
     * This method gets triggered when device is not verified yet
     * @param remindLater
     */
    void unVerifiedDevice(String remindLater);

    /**
     * This method gets triggered when device verification failed
     * @param iamErrorCodes
     */
    void onFailure(IAMErrorCodes iamErrorCodes);
}
