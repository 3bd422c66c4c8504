/*
 * Sends the remote-control settings to the server and reports completion to a listener. Most
 * general settings are copied unchanged from the loaded RdsSettingsData. The toggle settings come
 * from the adapter's settingsMap when the key is present, and otherwise fall back to the loaded
 * values. The JSON is posted to "remotecontrol/settings". On success the local data is refreshed
 * from the values sent; on either success or error the listener's onFinish is called, so the
 * caller can restore its UI.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.settings;

import android.content.Context;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RdsSaveSettingsActionImpl {
    public static void save(Context context, HashMap<String, Boolean> settingsMap, RdsSettingsData rdsSettingsData, RdsSaveSettingsListener rdsSaveSettingsListener) {
        NetworkConnection networkConnection = NetworkConnection.getInstance(context);
        JSONObject settings = new JSONObject();
        JSONObject apiParams = new JSONObject();
        JSONObject generalSettings = new JSONObject();
        JSONObject integrationSettings = new JSONObject();

        try {
            // These fields have no toggle in the list, so the values from the last load are sent
            // back unchanged.
            generalSettings.put("is_multi_conn_enabled", rdsSettingsData.isMultiConnEnabled);
            generalSettings.put("viewer_type", rdsSettingsData.viewerType);
            generalSettings.put("gateway_nonsecure_port", rdsSettingsData.gatewayNonSecurePort);
            generalSettings.put("nio_port", rdsSettingsData.nioPort);
            generalSettings.put("websocket_nonsecure_port", rdsSettingsData.websocketNonSecurePort);
            generalSettings.put("idle_action", rdsSettingsData.idleAction);
            generalSettings.put("is_ws_gateway_enabled", rdsSettingsData.isWsGatewayEnabled);
            generalSettings.put("wan_compression_type", rdsSettingsData.wanCompressionType);
            generalSettings.put("lan_compression_type", rdsSettingsData.lanCompressionType);
            generalSettings.put("idle_timeout", rdsSettingsData.idleTimeout);
            generalSettings.put("server_secure_port", rdsSettingsData.serverSecurePort);
            generalSettings.put("is_permanent_prompt", rdsSettingsData.isPermanentPrompt);
            generalSettings.put("ns_port", rdsSettingsData.nsPort);
            generalSettings.put("use_ssl", rdsSettingsData.useSsl);
            generalSettings.put("gateway_secure_port", rdsSettingsData.gatewaySecurePort);
            generalSettings.put("is_session_timeout", rdsSettingsData.isSessionTimeout);
            generalSettings.put("is_prompt_enabled", rdsSettingsData.isPromptEnabled);
            generalSettings.put("server_nonsecure_port", rdsSettingsData.serverNonSecurePort);
            generalSettings.put("websocket_secure_port", rdsSettingsData.websocketSecurePort);
            generalSettings.put("end_user_disconnect", rdsSettingsData.endUserDisconnect);
            generalSettings.put("show_agent_window", rdsSettingsData.showAgentWindow);
            // The map stores a Boolean, but this field is sent as an int: a toggle that is on
            // becomes 1 and one that is off becomes 0. If the key is absent, as on cloud
            // connections where the adapter does not add it, the stored int enableQuickLaunch is
            // sent instead.
            if(settingsMap.get(context.getString(R.string.dc_mobileapp_rcSettings_enableQuickLaunch_key_item)) != null)
                generalSettings.put("show_quick_launch", settingsMap.get(context.getString(R.string.dc_mobileapp_rcSettings_enableQuickLaunch_key_item)) ? 1 : 0);
            else generalSettings.put("show_quick_launch", rdsSettingsData.enableQuickLaunch);
            // Each toggle uses checkForNullValue, so a setting hidden from the list is still sent
            // with its loaded value.
            generalSettings.put("disable_remote_wallpaper",
                    checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_disableWallpaper_key_item), rdsSettingsData.disableRemoteWallpaper));
            generalSettings.put("disable_remote_aero_theme",
                    checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_disableAeroTheme_key_item), rdsSettingsData.disableRemoteAeroTheme));
            generalSettings.put("show_blank_screen",
                    checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_blackenMonitor_key_item), rdsSettingsData.showBlankScreen));
            generalSettings.put("lock_keyboard_mouse",
                    checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_disableKeyBoardAndMouse_key_item), rdsSettingsData.lockKeyboardMouse));
            generalSettings.put("capture_alpha_blending",
                    checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_captureAlphaBlending_key_item), rdsSettingsData.captureAlphaBlending));
            generalSettings.put("is_reason_box_enabled",
                    checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_logReason_key_item), rdsSettingsData.isReasonBoxEnabled));
            generalSettings.put("is_view_only_mode",
                    checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_viewOnlyMode_key_item), rdsSettingsData.isViewOnlyMode));
            generalSettings.put("hide_mouse_point_enabled",
                    checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_hideRemoteCursor_key_item), rdsSettingsData.hideMousePointEnabled));
            integrationSettings.put("is_sdp_rds_enabled", rdsSettingsData.isSdpRdsEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // general_settings and integration_settings are nested under settings, and settings is
            // then wrapped under "settings" in apiParams.
            settings.put("general_settings", generalSettings);
            settings.put("integration_settings", integrationSettings);
            apiParams.put("settings", settings);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The body posted is the settings object itself. apiParams is used only afterwards, to
        // update the local data.
        networkConnection.sendRequestPost(new API() {
            @Override
            public void success(JSONObject serverResponse) {
                networkConnection.errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_SETTINGS_SAVED_SUCCESSFULLY);
                // The local RdsSettingsData is reparsed from the values just sent, without reading
                // serverResponse. Later saves and the adapter's rebinds then start from the saved
                // state.
                rdsSettingsData.parseJSON(apiParams);
                rdsSaveSettingsListener.onFinish();
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.save_settings);
            }

            @Override
            public void error(ErrorObject errorObject) {
                // On error only onFinish runs. No message is built here and the local data is not
                // updated.
                rdsSaveSettingsListener.onFinish();
            }
        }, "remotecontrol/settings", settings);
    }

    /**
     * Returns the map's value when the key has one. Otherwise it returns defaultValue. For
     * example, a cloud map has no aero-theme key, so rdsSettingsData.disableRemoteAeroTheme is
     * used.
     */
    private static boolean checkForNullValue(HashMap<String, Boolean> settingsMap, String key, boolean defaultValue){
        return settingsMap.get(key) != null ? settingsMap.get(key) : defaultValue;
    }
}
