/*
 * Mutable per-connection state exposed through public fields without accessors. The flags start
 * false, the agent user name starts empty, and the monitor count and current monitor index start
 * at 0.
 */
package com.zoho.assist.dc.model;

public class DcConnectionParams {
    public boolean agentRebooting = false;
    public boolean agentRebootTimedOut = false;
    public boolean isConnStarted = false;
    public boolean isBlackenMonitor = false;
    public boolean isUsingMMProtocol = false;
    public boolean isBlockInput = false;
    public boolean isViewOnlyMode = false;
    public boolean isShuttingDown = false;
    public String agentUserName = "";
    public int noOfMonitors;
    public int curMonitor;
}
