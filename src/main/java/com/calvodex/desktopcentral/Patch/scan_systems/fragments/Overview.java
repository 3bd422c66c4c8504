/*
 * Shows one computer's scan details as a sectioned list inside the scan-systems detail screen. The
 * hosting activity sets scanDetailData and currentPosition before the view is built.
 * onSaveInstanceState stores the record in the bundle, and onCreateView reads it back when
 * recreation leaves the field empty. setData then turns the record into header and value rows for
 * scan details, computer details and agent details. It hands those rows to
 * PatchScanSystemsOverviewAdapter together with the resource id, the list view and the position.
 */
package com.calvodex.desktopcentral.Patch.scan_systems.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanDetailData;
import com.calvodex.desktopcentral.Patch.scan_systems.PatchScanSystemsDetailActivity;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class Overview extends Fragment {
    Context context;
    ListView listView;
    /**
     * Must be non-null by the time onCreateView runs, either set by the parent or restored from
     * the bundle. setData dereferences it with no null check.
     */
    public ScanDetailData scanDetailData;
    public PatchScanSystemsDetailActivity parent;
    /**
     * Only handed on to the adapter; this fragment does not read it for anything else.
     */
    public int currentPosition;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.custom_detail_layout, container, false);
        Toolbar toolbar = rootView.findViewById(com.zoho.assist.R.id.toolbar);
        // Hides the toolbar that comes with the shared detail layout, so this fragment shows only
        // the list.
        toolbar.setVisibility(View.GONE);
        // Taken from the container, so onCreateView needs a non-null container. setData uses this
        // context for every label and resource lookup.
        context = container.getContext();
        listView = rootView.findViewById(R.id.detail);
        listView.setDividerHeight(1);
        // A record set by the parent wins over saved state. The bundle is read only when
        // recreation has left the field null.
        if (scanDetailData == null && savedInstanceState != null) {
            scanDetailData = (ScanDetailData) savedInstanceState.getSerializable("scanDetailData");
        }
        setData(scanDetailData);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The record is stored whole under the same key that onCreateView reads back.
        outState.putSerializable("scanDetailData", scanDetailData);
    }

    /**
     * Adds rows in display order. Header rows pass an empty value, an empty colour and true. Value
     * rows pass false, and status rows also take their colour from the enum while plain rows pass
     * an empty colour.
     */
    private void setData(ScanDetailData currentData) {
        ArrayList<DetailViewData> dataList = new ArrayList<DetailViewData>();
        ArrayList<DetailViewListItem> arrayList = new ArrayList<DetailViewListItem>();
        int id;
        // Scan remarks may be a string resource name; show the localized text when it resolves
        if (!currentData.scanRemarks.equals("--")) {
                id = context.getResources().getIdentifier(((ScanDetailData) currentData).scanRemarks, "string", context.getPackageName());
                if (id != 0) {
                    // Writes back into the record itself. A later save therefore stores the
                    // resolved text rather than the resource name.
                    currentData.scanRemarks = context.getString(id);
                }
            }
            // Each section starts with a header row whose value is empty and whose label is the
            // section title.
            arrayList.add(new DetailViewListItem("", context.getString(R.string.dc_patch_xml_Scan_Details), "", true));
            // scanStatus uses detailViewColor, while the other status rows use colour.
            arrayList.add(new DetailViewListItem(currentData.scanStatus.value, context.getString(R.string.dc_common_SCAN_STATUS), currentData.scanStatus.detailViewColor, false));
            arrayList.add(new DetailViewListItem(currentData.computerLiveStatus.value, context.getString(R.string.dc_mobileapp_som_live_status), currentData.computerLiveStatus.colour, false));
            arrayList.add(new DetailViewListItem(currentData.lastScanTime, context.getString(R.string.dc_common_LAST_SCAN), "", false));
            arrayList.add(new DetailViewListItem(currentData.lastSuccessfulScan, context.getString(R.string.dc_common_LAST_SUCCESSFUL_SCAN), "", false));
            arrayList.add(new DetailViewListItem(currentData.scanRemarks, context.getString(R.string.dc_common_patch_scan_remarks), "", false));

            arrayList.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
            arrayList.add(new DetailViewListItem(currentData.resourceHealthStatus.value, context.getString(R.string.dc_patch_xml_Health), currentData.resourceHealthStatus.colour, false));
            arrayList.add(new DetailViewListItem(currentData.resourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
            arrayList.add(new DetailViewListItem(currentData.agentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS), "", false));
            arrayList.add(new DetailViewListItem(currentData.domainNetbiosName, context.getString(R.string.domain), "", false));
            arrayList.add(new DetailViewListItem(currentData.branchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
            arrayList.add(new DetailViewListItem(currentData.osName, context.getString(R.string.dc_common_OPERATING_SYSTEM), "", false));
            arrayList.add(new DetailViewListItem(currentData.servicePack, context.getString(R.string.dc_common_SERVICE_PACK), "", false));
            arrayList.add(new DetailViewListItem(currentData.osLanguage.value, context.getString(R.string.dc_common_patch_os_language), "", false));
            arrayList.add(new DetailViewListItem(currentData.ipAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
            arrayList.add(new DetailViewListItem(currentData.macAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
            arrayList.add(new DetailViewListItem(currentData.agentLastBootupTime, context.getString(R.string.dc_patch_last_boot_time_key), "", false));
            arrayList.add(new DetailViewListItem(currentData.owner, context.getString(R.string.dc_mobileapp_common_owner), "", false));
            arrayList.add(new DetailViewListItem(currentData.ownerEmailId, context.getString(R.string.dc_common_OWNER_EMAIL_ID), "", false));
            arrayList.add(new DetailViewListItem(currentData.searchTag, context.getString(R.string.dc_common_search_tag), "", false));
            // The agent section follows the computer section directly in the same flat list.
            arrayList.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_agent_details), "", true));
            arrayList.add(new DetailViewListItem(currentData.installationStatus.value, context.getString(R.string.dc_common_AGENT_STATUS), currentData.installationStatus.colour, false));
            arrayList.add(new DetailViewListItem(currentData.agentVersion, context.getString(R.string.dc_common_VERSION), "", false));
            arrayList.add(new DetailViewListItem(currentData.agentInstalledDir, context.getString(R.string.dc_mobileapp_som_installed_directory), "", false));
            arrayList.add(new DetailViewListItem(currentData.agentInstalledOn, context.getString(R.string.dc_common_patch_installed_on), "", false));
            arrayList.add(new DetailViewListItem(currentData.agentLastContactTime, context.getString(R.string.dc_mobileapp_mdm_last_contact_time), "", false));

            dataList.add(new DetailViewData(currentData.resourceName, arrayList));
            // The adapter shows the rows in the order they were added above. It also receives
            // resourceId, the list view and currentPosition.
            PatchScanSystemsOverviewAdapter adapter = new PatchScanSystemsOverviewAdapter(context, arrayList, currentData.resourceId, listView, currentPosition);
            listView.setAdapter(adapter);

    }
}
