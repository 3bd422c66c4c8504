/*
 * Turns a list of scanned computer records into list rows showing name, domain, software text and
 * a colored status dot, or a single no-data row when the list is empty. setData copies display
 * fields into parallel string lists that getView reads by position, so those lists must stay
 * index-aligned with PrimaryList. Drawing a row near the loaded end asks for the next page.
 * Tapping a row hands the whole list to the application object and opens the next screen at that
 * position.
 */
package com.calvodex.desktopcentral.Inventory.Computers;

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

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ComputerListView<T extends Serializable> extends ListViewAdapter {
    public Context context;
    public ArrayList<String> MainText = new ArrayList<String>();
    public ArrayList<String> SideText = new ArrayList<String>();
    public ArrayList<String> BottomText = new ArrayList<String>();
    public ArrayList<String> Status = new ArrayList<String>();
    public ArrayList<T> PrimaryList = new ArrayList<T>();
    public static LayoutInflater inflater;
    public Object NextView;
    public Intent intent;
    public PageInfo Page;
    public String mURL;
    static int looper2;
    public class Holder {
        TextView MainText;
        TextView SideText;
        TextView BottomText;
        View Status;
    }
    SwipeRevealLayout swipeRevealLayout;
    Boolean isErrorBoolean;
    public ComputerListView(Context context, ArrayList PL, Object nextView, PageInfo page, String URL,
                            Boolean isError)  {
        this.context = context;
        this.NextView = nextView;
        this.PrimaryList = PL;
        this.Page = page;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mURL = URL;
        looper2 = 0;
        isErrorBoolean =isError;

        setData();
    }
    @Override
    public void setData()
    {
        // Starts from the number of rows already converted, so calling setData again after
        // PrimaryList grows appends only the new records; with 50 rows mirrored and 75 records,
        // indices 50 to 74 are added.
        looper2 = this.MainText.size();
        while(looper2 < this.PrimaryList.size())
        {

             ScanComputerData CD = (ScanComputerData) this.PrimaryList.get(looper2);
                this.MainText.add(CD.ResourceName);
                this.BottomText.add(CD.DomainNetBiosName);
                this.SideText.add(CD.SoftwareName);
                this.Status.add(CD.computerLiveStatus.value);
            looper2++;
        }
    }

    /**
     * Reports one row for an empty list so getView can show the no-data layout.
     */
    public int getCount() {
        if(PrimaryList.size()>0){
            return PrimaryList.size();
        } else {
           return 1;
        }

    }

    public Object getItem(int position) {
        return PrimaryList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    @Override
    public void doPagination() {
        // Fetches more only while loaded rows fall short of the total: page 2, limit 25 and total
        // 60 give 50 < 60, so a request starts; at page 3, 75 is not below 60.
        if (Page.page * Page.limit < Page.total) {
            new Pagination(PrimaryList,
                    ComputerListView.this, Page, mURL);
        }
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();

        // A fresh layout is inflated on every call instead of reusing convertView; an empty list
        // shows an error message when isError was set and the empty-data image otherwise.
        if(PrimaryList.size() == 0){
            convertView = inflater.inflate(R.layout.no_data_list_view, null);
            if(isErrorBoolean){
                TextView noDataText = convertView.findViewById(R.id.no_data_text);
                noDataText.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            }else{
                ImageView noDataView = convertView.findViewById(R.id.no_data);
                noDataView.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
            return convertView;
        } else {
            convertView = inflater.inflate(R.layout.inventory_computer_view, null);
            holder.MainText = (TextView) convertView.findViewById(R.id.user);
            holder.BottomText = (TextView) convertView.findViewById(R.id.count);
            holder.Status = convertView.findViewById(R.id.status);
            holder.SideText = (TextView) convertView.findViewById(R.id.numb);

            // mutate() gives this row its own drawable state, so recoloring its status dot leaves
            // other rows sharing the same background untouched.
            GradientDrawable background = (GradientDrawable)holder.Status.getBackground().mutate();
            holder.MainText.setText(MainText.get(position));
            holder.BottomText.setText(BottomText.get(position));
            holder.SideText.setText(SideText.get(position));
            // Each of the three status strings picks its own color; any other value keeps the
            // layout's original background color.
            if(Status.get(position).equals("Live")) {
                background.setColor(Color.parseColor("#49ae48"));
            }
            if(Status.get(position).equals("Down")) {
                background.setColor(Color.parseColor("#f65854"));
            }
            if(Status.get(position).equals("Unknown")) {
                background.setColor(Color.parseColor("#F5F5F2"));
            }
        }


        if (position < Page.total) {
            // Paging starts when the row 25 from the end is drawn, e.g. position 25 of 50 loaded;
            // with fewer than 25 records the target index is negative and nothing is fetched.
            if (position == (PrimaryList.size() - 25)) {
                doPagination();
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen is NextView's runtime class; the list travels through the
                // application object rather than the intent, and only the position goes in as an
                // extra.
                intent = new Intent(context, NextView.getClass());
                intent.putExtra("ComputerPosition", position);
                ((DCApplication) context.getApplicationContext()).dataHolder = PrimaryList;
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
