/*
 * Checks library metadata against character patterns and throws EngineFailure at the first entry
 * that fails. The enum's single constant compiles both patterns once in its constructor; validate
 * walks the map and picks a rule by key.
 */
package com.zoho.zanalytics.corePackage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

enum Inspector {
    INSTANCE;

    final Pattern safeStringValidator;
    final Pattern modeValidator;

    Inspector() {
        safeStringValidator = Pattern.compile("[A-z0-9_~`#%&amp;^*(){}\\[\\]+|=\\-.$@?,:'/!\\P{InBasicLatin}\\s]+");
        // Because matches() tests the whole value, it must be exactly one character, 0, 1 or 2, so
        // "01" fails.
        modeValidator = Pattern.compile("[012]");
    }

    void validate(ConcurrentHashMap<String, Object> libInfo) throws EngineFailure {
        for (Map.Entry<String, Object> entry : libInfo.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // The four named keys require a non-null value, which is cast to CharSequence. Any
            // other key is checked only when its value is a non-empty String, so numbers, booleans
            // and empty strings pass.
            switch (key) {
                case "app_name":
                    if (value == null || !safeStringValidator.matcher((CharSequence) value).matches())
                        throw new EngineFailure("Invalid App Name");
                    break;
                case "zanal_config_mode":
                    if (value == null || !modeValidator.matcher((CharSequence) value).matches()) {
                        throw new EngineFailure("AppMode should be either Development - 0, Production - 1, Testing - 2");
                    }
                    break;
                case "zanal_config_api_token":
                    if (value == null || !safeStringValidator.matcher((CharSequence) value).matches())
                        throw new EngineFailure("Invalid API token");
                    break;
                case "version_name":
                    if (value == null || !safeStringValidator.matcher((CharSequence) value).matches())
                        throw new EngineFailure("Invalid Version Name");
                    break;
                default:
                    if (value instanceof String && !value.toString().isEmpty() && !safeStringValidator.matcher((CharSequence) value).matches()) {
                        throw new EngineFailure("Failed to obtain proper meta for " + key);
                    }
            }
        }
    }
}
