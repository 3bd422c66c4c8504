/*
 * Shows a searchable, filterable list of systems fetched from "patch/allsystems" and lets the user
 * tick systems, then returns their resource IDs to the caller. Search, swipe refresh, filters and
 * the optional "platform" extra all write into the shared params map and call sendMessage. Each
 * response rebuilds the adapter in display, which also resets the selection. totalCount tracks the
 * ticked rows and drives the Done button's label and enabled state.
 */
package com.calvodex.desktopcentral.Patch.patch_configuration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

public class InstallPatchesComputersActivity extends BaseDrawerActivity {

    ListView listView;
    InstallPatchesComputersListViewAdapter adapter;
    /**
     * Endpoint path that every load and reload sends together with params.
     */
    String url = "patch/allsystems";
    /**
     * Shared query map; search, filters and the platform extra all write into it, so each reload
     * keeps the others' values.
     */
    HashMap<String, String> params = new HashMap<>();
    PageInfo pageInfo = new PageInfo();
    String resId = "--";
    String res = "";
    int maxNoOfHeaders = 3;
    /**
     * Resource IDs of ticked rows; display replaces it with a fresh set and the Done button
     * returns it as the "resids" extra.
     */
    public HashSet<String> resids = new HashSet<>();
    ArrayList<FilterView> filters;
    View totalView, filterHeaderView;
    private TextView totalValue;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    SearchLayout searchLayout = new SearchLayout();
    FilterTags tags = new FilterTags();
    /**
     * Number of ticked rows, kept separately from resids and reset to 0 before each user-driven
     * reload.
     */
    int totalCount;
    Button doneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.patch_config_systems_layout, frameLayout);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        ButterKnife.bind(this);

        listView = findViewById(R.id.list);
        progressBar = findViewById(R.id.progress_bar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        doneBtn = findViewById(R.id.doneBtn);
        titleText.setText(R.string.define_target);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Must run after listView is found, because the headers are inflated against it and added
        // to it.
        setUpListViewHeaders();

        doneBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("resids", resids);
            setResult(RESULT_OK, intent);
            finish();
        });

        // Sets the platform filter before the first request so the initial list is already limited
        // to that platform.
        if (getIntent() != null)
            params.put("platformfilter", getIntent().getStringExtra("platform"));
        sendMessage(url, params);
    }

    private void setUpListViewHeaders() {
        View searchHeader = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchHeader);
        // The callback clears the selection count before reloading, because the reload builds a
        // new adapter and selection set.
        searchLayout.setSearchView(params, "resource_name",
                () -> {
                    //clearing all selected systems
                    totalCount = 0;
                    updateSelectedComputersText(0);
                    sendMessage(url, params);
                }, 303);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            //clearing all selected systems
            totalCount = 0;
            updateSelectedComputersText(0);
            sendMessage(url, params);
        });
        // The swipe refresh and list scroll handling are set up together here.
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        filters = new ArrayList<>();
        // Each of the three filters starts unselected and is handed to the search layout below.
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));

        searchLayout.filterViews = filters;
        // The search header is added before the total header, so it sits at the top; item
        // positions must skip both headers.
        listView.addHeaderView(searchHeader, null, false);
        // The filter tag header is inflated and bound here but not added to the list; ApplyFilter
        // receives it later.
        filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        totalView = getLayoutInflater().inflate(R.layout.patch_config_total_header, listView, false);
        totalValue = (TextView) totalView.findViewById(R.id.total_value);
        listView.addHeaderView(totalView, null, false);
    }

    private void sendMessage(String url, HashMap<String, String> params) {
        // Shows the progress bar only when the swipe spinner isn't already showing, so only one
        // loading indicator appears.
        if (!swipeRefreshLayout.isRefreshing())
            progressBar.setVisibility(View.VISIBLE);

        AllSystemsData allSystemsData = new AllSystemsData();
        API api = new API() {
            @Override
            public void success(JSONObject response) {
                pageInfo.parseJSON(response);
                // Shows the server's total count, which can exceed the number of rows loaded so
                // far.
                totalValue.setText(String.valueOf(pageInfo.total));
                display(allSystemsData.parseJSON(response), url, false);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject) {
                // An empty list with isError true makes the adapter show the "unable to fetch" row
                // instead of the no-data icon.
                display(new ArrayList<>(), url, true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        NetworkConnection.getInstance(this).sendRequest(api, url, params, resId, res);
    }

    private void display(ArrayList<AllSystemsData> result, String getUrl, boolean isError) {
        adapter = new InstallPatchesComputersListViewAdapter(this, result, getUrl, isError, pageInfo);
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        // An empty result shows only the single placeholder row, so the divider is hidden.
        if (result.size() == 0)
            listView.setDividerHeight(0);
        resids = new HashSet<>();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The row index is position minus the header count; with two headers, tapping position
            // 3 toggles result index 1. The size check stops taps that fall outside the result,
            // such as on the placeholder row.
            if (result.size() > 0 && result.size() > position - listView.getHeaderViewsCount()) {
                if (result.get(position - listView.getHeaderViewsCount()).isCheckBoxSelected) {
                    result.get(position - listView.getHeaderViewsCount()).isCheckBoxSelected = false;
                    resids.remove(result.get(position - listView.getHeaderViewsCount()).resourceId);
                    adapter.notifyDataSetChanged();
                    totalCount--;
                } else {
                    result.get(position - listView.getHeaderViewsCount()).isCheckBoxSelected = true;
                    resids.add(result.get(position - listView.getHeaderViewsCount()).resourceId);
                    adapter.notifyDataSetChanged();
                    totalCount++;
                }
            }
            // Runs even when no row was toggled, so the button always reflects the current
            // totalCount.
            updateSelectedComputersText(totalCount);
        });
    }

    public void setFilters(ArrayList<FilterView> filterViews) {
        // The listener reloads with the updated params, and its refresh path goes back through
        // onActivityResult with request code 10.
        new ApplyFilter().applyFilter(this, searchLayout, filterViews, params, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage(url, params);
            }

            @Override
            public void onFilterRefresh(Intent data) {
                onActivityResult(10, RESULT_OK, data);
            }

        }, maxNoOfHeaders);

        //clearing all selected systems
        totalCount = 0;
        updateSelectedComputersText(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled, for any request code, is read as a list of filter tags.
        if (resultCode != RESULT_CANCELED) {
            ArrayList<FilterView> filterViews = (ArrayList<FilterView>) data.getSerializableExtra("filterTags");
            setFilters(filterViews);
        }
    }

    private void updateSelectedComputersText(int countDown) {
        // A count of 0 or less disables the grey button and shows plain "Done"; a count of 2 shows
        // "Done (2)" on an enabled blue button.
        if (countDown <= 0) {
            //No systems selected
            doneBtn.setText(getString(R.string.dc_mobileapp_common_done));
            doneBtn.setEnabled(false);
            doneBtn.setBackground(getDrawable(R.drawable.grey_bg_btn_10dp));
        } else {
            doneBtn.setText("Done (" + countDown + ")");
            doneBtn.setEnabled(true);
            doneBtn.setBackground(getDrawable(R.drawable.blue_bg_button_10dp));
        }
    }

    @Override
    protected void onCustomerChanged() {
        // Switching customer restarts the screen, so no list or selection from the previous
        // customer remains.
        restartOnCustomerChanged();
    }

    @Override
    protected boolean shouldVoiceFabBeVisible() {
        return false;
    }

    @Override
    protected boolean isRootNavigationActivity() {
        // Not a root screen, which matches the back arrow set in onCreate.
        return false;
    }
}
