package com.calvodex.uem.framework.network.authentication

data object AppDataRetriever {
    /**
     * Stays null until a provider is assigned, so every reader must handle null.
     */
    var appData: AppDataProvider? = null
}
