/*
 * Fragment that shows one patch's details as a list of label and value rows built from
 * allPatchData. A header row at the top carries an install action, which opens the
 * install-missing-patches screen for this patch. The user's patch write permission and the click
 * callback both go to the adapter along with the rows. allPatchData is saved with the instance
 * state and restored when the caller has not set it.
 */
package com.calvodex.desktopcentral.Patch.all_patch.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchDetailActivity;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.desktopcentral.Patch.patch_configuration.InstallMissingPatches;
import com.calvodex.desktopcentral.Patch.patch_configuration.OnDetailPatchButtonClick;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashSet;

public class Overview extends Fragment {
    public AllPatchDetailActivity parent;
    ListView listView;
    Context context;
    public AllPatchData allPatchData;
    HashSet<AllPatchData> patchids;
    boolean patchWritePermission;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = inflater.inflate(R.layout.custom_detail_layout, container, false);

        // The layout's toolbar is hidden here.
        Toolbar toolbar = view.findViewById(com.zoho.assist.R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        // The context comes from the container, so this fragment must be inflated into a parent
        // view.
        context = container.getContext();
        listView = (ListView) view.findViewById(R.id.detail);
        listView.setDividerHeight(1);
        // The saved copy is used only when the caller did not set the field. setData then reads it
        // without a null check.
        if (allPatchData == null && savedInstanceState != null)
            allPatchData = (AllPatchData) savedInstanceState.get("allPatchData");

        setData(allPatchData);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("allPatchData", allPatchData);
    }

    /**
     * The adapter calls this with the clicked row position. Two tracking events are logged, then
     * the intent carries a one-element HashSet holding this patch's data under "patchId", plus the
     * platform name, the source type id and that position.
     */
    OnDetailPatchButtonClick onDetailPatchButtonClick = new OnDetailPatchButtonClick() {
        @Override
        public void onClick(int currentPosition) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Clicked);
            TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Patches_view_Single_Patch_Install_Clicked);
            Intent i = new Intent(context, InstallMissingPatches.class);
            patchids = new HashSet<>();
            patchids.add(allPatchData);
            i.putExtra("patchId", patchids);
            i.putExtra("platform", allPatchData.platformName);
            i.putExtra("source", Enums.InstallPatchesType.PATCHACTIVITY.id);
            i.putExtra("currentPosition", currentPosition);
            startActivity(i);
        }
    };

    /**
     * The header marker depends on the installed count. If it is non-null and greater than zero
     * (for example "3"), the marker is "installBtn" and a green installed row follows. If it is
     * null or "0", the marker is "installBtnTrue" and there is no installed row.
     */
    private void setData(AllPatchData allPatchData) {
        patchWritePermission = new UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH);

        ArrayList<DetailViewListItem> data = new ArrayList<>();
        if (allPatchData.installed != null && Utilities.checkIfGivenStringIsGreaterThanZero(allPatchData.installed)) {
            data.add(new DetailViewListItem("installBtn", getString(R.string.dc_common_patch_missing_summary), "", true));
            data.add(new DetailViewListItem(allPatchData.installed, getString(R.string.dc_mobileapp_dashboard_installed), "green", false));
        } else {
            data.add(new DetailViewListItem("installBtnTrue", getString(R.string.dc_common_patch_missing_summary), "", true));
        }
        // The missing and failed rows are added as a pair when either count is positive. With
        // missing "0" and failed "2", both rows appear and the missing row shows "0".
        if ((allPatchData.missing != null && Utilities.checkIfGivenStringIsGreaterThanZero(allPatchData.missing)) || (allPatchData.failed != null && Utilities.checkIfGivenStringIsGreaterThanZero(allPatchData.failed))) {
            data.add(new DetailViewListItem(allPatchData.missing, getString(R.string.missing), "red", false));
            data.add(new DetailViewListItem(allPatchData.failed, getString(R.string.failed_text), "yellow", false));
        }

        // Section header with an empty value; its last argument is true, as on the install header
        // row, while plain value rows pass false.
        data.add(new DetailViewListItem("", getString(R.string.dc_common_PATCH_DETAILS), "", true));
        data.add(new DetailViewListItem(allPatchData.patchId, getString(R.string.dc_mobileapp_config_patch_Id_key), "", false));
        data.add(new DetailViewListItem(allPatchData.bulletinId, getString(R.string.dc_mobileapp_config_patch_bulletinId_key), "", false));
        data.add(new DetailViewListItem(allPatchData.patchDescription, getString(R.string.dc_mobileapp_config_patch_desc_key), "", false));
        // severity, statusId, downloadStatus, patchNoreboot and patchUninstallStatus are
        // dereferenced, so they must not be null. Only the severity and approval status rows pass
        // a colour.
        data.add(new DetailViewListItem(allPatchData.severity.title, getString(R.string.dc_common_SEVERITY), allPatchData.severity.colour, false));
        data.add(new DetailViewListItem(allPatchData.statusId.statusId, getString(R.string.dc_common_patch_approval_status), allPatchData.statusId.colour, false));
        data.add(new DetailViewListItem(allPatchData.downloadStatus.statusId, getString(R.string.dc_common_patch_download_status), "", false));
        data.add(new DetailViewListItem(allPatchData.platformName, getString(R.string.dc_mobileapp_common_platform), "", false));
        data.add(new DetailViewListItem(allPatchData.patchNoreboot.statusId, getString(R.string.dc_mobileapp_config_patch_reboot_key), "", false));
        data.add(new DetailViewListItem(allPatchData.patchUninstallStatus.statusId, getString(R.string.dc_common_UNINSTALLATION), "", false));
        data.add(new DetailViewListItem(allPatchData.patchName, getString(R.string.dc_mobileapp_config_patch_name_key), "", false));
        data.add(new DetailViewListItem(allPatchData.updateName, getString(R.string.dc_mobileapp_config_patch_type_key), "", false));
        data.add(new DetailViewListItem(allPatchData.patchReleasedTime, getString(R.string.dc_common_release_date), "", false));
        data.add(new DetailViewListItem(allPatchData.sqnumber, getString(R.string.dc_common_kb_number), "", false));

        // The permission flag and click callback go to the adapter with the rows, so it decides
        // how the install header behaves.
        listView.setAdapter(new DetailViewAdapter(context, data, onDetailPatchButtonClick, patchWritePermission));
    }
}
