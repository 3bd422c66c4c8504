/*
 * Sends and receives files over AssistSocket in fixed 40000-byte parts, and reports progress,
 * completion and stops to every registered FileTransferCallback. On the sending side, sendFiles
 * numbers and queues the files. Acceptance starts one file at a time, and each ack from the peer
 * sends the next batch of up to three parts until the last part is acked, then moves on to the
 * next accepted file. On the receiving side, acknowledgeFileReceive registers the offered files,
 * and each incoming part is written to the output stream held for its ftId, with an ack after
 * every third part or the final one. All state lives in this singleton's maps and counters, and
 * clearAll resets it.
 */
package com.zoho.asissttechnician.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import com.zoho.asissttechnician.FileTransferCallback
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.AssistFilePart
import com.zoho.asissttechnician.model.FileTransferMode
import com.zoho.asissttechnician.socket.AssistSocket
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream

object FileTransferUtil {
    private const val FILE_PART_SIZE = 40000L
    /**
     * Per-file id counter; each value is the key into fileSendList and the ftId the peer echoes
     * back in accepts and acks.
     */
    private var ftId = 0
    /**
     * Per-batch counter; both sendFiles and acknowledgeFileReceive advance it.
     */
    private var ftZbId = 0
    internal var fileSendList = hashMapOf<Int, AssistFile>()
    internal var fileReceiveList = hashMapOf<Int, AssistFile>()
    var fileTransferCallbacks = arrayListOf<FileTransferCallback>()
    /**
     * Only this file is sent at a time; acks for any other ftId are ignored until this is replaced
     * or cleared.
     */
    private var currentlyTransferringFile: AssistFile? = null
    /**
     * Keyed by ftId; this object only reads it, so a stream must be in place before that file's
     * parts arrive.
     */
    var outputStreamsMap = hashMapOf<Int, OutputStream?>()

    /**
     * Ids are assigned before calculateParts runs so that each file is registered with its part
     * count before the socket offer goes out.
     */
    fun sendFiles(filesList: ArrayList<AssistFile>) {
        filesList.forEach {
            it.ftId = ftId
            fileSendList[ftId] = it
            ftId++
            calculateParts(it)
        }
        AssistSocket.initiateFileSend(ftZbId, filesList)
        ftZbId++
    }

    fun onFileSendAccepted(
        context: Context,
        ftId: String, fileName: String,
    ) {
        // The peer sends ids as strings; parseInt throws on non-numeric input, and an unknown id
        // is ignored.
        val file = fileSendList[Integer.parseInt(ftId)]

        if (file != null) {
            file.isAccepted = true
            file.logDebug(logTag = "File Accepted")

            beginFileSend(context, file)
        }
    }

    fun onFileSendCancelled(
        context: Context,
        ftId: String,
    ) {
        val file = fileSendList[Integer.parseInt(ftId)]
        if (file != null) {
            file.logDebug(logTag = "File Send Cancelled")
            fileSendList.remove(ftId.toInt())
            fileTransferCallbacks.forEach { callback ->
            callback.onFileSentCancelled(file)
            }
        }
    }

    fun onFileReceiveRequestRejected() {
        fileTransferCallbacks.forEach {
            it.onFileReceiveRequestRejected()
        }
    }

    /**
     * Does not clear outputStreamsMap.
     */
    fun clearAll() {
        ftId = 0
        currentlyTransferringFile = null
        ftZbId = 0
        fileSendList.clear()
        fileReceiveList.clear()
        fileTransferCallbacks.clear()
    }

    /**
     * If another file is in progress and not stopped, this file only waits in fileSendList;
     * getNextFile picks it up when the current one completes.
     */
    fun beginFileSend(context: Context, assistFile: AssistFile) {
        if (currentlyTransferringFile == null || currentlyTransferringFile?.isStopped == true) {
            currentlyTransferringFile = assistFile
            if (assistFile.totalParts == 0) {
                // An empty file has no parts to send, so it completes through the ack path.
                onFilePartAckReceived(context, assistFile.ftId.toString(), "0", "0")
                return
            }
            // Resumes after the last acked part, so a fresh file starts at part 1.
            sendFileDataToSocket(context, assistFile.lastAckTransferPartNumber + 1, assistFile)
        }
    }

    /**
     * Calculate total parts
     */
    fun calculateParts(assistFile: AssistFile) {
        // Ceiling division, e.g. 100000 bytes gives 2 full parts plus 20000 remaining, so 3 parts;
        // exactly 80000 bytes gives 2.
        val fileSize = assistFile.size
        var totalParts = (fileSize / FILE_PART_SIZE).toInt()
        val remainingBytes = fileSize % FILE_PART_SIZE
        totalParts = if (remainingBytes == 0L) totalParts else totalParts + 1
        assistFile.totalParts = totalParts
        assistFile.lastAckTransferPartNumber = 0
    }

    /**
     * Returns the first match in the HashMap's iteration order, which is not necessarily the order
     * the files were queued.
     */
    private fun getNextFile(): AssistFile? {
        for ((_, value) in fileSendList) {
            if (value.isAccepted && value.transferEndTime == 0L && !value.isCancelled &&
                !value.isStopped && value.transferMode == FileTransferMode.SEND) {
                return value
            }
        }
        return null
    }

    private fun sendFileDataToSocket(context: Context, fromPart: Int, assistFile: AssistFile) {
        println("FT: sendFileDataToSocket")
        // Reading and sending run on the main thread 200 ms later, not on the caller's thread.
        Handler(Looper.getMainLooper()).postDelayed({
            val parts = readThreeParts(context, fromPart, assistFile)
            for (i in parts.indices) {
                println("FT: sendFileDataToSocket : partNumber " + parts[i].partNumber)
                if (parts[i].partNumber == 1) {
                    // Adds the same 200 ms as the post delay; updateFileTransferProgress measures
                    // from this time when part 3 is acked.
                    assistFile.transferInitiatedTime = System.currentTimeMillis() + 200
                    println("FT: sendFileDataToSocket :  " + assistFile.transferInitiatedTime)
                }
                AssistSocket.sendFilePart(parts[i])
            }
        }, 200)

    }

    /**
     * Reads up to three parts of the file, starting at [fromPart].
     */
    fun readThreeParts(context: Context, fromPart: Int, assistFile: AssistFile): ArrayList<AssistFilePart> {
        val tempParts = ArrayList<AssistFilePart>()

        var fileT: ParcelFileDescriptor? = null
        val fis = try {
            // A null uri leaves fis null, which is handled the same way as a failed open.
            fileT = assistFile.uri?.let { context.contentResolver.openFileDescriptor(it, "r") }
            fileT?.fileDescriptor?.let { FileInputStream(it) }

        } catch (e:Exception){
            e.printStackTrace()
            null
        }
        if (fis == null) {
            fileT?.close()
            // Opening failed, so the transfer is stopped and the empty list makes the caller send
            // nothing.
            stopFileTransfer(assistFile)
            return tempParts
        }
        // Byte offset of the first part, e.g. fromPart 4 gives 3*40000 = 120000 bytes to skip.
        var startPos: Long = (fromPart - 1) * FILE_PART_SIZE
        if (fromPart == 1) {
            startPos = 0
        } else {
            try {
                val skipped = fis?.skip(startPos)
                "$skipped ${(fromPart - 1) * FILE_PART_SIZE}".logDebug("FT Skipped")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        var partNumber = fromPart
        var i = 0
        // Stops at three parts or at totalParts; fromPart past totalParts yields an empty list.
        while (i < 3 && fromPart + i <= assistFile.totalParts) {
            val bytesAmount = ByteArray(FILE_PART_SIZE.toInt())
            // count is the number of bytes read into this part.
            val count = fis?.read(bytesAmount, 0, FILE_PART_SIZE.toInt())
            // Trimmed to the bytes actually read, so the last part of a 100000-byte file carries
            // 20000 bytes.
            val buffer = ByteArray(count ?: 0)
            System.arraycopy(
                bytesAmount, 0,
                buffer, 0, count ?: 0)
            tempParts.add(AssistFilePart(
                partNumber,
                buffer,
                buffer.size,
                startPos,
                assistFile.totalParts,
                assistFile.ftId,
                assistFile.size
            ))
            startPos += buffer.size
            i++
            partNumber += 1
        }
        fis.close()
        fileT?.close()

        return tempParts
    }

    fun onFilePartAckReceived(
        context: Context,
        ftId: String, partNumber: String,
        receivedBytesCount: String,
    ) {
        // The receiver acks after every third part or the final one, and each ack drives the next
        // batch of three.
        val currentFile = fileSendList[Integer.parseInt(ftId)]
        if (currentFile != null && !currentFile.isStopped) {
            if (currentFile.ftId == currentlyTransferringFile?.ftId) {
                println("FT: Assist  Else   ${currentlyTransferringFile?.name}: ${currentlyTransferringFile?.ftId.toString()}")
                val prevPartNumber = partNumber.toInt()
                var lastAckNumber = currentFile.lastAckTransferPartNumber
                var prevNumberToBeReceived = prevPartNumber * FILE_PART_SIZE
                println("FT: Assist  Else  ${(receivedBytesCount.toLong())}: $FILE_PART_SIZE : $prevNumberToBeReceived")
                // Success means the peer reported either one full part or the exact bytes for
                // partNumber full parts. E.g. for 100000 bytes in 3 parts, the final ack of 100000
                // is neither 40000 nor 120000, so it goes to the completion check below.
                if (receivedBytesCount.toLong() != FILE_PART_SIZE
                    && receivedBytesCount.toLong() != prevNumberToBeReceived) {
                    if (currentFile.totalParts == partNumber.toInt()) {
                        currentFile.transferEndTime = System.currentTimeMillis()
                        currentFile.lastAckTransferPartNumber = partNumber.toInt()
                        currentFile.lastAckTransferSize = receivedBytesCount.toLong()
                        updateFileTransferCompleted(currentFile)
                        val nextFile = getNextFile()
                        if (nextFile != null) {
                            currentlyTransferringFile = nextFile
                            onFilePartAckReceived(context, nextFile.ftId.toString(),
                                nextFile.lastAckTransferPartNumber.toString(),
                                nextFile.lastAckTransferSize.toString())
                        } else {
                            currentlyTransferringFile = null
                        }
                    } else {
                        // Re-sends starting after the last recorded ack rather than after the
                        // reported part.
                        lastAckNumber++
                        sendFileDataToSocket(context, lastAckNumber, currentFile)
                    }

                } else {
                    println("FT: Assist Else Success transmitting the 3 parts")
                    currentFile.lastAckTransferPartNumber = partNumber.toInt()
                    currentFile.lastAckTransferSize = receivedBytesCount.toLong()
                    updateFileTransferProgress(context, prevPartNumber, currentFile)
                    val nextPartToBeSent: Int = prevPartNumber + 1
                    // Sent before the completion check; after the last part this reads from
                    // totalParts+1 and sends nothing.
                    sendFileDataToSocket(context, nextPartToBeSent, currentFile)

                    // E.g. 120000 bytes in 3 parts: the ack of 120000 equals 3*40000, so
                    // completion happens here rather than in the branch above.
                    if (currentFile.totalParts == partNumber.toInt()) {
                        currentFile.transferEndTime = System.currentTimeMillis()
                        currentFile.lastAckTransferPartNumber = partNumber.toInt()
                        currentFile.lastAckTransferSize = receivedBytesCount.toLong()
                        updateFileTransferCompleted(currentFile)
                        val nextFile = getNextFile()
                        if (nextFile != null) {
                            currentlyTransferringFile = nextFile
                            onFilePartAckReceived(context, nextFile.ftId.toString(),
                                nextFile.lastAckTransferPartNumber.toString(),
                                nextFile.lastAckTransferSize.toString())
                        } else {
                            currentlyTransferringFile = null
                        }
                    }
                }
            } else {
                println("FT:Not Current File Transfer")
            }
        } else {
            // A stopped or unknown file hands over to the next waiting file by replaying that
            // file's own last ack through this method.
            println("FT: Assist File Stopped $currentFile")
            val nextFile = getNextFile()
            if (nextFile != null) {
                println("FT: Assist Next File Stopped  $nextFile")
                currentlyTransferringFile = nextFile
                onFilePartAckReceived(context, nextFile.ftId.toString(),
                    nextFile.lastAckTransferPartNumber.toString(),
                    nextFile.lastAckTransferSize.toString())
            } else {
                currentlyTransferringFile = null
            }

        }

    }



    fun updateFileTransferCompleted(assistFile: AssistFile) {
        assistFile.transferProgress = 100
        assistFile.transferTimeRemaining = "0"
        fileTransferCallbacks.forEach {
            if (assistFile.transferMode == FileTransferMode.SEND) {
                it.onFileSent(assistFile)
            } else {
                it.onFileReceived(assistFile)
            }
        }
    }

    fun updateFileTransferStopped(assistFile: AssistFile) {
        assistFile.transferProgress = 0
        assistFile.transferTimeRemaining = "0"
        assistFile.isStopped = true
        fileTransferCallbacks.forEach {
            it.onFileTransferStopped(assistFile)
        }
    }

    fun updateFileTransferProgress(
        context: Context,
        partNumber: Int,
        assistFile: AssistFile,
    ) {
        println("FT: updateFileTransferProgress $partNumber : ${assistFile.name}")
        // Part 3 is the first ack point, so the elapsed time since transferInitiatedTime becomes
        // the per-part estimate. E.g. 30 parts and 600 ms gives a remaining time of 27*600 = 16200
        // and progress of 3*100/30 = 10.
        if (partNumber == 3) {
            println("FT: updateFileTransferProgress")
            assistFile.firstPartTransferredDuration =
                System.currentTimeMillis() - assistFile.transferInitiatedTime
            val totalFileTransferApproxDuration =
                (assistFile.totalParts - partNumber) * assistFile.firstPartTransferredDuration
            assistFile.transferProgress = partNumber * 100 / assistFile.totalParts
            assistFile.transferTimeRemaining = totalFileTransferApproxDuration.toString()

        } else if (assistFile.totalParts > 0 && partNumber % 9 == 0) {
            println("FT: updateFileTransferProgress partNumber % 9 == 0")
            val totalFileTransferApproxDuration =
                (assistFile.totalParts - partNumber) * assistFile.firstPartTransferredDuration
            assistFile.transferProgress = partNumber * 100 / assistFile.totalParts
            assistFile.transferTimeRemaining = totalFileTransferApproxDuration.toString()
        }
        // Callbacks fire on every call, even when progress was not recomputed.
        fileTransferCallbacks.forEach {
            if (assistFile.transferMode == FileTransferMode.SEND) {
                println("FT: onFilePartAckReceived : SEND")
                it.onFilePartAckReceived(assistFile)
            } else {
                println("FT: onFilePartAckReceived :RECEIVE")
                it.onFilePartReceived(assistFile)
            }
        }

    }

    fun receiveFiles(selfClientId: String) {
        AssistSocket.initiateFileReceive(selfClientId)
    }

    fun acknowledgeFileReceive(filesList: ArrayList<AssistFile>, clientId: String) {
        val acceptedFiles = arrayListOf<AssistFile>()
        val rejectedFiles = arrayListOf<AssistFile>()
        filesList.forEach {
            // Every offered file is stored, including rejected ones, so later parts can be looked
            // up by ftId.
            fileReceiveList[it.ftId] = it
            if (it.isAccepted) {
                acceptedFiles.add(it)
                // Receive-side start time for the progress estimate, since the sender sets its own
                // in sendFileDataToSocket.
                it.transferInitiatedTime = System.currentTimeMillis()
            } else {
                rejectedFiles.add(it)
            }
        }
        AssistSocket.acknowledgeFileReceiveAccepted(clientId, acceptedFiles)
        ftZbId++
        AssistSocket.acknowledgeFileReceiveRejected(rejectedFiles)
    }

    fun receivedFilePart(context: Context, assistFilePart: AssistFilePart) {
        "FilePartReceived".logError("FileTransferUtil---->")
        // The part is written before any ack, so the sender only continues after this side has
        // handled it.
        writePartToFile(context, assistFilePart)
        val prevPartNumber: Int = assistFilePart.partNumber
        if (fileReceiveList[assistFilePart.ftId]?.isStopped != true &&
            (prevPartNumber % 3 == 0 || assistFilePart.startPos + assistFilePart.partSize == assistFilePart.fileSize)) {
            AssistSocket.sendFileReceiveAck(assistFilePart)
        }
    }

    fun stopFileTransfer(assistFile: AssistFile) {
        // Notifies the peer first, then marks the file stopped locally and informs callbacks.
        AssistSocket.stopFileTransfer(assistFile.ftId, assistFile.transferMode)
        updateFileTransferStopped(assistFile)
    }

    fun writePartToFile(context: Context, assistFilePart: AssistFilePart) {
        val assistFile = fileReceiveList[assistFilePart.ftId]
        if (assistFile != null) {
            try {
                // The receiver learns the part count only from incoming parts, so it is copied on
                // each write.
                assistFile.totalParts = assistFilePart.totalParts
                val os = outputStreamsMap[assistFile.ftId]
                // A new buffered wrapper is created for each part around the same stream for this
                // ftId.
                val bos = BufferedOutputStream(os)

                try {
                    val part = assistFilePart.partData
                    if (part != null && part.isNotEmpty())
                    bos.write(part)
                    if (assistFilePart.partNumber == assistFile.totalParts) {
                        bos.flush()
                        // Closing the BufferedOutputStream also closes the underlying stream,
                        // while its entry stays in outputStreamsMap.
                        bos.close()
                        updateFileTransferCompleted(assistFile)
                    } else {
                        updateFileTransferProgress(context, assistFilePart.partNumber, assistFile)

                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A write failure stops the transfer on both sides through the socket and
                    // fires onFileTransferStopped.
                    stopFileTransfer(assistFile)
                }

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
