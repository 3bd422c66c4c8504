/*
 * Lists scanned computers under a search box and up to five filter tags, which sit in list
 * headers. The list reloads from the inventory/scancomputers endpoint whenever the search, the
 * filters or a swipe refresh changes. Search callbacks write searchParams. The filter screen
 * returns a tag list: doThis lays it out on the tag views and applyFilter turns it into
 * filterParams, and both maps are merged into each request. sendMessage and refreshMessage share
 * page and isErrorBoolean with Display, which builds a fresh list adapter from each response, or
 * from an empty list on error. The tag list must hold at least five entries, each index standing
 * for one filter kind.
 */
package com.calvodex.desktopcentral.Inventory.Computers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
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
import com.calvodex.desktopcentral.Inventory.Computers.ComputerFilter.ComputerFilterLayout;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * T is the element type of the serialized filter tag list, but doThis and applyFilter read each
 * element as a String.
 */
public class ComputerActivity<T extends Serializable> extends BaseDrawerActivity {

    ListView listView;
    /**
     * Number of non-empty tags that doThis last placed on the tag views.
     */
    int counter;
    /**
     * Holds searchtype, searchcolumn and searchvalue once the user has typed or submitted text; it
     * is empty before that.
     */
    HashMap<String,String> searchParams;
    View snackBarView;
    View filterView;
    View searchLayout;
    /**
     * Request keys built by applyFilter from the tag list; it is cleared and rebuilt on every
     * call.
     */
    HashMap<String, String> filterParams = new HashMap<>();
    /**
     * Read from the launching intent or the filter result (default 2), then compared with the tag
     * list size to decide whether the tag header is shown.
     */
    int filterCount;
    SearchView searchView;
    ImageButton imageButton;
    String url = "inventory/scancomputers";
    /**
     * The detail screen passes a computer's resource id and "resid" in the slots where resId and
     * res go; this list always sends these fixed values.
     */
    String resId = "--";
    String res = "";
    /**
     * Filled by each successful response; its total feeds the title, and the object is handed to
     * every list adapter.
     */
    PageInfo page = new PageInfo();
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<T> filterTags = new ArrayList<>();
    TextView[] tags = new TextView[6];
    /**
     * Tag text for each shown tag view, in display order, so a click can find the matching tag
     * list entry.
     */
    String placeholder[] = new String[5];
    ProgressBar progressBar;
    /**
     * Set on error and cleared on success before Display runs, so the adapter knows whether the
     * empty list came from a failure.
     */
    Boolean isErrorBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points the shared NetworkConnection's error snackbar at this activity.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        inventoryCurrentPosition = 1;
        searchParams = new HashMap<>();
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        if (!Utilities.isTablet(getResources())) {
            // Converts 25 dp to pixels and uses it as the title's right margin on phones only.
            int rightMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).setMargins(0, 0, rightMargin, 0);
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        listView = (ListView) findViewById(R.id.list);

        snackBarView = findViewById(R.id.snackbar_view);

        titleText = (TextView) findViewById(R.id.toolbar_title);
        titleText.setText(titleText.getContext().getString(R.string.dc_mobileapp_common_computers));

        searchLayout = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        imageButton = (ImageButton) searchLayout.findViewById(R.id.imageButton);
        searchView.setIconifiedByDefault(false);

        // Fetches the SearchView's inner text field so its focus changes can be watched.
        final EditText searchEditText =  searchView.findViewById(com.zoho.assist.R.id.search_src_text);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Filter keys go in first, so search keys win on any clash.
                HashMap<String,String> params = new HashMap<>();
                searchParams.put("searchtype", "resource_name");
                searchParams.put("searchcolumn", "resource_name");
                searchParams.put("searchvalue", s);
                params.putAll(filterParams);
                params.putAll(searchParams);
                sendMessage(url,params);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                    // Only records the text so a later refresh, filter change or focus loss sends
                    // it. Returning false leaves the SearchView's default handling in place.
                    searchParams.put("searchtype", "resource_name");
                    searchParams.put("searchcolumn", "resource_name");
                    searchParams.put("searchvalue", s);

                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (!hasFocus) {
                    // Focus moved inside the SearchView, so it is handed back to the text field.
                    if (searchView.hasFocus()) {
                        searchEditText.requestFocus();
                    }
                    if (!searchView.hasFocus()) {
                        // An emptied query reloads the list. If the user clears "lab", the last
                        // text change stored searchvalue "", so the request drops the search but
                        // keeps the filters.
                        if (searchView.getQuery().toString().equals("")) {
                            HashMap<String, String> params = new HashMap<>();
                            params.putAll(searchParams);
                            params.putAll(filterParams);
                            sendMessage(url, params);
                        }
                    }
                }

            }
        });

        // onActivityResult checks neither the request code nor the result code, so any returned
        // intent updates the filters.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ComputerActivity.this, ComputerFilterLayout.class);
                startActivityForResult(intent, 10);  // Activity is started with requestCode 10
            }
        });

        listView.addHeaderView(searchLayout);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
                // A list with no children yet has no row to measure, so the refresh state is left
                // unchanged. Otherwise, swipe refresh is enabled only when the first row sits
                // exactly at the top.
                if (listView.getChildAt(0) != null)
                    swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
            }
        });

        // Resets the static spinner positions shared with the filter screen, so it opens with no
        // filter selected.
        for (int i=0; i<ComputerFilterLayout.spinnerPosition.length; i++)
            ComputerFilterLayout.spinnerPosition[i]=0;

            // Built now but added as a second header only while filters are active.
            filterView = getLayoutInflater().inflate(R.layout.filter_tag_layout, listView, false);
            tags[0] = (TextView) filterView.findViewById(R.id.filter_tag1);
            tags[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tag passes its own text, not an index, because tags are packed in
                    // display order.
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
        // Only five filter kinds exist, so the sixth tag view stays hidden.
        tags[5].setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            filterTags = (ArrayList<T>) intent.getSerializableExtra("filterTags");
            filterCount = intent.getIntExtra("filterCount", 2);
        }
        if (filterTags != null){
            // When the count differs from the list size, the tags are laid out and doThis sends
            // the filtered request itself; otherwise an unfiltered request is sent.
            if (filterCount != filterTags.size()){
                // Moves the list to position 1, the first row after the search header.
                listView.setSelection(1);
                doThis();
                listView.addHeaderView(filterView);
            }
            else {
                sendMessage(url,new HashMap<String, String>());
            }
        }
        else
            sendMessage(url, new HashMap<String, String>());

        // The scroll listener reads this field, so the list must not scroll before this
        // assignment.
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh keeps the current filters and search text.
                HashMap<String,String> params = new HashMap<>();
                params.putAll(filterParams);
                params.putAll(searchParams);
                refreshMessage(params);

                if (searchView.hasFocus())
                    searchView.clearFocus();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result keeps the previous tag list, which is still re-applied below.
        if (data != null) {
            filterTags = (ArrayList<T>) data.getSerializableExtra("filterTags");
            filterCount = data.getIntExtra("filterCount", 2);
        }

            if (filterTags != null) {

                if (filterCount != filterTags.size()) {

                    listView.setSelection(1);
                    doThis();
                    // A header count under two means only the search header is present, so the tag
                    // header is never added twice.
                    if (listView.getHeaderViewsCount() < 2)
                        listView.addHeaderView(filterView);
                } else {
                    // Even with no tag header, doThis re-applies the tags and reloads the list.
                    doThis();
                    if (listView.getHeaderViewsCount() == 2)
                        listView.removeHeaderView(filterView);
                }

            }


    }

    public void sendMessage(final String URL, HashMap<String, String> fParams)
    {
        // Shown here and hidden in both callbacks, so each request clears its own spinner.
        progressBar.setVisibility(View.VISIBLE);
        final ScanComputerData scanComputerData = new ScanComputerData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(final JSONObject jsonObject) {
                page.parseJSON(jsonObject);
                isErrorBoolean = false;
                    Display(scanComputerData.ParseJSON(jsonObject), URL);
                    progressBar.setVisibility(View.GONE);
                // The title shows the total from the page info, for example "Computers(42)".
                titleText.setText(titleText.getContext().getString(R.string.dc_mobileapp_common_computers) + "(" + page.total + ")");
                    trackTotalComputersManaged(page.total);
                }

            @Override
            public void error(ErrorObject error) {
                isErrorBoolean = true;
                ArrayList<T> values = new ArrayList<>();
                Display(values, URL);
                // The error path keeps the old title count and skips usage tracking.
                progressBar.setVisibility(View.GONE);
            }
        }, URL, fParams, resId, res);
    }

    /**
     * Same as sendMessage but without showing the progress bar, since the swipe spinner is already
     * visible. It always uses the url field, and it stops the spinner on success and on error.
     */
    public void refreshMessage(HashMap fParams)
    {
        final ScanComputerData scanComputerData = new ScanComputerData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(final JSONObject jsonObject) {
                page.parseJSON(jsonObject);
                isErrorBoolean = false;
                Display(scanComputerData.ParseJSON(jsonObject), url);
                titleText.setText(titleText.getContext().getString(R.string.dc_mobileapp_common_computers) + "(" + page.total + ")");
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList<T> values = new ArrayList<>();
                Display(values, url);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, url, fParams, resId,res);

    }

   ////////////////////			DISPLAY COMPUTERS 			///////////////////////
    public void Display(ArrayList values, String url)
    {
        // A single-pixel divider between rows, dropped to zero when there are no rows to separate.
        listView.setDividerHeight(1);
        if (values.size() == 0)
            listView.setDividerHeight(0);
        // Replaces the adapter on every response instead of updating the old one.
        listView.setAdapter(new ComputerListView(this, values, new ComputerDetailActivity(), page,url,isErrorBoolean));
    }

    public void filterReload(String input)
    {
        // Clears every tag list entry whose text contains the clicked tag's text and resets the
        // spinner at that index. For example, with tags ["", "BranchA", "", "", "Win"], clicking
        // the first shown tag clears index 1 and spinnerPosition[1].
        for (int i=0; i<filterTags.size(); i++){

            if (filterTags.get(i).toString().contains(input))
            {
                ((ArrayList) filterTags).set(i,"");
                ComputerFilterLayout.spinnerPosition[i] = 0;
            }
        }
        doThis();
    }

    /**
     * Packs the non-empty tags onto the leading tag views, blanks the rest and then reloads
     * through applyFilter, so every call sends a request.
     */
    public void doThis(){

        // Reset on each call so no text from removed tags stays behind.
        placeholder = new String[5];
        counter = 0;
        for ( int i=0; i<filterTags.size(); i++)
        {
            if (!("".equals(filterTags.get(i)))){
                tags[counter].setBackgroundResource(R.drawable.custom_text_box);
                // The tag text comes back from Utilities with a cancel button, so it is set as
                // spannable.
                tags[counter].setText(new Utilities().CancelButtonForFilter((String) filterTags.get(i)), TextView.BufferType.SPANNABLE);
                tags[counter].setEnabled(true);
                placeholder[counter] = (String) filterTags.get(i);
                counter++;
            }
        }

        // Blanks views from counter up to the list size. With two non-empty tags out of five,
        // views 2 to 4 are cleared and disabled.
        for (int i=counter; i<filterTags.size();i++)
        {
            tags[i].setText("");
            tags[i].setEnabled(false);
            tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        if (counter==0){
            // With no active tag the tag header is taken off the list.
            listView.removeHeaderView(filterView);
        }
        applyFilter();
    }

    public void applyFilter()
    {
        HashMap<String,String> params = new HashMap<>();
        filterParams.clear();
        // Index 0 is the domain, 1 the branch office, 2 live status, 3 scan status and 4 the OS.
        // Status values go through Utilities converters before being sent.
        if (!(filterTags.get(0).toString().isEmpty()))
            filterParams.put("domainfilter", filterTags.get(0).toString());
        if (!(filterTags.get(1).toString().isEmpty()))
            filterParams.put("branchofficefilter", filterTags.get(1).toString());
        if (!(filterTags.get(2).toString().isEmpty()))
            filterParams.put("livestatusfilter", new Utilities().LiveStatusFilterConvertor(filterTags.get(2).toString()));
        if (!(filterTags.get(3).toString().isEmpty()))
            filterParams.put("scanstatusfilter", new Utilities().ScanStatusFilterConvertor(filterTags.get(3).toString()));
        if (!(filterTags.get(4).toString().isEmpty()))
            filterParams.put("osfilter", filterTags.get(4).toString());

        // Search keys are added last, so they win on any clash.
        params.putAll(filterParams);
        params.putAll(searchParams);
        sendMessage(url, params);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-marks the drawer entry and takes the error snackbar back, since the NetworkConnection
        // instance is shared between screens.
        expandItem(2);
        setItemSelectedInNavDrawer(202L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    private void trackTotalComputersManaged(int total) {
        HashMap<String, String> trackValueMap = new HashMap<>();
        trackValueMap.put("total", String.valueOf(total));
        // Reports the total as the "total" value under the computers_managed string resource.
        Utilities.trackManagedEndpoints(this, R.string.computers_managed, trackValueMap);
    }

    @Override
    protected void onCustomerChanged() {
        // A customer change restarts the screen through the base class.
        restartOnCustomerChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }
}
