/*
 * Lists the computers on which one prohibited software title is found, and lets the user search,
 * filter and pull to refresh that list. The software comes from the "SoftwareDetail" intent extra,
 * and its id is sent with every request to the inventory/computers endpoint along with the
 * "prohibitedswid" resource name. Search text, filter values and refresh all feed the shared
 * searchParams map, and every request path ends in Display, which rebuilds the list adapter from
 * the parsed rows and page info. Filters come back from the filter screen as an ordered tag list.
 * That list sets the request parameters and the removable chips shown in a second list header.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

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
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareComputerData;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareData;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitedSoftwareFilter.ProhibitedSoftwareComputerFilterLayout;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProhibitedSoftwareComputerActivity<T extends Serializable> extends BaseDrawerActivity {

    /**
     * Endpoint path passed to every request, and also handed to the adapter as its action string.
     */
    String URL = "inventory/computers";
    /**
     * Collects search and filter keys across calls. The submit, refresh and filter paths send a
     * putAll copy of it, while focus loss on an empty query sends the map itself.
     */
    HashMap<String, String> searchParams = new HashMap<String, String>();
    /**
     * Always empty, and used only for the first load in onCreate, so that load carries no search
     * or filter keys.
     */
    HashMap<String, String> dummy = new HashMap<>();
    /**
     * Stays "--" until a software with a SoftwareId supplies the real id.
     */
    String resId="--";
    String res="prohibitedswid";
    PageInfo page=new PageInfo();
    /**
     * Set by each response callback before Display, so the adapter is told whether its rows came
     * from the error path.
     */
    Boolean isErrorBoolean;
    /**
     * Six chip views in the filter header. Only the first five get click handlers, and the sixth
     * is hidden.
     */
    TextView[] tags = new TextView[6];
    /**
     * Filter values in fixed slots, as returned by the filter screen. applyFilter reads slots 0 to
     * 4, so the list must hold at least five entries.
     */
    ArrayList filterTags;
    /**
     * Defaults to 2 when the result intent lacks "filterCount". It is only compared with the size
     * of filterTags.
     */
    int filterCount;
    View filterView;
    ListView listView;
    SearchView searchView;
    ProgressBar progressBar;
    /**
     * Replaced by a fresh instance on each sendMessage call. The success callback parses with
     * whatever instance the field holds when the response arrives.
     */
    ProhibitedSoftwareComputerData computerData= new ProhibitedSoftwareComputerData();

    /**
     * Static, so it outlives this instance. An intent without a "SoftwareDetail" extra reuses the
     * software shown last.
     */
    static ProhibitedSoftwareData prohibitedSoftwareData ;

    View searchLayout;

    ImageButton imageButton;

    /**
     * Filter strings of the compacted chips, indexed by chip position rather than by filter slot.
     * filterReload maps them back to slots by substring match.
     */
    String []placeholder=new String[5];

    /**
     * Number of non-empty filters shown as chips after the last doThis.
     */
    int counter;

    SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the shared network instance as the place to show error
        // snackbars.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);

        progressBar=(ProgressBar)findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        listView=(ListView) findViewById(R.id.list);

        if(getIntent().getSerializableExtra("SoftwareDetail") != null){
            prohibitedSoftwareData  = (ProhibitedSoftwareData) getIntent().getSerializableExtra("SoftwareDetail");
        }

        if(prohibitedSoftwareData!=null && prohibitedSoftwareData.SoftwareId!=null){
            resId=prohibitedSoftwareData.SoftwareId;
        }

        setSupportActionBar(toolbar);

        if(prohibitedSoftwareData!=null && prohibitedSoftwareData.SoftwareName !=null) {
            titleText.setText(prohibitedSoftwareData.SoftwareName);
        }
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Inflated against listView but not attached, so it can be added as a list header later.
        searchLayout = getLayoutInflater().inflate(R.layout.search_layout, listView, false);

        searchView = (SearchView) searchLayout.findViewById(R.id.search);
        imageButton = (ImageButton) searchLayout.findViewById(R.id.imageButton);
        searchView.setIconifiedByDefault(false);

        // Reaches the SearchView's inner text field by the library id, in order to listen to its
        // focus changes.
        final EditText searchEditText = (EditText) searchView.findViewById(com.zoho.assist.R.id.search_src_text);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submit sends a copy of searchParams, so any filter keys already in it are kept
                // alongside the search. resId is read again from the software here.
                HashMap<String, String> mappedParams = new HashMap<String, String>();

                searchParams.put("searchtype", "resource_name");
                searchParams.put("searchcolumn", "resource_name");
                searchParams.put("searchvalue", query);

                mappedParams.putAll(searchParams);
                resId=prohibitedSoftwareData.SoftwareId;
                sendMessage(URL,mappedParams,resId,res);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Typing only records the text. Nothing is sent until submit, focus loss or
                // refresh, and returning false leaves the SearchView's default handling in place.
                searchParams.put("searchtype", "resource_name");
                searchParams.put("searchcolumn", "resource_name");
                searchParams.put("searchvalue", newText);

                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // If only the inner field lost focus while the SearchView still holds it,
                    // focus is pushed back into the field.
                    if(searchView.hasFocus()){
                        searchEditText.requestFocus();
                    }
                    // Once focus has left the search with an empty query, the list reloads. By
                    // then searchParams holds an empty searchvalue, which clears the earlier
                    // search.
                    if (!searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                        sendMessage(URL,searchParams,resId,res);
                    }
                }
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10 is not checked on return, and onActivityResult treats any
                // returned data the same way.
                Intent intent= new Intent(getApplicationContext(), ProhibitedSoftwareComputerFilterLayout.class);
                startActivityForResult(intent, 10);
            }
        });

        // Resets the filter screen's static spinner choices, so a newly created list starts with
        // no filter selected.
        for(int i=0;i<ProhibitedSoftwareComputerFilterLayout.spinnerPosition.length;i++){
            ProhibitedSoftwareComputerFilterLayout.spinnerPosition[i] = 0;
        }

        //Adding filterTag Layout
        filterView = getLayoutInflater().inflate(R.layout.filter_tag_layout, listView, false);
        // Each chip clears the filter it displays. placeholder is read at click time, so it
        // reflects the latest doThis.
        tags[0] = (TextView) filterView.findViewById(R.id.filter_tag1);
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
        tags[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterReload(placeholder[4]);
            }
        });
        tags[5] = (TextView) filterView.findViewById(R.id.filter_tag6);
        tags[5].setVisibility(View.GONE);

        // The search layout becomes header 0. The filter header, when shown, is the second header,
        // which is why header counts of 2 are checked later.
        listView.addHeaderView(searchLayout);

        sendMessage(URL,dummy,resId,res);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the list is fully at the top, meaning first
                // visible position 0 with its first child at offset 0. Anywhere else, a downward
                // swipe scrolls the list instead.
                if (listView.getChildAt(0) != null) {
                    swipeRefreshLayout.setEnabled((listView.getFirstVisiblePosition() == 0) && (listView.getChildAt(0).getTop() == 0));
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HashMap<String,String> mappedParams = new HashMap<String,String>();
                mappedParams.putAll(searchParams);
                refreshMessage(mappedParams);
                if(searchView.hasFocus()){
                    searchView.clearFocus();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data keeps the previous filterTags and filterCount.
        if (data!=null) {
            filterTags = (ArrayList<String>) data.getSerializableExtra("filterTags");
            filterCount = data.getIntExtra("filterCount",2);
        }
        if(filterTags != null) {
            // When the count differs from the size of the tag list, the chips are rebuilt and the
            // filter header is added if only the search header is present. Otherwise the header is
            // removed. Both branches send the filtered request through doThis.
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

    @Override
    public boolean onCreateOptionsMenu(Menu mainMenu){
        getMenuInflater().inflate(R.menu.software_detail_menu,mainMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every item returns true. Only menu_button acts, passing the software to the detail
        // wrapper.
        switch(item.getItemId()){
            case R.id.menu_button :
                new ProhibitedSoftwareDetailWrapper( this, prohibitedSoftwareData);
                break;
        }
        return true;
    }

    public void sendMessage(final String URL,HashMap<String, String> map,String resId,String res){

        progressBar.setVisibility(View.VISIBLE);
        computerData = new ProhibitedSoftwareComputerData();

        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // Page info is parsed from the same response before the rows, so the adapter gets
                // both.
                page.parseJSON(response);
                isErrorBoolean = false;
                Display(computerData.ParseJSON(response),URL);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                // On failure an empty list is shown, with isErrorBoolean true so the adapter knows
                // why it is empty.
                ArrayList<ProhibitedSoftwareComputerData> data = new ArrayList<>();
                Display(data,URL);
            }
        }, URL, map, resId, res);


    }

    /**
     * Unlike sendMessage, this doesn't show the progress bar, since the swipe spinner shows
     * progress. Both the success and error paths stop that spinner.
     */
    public void refreshMessage(HashMap map){
        // A local instance, unlike the field in sendMessage, so each refresh parses into its own
        // object.
        final ProhibitedSoftwareComputerData computerData = new ProhibitedSoftwareComputerData();

        // Dereferences the static software, so refresh needs prohibitedSoftwareData to be set.
        resId=prohibitedSoftwareData.SoftwareId;
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                page.parseJSON(response);
                isErrorBoolean = false;
                Display(computerData.ParseJSON(response),URL);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                isErrorBoolean = true;
                ArrayList<ProhibitedSoftwareComputerData> data = new ArrayList<>();
                Display(data,URL);
            }
        }, URL, map, resId, res);
    }

    private void Display(ArrayList<ProhibitedSoftwareComputerData> list,String action) {
        // The divider is hidden when there are no rows.
        listView.setDividerHeight(1);
        if(list.size()==0) {
            listView.setDividerHeight(0);
        }
        // A new adapter each time replaces the rows instead of appending to them.
        listView.setAdapter(new ProhibitedSoftwareComputerListView(this,list,prohibitedSoftwareData,page,action,isErrorBoolean));
    }

    /**
     * Clears every slot whose text contains the tag and resets that slot's spinner. For example,
     * with filterTags ["", "B", "", "Live", ""], chip 1 holds "Live", so its click clears slot 3
     * and spinnerPosition[3].
     */
    public void filterReload(String tag) {
        for (int i = 0; i < filterTags.size(); i++) {
            if (filterTags.get(i).toString().contains(tag)) {
                filterTags.set(i, "");
                ProhibitedSoftwareComputerFilterLayout.spinnerPosition[i] = 0;
            }
        }
        doThis();
    }

    public void doThis(){
        // Packs the non-empty slots into the leading chips. For filterTags ["dom1", "", "grp", "",
        // ""], chip 0 shows "dom1" and chip 1 shows "grp", placeholder becomes {"dom1", "grp"} and
        // counter is 2.
        placeholder=new String[5];
        counter = 0;
        for (int i = 0; i < filterTags.size(); i++) {
            if (!"".equals(filterTags.get(i))) {
                tags[counter].setBackgroundResource(R.drawable.custom_text_box);
                tags[counter].setText(new Utilities().CancelButtonForFilter((String) filterTags.get(i)), TextView.BufferType.SPANNABLE);
                tags[counter].setEnabled(true);
                placeholder[counter]= (String) filterTags.get(i);
                counter++;
            }
        }
        // Blanks and disables the remaining chips, from counter up to the size of filterTags. In
        // the example above that is chips 2 to 4.
        for (int i = counter; i < filterTags.size(); i++) {
            tags[i].setText("");
            tags[i].setEnabled(false);
            tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // With no active filter the filter header is dropped. The request is still sent, so the
        // unfiltered list reloads.
        if (counter == 0) {
            listView.removeHeaderView(filterView);
        }
        applyFilter();
    }

    public void applyFilter() {
        HashMap<String,String> mappedParams = new HashMap<String,String>();
        // Slots map to request keys in order: 0 domain, 1 branch office, 2 custom group, 3 live
        // status and 4 OS compatibility. The last two pass through Utilities converters, and empty
        // slots are still sent.
        searchParams.put("domainfilter", filterTags.get(0).toString());
        searchParams.put("branchofficefilter", filterTags.get(1).toString());
        searchParams.put("customgroupfilter", filterTags.get(2).toString());
        searchParams.put("livestatusfilter", new Utilities().LiveStatusFilterConvertor(filterTags.get(3).toString()));
        searchParams.put("oscompatibilityfilter", new Utilities().OsCompatibilityFilterConvertor(filterTags.get(4).toString()));
        mappedParams.putAll(searchParams);
        sendMessage(URL,mappedParams,resId,res);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reselects this screen's drawer entry, the same 208 that the detail wrapper passes as its
        // drawer position.
        expandItem(2);
        setItemSelectedInNavDrawer(208L, false);
        // Registers again on every resume, because the network instance is shared through
        // getInstance.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

    }

    @Override
    protected void onCustomerChanged() {
        // Closes the list when the customer changes, rather than reloading it.
        finish();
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
