/*
 * Supplies the pages and tab titles for a fragment pager over remote-control data. When an error
 * object is passed in, the pager shows one page, a no-data view with empty arguments. Otherwise it
 * shows a computers page, then a settings page only when the user has admin permission for the RDS
 * module and demo mode is off, then a history page. One permission-and-demo condition drives the
 * title array, the page count and what position 1 holds, so all three must change together. Pager
 * state is never kept: nothing is saved and restore failures are only logged.
 */
package com.calvodex.desktopcentral.tools.remotecontrol;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvodex.desktopcentral.Common.CustomViews.NoDataDetailView;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.RdsComputerFragment;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.RdsHistoryFragment;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.RdsSettingsFragment;
import com.calvodex.remoteaccessplus.R;

public class SwipeViewAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position: three titles with settings second, or two titles with history
     * second.
     */
    private String[] tabTitles;
    private boolean canConnect;
    private RdsSettingsData settingsData;
    private ErrorObject errorObject;
    private boolean hasRdsAdminPermission;
    private boolean isDemoMode;

    public SwipeViewAdapter(FragmentManager fm, Context context, ErrorObject errorObject, boolean canConnect, RdsSettingsData settingsData, boolean isDemoMode) {
        // With this behavior only the page on screen reaches the resumed state; the other pages
        // stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.errorObject = errorObject;
        this.canConnect = canConnect;
        this.settingsData = settingsData;
        this.isDemoMode = isDemoMode;
        UserPermissions userPermissions = new UserPermissions(context);
        // Checked once here, so the set of pages follows this value for the adapter's whole life.
        hasRdsAdminPermission = userPermissions.checkPermissions(UserPermissions.Permission.ADMIN, UserPermissions.Module.TOOL_RDS);
        if(hasRdsAdminPermission && !isDemoMode) {
            tabTitles = new String[]{context.getString(R.string.dc_mobileapp_common_computers), context.getString(R.string.dc_mobileapp_common_settings),
                    context.getString(R.string.dc_mobileapp_common_history)};
        }else{
            tabTitles = new String[]{context.getString(R.string.dc_mobileapp_common_computers), context.getString(R.string.dc_mobileapp_common_history)};
        }
    }

    @Override
    public int getCount() {
        // An error overrides permissions and demo mode, giving a single page.
        if(errorObject != null){
            return 1;
        }else if(!hasRdsAdminPermission || isDemoMode){
            return 2;
        }else{
            return 3;
        }
    }

    @Override
    public Fragment getItem(int pos) {

        if(errorObject != null){
            Bundle bundle = new Bundle();
            NoDataDetailView noDataDetailView = new NoDataDetailView();
            noDataDetailView.setArguments(bundle);
            return noDataDetailView;
        }else{
            // Example: without admin rights or in demo mode, position 0 is computers and 1 is
            // history; with admin rights outside demo mode, 1 is settings and 2 is history.
            switch (pos) {
                case 0:
                    RdsComputerFragment rdsComputerFragment = new RdsComputerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("canConnectRds", canConnect);
                    bundle.putSerializable("settingsData", settingsData);
                    rdsComputerFragment.setArguments(bundle);
                    return rdsComputerFragment;
                case 1:
                    if(hasRdsAdminPermission && !isDemoMode) {
                        RdsSettingsFragment rdsSettingsFragment = new RdsSettingsFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("settingsData", settingsData);
                        bundle1.putBoolean("canConnectRds", canConnect);
                        rdsSettingsFragment.setArguments(bundle1);
                        return rdsSettingsFragment;
                    }else{
                        return new RdsHistoryFragment();
                    }
                case 2:
                    return new RdsHistoryFragment();
            }
        }
        // Reached only for a position outside 0 to 2.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // In the error case the single page takes the first title, the computers one; a position
        // past the end of the array throws.
        return tabTitles[pos];
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try{
            // A failure while restoring is logged at debug level and swallowed, so the pager
            // builds its pages anew instead of crashing.
            super.restoreState(state, loader);
        }catch(Exception e){
            Log.d("Ex-RemotecontSwipeAdap", e.toString());
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no fragment state is ever saved.
        return null;
    }

}
