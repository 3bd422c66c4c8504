/*
 * Shows the detail screen for a remote-control computer. Before the base class sets itself up, it
 * reads three extras from the launching Intent: the connect permission, the remote-control
 * settings and the computer list. It then gives each of the base class's list views an
 * RdsComputerDetailAdapter built from those values. Activity results are also forwarded to the
 * device-authentication handler.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.content.Intent;
import android.os.Bundle;

import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Security.AuthUtil;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsComputerData;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;

public class RdsDetailActivity extends DetailActivity {

    private boolean canConnectRds ;
    private ArrayList<RdsComputerData> rdsComputerData;
    private RdsSettingsData settingsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the extra is absent, the default of true lets the user connect.
        canConnectRds = getIntent().getBooleanExtra("canConnectRds", true);
        settingsData = (RdsSettingsData) getIntent().getSerializableExtra("settingsData");
        rdsComputerData = (ArrayList<RdsComputerData>) getIntent().getSerializableExtra("rdsComputerData");
        TrackingService.INSTANCE.addEvent(ZAEvents.Funnel_Tools.In_Remote_Control_Detail_Activity);

        // The extras are read before super.onCreate, so the fields already hold their values if
        // the base setup reaches unWrap.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void unWrap() {
        // Section i of detailViewData is paired with list view i, so listView needs at least as
        // many entries as detailViewData.
        for (int i = 0; i < detailViewData.size(); i++) {
            listView.get(i).setAdapter(new RdsComputerDetailAdapter(this, detailViewData.get(i).detailViewListItems, i, canConnectRds, rdsComputerData, settingsData));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs after the base handling, so device-authentication results that arrive at this
        // activity still reach AuthUtil.
        AuthUtil.handleDeviceAuthenticationResponse(requestCode, resultCode);
    }
}
