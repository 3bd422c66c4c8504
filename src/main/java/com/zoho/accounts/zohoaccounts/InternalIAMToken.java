package com.zoho.accounts.zohoaccounts;

public class InternalIAMToken {
    /**
     * Only "AT" counts as an access token in hasExpired. The other types never report expiry.
     */
    static final String TYPE_ACCESS_TOKEN = "AT";
    static final String TYPE_REFRESH_TOKEN = "RT";
    static final String TYPE_CLIENT_SECRET = "CS";
    static final String TYPE_WEB_TEMP_TOKEN = "TT";

    protected String scopes;
    protected String token;
    protected long validUpto;
    protected String type;
    protected String zuid;

    /**
     * This constructor leaves zuid null.
     */
    protected InternalIAMToken(String token, long validUpto, String scopes, String type) {
        this.scopes = scopes;
        this.token = token;
        this.validUpto = validUpto;
        this.type = type;
    }

    protected InternalIAMToken(String token, long validUpto, String scopes, String type, String zuid) {
        this.scopes = scopes;
        this.token = token;
        this.validUpto = validUpto;
        this.type = type;
        this.zuid = zuid;
    }
    /**
     * Defaults the type to access token.
     */
    protected InternalIAMToken(String token, long validUpto, String scopes) {
        this(token, validUpto, scopes, TYPE_ACCESS_TOKEN);
    }

    @Override
    public String toString() {
        // The output includes the raw token value.
        return "Scopes='" + scopes + '\'' +
                "\n, Token='" + token + '\'' +
                "\n, Type='" + type + '\'' +
                "\n, ValidUpto=" + validUpto;
    }

    private boolean isAccessToken() {
        // A null type throws here.
        return type.equals(TYPE_ACCESS_TOKEN);
    }

    /**
     *
     * @return Returns the validity duration remaining of the token.
     * Returns negative value if the token has already expired
     */
    long getMillisRemaining() {
        // A token valid until 1000 ms from now returns 1000. An expired one returns a negative
        // value.
        return validUpto - System.currentTimeMillis();
    }

    /**
     * Estimation of the access token expiration time with a minute buffer
     *
     * @param markExpiredSooner returns true if the token has expired OR is about to expire in 7 minutes for WMS APIs. Returns true if the token is about to expire in 60 seconds for other APIs.
     * @return true if the access token has already expired or is near about to expire.
     * Always returns false for Refresh Tokens.
     */
    boolean hasExpired(boolean markExpiredSooner) {
        // The buffer is 420000 ms when markExpiredSooner is true, else 60000 ms. A token with 5
        // minutes left counts as expired with true but not with false.
        return isAccessToken() && (validUpto - (markExpiredSooner ? 7L * 60 * 1000 : 60L * 1000)) < System.currentTimeMillis();
    }

    /**
     *
     * @return comma separated IAM scopes
     */
    public String getScopes() {
        return scopes;
    }

    /**
     * Token value
     */
    public String getToken() {
        return token;
    }

    /**
     * @return timestamp up to which the token is valid, in millis
     */
    long getValidUpto() {
        return validUpto;
    }

}
