/*
 * A participant record that can be passed in a Parcel. writeToParcel and CREATOR must keep the
 * same field order, and the enums travel by name. Its os is worked out on each read from type and
 * technology and is never stored.
 */
package com.zoho.asissttechnician.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A session participant as the gateway reports it (c_email, c_id, c_name, c_version, c_role,
 * c_tech). os follows from type and technology.
 */
class ParticipantDetails(
    var email: String?,
    var participantId: String?,
    var participantName: String?,
    var version: String?,
    var alive: Boolean,
    var type: ParticipantType,
    var technology: ParticipantTechnology
) : Parcelable {

    /**
     * An ACTIVEX agent is WINDOWS, an OBJECTIVEC agent MAC, a GOLANG agent LINUX, JAVA is ANDROID
     * and IPAD is IPAD; anything else is UNDECIDED.
     */
    val os: ParticipantOS
        get() = when {
            technology == ParticipantTechnology.ACTIVEX && type == ParticipantType.AGENT -> ParticipantOS.WINDOWS
            technology == ParticipantTechnology.OBJECTIVEC && type == ParticipantType.AGENT -> ParticipantOS.MAC
            technology == ParticipantTechnology.GOLANG && type == ParticipantType.AGENT -> ParticipantOS.LINUX
            // Checked after the agent cases, so this catches OBJECTIVEC viewers: an OBJECTIVEC
            // VIEWER is IPAD, while an ACTIVEX or GOLANG viewer falls to UNDECIDED.
            technology == ParticipantTechnology.OBJECTIVEC || technology == ParticipantTechnology.IPAD -> ParticipantOS.IPAD
            // JAVA gives ANDROID whatever the type.
            technology == ParticipantTechnology.JAVA -> ParticipantOS.ANDROID
            else -> ParticipantOS.UNDECIDED
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(participantId)
        parcel.writeString(participantName)
        parcel.writeString(version)
        // Stored as an int and read back as true only for 1.
        parcel.writeInt(if (alive) 1 else 0)
        // Written by name, so renaming a constant makes valueOf throw IllegalArgumentException for
        // parcels written with the old name.
        parcel.writeString(type.name)
        parcel.writeString(technology.name)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "Name:: $participantName email:: $email id:: $participantId tech:: $technology type:: $type OS:: $os alive:: $alive"

    enum class ParticipantType { AGENT, VIEWER }

    enum class ParticipantTechnology { HTML5, JAVA, ACTIVEX, OBJECTIVEC, IPAD, GOLANG }

    enum class ParticipantOS { WINDOWS, MAC, IPAD, ANDROID, LINUX, UNDECIDED }

    /**
     * Named CREATOR so that Kotlin emits the static CREATOR field the platform looks up. A null
     * type or technology string fails the !! with a NullPointerException.
     */
    companion object CREATOR : Parcelable.Creator<ParticipantDetails> {
        override fun createFromParcel(parcel: Parcel): ParticipantDetails = ParticipantDetails(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() == 1,
            ParticipantType.valueOf(parcel.readString()!!),
            ParticipantTechnology.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<ParticipantDetails?> = arrayOfNulls(size)
    }
}
