/*
 * Builds the detail screen for one ProhibitedSoftwareData record and launches it as soon as the
 * object is constructed. setData assembles labelled rows, namely a section label followed by name,
 * version, managed and network installation counts, uninstallability and installer format. It
 * wraps them in a single DetailViewData titled by the software name, places that list in the
 * application's dataHolder and starts DetailActivity.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class ProhibitedSoftwareDetailWrapper 
{

	/**
	 * Constructing the object immediately builds the rows and starts the activity; there is no
	 * separate call to make.
	 */
	ProhibitedSoftwareDetailWrapper(Context context,ProhibitedSoftwareData PrimaryData)
	{
		setData(PrimaryData,context);
	}
	public void  setData(ProhibitedSoftwareData PrimaryData,Context context)
	{
		
		ArrayList<DetailViewListItem> detailsList=new ArrayList<DetailViewListItem>();
		
		// The only row with the flag set to true carries just the section label with empty values;
		// every field row below passes false.
		detailsList.add(new DetailViewListItem("",context.getString(R.string.dc_common_SOFTWARE_DETAILS),"",true));
		detailsList.add(new DetailViewListItem(PrimaryData.SoftwareName,context.getString(R.string.dc_common_SOFTWARE_NAME),"",false));
		detailsList.add(new DetailViewListItem(PrimaryData.SoftwareVersion,context.getString(R.string.dc_common_VERSION),"",false));
		
		detailsList.add(new DetailViewListItem(PrimaryData.ManagedInstallations,context.getString(R.string.dc_inv_views_MANAGED_INSTALLATIONS),"",false));
		detailsList.add(new DetailViewListItem(PrimaryData.NetworkInstallations,context.getString(R.string.dc_inv_views_NETWORK_INSTALLATIONS),"",false));
		
		detailsList.add(new DetailViewListItem(PrimaryData.IsUninstallable,context.getString(R.string.dc_mobileapp_inv_is_uninstallable),"",false));
		detailsList.add(new DetailViewListItem(PrimaryData.InstalledFormat,context.getString(R.string.dc_mobileapp_inv_installed_format),"",false));

		
		ArrayList<DetailViewData> details = new ArrayList<DetailViewData>();
		
		details.add(new DetailViewData(PrimaryData.SoftwareName,detailsList));


		((DCApplication) context.getApplicationContext()).dataHolder = details;
		// ComputerPosition is 0 because details holds exactly one entry, and dataHolder is filled
		// before the activity is started.
		Intent intent = new Intent(context,DetailActivity.class);
		intent.putExtra("ComputerPosition",0);
		intent.putExtra("navigationDrawerPosition",208);
		intent.putExtra("menuId",0);
		
		// On tablets the transition animation is suppressed.
		if(Utilities.isTablet(context.getResources()))
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	
	}

}
