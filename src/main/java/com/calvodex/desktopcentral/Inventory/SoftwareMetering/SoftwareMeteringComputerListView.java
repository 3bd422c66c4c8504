/*
 * Adapter for the list of computers that ran a metered application. The constructor stores the
 * records and page info, then setData copies each record's resource name, user, run time and live
 * status into four parallel string lists that getView reads by position. getView draws one row per
 * record, or a single placeholder row when the list is empty. It also colours the status dot, asks
 * for the next page near the end and opens the computer detail screen on tap.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringComputerData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SoftwareMeteringComputerListView <T extends Serializable>  extends ListViewAdapter {

    public ArrayList<String> MainText = new ArrayList<String>();
    public ArrayList<String> SideText = new ArrayList<String>();
    public ArrayList<String> BottomText = new ArrayList<String>();
    public ArrayList<String> Status = new ArrayList<String>();
    /**
     * Static, so every instance shares it and each constructor replaces it with one from its own
     * context.
     */
    public static LayoutInflater inflater = null;
    public Context context;
    public ArrayList<T> PrimaryList= new ArrayList<T>();
    T PrimaryData;
    public PageInfo Page;
    public String murl;
    public Intent intent;
    int looper2 ;
    boolean isError ;

    public SoftwareMeteringComputerListView(Context context, ArrayList primaryList, T primaryData, PageInfo pageInfo, String URL, Boolean isAppError)
    {
        this.context = context;
        this.PrimaryData = primaryData;
        this.PrimaryList = primaryList;
        this.Page = pageInfo;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.murl = URL;
        // looper2 belongs to this adapter; resetting it here makes it read its list from
        // index 0.
        looper2 = 0;
        this.isError = isAppError;
        setData();

    }

    @Override
    public void setData(){
        // Starts at looper2 rather than 0, so if records have been appended to PrimaryList a new
        // call mirrors only those, keeping the four lists aligned with PrimaryList index by index.
        while(looper2<PrimaryList.size())
        {
            SoftwareMeteringComputerData swmeteringdata = (SoftwareMeteringComputerData)PrimaryList.get(looper2);
            MainText.add(swmeteringdata.ResourceName);
            BottomText.add(swmeteringdata.UserName);
            SideText.add(Utilities.shortTimeAgo(swmeteringdata.TotalRunTime.longValue()));
            Status.add(swmeteringdata.computerLiveStatus.value);
            looper2++;
        }
    }

    @Override
    public int getCount() {
        // Reporting 1 for an empty list makes getView run once, drawing the no-data or error row.
        if(PrimaryList.size()>0)
            return PrimaryList.size();
        else
            return 1;
    }

    @Override
    public Object getItem(int position) {
        return PrimaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getView calls this when position equals PrimaryList.size() minus 25 and is below Page.total;
     * with 100 records loaded it fires at row 75. A request is made only while page times limit is
     * under total: page 2, limit 50, total 120 gives 100 < 120, so a Pagination is created; at
     * page 3, 150 is not below 120 and nothing is fetched.
     */
    public void doPagination()
    {
        if((Page.page * Page.limit) < Page.total)
            new Pagination(PrimaryList,this,Page,murl);

    }

    public class Holder
    {
        TextView MainText, SideText, BottomText;
        View Status;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Holder holder = new Holder();
        View rowView;

        if(PrimaryList.size() == 0 ) {

            rowView = inflater.inflate(R.layout.no_data_list_view, null);
            // isError picks between replacing the text with the fetch-failure message and showing
            // the no-data image.
            if(isError)
            {
                TextView noDataText = (TextView) rowView.findViewById(R.id.no_data_text);
                noDataText.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            }
            else
            {
                ImageView noDataImage = (ImageView) rowView.findViewById(R.id.no_data);
                noDataImage.setImageDrawable(ContextCompat.getDrawable(parent.getContext(),R.drawable.nodata_available_icon));
            }

            return rowView;
        }

        rowView = inflater.inflate(R.layout.computer_list_view, null);
        holder.MainText = (TextView) rowView.findViewById(R.id.user);
        holder.BottomText = (TextView) rowView.findViewById(R.id.count);
        holder.SideText = (TextView) rowView.findViewById(R.id.numb);
        holder.Status = rowView.findViewById(R.id.status);
        // mutate gives this row its own copy of the background drawable, so setting its colour
        // does not change the dot on other rows built from the same resource.
        GradientDrawable drawable = (GradientDrawable) holder.Status.getBackground().mutate();

        holder.MainText.setText(MainText.get(position));
        holder.BottomText.setText(BottomText.get(position));
        holder.SideText.setText(SideText.get(position));
        // Only Live, Down and Unknown set a colour; any other status keeps the layout's default.
        if (Status.get(position).equals("Live")) {
            drawable.setColor(Color.parseColor("#49ae48"));

        }
        if (Status.get(position).equals("Down")) {
            drawable.setColor(Color.parseColor("#f65854"));
        }
        if (Status.get(position).equals("Unknown")) {
            drawable.setColor(Color.parseColor("#F5F5F2"));
        }

       // Load the next page when the list scrolls near its end
       if(position< Page.total && position==PrimaryList.size()-25)
            doPagination();

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DCApplication) context.getApplicationContext()).dataHolder = PrimaryList;
                // The whole list is published through the application object, and the wrapper is
                // handed the tapped position, which indexes into that same list.
                new SoftwareMeteringComputerDetailWrapper(position,context);

            }
        });
        return rowView;
    }

}
