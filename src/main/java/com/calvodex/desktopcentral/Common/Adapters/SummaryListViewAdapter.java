/*
 * Builds one card per SummaryGraphViewModel, each with a title, a pie chart showing the total in
 * its center, and a legend list under the chart. For each card, getView turns the model's values
 * into pie entries indexed by position, then sets colors and the slice labels. Tapping a slice or
 * a legend row sends that index to the model's summaryChartClickListener. The legend list is then
 * resized to the full height of its rows so that it shows all of them.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.calvodex.desktopcentral.Common.Data.SummaryGraphViewModel;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.summary.LegendListView;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class SummaryListViewAdapter extends BaseAdapter {

    private final ArrayList<SummaryGraphViewModel> viewModel;

    public SummaryListViewAdapter(ArrayList<SummaryGraphViewModel> sumOfPatches) {
        viewModel = sumOfPatches;
    }

    @Override
    public int getCount() {
        return viewModel.size();
    }

    /**
     * Items are not looked up through the adapter: getItem returns null, getItemId returns 0, and
     * getView reads viewModel directly.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder h = new Holder();
        final LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Views are inflated only when there is no recycled view; a recycled view brings back its
        // holder through the tag set here.
        if (view == null) {
            view = inflater.inflate(R.layout.dashboard_view, viewGroup, false);
            h.cardView = view.findViewById(R.id.card);
            h.pieChart = view.findViewById(R.id.chart);
            h.title = view.findViewById(butterknife.R.id.title);
            h.centerText = view.findViewById(R.id.center_text);
            h.listView = view.findViewById(R.id.first_list);
            h.listView.setDividerHeight(2);
            view.setTag(h);
        } else
            h = (Holder) view.getTag();

        h.title.setText(viewModel.get(i).chartTitle);
        h.centerText.setText(viewModel.get(i).centerTextTitle);
        final ArrayList<Entry> yVals = new ArrayList<>();
        for (int j = 0; j < viewModel.get(i).values.size(); j++) {
            // The loop index j becomes the entry's x-index, and the chart and legend callbacks
            // later pass that index to the listener.
            Entry pie = new Entry(viewModel.get(i).values.get(j), j);
            yVals.add(pie);
        }
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setDrawValues(false);
        dataSet.setColors(viewModel.get(i).color);
        dataSet.setSelectionShift(0f);

        // slices under 3% of the total get no label
        ArrayList<String> xLabelList = new ArrayList<>();
        for (int j = 0; j < viewModel.get(i).values.size(); j++) {
            // For example, a value of 1 out of a total of 50 is 2%, so it gets an empty label,
            // while 15 out of 50 (30%) shows "15.0".
            if (SummaryListViewAdapter.percentageCalculator(viewModel.get(i).values.get(j), viewModel.get(i).total) < 3) {
                xLabelList.add("");
            } else {
                xLabelList.add(viewModel.get(i).values.get(j).toString());
            }
        }
        PieData data = new PieData(xLabelList, dataSet);
        data.setValueTextColor(Color.parseColor("#FFFFFF"));
        data.setValueTextSize(12f);
        h.pieChart.setData(data);
        setCenterText(h.pieChart, viewModel.get(i).total + "");
        // The legend list uses the same entries and colors as the chart, so row n matches slice n.
        final LegendListView adapter = new LegendListView(viewGroup.getContext(), yVals
                , viewModel.get(i).color, viewModel.get(i).valueTitles, position -> viewModel.get(i).summaryChartClickListener.onSummaryChartClickListener(position));
        h.listView.setAdapter(adapter);
        h.pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                viewModel.get(i).summaryChartClickListener.onSummaryChartClickListener(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // Only the last card gets a 15dp bottom margin; the others get 0, so the cards sit 10dp
        // apart through their top margins alone.
        if (i == viewModel.size() - 1) {
            android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.cardView.getLayoutParams();
            params.setMargins((int) Utilities.convertDpToPx(7), (int) Utilities.convertDpToPx(10), (int) Utilities.convertDpToPx(7), (int) Utilities.convertDpToPx(15));
            h.cardView.setLayoutParams(params);
        } else {
            android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.cardView.getLayoutParams();
            params.setMargins((int) Utilities.convertDpToPx(7), (int) Utilities.convertDpToPx(10), (int) Utilities.convertDpToPx(7), (int) Utilities.convertDpToPx(0));
            h.cardView.setLayoutParams(params);
        }

        // Must come after setAdapter above, because the method measures the rows through the
        // list's adapter.
        setListViewHeightBasedOnChildren(h.listView);
        // A zero total leaves nothing to draw, so the chart is swapped for the dummy graph that
        // Utilities returns.
        if (viewModel.get(i).total == 0) {
            h.pieChart = Utilities.summaryDummyGraphConversion(h.pieChart, "#000000");
        }
        h.pieChart.removeAllViews();
        h.pieChart.refreshDrawableState();
        return view;
    }

    public class Holder {
        PieChart pieChart;
        TextView title, centerText;
        ListView listView;
        CardView cardView;
    }

    private void setCenterText(PieChart p, String text) {
        p.setDescription(null);
        // The hole radius of 70 leaves room for the total text in the center. The chart's own
        // legend is turned off because the list view under the chart acts as the legend.
        p.setHoleRadius(70f);
        p.setCenterText(text);
        p.setCenterTextSize(20f);
        p.setCenterTextColor(Color.parseColor("#000000"));
        p.getLegend().setEnabled(false);
    }

    /**
     * Measures every row of the list to set a fixed height that shows all rows at once. For
     * example, 3 rows of 40px each with a 2px divider give 120 + 2 × 2 = 124px.
     */
    private void setListViewHeightBasedOnChildren(ListView listView){
        ListAdapter listAdapter = listView.getAdapter();

        if(listAdapter == null){
            return;
        }
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for(int i = 0; i < listAdapter.getCount(); i++){
            View listItem = listAdapter.getView(i, null, listView);
            listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A height spec of 0 means UNSPECIFIED mode, so each row reports its full natural
            // height.
            listItem.measure(desiredWidth, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * For example, 15 out of 60 gives 25.
     */
    public static float percentageCalculator(float value, float totalValue) {
        return value / totalValue * 100f;
    }
}
