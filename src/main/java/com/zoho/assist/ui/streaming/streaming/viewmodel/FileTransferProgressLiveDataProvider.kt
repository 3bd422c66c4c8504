/*
 * A lambda that builds a fresh MutableLiveData for one AssistFile on every invocation.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zoho.asissttechnician.model.AssistFile

internal val FileTransferProgressLiveDataProvider = {
    MutableLiveData<AssistFile>()
}
