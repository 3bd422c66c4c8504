package com.zoho.applock

/**
 * Thrown by [EncryptionManager] with the message and the failure that caused it.
 */
class KeyStoreKeyCorruptedException(errorMessage : String?, cause : Throwable?) : Exception(errorMessage, cause) {

}
