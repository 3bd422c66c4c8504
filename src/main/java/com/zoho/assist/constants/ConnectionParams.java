/*
 * Holds process-wide connection state in one lazily created instance, and nests the fixed size,
 * timeout and key-string constants used with it. Callers get the object through getInstance and
 * read or write its public maps and flags directly. The last-update time and the two sharing flags
 * are static and are reached only through accessors. shouldTriggerPing compares the stored
 * last-update time with the current clock, so its answer depends on setLastUpdatedTime being
 * called as activity arrives.
 */
package com.zoho.assist.constants;

import com.zoho.assist.model.Monitor;
import com.zoho.assist.model.ParticipantDetails;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ConnectionParams {

    private static ConnectionParams connParams;
    public HashMap<String, String> successParams = new HashMap<>();
    public HashMap<Integer, Monitor> monitorDetails = new HashMap<>();
    public List<Monitor> addedMonitors = new LinkedList<Monitor>();
    public HashMap<String, ParticipantDetails> participantDetails = new HashMap<String, ParticipantDetails>();
    public int curMonitor;
    public String agentId = "-1";
    public String agentEmail = "";
    public boolean runAsServiceEnabled = false;
    public boolean runAsServiceProcessing = false;
    public boolean isRebootMsg = false;
    public boolean isTechReboot = false;
    public ParticipantDetails.ParticipantOS agentOS;
    /**
     * Static, so this time and the two flags below are shared by every instance, even one built
     * directly with new. It is compared with System.currentTimeMillis, so it is in milliseconds,
     * and it starts at 0.
     */
    private static long lastUpdatedTime;
    private static boolean shareStop;
    private static boolean sharing;

    /**
     * Creates the instance on the first call and returns that same object on every later call. Its
     * fields start at their declared defaults, for example agentId "-1".
     */
    public static ConnectionParams getInstance(){
        if(connParams != null) return connParams;
        connParams = new ConnectionParams();
        return connParams;
    }

    public boolean shouldTriggerPing(){
        // The threshold is 600000 / 20 = 30000 ms. With the last update at T, a call at T + 29999
        // returns false and a call at T + 30000 returns true. If the time was never set it is 0,
        // so the result is true.
        return (System.currentTimeMillis() - getLastUpdatedTime()) >= constantParams.VIEWER_TIMEOUT_TIME/20;
    }

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public boolean ifReceivedShareStop(){
        return shareStop;
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setLastUpdatedTime(long lastUpdatedTime) {
        ConnectionParams.lastUpdatedTime = lastUpdatedTime;
    }

    public void setShareStop(boolean stop) {
        shareStop = stop;
    }

    public void setSharing(boolean share){
        sharing = share;
    }

    public static class constantParams{

        public static final int FILE_PART_SIZE = 15000;// 15kb

        public static final int FILE_RECEIVE_PART_SIZE = 40000;

        /**
         * Milliseconds, since shouldTriggerPing divides it and compares the result with a
         * currentTimeMillis difference; 600000 is ten minutes.
         */
        public static final long VIEWER_TIMEOUT_TIME = 600000L;

        public static final String CLIENT_ID = "CLIENT_ID";
        public static final String VIEWER_ID = "VIEWER_ID";
        public static final String VIEWER_TYPE = "VIEWER_TYPE";
        public static final String CONNECTION_STATUS = "CONN_STATUS";
        public static final String LICENSE_TYPE = "LICENSE_TYPE";
        public static final String LICENSED = "LICENSED";
        public static final String DISPLAY_NAME = "DISPLAY_NAME";
        public static final String DISPLAY_EMAIL = "DISPLAY_EMAIL";
        public static final String LIVE_SUPPORT = "LIVE_SUPPORT";
        public static final String SAMECONN = "SAMECONN";
        public static final String ROLE = "ROLE";
        public static final String RESOLUTION_X = "RESOLUTION_X";
        public static final String RESOLUTION_Y = "RESOLUTION_Y";
        public static final String RESOLUTION_IMAGE_FORMAT = "RESOLUTION_IMAGE_FORMAT";
        public static final String CHAT_SERVER = "CHAT_SERVER";
        public static final String SET_REQ_CTRL = "SET_REQ_CTRL";
        public static final int FILE_TRANSFER_WAIT_FOR_TIME = 60000;
        public static final String PRESENTER_OR_PARTICIPANT = "PRESENTER_OR_PARTICIPANT";
        public static final String AGENT_STATUS = "AGENT_STATUS";
        public static final String CONNECTION_UP = "UP";
        public static final String CONNECTION_DOWN = "DOWN";
        public static final String CONNECTION_LOST = "LOST";
        public static final String CONNECTION_RESET = "RESET";
        public static final long RUN_AS_SERVICE_TIMEOUT = 60000;
        public static final String TOPIC = "TOPIC";
        public static final String WMS_SERVER = "WMS_SERVER";
    }
}
