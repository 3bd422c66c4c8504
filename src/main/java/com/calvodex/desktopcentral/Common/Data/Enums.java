/*
 * Converts status codes and keys from the server into display labels, colour names, drawable and
 * string resource ids, and request parameters for list rows, detail screens and filters. Instance
 * methods compare a string code against small code-holding enums and store their answer in
 * instance string fields shared among them, so each call overwrites what an earlier one left.
 * Static set… methods are stateless switches or linear scans that return an enum constant and fall
 * back to a fixed default. The Filters enum builds one FilterModel per filter from these code
 * tables when it is first used, and setRdsImage also reads the signed-in user id from shared
 * preferences.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.android.volley.Request;
import com.calvodex.desktopcentral.Common.FilterModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status.ConfigDetailExecStatusFilterModel;
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes;
import com.calvodex.desktopcentral.mdm.common.filter.MDMGroupsFilterModel;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

/**
 * Holds both kinds of converter: instance methods that return plain strings and need an Enums
 * object, and static lookups that return constants of the nested enums.
 */
public class Enums {

    /**
     * Colour name written by enablestatus, enableStatusColor, CompliantStatusColor and
     * AccessTypeColor, so its value reflects whichever of them ran last on this object.
     */
    String color;

    /**
     * Pairs each deployment status with the code the server sends; None uses "--" rather than a
     * number, and getDsStatus, dsStatusColor and the agent install filter all compare against
     * these codes.
     */
    public enum enumDsStatus {
        Installed("22"), Uninstalled("23"), None("--"), Yettoinstall("21"), Yettouninstall("24"), Installationfailure("29"), UnInstallationfailure("31");

        /**
         * Public and not final, so code elsewhere can change a code for the whole process.
         */
        public String mValue;


        enumDsStatus(String mValue) {
            this.mValue = mValue;
        }
    }

    /**
     * Shared by getDsStatus and dsStatusColor; the second stores a colour name here, so the field
     * may hold either a label or a colour.
     */
    String RealDsStatus;
    /**
     * Written by enablestatus and enableStatusColor.
     */
    String RealDsEnabled;

    /**
     * Tests the code against each constant in turn with equals, so the value must not be null; for
     * example "29" matches Installationfailure and yields "Installation failure", while any code
     * outside the seven gives "Unknown".
     */
    public String getDsStatus(String value) {

        if (value.equals(enumDsStatus.Installed.mValue))
            RealDsStatus = "Installed";
        else if (value.equals(enumDsStatus.Uninstalled.mValue))
            RealDsStatus = "Uninstalled";
        else if (value.equals(enumDsStatus.Yettoinstall.mValue))
            RealDsStatus = "Yet to install";
        else if (value.equals(enumDsStatus.None.mValue))
            RealDsStatus = "--";
        else if (value.equals(enumDsStatus.Yettouninstall.mValue))
            RealDsStatus = "Yet to uninstall";
        else if (value.equals(enumDsStatus.Installationfailure.mValue))
            RealDsStatus = "Installation failure";
        else if (value.equals(enumDsStatus.UnInstallationfailure.mValue))
            RealDsStatus = "Uninstall failure";
        else
            RealDsStatus = "Unknown";

        return RealDsStatus;
    }

    /**
     * Only the Installed code gives "green" and "--" gives "nocolour"; every other code, including
     * both failure codes and unknown input, ends as "red". The colour name is stored in
     * RealDsStatus, replacing any label from getDsStatus.
     */
    public String dsStatusColor(String value) {

        if (value.equals(enumDsStatus.Installed.mValue))
            RealDsStatus = "green";
        else if (value.equals(enumDsStatus.Uninstalled.mValue))
            RealDsStatus = "red";
        else if (value.equals(enumDsStatus.Yettoinstall.mValue))
            RealDsStatus = "red";
        else if (value.equals(enumDsStatus.None.mValue))
            RealDsStatus = "nocolour";
        else if (value.equals(enumDsStatus.Yettouninstall.mValue))
            RealDsStatus = "red";
        else
            RealDsStatus = "red";

        return RealDsStatus;
    }

    /**
     * The codes are the text forms of a boolean, compared case-sensitively, so "True" does not
     * match Yes.
     */
    enum enumDsEnabled {
        Yes("true"), No("false");

        String mValue;

        enumDsEnabled(String mValue) {
            this.mValue = mValue;
        }
    }

    /**
     * Only the exact string "true" gives "Yes"; any other text gives "No". As a side effect it
     * also sets color, so a caller can read the colour from that field without calling
     * enableStatusColor.
     */
    public String enablestatus(String value) {

        if (value.equals(enumDsEnabled.Yes.mValue)) {
            RealDsEnabled = "Yes";
            color = "green";

        } else {
            RealDsEnabled = "No";
            color = "red";
        }

        return RealDsEnabled;

    }


    /**
     * Takes the same branch as enablestatus and also sets RealDsEnabled, but returns the colour:
     * "true" gives "green", anything else "red".
     */
    public String enableStatusColor(String value) {

        if (value.equals(enumDsEnabled.Yes.mValue)) {
            RealDsEnabled = "Yes";
            color = "green";

        } else {
            RealDsEnabled = "No";
            color = "red";
        }

        return color;

    }

    /**
     * Shared by the two scan converters, so it holds a label or a colour depending on which one
     * ran last.
     */
    String RealLiveStatus;

    /**
     * Inventory scan codes; Notdone is "-1", so the codes are compared as strings and not parsed
     * as numbers.
     */
    enum ScanStatusEnum {
        Notdone("-1"), Failed("0"), InProgress("1"), Success("2");

        String mValue;

        ScanStatusEnum(String mValue) {
            this.mValue = mValue;
        }
    }

    /**
     * An unknown code reads as "Yet to Scan", the same as "-1", so the screen shows no separate
     * unknown state; for example "2" gives "Success".
     */
    public String ScanStatusEnumConvertor(String value) {

        if (value.equals(ScanStatusEnum.Notdone.mValue))
            RealLiveStatus = "Yet to Scan";
        else if (value.equals(ScanStatusEnum.Failed.mValue))
            RealLiveStatus = "Failure";
        else if (value.equals(ScanStatusEnum.InProgress.mValue))
            RealLiveStatus = "In Progress";
        else if (value.equals(ScanStatusEnum.Success.mValue))
            RealLiveStatus = "Success";
        else
            RealLiveStatus = "Yet to Scan";

        return RealLiveStatus;
    }

    /**
     * Only failure ("0") is red and only success ("2") is green; not-done, in-progress and unknown
     * codes all give "grey".
     */
    public String ScanStatusColorConvertor(String value) {

        if (value.equals(ScanStatusEnum.Notdone.mValue))
            RealLiveStatus = "grey";
        else if (value.equals(ScanStatusEnum.Failed.mValue))
            RealLiveStatus = "red";
        else if (value.equals(ScanStatusEnum.InProgress.mValue))
            RealLiveStatus = "grey";
        else if (value.equals(ScanStatusEnum.Success.mValue))
            RealLiveStatus = "green";
        else
            RealLiveStatus = "grey";

        return RealLiveStatus;
    }

    /**
     * Holds the last label produced by CompliantStatus; it is returned unchanged when no branch
     * matches.
     */
    String CompliantStatusTemp;

    /**
     * License compliance codes; notAvailable is "-1", and the converters test it with contains
     * instead of equals.
     */
    enum CompliantStatus {
        underLicensed("0"), overLicensed("1"), inCompliance("2"), expired("3"), notAvailable("-1");

        String mValue;

        CompliantStatus(String mValue) {
            this.mValue = mValue;
        }
    }

    /**
     * Over-licensed and in-compliance are exact matches tested first; the next test uses contains,
     * so "-1" or any value holding "--" gives "Not Available" before the "3" and "0" checks run.
     * For example "0" passes the first three tests and ends as "Under Licensed".
     */
    public String CompliantStatus(String value) {

        if (value.equals(CompliantStatus.overLicensed.mValue))
            CompliantStatusTemp = "Over Licensed";
        else if (value.equals(CompliantStatus.inCompliance.mValue))
            CompliantStatusTemp = "In Compliance";
        else if (value.contains(CompliantStatus.notAvailable.mValue) || value.contains("--"))
            CompliantStatusTemp = "Not Available";
        else if (value.equals(CompliantStatus.expired.mValue))
            CompliantStatusTemp = "Expired";
        else if (value.equals(CompliantStatus.underLicensed.mValue))
            CompliantStatusTemp = "Under Licensed";

        return CompliantStatusTemp;
    }

    /**
     * Tests the containment case first, then the exact codes: "0" is red, "1" blue, "2" green and
     * "3" white. When nothing matches, the shared color field is returned as the last colour
     * method left it.
     */
    public String CompliantStatusColor(String value) {

        if (value.contains(CompliantStatus.notAvailable.mValue) || value.contains("--"))
            color = "grey";
        else if (value.equals(CompliantStatus.underLicensed.mValue))
            color = "red";
        else if (value.equals(CompliantStatus.overLicensed.mValue))
            color = "blue";
        else if (value.equals(CompliantStatus.inCompliance.mValue))
            color = "green";
        else if (value.equals(CompliantStatus.expired.mValue))
            color = "white";

        return color;
    }

    /**
     * Shared by AccessType and SwType, so both write the same field.
     */
    String AccessTypeTemp;

    /**
     * Software access codes; the same three values are used as API values by the
     * SOFTWARE_ACCESS_TYPE filter.
     */
    enum accessType {
        notassigned("0"), prohibited("2"), allowed("1");

        String mValue;

        accessType(String mValue) {
            this.mValue = mValue;
        }
    }

    /**
     * Exact matches for "1" and "2" run before the contains test for "0", so those two codes never
     * reach the not-assigned branch; "0" gives "Not Assigned".
     */
    public String AccessType(String value) {

        if (value.equals(accessType.allowed.mValue))
            AccessTypeTemp = "Allowed";
        else if (value.equals(accessType.prohibited.mValue))
            AccessTypeTemp = "Prohibited";
        else if (value.contains(accessType.notassigned.mValue))
            AccessTypeTemp = "Not Assigned";

        return AccessTypeTemp;
    }

    /**
     * License type codes; SoftwareLicenseType holds the same numbers as ints, and
     * SOFTWARE_LICENSE_TYPE uses these strings as filter values.
     */
    enum swType {
        commercial("1"), noncommercial("2"), unidentified("0");

        String mValue;

        swType(String mValue) {
            this.mValue = mValue;
        }
    }

    /**
     * Same order of tests as AccessType: "1" gives "Commercial", "2" "Non Commercial", and any
     * value containing "0" "Unidentified". The result goes into AccessTypeTemp.
     */
    public String SwType(String value) {

        if (value.equals(swType.commercial.mValue))
            AccessTypeTemp = "Commercial";
        else if (value.equals(swType.noncommercial.mValue))
            AccessTypeTemp = "Non Commercial";
        else if (value.contains(swType.unidentified.mValue))
            AccessTypeTemp = "Unidentified";

        return AccessTypeTemp;
    }

    /**
     * Mirrors AccessType's order of tests, giving green for allowed, red for prohibited and grey
     * for not assigned.
     */
    public String AccessTypeColor(String value) {

        if (value.equals(accessType.allowed.mValue))
            color = "green";
        else if (value.equals(accessType.prohibited.mValue))
            color = "red";
        else if (value.contains(accessType.notassigned.mValue))
            color = "grey";

        return color;

    }

    /**
     * Label and colour name for agent install states; setInstallStatus chooses the constant from
     * the same numeric codes that enumDsStatus holds.
     */
    public enum InstallStatus {
        INSTALLED("Installed", "green"), UNINSTALLED("Uninstalled", "red"), YETTOINSTALL("Yet to install", "red"), YETTOUNINSTALL("Yet to uninstall", "red"), INSTALLATIONFAILURE("Installation failure", "red"), NONE("None", "grey"), UNINSTALLATIONFAILURE("UnInstallation failure", "red");

        public String value;
        public String colour;

        InstallStatus(String value, String colour) {

            this.value = value;
            this.colour = colour;

        }
    }

    /**
     * Display names for operating system languages; setOsLanguage picks a constant from a numeric
     * language id.
     */
    public enum OsLanguage {
        English("English"), Spanish("Spanish"), Arabic("Arabic"), ChineseS("Chinese (Simplified)"), ChineseT("Chinese (Traditional)"), Czech("Czech"), Danish("Danish"), Dutch("Dutch"), Finnish("Finnish"), French("French"), German("German"), Greek("Greek"), Hebrew("Hebrew"), Hungarian("Hungarian"), Italian("Italian"), Japanese("Japanese"), Korean("Korean"), Norwegian("Norwegian (Bokmål)"), Polish("Polish"), PortugueseB("Portuguese (Brazil)"), PortugueseP("Portuguese (Portugal)"), Russian("Russian"), Swedish("Swedish"), Turkish("Turkish"), Thai("Thai"), ChineseH("Chinese (Hong Kong)"), Slovenian("Slovenian"), Croatian("Croatian");

        public String value;

        OsLanguage(String value) {

            this.value = value;

        }
    }

    /**
     * Patch health label and colour; setHealthStatus maps "0" to "3" onto these four in
     * declaration order.
     */
    public enum ResourceHealthStatus {
        UNKNOWN("Not Available", "grey"), HEALTHY("Healthy", "green"), VULNERABLE("Vulnerable", "yellow"), HIGHLYVULNERABLE("Highly Vulnerable", "red");

        public String value;
        public String colour;

        ResourceHealthStatus(String value, String colour) {

            this.value = value;
            this.colour = colour;

        }
    }

    /**
     * colour is used in lists and detailViewColor on detail screens; the two differ for SUCCESS
     * (dark_blue and green) and NOTDONE (dark_blue and yellow).
     */
    public enum ScanStatus {
        FAILED("Failure", "red", "red"), INPROGRESS("In Progress", "dark_blue", "dark_blue"), SUCCESS("Success", "dark_blue", "green"), NOTDONE("Yet to Scan", "dark_blue", "yellow");

        public String value;
        public String colour;
        public String detailViewColor;

        ScanStatus(String value, String colour, String detailViewColor) {

            this.value = value;
            this.colour = colour;
            this.detailViewColor = detailViewColor;

        }
    }

    /**
     * Label and colour for a patch's state on one computer, chosen by setPatchAffectedStatusLabel
     * from dc.common.* keys.
     */
    public enum PatchAffectedStatusLabel {
        FAILED("Failure", "red"), INSTALLED("Installed", "dark_blue"), MISSING("Missing", "red");

        public String value;
        public String colour;

        PatchAffectedStatusLabel(String value, String colour) {

            this.value = value;
            this.colour = colour;

        }
    }

    /**
     * colourid holds a colour resource id; LIVE takes its id from a different R class than DOWN
     * and UNKNOWN, so the two classes must both define the colour names used.
     */
    public enum ComputerLiveStatus {
        LIVE("Live", "green", com.zoho.chatbotclient.R.color.green), DOWN("Down", "red", R.color.red), UNKNOWN("Unknown", "grey", R.color.gray);

        public String value;
        public String colour;
        public int colourid;

        ComputerLiveStatus(String value, String colour, int colourid) {

            this.value = value;
            this.colour = colour;
            this.colourid = colourid;

        }
    }

    /**
     * statusId here is the display text, not a server code; setPatchStatus maps the codes 201, 202
     * and 206 to these, and NONE has an empty colour name.
     */
    public enum PatchStatus {
        INSTALLED("installed", "green"), MISSING("Missing", "red"), FAILED("Failed", "yellow"), NONE("-", "");

        public String statusId;
        public String colour;

        PatchStatus(String statusId, String colour) {

            this.statusId = statusId;
            this.colour = colour;

        }
    }

    /**
     * Label only; setDownloadStatus chooses DOWNLOADED for "221" and YETTODOWNLOAD for everything
     * else.
     */
    public enum DownloadStatus {
        DOWNLOADED("Downloaded"), YETTODOWNLOAD("Yet to be Downloaded");

        public String statusId;

        DownloadStatus(String statusId) {

            this.statusId = statusId;

        }
    }

    /**
     * setUninstallStatus maps "0" to NOTSUPPORTED and any other code to SUPPORTED.
     */
    public enum UninstallStatus {
        NOTSUPPORTED("Not Supported"), SUPPORTED("Supported");

        public String statusId;

        UninstallStatus(String statusId) {

            this.statusId = statusId;

        }
    }

    /**
     * setTypeStatus maps the int patch type 1 to COMPUTER and 2 to USER; any other number gives
     * NONE, which shows "-".
     */
    public enum TypeStatus {
        COMPUTER("Computer"), USER("User"), NONE("-");

        public String statusId;

        TypeStatus(String statusId) {

            this.statusId = statusId;

        }
    }

    /**
     * setRebootStatusId returns only MAYREQUIRE or REQUIRED; NOTREQUIRED is reached only through
     * direct use of the constant.
     */
    public enum RebootStatus {
        MAYREQUIRE("May Require"), NOTREQUIRED("Not Required"), REQUIRED("Required");

        public String statusId;

        RebootStatus(String statusId) {

            this.statusId = statusId;

        }
    }

    /**
     * id is the server approval code ("211", "0", "212"), statusId the label, colour the colour
     * name and imageId a drawable; the constructor takes the image id last, after the colour,
     * unlike the order of the field declarations.
     */
    public enum PatchApproval {
        APPROVED("211", "Approved", "green", R.drawable.approved), UNAPPROVED("0", "Unapproved", "red", R.drawable.unapproved), DECLINED("212", "Declined", "red", R.drawable.declined);

        public String id;
        public int imageId;
        public String statusId;
        public String colour;

        PatchApproval(String id, String statusId, String colour, int imageId) {

            this.id = id;
            this.imageId = imageId;
            this.statusId = statusId;
            this.colour = colour;

        }
    }

    /**
     * Approval label and colour without a server code or image; setStatusId chooses the constant.
     */
    public enum ApprovalStatus {
        APPROVED("Approved", "green"), UNAPPROVED("Unapproved", "red"), DECLINED("Declined", "red");

        public String statusId;
        public String colour;

        ApprovalStatus(String statusId, String colour) {

            this.statusId = statusId;
            this.colour = colour;

        }
    }

    /**
     * code is the numeric severity 0 to 4, colorId a colour resource, colour a colour name, title
     * the label and singleCharRepresentation a one-letter badge; LOW's colour id comes from a
     * different R class than the others.
     */
    public enum Severity {
        UNRATED(0, R.color.text_hint_color, "grey", "Unrated", "U"), LOW(1, com.zoho.chatbotclient.R.color.green, "green", "Low", "L"), MODERATE(2, R.color.title_blue, "blue", "Moderate", "M"), IMPORTANT(3, R.color.yellow, "yellow", "Important", "I"), CRITICAL(4, R.color.red, "red", "Critical", "C");

        public int code;
        public int colorId;
        public String colour;
        public String title;
        public String singleCharRepresentation;

        Severity(int code, int colorId, String colour, String title, String singleCharRepresentation) {

            this.code = code;
            this.colorId = colorId;
            this.colour = colour;
            this.title = title;
            this.singleCharRepresentation = singleCharRepresentation;

        }
    }

    /**
     * A switch on a String throws NullPointerException for null, so code must be non-null; codes
     * outside "0" to "4" give LOW rather than UNRATED.
     */
    public static Severity setSeverity(String code) {
        switch (code) {
            case "0":
                return Severity.UNRATED;
            case "1":
                return Severity.LOW;
            case "2":
                return Severity.MODERATE;
            case "3":
                return Severity.IMPORTANT;
            case "4":
                return Severity.CRITICAL;
            default:
                return Severity.LOW;
        }
    }

    /**
     * "211" gives APPROVED and "212" gives UNAPPROVED; "--" and every other value, including "0",
     * give DECLINED.
     */
    public static ApprovalStatus setStatusId(String statusId) {
        switch (statusId) {
            case "211":
                return ApprovalStatus.APPROVED;
            case "212":
                return ApprovalStatus.UNAPPROVED;
            case "--":
                return ApprovalStatus.DECLINED;
            default:
                return ApprovalStatus.DECLINED;
        }
    }

    /**
     * Scans PatchApproval in declaration order comparing id with equals, so a null id matches
     * nothing; unknown ids give UNAPPROVED, for example "212" gives DECLINED and "5" gives
     * UNAPPROVED.
     */
    public static PatchApproval setPatchApprovalWithId(String id) {
        for (PatchApproval status : PatchApproval.values()) {
            if (status.id.equals(id)) {
                return status;
            }
        }
        return PatchApproval.UNAPPROVED;
    }

    /**
     * Matches label keys rather than numeric ids: the approved and unapproved keys map directly,
     * "--" counts as unapproved, and any other string, whether a declined key or unknown text,
     * gives DECLINED.
     */
    public static PatchApproval setPatchApproval(String statusId) {
        switch (statusId) {
            case "dc.common.APPROVED":
                return PatchApproval.APPROVED;
            case "dc.common.UNAPPROVED":
                return PatchApproval.UNAPPROVED;
            case "--":
                return PatchApproval.UNAPPROVED;
            default:
                return PatchApproval.DECLINED;
        }
    }


    /**
     * "1" gives REQUIRED; "0" and every other code give MAYREQUIRE.
     */
    public static RebootStatus setRebootStatusId(String statusId) {
        switch (statusId) {
            case "0":
                return RebootStatus.MAYREQUIRE;
            case "1":
                return RebootStatus.REQUIRED;
            default:
                return RebootStatus.MAYREQUIRE;
        }
    }

    /**
     * Takes the patch type as an int, so unlike the String lookups it cannot throw on null.
     */
    public static TypeStatus setTypeStatus(int patchType) {
        switch (patchType) {
            case 1:
                return TypeStatus.COMPUTER;
            case 2:
                return TypeStatus.USER;
            default:
                return TypeStatus.NONE;
        }
    }

    /**
     * Only "0" means not supported; any other code, including unknown ones, counts as supported.
     */
    public static UninstallStatus setUninstallStatus(String statusId) {
        switch (statusId) {
            case "0":
                return UninstallStatus.NOTSUPPORTED;
            case "1":
                return UninstallStatus.SUPPORTED;
            default:
                return UninstallStatus.SUPPORTED;
        }
    }

    /**
     * Only "221" means downloaded; "--" and every other code give YETTODOWNLOAD.
     */
    public static DownloadStatus setDownloadStatus(String statusId) {
        switch (statusId) {
            case "221":
                return DownloadStatus.DOWNLOADED;
            case "--":
                return DownloadStatus.YETTODOWNLOAD;
            default:
                return DownloadStatus.YETTODOWNLOAD;
        }
    }

    /**
     * Uses the same codes as the PATCH_STATUS filter ("201", "202") and the failed code "206" of
     * PATCH_DEPLOYMENT_STATUS; anything else gives NONE, shown as "-" with no colour.
     */
    public static PatchStatus setPatchStatus(String statusId) {
        switch (statusId) {
            case "201":
                return PatchStatus.INSTALLED;
            case "202":
                return PatchStatus.MISSING;
            case "206":
                return PatchStatus.FAILED;
            default:
                return PatchStatus.NONE;
        }
    }

    /**
     * "3" and unknown codes both give UNKNOWN, so the two cannot be told apart afterwards.
     */
    public static ComputerLiveStatus setComputerStatus(String statusId) {
        switch (statusId) {
            case "1":
                return ComputerLiveStatus.LIVE;
            case "2":
                return ComputerLiveStatus.DOWN;
            case "3":
                return ComputerLiveStatus.UNKNOWN;
            default:
                return ComputerLiveStatus.UNKNOWN;
        }
    }

    /**
     * Keys are the dc.common.* label keys; an unrecognised key is shown as MISSING.
     */
    public static PatchAffectedStatusLabel setPatchAffectedStatusLabel(String status) {
        switch (status) {
            case "dc.common.FAILED":
                return PatchAffectedStatusLabel.FAILED;
            case "dc.common.INSTALLED":
                return PatchAffectedStatusLabel.INSTALLED;
            case "dc.common.MISSING":
                return PatchAffectedStatusLabel.MISSING;
            default:
                return PatchAffectedStatusLabel.MISSING;
        }
    }

    /**
     * The codes 226 to 229 are the same API values that PATCH_SCAN_STATUS sends; unknown codes
     * read as not scanned, for example "230" gives NOTDONE.
     */
    public static ScanStatus setScanStatus(String statusId) {
        switch (statusId) {
            case "229":
                return ScanStatus.NOTDONE;
            case "227":
                return ScanStatus.INPROGRESS;
            case "228":
                return ScanStatus.SUCCESS;
            case "226":
                return ScanStatus.FAILED;
            default:
                return ScanStatus.NOTDONE;
        }
    }

    /**
     * "0" and unknown codes both map to UNKNOWN, labelled "Not Available".
     */
    public static ResourceHealthStatus setHealthStatus(String statusId) {
        switch (statusId) {
            case "0":
                return ResourceHealthStatus.UNKNOWN;
            case "1":
                return ResourceHealthStatus.HEALTHY;
            case "2":
                return ResourceHealthStatus.VULNERABLE;
            case "3":
                return ResourceHealthStatus.HIGHLYVULNERABLE;
            default:
                return ResourceHealthStatus.UNKNOWN;
        }
    }

    /**
     * Uses the enumDsStatus codes; "--" and anything unlisted give NONE, labelled "None", whereas
     * getDsStatus returns "--" for that code.
     */
    public static InstallStatus setInstallStatus(String statusId) {
        switch (statusId) {
            case "22":
                return InstallStatus.INSTALLED;
            case "23":
                return InstallStatus.UNINSTALLED;
            case "21":
                return InstallStatus.YETTOINSTALL;
            case "24":
                return InstallStatus.YETTOUNINSTALL;
            case "29":
                return InstallStatus.INSTALLATIONFAILURE;
            case "31":
                return InstallStatus.UNINSTALLATIONFAILURE;
            default:
                return InstallStatus.NONE;
        }
    }

    /**
     * Ids run from "1" to "29" with no case for "17", so "17", like any unknown id, falls back to
     * English.
     */
    public static OsLanguage setOsLanguage(String statusId) {
        switch (statusId) {
            case "1":
                return OsLanguage.English;
            case "2":
                return OsLanguage.Spanish;
            case "3":
                return OsLanguage.Arabic;
            case "4":
                return OsLanguage.ChineseS;
            case "5":
                return OsLanguage.ChineseT;
            case "6":
                return OsLanguage.Czech;
            case "7":
                return OsLanguage.Danish;
            case "8":
                return OsLanguage.Dutch;
            case "9":
                return OsLanguage.Finnish;
            case "10":
                return OsLanguage.French;
            case "11":
                return OsLanguage.German;
            case "12":
                return OsLanguage.Greek;
            case "13":
                return OsLanguage.Hebrew;
            case "14":
                return OsLanguage.Hungarian;
            case "15":
                return OsLanguage.Italian;
            case "16":
                return OsLanguage.Japanese;
            case "18":
                return OsLanguage.Korean;
            case "19":
                return OsLanguage.Norwegian;
            case "20":
                return OsLanguage.Polish;
            case "21":
                return OsLanguage.PortugueseB;
            case "22":
                return OsLanguage.PortugueseP;
            case "23":
                return OsLanguage.Russian;
            case "24":
                return OsLanguage.Swedish;
            case "25":
                return OsLanguage.Turkish;
            case "26":
                return OsLanguage.Thai;
            case "27":
                return OsLanguage.ChineseH;
            case "28":
                return OsLanguage.Slovenian;
            case "29":
                return OsLanguage.Croatian;
            default:
                return OsLanguage.English;
        }
    }


    /**
     * Remote desktop connection states; setRdsConnectionStatus maps the codes "1" to "14" onto
     * these in declaration order after YETTOSTART.
     */
    public enum RdsConnectionStatus {
        YETTOSTART("Yet to Start"), STARTED("Started"), FAILED("Failed"), USERDENIEDACCESS("User Denied Access"), PORMPTTMEOUT("Prompt Timed out"), YETTOSTOP("Yet to Stop"), STOPPED("Stopped"), NOTYETINITIATED("Not yet Initiated"), RPDRUNNING("RDP Running"), PORTNOTREACHABLE("Port not reachable"), RECERROR("REC error"), IDLESESSIONTIMEOUT("Idle Session Timeout"), NEEDREBOOT("Need Reboot"), CONNECTIONFAILED("Connection Failed"), JAVANOTINSTALLED("Java not installed");

        public String value;

        RdsConnectionStatus(String value) {

            this.value = value;

        }
    }


    /**
     * The switch has no default, so "0" or any unlisted code drops through to the final return and
     * gives YETTOSTART; null still throws inside the switch.
     */
    public static RdsConnectionStatus setRdsConnectionStatus(String statusId) {
        switch (statusId) {
            case "1":
                return RdsConnectionStatus.STARTED;
            case "2":
                return RdsConnectionStatus.FAILED;
            case "3":
                return RdsConnectionStatus.USERDENIEDACCESS;
            case "4":
                return RdsConnectionStatus.PORMPTTMEOUT;
            case "5":
                return RdsConnectionStatus.YETTOSTOP;
            case "6":
                return RdsConnectionStatus.STOPPED;
            case "7":
                return RdsConnectionStatus.NOTYETINITIATED;
            case "8":
                return RdsConnectionStatus.RPDRUNNING;
            case "9":
                return RdsConnectionStatus.PORTNOTREACHABLE;
            case "10":
                return RdsConnectionStatus.RECERROR;
            case "11":
                return RdsConnectionStatus.IDLESESSIONTIMEOUT;
            case "12":
                return RdsConnectionStatus.NEEDREBOOT;
            case "13":
                return RdsConnectionStatus.CONNECTIONFAILED;
            case "14":
                return RdsConnectionStatus.JAVANOTINSTALLED;
        }
        return RdsConnectionStatus.YETTOSTART;
    }

    /**
     * imageValue is a drawable id; CONNECT and DISCONNECT take theirs from a different R class
     * than VIEWDESKTOP.
     */
    public enum RdsImage {
        CONNECT(com.zoho.assist.R.drawable.rds_connect, "Stopped"), DISCONNECT(com.zoho.assist.R.drawable.rds_disconnect, "Started"), VIEWDESKTOP(R.drawable.view_desktop, "Started");

        public int imageValue;
        public String title;

        RdsImage(int imageValue, String title) {

            this.imageValue = imageValue;
            this.title = title;

        }
    }

    /**
     * Any state other than STARTED gives CONNECT; a started session gives DISCONNECT when userId
     * equals the stored id of the signed-in user, and VIEWDESKTOP otherwise.
     */
    public static RdsImage setRdsImage(Context context, RdsConnectionStatus connectionStatus, String userId) {
        if (connectionStatus ==  RdsConnectionStatus.STARTED) {
            return (currentUserMatchLoginId(context, userId)) ? RdsImage.DISCONNECT : RdsImage.VIEWDESKTOP;
        } else {
            return RdsImage.CONNECT;
        }
    }

    /**
     * Opens the preferences file named by a string resource with mode 0, MODE_PRIVATE, and reads
     * the stored user id; when no id is stored the default is used, and a null loginUserId never
     * matches because equals(null) is false.
     */
    private static boolean currentUserMatchLoginId(Context context, String loginUserId) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), 0);
        String currentlyLoggedInUserId = preferences.getString(context.getString(R.string.user_id), "");
        return currentlyLoggedInUserId.equals(loginUserId);
    }


    /**
     * value is a plain label for the action and resId a string resource tied to it; each constant
     * binds the two.
     */
    public enum InAppRatingActions{
        LikeFeedback("Like - Feedback",R.string.dc_mobileapp_show_in_app_rating_like_feedback),
        RemoteShutdown("Remote Shutdown",R.string.dc_mobileapp_show_in_app_rating_remote_shutdown),
        Zia("zia recognition success",R.string.dc_mobileapp_show_in_app_rating_zia),
        CmdPrompt("Cmd prompt",R.string.dc_mobileapp_show_in_app_rating_cmd_prompt),
        PatchDeploy("Patch deployment",R.string.dc_mobileapp_show_in_app_rating_patch_deploy),
        MDMLocateDevice("MDM Locate Device",R.string.dc_mobileapp_show_in_app_rating_mdm_locate_device),
        Restart("Restart",R.string.dc_mobileapp_show_in_app_rating_restart);

        public String value;
        public int resId;

        InAppRatingActions(String value,int resId){
            this.value = value;
            this.resId = resId;
        }

    }

    /**
     * Maps the app's own method choice onto Volley's Request.Method constants.
     */
    public enum RequestMethod {
        GET,
        POST;

        /**
         * POST is the only explicit case; GET, and any constant added later without a case,
         * resolves to Request.Method.GET.
         */
        public int getRequestMethod() {
            switch (this) {
                case POST:
                    return Request.Method.POST;
                default:
                    return Request.Method.GET;
            }
        }
    }

    /**
     * value is a string resource id, so the displayed text depends on the device locale.
     */
    public enum FeedBackType {
        IDEAS(R.string.dc_mobileapp_contactus_type_idea),
        LIKES(R.string.dc_mobileapp_contactus_type_like),
        DISLIKES_OR_ISSUES(R.string.dc_mobileapp_contactus_type_dislike),
        DEFAULT(R.string.dc_mobileapp_contactus_type_select);

        public int value;

        FeedBackType(int value) {
            this.value = value;
        }

        /**
         * Puts DEFAULT first so the picker opens on the "select" prompt; strings are resolved on
         * every call, so a locale change shows up next time.
         */
        public static String[] getAllFeedBackTypes(Context context) {
            return new String[]{context.getString(DEFAULT.value), context.getString(FeedBackType.IDEAS.value), context.getString(FeedBackType.LIKES.value), context.getString(FeedBackType.DISLIKES_OR_ISSUES.value)};
        }

        /**
         * Compares the resolved resource text with the selection after lowercasing both in the
         * default locale; no match gives DEFAULT, and a null selection throws.
         */
        public static FeedBackType getFeedbackType(Context context, String selectedFeedbackType) {
            for (FeedBackType value : values()) {
                if (context.getString(value.value).toLowerCase().equals(selectedFeedbackType.toLowerCase())) {
                    return value;
                }
            }
            return DEFAULT;
        }

        /**
         * Returns the localized text for a type, the inverse of getFeedbackType for text that
         * matches.
         */
        public static String getFeedbackValue(Context context, FeedBackType feedbackType) {
            return context.getString(feedbackType.value);
        }
    }

    /**
     * id is the int code the selection is passed around as, and type its label;
     * setComputerSelectionType turns the code back into a constant.
     */
    public enum PatchComputerSelectionType {

        ALL_MISSING_COMPUTERS(0, "All Missing Computers"),
        SELECT_COMPUTERS(1, "Select Computers");

        public int id;
        public String type;

        PatchComputerSelectionType(int id, String type) {

            this.id = id;
            this.type = type;

        }

        /**
         * Only 0 means all missing computers; 1 and any other number give SELECT_COMPUTERS.
         */
        public static PatchComputerSelectionType setComputerSelectionType(int selectionType) {
            switch (selectionType) {
                case 0:
                    return PatchComputerSelectionType.ALL_MISSING_COMPUTERS;
                case 1:
                    return PatchComputerSelectionType.SELECT_COMPUTERS;
                default:
                    return PatchComputerSelectionType.SELECT_COMPUTERS;
            }
        }
    }

    /**
     * Each constant wraps one FilterModel built from a label string resource and a request key,
     * plus either a server path whose response supplies the options or a pair of arrays. In the
     * pair form the display array starts with "Select" and the API array has one entry fewer, each
     * API value lining up with the label after it, for example "Installed" with "201". All models
     * are built once, when Filters is first used.
     */
    public enum Filters {

        /**
         * The three organisation filters share one server path, so their options arrive from the
         * server rather than from arrays.
         */
        DOMAIN(new FilterModel(R.string.domain, "domainfilter", "desktop/serverproperties")),
        BRANCH_OFFICE(new FilterModel(R.string.branch_office, "branchofficefilter", "desktop/serverproperties")),
        CUSTOM_GROUPS(new FilterModel(R.string.dc_admin_cg_CGs, "customgroupfilter", "desktop/serverproperties")),

        /**
         * The API codes are the ones setPatchStatus reads back, so a row's status matches the
         * option chosen.
         */
        PATCH_STATUS(new FilterModel(R.string.dc_common_PATCH_STATUS, "patchstatusfilter",
                new String[]{"Select", "Installed", "Missing"},
                new String[]{"201", "202"})),
        PATCH_SEVERITY(new FilterModel(R.string.dc_common_SEVERITY, "severityfilter",
                new String[]{"Select", "Unrated", "Low", "Moderate", "Important", "Critical"},
                new String[]{"0", "1", "2", "3", "4"})),
        /**
         * The API values are the booleans "true" and "false" as text: "Latest" sends true and
         * "All" false.
         */
        PATCH_TYPE(new FilterModel(R.string.dc_mobileapp_config_patch_type_key, "latestpatches",
                new String[]{"Select", "Latest", "All"},
                new String[]{"true", "false"})),
        /**
         * Two variants share the key approvalstatusfilter; the three-option one adds "212" for
         * declined, and all codes match the PatchApproval ids.
         */
        PATCH_APPROVAL_2_OPTIONS(new FilterModel(R.string.dc_mobileapp_patch_patch_approval, "approvalstatusfilter",
                new String[]{"Select", "Approved", "Not Approved"},
                new String[]{"211", "0"})),
        PATCH_APPROVAL_3_OPTIONS(new FilterModel(R.string.dc_mobileapp_patch_patch_approval, "approvalstatusfilter",
                new String[]{"Select", "Approved", "Not Approved", "Declined"},
                new String[]{"211", "0", "212"})),
        /**
         * "206" is the failed code PatchStatus uses; "207" is paired with "Reboot Pending".
         */
        PATCH_DEPLOYMENT_STATUS(new FilterModel(R.string.dc_common_deployment_status, "deploymentstatusfilter",
                new String[]{"Select", "Failed", "Reboot Pending"},
                new String[]{"206", "207"})),

        /**
         * API values are the state names without spaces, for example "Ready To Execute" sends
         * "ReadyToExecute".
         */
        VIEW_CONFIG_STATUS(new FilterModel(R.string.dc_mobileapp_common_status, "configstatusfilter",
                new String[]{"Select", "Draft", "Ready To Execute", "In Progress", "Retry In Progress", "Executed", "Suspended", "Expired"},
                new String[]{"Draft", "ReadyToExecute", "InProgress", "RetryInProgress", "Executed", "Suspended", "Expired"})),
        VIEW_CONFIG_TYPE(new FilterModel(R.string.view, "viewtypefilter",
                new String[]{"Select", "Created by Me", "Created by All"},
                new String[]{"myview", "globalview"})),
        PLATFORM(new FilterModel(R.string.dc_mobileapp_platform, "platformfilter",
                new String[]{"Select", "Windows", "Mac", "Linux"},
                new String[]{"Windows", "Mac", "Linux"})),
        /**
         * Hardware types come from the server path, like SOFTWARE_CATEGORY and OS below.
         */
        HARDWARE_TYPE(new FilterModel(R.string.hardware_name, "hardwaretypefilter",
                "inventory/filterparams")),

        /**
         * The health codes run from "3" down to "0", the same codes setHealthStatus reads.
         */
        PATCH_HEALTH(new FilterModel(R.string.dc_patch_xml_Health, "healthfilter",
                new String[]{"Select", "Highly Vulnerable", "Vulnerable", "Healthy", "Not Available"},
                new String[]{"3", "2", "1", "0"})),
        PATCH_SCAN_STATUS(new FilterModel(R.string.dc_common_SCAN_STATUS, "scanstatusfilter",
                new String[]{"Select", "Success", "Failure", "Yet to Scan", "In Progress"},
                new String[]{"228", "226", "229", "227"})),

        /**
         * The three live-status variants share the key livestatusfilter but send different codes:
         * this one sends "0" for Down, the other two send "2", which is the code setComputerStatus
         * reads as DOWN.
         */
        LIVE_STATUS(new FilterModel(R.string.dc_mobileapp_common_live_status, "livestatusfilter",
                new String[]{"Select", "Live", "Down"},
                new String[]{"1", "0"})),
        LIVE_STATUS_WITH_UNKNOWN(new FilterModel(R.string.dc_mobileapp_common_live_status, "livestatusfilter",
                new String[]{"Select", "Live", "Down", "Unknown"},
                new String[]{"1", "2", "3"})),
        REMOTE_SHUTDOWN_LIVE_STATUS(new FilterModel(R.string.dc_mobileapp_common_live_status, "livestatusfilter",
                new String[]{"Select", "Live", "Down"},
                new String[]{"1", "2"})),

        /**
         * The API values come from the accessType constants, so changing a code there also changes
         * what this filter sends.
         */
        SOFTWARE_ACCESS_TYPE(new FilterModel(R.string.dc_inv_common_ACCESS_TYPE, "accesstypefilter",
                new String[]{"Select", "Allowed", "Prohibited", "Not Assigned"},
                new String[]{com.calvodex.desktopcentral.Common.Data.Enums.accessType.allowed.mValue, com.calvodex.desktopcentral.Common.Data.Enums.accessType.prohibited.mValue, accessType.notassigned.mValue})),
        SOFTWARE_LICENSE_TYPE(new FilterModel(R.string.dc_mobileapp_common_license_type, "licensetypefilter",
                new String[]{"Select", "Commercial", "Non Commercial", "Unidentified"},
                new String[]{com.calvodex.desktopcentral.Common.Data.Enums.swType.commercial.mValue, com.calvodex.desktopcentral.Common.Data.Enums.swType.noncommercial.mValue, com.calvodex.desktopcentral.Common.Data.Enums.swType.unidentified.mValue})),
        /**
         * The API values come from the CompliantStatus constants, in the order of the labels after
         * "Select".
         */
        SOFTWARE_COMPLIANCE(new FilterModel(R.string.dc_mobileapp_dashboard_compliance_status, "compliancestatusfilter",
                new String[]{"Select", "Over Licensed", "In Compliance", "Not Available", "Expired", "Under Licensed"},
                new String[]{com.calvodex.desktopcentral.Common.Data.Enums.CompliantStatus.overLicensed.mValue, com.calvodex.desktopcentral.Common.Data.Enums.CompliantStatus.inCompliance.mValue, com.calvodex.desktopcentral.Common.Data.Enums.CompliantStatus.notAvailable.mValue, CompliantStatus.expired.mValue, com.calvodex.desktopcentral.Common.Data.Enums.CompliantStatus.underLicensed.mValue})),
        SOFTWARE_CATEGORY(new FilterModel(R.string.dc_inv_views_common_Software_Category, "categoryfilter",
                "inventory/filterparams")),

        OS(new FilterModel(R.string.dc_mobileapp_common_operating_system, "osfilter",
                "inventory/filterparams")),
        /**
         * Codes are the ScanStatusEnum values, and "Not Done" sends "-1".
         */
        INVENTORY_SCAN_STATUS(new FilterModel(R.string.dc_common_SCAN_SYSTEMS, "scanstatusfilter",
                new String[]{"Select", "Success", "Failure", "Not Done", "In Progress"},
                new String[]{"2", "0", "-1", "1"})),
        /**
         * Codes are the enumDsStatus values, listed in the order of the labels rather than in
         * numeric order.
         */
        AGENT_INSTALL_STATUS(new FilterModel(R.string.dc_common_AGENT_INSTALL_STATUS, "installstatusfilter",
                new String[]{"Select", "Yet To Install", "Installed", "Uninstalled", "Uninstall Failure", "Installation Failure"},
                new String[]{"21", "22", "23", "31", "29"})),
        /**
         * Each bucket label is paired with a range key; the "> 30 days" option sends
         * "greater_30_day".
         */
        AGENT_LAST_CONTACT(new FilterModel(R.string.dc_inv_views_common_Agent_Last_Contact_Time, "agentcontactfilter",
                new String[]{"Select", "= 3 days", "4 - 7 days", "8 - 15 days", "16 - 30 days", "> 30 days"},
                new String[]{"equal_3_day", "4_day_to_7_day", "8_day_to_15_day", "16_day_to_30_day", "greater_30_day"})),

        /**
         * Same choices as VIEW_CONFIG_TYPE but under a different key and with the two options in
         * the opposite order.
         */
        CONFIG_VIEW_TYPE(new FilterModel(R.string.view, "configurationViewByUser",
                new String[]{"Select", "Created by All", "Created by Me"},
                new String[]{"globalview", "myview"})),
        /**
         * Unlike VIEW_CONFIG_STATUS, "Ready To Execute" sends "Deployed" here and "Retry In
         * Progress" is last.
         */
        CONFIG_STATUS(new FilterModel(R.string.dc_mobileapp_common_status, "configurationStatus",
                new String[]{"Select", "Draft", "Ready To Execute", "In Progress", "Executed", "Suspended", "Expired", "Retry In Progress"},
                new String[]{"Draft", "Deployed", "InProgress", "Executed", "Suspended", "Expired", "RetryInProgress"})),
        /**
         * Labels and codes come from ConfigurationPlatform, so "Windows" sends "1", "Mac" "2" and
         * "Linux" "3".
         */
        CONFIG_PLATFORM(new FilterModel(R.string.dc_mobileapp_platform, "platFormID",
                new String[]{"Select", ConfigurationPlatform.WINDOWS.displayValue, ConfigurationPlatform.MAC.displayValue, ConfigurationPlatform.LINUX.displayValue},
                new String[]{ConfigurationPlatform.WINDOWS.code, ConfigurationPlatform.MAC.code, ConfigurationPlatform.LINUX.code})),
        /**
         * Labels and codes come from ConfigurationType: "User" sends "2" and "Computer" "1".
         */
        CONFIG_TYPE(new FilterModel(R.string.dc_inv_cat_CATEGORY, "configurationType",
                new String[]{"Select", ConfigurationType.USER.value, ConfigurationType.COMPUTER.value},
                new String[]{ConfigurationType.USER.code, ConfigurationType.COMPUTER.code})),
        /**
         * Both arrays come from ConfigurationCategoryConstants when Filters is initialised.
         */
        CONFIG_CATEGORY(new FilterModel(R.string.dc_mobileapp_config_viewConfig_title, "category",
                ConfigurationCategoryConstants.getConfigCategoryDisplayValues(),
                ConfigurationCategoryConstants.getConfigCategoryAPIValues())),

        /**
         * Builds two separate ConfigDetailExecStatusFilterModel objects, one for the labels and
         * one for the API values; the branch office filter below does the same.
         */
        CONFIG_DETAIL_EXEC_STATUS_DOMAIN(new FilterModel(R.string.domain, "domain",
                new ConfigDetailExecStatusFilterModel().getDomainFilterDisplayValues(),
                new ConfigDetailExecStatusFilterModel().getDomainFilterAPIValues())),
        CONFIG_DETAIL_EXEC_STATUS_BRANCH_OFFICE(new FilterModel(R.string.dc_mobileapp_som_remote_office, "branchOffice",
                new ConfigDetailExecStatusFilterModel().getBranchOfficeFilterDisplayValues(),
                new ConfigDetailExecStatusFilterModel().getBranchOfficeFilterAPIValues())),
        /**
         * Built from ConfigDetailGraphStatus by the two helpers below: eight labels ("Select" plus
         * seven titles) and seven API keys.
         */
        CONFIG_DETAIL_EXEC_STATUS(new FilterModel(R.string.dc_mobileapp_common_status, "status",
                getConfigDetailGraphStatusDisplayValues(),
                getConfigDetailGraphStatusAPIValues())),

        /**
         * Labels and values come from static methods of MDMEnumTypes.DevicePlatformType;
         * MDM_DEVICETYPE does the same with DeviceType.
         */
        MDM_PLATFORM(new FilterModel(R.string.dc_mdm_device_mgmt_platform, "platform",
                MDMEnumTypes.DevicePlatformType.getDisplayValues(),
                MDMEnumTypes.DevicePlatformType.getAPIValues())),
        /**
         * Group options come from a new MDMGroupsFilterModel at the moment Filters is initialised,
         * so they are fixed from then on.
         */
        MDM_GROUP(new FilterModel(R.string.dc_mobileapp_mdm_groups_title, "group_id",
                new MDMGroupsFilterModel().getGroupDisplayValues(),
                new MDMGroupsFilterModel().getGroupAPIValues())),
        MDM_DEVICETYPE(new FilterModel(R.string.dc_common_DEVICE_TYPE, "device_type",
                MDMEnumTypes.DeviceType.getDisplayValues(),
                MDMEnumTypes.DeviceType.getAPIValues())),
        /**
         * "Corporate" sends "1" and "Personal" "2".
         */
        MDM_OWNEDBY(new FilterModel(R.string.dc_mobileapp_mdm_owned_by_title, "owned_by",
                new String[]{"Select", "Corporate", "Personal"},
                new String[]{"1", "2"}));

        /**
         * Public and not final, so a caller can swap in a different model for a filter for the
         * whole process.
         */
        public FilterModel filterModel;

        Filters(FilterModel filterModel) {

            this.filterModel = filterModel;

        }
    }

    /**
     * id tells which screen started a patch install: 0 for the patch view, 1 for the systems view.
     */
    public enum InstallPatchesType {

        PATCHACTIVITY(0),
        SYSTEMSACTIVITY(1);

        public int id;

        InstallPatchesType(int id) {

            this.id = id;

        }
    }

    /**
     * Remote shutdown result codes; 1 has no constant and maps to DEFAULT through
     * setShutDownStatus.
     */
    public enum ShutDownStatus {
        SUCCESS(2, "Success"),
        FAILED(3, "Failed"),
        SCHEDULED(0, "Scheduled"),
        DEFAULT(-1, "-");
        public int statusId;
        public String value;

        ShutDownStatus(int statusId, String value) {
            this.statusId = statusId;
            this.value = value;
        }

        /**
         * Scans the constants in declaration order and returns the first with an equal id; for
         * example 3 gives FAILED and 7 gives DEFAULT, whose label is "-".
         */
        public static ShutDownStatus setShutDownStatus(int statusId) {
            for (ShutDownStatus status : ShutDownStatus.values()) {
                if (statusId == status.statusId) {
                    return status;
                }
            }
            return ShutDownStatus.DEFAULT;
        }
    }

    /**
     * value is the int operation code, from 2 to 6, and title the label; value is package-private
     * while title is public.
     */
    public enum ShutdownOperations {
        shutdown(2, "Shutdown"),
        restart(3, "Restart"),
        hibernate(4, "Hiberate"),
        standby(5, "Standby"),
        lock(6, "Lock");

        int value;
        public String title;

        ShutdownOperations(int value, String title) {
            this.value = value;
            this.title = title;
        }

        /**
         * An instance method, so it has to be called on some constant, such as
         * shutdown.getValue(6), which returns lock; an unknown code returns shutdown.
         */
        public ShutdownOperations getValue(int value) {
            for (ShutdownOperations values : ShutdownOperations.values()) {
                if (values.value == value) {
                    return values;
                }
            }
            return shutdown;
        }
    }

    /**
     * Each action is tied only to a string resource, so it is found by its displayed text.
     */
    public enum ToolsAction {
        SHUTDOWN(R.string.dc_mobileapp_shutdown),
        RESTART(R.string.dc_mobileapp_restart),
        STANDBY(R.string.dc_mobileapp_stand_by),
        HIBERNATE(R.string.dc_mobileapp_hibernate),
        LOCK(R.string.dc_mobileapp_lock),
        DEFAULT(R.string.dc_mobileapp_empty);
        public int resId;

        ToolsAction(int resId) {
            this.resId = resId;
        }

        /**
         * Compares the text with each resolved resource using case-sensitive equals, so the caller
         * must pass the exact localized text; no match gives DEFAULT, and a null actionType
         * throws.
         */
        public static ToolsAction getActionType(String actionType, Context context) {
            for (ToolsAction value : ToolsAction.values()) {
                if (actionType.equals(context.getString(value.resId))) {
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * The ids are the swType codes as ints, so 1 is commercial, 2 non-commercial and 0
     * unidentified.
     */
    public enum SoftwareLicenseType {
        UNIDENTIFIED(0, "Unidentified"),
        COMMERCIAL(1, "Commercial"),
        NON_COMMERCIAL(2, "Non Commercial");

        public int id;
        public String value;

        SoftwareLicenseType(int id, String value) {
            this.id = id;
            this.value = value;
        }

        /**
         * Linear scan by id; unknown ids fall back to UNIDENTIFIED, so 5 gives the same result as
         * 0.
         */
        public static SoftwareLicenseType setSoftwareLicenseType(int id) {
            for (SoftwareLicenseType value : values()) {
                if (value.id == id) {
                    return value;
                }
            }
            return SoftwareLicenseType.UNIDENTIFIED;
        }
    }

    /**
     * apiKey is the configuration status id used for graph segments and the detail filter, color a
     * packed colour int parsed from a hex string when the enum loads, and title the label.
     */
    public enum ConfigDetailGraphStatus {

        YET_TO_APPLY("12", Color.parseColor("#ffd200"), "Yet To Apply"),
        SUCCEEDED("6", Color.parseColor("#49ae48"), "Succeeded"),
        IN_PROGRESS("3", Color.parseColor("#40a8e2"), "In Progress"),
        FAILED("7", Color.parseColor("#f65854"), "Failed"),
        NOT_APPLICABLE("8", Color.parseColor("#717E9D"), "Not Applicable"),
        RETRY_IN_PROGRESS("16", Color.parseColor("#f1ad43"), "Retry In Progress"),
        IN_PROGRESS_FAILED("10", Color.parseColor("#8D003E"), "In Progress (Failed)"),

        /**
         * DEFAULT has no API key; the filter helpers skip it so it never appears as an option.
         */
        DEFAULT("", Color.parseColor("#F5F5F2"), "Unknown");

        public String apiKey;
        public int color;
        public String title;

        ConfigDetailGraphStatus(String apiKey, int color, String title) {
            this.apiKey = apiKey;
            this.color = color;
            this.title = title;
        }
    }

    /**
     * statusId is the numeric server id, statusKeyName a descriptive name, code the label key,
     * colour a colour name, displayValue the label and statusImageId a drawable. Codes repeat:
     * INCOMPLETE shares YET_TO_DEPLOY's code and both show "Draft", so a lookup by code alone
     * always yields YET_TO_DEPLOY.
     */
    public enum ConfigurationStatus {
        YET_TO_DEPLOY("1", "Yet To Deploy", "dc.db.config.status.draft", "dark_blue", "Draft", R.drawable.config_status_draft),
        DEPLOYED("2", "Deployed", "dc.db.config.status.ready_to_execute", "dark_blue", "Ready To Execute", R.drawable.config_status_readytoexecute),
        IN_PROGRESS("3", "In Progress", "dc.db.config.status.in_progress", "dark_blue", "In Progress", R.drawable.config_status_inprogress),
        COMPLETED("4", "Completed", "dc.db.config.status.executed", "green", "Executed", R.drawable.config_status_executed),
        SUSPENDED("5", "Suspended", "dc.db.config.status.suspended", "dark_blue", "Suspended", R.drawable.config_action_suspend),
        SUCCEEDED("6", "Succeeded", "dc.db.config.status.succeeded", "green", "Succeeded", R.drawable.config_status_succeeded),
        FAILED("7", "Failed", "dc.db.config.status.failed", "red", "Failed", R.drawable.config_status_failed),
        NOT_APPLICABLE("8", "Not Applicable", "dc.db.config.status.not_applicable", "red", "Not Applicable", R.drawable.config_status_notapplicable),
        INCOMPLETE("9", "Incomplete", "dc.db.config.status.draft", "dark_blue", "Draft", R.drawable.config_status_draft),
        INPROGRESS_WITH_FAILURES("10", "In Progress With Failures", "dc.db.config.status.inprogress_failed", "red", "In Progress (Failed)", R.drawable.config_status_inprogressfailed),
        COMPLETED_WITH_FAILURES("11", "Completed With Failures", "dc.db.config.status.executed_failed", "red", "Executed (Failed)", R.drawable.config_status_executedfailed),
        YET_TO_APPLY("12", "Yet to apply", "dc.db.config.status.yet_to_apply", "dark_blue", "Yet To Apply", R.drawable.config_status_yettoapply),
        DOWNLOAD_IN_PROGRESS("13", "Download Running", "dc.db.config.status.draft_download_inprogress", "dark_blue", "Draft - Download In Progress", R.drawable.config_status_draftdownloadinprogress),
        DOWNLOAD_SUCCESS("14", "Download Success", "dc.db.config.status.draft_download_success", "green", "Draft - Download Success", R.drawable.config_status_draftdownloadsuccess),
        DOWNLOAD_FAILED("15", "Download Failed", "dc.db.config.status.draft_download_failed", "red", "Draft - Download Failed", R.drawable.config_status_draftdownloadfailed),
        RETRY_IN_PROGRESS("16", "Retry In Progress", "dc.db.config.status.retry_in_progress", "dark_blue", "Retry In Progress", R.drawable.config_status_retryinprogress),
        EXPIRED("75", "Expired", "dc.db.announ.status.Expired", "dark_blue", "Expired", R.drawable.config_status_expired),
        DEFAULT("", "", "", "", "-", R.drawable.blank_image);

        public String statusId;
        public String statusKeyName;
        public String code;
        public String colour;
        public String displayValue;
        public int statusImageId;

        ConfigurationStatus(String statusId, String statusKeyName, String code, String colour, String displayValue, int statusImageId) {
            this.statusId = statusId;
            this.statusKeyName = statusKeyName;
            this.code = code;
            this.colour = colour;
            this.displayValue = displayValue;
            this.statusImageId = statusImageId;
        }
    }

    /**
     * code is the API value and value the label that setConfigurationType looks up.
     */
    public enum ConfigurationType {
        USER("2", "User"),
        COMPUTER("1", "Computer"),
        DEFAULT("", "-");

        public String code;
        public String value;

        ConfigurationType(String code, String value) {
            this.code = code;
            this.value = value;
        }
    }

    /**
     * displayImg is a drawable id; DEFAULT uses a blank image and "-" as its label.
     */
    public enum ConfigurationPlatform {
        WINDOWS("1", "Windows", R.drawable.windows),
        MAC("2", "Mac", R.drawable.mac),
        LINUX("3", "Linux", R.drawable.linux),
        DEFAULT("", "-", R.drawable.blank_image);

        public String code;
        public String displayValue;
        public int displayImg;

        ConfigurationPlatform(String code, String displayValue, int displayImg) {
            this.code = code;
            this.displayValue = displayValue;
            this.displayImg = displayImg;
        }
    }

    /**
     * Matches on the label after lowercasing both sides in the default locale, for example
     * "computer" gives COMPUTER; unmatched text gives DEFAULT, and null input throws.
     */
    public static ConfigurationType setConfigurationType(String value) {
        for (ConfigurationType configType : ConfigurationType.values()) {
            if (configType.value.toLowerCase().equals(value.toLowerCase())) {
                return configType;
            }
        }
        return ConfigurationType.DEFAULT;
    }

    /**
     * Case-insensitive label match, so "MAC" gives MAC; anything else gives DEFAULT, and null
     * input throws.
     */
    public static ConfigurationPlatform setConfigurationPlatform(String value) {
        for (ConfigurationPlatform configPlatform : ConfigurationPlatform.values()) {
            if (configPlatform.displayValue.toLowerCase().equals(value.toLowerCase())) {
                return configPlatform;
            }
        }
        return ConfigurationPlatform.DEFAULT;
    }

    /**
     * Exact, case-sensitive match on the label key, returning the first constant in declaration
     * order; for example "dc.db.config.status.draft" gives YET_TO_DEPLOY, never INCOMPLETE.
     */
    public static ConfigurationStatus setConfigurationStatus(String value) {
        for (ConfigurationStatus configStatus : ConfigurationStatus.values()) {
            if (configStatus.code.equals(value)) {
                return configStatus;
            }
        }
        return ConfigurationStatus.DEFAULT;
    }

    /**
     * Exact match on the numeric id, for example "75" gives EXPIRED and "17" gives DEFAULT.
     */
    public static ConfigurationStatus setConfigurationStatusById(String value) {
        for (ConfigurationStatus configStatus : ConfigurationStatus.values()) {
            if (configStatus.statusId.equals(value)) {
                return configStatus;
            }
        }
        return ConfigurationStatus.DEFAULT;
    }

    /**
     * Case-insensitive match on statusKeyName, for example "completed with failures" gives
     * COMPLETED_WITH_FAILURES; a null value throws.
     */
    public static ConfigurationStatus setConfigStatusByKey(String value) {
        for (ConfigurationStatus configStatus : ConfigurationStatus.values()) {
            if (configStatus.statusKeyName.toLowerCase().equals(value.toLowerCase())) {
                return configStatus;
            }
        }
        return ConfigurationStatus.DEFAULT;
    }

    /**
     * Returns a new list on each call, so callers may change it without affecting later calls; it
     * names the six states from which a configuration can be suspended.
     */
    public static ArrayList<ConfigurationStatus> getApplicableStatusForSuspend() {
        ArrayList<ConfigurationStatus> applicableStatusToSuspend = new ArrayList<>();
        applicableStatusToSuspend.add(ConfigurationStatus.IN_PROGRESS);
        applicableStatusToSuspend.add(ConfigurationStatus.INPROGRESS_WITH_FAILURES);
        applicableStatusToSuspend.add(ConfigurationStatus.DEPLOYED);
        applicableStatusToSuspend.add(ConfigurationStatus.RETRY_IN_PROGRESS);
        applicableStatusToSuspend.add(ConfigurationStatus.COMPLETED);
        applicableStatusToSuspend.add(ConfigurationStatus.COMPLETED_WITH_FAILURES);
        return applicableStatusToSuspend;
    }

    /**
     * Matches titles case-insensitively, for example "in progress (failed)" gives
     * IN_PROGRESS_FAILED; unknown titles give DEFAULT.
     */
    public static ConfigDetailGraphStatus setConfigurationGraphStatus(String value) {
        for (ConfigDetailGraphStatus configStatus : ConfigDetailGraphStatus.values()) {
            if (configStatus.title.toLowerCase().equals(value.toLowerCase())) {
                return configStatus;
            }
        }
        return ConfigDetailGraphStatus.DEFAULT;
    }

    /**
     * Puts "Select" at index 0 through an anonymous ArrayList subclass, then adds the seven
     * non-default titles in declaration order, eight entries in all.
     */
    private static String[] getConfigDetailGraphStatusDisplayValues() {
        ArrayList<String> displayValues = new ArrayList<String>() {{
            add("Select");
        }};
        for (ConfigDetailGraphStatus status : ConfigDetailGraphStatus.values()) {
            if (status != ConfigDetailGraphStatus.DEFAULT) {
                displayValues.add(status.title);
            }
        }
        return displayValues.toArray(new String[0]);
    }

    /**
     * Walks the same constants in the same order and skips DEFAULT, so apiValues[i] pairs with
     * displayValues[i + 1]; for example index 0 is "12", paired with "Yet To Apply".
     */
    private static String[] getConfigDetailGraphStatusAPIValues() {
        ArrayList<String> apiValues = new ArrayList<>();
        for (ConfigDetailGraphStatus status : ConfigDetailGraphStatus.values()) {
            if (status != ConfigDetailGraphStatus.DEFAULT) {
                apiValues.add(status.apiKey);
            }
        }
        return apiValues.toArray(new String[0]);
    }

    /**
     * Two compression settings stored as "1" and "0" codes.
     */
    public enum EnumCompressionType {
        Best("1"), Fast("0");

        public String value;

        EnumCompressionType(String value) {
            this.value = value;
        }

        /**
         * "1" gives "Best" and "0" gives "Fast"; any other code gives an empty label, and null
         * throws.
         */
        public static String getCompressionType(String value) {
            if (value.equals(Best.value)) return "Best";
            else if (value.equals(Fast.value)) return "Fast";
            else return "";
        }
    }

    /**
     * Colour quality settings keyed by numeric strings from "24" down to "4".
     */
    public enum EnumColourQuality {
        TrueColor("24"), High("16"), Medium("8"), Low("4");

        public String mValue;

        EnumColourQuality(String mValue) {
            this.mValue = mValue;
        }

        /**
         * Exact string match, for example "16" gives "High"; an unlisted code gives an empty
         * label.
         */
        public static String getColorQuality(String value) {
            if (value.equals(TrueColor.mValue)) return "Truecolor";
            else if (value.equals(High.mValue)) return "High";
            else if (value.equals(Medium.mValue)) return "Medium";
            else if (value.equals(Low.mValue)) return "Low";
            else return "";
        }
    }

    /**
     * Only the unlimited rate has a constant, stored as "0".
     */
    public enum DataTransferRate {
        Unlimited("0");

        public String value;

        DataTransferRate(String value) {
            this.value = value;
        }

        /**
         * "0" gives "Unlimited"; any other value gives an empty label, so callers have to show
         * other rates some other way.
         */
        public static String getDataTransferRate(String value) {
            if (value.equals(Unlimited.value)) return "Unlimited";
            else return "";
        }
    }
}
