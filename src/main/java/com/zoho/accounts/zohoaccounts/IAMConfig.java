package com.zoho.accounts.zohoaccounts;

/**
 * Settings of the SDK that the host app gives through the {@link Builder}.
 */
public class IAMConfig {
    private static final IAMConfig instance = new IAMConfig();

    private boolean migratedFromV2;
    private boolean cnSupported;
    private boolean showDCFlag;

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

    public static class Builder {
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
    }
}
