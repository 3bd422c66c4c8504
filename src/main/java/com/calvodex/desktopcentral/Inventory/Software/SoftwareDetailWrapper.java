/*
 * Builds and opens the detail screen for one SoftwareData. The constructor does all the work: it
 * localizes the category name, builds a header plus label/value rows, wraps them in a one-entry
 * DetailViewData list, stores that list in DCApplication.dataHolder and starts DetailActivity on
 * its first entry. Access type and compliance rows get colors from Enums based on the raw codes.
 */
package com.calvodex.desktopcentral.Inventory.Software;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

/**
 * Package-private helper whose construction immediately starts a new activity.
 */
class SoftwareDetailWrapper {
    SoftwareDetailWrapper(Context context, SoftwareData softwareData) {
        setData(softwareData, context);
    }

    public void setData(SoftwareData swData, Context context) {
        ArrayList<DetailViewListItem> mObject = new ArrayList<>();
        Enums enums = new Enums();

        // The category name is treated as a string-resource name, and "--" is skipped.
        // getIdentifier returns 0 when no such resource exists, and then the raw name is kept.
        if (!swData.SwCategoryName.equals("--")) {
            String category = swData.SwCategoryName;
            int resourceId = context.getResources().getIdentifier(category, "string", context.getPackageName());
            if (resourceId != 0) {
                category = context.getString(resourceId);
                // This writes the translated name back into the passed SoftwareData, so the
                // caller's object is changed.
                swData.SwCategoryName = category;
            }
        }


        // The header row has an empty value, and its true flag is the only one in this list.
        mObject.add(new DetailViewListItem("", context.getString(R.string.dc_common_SOFTWARE_DETAILS),"", true));
        mObject.add(new DetailViewListItem(swData.SoftwareName, context.getString(R.string.dc_common_SOFTWARE_NAME),"", false));
        // The colors come from this item's own AccessType and CompliantStatus codes.
        mObject.add(new DetailViewListItem(swData.RealAccessType, context.getString(R.string.dc_inv_common_ACCESS_TYPE), enums.AccessTypeColor(swData.AccessType), false));
        mObject.add(new DetailViewListItem(swData.RealCompliantStatus, context.getString(R.string.dc_inv_common_COMPLIANCE_STATUS), enums.CompliantStatusColor(swData.CompliantStatus), false));
        mObject.add(new DetailViewListItem(swData.SoftwareVersion, context.getString(R.string.dc_common_VERSION),"", false));
        mObject.add(new DetailViewListItem(swData.ManufactureName, context.getString(R.string.dc_common_MANUFACTURER),"", false));
        mObject.add(new DetailViewListItem(swData.RealSwType, context.getString(R.string.dc_common_TYPE),"", false));
        mObject.add(new DetailViewListItem(swData.SwCategoryName, context.getString(R.string.dc_inv_cat_CATEGORY),"", false));
        mObject.add(new DetailViewListItem(swData.NetworkInstallations, context.getString(R.string.dc_inv_views_NETWORK_INSTALLATIONS),"", false));
        mObject.add(new DetailViewListItem(swData.ManagedInstallations, context.getString(R.string.dc_inv_views_MANAGED_INSTALLATIONS),"", false));
        mObject.add(new DetailViewListItem(swData.TotalCopies, context.getString(R.string.dc_common_TOTAL_PURCHASED),"", false));
        mObject.add(new DetailViewListItem(swData.RemainingCopies, context.getString(R.string.dc_inv_common_Remaining_Copies),"", false));
        mObject.add(new DetailViewListItem(swData.DetectedTime, context.getString(R.string.dc_common_DETECTED_AT),"", false));
        mObject.add(new DetailViewListItem(swData.Comments, context.getString(R.string.dc_common_COMMENTS),"", false));




        // Holds a single DetailViewData titled with the software name, whose index matches the
        // ComputerPosition extra of 0 below.
        ArrayList<DetailViewData> PrimaryList = new ArrayList<DetailViewData>();
        PrimaryList.add(new DetailViewData(swData.SoftwareName, mObject));

        ((DCApplication)context.getApplicationContext()).dataHolder = PrimaryList;

        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ComputerPosition", 0);
        intent.putExtra("navigationDrawerPosition", 204);
        intent.putExtra("menuId", 0);

        // On tablets the activity switch is made without a transition animation.
        if (Utilities.isTablet(context.getResources())) {

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);


    }
}
