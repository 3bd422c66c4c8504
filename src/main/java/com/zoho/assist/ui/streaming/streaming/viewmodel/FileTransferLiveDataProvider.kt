/*
 * Defines a lambda that creates a new MutableLiveData holding an ArrayList of AssistFile.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zoho.asissttechnician.model.AssistFile

internal val FileTransferLiveDataProvider = {
    MutableLiveData<ArrayList<AssistFile>>()
}
