/*
 * Shows the agent summary screen: an install-status graph and a bar chart of agents grouped by
 * last contact. onCreate builds the graph with zeros as a placeholder. getSummary then hides both
 * cards and requests "som/summary"; on success it parses the response, refills the graph in
 * setGraphData and draws the bar chart in createBarChart. The graph's click listener and the bar
 * chart's selection listener both open SomComputerActivity with a filter list that preselects what
 * was tapped. Graph titles, values and filters are parallel lists matched by position, five long
 * to agree with noOfGraphs.
 */
package com.calvodex.desktopcentral.som.summary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.GraphLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.som.computer.SomComputerActivity;
import com.calvodex.desktopcentral.som.summary.data.SomSummaryData;
import com.calvodex.remoteaccessplus.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class SomSummaryActivity extends BaseDrawerActivity{

    private CardView first_card;
    private CardView second_card;
    private ProgressBar progressBar;
    private TextView  agentInContactLabel;
    private GraphLayout graphLayout = new GraphLayout();
    /**
     * summaryData holds the parsed result that the graph and bar chart read; somSummaryData is
     * used only to call parseJSON.
     */
    private SomSummaryData summaryData = new SomSummaryData();
    private SomSummaryData somSummaryData = new SomSummaryData();
    private ListView listView;
    /**
     * Must equal the length of the values, title and filter lists handed to GraphModel.
     */
    int noOfGraphs=5;
    /**
     * One list shared by onCreate and setGraphData: it starts as five zeros and is cleared and
     * refilled in place with the real counts.
     */
    ArrayList<Integer> values = new ArrayList<>();


    /**
     * Sends cleared entries for domain, branch office, last contact and live status, then appends
     * the filter of the tapped segment, so the computer list receives that one preselected install
     * status. Inside the lambda, this is the activity.
     */
    ChartClickListener chartClickListener = filterView->{
        ArrayList<FilterView> filterTags = new ArrayList<>();
        filterTags.add(new FilterView(Enums.Filters.DOMAIN,false,-1,""));
        filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE,false,-1,""));
        filterTags.add(new FilterView(Enums.Filters.AGENT_LAST_CONTACT,false,-1,""));
        filterTags.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN,false,-1,""));
        filterTags.add(filterView);
        Intent intent = new Intent(this, SomComputerActivity.class);
        intent.putExtra("filterTags",filterTags);
        intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
        startActivity(intent);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        somCurrentPosition = 0;
        // The screen layout goes into the inherited frameLayout, so the findViewById calls below
        // resolve against it.
        getLayoutInflater().inflate(R.layout.som_summary,frameLayout);
        titleText.setText(getString(R.string.dc_mobileapp_som_summary_title));
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

        first_card = findViewById(R.id.first_card);
        second_card = findViewById(R.id.os_card);
        progressBar = findViewById(R.id.progress_bar);
        agentInContactLabel=findViewById(R.id.agent_in_contact_label);
        //Setting text and change its position for tablet
        if(Utilities.isTablet(getResources())) {
            agentInContactLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) agentInContactLabel.getLayoutParams();
            // Margins of 100, 70, 70 and 70 dp are converted to pixels first, because setMargins
            // takes pixels.
            layoutParams.setMargins((int)Utilities.convertDpToPx(100), (int)Utilities.convertDpToPx(70), (int)Utilities.convertDpToPx(70),(int)Utilities.convertDpToPx(70));
            agentInContactLabel.setLayoutParams(layoutParams);
        }

        View myContentView = getLayoutInflater().inflate(R.layout.graph_layout, listView, false);
        myContentView.findViewById(R.id.bottomPadding).setVisibility(View.GONE);
        myContentView.findViewById(R.id.topPadding).setVisibility(View.GONE);

        // ButterKnife fills graphLayout's bound views from the inflated graph view, so
        // setGraphLayout below has to come after this bind.
        ButterKnife.bind(graphLayout,  myContentView);

        values.add(0);
        values.add(0);
        values.add(0);
        values.add(0);
        values.add(0);


        // The placeholder model passes 100 where setGraphData later passes summaryData.total.
        GraphModel graphModel = new GraphModel(noOfGraphs, getString(R.string.dc_mobileapp_common_agent_install_status), getChartTitles(), values,Utilities.getSomGraphColors(), getChartFilters(),100, chartClickListener);
        graphLayout.setGraphLayout(this, graphModel);

        first_card.addView(myContentView);
        
        // Runs last, so every view the callbacks touch is already looked up and bound.
        getSummary();
    }

    public void getSummary() {
        // Both cards stay hidden and the progress bar shows until a response arrives; on error
        // only the progress bar is hidden, so the cards remain invisible.
        first_card.setVisibility(View.INVISIBLE);
        second_card.setVisibility(View.INVISIBLE);
        agentInContactLabel.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                        // Parsing has to come first, because setGraphData and createBarChart read
                        // only summaryData.
                        summaryData = somSummaryData.parseJSON(response);

                        first_card.setVisibility(View.VISIBLE);
                        second_card.setVisibility(View.VISIBLE);

                        setGraphData();
                        createBarChart();
                        progressBar.setVisibility(View.GONE);
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.GONE);
            }
        }, "som/summary");
    }

    /**
     * The order follows getChartTitles and getChartFilters: installed, install failed, yet to
     * install, uninstalled, uninstall failed.
     */
    public void setGraphData() {
        values.clear();
        values.add(summaryData.installed);
        values.add(summaryData.installationFailed);
        values.add(summaryData.yetToInstall);
        values.add(summaryData.uninstalled);
        values.add(summaryData.uninstallationFailed);


        GraphModel graphModel = new GraphModel(noOfGraphs, getString(R.string.dc_mobileapp_common_agent_install_status), getChartTitles(), values,Utilities.getSomGraphColors(), getChartFilters(),summaryData.total, chartClickListener);
        graphLayout.setGraphLayout(this, graphModel);
    }

    private ArrayList<String> getChartTitles() {
        ArrayList<String> chartTitles=new ArrayList<>();

        chartTitles.add(getString(R.string.dc_mobileapp_dashboard_installed));
        chartTitles.add(getString(R.string.dc_mobileapp_som_install_failure));
        chartTitles.add(getString(R.string.dc_mobileapp_dashboard_yet_to_install));
        chartTitles.add(getString(R.string.dc_mobileapp_dashboard_uninstalled));
        chartTitles.add(getString(R.string.dc_mobileapp_som_uninstall_failed));

        return chartTitles;
    }

    /**
     * Each filter preselects one AGENT_INSTALL_STATUS display value by index, in graph order:
     * installed uses 2, install failure 5, yet to install 1, uninstalled 3, uninstall failed 4.
     * Reordering titles or values without this list would send a tap to the wrong status.
     */
    private ArrayList<FilterView> getChartFilters() {
        ArrayList<FilterView> filterViews = new ArrayList<>();
        filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS,true,2, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[2]));
        filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS,true,5, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[5]));
        filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS,true,1, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[1]));
        filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS,true,3, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[3]));
        filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS,true,4, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[4]));
        return filterViews;
    }

    public void createBarChart() {
        BarChart mChart = (BarChart) findViewById(R.id.chart);
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.getXAxis().setAvoidFirstLastClipping(true);

        // Five contact-age buckets in the same order as xVals and colors below; entry x index i is
        // the bucket position.
        ArrayList<Integer> barValues=new ArrayList<>();
        barValues.add(summaryData.equalsThree);
        barValues.add(summaryData.fourToSeven);
        barValues.add(summaryData.eightToFifteen);
        barValues.add(summaryData.sixteenToThirty);
        barValues.add(summaryData.greaterThirty);

        ArrayList<BarEntry> yValues = new ArrayList<>();
        // The sum of all buckets, used only to decide whether the label shows.
        Float totalCheck=0f;

        for(int i=0; i<5;i++){
            totalCheck=totalCheck+barValues.get(i);
            yValues.add(new BarEntry((barValues.get(i)), i));
        }

        // With no agent in any bucket the label is shown. If summaryData.installed is also 0 or
        // less, it switches to the no-data text, centred; otherwise it keeps the text it already
        // has.
        if(totalCheck==0)
        {
            if(summaryData.installed<=0)
            {
                agentInContactLabel.setText(R.string.dc_mobileapp_som_agents_nodata_label);
                agentInContactLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            agentInContactLabel.setVisibility(View.VISIBLE);
        }
        else
        {
            agentInContactLabel.setVisibility(View.GONE);
        }
        ArrayList<Integer> colors = new ArrayList<>();

        // Five colours, one per bar, applied by position through set1.setColors.
        colors.add(Color.parseColor("#49ae48"));
        colors.add(Color.parseColor("#1273D7"));
        colors.add(Color.parseColor("#f1ad43"));
        colors.add(Color.parseColor("#ffd200"));
        colors.add(Color.parseColor("#f65854"));

        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("3");
        xVals.add("4 - 7");
        xVals.add("8 - 15");
        xVals.add("16 - 30");
        xVals.add("> 30");

        // The label is empty because the legend is disabled below.
        BarDataSet set1 = new BarDataSet(yValues, "");
        set1.setHighlightEnabled(false);
        mChart.setDescription("");
        mChart.animateY(1000);

        BarData data = new BarData(xVals,set1);
        mChart.setData(data);

        mChart.getLegend().setEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setDrawZeroLine(true);
        mChart.getAxisRight().setEnabled(false);

        data.setValueFormatter(new MyValueFormatter());
        set1.setBarSpacePercent(50f);
        set1.setColors(colors);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(true);
        // Keeps the y-axis from going below 0.
        yAxis.setAxisMinValue(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Skipping 0 labels means all five bucket names show.
        xAxis.setLabelsToSkip(0);

        data.notifyDataChanged();
        mChart.notifyDataSetChanged();

        mChart.invalidate();

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Zero-height bars open nothing.
                if(e.getVal()!=0)
                {
                    ArrayList<FilterView> filterTags=new ArrayList<FilterView>();
                    filterTags.add(new FilterView(Enums.Filters.DOMAIN,false,-1,""));
                    filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE,false,-1,""));
                    filterTags.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS,false,-1,""));
                    // The bar index is shifted by one into the AGENT_LAST_CONTACT display values,
                    // so tapping "4 - 7" (index 1) preselects displayValues[2]. Here the
                    // install-status filter is the one cleared, instead of the last-contact
                    // filter.
                    filterTags.add(new FilterView(Enums.Filters.AGENT_LAST_CONTACT,true,e.getXIndex()+1, Enums.Filters.AGENT_LAST_CONTACT.filterModel.displayValues[(e.getXIndex()+1)]));
                    filterTags.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN,false,-1,""));

                    Intent som_device = new Intent(SomSummaryActivity.this, SomComputerActivity.class);
                    som_device.putExtra("filterTags", filterTags);
                    som_device.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                    startActivity(som_device);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on each resume rather than only in onCreate, so the drawer state and the
        // snackbar target are set again whenever this screen returns to the front.
        expandItem(1);
        setItemSelectedInNavDrawer(101L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * A customer switch restarts the screen through the base class rather than refetching the
     * summary in place.
     */
    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    // Hides the value labels on the bars
    public static class MyValueFormatter implements ValueFormatter {

        public MyValueFormatter() {
            new DecimalFormat("");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return "";
        }
    }
}
