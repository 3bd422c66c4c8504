/*
 * Carries the fields of one app update alert and makes them Parcelable so they can be passed
 * between Android components. writeToParcel writes nine strings, then forceInDays, alertType and
 * customStoreUrl, and the Parcel constructor reads them back in exactly that order. A change to
 * either sequence must be mirrored in the other. option and alertType stay mutable after creation.
 */
package com.zoho.apptics.appupdates

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class to hold App Update Alert data
 * */
data class AppticsAppUpdateAlertData(
    val updateId: String,
    val currentVersion: String,
    val featureTitle: String,
    val features: String,
    val remindMeLaterText: String,
    val updateNowText: String,
    val neverAgainText: String,
    var option: String,
    val reminderDays: String,
    val forceInDays: Int,
    var alertType: Int,
    val customStoreUrl: String = ""
) : Parcelable {
    /**
     * Each string read is asserted non-null with !!, so a parcel holding a null string throws a
     * NullPointerException instead of building the object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(updateId)
        parcel.writeString(currentVersion)
        parcel.writeString(featureTitle)
        parcel.writeString(features)
        parcel.writeString(remindMeLaterText)
        parcel.writeString(updateNowText)
        parcel.writeString(neverAgainText)
        parcel.writeString(option)
        parcel.writeString(reminderDays)
        parcel.writeInt(forceInDays)
        parcel.writeInt(alertType)
        parcel.writeString(customStoreUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances and arrays from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<AppticsAppUpdateAlertData> {
        override fun createFromParcel(parcel: Parcel): AppticsAppUpdateAlertData {
            return AppticsAppUpdateAlertData(parcel)
        }

        override fun newArray(size: Int): Array<AppticsAppUpdateAlertData?> {
            return arrayOfNulls(size)
        }
    }


}
