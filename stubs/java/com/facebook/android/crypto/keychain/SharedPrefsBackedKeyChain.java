/*
 * Stand-in for Conceal (com.facebook.conceal): a random key of the configured length, made on first
 * use and kept in the app's shared preferences, so what one run encrypts the next decrypts.
 */
package com.facebook.android.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.exception.KeyChainException;

import java.security.SecureRandom;

public class SharedPrefsBackedKeyChain {
    private static final String PREFERENCES = "conceal_key_chain";
    private final SharedPreferences preferences;
    private final CryptoConfig config;

    public SharedPrefsBackedKeyChain(Context context, CryptoConfig config) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.config = config;
    }

    public synchronized byte[] getCipherKey() throws KeyChainException {
        String name = "cipher_key_" + config.keyLength;
        String stored = preferences.getString(name, null);
        try {
            if (stored != null) {
                return Base64.decode(stored, Base64.DEFAULT);
            }
        } catch (IllegalArgumentException e) {
            throw new KeyChainException("The stored key is unreadable", e);
        }
        byte[] key = new byte[config.keyLength];
        new SecureRandom().nextBytes(key);
        preferences.edit().putString(name, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }
}
