/*
 * Describes one bottom-bar entry (image resource, title, id and a hidden flag) and parcels it
 * field by field. createFromParcel must read the fields back in the same order.
 */
package com.zoho.assist.ui.streaming.model.menu

import android.os.Parcel
import android.os.Parcelable
import com.zoho.base.BaseModel

data class BottomBarItem(var itemImageRes : Int, var itemTitle : String,val itemId: Int,
    var isInvisible: Boolean = false):Parcelable,BaseModel {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemImageRes)
        parcel.writeString(itemTitle)
        parcel.writeInt(itemId)
        // The flag is stored as an int, 1 or 0, and read back with any non-zero value meaning
        // true.
        parcel.writeInt(if(isInvisible)1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BottomBarItem> {
        override fun createFromParcel(parcel: Parcel): BottomBarItem {
            return BottomBarItem(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()!=0)
        }

        override fun newArray(size: Int): Array<BottomBarItem?> {
            return arrayOfNulls(size)
        }
    }
}
