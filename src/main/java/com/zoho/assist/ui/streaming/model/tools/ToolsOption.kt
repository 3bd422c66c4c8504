/*
 * Lists the remote tools, power actions and administrator tasks a technician can choose, each
 * paired with a label read from string resources. Every label is fetched through the
 * application-wide context when the enum class is first initialised, so that context must already
 * be set before any constant is touched. The text is read once and kept, so it stays in whatever
 * locale was active at that moment. Constants are grouped by the prefix of their resource key:
 * quicklook entries come first, then the linux and mac quicklook entries, then power options and
 * administrator tasks.
 */
package com.zoho.assist.ui.streaming.model.tools

import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication

/**
 * displayName holds localised text, not the constant's name, so code that maps a label back to a
 * constant must compare against this value rather than name. It is a val computed once per
 * constant during class initialisation, and a later locale change does not refresh it. Declaration
 * order sets each constant's ordinal and the order of values(), so inserting or moving entries
 * changes the order of any list built from values().
 */
enum class ToolsOption(val displayName: String) {
    /**
     * Entries from here through TASK_MANAGER use quicklook keys that have no linux or mac marker.
     * A missing resource id would make getString throw during class initialisation, and no
     * constant would then load.
     */
    PROGRAM_MANAGER(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_addRemovePrograms)),
    COMMAND_PROMPT(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_commandPrompt)),
    COMPUTER_MANAGER(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_computerManagement)),
    CONTROL_PANEL(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_controlPanel)),
    DEVICE_MANAGER(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_deviceManager)),
    DISPLAY_SETTINGS(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_displaySettings)),
    EVENT_VIEWER(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_eventViewer)),
    EXPLORER(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_explorer)),
    FILE_SYSTEM_MANAGER(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_fileSystemManagement)),
    FIREWALL(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_fireWall)),
    GROUP_POLICY_EDITOR(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_groupPolicyEditor)),
    LOCAL_SECURITY_POLICY(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_localSecurityPolicy)),
    NS_LOOKUP(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_nsLookup)),
    NETWORK_CONNECTION(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_netConnection)),
    PERFORMANCE_MONITOR(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_performanceMonitor)),
    REGISTRY(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_registry)),
    RUN_WIN_R(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_runWinR)),
    SERVICE(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_services)),
    SYSTEM_INFO(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_systemInfo)),
    SYSTEM_PROPERTIES(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_sysProperties)),
    TASK_MANAGER(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_taskManager)),

    /**
     * Every key in this group carries a linux marker. POWER_STATICS and SYSTEM_CONTACTS keep their
     * names exactly as written, since the constant names are separate from the labels.
     */
    CHARACTER_MAP(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxCharacterMap)),
    FILESHARE_PROPERTY(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxFileShareProperty)),
    IMAGE_MOUNTER(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxImageMounter)),
    LANGUAGE_SELECTOR(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxLangSelector)),
    POWER_STATICS(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxPowerStatics)),
    SESSION_PROPERTY(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxSessionProperty)),
    SOFTWARE(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxSoftware)),
    SYSTEM_CONTACTS(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxSysContact)),
    SYSTEM_DISK(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxSysDisk)),
    SYSTEM_HELP(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxSysHelp)),
    SYSTEM_LOG(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxSysLog)),
    SYSTEM_MONITOR(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxSysMonitor)),
    TERMINAL(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_linuxTerminal)),


    /**
     * Every key in this group carries a mac marker. Each label comes from its own key, so two
     * constants can show the same text and still stay distinct.
     */
    ACTIVITY_MONITOR(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_macActivityMonitor)),
    DISK_UTILITY(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_macDiskUtility)),
    CONSOLE(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_macConsole)),
    NETWORK_PREFERENCE(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_macNetworkPreference)),
    DISPLAY_PREFERENCE(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_macDisplayPreference)),
    ENERGY_SAVER(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_macEnergySaver)),
    SECURITY_PRIVACY(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_macSecurityPrivacy)),
    SHARING_PREFERENCE(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_quicklook_macSharingPreference)),


    /**
     * Power option labels. REBOOT_IN_SAFE_MODE reads the safeReboot key, so its constant name and
     * resource key do not match word for word.
     */
    LOCK_SCREEN(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_power_options_lockScreen)),
    LOG_OFF(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_power_options_logoff)),
    REBOOT(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_power_options_reboot)),
    REBOOT_IN_SAFE_MODE(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_power_options_safeReboot)),
    SHUTDOWN(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_power_options_shutDown)),

    /**
     * Administrator task labels. The last constant has no trailing separator because the enum
     * declares no members after its constants.
     */
    CLEANUP_DISK(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_administrator_task_cleanUpDisk)),
    CONFIGURE_CLEANUP(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_administrator_task_configureCleanUp)),
    TASK_SCHEDULER(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_administrator_task_taskScheduler)),
    UPDATE_GROUP_POLICY(StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_administrator_task_updateGroupPolicy))
}
