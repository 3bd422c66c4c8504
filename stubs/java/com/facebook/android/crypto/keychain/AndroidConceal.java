/* Stand-in for Conceal (com.facebook.conceal): hands out the Crypto of a key chain. */
package com.facebook.android.crypto.keychain;

import com.facebook.crypto.Crypto;

public class AndroidConceal {
    private static final AndroidConceal INSTANCE = new AndroidConceal();

    public static AndroidConceal get() {
        return INSTANCE;
    }

    public Crypto createDefaultCrypto(SharedPrefsBackedKeyChain keyChain) {
        return new Crypto(keyChain);
    }
}
