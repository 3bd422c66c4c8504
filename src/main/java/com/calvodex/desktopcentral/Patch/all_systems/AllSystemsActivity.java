/*
 * Lists the patch status of managed systems from the patch/allsystems endpoint. onCreate stacks
 * the search and total headers on the list, then setFilters hands the filter tags to ApplyFilter,
 * whose apply callback calls sendMessage. sendMessage posts a copy of params, which both search
 * and filters write into, and routes the reply to display, which swaps in a new adapter. A row tap
 * stores the shown list in the application's dataHolder for AllSystemsDetailActivity to read. Each
 * row's install action opens InstallMissingPatches for that system.
 */
package com.calvodex.desktopcentral.Patch.all_systems;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.Patch.patch_configuration.InstallMissingPatches;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Patch status per system: search, filters (domain, remote office, custom group, platform, health),
 * a total and the systems with their missing patches, installed from the row. A row opens the
 * system's detail.
 */
public class AllSystemsActivity extends BaseDrawerActivity {
    private ListView listView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView totalValue;
    private View filterHeaderView;
    private final SearchLayout searchLayout = new SearchLayout();
    private final FilterTags tags = new FilterTags();
    private final HashMap<String, String> params = new HashMap<>();
    private final PageInfo pageInfo = new PageInfo();
    /**
     * The request endpoint, also handed to every new adapter.
     */
    private final String url = "patch/allsystems";
    /**
     * Limit handed to ApplyFilter along with the filter tags.
     */
    private final int maxNoOfHeaders = 3;
    /**
     * Read once in onCreate and passed to every adapter built in display.
     */
    private boolean patchWritePermission;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(getString(R.string.dc_mobileapp_patch_all_systems_title));
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        listView = findViewById(R.id.list);
        progressBar = findViewById(R.id.progress_bar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        patchWritePermission = new UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH);

        View searchHeader = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchHeader);
        // Search text is written into params under resource_name, and the callback reloads the
        // list with it.
        searchLayout.setSearchView(params, "resource_name", () -> sendMessage(), 303);
        // The headers are added as not selectable, but they still count in item positions, which
        // is why row clicks subtract getHeaderViewsCount.
        listView.addHeaderView(searchHeader, null, false);
        // A pull to refresh reloads with the current params.
        swipeRefreshLayout.setOnRefreshListener(this::sendMessage);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        // The filter header is inflated but not added to the list here; it goes to ApplyFilter
        // together with the tag binder.
        filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        View totalHeader = getLayoutInflater().inflate(R.layout.total_header, listView, false);
        totalValue = totalHeader.findViewById(R.id.total_value);
        listView.addHeaderView(totalHeader, null, false);

        // Filters passed by the caller (a summary chart) replace the defaults.
        ArrayList<FilterView> filterTags = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterTags");
        if (filterTags == null) {
            filterTags = new ArrayList<>();
            filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.PATCH_HEALTH, false, -1, ""));
        }
        // onCreate sends no request itself; the first load comes from ApplyFilter's apply
        // callback.
        setFilters(filterTags);
    }

    private void sendMessage() {
        // Swipe refresh shows its own spinner, so the progress bar appears only for other reloads.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // params is copied into a new map, so search or filter edits made during the request do
        // not change the map it was given.
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // The page info is parsed first because both the total and the new adapter read
                // it.
                pageInfo.parseJSON(response);
                totalValue.setText(String.valueOf(pageInfo.total));
                display(new AllSystemsData().parseJSON(response), false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                totalValue.setText("0");
                // On error the total reads 0 and the adapter gets an empty list flagged as an
                // error.
                display(new ArrayList<>(), true);
            }
        }, url, new HashMap<>(params), "--", "");
    }

    private void display(ArrayList<AllSystemsData> systems, boolean isError) {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        // The install callback uses its position directly as an index into systems, with no header
        // offset, and sends the system's id, its name and this screen's source id.
        listView.setAdapter(new AllSystemsListViewAdapter(systems, url, isError, pageInfo, this, position -> {
            Intent intent = new Intent(this, InstallMissingPatches.class);
            intent.putExtra("compId", systems.get(position).resourceId);
            intent.putExtra("compName", systems.get(position).resourceName);
            intent.putExtra("source", Enums.InstallPatchesType.SYSTEMSACTIVITY.id);
            startActivity(intent);
        }, patchWritePermission));
        // The listener is replaced along with each new list, so a tap always reads the list now on
        // screen.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // An empty list is never stored, because the detail screen finishes whenever the index
            // is not inside dataHolder.
            if (systems.size() > 0) {
                ((DCApplication) getApplicationContext()).dataHolder = systems;
                Intent intent = new Intent(this, AllSystemsDetailActivity.class);
                // Example: if getHeaderViewsCount is 2, tapping list position 3 opens
                // systems.get(1).
                intent.putExtra("ComputerPosition", position - listView.getHeaderViewsCount());
                startActivity(intent);
            }
        });
    }

    private void setFilters(ArrayList<FilterView> filterTags) {
        new ApplyFilter().applyFilter(this, searchLayout, filterTags, params, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage();
            }

            @Override
            public void onFilterRefresh(Intent intent) {
                // Filter changes made here follow the same path as a filter result returned from
                // another screen, with RESULT_OK.
                onActivityResult(10, Activity.RESULT_OK, intent);
            }
        }, maxNoOfHeaders);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; cancelled results and results without filterTags leave the
        // current filters in place.
        if (resultCode != RESULT_CANCELED && data != null && data.getSerializableExtra("filterTags") != null) {
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points network error snackbars at this screen again each time it comes back to the
        // front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    protected void onCustomerChanged() {
        // As a root screen it restarts for the new customer instead of closing.
        restartOnCustomerChanged();
    }
}
