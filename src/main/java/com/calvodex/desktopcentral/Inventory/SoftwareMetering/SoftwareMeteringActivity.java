/*
 * Shows the software metering summary as a searchable list, loaded from the
 * "inventory/swmeteringsummary" endpoint through the shared NetworkConnection singleton. onCreate
 * builds the list with a search header and wires the search box, the focus listener, the scroll
 * listener and pull-to-refresh. Each of these ends in sendMessage or refreshMessage. On success,
 * both callbacks parse paging info into the shared page before calling Display, which rebuilds the
 * adapter and adds the total to the title. The searchParams field is the shared search state: it
 * is updated as the query is typed and copied into each search or refresh request.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SoftwareMeteringActivity<T extends Serializable>  extends BaseDrawerActivity {
    /**
     * dummy stays empty and is used only for the first, unfiltered load; searchParams is created
     * in onCreate and holds the latest search keys.
     */
    HashMap<String, String> dummy = new HashMap<>(), searchParams;
    /**
     * resId and res are passed unchanged as the last two arguments of every sendRequest call here.
     */
    String resId = "--", res = "";
    ListView listView;
    String URL = "inventory/swmeteringsummary";
    PageInfo page = new PageInfo();
    SearchView searchView;
    View searchLayout;
    /**
     * Set by each response callback before Display, so the adapter can tell a failed request from
     * an empty result.
     */
    Boolean isErrorBoolean = true;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    ImageButton imageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        inventoryCurrentPosition = 6;
        searchParams = new HashMap<String, String>();
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.custom_list_layout, frameLayout);

        // On phones the title gets a 25dp right margin, converted to pixels for the current screen
        // density; the params object is changed in place.
        if (!Utilities.isTablet(getResources())) {
            int marginInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            layoutParams.setMargins(0, 0, marginInDp, 0);
        }

        progressBar = findViewById(R.id.progress_bar);
        listView = (ListView) findViewById(R.id.list);

        titleText.setText(titleText.getContext().getString(R.string.dc_common_SOFTWARE_METERING));

        // Inflated against the list for layout params but not attached, because addHeaderView
        // attaches it below.
        searchLayout = getLayoutInflater().inflate(R.layout.search_layout_without_filter, listView, false);

        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);
        final EditText searchEditText = (EditText) searchView.findViewById(com.zoho.assist.R.id.search_src_text);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // This local map shadows the field, so the request gets a snapshot. Submitting
                // "office" sends searchtype and searchcolumn "definition_name" with searchvalue
                // "office".
                HashMap<String, String> searchParams = new HashMap<String, String>();
                SoftwareMeteringActivity.this.searchParams.put("searchtype", "definition_name");
                SoftwareMeteringActivity.this.searchParams.put("searchcolumn", "definition_name");
                SoftwareMeteringActivity.this.searchParams.put("searchvalue", s);
                searchParams.putAll(SoftwareMeteringActivity.this.searchParams);
                sendMessage(URL, searchParams);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Keeps the field in step with every keystroke without sending a request, so a
                // later refresh or focus-loss reload uses the current text; returning false leaves
                // the default handling to SearchView.
                SoftwareMeteringActivity.this.searchParams.put("searchtype", "definition_name");
                SoftwareMeteringActivity.this.searchParams.put("searchcolumn", "definition_name");
                SoftwareMeteringActivity.this.searchParams.put("searchvalue", s);
                return false;
            }
        });

        // Reload the full list once the search box loses focus with an empty query
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // If focus only moved to the SearchView itself, it is handed back to the text
                    // field instead of counting as leaving the search.
                    if(searchView.hasFocus()) {
                        searchEditText.requestFocus();
                    }

                    // Reloads only when focus has really left and the box is empty; searchParams
                    // then carries an empty searchvalue.
                    if (!searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                        sendMessage(URL, searchParams);
                    }
                }
            }
        });

        listView.addHeaderView(searchLayout);

        sendMessage(URL, dummy);


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listView.getChildAt(0) != null) {
                    // Pull-to-refresh is enabled only when the first row is at the very top, so
                    // pulling down while scrolled into the list scrolls instead of refreshing; the
                    // null check covers a list with no child views.
                    swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 &&
                            listView.getChildAt(0).getTop() == 0);
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        swipeRefreshLayout =  findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Copies the current search state so a refresh repeats the active search
                        // rather than the unfiltered list.
                        HashMap<String, String> searchParams = new HashMap<String, String>();
                        searchParams.putAll(SoftwareMeteringActivity.this.searchParams);
                        refreshMessage(searchParams);
                        if(searchView.hasFocus()) {
                            searchView.clearFocus();
                        }
                    }
                }
        );
    }

    /**
     * Shows the progress bar before the request; both callbacks hide it. On error an empty list is
     * displayed with the error flag set, and the title keeps its previous text.
     */
    public void sendMessage(String URL, HashMap<String, String> params) {
        progressBar.setVisibility(View.VISIBLE);
        final SoftwareMeteringData softwareMeteringData = new SoftwareMeteringData();
        NetworkConnection.getInstance(SoftwareMeteringActivity.this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // Parsed first so page.total is set for both the adapter and the title count.
                page.parseJSON(response);
                isErrorBoolean = false;
                Display(softwareMeteringData.ParseJSON(response), URL);
                progressBar.setVisibility(View.GONE);
                titleText.setText(titleText.getContext().getString(R.string.dc_common_SOFTWARE_METERING) + " (" + page.total + ")");
            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList<Serializable> arrayList = new ArrayList<Serializable>();
                Display(arrayList, URL);
            }
        }, URL, params, resId, res);
    }

    /**
     * Same flow as sendMessage but against the fixed endpoint; both callbacks also stop the swipe
     * indicator, which would otherwise keep spinning.
     */
    public void refreshMessage(HashMap params){
        final SoftwareMeteringData softwareMeteringData = new SoftwareMeteringData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                page.parseJSON(response);
                isErrorBoolean = false;
                Display(softwareMeteringData.ParseJSON(response), "inventory/swmeteringsummary");
                titleText.setText(titleText.getContext().getString(R.string.dc_common_SOFTWARE_METERING) + " (" + page.total + ")");
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList<Serializable> arrayList = new ArrayList<Serializable>();
                Display(arrayList, "inventory/swmeteringsummary");
                swipeRefreshLayout.setRefreshing(false);
            }
        }, "inventory/swmeteringsummary", params, resId, res);
    }

    /**
     * Sets a fresh adapter on each call instead of updating the existing one; dividers are hidden
     * when the list is empty, for example after an error.
     */
    public void Display(ArrayList arrayList, String URL) {
        listView.setDividerHeight(1);
        if (arrayList.size() == 0) {
            listView.setDividerHeight(0);
        }
        listView.setAdapter(new SoftwareMeteringListView(this, arrayList, new SoftwareMeteringComputerActivity(), page, URL, isErrorBoolean));
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(207L, false);
        // Points the shared error builder back at this screen on resume, since another activity
        // may have set itself there in between.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
        // Restarts on a customer change so the list is loaded again for the new customer.
        restartOnCustomerChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
