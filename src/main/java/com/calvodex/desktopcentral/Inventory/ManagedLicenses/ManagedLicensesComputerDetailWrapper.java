/*
 * Turns the application-wide dataHolder list of associated-computer records into one detail page
 * per computer, then opens DetailActivity at the tapped position. Each record is cast to
 * LicenseSoftwareAssociatedComputerData, so dataHolder must hold those records when the
 * constructor runs. Afterwards dataHolder holds the built DetailViewData pages in place of the
 * records, so it has to be filled with computer records again before another instance is made.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseSoftwareAssociatedComputerData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class ManagedLicensesComputerDetailWrapper {
	/**
	 * All work happens here: the position picks which page DetailActivity opens, counted in the
	 * same order as dataHolder.
	 */
	public ManagedLicensesComputerDetailWrapper(int position, Context context){
		DCApplication application = (DCApplication) context.getApplicationContext();
		setData(application.dataHolder, context, position);
	}

	/**
	 * Each page is titled with ResourceName and starts with a section header row (flag true),
	 * followed by 19 label/value rows; only the live-status row passes a colour.
	 */
	private void setData(ArrayList dataHolder, Context context, int position) {
        ArrayList<DetailViewListItem> mainItems;
		ArrayList<DetailViewData> detail = new ArrayList<>();
		for (int i = 0; i < dataHolder.size(); i++) {
            mainItems = new ArrayList<>();
			new Enums();
			mainItems.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), ((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).computerLiveStatus.colour, false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).ResourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).AgentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).DomainNetbiosName, context.getString(R.string.domain), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).BranchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).SoftwareName, context.getString(R.string.dc_common_OPERATING_SYSTEM), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).ServicePack, context.getString(R.string.dc_common_SERVICE_PACK), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).OsVersion, context.getString(R.string.dc_common_OS_VERSION), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).IpAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).MacAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).ManufacturerName, context.getString(R.string.dc_common_MANUFACTURER), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).Model, context.getString(R.string.dc_common_MODEL), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).NoOfProcessors, context.getString(R.string.dc_common_NO_OF_PROCESSORS), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).BootUpState, context.getString(R.string.dc_inv_hw_BOOT_UP_STATE), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).SystemType, context.getString(R.string.dc_common_SYSTEM_TYPE), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).ComputerDescription, context.getString(R.string.description), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).PrimaryOwnerName, context.getString(R.string.dc_common_primary_owner), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).AssetTag, context.getString(R.string.dc_inv_views_common_Asset_Tag), "", false));
			mainItems.add(new DetailViewListItem(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).ServiceTag, context.getString(R.string.dc_common_SERVICE_TAG), "", false));
			DetailViewData detailViewData = new DetailViewData(((LicenseSoftwareAssociatedComputerData) dataHolder.get(i)).ResourceName, mainItems);
			detail.add(detailViewData);
		}
		((DCApplication) context.getApplicationContext()).dataHolder = detail;
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("ComputerPosition", position);
		// 206 is the same drawer item the license list selects in onResume.
		intent.putExtra("navigationDrawerPosition", 206);
		intent.putExtra("menuId", R.menu.detail_activity_menu);
		// On tablets the detail screen opens without a transition animation.
		if (Utilities.isTablet(context.getResources()))
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}
}
