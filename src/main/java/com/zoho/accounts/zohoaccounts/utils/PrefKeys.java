/*
 * Preference key names for browser, rooted-device approval, privacy policy, current ZUID and
 * transformed URL entries.
 */
package com.zoho.accounts.zohoaccounts.utils;

public class PrefKeys {

    public static final String PROBLEMATIC_BROWSER="problematic_browser";
    public static final String ROOTED_DEVICE_ACCESS="rooted_device_access_approved";
    public static final String PRIVACY_POLICY="privacy_policy";
    public static final String KEY_CURRENT_ZUID="cur_zuid";
    public static final String TRANSFORMED_URL="transformed_url";

}
