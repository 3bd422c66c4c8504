/*
 * Adapts a list of ManagedLicensesData into list rows showing software name, version, managed
 * installations and a status dot coloured by compliance code. The constructor copies the data into
 * four parallel string lists through setData, and later calls to setData append only rows beyond
 * those already copied, so getView can index all five lists by the same position. When the data
 * list is empty the adapter still reports one row and shows a placeholder, with an error message
 * instead of the no-data image if the caller flagged an error. Scrolling near the end starts a
 * Pagination request for the next page, and tapping a row opens the screen whose class is taken
 * from NextView.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses;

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
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Managed Licenses -> List View
 */
public class ManagedLicensesListView <T extends Serializable> extends ListViewAdapter {

    /**
     * Static, so every instance shares the inflater last created by a constructor.
     */
    public static LayoutInflater inflater;
    /**
     * Static index shared by all instances of this adapter; setData sets it from MainText.size()
     * before each use.
     */
    static int looper2;
    public Context context;
    /**
     * MainText, SideText, BottomText and Status are parallel lists: index i of each comes from
     * PrimaryList element i.
     */
    public ArrayList<String> MainText = new ArrayList<>();
    public ArrayList<String> SideText = new ArrayList<>();
    public ArrayList<String> BottomText = new ArrayList<>();
    public ArrayList<String> Status = new ArrayList<>();
    public String mURL;
    public Intent intent;
    T PrimaryData;
    public ArrayList<T> PrimaryList = new ArrayList<>();
    /**
     * Only its class is used, as the target of the row-click intent.
     */
    public Object NextView;
    Boolean isErrorBoolean;

    public PageInfo Page;

    /**
     * Data must hold ManagedLicensesData elements, since setData casts each one.
     */
    public ManagedLicensesListView(Context context, ArrayList Data, Object view, PageInfo Page, String URL, Boolean isErrorBoolean) {
        this.context = context;
        this.NextView = view;
        this.PrimaryList = Data;
        this.Page = Page;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mURL = URL;
        // looper2 is static and reset here, so setData starts from the first row; setData resumes
        // from the rows already filled in this instance, so a later call to setData only appends
        // rows added after the last pass.
        looper2 = 0;
        setData();
        // Assigned after setData, which does not read it; getView reads it for the empty case.
        this.isErrorBoolean = isErrorBoolean;
    }

    @Override
    public void setData() {
        // Starting at MainText.size() skips rows already copied: with 50 copied and PrimaryList
        // grown to 75, only rows 50 to 74 are added.
        looper2 = MainText.size();
        while (looper2 < PrimaryList.size()) {
            ManagedLicensesData SD = (ManagedLicensesData) PrimaryList.get(looper2);
            MainText.add(SD.SoftwareName);
            BottomText.add(SD.SoftwareVersion);
            SideText.add(SD.ManagedInstallations);
            Status.add(SD.CompliantStatus);
            looper2++;
        }

    }

    @Override
    public int getCount() {
        // An empty list still reports one row, so that getView is asked for the placeholder view.
        if (PrimaryList.size() > 0) {
            return PrimaryList.size();
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return PrimaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void doPagination() {
        // Fetches more only while the pages loaded so far cover less than the total: page 2, limit
        // 25 and total 60 give 50 < 60, so a Pagination is created with the list, this adapter,
        // the page info and the URL; page 3 gives 75, so nothing happens.
        if (Page.page * Page.limit < Page.total) {
            new Pagination(PrimaryList, this, Page, mURL);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view and holder are made on every call; convertView is not reused.
        Holder holder = new Holder();
        View rowView;
        if (PrimaryList.size() == 0) {
            rowView = inflater.inflate(R.layout.no_data_list_view, null);
            if (isErrorBoolean) {
                TextView textView = rowView.findViewById(R.id.no_data_text);
                textView.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView imageView = rowView.findViewById(R.id.no_data);
                imageView.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
            return rowView;
        } else {
            rowView = inflater.inflate(R.layout.computer_list_view, null);
            holder.MainText = (TextView) rowView.findViewById(R.id.user);
            holder.BottomText = (TextView) rowView.findViewById(R.id.count);
            holder.SideText = (TextView) rowView.findViewById(R.id.numb);
            holder.Status = rowView.findViewById(R.id.status);

            // mutate gives this row its own copy of the background, so setting its colour does not
            // change the drawable shared with other rows.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.Status.getBackground().mutate();

            holder.MainText.setText(MainText.get(position));
            holder.BottomText.setText(BottomText.get(position));
            holder.SideText.setText(SideText.get(position));

            // Colours follow the codes named in ManagedLicensesData.compliantStatus; a code
            // outside "-1" to "3" leaves the background colour as inflated.
            if (Status.get(position).equals("-1")) {
                gradientDrawable.setColor(Color.parseColor("#555555"));
            }
            if (Status.get(position).equals("0")) {
                gradientDrawable.setColor(Color.parseColor("#f65854"));
            }
            if (Status.get(position).equals("1")) {
                gradientDrawable.setColor(Color.parseColor("#3286c7"));
            }
            if (Status.get(position).equals("2")) {
                gradientDrawable.setColor(Color.parseColor("#49ae48"));
            }
            if (Status.get(position).equals("3")) {
                gradientDrawable.setColor(Color.parseColor("#F5F5F2"));
            }
            // With 50 rows loaded, showing row 25 triggers doPagination; because position must
            // equal the size minus 25 exactly, a list shorter than 25 rows never triggers it.
            if (position < Page.total) {
                // load the next page when this row is 25 rows from the end of the list
                if (position == PrimaryList.size() - 25)
                    doPagination();
            }
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full list is put in the application object's dataHolder rather than the
                    // intent, and the tapped index goes in "ComputerPosition".
                    intent = new Intent(context, NextView.getClass());
                    intent.putExtra("SoftwareDetail", PrimaryData);
                    intent.putExtra("ComputerPosition", position);
                    ((DCApplication) context.getApplicationContext()).dataHolder = PrimaryList;
                    context.startActivity(intent);
                }
            });
        }
        return rowView;
    }

    /**
     * Holds the four views of one row as found by id in getView.
     */
    public class Holder {
        TextView MainText;
        TextView BottomText;
        TextView SideText;
        View Status;
    }
}
