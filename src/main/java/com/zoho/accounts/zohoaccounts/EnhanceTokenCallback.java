package com.zoho.accounts.zohoaccounts;

/**
 * Failure is reported with an IAMToken too, not an IAMErrorCodes value.
 */
public abstract class EnhanceTokenCallback {

    /**
     * notify user when initializing the process to fetch the token
     */
    protected abstract void onTokenFetchInitiated();

    /**
     * called when the token has been fetched
     * @param token
     */

    protected abstract void onTokenFetchComplete(IAMToken token);

    /**
     * called when fetching the token failed
     * @param token
     */

    protected abstract void onTokenFetchFailed(IAMToken token);
}
