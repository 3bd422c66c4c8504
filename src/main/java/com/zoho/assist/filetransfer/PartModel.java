/*
 * Pairs a framed part's bytes with a length; sendPart builds one per part, with the length equal
 * to the whole array, and hands it to writeBytesToSocket.
 */
package com.zoho.assist.filetransfer;

/**
 * One framed part of a file being sent: the bytes to write on the socket and how many of them.
 */
public class PartModel {
    private final byte[] partData;
    private final int partSize;

    public PartModel(byte[] partData, int partSize) {
        this.partData = partData;
        this.partSize = partSize;
    }

    public byte[] getPartData() {
        return partData;
    }

    public int getPartSize() {
        return partSize;
    }
}
