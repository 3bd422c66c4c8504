/*
 * Adapter for the main prohibited-software list, set up through ListViewAdapter's ListView
 * initializer and filling the inherited MainText, BottomText and SideText lists with each record's
 * name, version and managed installation count.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

import android.content.Context;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareData;

import java.io.Serializable;
import java.util.ArrayList;

public class ProhibitedSoftwareListView<T extends Serializable> extends ListViewAdapter
{
	/**
	 * Per-instance; the constructor sets it back to 0 before filling.
	 */
	int looper1;
	ArrayList prohibitedSoftwareDetailList;
	public ProhibitedSoftwareListView(Context context ,ArrayList list,Object type,PageInfo page,String mURL,Boolean isErrorBoolean)
	{
		super.ListView(context,list,type,page,mURL,isErrorBoolean);
		this.prohibitedSoftwareDetailList = list;
		looper1=0;
		setData();
		
	}
	
	public void setData()
	{
		// The list is reread from the base class, so rows come from whatever getPrimaryList
		// returns; the cursor means a repeat call appends only records past the last filled index.
		this.prohibitedSoftwareDetailList = getPrimaryList();
		
		while(looper1<prohibitedSoftwareDetailList.size())
		{		
			ProhibitedSoftwareData swIns = (ProhibitedSoftwareData)prohibitedSoftwareDetailList.get(looper1);		
			MainText.add(swIns.SoftwareName);
			BottomText.add(swIns.SoftwareVersion);
			SideText.add(swIns.ManagedInstallations);

			looper1++;
		}
		
	}
	

}
