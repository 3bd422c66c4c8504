/*
 * Shows the licensed-software list with a four-slice compliance chart, a search header and filter
 * tags above it. Loading is chained: getSummary fetches the inventory summary, and both its
 * success and error callbacks then call sendMessage, so the list loads even when the summary
 * fails; swipe-to-refresh runs the same chain through refreshSummary and refreshMessage. Chart
 * slice clicks and filter-screen results both go through setFilters, which writes into the shared
 * searchParams and reloads the list via sendMessage. The page, summaryData and isErrorBoolean
 * fields are overwritten by whichever callback ran last and are read when the list and graph are
 * redrawn.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses;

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
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ManagedLicensesActivity<T extends Serializable> extends BaseDrawerActivity {
	ListView listView;
	ProgressBar progressBar;
	View filterHeaderView;
	HashMap<String, String> searchParams;
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * List endpoint; sendMessage takes a parameter of the same name that shadows this field inside
	 * it.
	 */
	public String URL = "inventory/licensesoftware";
	public String summaryURL = "inventory/allsummary";
	/**
	 * resId and res are passed unchanged with every list request.
	 */
	String resId = "--";
	String res = "";
	/**
	 * Filled from each successful list response; its total goes into the title and the adapter
	 * gets the object itself.
	 */
	PageInfo page = new PageInfo();
	ArrayList<FilterView> filters;
	/**
	 * Only used to call parseJSON; the parsed result lives in summaryData.
	 */
	InventorySummaryData inventorySummaryData = new InventorySummaryData();
	SearchLayout searchLayout = new SearchLayout();
	GraphLayout graphLayout = new GraphLayout();
	/**
	 * Slice counts in the order in-compliance, over, under, expired, which must match the indexes
	 * in getChartTitles, getGraphColors and getChartFilters.
	 */
	ArrayList<Integer> values = new ArrayList<>();
	FilterTags tags = new FilterTags();
	InventorySummaryData summaryData = new InventorySummaryData();
	/**
	 * Starts true and becomes false only after a successful list response; every Display call
	 * passes it to the adapter.
	 */
	Boolean isErrorBoolean = true;
	/**
	 * Passed to ApplyFilter as its header limit.
	 */
	int maxNoOfHeaders = 3;
	int noOfGraphs = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
		inventoryCurrentPosition = 5;
		searchParams = new HashMap<>();
		getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);

		// On phones the title gets a right margin of 25dp converted to pixels, for example 50px at
		// a density of 2.0.
		if (!Utilities.isTablet(getResources())) {
			int fontSize = 25;
			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fontSize, getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
			params.setMargins(0, 0, margin, 0);
		}

		listView = (ListView) findViewById(R.id.list);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		View searchHeaderView = getLayoutInflater().inflate(R.layout.search_layout, listView,false);
		ButterKnife.bind(searchLayout, searchHeaderView);
		// Typing searches on "software_name" and reloads the list with the current searchParams;
		// 206 is also the drawer item selected in onResume.
		searchLayout.setSearchView(searchParams, "software_name", () -> sendMessage(URL, searchParams), 206);

		filters = new ArrayList<>();
		// The compliance filter starts unselected (false, -1); chart clicks replace this entry by
		// matching its filter type.
		filters.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""));
		searchLayout.filterViews = filters;

		// Four zeros with a total of 100 let the graph be drawn before the summary arrives;
		// setGraphData replaces them later.
		values = new ArrayList<>();
		values.add(0);
		values.add(0);
		values.add(0);
		values.add(0);
		View graph = getLayoutInflater().inflate(R.layout.graph_layout, listView, false);
		ButterKnife.bind(graphLayout, graph);

		GraphModel graphModel = new GraphModel(noOfGraphs, getString(R.string.dc_inv_common_Software_ComplianceSummary), getChartTitles(), values, getGraphColors(), getChartFilters(), 100, chartClickListener);
		graphLayout.setGraphLayout(this, graphModel);

		// Header order matters: the graph is shown above the search bar.
		listView.addHeaderView(graph);
		listView.addHeaderView(searchHeaderView);

		filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView,false);
		ButterKnife.bind(tags, filterHeaderView);

		// Starts the load chain; the list request is sent from inside the summary callbacks, not
		// here.
		getSummary();

		// Filters handed over by the launching screen are applied, and loaded, right away.
		ArrayList<FilterView> filterTags = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterTags");
		if (filterTags != null) {
			setFilters(filterTags);
		}
		titleText.setText(titleText.getContext().getString(R.string.dc_common_LICENSE));
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshSummary();
			}
		});
		Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancelled is read as carrying a filterTags extra and reapplied.
		if (resultCode != RESULT_CANCELED) {
			ArrayList<FilterView> filterTags = (ArrayList<FilterView>) data.getSerializableExtra("filterTags");
			setFilters(filterTags);
		}
	}

	/**
	 * Same chain as getSummary, but success goes to refreshMessage, which also stops the swipe
	 * spinner.
	 */
	public void refreshSummary() {
		NetworkConnection.getInstance(this).sendRequest(new API() {
			@Override
			public void success(JSONObject res) {
				summaryData = inventorySummaryData.parseJSON(res);
				refreshMessage(searchParams);
				setGraphData();
			}

			@Override
			public void error(ErrorObject error) {
				progressBar.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
				sendMessage(URL, searchParams);
			}
		}, summaryURL);
	}

	/**
	 * The parameter shadows the field, and the endpoint is written out here instead of read from
	 * URL.
	 */
	public void refreshMessage(HashMap<String, String> searchParams) {
		final ManagedLicensesData managedLicenses = new ManagedLicensesData();
		NetworkConnection.getInstance(this).sendRequest(new API() {
			@Override
			public void success(JSONObject res) {
				page.parseJSON(res);
				isErrorBoolean = false;
				progressBar.setVisibility(View.GONE);
				Display(managedLicenses.ParseJSON(res), "inventory/licensesoftware");
				swipeRefreshLayout.setRefreshing(false);
				titleText.setText(titleText.getContext().getString(R.string.dc_mdm_inv_licenses) + "(" + page.total + ")");
			}

			@Override
			public void error(ErrorObject error) {
				swipeRefreshLayout.setRefreshing(false);
				isErrorBoolean = true;
				progressBar.setVisibility(View.GONE);
				// Redraws the chart from the last summaryData and shows an empty list so the
				// adapter gets isErrorBoolean true.
				setGraphData();
				ArrayList data = new ArrayList<>();
				Display(data, "inventory/licensesoftware");
			}
		}, "inventory/licensesoftware", searchParams, resId, res);
	}

	public void getSummary() {
		NetworkConnection.getInstance(this).sendRequest(new API() {
			@Override
			public void success(JSONObject res) {
				summaryData = inventorySummaryData.parseJSON(res);
				// The list request starts before the chart is redrawn; both use the summary parsed
				// just above.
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
	 * Shows the progress bar, which each callback hides again; on success the title becomes the
	 * licenses label followed by "(total)".
	 */
	public void sendMessage(final String URL, final HashMap<String, String> searchParams) {
		progressBar.setVisibility(View.VISIBLE);
		final ManagedLicensesData managedLicenses = new ManagedLicensesData();
		NetworkConnection.getInstance(this).sendRequest(new API() {
			@Override
			public void success(JSONObject res) {

				page.parseJSON(res);
				isErrorBoolean = false;
				Display(managedLicenses.ParseJSON(res), URL);
				titleText.setText(titleText.getContext().getString(R.string.dc_mdm_inv_licenses) + "(" + page.total + ")");
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void error(ErrorObject error) {
				progressBar.setVisibility(View.GONE);
				isErrorBoolean = true;
				setGraphData();
				ArrayList data = new ArrayList<>();
				Display(data, URL);
			}
		}, URL, searchParams, resId, res);
	}

	/**
	 * A new adapter is built on every call; dividers are hidden when the list is empty.
	 */
	public void Display(ArrayList data, String URL) {
		listView.setDividerHeight(1);
		if (data.size() == 0) {
			listView.setDividerHeight(0);
		}
		ManagedLicensesListView adapter = new ManagedLicensesListView(this, data, new ManagedLicenseDetailActivity(), page, URL, isErrorBoolean);
		listView.setAdapter(adapter);
	}

	/**
	 * The chart total is the sum of the four counts, for example 10 in compliance, 3 over, 2 under
	 * and 1 expired give values [10, 3, 2, 1] and a total of 16.
	 */
	public void setGraphData() {
		values.clear();
		int total = summaryData.OverLicensed + summaryData.UnderLicensed + summaryData.ExpiredLicense + summaryData.LicenseInCompliance;
		values.add(summaryData.LicenseInCompliance);
		values.add(summaryData.OverLicensed);
		values.add(summaryData.UnderLicensed);
		values.add(summaryData.ExpiredLicense);
		GraphModel graphModel = new GraphModel(noOfGraphs, getString(R.string.dc_inv_common_Software_ComplianceSummary), getChartTitles(), values, getGraphColors(), getChartFilters(), total, chartClickListener);
		graphLayout.setGraphLayout(this, graphModel);
	}

	/**
	 * Colours by slice index: in-compliance, over, under, expired.
	 */
	private ArrayList<Integer> getGraphColors() {
		ArrayList<Integer> colors = new ArrayList<>();
		colors.add(com.zoho.chatbotclient.R.color.green);
		colors.add(R.color.graph_blue);
		colors.add(R.color.red);
		colors.add(R.color.yellow);
		return colors;
	}

	private ArrayList<String> getChartTitles() {
		ArrayList<String> chartTitles = new ArrayList<>();
		chartTitles.add(getString(R.string.dc_common_IN_COMPLIANCE));
		chartTitles.add(getString(R.string.dc_common_OVER_LICENSED));
		chartTitles.add(getString(R.string.dc_common_UNDER_LICENSED));
		chartTitles.add(getString(R.string.dc_common_EXPIRED_LICENSE));
		return chartTitles;
	}


	/**
	 * Each slice maps to a compliance option index (2, 1, 5, 4 in slice order), and its label is
	 * taken from displayValues at that same index.
	 */
	private ArrayList<FilterView> getChartFilters() {
		ArrayList<FilterView> chartFilter = new ArrayList<>();
		chartFilter.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 2, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[2]));
		chartFilter.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 1, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[1]));
		chartFilter.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 5, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[5]));
		chartFilter.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 4, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[4]));
		return chartFilter;
	}

	/**
	 * Set at construction, so it exists before onCreate passes it to GraphModel; the clicked
	 * filter replaces every entry of the same type in filters before they are applied.
	 */
	ChartClickListener chartClickListener = new ChartClickListener() {
		@Override
		public void onChartClickListener(FilterView filterView) {
			for (int i = 0; i < filters.size(); i++) {
				if (filters.get(i).filter == filterView.filter) {
					filters.set(i, filterView);
				}
			}
			setFilters(filters);
		}
	};

	public void setFilters(ArrayList<FilterView> filterViews) {
		new ApplyFilter().applyFilter(this, searchLayout, filterViews, searchParams, listView, tags, filterHeaderView, new ApplyFilterListener() {
			@Override
			public void onApplyFilter() {
				sendMessage(URL, searchParams);
			}

			@Override
			public void onFilterRefresh(Intent intent) {
				// Goes through onActivityResult with RESULT_OK, so the intent's filterTags are
				// applied again through setFilters.
				onActivityResult(10, RESULT_OK, intent);
			}
		}, maxNoOfHeaders);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Snackbar errors are pointed back at this activity on each resume, since
		// NetworkConnection is a shared instance that other screens can point at themselves.
		expandItem(2);
		setItemSelectedInNavDrawer(206, false);
		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
	}

	@Override
	protected void onCustomerChanged() {
		// The screen restarts when the customer changes, so its data is loaded again.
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
