/*
 * Supplies the pages for the detail pager. A loaded license gets three tabs (licensed software,
 * licenses, associated computers); an adapter built with an error gets one no-data page. The
 * activity builds a new instance for each response, so the data and error passed in stay fixed for
 * the adapter's life. getCount and getItem both branch on errorObject, which keeps the page count
 * and the fragment kind consistent. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on
 * screen is resumed.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvodex.desktopcentral.Common.CustomViews.NoDataDetailView;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseListData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments.AssociatedComputers;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments.LicensedSoftware;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments.Licenses;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class ManagedLicenseSwipeViewAdapter extends FragmentStatePagerAdapter {


    /**
     * Each field holds the fragment most recently made for its tab, and getItem replaces it on
     * every call.
     */
    AssociatedComputers associatedComputers;
    Licenses licenses;
    LicensedSoftware licensedSoftware;
    ArrayList<LicenseListData> licenseListData;
    private String[] tabTitles;
    ManagedLicensesData managedLicensesData;
    ManagedLicenseDetailActivity managedLicenseDetailView;
    private ErrorObject errorObject;

    public ManagedLicenseSwipeViewAdapter(Context context, FragmentManager mangr, ArrayList licenseListData, ManagedLicensesData managedLicensesData, ManagedLicenseDetailActivity managedLicenseDetailView, ErrorObject errorObject) {
        super(mangr, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.licenseListData = licenseListData;
        this.managedLicensesData = managedLicensesData;
        this.managedLicenseDetailView = managedLicenseDetailView;
        this.errorObject = errorObject;
        // The title order matches the getItem cases 0 to 2.
        tabTitles = new String[]{context.getString(R.string.dc_mobileapp_inv_licensed_software), context.getString(R.string.dc_mdm_inv_licenses), context.getString(R.string.dc_inv_lic_ASSOCIATED_COMP)};
    }

    @Override
    public Fragment getItem(int position) {
        // In error mode every position gets the no-data view. The summary is stored under
        // "ManagedLicensesData", a different key from the one tab 0 uses.
        if (errorObject != null) {
            Bundle bnd = new Bundle();
            NoDataDetailView noDataDetailView = new NoDataDetailView();
            noDataDetailView.parent = managedLicenseDetailView;
            bnd.putSerializable("ManagedLicensesData", managedLicensesData);
            noDataDetailView.setArguments(bnd);
            return noDataDetailView;
        }
                switch (position) {
            case 0:
                Bundle bundle = new Bundle();
                licensedSoftware = new LicensedSoftware();
                licensedSoftware.parent = managedLicenseDetailView;
                bundle.putSerializable("ManagedLicenses", managedLicensesData);
                licensedSoftware.setArguments(bundle);
                return licensedSoftware;
            case 1:
                Bundle bundle1 = new Bundle();
                licenses = new Licenses();
                // Tabs 1 and 2 both receive the whole license list; tab 2 also gets the entry
                // summary under "ScanComputerData".
                bundle1.putSerializable("LicenseList", licenseListData);
                licenses.setArguments(bundle1);
                return licenses;
            case 2:
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("ComputerData", licenseListData);
                bundle2.putSerializable("ScanComputerData", managedLicensesData);
                associatedComputers = new AssociatedComputers<>();
                associatedComputers.parent = managedLicenseDetailView;
                associatedComputers.setArguments(bundle2);
                return associatedComputers;
            default:
                // Not reached while getCount returns at most 3.
                return null;
        }

    }


    // method to return the number of pages
    @Override
    public int getCount() {
        if (errorObject != null) {
            return 1;
        } else {
            return 3;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // In error mode the single page takes the first title.
        return tabTitles[position];
    }
}
