/*
 * Contract for carrying older stored state forward: encrypting the core database, and reading
 * legacy identifiers and tracking preferences, then deleting them.
 */
package com.zoho.apptics.core.migration

interface AppticsMigration {

    suspend fun encryptDbIfNecessary()

    suspend fun delete()

    suspend fun getCurrentUuidVsDeviceIdPair(): Pair<String, String>?

    /**
     * Returns Triple(emailId, phoneId, trackingState) or null.
     */
    suspend fun getUserIdAndTrackingState(): Triple<String?, String?, Int>?

}
