/*
 * Helpers for account and token handling around a separate single-sign-on app whose package name
 * comes from IAMConfig. They compare this app's signing certificates with that app's, compute time
 * left before a token expires from account user data, and find Android AccountManager accounts by
 * email. They also remove a user locally, and for an SSO user also clear this app's token on the
 * matching account.
 */
package com.zoho.accounts.zohoaccounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import androidx.annotation.Nullable;

import java.util.Arrays;

class TokenUtil {
    static Boolean isSameAppSignatures(Context context) {
        try {
            Signature[] appAppSignatures;
            Signature[] ssoAppSignatures;
            // From API 28 the certificates come from signingInfo; older releases read the
            // signatures field instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appAppSignatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
                ssoAppSignatures = context.getPackageManager().getPackageInfo(IAMConfig.getInstance().getSsoPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
            } else {
                appAppSignatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                ssoAppSignatures = context.getPackageManager().getPackageInfo(IAMConfig.getInstance().getSsoPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            // Arrays.equals compares element by element in order, so both apps must list the same
            // signers in the same order; a missing package gives false.
            return Arrays.equals(appAppSignatures, ssoAppSignatures);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.sendLogs(e, context);
            return false;
        }
    }

    static Long offSetIfNeeded(Long originalExpiryInMillis, Boolean forWMS) {
        if (forWMS) {
            // Subtracts seven minutes (420000 ms): an expiry of 1000000 ms becomes 580000 ms.
            return originalExpiryInMillis - (7 * 60000);
        } else {
            return originalExpiryInMillis;
        }
    }

    static Long getMilliSecondsRemaining(Context context, Account account, AccountManager am, String token) {
        try {
            String expPeriod = am.getUserData(account, token);
            // The user data under the token key is an absolute expiry in epoch milliseconds: an
            // expiry 10000 ms ahead of now gives 10000, a past expiry gives a negative value, and
            // an absent or unparsable value returns 0.
            return (Long.parseLong(expPeriod) - System.currentTimeMillis());
        } catch (Exception e) {
            LogUtil.sendLogs(e, context);
        }
        return 0L;
    }

    static Account getAccountFromAccountManager(Context mContext, String pkgName, String email) {
        try {
            AccountManager am = AccountManager.get(mContext);
            Account[] accounts = am.getAccountsByType(pkgName);
            for (Account account : accounts) {
                // Email matching ignores case and the first matching account of the given type
                // wins; null is returned when none match or the lookup throws.
                if (account.name.equalsIgnoreCase(email)) {
                    return account;
                }
            }
        } catch (Exception e) {
            LogUtil.sendLogs(e, mContext);
        }
        return null;
    }

    static void deleteAndRemoveGuestUser(Context context, ZohoUser zohoUser) {
        // The user is marked inactive and its cache dropped before it is removed as the current
        // user.
        DBHelper.getInstance(context).ChangeUserToInActive(zohoUser.getUser().ZUID);
        zohoUser.invalidateCache();

        Util.removeCurrentUser(zohoUser, context);
    }

    static void deleteAndRemoveSsoUser(Context context, ZohoUser zohoUser) {
        DBHelper.getInstance(context).ChangeUserToInActive(zohoUser.getUser().ZUID);
        zohoUser.invalidateCache();

        Util.removeCurrentUser(zohoUser, context);

        AccountManager am = AccountManager.get(context);
        Account currentSSOUser = getAccountFromAccountManager(context, IAMConfig.getInstance().getSsoPackageName(), zohoUser.getUser().email);
        if(currentSSOUser != null) {
            // Setting an empty token, with this app's package name as the token type, blanks the
            // SSO account's token for this app without removing the account.
            am.setAuthToken(currentSSOUser, context.getPackageName(), "");
        }
    }

    static void deleteAndRemoveUser(Context context, ZohoUser zohoUser) {
        // SSO users also need the AccountManager token cleanup; all other users are only removed
        // locally.
        if (zohoUser.getUser().isSsoAccount()) {
            deleteAndRemoveSsoUser(context, zohoUser);
        } else {
            deleteAndRemoveGuestUser(context, zohoUser);
        }
    }
}
