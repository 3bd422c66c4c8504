/*
 * List adapter that shows one row per HardwareComputerData in PrimaryList, with the name, NetBIOS
 * domain, model and a coloured live-status dot. setData copies those fields into four parallel
 * string lists indexed like PrimaryList, and getView reads them by position, so they must be
 * filled before any row past the last copied index is drawn. When the list is empty, the adapter
 * still reports one row, which shows an error or no-data placeholder. Scrolling near the end
 * starts Pagination with the same list, and tapping a row hands the whole list to the application
 * before building the detail wrapper.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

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
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareComputerData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

public class HardwareComputerListView<T extends Serializable> extends ListViewAdapter {
    public ArrayList<String> MainText = new ArrayList<String>();
    public ArrayList<String> SideText = new ArrayList<String>();
    public ArrayList<String> BottomText = new ArrayList<String>();
    /**
     * Static, so it is shared by every instance and replaced each time one is constructed.
     */
    public static LayoutInflater inflater = null;
    /**
     * Per-instance cursor into PrimaryList. The constructor resets it to
     * 0, and setData resumes from it so only rows appended since the last call are copied.
     */
    int looper2;
    public ArrayList<String> Status = new ArrayList<String>();
    public ArrayList<T> PrimaryList = new ArrayList<T>();
    public Intent intent;
    public PageInfo Page;
    public Context context;
    T PrimaryData;
    public String murl;
    /**
     * True when the fetch failed. It chooses the error text over the no-data image for the empty
     * placeholder.
     */
    Boolean isErrorBoolean;

    public HardwareComputerListView(Context context, ArrayList list, T primaryData, PageInfo
            page, String url, Boolean isErrorBoolean) {

        this.context = context;
        PrimaryData = primaryData;
        PrimaryList = list;
        Page = page;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        murl = url;
        looper2 = 0;
        this.isErrorBoolean = isErrorBoolean;
        // Fills the parallel lists from the rows already present in the passed list.
        setData();
    }

    @Override
    public int getCount() {
        // An empty list still yields one row, so getView can show the placeholder.
        if (PrimaryList.size() > 0) {
            return PrimaryList.size();
        }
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

    public class Holder {
        TextView MainText;
        TextView SideText;
        TextView BottomText;
        View Status;
    }

    @Override
    public void setData() {
        // Copies only entries from looper2 onward, so each PrimaryList index maps to the same
        // index in MainText, BottomText, SideText and Status.
        while (looper2 < PrimaryList.size()) {
            HardwareComputerData data = (HardwareComputerData) PrimaryList.get(looper2);
            MainText.add(data.ResourceName);
            BottomText.add(data.DomainNetBiosName);
            SideText.add(data.Model);
            Status.add(data.computerLiveStatus.value);
            looper2++;
        }
    }

    @Override
    public void doPagination() {
        // More rows remain when pages fetched times page size is under the total. For example,
        // page 2 with limit 50 and total 130 gives 100 < 130, so Pagination runs.
        if (Page.page * Page.limit < Page.total) {
            Pagination p = new Pagination(PrimaryList, this, Page, murl);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        // A new holder is made and a fresh layout is inflated on every call; convertView is not
        // reused.
        final Holder holder = new Holder();

        if (PrimaryList.size() == 0) {
            rowView = inflater.inflate(R.layout.no_data_list_view, null);
            if(isErrorBoolean) {
                TextView error_message = (TextView) rowView.findViewById(R.id.no_data_text);
                error_message.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            }else {
                ImageView no_data = (ImageView) rowView.findViewById(R.id.no_data);
                no_data.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
        } else {
            rowView = inflater.inflate(R.layout.computer_list_view, null);
            holder.MainText = (TextView) rowView
                    .findViewById(R.id.user);
            holder.BottomText = (TextView) rowView
                    .findViewById(R.id.count);
            holder.SideText = (TextView) rowView.findViewById(R.id.numb);
            holder.Status = rowView.findViewById(R.id.status);
            // mutate gives this row its own drawable, so setting its colour does not change other
            // views that share the background resource.
            final GradientDrawable shape = (GradientDrawable)holder.Status.getBackground().mutate();
            holder.MainText.setText(MainText.get(position));
            holder.BottomText.setText(BottomText.get(position));
            holder.SideText.setText(SideText.get(position));
            // Status strings other than these three leave the background colour as inflated.
            if(Status.get(position).equals("Live")) {
                shape.setColor(Color.parseColor("#49ae48"));
            }
            if(Status.get(position).equals("Down")) {
                shape.setColor(Color.parseColor("#f65854"));
            }

            if(Status.get(position).equals("Unknown")) {
                shape.setColor(Color.parseColor("#F5F5F2"));
            }

            // Fires only when the row exactly 25 from the end is drawn, for example position 75
            // with 100 rows. With fewer than 25 rows the target index is negative and never
            // matches.
            if (position < Page.total && position == PrimaryList.size() - 25) {
                doPagination();
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DCApplication app = (DCApplication) context.getApplicationContext();
                    // The whole list is stored on the application, and only the tapped position is
                    // passed to the wrapper.
                    app.dataHolder = PrimaryList;
                    HardwareComputerDetailWrapper startapp = new HardwareComputerDetailWrapper(position, context);
                }

            });
        }


        return rowView;
    }
}
