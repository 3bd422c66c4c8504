/*
 * A plain enum with no fields, only the two directions.
 */
package com.zoho.asissttechnician.model

/**
 * Direction of a file transfer: SEND to the remote computer or RECEIVE from it.
 */
enum class FileTransferMode {
    SEND, RECEIVE
}
