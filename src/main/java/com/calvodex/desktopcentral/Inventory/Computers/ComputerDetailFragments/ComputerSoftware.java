/*
 * Shows the software installed on one computer as a list, with a search box, a total count and up
 * to four removable filter tags as list headers. The computer comes from the fragment arguments,
 * or from saved state when the arguments lack it, and its ResourceId goes with every request to
 * "inventory/installedsoftware". Search, pull-to-refresh and filter changes all write into the
 * shared searchParams map, so each request carries the current query together with the current
 * filters. Each successful response updates the shared page info and installs a new
 * ComputerSoftwareListView adapter. Filters come back from ComputerSoftwareFilterLayout as a list
 * of tag strings, which doThis lays out and applyFilter turns into request parameters.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailActivity;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerFilter.ComputerSoftwareFilterLayout;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerSoftwareData;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ComputerSoftware<T extends Serializable> extends Fragment {
    public ComputerDetailActivity parent;
    View searchLayout;
    SearchView searchView;
    ProgressBar progressBar;
    Context context;
    ListView listView;
    int counter;
    /**
     * Static, so it is shared by every instance of this fragment and holds whatever the most
     * recently created instance loaded.
     */
    static ScanComputerData scanComputerData;
    final int MIN_DISTANCE = 150;
    float x1, x2;
    ImageButton imageButton;
    TabLayout view;
    /**
     * Never written to, so it stays empty; it is the parameter map for loads that carry no search
     * or filter values.
     */
    HashMap<String,String> dummy = new HashMap<>();
    String resId = "--", res = "";
    FragmentManager fragmentManager;
    ComputerSoftwareData computerSoftwareData = new ComputerSoftwareData();
    String URL = new String();
    PageInfo page = new PageInfo();
    HashMap<String,String> searchParams;
    SwipeRefreshLayout swipeRefreshLayout;
    ComputerData computerData;
    TextView totalValue;
    View totalLayout;
    ArrayList filterTags;
    int filterCount;
    View filterView;
    String filterURL ="invalid";
    /**
     * Only the first four views are used for filters; the last two are hidden. placeholder holds
     * the filter text shown in each of those four views, so a tap knows which filter to remove.
     */
    TextView[] tags = new TextView[6];
    String[] placeholder = new String[4];
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.custom_list_layout, container, false);

       listView = (ListView) view.findViewById(R.id.list);
        progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        fragmentManager = getChildFragmentManager();
        res="resid";
        searchParams = new HashMap<String, String>();
        computerData = (ComputerData) getArguments().getSerializable("ComputerData");
        scanComputerData = (ScanComputerData) getArguments().getSerializable("ScanComputerData");
        // Fills in either data object from saved state only when the arguments did not supply it.
        onScreenOrientationChange(savedInstanceState);
        if(savedInstanceState != null){
            if(computerData== null)
                computerData = (ComputerData)savedInstanceState.getSerializable("ComputerData");
            if(scanComputerData== null)
                scanComputerData = (ScanComputerData)savedInstanceState.getSerializable("ScanComputerData");
        }
        // Throws if neither the arguments nor the saved state supplied a ScanComputerData.
        resId= scanComputerData.ResourceId;
        URL = "inventory/installedsoftware";
        context = container.getContext();
        searchLayout = inflater.inflate(R.layout.search_layout, listView, false);
        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        imageButton = (ImageButton) searchLayout.findViewById(R.id.imageButton);
        searchView.setIconifiedByDefault(false);
        // The SearchView's inner text field, looked up so that its focus changes can be observed.
        EditText searchEditText = (EditText) searchView.findViewById(com.zoho.assist.R.id.search_src_text);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only the three search keys are replaced, so any filter keys already in
                // searchParams stay and the search is combined with the active filters.
                searchParams.put("searchtype", "software_name");
                searchParams.put("searchcolumn", "software_name");
                searchParams.put("searchvalue", query);
                resId = scanComputerData.ResourceId;
                sendMessage(URL, searchParams, resId, res);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Records the typed text without sending a request; returning false leaves the
                // SearchView's default handling in place.
                searchParams.put("searchtype", "software_name");
                searchParams.put("searchcolumn", "software_name");
                searchParams.put("searchvalue", newText);
                return false;
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // When the text field loses focus while the SearchView still holds it, focus goes
                // back to the text. Once the query is empty and focus has left, the list reloads
                // with searchvalue already set to "" by onQueryTextChange, which brings back the
                // unsearched list.
                if (!hasFocus) {
                    if(searchView.hasFocus()) {
                        searchEditText.requestFocus();
                    }
                    if(searchView.hasFocus() == false && searchView.getQuery().toString().equals("")){
                        sendMessage(URL, searchParams, resId, res);
                    }
                }
            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ComputerSoftwareFilterLayout.class);
                if (Utilities.isTablet(getResources())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                // onActivityResult does not check this request code or the result code; any result
                // that carries data is applied.
                startActivityForResult(intent, 10);
            }
        });
        // Headers are added in order: search at index 0, total at index 1, and the filter tags at
        // index 2 only when filters are active. onActivityResult relies on this count.
        listView.addHeaderView(searchLayout);

        totalLayout = inflater.inflate(R.layout.total_header,listView,false);
        totalValue = (TextView) totalLayout.findViewById(R.id.total_value);
        listView.addHeaderView(totalLayout);
        // Resets the static spinner selections so the filter screen opens with its default
        // choices.
        for(int i=0;i<ComputerSoftwareFilterLayout.spinnerPosition.length;i++){
            ComputerSoftwareFilterLayout.spinnerPosition[i]=0;
        }
        filterView = inflater.inflate(R.layout.filter_tag_layout,listView,false);

        tags[0]=(TextView) filterView.findViewById(R.id.filter_tag1);
        tags[0].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                filterReload(placeholder[0]);
            }
        });
        tags[1]=(TextView) filterView.findViewById(R.id.filter_tag2);
        tags[1].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                filterReload(placeholder[1]);
            }
        });
        tags[2]=(TextView) filterView.findViewById(R.id.filter_tag3);
        tags[2].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                filterReload(placeholder[2]);
            }
        });
        tags[3]=(TextView) filterView.findViewById(R.id.filter_tag4);
        tags[3].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                filterReload(placeholder[3]);
            }
        });
        tags[4]=(TextView) filterView.findViewById(R.id.filter_tag5);
        tags[4].setVisibility(View.GONE);
        tags[5]=(TextView) filterView.findViewById(R.id.filter_tag6);
        tags[5].setVisibility(View.GONE);
        filterTags = (ArrayList) getArguments().getSerializable("filterTags");
        filterCount = getArguments().getInt("filterCount");
        if(filterTags != null) {
            // Filter tags are shown and applied only when filterCount differs from the tag list
            // size; otherwise the unfiltered list loads.
            if(filterCount != filterTags.size()) {
                // Scrolls so that position 1, the total header, is at the top.
                listView.setSelection(1);
                doThis();
                listView.addHeaderView(filterView);
            } else {
                sendMessage(URL, dummy, resId, res);
            }
        } else {
            sendMessage(URL, dummy, resId, res);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row is at position 0 with its top
                // edge at 0, so a downward swipe in mid-list scrolls instead of refreshing.
                if (listView.getChildAt(0) != null) {
                    swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
                }
            }
        });

        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses searchParams, so the current search text and filters survive a refresh.
                refreshMessage(searchParams);
                if(searchView.hasFocus()){
                    searchView.clearFocus();
                }
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateView can fall back to them when the arguments do not carry them.
        outState.putSerializable("ComputerData", computerData);
        outState.putSerializable("ScanComputerData", scanComputerData);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { //Call back method after filter page is closed
        if(data != null) {
                filterTags = (ArrayList) getArguments().getSerializable("filterTags");
                // The tag list returned by the filter screen replaces the one read from the
                // arguments just above.
                filterTags = (ArrayList)data.getSerializableExtra("filterTags");
                filterCount = getArguments().getInt("filterCount");
                if(filterTags != null) {
                    if (filterCount != filterTags.size()) {
                        listView.setSelection(1);
                        doThis();
                        // Fewer than three headers means the filter header is not attached yet, so
                        // it is added only once.
                        if(listView.getHeaderViewsCount()<3)
                            listView.addHeaderView(filterView);
                    } else {
                        // The tags are left as they are and the list reloads with the current
                        // search and filter parameters.
                        sendMessage(URL, searchParams, resId, res);
                    }
                }
        }
    }
    private void onScreenOrientationChange(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (computerData == null)
                computerData = (ComputerData) savedInstanceState
                        .getSerializable("ComputerData");
            if (scanComputerData == null)
                scanComputerData = (ScanComputerData) savedInstanceState
                        .getSerializable("ScanComputerData");
        }
    }
    /**
     * Forces the URL and resId back to the installed-software values before loading. Unlike
     * sendMessage, it leaves the total text and the progress bar alone and only stops the refresh
     * spinner.
     */
    public void refreshMessage(HashMap o)
    {
        URL = "inventory/installedsoftware";
        resId = scanComputerData.ResourceId;
        // A fresh parser for each request; the success callback uses it to build the list.
        computerSoftwareData = new ComputerSoftwareData();
        NetworkConnection.getInstance(this.getActivity()).sendRequest(new API() {
            public void success(JSONObject jsObject) {
                // The page info is updated before Display, because the same PageInfo object goes
                // to the adapter for its pagination checks.
                page.parseJSON(jsObject);
                ArrayList computerSoftwareList = computerSoftwareData.ParseJSON(jsObject);
                Display(computerSoftwareList,URL);
                swipeRefreshLayout.setRefreshing(false);
            }

            // On error the refresh spinner is stopped and the list is left as it was.
            public void error(ErrorObject err) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, URL, o, resId, res);
    }
    public void sendMessage(String URL, HashMap<String, String> o, String resid, String res) {
        computerSoftwareData = new ComputerSoftwareData();
        NetworkConnection.getInstance(this.getActivity()).sendRequest(new API() {
            public void success(JSONObject jsObject) {
                page.parseJSON(jsObject);
                progressBar.setVisibility(View.GONE);
                // The total comes from the page info just parsed, so it reflects the search and
                // filters that were sent.
                totalValue.setText("" + page.total);
                ArrayList computerSoftwareList = computerSoftwareData.ParseJSON(jsObject);
                Display(computerSoftwareList,URL);
            }
            // On error the progress bar is hidden and the list is left as it was.
            public void error(ErrorObject err) {
                progressBar.setVisibility(View.GONE);
            }
        }, URL, o, resid,res);
    }
    /**
     * Builds a new adapter on each call instead of updating the old one. The divider is set to 0
     * for an empty result, so the single "no data" row shows no divider line.
     */
    private void Display(ArrayList computerSoftwareList,String URL) {
        listView.setDividerHeight(1);
        if(computerSoftwareList.size()==0) {
            listView.setDividerHeight(0);
        }
        ComputerSoftwareListView<T> softwareListView = new ComputerSoftwareListView<T>(context, computerSoftwareList,scanComputerData,page,URL);
        listView.setAdapter(softwareListView);
    }
    public void filterReload(String filterString){
        // Matching uses contains, so every tag whose text includes the tapped string is cleared,
        // and the static spinner at that index is reset. For example, tapping "A" with tags
        // ["A","","C",""] leaves ["","","C",""].
        for(int i=0;i<filterTags.size();i++){
            if(filterTags.get(i).toString().contains(filterString)){
                filterTags.set(i,"");
                ComputerSoftwareFilterLayout.spinnerPosition[i]=0;
            }
        }
        doThis();
    }
    /**
     * Packs the non-empty tags into the first tag views in order and records each shown text in
     * placeholder. With tags ["A","","C",""], views 0 and 1 show "A" and "C", counter ends at 2,
     * and views 2 and 3 are cleared below. The position in filterTags is the filter category,
     * while the view index is only the packed order.
     */
    public void doThis(){
        placeholder = new String[4];
        counter=0;
        for(int j=0;j<filterTags.size();j++){      //loop would be equal to number of filter tags
            if("".equals(filterTags.get(j))) {

            }
            else {

                tags[counter].setBackgroundResource(R.drawable.custom_text_box);
                tags[counter].setText(new Utilities().CancelButtonForFilter((String) filterTags.get(j)),TextView.BufferType.SPANNABLE);
                tags[counter].setEnabled(true);
                placeholder[counter] = (String) filterTags.get(j);
                counter++;
            }
        }
        // Blanks and disables every view from counter up to the tag list size, so filters removed
        // earlier disappear.
        for(int i=counter;i<filterTags.size();i++){
            tags[i].setText("");
            tags[i].setEnabled(false);
            tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // With no active filter, the filter header is taken out of the list.
        if(counter==0){
            listView.removeHeaderView(filterView);
        }
        applyFilter();
    }
    public void applyFilter()
    {
        // Expects filterTags to hold at least four entries: license type, access type, compliance
        // status and OS compatibility, in that order. Empty entries are passed to the converters
        // as they are.
        searchParams.put("licensetypefilter",new Utilities().LicenseTypeFilterConvertor(filterTags.get(0).toString()));
        searchParams.put("accesstypefilter",new Utilities().AccessTypeFilterConvertor(filterTags.get(1).toString()));
        searchParams.put("complianceStatusFilter",new Utilities().ComplianceStatusFilterConvertor(filterTags.get(2).toString()));
        searchParams.put("oscompatibilityfilter",new Utilities().OsCompatibilityFilterConvertor(filterTags.get(3).toString()));
        sendMessage(URL, searchParams, resId, res);
    }
}
