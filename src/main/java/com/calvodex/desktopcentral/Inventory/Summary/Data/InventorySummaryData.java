/*
 * Turns a server JSON reply that holds an "allsummary" object into flat counters and two lists.
 * The counters cover scan status, software types, license compliance and warranty, and the lists
 * pair operating system names with computer counts. parseJSON fills the fields of the same
 * instance and returns it, so it can be chained right after construction. A numeric key that is
 * missing reads as 0 through optInt.
 */
package com.calvodex.desktopcentral.Inventory.Summary.Data;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class InventorySummaryData  {

    public int NotScanned;
    public int ScanFailed;
    public int ScanSuccess;

    public int CommercialSoftware;
    public int TotalSoftware;
    public int ProhibitedSoftware;
    public int NonCommercialSoftware;

    public int ExpiredLicense;
    public int OverLicensed;
    public int UnderLicensed;
    public int LicenseInCompliance;

    /**
     * Parallel to NoComputerByOs: entry i names the OS whose computer count sits at index i of
     * that list. Both lists grow on every parseJSON call, so a second call appends to them rather
     * than replacing them.
     */
    public ArrayList<String> ComputerByOs = new ArrayList<String>();
    public ArrayList<Integer> NoComputerByOs = new ArrayList<Integer>();

    public int Unidentified;
    public int ExpiredWarranty;
    public int WarrantyInCompliance;



    public InventorySummaryData parseJSON(JSONObject resultjson) {

        // One try covers every section. If a section object is absent, optJSONObject gives null
        // and the next call on it throws, so parsing stops there. Fields set before that point
        // keep their new values, and the later ones stay as they were.
        try {
            // Audit Summary
            JSONObject allsummary = resultjson.optJSONObject("allsummary");
            JSONObject auditsummary = allsummary.optJSONObject("audit_summary");
            NotScanned = auditsummary.optInt("not_scanned");
            ScanFailed = auditsummary.optInt("scan_failed");
            ScanSuccess = auditsummary.optInt("scan_success");

            // Software Summary
            JSONObject softwaresummary = allsummary.optJSONObject("software_summary");
            CommercialSoftware = softwaresummary.optInt("commercial_software");
            TotalSoftware = softwaresummary.optInt("total_software");
            ProhibitedSoftware = softwaresummary.optInt("prohibited_software");
            NonCommercialSoftware = softwaresummary.optInt("non_commercial_software");

            // Software Compliance Summary
            JSONObject softcompsummary = allsummary.optJSONObject("software_compliance_summary");
            ExpiredLicense = softcompsummary.optInt("expired_license");
            OverLicensed = softcompsummary.optInt("over_licensed");
            UnderLicensed = softcompsummary.optInt("under_licensed");
            LicenseInCompliance = softcompsummary.optInt("license_in_compliance");

            // Computer By OS
            JSONObject comsummary = allsummary.optJSONObject("computer_by_os");
            Iterator<String> iter = comsummary.keys();
            while (iter.hasNext()){
                String key = iter.next();
                ComputerByOs.add(key);
                // Counts are read as strings and then parsed, so a value of "12" or 12 both give
                // 12. A non-numeric value throws NumberFormatException, which ends the loop and
                // skips the warranty section.
                NoComputerByOs.add(Integer.parseInt(comsummary.optString(key)));
            }

            // Warranty Summary
            JSONObject warrantysummary = allsummary.optJSONObject("warranty_summary");
            Unidentified = warrantysummary.optInt("unidentified");
            ExpiredWarranty = warrantysummary.optInt("expired_warranty");
            WarrantyInCompliance = warrantysummary.optInt("warranty_in_compliance");


        }catch (Exception e){
            e.printStackTrace();
        }


        return this;
    }
}
