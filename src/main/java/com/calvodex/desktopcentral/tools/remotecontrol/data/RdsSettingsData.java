/*
 * Holds remote-control settings read from JSON, filling the instance it is called on and returning
 * that same instance. Values come from two objects nested under one outer key: "general_settings"
 * for ports, compression, prompts and display options, and "integration_settings" for a single
 * flag. The class is serializable, which lets SwipeViewAdapter place it in fragment arguments.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds the received data from Rest data
 */


public class RdsSettingsData implements Serializable {
    public String viewerType;
    public int endUserDisconnect;
    public int gatewaySecurePort;
    public int enableQuickLaunch;
    /**
     * Boxed Boolean fields stay null until a parse reaches them, except isReasonBoxEnabled, which
     * the constructor sets to false.
     */
    public Boolean captureAlphaBlending;
    public Boolean isSessionTimeout;
    public Boolean useSsl;
    public int websocketNonSecurePort;
    public int idleAction;
    public Boolean isViewOnlyMode;
    public int lanCompressionType;
    public Boolean isMultiConnEnabled;
    public Boolean lockKeyboardMouse;
    public Boolean hideMousePointEnabled;
    public int nsPort;
    public Boolean showBlankScreen;
    public int serverSecurePort;
    public Boolean isWsGatewayEnabled;
    public Boolean showAgentWindow;
    public Boolean disableRemoteWallpaper;
    public int gatewayNonSecurePort;
    public Boolean isPromptEnabled;
    public Boolean isPermanentPrompt;
    public int serverNonSecurePort;
    public Boolean isReasonBoxEnabled;
    /**
     * Primitive, so it reads false before parsing and stays unchanged whenever the integration
     * step fails.
     */
    public boolean isSdpRdsEnabled;
    public int idleTimeout;
    public int websocketSecurePort;
    public Boolean disableRemoteAeroTheme;
    public int wanCompressionType;
    public int nioPort;

    public RdsSettingsData(){
        isReasonBoxEnabled = false;
    }

    public RdsSettingsData parseJSON(JSONObject jsonObject){
        // Uses "settings" as the outer key.
        return parseJSON(jsonObject, "settings");
    }

    /**
     * Calling this again on the same instance overwrites each field it reaches and leaves the rest
     * as they were.
     */
    public RdsSettingsData  parseJSON(JSONObject jsonObject, String key){
        // Fills this instance in place
        RdsSettingsData rdsSettingsData = this;

        try {
            // optJSONObject returns null when the key is missing or not an object; the next call
            // then throws and the catch ends parsing before any field is set.
            JSONObject settingsObject = jsonObject.optJSONObject(key);

            JSONObject obj = settingsObject.optJSONObject("general_settings");

            // optInt and optBoolean give 0 and false for absent keys, so each boxed flag this
            // block reads becomes non-null.
            rdsSettingsData.gatewayNonSecurePort = obj.optInt("gateway_nonsecure_port");
            rdsSettingsData.gatewaySecurePort = obj.optInt("gateway_secure_port");
            rdsSettingsData.lanCompressionType = obj.optInt("lan_compression_type");
            rdsSettingsData.nioPort = obj.optInt("nio_port");
            rdsSettingsData.nsPort = obj.optInt("ns_port");
            rdsSettingsData.hideMousePointEnabled = obj.optBoolean("hide_mouse_point_enabled");
            rdsSettingsData.lockKeyboardMouse = obj.optBoolean("lock_keyboard_mouse");
            rdsSettingsData.isMultiConnEnabled = obj.optBoolean("is_multi_conn_enabled");
            rdsSettingsData.isPromptEnabled = obj.optBoolean("is_prompt_enabled");
            rdsSettingsData.serverNonSecurePort = obj.optInt("server_nonsecure_port");
            rdsSettingsData.showAgentWindow = obj.optBoolean("show_agent_window");
            rdsSettingsData.serverSecurePort = obj.optInt("server_secure_port");
            rdsSettingsData.isPermanentPrompt = obj.optBoolean("is_permanent_prompt");
            rdsSettingsData.wanCompressionType = obj.optInt("wan_compression_type");
            rdsSettingsData.websocketSecurePort = obj.optInt("websocket_secure_port");
            rdsSettingsData.disableRemoteWallpaper = obj.optBoolean("disable_remote_wallpaper");
            rdsSettingsData.isWsGatewayEnabled = obj.optBoolean("is_ws_gateway_enabled");
            rdsSettingsData.isReasonBoxEnabled = obj.optBoolean("is_reason_box_enabled");
            rdsSettingsData.isViewOnlyMode = obj.optBoolean("is_view_only_mode");
            rdsSettingsData.disableRemoteAeroTheme = obj.optBoolean("disable_remote_aero_theme");
            rdsSettingsData.viewerType = obj.optString("viewer_type");
            rdsSettingsData.isSessionTimeout = obj.optBoolean("is_session_timeout");
            rdsSettingsData.useSsl = obj.optBoolean("use_ssl");
            rdsSettingsData.showBlankScreen = obj.optBoolean("show_blank_screen");
            rdsSettingsData.websocketNonSecurePort = obj.optInt("websocket_nonsecure_port");
            rdsSettingsData.idleTimeout = obj.optInt("idle_timeout");
            rdsSettingsData.captureAlphaBlending = obj.optBoolean("capture_alpha_blending");
            rdsSettingsData.idleAction = obj.optInt("idle_action");
            rdsSettingsData.endUserDisconnect = obj.optInt("end_user_disconnect");
            // Read from the "show_quick_launch" key, with 0 when it is absent.
            rdsSettingsData.enableQuickLaunch =  obj.optInt("show_quick_launch", 0);

            // Read last: when "general_settings" fails this step is skipped, and when this step
            // fails the general settings above are already stored.
            JSONObject integrationObject = settingsObject.optJSONObject("integration_settings");
            // getBoolean throws when the key is missing or not a boolean, unlike the opt calls
            // above, and the catch then leaves isSdpRdsEnabled unchanged.
            isSdpRdsEnabled = integrationObject.getBoolean("is_sdp_rds_enabled");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rdsSettingsData;
    }


}
