/*
 * Shows the details of one computer from the list kept in the application's dataHolder, starting
 * at the position passed in the intent. sendMessage fetches the inventory/compdetailssummary
 * record for that computer and gives the parsed result, or the error, to a new pager adapter. The
 * backward and forward menu items step currentPosition through the same list, pick a slide
 * direction and call pageSelection to update the title and icon tints. Responses for a position
 * other than the current one are dropped, so only the latest step updates the pager.
 */
package com.calvodex.desktopcentral.Inventory.Computers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ComputerDetailActivity extends BaseDrawerActivity {

    public int currentPosition;
    public static final String SAVE_STATE_KEY = "scanComputerDataList";
    /**
     * Refers to the application's dataHolder list itself, cast to this type.
     */
    public ArrayList<ScanComputerData> scanComputerDataList;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    private Menu menu;
    ComputerData computerData;
    @BindView(R.id.tabs) public TabLayout tabLayout;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.computer_detail_layout, frameLayout);
        ButterKnife.bind(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        DCApplication dcApplication = (DCApplication) getApplicationContext();
        // Only the first element is checked, so a holder that starts with another data type closes
        // the screen.
        if(dcApplication.dataHolder == null || dcApplication.dataHolder.size() == 0 || !(dcApplication.dataHolder.get(0) instanceof ScanComputerData)) {
            finish();
            return;
        }
        scanComputerDataList = (ArrayList)dcApplication.dataHolder;

        currentPosition = getIntent().getIntExtra("ComputerPosition", 0);
        // A position past the end of the list also closes the screen.
        if (scanComputerDataList == null || scanComputerDataList.size() <= currentPosition) {
            finish();
            return;
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        tabLayout.setupWithViewPager(viewpager);
        // Keeps three pages on each side of the visible tab alive.
        viewpager.setOffscreenPageLimit(3);
        titleText.setText(scanComputerDataList.get(currentPosition).ResourceName);
        // An empty direction matches neither slide animation, so the first load appears without
        // one.
        sendMessage(currentPosition,"", this);


    }

    public void sendMessage(final int position, final String direction, final ComputerDetailActivity activity){
        HashMap<String,String> params = new HashMap<>();
        progressBar.setVisibility(View.VISIBLE);

        // The computer's ResourceId is sent under the key "resid".
        String resourceId = scanComputerDataList.get(position).ResourceId;
        computerData = new ComputerData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                // Drops replies for a computer the user has moved past. Tapping forward twice from
                // 3 sends requests for 4 and 5, and the reply for 4 is ignored because
                // currentPosition is 5.
                if (position != currentPosition) return;
                tabLayout.setVisibility(View.VISIBLE);
                computerData.ParseJSON(jsonObject);
                progressBar.setVisibility(View.INVISIBLE);
                // Backward passes "right" and forward passes "left", and each picks its slide-in
                // animation.
                if (direction == "left")
                    viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left_enter));
                if (direction == "right")
                    viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right_enter));
                // On success the adapter gets a null error together with the parsed details.
                viewpager.setAdapter(new ComputerSwipeViewAdapter(ComputerDetailActivity.this,getSupportFragmentManager(), null, computerData, scanComputerDataList.get(position),activity));
            }

            @Override
            public void error(ErrorObject error) {

                if (position != currentPosition) return;
                progressBar.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                // On error the adapter gets the error with the unparsed ComputerData, and the tabs
                // are hidden.
                viewpager.setAdapter(new ComputerSwipeViewAdapter(ComputerDetailActivity.this,getSupportFragmentManager(), error, computerData, scanComputerDataList.get(position),activity));
            }
        }, "inventory/compdetailssummary", params, resourceId, "resid");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                // On tablets the closing animation is switched off.
                if (Utilities.isTablet(getResources()))
                    overridePendingTransition(0, 0);
                break;
            case R.id.backward:
                // Steps backward only while there is an earlier computer; forward is bounded by
                // the list size in the same way.
                if (currentPosition > 0) {
                    currentPosition = currentPosition - 1;
                    sendMessage(currentPosition,"right", this);
                    pageSelection(currentPosition);
                }

                break;

            case R.id.forward:
                if (currentPosition + 1 < scanComputerDataList.size()) {
                     currentPosition = currentPosition + 1;
                    sendMessage(currentPosition, "left", this);
                    pageSelection(currentPosition);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        this.menu = menu;
        // The menu exists only from here on, so the icons get their first tint now.
        pageSelection(currentPosition);
        return true;
    }

    private void pageSelection(int position)
    {
        currentPosition = position;
        if (scanComputerDataList != null)
       titleText.setText(scanComputerDataList.get(currentPosition).ResourceName);

       if (menu != null)
        {
            // Relies on backward and forward being the first and second items in the menu
            // resource.
            MenuItem backwardMenuItem = this.menu.getItem(0);
            MenuItem forwardMenuItem = this.menu.getItem(1);

            // At either end of the list the matching arrow gets a tint distinct from the white it
            // has elsewhere.
            if (currentPosition==0) {
                backwardMenuItem.getIcon().mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
            }
            else
                backwardMenuItem.getIcon().mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);

            if(scanComputerDataList!=null && currentPosition + 1 == scanComputerDataList.size())
                forwardMenuItem.getIcon().mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
            else
                forwardMenuItem.getIcon().mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no valid list or position, this screen closes and the computer list opens instead.
        if (scanComputerDataList == null || scanComputerDataList.size() <= currentPosition) {
            finish();
            startActivity(new Intent(this, ComputerActivity.class));
            return;
        }
        expandItem(2);
        setItemSelectedInNavDrawer(202L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
        // A customer change simply closes this screen.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

}
