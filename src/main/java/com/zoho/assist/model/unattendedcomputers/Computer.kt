/*
 * Carries one field both ways. Gson fills nickName from the "nick_name" key, and the Parcelable
 * methods write and read that same string so a computer can travel inside an Intent.
 */
package com.zoho.assist.model.unattendedcomputers

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An unattended computer as the server lists it; a session opened on it carries it to the viewer,
 * which names it by nickName.
 */
class Computer(
    @SerializedName("nick_name")
    @Expose
    var nickName: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickName)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the platform finds the creator under the static field name Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<Computer> {
        /**
         * Reads back the single string writeToParcel wrote; a field added to one side must be
         * added to the other in the same order.
         */
        override fun createFromParcel(parcel: Parcel): Computer = Computer(parcel.readString())

        override fun newArray(size: Int): Array<Computer?> = arrayOfNulls(size)
    }
}
