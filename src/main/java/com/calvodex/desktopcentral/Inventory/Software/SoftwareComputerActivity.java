/*
 * Lists the computers on which one software title is installed, loaded from the
 * "inventory/computers" endpoint with the software's id and the "swid" string passed alongside
 * each request. onCreate reads the software record from the launching intent, puts a search header
 * and a filter-tag row on the list, and fires the first request with no parameters. Search text,
 * the filter screen's result and taps on filter tags all write into the shared searchParams map,
 * and most reloads send a copy of it through sendMessage, while pull-to-refresh sends the map
 * itself through refreshMessage. Both request paths rebuild the adapter in Display and put the
 * result total in the title.
 */
package com.calvodex.desktopcentral.Inventory.Software;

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
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareComputerData;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;
import com.calvodex.desktopcentral.Inventory.Software.SoftwareFilter.SoftwareComputerFilterLayout;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SoftwareComputerActivity<T extends Serializable> extends BaseDrawerActivity {
    ListView listView;
    /**
     * Accumulates search and filter keys across requests, so a filter reload still carries the
     * last search text and a search still carries the current filters.
     */
    HashMap<String, String> searchParams = new HashMap<String, String>();
    /**
     * Never written to; the first load in onCreate passes it so no search or filter parameters go
     * out.
     */
    HashMap<String, String> dummy = new HashMap<String, String>();
    SearchView searchView;
    View searchLayout;
    /**
     * Static, so a launch whose intent has no "SoftwareDetail" extra keeps the record from an
     * earlier launch.
     */
    static SoftwareData softwareData;
    /**
     * Sent as the resource id when the record has no SoftwareId.
     */
    String resId = "--";
    String res = "swid";
    SoftwareComputerData softwareComputerData = new SoftwareComputerData();
    String URL = "inventory/computers";
    PageInfo page = new PageInfo();
    View filterView;
    /**
     * Six tag views but only five placeholder slots; placeholder[i] holds the filter string shown
     * on tags[i], so a tap on that tag knows which filter to clear.
     */
    TextView[] tags = new TextView[6];
    /**
     * One string per filter slot, read by index in applyFilter as domain, branch office, custom
     * group, live status and OS compatibility; an empty string marks an unset slot.
     */
    ArrayList filterTags;
    int counter;
    String placeholder[] = new String[5];
    int filterCount;
    /**
     * Set by whichever callback last finished and handed to the adapter along with the list.
     */
    Boolean isErrorBoolean;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    ImageButton imageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes this activity the one that shows network error snackbars; onResume repeats it
        // after returning from another screen.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        inventoryCurrentPosition = 3;
        if (getIntent().getSerializableExtra("SoftwareDetail") != null) {
            softwareData = (SoftwareData) getIntent().getSerializableExtra("SoftwareDetail");
        }
        // Without an id, resId stays "--".
        if (softwareData != null && softwareData.SoftwareId != null) {
            resId = softwareData.SoftwareId;
        }
        setSupportActionBar(toolbar);
        titleText.setSelected(true);
        listView = (ListView) findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchLayout = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        imageButton = (ImageButton) searchLayout.findViewById(R.id.imageButton);
        {
            searchView.setIconifiedByDefault(false);

            EditText editText = (EditText) searchView.findViewById(com.zoho.assist.R.id.search_src_text);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    HashMap<String, String> searchMap = new HashMap<String, String>();
                    searchParams.put("searchtype", "resource_name");
                    searchParams.put("searchcolumn", "resource_name");
                    searchParams.put("searchvalue", query);
                    searchMap.putAll(searchParams);
                    // Reads the id straight from the record rather than the resId field.
                    resId = softwareData.SoftwareId;
                    sendMessage(URL, searchMap, resId, res);
                    searchView.clearFocus();
                    return true;
                }

                // Only records the text so a later filter reload or focus loss sends it; returning
                // false leaves SearchView's own handling in place.
                @Override
                public boolean onQueryTextChange(
                        String newText) {
                    searchParams.put("searchtype", "resource_name");
                    searchParams.put("searchcolumn", "resource_name");
                    searchParams.put("searchvalue", newText);
                    return false;
                }
            });


            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Acts only when the text box loses focus.
                    if (!b) {
                        if (searchView.hasFocus()) {
                            editText.requestFocus();
                        }
                        // Once the box is both unfocused and empty, the list reloads with
                        // searchValue "" left by onQueryTextChange; this call passes searchParams
                        // itself, not a copy.
                        if (!searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                            sendMessage(URL, searchParams, resId, res);
                        }
                    }
                }
            });
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewb) {
                    Intent in = new Intent(getApplicationContext(), SoftwareComputerFilterLayout.class);
                    // onActivityResult does not check this request code, so any result with data
                    // is treated as a filter result.
                    startActivityForResult(in, 10);
                }
            });
            // The search view is header 0; the filter row, when present, becomes header 1, which
            // is why other code tests for a header count of 2.
            listView.addHeaderView(searchLayout);
            // Clears the filter screen's remembered selections so each visit here starts
            // unfiltered.
            for (int i = 0; i < SoftwareComputerFilterLayout.spinnerPosition.length; i++) {
                SoftwareComputerFilterLayout.spinnerPosition[i] = 0;
            }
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
            tags[3].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterReload(placeholder[3]);
                }
            });
            tags[4] = (TextView) filterView.findViewById(R.id.filter_tag5);
            tags[4].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterReload(placeholder[4]);
                }
            });
            tags[5] = (TextView) filterView.findViewById(R.id.filter_tag6);
            // Hidden, since placeholder has no sixth slot.
            tags[5].setVisibility(View.GONE);
            // Initial load with no search or filter parameters.
            sendMessage(URL, dummy, resId, res);

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // Pull-to-refresh only while the list is scrolled to the very top
                    if (listView.getChildAt(0) != null) {
                        swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 &&
                                listView.getChildAt(0).getTop() == 0);
                    }
                }
            });
            // Assigned after the scroll listener is set, so onScroll relies on its child check
            // when it runs before the list has rows.
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshMessage();
                }
            });
        }
    }

    /**
     * Copies the filter strings returned by the filter screen and redraws the tags. When the
     * returned count differs from the list size, the filter row is added as a second header if not
     * already there; when they match, the row is removed. Either way doThis sends a filtered
     * request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            filterTags = (ArrayList) data.getSerializableExtra("filterTags");
            // If no count extra is present, 2 is used.
            filterCount = data.getIntExtra("filterCount", 2);
        }

        if (filterTags != null) {
            if (filterCount != filterTags.size()) {
                // Scrolls to position 1, just past the search header.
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

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.software_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hands the current software record to SoftwareDetailWrapper; true is returned for every
        // item, so no item falls through to the default handling.
        if (item.getItemId() == R.id.menu_button) {
            new SoftwareDetailWrapper(this, softwareData);
        }
        return true;
    }

    /**
     * Pull-to-refresh path: resets the URL and resource id, then sends the live searchParams map,
     * so the current search and filters are kept. Unlike sendMessage it does not show the progress
     * bar first, and each callback stops the refresh spinner.
     */
    public void refreshMessage() {
        URL = "inventory/computers";
        resId = softwareData.SoftwareId;
        softwareComputerData = new SoftwareComputerData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject res) {
                page.parseJSON(res);
                isErrorBoolean = false;
                Display(softwareComputerData.ParseJSON(res), URL);
                swipeRefreshLayout.setRefreshing(false);
                // For example DisplayName "Editor" with a total of 12 gives the title "Editor
                // (12)".
                titleText.setText(softwareData.DisplayName + " (" + page.total + ")");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void error(ErrorObject res) {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                isErrorBoolean = true;
                Display(new ArrayList(), URL);
            }
}, URL, searchParams, resId, res);
    }

    /**
     * Shows the progress bar and sends one request; a fresh SoftwareComputerData parses each
     * response, so rows from an earlier response are not reused. On success the page info and
     * title are updated; on error an empty list is shown with the error flag set. The callbacks'
     * JSONObject and ErrorObject parameters shadow the res string.
     */
    public void sendMessage(final String URL, HashMap<String, String> searchParams, String resId, String res) {
        progressBar.setVisibility(View.VISIBLE);
        softwareComputerData = new SoftwareComputerData();
        NetworkConnection.getInstance(this).

                sendRequest(new

                                    API() {
                                        @Override
                                        public void success(JSONObject res) {
                                            page.parseJSON(res);
                                            isErrorBoolean = false;
                                            progressBar.setVisibility(View.GONE);
                                            Display(softwareComputerData.ParseJSON(res), URL);
                                            titleText.setText(softwareData.DisplayName + " (" + page.total + ")");
                                        }

                                        @Override
                                        public void error(ErrorObject res) {
                                            progressBar.setVisibility(View.GONE);
                                            isErrorBoolean = true;
                                            Display(new ArrayList(), URL);
                                        }
                                    },

                        URL, searchParams, resId, res
                );
    }

    /**
     * Builds a new adapter on every call. Dividers are set to 1 and then to 0 when the list is
     * empty, so an empty or failed result shows no divider lines.
     */
    private void Display(ArrayList arrayList, String URL) {
        listView.setDividerHeight(1);
        if (arrayList.size() == 0) listView.setDividerHeight(0);
        listView.setAdapter(new SoftwareComputerListView(this, arrayList, softwareData, page, URL, isErrorBoolean));
    }

    /**
     * Clears every filter slot whose text contains the tapped tag's string and resets that slot's
     * spinner position, then redraws and reloads. For example, tapping a tag showing "Alpha" when
     * filterTags holds ["Alpha", "", "", "", ""] sets slot 0 to "" and spinnerPosition[0] to 0.
     */
    public void filterReload(String data) {
        for (int i = 0; i < filterTags.size(); i++) {
            if (filterTags.get(i).toString().contains(data)) {
                filterTags.set(i, "");
                SoftwareComputerFilterLayout.spinnerPosition[i] = 0;
            }
        }
        doThis();
    }

    /**
     * Packs the non-empty filter strings into the leftmost tags in order, so the tag index need
     * not match the filter slot; placeholder records which string each tag shows. For example,
     * filterTags ["", "B", "", "D", ""] puts "B" on tags[0] and "D" on tags[1], then clears tags 2
     * to 4.
     */
    public void doThis() {
        placeholder = new String[5];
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
        // Blanks and disables the leftover tags so tapping them does nothing.
        for (int k = counter; k < filterTags.size(); k++) {
            tags[k].setText("");
            tags[k].setEnabled(false);
            tags[k].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // With no active filters the whole filter row is taken off the list.
        if (counter == 0) {
            listView.removeHeaderView(filterView);
        }
        applyFilter();
    }

    /**
     * Maps the five filter slots onto request keys by fixed index, so filterTags must have at
     * least five entries. The live status and OS compatibility values go through Utilities
     * converters before sending; a copy of searchParams is what sendMessage receives.
     */
    public void applyFilter() {
        HashMap<String, String> searchMap = new HashMap<String, String>();
        searchParams.put("domainfilter", filterTags.get(0).toString());
        searchParams.put("branchofficefilter", filterTags.get(1).toString());
        searchParams.put("customgroupfilter", filterTags.get(2).toString());
        searchParams.put("livestatusfilter", new Utilities().LiveStatusFilterConvertor(filterTags.get(3).toString()));
        searchParams.put("oscompatibilityfilter", new Utilities().OsCompatibilityFilterConvertor(filterTags.get(4).toString()));
        searchMap.putAll(searchParams);
        sendMessage(URL, searchMap, resId, res);
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(204L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    /**
     * The list belongs to the previous customer, so the screen closes.
     */
    @Override
    protected void onCustomerChanged() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
