package com.calvodex.desktopcentral.som.computer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Security.AuthUtil;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Agent and computer details of the scope-of-management computers, paged as DetailActivity does.
 * With write permission its menu installs or uninstalls the agent of the computer shown, or removes
 * the computer.
 */
public class SomComputerDetailActivity extends DetailActivity {

    /**
     * The last row of each page carries the computer's resource id for the actions; it is not shown.
     */
    @Override
    public void unWrap() {
        for (int i = 0; i < detailViewData.size(); i++) {
            ArrayList<DetailViewListItem> items = detailViewData.get(i).detailViewListItems;
            listView.get(i).setAdapter(new DetailViewAdapter(this, new ArrayList<>(items.subList(0, items.size() - 1))));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paging to another computer rebuilds the menu for that computer's agent status.
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String status = getIntent().getStringArrayListExtra("som_comp_install_status").get(currentPosition);
        boolean isInstalled = Enums.enumDsStatus.Installed.mValue.equals(status) || Enums.enumDsStatus.UnInstallationfailure.mValue.equals(status);
        MenuItem install = menu.findItem(R.id.install_agent);
        MenuItem uninstall = menu.findItem(R.id.uninstall_agent);
        if (install != null) install.setVisible(!isInstalled);
        if (uninstall != null) uninstall.setVisible(isInstalled);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ArrayList<DetailViewListItem> items = detailViewData.get(currentPosition).detailViewListItems;
        HashSet<String> resourceIds = new HashSet<>();
        resourceIds.add(items.get(items.size() - 1).value);
        int id = item.getItemId();
        if (id == R.id.install_agent) {
            SomComputersActionClass.installAgent(this, resourceIds);
        } else if (id == R.id.uninstall_agent) {
            SomComputersActionClass.uninstallAgent(this, resourceIds);
        } else if (id == R.id.remove_computer) {
            SomComputersActionClass.removeComputer(this, resourceIds);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the phone's lock screen answers the uninstall and remove prompts
        AuthUtil.handleDeviceAuthenticationResponse(requestCode, resultCode);
    }
}
