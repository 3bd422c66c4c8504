/*
 * Describes one chunk of a transferred file: its place and length, its byte payload, and the
 * transfer and file size it belongs to. Equality and hashing are written by hand so that the
 * payload array counts by its content, not its reference.
 */
package com.zoho.asissttechnician.model

import com.zoho.base.BaseModel

data class AssistFilePart(
    var partNumber: Int = 0,
    var partData: ByteArray? = null,
    var partSize: Int = 0,
    var startPos: Long = 0,
    var totalParts: Int = 0,
    var ftId: Int = 0,
    var fileSize:Long = 0

): BaseModel {

    // Compares the part bytes by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AssistFilePart

        if (partNumber != other.partNumber) return false
        // contentEquals on nullable arrays treats two nulls as equal and a null against a non-null
        // array as different.
        if (!partData.contentEquals(other.partData)) return false
        if (partSize != other.partSize) return false
        if (startPos != other.startPos) return false
        if (totalParts != other.totalParts) return false
        if (ftId != other.ftId) return false
        return fileSize == other.fileSize
    }

    override fun hashCode(): Int {
        var result = partNumber
        result = 31 * result + (partData?.contentHashCode() ?: 0)
        result = 31 * result + partSize
        // The Long fields go through hashCode() because the 31-multiply chain is carried in an
        // Int.
        result = 31 * result + startPos.hashCode()
        result = 31 * result + totalParts
        result = 31 * result + ftId
        result = 31 * result + fileSize.hashCode()
        return result
    }

    // The raw part bytes are left out
    override fun toString(): String {
        return "AssistFilePart(partNumber=$partNumber, partSize=$partSize, startPos=$startPos, totalParts=$totalParts, ftId=$ftId, fileSize=$fileSize)"
    }
}
