/*
 * Shows the inventory dashboard as five donut charts (operating systems, license compliance,
 * software kinds, warranty and scan status), each with a list-based legend under it. onCreate
 * binds the cards, charts and lists, hides the cards and calls getSummary, which sends one request
 * to the summary endpoint. On success the JSON is parsed into summaryData, and setGraphData
 * reveals the cards and fills each chart in turn. Each chart is built the same way: counts become
 * pie entries, small shares get blank slice labels, a fixed palette is applied, a count goes in
 * the hole, and the legend list is stretched to show every row. Tapping a slice or legend row in
 * the first, second, third or fifth chart opens a list screen with matching filter tags, while the
 * warranty chart's handlers do nothing.
 */
package com.calvodex.desktopcentral.Inventory.Summary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.calvodex.desktopcentral.Common.Adapters.LegendListViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.SummaryLegendCallBack;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity;
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsActivity;
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity;
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Root inventory screen in the drawer. It relies on the inherited frameLayout and titleText views
 * and on the NetworkConnection singleton for its one data request.
 */
public class InventorySummaryActivity extends BaseDrawerActivity {
    /**
     * Wrappers for the five charts. They start INVISIBLE in onCreate and are shown only when a
     * summary has been parsed, so a failed request leaves just the hidden cards.
     */
    CardView firstCard, secondCard, thirdCard, fourthCard, fifthCard;
    /**
     * Shared by the click handlers of the first, second and fifth charts. Each tap replaces it
     * with a fresh list before putting it in the Intent, so no tags carry over from one tap to the
     * next.
     */
    ArrayList filterTags;
    PieChart first, second, third, fourth, fifth;
    ListView firstListView, secondListView, thirdListView, fourthListView, fifthListView;
    /**
     * Relative endpoint handed to NetworkConnection.sendRequest. It is public, so other code can
     * read or change it before getSummary runs.
     */
    public String summaryURL = "inventory/allsummary";
    /**
     * Set to false on success and true on error by the request callbacks in getSummary.
     */
    Boolean isErrorBoolean;
    ProgressBar progressBar;
    /**
     * Parser instance. Besides parsing, the first chart reads the OS name list ComputerByOs
     * directly from this object rather than from the parsed result.
     */
    InventorySummaryData inventorySummaryData = new InventorySummaryData();
    /**
     * Parsed result of the last successful request. Every set*GraphData method reads it, so none
     * of them may run before the success callback assigns it.
     */
    InventorySummaryData summaryData;
    // Slices below this percentage of the total get no value label
    int minimumChartValueToShowText = 3;


    /**
     * Builds the screen and starts loading. The charts stay hidden until the network response
     * arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points the shared error builder at this activity so a failed request can show its
        // snackbar here.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        inventoryCurrentPosition = 0;
        getLayoutInflater().inflate(R.layout.inventory_summary, frameLayout);
        // On phones only, the title gets a 25dp right margin, converted to pixels for the current
        // screen density. Tablets keep the layout's own margins.
        if (!Utilities.isTablet(getResources())) {
            int twentyFivePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            params.setMargins(0, 0, twentyFivePx, 0);
        }
        titleText.setText(R.string.dc_inv_common_Inventory_Summary);
        progressBar = findViewById(R.id.progress_bar);
        firstCard = findViewById(R.id.os_card);
        secondCard = findViewById(R.id.compliance_status_card);
        thirdCard = findViewById(R.id.software_card);
        fourthCard = findViewById(R.id.warranty_card);
        fifthCard = findViewById(R.id.scan_card);
        // Hidden, not GONE, so the cards still take their space while the progress bar shows.
        // setGraphData turns them back on together.
        firstCard.setVisibility(View.INVISIBLE);
        secondCard.setVisibility(View.INVISIBLE);
        thirdCard.setVisibility(View.INVISIBLE);
        fourthCard.setVisibility(View.INVISIBLE);
        fifthCard.setVisibility(View.INVISIBLE);
        first = findViewById(R.id.os_chart);
        second = findViewById(R.id.compliance_status_chart);
        third = findViewById(R.id.software_chart);
        fourth = findViewById(R.id.warranty_chart);
        fifth = findViewById(R.id.scan_chart);
        firstListView = findViewById(R.id.first_list);
        secondListView = findViewById(R.id.second_list);
        thirdListView = findViewById(R.id.third_list);
        fourthListView = findViewById(R.id.fourth_list);
        fifthListView = findViewById(R.id.fifth_list);
        // The layout and every view reference must be bound before this call, because the success
        // callback writes straight into these views.
        getSummary();

    }

    /**
     * Sends one asynchronous request to summaryURL and handles both results through the API
     * callback. The progress bar is hidden in either case. Only success fills the charts; on error
     * the cards stay invisible.
     */
    public void getSummary(){
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject json) {
                // parseJSON returns the data object that is kept. The parser instance itself stays
                // in inventorySummaryData, because setFirstGraphData reads its ComputerByOs list.
                summaryData =  inventorySummaryData.parseJSON(json);
                isErrorBoolean = false;
                // Must follow the assignment above, since every chart builder dereferences
                // summaryData.
                setGraphData();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void error(ErrorObject errorObject) {
                isErrorBoolean = true;
                progressBar.setVisibility(View.GONE);
            }
        }, summaryURL);
    }

    /**
     * Reveals all five cards and then fills the charts in a fixed order. Each builder works on its
     * own chart, list and data fields, so the order does not change the result.
     */
    public void setGraphData() {
        firstCard.setVisibility(View.VISIBLE);
        secondCard.setVisibility(View.VISIBLE);
        thirdCard.setVisibility(View.VISIBLE);
        fourthCard.setVisibility(View.VISIBLE);
        fifthCard.setVisibility(View.VISIBLE);
        setFirstGraphData();
        setSecondGraphData();
        setThirdGraphData();
        setFourthGraphData();
        setFifthGraphData();

    }

    /**
     * Operating-system chart. Slice counts come from summaryData.NoComputerByOs and names from
     * inventorySummaryData.ComputerByOs, and the two lists are paired by index. The sum of all
     * counts goes in the hole, and a zero total switches the chart to the dummy look.
     */
    public void setFirstGraphData() {
        ArrayList<Entry> treeEntries = new ArrayList<>();
        ArrayList<String> os = new ArrayList<>();
        List<Integer> treeColor = new ArrayList<>();
        ArrayList arrayList = inventorySummaryData.ComputerByOs;
        int total = 0;
        // Total is computed first because each slice label below needs it. For example, counts
        // [30, 1, 19] give a total of 50.
        for(int i = 0; i < summaryData.NoComputerByOs.size();i++){
            total += summaryData.NoComputerByOs.get(i);
        }
        // Each count becomes an Entry whose x index is its list position, and it gets a matching
        // label. Using the sample total of 50, the count 1 is compared as percentageCalculator(1,
        // 50) against the threshold of 3, while zero counts are blanked without a calculation.
        for (int i = 0; i < summaryData.NoComputerByOs.size(); i++) {
            treeEntries.add(new Entry(summaryData.NoComputerByOs.get(i), i));
            if(summaryData.NoComputerByOs.get(i) == 0 || Utilities.percentageCalculator(summaryData.NoComputerByOs.get(i),total) < minimumChartValueToShowText){
                os.add("");
            }else{
                os.add(summaryData.NoComputerByOs.get(i).toString());
            }
        }
        // Seventeen colors, with the first six repeated at the end. MPAndroidChart picks a slice
        // color by index modulo list size, so an eighteenth OS slice starts over at the first
        // blue.
        treeColor.add(Color.parseColor("#40a8e2"));
        treeColor.add(Color.parseColor("#f1ad43"));
        treeColor.add(Color.parseColor("#49ae48"));
        treeColor.add(Color.parseColor("#f65854"));
        treeColor.add(Color.parseColor("#333366"));
        treeColor.add(Color.parseColor("#ffd200"));
        treeColor.add(Color.parseColor("#cc6699"));
        treeColor.add(Color.parseColor("#673AB7"));
        treeColor.add(Color.parseColor("#607d8b"));
        treeColor.add(Color.parseColor("#1DE9B6"));
        treeColor.add(Color.parseColor("#b388ff"));
        treeColor.add(Color.parseColor("#40a8e2"));
        treeColor.add(Color.parseColor("#f1ad43"));
        treeColor.add(Color.parseColor("#49ae48"));
        treeColor.add(Color.parseColor("#f65854"));
        treeColor.add(Color.parseColor("#333366"));
        treeColor.add(Color.parseColor("#ffd200"));

        PieDataSet firstSet = new PieDataSet(treeEntries, "");
        firstSet.setDrawValues(false);
        firstSet.setColors(treeColor);
        // A zero selection shift keeps a tapped slice from sliding out of the ring.
        firstSet.setSelectionShift(0);
        // In this chart API the string list is the x-value list, so label i belongs to Entry i.
        // The labels must stay the same length and order as treeEntries.
        PieData datas = new PieData(os, firstSet);
        datas.setValueTextColor(Color.parseColor("#FFFFFF"));
        datas.setValueTextSize(12);
        first.setData(datas);
        setCenterText(first, total+"");
        first.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Guards against a tap when there is no OS data. The legend path below has no such
                // check.
                if (summaryData.NoComputerByOs.size() > 0) {
                    // The five tags are added in the same order as in the legend path and the
                    // fifth chart. Only OS is marked active here; the other four are passed empty
                    // with position -1.
                    filterTags = new ArrayList();
                    filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                    filterTags.add(new FilterView(Enums.Filters.LIVE_STATUS, false, -1, ""));
                    filterTags.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, false, -1, ""));
                    // The chart passes the slice's x index, shifted up by one as in the legend
                    // path, as the filter position and uses the index to read the OS name from arrayList.
                    filterTags.add(new FilterView(Enums.Filters.OS, true, e.getXIndex() + 1, (String) arrayList.get(e.getXIndex())));
                    Intent i = new Intent(getApplicationContext(), ScanSystemsActivity.class);
                    i.putExtra("filterTags",filterTags);
                    i.putExtra("HAS_BACK_ACTIVITY_KEY",true);
                    startActivity(i);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The legend adapter gets the same entries and colors as the chart, so row i matches slice
        // i. The callback receives the row's name, not its index.
        firstListView.setAdapter(new LegendListViewAdapter(getApplicationContext(), treeEntries, treeColor, arrayList, new SummaryLegendCallBack() {
            @Override
            public void passToActivity(String data) {
                filterTags = new ArrayList();
                filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.LIVE_STATUS, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, false, -1, ""));
                // The position is recovered with indexOf on the name plus one, matching the chart
                // path's x index plus one. With duplicate names the first match wins, and a name
                // missing from the list gives position 0.
                filterTags.add(new FilterView(Enums.Filters.OS, true, arrayList.indexOf(data) + 1, data));
                Intent i = new Intent(getApplicationContext(), ScanSystemsActivity.class);
                i.putExtra("filterTags",filterTags);
                i.putExtra("HAS_BACK_ACTIVITY_KEY",true);
                startActivity(i);
            }
        }));
        // Must run after setAdapter, because the helper measures the adapter's rows and returns
        // early if there is no adapter.
        setListViewHeightBasedOnChildren(firstListView);
        // An all-zero chart would have nothing to draw, so the helper's returned chart replaces
        // the field reference.
        if(total == 0) {
            first = Utilities.summaryDummyGraphConversion(first,"#000000");
        }
        first.removeAllViews();
        first.refreshDrawableState();
    }

    /**
     * License compliance chart with four fixed slices: in compliance, over-licensed,
     * under-licensed and expired. Every slice tap or legend tap opens the managed licenses screen
     * with a compliance filter.
     */
    public void setSecondGraphData() {
        ArrayList arrayList;
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> compliance = new ArrayList<>();
        List<Integer> complianceColor = new ArrayList<>();
        arrayList = new ArrayList();
        ArrayList legendNames = new ArrayList();
        legendNames.add(getString(R.string.dc_common_IN_COMPLIANCE));
        legendNames.add(getString(R.string.dc_mobileapp_dashboard_over_licensed));
        legendNames.add(getString(R.string.dc_mobileapp_dashboard_under_licensed));
        legendNames.add(getString(R.string.dc_mobileapp_dashboard_expired));
        // These localized names feed both the legend rows and the click handlers. The handlers
        // compare them with English literals.
        arrayList.add(getString(R.string.dc_mobileapp_dashboard_license_in_compliance));
        arrayList.add(getString(R.string.dc_mobileapp_dashboard_over_licensed));
        arrayList.add(getString(R.string.dc_mobileapp_dashboard_under_licensed));
        arrayList.add(getString(R.string.dc_common_EXPIRED_LICENSE));
        // The same four fields are summed again for the center text below, so the hole shows this
        // total.
        int total = summaryData.LicenseInCompliance + summaryData.OverLicensed + summaryData.UnderLicensed
                + summaryData.ExpiredLicense;
        // Color i, entry i and label i must line up. For example, in-compliance is index 0 and
        // green, and expired is index 3 and orange.
        complianceColor.add(Color.parseColor("#49ae48"));
        complianceColor.add(Color.parseColor("#40a8e2"));
        complianceColor.add(Color.parseColor("#f65854"));
        complianceColor.add(Color.parseColor("#f1ad43"));
        entries.add(new Entry(summaryData.LicenseInCompliance, 0));
        entries.add(new Entry(summaryData.OverLicensed, 1));
        entries.add(new Entry(summaryData.UnderLicensed, 2));
        entries.add(new Entry(summaryData.ExpiredLicense, 3));
        // The four checks below each apply the same rule as the OS chart. A zero count, or a share
        // under minimumChartValueToShowText, gets an empty label.
        if(summaryData.LicenseInCompliance == 0 || Utilities.percentageCalculator(summaryData.LicenseInCompliance,total) < minimumChartValueToShowText){
            compliance.add("");
        }else{
            compliance.add(summaryData.LicenseInCompliance+"");
        }
        if(summaryData.OverLicensed == 0 || Utilities.percentageCalculator(summaryData.OverLicensed,total) < minimumChartValueToShowText){
            compliance.add("");
        }else{
            compliance.add(summaryData.OverLicensed+"");
        }
        if(summaryData.UnderLicensed == 0 || Utilities.percentageCalculator(summaryData.UnderLicensed,total) < minimumChartValueToShowText){
            compliance.add("");
        }else{
            compliance.add(summaryData.UnderLicensed+"");
        }
        if(summaryData.ExpiredLicense == 0 || Utilities.percentageCalculator(summaryData.ExpiredLicense,total) < minimumChartValueToShowText){
            compliance.add("");
        }else{
            compliance.add(summaryData.ExpiredLicense+"");
        }


        PieDataSet compDataSet = new PieDataSet(entries, "");
        compDataSet.setDrawValues(false);
        compDataSet.setColors(complianceColor);
        compDataSet.setSelectionShift(0);
        PieData complianceData = new PieData(compliance, compDataSet);
        complianceData.setValueTextColor(Color.parseColor("#FFFFFF"));
        complianceData.setValueTextSize(12);
        second.setData(complianceData);
        second.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Maps the tapped slice's name to a SOFTWARE_COMPLIANCE display index:
                // under-licensed is 5, over-licensed 1, in compliance 2 and expired 4. If no
                // literal matches, the list stays empty and the screen still opens without a
                // compliance tag.
                filterTags = new ArrayList();
                if (arrayList.get(e.getXIndex()).equals("Under Licensed")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 5, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[5]));
                } else if (arrayList.get(e.getXIndex()).equals("Over Licensed")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 1, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[1]));
                } else if (arrayList.get(e.getXIndex()).equals("License In Compliance")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 2, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[2]));
                } else if (arrayList.get(e.getXIndex()).equals("Expired License")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 4, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[4]));
                }
                Intent i = new Intent(getApplicationContext(), ManagedLicensesActivity.class);
                i.putExtra("filterTags", filterTags);
                i.putExtra("HAS_BACK_ACTIVITY_KEY",true);
                startActivity(i);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        setCenterText(second, summaryData.LicenseInCompliance + summaryData.OverLicensed + summaryData.UnderLicensed
                + summaryData.ExpiredLicense+"");
        // The legend is built from arrayList, the same names the chart handler compares. So a row
        // tap goes through the same literal-to-index mapping as a slice tap.
        secondListView.setAdapter(new LegendListViewAdapter(getApplicationContext(), entries, complianceColor, arrayList, new SummaryLegendCallBack() {
            @Override
            public void passToActivity(String data) {
                filterTags = new ArrayList();
                if (data.equals("Under Licensed")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 5, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[5]));
                } else if (data.equals("Over Licensed")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 1, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[1]));
                } else if (data.equals("License In Compliance")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 2, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[2]));
                } else if (data.equals("Expired License")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 4, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[4]));
                }
                Intent i = new Intent(getApplicationContext(), ManagedLicensesActivity.class);
                i.putExtra("filterTags", filterTags);
                i.putExtra("HAS_BACK_ACTIVITY_KEY",true);
                startActivity(i);
            }
        }));
        setListViewHeightBasedOnChildren(secondListView);
        if(total == 0) {
            second = Utilities.summaryDummyGraphConversion(second,"#000000");
        }
        second.removeAllViews();
        second.refreshDrawableState();
    }

    /**
     * Software chart with commercial, non-commercial and prohibited slices. Each tap opens the
     * software list filtered by license type or access type. Its center shows
     * summaryData.TotalSoftware rather than the sum of the three slices.
     */
    public void setThirdGraphData() {
        ArrayList arrayList;
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> software = new ArrayList<>();
        List<Integer> softwareColor = new ArrayList<>();
        arrayList = new ArrayList();
        // Short category names used by the slice click handler. The legend is given the longer
        // legendNames instead.
        arrayList.add(getString(R.string.dc_inv_sw_COMMERCIAL));
        arrayList.add(getString(R.string.dc_common_NON_COMMERCIAL));
        arrayList.add(getString(R.string.dc_common_PROHIBITED));
        ArrayList legendNames = new ArrayList();
        softwareColor.add(Color.parseColor("#40a8e2"));
        softwareColor.add(Color.parseColor("#49ae48"));
        softwareColor.add(Color.parseColor("#f65854"));
        // Sum of the three slices, used only for the label thresholds and the dummy check. The
        // hole shows TotalSoftware, which can differ from this sum.
        int total = summaryData.CommercialSoftware + summaryData.ProhibitedSoftware + summaryData.NonCommercialSoftware;
        if(summaryData.CommercialSoftware == 0 || Utilities.percentageCalculator(summaryData.CommercialSoftware,total) < minimumChartValueToShowText){
            software.add("");
        }else{
            software.add(summaryData.CommercialSoftware+"");
        }
        if(summaryData.NonCommercialSoftware == 0 || Utilities.percentageCalculator(summaryData.NonCommercialSoftware,total) < minimumChartValueToShowText){
            software.add("");
        }else{
            software.add(summaryData.NonCommercialSoftware+"");
        }
        if(summaryData.ProhibitedSoftware == 0 || Utilities.percentageCalculator(summaryData.ProhibitedSoftware,total) < minimumChartValueToShowText){
            software.add("");
        }else{
            software.add(summaryData.ProhibitedSoftware+"");
        }
        // Entry order matches the colors (blue, green, red) and the label order above.
        entries.add(new Entry(summaryData.CommercialSoftware, 0));
        entries.add(new Entry(summaryData.NonCommercialSoftware, 1));
        entries.add(new Entry(summaryData.ProhibitedSoftware, 2));
        legendNames.add(getString(R.string.dc_mobileapp_inv_commercial_software));
        legendNames.add(getString(R.string.dc_mobileapp_inv_non_commercial_software));
        legendNames.add(getString(R.string.dc_common_PROHIBITED_SOFTWARE));
        PieDataSet softwareDataSet = new PieDataSet(entries, "");
        softwareDataSet.setDrawValues(false);
        softwareDataSet.setColors(softwareColor);
        softwareDataSet.setSelectionShift(0);
        // The text color and size are set after setData on the same PieData object the chart now
        // holds.
        PieData softwareData = new PieData(software, softwareDataSet);
        third.setData(softwareData);
        softwareData.setValueTextColor(Color.parseColor("#FFFFFF"));
        softwareData.setValueTextSize(12);
        setCenterText(third, summaryData.TotalSoftware+"");
        third.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Uses a local list, so this handler never touches the shared filterTags field.
                // The five tags always come in the order domain, license type, access type,
                // compliance and category.
                ArrayList tags = new ArrayList();
                // Prohibited activates SOFTWARE_ACCESS_TYPE at index 2, and Commercial activates
                // SOFTWARE_LICENSE_TYPE at index 1. The else branch, which covers non-commercial
                // and any unmatched name, activates SOFTWARE_LICENSE_TYPE at index 2.
                if (arrayList.get(e.getXIndex()).equals("Prohibited")) {
                    tags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_ACCESS_TYPE, true, 2, Enums.Filters.SOFTWARE_ACCESS_TYPE.filterModel.displayValues[2]));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_CATEGORY, false, -1, ""));
                } else if (arrayList.get(e.getXIndex()).equals("Commercial")) {
                    tags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, true, 1, Enums.Filters.SOFTWARE_LICENSE_TYPE.filterModel.displayValues[1]));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_ACCESS_TYPE, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_CATEGORY, false, -1, ""));
                } else {
                    tags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, true, 2, Enums.Filters.SOFTWARE_LICENSE_TYPE.filterModel.displayValues[2]));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_ACCESS_TYPE, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_CATEGORY, false, -1, ""));
                }
                Intent i = new Intent(getApplicationContext(), SoftwareActivity.class);
                i.putExtra("filterTags", tags);
                // Only the slice path sends the filterCount extra. The legend path below starts
                // the same screen without it.
                i.putExtra("filterCount", 3);
                i.putExtra("HAS_BACK_ACTIVITY_KEY",true);
                startActivity(i);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        thirdListView.setAdapter(new LegendListViewAdapter(getApplicationContext(), entries, softwareColor, legendNames, new SummaryLegendCallBack() {
            @Override
            public void passToActivity(String data) {
                // Converts a legend name such as "Commercial Software" to the short category the
                // tag logic expects. An unmatched name leaves the string empty, which falls
                // through to the non-commercial branch.
                String category = new String();
                if (data.equals("Commercial Software")) {
                    category = "Commercial";
                }
                if (data.equals("Non Commercial Software")) {
                    category = "Non Commercial";
                }
                if (data.equals("Prohibited Software")) {
                    category = "Prohibited";
                }
                ArrayList tags = new ArrayList();
                if (category.equals("Prohibited")) {
                    tags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_ACCESS_TYPE, true, 2, Enums.Filters.SOFTWARE_ACCESS_TYPE.filterModel.displayValues[2]));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_CATEGORY, false, -1, ""));
                } else if (category.equals("Commercial")) {
                    tags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, true, 1, Enums.Filters.SOFTWARE_LICENSE_TYPE.filterModel.displayValues[1]));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_ACCESS_TYPE, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_CATEGORY, false, -1, ""));
                } else {
                    tags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, true, 2, Enums.Filters.SOFTWARE_LICENSE_TYPE.filterModel.displayValues[2]));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_ACCESS_TYPE, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""));
                    tags.add(new FilterView(Enums.Filters.SOFTWARE_CATEGORY, false, -1, ""));
                }
                Intent i = new Intent(getApplicationContext(), SoftwareActivity.class);
                i.putExtra("filterTags", tags);
                i.putExtra("HAS_BACK_ACTIVITY_KEY",true);
                startActivity(i);
            }
        }));
        setListViewHeightBasedOnChildren(thirdListView);
        // Switches to the dummy look if either TotalSoftware or the slice sum is zero. The center
        // text is then set again on the chart the helper returned.
        if(summaryData.TotalSoftware == 0 || total == 0) {
            third = Utilities.summaryDummyGraphConversion(third,"#000000");
            setCenterText(third, summaryData.TotalSoftware+"");
        }
        third.removeAllViews();
        third.refreshDrawableState();
    }

    /**
     * Warranty chart with in-compliance, expired and unidentified slices. It is drawn like the
     * others, but its slice listeners and legend callback do nothing, so taps never navigate.
     */
    public void setFourthGraphData() {
        ArrayList<Entry> entries;
        ArrayList<String> warranty;
        List<Integer> warrantyColor;

        entries = new ArrayList<>();
        warranty = new ArrayList<>();
        warrantyColor = new ArrayList<>();
        ArrayList labels = new ArrayList();
        // Colors, labels and entries are added in the same order: green, red and orange for
        // in-compliance, expired and unidentified.
        warrantyColor.add(Color.parseColor("#49ae48"));
        warrantyColor.add(Color.parseColor("#f65854"));
        warrantyColor.add(Color.parseColor("#f1ad43"));
        labels.add(getString(R.string.dc_mobileapp_inv_warranty_in_compliance));
        labels.add(getString(R.string.dc_inv_views_warranty_Expired_Warranty));
        labels.add(getString(R.string.dc_common_UNIDENTIFIED));
        entries.add(new Entry(summaryData.WarrantyInCompliance, 0));
        entries.add(new Entry(summaryData.ExpiredWarranty, 1));
        entries.add(new Entry(summaryData.Unidentified, 2));
        // An empty listener is registered here and replaced by another empty one after setData.
        // Either way, a tap does nothing.
        fourth.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The center text is set before the labels are built, but it only depends on this sum.
        int total = summaryData.WarrantyInCompliance + summaryData.ExpiredWarranty + summaryData.Unidentified;
        setCenterText(fourth, total+"");
        // Same label rule as the other charts. For example, counts 97, 2 and 1 give a total of
        // 100, so only the first slice, at 97, reaches the threshold of 3.
        if(summaryData.WarrantyInCompliance == 0 || Utilities.percentageCalculator(summaryData.WarrantyInCompliance,total) < minimumChartValueToShowText){
            warranty.add("");
        }else{
            warranty.add(summaryData.WarrantyInCompliance+"");
        }
        if(summaryData.ExpiredWarranty == 0 || Utilities.percentageCalculator(summaryData.ExpiredWarranty,total) < minimumChartValueToShowText){
            warranty.add("");
        }else{
            warranty.add(summaryData.ExpiredWarranty+"");
        }
        if(summaryData.Unidentified == 0 || Utilities.percentageCalculator(summaryData.Unidentified,total) < minimumChartValueToShowText){
            warranty.add("");
        }else{
            warranty.add(summaryData.Unidentified+"");
        }
        PieDataSet warrantySet = new PieDataSet(entries, "");
        warrantySet.setDrawValues(false);
        warrantySet.setColors(warrantyColor);
        warrantySet.setSelectionShift(0);
        PieData warrantyData = new PieData(warranty, warrantySet);
        warrantyData.setValueTextColor(Color.parseColor("#FFFFFF"));
        warrantyData.setValueTextSize(12);
        fourth.setData(warrantyData);
        fourth.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The legend lists the three labels with their counts and colors, and its tap callback
        // ignores the row.
        fourthListView.setAdapter(new LegendListViewAdapter(getApplicationContext(), entries, warrantyColor, labels, new SummaryLegendCallBack() {
            @Override
            public void passToActivity(String data) {

            }
        }));
        setListViewHeightBasedOnChildren(fourthListView);
        if(total == 0) {
            fourth = Utilities.summaryDummyGraphConversion(fourth,"#000000");
        }
        fourth.removeAllViews();
        fourth.refreshDrawableState();
    }

    /**
     * Scan status chart with success, failed and not-scanned slices. Taps open the systems list
     * filtered by inventory scan status at display index 1, 2 or 3.
     */
    public void setFifthGraphData() {
        ArrayList<Entry> entries;
        ArrayList scanTitle;
        List<Integer> scanColor;
        ArrayList scanLabel;

        entries = new ArrayList<>();
        scanTitle = new ArrayList();
        scanColor = new ArrayList<>();
        scanColor.add(Color.parseColor("#49ae48"));
        scanColor.add(Color.parseColor("#f65854"));
        scanColor.add(Color.parseColor("#f1ad43"));
        // scanTitle serves as both the legend rows and the names the click handlers compare, so
        // both paths see the same strings.
        scanTitle.add(getString(R.string.dc_mobileapp_scan_success));
        scanTitle.add(getString(R.string.dc_mobileapp_inv_scan_failed));
        scanTitle.add(getString(R.string.dc_common_NOT_SCANNED));
        entries.add(new Entry(summaryData.ScanSuccess, 0));
        entries.add(new Entry(summaryData.ScanFailed, 1));
        entries.add(new Entry(summaryData.NotScanned, 2));
        // This sum drives the label thresholds and the dummy check, and the same expression is
        // written out again for the center text.
        int total = summaryData.ScanSuccess + summaryData.ScanFailed + summaryData.NotScanned;
        setCenterText(fifth, summaryData.ScanSuccess + summaryData.ScanFailed + summaryData.NotScanned+"");
        scanLabel = new ArrayList();
        if(summaryData.ScanSuccess == 0 || Utilities.percentageCalculator(summaryData.ScanSuccess,total) < minimumChartValueToShowText){
            scanLabel.add("");
        }else{
            scanLabel.add(summaryData.ScanSuccess+"");
        }
        if(summaryData.ScanFailed == 0 || Utilities.percentageCalculator(summaryData.ScanFailed,total) < minimumChartValueToShowText){
            scanLabel.add("");
        }else{
            scanLabel.add(summaryData.ScanFailed+"");
        }
        if(summaryData.NotScanned == 0 || Utilities.percentageCalculator(summaryData.NotScanned,total) < minimumChartValueToShowText){
            scanLabel.add("");
        }else{
            scanLabel.add(summaryData.NotScanned+"");
        }
        PieDataSet scanSet = new PieDataSet(entries, "");
        scanSet.setColors(scanColor);
        scanSet.setSelectionShift(0);
        PieData scanData = new PieData(scanLabel, scanSet);
        scanData.setValueTextColor(Color.parseColor("#FFFFFF"));
        scanData.setValueTextSize(12);
        // Unlike the other charts, value drawing is turned off on the PieData as a whole rather
        // than on the data set.
        scanData.setDrawValues(false);
        fifth.setData(scanData);
        fifth.getLegend();
        fifth.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The order is domain, branch office, live status, scan status and OS, with only
                // the scan-status tag active. The slice path uses LIVE_STATUS, and the legend path
                // uses LIVE_STATUS_WITH_UNKNOWN.
                filterTags = new ArrayList();
                filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.LIVE_STATUS, false, -1, ""));
                // "Scan Success" maps to index 1 and "Scan Failed" to 2. Anything else, including
                // the not-scanned slice, maps to 3.
                if (scanTitle.get(e.getXIndex()).equals("Scan Success")) {
                    filterTags.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, true, 1, Enums.Filters.INVENTORY_SCAN_STATUS.filterModel.displayValues[1]));
                } else if (scanTitle.get(e.getXIndex()).equals("Scan Failed")) {
                    filterTags.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, true, 2, Enums.Filters.INVENTORY_SCAN_STATUS.filterModel.displayValues[2]));
                } else {
                    filterTags.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, true, 3, Enums.Filters.INVENTORY_SCAN_STATUS.filterModel.displayValues[3]));
                }
                filterTags.add(new FilterView(Enums.Filters.OS, false, -1, ""));
                Intent i = new Intent(getApplicationContext(), ScanSystemsActivity.class);
                i.putExtra("filterTags", filterTags);
                i.putExtra("HAS_BACK_ACTIVITY_KEY",true);
                startActivity(i);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The legend callback repeats the slice mapping, keyed on the row's title string instead
        // of the x index.
        fifthListView.setAdapter(new LegendListViewAdapter(getApplicationContext(), entries, scanColor, scanTitle, new SummaryLegendCallBack() {
            @Override
            public void passToActivity(String data) {
                filterTags = new ArrayList();
                filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));
                if (data.equals("Scan Success")) {
                    filterTags.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, true, 1, Enums.Filters.INVENTORY_SCAN_STATUS.filterModel.displayValues[1]));
                } else if (data.equals("Scan Failed")) {
                    filterTags.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, true, 2, Enums.Filters.INVENTORY_SCAN_STATUS.filterModel.displayValues[2]));
                } else {
                    filterTags.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, true, 3, Enums.Filters.INVENTORY_SCAN_STATUS.filterModel.displayValues[3]));
                }
                filterTags.add(new FilterView(Enums.Filters.OS, false, -1, ""));
                Intent i = new Intent(getApplicationContext(), ScanSystemsActivity.class);
                i.putExtra("filterTags", filterTags);
                i.putExtra("HAS_BACK_ACTIVITY_KEY",true);
                startActivity(i);
            }
        }));
        setListViewHeightBasedOnChildren(fifthListView);
        if(total == 0) {
            fifth = Utilities.summaryDummyGraphConversion(fifth,"#000000");
        }
        fifth.removeAllViews();
        fifth.refreshDrawableState();
    }

    /**
     * Gives a ListView a fixed height equal to all of its rows plus dividers, so every legend row
     * is visible without scrolling inside the card. Each row is inflated and measured one by one.
     * For example, 4 rows of 40px with a 2px divider give 160 + 2 × 3 = 166px.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // The mode is UNSPECIFIED, so the list's current width does not limit the measured rows.
        // If the list has not been laid out yet, its width is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing null for the convertView makes the adapter build a fresh row each time, so
            // every row's real height is measured.
            view = listAdapter.getView(i, null, listView);
            view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider between each pair of rows, so count minus one. With zero rows this
        // comes to the negative of one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Applies the common donut style. It sets no description, a hole of 70 percent of the radius,
     * and the given text in black at size 20 in the center. The built-in legend is turned off
     * because each chart has its own legend list.
     */
    public void setCenterText(PieChart chartObject, String centerText) {
        chartObject.setDescription(null);
        chartObject.setHoleRadius(70f);
        chartObject.setCenterText(centerText);
        chartObject.setCenterTextSize(20f);
        chartObject.setCenterTextColor(Color.parseColor("#000000"));
        Legend invisibleLegend = chartObject.getLegend();
        invisibleLegend.setEnabled(false);

    }

    /**
     * Re-expands the inventory group in the drawer and marks this entry as selected. It also
     * points the shared error builder back at this activity, in case another screen claimed it
     * while this one was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(201L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    /**
     * The inherited restartOnCustomerChanged is called when the selected customer changes. The
     * charts are not rebuilt in place.
     */
    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    /**
     * Only delegates to the superclass, so the back behavior is the default one.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Returning true tells the drawer base class that this screen is a top-level navigation entry.
     */
    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }
}
