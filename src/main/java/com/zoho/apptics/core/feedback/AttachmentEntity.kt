/*
 * Room table of feedback attachments, one row per file, each carrying the row id of the feedback
 * it belongs to.
 */
package com.zoho.apptics.core.feedback

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "FeedbackAttachment")
internal class AttachmentEntity(val feedbackRowId: Int) {

    /**
     * A rowId of 0 tells Room to generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0

    @ColumnInfo(name = "fileUri")
    var fileUri: String = ""

    /**
     * The three type flags are separate columns, and nothing here stops several being true at
     * once.
     */
    @ColumnInfo(name = "isImageFile")
    var isImageFile: Boolean = false

    @ColumnInfo(name = "isLogFile")
    var isLogFile: Boolean = false

    @ColumnInfo(name = "isDiagnosticsFile")
    var isDiagnosticsFile: Boolean = false

    @ColumnInfo(name = "syncFailedCount")
    var syncFailedCounter: Int = 0
}
