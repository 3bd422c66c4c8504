/*
 * A fragment that lists the computers tied to one managed software license. It requests
 * "inventory/computers" with the license's SoftwareId under resource key "licswid" and hands the
 * parsed rows to a new AssociatedComputerListView on each response. The list carries header views
 * in a fixed order: a search bar, a total count and, only while a filter is active, a row of
 * removable filter tags. Search text, the license filter and the domain filter all build up in the
 * one searchParams map. As a result, initial load, search, pull-to-refresh and filter changes each
 * send the combined current criteria.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseSoftwareAssociatedComputerData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailActivity;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseFilter.AssociatedComputersFilterLayout;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AssociatedComputers<T extends Serializable> extends Fragment
{
    /**
     * Static, so it is shared by every instance of this fragment and survives after the fragment
     * is recreated.
     */
    static ManagedLicensesData managedLicensesData;
    ArrayList licenseListData;
    View searchLayout;
    SearchView searchView;
    ImageButton imageButton;
    View filterView;
    View totalLayout;
    TextView totalValue;
    FragmentManager fragmentManager;
    /**
     * Holds the search keys and the filter keys together. Most senders copy it into a new map
     * first, so later edits do not change a request already built.
     */
    HashMap<String, String> searchParams = new HashMap<>();
    /**
     * Never written, so the first load is sent with no extra parameters.
     */
    HashMap<String, String> dummy = new HashMap<String, String>();
    ProgressBar progressBar;
    public ManagedLicenseDetailActivity parent;
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList filterTags;
    /**
     * Only the first two tags get click handlers; the other four are hidden in onCreateView.
     */
    TextView[] tags = new TextView[6];
    String resId, res = "licswid";
    /**
     * placeholder[i] holds the text shown on tags[i], so a tap on a tag knows which filter entry
     * to clear.
     */
    String[] placeholder = new String[4];
    ListView listView;
    Context context;
    int counter, filterCount;
    LicenseSoftwareAssociatedComputerData computerSoftwareData = new LicenseSoftwareAssociatedComputerData();
    String URL = new String();
    PageInfo page = new PageInfo();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.custom_list_layout, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        fragmentManager = getChildFragmentManager();
        // Arguments are read first; onScreenOrientationChange then fills only what the arguments
        // left null.
        licenseListData = (ArrayList) getArguments().getSerializable("ComputerData");
        managedLicensesData = (ManagedLicensesData) getArguments().getSerializable("ScanComputerData");
        onScreenOrientationChange(savedInstanceState);
        URL = "inventory/computers";
        resId = managedLicensesData.SoftwareId;
        res = "licswid";
        context = container.getContext();
        searchLayout = inflater.inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        imageButton = (ImageButton) searchLayout.findViewById(R.id.imageButton);
        searchView.setIconifiedByDefault(false);
        final EditText searchEditText = (EditText) searchView.findViewById(com.zoho.assist.R.id.search_src_text);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                HashMap<String, String> newParam = new HashMap<String, String>();
                // Submitting writes the three search keys, sends a copy of all criteria, including
                // any active filters, and clears focus. Returning true tells SearchView the submit
                // was handled.
                searchParams.put("searchtype", "resource_name");
                searchParams.put("searchcolumn", "resource_name");
                searchParams.put("searchvalue", query);
                newParam.putAll(searchParams);
                resId = managedLicensesData.SoftwareId;
                sendMessage(URL, newParam, resId, res);
                searchView.clearFocus();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke only records the text, so a later refresh or filter change uses
                // it; returning false leaves the default behaviour, and no request is sent.
                searchParams.put("searchtype", "resource_name");
                searchParams.put("searchcolumn", "resource_name");
                searchParams.put("searchvalue", newText);
                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On losing focus, focus is handed back if the search view still holds it. If the
                // query is empty, the list reloads with searchvalue already set to "" by
                // onQueryTextChange, which drops the name search.
                if (!b) {
                    if (searchView.hasFocus()) {
                        searchEditText.requestFocus();
                    }
                    if (!searchView.hasFocus() && searchView.getQuery().toString().equals(""))
                        sendMessage(URL, searchParams, resId, res);
                }
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, AssociatedComputersFilterLayout.class);
                // On large and extra-large screens the filter screen opens without a transition
                // animation.
                int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }

                intent.putExtra("listOfLicense",licenseListData);
                // onActivityResult does not check this request code, so any result with data is
                // treated as a filter result.
                startActivityForResult(intent, 10);
            }
        });


        // Adding the headers in this order puts search at index 0 and total at index 1. That is
        // why the filter header is the third one and the count checks in onActivityResult compare
        // against 3.
        listView.addHeaderView(searchLayout);
        totalLayout = inflater.inflate(R.layout.total_header, listView, false);
        totalValue = (TextView) totalLayout.findViewById(R.id.total_value);
        listView.addHeaderView(totalLayout);

        // Resets the filter screen's shared spinner selections, so a new visit to this fragment
        // starts with no filter chosen.
        for(int i = 0; i < AssociatedComputersFilterLayout.spinnerPosition.length; i++)
            AssociatedComputersFilterLayout.spinnerPosition[i] = 0;

        filterView = inflater.inflate(R.layout.filter_tag_layout, listView, false);
        tags[0] = (TextView) filterView.findViewById(R.id.filter_tag1);
        tags[0].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                filterReload(placeholder[0]);
                AssociatedComputersFilterLayout.spinnerPosition[0] = 0;
            }
        });

        tags[1] = (TextView) filterView.findViewById(R.id.filter_tag2);
        tags[1].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                filterReload(placeholder[1]);
                AssociatedComputersFilterLayout.spinnerPosition[1] = 0;
            }
        });

        tags[2] = (TextView) filterView.findViewById(R.id.filter_tag3);
        tags[2].setVisibility(View.GONE);
        tags[3] = (TextView) filterView.findViewById(R.id.filter_tag4);
        tags[3].setVisibility(View.GONE);
        tags[4] = (TextView) filterView.findViewById(R.id.filter_tag5);
        tags[4].setVisibility(View.GONE);
        tags[5] = (TextView) filterView.findViewById(R.id.filter_tag6);
        tags[5].setVisibility(View.GONE);

        filterTags = (ArrayList) getArguments().getSerializable("filterTags");
        filterCount = getArguments().getInt("filterCount");

        // Initial load. The progress bar shown above is hidden by either callback of sendMessage.
        sendMessage(URL, dummy, resId, res);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(listView.getChildAt(0) != null)
                {
                    // Pull-to-refresh is enabled only when the first row is fully at the top. A
                    // downward drag in mid-list therefore scrolls the list instead of refreshing.
                    swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        HashMap<String, String> newParam = new HashMap<String, String>();
                        newParam.putAll(searchParams);
                        // A copy of the current criteria is sent, so a refresh keeps the active
                        // search and filters.
                        refreshMessage(newParam);
                        if(searchView.hasFocus())
                            searchView.clearFocus();
                    }
                }
        );

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the ListView, so it still scrolls and
                // handles row taps itself.
                return false;
            }
        });

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ManagedLicenses", managedLicensesData);
        outState.putSerializable("ComputerData",licenseListData);
    }

    private void onScreenOrientationChange(Bundle savedInstanceState)
    {
        // Only acts on recreation. It restores values the arguments did not supply, and does so
        // under the same keys onSaveInstanceState writes.
        if(savedInstanceState != null)
        {
            if(managedLicensesData == null)
                managedLicensesData = (ManagedLicensesData) savedInstanceState.getSerializable("ManagedLicenses");
            if(licenseListData == null)
                licenseListData = (ArrayList) savedInstanceState.getSerializable("ComputerData");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            filterTags = (ArrayList) data.getSerializableExtra("filterTags");
            // If the extra is absent, the count falls back to 1.
            filterCount = data.getIntExtra("filterCount", 1);
            if (filterTags != null) {
                // A count different from the number of tags means filtering is active. The list
                // jumps to the total header, the tags are rebuilt, and the filter header is added
                // only if fewer than three headers exist, so it never appears twice.
                if (filterCount != filterTags.size()) {
                    listView.setSelection(1);
                    doThis();
                    if (listView.getHeaderViewsCount() < 3)
                        listView.addHeaderView(filterView);
                } else {
                    doThis();
                    if (listView.getHeaderViewsCount() == 3)
                        listView.removeHeaderView(filterView);
                }
            }
        }
    }

    /**
     * Resets URL, res and resId before the request so a refresh always targets this license. On
     * error it shows an empty list, which draws the no-data row. Either way it stops the refresh
     * spinner.
     */
    public void refreshMessage(HashMap parameter) {
        URL = "inventory/computers";
        res = "licswid";
        resId = managedLicensesData.SoftwareId;
        computerSoftwareData = new LicenseSoftwareAssociatedComputerData();
        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                page.parseJSON(response);
                Display(computerSoftwareData.ParseJSON(response), URL);
                totalValue.setText("" + page.total);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject error) {
                ArrayList computerData = new ArrayList();
                Display(computerData, URL);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, URL, parameter, resId, res);
    }

    /**
     * The URL parameter shadows the field, so the callbacks pass the caller's URL to Display.
     */
    public void sendMessage(final String URL, HashMap<String, String> parameter, String resId, String res) {
        // A fresh parser per request, so rows from an earlier response are not carried into the
        // new list.
        computerSoftwareData = new LicenseSoftwareAssociatedComputerData();
        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                page.parseJSON(response);
                progressBar.setVisibility(View.GONE);
                totalValue.setText("" + page.total);
                Display(computerSoftwareData.ParseJSON(response), URL);
            }

            @Override
            public void error(ErrorObject error) {
                ArrayList computerData = new ArrayList();
                Display(computerData, URL);
                progressBar.setVisibility(View.GONE);
            }
        }, URL, parameter, resId, res);
    }

    private void Display(ArrayList responseList, String mURL)
    {
        // An empty result hides dividers, so the single no-data row is drawn without a separator
        // line.
        listView.setDividerHeight(1);
        if(responseList.size() == 0)
            listView.setDividerHeight(0);
        listView.setAdapter(new AssociatedComputerListView(context, responseList, managedLicensesData, page, mURL));
    }


    /**
     * Clears, rather than removes, every entry whose text contains the tapped tag's text. Indices
     * stay fixed, which applyFilter relies on.
     */
    public void filterReload(String objectValue) {
        for (int i = 0; i < filterTags.size(); i++) {
            if (filterTags.get(i).toString().contains(objectValue))
                filterTags.set(i, "");
        }
        doThis();
    }

    /**
     * Packs the non-empty filter entries to the front of the tag row. For example, filterTags ["",
     * "B"] gives tags[0] = "B" and counter 1, and tags[1] is then blanked. filterTags may hold at
     * most six entries, and at most four of them non-empty, to stay within tags and placeholder.
     */
    public void doThis() {
        placeholder = new String[4];
        counter = 0;

        for (int i = 0; i < filterTags.size(); i++) {
            if (!"".equals(filterTags.get(i))) {
                tags[counter].setBackgroundResource(R.drawable.custom_text_box);
                tags[counter].setText(new Utilities().CancelButtonForFilter((String)
                        filterTags.get(i)), TextView.BufferType.SPANNABLE);
                tags[counter].setEnabled(true);
                placeholder[counter] = (String) filterTags.get(i);
                counter++;
            }
        }

        for (int n = counter; n < filterTags.size(); n++) {
            tags[n].setText("");
            tags[n].setEnabled(false);
            tags[n].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // With no active tags the filter header is removed, leaving only search and total.
        if (counter == 0)
            listView.removeHeaderView(filterView);

        applyFilter();
    }

    /**
     * Entry 0 is always sent as the license filter and entry 1 as the domain filter, so filterTags
     * needs at least two entries. A cleared entry is sent as "". The search keys already in
     * searchParams go out with the request.
     */
    public void applyFilter() {
        HashMap<String, String> newParam = new HashMap<String, String>();
        searchParams.put("domainfilter", filterTags.get(1).toString());
        searchParams.put("licensefilter", filterTags.get(0).toString());
        newParam.putAll(searchParams);
        sendMessage(URL, newParam, resId, res);
    }
}
