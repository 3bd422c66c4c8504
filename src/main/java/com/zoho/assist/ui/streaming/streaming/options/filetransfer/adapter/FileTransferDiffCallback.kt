/*
 * Tells the list diffing which file-transfer rows are the same transfer and whether a row must be
 * redrawn, by comparing the old and new AssistFile lists held by the base class.
 */
package com.zoho.assist.ui.streaming.streaming.options.filetransfer.adapter

import com.zoho.asissttechnician.model.AssistFile
import com.zoho.base.BaseDiffCallback

class FileTransferDiffCallback(oldList: ArrayList<AssistFile>, newList: ArrayList<AssistFile>) : BaseDiffCallback<AssistFile>(oldList, newList) {
    /**
     * Identity rests on the transfer id alone, so an entry whose name or progress changed but
     * whose ftId is the same is still matched as one row.
     */
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return oldList[oldPosition].ftId == newList[newPosition].ftId
    }

    /**
     * Only these nine properties are compared, so a change to any other AssistFile property will
     * not mark the row as changed.
     */
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return oldList[oldPosition].dataUri == newList[newPosition].dataUri
                && oldList[oldPosition].isAccepted == newList[newPosition].isAccepted
                && oldList[oldPosition].isCancelled == newList[newPosition].isCancelled
                && oldList[oldPosition].name == newList[newPosition].name
                && oldList[oldPosition].isStopped == newList[newPosition].isStopped
                && oldList[oldPosition].size == newList[newPosition].size
                && oldList[oldPosition].transferMode == newList[newPosition].transferMode
                && oldList[oldPosition].uri == newList[newPosition].uri
                && oldList[oldPosition].transferProgress == newList[newPosition].transferProgress
    }
}
