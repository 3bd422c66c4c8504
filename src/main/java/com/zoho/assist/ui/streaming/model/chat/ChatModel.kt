/*
 * Holds one chat message with its sender, time stamp and ChatType, and flattens it into a Parcel.
 * writeToParcel and CREATOR must use the same field order.
 */
package com.zoho.assist.ui.streaming.model.chat

import android.os.Parcel
import android.os.Parcelable
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.base.BaseModel

data class ChatModel(val sender :ParticipantDetails, val message : String?,
                     val timeStamp:Long, val chatType: ChatType) : BaseModel, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The sender's fields go first, so createFromParcel reads them first through
        // ParticipantDetails.CREATOR.
        sender.writeToParcel(parcel, flags)
        parcel.writeString(message)
        parcel.writeLong(timeStamp)
        // Stored by name; valueOf then throws if the name read back matches no ChatType constant.
        parcel.writeString(chatType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatModel> {
        override fun createFromParcel(parcel: Parcel): ChatModel {
            return ChatModel(
                    ParticipantDetails.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readLong(),
                    ChatType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<ChatModel?> {
            return arrayOfNulls(size)
        }
    }
}
