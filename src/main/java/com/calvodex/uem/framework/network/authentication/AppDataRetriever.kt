/*
 * Process-wide holder for one AppDataProvider; getAppData returns null until setAppData stores
 * one.
 */
package com.calvodex.uem.framework.network.authentication

data object AppDataRetriever {
    private var appData: AppDataProvider? = null

    fun getAppData(): AppDataProvider? = appData

    fun setAppData(appDataProvider: AppDataProvider?) {
        appData = appDataProvider
    }
}
