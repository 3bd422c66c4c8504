/*
 * Builds accounts-server URLs by appending fixed paths to the base URL exactly as given, so a base
 * that ends in a slash yields a double slash. getPhotoURL puts the zuid into the query unencoded.
 */
package com.zoho.accounts.zohoaccounts;

/**
 * Endpoints of the accounts server, under its base URL.
 */
class URLUtils {

    static String getAuthorizationURL(String baseUrl) {
        return baseUrl + "/oauth/v2/auth";
    }

    static String getIAMOAuthTokenURL(String baseUrl) {
        return baseUrl + "/oauth/v2/token";
    }

    static String getRevokeURL(String baseUrl) {
        return baseUrl + "/oauth/v2/token/revoke";
    }

    static String getUserInfoURL(String baseUrl) {
        return baseUrl + "/oauth/user/info";
    }

    static String getPhotoURL(String baseUrl, String zuid) {
        return baseUrl + "/file?t=user&ID=" + zuid;
    }
}
