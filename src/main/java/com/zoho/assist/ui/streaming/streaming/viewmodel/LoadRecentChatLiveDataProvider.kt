/*
 * Holds a lambda that makes a new MutableLiveData for one ChatModel per call.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zoho.assist.ui.streaming.model.chat.ChatModel

internal val LoadRecentChatLiveDataProvider = {
    MutableLiveData<ChatModel>()
}
