/*
 * Turns the "licenses" array of a server JSON response into LicenseListData objects, one per
 * element, copying each JSON field into a public string field. The parser is an instance method
 * that appends to the instance's own licensesDatas list, so one holder object collects the rows
 * while each row is a fresh instance whose own list stays empty. Dates arrive as numbers and are
 * turned into strings through Utilities.timeStampConversion, and every other value is kept as the
 * string org.json gives back.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data;

import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LicenseListData implements Serializable {
    public String LicenseDetailsId;
    public String InvoiceCanonicalPath;
    public String ManufacturerId;
    public String LicensedTo;
    public String LicenseFileName;
    public String ExpiryDate;
    public String InvoiceFileName;
    public String NoOfCopies;
    public String ManufacturerName;
    public String DisplayName;
    public String LicenseKey;
    public String LicensesCanonicalPath;
    public String SoftwareId;
    public String LicenseName;
    public String MappedResourceCount;
    public String LicenseId;
    public String SoftwareName;
    public String SoftwareVersion;
    public String PurchaseDate;
    public String Remarks;
    public String ManagedSwId;
    public String LicensesTo;
    public String LicenseCacnonicalPath;

    /**
     * Filled only by ParseJSON on this instance; a second call appends after the rows of the
     * first, since the list is never cleared.
     */
    public ArrayList<LicenseListData> licensesDatas = new ArrayList<>();

    public LicenseListData() {
    }

    /**
     * Returns licensesDatas. If "licenses" is absent, optJSONArray gives null and the length()
     * call throws into the empty catch, so the list comes back as it was; an error partway through
     * the array keeps the rows parsed before it. Missing string keys read as "" through optString.
     */
    public ArrayList<LicenseListData> ParseJSON(JSONObject json) {
        try {
            JSONArray computerObject = json.optJSONArray("licenses");
                for (int i = 0; i < computerObject.length(); i++) {
                    JSONObject object = computerObject.getJSONObject(i);
                    LicenseListData data = new LicenseListData();
                    data.LicenseDetailsId = object.optString("license_details_id");
                    data.InvoiceCanonicalPath = object.optString("invoice_canonical_path");
                    data.ManufacturerId = object.optString("manufacturer_id");
                    data.LicensedTo = object.optString("licensed_to");
                    data.LicenseFileName = object.optString("license_file_name");
                    // optLong yields 0 when the key is missing or not a number, and that 0 is what
                    // gets converted.
                    data.ExpiryDate = Utilities.timeStampConversion(object.optLong("expiry_date"));
                    data.InvoiceFileName = object.optString("invoice_file_name");
                    data.NoOfCopies = object.optString("no_of_copies");
                    data.ManufacturerName = object.optString("manufacturer_name");
                    data.DisplayName = object.optString("display_name");
                    data.LicenseKey = object.optString("license_key");
                    data.LicensesCanonicalPath = object.optString("license_canonical_path");
                    data.SoftwareId = object.optString("software_id");
                    data.LicenseName = object.optString("license_name");
                    data.MappedResourceCount = object.optString("mapped_resource_count");
                    // A count of "--" is stored as "0"; any other text passes through unchanged.
                    if(data.MappedResourceCount.equals("--")){
                        data.MappedResourceCount = "0";
                    }
                    data.LicenseId = object.optString("license_id");
                    data.SoftwareName = object.optString("software_name");
                    data.SoftwareVersion = object.optString("software_version");
                    data.PurchaseDate = Utilities.timeStampConversion(object.optLong("purchase_date"));
                    data.Remarks = object.optString("remarks");
                    data.ManagedSwId = object.optString("managed_sw_id");
                    licensesDatas.add(data);
                }
        } catch (Exception e) {

        }
        return licensesDatas;
    }
}
