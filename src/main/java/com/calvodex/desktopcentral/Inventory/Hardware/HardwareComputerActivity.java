/*
 * Shows the computers tied to one hardware item, loaded from "inventory/computers", with search,
 * filter tags and pull-to-refresh. The hardware item comes from the "SoftwareDetail" intent extra
 * into the static hardwareData, whose HardwareId becomes resId for every request. sendMessage and
 * refreshMessage send requests through the NetworkConnection singleton. On success each parses
 * paging info, puts the total in the title and hands the parsed rows to Display, which installs a
 * new adapter. Search text and the domain, branch office and custom group filters all collect in
 * searchParams, and copies of it go with each request. Filter choices come back from
 * HardwareComputerFilterLayout through onActivityResult, and doThis and applyFilter rebuild the
 * tag header and reload.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareComputerData;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareData;
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareFilter.HardwareComputerFilterLayout;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HardwareComputerActivity<T extends Serializable>  extends BaseDrawerActivity {
    /**
     * Static, so it outlives the activity: a launch without the extra reuses the item from the
     * previous launch.
     */
    static HardwareData hardwareData;
    int filterCount;
    ArrayList filterTags;
    /**
     * Holds search and filter keys together, so a search keeps the active filters and a filter or
     * refresh keeps the current search text.
     */
    HashMap<String, String> searchParams = new HashMap<String, String>();
    /**
     * Always empty; used for the first unfiltered load.
     */
    HashMap<String, String> dummy = new HashMap<String, String>();
    View filterView;
    int counter;
    ProgressBar progressBar;
    /**
     * resId stays "--" when no HardwareId is known; res is sent next to resId with every request.
     */
    String resId = "--", res = "hwid", URL = "inventory/computers";
    ListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    PageInfo page = new PageInfo();
    /**
     * Only the first three tag views get click handlers, and doThis fills slots from index 0
     * upward for each non-empty filter.
     */
    TextView[] tags = new TextView[6];
    View searchLayout;
    SearchView searchView;
    ImageButton imageButton;
    Boolean isErrorBoolean = false;
    HardwareComputerData commonComputerData = new HardwareComputerData();
    /**
     * placeholder[i] holds the full filter text shown in tags[i], so a tag click knows which
     * filter to clear.
     */
    String[] placeholder = new String[4];
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        progressBar = findViewById(R.id.progress_bar);
        listView = findViewById(R.id.list);

        // Overwrites the static item only when the extra is present.
        if (getIntent().getSerializableExtra("SoftwareDetail") != null) {
            hardwareData = (HardwareData) getIntent().getSerializableExtra("SoftwareDetail");
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        titleText.setSelected(true);

        if (hardwareData != null && hardwareData.HardwareId != null) {
            resId = hardwareData.HardwareId;
        }
        if (hardwareData != null && hardwareData.HardwareName != null) {
            titleText.setText(hardwareData.HardwareName);
        }
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Inflated against the list but not attached; it is added as the first list header further
        // down.
        searchLayout = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        imageButton = searchLayout.findViewById(R.id.imageButton);
        searchView.setIconifiedByDefault(false);
        // Inner text field of the SearchView, used below to watch focus loss.
        final EditText searchEditText = (EditText) searchView.findViewById(com.zoho.assist.R.id.search_src_text);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            /**
             * When performing a search
             */
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Saves the query into searchParams so later filter and refresh requests keep it,
                // then sends a separate copy.
                HashMap<String, String> SearchParam = new HashMap<>();
                searchParams.put("searchtype", "resource_name");
                searchParams.put("searchcolumn", "resource_name");
                searchParams.put("searchvalue", s);
                SearchParam.putAll(searchParams);
                resId = hardwareData.HardwareId;
                sendMessage(URL, SearchParam, resId, res);
                searchView.clearFocus();
                return true;
            }

            /**
             * when Query text to be changed
             */
            @Override
            public boolean onQueryTextChange(String s) {
                // Only records the text, with no request until submit or focus loss; returning
                // false leaves the SearchView's default handling in place.
                searchParams.put("searchtype", "resource_name");
                searchParams.put("searchcolumn", "resource_name");
                searchParams.put("searchvalue", s);
                return false;
            }
        });


        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // If focus only moved within the SearchView, it goes back to the text field; once
                // the view is unfocused with an empty query, the list reloads without the old
                // search value.
                if (!hasFocus) {
                    if (searchView.hasFocus()) {
                        searchEditText.requestFocus();
                    }
                    if (!searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                        sendMessage(URL, searchParams, resId, res);
                    }
                }
            }
        });


        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HardwareComputerActivity.this, HardwareComputerFilterLayout.class);
                // onActivityResult does not check this request code 10.
                startActivityForResult(intent, 10);
            }
        });

        // spinnerPosition is static and shared with the filter screen, so it is reset here and a
        // new list opens with no filter selections.
        for (int i = 0; i < HardwareComputerFilterLayout.spinnerPosition.length; i++) {
            HardwareComputerFilterLayout.spinnerPosition[i] = 0;
        }

        // Built now but added as a second header only after a filter result comes back.
        filterView = getLayoutInflater().inflate(R.layout.filter_tag_layout, listView, false);
        tags[0] = (TextView) filterView.findViewById(R.id.filter_tag1);
        tags[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterReload(placeholder[0]);

            }
        });
        tags[1] = (TextView) filterView.findViewById(R.id.filter_tag2);
        tags[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterReload(placeholder[1]);

            }
        });
        tags[2] = (TextView) filterView.findViewById(R.id.filter_tag3);
        tags[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterReload(placeholder[2]);
            }
        });
        tags[3] = (TextView) filterView.findViewById(R.id.filter_tag4);
        tags[3].setVisibility(View.GONE);
        tags[4] = (TextView) filterView.findViewById(R.id.filter_tag5);
        tags[4].setVisibility(View.GONE);
        tags[5] = (TextView) filterView.findViewById(R.id.filter_tag6);
        tags[5].setVisibility(View.GONE);

        listView.addHeaderView(searchLayout);
        // First load, with no search or filter parameters.
        sendMessage(URL, dummy, resId, res);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull-to-refresh is enabled only when the first row is visible and its top is at
                // 0, so a downward swipe mid-list scrolls instead of refreshing.
                if (listView.getChildAt(0) != null) {
                    swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
                }
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Copies the current search and filters so the refreshed list matches what
                        // is on screen.
                        HashMap<String, String> SearchParam = new HashMap<>();
                        SearchParam.putAll(searchParams);
                        refreshMessage(SearchParam);
                        if (searchView.hasFocus()) {
                            searchView.clearFocus();
                        }
                    }
                }
        );
    }


    /*
     * Methods to be invoked by the activity after finishing up results from other activities.
     */

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result data, e.g. when the filter screen is left with back, the previous
        // filterTags and filterCount stay in use; filterCount defaults to 2.
        if (data != null) {
            filterTags = (ArrayList) data.getSerializableExtra("filterTags");
            filterCount = data.getIntExtra("filterCount", 2);
        }
        if (filterTags != null) {
            // When filterCount differs from the tag list size, the filter header is made visible;
            // header count below 2 means only the search header is present.
            if (filterCount != filterTags.size()) {
                // Position 1 is the first entry after the search header.
                listView.setSelection(1);
                doThis();
                if (listView.getHeaderViewsCount() < 2) {
                    listView.addHeaderView(filterView);
                }
            } else {
                doThis();
                if (listView.getHeaderViewsCount() == 2) {
                    listView.removeHeaderView(filterView);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hardware_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu button opens the details of the hardware item itself, not of a listed computer.
        int id = item.getItemId();

        if (id == R.id.menu_button) {
            new HardwareDetailWrapper(HardwareComputerActivity.this, hardwareData);
        }
        return true;
    }

    /**
     * This method will send request for the corresponding URL by implementing the API interface.
     */
    public void sendMessage(final String URL, HashMap<String, String> SearchParam, String ResId, String res) {

        progressBar.setVisibility(View.VISIBLE);
        // Replaced before each request; the success callback reads this field when the response
        // arrives.
        commonComputerData = new HardwareComputerData();

        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject mainObject) {
                // Updates the shared page object, whose total goes into the title and whose state
                // is passed on to the adapter.
                page.parseJSON(mainObject);
                isErrorBoolean = false;

                // For example a name "X" with a total of 12 shows "X (12)".
                titleText.setText(hardwareData.HardwareName + " (" + page.total + ")");
                progressBar.setVisibility(View.GONE);

                Display(commonComputerData.ParseJSON(mainObject), URL);
            }

            @Override
            public void error(ErrorObject errorObject) {
                // Errors still rebuild the list, passing an empty list with isErrorBoolean true to
                // the adapter.
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList<HardwareComputerData> arrayList = new ArrayList<>();
                Display(arrayList, URL);
            }
        }, URL, SearchParam, ResId, res);
    }

    /**
     * This method will send request for the corresponding URL by implementing the API interface while swipe refresh.
     */
    public void refreshMessage(HashMap<String, String> SearchParam) {
        // Unlike sendMessage, the parse target is a local instance, and the progress bar is not
        // shown because the pull spinner is already visible.
        final HardwareComputerData commonComputerData = new HardwareComputerData();
        NetworkConnection.getInstance(this).sendRequest(new API() {

            @Override
            public void success(JSONObject mainObject) {
                page.parseJSON(mainObject);
                isErrorBoolean = false;
                titleText.setText(hardwareData.HardwareName + " (" + page.total + ")");
                Display(commonComputerData.ParseJSON(mainObject), "inventory/computers");
                progressBar.setVisibility(View.GONE);
                // Stops the refresh spinner; the error branch stops it too.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList<HardwareComputerData> arrayList = new ArrayList<>();
                Display(arrayList, "inventory/computers");
                swipeRefreshLayout.setRefreshing(false);
            }
        }, "inventory/computers", SearchParam, resId, res);
    }

    /**
     * Builds a fresh adapter for each result set instead of updating the existing one.
     */
    private void Display(ArrayList<HardwareComputerData> arrayList, String url) {
        listView.setDividerHeight(1);
        if (arrayList.size() == 0) {
            // An empty result shows no divider lines.
            listView.setDividerHeight(0);
        }
        listView.setAdapter(new HardwareComputerListView(this, arrayList, hardwareData, page, url, isErrorBoolean));
    }

    /**
     * Clears each filter whose text contains the clicked tag's text, e.g. a tag holding "A" blanks
     * every entry containing "A", and resets the spinner at the same index, so filterTags indexes
     * must match spinner indexes.
     */
    public void filterReload(String cName) {

        for (int i = 0; i < filterTags.size(); i++) {
            if (filterTags.get(i).toString().contains(cName)) {
                filterTags.set(i, "");
                HardwareComputerFilterLayout.spinnerPosition[i] = 0;
            }
        }
        doThis();
    }

    /**
     * Rebuilds the filter tag views from filterTags and reloads the list with the filters applied.
     */
    public void doThis() {
        // Packs non-empty filters into the first tag slots: filterTags ["", "B", "C"] fills
        // tags[0] with "B" and tags[1] with "C", leaves counter at 2, and the second loop blanks
        // tags[2].
        placeholder = new String[4];
        counter = 0;

        for (int i = 0; i < filterTags.size(); i++) {
            if (!"".equals(filterTags.get(i))) {
                tags[counter].setBackgroundResource(R.drawable.custom_text_box);
                tags[counter].setText(new Utilities().CancelButtonForFilter((String) filterTags.get(i)), TextView.BufferType.SPANNABLE);
                tags[counter].setEnabled(true);
                placeholder[counter] = (String) filterTags.get(i);
                counter++;
            }
        }
        for (int i = counter; i < filterTags.size(); i++) {
            tags[i].setText("");
            tags[i].setEnabled(false);
            tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // With no active filter left, the filter header is taken off the list.
        if (counter == 0) {
            listView.removeHeaderView(filterView);
        }
        applyFilter();
    }

    /**
     * Index 0 of filterTags feeds the domain filter, 1 the branch office filter and 2 the custom
     * group filter, with "" for cleared ones; they are stored in searchParams so later searches
     * keep them.
     */
    public void applyFilter() {
        HashMap<String, String> SearchParam = new HashMap<String, String>();
        searchParams.put("domainfilter", filterTags.get(0).toString());
        searchParams.put("branchofficefilter", filterTags.get(1).toString());
        searchParams.put("customgroupfilter", filterTags.get(2).toString());
        SearchParam.putAll(searchParams);
        sendMessage(URL, SearchParam, resId, res);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks drawer item 205 under group 2 as current, and points error snackbars from the
        // shared NetworkConnection back at this screen when it returns to the front.
        expandItem(2);
        setItemSelectedInNavDrawer(205L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
        // A customer change closes this screen instead of reloading it.
        this.finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }
}
