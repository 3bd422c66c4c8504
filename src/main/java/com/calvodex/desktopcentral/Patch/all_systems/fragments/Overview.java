/*
 * Shows one computer's patch overview as a list headed by a missing-patches chart, with labelled
 * rows built from an AllSystemsData object. That object comes from the public field set by the
 * host, or from the saved bundle after the fragment is recreated. onCreateView builds the chart
 * header first and the rows second, and both read that same object and the Context taken from the
 * container. The row adapter gets a click listener that opens the patch install screen for this
 * computer, passing its id, name and the clicked position.
 */
package com.calvodex.desktopcentral.Patch.all_systems.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.GraphLayout;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsDetailActivity;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.Patch.patch_configuration.InstallMissingPatches;
import com.calvodex.desktopcentral.Patch.patch_configuration.OnDetailPatchButtonClick;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;

public class Overview extends Fragment
{
    /**
     * Must be set before the view is created or be restorable from saved state, because
     * setGraphView and setData dereference it without a null check.
     */
    public AllSystemsData allSystemsData;
    public AllSystemsDetailActivity parent;
    /**
     * Taken from the container in onCreateView, so every helper here that reads strings needs
     * onCreateView to have run first.
     */
    Context context;
    boolean patchWritePermission;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View v = inflater.inflate(R.layout.custom_detail_layout, container, false);
        // The shared layout includes a toolbar that this fragment hides instead of using.
        final Toolbar toolbar = (Toolbar) v.findViewById(com.zoho.assist.R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        // Assumes a non-null container; a null container would throw here.
        context = container.getContext();
        listView = (ListView) v.findViewById(R.id.detail);
        listView.setDividerHeight(1);

        // Restores only when the field is still null, so a value the host set directly takes
        // precedence over the saved copy.
        if (allSystemsData == null && savedInstanceState != null) {
            allSystemsData = (AllSystemsData) savedInstanceState.getSerializable("allSystemsData");
        }

        // The chart is added as a list header before setData calls setAdapter, so the header sits
        // above the rows from the start.
        setGraphView(inflater);
        setData(allSystemsData);
        return v;
    }

    /**
     * Stores the data so a recreated fragment, which gets no field assignment from its host, can
     * rebuild its views at the null check in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("allSystemsData",allSystemsData);
    }

    private void setData(AllSystemsData data)
    {
        // Read again on each call and passed to the adapter together with the install click
        // listener.
        patchWritePermission=  new UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH);
        ArrayList<DetailViewListItem> itemList = new ArrayList<>();

        // The first and last branches add the same "installBtn" row. The "installBtnTrue" key is
        // used only when health is not "Not Available" and Utilities.checkMissingPatches returns
        // true for this data.
        if(data.resourceHealthStatus.value.equalsIgnoreCase("Not Available")) {
            itemList.add(new DetailViewListItem("installBtn", context.getString(R.string.dc_common_patch_missing_summary), "", true));
        } else if (Utilities.checkMissingPatches(data) && !data.resourceHealthStatus.value.equalsIgnoreCase("Not Available")) {
            itemList.add(new DetailViewListItem("installBtnTrue", context.getString(R.string.dc_common_patch_missing_summary), "", true));
        } else {
            itemList.add(new DetailViewListItem("installBtn", context.getString(R.string.dc_common_patch_missing_summary), "", true));
        }
        // The fourth argument is true on section rows (the install row and the three later
        // headings) and false on value rows.
        itemList.add(new DetailViewListItem(data.criticalPatchCount, context.getString(R.string.dc_common_CRITICAL), "", false));
        itemList.add(new DetailViewListItem(data.importantPatchCount, context.getString(R.string.dc_common_IMPORTANT), "", false));
        itemList.add(new DetailViewListItem(data.moderatePatchCount, context.getString(R.string.dc_common_MODERATE), "", false));
        itemList.add(new DetailViewListItem(data.lowPatchCount, context.getString(R.string.dc_common_LOW), "", false));

        itemList.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
        // Live status and health are the only rows given a colour, taken from their status
        // objects; every other row passes an empty string.
        itemList.add(new DetailViewListItem(data.computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), data.computerLiveStatus.colour, false));
        itemList.add(new DetailViewListItem(data.resourceHealthStatus.value, context.getString(R.string.dc_patch_xml_Health), data.resourceHealthStatus.colour, false));
        itemList.add(new DetailViewListItem(data.resourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
        itemList.add(new DetailViewListItem(data.resourceId, context.getString(R.string.dc_common_patch_resource_id_key), "", false));
        itemList.add(new DetailViewListItem(data.agentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS), "", false));
        itemList.add(new DetailViewListItem(data.domainNetbiosName, context.getString(R.string.domain), "", false));
        itemList.add(new DetailViewListItem(data.branchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
        itemList.add(new DetailViewListItem(data.remarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false));
        itemList.add(new DetailViewListItem(data.lastOperation, context.getString(R.string.dc_common_shutdown_restart_remarks), "", false));
        itemList.add(new DetailViewListItem(data.osName, context.getString(R.string.dc_common_OPERATING_SYSTEM), "", false));
        itemList.add(new DetailViewListItem(data.servicePack, context.getString(R.string.dc_common_SERVICE_PACK), "", false));

        itemList.add(new DetailViewListItem("", context.getString(R.string.dc_common_INSTALLED_PATCHES), "", true));
        itemList.add(new DetailViewListItem(data.installedMsPatches, context.getString(R.string.dc_mobileapp_common_os), "", false));
        itemList.add(new DetailViewListItem(data.installedTpPatches, context.getString(R.string.dc_common_patch_third_party), "", false));
        // Both counts arrive as strings, so parseInt throws NumberFormatException if either is
        // null or not a base-10 integer. With "12" and "3", the total row shows "15".
        Integer sumInstalled = Integer.parseInt(data.installedMsPatches) + Integer.parseInt(data.installedTpPatches);
        itemList.add(new DetailViewListItem(sumInstalled.toString(), context.getString(R.string.dc_mobileapp_common_total), "", false));


        itemList.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_other_details), "", true));
        itemList.add(new DetailViewListItem(data.lastScanTime, context.getString(R.string.dc_common_LAST_SCAN), "", false));
        itemList.add(new DetailViewListItem(data.lastSuccessfulScan, context.getString(R.string.dc_common_LAST_SUCCESSFUL_SCAN), "", false));
        itemList.add(new DetailViewListItem(data.lastPatchedTime, context.getString(R.string.dc_patch_last_patched_time), "", false));
        itemList.add(new DetailViewListItem(data.osLanguage.value, context.getString(R.string.dc_common_patch_os_language), "", false));
        itemList.add(new DetailViewListItem(data.ipAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
        itemList.add(new DetailViewListItem(data.macAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
        itemList.add(new DetailViewListItem(data.agentLastBootupTime, context.getString(R.string.dc_patch_last_boot_time_key), "", false));
        itemList.add(new DetailViewListItem(data.agentLastContactTime, context.getString(R.string.dc_mobileapp_mdm_last_contact_time), "", false));
        itemList.add(new DetailViewListItem(data.owner, context.getString(R.string.dc_mobileapp_common_owner), "", false));
        itemList.add(new DetailViewListItem(data.ownerEmailId, context.getString(R.string.dc_common_OWNER_EMAIL_ID), "", false));
        itemList.add(new DetailViewListItem(data.searchTag, context.getString(R.string.dc_common_search_tag), "", false));
        itemList.add(new DetailViewListItem(data.location, context.getString(R.string.dc_mobileapp_common_location), "", false));


        // The list order built above is the display order, and the adapter receives the write
        // permission so it can decide how to treat the install row.
        DetailViewAdapter adapter = new DetailViewAdapter(context, itemList, onDetailPatchButtonClick, patchWritePermission);
        listView.setAdapter(adapter);
    }


    /**
     * Reads allSystemsData and context, so it must run after both are set in onCreateView.
     */
    private void setGraphView(LayoutInflater inflater)
    {
        // ButterKnife fills the GraphLayout fields from views inside the inflated graph layout.
        GraphLayout graphLayout = new GraphLayout(); //custom layout for graph
        // Inflating with listView as parent without attaching gives the header list-compatible
        // layout params before addHeaderView.
        View v = inflater.inflate(R.layout.graph_layout, listView, false);
        ButterKnife.bind(graphLayout, v);

        // The values, titles, colours and filters lists must stay index-aligned: 0 is OS patches
        // and 1 is third-party patches.
        ArrayList<Integer> graph = new ArrayList<>();
        graph.add(allSystemsData.missingMsPatches);
        graph.add(allSystemsData.missingTpPatches);

        // The total is the sum of both missing counts; for example, 4 OS plus 6 third-party shows
        // 10. The chart's click callback does nothing.
        GraphModel graphModel = new GraphModel(
                2,
                context.getString(R.string.dc_common_MISSING_PATCHES),
                getChartTitles(),
                graph,
                getGraphColors(),
                getChartFilters(),
                allSystemsData.missingMsPatches + allSystemsData.missingTpPatches,
                 view -> {
                }
        );

        graphLayout.setGraphLayout(getActivity(), graphModel);
        listView.addHeaderView(v);
    }


    private ArrayList<String> getChartTitles() {
        ArrayList<String> chartTitles = new ArrayList<>();
        chartTitles.add(context.getString(R.string.dc_mobileapp_common_os));
        chartTitles.add(context.getString(R.string.dc_common_patch_third_party));

        return chartTitles;
    }

    private ArrayList<Integer> getGraphColors() {
        ArrayList<Integer> colorArrayList = new ArrayList<>();
        // These are colour resource ids rather than resolved colour values; red pairs with the OS
        // entry and yellow with third-party.
        colorArrayList.add(R.color.red);
        colorArrayList.add(R.color.yellow);

        return colorArrayList;
    }

    private ArrayList<FilterView> getChartFilters() {
        // Two entries, one per chart slice, both built with the same filter and no selection.
        ArrayList<FilterView> filterList = new ArrayList<>();
        filterList.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filterList.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));

        return filterList;
    }

    /**
     * Handed to DetailViewAdapter, which calls it with the clicked row position; that position is
     * forwarded unchanged to the install screen.
     */
    OnDetailPatchButtonClick onDetailPatchButtonClick = new OnDetailPatchButtonClick() {
        @Override
        public void onClick(int currentPosition) {

            // Both analytics events are recorded before the install screen is launched.
            TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Clicked);
            TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Systems_View_Patch_Install_Clicked);


            Intent intent = new Intent(context, InstallMissingPatches.class);
            // The install screen receives the computer id and name from the same data object the
            // list shows, plus a source id identifying the systems view.
            intent.putExtra("compId", allSystemsData.resourceId);
            intent.putExtra("compName", allSystemsData.resourceName);
            intent.putExtra("currentPosition", currentPosition);
            intent.putExtra("source", Enums.InstallPatchesType.SYSTEMSACTIVITY.id);

            // Launched through the fragment, so it needs the fragment to be attached to an
            // activity when the row is clicked.
            startActivity(intent);
        }
    };
}
