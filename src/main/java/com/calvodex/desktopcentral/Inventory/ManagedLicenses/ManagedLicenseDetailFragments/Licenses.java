/*
 * Lists every license tied to a managed software entry, one block per license. onCreateView reads
 * an ArrayList of LicenseListData from the fragment arguments under "LicenseList", falling back to
 * the saved-state bundle, and then calls convertToString. convertToString flattens each license
 * into a header row plus nine labelled rows for a DetailViewAdapter. onSaveInstanceState stores
 * the list under the same key so it survives recreation.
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
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseListData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailActivity;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class Licenses extends Fragment {
    ListView listView;
    float x1;
    float x2;
    final int MIN_DISTANCE = 150;
    Context context;
    ArrayList<LicenseListData> licenseListData;
    public ManagedLicenseDetailActivity parent;

    public View onCreateView(final LayoutInflater inflater, ViewGroup parent, Bundle savedInstancestate) {
        final View v;
        super.onCreate(savedInstancestate);
        v = inflater.inflate(R.layout.custom_detail_layout, parent, false);
        // This is an unchecked cast from the Serializable extra. getArguments() must be non-null,
        // and the saved state is consulted only when the argument is absent.
        licenseListData = (ArrayList<LicenseListData>) getArguments().getSerializable("LicenseList");
        if(licenseListData==null) {
            if (savedInstancestate != null)
                licenseListData = (ArrayList<LicenseListData>) savedInstancestate.getSerializable("LicenseList");
        }
        Toolbar toolbar = (Toolbar) v.findViewById(com.zoho.assist.R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        // The context must be assigned before convertToString, which uses it for every label and
        // for the adapter.
        context = parent.getContext();
        listView = (ListView)v.findViewById(R.id.detail);
        listView.setDividerHeight(1);
        // licenseListData must be non-null by now, because the loop calls size() on it. An empty
        // list gives an empty list view.
        convertToString();
        return v;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saving under "LicenseList" matches the fallback read in onCreateView.
        savedInstanceState.putSerializable("LicenseList", licenseListData);
    }

    public void convertToString() {
        ArrayList<DetailViewListItem> listData = new ArrayList<DetailViewListItem>();
        // Each license adds exactly ten rows. For example, two licenses give twenty rows, with
        // headers at positions 0 and 10.
        for (int i = 0; i < licenseListData.size(); i++) {
            // The header label joins the localized associated-license text, a colon and the
            // license's name. Its value is empty and it is flagged as a header.
            listData.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_inv_associated_license) + ": " + licenseListData.get(i).LicenseName, "", true));
            listData.add(new DetailViewListItem(licenseListData.get(i).LicensedTo, context.getString(R.string.dc_common_LICENSED_TO), "", false));
            listData.add(new DetailViewListItem(licenseListData.get(i).NoOfCopies, context.getString(R.string.dc_inv_views_common_Purchased), "", false));
            listData.add(new DetailViewListItem(licenseListData.get(i).PurchaseDate, context.getString(R.string.dc_common_PURCHASE_DATE), "", false));
            listData.add(new DetailViewListItem(licenseListData.get(i).ExpiryDate, context.getString(R.string.dc_common_EXPIRY_DATE), "", false));
            listData.add(new DetailViewListItem(licenseListData.get(i).MappedResourceCount, context.getString(R.string.dc_inv_lic_ASSOCIATED_COMP), "", false));
            listData.add(new DetailViewListItem(licenseListData.get(i).LicenseKey, context.getString(R.string.dc_common_LICENSE_KEY), "", false));
            listData.add(new DetailViewListItem(licenseListData.get(i).LicenseFileName, context.getString(R.string.dc_common_LICENSE_FILE), "", false));
            listData.add(new DetailViewListItem(licenseListData.get(i).InvoiceFileName, context.getString(R.string.dc_common_INVOICE_FILE), "", false));
            listData.add(new DetailViewListItem(licenseListData.get(i).Remarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false));
        }

        // A fresh adapter over the flattened rows replaces whatever the list view showed before.
        DetailViewAdapter detailViewAdapter = new DetailViewAdapter(context, listData);
        listView.setAdapter(detailViewAdapter);
        isVisible();
    }
}
