/*
 * Returns the repository as AssistDataSource, built over the remote data source.
 */
package com.zoho.assist.network

import com.zoho.assist.network.remote.RemoteAssistDataSource

object Providers {
    fun provideAssistRepository() : AssistDataSource {
        return AssistRepository.getInstance(RemoteAssistDataSource.getInstance())
    }
}
