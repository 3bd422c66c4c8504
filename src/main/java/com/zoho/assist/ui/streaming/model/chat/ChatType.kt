/*
 * Marks a chat message with one of its two directions, sent or received.
 */
package com.zoho.assist.ui.streaming.model.chat

/**
 * Whether a chat message was sent by this technician or received from another participant.
 */
enum class ChatType {
    SENT, RECEIVED
}
