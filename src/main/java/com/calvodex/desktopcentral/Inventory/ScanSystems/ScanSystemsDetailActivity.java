package com.calvodex.desktopcentral.Inventory.ScanSystems;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scan details of one computer of the scan list (left in the application's dataHolder): its scan,
 * agent and computer details, fetched afresh, with a refresh while a scan runs. The toolbar arrows
 * step through the list.
 */
public class ScanSystemsDetailActivity extends BaseDrawerActivity {
    private ListView listView;
    private ArrayList<ScanComputerData> computers;
    private int currentPosition;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        listView = findViewById(R.id.list);
        DCApplication dcApplication = (DCApplication) getApplicationContext();
        currentPosition = getIntent().getIntExtra("ComputerPosition", 0);
        if (dcApplication.dataHolder == null || dcApplication.dataHolder.size() <= currentPosition
                || !(dcApplication.dataHolder.get(0) instanceof ScanComputerData)) {
            finish();
            return;
        }
        computers = dcApplication.dataHolder;
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        showComputer();
    }

    private void showComputer() {
        titleText.setText(computers.get(currentPosition).ResourceName);
        ScanSystemsDetailViewAdapter adapter = new ScanSystemsDetailViewAdapter(this, new ArrayList<>(), currentPosition);
        listView.setAdapter(adapter);
        adapter.sendMessage("inventory/scancomputers", new HashMap<>(), computers.get(currentPosition).ResourceId);
        if (menu != null) {
            tint(menu.getItem(0), currentPosition == 0);
            tint(menu.getItem(1), currentPosition + 1 == computers.size());
        }
    }

    // The dim colour marks an arrow at the end of the list.
    private void tint(MenuItem item, boolean atEnd) {
        item.getIcon().mutate().setColorFilter(Color.parseColor(atEnd ? "#4ea1d9" : "#ffffff"), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        this.menu = menu;
        tint(menu.getItem(0), currentPosition == 0);
        tint(menu.getItem(1), currentPosition + 1 == computers.size());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.backward && currentPosition > 0) {
            currentPosition--;
            showComputer();
        } else if (id == R.id.forward && currentPosition + 1 < computers.size()) {
            currentPosition++;
            showComputer();
        } else if (id == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected void onCustomerChanged() {
        finish();
    }
}
