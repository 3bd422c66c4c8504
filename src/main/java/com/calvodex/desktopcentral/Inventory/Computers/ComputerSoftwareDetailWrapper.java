/*
 * Turns the software records of one computer, left in the application object, into one detail page
 * per software and opens the generic detail screen at the chosen position. Each record becomes a
 * DetailViewData titled by its software name, holding a header item followed by labelled value
 * items. The built list then replaces the application's dataHolder before the activity starts, so
 * the source records are no longer reachable there.
 */
package com.calvodex.desktopcentral.Inventory.Computers;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerSoftwareData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class ComputerSoftwareDetailWrapper {
    public ComputerSoftwareDetailWrapper(int position, Context context){
        // dataHolder must hold ComputerSoftwareData objects at this point; an element of another
        // type fails with a cast error when setData reads it.
        ArrayList<ComputerSoftwareData> mcomputersoftwares = ((DCApplication)context.getApplicationContext()).dataHolder;
        setData(mcomputersoftwares, context, position);
    }

    private void setData(ArrayList<ComputerSoftwareData> mcomputersoftwares, Context context, int position) {
        ArrayList<DetailViewData> dataHolder = new ArrayList<DetailViewData>();

        for(int i=0; i<mcomputersoftwares.size(); i++)
        {
            ArrayList<DetailViewListItem> contentlist = new ArrayList<DetailViewListItem>();

            // A usage type other than the placeholder is treated as a string-resource name; when
            // such a resource exists, the record is overwritten with its localized text, otherwise
            // the raw value stays. The change is made on the shared record objects themselves.
            if(!mcomputersoftwares.get(i).SwUsageType.equals("--"))
            {
                int id = context.getResources().getIdentifier(mcomputersoftwares.get(i).SwUsageType, "string", context.getPackageName());
                if(id != 0){
                    mcomputersoftwares.get(i).SwUsageType = context.getString(id);
                }
            }

            //for Section Header.
            contentlist.add(new DetailViewListItem("", context.getString(R.string.dc_common_SOFTWARE_NAME), "",
                    true));

            // Value items follow in display order, value first and label second; the final false
            // marks each as an ordinary row, unlike the header item added just before.
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).SoftwareName, context.getString(R.string.dc_common_SOFTWARE_NAME), "",
                    false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).SoftwareVersion, context.getString(R.string.dc_mobileapp_common_version), "",
                    false));

            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).SwUsageType, context.getString(R.string.dc_inv_common_ACCESS_TYPE), "",
                    false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).CompliantStatus, context.getString(R.string.dc_inv_common_COMPLIANCE_STATUS), "",
                    false));
            // SwType is dereferenced for its value field, so a record with a null SwType fails
            // here, while null values in the other fields are simply handed to the item.
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).SwType.value, context.getString(R.string.dc_mobileapp_common_license_type), "",
                    false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).ManufacturerName, context.getString(R.string.dc_common_MANUFACTURER), "",
                    false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).InstalledDate, context.getString(R.string.dc_common_INSTALLED_DATE), "",
                    false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).UninstallStatus, context.getString(R.string.desktopcentral_common_Uninstall_Status), "",
                    false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).UninstallRemarks, context.getString(R.string.desktopcentral_common_Uninstall_Remarks), "",
                    false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).Location, context.getString(R.string.dc_inv_views_common_Installed_Location), "",
                    false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).SwCategoryName, context.getString(R.string.dc_inv_cat_CATEGORY), "",
                    false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).Architecture, context.getString(R.string.dc_mobileapp_inv_compatibility), "",
                    false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).DetectedTime, context.getString(R.string.dc_common_DETECTED_TIME), "",
                    false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).InstalledUserLogin,
                        context.getString(R.string.dc_inv_swSummary_INSTALLED_USER), "", false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).Domain,
                        context.getString(R.string.dc_inv_swSummary_INSTALLED_USER_DOMAIN), "", false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).UserName,
                        context.getString(R.string.dc_common_INSTALLED_USERS_LOGIN), "", false));
            contentlist.add(new DetailViewListItem(mcomputersoftwares.get(i).Comments, context.getString(R.string.dc_common_COMMENTS), "",
                    false));

            // One page per record, in list order, so the passed position indexes pages and records
            // alike; an empty record list yields no pages, yet the activity is still started.
            dataHolder.add(new DetailViewData(mcomputersoftwares.get(i).SoftwareName,contentlist));
        }

        ((DCApplication)context.getApplicationContext()).dataHolder = dataHolder;
        // Uses the same ComputerPosition key as the computer list's row click to carry the
        // selected index.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ComputerPosition",position);
        intent.putExtra("navigationDrawerPosition", 202);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        if(Utilities.isTablet(context.getResources()))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }
}
