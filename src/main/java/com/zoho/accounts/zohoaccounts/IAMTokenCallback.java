package com.zoho.accounts.zohoaccounts;

import android.content.Context;

import com.zoho.accounts.zohoaccounts.constants.URLFor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This abstract class is used to handle the callback of the {@link IAMToken}
 * Make sure that you are implementing all the abstract methods
 */
public abstract class IAMTokenCallback {

    /**
     * Will be called when the fetching of the {@link IAMToken} has started
     */
    protected abstract void onTokenFetchInitiated();

    /**
     * Will be called when the {@link IAMToken} has been fetched successfully
     *
     * @param newToken This parameter contains the IAMToken fetched successfully
     */
    protected abstract void onTokenFetchComplete(IAMToken newToken);

    /**
     * Will be called when the {@link IAMToken} has been failed
     *
     * @param failedReason This parameter contains the {@link IAMErrorCodes} of why the fetch has failed
     */
    protected abstract void onTokenFetchFailed(IAMErrorCodes failedReason);

    /**
     * Set just before onTokenFetchComplete runs, so it is true whenever a successful token has
     * been delivered through setCalledAndTokenComplete.
     */
    private boolean called=false;
    private String encryptedState;
    private Boolean redirectionStartedFromApp = false;
    /**
     * 1L is the reset value, which setCurrentRedirection(false) also restores.
     */
    private Long redirectionStartTime = 1L;

    /**
     * The flag is set first, so code inside onTokenFetchComplete that checks called() already sees
     * true.
     */
    void setCalledAndTokenComplete(IAMToken newToken) {
        setCalled(true);
        onTokenFetchComplete(newToken);
    }

    /**
     * Used to set whether the redirection has been started from the app.
     * Clears the stored state when it has not.
     * @param redirectionStartedFromApp boolean value
     */
    protected void setCurrentRedirection(Boolean redirectionStartedFromApp) {
        this.redirectionStartedFromApp = redirectionStartedFromApp;
        // Only false clears the stored state and time. True keeps the values from
        // getStateForRedirection. A null argument throws on unboxing.
        if(!redirectionStartedFromApp){
            encryptedState="";
            redirectionStartTime = 1L;
        }
    }

    /**
     * Used to check for the encrypted state to make sure that the redirection has been started from the app
     * @param encryptedStateFromServer Encrypted state received from the server
     * @return boolean value to know whether the redirection has been started from the app
     */
    protected Boolean checkForStateValidation(Context context, String encryptedStateFromServer){
        return Util.checkForServerRedirection(context, encryptedStateFromServer, encryptedState,redirectionStartTime,redirectionStartedFromApp);
    };

    /**
     * Used to get the encrypted state for the redirection url
     * @param urlFor   Integer value of the flow for which url is needed.
     * @return Encrypted state
     */
    protected String getStateForRedirection(Context context, int urlFor){
        // The start time must be stored before getState runs, because getState embeds it for flows
        // other than 0, 1 and 2.
        redirectionStartTime = System.currentTimeMillis();
        encryptedState =  Util.getEncryptedState(context,getState(context, urlFor));
        return encryptedState;
    }

    protected  String getState(Context context, int urlFor){
            JSONObject stateObject = new JSONObject();
            try {
                // Flows 0, 1 and 2 put their sign-in type under "id". Any other flow puts the
                // start time instead, e.g. urlFor 3 started at time T gives
                // {"redirection_time":T}.
                if(urlFor == 0 || 1 == urlFor || 2 == urlFor) {
                    stateObject.put("id",URLFor.getSignINType(urlFor));
                }else {
                    stateObject.put("redirection_time", redirectionStartTime);
                }
            }
            catch (JSONException e) {
                // The exception is logged, and the JSON built so far is still returned.
                LogUtil.sendLogs(e,context);
            }
            return stateObject.toString();
    }

    boolean called() {
        return called;
    }

    void setCalled(boolean called) {
        this.called = called;
    }
}
