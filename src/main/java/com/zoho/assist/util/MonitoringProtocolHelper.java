/*
 * Builds the one-line text commands that report client statistics, log events and feature
 * progress, each beginning CMD CL_MONITOR and followed by a JSON-style body. A single instance,
 * created lazily and held in a static field, is shared through getInstance. It keeps no other
 * state, so every builder depends only on its arguments. Arguments are joined in by plain
 * concatenation with no escaping, so a caller's text lands verbatim between the quotes. The
 * constants supply parameter names, data types, severities, feature statuses and file-transfer
 * stage labels.
 */
package com.zoho.assist.util;

public class MonitoringProtocolHelper {

    /**
     * Null until the first getInstance call, then returned on every later call.
     */
    static MonitoringProtocolHelper helper;

    public static final String APP_VERSION_CLIENT_STATS = "AppVersion";

    public static final String RES_CLIENT_STATS = "RES";

    public static final String TOTAL_RECONNECTS_CLIENT_STATS = "TOTAL_RECONNECT";

    public static final String NETWORK_TYPE_CLIENT_STATS = "NetworkType";

    public static final String TIME_TO_INIT_CLIENT_STATS = "TIME_TO_INIT";

    public static final String RANGE_DATA_TYPE = "RANGE";

    public static final String NUMBER_DATA_TYPE = "NUMBER";

    public static final String STRING_DATA_TYPE = "STRING";

    public static final String VIEWER_DEVICE_MODEL = "DeviceModel";

    public static final String OS_VERSION_CLIENT_STATS = "OsVersion";

    public static final String RANGE_MERGE_DATA_TYPE = "RANGE_MERGE";

    public static final String INFO_LOG = "INFO";

    public static final String CRITICAL_LOG = "CRITICAL";

    public static final String MEDIUM_LOG = "MEDIUM";

    public static final String TIME_TO_RECONNECT_LOG = "TIME_TO_RECONNECT";

    public static final String START_FEATURE_STATUS = "START";

    public static final String SUCCESS_FEATURE_STATUS = "SUCCESS";

    public static final String INFO_FEATURE_STATUS = "INFO";

    public static final String FAILED_FEATURE_STATUS = "FAILED";

    public static final String CANCELLED_FEATURE_STATUS = "CANCELLED";

    public static final String FILE_TRANSFER_NAME = "FILETRANSFER";

    public static final String REJECTED_BY_RECEIVER = "REJECTED_BY_RECEIVER";

    public static final String REJECTED_BY_SENDER = "REJECTED_BY_SENDER";

    public static final String STARTED_TO_SEND_FILE_BUFFER = "Started_To_Send_File_Buffer";

    public static final String RECEIVED_FIRST_PACK = "Received_First_Pack";

    public static final String RECEIVED_25 = "Received_25%";

    public static final String RECEIVED_50 = "Received_50%";

    public static final String RECEIVED_75 = "Received_75%";

    public static final String RECEIVED_100 = "Received_100%";

    /**
     * The value starts with a space, which is carried into any text built from it.
     */
    public static final String FILE_TRANSFER_COMPLETED = " File_Transfer_Completed";

    public static MonitoringProtocolHelper getInstance(){
        if (helper == null){
            helper = new MonitoringProtocolHelper();
        }
        return helper;
    }

    /**
     *
     * @param paramName resolution, frameDrop, total reconnects.
     * @param value values for the params. Must be a number.
     * @return the protocol to send client stats for the params.
     */
    public String getLongClientStatsProtocol(String paramName, long value) {
        // value goes in unquoted, so VALUE is a JSON number; e.g. ("TOTAL_RECONNECT", 3) gives
        // "PARAM" : "TOTAL_RECONNECT" , "VALUE" : 3 , "DATA_TYPE" : "NUMBER" }.
        return "CMD CL_MONITOR { \"TYPE\" : \"CLIENT_STATS\" , \"PARAM\" : \""+paramName+"\" , \"VALUE\" : "+value+" , \"DATA_TYPE\" : \""+NUMBER_DATA_TYPE+"\" }";

    }
    /**
     *
     * @param paramName App Version, NWType, DeviceModel etc.
     * @param value values for the params. It need not necessarily be a number.
     * @return the protocol to send client stats for the params.
     */
    public String getClientStatsProtocol(String paramName, String value) {
        // Unlike the long form, VALUE is quoted and DATA_TYPE is STRING, e.g. ("NetworkType",
        // "WIFI") gives "VALUE" : "WIFI".
        return "CMD CL_MONITOR { \"TYPE\" : \"CLIENT_STATS\" , \"PARAM\" : \""+paramName+"\" , \"VALUE\" : \""+value+"\" , \"DATA_TYPE\" : \""+STRING_DATA_TYPE+"\" }";

    }

    public String getInfoLogEventProtocol(String identifier, String content) {
        return getLogEventProtocol(identifier, content, INFO_LOG);
    }

    /**
     * Same template as the info form, with SEVERITY set to CRITICAL.
     */
    public String getSevereLogEventProtocol(String identifier, String content) {
        return getLogEventProtocol(identifier, content, CRITICAL_LOG);
    }

    private String getLogEventProtocol(String identifier, String content, String severity) {
        // Shared template for both log forms; only the severity differs between them.
        return "CMD CL_MONITOR { \"TYPE\" : \"LOG_EVENT\" , \"PARAM\" : \""+identifier+"\" , \"VALUE\" : \""+content+"\" , \"SEVERITY\" : \""+severity+"\" }";
    }

    public String getFeatureTrackingProtocol(String featureName, String featureId, String status, String msg, String stage) {
        // Every field, including the id, is written as a quoted string, e.g. featureId 12 appears
        // as "ID" : "12".
        return "CMD CL_MONITOR { \"TYPE\" : \"TRACK_FEATURE\" , \"NAME\" : \""+featureName+"\" , \"ID\" : \""+featureId+"\" , \"STATUS\" : \""+status+"\" , \"MSG\" : \""+msg+"\" , \"STAGE\" : \""+stage+"\"}";
    }

}
