/*
 * Shows one donut chart for each graph in a GraphModel, each drawing one value against a shared
 * total, with a percentage in a separate text view. The model's lists are indexed by adapter
 * position, so colors, values and titles need at least noOfGraphs entries, and filters need them
 * as well when a click listener is set. onBindViewHolder sizes and fills each chart through
 * setGraph and graphConversion. A single tap marks the position's FilterView as selected and
 * passes it to the ChartClickListener.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.List;

public class GraphViewAdapter extends RecyclerView.Adapter<GraphViewAdapter.ViewHolder> {


    /**
     * An upper bound on the chart size in dp.
     */
    private static final int MAX_GRAPH_SIZE = 135;
    /**
     * One total is shared by every chart; each chart's value is drawn against it.
     */
    private final int total;
    private final ArrayList<Integer> colors;
    private final ArrayList<Integer> values;
    private final ArrayList<String> chartTitles;
    private final ArrayList<FilterView> chartFilters;
    /**
     * Drives getItemCount on its own, independent of the list sizes.
     */
    private final int noOfCharts;
    private final ChartClickListener chartClickListener;


    public GraphViewAdapter(GraphModel graphModel) {
        this.noOfCharts = graphModel.noOfGraphs;
        this.colors = graphModel.colors;
        this.total = graphModel.total;
        this.values = graphModel.values;
        this.chartTitles = graphModel.titles;
        this.chartFilters = graphModel.filters;
        this.chartClickListener = graphModel.chartClickListener;

    }


    @Override
    public GraphViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.graph_cell, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.pieChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (chartClickListener != null) {
                    // The position is read at tap time, so it follows the row the holder is
                    // currently bound to.
                    FilterView filterView = chartFilters.get(viewHolder.getAdapterPosition());
                    // The flag is set on the FilterView held in the list, so it stays set after
                    // the callback returns.
                    filterView.isSelected = true;
                    chartClickListener.onChartClickListener(filterView);
                }
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GraphViewAdapter.ViewHolder holder, int position) {

        // Empty strings hide the chart's default description and its no-data message.
        holder.pieChart.setDescription("");
        holder.pieChart.setNoDataText("");
        setGraph(holder.pieChart.getContext(), holder.pieChart, holder.centerText, total, colors.get(position), values.get(position), position);
        holder.title.setText(chartTitles.get(position));
    }

    protected void setGraph(Context context, PieChart chart, TextView center_text, int total, int graph_color, int value, int position) {
        graphConversion(context, chart, total, graph_color, value);
        // Reads the value for this position from the list, the same value the caller passed in as
        // value.
        center_text.setText(getCenterText(values.get(position), total));
    }


    @Override
    public int getItemCount() {
        return noOfCharts;
    }

    private void graphConversion(Context context, PieChart chart, int total, int colour, int value) {

        setGraphSize(chart, context.getResources());

        ArrayList<Entry> entries = new ArrayList<>();
        // A zero total draws an empty ring: a 0 slice plus a 100 slice in the remainder colour.
        if (total == 0) {
            entries.add(new Entry(0, 0));
            entries.add(new Entry(100, 1));
        } else {

            // The value slice and the remainder slice; with percent values on, a total of 40 and a
            // value of 10 split the ring 25% and 75%.
            entries.add(new Entry(value, 0));
            entries.add(new Entry((total - value), 1));
        }

        ArrayList<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        // The colour argument is a colour resource id that is resolved here; the second, fixed
        // colour paints the remainder slice.
        colors.add(ContextCompat.getColor(context, colour));

        colors.add(Color.parseColor("#F5F5F2"));

        chart.getLegend().setEnabled(false);
        chart.setUsePercentValues(true);
        chart.setDrawCenterText(true);
        // The hole radius is a percentage of the chart radius, so 85 leaves a thin ring.
        chart.setHoleRadius(85);
        chart.animateY(1500);
        chart.setHighlightPerTapEnabled(false);
        chart.setRotationEnabled(false);
        // The chart's own centre text shows the raw value, while the centre TextView shows the
        // percentage.
        chart.setCenterText(value + "");
        chart.setCenterTextColor(ContextCompat.getColor(chart.getContext(), colour));
        chart.setCenterTextSize(25);
        chart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        // One blank label per entry, because PieData takes an x-label list alongside the data set.
        labels.add(" ");
        labels.add(" ");
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawValues(false);
        PieData data = new PieData(labels, dataSet);
        dataSet.setColors(colors);
        chart.setData(data);

    }

    private void setGraphSize(PieChart chart, Resources resources) {

        // The width is in dp. Tablets subtract 285 dp, the result is split three ways and then
        // capped: a 360 dp phone gives 120 dp, and an 800 dp tablet gives 171 dp, capped to 135.
        int calculatedWidth = resources.getConfiguration().screenWidthDp;
        if (Utilities.isTablet(resources)) {
            calculatedWidth -= (415 - 130);
        }
        calculatedWidth = calculatedWidth / 3;
        calculatedWidth = Math.min(calculatedWidth, MAX_GRAPH_SIZE);


        ViewGroup.LayoutParams params = chart.getLayoutParams();
        // The dp size is converted to pixels and used for both the height and the width, which
        // keeps the chart square.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, calculatedWidth, resources.getDisplayMetrics());
        chart.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, calculatedWidth, resources.getDisplayMetrics());

    }

    /**
     * Rounds value/total to a whole percent: 2 of 3 gives "67%". A value of 0 with a total of 0
     * yields NaN, which is reported as "0%".
     */
    private String getCenterText(int value, int total) {
        double percentage = ((double) value / (double) total) * 100;
        if (percentage != 100) {
            String perStr = String.format("%.0f", percentage);
            if (perStr.equals("NaN"))
                return "0%";
            return (perStr + "%");
        } else {
            return String.format("%.0f", percentage) + "%";
        }

    }

    /**
     * ButterKnife.bind fills the annotated fields through the generated binding class.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @BindView(R.id.pie_chart)
        PieChart pieChart;

        @BindView(R.id.center_text)
        TextView centerText;

        @BindView(butterknife.R.id.title)
        TextView title;
    }

}
