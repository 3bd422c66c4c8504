/*
 * An immutable chat line: all four values are set once in the constructor and only read
 * afterwards.
 */
package com.zoho.assist.model;

/**
 * One chat line of the session: who sent it, the text, the time shown beside it and whether it was
 * sent or received here.
 */
public class ChatModel {

    /**
     * Chooses the side a line belongs to; there are only these two modes.
     */
    public enum ChatMode {
        SENT, RECEIVED
    }

    private final String senderId;
    private final String msg;
    /**
     * The time is kept as a ready-made string, so nothing here formats or orders it.
     */
    private final String timeStamp;
    private final ChatMode type;

    public ChatModel(String senderId, String msg, String timeStamp, ChatMode type) {
        this.senderId = senderId;
        this.msg = msg;
        this.timeStamp = timeStamp;
        this.type = type;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getMsg() {
        return msg;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public ChatMode getType() {
        return type;
    }
}
