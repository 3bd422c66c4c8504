/*
 * Carries either a fetched access token with its expiry and user id, or the status of a failed
 * fetch, so a caller checks getStatus before reading the token. A success keeps the default status
 * OK. A failure built from a status alone leaves the token and zuid null and the expiry 0.
 */
package com.zoho.accounts.zohoaccounts;

/**
 * An OAuth access token of a signed-in user, or the status of a failed fetch.
 */
public class IAMToken {
    private String token;
    private long expiry;
    private String zuid;
    private IAMErrorCodes status = IAMErrorCodes.OK;

    public IAMToken(String token, long expiry, String zuid) {
        this.token = token;
        this.expiry = expiry;
        this.zuid = zuid;
    }

    public IAMToken(IAMErrorCodes status) {
        this.status = status;
    }

    IAMToken(InternalIAMToken token) {
        // Copies the internal token's value, its validity end and its zuid into a result whose
        // status stays OK.
        this(token.getToken(), token.getValidUpto(), token.zuid);
    }

    /**
     * A failed fetch that still carries a token from the server (the temporary token of an
     * unconfirmed user, say).
     */
    IAMToken(String token, IAMErrorCodes status) {
        this.token = token;
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    /**
     * Expiry time in milliseconds since the epoch.
     */
    public long getExpiry() {
        return expiry;
    }

    public String getZuid() {
        return zuid;
    }

    public IAMErrorCodes getStatus() {
        return status;
    }
}
