/*
 * Holds one transfer's fixed identity (name, path, ftid, fsize) in final fields and its changing
 * progress in fields that callers update through setters. Nothing here computes progress; it
 * stores only what callers report, and toString prints it.
 */
package com.zoho.assist.filetransfer;

/**
 * One file transfer of the session, sent or received, with its progress in acknowledged parts.
 */
public class FileModel {

    public enum TransferState {
        SENDING, RECEIVING
    }

    private final String filename;
    private final String filepath;
    private final int ftid;
    /**
     * Starts from the constructor argument and can change later through setAccepted.
     */
    private boolean accepted;
    private final long fsize;
    /**
     * Set in the constructor but can be replaced later through setTotalParts.
     */
    private int totalParts;
    /**
     * Null until setState is called.
     */
    private TransferState state;
    private String localFilePath;
    /**
     * Both stay 0 until a caller reports an acknowledgement.
     */
    private int lastAckPartNum;
    private long ackReceivedBytesSize;
    /**
     * Zero until set; this class neither fills nor compares these times.
     */
    private long startTime;
    private long endTime;
    private boolean cancelledByTechnician;
    private final boolean transmissionAlive = true;

    public FileModel(String filename, String filepath, int ftid, boolean accepted, long fsize, int totalParts) {
        this.filename = filename;
        this.filepath = filepath;
        this.ftid = ftid;
        this.accepted = accepted;
        this.fsize = fsize;
        this.totalParts = totalParts;
    }

    public String getFilename() { return filename; }

    public String getFilepath() { return filepath; }

    public int getFtid() { return ftid; }

    public boolean isAccepted() { return accepted; }

    public void setAccepted(boolean accepted) { this.accepted = accepted; }

    public long getFsize() { return fsize; }

    public int getTotalParts() { return totalParts; }

    public void setTotalParts(int totalParts) { this.totalParts = totalParts; }

    public TransferState getState() { return state; }

    public void setState(TransferState state) { this.state = state; }

    public void setLocalFilePath(String localFilePath) { this.localFilePath = localFilePath; }

    public int getLastAckPartNum() { return lastAckPartNum; }

    public void setLastAckPartNum(int lastAckPartNum) { this.lastAckPartNum = lastAckPartNum; }

    public long getAckReceivedBytesSize() { return ackReceivedBytesSize; }

    public void setAckReceivedBytesSize(long ackReceivedBytesSize) { this.ackReceivedBytesSize = ackReceivedBytesSize; }

    public long getStartTime() { return startTime; }

    public void setStartTime(long startTime) { this.startTime = startTime; }

    public long getEndTime() { return endTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    public boolean isCancelledByTechnician() { return cancelledByTechnician; }

    public void setCancelledByTechnician(boolean cancelledByTechnician) { this.cancelledByTechnician = cancelledByTechnician; }

    public boolean isTransmissionAlive() { return transmissionAlive; }

    @Override
    public String toString() {
        // After three of ten parts are acknowledged, this prints "parts=3/10".
        return "FileModel{ftid=" + ftid + ", filename='" + filename + "', filepath='" + filepath + "', fsize=" + fsize
                + ", state=" + state + ", accepted=" + accepted + ", parts=" + lastAckPartNum + "/" + totalParts
                + ", startTime=" + startTime + ", endTime=" + endTime + '}';
    }
}
