/*
 * Lists computers for scanning, keeping their display strings in four lists aligned by index with
 * PrimaryList. The constructor registers the instance in the static scanSystemsListView, which
 * this class's static sendMessage and the detail adapter write back into. It fills the display
 * lists through setData and opens ScanSystemsDetailActivity on item click, handing PrimaryList
 * over through DCApplication.dataHolder. getView shows a no-data or error view when the list is
 * empty. Otherwise it binds the row, installs a swipe "Scan" action and requests the next page 25
 * rows before the end. The scan action posts resource ids and, on success, marks that row "In
 * Progress".
 */
package com.calvodex.desktopcentral.Inventory.ScanSystems;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenu;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuCreator;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuItem;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanSystemsListView <T extends java.io.Serializable> extends ListViewAdapter implements Serializable
{
    /**
     * MainText, SideText, BottomText and Status are parallel lists indexed like PrimaryList.
     * SideText holds the scan status and is written back by the scan callbacks.
     */
    public ArrayList<String> MainText=new ArrayList<String>();
    public ArrayList<String> SideText=new ArrayList<String>();
    public ArrayList<String> BottomText=new ArrayList<String>();
    public ArrayList<String> Status=new ArrayList<String>();
    /**
     * Static, so each new instance replaces the inflater used by all instances.
     */
    public static LayoutInflater inflater;
    public Context context;
    public Intent intent;
    public String mURL;
    /**
     * Holds only selected positions; unselected ones are deleted, not stored as false.
     */
    public SparseBooleanArray mSelectedItemsIds;
    /**
     * page, limit and total decide whether doPagination requests more items.
     */
    public PageInfo Page;
    /**
     * Items are treated as ScanComputerData throughout, despite the generic type.
     */
    public ArrayList<T> PrimaryList =  new ArrayList<>();
    /**
     * Per-instance paging cursor used by setData; it is reset in the constructor, and each call only
     * appends the items added since.
     */
    int looper2;
    /**
     * Rebuilt on each swipe scan so it holds only that row's resource id.
     */
    ArrayList<Object> resid=new ArrayList<Object>();
    SwipeMenuListView ListView;
    /**
     * When true, the empty view shows an "unable to fetch" message instead of the no-data image.
     */
    Boolean isErrorBoolean;

    /**
     * The most recently constructed instance, used by static and external code to update rows.
     */
    static ScanSystemsListView scanSystemsListView;

    public ScanSystemsListView(Context context, ArrayList systemList, Object o, PageInfo page,String url,SwipeMenuListView listView,Boolean isErrorBoolean)
    {
        this.ListView=listView;
        this.context=context;
        ScanSystemsListView.scanSystemsListView=this;
        // Kept by reference, so items appended to systemList become visible to setData.
        this.PrimaryList =systemList;
        this.Page=page;
        mSelectedItemsIds = new SparseBooleanArray();
        ScanSystemsListView.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mURL=url;
        // Starts the paging cursor at zero so setData copies every item present at construction.
        looper2=0;
        this.isErrorBoolean=isErrorBoolean;
        setData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(context,ScanSystemsDetailActivity.class);
                DCApplication dcApplication =(DCApplication)context.getApplicationContext();
                // The detail screen reads the computer list from this shared application field.
                dcApplication.dataHolder= PrimaryList;
                // Turns the list position into a PrimaryList index by subtracting the header rows.
                // For example, position 5 with three headers gives index 2; any header count other
                // than 3 subtracts 2.
                if(ListView.getHeaderViewsCount()==3)
                {
                    intent.putExtra("ComputerPosition",position-3);
                }
                else
                {
                    intent.putExtra("ComputerPosition",position-2);
                }

               context.startActivity(intent);
            }
        });

    }

    //Send scan request for the given resource ids
    public static void sendMessage(ArrayList list, final int position, final Context ctx)
    {
        // Logged before the request is sent, so it is counted even when the scan fails.
        TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan);
        JSONObject jsonObject = new JSONObject();
        int len = list.size();
        JSONArray jsonArray = new JSONArray();
        // Builds the body {"resourceids":[...]} with one entry for each id in list.
        for(int looper=0; looper<len; looper++)
        {
            jsonArray.put(list.get(looper));
        }
        try
        {
            jsonObject.put("resourceids", jsonArray);
        }

        catch (JSONException e)
        {
            // A JSONException is only printed, and the request is still sent.
            e.printStackTrace();
        }

        NetworkConnection.getInstance(ctx).sendRequestPost(new API() {
            @Override
            public void success(JSONObject jsonResponse)
            {

                JSONObject computersObject = jsonResponse.optJSONObject("computers");
                String successStr = computersObject.optString("status");

                    // position indexes the static instance's lists. The row's text, ScanStatus
                    // ("1") and RealScanStatus are set locally, and the list is redrawn without
                    // re-fetching.
                    scanSystemsListView.SideText.set(position,"In Progress");
                    ((ScanComputerData) scanSystemsListView.PrimaryList.get(position)).ScanStatus="1";
                    ((ScanComputerData) scanSystemsListView.PrimaryList.get(position)).RealScanStatus="In Progress";
                    scanSystemsListView.notifyDataSetChanged();
                TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan_success);

            }

            @Override
            public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject error)
            {
                // The failure event carries the error's actualError text as its "error" property.
                HashMap<String, String> eventProp = new HashMap<>();
                eventProp.put("error",error.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan_failure,eventProp);
            }
        }, "inventory/computers/scan", jsonObject);
    }



    @Override
    public void setData()
    {
        // Resumes at looper2, so only new items are appended. For example, after 25 items a second
        // call with 50 items adds indexes 25 to 49. The display lists stay aligned only while
        // PrimaryList grows by appending.
        for (; looper2 < PrimaryList.size(); looper2++)
        {
            ScanComputerData scanComputerData = (ScanComputerData) PrimaryList.get(looper2);

            MainText.add(scanComputerData.ResourceName);
            BottomText.add(scanComputerData.DomainNetBiosName);
            SideText.add(scanComputerData.RealScanStatus);
            Status.add(scanComputerData.computerLiveStatus.value);
        }
    }

    @Override
    public int getCount()
    {
        // Reports 1 for an empty list so getView still draws the single no-data row.
        return (PrimaryList.size()>0?PrimaryList.size():1);
    }

    @Override
    public Object getItem(int location)
    {
        return PrimaryList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void doPagination()
    {
        // Requests more only when the loaded pages don't reach the total. For example, page 2 with
        // limit 25 covers 50 of 60, so another page is fetched.
        if (Page.page * Page.limit < Page.total)
            new Pagination(PrimaryList, this ,Page,mURL);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder = new Holder();

        // Condition if to check whether data (arraylist) exists or not
        if(PrimaryList.size()==0)
        {
            // The empty state disables taps, dividers and swipe menus on the whole list.
            ListView.setDividerHeight(0);
            ListView.setEnabled(false);
            ListView.setMenuCreator(null);

            //No data image is set to list view when data is not available
            View view=inflater.inflate(R.layout.no_data_list_view, parent, false);
            // The error text and the no-data image are alternatives chosen by the constructor
            // flag.
            if (isErrorBoolean){
                TextView noDataText=(TextView)view.findViewById(R.id.no_data_text);
                noDataText.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            }
            else {
                ImageView noDataImage = (ImageView) view.findViewById(R.id.no_data);
                noDataImage.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }

            return view;
        }

        else
        {
            // Reverses the empty-state settings and restores a divider of 1dp converted to pixels.
            ListView.setEnabled(true);
            ListView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));

            // Inflated on every call, without reusing convertView.
            View v = inflater.inflate(R.layout.scan_systems_view, parent, false);
            holder.MainText = (TextView) v.findViewById(R.id.main_text);
            holder.BottomText = (TextView) v.findViewById(R.id.bottom_text);
            holder.Status = v.findViewById(R.id.status);
            holder.SideText = (TextView) v.findViewById(R.id.side_text);


            // Background of the live status indicator
            GradientDrawable gradientDrawable = (GradientDrawable) holder.Status.getBackground().mutate();
            holder.MainText.setText(MainText.get(position));
            holder.BottomText.setText(BottomText.get(position));
            holder.SideText.setText(SideText.get(position));

            SwipeMenuCreator creator = new SwipeMenuCreator()
            {
                @Override
                public void create(SwipeMenu menu)
                {
                    // Button width is the screen width in dp, less 285 on tablets, converted to
                    // pixels, divided by five and capped at 200. For example, a 400dp phone at
                    // density 2 gives 800 px / 5 = 160.
                    int screenWidth = context.getResources().getConfiguration().screenWidthDp;
                    if(Utilities.isTablet(context.getResources())) {
                        screenWidth = screenWidth - 285;
                    }

                    int width2dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenWidth, context.getResources().getDisplayMetrics());
                    int Width = Math.min(200, width2dp / 5);

                    SwipeMenuItem scanItem = new SwipeMenuItem(context);
                    scanItem.setBackground(com.zoho.chatbotclient.R.color.green);
                    scanItem.setWidth(Width);
                    scanItem.setTitle(context.getString(R.string.dc_common_SCAN));
                    scanItem.setTitleSize(15);
                    scanItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(scanItem);

                }
            };

            // The creator and the click listener below are reinstalled on the shared list each
            // time a row is drawn.
            ListView.setMenuCreator(creator);

            //Set color for live status based on status value
            if (Status.get(position).equals(Enums.ComputerLiveStatus.LIVE.value))
                gradientDrawable.setColor(Color.parseColor("#49ae48"));
            // The background was mutated, so colouring this row does not recolour other rows. A
            // status matching none of the three values keeps the drawable's existing colour.
            if (Status.get(position).equals(Enums.ComputerLiveStatus.DOWN.value))
                gradientDrawable.setColor(Color.parseColor("#f65854"));
            if (Status.get(position).equals(Enums.ComputerLiveStatus.UNKNOWN.value))
                gradientDrawable.setColor(Color.parseColor("#F5F5F2"));

            // Only a failed scan status turns the side text red; other rows keep the layout's
            // colour.
            if (SideText.get(position).equals(Enums.ScanStatus.FAILED.value))
                holder.SideText.setTextColor(ContextCompat.getColor(v.getContext(), getColor("red")));

            // Fires only when the row drawn is exactly 25 from the end. For example, with 50 items
            // loaded, drawing row 25 triggers the next page.
            if(position<Page.total)
            {
                if (position == (PrimaryList.size() - 25))
                    doPagination();
            }

            // pos is the swiped row's index in PrimaryList, and menu item 0 is the only "Scan"
            // entry.
            ListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(int pos, SwipeMenu menu, int index)
                {
                    switch (index)
                    {
                        case 0:
                            // A fresh list is passed, so a single resource id is sent for the
                            // swiped computer.
                            resid=new ArrayList<>();
                            resid.add(((ScanComputerData) PrimaryList.get(pos)).ResourceId);
                            sendMessage(resid,pos,context);
                            TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan);
                            break;
                    }
                    return false;
                }
            });
            return v;
        }
    }

    /**
     * Flips the selection state of position.
     */
    void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Selecting stores true and deselecting removes the entry. Either way the list is redrawn.
     */
    private void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    /**
     * View references for one list row, filled on each getView call.
     */
    public class Holder
    {
        TextView MainText;
        TextView SideText;
        TextView BottomText;
        View Status;

    }
}
