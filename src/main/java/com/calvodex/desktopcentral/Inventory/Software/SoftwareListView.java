/*
 * List adapter over SoftwareData items built on ListViewAdapter. The constructor stores the list,
 * hands it and the page info to the superclass, then resets its cursor and copies each item's
 * name, managed installations and version into the inherited text lists. getView draws a single
 * placeholder row when the list is empty; otherwise it reuses tagged row views and fills them from
 * the text lists. A row click starts the NextView activity with the clicked item as a
 * "SoftwareDetail" extra. Drawing the row 25 from the end triggers pagination.
 */
package com.calvodex.desktopcentral.Inventory.Software;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SoftwareListView <T extends Serializable> extends ListViewAdapter {
    /**
     * Index of the next row setData has yet to copy, kept between calls so later calls add only
     * new rows.
     */
    int looper;
    public ArrayList<T> PrimaryList = new ArrayList<>();
    ArrayList SoftwareDetailsList;
    InventorySummaryData summaryData;
    @SuppressWarnings("unchecked")
    public SoftwareListView(Context context, ArrayList pList, Object PrimaryData, PageInfo RespPage, String murl, Boolean isErrorBoolean)
    {
        // Assigned before the superclass setup because getCount and getView here read this field.
        PrimaryList = pList;
        super.ListView(context, pList, PrimaryData, RespPage, murl, isErrorBoolean);
        // Resetting the cursor makes setData read from the first row of this adapter's
        // list.
        this.looper = 0;
        setData();
    }
    @Override
    public void setData()
    {
        // setData reads its rows from the superclass's list, while getCount and getView use this
        // class's PrimaryList; both start as the same list passed in.
        SoftwareDetailsList = getPrimaryList();

        while (looper < SoftwareDetailsList.size()) {


            SoftwareData Sw_Details = (SoftwareData) SoftwareDetailsList.get(looper);


            MainText.add(Sw_Details.SoftwareName);
            // The side column shows the managed installation count as text.
            SideText.add(Sw_Details.ManagedInstallations);
            BottomText.add(Sw_Details.SoftwareVersion);


            looper++;


        }
    }


    @Override
    public int getCount()
    {
        // An empty list still reports one row so the placeholder can be drawn.
        if (PrimaryList.size() > 0)
        {
            return PrimaryList.size();
        }

        else
        {
            return 1;
        }
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {

        Holder holder = new Holder();

        if (PrimaryList.size() == 0) {

            convertView = inflater.inflate(R.layout.no_data_list_view, null);

            if (isErrorBoolean) {
                TextView error_mesage_text_view = (TextView) convertView.findViewById(R.id.no_data_text);
                error_mesage_text_view.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));

            } else {
                ImageView not_available_icon_image_view = (ImageView) convertView.findViewById(R.id.no_data);
                not_available_icon_image_view.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
        }
        else {

            // The placeholder row is never tagged, so a missing tag means the view cannot be
            // reused and a new data row is inflated.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.custom_list_view, null);
                holder.MainText = (TextView) convertView.findViewById(R.id.user);

                holder.BottomText = (TextView) convertView.findViewById(R.id.count);
                holder.SideText = (TextView) convertView.findViewById(R.id.numb);
                convertView.setTag(holder);


            } else {
                holder = (Holder) convertView.getTag();
            }


            // Each text list is checked separately so a position not yet copied by setData leaves
            // the old text instead of throwing.
            if (i < MainText.size())
                holder.MainText.setText(MainText.get(i).toString());

            if (i < BottomText.size())
                holder.BottomText.setText(BottomText.get(i).toString());

            if (i < SideText.size())
                holder.SideText.setText(SideText.get(i).toString());

            // The click hands over the SoftwareData object itself, which is Serializable, rather
            // than the strings shown in the row.
            convertView.setOnClickListener(v -> {
                intent = new Intent(context, NextView.getClass());
                intent.putExtra("SoftwareDetail", PrimaryList.get((int) getItemId(i)));
                context.startActivity(intent);
            });

            // Same trigger as the computer list: with 50 rows loaded, drawing position 25 starts
            // the next page request.
            if (i < Page.total && i == (PrimaryList.size() - 25)) {
                doPagination();
            }


        }

        return convertView;
    }
}
