/*
 * Adapter that shows each ComputerSoftwareData entry as a row with its name, install text and
 * version. The constructor copies these three fields into parallel text lists through setData, and
 * getView reads rows from those lists by position. When the list is empty, one "no data" row is
 * shown. Drawing the row 25 places from the end starts loading the next page. Tapping a row stores
 * the whole list in the application's dataHolder and opens the detail wrapper at that position.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerSoftwareDetailWrapper;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerSoftwareData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ComputerSoftwareListView<T extends Serializable> extends ListViewAdapter {

    public ArrayList<String> MainText = new ArrayList<String>();
    public ArrayList<String> SideText = new ArrayList<String>();
    public ArrayList<String> BottomText = new ArrayList<String>();
    public ArrayList<String> Status = new ArrayList<String>();
    public ArrayList<T> PrimaryList = new ArrayList<T>();
    /**
     * Static, so every instance shares it and each constructor replaces it.
     */
    public static LayoutInflater inflater;
    public Context context;
    public Intent intent;
    public Object NextView;
    public String mURL;
    public PageInfo Page;
    /**
     * Per-adapter index, set to 0 in the constructor. setData continues from this index, so later
     * calls add only entries it has not yet processed.
     */
    int looper2;

    public class Holder {
        TextView MainText, SideText, BottomText;
        View Status;
    }

    public ComputerSoftwareListView(Context c, ArrayList list, Object nextView,PageInfo page,String URL) {
        context = c;
        NextView = nextView;
        // Keeps the caller's list object itself, so entries appended to it later are visible here.
        // The text lists grow only through setData.
        PrimaryList = list;
        Page = page;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mURL = URL;
        looper2=0;
        setData();

    }
    public void setData() {
        ComputerSoftwareData softwareData;
        // Starts from looper2, so each entry is copied once. A first call over 50 entries leaves
        // looper2 at 50; after 25 more are appended, the next call adds entries 50 to 74.
        while (looper2 < PrimaryList.size()) {
            softwareData = (ComputerSoftwareData) PrimaryList.get(looper2);
            MainText.add(softwareData.SoftwareName);
            BottomText.add(softwareData.InstalledFormat);
            SideText.add(softwareData.SoftwareVersion);
            looper2 += 1;
        }
    }
    @Override
    public int getCount() {
        // Reports 1 when empty, so that getView can draw a single "no data" row.
        if (PrimaryList.size() > 0)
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

    public void doPagination(){
        // Loads more only when pages already fetched do not cover the total. With limit 50 and
        // total 120, page 2 gives 100 < 120 and loads more, while page 3 gives 150 and stops.
        if(Page.page*Page.limit < Page.total ){
            new Pagination(PrimaryList,this,Page,mURL);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        if(PrimaryList.size()==0){
            View rowView = inflater.inflate(R.layout.no_data_list_view, null);
            return rowView;
        } else {
            final View rowView = inflater.inflate(R.layout.custom_list_view, null);
            holder.MainText = (TextView) rowView.findViewById(R.id.user);
            holder.BottomText = (TextView) rowView.findViewById(R.id.count);
            holder.SideText = (TextView) rowView.findViewById(R.id.numb);
            holder.MainText.setText(MainText.get(position).toString());
            holder.BottomText.setText(BottomText.get(position).toString());
            holder.SideText.setText(SideText.get(position).toString());
            rowView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A tap is ignored when the list holds a single entry whose three texts are
                    // all empty.
                    if(PrimaryList.size()==1&&MainText.get(0).equals("")&&BottomText.get(0).equals("")&&SideText.get(0).equals("")){

                    }    else {
                        ((DCApplication) context.getApplicationContext()).dataHolder = PrimaryList;
                        new ComputerSoftwareDetailWrapper(position, context);
                    }
                }
            });
            // Triggers when the row 25 places from the end is drawn. With 50 entries this is
            // position 25, and with exactly 25 entries it is position 0. With fewer than 25
            // entries the target is negative, so it never triggers.
            if(position<Page.total && position==PrimaryList.size()-25){
                doPagination();
            }
            return rowView;
        }
    }
}
