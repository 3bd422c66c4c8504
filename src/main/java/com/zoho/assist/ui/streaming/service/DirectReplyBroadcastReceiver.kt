/*
 * Handles a reply typed into a chat notification. It reads the text from the RemoteInput results,
 * appends it to StreamScreenViewModel's shared chat list as a sent chat, and sends it through the
 * technician object. It then cancels the notification and clears the others.
 */
package com.zoho.assist.ui.streaming.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput

import com.zoho.assist.ui.streaming.CommonUtils
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.model.chat.ChatType
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

class DirectReplyBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val results = RemoteInput.getResultsFromIntent(intent)
        if (results != null) {
            // If the intent has no "Notif_id" extra, id 1 is used.
            val notifId = intent.getIntExtra("Notif_id", 1)
            val reply = results.getCharSequence("KEY_TEXT_REPLY") as String
            try {
                // The chat is added and sent before the notification is cancelled. An exception
                // here is only printed and leaves the notification showing.
                addNewChat(ChatModel(StreamScreenViewModel.selfParticipantDetails, reply, System.currentTimeMillis(), ChatType.SENT))
                NotificationManagerCompat.from(context).cancel(notifId)
                CommonUtils.clearNotifications(context)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun addNewChat(chatModel: ChatModel) {
        val copyChat = StreamScreenViewModel.chatList
        copyChat.add(chatModel)
        StreamScreenViewModel.chatLiveData.postValue(copyChat)
        // Only SENT chats go to the technician, and a null message is sent as an empty string.
        if (chatModel.chatType == (ChatType.SENT)) {
            StreamScreenViewModel.technician.sendChatMessage(chatModel.message ?: "")
        }
    }
}
