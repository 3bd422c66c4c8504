/*
 * Stand-in for Conceal (com.facebook.conceal), whose native library cannot load on this JVM.
 * Own code: the key sizes the callers name.
 */
package com.facebook.crypto;

public enum CryptoConfig {
    KEY_256(32);

    public final int keyLength;

    CryptoConfig(int keyLength) {
        this.keyLength = keyLength;
    }
}
