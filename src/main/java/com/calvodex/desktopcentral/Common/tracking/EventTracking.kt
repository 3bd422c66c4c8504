/*
 * Catalogue of analytics events, each pairing an event name string with the Module it is grouped
 * under. TrackingService.addEvent sends that string together with the module's moduleName.
 */
package com.calvodex.desktopcentral.Common.tracking

/**
 * The event string is sent verbatim as the event name, so editing it changes what analytics
 * records. Several constants can share one module; for example, four sit under PATCH_APPROVAL.
 */
enum class EventTracking(val module: Module, val event: String) {
    INSTALL_AGENT(Module.SOM, "Install Agent"),
    UNINSTALL_AGENT(Module.SOM, "UnInstall Agent"),

    REMOVE_AGENT(Module.SOM, "Remove Agent"),

    INV_SCAN(Module.INV_SCAN_SYSTEM, "Scan"),
    INV_SCAN_ALL(Module.INV_SCAN_SYSTEM, "ScanAll"),

    PATCH_CREATE_CONFIG(Module.PATCH_INSTALL, "Create Configuration"),
    PATCH_DEPLOY(Module.PATCH_INSTALL, "Patch Deploy"),

    PATCH_APPROVE(Module.PATCH_APPROVAL, "Approved"),
    PATCH_NOT_APPROVE(Module.PATCH_APPROVAL, "Not Approved"),
    PATCH_DECLINED(Module.PATCH_APPROVAL, "Declined"),
    PATCH_DOWNLOAD(Module.PATCH_APPROVAL, "Download"),

    PATCH_SCAN(Module.PATCH_SCAN, "Patch Scan"),
    PATCH_SCAN_ALL(Module.PATCH_SCAN, "Patch Scan All"),

    RDS_CONNECT(Module.REMOTE_CONTROL, "Connect Initiated"),
    RDS_DISCONNECT(Module.REMOTE_CONTROL, "Disconnect"),
    RDS_VIEW_DESKTOP(Module.REMOTE_CONTROL, "viewDesktop"),
    RDS_SETTINGS(Module.REMOTE_CONTROL, "Save Settings"),

    SHUTDOWN(Module.REMOTE_SHUTDOWN, "Shutdown"),
    RESTART(Module.REMOTE_SHUTDOWN, "Restart"),
    HIBERNATE(Module.REMOTE_SHUTDOWN, "Hibernate"),
    STANDBY(Module.REMOTE_SHUTDOWN, "Stand By"),
    LOCK(Module.REMOTE_SHUTDOWN, "Lock"),

    WOL(Module.WOL, "Wake On LAN"),

    LOGGED_IN_ENTRY(Module.USER_TRACKING, "Logged In Entry"),

    UNSUPPORTED_QUERY(Module.VOICE_ASSISTANT, "Unsupported Query"),
    RECOGNITION_SUCCESS(Module.VOICE_ASSISTANT, "Recognition Success"),
    RECOGNITION_FAILURE(Module.VOICE_ASSISTANT, "Recognition Failure"),
    /**
     * The string sent for this constant is "Recognition Detail", not its constant name.
     */
    RECOGNITION_SUCCESS_DETAIL(Module.VOICE_ASSISTANT, "Recognition Detail"),

}
