/*
 * Builds the detail-screen data for every remote-control history record and opens the shared
 * detail activity on the tapped record. Each record becomes one DetailViewData, titled with its
 * computer name, holding a header row and eight labelled field rows. The whole list is stored on
 * the application object rather than in the intent, so the intent carries only the position and
 * display options. The confirmation status of each record is replaced in place with its localized
 * text before the rows are built.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.history;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsHistoryData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class RdsHistoryDetailWrapper {
    public RdsHistoryDetailWrapper(Context context, int boundPosition, ArrayList<RdsHistoryData> rdsHistoryDataList){
        ArrayList<DetailViewData> data = new ArrayList<>();

        for(int i = 0; i < rdsHistoryDataList.size(); i++){
            // A status of "--" is kept as is; any other value is treated as a string resource name
            // and looked up in this package.
            if(!rdsHistoryDataList.get(i).userConfirmationStatus.equals("--")){
                int id = context.getResources().getIdentifier(rdsHistoryDataList.get(i).userConfirmationStatus,
                        "string", context.getPackageName());

                // An id of 0 means no resource has that name, so the raw status stays. The
                // localized text is written back into the caller's list, which the list adapter
                // also holds.
                if(id != 0) {
                    rdsHistoryDataList.get(i).userConfirmationStatus = context.getString(id);
                }
            }

            ArrayList<DetailViewListItem> detailViewListItems = new ArrayList<>();

            // The true flag marks this first item as the header row, which has an empty value.
            detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_history), "", true));
            detailViewListItems.add(new DetailViewListItem(rdsHistoryDataList.get(i).logonUserName, context.getString(R.string.dc_mobileapp_common_username), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsHistoryDataList.get(i).startTime, context.getString(R.string.dc_mobileapp_rcHistory_start_time), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsHistoryDataList.get(i).endTime, context.getString(R.string.dc_mobileapp_rcHistory_end_time), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsHistoryDataList.get(i).duration, context.getString(R.string.dc_mobileapp_rcHistory_time_duration), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsHistoryDataList.get(i).viewerIp, context.getString(R.string.dc_mobileapp_rcHistory_viewer_ip), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsHistoryDataList.get(i).domainNetbiosName, context.getString(R.string.dc_mobileapp_common_domain), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsHistoryDataList.get(i).userConfirmationStatus, context.getString(R.string.dc_mobileapp_rcHistory_user_confirm_status), "", false));
            detailViewListItems.add(new DetailViewListItem(rdsHistoryDataList.get(i).connectionId, context.getString(R.string.dc_mobileapp_rcHistory_connection_id), "", false));

            // Entries are added in list order, so index i here matches position i in the history
            // list.
            data.add(new DetailViewData(rdsHistoryDataList.get(i).computerName, detailViewListItems));
        }

        ((DCApplication)context.getApplicationContext()).dataHolder = data;

        // The tapped row's position goes in the intent. The drawer position 401 and the menu
        // resource are passed as fixed values.
        Intent detailIntent = new Intent(context, DetailActivity.class);
        detailIntent.putExtra("ComputerPosition",boundPosition);
        detailIntent.putExtra("navigationDrawerPosition", 401);
        detailIntent.putExtra("menuId",R.menu.detail_activity_menu);

        // On tablets the transition animation is turned off.
        if(Utilities.isTablet(context.getResources())) {
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        context.startActivity(detailIntent);
    }
}
