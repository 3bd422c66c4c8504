/*
 * Shows the remote office list from the "som/remoteoffice" endpoint in a ListView, with a search
 * header and pull-to-refresh. onCreate inflates the layout, attaches the search header and sends
 * the first request. Each success parses the page info into the title count and installs a new
 * adapter through display. A failure installs an empty adapter flagged as an error. One params map
 * is shared by the initial load, search and refresh, so a search filter stays in place for later
 * reloads.
 */
package com.calvodex.desktopcentral.som.remoteoffice;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.SearchLayoutWithoutFilter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.som.remoteoffice.data.SomRemoteOfficeData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SomRemoteOfficeActivity extends BaseDrawerActivity {


    private ProgressBar progressBar;
    private ListView listView;

    /**
     * Request parameters shared by every request. The search header writes its query into this
     * map, and refresh resends the same map.
     */
    private HashMap<String, String> params = new HashMap<>();
    private String url = "som/remoteoffice";


    /**
     * Filled by each successful response. Its total goes into the title, and the same object is
     * handed to each new adapter.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Bound to the inflated header view in setupListViewHeaders. It needs no view of its own
     * before that.
     */
    private SearchLayoutWithoutFilter searchLayoutWithoutFilter = new SearchLayoutWithoutFilter();

    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Must run before setupListViewHeaders and sendMessage, because both use listView,
     * swipeRefreshLayout and progressBar found here.
     */
    private void initViews() {
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        listView = (ListView) findViewById(R.id.list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        somCurrentPosition = 2;
        titleText.setText(getString(R.string.dc_mobileapp_som_remoteffice_title));
        initViews();

        // Routes network error snackbars to this activity. onResume repeats this, so errors reach
        // this screen again after another activity has taken them.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

        // The header is added before the first request can install an adapter.
        setupListViewHeaders();
        sendMessage(url, params);


    }

    private void setupListViewHeaders() {

        // Passing listView as parent with attachToRoot false gives the header list layout params
        // without attaching it. addHeaderView attaches it next.
        View layout = getLayoutInflater().inflate(R.layout.search_layout_without_filter, listView, false);

        ButterKnife.bind(searchLayoutWithoutFilter, layout);

        // The search stores its text under "branch_office_name" in params and then reruns the
        // request with that map.
        searchLayoutWithoutFilter.setSearchView(params, "branch_office_name", () -> sendMessage(url, params), false);

        listView.addHeaderView(layout);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);

        // Refresh reuses the current params, so an active search filter still applies. It also
        // drops focus from the search header.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            sendMessage(url, params);
            if (layout.hasFocus()) {
                layout.clearFocus();
            }
        });
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    public void sendMessage(String url, HashMap<String, String> params) {


        // During pull-to-refresh the swipe spinner already shows, so the centre progress bar stays
        // hidden.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }


        NetworkConnection.getInstance(this).sendRequest(new API() {

            @Override
            public void success(JSONObject jsonObject) {
                pageInfo.parseJSON(jsonObject);
                // The title gets the total in parentheses. For example, a total of 12 appends "
                // (12)" to the title text.
                titleText.setText(getString(R.string.dc_mobileapp_som_remoteffice_title) + " (" + pageInfo.total + ")");
                display(new SomRemoteOfficeData().parseJSON(jsonObject), url, false);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject) {

                progressBar.setVisibility(View.GONE);
                // An empty list with isError true makes the adapter show its "unable to fetch" row
                // instead of the no-data icon.
                display(new ArrayList<>(), url, true);
                swipeRefreshLayout.setRefreshing(false);

            }
        }, url, params, "--", "");

    }


    /**
     * Builds a fresh adapter on each call, replacing the previous one. An empty list gets divider
     * height 0, so the single placeholder row has no divider.
     */
    public void display(ArrayList<SomRemoteOfficeData> somRemoteOfficeDataList, String url, boolean isError) {

        final ArrayList<SomRemoteOfficeData> dataList = somRemoteOfficeDataList;

        SomRemoteOfficeListAdapter somRemoteOfficeListAdapter = new SomRemoteOfficeListAdapter(
                this, dataList, new SomRemoteOfficeActivity(), pageInfo, url, isError);
        listView.setAdapter(somRemoteOfficeListAdapter);
        listView.setDividerHeight(1);

        if (dataList.size() == 0) {
            listView.setDividerHeight(0);
        }


        // Click positions include header rows, so the header count is subtracted. With one header,
        // tapping the first office gives position 1 and index 0. The size check keeps a tap on the
        // placeholder row from opening details.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (dataList.size() > 0) {
                new SomRemoteOfficeDetailWrapper(SomRemoteOfficeActivity.this, dataList, position - listView.getHeaderViewsCount());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(1);
        // 103 is the same drawer value that the detail screen receives as
        // navigationDrawerPosition.
        setItemSelectedInNavDrawer(103L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }
}
