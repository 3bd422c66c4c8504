/*
 * Shows the software inventory as a list whose headers are a three-slice summary graph and a
 * search bar with filters. On creation, getSummary fetches the summary first, and only after that
 * reply, success or error, does sendMessage load the list, so the list always loads once. A
 * pull-to-refresh sends the summary and list requests side by side. The search bar, the filters
 * from the launching intent or a returned result, and clicks on graph slices all change the shared
 * searchParams map and then reload the list through sendMessage. The values, summaryData, page and
 * isErrorBoolean fields are shared across these callbacks and are overwritten by whichever reply
 * arrives last.
 */
package com.calvodex.desktopcentral.Inventory.Software;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.GraphLayout;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SoftwareActivity<T extends Serializable> extends BaseDrawerActivity {

	/**
	 * The relative endpoint passed to sendRequest for the list; refreshMessage uses the same path
	 * as a literal.
	 */
	public String URL = "inventory/software";
	public String summaryURL = "inventory/allsummary";
	ListView listView;
	ProgressBar progressBar;
	SoftwareData softwareData = new SoftwareData();
	PageInfo page = new PageInfo();
	InventorySummaryData inventorySummaryData = new InventorySummaryData();
	HashMap<String, String> searchParams;

	SearchLayout searchLayout = new SearchLayout();
	GraphLayout graphLayout = new GraphLayout();
	/**
	 * Must match the three entries built by getChartTitles, getGraphColors, getChartFilters and
	 * setGraphData.
	 */
	int noOfGraphs = 3;
	ArrayList<Integer> values = new ArrayList<>();
	InventorySummaryData summaryData = new InventorySummaryData();

	SwipeRefreshLayout swipeRefreshLayout;

	ArrayList<FilterView> filters;
	FilterTags tags = new FilterTags();
	View filterHeaderView;

	/**
	 * resId and res are passed unchanged with every list request.
	 */
	String resId = "--";
	String res = "";

	/**
	 * Set before each Display call so the adapter can tell an empty result from a failed request.
	 */
	Boolean isErrorBoolean = false;
	int maxNoOfHeaders = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// NetworkConnection comes from getInstance, so onResume sets this activity as the snackbar
		// target again when the user returns to it.
		NetworkConnection networkConnection = NetworkConnection.getInstance(this);
		networkConnection.errorMessageBuilder.setDisplaySnackBarActivity(this);

		inventoryCurrentPosition = 3;
		getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);

		boolean isTablet = Utilities.isTablet(getResources());

		// On phones the title gets a 25dp right margin; applyDimension scales by screen density,
		// so at density 2.0 the margin is 50 pixels.
		if (!isTablet) {
			int increaseMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
			layoutParams.setMargins(0, 0, increaseMargin, 0);
		}

		searchParams = new HashMap<>();
		listView = (ListView) findViewById(R.id.list);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		//Search Layout
		View searchInflatedLayout = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
		ButterKnife.bind(searchLayout, searchInflatedLayout);

		// Searching writes under the "software_name" key in searchParams and then reloads the
		// list; 204 is the same id that onResume highlights in the drawer.
		searchLayout.setSearchView(searchParams, "software_name", () -> sendMessage(URL, searchParams), 204);

		// Five filters start unselected, with index -1 and an empty label. chartClickListener
		// later replaces the entry whose filter enum matches the slice that was clicked.
		filters = new ArrayList<>();
		filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
		filters.add(new FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, false, -1, ""));
		filters.add(new FilterView(Enums.Filters.SOFTWARE_ACCESS_TYPE, false, -1, ""));
		filters.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""));
		filters.add(new FilterView(Enums.Filters.SOFTWARE_CATEGORY, false, -1, ""));

		searchLayout.filterViews = filters;



		// Graph Layout
		values = new ArrayList<>();
		// Four zeros with a total of 100 draw a placeholder graph until a summary reply reaches
		// setGraphData, which swaps in three real values.
		values.add(0);
		values.add(0);
		values.add(0);
		values.add(0);

		View graphInflatedLayout = getLayoutInflater().inflate(R.layout.graph_layout, listView, false);
		ButterKnife.bind(graphLayout, graphInflatedLayout);

		GraphModel graphModel = new GraphModel(noOfGraphs, getString(R.string.dc_common_SOFTWARE_SUMMARY), getChartTitles(), values, getGraphColors(), getChartFilters(), 100,  chartClickListener);
		graphLayout.setGraphLayout(this, graphModel);

		// Headers appear in the order added, so the graph sits above the search bar.
		listView.addHeaderView(graphInflatedLayout);
		listView.addHeaderView(searchInflatedLayout);

		//filter tags
		filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
		ButterKnife.bind(tags, filterHeaderView);

		// Starts the chain of summary request followed by list request.
		getSummary();

		// Filters passed by the launching screen are applied at once, which sends another list
		// request on top of the one started by getSummary.
		ArrayList<FilterView> tempFilters = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterTags");
		if (tempFilters != null) {
			setFilters(tempFilters);
		}

		titleText.setText(titleText.getContext().getString(R.string.dc_common_SOFTWARE));

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

		// Both requests run independently; only the list reply turns the refresh spinner off.
		swipeRefreshLayout.setOnRefreshListener(() ->
		{
			refreshSummary();
			refreshMessage(searchParams);
		});

		Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
	}

	/**
	 * RESULT_CANCELED is skipped; for any other result code, data is read without a null check.
	 * setFilters also reaches this method with result code -1 (RESULT_OK).
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_CANCELED){
			ArrayList<FilterView> tempFilters = (ArrayList<FilterView>) data.getSerializableExtra("filterTags");
			setFilters(tempFilters);
		}
	}



	/**
	 * Unlike getSummary, this only redraws the graph and does not start a list load; on error it
	 * just hides the progress bar.
	 */
	public void refreshSummary() {
		NetworkConnection net = NetworkConnection.getInstance(this);
		net.sendRequest(new API() {
			@Override
			public void success(JSONObject response) {
				summaryData = inventorySummaryData.parseJSON(response);
				setGraphData();
			}

			@Override
			public void error(ErrorObject error) {
				progressBar.setVisibility(View.GONE);
			}
		}, summaryURL);
	}

	/**
	 * On error, the graph is redrawn from the current summaryData and an empty list is shown with
	 * the error flag set.
	 */
	public void refreshMessage(HashMap searchParams) {
		softwareData = new SoftwareData();
		NetworkConnection net = NetworkConnection.getInstance(this);
		net.sendRequest(new API() {
			@Override
			public void success(JSONObject response) {
				page.parseJSON(response);
				isErrorBoolean = false;
				Display(softwareData.ParseJSON(response), "inventory/software");
				swipeRefreshLayout.setRefreshing(false);
				progressBar.setVisibility(View.GONE);
				titleText.setText(titleText.getContext().getString(R.string.dc_common_SOFTWARE) + "(" + page.total + ")");
			}

			@Override
			public void error(ErrorObject error) {
				swipeRefreshLayout.setRefreshing(false);
				progressBar.setVisibility(View.GONE);
				setGraphData();
				isErrorBoolean = true;
				ArrayList list = new ArrayList();
				Display(list, "inventory/software");
			}
		}, "inventory/software", searchParams, resId, res);
	}

	/**
	 * The list request is sent whether the summary succeeds or fails. On success it is sent before
	 * the graph redraw, so the two replies can arrive in either order.
	 */
	public void getSummary() {

		NetworkConnection net = NetworkConnection.getInstance(this);

		net.sendRequest(new API() {
			@Override
			public void success(JSONObject response) {
				summaryData = inventorySummaryData.parseJSON(response);
				sendMessage(URL, searchParams);
				setGraphData();
			}

			@Override
			public void error(ErrorObject error) {
				progressBar.setVisibility(View.GONE);
				sendMessage(URL, searchParams);
			}
		}, summaryURL);
	}

	/**
	 * A fresh local SoftwareData hides the field, and each callback parses into its own object.
	 * The title then becomes the software label followed by page.total in brackets, for example
	 * "(42)" when the total is 42.
	 */
	public void sendMessage(String URL, HashMap<String, String> searchParams) {

		progressBar.setVisibility(View.VISIBLE);

		SoftwareData softwareData = new SoftwareData();

		NetworkConnection net = NetworkConnection.getInstance(this);

		net.sendRequest(new API() {
			@Override
			public void success(JSONObject response) {
				page.parseJSON(response);

				isErrorBoolean = false;
				Display(softwareData.ParseJSON(response), URL);
				titleText.setText(titleText.getContext().getString(R.string.dc_common_SOFTWARE) + "(" + page.total + ")");
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void error(ErrorObject error) {
				progressBar.setVisibility(View.GONE);
				isErrorBoolean = true;
				ArrayList list = new ArrayList();
				setGraphData();
				Display(list, URL);
			}
		}, URL, searchParams, resId, res);
	}

	/**
	 * A new adapter is built on every call. Dividers are hidden when the list is empty, so an
	 * empty or error view shows no separator lines.
	 */
	public void Display(ArrayList softwares, String URL) {
		listView.setDividerHeight(1);
		if (softwares.size() == 0) {
			listView.setDividerHeight(0);
		}
		SoftwareListView customListView = new SoftwareListView(this, softwares, new SoftwareComputerActivity(), page, URL, isErrorBoolean);
		listView.setAdapter(customListView);
	}

	/**
	 * Values are commercial, non-commercial and prohibited, in the same index order as the titles,
	 * colors and chart filters, scaled against TotalSoftware. For example, 10, 5 and 2 out of a
	 * total of 20.
	 */
	private void setGraphData() {
		values.clear();
		values.add(summaryData.CommercialSoftware);
		values.add(summaryData.NonCommercialSoftware);
		values.add(summaryData.ProhibitedSoftware);


		GraphModel graphModel = new GraphModel(noOfGraphs, getString(R.string.dc_common_SOFTWARE_SUMMARY), getChartTitles(), values, getGraphColors(), getChartFilters(), summaryData.TotalSoftware, chartClickListener);
		graphLayout.setGraphLayout(this, graphModel);
	}

	private ArrayList<Integer> getGraphColors(){
		ArrayList<Integer> colors = new ArrayList<>();

		// Index i colors graph slice i, so the order must stay aligned with getChartTitles.
		colors.add(com.zoho.chatbotclient.R.color.green);
		colors.add(R.color.graph_blue);
		colors.add(R.color.red);

		return colors;
	}

	private ArrayList<String> getChartTitles(){
		ArrayList<String> titles = new ArrayList<>();

		titles.add(getString(R.string.dc_inv_sw_COMMERCIAL));
		titles.add(getString(R.string.dc_common_NON_COMMERCIAL));
		titles.add(getString(R.string.dc_common_PROHIBITED));

		return titles;
	}

	private ArrayList<FilterView> getChartFilters(){
		ArrayList<FilterView> filterViews = new ArrayList<>();
		// Slice i applies filter i: the first two pick license-type values 1 and 2, and the third
		// picks access-type value 2, each labelled from that enum's displayValues at the same
		// index.
		filterViews.add(new FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, true, 1, Enums.Filters.SOFTWARE_LICENSE_TYPE.filterModel.displayValues[1]));
		filterViews.add(new FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, true, 2, Enums.Filters.SOFTWARE_LICENSE_TYPE.filterModel.displayValues[2]));
		filterViews.add(new FilterView(Enums.Filters.SOFTWARE_ACCESS_TYPE, true, 2, Enums.Filters.SOFTWARE_ACCESS_TYPE.filterModel.displayValues[2]));

		return filterViews;
	}

	/**
	 * Clicking the third slice replaces the SOFTWARE_ACCESS_TYPE entry, the third item in filters,
	 * with value 2; setFilters then reapplies the whole list, so the other selections are kept.
	 */
	ChartClickListener chartClickListener = new ChartClickListener() {
		@Override
		public void onChartClickListener(FilterView newFilterView) {
			for (int i = 0; i < filters.size(); i++){
				if (filters.get(i).filter == newFilterView.filter){
					filters.set(i, newFilterView);
				}
			}
			setFilters(filters);
		}
	};

	/**
	 * ApplyFilter receives the shared searchParams, the list and the tag header. onApplyFilter
	 * reloads the list, and onFilterRefresh routes new filters through onActivityResult with
	 * result code -1 so that they land back here.
	 */
	public void setFilters(ArrayList<FilterView> filters){

		ApplyFilter applyFilter = new ApplyFilter();
		applyFilter.applyFilter(this, searchLayout, filters, searchParams, listView, tags, filterHeaderView, new ApplyFilterListener() {
			@Override
			public void onApplyFilter() {
				sendMessage(URL, searchParams);
			}

			@Override
			public void onFilterRefresh(Intent data) {
				onActivityResult(10, -1, data);
			}
		}, maxNoOfHeaders);


	}



	@Override
	protected void onResume() {

		super.onResume();

		expandItem(2);
		// Highlights drawer item 204, the same id given to the search layout, without the second
		// flag set.
		setItemSelectedInNavDrawer(204L, false);
		NetworkConnection networkConnection = NetworkConnection.getInstance(this);
		networkConnection.errorMessageBuilder.setDisplaySnackBarActivity(this);
	}

	@Override
	protected boolean isRootNavigationActivity() {
		return true;
	}


	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onCustomerChanged() {
		// A customer change restarts the activity, so the summary and list are fetched again from
		// scratch.
		restartOnCustomerChanged();
	}
}
