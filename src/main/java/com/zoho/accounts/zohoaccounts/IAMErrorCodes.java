/*
 * Each constant pairs an outcome with the text shown for it; OK is the only success, and failure
 * callbacks receive the constant itself as the reason.
 */
package com.zoho.accounts.zohoaccounts;

/**
 * Outcome of an SDK call, with a readable description. The trace holds the exception behind a
 * failure.
 */
public enum IAMErrorCodes {
    OK("Success"),
    NETWORK_ERROR("Please check your internet connection and try again"),
    user_cancelled("User cancelled the sign in"),
    invalid_state("The sign in response did not come from this app's sign in request"),
    no_user("No signed in user"),
    user_not_signed_in("The user is not signed in"),
    UNAUTHORISED_USER("This account is not allowed to sign in to this app"),
    invalid_mobile_code("Your session has expired. Please sign in again"),
    invalid_client_secret("The app's sign in is no longer valid. Please sign in again"),
    unconfirmed_user("Please confirm your account to continue"),
    inactive_refreshtoken("Your session is inactive. Please sign in again"),
    app_signature_failed("The app's signature does not match the sign in app's"),
    invalid_json_response("The sign in server sent an unreadable response"),
    user_feedback("The user chose to send feedback"),
    general_error("Something went wrong. Please try again");

    private final String description;
    /**
     * Mutable state on an enum constant: there is one instance per constant in the process, so a
     * trace set for one failure stays visible to every later holder of that constant until it is
     * set again.
     */
    private Throwable trace;

    IAMErrorCodes(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public Throwable getTrace() {
        return trace;
    }

    public void setTrace(Throwable trace) {
        this.trace = trace;
    }
}
