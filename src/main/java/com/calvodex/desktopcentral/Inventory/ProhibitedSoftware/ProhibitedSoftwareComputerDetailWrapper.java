/*
 * Builds detail pages for every computer in the application-wide dataHolder list and opens the
 * shared DetailActivity at the tapped position. The constructor reads the list of
 * ProhibitedSoftwareComputerData from DCApplication. setData turns each row into a titled page of
 * labelled fields, then stores those pages back into the same dataHolder before starting the
 * activity. The holder must therefore hold the computer list when the wrapper is created, and
 * afterwards it holds the built pages instead.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareComputerData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class ProhibitedSoftwareComputerDetailWrapper {
    /**
     * position is the index of the tapped computer and is passed on unchanged as
     * "ComputerPosition". Every computer is converted, not only the tapped one.
     */
    ProhibitedSoftwareComputerDetailWrapper(int position,Context C) {

        setData(((DCApplication) C.getApplicationContext()).dataHolder, C,position);
    }

    private void setData(
            ArrayList<ProhibitedSoftwareComputerData> prohibitedSoftwareComputerData, Context C,int position) {
        // One DetailViewData per computer, in list order, so page i matches computer i and the
        // passed position still points at the tapped computer.
        ArrayList<DetailViewData> dataList = new ArrayList<DetailViewData>();
        ArrayList<DetailViewListItem> detailedListData;

        // An empty list builds no pages, but the empty list is still stored and the activity still
        // starts.
        for (int i = 0; i < prohibitedSoftwareComputerData.size(); i++) {
            detailedListData = new ArrayList<DetailViewListItem>();

            Enums enums = new Enums();
            // Rows with an empty value and true as the last argument act as section headers. Each
            // page has 29 rows: 2 headers, 12 software fields and 15 computer fields.
            detailedListData.add(new DetailViewListItem("",C.getString(R.string.desktopcentral_inventory_prohibitedSW_PROHIBITED_SW_DETAILS), "", true));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).SoftwareName,C.getString(R.string.dc_common_SOFTWARE_NAME), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).SoftwareVersion,C.getString(R.string.dc_common_VERSION), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).Location,C.getString(R.string.dc_inv_views_common_Installed_Location), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).InstalledDate,C.getString(R.string.dc_inv_views_common_Installed_At), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).TotalProhibitedCount,C.getString(R.string.dc_mobileapp_inv_prohibited_software_count), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).TotalRequestedCount,C.getString(R.string.dc_inv_views_common_Total_Requests), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).PendingApprovalCount,C.getString(R.string.dc_inv_views_common_Pending_Requests), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).ApprovedProhibitedCount,C.getString(R.string.dc_inv_views_common_Approved_Requests), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).RejectedProhibitedCount,C.getString(R.string.dc_inv_views_common_Rejected_Requests), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).NotRequestedCount,C.getString(R.string.dc_common_NOT_REQUESTED), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).UninstallStatus,C.getString(R.string.desktopcentral_common_Uninstall_Status), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).UninstallRemarks,C.getString(R.string.desktopcentral_common_Uninstall_Remarks), "", false));
            detailedListData.add(new DetailViewListItem("",C.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
            // Live status is the only row whose third argument is filled, carrying the status
            // colour alongside its value.
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).computerLiveStatus.value,C.getString(R.string.dc_mobileapp_common_live_status), prohibitedSoftwareComputerData.get(i).computerLiveStatus.colour, false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).ResourceName,C.getString(R.string.dc_common_COMPUTER), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).AgentLoggedOnUsers,C.getString(R.string.dc_mobileapp_rc_logged_on_users), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).Domain,C.getString(R.string.domain), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).LastSuccessfulScan,C.getString(R.string.dc_common_LAST_SUCCESSFUL_SCAN), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).MacAddress,C.getString(R.string.dc_mobileapp_common_mac_address), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).IpAddress,C.getString(R.string.dc_mobileapp_common_ip_address), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).SystemType,C.getString(R.string.dc_common_SYSTEM_TYPE), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).Architecture,C.getString(R.string.dc_support_os_arch), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).Model,C.getString(R.string.dc_common_MODEL), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).NoOfProcessors,C.getString(R.string.dc_common_NO_OF_PROCESSORS), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).BootUpState,C.getString(R.string.dc_inv_hw_BOOT_UP_STATE), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).ServiceTag,C.getString(R.string.dc_common_SERVICE_TAG), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).AssetTag,C.getString(R.string.dc_inv_views_common_Asset_Tag), "", false));
            detailedListData.add(new DetailViewListItem(prohibitedSoftwareComputerData.get(i).PrimaryOwnerName,C.getString(R.string.dc_common_primary_owner), "", false));
            // Each page is titled with the computer's ResourceName.
            dataList.add(new DetailViewData(prohibitedSoftwareComputerData.get(i).ResourceName, detailedListData));
        }
        ((DCApplication) C.getApplicationContext()).dataHolder = dataList;
        Intent intent = new Intent(C, DetailActivity.class);
        intent.putExtra("ComputerPosition", position);
        // 208 matches the drawer entry that the list activity selects in onResume. menuId tells
        // the detail screen which menu resource to use.
        intent.putExtra("navigationDrawerPosition", 208);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        // Tablets open the detail screen without the launch animation.
        if(Utilities.isTablet(C.getResources())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        C.startActivity(intent);
    }

}
