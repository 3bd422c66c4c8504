/*
 * Room table holding one queued feedback per row, with its JSON payload, guest mail, and the
 * device and user row ids it was captured with.
 */
package com.zoho.apptics.core.feedback

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "FeedbackInfo")
internal class FeedbackEntity(val deviceRowId: Int, val userRowId: Int) {

    /**
     * Left at 0 so Room assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0

    @ColumnInfo(name = "feedbackId")
    var feedbackId: Long = -1

    @ColumnInfo(name = "feedinfoJSON")
    var feedInfoJson: String = ""

    /**
     * The property guestMam is stored in the column guestMail.
     */
    @ColumnInfo(name = "guestMail")
    var guestMam: String = ""

    @ColumnInfo(name = "syncFailedCount")
    var syncFailedCounter: Int = 0
}
