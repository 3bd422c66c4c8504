/*
 * Shows a searchable, filterable list of remote-control history entries. onCreateView binds the
 * views, builds the search header and filter choices, and sends the first request. Search text,
 * swipe refresh and applied filters all update the one shared params map and call sendMessage
 * again. Each response replaces the list adapter through display, and filter picks returned to
 * onActivityResult go through setFilters.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsHistoryData;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.history.RdsHistoryListViewAdapter;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RdsHistoryFragment extends Fragment {

    private String url;
    /**
     * Shared by search and filters; entries stay in the map across reloads, since nothing here
     * removes them.
     */
    private HashMap<String, String> params;
    @BindView(R.id.list)
    ListView listView;
    /**
     * Refilled on each successful response and passed to every new adapter, including the one
     * built on error.
     */
    private PageInfo pageInfo;
    private ArrayList<FilterView> filters;
    private SearchLayout searchLayout;
    private View filterHeaderView;
    private FilterTags tags;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    public RdsHistoryFragment() {
        url = "remotecontrol/history";
        params = new HashMap<String, String>();
        pageInfo = new PageInfo();
        filters = new ArrayList<>();
        searchLayout = new SearchLayout();
        tags = new FilterTags();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.custom_list_layout, container, false);
        // Binding must come before setupListViewHeaders, which reads listView and
        // swipeRefreshLayout.
        ButterKnife.bind(this, view);
        setupListViewHeaders(inflater);
        sendMessage(url, params);
        return view;
    }

    /**
     * Unlike the computer list, there is no total header, and the three filters are fixed: domain,
     * branch office and custom groups.
     */
    private void setupListViewHeaders(LayoutInflater inflater) {
        View searchView = inflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchView);
        // Search text is stored under computer_name and triggers a reload with the same map.
        searchLayout.setSearchView(params, "computer_name", () -> sendMessage(url, params), 401);
        Utilities.resolveSwipeAndListScroll(listView,swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> sendMessage(url, params));
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        searchLayout.setFilterButtonForFragments(this, 401);
        searchLayout.filterViews = filters;
        listView.addHeaderView(searchView);
        // Inflated and bound but not added to the list here; ApplyFilter receives it together with
        // the list.
        filterHeaderView = inflater.inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
    }

    /**
     * The progress bar appears only when the swipe spinner is not showing, and both callbacks hide
     * it and stop the spinner. No platform flag is added here, so params hold only search and
     * filter values.
     */
    private void sendMessage(String url, HashMap<String, String> params) {
        if (!swipeRefreshLayout.isRefreshing()){
            progressBar.setVisibility(View.VISIBLE);
        }
        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {
            @Override
            public void success(JSONObject result) {
                // Parsed before display so the new adapter sees current paging data.
                pageInfo.parseJSON(result);
                ArrayList<RdsHistoryData> logList = new RdsHistoryData().parseJSON(result);
                display(logList, url,false);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject error) {
                // Failure shows an empty list flagged as an error, which also sets the divider
                // height to 0.
                display(new ArrayList<RdsHistoryData>(), url,true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, "", ""
        );
    }

    /**
     * Builds a fresh adapter for each response; the divider height is 1 for a non-empty list and 0
     * for an empty one.
     */
    private void display(ArrayList<RdsHistoryData> logList, String url, boolean isError) {
        RdsHistoryListViewAdapter rdsHistoryListViewAdapter = new RdsHistoryListViewAdapter(getContext(), logList, url, isError, pageInfo);
        listView.setAdapter(rdsHistoryListViewAdapter);
        listView.setDividerHeight(1);
        if(logList.size() == 0) {
            listView.setDividerHeight(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-cancelled result with data is treated as a filter result and its filterTags
        // extra is applied; the request code is not checked here.
        if(data != null && resultCode != Activity.RESULT_CANCELED) {
            ArrayList<FilterView> filterViews = (ArrayList<FilterView>) data.getSerializableExtra("filterTags");
            setFilters(filterViews);
        }
    }

    /**
     * After ApplyFilter applies the choices to params and the tag header, onApplyFilter reloads,
     * and onFilterRefresh routes new data back through onActivityResult.
     */
    public void setFilters(ArrayList<FilterView> filterViews) {
        new ApplyFilter().applyFilter(
                getActivity(),
                searchLayout,
                filterViews,
                params,
                listView,
                tags,
                filterHeaderView,
                new ApplyFilterListener() {
                    @Override
                    public void onApplyFilter() {
                        sendMessage(url, params);
                    }

                    @Override
                    public void onFilterRefresh(Intent data) {
                        getActivity();
                        // RESULT_OK with non-null data always reaches setFilters, since this
                        // onActivityResult ignores the request code.
                        RdsHistoryFragment.this.onActivityResult(10, Activity.RESULT_OK, data);
                    }
                },
                2);
    }
}
