/*
 * Turns the computer rows held in the application's dataHolder into detail pages and opens
 * DetailActivity on one of them. Each computer becomes one DetailViewData titled by its
 * ResourceName, holding two header rows (a true last argument) followed by label and value rows.
 * The first section holds only the installed copy count, and the computer section holds status,
 * network, model and warranty fields. The finished list replaces dataHolder, which is where the
 * detail screen reads its pages, and ComputerPosition picks the page it opens on.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareComputerData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

class HardwareComputerDetailWrapper {
    /**
     * All the work happens in the constructor; dataHolder must hold the computer rows at this
     * point.
     */
    HardwareComputerDetailWrapper(int computerPosition, Context context) {
        setData(((DCApplication) context.getApplicationContext()).dataHolder, context, computerPosition);
    }

    private void setData(ArrayList<HardwareComputerData> arrayList, Context context, int computerPosition) {
        ArrayList<DetailViewData> final_list = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            ArrayList<DetailViewListItem> l = new ArrayList<>();
            new Enums();
            // Header rows carry an empty value and empty colour; only the label is shown as the
            // section title.
            l.add(new DetailViewListItem("", context.getString(R.string.dc_wc_inv_common_Hardware_Details), "", true));
            l.add(new DetailViewListItem(arrayList.get(i).Copies, context.getString(R.string.dc_common_INSTALLED_COPIES), "", false));


            l.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
            // Live status is the only row that passes a colour, taken from the status itself; all
            // other rows pass "".
            l.add(new DetailViewListItem(arrayList.get(i).computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), arrayList.get(i).computerLiveStatus.colour, false));
            l.add(new DetailViewListItem(arrayList.get(i).ResourceName, context.getString(R.string.dc_mobileapp_common_computer), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).AgentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).DomainNetBiosName, context.getString(R.string.domain), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).BranchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).MacAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).IpAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).Model, context.getString(R.string.dc_common_MODEL), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).NoOfProcessors, context.getString(R.string.dc_common_NO_OF_PROCESSORS), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).BootUpState, context.getString(R.string.dc_inv_hw_BOOT_UP_STATE), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).SystemType, context.getString(R.string.dc_common_SYSTEM_TYPE), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).ServiceTag, context.getString(R.string.dc_common_SERVICE_TAG), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).AssetTag, context.getString(R.string.dc_inv_views_common_Asset_Tag), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).ProductNumber, context.getString(R.string.description), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).ShippingDate, context.getString(R.string.dc_common_SHIPPING_DATE), "", false));
            l.add(new DetailViewListItem(arrayList.get(i).WarrantyExpiryDate, context.getString(R.string.dc_common_WARRANTY_EXPIRY_DATE), "", false));
            final_list.add(new DetailViewData(arrayList.get(i).ResourceName, l));
        }
        ((DCApplication) context.getApplicationContext()).dataHolder = final_list;
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ComputerPosition", computerPosition);
        // 205 matches the drawer item marked by HardwareComputerActivity.onResume, so the drawer
        // keeps the same selection on the detail screen.
        intent.putExtra("navigationDrawerPosition", 205);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the detail screen opens without a transition animation.
        if (Utilities.isTablet(context.getResources())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }
}
