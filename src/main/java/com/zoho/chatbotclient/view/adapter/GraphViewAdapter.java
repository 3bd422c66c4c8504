/*
 * Fills a RecyclerView with donut-style pie charts, one per position, each comparing one value
 * with a total shared by all charts. The lists chartTitles, values and colors are read by adapter
 * position, so each needs at least noOfCharts entries. onBindViewHolder calls setGraph, which
 * sizes the chart to a third of the screen width with a cap, draws two slices (the value and the
 * remainder of the total) and writes a rounded percentage into a TextView beside the chart.
 */
package com.zoho.chatbotclient.view.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.zoho.chatbotclient.R;

import java.util.ArrayList;
import java.util.List;

public class GraphViewAdapter extends RecyclerView.Adapter<GraphViewAdapter.ViewHolder> {

    //region Fields
    private final int noOfCharts;
    /**
     * Parallel lists read at the adapter position: the title, the value and the slice color of
     * each chart.
     */
    private final ArrayList<String> chartTitles;
    private final ArrayList<Integer> values;
    private final ArrayList<Integer> colors;
    /**
     * Denominator shared by every chart; zero is handled by a placeholder ring and a "0%" label.
     */
    private final int total;

    /**
     * Upper limit in dp for the chart's width and height.
     */
    private static final int MAX_GRAPH_SIZE = 135;
    //endregion

    public GraphViewAdapter(int noOfCharts, ArrayList<String> chartTitles, ArrayList<Integer> values, ArrayList<Integer> colors, int total) {
        this.noOfCharts = noOfCharts;
        this.colors = colors;
        this.total = total;
        this.values = values;
        this.chartTitles = chartTitles;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chart_cell, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Every gesture callback here has an empty body, so this listener adds no behaviour of its
        // own.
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
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Clears the description and no-data strings, so the chart draws no text labels of its
        // own.
        viewHolder.pieChart.setDescription("");
        viewHolder.pieChart.setNoDataText("");
        // setGraph reads values.get(position) again for the percentage label, so the value passed
        // here and the list entry must agree.
        setGraph(viewHolder.pieChart.getContext(), viewHolder.pieChart, viewHolder.centerText, total, colors.get(position), values.get(position), position);

        viewHolder.title.setText(chartTitles.get(position));
    }

    protected void setGraph(Context context, PieChart pieChart, TextView center_text, int total, int color, int value, int position) {
        graphConversion(context, pieChart, total, color, value);
        center_text.setText(getCenterText(values.get(position), total));
    }

    @Override
    public int getItemCount() {
        return noOfCharts;
    }

    private void graphConversion(Context context, PieChart mChart, int total, int colTrue, int val) {
        Typeface headerFont = Typeface.DEFAULT_BOLD;
        Resources resource = context.getResources();
        int colFalse = Color.parseColor("#F5F5F2");
        setGraphSize(mChart, resource);
        ArrayList<Entry> vals = new ArrayList<Entry>();
        // When total is zero, the slices are 0 and 100, so the ring is drawn entirely in the
        // remainder color. Otherwise, with total 20 and val 5, the slices are 5 and 15.
        if (total == 0) {
            vals.add(new Entry(0, 0));
            vals.add(new Entry(100, 1));
        } else {
            vals.add(new Entry(val, 0));
            vals.add(new Entry(total - val, 1));
        }
        ArrayList<String> xValues = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        colors.add(colTrue);
        colors.add(colFalse);
        mChart.getLegend().setEnabled(false);
        // Slices are scaled as percentages of their sum, and setDrawValues(false) below hides the
        // numbers on them.
        mChart.setUsePercentValues(true);
        mChart.setDrawCenterText(true);
        // A hole radius of 85 percent leaves only a thin ring around the centre text.
        mChart.setHoleRadius(85f);
        mChart.animateY(1500);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setRotationEnabled(false);
        // The centre of the chart shows the raw count, while the separate TextView shows the
        // percentage.
        mChart.setCenterText("" + val);
        mChart.setCenterTextColor(colTrue);
        mChart.setCenterTextSize(25f);
        mChart.setCenterTextTypeface(headerFont);
        // One blank x label per entry; PieData pairs labels with entries by index.
        xValues.add(" ");
        xValues.add(" ");
        PieDataSet dataSet = new PieDataSet(vals, "");
        dataSet.setDrawValues(false);
        PieData data = new PieData(xValues, dataSet);
        dataSet.setColors(colors);
        mChart.setData(data);
    }

    private void setGraphSize(PieChart mChart, Resources resource) {
        int size;
        // A third of the screen width in dp, capped at MAX_GRAPH_SIZE. For example, 360 dp gives
        // 120 dp, and 600 dp gives 200 dp, capped to 135. The result is then converted to pixels
        // for a square chart.
        size = Math.min((resource.getConfiguration().screenWidthDp) / 3, MAX_GRAPH_SIZE);
        mChart.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, resource.getDisplayMetrics());
        mChart.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, resource.getDisplayMetrics());
    }

    /**
     * Formats count/total as a whole-number percentage: 5 of 20 gives "25%", and 2 of 3 gives
     * "67%". With count 0 and total 0, the division gives NaN, which formats as "NaN" and is
     * replaced by "0".
     */
    private String getCenterText(int count, int total) {
        double percent = (count / (double) total) * 100;
        if (percent != 100)
        {
            String val = String.format("%.0f", percent);
            if (val.equals("NaN")) {
                val = "0";
            }
            return val + "%";
        }
        else
            return String.format("%.0f", percent) + "%";
    }

    /**
     * Caches the chart, percentage label and title views found in the chart_cell layout.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        PieChart pieChart;
        TextView centerText;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart);
            centerText = (TextView) itemView.findViewById(R.id.center_text);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
