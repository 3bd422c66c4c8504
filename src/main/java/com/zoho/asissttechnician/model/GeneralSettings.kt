/*
 * Holds one settings record deserialized by Gson, where each SerializedName annotation maps a
 * snake_case JSON key onto a camelCase property.
 */
package com.zoho.asissttechnician.model

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which Gson uses before filling fields, so a key missing from the JSON keeps false,
 * 0, 0L, an empty string or an empty list. Integer fields such as assistStartHtml, bannerStatus
 * and clipboardSettings are plain codes that this class assigns no meaning to. As a data class,
 * equals, hashCode and copy cover all 27 properties, with notifications compared element by
 * element.
 */
data class GeneralSettings(
    @SerializedName("enable_new_agent_exe") val enableNewAgentExe: Boolean = false,
    @SerializedName("assist_start_html") val assistStartHtml: Int = 0,
    @SerializedName("idle_time_out_action") val idleTimeOutAction: Int = 0,
    @SerializedName("lock_screen_on_disconnection") val lockScreenOnDisconnection: Boolean = false,
    @SerializedName("remote_cursor") val remoteCursor: Boolean = false,
    @SerializedName("banner_status") val bannerStatus: Int = 0,
    @SerializedName("enable_gdi_plus") val enableGdiPlus: Boolean = false,
    @SerializedName("audit_recording") val auditRecording: Boolean = false,
    @SerializedName("remove_agent_after_rs") val removeAgentAfterRs: Boolean = false,
    @SerializedName("hide_window_animation_and_font_smooth") val hideWindowAnimationAndFontSmooth: Boolean = false,
    @SerializedName("disable_wallpaper") val disableWallpaper: Boolean = false,
    @SerializedName("preferred_department_id") val preferredDepartmentId: Long = 0L,
    @SerializedName("clipboard_settings") val clipboardSettings: Int = 0,
    @SerializedName("disable_aero_theme") val disableAeroTheme: Boolean = false,
    @SerializedName("desktop_notification_sounds") val desktopNotificationSounds: String = "",
    @SerializedName("enable_directx") val enableDirectx: Boolean = false,
    @SerializedName("hide_window_content_on_drag") val hideWindowContentOnDrag: Boolean = false,
    @SerializedName("desktop_notification") val desktopNotification: Boolean = false,
    @SerializedName("refresh_rate") val refreshRate: Int = 0,
    @SerializedName("idle_time_out_duration") val idleTimeOutDuration: Int = 0,
    @SerializedName("open_html_viewer") val openHtmlViewer: String = "",
    @SerializedName("enable_idle_time_out") val enableIdleTimeOut: Boolean = false,
    @SerializedName("is_new_activex_agent_enabled") val isNewActivexAgentEnabled: Boolean = false,
    @SerializedName("show_urs_tour") val showUrsTour: Boolean = false,
    @SerializedName("view_only_mode") val viewOnlyMode: Boolean = false,
    @SerializedName("enable_peer_to_peer") val enablePeerToPeer: Boolean = false,
    @SerializedName("notifications") val notifications:List<Notification> = emptyList()
)
