/*
 * Provides a lambda that builds a new String-typed MutableLiveData each call.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import androidx.lifecycle.MutableLiveData

internal val FileTransferCancelledLiveDataProvider = {
    MutableLiveData<String>()
}
