/*
 * Adapter that turns a list of ProhibitedSoftwareComputerData into list rows showing resource
 * name, domain NetBIOS name and installed date, or one placeholder row when the list is empty. The
 * constructor copies each record's three strings into the parallel MainText, BottomText and
 * SideText lists through setData, and getView reads them back by position. Scrolling near the end
 * calls doPagination, which hands the same list, this adapter, the PageInfo and the URL to
 * Pagination. A tap puts the whole list in the application's dataHolder and builds the detail
 * wrapper for that row.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareComputerData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ProhibitedSoftwareComputerListView<T extends Serializable> extends ListViewAdapter
{
	public String murl;
	public Context context;
	/**
	 * Static, so all instances share one inflater; each constructor replaces it with one obtained
	 * from its own context.
	 */
	public static LayoutInflater inflater = null;
	public Intent intent;
	public PageInfo Page;
	/**
	 * Each instance keeps its own cursor; the constructor resets it to 0 before setData
	 * runs.
	 */
	int looper2;
	Boolean isErrorBoolean;
	/**
	 * MainText, SideText and BottomText stay index-aligned with PrimaryList, because setData
	 * appends exactly one entry to each per record, in list order.
	 */
	public ArrayList<String> MainText=new ArrayList<String>();
	public ArrayList<String> SideText=new ArrayList<String>();
	public ArrayList<String> BottomText=new ArrayList<String>();
	@SuppressWarnings("unchecked")
	public ArrayList<T> PrimaryList=new ArrayList<T>();
	T PrimaryData;
		
	@SuppressWarnings("unchecked")
	public ProhibitedSoftwareComputerListView( Context context ,ArrayList list,T type,PageInfo page,String mURL,Boolean isErrorBoolean)
	{
		this.context=context;
		PrimaryData=type;
		PrimaryList=list;
		Page=page;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		murl=mURL;
		looper2=0;
		this.isErrorBoolean = isErrorBoolean;
		setData();	
	}
	
	
	public void setData()
	{
		// The loop runs from the cursor to the end, so a repeat call appends only records added
		// since the previous call instead of duplicating earlier ones.
		while(looper2<PrimaryList.size())
		{
			ProhibitedSoftwareComputerData swIns=(ProhibitedSoftwareComputerData)PrimaryList.get(looper2);
			MainText.add(swIns.ResourceName);
			BottomText.add(swIns.DomainNetBiosName);
			SideText.add(swIns.InstalledDate);

			looper2++;
		}
		
	}
	
	public int getCount() 
	{
		// An empty list still reports one row so that getView can draw the no-data or error
		// placeholder.
		if(PrimaryList.size()>0)
		return PrimaryList.size();	
		else
		return 1;
	}

	public Object getItem(int position) 
	{
		return PrimaryList.get(position);
	}

	public void doPagination()
	{
		boolean reachedLast=false;
		// More pages remain while the rows already requested are fewer than the total: page 2 with
		// limit 25 covers 50 rows, and 50 < 60 loads another page, whereas a total of 50 loads
		// nothing.
		if(Page.page*Page.limit<Page.total)
			reachedLast=false;
		else
			reachedLast=true;
		if(!reachedLast)
			new Pagination(PrimaryList, this,Page,murl);
	}
	
	public long getItemId(int position) 
	{
		return position;
	}
	
	public class Holder
    {
    	TextView MainText;
    	TextView SideText;
    	TextView BottomText;
    	View Status;
    }
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Holder holder=new Holder();
		// With no records, isErrorBoolean chooses the placeholder: a failed fetch shows the
		// unable-to-fetch text, otherwise the no-data image is shown.
		if(PrimaryList.size()==0)
		{
			View rowView;
			rowView = inflater.inflate(R.layout.no_data_list_view, null);
			if(isErrorBoolean)
			{
				((TextView)rowView.findViewById(R.id.no_data_text)).setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
			}
			else
			{
				((ImageView)rowView.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(parent.getContext(),R.drawable.nodata_available_icon));
			}
			return rowView;	
		}
		
		View rowView;
		
		rowView = inflater.inflate(R.layout.custom_list_view, null);		
		
		holder.MainText=(TextView) rowView.findViewById(R.id.user);
		holder.BottomText=(TextView) rowView.findViewById(R.id.count);
        holder.SideText=(TextView) rowView.findViewById(R.id.numb);
     
        holder.MainText.setText(MainText.get(position)); 
        holder.BottomText.setText(BottomText.get(position)); 
        holder.SideText.setText(SideText.get(position)); 
        // Load the next page once the list is 25 rows from its end
        if(position<Page.total && position==(PrimaryList.size()-25))
	    {
	    	doPagination();
	    }
    	rowView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				
				((DCApplication) context.getApplicationContext()).dataHolder = PrimaryList;
				// Only the position is passed to the wrapper, so the list itself is published
				// through the application object just before.
				new ProhibitedSoftwareComputerDetailWrapper(position, context);
			}
		});
        
        
        return rowView;
	}
}
