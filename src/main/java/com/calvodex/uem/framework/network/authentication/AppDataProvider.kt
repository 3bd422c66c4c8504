/*
 * Supplies auth headers (suspending), server name, server build number and extra parameters per
 * endpoint name.
 */
package com.calvodex.uem.framework.network.authentication

interface AppDataProvider {
    suspend fun getHeadersWithAuthData(): Map<String, String>
    fun getServerName(): String
    fun getServerBuildNumber(): String
    fun getAdditionalParams(endpoint: String): Map<String, String>

}
