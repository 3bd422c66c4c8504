/*
 * Fragment that lists the computers for one patch, fetched from the "patch/allpatchdetails"
 * endpoint. Search, swipe-to-refresh and filters all write to the same params map and then call
 * sendMessage. Each response replaces the adapter and updates the total header. onCreateView sets
 * up the headers, filters and resId before it makes the first request.
 */
package com.calvodex.desktopcentral.Patch.all_patch.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchDetailActivity;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchDetailData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AllPatchComputers extends Fragment {
    /**
     * The caller sets this, or it is restored from saved state; its patchId becomes resId when the
     * fragment has no arguments.
     */
    public AllPatchData allPatchData;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    SearchLayout searchLayout = new SearchLayout();
    /**
     * The search layout, the filter code and the missing-only argument all write into this one
     * map, so each request carries all search and filter choices together.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Each successful response refills this object, and the same instance goes to every adapter,
     * so pagination checks use the latest total.
     */
    PageInfo pageInfo = new PageInfo();
    String url = "patch/allpatchdetails";
    /**
     * resId and res are sent with url and params on every request; resId stays empty unless it is
     * set in onCreateView.
     */
    String resId = "";
    String res = "patchid";
    public AllPatchDetailActivity parent;
    FilterTags tags = new FilterTags();
    TextView total_value;
    ArrayList<FilterView> filters;
    View filter_header_view;
    int maxNoOfHeaders = 3;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.custom_list_layout, container, false);
        ButterKnife.bind(this, view);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);

        View header_view = inflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, header_view);
        // Search text goes into params under "resource_name", and the delegate resends the request
        // with the whole map. The same 302 code is used for the filter button below.
        searchLayout.setSearchView(params, "resource_name", new SearchDelegate() {
            @Override
            public void doSearchFunction() {
                sendMessage(url, params);
            }
        }, 302);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendMessage(url, params);
            }
        });

        // The saved copy is used only when the caller has not already set the field, which happens
        // after the fragment is recreated.
        if (allPatchData == null && savedInstanceState != null)
            allPatchData = (AllPatchData) savedInstanceState.get("allPatchData");

        // searchLayout.filterViews holds this same list object, so the PATCH_STATUS filter added
        // later in the no-arguments branch shows there as well.
        filters = new ArrayList<>();
        searchLayout.setFilterButtonForFragments(this, 302);
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_SEVERITY, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_DEPLOYMENT_STATUS, false, -1, ""));
        searchLayout.filterViews = filters;

        // The search header is added before the total header, so the search row sits above the
        // total row. The filter tag header is only inflated here and then handed to ApplyFilter.
        listView.addHeaderView(header_view);

        filter_header_view = inflater.inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filter_header_view);

        // With arguments, resId and the "202" status filter are set only when Show_Missing_Only is
        // true and patchId is present; otherwise resId stays empty. Without arguments,
        // allPatchData must already be set or restored, because its patchId is read directly.
        if (getArguments() != null) {
            String patchId = getArguments().getString("patchId");
            boolean showMissingOnly = getArguments().getBoolean("Show_Missing_Only");
            if (showMissingOnly && patchId != null) {
                resId = patchId;
                params.put("patchstatusfilter", "202");
            }
        } else {
            resId = allPatchData.patchId;
            filters.add(new FilterView(Enums.Filters.PATCH_STATUS, false, -1, ""));
        }
        View total_header = inflater.inflate(R.layout.total_header, listView, false);
        total_value = (TextView) total_header.findViewById(R.id.total_value);
        listView.addHeaderView(total_header);

        sendMessage(url, params);
        setFilters(filters);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable means AllPatchData has to be Serializable for this save and the later
        // restore to work.
        outState.putSerializable("allPatchData", allPatchData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. The "filterTags" extra replaces the current filters, which
        // then run through setFilters again.
        if (data != null) {
            ArrayList<FilterView> filters = (ArrayList<FilterView>) data.getSerializableExtra("filterTags");
            setFilters(filters);
        }
    }


    /**
     * A new AllPatchDetailData is used only to parse the response. The progress bar stays hidden
     * during a swipe refresh so that two spinners never show at once.
     */
    private void sendMessage(final String url, HashMap<String, String> params) {
        final AllPatchDetailData allPatchDetailData = new AllPatchDetailData();
        if (!swipeRefreshLayout.isRefreshing())
            progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {
            @Override
            public void success(JSONObject output) {
                // pageInfo is parsed before display so that the new adapter and the total text
                // both use this response's total.
                pageInfo.parseJSON(output);
                display(allPatchDetailData.ParseJSON(output), url, false);
                total_value.setText("" + pageInfo.total);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject err) {
                // On failure an empty list goes to the adapter with isError set, so it shows the
                // fetch-failure placeholder.
                display(new ArrayList<AllPatchDetailData>(), url, true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, resId, res);
    }

    /**
     * Each call builds a new adapter, replacing every row and resetting scroll-based pagination to
     * this data. Dividers are turned off for an empty list so the placeholder row has no line
     * under it.
     */
    private void display(ArrayList<AllPatchDetailData> allPatchDetailData, String url, boolean isError) {
        listView.setAdapter(new AllPatchComputerListView(allPatchDetailData, url, isError, pageInfo));
        listView.setDividerHeight(1);
        if (allPatchDetailData.size() == 0) {
            listView.setDividerHeight(0);
        }
    }

    /**
     * onFilterRefresh sends its intent back through onActivityResult with code 10, so refreshed
     * filters take the same path as results from the filter screen.
     */
    public void setFilters(ArrayList<FilterView> filters) {
        new ApplyFilter().applyFilter(getActivity(), searchLayout, filters, params, listView, tags, filter_header_view, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage(url, params);
            }

            @Override
            public void onFilterRefresh(Intent extra) {
                onActivityResult(10, Activity.RESULT_OK, extra);
            }
        }, maxNoOfHeaders);
    }

}
