/*
 * Backs a list view whose rows show three strings from the parallel lists MainText, BottomText and
 * SideText, with the items in PrimaryList as the row data. The constructor and ListView() store
 * the context, list, target screen, page info and URL, and set up the shared inflater. getView
 * either draws a single "no data" or error row or a filled row, and while rows are drawn it can
 * start loading the next page through Pagination. Tapping a row opens an activity of NextView's
 * class and passes that row's item along.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter<T extends Serializable> extends BaseAdapter {

    /**
     * Static, so it is shared by every instance; each call to ListView() replaces it with one from
     * the newest context.
     */
    public static LayoutInflater inflater;
    public Context context;
    /**
     * MainText, SideText and BottomText must each hold an entry for every index of PrimaryList,
     * because getView reads all three at the row's position.
     */
    public ArrayList<String> MainText = new ArrayList<>();
    public ArrayList<String> SideText = new ArrayList<>();
    public ArrayList<String> BottomText = new ArrayList<>();
    public ArrayList<String> Status = new ArrayList<>();
    public ArrayList<T> PrimaryList = new ArrayList<>();
    public PageInfo Page;
    public Object NextView;
    public Intent intent;
    public String murl;
    public Boolean isErrorBoolean;


    public static final String KEY_RED = "red";
    public static final String KEY_GREEN = "green";
    public static final String KEY_YELLOW = "yellow";
    public static final String KEY_GRAY = "grey";
    public static final String KEY_DARK_BLUE = "dark_blue";


    public ListViewAdapter() {
    }

    /**
     * Raw ArrayList and Object types: nextview is used only for its runtime class, which becomes
     * the activity that opens on a row tap.
     */
    public ListViewAdapter(Context context, ArrayList list, Object nextview, PageInfo page, String url, Boolean isErrorBoolean) {
        ListView(context, list, nextview, page, url, isErrorBoolean);
    }

    /**
     * Must run before getView, because getView uses the inflater set here.
     */
    public void ListView(Context context, ArrayList list, Object nextview, PageInfo page, String url, Boolean isErrorBoolean) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PrimaryList = list;
        NextView = nextview;
        Page = page;
        murl = url;
        this.isErrorBoolean = isErrorBoolean;
    }

    public ArrayList getPrimaryList() {
        return PrimaryList;
    }

    /**
     * An empty list still reports one row so that getView can show the empty-state layout.
     */
    @Override
    public int getCount() {
        if (PrimaryList.size() > 0)
            return PrimaryList.size();

        else
            // a single row shows the "no data" view
            return 1;
    }

    @Override
    public Object getItem(int position) {
        // Only valid while PrimaryList has items; the single placeholder row of an empty list has
        // no item behind it.
        return PrimaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData() {
    }

    public void doPagination() {

        // Asks for another page only while the records already requested are fewer than the total;
        // for example, page 2 with limit 25 and total 60 gives 50 < 60, so it loads more.
        if ((Page.page * Page.limit < Page.total)) {
            new Pagination(PrimaryList, this, Page, murl);
        }
    }

    /**
     * Same page test as doPagination, but it passes a request body and the flags Pagination
     * expects for this request type.
     */
    public void doEmberPagination(boolean isEmberRequest, HashMap<String, String> emberRequestBody) {

        if ((Page.page * Page.limit < Page.total)) {
            new Pagination(PrimaryList, this, Page, murl, emberRequestBody, true, isEmberRequest, false);
        }
    }

    public void doMDMPagination(HashMap<String, String> mdmRequestBody) {

        // Unlike the other two methods, this checks how many items are loaded rather than page ×
        // limit.
        if ((PrimaryList.size() < Page.total)) {
            new Pagination(PrimaryList, this, Page, murl, mdmRequestBody, false, false, true);
        }
    }

    public class Holder {
        public TextView MainText, SideText, BottomText;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new holder and a new view are made on every call; the recycled view argument is
        // ignored.
        Holder h = new Holder();

        if (PrimaryList.size() == 0) {
            view = inflater.inflate(R.layout.no_data_list_view, null);
            // Shows the fetch-error text when isErrorBoolean is set, and otherwise the no-data
            // image.
            if (isErrorBoolean) {
                TextView no_data_text = (TextView) view.findViewById(R.id.no_data_text);
                no_data_text.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView noDataImageView = (ImageView) view.findViewById(R.id.no_data);
                noDataImageView.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
            return view;
        } else {
            view = inflater.inflate(R.layout.custom_list_view, parent, false);
            h.MainText = view.findViewById(R.id.user);
            h.BottomText = view.findViewById(R.id.count);
            h.SideText = view.findViewById(R.id.numb);
            h.MainText.setText(MainText.get(position));
            h.BottomText.setText(BottomText.get(position));
            h.SideText.setText(SideText.get(position));

            if ((position < Page.total)) {
                // Loading starts once the row 25 from the end is drawn; for example, with 50
                // items, drawing row 25 calls doPagination. With fewer than 25 items the target
                // index is negative, so this never matches.
                if (position == PrimaryList.size() - 25) {
                    doPagination();
                }
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getItemId returns the position itself, so the extra "SoftwareDetail" carries the
                // tapped row's item.
                intent = new Intent(context, NextView.getClass());
                intent.putExtra("SoftwareDetail", PrimaryList.get((int) getItemId(position)));
                context.startActivity(intent);

            }
        });
        return view;
    }

    /**
     * Returns a color resource id, not a color value, so the caller must resolve it. Keys that
     * match no case fall back to side_text_color.
     */
    public int getColor(String color) {
        switch (color) {
            case KEY_RED:
                return R.color.red;
            case KEY_GREEN:
                return com.zoho.chatbotclient.R.color.green;
            case KEY_YELLOW:
                return R.color.orange;
            case KEY_GRAY:
                return R.color.detail_view_gray;
            case KEY_DARK_BLUE:
                return R.color.side_text_color;

        }
        return R.color.side_text_color;
    }


}
