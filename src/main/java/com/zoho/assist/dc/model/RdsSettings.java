/*
 * Parses a connection query string into session fields. The constructor reads each known parameter
 * with Android's Uri, URL-decodes most of them as UTF-8, and turns flag and number text into
 * booleans, an int and an OS value. Fields whose parameter is absent keep their declared defaults,
 * and the object is Serializable so its fields can be written out once it is built.
 */
package com.zoho.assist.dc.model;

import android.net.Uri;

import com.zoho.assist.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RdsSettings implements Serializable{
    public String viewerKey = "";
    public String sessionKey = "";
    public String clientId = "";
    String resourceId = "";
    String useTcp = "";
    public boolean isUsingMyCompGateway = false;
    public String gatewayName = "";
    public String viewerUserName = "";
    public boolean isViewOnlyMode = false;
    /**
     * Stays null unless the query string contains osName; parseOsName never returns null.
     */
    public OS agentOs;
    public String agentOsName = "";
    String locale = "";
    public boolean hideRemoteCur;
    String wsServletName = "";
    public String clientIp = "";
    public String myIpAddress = "";
    String imgCanvasName = "";
    String cursorCanvasName = "";
    String fileTransferArgs = "";
    String serverLogLevel = "";
    public boolean isDefaultBlankScreen;
    public boolean isDefaultBlockInput;
    /**
     * Stays 0 both by default and when the parameter is not a valid integer.
     */
    public int wsPortGatewayStatus = 0;
    String webServerHostUrl = "";
    String isFromSdp = "";
    public String gatewayAddress = "";

    public String webSocketPort = "";
    public String gateWayNonSecurePort = "";
    public String gatewaySecurePort = "";
    public String viewerEmail = "";
    public boolean enableSSL = false;
    boolean isConnStarted = false;
    boolean isCertExcepAdded = false;
    boolean isChunkData = false;
    public boolean isGatewayNotReachable = false;
    public boolean useAppConnectionMode = false;
    boolean isRebootTimedOut = false;
    int retryCount = 0;
    int retryLimit = 5;
    boolean isWindowsAgent = false;
    String imageHeader = "";

    /**
     * Standard data: URI prefixes for base64-encoded BMP and PNG images.
     */
    String bmpImgHeader = "data:image/bmp;base64,";
    String pngImgHeader = "data:image/png;base64,";

    public String authTicket = "";


    public RdsSettings(String queryString) {
        Uri uri = Uri.parse(queryString);
        try {
            // Each guard is a substring test on the whole raw string rather than a lookup of the
            // parameter name, so matching text anywhere in the string, even inside a value, opens
            // the branch.
            if (queryString.contains("authticket")) {
                authTicket = uri.getQueryParameter("authticket");
            }

            if (queryString.contains("viewerkey")) {
                viewerKey = uri.getQueryParameter("viewerkey");
                sessionKey = viewerKey;
            }

            if(queryString.contains("clientId")) {
                clientId = uri.getQueryParameter("clientId");
            }

            if(queryString.contains("clientIp")){
                // The client IP is also copied into myIpAddress, so both fields start equal.
                clientIp = URLDecoder.decode(uri.getQueryParameter("clientIp"),"UTF-8");
                myIpAddress = clientIp;
            }

            if(queryString.contains("email")){
                // The email value is read twice, here into viewerUserName and again below into
                // viewerEmail, so both fields hold the same text.
                viewerUserName = uri.getQueryParameter("email");
            }
            if(queryString.contains("webSocketPort")){
                webSocketPort = URLDecoder.decode(uri.getQueryParameter("webSocketPort"),"UTF-8");
            }
            if(queryString.contains("gatewayNonSecurePort")){
                gateWayNonSecurePort = URLDecoder.decode(uri.getQueryParameter("gatewayNonSecurePort"),"UTF-8");
            }
            if(queryString.contains("gatewaySecurePort")){
                gatewaySecurePort = URLDecoder.decode(uri.getQueryParameter("gatewaySecurePort"),"UTF-8");
            }
            if(queryString.contains("gatewayname")) {
                gatewayName = uri.getQueryParameter("gatewayname");
            }
            if(queryString.contains("viewOnlyMode")){
                String viewOnlyModeStr = URLDecoder.decode(uri.getQueryParameter("viewOnlyMode"),"UTF-8");
                // Any value other than exactly 0 enables view-only mode: 1 or true gives true, and
                // 0 gives false; defBlankScreen and defBlockInput below follow the same rule.
                isViewOnlyMode = !viewOnlyModeStr.equals("0");
            }
            if(queryString.contains("isUsingMyCompGateway")){
                // useMyComputerGateway is parsed later and overwrites this field, so it wins when
                // both keys are present.
                isUsingMyCompGateway = Boolean.parseBoolean(URLDecoder.decode(uri.getQueryParameter("isUsingMyCompGateway"),"UTF-8"));
            }
            if(queryString.contains("wsPortGatewayStatus")) {
                try {
                    // A non-numeric value such as abc throws NumberFormatException, which is
                    // caught here and leaves 0, so the outer catch is not reached.
                    wsPortGatewayStatus = Integer.parseInt(URLDecoder.decode(uri.getQueryParameter("wsPortGatewayStatus"),"UTF-8"));
                } catch (NumberFormatException e) {
                    wsPortGatewayStatus = 0;
                }
            }
            if(queryString.contains("defBlankScreen")){
                String defaultBlackScreenStr = URLDecoder.decode(uri.getQueryParameter("defBlankScreen"),"UTF-8");
                isDefaultBlankScreen = !defaultBlackScreenStr.equals("0");
            }
            if(queryString.contains("defBlockInput")){
                String defaultBlockInputStr = URLDecoder.decode(uri.getQueryParameter("defBlockInput"),"UTF-8");
                isDefaultBlockInput = !defaultBlockInputStr.equals("0");
            }
            if(queryString.contains("enableSSL")){
                String enableSSLStr = URLDecoder.decode(uri.getQueryParameter("enableSSL"),"UTF-8");
                // The literal text null, in any case, leaves enableSSL false. Any other value goes
                // through Boolean.parseBoolean, so TRUE gives true, while yes or 1 gives false.
                if(enableSSLStr.equalsIgnoreCase("null")){
                    // no SSL preference given: fall back to the app's connection mode
                    useAppConnectionMode = true;
                }else{
                    enableSSL = Boolean.parseBoolean(enableSSLStr);
                }
            }
            if(queryString.contains("useMyComputerGateway")) {
                isUsingMyCompGateway = Boolean.parseBoolean(URLDecoder.decode(uri.getQueryParameter("useMyComputerGateway"),"UTF-8"));
            }
            if(queryString.contains("osName")){
                // agentOs and agentOsName both come from the same osName value: the first holds
                // its classification and the second keeps the decoded text.
                agentOs = parseOsName(URLDecoder.decode(uri.getQueryParameter("osName"),"UTF-8"));
            }
            if(queryString.contains("email")){
                viewerEmail = uri.getQueryParameter("email");
            }
            if(queryString.contains("osName")){
                agentOsName = URLDecoder.decode(uri.getQueryParameter("osName"),"UTF-8");
            }
            if(queryString.contains("hideCursor")){
                // Only the exact value 1 hides the remote cursor; 0, true or any other value
                // leaves it false.
                hideRemoteCur = URLDecoder.decode(uri.getQueryParameter("hideCursor"),"UTF-8").equals("1")? true : false;
            }
        } catch (UnsupportedEncodingException e) {
            // The try wraps the whole parse, so this exception skips every assignment after the
            // one that failed, and those fields keep their defaults.
            Log.e("RdsSetting","RDS Core Exception",e);
        }
    }

    /**
     * Tests substrings in a fixed, case-sensitive order and returns the first match. For example,
     * X11; Linux gives UNIX because X11 is tested before Linux, and a lower-case windows gives
     * UNKNOWN.
     */
    private OS parseOsName(String osName) {
        OS os = OS.UNKNOWN;
        if(osName.contains("Win")){
            os = OS.WINDOWS;
        }
        else if(osName.contains("Mac")){
            os = OS.MAC;
        }
        else if(osName.contains("X11")){
            os = OS.UNIX;
        }
        else if(osName.contains("Linux")){
            os = OS.LINUX;
        }
        return os;
    }

    /**
     * UNKNOWN covers any name that matches none of the substrings parseOsName tests.
     */
    public enum OS{
        WINDOWS, MAC, LINUX, UNIX, UNKNOWN;
    }
}
