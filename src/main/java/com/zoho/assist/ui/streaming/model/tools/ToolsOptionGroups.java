/*
 * Lists the tools menu's groups for each remote platform, each with a localized title, an icon
 * resource and an ordered set of ToolsOption entries. The title is read from the application's
 * resources when the enum is first loaded. So StreamApplication.assistApplicationContext must be
 * set before any constant is touched, and the text stays in the language current at that moment.
 * Each constant carries two lists: a full one that is never replaced, and a shown one that starts
 * as a copy and can be swapped with setGroupOptions. Each constant exists only once, so the shown
 * list is shared by every user of the enum.
 */
package com.zoho.assist.ui.streaming.model.tools;

import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.StreamApplication;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The groups of the tools menu, each with its title, icon and options. groupOptions is the list
 * currently shown (narrowed by a search); defaultGroupOptions keeps every option of the group.
 */
public enum ToolsOptionGroups {
    POWER_OPTIONS(R.string.remote_support_tools_power_options, R.drawable.ic_tools_power_options,
            ToolsOption.LOCK_SCREEN, ToolsOption.LOG_OFF, ToolsOption.REBOOT, ToolsOption.REBOOT_IN_SAFE_MODE, ToolsOption.SHUTDOWN),
    /**
     * Same title and icon as POWER_OPTIONS, but without REBOOT_IN_SAFE_MODE.
     */
    POWER_OPTIONS_LINUX_MAC(R.string.remote_support_tools_power_options, R.drawable.ic_tools_power_options,
            ToolsOption.LOCK_SCREEN, ToolsOption.LOG_OFF, ToolsOption.REBOOT, ToolsOption.SHUTDOWN),
    ADMINISTRATOR_TASKS(R.string.remote_support_tools_administrator_tasks, R.drawable.ic_tools_administrator_tasks,
            ToolsOption.CLEANUP_DISK, ToolsOption.CONFIGURE_CLEANUP, ToolsOption.TASK_SCHEDULER, ToolsOption.UPDATE_GROUP_POLICY),
    QUICK_LAUNCH_WINDOWS(R.string.remote_support_tools_quick_launch, R.drawable.ic_tools_quick_launch,
            ToolsOption.PROGRAM_MANAGER, ToolsOption.COMMAND_PROMPT, ToolsOption.COMPUTER_MANAGER, ToolsOption.CONTROL_PANEL,
            ToolsOption.DEVICE_MANAGER, ToolsOption.DISPLAY_SETTINGS, ToolsOption.EVENT_VIEWER, ToolsOption.EXPLORER,
            ToolsOption.FILE_SYSTEM_MANAGER, ToolsOption.FIREWALL, ToolsOption.GROUP_POLICY_EDITOR, ToolsOption.LOCAL_SECURITY_POLICY,
            ToolsOption.NS_LOOKUP, ToolsOption.NETWORK_CONNECTION, ToolsOption.PERFORMANCE_MONITOR, ToolsOption.REGISTRY,
            ToolsOption.RUN_WIN_R, ToolsOption.SERVICE, ToolsOption.SYSTEM_INFO, ToolsOption.SYSTEM_PROPERTIES, ToolsOption.TASK_MANAGER),
    QUICK_LAUNCH_LINUX(R.string.remote_support_tools_quick_launch, R.drawable.ic_tools_quick_launch,
            ToolsOption.CHARACTER_MAP, ToolsOption.FILESHARE_PROPERTY, ToolsOption.IMAGE_MOUNTER, ToolsOption.LANGUAGE_SELECTOR,
            ToolsOption.POWER_STATICS, ToolsOption.SESSION_PROPERTY, ToolsOption.SOFTWARE, ToolsOption.SYSTEM_CONTACTS,
            ToolsOption.SYSTEM_DISK, ToolsOption.SYSTEM_HELP, ToolsOption.SYSTEM_LOG, ToolsOption.SYSTEM_MONITOR, ToolsOption.TERMINAL),
    /**
     * TERMINAL also appears in QUICK_LAUNCH_LINUX, so both groups hold the same constant.
     */
    QUICK_LAUNCH_MAC(R.string.remote_support_tools_quick_launch, R.drawable.ic_tools_quick_launch,
            ToolsOption.ACTIVITY_MONITOR, ToolsOption.DISK_UTILITY, ToolsOption.CONSOLE, ToolsOption.NETWORK_PREFERENCE,
            ToolsOption.DISPLAY_PREFERENCE, ToolsOption.ENERGY_SAVER, ToolsOption.SECURITY_PRIVACY, ToolsOption.SHARING_PREFERENCE,
            ToolsOption.TERMINAL);

    private final String displayName;
    private final int imageSrc;
    private final ArrayList<ToolsOption> defaultGroupOptions;
    private ArrayList<ToolsOption> groupOptions;

    ToolsOptionGroups(int titleRes, int imageSrc, ToolsOption... options) {
        this.displayName = StreamApplication.assistApplicationContext.getResources().getString(titleRes);
        this.imageSrc = imageSrc;
        this.defaultGroupOptions = new ArrayList<>(Arrays.asList(options));
        // A separate copy, so removing items from the shown list leaves defaultGroupOptions whole.
        this.groupOptions = new ArrayList<>(defaultGroupOptions);
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getImageSrc() {
        return imageSrc;
    }

    public ArrayList<ToolsOption> getDefaultGroupOptions() {
        // Returns the stored list itself, not a copy. Changing it changes the group for every
        // caller.
        return defaultGroupOptions;
    }

    public ArrayList<ToolsOption> getGroupOptions() {
        return groupOptions;
    }

    public void setGroupOptions(ArrayList<ToolsOption> groupOptions) {
        // Keeps the caller's list as given. Because each constant is a single instance, the change
        // is seen wherever the enum is used until it is set again.
        this.groupOptions = groupOptions;
    }
}
