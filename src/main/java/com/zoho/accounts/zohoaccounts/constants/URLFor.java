/*
 * Defines the sign-in mode constants, an int code for each mode and a string label for each, and
 * maps a code to its label.
 */
package com.zoho.accounts.zohoaccounts.constants;

/**
 * This class contains the constants used for signin and signup to the ZohoAccounts via APIs.
 */

final public class URLFor {
    public static final String GSIGNIN = "GSignIn";
    public static final String GSIGNUP = "GSignUp";
    public static final String OTHERLOGIN = "Others";
    public static final String GNS = "GNS";
    public final static int SIGNUP = 1;
    public final static int LOGIN = 0;
    public final static int GLOGIN = 2;
    public static final String SIGN_IN = "SIGN_IN";
    public static final String SIGN_UP = "SIGN_UP";
    public static final int OTHERS = -1;

    public static String getSignINType(int signINType) {
        switch (signINType) {
            case SIGNUP:
                return SIGN_UP;
            case LOGIN:
                return SIGN_IN;
            case GLOGIN:
                return GNS;
        }

        // Codes other than 0, 1 and 2 fall through the switch to here, so OTHERS (-1) or 7 both
        // give "Others".
        return OTHERLOGIN;

    }

}
