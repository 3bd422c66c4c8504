/*
 * An immutable pair that ZAnalytics.currentUser rebuilds from stored preferences. The anonymous
 * flag keeps the stored string form, "true" or "false", rather than a boolean.
 */
package com.zoho.zanalytics;

/**
 * The tracked user: an email id and whether the user is tracked anonymously ("true"/"false").
 */
class UInfo {
    private final String emailId;
    private final String anonymous;

    UInfo(String emailId, String anonymous) {
        this.emailId = emailId;
        this.anonymous = anonymous;
    }

    String getEmailId() {
        return emailId;
    }

    String getAnonymous() {
        return anonymous;
    }
}
