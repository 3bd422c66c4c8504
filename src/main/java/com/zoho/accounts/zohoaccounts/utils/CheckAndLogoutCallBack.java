/*
 * Callback with two outcomes: keep the user with a token, or log out.
 */
package com.zoho.accounts.zohoaccounts.utils;

import com.zoho.accounts.zohoaccounts.IAMToken;

public interface CheckAndLogoutCallBack {

    public void retainUser(IAMToken token);
    public void logoutUser();

}
