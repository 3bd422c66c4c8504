/*
 * Shows one computer's scan details as heading rows and key/value rows, and can refresh them from
 * the server. getView inflates a new row for each position. While row 1 reads "In Progress", that
 * row shows a progress bar and a refresh button. The button calls sendMessage, which fetches
 * "inventory/scancomputers" filtered by the computer's resource id. On success it writes the first
 * result back into the shared ScanSystemsListView instance at pos, rebuilds detailViewListItems in
 * place in a fixed three-section order, and redraws this adapter.
 */
package com.calvodex.desktopcentral.Inventory.ScanSystems;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ScanSystemsDetailViewAdapter extends DetailViewAdapter
{

    /**
     * Used to inflate rows, reach the network layer and resolve string resources.
     */
    private Context context;
    /**
     * Replaced on every sendMessage call; its ParseJSON turns the response into the result list.
     */
    private ScanComputerData scanComputerData;
    /**
     * The same list object passed to the constructor, so clearing and refilling it in sendMessage
     * also changes the caller's list. Index 1 must hold the scan status row, because getView reads
     * get(1) for every position.
     */
    private ArrayList<DetailViewListItem> detailViewListItems;
    /**
     * Receives the paging fields parsed from each refresh response.
     */
    private PageInfo page=new PageInfo();
    /**
     * Points to this adapter so the network callback can redraw it after rebuilding the rows.
     */
    private ScanSystemsDetailViewAdapter scanSystemsDetailViewAdapter;

    /**
     * pos is this computer's index in the list view's PrimaryList and SideText; it is used both to
     * find the resource id and to write the refreshed data back.
     */
    ScanSystemsDetailViewAdapter(Context context, ArrayList<DetailViewListItem> list, final int pos)
    {
        super(context,list);
        this.detailViewListItems= list;
        scanSystemsDetailViewAdapter=this;
        this.context=context;
        // Assigns the inflater field declared in DetailViewAdapter, which getView uses.
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.pos=pos;
    }
    private int pos;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored, so every call inflates and binds a fresh row.
        Holder holder = new Holder();

        View v = inflater.inflate(R.layout.scan_systems_detail_view, null);
        holder.MainText=(TextView)v.findViewById(R.id.Value);
        holder.SideText=(TextView)v.findViewById(R.id.Key);
        holder.Heading=(TextView)v.findViewById(R.id.heading);
        holder.DrawLine =v.findViewById(R.id.line);
        holder.ProgressBar=(ProgressBar)v.findViewById(R.id.progress_bar);
        holder.Refresh=(ImageButton)v.findViewById(R.id.refresh);
        holder.InProgressText=(TextView)v.findViewById(R.id.in_progress);

        // Hidden by default so that only the status row can show them.
        holder.ProgressBar.setVisibility(View.INVISIBLE);
        holder.Refresh.setVisibility(View.INVISIBLE);
        holder.InProgressText.setVisibility(View.INVISIBLE);

        // The scan status row's value decides this, whichever position is being drawn, so the list
        // needs at least two items.
        if(detailViewListItems.get(1).value.equals("In Progress"))
        {
            // Only the status row swaps its value text for the in-progress label, spinner and
            // refresh button.
            if(position==1)
            {

                holder.Refresh.setColorFilter(Color.parseColor("#40a8e2"));
                holder.ProgressBar.setVisibility(View.VISIBLE);
                holder.Refresh.setVisibility(View.VISIBLE);
                holder.InProgressText.setVisibility(View.VISIBLE);
                holder.MainText.setVisibility(View.INVISIBLE);
                holder.Refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks up the resource id through ScanSystemsActivity's list view at pos
                        // and re-fetches this computer's data.
                        sendMessage(res, new HashMap<String, String>(), ((ScanComputerData) ScanSystemsActivity.scanSystemsListView.PrimaryList.get(pos)).ResourceId);
                    }
                });

            }
        }

        // Title rows only show their key as a section heading and never set a value.
        if(detailViewListItems.get(position).isTitle)
        {
            holder.Heading.setBackgroundResource(com.zoho.assist.ui.streaming.R.color.background_color);
            holder.Heading.setText(detailViewListItems.get(position).key);
        }

        else
        {
            // An empty colour string leaves the value text in its default colour.
            if(!detailViewListItems.get(position).colour.equals(""))
            {
                setColour(holder.MainText,detailViewListItems.get(position).colour);
            }

            // Both "--" and an empty value are shown as a single "-".
            if(detailViewListItems.get(position).value.equals("--")||detailViewListItems.get(position).value.equals(""))
            {
                holder.MainText.setText("-");

            }
            else
            {
                holder.MainText.setText(detailViewListItems.get(position).value);
            }

            holder.SideText.setText(detailViewListItems.get(position).key);
        }

        return v;
    }

    /**
     * Endpoint path sent with every refresh request.
     */
    private String res = "inventory/scancomputers";
    /**
     * str is the resource id, sent under the filter name "residfilter". map carries any extra
     * parameters, and the refresh button passes an empty one.
     */
    public void sendMessage(String res,HashMap<String, String> map,final String str)
    {
        scanComputerData =new ScanComputerData();
        NetworkConnection.getInstance(context).sendRequest(new API() {
            @Override
            public void success(JSONObject jsonResponse) {
                page.parseJSON(jsonResponse);
                // Only the first parsed computer is used. An empty result list throws
                // IndexOutOfBoundsException at get(0).
                final ArrayList<ScanComputerData> list=scanComputerData.ParseJSON(jsonResponse);
                Enums enums=new Enums();
                // Updates the list screen's row at pos so its status and cached object match the
                // refreshed data.
                ScanSystemsListView.scanSystemsListView.SideText.set(pos,list.get(0).RealScanStatus);
                ScanSystemsListView.scanSystemsListView.PrimaryList.set(pos,list.get(0));
                ScanSystemsListView.scanSystemsListView.notifyDataSetChanged();
                // A remark other than "--" is treated as a string resource name. It is replaced by
                // the localized text when getIdentifier finds it (non-zero), and is otherwise kept
                // as received.
                if (!list.get(0).ScanRemarks.equals("--")) {
                    int resourceId = context.getResources().getIdentifier(list.get(0).ScanRemarks, "string", context.getPackageName());
                    if (resourceId != 0)
                        list.get(0).ScanRemarks = context.getString(resourceId);
                }

                // The rebuild puts the heading at index 0 and the scan status at index 1, which is
                // the layout getView relies on.
                detailViewListItems.clear();
                detailViewListItems.add(new DetailViewListItem("",context.getString(R.string.dc_patch_xml_Scan_Details), "", true));
                detailViewListItems.add(new DetailViewListItem(list.get(0).RealScanStatus,context.getString(R.string.dc_common_SCAN_STATUS), enums.ScanStatusColorConvertor(list.get(0).ScanStatus),false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).computerLiveStatus.value,context.getString(R.string.dc_mobileapp_som_live_status), list.get(0).computerLiveStatus.colour, false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).ScanRemarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).LastSuccessfulScan, context.getString(R.string.dc_common_LAST_SUCCESSFUL_SCAN), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).LastSyncTime, context.getString(R.string.dc_common_LAST_SCAN), "", false));

                // Second section: the agent's installation status, version, install time, last
                // contact and directory.
                detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_agent_details), "", true));
                detailViewListItems.add(new DetailViewListItem(list.get(0).RealInstallationStatus, context.getString(R.string.dc_mobileapp_common_status),enums.dsStatusColor(list.get(0).InstallationStatus), false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).AgentVersion, context.getString(R.string.dc_common_VERSION), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).AgentInstalledOn, context.getString(R.string.dc_inv_views_common_Installed_At), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).AgentLastContactTime, context.getString(R.string.dc_mobileapp_common_last_contact), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).AgentInstalledDir, context.getString(R.string.dc_mobileapp_som_installed_directory), "", false));

                // Third section: the computer's identity, network and operating system fields.
                detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "", true));
                detailViewListItems.add(new DetailViewListItem(list.get(0).ResourceName, context.getString(R.string.dc_common_COMPUTER), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).AgentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).DomainNetBiosName,context.getString(R.string.domain), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).BranchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).IpAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).MacAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).SoftwareName, context.getString(R.string.dc_common_OPERATING_SYSTEM), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).ServicePack, context.getString(R.string.dc_common_SERVICE_PACK), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).OsVersion, context.getString(R.string.dc_common_OS_VERSION), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).BuildNumber, context.getString(R.string.dc_common_BUILD_NO), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).ServicePackMajorVersion, context.getString(R.string.dc_inv_common_SP_MAJOR_VER), "", false));
                detailViewListItems.add(new DetailViewListItem(list.get(0).ServicePackMinorVersion, context.getString(R.string.dc_common_SP_MINOR_VER), "", false));

                // Redraws only after the full list is rebuilt, so no partial list is shown.
                scanSystemsDetailViewAdapter.notifyDataSetChanged();

            }

            // Failures are ignored, and the rows keep their previous values.
            @Override
            public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject) {

            }
        }, res, map, str, "residfilter");

    }



    /**
     * View references for one row, filled in getView and not reused between calls.
     */
    public class Holder
    {
        TextView Heading;
        TextView InProgressText;
        TextView MainText;
        TextView SideText;
        android.widget.ProgressBar ProgressBar;
        ImageButton Refresh;
        View DrawLine;

    }

}
