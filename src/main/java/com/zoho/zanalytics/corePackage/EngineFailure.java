/*
 * A checked exception that carries only a message and no cause, so any method that throws it must
 * declare it.
 */
package com.zoho.zanalytics.corePackage;

/**
 * Thrown by Inspector when the library's metadata is unusable, with the reason as its message.
 */
class EngineFailure extends Exception {
    EngineFailure(String message) {
        super(message);
    }
}
