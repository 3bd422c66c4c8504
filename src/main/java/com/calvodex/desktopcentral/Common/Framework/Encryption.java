/*
 * Encrypts and decrypts an auth token with the Conceal library. The 256-bit key lives in a
 * SharedPrefsBackedKeyChain built from the given context. Both directions bind the data to the
 * same entity name, so decrypt expects text produced by encryptAuthToken. After a successful
 * encryption a flag is stored in shared preferences.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.content.Context;
import android.util.Base64;

import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.calvodex.remoteaccessplus.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Encryption {

    /**
     * Passed to both the encrypting and decrypting cipher streams; data written under one entity
     * name will not decrypt under another.
     */
    private static final String ENTITY_ID = "DCauthToken";

    private static void setAuthTokenEncryptionFlag(Context context){
        context.getSharedPreferences(context.
                getString(R.string.shared_preference_name), Context.MODE_PRIVATE).
                edit().
                putBoolean(context.getString(R.string.is_auth_token_encrypted), true).
                apply();
    }

    /**
     * Returns the Base64 of the ciphertext; if any step throws, it prints the trace and returns an
     * empty string without setting the flag.
     */
    public static String encryptAuthToken(Context context, String token) {
        SharedPrefsBackedKeyChain keyChain = new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256);
        Crypto crypto = AndroidConceal.get().createDefaultCrypto(keyChain);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String encryptedToken = "";
        try {
            OutputStream encryptStream =
                    crypto.getCipherOutputStream(
                            outputStream,
                            Entity.create(ENTITY_ID));
            encryptStream.write(token.getBytes("UTF-8"));
            // The cipher stream must be closed before the buffer is read, so that all encrypted
            // output is written into it.
            encryptStream.close();
            encryptedToken = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            outputStream.close();
            // Runs only after the encrypted text is ready, so the flag is never set for a failed
            // encryption.
            setAuthTokenEncryptionFlag(context);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return encryptedToken;
    }

    /**
     * Reverses encryptAuthToken, decoding Base64 and then streaming the plaintext out in 1024-byte
     * chunks; key, setup and read failures are thrown to the caller rather than caught.
     */
    public static String decrypt(Context context, String encryptedToken) throws KeyChainException, CryptoInitializationException, IOException {
        SharedPrefsBackedKeyChain keyChain = new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256);
        Crypto crypto = AndroidConceal.get().createDefaultCrypto(keyChain);
        // Decoding with DEFAULT accepts the line breaks that DEFAULT encoding inserts.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(encryptedToken, Base64.DEFAULT));
        InputStream decryptStream = crypto.getCipherInputStream(inputStream,
                Entity.create(ENTITY_ID));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int n;
        byte[] buffer = new byte[1024];
        while (-1 != (n = decryptStream.read(buffer))) outputStream.write(buffer, 0, n);
        decryptStream.close();
        String token = new String(outputStream.toByteArray(), "UTF-8");
        inputStream.close();
        outputStream.close();
        return token;
    }
}
