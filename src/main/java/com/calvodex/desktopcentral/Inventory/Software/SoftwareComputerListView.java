/*
 * List adapter for the computers that have one software installed. The constructor stores the row
 * list and page info, then copies each SoftwareComputerData's name, NetBIOS domain and live-status
 * text into parallel string lists. getView draws a single placeholder row when the list is empty,
 * otherwise the two text lines plus a status dot colored by that text. Pagination is triggered
 * when the row 25 from the end is drawn. A row click stores the whole list in
 * DCApplication.dataHolder and hands the clicked position to SoftwareComputerDetailWrapper.
 */
package com.calvodex.desktopcentral.Inventory.Software;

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
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareComputerData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * PrimaryList entries are cast to SoftwareComputerData in setData, so T must in practice be that
 * type.
 */
public class SoftwareComputerListView<T extends Serializable> extends ListViewAdapter
{
    public PageInfo Page;
    public Context context;
    public String murl;
    public ArrayList<String> MainText = new ArrayList<>();
    public ArrayList<String> SideText = new ArrayList<>();
    public ArrayList<String> BottomText = new ArrayList<>();
    public ArrayList<String> Status = new ArrayList<>();
    public ArrayList<T> PrimaryList = new ArrayList<>();
    public Intent intent;
    /**
     * Index of the next PrimaryList row that setData has not yet copied, kept across calls so rows
     * already handled are not added twice.
     */
    int looper2;
    /**
     * Static, so it is shared by every instance and replaced by each constructor call.
     */
    public static LayoutInflater inflater = null;
    T PrimaryData;
    Boolean isErrorBoolean;
    @SuppressWarnings("unchecked")
    public SoftwareComputerListView(Context context, ArrayList pList, T PrimaryData, PageInfo RespPage, String murl, Boolean isError)
    {
        this.context = context;
        this.PrimaryData = (T) PrimaryData;
        // The caller's list object itself becomes the adapter's row list.
        PrimaryList = pList;
        Page = RespPage;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.murl = murl;
        this.looper2 = 0;
        isErrorBoolean  = isError;
        // Runs last, after PrimaryList and looper2 are set, because it reads both.
        setData();
    }

    @Override
    public int getCount()
    {
        // An empty list still reports one row so getView can draw the placeholder.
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
    public Object getItem(int position)
    {
        return PrimaryList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public void setData()
    {

        // Copies only rows from looper2 onward. For example, with 25 rows already copied and 50 in
        // the list, rows 25 to 49 are added.
        while (looper2 < PrimaryList.size()) {

            SoftwareComputerData sData = (SoftwareComputerData) PrimaryList.get(looper2);
            MainText.add(sData.ResourceName);
            BottomText.add(sData.DomainNetBiosName);
            Status.add(sData.computerLiveStatus.value);
            looper2++;

        }

    }

    @Override
    public void doPagination() {


        // Fetches more only while pages seen so far cover fewer rows than the total, e.g. page 2
        // with limit 25 and total 60 gives 50 < 60, so another request is made.
        if( (Page.page*Page.limit) < (Page.total) ) {


            // Only constructing Pagination with the list, this adapter, the page info and the URL
            // happens here; the object is not kept.
            Pagination p = new Pagination(PrimaryList, this, Page, murl);

        }


    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {


        // A new Holder and a freshly inflated row are made for every call; convertView is never
        // reused here.
        Holder holder = new Holder();


        if(PrimaryList.size() == 0){

            convertView = inflater.inflate(R.layout.no_data_list_view, null);

            // The placeholder shows the fetch-failure text when the caller reported an error, and
            // the no-data icon otherwise.
            if(isErrorBoolean) {
                TextView error_mesage_text_view = (TextView) convertView.findViewById(R.id.no_data_text);
                error_mesage_text_view.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));

            }else {
                ImageView not_available_icon_image_view  = (ImageView) convertView.findViewById(R.id.no_data);
                not_available_icon_image_view .setImageDrawable(ContextCompat.getDrawable(parent.getContext(),R.drawable.nodata_available_icon));
            }
        }
        else {



            convertView = inflater.inflate(R.layout.computer_list_view, null);

            holder.MainText = (TextView) convertView.findViewById(R.id.user);
            holder.BottomText = (TextView) convertView.findViewById(R.id.count);
            holder.Status = convertView.findViewById(R.id.status);

            // mutate gives this row its own drawable, so setting its color does not recolor other
            // rows built from the same resource.
            GradientDrawable background = (GradientDrawable)holder.Status.getBackground().mutate();
            holder.MainText.setText(MainText.get(position));


            holder.BottomText.setText(BottomText.get(position));


            // Only "Live", "Down" and "Unknown" set a color; any other status text leaves the
            // drawable's own color.
            if (Status.get(position).equals("Live"))
                background.setColor(Color.parseColor("#49ae48"));
            if (Status.get(position).equals("Down"))
                background.setColor(Color.parseColor("#f65854"));
            if (Status.get(position).equals("Unknown"))
                background.setColor(Color.parseColor("#F5F5F2"));


            // Fires when the row exactly 25 before the end is drawn, e.g. with 50 rows loaded,
            // drawing position 25 starts loading the next page.
            if(position < Page.total && position == (PrimaryList.size() - 25))
            {
                doPagination();
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((DCApplication)context.getApplicationContext()).dataHolder = (ArrayList<T>) PrimaryList;
                    SoftwareComputerDetailWrapper sCDWrapper = new SoftwareComputerDetailWrapper(position,context);

                }
            });

        }


        return convertView;


    }


    /**
     * Holds the row's views; SideText is declared but never set in this adapter.
     */
    public class Holder {
        TextView MainText;
        TextView BottomText;
        TextView SideText;
        View Status;
    }

}
