/*
 * Shows a searchable, filterable, pull-to-refresh list of hardware from the "inventory/hardware"
 * endpoint inside the shared drawer screen. Each request goes through sendMessage or
 * refreshMessage, which parse paging data into page, rebuild the list adapter through Display and
 * put the total in the title. The searchParams map is the shared query state: search typing,
 * filter results and swipe refresh all write to it or copy from it, so search text and filters
 * persist across each other's requests. Filters come back from HardwareFilterLayout as a list of
 * strings, appear as removable tags in a second list header, and are sent as four named
 * parameters.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareData;
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareFilter.HardwareFilterLayout;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HardwareActivity<T extends Serializable> extends BaseDrawerActivity {
    ListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Empty parameter map used only for the first, unfiltered load in onCreate.
     */
    HashMap<String, String> dummy = new HashMap();
    String resId = "--";
    String res = "";
    String URL = "inventory/hardware";
    PageInfo page = new PageInfo();
    /**
     * Filter values returned by the filter screen, in the order domain, branch office, hardware
     * type, manufacturer. applyFilter reads indices 0 to 3 and doThis treats an empty string as no
     * filter.
     */
    ArrayList<T> filterTags = new ArrayList<T>();
    ProgressBar progressBar;
    View searchLayout, filterView;
    ImageButton imageButton;
    int counter, filterCount;
    /**
     * Only the first four tag views are used; the last two are hidden in onCreate.
     */
    TextView[] tags = new TextView[6];
    SearchView searchView;
    HashMap<String, String> searchParams;
    /**
     * Text of the filter shown on each tag, indexed by tag position rather than filter position;
     * doThis rebuilds it and the tag click listeners read it.
     */
    String[] placeholder = new String[4];
    /**
     * Passed to each new adapter to say whether the last request failed; it starts true until a
     * success arrives.
     */
    Boolean isErrorBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        inventoryCurrentPosition = 4;
        searchParams = new HashMap();
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        // On phones the title gets a 25dp right margin converted to pixels, for example 50px at a
        // display density of 2.0.
        if (!Utilities.isTablet(getResources())) {
            int dps = 25;
            Resources r = getResources();
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r
                    .getDisplayMetrics());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText
                    .getLayoutParams();
            params.setMargins(0, 0, px, 0);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        listView = (ListView) findViewById(R.id.list);
        titleText.setText(titleText.getContext().getString(R.string.dc_common_HARDWARE));
        searchLayout = getLayoutInflater()
                .inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        imageButton = (ImageButton) searchLayout.findViewById(R.id.imageButton);
        searchView.setIconifiedByDefault(false); // keep search window open permanently
        EditText searchEditText = (EditText) searchView.findViewById(com.zoho.assist.R.id.search_src_text);
        // Typing only records the text in searchParams. A request is sent on submit, using a copy
        // of the map.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                HashMap hashMap = new HashMap();
                searchParams.put("searchtype", "hardware_name");
                searchParams.put("searchcolumn", "hardware_name");
                searchParams.put("searchvalue", s);
                hashMap.putAll(searchParams);
                sendMessage(URL, hashMap);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchParams.put("searchtype", "hardware_name");
                searchParams.put("searchcolumn", "hardware_name");
                searchParams.put("searchvalue", s);
                return false;
            }
        });

        // When the text box loses focus while the search view still holds it, focus is handed back
        // to the box. Once focus has fully left and the query is empty, the list reloads with the
        // current parameters, whose searchvalue is then empty, so clearing the text restores the
        // unsearched list.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (searchView.hasFocus()) {
                    searchEditText.requestFocus();
                }
                if (!searchView.hasFocus()) {
                    if (searchView.getQuery().toString().equals("")) {
                        sendMessage(URL, searchParams);
                    }
                }
            }
        });

        // Request code 10 starts the filter screen. onActivityResult does not check the code, so
        // any non-cancelled result is treated as a filter result.
        imageButton.setOnClickListener((v) -> startActivityForResult(new Intent(HardwareActivity.this, HardwareFilterLayout.class), 10));
        // The search bar becomes header 0, so the header count is 1 without filter tags and 2 once
        // the tag bar is added; onActivityResult relies on these counts.
        listView.addHeaderView(searchLayout);
        sendMessage(URL, dummy);

        // spinnerPosition is a static array on HardwareFilterLayout. Resetting it here makes a
        // newly created hardware screen start with every filter at its first choice.
        for (int i = 0; i < HardwareFilterLayout.spinnerPosition.length; i++) {
            HardwareFilterLayout.spinnerPosition[i] = 0;
        }

        filterView = getLayoutInflater().inflate(R.layout.filter_tag_layout, listView,
                false);
        tags[0] = (TextView) filterView.findViewById(R.id.filter_tag1);
        // Each tag click removes the filter whose text that tag shows. A tag emptied by doThis is
        // disabled and does not receive clicks.
        tags[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[0]);
            }
        });
        tags[1] = (TextView) filterView.findViewById(R.id.filter_tag2);
        tags[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[1]);
            }
        });
        tags[2] = (TextView) filterView.findViewById(R.id.filter_tag3);
        tags[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[2]);
            }
        });
        tags[3] = (TextView) filterView.findViewById(R.id.filter_tag4);
        tags[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[3]);
            }
        });
        tags[4] = (TextView) filterView.findViewById(R.id.filter_tag5);
        tags[4].setVisibility(View.GONE);
        tags[5] = (TextView) filterView.findViewById(R.id.filter_tag6);
        tags[5].setVisibility(View.GONE);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Refresh sends a copy of searchParams, so the current search text and filters are kept;
        // the swipe spinner stands in for the progress bar.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HashMap hashMap = new HashMap();
                hashMap.putAll(searchParams);
                refreshMessage(hashMap);
                if (searchView.hasFocus()) {
                    searchView.clearFocus();
                }
            }
        });

        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // filterCount defaults to 2 when the extra is missing. If the filterTags extra is absent,
        // the cast gives null and nothing further happens. With no data, the previous filterTags
        // are reused.
        if (resultCode != RESULT_CANCELED) {
            if (data != null) {
                filterTags = (ArrayList<T>) data.getSerializableExtra("filterTags");
                filterCount = data.getIntExtra("filterCount", 2);
            }

            if (filterTags != null) {
                // When filterCount differs from the list size, the tag bar is shown; it is added
                // only if it is not already the second header. When they match, the bar is
                // removed. Both paths call doThis, which also reissues the request with the new
                // filters.
                if (filterCount != filterTags.size()) {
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
    }


    /**
     * A new HardwareData is created per request so each reply is parsed into a fresh result.
     */
    private void sendMessage(final String URL, HashMap<String, String> hashMap) {
        final HardwareData hardwareData = new HardwareData();
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // page is parsed before Display, so the adapter, which receives page, and the
                // title both see this reply's paging data. With a total of 37, the title reads the
                // hardware label followed by (37).
                page.parseJSON(response);
                isErrorBoolean = false;
                Display(hardwareData.ParseJSON(response), URL);
                progressBar.setVisibility(View.GONE);
                titleText.setText(titleText.getContext().getString(R.string.dc_common_HARDWARE) + "(" + page.total + ")");
            }

            @Override
            public void error(ErrorObject message) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList arrayList = new ArrayList();
                Display(arrayList, URL);
            }
        }, URL, hashMap, resId, res);
    }

    /**
     * Same flow as sendMessage but without showing the progress bar; the success path also ends
     * the swipe spinner.
     */
    public void refreshMessage(HashMap hashMap) {
        final HardwareData hardwareData = new HardwareData();

        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                page.parseJSON(response);
                isErrorBoolean = false;
                Display(hardwareData.ParseJSON(response), URL);
                titleText.setText(titleText.getContext().getString(R.string.dc_common_HARDWARE) + "(" + page.total + ")");
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject message) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList arrayList = new ArrayList();
                // On error the swipe spinner is stopped here too.
                Display(arrayList, URL);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, URL, hashMap, resId, res);
    }

    /**
     * A new adapter replaces the old one on every call, and dividers are hidden when the list is
     * empty.
     */
    public void Display(ArrayList Data, String URL) {
        listView.setDividerHeight(1);
        if (Data.size() == 0) {
            listView.setDividerHeight(0);
        }
        listView.setAdapter(new HardwareListView(HardwareActivity.this, Data, new HardwareComputerActivity(), page,
                URL, isErrorBoolean));
    }

    /**
     * Matching uses contains, so every filter whose text includes the tag text is cleared. Its
     * spinner position at the same index is reset so the filter screen shows it as unset, and the
     * request is resent through doThis.
     */
    public void filterReload(String placeHolder) {
        for (int i = 0; i < filterTags.size(); i++) {
            if (filterTags.get(i).toString().contains(placeHolder)) {
                filterTags.set(i, (T) "");
                HardwareFilterLayout.spinnerPosition[i] = 0;
            }
        }
        doThis();
    }

    /**
     * Non-empty filters are packed into the first tags in order. For example, filters "",
     * "BranchA", "", "Desktop" give tags 0 and 1 the texts BranchA and Desktop with counter 2, and
     * tags 2 and 3 are cleared and disabled. placeholder has four slots, so at most four non-empty
     * filters can be shown.
     */
    public void doThis() {
        placeholder = new String[4];
        counter = 0;
        for (int i = 0; i < filterTags.size(); i++) {
            if (!"".equals(filterTags.get(i))) {
                tags[counter].setBackgroundResource(R.drawable.custom_text_box);
                tags[counter].setText(new Utilities().CancelButtonForFilter((String) filterTags
                        .get(i)), TextView.BufferType.SPANNABLE);
                tags[counter].setEnabled(true);
                placeholder[counter] = (String) filterTags.get(i);
                counter++;
            }
        }
        for (int j = counter; j < filterTags.size(); j++) {
            tags[j].setText("");
            tags[j].setEnabled(false);
            tags[j].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // With no active filter left, the tag bar header is removed.
        if (counter == 0) {
            listView.removeHeaderView(filterView);
        }
        applyFilter();
    }

    /**
     * Filters are written into searchParams, not just the request map, so later searches and
     * refreshes carry them. The list must hold at least four entries for these reads.
     */
    public void applyFilter() {
        HashMap<String, String> hashMap = new HashMap<>();
        searchParams.put("domainfilter", filterTags.get(0).toString());
        searchParams.put("branchofficefilter", filterTags.get(1).toString());
        searchParams.put("hardwaretypefilter", filterTags.get(2).toString());
        searchParams.put("manufacturerfilter", filterTags.get(3).toString());
        hashMap.putAll(searchParams);
        sendMessage(URL, hashMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(205, false);
        // NetworkConnection is a shared instance holding one snackbar activity, so it is pointed
        // back at this screen each time the screen resumes.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
