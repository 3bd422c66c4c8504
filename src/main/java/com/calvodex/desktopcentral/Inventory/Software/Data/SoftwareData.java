/*
 * Parses the "software" array of a JSON response into SoftwareData items, one new object per
 * element, appended to the parsing instance's softwareData list. For access type, compliance and
 * software type, each item keeps the raw code and also display text produced by Enums.
 * SoftwareListView shows name, managed installations and version from these items.
 * SoftwareDetailWrapper shows the display text and picks colors from the raw codes.
 */
package com.calvodex.desktopcentral.Inventory.Software.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoftwareData implements Serializable {

    public String NetworkInstallations;
    public String RemainingCopies;
    public String RealAccessType;
    public String SwCategoryName;
    public String ManagedInstallations;
    public String IsUsageProhibited;
    public String Comments;
    public String TotalCopies;
    public String RealCompliantStatus;
    public String ManufactureId;
    public String DetectedTime;
    public String SoftwareId;
    public String RealSwType;
    public String SoftwareName;
    public String SoftwareVersion;
    public String InstalledFormat;
    public String ManufactureName;
    public String ManagedSwId;
    public String SoftwareComplianceDescription;
    public String SwType;
    public String CompliantStatus;
    public String AccessType;
    /**
     * Accumulates every parsed item across calls on this instance, because nothing clears it.
     */
    public ArrayList softwareData = new ArrayList();
    public String DisplayName;

    /**
     * Returns the shared softwareData list after appending one item per array element; on any
     * exception the stack trace is printed and the items parsed so far are returned.
     */
    public ArrayList<SoftwareData> ParseJSON(JSONObject JsonResponse)
    {

        try {
            // A missing or non-array "software" key gives null here, so the loop's length call
            // throws and the list is returned as it was.
            JSONArray data = JsonResponse.optJSONArray("software");


            for (int i = 0; i < data.length(); i++) {


                JSONObject Data = data.getJSONObject(i);
                SoftwareData swData = new SoftwareData();
                swData.ManufactureId = Data.optString("manufacturer_id");

                swData.ManufactureName = Data.optString("manufacturer_name");
                // detected_time is read as a long (0 if absent) and stored in the string form
                // produced by timeStampConversion.
                swData.DetectedTime = Utilities.timeStampConversion(Data.optLong("detected_time"));

                // These fields are per item, so each item keeps its own values.
                swData.AccessType = Data.optString("is_usage_prohibited");

                Enums enums = new Enums();

                // Display text for the same is_usage_prohibited code stored raw in AccessType just
                // above.
                swData.RealAccessType = enums.AccessType(Data.optString("is_usage_prohibited"));

                swData.Comments =  Data.optString("comments");
                swData.TotalCopies =  Data.optString("total_copies");
                swData.DisplayName =  Data.optString("display_name");
                swData.ManagedInstallations =  Data.optString("managed_installations");
                swData.RemainingCopies =  Data.optString("remaining_copies");
                swData.SoftwareId =  Data.optString("software_id");
                swData.SwCategoryName =  Data.optString("sw_category_name");
                swData.SoftwareComplianceDescription =  Data.optString("software_compliance_description");
                swData.CompliantStatus = Data.optString("compliant_status");
                // The raw compliance code and its display text are both kept; the detail view
                // shows the text and colors by the raw code.
                swData.RealCompliantStatus =  enums.CompliantStatus(Data.optString("compliant_status"));
                swData.SoftwareName = Data.optString("software_name");
                swData.SoftwareVersion = Data.optString("software_version");
                swData.SwType = Data.optString("sw_type");
                // SwType keeps the raw code and RealSwType its display text; the detail screen
                // shows only RealSwType.
                swData.RealSwType =  enums.SwType(Data.optString("sw_type"));

                // Holds the same is_usage_prohibited value as AccessType.
                swData.IsUsageProhibited = Data.optString("is_usage_prohibited");
                swData.NetworkInstallations = Data.optString("network_installations");
                swData.ManagedSwId = Data.optString("managed_sw_id");

                // Appended in array order, so list positions match the response's order.
                softwareData.add(swData);

            }


        }
        catch(Exception e)
        {
            // Printing is the only handling, so the caller receives a possibly partial list
            // without any error signal.
            e.printStackTrace();
        }
        return softwareData;
    }

}
