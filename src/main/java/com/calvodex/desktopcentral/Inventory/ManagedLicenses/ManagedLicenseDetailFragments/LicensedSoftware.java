/*
 * Shows one managed license's license and software details as a two-section list. onCreateView
 * reads a serialized ManagedLicensesData from the fragment arguments, falling back to the
 * saved-state bundle, and then calls convertToString. convertToString turns that object's fields
 * into header and value rows and hands them to a DetailViewAdapter. onSaveInstanceState writes the
 * same object back under the "ManagedLicenses" key, so a recreated fragment can rebuild the list.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments;

import android.content.Context;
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
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailActivity;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class LicensedSoftware extends Fragment {
    float x1;
    float x2;
    Context context;
    ListView listView;
    public ManagedLicenseDetailActivity parent;
    ManagedLicensesData managedLicensesData = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup parent, Bundle savedInstancestate) {
        final View v;
        super.onCreate(savedInstancestate);
        v = inflater.inflate(R.layout.custom_detail_layout, parent, false);
        Toolbar toolbar = (Toolbar)v.findViewById(com.zoho.assist.R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        // Arguments are read first; the saved-state bundle is used only when the argument is
        // missing. getArguments() must be non-null here, or this line throws.
        managedLicensesData = (ManagedLicensesData) getArguments().getSerializable("ManagedLicenses");
        if(managedLicensesData==null) {
            if (savedInstancestate != null)
                managedLicensesData = (ManagedLicensesData) savedInstancestate.getSerializable("ManagedLicenses");
        }
        // The context comes from the container view; convertToString needs it for label lookups
        // and the adapter, so it must be set before that call.
        context = parent.getContext();
        listView = (ListView)v.findViewById(R.id.detail);
        listView.setDividerHeight(1);
        // convertToString dereferences managedLicensesData with no null check, so the arguments or
        // the saved state must have supplied it.
        convertToString();
        return v;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Uses the same key that onCreateView reads, so a recreated fragment finds the object even
        // when its arguments lack it.
        savedInstanceState.putSerializable("ManagedLicenses", managedLicensesData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDetached();
    }

    public void convertToString() {
        ArrayList<DetailViewListItem> listData = new ArrayList<DetailViewListItem>();
        Enums enums = new Enums();
        // "--" marks an empty value and is shown as is. Any other value is tried as a string
        // resource name; getIdentifier returns 0 when no resource matches, which leaves the raw
        // text. A match replaces the field on the shared data object itself, so saved state then
        // holds the translated text.
        if(!managedLicensesData.SwCategoryName.equals("--")){
            int getCategory = getResources().getIdentifier(managedLicensesData.SwCategoryName, "string", getActivity().getPackageName());
            if(getCategory!=0){
                managedLicensesData.SwCategoryName = getString(getCategory);
            }
        }
        // Same resource-name lookup as the category, applied to the compliance description.
        if(!managedLicensesData.SoftwareCompilanceDescription.equals("--")){
            int getDiscription = getResources().getIdentifier(managedLicensesData.SoftwareCompilanceDescription, "string", getActivity().getPackageName());
            if(getDiscription!=0){
                managedLicensesData.SoftwareCompilanceDescription = getString(getDiscription);
            }
        }
        // A true flag with an empty value makes a section header row; the later false rows are
        // label/value pairs.
        listData.add(new DetailViewListItem("", context.getString(R.string.dc_common_LICENSE_DETAILS), "", true));
        // The displayed text comes from CompliantStatusTemp, while the row colour is derived from
        // the raw CompliantStatus through Enums.
        listData.add(new DetailViewListItem(managedLicensesData.CompliantStatusTemp, context.getString(R.string.dc_inv_common_COMPLIANCE_STATUS), enums.CompliantStatusColor(managedLicensesData.CompliantStatus), false));
        listData.add(new DetailViewListItem(managedLicensesData.TotalCopies, context.getString(R.string.dc_common_TOTAL_PURCHASED), "", false));
        listData.add(new DetailViewListItem(managedLicensesData.RemainingCopies, context.getString(R.string.dc_inv_common_Remaining_Copies), "", false));
        listData.add(new DetailViewListItem(managedLicensesData.InstalledCopies, context.getString(R.string.dc_inv_views_NETWORK_INSTALLATIONS), "", false));
        listData.add(new DetailViewListItem(managedLicensesData.ManagedInstallations, context.getString(R.string.dc_inv_views_MANAGED_INSTALLATIONS), "", false));
        listData.add(new DetailViewListItem("", context.getString(R.string.dc_common_SOFTWARE_DETAILS), "", true));
        listData.add(new DetailViewListItem(managedLicensesData.SoftwareName, context.getString(R.string.dc_common_SOFTWARE_NAME), "", false));
        listData.add(new DetailViewListItem(managedLicensesData.SoftwareVersion, context.getString(R.string.dc_common_VERSION), "", false));
        listData.add(new DetailViewListItem(managedLicensesData.SwType, context.getString(R.string.dc_common_TYPE), "", false));
        listData.add(new DetailViewListItem(managedLicensesData.ManufacturerName, context.getString(R.string.dc_common_MANUFACTURER), "", false));
        listData.add(new DetailViewListItem(managedLicensesData.SwCategoryName, context.getString(R.string.dc_inv_cat_CATEGORY), "", false));
        listData.add(new DetailViewListItem(managedLicensesData.SoftwareCompilanceDescription, context.getString(R.string.description), "", false));
        // DetectedTime is converted by Utilities.timeStampConversion before display rather than
        // shown raw.
        listData.add(new DetailViewListItem(com.calvodex.desktopcentral.Common.Utilities.timeStampConversion(managedLicensesData.DetectedTime), context.getString(R.string.dc_common_DETECTED_TIME), "", false));

        // A new adapter is built on every call and replaces any adapter the list view already had.
        DetailViewAdapter detailViewAdapter = new DetailViewAdapter(context, listData);
        listView.setAdapter(detailViewAdapter);
        isVisible();

    }
}
