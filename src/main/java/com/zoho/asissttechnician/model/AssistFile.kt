/*
 * Holds the mutable state of one file transfer, from sizes and acknowledged parts to timings and
 * status flags; the mode defaults to sending.
 */
package com.zoho.asissttechnician.model

import android.net.Uri
import com.zoho.base.BaseModel

/**
 * Every field is var and feeds the generated equals and hashCode, so changing one changes the hash
 * of an instance already stored as a key.
 */
data class AssistFile(
    var name: String? = null,
    var size: Long = 0L,
    var dataUri: Uri? = null,
    var uri: Uri? = null,
    var ftId: Int = 0,
    var totalParts: Int = 0,
    var lastAckTransferPartNumber: Int = 0,
    var lastAckTransferSize: Long = 0L,
    var transferredSize: Long = 0L,
    var transferInitiatedTime: Long = 0L,
    var transferAcceptedTime: Long = 0,
    var firstPartTransferredDuration: Long = 0L,
    var transferTimeRemaining: String? = null,
    var transferProgress: Int = 0,
    var transferEndTime: Long = 0L,
    var isAccepted: Boolean = false,
    var isCancelled: Boolean = false,
    var isStopped: Boolean = false,
    var transferMode: FileTransferMode = FileTransferMode.SEND
):BaseModel
