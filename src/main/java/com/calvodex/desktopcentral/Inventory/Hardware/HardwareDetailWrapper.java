/*
 * Builds a one-entry detail page for a HardwareData and opens DetailActivity on it; constructing
 * the wrapper does the whole job at once. setData lists a header row followed by five labelled
 * fields and wraps them in a single DetailViewData titled with the hardware name. It places that
 * list on the application's dataHolder before starting the activity.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class HardwareDetailWrapper {

    HardwareDetailWrapper(Context context, HardwareData HardwareData){
        setData(HardwareData, context);
    }

    public void setData(HardwareData HardwareData, Context context){
        ArrayList<DetailViewListItem> detailViewDataList = new ArrayList<DetailViewListItem>();
        // Only this first entry passes true; the five field rows below pass false.
        detailViewDataList.add(new DetailViewListItem("", context.getString(R.string.dc_wc_inv_common_Hardware_Details), "", true));
        detailViewDataList.add(new DetailViewListItem(HardwareData.HardwareName, context.getString(R.string.hardware_name), "", false));
        detailViewDataList.add(new DetailViewListItem(HardwareData.HwTypeDescription, context.getString(R.string.dc_common_TYPE), "", false));
        detailViewDataList.add(new DetailViewListItem(HardwareData.ManufactureName, context.getString(R.string.manufacturer_name), "", false));
        detailViewDataList.add(new DetailViewListItem(HardwareData.NetworkInstallations, context.getString(R.string.dc_inv_views_NETWORK_INSTALLATIONS), "", false));
        detailViewDataList.add(new DetailViewListItem(HardwareData.ManagedInstallations, context.getString(R.string.dc_inv_views_MANAGED_INSTALLATIONS), "", false));
        ArrayList<DetailViewData> detailDataList = new ArrayList<DetailViewData>();
        detailDataList.add(new DetailViewData(HardwareData.HardwareName, detailViewDataList));
        ((DCApplication) context.getApplicationContext()).dataHolder= detailDataList;
        Intent intent = new Intent(context, DetailActivity.class);
        // 0 matches the only entry in detailDataList.
        intent.putExtra("ComputerPosition", 0);
        intent.putExtra("navigationDrawerPosition", 205);
        intent.putExtra("menuId", 0);
        // On tablets the page opens without a transition animation.
        if(Utilities.isTablet(context.getResources())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }
}
