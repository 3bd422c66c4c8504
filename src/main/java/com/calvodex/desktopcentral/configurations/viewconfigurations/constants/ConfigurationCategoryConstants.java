/*
 * Catalogs every configuration category as an enum constant holding an id string, a code string, a
 * display title, a platform and the configuration types it applies to. Lookups by code or by id
 * scan values() in declaration order and fall back to DEFAULT when nothing matches. The static
 * builders turn the constants into picker labels, API id values or per-platform lists. The display
 * and API arrays skip the same three constants in the same order, and the display array adds a
 * leading "Select". So API value i lines up with display label i + 1.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.constants;

import com.calvodex.desktopcentral.Common.Data.Enums.ConfigurationPlatform;
import com.calvodex.desktopcentral.Common.Data.Enums.ConfigurationType;

import java.util.ArrayList;

public enum ConfigurationCategoryConstants {

    /**
     * COLLECTION is what setConfigurationTypeWithId returns whenever hasId is false. Its empty
     * code is shared with DEFAULT, so looking up code "" resolves to DEFAULT instead, because
     * DEFAULT is declared later.
     */
    COLLECTION("AllColln", "", "Collection", ConfigurationPlatform.DEFAULT, new ConfigurationType[]{ConfigurationType.DEFAULT}),
    ALERTS("125", "ALERTS", "Alerts", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER}),
    BROWSER("100", "BROWSER_SETTINGS", "Browser", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER}),
    CERTIFICATE_DISTRIBUTION("135", "INSTALL_CERTIFICATE", "Certificate Distribution", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    COMMON_FOLDER_REDIRECTION("107", "COMMON_FOLDER_REDIRECTION", "Common Folder Redirection", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    CUSTOMSCRIPT("121", "CUSTOM_SCRIPT", "Custom Script", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    DISPLAY("102", "DISPLAY", "Display", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER}),
    /**
     * Shares the title "Display" with DISPLAY, but it is left out of the display, API and Windows
     * lists. Its id reaches the API only joined to DISPLAY's id, as "102:132".
     */
    APPEARANCE_AND_PERSONALIZATION("132", "APPEARANCE_AND_PERSONALIZATION", "Display", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    DRIVE_MAP("103", "DRIVE_MAP", "Drive Mapping", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER}),
    ENVIRONMENT_VARIABLE("105", "ENVIRONMENT_VARIABLE", "Environment Variable", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    FILE_FOLDER("130", "FILE_FOLDER", "File Folder Operation", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    FIREWALL("122", "FIREWALL", "Firewall", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    FILE_BACKUP("136", "FILE_BACKUP", "Folder Backup", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    FOLDER_REDIRECTION("106", "FOLDER_REDIRECTION", "Folder Redirection", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER}),
    FONT("137", "FONT", "Fonts", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    GENERAL("112", "GENERAL", "General", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    GROUP_MGMT("127", "GROUP_MGMT", "Group Management", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    IP_PRINTER("120", "IP_PRINTER", "IP Printer", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    /**
     * Left out of the display labels, the API values and the Windows list, so no builder here ever
     * offers it.
     */
    SERVICEPACK_INSTALL("152", "SERVICEPACK_INSTALL", "Install Service Pack", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    PATCH_INSTALL("151", "PATCH_INSTALL", "Install Windows Patch", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    /**
     * Only getWindowsConfigList leaves this out. It still appears in the display and API arrays,
     * and isPatchOrSDConfig counts it.
     */
    PATCH_UNINSTALL("153", "PATCH_UNINSTALL", "Uninstall Windows Patch", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    WINDOWS_INSTALLER("124", "WINDOWS_INSTALLER", "Install/Uninstall Windows Software", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    APPLICATION_LAUNCHER("109", "APPLICATION_LAUNCHER", "Launch Application", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    LEGAL_NOTICE("113", "LEGAL_NOTICE", "Legal Notice", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    MS_OFFICE("101", "MS_OFFICE", "MS Office", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER}),
    OUTLOOK("108", "OUTLOOK", "MS Outlook", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER}),
    MESSAGE_BOX("117", "MESSAGE_BOX", "Message Box", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    OUTLOOK_PROFILE("134", "OUTLOOK_PROFILE", "Outlook Exchange Profile", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER}),
    PATH("104", "PATH", "Path", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    PERMISSION_MGMT("131", "PERMISSION_MGMT", "Permission Management", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    POWER_MGMT("129", "POWER_MGMT", "Power Management", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    CUSTOM_REGISTRY("110", "CUSTOM_REGISTRY", "Registry", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    SCHEDULER("128", "SCHEDULER", "Scheduler", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    SECURE_USB("171", "SECURE_USB", "Secure USB", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    SECURITY_POLICIES("111", "SECURITY_POLICIES", "Security Policies", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    SERVICE("123", "SERVICE", "Services", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    SHARED_PRINTER("119", "SHARED_PRINTER", "Shared Network Printer", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER}),
    SHORTCUT("114", "SHORTCUT", "Shortcut", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    USER_MGMT("126", "USER_MGMT", "User Management", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    WIRELESS("133", "WIRELESS", "WiFi", ConfigurationPlatform.WINDOWS, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),

    MAC_CUSTOMSCRIPT("415", "CUSTOMSCRIPT_OSX", "Custom Script", ConfigurationPlatform.MAC, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    MAC_ENERGYSAVER("410", "ENERGYSAVER_OSX", "Energy Saver", ConfigurationPlatform.MAC, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    MAC_FONT("411", "FONTS_OSX", "Fonts", ConfigurationPlatform.MAC, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    MAC_GATEKEEPER("405", "GATEKEEPER_OSX", "Gatekeeper", ConfigurationPlatform.MAC, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    MAC_PATCH_INSTALL("401", "MAC_PATCH_INSTALL", "Install Mac Patch", ConfigurationPlatform.MAC, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    MAC_INSTALLER("451", "MAC_INSTALLER", "Install/Uninstall Mac Software", ConfigurationPlatform.MAC, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    MAC_LOGINITEMS("408", "LOGINITEMS_OSX", "Login Items", ConfigurationPlatform.MAC, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    MAC_LOGINWINDOW("406", "LOGINWINDOW_OSX", "Login Window", ConfigurationPlatform.MAC, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    MAC_MESSAGE_BOX("414", "MESSAGEBOX_OSX", "Message Box", ConfigurationPlatform.MAC, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    MAC_NETWORKSHARES("409", "NETWORKSHARES_OSX", "Network Shares", ConfigurationPlatform.MAC, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    MAC_SYSTEMPREFERENCE_RESTRICTIONS("407", "SYSTEMPREFERENCE_RESTRICTIONS_OSX", "System Preferences", ConfigurationPlatform.MAC, new ConfigurationType[]{ConfigurationType.USER, ConfigurationType.COMPUTER}),
    MAC_WEBCLIPS("413", "WEBCLIPS_OSX", "Web Shortcuts", ConfigurationPlatform.MAC, new ConfigurationType[]{ConfigurationType.USER}),

    LINUX_CUSTOMSCRIPT("815", "CUSTOMSCRIPT_LINUX", "Custom Script", ConfigurationPlatform.LINUX, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    LINUX_PATCH_INSTALL("800", "LINUX_PATCH_INSTALL", "Install Linux Patch", ConfigurationPlatform.LINUX, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    LINUX_INSTALLER("803", "LINUX_INSTALLER", "Install/Uninstall Linux Software", ConfigurationPlatform.LINUX, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    LINUX_MESSAGE_BOX("814", "MESSAGEBOX_LINUX", "Message Box", ConfigurationPlatform.LINUX, new ConfigurationType[]{ConfigurationType.COMPUTER}),
    /**
     * Fallback result of both lookups. Its empty id and code make it the last match for empty
     * input, and every builder that filters by exclusion skips it.
     */
    DEFAULT("", "", "", ConfigurationPlatform.DEFAULT, new ConfigurationType[]{ConfigurationType.DEFAULT});

    /**
     * The static helpers read these fields directly on each constant; there are no accessors.
     */
    public String configId, configCode, configTitle;
    public ConfigurationPlatform configPlatform;
    /**
     * Holds the ConfigurationType values (USER, COMPUTER or DEFAULT) that a category supports, one
     * array per constant as declared above.
     */
    public ConfigurationType[] configCategories;

    ConfigurationCategoryConstants(String configId, String configCode, String configTitle, ConfigurationPlatform configPlatform, ConfigurationType[] configCategories) {
        this.configId = configId;
        this.configCode = configCode;
        this.configTitle = configTitle;
        this.configPlatform = configPlatform;
        this.configCategories = configCategories;
    }

    /**
     * Compares the given code with every constant and does not break, so the last match in
     * declaration order wins. For example, "" matches COLLECTION and then DEFAULT, and returns
     * DEFAULT. A null or unknown code never satisfies equals, so it also yields DEFAULT.
     */
    public static ConfigurationCategoryConstants setConfigurationTypeWithCode(String configCode) {
        ConfigurationCategoryConstants configCategoryConstantsCode = ConfigurationCategoryConstants.DEFAULT;
        for (ConfigurationCategoryConstants item : ConfigurationCategoryConstants.values()) {
            if (item.configCode.equals(configCode)) {
                configCategoryConstantsCode = item;
            }
        }
        return configCategoryConstantsCode;
    }

    /**
     * When hasId is false the configId argument is ignored and COLLECTION is returned. Otherwise
     * the lookup works like the code lookup: a full scan where the last equal id wins, and DEFAULT
     * if none match or configId is null. For example, "410" returns MAC_ENERGYSAVER.
     */
    public static ConfigurationCategoryConstants setConfigurationTypeWithId(String configId, boolean hasId) {
        ConfigurationCategoryConstants configCategoryConstants = ConfigurationCategoryConstants.DEFAULT;
        if (!hasId) {
            configCategoryConstants = ConfigurationCategoryConstants.COLLECTION;
        } else {
            for (ConfigurationCategoryConstants item : ConfigurationCategoryConstants.values()) {
                if (item.configId.equals(configId)) {
                    configCategoryConstants = item;
                }
            }
        }

        return configCategoryConstants;
    }

    /**
     * Builds the labels for a category picker in declaration order, starting with a "Select"
     * placeholder. Titles used on more than one platform get a platform suffix so the entries can
     * be told apart. For example, FONT becomes "Fonts (windows)" and MAC_FONT becomes "Fonts
     * (mac)".
     */
    public static String[] getConfigCategoryDisplayValues() {
        // Double-brace initialisation: an anonymous ArrayList subclass whose instance initialiser
        // adds the placeholder before the loop runs.
        ArrayList<String> configTitleList = new ArrayList<String>() {{
            add("Select");
        }};
        for (ConfigurationCategoryConstants item : ConfigurationCategoryConstants.values()) {
            // These exclusions must stay the same as in getConfigCategoryAPIValues. If they
            // differ, display label i + 1 no longer matches API value i.
            if (item != ConfigurationCategoryConstants.DEFAULT && item != ConfigurationCategoryConstants.APPEARANCE_AND_PERSONALIZATION && item != ConfigurationCategoryConstants.SERVICEPACK_INSTALL) {
                String configTitle = item.configTitle;
                // Only Fonts, Custom Script and Message Box get suffixes, as the titles repeated
                // across platforms. The "Display" title of APPEARANCE_AND_PERSONALIZATION needs
                // none, because that constant is already excluded above.
                if (item == ConfigurationCategoryConstants.FONT) {
                    configTitle += " (windows)";
                }
                if (item == ConfigurationCategoryConstants.MAC_FONT) {
                    configTitle += " (mac)";
                }
                if (item == ConfigurationCategoryConstants.CUSTOMSCRIPT) {
                    configTitle += " (windows)";
                }
                if (item == ConfigurationCategoryConstants.MAC_CUSTOMSCRIPT) {
                    configTitle += " (mac)";
                }
                if (item == ConfigurationCategoryConstants.LINUX_CUSTOMSCRIPT) {
                    configTitle += " (linux)";
                }
                if (item == ConfigurationCategoryConstants.MESSAGE_BOX) {
                    configTitle += " (windows)";
                }
                if (item == ConfigurationCategoryConstants.MAC_MESSAGE_BOX) {
                    configTitle += " (mac)";
                }
                if (item == ConfigurationCategoryConstants.LINUX_MESSAGE_BOX) {
                    configTitle += " (linux)";
                }
                configTitleList.add(configTitle);
            }
        }
        // Passing an empty array lets toArray allocate a String[] of the exact size.
        return configTitleList.toArray(new String[0]);
    }

    /**
     * Returns the id of each category, in the same order and with the same exclusions as the
     * display labels but with no placeholder. COLLECTION contributes "AllColln".
     */
    public static String[] getConfigCategoryAPIValues() {
        ArrayList<String> configTitleList = new ArrayList<>();
        for (ConfigurationCategoryConstants item : ConfigurationCategoryConstants.values()) {
            if (item != ConfigurationCategoryConstants.DEFAULT && item != ConfigurationCategoryConstants.APPEARANCE_AND_PERSONALIZATION && item != ConfigurationCategoryConstants.SERVICEPACK_INSTALL) {
                // DISPLAY stands in for both display categories, so its value joins the two ids
                // with a colon: "102" + ":" + "132" gives "102:132".
                if(item == ConfigurationCategoryConstants.DISPLAY){
                    String configTitle = item.configId+":"+ConfigurationCategoryConstants.APPEARANCE_AND_PERSONALIZATION.configId;
                    configTitleList.add(configTitle);
                }else{
                    configTitleList.add(item.configId);
                }
            }
        }
        return configTitleList.toArray(new String[0]);
    }

    public static void setConfigCategoryFilter() {
    }

    /**
     * Keeps Windows-platform constants in declaration order. It skips
     * APPEARANCE_AND_PERSONALIZATION, SERVICEPACK_INSTALL and PATCH_UNINSTALL. The DEFAULT check
     * can never apply here, since DEFAULT's platform is DEFAULT, not WINDOWS.
     */
    public static ArrayList<ConfigurationCategoryConstants> getWindowsConfigList(){
        ArrayList<ConfigurationCategoryConstants> configCategoryConstants = new ArrayList<>();
        for(ConfigurationCategoryConstants eachConfigCategory: ConfigurationCategoryConstants.values()){
            if(eachConfigCategory.configPlatform == ConfigurationPlatform.WINDOWS && eachConfigCategory != ConfigurationCategoryConstants.DEFAULT && eachConfigCategory != ConfigurationCategoryConstants.APPEARANCE_AND_PERSONALIZATION && eachConfigCategory != ConfigurationCategoryConstants.SERVICEPACK_INSTALL && eachConfigCategory != ConfigurationCategoryConstants.PATCH_UNINSTALL){
                configCategoryConstants.add(eachConfigCategory);
            }
        }
        return configCategoryConstants;
    }

    /**
     * Returns every MAC constant in declaration order, with no exclusions, as a new list on each
     * call.
     */
    public static ArrayList<ConfigurationCategoryConstants> getMacConfigList(){
        ArrayList<ConfigurationCategoryConstants> configCategoryConstants = new ArrayList<>();
        for(ConfigurationCategoryConstants eachConfigCategory: ConfigurationCategoryConstants.values()){
            if(eachConfigCategory.configPlatform == ConfigurationPlatform.MAC ){
                configCategoryConstants.add(eachConfigCategory);
            }
        }
        return configCategoryConstants;
    }

    /**
     * Returns every LINUX constant in declaration order, with no exclusions, as a new list on each
     * call.
     */
    public static ArrayList<ConfigurationCategoryConstants> getLinuxConfigList(){
        ArrayList<ConfigurationCategoryConstants> configCategoryConstants = new ArrayList<>();
        for(ConfigurationCategoryConstants eachConfigCategory: ConfigurationCategoryConstants.values()){
            if(eachConfigCategory.configPlatform == ConfigurationPlatform.LINUX ){
                configCategoryConstants.add(eachConfigCategory);
            }
        }
        return configCategoryConstants;
    }

    /**
     * Builds a fresh seven-entry list on every call and tests membership against it. It is true
     * for the software installer constants of all three platforms, the three patch install
     * constants and Windows patch uninstall. SERVICEPACK_INSTALL is not in the list, so it returns
     * false, as it does for null.
     */
    public static boolean isPatchOrSDConfig(ConfigurationCategoryConstants configCategoryConstant){
        ArrayList<ConfigurationCategoryConstants> patchOrSdConfigCategories = new ArrayList<ConfigurationCategoryConstants>(){{
            add(WINDOWS_INSTALLER);
            add(MAC_INSTALLER);
            add(LINUX_INSTALLER);
            add(PATCH_INSTALL);
            add(PATCH_UNINSTALL);
            add(MAC_PATCH_INSTALL);
            add(LINUX_PATCH_INSTALL);
        }};

        return patchOrSdConfigCategories.contains(configCategoryConstant);
    }

    /**
     * Returns a fixed subset in insertion order: 17 Windows, 8 Mac and 2 Linux categories.
     * Installer and patch categories are not included. A new list is built on each call, so a
     * caller can change it without affecting other callers.
     */
    public static ArrayList<ConfigurationCategoryConstants> getMilestone1ConfigList(){
        ArrayList< ConfigurationCategoryConstants> allowedMilestone1Configurations = new ArrayList<>();
        allowedMilestone1Configurations.add(ALERTS);
        allowedMilestone1Configurations.add(COMMON_FOLDER_REDIRECTION);
        allowedMilestone1Configurations.add(CUSTOMSCRIPT);
        allowedMilestone1Configurations.add(ENVIRONMENT_VARIABLE);
        allowedMilestone1Configurations.add(FOLDER_REDIRECTION);
        allowedMilestone1Configurations.add(FONT);
        allowedMilestone1Configurations.add(GENERAL);
        allowedMilestone1Configurations.add(APPLICATION_LAUNCHER);
        allowedMilestone1Configurations.add(LEGAL_NOTICE);
        allowedMilestone1Configurations.add(MS_OFFICE);
        allowedMilestone1Configurations.add(OUTLOOK);
        allowedMilestone1Configurations.add(MESSAGE_BOX);
        allowedMilestone1Configurations.add(OUTLOOK_PROFILE);
        allowedMilestone1Configurations.add(PATH);
        allowedMilestone1Configurations.add(SECURE_USB);
        allowedMilestone1Configurations.add(SECURITY_POLICIES);
        allowedMilestone1Configurations.add(SHARED_PRINTER);
        allowedMilestone1Configurations.add(MAC_CUSTOMSCRIPT);
        allowedMilestone1Configurations.add(MAC_ENERGYSAVER);
        allowedMilestone1Configurations.add(MAC_FONT);
        allowedMilestone1Configurations.add(MAC_GATEKEEPER);
        allowedMilestone1Configurations.add(MAC_LOGINITEMS);
        allowedMilestone1Configurations.add(MAC_LOGINWINDOW);
        allowedMilestone1Configurations.add(MAC_MESSAGE_BOX);
        allowedMilestone1Configurations.add(MAC_SYSTEMPREFERENCE_RESTRICTIONS);
        allowedMilestone1Configurations.add(LINUX_CUSTOMSCRIPT);
        allowedMilestone1Configurations.add(LINUX_MESSAGE_BOX);
        return allowedMilestone1Configurations;
    }
}
