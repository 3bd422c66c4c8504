/*
 * Shows a searchable, filterable list of computers for remote control, with a total count above
 * it. onCreateView binds the views, takes canConnectRds and settingsData from the arguments or
 * from saved state, builds the list headers and sends the first request. Every search, swipe
 * refresh and applied filter writes into the one shared params map and calls sendMessage again.
 * The callbacks of sendMessage replace the list adapter through display. Filter picks come back
 * through onActivityResult, which passes them to setFilters, and every result's codes also go to
 * AuthUtil for device authentication.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.BuildCheckNo;
import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Security.AuthUtil;
import com.calvodex.desktopcentral.Common.Security.DeviceAuthentication.DeviceLockActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsComputerData;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer.RdsComputerListAdapter;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RdsComputerFragment extends Fragment {

    /**
     * Relative request path, reused for every reload and handed to each new adapter.
     */
    private String url;
    /**
     * Query parameters shared by search, filters and the platform flag; nothing in this class
     * removes entries, so each reload repeats every earlier choice.
     */
    private HashMap<String, String> params;
    @BindView(R.id.list)
    ListView listView;
    /**
     * Paging and total data, refilled on each successful response and passed to every new adapter;
     * on error the adapter gets whatever the last success left in it.
     */
    private PageInfo pageInfo;
    /**
     * Filter choices offered by the filter button; filled once in setupListViewHeaders, with three
     * or four entries.
     */
    private ArrayList<FilterView> filters;
    private SearchLayout searchLayout;
    /**
     * Row for the chosen filter tags; inflated and bound here but not added to the list in this
     * class, only handed to ApplyFilter.
     */
    private View filterHeaderView;
    private FilterTags tags;
    /**
     * Replaced by display on every response, so a reference kept from outside can point at an
     * adapter that is no longer on the list.
     */
    public RdsComputerListAdapter rdsComputerListAdapter;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Count label in the total header; set from pageInfo.total after each successful load and left
     * unchanged on error.
     */
    private TextView totalValue;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed to each adapter; stays false unless the arguments or saved state supply true.
     */
    private boolean canConnectRds;
    private RdsSettingsData settingsData;

    public RdsComputerFragment() {
        url = "remotecontrol/computers";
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
        // Must run before setupListViewHeaders, which uses listView and swipeRefreshLayout;
        // without it those fields are still null.
        ButterKnife.bind(this, view);
        if(getArguments()!=null) {
            canConnectRds = getArguments().getBoolean("canConnectRds");
            settingsData = (RdsSettingsData) getArguments().getSerializable("settingsData");
        }
        // Saved state is consulted only when the arguments gave no settingsData. For example, a
        // recreated fragment with no arguments falls back to the pair stored in
        // onSaveInstanceState.
        if(settingsData == null && savedInstanceState!=null) {
            canConnectRds = savedInstanceState.getBoolean("canConnectRds");
            settingsData = (RdsSettingsData) savedInstanceState.getSerializable("settingsData");
        }
        TrackingService.INSTANCE.addEvent(ZAEvents.Funnel_Tools.In_Remote_Control_Fragment);
        setupListViewHeaders(inflater);
        // First load, with params empty apart from the platform flag that sendMessage may add.
        sendMessage(url, params);
        return view;
    }

    /**
     * Builds the search header and then the total header, wires search and swipe-to-refresh to
     * reload, and fills the filter choices. The headers are added here, before display sets any
     * adapter.
     */
    private void setupListViewHeaders(LayoutInflater inflater) {
        View searchView = inflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchView);
        // Search text goes into params under resource_name and triggers a reload with the same
        // map.
        searchLayout.setSearchView(params, "resource_name", () -> sendMessage(url, params), 401);
        swipeRefreshLayout.setOnRefreshListener(() -> sendMessage(url, params));
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        // Branch office is offered only when there is an activity and isRAP returns false, so the
        // list holds either four filters or three.
        if(getActivity()!=null && !BuildConfigConstants.isRAP(getActivity())) {
            filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        }
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));
        searchLayout.setFilterButtonForFragments(this, 401);
        // Assigned after the list is complete, so the filter button sees every choice added above.
        searchLayout.filterViews = filters;
        listView.addHeaderView(searchView);
        filterHeaderView = inflater.inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        View header = inflater.inflate(R.layout.total_header, listView, false);
        totalValue = header.findViewById(R.id.total_value);
        listView.addHeaderView(header);
    }

    /**
     * Stores both values under the same keys onCreateView reads, so a recreated fragment still
     * gets them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("canConnectRds", canConnectRds);
        outState.putSerializable("settingsData", settingsData);
    }

    /**
     * Shows the progress bar only when the swipe spinner is not already showing, then sends one
     * request for url with params. Both callbacks hide the bar and stop the spinner.
     */
    private void sendMessage(final String url, HashMap<String, String> params) {
        // For a non-cloud connection whose server build is below RDS_MAC_SUPPORT, platformFilter
        // is added to the shared map. It then stays in every later request from this fragment,
        // including searches and filtered reloads.
        if(getActivity() != null && !Utilities.isCloudConnection(getActivity()) && !Utilities.isBuildGreaterThanOrEqualTo(getContext(), BuildCheckNo.RDS_MAC_SUPPORT)){
            params.put("platformFilter", "1");
        }
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {
                                                                     @Override
                                                                     public void success(JSONObject result) {
                                                                         // Parsed before display so the new adapter receives
                                                                         // the fresh paging data and the total label can read
                                                                         // it.
                                                                         pageInfo.parseJSON(result);
                                                                         ArrayList<RdsComputerData> computerList = new RdsComputerData().parseJSON(result);
                                                                         display(computerList, url, false);
                                                                         totalValue.setText(String.valueOf(pageInfo.total));
                                                                         progressBar.setVisibility(View.INVISIBLE);
                                                                         swipeRefreshLayout.setRefreshing(false);
                                                                     }

                                                                     @Override
                                                                     public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject error) {
                                                                         // On failure an empty list with isError true goes to
                                                                         // the adapter; with zero items display also sets the
                                                                         // divider height to 0.
                                                                         display(new ArrayList<RdsComputerData>(), url, true);
                                                                         progressBar.setVisibility(View.INVISIBLE);
                                                                         swipeRefreshLayout.setRefreshing(false);
                                                                     }
                                                                 }, url, params, "", ""
        );
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, so the list shows only
     * the latest response. The divider height is 1 for a non-empty list and 0 for an empty one,
     * such as in the error case.
     */
    private void display(ArrayList<RdsComputerData> computerList, String url, boolean isError) {
        rdsComputerListAdapter = new RdsComputerListAdapter(getContext(), computerList, url, isError, pageInfo, canConnectRds, settingsData);
        listView.setAdapter(rdsComputerListAdapter);
        listView.setDividerHeight(1);
        if(computerList.size() == 0) {
            listView.setDividerHeight(0);
        }
    }

    /**
     * Filter results are applied only when the request is not the device-lock password prompt,
     * data is present and the result is not cancelled. The request and result codes go to AuthUtil
     * in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode != DeviceLockActivity.REQUEST_PWD_PROMPT && data != null && resultCode != Activity.RESULT_CANCELED) {
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
        }
        AuthUtil.handleDeviceAuthenticationResponse(requestCode,resultCode);
    }

    /**
     * ApplyFilter receives the shared params, the list and the tag header. After it applies
     * filterViews, onApplyFilter reloads with the updated params, and onFilterRefresh feeds new
     * data back through onActivityResult.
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
                        // Request code 10 with RESULT_OK reaches setFilters whenever data is
                        // non-null and 10 differs from the password-prompt code.
                        RdsComputerFragment.this.onActivityResult(10, Activity.RESULT_OK, data);
                    }
                },
                3);
    }
}
