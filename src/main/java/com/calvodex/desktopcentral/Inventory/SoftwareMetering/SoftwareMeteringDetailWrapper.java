/*
 * Builds the detail screen for one metering rule and opens it. Constructing the wrapper runs
 * setData at once: it lists the rule's fields as label-value rows under a caption row, wraps them
 * in one DetailViewData titled by the rule name, publishes that through the application's
 * dataHolder and starts DetailActivity.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class SoftwareMeteringDetailWrapper{

    SoftwareMeteringDetailWrapper(Context context, SoftwareMeteringData selectedItem){
        setData(selectedItem, context);
    }

    public void setData(SoftwareMeteringData softwaremeteringdata, Context context) {
        ArrayList<DetailViewListItem> data = new ArrayList<>();

        // The only row passed true and an empty first argument, carrying the metering-rule
        // caption; the rows after it give a field value first and its label second.
        data.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_inv_metering_rule), "",true));
        data.add(new DetailViewListItem(softwaremeteringdata.DefintionName, context.getString(R.string.dc_common_RULE_NAME), "", false));

        data.add(new DetailViewListItem(softwaremeteringdata.FileName, context.getString(R.string.dc_common_FILE_NAME), "", false));

        data.add(new DetailViewListItem(softwaremeteringdata.SwmDiscoveredCount,context.getString(R.string.dc_inv_views_common_Discovered_Count), "", false));

        data.add(new DetailViewListItem(softwaremeteringdata.TotalRunCount,context.getString(R.string.dc_common_USAGE_COUNT), "", false));

        // longValue unboxes TotalRunTime here and ModifiedTime below; both are non-null when the
        // record came from SoftwareMeteringData.ParseJSON, which uses optLong.
        data.add(new DetailViewListItem(Utilities.longTimeAgo(softwaremeteringdata.TotalRunTime.longValue()),context.getString(R.string.dc_inv_views_common_Usage_Duration), "", false));

        data.add(new DetailViewListItem(Utilities.timeStampConversion(softwaremeteringdata.ModifiedTime.longValue()),context.getString(R.string.dc_inv_views_common_Last_Used),"", false));

        data.add(new DetailViewListItem(softwaremeteringdata.AddedBy, context.getString(R.string.dc_common_CREATED_BY), "", false));

        data.add(new DetailViewListItem(softwaremeteringdata.ProductName, context.getString(R.string.dc_common_PRODUCT_NAME), "", false));

        ArrayList<DetailViewData> childWise = new ArrayList<DetailViewData>();

        childWise.add(new DetailViewData(softwaremeteringdata.DefintionName, data));
        // Adding the Arraylist with data to Application class variable to be accessed from Detailactivity.
        ((DCApplication) context.getApplicationContext()).dataHolder = childWise;
        Intent intent = new Intent(context, DetailActivity.class);
        // childWise has exactly one entry, so 0 is its only index.
        intent.putExtra("ComputerPosition", 0);
        intent.putExtra("navigationDrawerPosition", 207);
        intent.putExtra("menuId", 0);

        // On tablets the activity opens without a transition animation.
        if(Utilities.isTablet(context.getResources()))
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        context.startActivity(intent);
    }

}
