/*
 * Shows one patch report as a searchable, filterable and pull-to-refresh list, with a header row
 * giving the server's total count. onCreateView builds the headers and filters and picks the
 * resource id from the fragment arguments or from allSystemsData. It then calls sendMessage, and
 * every later search, swipe or filter change calls it again. Each call sends the shared params map
 * to the patch/systemreport endpoint. The response fills pageInfo and builds a new list adapter
 * through display. Filter results come back through onActivityResult into setFilters, which edits
 * the same params map before the next request.
 */
package com.calvodex.desktopcentral.Patch.all_systems.fragments;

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
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsDetailActivity;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.Patch.all_systems.data.SystemReportData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AllSystemsPatchSummary extends Fragment
{

    @BindView(R.id.list)
    ListView listView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    SearchLayout searchLayout = new SearchLayout();

    /**
     * Query parameters shared by search, filters and paging; every request sends this same map, so
     * entries put by any of them stay until something removes them.
     */
    HashMap<String, String> params = new HashMap<>();

    public AllSystemsData allSystemsData;

    /**
     * Updated in place by each successful response and handed to every adapter, so the adapter's
     * Page and this field are the same object.
     */
    PageInfo pageInfo = new PageInfo();

    String url = "patch/systemreport";

    /**
     * Resource id sent with each request under the key in res; it stays "--" unless the arguments
     * or allSystemsData supply one in onCreateView.
     */
    String resId = "--";
    String res = "resid";

    View filterHeaderView;

    FilterTags tags = new FilterTags();

    TextView totalValue;

    ArrayList<FilterView> filters;

    /**
     * Upper limit handed to ApplyFilter along with the filter header view.
     */
    int maxNoOfHeaders = 3;

    public AllSystemsPatchSummary()
    {

    }

    public AllSystemsDetailActivity parent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.custom_list_layout, container, false);
        ButterKnife.bind(this, rootView);

        // Links the list and the swipe layout so the two scroll gestures work together (the
        // helper's exact handling is not shown here).
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);

        // Search header
        View searchHeaderView = inflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchHeaderView);
        // Search text is stored in params under "patch_description", and each search resends the
        // whole map, so active filters still apply.
        searchLayout.setSearchView(params, "patch_description", new SearchDelegate()
        {
            @Override
            public void doSearchFunction()
            {
                sendMessage(url, params);
            }
        }, 303);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                sendMessage(url, params);
            }
        });
        searchLayout.setFilterButtonForFragments(this, 303);

        // Three filters are always offered; a fourth, patch status, is added below only when the
        // fragment has no arguments.
        filters = new ArrayList<>();
        filters.add(new FilterView(Enums.Filters.PATCH_APPROVAL_2_OPTIONS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_SEVERITY, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_DEPLOYMENT_STATUS, false, -1, ""));

        // Restores the data saved in onSaveInstanceState after the fragment is recreated, but only
        // if no caller has set the field already.
        if(allSystemsData == null)
        {
            if(savedInstanceState != null)
            {
                allSystemsData = (AllSystemsData) savedInstanceState.getSerializable("allSystemsData");
            }
        }
        if(getArguments() != null)
        {
            String patchID = getArguments().getString("patchId");
            // When missing-only is requested with a patch id, that id becomes the resource id and
            // "patchstatusfilter" is preset to "202". The preset is never undone here, so it
            // applies to every later request.
            if(getArguments().getBoolean("Show_Missing_Only") && patchID != null)
            {
                resId = patchID;
                params.put("patchstatusfilter", "202");
            }

        }
        else
        {
            // With no arguments, allSystemsData must be set already, either by the caller or by
            // the restore above, because its resourceId is read here.
            resId = allSystemsData.resourceId;
            filters.add(new FilterView(Enums.Filters.PATCH_STATUS, false, -1, ""));
        }

        searchLayout.filterViews = filters;

        //headers
        listView.addHeaderView(searchHeaderView);
        // Inflated but not added to the list here; it is passed to ApplyFilter, which controls the
        // filter tag header.
        filterHeaderView = inflater.inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);

        View header = inflater.inflate(R.layout.total_header, listView, false);
        totalValue = (TextView) header.findViewById(R.id.total_value);
        listView.addHeaderView(header);

        // The first load uses whatever params hold at this point, including the missing-only
        // preset.
        sendMessage(url, params);
        setFilters(filters);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeps allSystemsData across recreation, so the no-arguments branch in onCreateView can
        // still read its resourceId.
        outState.putSerializable("allSystemsData", allSystemsData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than RESULT_CANCELED is read as a filter selection; the chosen list
        // comes under the "filterTags" extra.
        if(resultCode != Activity.RESULT_CANCELED)
        {
            ArrayList<FilterView> filters = (ArrayList<FilterView>) data.getSerializableExtra("filterTags");
            setFilters(filters);
        }
    }


    private void sendMessage(String url, HashMap<String, String> params)
    {
        final SystemReportData systemReportData = new SystemReportData();
        // During a swipe refresh the swipe spinner already shows progress, so the progress bar is
        // shown only for other loads.
        if(!swipeRefreshLayout.isRefreshing())
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        NetworkConnection.getInstance(getActivity()).sendRequest(new API()
        {
            @Override
            public void success(JSONObject response)
            {
                // pageInfo is parsed before display, so the new adapter and the total header both
                // read this response's paging data.
                pageInfo.parseJSON(response);
                display(systemReportData.ParseJSON(response), url, false);
                totalValue.setText(pageInfo.total+"");
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject)
            {
                // On failure an empty list with isError true makes the adapter show the "unable to
                // fetch" placeholder instead of the no-data icon.
                display(new ArrayList<SystemReportData>(), url, true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, params, resId, res);
    }

    private void display(ArrayList<SystemReportData> list, String url, boolean isError)
    {
        listView.setAdapter(new AllSystemsPatchSummaryListViewAdapter(list, url, isError, pageInfo));
        listView.setDividerHeight(1);
        // An empty result hides dividers, so only the placeholder row shows with no separator
        // line.
        if (list.size() == 0) listView.setDividerHeight(0);
    }

    public void setFilters(ArrayList<FilterView> filters)
    {
        new ApplyFilter().applyFilter(getActivity(), searchLayout, filters, params, listView, tags, filterHeaderView, new ApplyFilterListener()
        {
            @Override
            public void onApplyFilter()
            {
                sendMessage(url, params);
            }

            @Override
            public void onFilterRefresh(Intent data)
            {
                // Sends refreshed filter data through onActivityResult with RESULT_OK, so it
                // passes the cancel check and is applied by setFilters like a normal filter
                // result.
                onActivityResult(10, Activity.RESULT_OK, data);
            }
        }, maxNoOfHeaders);
    }
}
