/*
 * Holds the lookup tables that turn codes and keys from configuration details into enum constants,
 * each carrying literal text or an R.string id, plus one helper that builds an execution-frequency
 * sentence. Most enums pair a key (a string, int or boolean) with a value, and offer a static set…
 * method that returns a constant rather than changing anything. Most of those methods scan
 * values() in declaration order, return the first constant whose key matches, and fall back to
 * DEFAULT instead of null. SystemPreferenceCategory, MSOutlookCategory and MSOfficeCategory build
 * key lists by filtering their property enum on its category field, so the property enum's
 * declaration order fixes the list order. Where two constants share a key, the lookup takes an
 * extra argument (config type, delete-all flag or permission type) to choose between them.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.constants;

import android.content.res.Resources;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

/**
 * Serves only as a namespace: it declares no fields, and nested enums are implicitly static, so
 * callers reach them as ConfigDetailEnums.TargetType and so on without an instance. All
 * per-constant data lives in public, non-final enum fields that every lookup reads at call time,
 * so writing to one of them changes the shared constant for the whole process.
 */
public class ConfigDetailEnums {

    /**
     * Maps the numeric target id of a configuration to an R.string id. The ids are not in
     * declaration order: OS_VERSION (16) and OS_SERVICE_PACK (17) come before
     * PROCESSOR_ARCHITECTURE (13). So ordinal() never equals targetId, and conversion must go
     * through setTargetType and the targetId field. Every id from 2 to 18 appears exactly once.
     */
    public enum TargetType {

        REMOTE_OFFICE(2, R.string.dc_mobileapp_config_targetType_remoteOffice),
        CUSTOM_GROUP(3, R.string.dc_mobileapp_config_targetType_customGroup),
        DOMAIN(4, R.string.dc_mobileapp_common_domain),
        SITE(5, R.string.dc_mobileapp_config_targetType_site),
        ORGANIZATIONAL_UNIT(6, R.string.dc_mobileapp_config_targetType_OU),
        AD_GROUP(7, R.string.dc_mobileapp_config_targetType_adGroup),
        COMPUTER(8, R.string.dc_mobileapp_common_computer),
        USER(9, R.string.dc_mobileapp_config_targetType_user),
        IP_ADDRESS(10, R.string.dc_mobileapp_common_ip_address),
        IP_RANGE(11, R.string.dc_mobileapp_config_targetType_ipRange),
        OS(12, R.string.dc_mobileapp_common_OS),
        OS_VERSION(16, R.string.dc_mobileapp_common_osversion),
        OS_SERVICE_PACK(17, R.string.dc_mobileapp_common_service_pack),
        PROCESSOR_ARCHITECTURE(13, R.string.dc_mobileapp_config_targetType_procArc),
        MACHINE_TYPE(14, R.string.dc_mobileapp_config_targetType_machineType),
        CRITERIA_CG(15,R.string.dc_mobileapp_config_targetType_dynamic_customGroup),
        RO_DOMAIN(18, R.string.dc_mobileapp_config_targetType_roDomain),
        DEFAULT(-1, R.string.dc_mobileapp_empty);

        /**
         * The number compared by setTargetType. DEFAULT holds -1, which is outside the 2 to 18
         * range used by the real targets.
         */
        public int targetId;
        /**
         * Holds the R.string id passed as the second constructor argument, not a type code. Read
         * it wherever a label for the target is needed.
         */
        public int targetType;

        TargetType(int targetId, int targetType){
            this.targetId = targetId;
            this.targetType = targetType;
        }

        /**
         * Scans values() and returns the first constant whose targetId equals the argument. For
         * example, 12 returns OS, 16 returns OS_VERSION and 18 returns RO_DOMAIN. Ids such as 0, 1
         * or 19 match nothing and return DEFAULT, so callers never get null. Passing -1 also
         * returns DEFAULT, but by matching inside the loop.
         */
        public static TargetType setTargetType(int targetId){
            TargetType[] values = TargetType.values();
            for(TargetType value : values){
                if(value.targetId == targetId){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    // Patch status enums
    public enum PatchApprovalStatus{

        /**
         * Each constant carries three strings: a numeric code, a dotted key and English display
         * text. setApprovalStatus compares only key, so the code strings "211", "212" and "0" are
         * never consulted during lookup.
         */
        APPROVED("211", "dc.common.APPROVED", "Approved"),
        DECLINED("212", "dc.common.DECLINED", "Declined"),
        NOT_APPROVED("0", "dc.common.NOTAPPROVED", "Not Approved"),
        DEFAULT("","","");

        public String code;
        public String key;
        public String value;

        PatchApprovalStatus(String code, String key, String value) {
            this.code = code;
            this.key = key;
            this.value = value;
        }

        /**
         * Compares lowered keys, so "DC.COMMON.approved" returns APPROVED and
         * "dc.common.notapproved" returns NOT_APPROVED. A null argument throws
         * NullPointerException at key.toLowerCase(), before any comparison.
         */
        public static PatchApprovalStatus setApprovalStatus(String key) {
            PatchApprovalStatus[] values = PatchApprovalStatus.values();

            for (PatchApprovalStatus value : values) {
                // String.toLowerCase() without a Locale follows the device's default locale. The
                // same comparison pattern is repeated in most lookups in this file, so all of them
                // depend on that locale in the same way.
                if (value.key.toLowerCase().equals(key.toLowerCase())) {
                    return value;
                }
            }
            // Unlike the other lookups, the fallback here depends on the input. An empty key
            // returns DEFAULT, while any other unmatched key, for example "dc.common.PENDING",
            // returns NOT_APPROVED.
            return key.isEmpty() ? DEFAULT : NOT_APPROVED;
        }
    }

    /**
     * Keys are the digit strings "0" to "3", compared as strings rather than parsed numbers. So
     * "02" or " 2" with a leading space matches nothing and returns DEFAULT.
     */
    public enum PatchRebootStatus{

        MAY_REQUIRE("0", "May Require"),
        NOT_REQUIRED("1", "Not Required"),
        REQUIRED("2", "Required"),
        AUTO_REBOOT("3", "Auto Reboot"),
        DEFAULT("","");

        public String key;
        public String value;

        PatchRebootStatus(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Returns REQUIRED for "2" and AUTO_REBOOT for "3". Lowercasing changes nothing for digit
         * keys. Any other text, including "4" or an empty string, returns DEFAULT, and null throws
         * NullPointerException.
         */
        public static PatchRebootStatus setRebootStatus(String key) {
            PatchRebootStatus[] values = PatchRebootStatus.values();

            for (PatchRebootStatus value : values) {
                if (value.key.toLowerCase().equals(key.toLowerCase())) {
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Keys run from "0" (UNRATED) to "5" (INFO). INFO is declared last with the highest key, so
     * sorting constants by ordinal or by key places it after CRITICAL.
     */
    public enum PatchSeverityType{

        UNRATED("0", "Unrated"),
        LOW("1", "Low"),
        MODERATE("2", "Moderate"),
        IMPORTANT("3", "Important"),
        CRITICAL("4", "Critical"),
        INFO("5", "Info"),
        DEFAULT("","");

        public String key;
        public String value;

        PatchSeverityType(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "4" returns CRITICAL, "6" returns DEFAULT, and an empty string returns DEFAULT
         * by matching DEFAULT's own empty key. The scan stops at the first match, and since no two
         * keys are equal the declaration order does not change the result.
         */
        public static PatchSeverityType setSeverityType(String key) {
            PatchSeverityType[] values = PatchSeverityType.values();

            for (PatchSeverityType value : values) {
                if (value.key.toLowerCase().equals(key.toLowerCase())) {
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    //Outlook profile enums

    public enum OutlookProfileAction{
        /**
         * ADD and DELETE use the generic add and delete R.string ids that IpPrinterAction,
         * GroupMgmtAction and SharedNetworkPrinterAction also use. AddRemoveOperation.ADD uses the
         * same add id. Editing those strings therefore changes the label of every one of these
         * constants at once.
         */
        ADD("add",R.string.dc_mobileapp_config_addOp_value),
        DELETE("delete",R.string.dc_mobileapp_config_deleteOp_value),
        DEFAULT("",R.string.dc_mobileapp_empty);

        /**
         * key is the text matched by setOutlookProfileAction; value is the R.string id for the
         * action's label.
         */
        public String key;
        public int value;

        OutlookProfileAction(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Matches "add" or "delete" regardless of case, so "DELETE" returns DELETE. Any other text
         * returns DEFAULT, whose value is R.string.dc_mobileapp_empty. A null key throws
         * NullPointerException.
         */
        public static OutlookProfileAction setOutlookProfileAction(String key){

            OutlookProfileAction[] values = OutlookProfileAction.values();

            for (OutlookProfileAction value : values) {

                if (value.key.toLowerCase().equals(key.toLowerCase())) {
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Unlike most enums here, value holds literal protocol text rather than an R.string id, so it
     * is used as-is with no resource lookup.
     */
    public enum OutlookProfileConnectionType{
        HTTP("HTTP"),
        HTTPS("HTTPS"),
        DEFAULT("");

        public String value;

        OutlookProfileConnectionType(String type){
            value = type;
        }

        /**
         * Chooses from a boolean only: true gives HTTPS and false gives HTTP. DEFAULT can never be
         * returned, so a caller that needs the empty state must refer to DEFAULT directly.
         */
        public static OutlookProfileConnectionType setConnectionType(boolean isHttps){
            return isHttps ? HTTPS : HTTP;
        }
    }

    /**
     * Int keys 1, 2 and 16 map to label ids, with DEFAULT at 0. Matching is exact equality. A
     * value such as 3 or 18 is never split into parts; it simply returns DEFAULT.
     */
    public enum OutlookProfileAuthType{
        BASIC(1,R.string.dc_mobileapp_config_outlookProfile_authType_basic_value),
        /**
         * Uses the same R.string id as OutlookProfileLogonAuthType.NTLM, so the NTLM constants of
         * both enums carry one shared label.
         */
        NTLM(2,R.string.dc_mobileapp_config_outlookProfile_logonAuth_ntlm_value),
        NEGOTIATE(16,R.string.dc_mobileapp_config_outlookProfile_authType_negotiate_value),
        DEFAULT(0, R.string.dc_mobileapp_empty);

        public int key;
        public int value;

        OutlookProfileAuthType(int key,int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: 16 returns NEGOTIATE here, while the same 16 returns KERBEROS in
         * OutlookProfileLogonAuthType. An id must therefore go to the lookup of the enum it was
         * read for. Zero returns DEFAULT through DEFAULT's own key, and any unlisted id also ends
         * at DEFAULT.
         */
        public static OutlookProfileAuthType setAuthType(int id){
            OutlookProfileAuthType[] values = OutlookProfileAuthType.values();
            for (OutlookProfileAuthType value : values) {
                if (value.key == id) {
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Int keys 9, 10, 16 and 20 with DEFAULT at 0. These numbers overlap OutlookProfileAuthType
     * only at 16, where the two enums give different constants.
     */
    public enum OutlookProfileLogonAuthType{

        NEGOTIATE(9,R.string.dc_mobileapp_config_outlookProfile_logonAuth_negotiate_value),
        NTLM(10,R.string.dc_mobileapp_config_outlookProfile_logonAuth_ntlm_value),
        KERBEROS(16,R.string.dc_mobileapp_config_outlookProfile_logonAuth_kerberos_value),
        ANONYMOUS(20,R.string.dc_mobileapp_config_outlookProfile_logonAuth_anonymous_value),
        DEFAULT(0, R.string.dc_mobileapp_empty);

        public int key;
        public int value;

        OutlookProfileLogonAuthType(int key,int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Scans values() for an equal key. Keys are unique, so declaration order does not affect
         * the result. For example, 20 returns ANONYMOUS, 9 returns NEGOTIATE, and 1 returns
         * DEFAULT.
         */
        public static OutlookProfileLogonAuthType setLogonAuthType(int id){
            OutlookProfileLogonAuthType[] values = OutlookProfileLogonAuthType.values();
            for (OutlookProfileLogonAuthType value : values) {
                if (value.key == id) {
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * showUserName is the only input used to pick a constant. DEFAULT carries false just like
     * LIST_OF_AVAILABLE_USERS, so the flag alone cannot tell those two apart once a constant is in
     * hand.
     */
    public enum LoginWindowPromptType{

        NAME_AND_PASSWORD(true,R.string.dc_mobileapp_config_loginWindow_nameAndPassword_value),
        LIST_OF_AVAILABLE_USERS(false, R.string.dc_mobileapp_config_loginWindow_listAvailUsers_value),
        DEFAULT(false, R.string.dc_mobileapp_empty);

        public boolean showUserName;
        public int value;

        LoginWindowPromptType(boolean showUserName, int value){
            this.showUserName = showUserName;
            this.value = value;
        }

        /**
         * A ternary rather than a scan: true returns NAME_AND_PASSWORD and false returns
         * LIST_OF_AVAILABLE_USERS, whatever the declaration order. DEFAULT is never returned.
         */
        public static LoginWindowPromptType setPromptType(boolean showUserName){
            return showUserName ? NAME_AND_PASSWORD : LIST_OF_AVAILABLE_USERS;
        }
    }

    // System preference config enums:
    public enum SystemPreferenceProperty {
        //PERSONAL,
        DISPLAY_AND_SCREEN_SAVER("displayAndScreensaver", SystemPreferenceCategory.PERSONAL,"Desktop & Screensaver"),
        /**
         * Constants are grouped by category. Within a group, their declaration order is the order
         * in which the SystemPreferenceCategory getters return keys. For example, PERSONAL yields
         * nine keys, starting "displayAndScreensaver", "dock", "displays". Moving a constant moves
         * its key in that list.
         */
        DOCK("dock", SystemPreferenceCategory.PERSONAL,"Dock"),
        DISPLAYS("displays", SystemPreferenceCategory.PERSONAL,"Displays"),
        ENERGY_SAVER("energySaver", SystemPreferenceCategory.PERSONAL,"Energy Saver"),
        GENERAL("general", SystemPreferenceCategory.PERSONAL,"General"),
        LANGUAGE_AND_TEXT("languageAndText", SystemPreferenceCategory.PERSONAL,"Language & Text"),
        NOTIFICATIONS("notifications", SystemPreferenceCategory.PERSONAL,"Notifications"),
        SECURITY_AND_PRIVACY("securityAndPrivacy", SystemPreferenceCategory.PERSONAL,"Security & Privacy"),
        SPOTLIGHT("spotlight", SystemPreferenceCategory.PERSONAL,"Spotlight"),

        //NETWORK,
        BLUETOOTH("bluetooth", SystemPreferenceCategory.NETWORK,"Bluetooth"),
        NETWORK("network", SystemPreferenceCategory.NETWORK,"Network"),
        SHARING("sharing", SystemPreferenceCategory.NETWORK,"Sharing"),

        //ACCOUNT,
        APP_STORE("appStore", SystemPreferenceCategory.ACCOUNT,"App Store"),
        FIBRE_CHANNEL("fibreChannel", SystemPreferenceCategory.ACCOUNT,"FibreChannel"),
        I_CLOUD("icloud", SystemPreferenceCategory.ACCOUNT,"iCloud"),
        INK("ink", SystemPreferenceCategory.ACCOUNT,"Ink"),
        INTERNET_ACCOUNTS("internetAccounts", SystemPreferenceCategory.ACCOUNT,"Internet Accounts"),
        MOBILE_ME("mobileme", SystemPreferenceCategory.ACCOUNT,"MobileMe"),
        XSAN("xsan", SystemPreferenceCategory.ACCOUNT,"Xsan"),

        //HARDWARE,
        CD_AND_DVD("cdsAndDvds", SystemPreferenceCategory.HARDWARE,"CDs & DVDs"),
        KEYBOARD("keyboard", SystemPreferenceCategory.HARDWARE,"Keyboard"),
        MOUSE("mouse", SystemPreferenceCategory.HARDWARE,"Mouse"),
        PRINT_AND_SCAN("printAndScan", SystemPreferenceCategory.HARDWARE,"Print & Scan"),
        SOUND("sound", SystemPreferenceCategory.HARDWARE,"Sound"),
        TRACK_PAD("trackPad", SystemPreferenceCategory.HARDWARE,"Trackpad"),

        //SYSTEM,
        ACCESSIBILITY("accessibility", SystemPreferenceCategory.SYSTEM,"Accessibility"),
        DATE_AND_TIME("dateAndTime", SystemPreferenceCategory.SYSTEM,"Date & Time"),
        /**
         * Matched by its key "dictationAndSpeech", not by its constant name. So
         * "dictionaryAndSpeech" returns DEFAULT, while "DICTATIONANDSPEECH" returns this constant.
         */
        DICTIONARY_AND_SPEECH("dictationAndSpeech", SystemPreferenceCategory.SYSTEM,"Dictation & Speech"),
        PARENTAL_CONTROLS("parentalControls", SystemPreferenceCategory.SYSTEM,"Parental Controls"),
        PROFILES("profiles", SystemPreferenceCategory.SYSTEM,"Profiles"),
        SOFTWARE_UPDATE("softwareUpdate", SystemPreferenceCategory.SYSTEM,"Software Update"),
        STARTUP_DISK("startupDisk", SystemPreferenceCategory.SYSTEM,"Startup Disk"),
        TIME_MACHINE("timeMachine", SystemPreferenceCategory.SYSTEM,"Time Machine"),
        USERS_AND_GROUPS("usersAndGroups", SystemPreferenceCategory.SYSTEM,"Users & Groups"),

        //APP,
        FLASH_PLAYER("flashPlayer", SystemPreferenceCategory.APP,"Flash Player"),
        JAVA("java", SystemPreferenceCategory.APP,"Java"),

        /**
         * DEFAULT has its own category, SystemPreferenceCategory.DEFAULT, which no category getter
         * asks for. Its empty key therefore never appears in any of the returned key lists.
         */
        DEFAULT("", SystemPreferenceCategory.DEFAULT, "");

        /**
         * key is the API key matched by setProperty and collected by the category getters.
         * category decides which getter returns it. value is literal English text rather than an
         * R.string id.
         */
        public String key;
        public SystemPreferenceCategory category;
        public String value;

        SystemPreferenceProperty(String key, SystemPreferenceCategory category, String value) {
            this.key = key;
            this.category = category;
            this.value = value;
        }

        /**
         * Compares lowered keys, so "ICLOUD" returns I_CLOUD, and "trackpad" returns TRACK_PAD
         * because "trackPad" lowers to the same text. Unmatched text returns DEFAULT; null throws
         * NullPointerException.
         */
        public static SystemPreferenceProperty setProperty(String key) {
            SystemPreferenceProperty[] values = SystemPreferenceProperty.values();

            for (SystemPreferenceProperty value : values) {
                if (value.key.toLowerCase().equals(key.toLowerCase())) {
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Plain constants with no fields. Each of the six getters below filters every
     * SystemPreferenceProperty by one category. DEFAULT has no getter.
     */
    public enum SystemPreferenceCategory {

        PERSONAL, NETWORK, ACCOUNT, HARDWARE, SYSTEM, APP, DEFAULT;

        /**
         * Builds a new ArrayList on every call by walking all SystemPreferenceProperty constants
         * and keeping the keys whose category is PERSONAL. Callers may change the returned list
         * without affecting later calls. Enum constants are singletons, so == is an exact test
         * here.
         */
        public static ArrayList<String> getPersonalCategoryApiKeys() {
            ArrayList<String> keys = new ArrayList<>();

            for (SystemPreferenceProperty property : SystemPreferenceProperty.values()) {
                if (property.category == PERSONAL)
                    keys.add(property.key);
            }

            return keys;
        }

        /**
         * Same walk for NETWORK. With the current constants it returns "bluetooth", "network",
         * "sharing", in that order.
         */
        public static ArrayList<String> getNetworkCategoryApiKeys() {
            ArrayList<String> keys = new ArrayList<>();

            for (SystemPreferenceProperty property : SystemPreferenceProperty.values()) {
                if (property.category == NETWORK)
                    keys.add(property.key);
            }

            return keys;
        }

        /**
         * Filters ACCOUNT and returns seven keys, from APP_STORE's "appStore" to XSAN's "xsan", in
         * declaration order.
         */
        public static ArrayList<String> getAccountCategoryApiKeys() {
            ArrayList<String> keys = new ArrayList<>();

            for (SystemPreferenceProperty property : SystemPreferenceProperty.values()) {
                if (property.category == ACCOUNT)
                    keys.add(property.key);
            }

            return keys;
        }

        /**
         * Filters HARDWARE and returns six keys, "cdsAndDvds" first and "trackPad" last. Each call
         * walks the full property list, not just this group.
         */
        public static ArrayList<String> getHardwareCategoryApiKeys() {
            ArrayList<String> keys = new ArrayList<>();

            for (SystemPreferenceProperty property : SystemPreferenceProperty.values()) {
                if (property.category == HARDWARE)
                    keys.add(property.key);
            }

            return keys;
        }

        /**
         * The SYSTEM here is SystemPreferenceCategory.SYSTEM, which is unrelated to
         * SecurityPolicyCategory.SYSTEM. It returns nine keys, from "accessibility" to
         * "usersAndGroups".
         */
        public static ArrayList<String> getSystemCategoryApiKeys() {
            ArrayList<String> keys = new ArrayList<>();

            for (SystemPreferenceProperty property : SystemPreferenceProperty.values()) {
                if (property.category == SYSTEM)
                    keys.add(property.key);
            }

            return keys;
        }

        /**
         * Filters APP and returns two keys, in the order FLASH_PLAYER then JAVA are declared.
         * Adding a property with category APP anywhere in the enum adds its key here at the
         * position of its declaration.
         */
        public static ArrayList<String> getAppCategoryApiKeys() {
            ArrayList<String> keys = new ArrayList<>();

            for (SystemPreferenceProperty property : SystemPreferenceProperty.values()) {
                if (property.category == APP)
                    keys.add(property.key);
            }

            return keys;
        }
    }

    //MS Outlook config enums

    public enum MSOutlookProperty{

        //GENERAL SETTINGS CATEGORY
        WARN_BEFORE_DELETE("warnBeforeDelete", MSOutlookCategory.GENERAL_SETTINGS, R.string.dc_mobileapp_config_msOutlook_warnBeforeDelete_key),
        /**
         * Constants are grouped by MSOutlookCategory, and their order within a group is the order
         * of the keys from the matching MSOutlookCategory getter. For example, GENERAL_SETTINGS
         * gives "warnBeforeDelete", "startupFolder", "emptyDeletedItemsUponExit". value holds an
         * R.string id in every constant.
         */
        STARTUP_FOLDER("startupFolder", MSOutlookCategory.GENERAL_SETTINGS, R.string.dc_mobileapp_config_msOutlook_startupFolder_key),
        EMPTY_DELETED_ITEMS_UPON_EXIT("emptyDeletedItemsUponExit", MSOutlookCategory.GENERAL_SETTINGS, R.string.dc_mobileapp_config_msOutlook_emptyDelItemsFolder_key),

        //NEW MAIL ARRIVAL CATEGORY:
        DISPLAY_NOTIFICATION("displayNotification", MSOutlookCategory.NEW_MAIL_ARRIVAL, R.string.dc_mobileapp_config_msOutlook_dispNewMail_key),
        PLAY_SOUND("playSound", MSOutlookCategory.NEW_MAIL_ARRIVAL, R.string.dc_mobileapp_config_msOutlook_playSound_key),

        //AUTO ARCHIVE CATEGORY:
        RUN_AUTO_ARCHIVE("runAutoArchive", MSOutlookCategory.AUTO_ARCHIVE, R.string.dc_mobileapp_config_msOutlook_runAutoArchive_key),
        PROMPT_AUTO_ARCHIVE("promptAutoArchive", MSOutlookCategory.AUTO_ARCHIVE, R.string.dc_mobileapp_config_msOutlook_promptAutoArchive_key),
        AUTO_ARCHIVE_FOLDER("autoArchiveFolder", MSOutlookCategory.AUTO_ARCHIVE, R.string.dc_mobileapp_config_msOutlook_autoArchiveFolder_key),
        AUTO_ARCHIVE_FILE("autoArchiveFile", MSOutlookCategory.AUTO_ARCHIVE, R.string.dc_mobileapp_config_msOutlook_autoArchiveFile_key),
        DELETE_EXPIRED_ITEMS("deleteExpiredItems", MSOutlookCategory.AUTO_ARCHIVE, R.string.dc_mobileapp_config_msOutlook_delExpiredItems_key),

        //SEND MESSAGE CATEGORY:
        ALLOW_COMMA_SEPARATOR("allowCommaSeparator", MSOutlookCategory.SEND_MSG, R.string.dc_mobileapp_config_msOutlook_allowComma_key),
        AUTO_NAME_CHECK("autoNameCheck", MSOutlookCategory.SEND_MSG, R.string.dc_mobileapp_config_msOutlook_autoNameCheck_key),

        //MESSAGE FORMAT HANDLING CATEGORY:
        COMPOSE_MESSAGE_FORMAT("messageFormat", MSOutlookCategory.MSG_FORMAT_HANDLING, R.string.dc_mobileapp_config_msOutlook_compMessageFormat_key),
        MS_WORD_AS_EDITOR("msWordAsEditor", MSOutlookCategory.MSG_FORMAT_HANDLING, R.string.dc_mobileapp_config_msOutlook_useWordToEditEmail_key),
        /**
         * The key is the shortened "sendPicsFromNet", and lookups compare against it, not the
         * constant name. In the same group, COMPOSE_MESSAGE_FORMAT uses the key "messageFormat".
         */
        SEND_PIC_FROM_NETWORK("sendPicsFromNet", MSOutlookCategory.MSG_FORMAT_HANDLING, R.string.dc_mobileapp_config_msOutlook_sendCopyPic_key),
        SAVE_COPY_IN_SENT_FOLDER("saveInSentFolder", MSOutlookCategory.MSG_FORMAT_HANDLING, R.string.dc_mobileapp_config_msOutlook_saveCopy_key),
        AUTO_SAVE_UNSENT_MSG("autoSaveUnsentMsg", MSOutlookCategory.MSG_FORMAT_HANDLING, R.string.dc_mobileapp_config_msOutlook_autoSaveUnsent_key),

        //SPELLING CATEGORY:
        ALWAYS_CHECK_SPELLING("alwaysCheckSpelling", MSOutlookCategory.SPELLING, R.string.dc_mobileapp_config_msOutlook_checkSpelling_key),
        ALWAYS_SUGGEST_REPLACE("alwaysSuggestReplace", MSOutlookCategory.SPELLING, R.string.dc_mobileapp_config_msOutlook_replaceMisspelledWords_key),
        IGNORE_UPPER_CASE("ignoreUpperCase", MSOutlookCategory.SPELLING, R.string.dc_mobileapp_config_msOutlook_ignoreUppercase_key),
        IGNORE_NUMBERS("ignoreNumbers", MSOutlookCategory.SPELLING, R.string.dc_mobileapp_config_msOutlook_ignoreNumbers_key),
        IGNORE_ORIGINAL_MSG("ignoreOriginalMsg", MSOutlookCategory.SPELLING, R.string.dc_mobileapp_config_msOutlook_ignoreOrigReplies_key),

        /**
         * DEFAULT sits in MSOutlookCategory.DEFAULT, which has no getter, so its empty key is left
         * out of every list the category getters build.
         */
        DEFAULT("", MSOutlookCategory.DEFAULT, R.string.dc_mobileapp_empty);

        /**
         * key is the API key shared by the lookup and the category getters. category selects the
         * getter. value is the R.string id of the setting's name.
         */
        public String key;
        public MSOutlookCategory category;
        public int value;

        MSOutlookProperty(String key, MSOutlookCategory category, int value){
            this.key = key;
            this.category = category;
            this.value = value;
        }

        /**
         * Example: "PLAYSOUND" returns PLAY_SOUND, while "sendPicsFromNetwork" returns DEFAULT
         * because the stored key is "sendPicsFromNet". Only case is ignored, not spelling. Null
         * throws NullPointerException.
         */
        public static MSOutlookProperty setMSOutlookProperty(String key){
            MSOutlookProperty[] values = MSOutlookProperty.values();

            for(MSOutlookProperty value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * One getter per non-DEFAULT category. Each getter walks every MSOutlookProperty constant and
     * returns a new list of matching keys in declaration order.
     */
    public enum MSOutlookCategory{

        GENERAL_SETTINGS,
        NEW_MAIL_ARRIVAL,
        AUTO_ARCHIVE,
        SEND_MSG,
        MSG_FORMAT_HANDLING,
        SPELLING,
        DEFAULT;

        /**
         * Returns three keys, in the order STARTUP_FOLDER's neighbours are declared:
         * "warnBeforeDelete", "startupFolder", "emptyDeletedItemsUponExit".
         */
        public static ArrayList<String> getGeneralSettingsApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOutlookProperty property : MSOutlookProperty.values()){
                if(property.category == GENERAL_SETTINGS){
                    keys.add(property.key);
                }
            }
            return keys;
        }

        /**
         * Returns two keys, "displayNotification" then "playSound".
         */
        public static ArrayList<String> getNewMailArrivalApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOutlookProperty property : MSOutlookProperty.values()){
                if(property.category == NEW_MAIL_ARRIVAL){
                    keys.add(property.key);
                }
            }
            return keys;
        }

        /**
         * Returns five keys, from "runAutoArchive" to "deleteExpiredItems". Reordering the
         * AUTO_ARCHIVE constants reorders this list.
         */
        public static ArrayList<String> getAutoArchiveApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOutlookProperty property : MSOutlookProperty.values()){
                if(property.category == AUTO_ARCHIVE){
                    keys.add(property.key);
                }
            }
            return keys;
        }

        /**
         * Returns two keys, "allowCommaSeparator" and "autoNameCheck".
         */
        public static ArrayList<String> getSendMsgApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOutlookProperty property : MSOutlookProperty.values()){
                if(property.category == SEND_MSG){
                    keys.add(property.key);
                }
            }
            return keys;
        }

        /**
         * Returns five keys starting with "messageFormat", the key of COMPOSE_MESSAGE_FORMAT, and
         * ending with "autoSaveUnsentMsg".
         */
        public static ArrayList<String> getMsgFormatHandlingApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOutlookProperty property : MSOutlookProperty.values()){
                if(property.category == MSG_FORMAT_HANDLING){
                    keys.add(property.key);
                }
            }
            return keys;
        }

        /**
         * Returns five keys, "alwaysCheckSpelling" first. As with the other getters, a fresh list
         * is built each call, so repeated calls cost one full walk each.
         */
        public static ArrayList<String> getSpellingApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOutlookProperty property : MSOutlookProperty.values()){
                if(property.category == SPELLING){
                    keys.add(property.key);
                }
            }
            return keys;
        }
    }

    /**
     * OUTLOOK_TODAY's key is the mixed-case "outLookToday". Because matching ignores case,
     * "outlooktoday" and "OutlookToday" also find it. USER_DEFINED is a key like the others; this
     * enum holds no folder path.
     */
    public enum MSOutlookStartUpFolderOptions{

        OUTLOOK_TODAY("outLookToday", R.string.dc_mobileapp_config_msOutlook_startupFolder_outlookToday_value),
        INBOX("inbox", R.string.dc_mobileapp_config_msOutlook_startupFolder_inbox_value),
        CALENDAR("calendar", R.string.dc_mobileapp_config_msOutlook_startupFolder_calendar_value),
        CONTACTS("contacts", R.string.dc_mobileapp_config_msOutlook_startupFolder_contacts_value),
        TASKS("tasks", R.string.dc_mobileapp_config_msOutlook_startupFolder_tasks_value),
        JOURNAL("journal", R.string.dc_mobileapp_config_msOutlook_startupFolder_journal_value),
        NOTES("notes", R.string.dc_mobileapp_config_msOutlook_startupFolder_notes_value),
        USER_DEFINED("userDefined", R.string.dc_mobileapp_config_msOutlook_startupFolder_userDef_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        MSOutlookStartUpFolderOptions(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "CALENDAR" returns CALENDAR and "userdefined" returns USER_DEFINED. An
         * unmatched name such as "drafts" returns DEFAULT.
         */
        public static MSOutlookStartUpFolderOptions setStartUpFolder(String key){
            MSOutlookStartUpFolderOptions[] values = MSOutlookStartUpFolderOptions.values();

            for(MSOutlookStartUpFolderOptions value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }

    }

    /**
     * Eleven constants: PRESERVE_CLIENT_SETTINGS, one per weekday, EVERYDAY, NEVER and DEFAULT.
     * Ordinals are not day numbers: SUNDAY is ordinal 1 and SATURDAY ordinal 7. Weekday keys are
     * full lowercase English names, so "sun" returns DEFAULT.
     */
    public enum MSOutlookEmptyFolderOption{

        PRESERVE_CLIENT_SETTINGS("preserveClientSettings", R.string.dc_mobileapp_config_preserveClientSettings_value),
        SUNDAY("sunday", R.string.dc_mobileapp_config_msOutlook_emptyDelItemsFolder_sunday_value),
        MONDAY("monday", R.string.dc_mobileapp_config_msOutlook_emptyDelItemsFolder_monday_value),
        TUESDAY("tuesday", R.string.dc_mobileapp_config_msOutlook_emptyDelItemsFolder_tuesday_value),
        WEDNESDAY("wednesday", R.string.dc_mobileapp_config_msOutlook_emptyDelItemsFolder_wednesday_value),
        THURSDAY("thursday", R.string.dc_mobileapp_config_msOutlook_emptyDelItemsFolder_thursday_value),
        FRIDAY("friday", R.string.dc_mobileapp_config_msOutlook_emptyDelItemsFolder_friday_value),
        SATURDAY("saturday", R.string.dc_mobileapp_config_msOutlook_emptyDelItemsFolder_saturday_value),
        EVERYDAY("everyday", R.string.dc_mobileapp_config_msOutlook_emptyDelItemsFolder_everyday_value),
        NEVER("never", R.string.dc_mobileapp_config_never_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        MSOutlookEmptyFolderOption(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "Friday" lowers to "friday" and returns FRIDAY, and "NEVER" returns NEVER. Null
         * throws NullPointerException.
         */
        public static MSOutlookEmptyFolderOption setEmptyFolderOption(String key){
            MSOutlookEmptyFolderOption[] values = MSOutlookEmptyFolderOption.values();

            for(MSOutlookEmptyFolderOption value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * PRESERVE_CLIENT_SETTINGS shares its key and R.string id with the constants of the same name
     * in MSOutlookEmptyFolderOption, MSOfficeAutoRecoverOptions and GeneralSettingsOption. Each
     * enum has its own lookup, so the shared key never causes a cross-enum match.
     */
    public enum MSOutlookMsgFormatOption{

        PRESERVE_CLIENT_SETTINGS("preserveClientSettings", R.string.dc_mobileapp_config_preserveClientSettings_value),
        HTML("html", R.string.dc_mobileapp_config_msOutlook_msgFormat_html_value),
        RICH_TEXT("richText", R.string.dc_mobileapp_config_msOutlook_msgFormat_richText_value),
        PLAIN_TEXT("plainText", R.string.dc_mobileapp_config_msOutlook_msgFormat_plainText_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        MSOutlookMsgFormatOption(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "richtext" returns RICH_TEXT and "plaintext" returns PLAIN_TEXT, while "text"
         * returns DEFAULT.
         */
        public static MSOutlookMsgFormatOption setMsgFormatOption(String key){
            MSOutlookMsgFormatOption[] values = MSOutlookMsgFormatOption.values();

            for(MSOutlookMsgFormatOption value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    //MS office config enums

    public enum MSOfficeProperty{

        //VERSION category:
        VERSION("version", MSOfficeCategory.VERSION, R.string.dc_mobileapp_common_version),

        //WORD CATEGORY:
        WORD_OPEN_SAVE_FOLDER("wordOpenSaveFolder", MSOfficeCategory.WORD, R.string.dc_mobileapp_config_msOffice_openOrSaveFolder_key),
        /**
         * Grouped by MSOfficeCategory. Several constants share one R.string id across categories:
         * the WORD, EXCEL, ACCESS and POWERPOINT open/save-folder entries all use
         * ..._openOrSaveFolder_key. So value cannot identify a constant; use key or the constant
         * itself.
         */
        WORD_CLIP_ART_FOLDER("wordClipArtFolder", MSOfficeCategory.WORD, R.string.dc_mobileapp_config_msOffice_clipArtFolder_key),
        WORD_USER_OPTIONS_FOLDER("wordUserOptionsFolder", MSOfficeCategory.WORD, R.string.dc_mobileapp_config_msOffice_userOptFolder_key),
        WORD_TEMPLATE_FOLDER("wordTemplateFolder", MSOfficeCategory.WORD, R.string.dc_mobileapp_config_msOffice_personalTempFolder_key),
        WORD_ENABLE_AUTO_RECOVERY("wordEnableAutoRecovery", MSOfficeCategory.WORD, R.string.dc_mobileapp_config_msOffice_autoRecoveryOpt_key),
        WORD_AUTO_RECOVER_SAVE_INTERVAL("wordAutoRecoverSaveInterval", MSOfficeCategory.WORD, R.string.dc_mobileapp_config_msOffice_autoRecSaveInterval_key),
        WORD_AUTO_RECOVER_FOLDER("wordAutoRecoverFolder", MSOfficeCategory.WORD, R.string.dc_mobileapp_config_msOffice_autoRecFolder_key),
        WORD_TOOLS_FOLDER("wordToolsFolder", MSOfficeCategory.WORD, R.string.dc_mobileapp_config_msOffice_toolsFolder_key),
        WORD_STARTUP_FOLDER("wordStartupFolder", MSOfficeCategory.WORD, R.string.dc_mobileapp_config_msOffice_startupFolder_key),

        //EXCEL CATEGORY:
        EXCEL_OPEN_SAVE_FOLDER("excelOpenSaveFolder", MSOfficeCategory.EXCEL, R.string.dc_mobileapp_config_msOffice_openOrSaveFolder_key),
        /**
         * Its key "excelAtStartupOpenFilesInFolder" does not follow the constant name. The lookup
         * and getExcelApiKeys both go by that key text.
         */
        EXCEL_ALTERNATIVE_STARTUP_FOLDER("excelAtStartupOpenFilesInFolder", MSOfficeCategory.EXCEL, R.string.dc_mobileapp_config_msOffice_altStartupFolder_key),
        EXCEL_TEMPLATE_FOLDER("excelTemplateFolder", MSOfficeCategory.EXCEL, R.string.dc_mobileapp_config_msOffice_personalTempFolder_key),
        EXCEL_ENABLE_AUTO_RECOVERY("excelEnableAutoRecovery", MSOfficeCategory.EXCEL, R.string.dc_mobileapp_config_msOffice_autoRecoveryOpt_key),
        EXCEL_AUTO_RECOVER_FOLDER("excelAutoRecoverFolder", MSOfficeCategory.EXCEL, R.string.dc_mobileapp_config_msOffice_autoRecFolder_key),
        /**
         * The key drops "Save" ("excelAutoRecoverInterval"), unlike WORD's
         * "wordAutoRecoverSaveInterval"; POWERPOINT likewise uses "powerPointAutoRecoverInterval".
         * Here the folder entry is declared before the interval, the reverse of the WORD group,
         * and this order carries into the getter lists.
         */
        EXCEL_AUTO_RECOVER_SAVE_INTERVAL("excelAutoRecoverInterval", MSOfficeCategory.EXCEL, R.string.dc_mobileapp_config_msOffice_autoRecSaveInterval_key),

        //ACCESS CATEGORY:
        ACCESS_OPEN_SAVE_FOLDER("accessOpenSaveFolder", MSOfficeCategory.ACCESS, R.string.dc_mobileapp_config_msOffice_openOrSaveFolder_key),
        ACCESS_DEFAULT_DATABASE_FOLDER("accessDefaultDatabaseFolder", MSOfficeCategory.ACCESS, R.string.dc_mobileapp_config_msOffice_defDatabaseFolder_key),
        ACCESS_COMMAND_BARS_FOLDER("accessCommandBarsFolder", MSOfficeCategory.ACCESS, R.string.dc_mobileapp_config_msOffice_cmdBarsFolder_key),

        //POWERPOINT CATEGORY:
        POWERPOINT_OPEN_SAVE_FOLDER("powerPointOpenSaveFolder", MSOfficeCategory.POWERPOINT, R.string.dc_mobileapp_config_msOffice_openOrSaveFolder_key),
        POWERPOINT_TEMPLATE_FOLDER("powerPointTemplateFolder", MSOfficeCategory.POWERPOINT, R.string.dc_mobileapp_config_msOffice_personalTempFolder_key),
        POWERPOINT_COMMAND_BARS_FOLDER("powerPointCommandBarsFolder", MSOfficeCategory.POWERPOINT, R.string.dc_mobileapp_config_msOffice_cmdBarsFolder_key),
        POWERPOINT_ENABLE_AUTO_RECOVERY("powerPointEnableAutoRecovery", MSOfficeCategory.POWERPOINT, R.string.dc_mobileapp_config_msOffice_autoRecoveryOpt_key),
        POWERPOINT_AUTO_RECOVER_FOLDER("powerPointAutoRecoverFolder", MSOfficeCategory.POWERPOINT, R.string.dc_mobileapp_config_msOffice_autoRecFolder_key),
        POWERPOINT_AUTO_RECOVER_SAVE_INTERVAL("powerPointAutoRecoverInterval", MSOfficeCategory.POWERPOINT, R.string.dc_mobileapp_config_msOffice_autoRecSaveInterval_key),

        //OFFICE CATEGORY:
        OFFICE_TEMPLATE_FOLDER("officeTemplateFolder", MSOfficeCategory.OFFICE, R.string.dc_mobileapp_config_msOffice_tempFolder_key),
        OFFICE_SHARED_TEMPLATE_FOLDER("officeSharedTemplateFolder", MSOfficeCategory.OFFICE, R.string.dc_mobileapp_config_msOffice_sharedTempFolder_key),

        //OUTLOOK CATEGORY:
        OUTLOOK_JOURNAL_ITEM_LOG_FILE("outlookJournalItemLogFile", MSOfficeCategory.OUTLOOK, R.string.dc_mobileapp_config_msOffice_journalLog_key),
        OUTLOOK_JOURNAL_OUTLOOK_ITEM_LOG_FILE("outlookJournalOutlookItemLogFile", MSOfficeCategory.OUTLOOK, R.string.dc_mobileapp_config_msOffice_outlookJournalLog_key),
        OUTLOOK_OFFICE_EXP_FAV_FOLDER("outlookOfficeExplorerFavoritesFolder", MSOfficeCategory.OUTLOOK, R.string.dc_mobileapp_config_msOffice_offExpFavFolder_key),
        OUTLOOK_OFFICE_EXP_VIEWS_FOLDER("outlookOfficeExplorerViewsFolder", MSOfficeCategory.OUTLOOK, R.string.dc_mobileapp_config_msOffice_offExpViewsFolder_key),
        OUTLOOK_PRINT_SETTINGS_FILE("outlookPrintSettingsFile", MSOfficeCategory.OUTLOOK, R.string.dc_mobileapp_config_msOffice_printSettingsFile_key),

        /**
         * DEFAULT's category is MSOfficeCategory.DEFAULT, for which no getter exists, so it is
         * excluded from every category key list.
         */
        DEFAULT("", MSOfficeCategory.DEFAULT, R.string.dc_mobileapp_empty);

        /**
         * key is compared by setMSOfficeProperty and returned by the MSOfficeCategory getters.
         * category picks the getter. value is an R.string id that may be shared with other
         * constants.
         */
        public String key;
        public MSOfficeCategory category;
        public int value;

        MSOfficeProperty(String key, MSOfficeCategory category, int value){
            this.key = key;
            this.category = category;
            this.value = value;
        }

        /**
         * Example: "officesharedtemplatefolder" returns OFFICE_SHARED_TEMPLATE_FOLDER.
         * "excelAutoRecoverSaveInterval" returns DEFAULT, because the Excel key lacks "Save".
         */
        public static MSOfficeProperty setMSOfficeProperty(String key){
            MSOfficeProperty[] values = MSOfficeProperty.values();

            for(MSOfficeProperty value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * One getter per non-DEFAULT category. Each getter scans every MSOfficeProperty constant and
     * returns a new list of the matching keys in declaration order.
     */
    public enum MSOfficeCategory{

        VERSION,
        WORD,
        EXCEL,
        ACCESS,
        POWERPOINT,
        OFFICE,
        OUTLOOK,
        DEFAULT;

        /**
         * Inside this enum the bare name VERSION means MSOfficeCategory.VERSION, not the
         * MSOfficeProperty constant of the same name. The result is the single key "version".
         */
        public static ArrayList<String> getVersionApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOfficeProperty property : MSOfficeProperty.values()){
                if(property.category == VERSION){
                    keys.add(property.key);
                }
            }
            return keys;
        }

        /**
         * Returns nine keys, from "wordOpenSaveFolder" to "wordStartupFolder", with the save
         * interval before the recover folder.
         */
        public static ArrayList<String> getWordApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOfficeProperty property : MSOfficeProperty.values()){
                if(property.category == WORD){
                    keys.add(property.key);
                }
            }
            return keys;
        }

        /**
         * Returns six keys. The recover folder comes before the interval, following the EXCEL
         * declarations.
         */
        public static ArrayList<String> getExcelApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOfficeProperty property : MSOfficeProperty.values()){
                if(property.category == EXCEL){
                    keys.add(property.key);
                }
            }
            return keys;
        }

        /**
         * Returns three keys: "accessOpenSaveFolder", "accessDefaultDatabaseFolder",
         * "accessCommandBarsFolder".
         */
        public static ArrayList<String> getAccessApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOfficeProperty property : MSOfficeProperty.values()){
                if(property.category == ACCESS){
                    keys.add(property.key);
                }
            }
            return keys;
        }

        /**
         * Returns six keys, from "powerPointOpenSaveFolder" to "powerPointAutoRecoverInterval".
         */
        public static ArrayList<String> getPowerPointApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOfficeProperty property : MSOfficeProperty.values()){
                if(property.category == POWERPOINT){
                    keys.add(property.key);
                }
            }
            return keys;
        }

        /**
         * Returns two keys, "officeTemplateFolder" then "officeSharedTemplateFolder".
         */
        public static ArrayList<String> getOfficeApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOfficeProperty property : MSOfficeProperty.values()){
                if(property.category == OFFICE){
                    keys.add(property.key);
                }
            }
            return keys;
        }

        /**
         * Filters MSOfficeCategory.OUTLOOK, which is independent of MSOutlookCategory. It returns
         * five keys from the OUTLOOK_ group, ending with "outlookPrintSettingsFile".
         */
        public static ArrayList<String> getOutlookApiKeys(){
            ArrayList<String> keys = new ArrayList<>();

            for (MSOfficeProperty property : MSOfficeProperty.values()){
                if(property.category == OUTLOOK){
                    keys.add(property.key);
                }
            }
            return keys;
        }
    }

    /**
     * ENABLE and DISABLE use the same enable/disable R.string ids as SecurityPolicyValue and
     * WifiEnableOrDisable, so their labels change together.
     */
    public enum MSOfficeAutoRecoverOptions{

        PRESERVE_CLIENT_SETTINGS("preserveClientSettings", R.string.dc_mobileapp_config_preserveClientSettings_value),
        ENABLE("enable", R.string.dc_mobileapp_config_enable_value),
        DISABLE("disable", R.string.dc_mobileapp_config_disable_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        MSOfficeAutoRecoverOptions(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "Enable" returns ENABLE and "preserveclientsettings" returns
         * PRESERVE_CLIENT_SETTINGS. Other text, such as "on", returns DEFAULT.
         */
        public static MSOfficeAutoRecoverOptions setAutoRecoverOption(String key){
            MSOfficeAutoRecoverOptions[] values = MSOfficeAutoRecoverOptions.values();

            for(MSOfficeAutoRecoverOptions value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    //Windows security config settings:

    public enum SecurityPolicyValue {
        /**
         * NOT_CONFIGURED's key is the camel-case "notConfigured". Case-insensitive matching
         * accepts "NOTCONFIGURED", but "not_configured" returns DEFAULT.
         */
        ENABLE("enable", R.string.dc_mobileapp_config_enable_value),
        DISABLE("disable", R.string.dc_mobileapp_config_disable_value),
        NOT_CONFIGURED("notConfigured", R.string.dc_mobileapp_config_secPolicy_notConfigured_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        SecurityPolicyValue(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Scans values() with lowered comparison. Null throws NullPointerException, and the empty
         * string returns DEFAULT by matching DEFAULT's key.
         */
        public static SecurityPolicyValue setSecurityPolicyValue(String key){

            SecurityPolicyValue[] values = SecurityPolicyValue.values();

            for(SecurityPolicyValue value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Each key is a six-digit policy id that is also the suffix of the constant's name. Lookup
     * reads only the key, so renaming a constant does not affect matching, but editing a key
     * string does. Constants are grouped by category rather than sorted by id; EXPLORER_111197,
     * for example, follows EXPLORER_111213.
     */
    public enum SecurityPolicy {
        //Desktop
        DESKTOP_111154("111154", Enums.ConfigurationType.USER, SecurityPolicyCategory.DESKTOP, "Hide and disable all items on the desktop"),
        DESKTOP_111155("111155", Enums.ConfigurationType.USER, SecurityPolicyCategory.DESKTOP, "Remove my documents icon on the desktop"),
        DESKTOP_111156("111156", Enums.ConfigurationType.USER, SecurityPolicyCategory.DESKTOP, "Hide my network places icon in desktop"),
        DESKTOP_111157("111157", Enums.ConfigurationType.USER, SecurityPolicyCategory.DESKTOP, "Hide internet explorer icon on desktop"),
        DESKTOP_111158("111158", Enums.ConfigurationType.USER, SecurityPolicyCategory.DESKTOP, "Prevent adding, dragging, dropping and closing the taskbar tool"),
        DESKTOP_111159("111159", Enums.ConfigurationType.USER, SecurityPolicyCategory.DESKTOP, "Prohibit adjusting desktop toolbar"),
        DESKTOP_111160("111160", Enums.ConfigurationType.USER, SecurityPolicyCategory.DESKTOP, "Don't save settings at exit"),

        //Internet Explorer
        INTERNET_EXPLORER_111077("111077", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict using new menu option"),
        INTERNET_EXPLORER_111078("111078", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict using open menu option"),
        INTERNET_EXPLORER_111079("111079", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict using Save As... menu option"),
        INTERNET_EXPLORER_111080("111080", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict on search customization"),
        INTERNET_EXPLORER_111081("111081", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict importing and exporting of favorites"),
        INTERNET_EXPLORER_111082("111082", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict using find files (F3) within browser"),
        INTERNET_EXPLORER_111083("111083", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict using save as web page complete format option"),
        INTERNET_EXPLORER_111084("111084", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict closing of browser"),
        INTERNET_EXPLORER_111085("111085", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict full screen menu option"),
        INTERNET_EXPLORER_111086("111086", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict viewing source menu option"),
        INTERNET_EXPLORER_111087("111087", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Hide favorites menu"),
        INTERNET_EXPLORER_111088("111088", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict using Internet Options... menu option"),
        INTERNET_EXPLORER_111089("111089", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Remove 'Tip of the Day' menu option"),
        INTERNET_EXPLORER_111090("111090", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Remove 'For Netscape Users' menu option"),
        INTERNET_EXPLORER_111091("111091", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Remove 'Tour' menu option"),
        INTERNET_EXPLORER_111092("111092", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Remove 'Send Feedback' menu option"),
        INTERNET_EXPLORER_111093("111093", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict using 'Open in New Window' menu option"),
        INTERNET_EXPLORER_111094("111094", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict using 'save this program to disk' option"),
        INTERNET_EXPLORER_111095("111095", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Remove context (right-click) menus"),
        INTERNET_EXPLORER_111096("111096", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Hide the General Option Screen"),
        INTERNET_EXPLORER_111097("111097", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Hide Security Option Screen"),
        INTERNET_EXPLORER_111098("111098", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Hide Content Option Screen"),
        INTERNET_EXPLORER_111099("111099", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Hide Connections Option Screen"),
        INTERNET_EXPLORER_111100("111100", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Hide Programs Option Screen"),
        INTERNET_EXPLORER_111101("111101", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Hide Advanced Option Screen"),
        INTERNET_EXPLORER_111102("111102", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing home page settings"),
        INTERNET_EXPLORER_111103("111103", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing color settings"),
        INTERNET_EXPLORER_111104("111104", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing link color settings"),
        INTERNET_EXPLORER_111105("111105", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing font settings"),
        INTERNET_EXPLORER_111106("111106", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing language settings"),
        INTERNET_EXPLORER_111107("111107", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing Cache settings"),
        INTERNET_EXPLORER_111108("111108", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing history settings"),
        INTERNET_EXPLORER_111109("111109", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing accessibility setting"),
        INTERNET_EXPLORER_111110("111110", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing Content Advisor settings"),
        INTERNET_EXPLORER_111111("111111", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing certificate settings"),
        INTERNET_EXPLORER_111112("111112", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing Profile Assistant settings"),
        INTERNET_EXPLORER_111113("111113", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing AutoComplete clear form"),
        INTERNET_EXPLORER_111114("111114", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing AutoComplete save password form"),
        INTERNET_EXPLORER_111115("111115", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict using Internet Connection Wizard"),
        INTERNET_EXPLORER_111116("111116", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing connection settings"),
        INTERNET_EXPLORER_111117("111117", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing Automatic Configuration settings"),
        INTERNET_EXPLORER_111118("111118", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing proxy settings"),
        INTERNET_EXPLORER_111119("111119", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing Messaging settings"),
        INTERNET_EXPLORER_111120("111120", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing Calendar and Contact settings"),
        INTERNET_EXPLORER_111121("111121", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict Reset Web Settings feature"),
        INTERNET_EXPLORER_111122("111122", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing Check if Default Browser setting"),
        INTERNET_EXPLORER_111123("111123", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing any Advanced settings"),
        INTERNET_EXPLORER_111124("111124", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing Automatic Install of IE components"),
        INTERNET_EXPLORER_111125("111125", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing automatic check for software updates"),
        INTERNET_EXPLORER_111126("111126", Enums.ConfigurationType.USER, SecurityPolicyCategory.INTERNET_EXPLORER, "Restrict changing showing the splash screen"),

        //Network
        NETWORK_111130("111130", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Hide 'Entire Network' from Network Neighborhood"),
        NETWORK_111132("111132", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "AlphaNumeric password"),
        NETWORK_111176("111176", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Enable access to properties of RAS connections available to all users"),
        NETWORK_111177("111177", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Ability to delete all user remote access connection"),
        NETWORK_111178("111178", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Ability to enable/Disable LAN connections"),
        NETWORK_111179("111179", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Ability to rename LAN"),
        NETWORK_111180("111180", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Prohibit access to properties of LAN"),
        NETWORK_111181("111181", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Prohibit access to properties of components of LAN"),
        NETWORK_111182("111182", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Prohibit access to the advanced settings item on the advanced menu"),
        NETWORK_111183("111183", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Prohibit access to the dial-up preferences item on the advanced menu"),
        NETWORK_111184("111184", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Allow configuration of connection sharing (User)"),
        NETWORK_111185("111185", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Prohibit adding and removing components for a LAN or RA connection"),
        NETWORK_111186("111186", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Prohibit TCP/IP advanced configuration"),
        NETWORK_111187("111187", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Prohibit viewing of status for an active connection"),
        NETWORK_111188("111188", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Remove 'make available offline'"),
        NETWORK_111189("111189", Enums.ConfigurationType.USER, SecurityPolicyCategory.NETWORK, "Sync offline files before logging off"),

        //System
        SYSTEM_111133("111133", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Restrict using registry editing tools"),
        SYSTEM_111134("111134", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Remove task manager"),
        SYSTEM_111135("111135", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Restrict using Lock Workstation"),
        SYSTEM_111136("111136", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Restrict Changing Password"),
        SYSTEM_111137("111137", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Restrict using Passwords applet in Control Panel"),
        SYSTEM_111138("111138", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Restrict using Change Passwords page"),
        SYSTEM_111140("111140", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Hide Background page"),
        SYSTEM_111144("111144", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Hide Remote Administration page"),
        SYSTEM_111145("111145", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Hide User Profiles page"),
        SYSTEM_111146("111146", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Hide Device Manager page"),
        SYSTEM_111147("111147", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Hide Hardware Profiles page"),
        SYSTEM_111190("111190", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Don't display the getting started welcome screen at logon"),
        SYSTEM_111191("111191", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Download missing COM components"),
        SYSTEM_111192("111192", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Prevent access to registry accessing tools"),
        SYSTEM_111193("111193", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Run legacy logon scripts hidden"),
        SYSTEM_111194("111194", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Run logoff scripts visible"),
        SYSTEM_111195("111195", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Run logon scripts synchronously"),
        SYSTEM_111196("111196", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Run logon scripts visible"),
        SYSTEM_111198("111198", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Do not process the legacy run list"),
        SYSTEM_111199("111199", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Do not process the runonce list"),
        SYSTEM_111201("111201", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Create a new GPO links disabled by default"),
        SYSTEM_111202("111202", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Enforce show policies only"),
        SYSTEM_111203("111203", Enums.ConfigurationType.USER, SecurityPolicyCategory.SYSTEM, "Turn off automatic update of ADM files"),

        //Active Desktop
        ACTIVE_DESKTOP_111003("111003", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Remove Active Desktop item from Settings menu"),
        ACTIVE_DESKTOP_111004("111004", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Remove all desktop items"),
        ACTIVE_DESKTOP_111005("111005", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Restrict adding any desktop items"),
        ACTIVE_DESKTOP_111006("111006", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Restrict deleting any desktop items"),
        ACTIVE_DESKTOP_111007("111007", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Restrict editing any desktop items"),
        ACTIVE_DESKTOP_111008("111008", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Restrict closing any desktop items"),
        ACTIVE_DESKTOP_111009("111009", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Do not allow HTML wallpaper"),
        ACTIVE_DESKTOP_111010("111010", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Restrict changing wallpaper"),
        ACTIVE_DESKTOP_111011("111011", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Enable active desktop"),
        ACTIVE_DESKTOP_111012("111012", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Disable active desktop"),
        ACTIVE_DESKTOP_111150("111150", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Prohibit changes"),
        ACTIVE_DESKTOP_111151("111151", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Allow only bitmapped wall paper"),
        ACTIVE_DESKTOP_111152("111152", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Enable filter in Find dialog box"),
        ACTIVE_DESKTOP_111153("111153", Enums.ConfigurationType.USER, SecurityPolicyCategory.ACTIVE_DESKTOP, "Hide AD folderalready present!"),

        //Explorer
        EXPLORER_111051("111051", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Remove folder options menu item from the tools menu"),
        EXPLORER_111053("111053", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Remove Shutdown from Start menu and task manager"),
        EXPLORER_111054("111054", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Remove File menu from Explorer"),
        EXPLORER_111059("111059", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Remove 'Map network drive' and 'Disconnect network drive'"),
        EXPLORER_111060("111060", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Remove Context Menu in Shell folders"),
        EXPLORER_111070("111070", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Turn on classic shell"),
        EXPLORER_111071("111071", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Allow only approved Shell extensions"),
        EXPLORER_111073("111073", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Do not track Shell shortcuts during roaming"),
        EXPLORER_111204("111204", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Remove search button from windows explorer"),
        EXPLORER_111205("111205", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Hides the manage item on the windows explorer context menu"),
        EXPLORER_111206("111206", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Remove hardware tab"),
        EXPLORER_111207("111207", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Remove DFS tab"),
        EXPLORER_111208("111208", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Remove UI to change menu animation setting"),
        EXPLORER_111209("111209", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Remove UI to change keyboard navigation indicator setting"),
        EXPLORER_111210("111210", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "No 'computers near me' in My Network places"),
        EXPLORER_111211("111211", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "No 'Entire network' in My Network places"),
        EXPLORER_111212("111212", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Do not request alternate credentials"),
        EXPLORER_111213("111213", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Request credentials for network installations"),
        EXPLORER_111197("111197", Enums.ConfigurationType.USER, SecurityPolicyCategory.EXPLORER, "Hide logoff menu item"),

        //MMC Snap
        MMCSNAP_111250("111250", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Restrict user from entering author mode"),
        MMCSNAP_111251("111251", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Restrict users to the explicitly permitted list of snap-in"),
        MMCSNAP_111256("111256", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Component services snap-in"),
        MMCSNAP_111257("111257", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Computer management snap-in"),
        MMCSNAP_111258("111258", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Device manager snap-in"),
        MMCSNAP_111259("111259", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Disk management snap-in"),
        MMCSNAP_111260("111260", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Disk de-fragmentation snap-in"),
        MMCSNAP_111262("111262", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Event viewer snap-in"),
        MMCSNAP_111263("111263", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Fax services snap-in"),
        MMCSNAP_111264("111264", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Indexing services snap-in"),
        MMCSNAP_111266("111266", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Internet Information Services snap-in"),
        MMCSNAP_111268("111268", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Local users and groups snap-in"),
        MMCSNAP_111269("111269", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Performance logs and alerts snap-in"),
        MMCSNAP_111275("111275", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Services snap-in"),
        MMCSNAP_111276("111276", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Shared folders snap-in"),
        MMCSNAP_111277("111277", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "System information snap-in"),
        MMCSNAP_111278("111278", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Telephony snap-in"),
        MMCSNAP_111280("111280", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "WMI control snap-in"),
        MMCSNAP_111299("111299", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "System properties snap-in"),
        MMCSNAP_111300("111300", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Group policy snap-in"),
        MMCSNAP_111301("111301", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Group policy tab for active directory tool snap-in"),
        MMCSNAP_111304("111304", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Administrative templates (computer) snap-in"),
        MMCSNAP_111305("111305", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Administrative templates (users) snap-in"),
        MMCSNAP_111306("111306", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Folder redirection snap-in"),
        MMCSNAP_111307("111307", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Internet explorer maintenance snap-in"),
        MMCSNAP_111308("111308", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Remote installation services snap-in"),
        MMCSNAP_111309("111309", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Scripts (logon/logoff) snap-in"),
        MMCSNAP_111310("111310", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Scripts(startup/shutdown) snap-in"),
        MMCSNAP_111311("111311", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Security settings snap-in"),
        MMCSNAP_111312("111312", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Software installation (computer) snap-in"),
        MMCSNAP_111313("111313", Enums.ConfigurationType.USER, SecurityPolicyCategory.MMCSNAP, "Software installation (user) snap-in"),

        //Start Menu and Taskbar
        START_MENU_TASKBAR_111224("111224", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove user's folder from the start menu"),
        START_MENU_TASKBAR_111225("111225", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove links and access to windows update"),
        START_MENU_TASKBAR_111226("111226", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove common program groups from start menu"),
        START_MENU_TASKBAR_111227("111227", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Prohibit user from changing My Documents path"),
        START_MENU_TASKBAR_111228("111228", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove My Documents from start menu"),
        START_MENU_TASKBAR_111229("111229", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove programs on settings menu"),
        START_MENU_TASKBAR_111230("111230", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove network connections from start menu"),
        START_MENU_TASKBAR_111231("111231", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove favorites from start menu"),
        START_MENU_TASKBAR_111232("111232", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove search from start menu"),
        START_MENU_TASKBAR_111233("111233", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove help menu from start menu"),
        START_MENU_TASKBAR_111234("111234", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove run from start menu"),
        START_MENU_TASKBAR_111235("111235", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Add logoff to the start menu"),
        START_MENU_TASKBAR_111236("111236", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove logoff on the start menu"),
        START_MENU_TASKBAR_111237("111237", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove and prevent access to the shutdown command"),
        START_MENU_TASKBAR_111238("111238", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove drag-and-drop context menu on the start menu"),
        START_MENU_TASKBAR_111239("111239", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Prevent changes to taskbar and start menu settings"),
        START_MENU_TASKBAR_111240("111240", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Remove context menu for the taskbar"),
        START_MENU_TASKBAR_111241("111241", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Do not keep the history of recently opened documents"),
        START_MENU_TASKBAR_111243("111243", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Clear history of recently opened documents history on exit"),
        START_MENU_TASKBAR_111244("111244", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Turn off personalized menus"),
        START_MENU_TASKBAR_111245("111245", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Turn off user tracking"),
        START_MENU_TASKBAR_111246("111246", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Add 'run in separate memory space' check box to run dialog box"),
        START_MENU_TASKBAR_111247("111247", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Do not use the search based method when resolving shell shortcuts"),
        START_MENU_TASKBAR_111248("111248", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Do not use the tracking based method when resolving shell shortcuts"),
        START_MENU_TASKBAR_111249("111249", Enums.ConfigurationType.USER, SecurityPolicyCategory.START_MENU_TASKBAR, "Gray unavailable windows installer programs start menu shortcuts"),

        //Task Scheduler
        TASK_SCHEDULER_111214("111214", Enums.ConfigurationType.USER, SecurityPolicyCategory.TASK_SCHEDULER, "Hide property pages"),
        TASK_SCHEDULER_111215("111215", Enums.ConfigurationType.USER, SecurityPolicyCategory.TASK_SCHEDULER, "Prevent task run or end"),
        TASK_SCHEDULER_111216("111216", Enums.ConfigurationType.USER, SecurityPolicyCategory.TASK_SCHEDULER, "Prohibit drag and drop"),
        TASK_SCHEDULER_111217("111217", Enums.ConfigurationType.USER, SecurityPolicyCategory.TASK_SCHEDULER, "Prohibit new task creation"),
        TASK_SCHEDULER_111218("111218", Enums.ConfigurationType.USER, SecurityPolicyCategory.TASK_SCHEDULER, "Prohibit task deletion"),
        TASK_SCHEDULER_111219("111219", Enums.ConfigurationType.USER, SecurityPolicyCategory.TASK_SCHEDULER, "Remove advanced properties while creating new task"),
        TASK_SCHEDULER_111220("111220", Enums.ConfigurationType.USER, SecurityPolicyCategory.TASK_SCHEDULER, "Prohibit browse"),

        //Windows Installer
        WINDOWS_INSTALLER_111221("111221", Enums.ConfigurationType.USER, SecurityPolicyCategory.WINDOWS_INSTALLER, "Always install with elevated privileges"),
        WINDOWS_INSTALLER_111222("111222", Enums.ConfigurationType.USER, SecurityPolicyCategory.WINDOWS_INSTALLER, "Prohibit rollback"),
        WINDOWS_INSTALLER_111223("111223", Enums.ConfigurationType.USER, SecurityPolicyCategory.WINDOWS_INSTALLER, "Disable media source for any install"),

        //Control Panel
        CONTROL_PANEL_111016("111016", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Accessibility Options Applet"),
        CONTROL_PANEL_111017("111017", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Add/Remove Hardware Applet"),
        CONTROL_PANEL_111018("111018", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Add/Remove Programs Applet"),
        CONTROL_PANEL_111019("111019", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Client Services for Network Applet"),
        CONTROL_PANEL_111020("111020", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Data Sources (ODBC) Applet"),
        CONTROL_PANEL_111021("111021", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Date/Time Applet"),
        CONTROL_PANEL_111022("111022", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Desktop Themes Applet"),
        CONTROL_PANEL_111023("111023", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Display Applet"),
        CONTROL_PANEL_111024("111024", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Games Controller Applet"),
        CONTROL_PANEL_111025("111025", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Internet Options Applet"),
        CONTROL_PANEL_111026("111026", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Keyboard and Mouse Applet"),
        CONTROL_PANEL_111027("111027", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Network Connections Applet #1"),
        CONTROL_PANEL_111028("111028", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Network Connections Applet #2"),
        CONTROL_PANEL_111029("111029", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Mail Applet"),
        CONTROL_PANEL_111031("111031", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Phone and Modem Options Applet (2000 above)"),
        CONTROL_PANEL_111032("111032", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Power Options Applet"),
        CONTROL_PANEL_111033("111033", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Regional Options Applet"),
        CONTROL_PANEL_111034("111034", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Scanners and Cameras Applet"),
        CONTROL_PANEL_111035("111035", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Sounds and Multimedia Applet"),
        CONTROL_PANEL_111036("111036", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide System Applet"),
        CONTROL_PANEL_111037("111037", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide Users and Passwords Applet"),
        CONTROL_PANEL_111161("111161", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Disable control panel"),
        CONTROL_PANEL_111162("111162", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Remove add/remove programs"),
        CONTROL_PANEL_111163("111163", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide change or remove programs page"),
        CONTROL_PANEL_111164("111164", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide add new programs page"),
        CONTROL_PANEL_111165("111165", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide add/remove windows components page"),
        CONTROL_PANEL_111166("111166", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Remove support information"),
        CONTROL_PANEL_111167("111167", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide appearance and themes page"),
        CONTROL_PANEL_111168("111168", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide screen saver tab"),
        CONTROL_PANEL_111169("111169", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Hide settings tab"),
        CONTROL_PANEL_111170("111170", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Password protect the screen saver"),
        CONTROL_PANEL_111171("111171", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Prevent changing wall paper"),
        CONTROL_PANEL_111172("111172", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Remove display in control panel"),
        CONTROL_PANEL_111173("111173", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Browse the network to find the printers"),
        CONTROL_PANEL_111174("111174", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Prevent addition of printers"),
        CONTROL_PANEL_111175("111175", Enums.ConfigurationType.USER, SecurityPolicyCategory.CONTROL_PANEL, "Prevent deletion of printers"),

        //Computer
        COMPUTER_111013("111013", Enums.ConfigurationType.COMPUTER ,SecurityPolicyCategory.COMPUTER, "Disable ctrl-alt-del requirement for logon"),
        COMPUTER_111014("111014", Enums.ConfigurationType.COMPUTER, SecurityPolicyCategory.COMPUTER, "Restrict CD-ROM access to locally logged-on user only"),
        COMPUTER_111148("111148", Enums.ConfigurationType.COMPUTER, SecurityPolicyCategory.COMPUTER, "Restrict Floppy access to locally logged-on user only"),
        COMPUTER_111149("111149", Enums.ConfigurationType.COMPUTER, SecurityPolicyCategory.COMPUTER, "Prevent users from installing printer drivers"),
        COMPUTER_111015("111015", Enums.ConfigurationType.COMPUTER, SecurityPolicyCategory.COMPUTER, "Prevent user from changing file type association"),

        /**
         * DEFAULT uses Enums.ConfigurationType.DEFAULT. Neither getUserSecurityPolicies nor
         * getCompSecurityPolicies includes it.
         */
        DEFAULT ("", Enums.ConfigurationType.DEFAULT, SecurityPolicyCategory.DEFAULT, "");

        /**
         * key is the policy id. configType splits user from computer policies. category places the
         * policy under a SecurityPolicyCategory heading. value is literal English description
         * text, not an R.string id.
         */
        public String key;
        public Enums.ConfigurationType configType;
        public SecurityPolicyCategory category;
        public String value;

        SecurityPolicy(String key, Enums.ConfigurationType configType, SecurityPolicyCategory category, String value) {
            this.key = key;
            this.configType = configType;
            this.category = category;
            this.value = value;
        }

        /**
         * Example: "111134" returns SYSTEM_111134. "111139" has no entry and returns DEFAULT.
         * Lowercasing has no effect on digit keys, and null throws NullPointerException.
         */
        public static SecurityPolicy setSecurityPolicy(String key){
            SecurityPolicy[] values = SecurityPolicy.values();

            for(SecurityPolicy value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }

        /**
         * Returns a new list of every constant whose configType is USER, in declaration order.
         * That is every category from DESKTOP through CONTROL_PANEL; the COMPUTER group and
         * DEFAULT are left out.
         */
        public static ArrayList<SecurityPolicy> getUserSecurityPolicies(){
            ArrayList<SecurityPolicy> userSecPolicyList = new ArrayList<>();

            SecurityPolicy[] values = SecurityPolicy.values();

            for(SecurityPolicy value : values){
                if(value.configType == Enums.ConfigurationType.USER){
                    userSecPolicyList.add(value);
                }
            }
            return userSecPolicyList;
        }

        /**
         * Returns a new list holding the five COMPUTER policies. It compares configType with ==,
         * which is exact for enum constants.
         */
        public static ArrayList<SecurityPolicy> getCompSecurityPolicies(){
            ArrayList<SecurityPolicy> compSecPolicyList = new ArrayList<>();

            SecurityPolicy[] values = SecurityPolicy.values();

            for(SecurityPolicy value : values){
                if(value.configType == Enums.ConfigurationType.COMPUTER){
                    compSecPolicyList.add(value);
                }
            }
            return compSecPolicyList;
        }
    }

    /**
     * Literal section headings for SecurityPolicy.category. There is no lookup method, so these
     * are reached only through a SecurityPolicy constant. DEFAULT's "--" is the same text
     * getExecFrequency returns when nothing matches.
     */
    public enum SecurityPolicyCategory{
        DESKTOP("Desktop"),
        INTERNET_EXPLORER("Internet Explorer"),
        NETWORK("Network"),
        SYSTEM("System"),
        ACTIVE_DESKTOP("Active Desktop"),
        EXPLORER("Explorer"),
        MMCSNAP("MMC Snap-ins"),
        START_MENU_TASKBAR("Start Menu and Taskbar"),
        TASK_SCHEDULER("Task Scheduler"),
        WINDOWS_INSTALLER("Windows Installer"),
        CONTROL_PANEL("Control Panel"),
        COMPUTER("Computer"),
        DEFAULT("--");

        public String value;

        SecurityPolicyCategory(String value){
            this.value = value;
        }

    }
    //Wi-Fi profile config enums:

    public enum WifiOperation{
        /**
         * DELETE_ALL uses "deleteAll", which differs from DELETE's "delete". So, unlike the
         * printer actions, a plain scan can tell the two apart without an extra flag.
         */
        NEW("new", R.string.dc_mobileapp_config_wifi_addProfile_value),
        MODIFY("modify", R.string.dc_mobileapp_config_wifi_modifyProfile_value),
        DELETE("delete", R.string.dc_mobileapp_config_wifi_deleteProfile_value),
        IMPORT("import", R.string.dc_mobileapp_config_wifi_impProfile_value),
        DELETE_ALL("deleteAll", R.string.dc_mobileapp_config_wifi_deleteAllProfile_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        WifiOperation(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Whole-string comparison means "delete" returns DELETE and never DELETE_ALL, while
         * "DELETEALL" returns DELETE_ALL. A null operation throws NullPointerException.
         */
        public static WifiOperation setWifiOperation(String operation){

            WifiOperation[] values = WifiOperation.values();

            for(WifiOperation value : values){
                if(value.key.toLowerCase().equals(operation.toLowerCase())){
                    return value;
                }
            }

            return DEFAULT;
        }
    }

    /**
     * Two settings plus DEFAULT, reusing the shared enable/disable R.string ids.
     */
    public enum WifiEnableOrDisable{
        ENABLE("enable", R.string.dc_mobileapp_config_enable_value),
        DISABLE("disable", R.string.dc_mobileapp_config_disable_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        WifiEnableOrDisable(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "Disable" returns DISABLE. "enabled" does not equal "enable" and returns
         * DEFAULT.
         */
        public static WifiEnableOrDisable setEnableOrDisable(String operation){

            WifiEnableOrDisable[] values = WifiEnableOrDisable.values();

            for(WifiEnableOrDisable value : values){
                if(value.key.toLowerCase().equals(operation.toLowerCase())){
                    return value;
                }
            }

            return DEFAULT;
        }
    }


    // User Management config enums:

    public enum UserMgmtAction {
        /**
         * Keys are camel-case verbs such as "changePassword", matched without regard to case.
         */
        ADD_USER("addUser", R.string.dc_mobileapp_config_userMgmt_addUser_value),
        CHANGE_PASSWORD("changePassword", R.string.dc_mobileapp_config_userMgmt_changePassword_value),
        REMOVE_USER("removeUser", R.string.dc_mobileapp_config_userMgmt_removeUser_value),
        MODIFY_USER("modifyUser", R.string.dc_mobileapp_config_userMgmt_modifyUser_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        UserMgmtAction(String key, int value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "REMOVEUSER" returns REMOVE_USER. "deleteUser" is not a key and returns
         * DEFAULT.
         */
        public static UserMgmtAction setUserMgmtAction(String key) {

            UserMgmtAction[] values = UserMgmtAction.values();

            for (UserMgmtAction value : values) {
                if (value.key.toLowerCase().equals(key.toLowerCase())) {
                    return value;
                }
            }

            return DEFAULT;
        }
    }


    // Permission Management config enums:

    public enum PermissionMgmtInheritanceOption{

        /**
         * Codes repeat across types: 1, 2 and 6 occur for both FOLDER and REGISTRY entries. A code
         * alone is therefore ambiguous, so the lookup also needs the PermissionMgmtType. Folder
         * codes run 1 to 7, registry uses only 1, 2 and 6, and no entry has type FILE.
         */
        FOLDER_SUBFOLDER_FILES(1, PermissionMgmtType.FOLDER,"Folder, SubFolder(s) and File(s)"),
        FOLDER(2, PermissionMgmtType.FOLDER,"Folder Only"),
        FOLDER_SUBFOLDER(3, PermissionMgmtType.FOLDER,"Folder and SubFolder(s) Only"),
        FOLDER_FILES(4, PermissionMgmtType.FOLDER,"Folder and File(s) Only"),
        FILES(5, PermissionMgmtType.FOLDER,"File(s) Only"),
        SUBFOLDER_FILES(6, PermissionMgmtType.FOLDER,"SubFolder(s), File(s) Only"),
        SUBFOLDER(7, PermissionMgmtType.FOLDER,"SubFolder(s) Only"),
        KEY_SUBKEYS(1, PermissionMgmtType.REGISTRY,"This Key, SubKeys"),
        KEY(2, PermissionMgmtType.REGISTRY,"This Key only"),
        SUBKEYS(6, PermissionMgmtType.REGISTRY,"SubKeys Only"),
        DEFAULT(-1,PermissionMgmtType.DEFAULT,"--");

        /**
         * code is the number received for the option. type limits it to folder or registry
         * entries. value is literal English text, with "--" for DEFAULT.
         */
        public int code;
        public PermissionMgmtType type;
        public String value;

        PermissionMgmtInheritanceOption(int code, PermissionMgmtType type, String value){
            this.code = code;
            this.type = type;
            this.value = value;
        }

        /**
         * Both type and code must match. (FOLDER, 6) returns SUBFOLDER_FILES and (REGISTRY, 6)
         * returns SUBKEYS; (REGISTRY, 3) and any FILE pair return DEFAULT. Types are compared with
         * ==, so a null type matches nothing and returns DEFAULT without throwing.
         */
        public static PermissionMgmtInheritanceOption setInheritanceOption(PermissionMgmtType type, int code){
            PermissionMgmtInheritanceOption[] values = PermissionMgmtInheritanceOption.values();

            for(PermissionMgmtInheritanceOption value : values){
                if(value.type == type && value.code == code){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Three actions plus DEFAULT, each with its own R.string id.
     */
    public enum PermissionMgmtAction{

        APPEND("append", R.string.dc_mobileapp_config_perMgmt_action_append_value),
        OVERWRITE("overwrite", R.string.dc_mobileapp_config_perMgmt_action_overwrite_value),
        REVOKE("revoke", R.string.dc_mobileapp_config_perMgmt_action_revoke_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        PermissionMgmtAction(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "Overwrite" returns OVERWRITE and "revoke" returns REVOKE. Anything else
         * returns DEFAULT, and null throws NullPointerException.
         */
        public static PermissionMgmtAction setPermissionMgmtAction(String key){
            PermissionMgmtAction[] values = PermissionMgmtAction.values();

            for(PermissionMgmtAction value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Its constants are the types that PermissionMgmtInheritanceOption.setInheritanceOption
     * accepts. FILE has no inheritance options there, so every FILE lookup in that method ends at
     * DEFAULT.
     */
    public enum PermissionMgmtType{

        FILE("file", R.string.dc_mobileapp_config_perMgmt_fileType_value),
        FOLDER("folder", R.string.dc_mobileapp_config_perMgmt_folderType_value),
        REGISTRY("registry", R.string.dc_mobileapp_config_perMgmt_regType_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        PermissionMgmtType(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "REGISTRY" returns REGISTRY. "reg" returns DEFAULT, because only whole keys
         * match.
         */
        public static PermissionMgmtType setPermissionMgmtType(String key){
            PermissionMgmtType[] values = PermissionMgmtType.values();

            for(PermissionMgmtType value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    //Message Box users config enum:

    public enum MsgBoxType{
        /**
         * INFORMATION's key is "info", not the constant name. So "information" returns DEFAULT,
         * while "Info" returns INFORMATION.
         */
        INFORMATION("info", R.string.dc_mobileapp_config_msgBox_msgType_info_value),
        WARNING("warning", R.string.dc_mobileapp_config_msgBox_msgType_warn_value),
        ERROR("error", R.string.dc_mobileapp_config_msgBox_msgType_error_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        MsgBoxType(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Scans values() with lowered comparison. The empty string reaches DEFAULT through its own
         * empty key.
         */
        public static MsgBoxType setMsgBoxType(String key){
            MsgBoxType[] values = MsgBoxType.values();

            for(MsgBoxType value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * DELETE_ALL_USER_MSGBOX and DELETE_ALL_COMP_MSGBOX share the key "deleteAll" and differ only
     * in their R.string id. A key alone cannot choose between them, so setOperation uses the
     * configuration type.
     */
    public enum MsgBoxOperation{
        CREATE("create", R.string.dc_mobileapp_config_msgBox_opType_create_value),
        DELETE("delete", R.string.dc_mobileapp_config_msgBox_opType_delete_value),
        DELETE_ALL_USER_MSGBOX("deleteAll", R.string.dc_mobileapp_config_msgBox_opType_deleteAllUser_value),
        DELETE_ALL_COMP_MSGBOX("deleteAll", R.string.dc_mobileapp_config_msgBox_opType_deleteAllComp_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        MsgBoxOperation(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Checks keys in a fixed order using lowered equality. "create" returns CREATE and
         * "delete" returns DELETE, whatever configType is. "deleteAll" returns the USER or
         * COMPUTER variant according to configType, and DEFAULT for any other type, including
         * null. Every other key returns DEFAULT, and a null key throws NullPointerException.
         */
        public static MsgBoxOperation setOperation(String key, Enums.ConfigurationType configType){

            if(key.toLowerCase().equals(CREATE.key.toLowerCase())){
                return CREATE;
            } else if(key.toLowerCase().equals(DELETE.key.toLowerCase())){
                return DELETE;
            } else if(key.toLowerCase().equals(DELETE_ALL_USER_MSGBOX.key.toLowerCase())){
                if(configType == Enums.ConfigurationType.USER){
                    return DELETE_ALL_USER_MSGBOX;
                } else if(configType == Enums.ConfigurationType.COMPUTER){
                    return DELETE_ALL_COMP_MSGBOX;
                } else{
                    return DEFAULT;
                }
            } else{
                return DEFAULT;
            }
        }
    }


    //Secure USB config enum:

    public enum SecureUSBStatus{

        /**
         * UNBLOCK and NOCHANGE use the camel-case keys "unBlock" and "noChange". Case-insensitive
         * matching also accepts "unblock" and "nochange".
         */
        BLOCK("block", R.string.dc_mobileapp_config_secureUSB_block_value),
        UNBLOCK("unBlock", R.string.dc_mobileapp_config_secureUSB_unblock_value),
        NOCHANGE("noChange", R.string.dc_mobileapp_config_secureUSB_noChange_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        SecureUSBStatus(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "BLOCK" returns BLOCK, and "no change" with a space returns DEFAULT.
         */
        public static SecureUSBStatus setSecureUSBStatus(String key){
            SecureUSBStatus[] values = SecureUSBStatus.values();

            for(SecureUSBStatus value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    //Shortcut config enum:

    public enum ShortcutLocationOption{

        /**
         * Eleven locations plus DEFAULT. Some keys differ from the constant names: USER_FAVOURITES
         * uses "userFavorites" and USER_QUICK_LAUNCH uses "userQuickLaunchBar". Lookups go only by
         * these keys.
         */
        USER_DESKTOP("userDesktop", R.string.dc_mobileapp_config_shortcut_loc_userDesktop_value),
        USER_FAVOURITES("userFavorites", R.string.dc_mobileapp_config_shortcut_loc_userFav_value),
        USER_START_MENU("userStartMenu", R.string.dc_mobileapp_config_shortcut_loc_userStartMenu_value),
        USER_PROGRAMS_GROUP("userProgramsGroup", R.string.dc_mobileapp_config_shortcut_loc_userPgGroup_value),
        USER_STARTUP_GROUP("userStartupGroup", R.string.dc_mobileapp_config_shortcut_loc_userStartUpGroup_value),
        USER_QUICK_LAUNCH("userQuickLaunchBar", R.string.dc_mobileapp_config_shortcut_loc_userQuickLaunch_value),
        ALL_USER_DESKTOP("allUserDesktop", R.string.dc_mobileapp_config_shortcut_loc_allDesktop_value),
        ALL_USER_START_MENU("allUserStartMenu", R.string.dc_mobileapp_config_shortcut_loc_allStartMenu_value),
        ALL_USER_PROGRAMS_GROUP("allUserProgramsGroup", R.string.dc_mobileapp_config_shortcut_loc_allPgGroup_value),
        ALL_USER_STARTUP_GROUP("allUserStartupGroup", R.string.dc_mobileapp_config_shortcut_loc_allStartUpGroup_value),
        CUSTOM_LOCATION("customLocation", R.string.dc_mobileapp_config_shortcut_loc_allCustom_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        ShortcutLocationOption(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "userfavorites" returns USER_FAVOURITES, but "userFavourites" returns DEFAULT.
         * "customLocation" returns CUSTOM_LOCATION; this enum holds no path.
         */
        public static ShortcutLocationOption setShortcutLocationOption(String key){
            ShortcutLocationOption[] values = ShortcutLocationOption.values();

            for(ShortcutLocationOption value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Three window states plus DEFAULT, matched by lowercase-insensitive keys.
     */
    public enum ShortcutRunWindowOption{

        NORMAL("normal", R.string.dc_mobileapp_config_shortcut_runWindow_normal_value),
        MINIMIZED("minimized", R.string.dc_mobileapp_config_shortcut_runWindow_min_value),
        MAXIMIZED("maximized", R.string.dc_mobileapp_config_shortcut_runWindow_max_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        ShortcutRunWindowOption(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "Maximized" returns MAXIMIZED. "max" returns DEFAULT.
         */
        public static ShortcutRunWindowOption setRunWindowOption(String key){
            ShortcutRunWindowOption[] values = ShortcutRunWindowOption.values();

            for(ShortcutRunWindowOption value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Each constant is identified by a pair: an operation ("create" or "delete") and a key
     * ("generalShortcut" or "internetShortcut"). Neither field is unique alone, but each of the
     * four pairs is.
     */
    public enum ShortcutAction{

        CREATE_GENERAL_SHORTCUT("create", "generalShortcut", R.string.dc_mobileapp_config_shortcut_createShortcut_value),
        CREATE_INTERNET_SHORTCUT("create", "internetShortcut", R.string.dc_mobileapp_config_shortcut_createInternetShortcut_value),
        DELETE_GENERAL_SHORTCUT("delete", "generalShortcut", R.string.dc_mobileapp_config_shortcut_deleteShortcut_value),
        DELETE_INTERNET_SHORTCUT("delete", "internetShortcut", R.string.dc_mobileapp_config_shortcut_deleteInternetShortcut_value),
        DEFAULT("", "", R.string.dc_mobileapp_empty);

        public String operation;
        public String key;
        public int value;

        ShortcutAction(String operation, String key, int value){
            this.operation = operation;
            this.key = key;
            this.value = value;
        }

        /**
         * Both fields must match, ignoring case. ("delete", "internetshortcut") returns
         * DELETE_INTERNET_SHORTCUT, and ("create", "other") returns DEFAULT. A null operation
         * throws NullPointerException. A null key throws only once some operation has matched,
         * because && skips the key comparison otherwise.
         */
        public static ShortcutAction setShortcutAction(String operation, String key){
            ShortcutAction[] values = ShortcutAction.values();

            for(ShortcutAction value : values){
                if(value.operation.toLowerCase().equals(operation.toLowerCase()) && value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }


    // Registry config enums:

    public enum RegistryValueDataType
    {
        /**
         * key is a camel-case form and value the upper-case type name, and lookup matches key
         * only. So "regdword" returns REG_DWORD, but the value text "REG_SZ" returns DEFAULT,
         * since "reg_sz" differs from "regsz".
         */
        REG_SZ("regSZ", "REG_SZ"),
        REG_BINARY("regBinary", "REG_BINARY"),
        REG_DWORD("regDword", "REG_DWORD"),
        REG_EXPAND_SZ("regExpandSZ", "REG_EXPAND_SZ"),
        REG_MULTI_SZ("regMultiSZ", "REG_MULTI_SZ"),
        REG_QWORD("regQword", "REG_QWORD"),
        DEFAULT ("","");

        public String key;
        public String value;

        RegistryValueDataType(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Scans values() with lowered comparison, so "REGQWORD" returns REG_QWORD. Null throws
         * NullPointerException.
         */
        public static RegistryValueDataType setRegistryValueDataType(String key){

            RegistryValueDataType[] values = RegistryValueDataType.values();

            for(RegistryValueDataType value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Three identifiers per constant: a numeric code, a short key and the full hive name. Codes 1
     * to 6 and the short keys are each unique. There are two lookups, one by key and one by code,
     * and neither compares value.
     */
    public enum RegistryHeaderKeyType
    {
        HKEY_CLASSES_ROOT(1, "HKCR","HKEY_CLASSES_ROOT"),
        HKEY_CURRENT_USER(2, "HKCU","HKEY_CURRENT_USER"),
        HKEY_LOCAL_MACHINE(3, "HKLM","HKEY_LOCAL_MACHINE"),
        /**
         * The short key is "HKUR". Lookups compare whole strings, so "HKU" finds
         * HKEY_USERS_DEFAULT rather than this constant; the two keys only share a prefix.
         */
        HKEY_USER(4, "HKUR","HKEY_USERS"),
        HKEY_CURRENT_CONFIG(5, "HKCC","HKEY_CURRENT_CONFIG"),
        /**
         * The literal "HKEY_USERS\\.Default" holds a single backslash at runtime, so value reads
         * HKEY_USERS\.Default.
         */
        HKEY_USERS_DEFAULT(6, "HKU","HKEY_USERS\\.Default"),
        DEFAULT(-1, "","");

        public int code;
        public String key;
        public String value;

        RegistryHeaderKeyType(int code, String key, String value) {
            this.code = code;
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "hklm" returns HKEY_LOCAL_MACHINE. The full name "HKEY_LOCAL_MACHINE" returns
         * DEFAULT, because only the short key is compared.
         */
        public static RegistryHeaderKeyType setRegistryHKeyType(String key){

            RegistryHeaderKeyType[] values = RegistryHeaderKeyType.values();

            for(RegistryHeaderKeyType value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }

        /**
         * Matches by code: 3 returns HKEY_LOCAL_MACHINE and 6 returns HKEY_USERS_DEFAULT. Zero, 7
         * or any other unlisted number returns DEFAULT, and -1 reaches DEFAULT through its own
         * code.
         */
        public static RegistryHeaderKeyType setRegistryHKeyTypeWithCode(int code){

            RegistryHeaderKeyType[] values = RegistryHeaderKeyType.values();

            for(RegistryHeaderKeyType value : values){
                if(value.code == code){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Four actions on keys and values, plus DEFAULT, each with its own R.string id.
     */
    public enum RegistryManualAction
    {
        ADD_KEY("addKey", R.string.dc_mobileapp_config_registry_action_add_key),
        DELETE_KEY("deleteKey", R.string.dc_mobileapp_config_registry_action_delete_key),
        WRITE_VALUE("writeValue", R.string.dc_mobileapp_config_registry_action_write_value),
        DELETE_VALUE("deleteValue", R.string.dc_mobileapp_config_registry_action_delete_value),
        DEFAULT ("",R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        RegistryManualAction(String key, int value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "WRITEVALUE" returns WRITE_VALUE and "deletekey" returns DELETE_KEY. "delete"
         * alone matches nothing and returns DEFAULT.
         */
        public static RegistryManualAction setRegistryManualAction(String key){

            RegistryManualAction[] values = RegistryManualAction.values();

            for(RegistryManualAction value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Key-only constants with no label id. The keys "http" and "networkShare" are the same as
     * those of AppFileType, but the two enums are separate types.
     */
    public enum RegistryImportFileType{

        HTTP("http"),
        NETWORK_SHARE("networkShare"),
        DEFAULT("");

        public String key;

        RegistryImportFileType(String key){
            this.key = key;
        }

        /**
         * Example: "NetworkShare" returns NETWORK_SHARE, while "https" returns DEFAULT because it
         * is not equal to "http".
         */
        public static RegistryImportFileType setRegistryImportFileType(String key){

            RegistryImportFileType[] values = RegistryImportFileType.values();

            for(RegistryImportFileType value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Two source kinds plus DEFAULT, keyed "manual" and "import", with no label id.
     */
    public enum RegistryType{

        MANUAL("manual"),
        IMPORT("import"),
        DEFAULT("");

        public String key;

        RegistryType(String key){
            this.key = key;
        }

        /**
         * Example: "Import" returns IMPORT. The empty string returns DEFAULT by matching DEFAULT's
         * own key.
         */
        public static RegistryType setRegistryType(String key){

            RegistryType[] values = RegistryType.values();

            for(RegistryType value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    // Software distribution config enums:

    public enum SDCopyOption{
        /**
         * NONE is a real option keyed "none" with its own R.string id. It is distinct from
         * DEFAULT, which is only the fallback for unmatched keys.
         */
        NONE("none", R.string.dc_mobileapp_config_sd_copy_none_value),
        COPY_FILE("file", R.string.dc_mobileapp_config_sd_copy_file_value),
        COPY_FOLDER("folder", R.string.dc_mobileapp_config_sd_copy_folder_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        SDCopyOption(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "FOLDER" returns COPY_FOLDER, "none" returns NONE, and "directory" returns
         * DEFAULT.
         */
        public static SDCopyOption setCopyOption(String key){

            SDCopyOption[] values = SDCopyOption.values();

            for(SDCopyOption value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Key-only constants; no R.string id is attached to any of them.
     */
    public enum SDUserType{
        SYSTEM_USER("systemUser"),
        RUN_AS_USER("runAsUser"),
        TARGET_USER("targetUser"),
        DEFAULT("");

        public String key;

        SDUserType(String key){
            this.key = key;
        }

        /**
         * Example: "runasuser" returns RUN_AS_USER and "system" returns DEFAULT. Null throws
         * NullPointerException.
         */
        public static SDUserType setUserType(String key){

            SDUserType[] values = SDUserType.values();

            for(SDUserType value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Two operations plus DEFAULT, each paired with an R.string id.
     */
    public enum SDOperation{
        INSTALL("install", R.string.dc_mobileapp_config_sd_opType_install_value),
        UNINSTALL("uninstall", R.string.dc_mobileapp_config_sd_opType_uniInstall_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        SDOperation(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "UNINSTALL" returns UNINSTALL. "remove" returns DEFAULT.
         */
        public static SDOperation setOperation(String key)
        {
            SDOperation[] values = SDOperation.values();

            for(SDOperation value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    //IP printer config enums:

    public enum IpPrinterDriverType{

        /**
         * Three driver sources plus DEFAULT. SHARED_NETWORK_PRINTER's key is
         * "sharedNetworkPrinter"; it is unrelated to the SharedNetworkPrinterAction enum except by
         * name.
         */
        ADD_NEW_DRIVER("newDriver", R.string.dc_mobileapp_config_ipPrinter_driverType_newDriver_value),
        PRE_INSTALLED_DRIVER("preInstalledDriver", R.string.dc_mobileapp_config_ipPrinter_driverType_preInstalledDriver_value),
        SHARED_NETWORK_PRINTER("sharedNetworkPrinter", R.string.dc_mobileapp_config_ipPrinter_driverType_sharedPrinter_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        IpPrinterDriverType(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "preinstalleddriver" returns PRE_INSTALLED_DRIVER, and "newdriver" returns
         * ADD_NEW_DRIVER.
         */
        public static IpPrinterDriverType setDriverType(String key){

            IpPrinterDriverType[] values = IpPrinterDriverType.values();

            for(IpPrinterDriverType value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }


    /**
     * DELETE and DELETE_ALL_EXISTING_PRINTER share the key "delete" and differ only in their
     * R.string id. A key cannot choose between them, so the lookup takes a separate flag.
     */
    public enum IpPrinterAction{

        ADD("add", R.string.dc_mobileapp_config_addOp_value),
        DELETE("delete", R.string.dc_mobileapp_config_deleteOp_value),
        DELETE_ALL_EXISTING_PRINTER("delete", R.string.dc_mobileapp_config_ipPrinter_action_deleteAllPrinter_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        IpPrinterAction(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Checks ADD, then DELETE. For "delete", isDeleteAll picks DELETE_ALL_EXISTING_PRINTER
         * when true or DELETE when false. For "add" the flag is ignored, and any other key returns
         * DEFAULT. A scan over values() would always stop at DELETE first, which is why the choice
         * is made explicitly.
         */
        public static IpPrinterAction setIpPrinterAction(String key, boolean isDeleteAll){

            if(key.toLowerCase().equals(ADD.key.toLowerCase())){
                return ADD;
            } else if(key.toLowerCase().equals(DELETE.key.toLowerCase())){
                return isDeleteAll ? DELETE_ALL_EXISTING_PRINTER : DELETE;
            } else{
                return DEFAULT;
            }
        }
    }


    // Group management config enums:

    public enum GroupMgmtMemberType{

        /**
         * Three member kinds plus DEFAULT, each with an R.string id.
         */
        LOCAL_USER("localUser", R.string.dc_mobileapp_config_groupMgmt_memType_localUser_value),
        DOMAIN_USER("domainUser", R.string.dc_mobileapp_config_groupMgmt_memType_domainUser_value),
        DOMAIN_GROUP("domainGroup", R.string.dc_mobileapp_config_groupMgmt_memType_domainGroup_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        GroupMgmtMemberType(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "DomainGroup" returns DOMAIN_GROUP. "group" returns DEFAULT.
         */
        public static GroupMgmtMemberType setGroupMgmtMemberType(String key){

            GroupMgmtMemberType[] values = GroupMgmtMemberType.values();

            for(GroupMgmtMemberType value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * ADD and DELETE reuse the shared add/delete R.string ids, and MODIFY uses the shared modify
     * id.
     */
    public enum GroupMgmtAction{

        ADD("add", R.string.dc_mobileapp_config_addOp_value),
        DELETE("delete", R.string.dc_mobileapp_config_deleteOp_value),
        MODIFY("modify", R.string.dc_mobileapp_config_modifyOp_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        GroupMgmtAction(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "Modify" returns MODIFY. "update" returns DEFAULT.
         */
        public static GroupMgmtAction setGroupMgmtAction(String key){

            GroupMgmtAction[] values = GroupMgmtAction.values();

            for(GroupMgmtAction value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }


    // Folder backup config enums:

    public enum FolderBackupIncOption{

        /**
         * The constructor stores its parameter named key into isIncluded. DEFAULT carries false
         * just like NOT_INCLUDED, so the flag alone does not distinguish them.
         */
        INCLUDED(true, R.string.dc_mobileapp_config_incOption_value),
        NOT_INCLUDED(false, R.string.dc_mobileapp_config_notIncOption_value),
        DEFAULT(false, R.string.dc_mobileapp_empty);

        public boolean isIncluded;
        public int value;

        FolderBackupIncOption(boolean key, int value){
            this.isIncluded = key;
            this.value = value;
        }

        /**
         * Never returns DEFAULT: true gives INCLUDED and false gives NOT_INCLUDED.
         */
        public static FolderBackupIncOption setIncludeOption(boolean isIncluded){

            return (isIncluded ? INCLUDED : NOT_INCLUDED);
        }
    }


    // Gatekeeper config enums:

    public enum GateKeeperAppDownloadOption{

        /**
         * Three download policies plus DEFAULT. MAC_APP_STORE_AND_DEVELOPER has the long key
         * "macAppStoreAndIdentifiedDevelopers", and only that full text matches it.
         */
        MAC_APP_STORE("macAppStore", R.string.dc_mobileapp_config_gateKeeper_macStore_value),
        MAC_APP_STORE_AND_DEVELOPER("macAppStoreAndIdentifiedDevelopers", R.string.dc_mobileapp_config_gateKeeper_macStoreAndDev_value),
        ANYWHERE("anywhere", R.string.dc_mobileapp_config_gateKeeper_anyWhere_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        GateKeeperAppDownloadOption(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "ANYWHERE" returns ANYWHERE. "macAppStoreAndDevelopers" is not the full key and
         * returns DEFAULT.
         */
        public static GateKeeperAppDownloadOption setAppDownloadOption(String key){

            GateKeeperAppDownloadOption[] values = GateKeeperAppDownloadOption.values();

            for(GateKeeperAppDownloadOption value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * DONTMODIFY, keyed "dontModify", shares its R.string id with ServiceAction.DONTMODIFY. So
     * both enums carry the same label for that choice.
     */
    public enum ServiceStartUpType{

        AUTOMATIC("automatic", R.string.dc_mobileapp_config_service_startUpType_auto_value),
        AUTOMATIC_DELAYED_START("automaticDelayedStart", R.string.dc_mobileapp_config_service_startUpType_autoDelayedStart_value),
        MANUAL("manual", R.string.dc_mobileapp_config_service_startUpType_manual_value),
        DISABLED("disabled", R.string.dc_mobileapp_config_service_startUpType_disabled_value),
        DONTMODIFY("dontModify", R.string.dc_mobileapp_config_service_dontModify_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        ServiceStartUpType(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "automaticdelayedstart" returns AUTOMATIC_DELAYED_START. "automatic" alone
         * returns AUTOMATIC, because matching compares whole strings, not prefixes.
         */
        public static ServiceStartUpType setServiceStartUpType(String key){

            ServiceStartUpType[] values = ServiceStartUpType.values();

            for(ServiceStartUpType value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Four actions plus DEFAULT. The DONTMODIFY key "dontModify" matches the one in
     * ServiceStartUpType, but each enum is looked up on its own.
     */
    public enum ServiceAction{

        START("start", R.string.dc_mobileapp_config_service_action_start_value),
        STOP("stop", R.string.dc_mobileapp_config_service_action_stop_value),
        RESTART("restart", R.string.dc_mobileapp_config_service_action_restart_value),
        DONTMODIFY("dontModify", R.string.dc_mobileapp_config_service_dontModify_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        ServiceAction(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "RESTART" returns RESTART. "reload" returns DEFAULT, and null throws
         * NullPointerException.
         */
        public static ServiceAction setServiceAction(String key){

            ServiceAction[] values = ServiceAction.values();

            for(ServiceAction value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    //drive map config enums:

    public enum DriveMapDisconnectDriveOption{
        /**
         * Keys are the digit strings "0", "1" and "2", compared as text, so "00" or "1 " returns
         * DEFAULT.
         */
        SKIP_MAP_IF_DRIVE_ALREADY_EXISTS("0", R.string.dc_mobileapp_config_driveMap_skipDrive_value),
        DISCONNECT_IF_DRIVE_ALREADY_EXISTS("1", R.string.dc_mobileapp_config_driveMap_disconnectDrive_value),
        OVERWRITE_EXISTING_DRIVE("2", R.string.dc_mobileapp_config_driveMap_overwriteDrive_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        DriveMapDisconnectDriveOption(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "1" returns DISCONNECT_IF_DRIVE_ALREADY_EXISTS and "3" returns DEFAULT.
         * Lowercasing does nothing to these keys.
         */
        public static DriveMapDisconnectDriveOption setOption(String key){

            DriveMapDisconnectDriveOption[] values = DriveMapDisconnectDriveOption.values();

            for(DriveMapDisconnectDriveOption value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }

            return DEFAULT;
        }
    }

    /**
     * REMOVE is keyed "remove", not "delete". A "delete" string passed here therefore returns
     * DEFAULT.
     */
    public enum DriveMapOperation{
        ADD("add", R.string.dc_mobileapp_config_driveMap_opAdd_value),
        REMOVE("remove", R.string.dc_mobileapp_config_driveMap_opRemove_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        DriveMapOperation(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "ADD" returns ADD and "Remove" returns REMOVE.
         */
        public static DriveMapOperation setOperation(String key){

            DriveMapOperation[] values = DriveMapOperation.values();

            for(DriveMapOperation value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    //custom script config enums:

    public enum CustomScriptType{
        /**
         * CMDLINE is keyed "commandLine", not by its constant name. So "cmdline" returns DEFAULT,
         * while "COMMANDLINE" returns CMDLINE.
         */
        REPOSITORY("repository", R.string.dc_mobileapp_config_customScript_opType_repoValue),
        CMDLINE("commandLine", R.string.dc_mobileapp_config_customScript_opType_cmdValue),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        CustomScriptType(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Scans values() with lowered comparison. The empty string resolves to DEFAULT through
         * DEFAULT's own key.
         */
        public static CustomScriptType setCustomScriptType(String key){

            CustomScriptType[] values = CustomScriptType.values();

            for (CustomScriptType value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    //Shared printer config enum:

    public enum SharedNetworkPrinterAction{

        /**
         * DELETE and DELETE_ALL_EXISTING share the key "delete". As in IpPrinterAction, a separate
         * flag decides between them.
         */
        ADD("add", R.string.dc_mobileapp_config_addOp_value),
        DELETE("delete", R.string.dc_mobileapp_config_deleteOp_value),
        DELETE_ALL_EXISTING("delete", R.string.dc_mobileapp_config_sharedPrinter_action_deleteAll_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        SharedNetworkPrinterAction(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * "add" returns ADD and ignores the flag. "delete" returns DELETE_ALL_EXISTING when
         * isDeleteAll is true, otherwise DELETE. Anything else returns DEFAULT, and a null key
         * throws NullPointerException.
         */
        public static SharedNetworkPrinterAction setSharedNetworkPrinterAction(String key, boolean isDeleteAll){

            if(key.toLowerCase().equals(ADD.key.toLowerCase())){
                return ADD;
            } else if(key.toLowerCase().equals(DELETE.key.toLowerCase())){
                return isDeleteAll ? DELETE_ALL_EXISTING : DELETE;
            } else{
                return DEFAULT;
            }
        }
    }



    //General configuration settings:

    public enum GeneralSettingsOption{
        /**
         * Keys are the words "yes" and "no". YesOrNoOption, by contrast, uses "1" and "0", so the
         * same text does not resolve in both enums.
         */
        PRESERVE_CLIENT_SETTINGS("preserveClientSettings", R.string.dc_mobileapp_config_preserveClientSettings_value),
        YES("yes", R.string.dc_mobileapp_config_yesOption_value),
        NO("no", R.string.dc_mobileapp_config_noOption_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        GeneralSettingsOption(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "YES" returns YES and "1" returns DEFAULT. "PreserveClientSettings" returns
         * PRESERVE_CLIENT_SETTINGS.
         */
        public static GeneralSettingsOption setGeneralSettingsOption(String key){
            GeneralSettingsOption[] values = GeneralSettingsOption.values();

            for(GeneralSettingsOption value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    //folder redirection config enum:

    public enum FolderRedirectionAction{

        /**
         * Three redirection actions plus DEFAULT. DO_NOT_COPY_ACTION is keyed "doNotCopy".
         */
        COPY_ACTION("copy", R.string.dc_mobileapp_config_folderRedirection_copyAction_value),
        DO_NOT_COPY_ACTION("doNotCopy", R.string.dc_mobileapp_config_folderRedirection_doNotCopyAction_value),
        RESET_ACTION("reset", R.string.dc_mobileapp_config_folderRedirection_resetAction_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        FolderRedirectionAction(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Unlike the other lookups, this one compares keys with plain equals, so case must match
         * exactly. "copy" returns COPY_ACTION, but "Copy" or "donotcopy" returns DEFAULT.
         */
        public static FolderRedirectionAction setFolderRedirectionAction(String key){

            FolderRedirectionAction[] values = FolderRedirectionAction.values();

            for(FolderRedirectionAction value : values){
                // When key is null, equals returns false for every constant, so a null key returns
                // DEFAULT instead of throwing.
                if(value.key.equals(key)){
                    return value;
                }
            }
            return DEFAULT;
        }
    }


    // App config enums:

    public enum AppFileType{

        /**
         * Key-only file sources with the same key texts as RegistryImportFileType.
         */
        HTTP("http"),
        NETWORK_SHARE("networkShare"),
        DEFAULT("");

        public String key;

        AppFileType(String key){
            this.key = key;
        }

        /**
         * Example: "HTTP" returns HTTP. "share" returns DEFAULT.
         */
        public static AppFileType setAppFileType(String key){

            AppFileType[] values = AppFileType.values();

            for(AppFileType value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }


    // Extension/content filter config enums:

    public enum AddRemoveOperation{
        /**
         * REMOVE_ALL's key "removeAll" is distinct from REMOVE's "remove", so a plain scan
         * separates them without a flag.
         */
        ADD("add", R.string.dc_mobileapp_config_addOp_value),
        REMOVE("remove", R.string.dc_mobileapp_config_removeOp_value),
        REMOVE_ALL("removeAll", R.string.dc_mobileapp_config_removeAllOp_value),
        DEFAULT("", R.string.dc_mobileapp_empty);

        public String key;
        public int value;

        AddRemoveOperation(String key, int value){
            this.key = key;
            this.value = value;
        }

        /**
         * Example: "removeall" returns REMOVE_ALL and "remove" returns REMOVE, since only whole
         * strings match.
         */
        public static AddRemoveOperation setOperation(String key){

            AddRemoveOperation[] values = AddRemoveOperation.values();

            for(AddRemoveOperation value : values){
                if(value.key.toLowerCase().equals(key.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }


    // additional utilities enums:

    public enum YesOrNoOption{

        /**
         * Each constant carries a code string, a boolean and an R.string id. YES is "1"/true and
         * NO is "0"/false. DEFAULT also has false, so yesOrNo cannot tell NO and DEFAULT apart.
         */
        YES("1", true, R.string.dc_mobileapp_config_yesOption_value),
        NO("0", false, R.string.dc_mobileapp_config_noOption_value),
        DEFAULT("", false, R.string.dc_mobileapp_empty);

        public String code;
        public boolean yesOrNo;
        public int value;

        YesOrNoOption(String code, boolean yesOrNo, int value){
            this.code = code;
            this.yesOrNo = yesOrNo;
            this.value = value;
        }

        /**
         * Never returns DEFAULT: true maps to YES and false to NO.
         */
        public static YesOrNoOption setYesOrNoOption(boolean isYes){
            return (isYes ? YES : NO);
        }

        /**
         * Matches on code: "1" returns YES and "0" returns NO. The empty string returns DEFAULT
         * via its own code, and any other text, such as "yes" or "2", also returns DEFAULT. A null
         * code throws NullPointerException.
         */
        public static YesOrNoOption setYesOrNoOptionWithCode(String code){

            YesOrNoOption[] values = YesOrNoOption.values();

            for (YesOrNoOption value : values){
                if(value.code.toLowerCase().equals(code.toLowerCase())){
                    return value;
                }
            }
            return DEFAULT;
        }
    }


    // Other:

    public static String getExecFrequency(int execCode, Resources resources,
                                          Enums.ConfigurationType configType, int occurences, String localDateTimeStr){

        // Builds a sentence from resource strings chosen by execCode and configType. Codes 0, 2
        // and 3 need configType to be COMPUTER or USER, while code 1 ignores it. Anything else
        // returns the literal "--". resources is only touched on a matched branch, so an unmatched
        // call never reads it.
        if(execCode == 0){
            // Code 0 joins two strings with a space: the "every" text, then the startup text for
            // COMPUTER or the logon text for USER. Any other config type skips both branches and
            // ends at "--".
            if(configType == Enums.ConfigurationType.COMPUTER){
                return resources.getString(R.string.dc_mobileapp_config_exec_durEvery_value) + " " +
                        resources.getString(R.string.dc_mobileapp_config_exec_compStartup_value);
            } else if(configType == Enums.ConfigurationType.USER){
                return resources.getString(R.string.dc_mobileapp_config_exec_durEvery_value) + " " +
                        resources.getString(R.string.dc_mobileapp_config_exec_userLogOn_value);
            }
        } else if(execCode == 1){
            // Code 1 returns a single string whatever configType, occurences or localDateTimeStr
            // hold.
            return resources.getString(R.string.dc_mobileapp_config_exec_once_value);
        } else if(execCode == 2){
            // Code 2 inserts the count between two strings. For example, COMPUTER with occurences
            // 3 gives the subStartUp text, a space, "3", a space, then the times text. A negative
            // or zero count is printed as-is.
            if(configType == Enums.ConfigurationType.COMPUTER){
                return resources.getString(R.string.dc_mobileapp_config_exec_subStartUp_value) + " " + occurences + " " +
                        resources.getString(R.string.dc_mobileapp_config_times);
            } else if(configType == Enums.ConfigurationType.USER){
                return resources.getString(R.string.dc_mobileapp_config_exec_subLogon_value) + " " + occurences + " " +
                        resources.getString(R.string.dc_mobileapp_config_times);
            }
        } else if(execCode == 3){
            // Code 3 appends localDateTimeStr after a space without checking it. By Java string
            // concatenation, a null value appears as the text "null".
            if(configType == Enums.ConfigurationType.COMPUTER){
                return resources.getString(R.string.dc_mobileapp_config_exec_compStartUntil_value) + " " +localDateTimeStr;
            } else if(configType == Enums.ConfigurationType.USER){
                return resources.getString(R.string.dc_mobileapp_config_exec_userLogonUntil_value) + " " + localDateTimeStr;
            }
        }

        // Reached for execCode values outside 0 to 3, and for codes 0, 2 and 3 when configType is
        // neither COMPUTER nor USER.
        return "--";
    }
}
