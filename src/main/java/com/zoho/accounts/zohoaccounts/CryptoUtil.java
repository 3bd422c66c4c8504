/*
 * Generates the sign-in key pair and keeps its private half. Every call overwrites the private key
 * stored under one fixed preference name, so only the newest pair's private key is kept.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.Context;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * The key pair of a sign-in: the public key goes to the accounts server with the sign-in request,
 * the private key stays in the SDK's encrypted preferences.
 */
class CryptoUtil {
    private static final String PRIVATE_KEY = "oauth_private_key";

    /**
     * Makes a new RSA key pair and keeps its private key; answers the public key, Base64 (URL
     * safe), or null when the device has no RSA.
     */
    static String generateKeys(Context context) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keys = generator.generateKeyPair();
            // URL-safe, unpadded and unwrapped, so the encoded key has no '+', '/', '=' or newline
            // and can sit in a URL unescaped.
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            PreferenceHelper.setIntoEncryptedPrefOrSharedPref(context, PRIVATE_KEY, Base64.encodeToString(keys.getPrivate().getEncoded(), flags));
            return Base64.encodeToString(keys.getPublic().getEncoded(), flags);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.sendLogs(e, context);
            return null;
        }
    }
}
