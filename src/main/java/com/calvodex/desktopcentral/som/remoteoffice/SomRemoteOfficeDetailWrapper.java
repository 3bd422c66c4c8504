/*
 * Opens the detail screen for a tapped remote office. The constructor builds one detail page for
 * every office in the list, not just the tapped one. Each page has two sections, each opened by a
 * header row, and their label/value rows. The pages go into the application object's dataHolder,
 * and the tapped index is passed to DetailActivity as an intent extra. Building the pages also
 * writes resolved remarks back into the caller's list.
 */
package com.calvodex.desktopcentral.som.remoteoffice;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.som.remoteoffice.data.SomRemoteOfficeData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class SomRemoteOfficeDetailWrapper {

    /**
     * position is the index of the tapped office within somRemoteOfficeDataList. It is passed on
     * unchanged as "ComputerPosition".
     */
    public SomRemoteOfficeDetailWrapper(Context context, ArrayList<SomRemoteOfficeData> somRemoteOfficeDataList, int position) {

        ArrayList<DetailViewData> detailData = new ArrayList<>();

        for (int i = 0; i < somRemoteOfficeDataList.size(); i++) {

            // Supplies the status colours for the DS enabled and DS status rows.
            Enums enums = new Enums();

            // Remarks may hold a string resource name; resolve it to the localized text
            if (!somRemoteOfficeDataList.get(i).remarks.equals("--")) {
                // getIdentifier returns 0 when no string resource has that name, and the remark is
                // then kept as given. The resolved text overwrites the field in the shared list. A
                // later open of the same data looks up the localized text, finds no resource by
                // that name and leaves it unchanged.
                int id = context.getResources().getIdentifier(somRemoteOfficeDataList.get(i).remarks, "string", context.getPackageName());
                if (id != 0) {
                    somRemoteOfficeDataList.get(i).remarks = context.getString(id);
                }
            }

            ArrayList<DetailViewListItem> listItems = new ArrayList<>();

            // Rows with an empty value, no colour and true as the last argument open a section,
            // here the DS details section.
            listItems.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_som_remoteoffice_ds_details), "", true));
            // The shown text comes from realDsEnabled, but the colour is picked from the raw
            // dsEnabled value. Rows without a status pass "" as colour.
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).realDsEnabled, context.getString(R.string.dc_mobileapp_som_remoteoffice_ds_enabled), enums.enableStatusColor(somRemoteOfficeDataList.get(i).dsEnabled), false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).dsComputer, context.getString(R.string.dc_mobileapp_som_remoteoffice_ds_comp), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).dsVersion, context.getString(R.string.dc_mobileapp_som_remoteoffice_ds_version), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).realDsStatus, context.getString(R.string.dc_mobileapp_som_remoteoffice_ds_status), enums.dsStatusColor(somRemoteOfficeDataList.get(i).dsStatus), false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).dnsName, context.getString(R.string.dc_mobileapp_som_remoteoffice_dns_name), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).ipAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).dsPort, context.getString(R.string.dc_mobileapp_som_remoteoffice_ds_port), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).lastContact, context.getString(R.string.dc_mobileapp_common_last_contact), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).remarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false));

            // Opens the second section, which holds the office's general settings.
            listItems.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_other_details), "", true));
            // The screen title string is reused as the label for the office name.
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).remoteOfficeName, context.getString(R.string.dc_mobileapp_som_remoteffice_title), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).managedComputers, context.getString(R.string.dc_mobileapp_common_managed_computers), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).updatedTime, context.getString(R.string.dc_mobileapp_common_updated_time), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).pollingInterval, context.getString(R.string.dc_mobileapp_som_remoteoffice_poll_interval), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).protocol, context.getString(R.string.dc_mobileapp_som_remoteoffice_protocol), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).dataTransferRate, context.getString(R.string.dc_mobileapp_som_remoteoffice_data_transfer_rate), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).description, context.getString(R.string.dc_mobileapp_common_desc), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).compressionType, context.getString(R.string.dc_mobileapp_som_remoteoffice_compression_type), "", false));
            listItems.add(new DetailViewListItem(somRemoteOfficeDataList.get(i).colorQuality, context.getString(R.string.dc_mobileapp_som_remoteoffice_color_quality), "", false));


            // Each page is titled with the office name, and pages follow the list order, so
            // position indexes the same office here.
            detailData.add(new DetailViewData(somRemoteOfficeDataList.get(i).remoteOfficeName, listItems));
        }

        DCApplication dcApplication = (DCApplication) context.getApplicationContext();

        // The pages go through the application object rather than intent extras. Each open
        // replaces whatever dataHolder held before.
        dcApplication.dataHolder = detailData;
        Intent intent = new Intent(context, DetailActivity.class);

        intent.putExtra("ComputerPosition", position);
        // Matches the drawer item that the list activity selects in onResume.
        intent.putExtra("navigationDrawerPosition", 103);
        intent.putExtra("menuId", R.menu.detail_activity_menu);

        // On tablets the transition animation is turned off.
        if (Utilities.isTablet(context.getResources()))
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        context.startActivity(intent);

    }
}
