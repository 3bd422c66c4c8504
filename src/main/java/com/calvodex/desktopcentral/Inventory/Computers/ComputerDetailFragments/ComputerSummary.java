/*
 * Shows one computer's inventory summary as a sectioned list. onCreateView reads a ComputerData
 * and a ScanComputerData from the fragment arguments and falls back to the saved state for any
 * that is missing. convertToString then turns their fields into rows for
 * ComputerSummaryDetailViewAdapter. onSaveInstanceState writes both objects back under the same
 * keys the arguments use, so a recreated fragment can recover them.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailActivity;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.zoho.assist.R;

import java.util.ArrayList;

public class ComputerSummary extends Fragment {

    View rootView;
    Context context;
    public ComputerDetailActivity parent;
    ListView listView;

    /**
     * Both data objects must be non-null by the time convertToString runs, because it reads their
     * fields directly.
     */
    ComputerData computerData;
    ScanComputerData scanComputerData;

    float x1, x2;
    final int MIN_DISTANCE = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(com.calvodex.remoteaccessplus.R.layout.custom_detail_layout, container, false);
        Toolbar parentToolbar = rootView.findViewById(R.id.toolbar);
        // The shared detail layout includes a toolbar that this fragment does not show.
        parentToolbar.setVisibility(View.GONE);
        // These keys must match the ones written in onSaveInstanceState so that the saved-state
        // fallback finds the same objects.
        computerData = (ComputerData) getArguments().getSerializable("ComputerData");
        scanComputerData = (ScanComputerData)getArguments().getSerializable("ScanComputerData");

        // Runs after the argument reads, so saved values only fill objects that the arguments did
        // not provide.
        onScreenOrientationChange(savedInstanceState);
        // The string lookups in convertToString use this context, so the container passed in must
        // be non-null.
        context = container.getContext();
        listView = rootView.findViewById(com.calvodex.remoteaccessplus.R.id.detail);
        listView.setDividerHeight(1);
        listView.requestLayout();
        // Must come after listView and context are assigned, since the row builder uses both.
        convertToString();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ComputerData", computerData);
        outState.putSerializable("ScanComputerData", scanComputerData);
    }

    /**
     * Restores each data object from the bundle only while it is still null. A null bundle, as on
     * first creation, leaves both fields as the arguments set them.
     */
    private void onScreenOrientationChange(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (computerData == null) {
                computerData = (ComputerData) savedInstanceState.getSerializable("ComputerData");
            }

            if (scanComputerData == null) {
                scanComputerData = (ScanComputerData) savedInstanceState.getSerializable("ScanComputerData");
            }
        }
    }


    /**
     * Builds the rows in a fixed order and hands them to the adapter. Each item is (value, key,
     * colour, isTitle): section headings put their label in the key with an empty value and
     * isTitle true, and plain rows pair a field value with its label. The order matters because
     * the adapter draws the row at index 19 as the disk gauge.
     */
    public void convertToString() {
        ArrayList<DetailViewListItem> Rowitems = new ArrayList<>();
        DetailViewListItem item;

        item = new DetailViewListItem("", context.getString(com.calvodex.remoteaccessplus.R.string.dc_mobileapp_common_computer), "", true);
        Rowitems.add(item);

        // Only the live status row passes a colour, which the adapter applies to the value text
        // when it is non-empty.
        item = new DetailViewListItem(scanComputerData.computerLiveStatus.value,context.getString(com.calvodex.remoteaccessplus.R.string.dc_mobileapp_common_live_status),scanComputerData.computerLiveStatus.colour,false);
        Rowitems.add(item);

        item = new DetailViewListItem(computerData.ComputerName, context.getString(com.calvodex.remoteaccessplus.R.string.dc_mobileapp_common_computer), "", false);
        Rowitems.add(item);
        item = new DetailViewListItem(computerData.DomainName, context.getString(com.calvodex.remoteaccessplus.R.string.domain), "", false);
        Rowitems.add(item);

        item = new DetailViewListItem(computerData.PrimaryOwner, getString(com.calvodex.remoteaccessplus.R.string.dc_common_primary_owner), "", false);
        Rowitems.add(item);

        item = new DetailViewListItem("", context.getString(com.calvodex.remoteaccessplus.R.string.dc_mobileapp_inv_summary_assets), "", true);
        Rowitems.add(item);
        item = new DetailViewListItem(computerData.TotalHardware, context.getString(com.calvodex.remoteaccessplus.R.string.dc_common_TOTAL_HARDWARE), "", false);
        Rowitems.add(item);
        item = new DetailViewListItem(computerData.TotalSoftware, context.getString(com.calvodex.remoteaccessplus.R.string.dc_common_TOTAL_SOFTWARE), "", false);
        Rowitems.add(item);

        item = new DetailViewListItem("", context.getString(com.calvodex.remoteaccessplus.R.string.dc_common_SOFTWARE), "", true);
        Rowitems.add(item);
        item = new DetailViewListItem(computerData.CommercialSoftware, context.getString(com.calvodex.remoteaccessplus.R.string.dc_inv_sw_COMMERCIAL), "", false);
        Rowitems.add(item);
        item = new DetailViewListItem(computerData.NonCommercialSoftware, context.getString(com.calvodex.remoteaccessplus.R.string.dc_common_NON_COMMERCIAL), "", false);
        Rowitems.add(item);
        item = new DetailViewListItem(computerData.ProhibitedSoftware, context.getString(com.calvodex.remoteaccessplus.R.string.dc_common_PROHIBITED_SOFTWARE), "", false);
        Rowitems.add(item);

        item = new DetailViewListItem("", context.getString(com.calvodex.remoteaccessplus.R.string.dc_mobileapp_common_os), "", true);
        Rowitems.add(item);
        item = new DetailViewListItem(computerData.OsName, context.getString(com.calvodex.remoteaccessplus.R.string.dc_mobileapp_common_os), "", false);
        Rowitems.add(item);
        item = new DetailViewListItem(computerData.OsVersion, context.getString(com.calvodex.remoteaccessplus.R.string.dc_mobileapp_common_version), "", false);
        Rowitems.add(item);
        item = new DetailViewListItem(computerData.RegisteredTo, context.getString(com.calvodex.remoteaccessplus.R.string.dc_common_REGISTERED_TO), "", false);
        Rowitems.add(item);
        item = new DetailViewListItem(computerData.ProductId, context.getString(com.calvodex.remoteaccessplus.R.string.dc_inv_views_common_Product_ID), "", false);
        Rowitems.add(item);

        item = new DetailViewListItem(computerData.OsCdKey, context.getString(com.calvodex.remoteaccessplus.R.string.dc_inv_views_common_CD_Key), "", false);
        Rowitems.add(item);

        // This Disk Usage heading is index 18, so the disk row comes next at index 19. Adding or
        // removing any earlier row moves it off the index that the adapter checks.
        item = new DetailViewListItem("", context.getString(com.calvodex.remoteaccessplus.R.string.dc_inv_common_Disk_Usage), "", true);
        Rowitems.add(item);
        // The value slot holds the total size and the key slot holds the used space. The adapter
        // parses both as decimal numbers and shows a dash when either is not a number.
        item = new DetailViewListItem(computerData.TotalSize, computerData.UsedSpace, "", false);
        // The list now holds 20 rows, indices 0 to 19: five headings and fifteen data rows.
        Rowitems.add(item);

        // Creates a new adapter on every call, replacing any earlier one on the list.
        listView.setAdapter(new ComputerSummaryDetailViewAdapter(context, Rowitems));

    }
}
