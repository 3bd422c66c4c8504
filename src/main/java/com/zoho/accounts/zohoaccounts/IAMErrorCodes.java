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
    general_error("Something went wrong. Please try again");

    private final String description;
    private Exception trace;

    IAMErrorCodes(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public Exception getTrace() {
        return trace;
    }

    public void setTrace(Exception trace) {
        this.trace = trace;
    }
}
