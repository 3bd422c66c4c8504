/*
 * Parses the "licensesoftware" array of a JSON response into ManagedLicensesData objects, one per
 * licensed software entry, with copy counts, owner, category and compliance fields. Like the
 * sibling parsers, ParseJSON appends to the list held by the instance it is called on and swallows
 * any exception, returning whatever rows were built. Two fields are post-processed: the software
 * type code is swapped for a readable label through the swType enum, and the compliance code is
 * kept raw in CompliantStatus while CompliantStatusTemp takes the result of Enums.CompliantStatus.
 * The raw CompliantStatus code is what the list view later reads to colour each row.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Managed Licenses -> Data
 */

public class ManagedLicensesData implements Serializable {


    public String ManufacturerId;
    public Long DetectedTime;
    public String Comments;
    public String TotalCopies;
    public String ManufacturerName;
    public String DisplayName;
    public Boolean IsMultiple;
    public String ManagedInstallations;
    public String InstalledCopies;
    public String RemainingCopies;
    public String SoftwareId;
    public String SwCategoryName;
    public String SoftwareCompilanceDescription;
    public String LicenseId;
    public String LicenseOwner;
    public String CompliantStatus;
    public String SoftwareName;
    public String SoftwareVersion;
    public String SwType;
    public String IsUsageProhibited;
    public String CompliantStatusTemp;

    /**
     * Appended to by each ParseJSON call on this instance and never cleared.
     */
    public ArrayList<ManagedLicensesData> managedLicensesData = new ArrayList<>();

    public ManagedLicensesData() {
    }

    /**
     * If "licensesoftware" is missing, the null array makes length() throw into the empty catch,
     * and the list is returned unchanged.
     */
    public ArrayList<ManagedLicensesData> ParseJSON(JSONObject json) {
        try {
            JSONArray computerObject = json.optJSONArray("licensesoftware");
            for (int i = 0; i < computerObject.length(); i++) {
                JSONObject object = computerObject.getJSONObject(i);
                ManagedLicensesData data = new ManagedLicensesData();
                data.ManufacturerId = object.optString("manufacturer_id");
                // optLong here and optBoolean below default to 0 and false when the key is
                // missing.
                data.DetectedTime = object.optLong("detected_time");
                data.Comments = object.optString("comments");
                data.TotalCopies = object.optString("total_copies");
                data.ManufacturerName = object.optString("manufacturer_name");
                data.DisplayName = object.optString("display_name");
                data.IsMultiple = object.optBoolean("is_multiple");
                data.ManagedInstallations = object.optString("managed_installations");
                data.InstalledCopies = object.optString("installed_copies");
                data.RemainingCopies = object.optString("remaining_copies");
                data.SoftwareId = object.optString("software_id");
                data.SwCategoryName = object.optString("sw_category_name");
                data.SoftwareCompilanceDescription = object.optString("software_compliance_description");
                data.LicenseId = object.optString("license_id");
                data.LicenseOwner = object.optString("license_owner");
                data.CompliantStatus = object.optString("compliant_status");
                data.CompliantStatusTemp = new Enums().CompliantStatus(object.optString("compliant_status"));
                data.SoftwareName = object.optString("software_name");
                data.SoftwareVersion = object.optString("software_version");
                data.SwType = object.optString("sw_type");
                // Maps the code to a label: "1" becomes "Commercial", "2" becomes "Non Commercial"
                // and "0" becomes "Unidentified"; any other value, including "" from a missing
                // key, is left as sent.
                if (data.SwType.equals(swType.commercial.mValue)) {
                    data.SwType = "Commercial";
                } else if (data.SwType.equals(swType.nonCommercial.mValue)) {
                    data.SwType = "Non Commercial";
                } else if (data.SwType.equals(swType.unidentified.mValue)) {
                    data.SwType = "Unidentified";
                }
                data.IsUsageProhibited = object.optString("is_usage_prohibited");
                managedLicensesData.add(data);
            }
        } catch (Exception e) {

        }
        return managedLicensesData;
    }

    /**
     * Holds the string codes the server uses for software type; only mValue is compared, in
     * ParseJSON.
     */
    enum swType {
        nonCommercial("2"),
        unidentified("0"),
        commercial("1");
        String mValue;

        swType(String mValue) {
            this.mValue = mValue;
        }
    }

    /**
     * Names the compliance codes that the list view checks: "-1" notAvailable, "0" underLicensed,
     * "1" overLicensed, "2" inCompliance and "3" expired.
     */
    enum compliantStatus {
        underLicensed("0"),
        overLicensed("1"),
        inCompliance("2"),
        expired("3"),
        notAvailable("-1");
        String mValue;

        compliantStatus(String mValue) {
            this.mValue = mValue;
        }
    }
}
