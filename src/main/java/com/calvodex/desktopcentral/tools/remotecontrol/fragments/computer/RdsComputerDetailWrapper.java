/*
 * Flattens every computer in the list into a fixed-order set of key/value detail rows and opens
 * the detail screen at the tapped position. All the work happens in the constructor. It builds one
 * DetailViewData per computer, places the whole set in the application's dataHolder, and starts
 * RdsDetailActivity. The position, the records, the settings and the connect permission travel as
 * extras. RdsComputerDetailAdapter depends on the row order built here.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsComputerData;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class RdsComputerDetailWrapper {

    /**
     * Creating the object launches the activity as a side effect; pos is forwarded as
     * ComputerPosition and should index rdsComputerData.
     */
    public RdsComputerDetailWrapper(Context context, ArrayList<RdsComputerData> rdsComputerData, int pos, boolean canConnectRds, RdsSettingsData settingsData){

        ArrayList<DetailViewData> dataList = new ArrayList<DetailViewData>();

        // Builds rows for every computer, not only the one at pos, so dataList holds one entry per
        // record in the same order.
        for (int i = 0; i < rdsComputerData.size(); i++) {
            ArrayList<DetailViewListItem> listArr = new ArrayList<DetailViewListItem>();

            // Arguments are value, key, colour and header flag. Rows flagged true are section
            // headers with empty values, here index 0 and index 6. Index 1, the connection status
            // text, is the row the detail adapter reads and overwrites.
            listArr.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_rc_title), "", true));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).statusId.value, context.getString(R.string.dc_mobileapp_rc_connection_status), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).agentLoggedOnUsers, context.getString(R.string.dc_mobileapp_rc_logged_on_users), "", false));
            // Remarks are a template filled with remarksArgs by Utilities.formatArgString before
            // display.
            listArr.add(new DetailViewListItem(Utilities.formatArgString(context, rdsComputerData.get(i).rcRemarks, rdsComputerData.get(i).remarksArgs), context.getString(R.string.dc_mobileapp_common_remarks), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).meetingStartupTime, context.getString(R.string.dc_mobileapp_rcHistory_start_time), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).meetingRequestTime, context.getString(R.string.dc_mobileapp_rc_last_connect_time), "", false));

            listArr.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_comp_details), "", true));
            // Only the live-status row carries a colour, taken from the status itself.
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), rdsComputerData.get(i).computerLiveStatus.colour, false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).resourceName, context.getString(R.string.dc_mobileapp_common_computer), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).domainNetbiosName, context.getString(R.string.dc_mobileapp_common_domain), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).branchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).agentLastContactTime, context.getString(R.string.dc_mobileapp_common_last_contact), "", false));
            // Installation status is turned into display text through Enums.getDsStatus.
            listArr.add(new DetailViewListItem(new Enums().getDsStatus(rdsComputerData.get(i).installationStatus), context.getString(R.string.dc_mobileapp_common_agent_install_status), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).agentVersion, context.getString(R.string.dc_mobileapp_common_agent_version), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).osPlatformName, context.getString(R.string.dc_mobileapp_platform), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).osName, context.getString(R.string.dc_mobileapp_common_OS), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).osVersion, context.getString(R.string.dc_mobileapp_common_osversion), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).servicePack, context.getString(R.string.dc_mobileapp_common_service_pack), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).ipAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).macAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
            // The last two rows have empty keys: the login id at size-2 and the resource id at
            // size-1, indexes 20 and 21 of the 22 rows. The detail adapter hides both through
            // getCount and reads them for the icon and for the disconnect and view-desktop
            // requests.
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).loginId, "", "", false));
            listArr.add(new DetailViewListItem(rdsComputerData.get(i).resourceId, "", "", false));

            dataList.add(new DetailViewData(rdsComputerData.get(i).resourceName, listArr));
        }
        ((DCApplication) context.getApplicationContext()).dataHolder = dataList;
        Intent intent = new Intent(context, RdsDetailActivity.class);

        intent.putExtra("ComputerPosition",pos);
        intent.putExtra("navigationDrawerPosition", 401);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        intent.putExtra("rdsComputerData", rdsComputerData);
        intent.putExtra("settingsData", settingsData);
        intent.putExtra("canConnectRds", canConnectRds);
        // On tablets the transition animation is suppressed.
        if (Utilities.isTablet(context.getResources()))
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }
}
