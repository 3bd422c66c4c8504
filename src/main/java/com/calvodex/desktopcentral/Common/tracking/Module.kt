/*
 * Analytics module groups; TrackingService passes each moduleName as the group argument next to an
 * EventTracking event name.
 */
package com.calvodex.desktopcentral.Common.tracking

enum class Module(val moduleName: String) {
    SOM("Som Computers"),
    INV_SCAN_SYSTEM("Inventory ScanSystems"),
    PATCH_APPROVAL("Patch Approval"),
    PATCH_SCAN("Patch ScanSystems"),
    REMOTE_CONTROL("Remote Control"),
    REMOTE_SHUTDOWN("Remote Shutdown"),
    WOL("Wake On LAN"),
    PATCH_INSTALL("Patch Install"),
    USER_TRACKING("User Tracking"),
    VOICE_ASSISTANT("Voice Assistant")
}
