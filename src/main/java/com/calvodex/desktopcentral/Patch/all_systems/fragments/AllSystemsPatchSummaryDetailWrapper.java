/*
 * Prepares and opens the detail screen for a tapped patch row. The constructor reads the report
 * list that the list adapter stored in the application's dataHolder. It turns each record into a
 * DetailViewData with one header row and fifteen labelled field rows. It then replaces dataHolder
 * with these detail entries and starts DetailActivity at the tapped position. Because dataHolder
 * is read and then overwritten, it must hold the report list when this object is created, and
 * afterwards it holds the detail entries that DetailActivity reads.
 */
package com.calvodex.desktopcentral.Patch.all_systems.fragments;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_systems.data.SystemReportData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class AllSystemsPatchSummaryDetailWrapper
{
    /**
     * All work happens in the constructor; creating an instance is enough to open the detail
     * screen.
     */
    AllSystemsPatchSummaryDetailWrapper(int position, Context context)
    {
        setData(((DCApplication) context.getApplicationContext()).dataHolder, context, position);
    }

    private void setData(ArrayList<SystemReportData> systemReportDatas, Context context, int position)
    {
        // Every record is converted, not only the tapped one, so the position passed to
        // DetailActivity indexes into a list of the same length and order as the source list.
        ArrayList<DetailViewData> detailViewDatas = new ArrayList<DetailViewData>();
        for(int i = 0; i < systemReportDatas.size(); i++)
        {
            ArrayList<DetailViewListItem> patchInfo = new ArrayList<DetailViewListItem>();

            new Enums();
            // The first row is marked with true, which sets it apart from the field rows below
            // that pass false, and it carries only the patch details title.
            patchInfo.add(new DetailViewListItem("", context.getString(R.string.dc_common_PATCH_DETAILS), "", true));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).patchId, context.getString(R.string.dc_mobileapp_config_patch_Id_key), "", false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).bulletinId, context.getString(R.string.dc_mobileapp_config_patch_bulletinId_key), "", false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).patchDescription, context.getString(R.string.dc_mobileapp_config_patch_desc_key), "", false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).vendorName, context.getString(R.string.dc_common_vendor), "", false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).updateName, context.getString(R.string.dc_mobileapp_config_patch_type_key), "", false));
            // Status-like rows pass the record's colour as the third argument; plain text rows
            // pass "".
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).severity.title, context.getString(R.string.dc_common_SEVERITY), systemReportDatas.get(i).severity.colour, false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).statusLabel.statusId, context.getString(R.string.dc_common_patch_approval_status), systemReportDatas.get(i).statusLabel.colour, false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).deployRemarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).patchReleasedTime, context.getString(R.string.dc_common_patch_deployed_time), "", false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).affectedPatchStatus.statusId, context.getString(R.string.dc_common_PATCH_STATUS), systemReportDatas.get(i).affectedPatchStatus.colour, false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).patchName, context.getString(R.string.dc_mobileapp_config_patch_name_key), "", false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).downloadStatus.statusId, context.getString(R.string.dc_common_patch_download_status), "", false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).patchNoreboot.statusId, context.getString(R.string.dc_mobileapp_config_patch_reboot_key), "", false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).bulletinTitle, context.getString(R.string.dc_patch_bulletin_title_key), "", false));
            patchInfo.add(new DetailViewListItem(systemReportDatas.get(i).patchReleasedDate, context.getString(R.string.dc_common_release_date), "", false));

            // Each detail entry is titled with the patch name, and its rows follow the order added
            // above.
            detailViewDatas.add(new DetailViewData(systemReportDatas.get(i).patchName, patchInfo));
        }


        ((DCApplication)context.getApplicationContext()).dataHolder = detailViewDatas;
        Intent showHistory = new Intent(context, DetailActivity.class);
        // Index of the tapped row within detailViewDatas, since both lists are built in the same
        // order.
        showHistory.putExtra("ComputerPosition" , position);
        showHistory.putExtra("navigationDrawerPosition" , 303);
        showHistory.putExtra("menuId", R.menu.detail_activity_menu);

        // Tablets open the detail screen with no transition animation.
        if(Utilities.isTablet(context.getResources()))
        {
            showHistory.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(showHistory);
    }
}
