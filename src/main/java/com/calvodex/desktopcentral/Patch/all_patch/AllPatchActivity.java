package com.calvodex.desktopcentral.Patch.all_patch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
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
import com.calvodex.desktopcentral.Patch.PostActionBuilder;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.desktopcentral.Patch.patch_configuration.InstallMissingPatches;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * All patches: search, filters (status, approval, domain, remote office, custom group, platform), a
 * total and the patches, each swiped to download, approve, unapprove or decline it, or installed
 * where it is missing. A row opens the patch's detail.
 */
public class AllPatchActivity extends BaseDrawerActivity {
    private SwipeMenuListView listView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView totalValue;
    private View filterHeaderView;
    private final SearchLayout searchLayout = new SearchLayout();
    private final FilterTags tags = new FilterTags();
    private final HashMap<String, String> params = new HashMap<>();
    private final PageInfo pageInfo = new PageInfo();
    private final String url = "patch/allpatches";
    private final int maxNoOfHeaders = 3;
    private boolean patchWritePermission;
    private boolean approvalSettingsManual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(getString(R.string.dc_mobileapp_patch_all_patches_title));
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        getLayoutInflater().inflate(R.layout.swipe_menu_list_layout, frameLayout);
        listView = findViewById(R.id.list);
        progressBar = findViewById(R.id.progress_bar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        patchWritePermission = new UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH);

        View searchHeader = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchHeader);
        searchLayout.setSearchView(params, "patch_description", () -> sendMessage(), 301);
        listView.addHeaderView(searchHeader, null, false);
        swipeRefreshLayout.setOnRefreshListener(this::sendMessage);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        View totalHeader = getLayoutInflater().inflate(R.layout.total_header, listView, false);
        totalValue = totalHeader.findViewById(R.id.total_value);
        listView.addHeaderView(totalHeader, null, false);

        // Filters passed by the caller (a summary chart) replace the defaults.
        ArrayList<FilterView> filterTags = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterTags");
        if (filterTags == null) {
            filterTags = new ArrayList<>();
            filterTags.add(new FilterView(Enums.Filters.PATCH_STATUS, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.PATCH_APPROVAL_2_OPTIONS, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
            filterTags.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
        }
        ArrayList<FilterView> filters = filterTags;
        // The approval setting decides the swipe actions offered, so the list waits for it.
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                JSONObject settings = response.optJSONObject("approvalsettings");
                approvalSettingsManual = settings != null && "manual".equals(settings.optString("approval_type"));
                setFilters(filters);
            }

            @Override
            public void error(ErrorObject errorObject) {
                setFilters(filters);
            }
        }, "patch/approvalsettings", new HashMap<>(), "--", "", false);
    }

    private void sendMessage() {
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                pageInfo.parseJSON(response);
                totalValue.setText(String.valueOf(pageInfo.total));
                display(new AllPatchData().ParseJSON(response), false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                totalValue.setText("0");
                display(new ArrayList<>(), true);
            }
        }, url, new HashMap<>(params), "--", "");
    }

    private void display(ArrayList<AllPatchData> patches, boolean isError) {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        listView.setAdapter(new AllPatchListViewAdapter(patches, url, isError, pageInfo, listView, patchWritePermission, approvalSettingsManual, this, position -> {
            Intent intent = new Intent(this, InstallMissingPatches.class);
            HashSet<AllPatchData> patchIds = new HashSet<>();
            patchIds.add(patches.get(position));
            intent.putExtra("patchId", patchIds);
            intent.putExtra("platform", patches.get(position).platformName);
            intent.putExtra("source", Enums.InstallPatchesType.PATCHACTIVITY.id);
            startActivity(intent);
        }));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (patches.size() > 0) {
                ((DCApplication) getApplicationContext()).dataHolder = patches;
                Intent intent = new Intent(this, AllPatchDetailActivity.class);
                intent.putExtra("ComputerPosition", position - listView.getHeaderViewsCount());
                startActivity(intent);
            }
        });
        // The swipe menu's titles name the action; each posts the patch id to its own path.
        listView.setOnMenuItemClickListener((position, menu, index) -> {
            String title = menu.getMenuItem(index).getTitle();
            HashSet<String> patchIds = new HashSet<>();
            patchIds.add(patches.get(position).patchId);
            String action = title.equals(getString(R.string.dc_mobileapp_common_download)) ? "downloadpatch"
                    : title.equals(getString(R.string.dc_mobileapp_common_approve)) ? "approvepatch"
                    : title.equals(getString(R.string.dc_mobileapp_common_unapprove)) ? "unapprovepatch" : "declinepatch";
            PostActionBuilder.buildConfirmationDialog(this, patchIds, "patch/" + action, title + "?", "", "patchids");
            return false;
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
                onActivityResult(10, Activity.RESULT_OK, intent);
            }
        }, maxNoOfHeaders);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED && data != null && data.getSerializableExtra("filterTags") != null) {
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }
}
