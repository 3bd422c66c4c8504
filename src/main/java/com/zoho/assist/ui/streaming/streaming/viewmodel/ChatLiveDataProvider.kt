/*
 * Holds a lambda that creates a new MutableLiveData for a list of ChatModel on every call.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zoho.assist.ui.streaming.model.chat.ChatModel

internal val ChatLiveDataProvider = {
    MutableLiveData<ArrayList<ChatModel>>()
}
