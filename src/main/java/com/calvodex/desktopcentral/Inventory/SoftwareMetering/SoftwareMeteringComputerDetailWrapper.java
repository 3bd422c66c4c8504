/*
 * Turns the software-metering computer rows stored in the application's shared dataHolder into
 * detail-page data and opens DetailActivity at the tapped row. Each row becomes one DetailViewData
 * titled with the computer name, with a software section and a computer section. The converted
 * list replaces the raw rows in dataHolder before the activity starts, so DetailActivity reads the
 * converted form. The row index goes in the intent, so the caller's list order must match the
 * rows.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringComputerData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class SoftwareMeteringComputerDetailWrapper
{
	/**
	 * pos is the index of the tapped row in dataHolder; everything happens in this constructor.
	 */
	SoftwareMeteringComputerDetailWrapper(int pos, Context context) {
		ArrayList<SoftwareMeteringComputerData> dataHolder = ((DCApplication) context.getApplicationContext()).dataHolder;
		setData(dataHolder, context, pos);
	}

	/**
	 * Every row is converted, not only the tapped one, so the detail screen can move between
	 * computers.
	 */
	private void setData(ArrayList<SoftwareMeteringComputerData> listData, Context context, int pos)
	{
		ArrayList<DetailViewData> detailViewDataArrayList = new ArrayList<DetailViewData>();
		ArrayList<DetailViewListItem> detailViewListItemArrayList;

		for (int i = 0; i < listData.size(); i++)
		{
			detailViewListItemArrayList = new ArrayList<DetailViewListItem>();
			// Items with the true flag and an empty value are the section headings; every other
			// item passes false.
			detailViewListItemArrayList.add(new DetailViewListItem("", context.getString(R.string.dc_common_SOFTWARE_DETAILS), "", true));
			detailViewListItemArrayList.add(new DetailViewListItem(listData.get(i).TotalRunCount, context.getString(R.string.dc_common_USAGE_COUNT), "",false));
			// The raw run time is formatted with longTimeAgo, while the other values are shown as
			// they were stored.
			detailViewListItemArrayList.add(new DetailViewListItem(Utilities.longTimeAgo(listData.get(i).TotalRunTime), context.getString(R.string.dc_inv_views_common_Usage_Duration), "",false));
			detailViewListItemArrayList.add(new DetailViewListItem(listData.get(i).LastUsed, context.getString(R.string.dc_inv_views_common_Last_Used), "",false));
			detailViewListItemArrayList.add(new DetailViewListItem(listData.get(i).UpdateTime, context.getString(R.string.dc_inv_views_common_Last_Updated), "",false));
			detailViewListItemArrayList.add(new DetailViewListItem(listData.get(i).ProductName, context.getString(R.string.dc_common_PRODUCT_NAME), "",false));
			detailViewListItemArrayList.add(new DetailViewListItem(listData.get(i).ProductVersion, context.getString(R.string.dc_common_PRODUCT_VERSION), "",false));
			detailViewListItemArrayList.add(new DetailViewListItem(listData.get(i).FileVersion, context.getString(R.string.dc_common_FILE_VERSION), "",false));

			detailViewListItemArrayList.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "",true));
			// Live status is the only item that passes a colour as its third argument; all others
			// pass "".
			detailViewListItemArrayList.add(new DetailViewListItem(listData.get(i).computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), listData.get(i).computerLiveStatus.colour,false));
			detailViewListItemArrayList.add(new DetailViewListItem(listData.get(i).ResourceName, context.getString(R.string.dc_common_COMPUTER), "",false));
			detailViewListItemArrayList.add(new DetailViewListItem(listData.get(i).DomainNetbiosName, context.getString(R.string.domain), "",false));
			detailViewListItemArrayList.add(new DetailViewListItem(listData.get(i).UserName, context.getString(R.string.dc_common_USER_NAME), "",false));
			detailViewListItemArrayList.add(new DetailViewListItem(listData.get(i).UserDomainName, context.getString(R.string.dc_common_USER_DOMAIN), "",false));
			detailViewDataArrayList.add(new DetailViewData(listData.get(i).ResourceName, detailViewListItemArrayList));
		}
		((DCApplication) context.getApplicationContext()).dataHolder = detailViewDataArrayList;
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("ComputerPosition", pos);
		// 207 matches the drawer item that the computer list selects in onResume.
		intent.putExtra("navigationDrawerPosition", 207);
		intent.putExtra("menuId", R.menu.detail_activity_menu);

		// On tablets the activity opens without a transition animation.
		if (Utilities.isTablet(context.getResources())) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		}

		context.startActivity(intent);
	}
}
