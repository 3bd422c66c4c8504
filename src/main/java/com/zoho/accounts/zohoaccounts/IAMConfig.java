/*
 * Holds the SDK's settings in one process-wide object that every reader gets from getInstance. The
 * nested Builder is itself one shared object whose setters write straight into that instance and
 * return the builder for chaining, so each call takes effect at once and there is no build step.
 * Fields with no setter here keep Java's defaults of false, null or 0. The client id and redirect
 * URL are set by the SDK's init from the host app's resources.
 */
package com.zoho.accounts.zohoaccounts;

/**
 * Settings of the SDK: the client the host app names in its resources ("c_id", "redir_url"), read
 * at init, and what the host app gives through the {@link Builder}. A setting never given keeps
 * its default (no animation, no single sign-on app, no forced refresh).
 */
public class IAMConfig {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares these values.
     */
    private static final IAMConfig instance = new IAMConfig();

    private boolean migratedFromV2;
    private boolean cnSupported;
    private boolean showDCFlag;
    private boolean cnSetup;
    private String cid;
    private String redirectUrl;
    private String ssoPackageName;
    private String restrictedEmail;
    private String mdmDefaultDC;
    private boolean isFR;
    private boolean forceWebView;
    private boolean showFeedBackTagInToolbar;
    private int customTabStartEnterAnimation;
    private int customTabStartExitAnimation;
    private int customTabFinishEnterAnimation;
    private int customTabFinishExitAnimation;
    private int activityStartEnterAnimation;
    private int activityStartExitAnimation;

    public static IAMConfig getInstance() {
        return instance;
    }

    public boolean isMigratedFromV2() {
        return migratedFromV2;
    }

    public boolean isCNSupported() {
        return cnSupported;
    }

    public boolean shouldShowDCTag() {
        return showDCFlag;
    }

    /**
     * True while the sign-in page is switched to the China data centre (the tab's DC button).
     */
    public boolean isCNSetup() {
        return cnSetup;
    }

    public String getCid() {
        return cid;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * The account type of the single sign-on app whose accounts this app may use; null when none.
     */
    public String getSsoPackageName() {
        return ssoPackageName;
    }

    public String getRestrictedEmail() {
        return restrictedEmail;
    }

    /**
     * Derived only from the restricted email: any non-null value makes sign-in restricted.
     */
    public boolean isLoginRestricted() {
        return restrictedEmail != null;
    }

    public String getMdmDefaultDC() {
        return mdmDefaultDC;
    }

    /**
     * Force refresh: every token fetch asks the server for a new access token.
     */
    public boolean isFR() {
        return isFR;
    }

    public boolean isForceWebView() {
        return forceWebView;
    }

    public boolean isShouldShowFeedBackTagInToolbar() {
        return showFeedBackTagInToolbar;
    }

    /**
     * An animation value of 0 means none, so this is true when any of the four browser-tab values
     * was set; for example, a finish-exit value of 5 alone still makes it true.
     */
    public boolean hasAnimation() {
        return customTabStartEnterAnimation != 0 || customTabStartExitAnimation != 0
                || customTabFinishEnterAnimation != 0 || customTabFinishExitAnimation != 0;
    }

    public int getCustomTabStartEnterAnimation() {
        return customTabStartEnterAnimation;
    }

    public int getCustomTabStartExitAnimation() {
        return customTabStartExitAnimation;
    }

    public int getCustomTabFinishEnterAnimation() {
        return customTabFinishEnterAnimation;
    }

    public int getCustomTabFinishExitAnimation() {
        return customTabFinishExitAnimation;
    }

    /**
     * Same rule for the two activity start values, kept apart from the browser-tab ones.
     */
    public boolean hasActivityAnimation() {
        return activityStartEnterAnimation != 0 || activityStartExitAnimation != 0;
    }

    public int getActivityStartEnterAnimation() {
        return activityStartEnterAnimation;
    }

    public int getActivityStartExitAnimation() {
        return activityStartExitAnimation;
    }

    public static class Builder {
        /**
         * One shared builder, so settings made through separate getBuilder calls all land on the
         * same instance.
         */
        private static final Builder builder = new Builder();

        public static Builder getBuilder() {
            return builder;
        }

        public Builder isMigratedFromV2(boolean migratedFromV2) {
            instance.migratedFromV2 = migratedFromV2;
            return this;
        }

        public Builder setCNSupported(boolean cnSupported) {
            instance.cnSupported = cnSupported;
            return this;
        }

        public Builder showDCFlag(boolean showDCFlag) {
            instance.showDCFlag = showDCFlag;
            return this;
        }

        public Builder setIsCNSetup(boolean cnSetup) {
            instance.cnSetup = cnSetup;
            return this;
        }

        /**
         * Package-private so only SDK code sets the client; either value is null when the host
         * app's resource is missing, since init passes them through as read.
         */
        Builder setClient(String cid, String redirectUrl) {
            instance.cid = cid;
            instance.redirectUrl = redirectUrl;
            return this;
        }
    }
}
