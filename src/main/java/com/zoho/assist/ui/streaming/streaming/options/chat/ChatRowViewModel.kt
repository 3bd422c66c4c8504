/*
 * Maps one ChatModel to the values a chat row's layout binds to, and every getter except the
 * message and the time branches on chatType. Sent messages get a blue background, end alignment
 * and a 60 dp start margin; received messages get the mirror image plus the sender's name. Each
 * padding is a dp figure converted to pixels through the Application on every call and truncated
 * to an Int, and the time is formatted in the device's default locale.
 */
package com.zoho.assist.ui.streaming.streaming.options.chat

import android.app.Application
import android.view.Gravity

import androidx.lifecycle.AndroidViewModel

import com.zoho.assist.extensions.convertDpToPixel
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.model.chat.ChatType

import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatRowViewModel(
    val chat:ChatModel,
    val app: Application
) : AndroidViewModel(app) {

    fun getChatBackground():Int
    {
        return when(chat.chatType)
        {
            ChatType.SENT->R.drawable.bg_blue
            ChatType.RECEIVED->R.mipmap.bg_grey
        }
    }
     /**
      * Returned as the strings "true" or "false" because the setAlignEnd binding adapter takes a
      * String and compares it with "true".
      */
     fun getAlignEnd():String
     {
         return when(chat.chatType)
         {
             ChatType.SENT->"true"
             ChatType.RECEIVED->"false"
         }
     }
    /**
     * Bubble text padding: sent rows get 10 dp at the start and 20 dp at the end, and received
     * rows get the reverse.
     */
    fun getPaddingStart():Int
    {
        return when(chat.chatType)
        {
            ChatType.SENT->10f.convertDpToPixel(app).toInt()
            ChatType.RECEIVED->20f.convertDpToPixel(app).toInt()
        }
    }
    fun getPaddingEnd():Int
    {
        return when(chat.chatType)
        {
            ChatType.SENT->20f.convertDpToPixel(app).toInt()
            ChatType.RECEIVED->10f.convertDpToPixel(app).toInt()
        }
    }
    fun getTimePaddingStart():Int
    {
        return when(chat.chatType)
        {
            ChatType.SENT->0f.convertDpToPixel(app).toInt()
            ChatType.RECEIVED->10f.convertDpToPixel(app).toInt()
        }
    }
    fun getTimePaddingEnd():Int
    {
        return when(chat.chatType)
        {
            ChatType.SENT->10f.convertDpToPixel(app).toInt()
            ChatType.RECEIVED->0f.convertDpToPixel(app).toInt()
        }
    }

    fun getChatMessage():String?
    {
        return chat.message
    }
    /**
     * The 60 dp side pushes sent rows away from the start and received rows away from the end,
     * which keeps each bubble on its own side.
     */
    fun getRowPaddingEnd():Int
    {
        return when(chat.chatType)
        {
            ChatType.SENT->10f.convertDpToPixel(app).toInt()
            ChatType.RECEIVED->60f.convertDpToPixel(app).toInt()
        }
    }
    fun getRowPaddingStart():Int
    {
        return when(chat.chatType)
        {
            ChatType.SENT->60f.convertDpToPixel(app).toInt()
            ChatType.RECEIVED->10f.convertDpToPixel(app).toInt()
        }
    }
    /**
     * Sent messages show no name; received ones use participantName, or a fixed fallback string
     * when it is null.
     */
    fun getSenderName():String
    {
        return when(chat.chatType)
        {
            ChatType.SENT->""
            ChatType.RECEIVED->chat.sender.participantName?:"4"
        }
    }
    /**
     * Treats timeStamp as epoch milliseconds, which is what the fragment supplies for sent
     * messages, and formats it in 12-hour time in the default time zone; for example, 13:05 local
     * time gives "01:05 PM" in English locales.
     */
    fun getTimeStamp():String
    {
        val stamp = Timestamp(chat.timeStamp)
        val date = Date(stamp.time)
        return SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date)
    }
    fun getTimeStampGravity():Int
    {
        return when(chat.chatType)
        {
            ChatType.SENT->Gravity.START
            ChatType.RECEIVED->Gravity.END
        }
    }
}
