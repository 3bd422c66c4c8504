/*
 * Room entity storing one ANR record per device and user row, with its JSON text, session start
 * time and a count of failed syncs.
 */
package com.zoho.apptics.core.exceptions

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ANRStats(val deviceRowId: Int, val userRowId: Int, val timeStamp: Long) {
    /**
     * Passing true sets autoGenerate, so Room assigns rowId on insert while it is still 0.
     */
    @PrimaryKey(true)
    var rowId = 0

    var sessionStartTime: Long = 0
    var syncFailedCounter: Int = 0

    @ColumnInfo(typeAffinity = ColumnInfo.TEXT)
    var anrJson: String = ""
}
