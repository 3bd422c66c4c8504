/*
 * Screen listing prohibited software fetched from the inventory/prohibitedsw endpoint, with a
 * search header, a filter-tag header and pull-to-refresh. Every query path (initial load, search
 * submit, focus loss on an empty search, filter results, tag removal and refresh) ends in
 * sendMessage or refreshMessage. Their callbacks parse paging info into page and hand the records
 * to Display, which installs a fresh ProhibitedSoftwareListView adapter. searchParams is shared
 * state accumulating search and filter keys, so each request carries both. filterTags, returned by
 * ProhibitedSoftwareFilterLayout, drive the tag views through doThis and the filter keys through
 * applyFilter.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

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
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareData;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitedSoftwareFilter.ProhibitedSoftwareFilterLayout;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProhibitiedSoftwareActivity<T extends Serializable> extends BaseDrawerActivity {
	SwipeRefreshLayout swipeRefreshLayout;
	
	ListView listView;
	ProgressBar progressBar;
	/**
	 * Keeps the last search value and both filter values together; search submit, refresh and
	 * applyFilter send a fresh copy built with putAll.
	 */
	HashMap<String,String> searchParams;
	String URL = "inventory/prohibitedsw";
	/**
	 * Never filled; used for the first, unfiltered load.
	 */
	HashMap<String,String> dummy = new HashMap<String,String>();
	String resId = "--";
	String res = "";
	PageInfo page=new PageInfo();
	ArrayList<T> filterTags=new ArrayList<T>();
	SearchView searchView;
	ImageButton imageButton;
	int counter;
	int filterCount;
	String filterURL="invalid";
	View searchLayout;
	View filterView;
	/**
	 * Six tag views exist, but only the first two get click handlers and the other four are
	 * hidden, in line with the two filter values applyFilter reads.
	 */
	TextView tags[]=new TextView[6];
	Boolean isErrorBoolean = false;
	
	
	@Override
	protected boolean isRootNavigationActivity() {
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

		inventoryCurrentPosition = 7;

		searchParams = new HashMap<String, String>();
		getLayoutInflater().inflate( R.layout.custom_list_layout, frameLayout);
		if(!Utilities.isTablet(getResources()))
		{
			// On phones the title gets a 25 dp right margin, converted to pixels for the current
			// screen density.
			int pixel= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25, this.getResources().getDisplayMetrics());
			((RelativeLayout.LayoutParams) titleText.getLayoutParams()).setMargins(0,0,pixel, 0);

		}


		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
	    listView = (ListView) findViewById(R.id.list);

		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
		titleText.setText(titleText.getContext().getString(R.string.dc_common_PROHIBITED_SOFTWARE));


		 searchLayout=getLayoutInflater().inflate(R.layout.search_layout, listView, false);
		 searchView= (SearchView) searchLayout.findViewById(R.id.search);
		 imageButton=(ImageButton) searchLayout.findViewById(R.id.imageButton);
		 searchView.setIconifiedByDefault(false);

		// The SearchView's inner text field is looked up so that its focus changes can be watched
		// below.
		final EditText searchEditText=(EditText)searchView.findViewById(com.zoho.assist.R.id.search_src_text);
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				HashMap<String, String> params1 = new HashMap<String, String>();
				
				searchParams.put("searchtype", "software_name");
				searchParams.put("searchcolumn", "software_name");
				searchParams.put("searchvalue", query);

				params1.putAll(searchParams);
				sendMessage(URL, params1);
				searchView.clearFocus();
				
				 return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) 
			{
				// Typing only records the value; no request is made until submit or until the
				// field loses focus while empty. Returning false leaves the default handling to
				// SearchView.
				searchParams.put("searchtype", "software_name");
				searchParams.put("searchcolumn", "software_name");
				searchParams.put("searchvalue", newText);			
				 return false;
			}
		});
		
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				   if(!hasFocus)
				   {					   
					   // If the SearchView itself still holds focus, focus goes back to the text
					   // field. When neither has focus and the query is empty, the list reloads
					   // with searchParams, whose searchvalue is now empty, so clearing the box
					   // restores the unsearched list while keeping any filters.
					   if(searchView.hasFocus())
						   searchEditText.requestFocus();

				       if(!searchView.hasFocus() && searchView.getQuery().toString().equals(""))
				          sendMessage(URL,searchParams);
					
				   }
			}
		}
		);
		
		imageButton.setOnClickListener(new View.OnClickListener() {
		
		
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(),ProhibitedSoftwareFilterLayout.class);
			// onActivityResult handles the filterTags and filterCount this screen returns.
			startActivityForResult(intent,10);		}
	});

		
		
		// The search layout becomes the first header, so the header count is 1 without filters and
		// 2 once filterView is added; onActivityResult relies on those counts.
		listView.addHeaderView(searchLayout);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh only while the list is scrolled to the very top
				if(listView.getChildAt(0)!=null)
					swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 &&
						                                   listView.getChildAt(0).getTop() == 0);
			}
		});
	    
		// Resetting every spinner position makes the filter screen open at its defaults each time
		// this activity is created.
		for(int i=0;i<ProhibitedSoftwareFilterLayout.spinnerPosition.length;i++)
	    	  ProhibitedSoftwareFilterLayout.spinnerPosition[i] = 0;
		  filterView=getLayoutInflater().inflate(R.layout.filter_tag_layout, listView, false);	    
		  
		  tags[0]=(TextView) filterView.findViewById(R.id.filter_tag1);
		  tags[0].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap removes the filter whose text doThis stored for this tag slot in
				// placeholder.
				filterReload(placeholder[0]);				
			}
		});
		  tags[1]=(TextView) filterView.findViewById(R.id.filter_tag2);

		  tags[1].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				filterReload(placeholder[1]);				
			}
		});
		  tags[2]=(TextView) filterView.findViewById(R.id.filter_tag3);
		  tags[2].setVisibility(View.GONE);
		  tags[3]=(TextView) filterView.findViewById(R.id.filter_tag4);
		  tags[3].setVisibility(View.GONE);
		  tags[4]=(TextView) filterView.findViewById(R.id.filter_tag5);
		  tags[4].setVisibility(View.GONE);
		  tags[5]=(TextView) filterView.findViewById(R.id.filter_tag6);
		  tags[5].setVisibility(View.GONE);
		  
		  // Initial load with no parameters.
		  sendMessage(URL, dummy);
		  
		  swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		  swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		  {
		      @Override
		      public void onRefresh() {
		           // Refresh repeats the current search and filters from a copy of searchParams,
		           // then drops focus from the search box.
		           HashMap<String, String> params1 = new HashMap<String, String>();
		           params1.putAll(searchParams); 
		           refreshMessage(params1);
		           if(searchView.hasFocus())
		           { searchView.clearFocus();}
		      }
		 });
	}
	
	/**
	 * Holds the filter text shown in each visible tag, in tag order, so tag clicks know which
	 * filter to remove; doThis replaces it on every rebuild.
	 */
	String placeholder[]=new String[4];

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent returnData)
	{
		super.onActivityResult(requestCode, resultCode, returnData);

		// Any result other than cancel is handled; a null Intent keeps the previous filterTags and
		// filterCount.
		if(resultCode!=RESULT_CANCELED)
		{
			if(returnData!=null)
			{
				filterTags = (ArrayList<T>) returnData.getSerializableExtra("filterTags");
				filterCount=returnData.getIntExtra("filterCount", 1);
			}

			if(filterTags!=null) {
				// When filterCount differs from the tag count, the list jumps to position 1, the
				// tags are rebuilt and filterView is added only if just the search header is
				// present. When they match, the tags are rebuilt and the filter header is dropped
				// if present. Both branches reload through doThis.
				if (filterCount != filterTags.size()) {
					listView.setSelection(1);
					doThis();
					if (listView.getHeaderViewsCount() < 2)
						listView.addHeaderView(filterView);
				} else {
					doThis();
					if (listView.getHeaderViewsCount() == 2)
						listView.removeHeaderView(filterView);
				}
			}
		}
	}
	public void sendMessage(final String url,HashMap<String, String> params) {
		// The spinner is hidden again in both callbacks.
		progressBar.setVisibility(View.VISIBLE);
		final ProhibitedSoftwareData prohibitedSoftwareData = new ProhibitedSoftwareData();
		NetworkConnection.getInstance(this).sendRequest(new API() {
			
			@Override
			public void success(JSONObject data) {
				// page is parsed before Display so the new adapter and the title both use the
				// fresh total.
				page.parseJSON(data);
				isErrorBoolean = false;
				Display(prohibitedSoftwareData.ParseJSON(data), url);
				progressBar.setVisibility(View.GONE);
				titleText.setText(titleText.getContext().getString(R.string.dc_common_PROHIBITED_SOFTWARE)+"(" + page.total + ")");
			}
			
			@Override
			public void error(ErrorObject errorObject) {
				progressBar.setVisibility(View.GONE);
				// On failure an empty list is shown with isErrorBoolean set, so the adapter's
				// single placeholder row shows the unable-to-fetch message.
				isErrorBoolean = true;
				ArrayList list = new ArrayList();
				Display(list,url);
			}
		},url, params,resId ,res);

	}


	 public void refreshMessage(HashMap params)
	 {
			// Works like sendMessage but leaves the progress bar alone and uses the fixed list
			// URL; both callbacks stop the swipe spinner.
			final ProhibitedSoftwareData prohibitedSoftwareData = new ProhibitedSoftwareData();
			NetworkConnection.getInstance(this).sendRequest(new API() {
				
				@Override
				public void success(JSONObject data) {
					page.parseJSON(data);
					isErrorBoolean = false;
					Display(prohibitedSoftwareData.ParseJSON(data),"inventory/prohibitedsw");
					titleText.setText(titleText.getContext().getString(R.string.dc_common_PROHIBITED_SOFTWARE)+"(" + page.total + ")");
					progressBar.setVisibility(View.GONE);
					swipeRefreshLayout.setRefreshing(false);
				}
				
				@Override
				public void error(ErrorObject errorObject) {
					progressBar.setVisibility(View.GONE);
					isErrorBoolean = true;
					ArrayList list = new ArrayList();
					Display(list, "inventory/prohibitedsw");
					swipeRefreshLayout.setRefreshing(false);
				}
			}
			,"inventory/prohibitedsw", params,resId ,res);

		}
	        
		public void Display(ArrayList data,String url)
		{
			// An empty result hides dividers so the lone placeholder row has no separator line.
			listView.setDividerHeight(1);
			
			if(data.size()==0)
				listView.setDividerHeight(0);
			
			// A new adapter replaces the old one on every response, carrying the current page and
			// isErrorBoolean.
			listView.setAdapter(new ProhibitedSoftwareListView(this, data, new ProhibitedSoftwareComputerActivity(),page,url,isErrorBoolean));
		}

		public void filterReload(String filter) {

			// Each filter value containing the tapped text is blanked and the spinner at the same
			// index reset to 0; tapping "B" with filterTags ["A", "B"] gives ["A", ""], then
			// doThis redraws and reloads.
			for(int i=0;i<filterTags.size();i++)
			{
				if(filterTags.get(i).toString().contains(filter))
				{
					((ArrayList) filterTags).set(i, "");
					ProhibitedSoftwareFilterLayout.spinnerPosition[i] = 0;
				}
				
			}
			doThis();
	 
		}
		public void doThis()
		{
			placeholder=new String[4];
			counter=0;
			// Non-empty filters fill tags from slot 0 upward, with the same texts stored in
			// placeholder; filterTags ["", "B"] puts "B" in tags[0] and placeholder[0], then the
			// second loop blanks and disables tags[1].
			for(int i=0;i<filterTags.size();i++)
			{
				if(!"".equals(filterTags.get(i)))
				{
					tags[counter].setBackgroundResource(R.drawable.custom_text_box);
					tags[counter].setText(
							new Utilities().CancelButtonForFilter((String)filterTags.get(i)),
							TextView.BufferType.SPANNABLE);
					tags[counter].setEnabled(true);
					placeholder[counter]=(String)(filterTags.get(i));
					counter++;
				}
			}
			for(int i=counter;i<filterTags.size();i++)
			{
				tags[i].setText("");
				tags[i].setEnabled(false);
				tags[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			// With no active filter the filter header is removed.
			if(counter ==0){
				listView.removeHeaderView(filterView);
			}
			
			applyFilter();
		}

		public void applyFilter()
		{
			HashMap<String, String> params = new HashMap<String, String>();
			// filterTags must hold at least two entries: index 0 is sent as the uninstall-support
			// filter and index 1 as the installer-format filter, blanked values included.
			searchParams.put("uninstallsupportfilter",filterTags.get(0).toString());
			searchParams.put("installerformatfilter",filterTags.get(1).toString());
			
			params.putAll(searchParams);
			
			sendMessage(URL,params);
			
			
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Re-registering on resume makes this activity show snackbar errors again after
			// returning from another screen; 208 is the same value the detail wrapper passes as
			// navigationDrawerPosition.
			expandItem(2);
			setItemSelectedInNavDrawer(208,false);
			NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
		}

		@Override
		protected void onCustomerChanged() {
			restartOnCustomerChanged();
		}

		@Override
		public void onBackPressed() {
			super.onBackPressed();
		}
	}
