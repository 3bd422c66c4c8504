/*
 * Turns every computer record in the application-wide dataHolder into one page for the shared
 * detail screen, then opens that screen at the tapped position. Each page is an ordered list of
 * rows: a software details heading with the install fields, then a computer details heading with
 * the machine fields, titled by the computer's resource name. The holder is overwritten with these
 * pages before DetailActivity starts, so that screen reads pages, not raw records. All of the work
 * runs from the constructor, and no state is kept in the object.
 */
package com.calvodex.desktopcentral.Inventory.Software;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareComputerData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class SoftwareComputerDetailWrapper {

    /**
     * The context must come from a DCApplication, whose dataHolder must still hold
     * SoftwareComputerData records when this runs.
     */
    SoftwareComputerDetailWrapper(int position , Context context){
        setData(((DCApplication)context.getApplicationContext()).dataHolder,context,position);
    }

    /**
     * Row order in dataList is the order shown on screen. Rows built with true and an empty value
     * act as section headings; the others pair a record field with a label string.
     */
    private  void setData(ArrayList<SoftwareComputerData> softwareInstalledComputersDataHolder,Context context,int position){

        ArrayList<DetailViewData> detailDataList = new ArrayList<>();
        for (int i = 0; i < softwareInstalledComputersDataHolder.size(); i++) {
            ArrayList<DetailViewListItem> dataList = new ArrayList<>();
            dataList.add(new DetailViewListItem("", context.getString(R.string.dc_common_SOFTWARE_DETAILS),"",true));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).SoftwareName,context.getString(R.string.dc_common_SOFTWARE_NAME), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).SoftwareVersion,context.getString(R.string.dc_common_VERSION), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).Architecture,context.getString(R.string.dc_mobileapp_inv_compatibility), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).Location,context.getString(R.string.dc_inv_views_common_Installed_Location), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).InstalledDate,context.getString(R.string.dc_common_INSTALLED_DATE), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).UninstallStatus,context.getString(R.string.desktopcentral_common_Uninstall_Status), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).UninstallRemarks,context.getString(R.string.desktopcentral_common_Uninstall_Remarks), "", false));
            dataList.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS),"",true));
            // Only the live status row passes a colour, taken from the record's computerLiveStatus
            // alongside its value; every other row passes an empty colour.
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), softwareInstalledComputersDataHolder.get(i).computerLiveStatus.colour, false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).ResourceName,context.getString(R.string.dc_common_COMPUTER), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).DomainNetBiosName,context.getString(R.string.domain), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).BranchOfficeName,context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).LastSuccessfulScan,context.getString(R.string.dc_common_LAST_SUCCESSFUL_SCAN), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).AgentLoggedOnUsers,context.getString(R.string.dc_common_LOGGED_ON_USERS), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).SystemType,context.getString(R.string.dc_common_SYSTEM_TYPE), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).Model,context.getString(R.string.dc_common_MODEL), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).NoOfProcessors,context.getString(R.string.dc_common_NO_OF_PROCESSORS), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).BootUpState,context.getString(R.string.dc_inv_hw_BOOT_UP_STATE), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).ServiceTag,context.getString(R.string.dc_common_SERVICE_TAG), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).AssetTag,context.getString(R.string.dc_inv_views_common_Asset_Tag), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).ComputerDescription,context.getString(R.string.description), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).MacAddress,context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).IpAddress,context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
            dataList.add(new DetailViewListItem(softwareInstalledComputersDataHolder.get(i).PrimaryOwnerName,context.getString(R.string.dc_common_primary_owner), "", false));
            // The page title is the computer's resource name, so the page count and order match
            // the source list and the tapped position still points at the same computer.
            detailDataList.add(new DetailViewData(softwareInstalledComputersDataHolder.get(i).ResourceName, dataList));
        }
        ((DCApplication) context.getApplicationContext()).dataHolder = detailDataList;
        Intent in = new Intent(context, DetailActivity.class);
        // Tells DetailActivity which page to open, by its index in the list just built.
        in.putExtra("ComputerPosition", position);
        // Passes 204, the same value SoftwareComputerActivity uses to select its navigation drawer
        // item.
        in.putExtra("navigationDrawerPosition", 204);
        in.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the detail screen opens without a transition animation.
        if (Utilities.isTablet(context.getResources())) {
            in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(in);
    }
}
