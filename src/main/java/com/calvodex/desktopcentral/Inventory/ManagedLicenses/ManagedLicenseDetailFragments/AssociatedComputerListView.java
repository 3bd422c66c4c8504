/*
 * Shows the computers associated with one managed license as list rows, one row per element of the
 * list it is given. The constructor copies each item's resource name, domain NetBIOS name, license
 * name and live status into four parallel string lists, kept index-aligned with PrimaryList.
 * getView reads those lists by position, colours a status dot and opens the detail screen when a
 * row is tapped. It asks Pagination for more data when a row 25 from the end is drawn and the
 * server reports more records than the pages already fetched.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseSoftwareAssociatedComputerData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesComputerDetailWrapper;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

public class AssociatedComputerListView<T extends Serializable> extends ListViewAdapter
{
    public Context context;
    /**
     * Entry i in MainText, BottomText, SideText and Status always describes PrimaryList entry i,
     * because setData appends to all four in the same pass.
     */
    public ArrayList<String> MainText = new ArrayList<>();
    public ArrayList<String> BottomText = new ArrayList<>();
    public ArrayList<String> SideText = new ArrayList<>();
    public ArrayList<String> Status = new ArrayList<>();
    public ArrayList<T> PrimaryList = new ArrayList<>();
    /**
     * Static, so every instance overwrites it in its constructor and all adapters share the most
     * recently created inflater.
     */
    public static LayoutInflater inflater = null;
    T PrimaryData;
    public Intent intent;
    public PageInfo Page;
    public String mURL;
    /**
     * Per-instance; the constructor resets it to 0 before filling.
     */
    int looper2;

    /**
     * The raw ArrayList parameter replaces the field's initial empty list, so PrimaryList is the
     * caller's own list object, not a copy.
     */
    public AssociatedComputerListView(Context appState, ArrayList PrimaryList,T PrimaryData, PageInfo Page, String mURL) {
        context = appState;
        this.PrimaryData = PrimaryData;
        this.PrimaryList = PrimaryList;
        this.Page = Page;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mURL = mURL;
        looper2 = 0;
        setData();
    }

    /**
     * Because looper2 is not reset here, a later call appends rows only for elements added to
     * PrimaryList since the previous call. Each element must be a
     * LicenseSoftwareAssociatedComputerData, or the cast throws ClassCastException.
     */
    public void setData() {
        while (looper2 < PrimaryList.size()) {
            LicenseSoftwareAssociatedComputerData compData = (LicenseSoftwareAssociatedComputerData) PrimaryList.get(looper2);
            MainText.add(compData.ResourceName);
            BottomText.add(compData.DomainNetbiosName);
            Status.add(compData.computerLiveStatus.value);
            SideText.add(compData.LicenseName);
            looper2++;
        }
    }

    /**
     * An empty list still reports one row, so that getView can draw the no-data layout in its
     * place.
     */
    public int getCount() {
        if(PrimaryList.size() > 0) {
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

    /**
     * Another page is requested only while fetched pages have not covered the total. For example,
     * page 2 with limit 25 and total 80 gives 50 < 80, so it fetches; page 4 gives 100 ≥ 80, so it
     * stops.
     */
    public void doPagination() {
        if(Page.page * Page.limit < Page.total)
        {
            new Pagination(PrimaryList, AssociatedComputerListView.this, Page, mURL);
        }
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final AssociatedComputerListView.Holder holder;
        holder = new AssociatedComputerListView.Holder();
        View rowView;
        // With no data, position 0 is the placeholder row and none of the parallel lists are read.
        if (PrimaryList.size() == 0) {
            rowView = inflater.inflate(R.layout.no_data_list_view, null);
        } else {
            rowView = inflater.inflate(R.layout.computer_list_view, null);
            holder.MainText = (TextView) rowView.findViewById(R.id.user);
            holder.BottomText = (TextView) rowView.findViewById(R.id.count);
            holder.SideText = (TextView) rowView.findViewById(R.id.numb);
            holder.Status = rowView.findViewById(R.id.status);
            // mutate() gives this row its own copy of the background, so recolouring it does not
            // change the shared drawable used by other rows.
            GradientDrawable sdDrawablengine = (GradientDrawable) holder.Status.getBackground().mutate();
            holder.MainText.setText(MainText.get(position).toString());
            holder.BottomText.setText(BottomText.get(position).toString());
            holder.SideText.setText(SideText.get(position).toString());
            // Only the status values "1", "2" and "3" choose a colour; any other value leaves the
            // layout's default fill.
            if (Status.get(position).equals("1")) {
                sdDrawablengine.setColor(Color.parseColor("#49ae48"));
            }
            if (Status.get(position).equals("2")) {
                sdDrawablengine.setColor(Color.parseColor("#f65854"));
            }
            if (Status.get(position).equals("3")) {
                sdDrawablengine.setColor(Color.parseColor("#F5F5F2"));
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DCApplication) context.getApplicationContext()).dataHolder = PrimaryList;
                    new ManagedLicensesComputerDetailWrapper(position, context);
                }
            });

            // The trigger is an exact match. With 50 rows loaded, drawing position 25 starts the
            // next fetch; with fewer than 25 rows, the target is negative and no fetch starts.
            if (position < Page.total && position == PrimaryList.size() - 25) {
                doPagination();
            }
        }
        return rowView;    }

    public class Holder {

        TextView MainText;
        TextView BottomText;
        TextView SideText;

        android.view.View Status;
    }
}
