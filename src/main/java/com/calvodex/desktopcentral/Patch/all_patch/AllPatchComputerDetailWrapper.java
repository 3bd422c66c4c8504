package com.calvodex.desktopcentral.Patch.all_patch;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchDetailData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

/**
 * Builds the detail pages of a patch's computers (the rows the caller left in dataHolder) and opens
 * DetailActivity at the tapped row, as AllSystemsPatchSummaryDetailWrapper does for a system's
 * patches. The work runs in the constructor.
 */
public class AllPatchComputerDetailWrapper {

    public AllPatchComputerDetailWrapper(int position, Context context) {
        setData(((DCApplication) context.getApplicationContext()).dataHolder, context, position);
    }

    private void setData(ArrayList<AllPatchDetailData> computers, Context context, int position) {
        ArrayList<DetailViewData> detailViewDatas = new ArrayList<>();
        for (AllPatchDetailData computer : computers) {
            ArrayList<DetailViewListItem> items = new ArrayList<>();
            items.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
            items.add(new DetailViewListItem(computer.resourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
            items.add(new DetailViewListItem(computer.domainNetbiosName, context.getString(R.string.domain), "", false));
            items.add(new DetailViewListItem(computer.branchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
            items.add(new DetailViewListItem(computer.osName, context.getString(R.string.dc_common_OPERATING_SYSTEM), "", false));
            items.add(new DetailViewListItem(computer.agentVersion, context.getString(R.string.dc_common_VERSION), "", false));
            items.add(new DetailViewListItem("", context.getString(R.string.dc_common_PATCH_DETAILS), "", true));
            items.add(new DetailViewListItem(computer.patchAffectedStatusLabel.value, context.getString(R.string.dc_common_PATCH_STATUS), computer.patchAffectedStatusLabel.colour, false));
            items.add(new DetailViewListItem(computer.deployRemarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false));
            items.add(new DetailViewListItem(computer.installedTime, context.getString(R.string.dc_common_patch_installed_on), "", false));
            items.add(new DetailViewListItem(computer.patchName, context.getString(R.string.dc_mobileapp_config_patch_name_key), "", false));
            items.add(new DetailViewListItem(computer.severity.title, context.getString(R.string.dc_common_SEVERITY), computer.severity.colour, false));
            detailViewDatas.add(new DetailViewData(computer.resourceName, items));
        }
        ((DCApplication) context.getApplicationContext()).dataHolder = detailViewDatas;
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ComputerPosition", position);
        intent.putExtra("navigationDrawerPosition", 302);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        if (Utilities.isTablet(context.getResources())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }
}
