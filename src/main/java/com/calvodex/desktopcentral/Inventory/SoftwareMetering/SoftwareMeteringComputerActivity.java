/*
 * Shows the computers that ran one software-metering rule and lets the user search, filter and
 * pull-to-refresh that list. The rule arrives as a serializable intent extra and its definition id
 * becomes the resource id of each request to the computers endpoint. Search text and filter values
 * build up in the shared searchParams map, and each request sends a copy of it. The filter screen
 * returns its tag list through onActivityResult, and doThis then redraws the tag chips and
 * reloads. Every response, success or error, ends in Display, which swaps in a new adapter.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering;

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

import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringComputerData;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringData;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.SoftwareMeteringFilter.SoftwareMeteringComputerFilterLayout;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SoftwareMeteringComputerActivity<T extends Serializable> extends BaseDrawerActivity
{
	ProgressBar progressBar;
	View searchLayout;
	ListView listView = null;
	SearchView searchView;
	ImageButton imageButton;
	HashMap<String, String> searchParams = new HashMap<String, String>();
	HashMap<String, String> dummy = new HashMap<String, String>();
	/**
	 * resId stays "--" unless the rule carries a definition id; res is the resource name sent with
	 * every request.
	 */
	String resId = "--", res = "swmeruleid", URL = "inventory/computers";
	/**
	 * Static, so the last rule loaded survives into later instances and is reused when an intent
	 * has no "SoftwareDetail" extra.
	 */
	static SoftwareMeteringData softwareMeteringData = new SoftwareMeteringData();
	SoftwareMeteringComputerData softwareMeteringComputerData;
	PageInfo page = new PageInfo();
	SwipeRefreshLayout swipeRefreshLayout;
	View filterView;
	TextView[] tags = new TextView[6];
	ArrayList filterTags;
	/**
	 * Filled from the filter screen's "filterCount" extra and compared with the number of filter
	 * tags to decide whether the tag header is shown.
	 */
	int filterCount;
	int counter;
	Boolean isError = false;
	/**
	 * Holds the full filter text shown in each visible chip, so a chip click can find its entry in
	 * filterTags.
	 */
	String[] placeholder = new String[4];

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

		getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);

		progressBar = findViewById(R.id.progress_bar);
		listView = findViewById(R.id.list);

		if(getIntent().getSerializableExtra("SoftwareDetail") != null)
		{
			softwareMeteringData = (SoftwareMeteringData) getIntent().getSerializableExtra("SoftwareDetail");
		}

		if(softwareMeteringData != null && softwareMeteringData.RulesSummaryAppDefinitionId != null)
		{
			resId = softwareMeteringData.RulesSummaryAppDefinitionId;
		}

		setSupportActionBar(toolbar);
		titleText.setText(softwareMeteringData.DefintionName);
		toolbar.setNavigationIcon(R.drawable.back_icon);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		searchLayout = getLayoutInflater().inflate(R.layout.search_layout, listView, false);

		searchView = searchLayout.findViewById(R.id.search);
		imageButton = searchLayout.findViewById(R.id.imageButton);

		searchView.setIconifiedByDefault(false);

		final EditText searchEditText = searchView.findViewById(com.zoho.assist.R.id.search_src_text);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit(String Text)
			{
				// The request gets a snapshot of searchParams, so later typing or filter changes
				// cannot alter a request already sent.
				HashMap<String, String> searchParams1 = new HashMap<String, String>();
				searchParams.put("searchtype", "resource_name");
				searchParams.put("searchcolumn", "resource_name");
				searchParams.put("searchvalue", Text);
				searchParams1.putAll(searchParams);
				resId = softwareMeteringData.RulesSummaryAppDefinitionId;
				sendMessage(URL, searchParams1, resId, res);
				searchView.clearFocus();

				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText)
			{
				// Only records the text without sending; returning false leaves the SearchView's
				// default handling in place.
				searchParams.put("searchtype", "resource_name");
				searchParams.put("searchcolumn", "resource_name");
				searchParams.put("searchvalue", newText);

				return false;
			}
		});

		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					if(searchView.hasFocus())
					{
						searchEditText.requestFocus();
					}
					// After focus leaves and the query is empty, the list reloads with
					// searchParams, whose searchvalue is now "", which drops the text search.
					if(!searchView.hasFocus() && searchView.getQuery().toString().equals(""))
					{
						sendMessage(URL, searchParams, resId, res);
					}
				}
			}
		});

		imageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(getApplicationContext(), SoftwareMeteringComputerFilterLayout.class);
				// onActivityResult does not check this request code, so any result whose intent
				// has extras is treated as filter output.
				startActivityForResult(intent, 10);
			}
		});

		// Resets the filter screen's static spinner selections so each new instance starts with no
		// filter chosen.
		for (int i = 0; i < SoftwareMeteringComputerFilterLayout.spinnerPosition.length; i++)
		{
			SoftwareMeteringComputerFilterLayout.spinnerPosition[i] = 0;
		}

		// Inflated once and attached as a second list header only while at least one filter is
		// active.
		filterView = getLayoutInflater().inflate(R.layout.filter_tag_layout, listView, false);

		tags[0] = filterView.findViewById(R.id.filter_tag1);
		tags[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				filterReload(placeholder[0]);
			}
		});
		tags[1] =  filterView.findViewById(R.id.filter_tag2);
		tags[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				filterReload(placeholder[1]);
			}
		});
		tags[2] = filterView.findViewById(R.id.filter_tag3);
		tags[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				filterReload(placeholder[2]);
			}
		});
		tags[3] = filterView.findViewById(R.id.filter_tag4);
		// Only the first three chips are wired to clicks; the last three are hidden.
		tags[3].setVisibility(View.GONE);
		tags[4] = filterView.findViewById(R.id.filter_tag5);
		tags[4].setVisibility(View.GONE);
		tags[5] = filterView.findViewById(R.id.filter_tag6);
		tags[5].setVisibility(View.GONE);

		// The search bar is header 0, so a header count of 2 means filterView is also attached.
		listView.addHeaderView(searchLayout);
		// The first load uses the empty dummy map, so no search or filter is applied.
		sendMessage(URL, dummy, resId, res);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Pull-to-refresh is only allowed while the list is scrolled to the very top
				if(listView.getChildAt(0) != null) {
					swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
				}

			}
		});

		swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Copies searchParams so the refresh keeps any active search text and filters.
				HashMap<String, String> searchParamsNew = new HashMap<String, String>();

				searchParamsNew.putAll(searchParams);

				refreshMessage(searchParamsNew);

				if(searchView.hasFocus()) {
					searchView.clearFocus();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){

		super.onActivityResult(requestCode,resultCode,data);

		if(data!= null) {
			filterTags = (ArrayList) data.getSerializableExtra("filterTags");
			// With no "filterCount" extra the default is 2.
			filterCount = data.getIntExtra("filterCount",2);
		}

		// filterTags keeps its last value when no intent comes back, so an earlier filter result
		// is processed again.
		if(filterTags != null) {

			if(filterCount != filterTags.size()){

				// When the two counts differ, the tags are redrawn and filterView is added if only
				// the search header is attached; when they match, the tags are redrawn and the
				// filter header is removed.
				listView.setSelection(1);

				doThis();

				if(listView.getHeaderViewsCount() < 2){
					listView.addHeaderView(filterView);
				}

			}else {

				doThis();

				if(listView.getHeaderViewsCount()==2){
					listView.removeHeaderView(filterView);
				}

			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.software_metering_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if(id == R.id.menu_button)
		{
			// The wrapper does all its work in its constructor, so creating it is enough; any item
			// selected returns true.
			SoftwareMeteringDetailWrapper softwareMeteringDetailWrapper = new SoftwareMeteringDetailWrapper(this, softwareMeteringData);
		}
		return true;
	}

	public void sendMessage(final String URL, HashMap<String, String> params, String resId, String resName)
	{
		progressBar.setVisibility(View.VISIBLE);
		// A new parser is created for each request, and the page info is parsed from the same
		// response before Display so the adapter gets both.
		softwareMeteringComputerData = new SoftwareMeteringComputerData();
		NetworkConnection.getInstance(this).sendRequest(new API() {
			@Override
			public void success(JSONObject jsonObject)
			{
				page.parseJSON(jsonObject);
				progressBar.setVisibility(View.GONE);

				Display(softwareMeteringComputerData.ParseJSON(jsonObject), URL);
			}

			@Override
			public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject)
			{
				progressBar.setVisibility(View.GONE);

				// On error an empty list is shown, so the list still gets an adapter.
				ArrayList<SoftwareMeteringComputerData> data = new ArrayList<>();

				Display(data, URL);
			}
		}, URL, params, resId, resName);
	}

	/**
	 * Unlike sendMessage it never shows the progress bar, because the swipe spinner is already
	 * visible, and it resets resId and res to the rule's values first.
	 */
	public void refreshMessage(final HashMap params)
	{
		final SoftwareMeteringComputerData softwareMeteringComputerData = new SoftwareMeteringComputerData();
		resId = softwareMeteringData.RulesSummaryAppDefinitionId;
		res = "swmeruleid";

		NetworkConnection.getInstance(this).sendRequest(new API() {
			@Override
			public void success(JSONObject jsonObject)
			{
				page.parseJSON(jsonObject);
				progressBar.setVisibility(View.GONE);
				// isError is set only here and is passed into every later Display call, including
				// those made by sendMessage.
				isError = false;

				Display(softwareMeteringComputerData.ParseJSON(jsonObject), "inventory/computers");

				// The spinner is stopped on both the success and the error path.
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject)
			{
				progressBar.setVisibility(View.GONE);
				isError = true;

				ArrayList<SoftwareMeteringComputerData> data = new ArrayList<>();

				Display(data, "inventory/computers");

				swipeRefreshLayout.setRefreshing(false);
			}
		}, "inventory/computers", params, resId, res);

	}

	private void Display(ArrayList<SoftwareMeteringComputerData> data, final String URL)
	{
		listView.setDividerHeight(1);
		// Hides the divider when the list is empty.
		if(data.size() == 0) {
			listView.setDividerHeight(0);
		}

		listView.setAdapter(new SoftwareMeteringComputerListView(this, data, softwareMeteringData, page, URL,isError));
	}

    /**
     * Clears every filter entry whose text contains the chip's text and resets the spinner at the
     * same index, then redraws and reloads.
     */
    public void filterReload(String tag){
		for (int i = 0 ; i < filterTags.size(); i++){
			if (filterTags.get(i).toString().contains(tag)){
				filterTags.set(i,"");
				SoftwareMeteringComputerFilterLayout.spinnerPosition[i] = 0;
			}
		}
		doThis();
	}

	public void doThis(){

		// Moves the non-empty filters into the leading chips. For example, filterTags ["", "b",
		// "c"] gives chip 0 "b" and chip 1 "c", with counter 2, and the remaining chip is then
		// blanked.
		placeholder = new String[4];
		counter = 0;

		for(int i = 0; i<filterTags.size();i++) {

			if(!"".equals(filterTags.get(i))) {

				tags[counter].setBackgroundResource(R.drawable.custom_text_box);
				tags[counter].setText(new Utilities().CancelButtonForFilter((String)filterTags.get(i)), TextView.BufferType.SPANNABLE);

				tags[counter].setEnabled(true);

				placeholder[counter] = (String) filterTags.get(i);
				counter++;
			}
		}

		// Chips from counter up to the size of filterTags are blanked and disabled, so a click on
		// them no longer calls filterReload.
		for(int i = counter; i<filterTags.size();i++) {
			tags[i].setText("");
			tags[i].setEnabled(false);
			tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		// With no filter left, the tag header is removed.
		if(counter == 0) {
			listView.removeHeaderView(filterView);
		}
		applyFilter();
	}

	/**
	 * Entries 0, 1 and 2 of filterTags are read as the domain, branch office and custom group
	 * filters, so the list must hold at least three. They are stored in searchParams so later
	 * searches and refreshes keep them.
	 */
	public void applyFilter(){
		HashMap<String, String> searchParamsNew = new HashMap<>();
		searchParams.put("domainfilter", filterTags.get(0).toString());
		searchParams.put("branchofficefilter", filterTags.get(1).toString());
		searchParams.put("customgroupfilter", filterTags.get(2).toString());
		searchParamsNew.putAll(searchParams);
		sendMessage(URL, searchParamsNew, resId, res);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Expands drawer group 2 and selects item 207, the same position the detail screen
		// receives, and sends snackbar errors to this screen again.
		expandItem(2);
		setItemSelectedInNavDrawer(207L, false);
		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
	}

	@Override
	protected boolean isRootNavigationActivity() {
		return false;
	}

	@Override
	protected void onCustomerChanged() {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
