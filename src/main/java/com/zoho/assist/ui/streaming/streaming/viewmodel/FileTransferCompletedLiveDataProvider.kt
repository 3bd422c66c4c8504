/*
 * Defines a lambda returning a fresh MutableLiveData for a single AssistFile each time.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zoho.asissttechnician.model.AssistFile

internal val FileTransferCompletedLiveDataProvider = {
    MutableLiveData<AssistFile>()
}
