/*
 * Hosts a chart, a horizontally scrolling legend and a tooltip view in one RelativeLayout, and
 * passes events between them. instantiate() creates the chart and then calls init(), which builds
 * the legend and tooltip and waits for the container's first pre-draw pass with a non-zero
 * measured size before adding all three children. At that point onLegendLayoutChange() sizes each
 * child as a fraction of the container's width and height, based on screen orientation and the
 * legend's orientation and position. Chart callbacks mark legend cells available or unavailable
 * and reload the tooltip. Legend cell toggles are forwarded to LegendHelper with the chart.
 */
package com.zoho.charts.plot.container;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.plot.charts.SingleChart;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.LegendHelper;
import com.zoho.charts.plot.legend.LegendView;
import com.zoho.charts.plot.tooltip.TooltipView;

import java.io.Serializable;
import java.util.List;

/**
 * The chart, legend and tooltip get ids 1, 2 and 3. The placement methods refer to the legend as 2
 * and the tooltip as 3 in their BELOW, ABOVE, RIGHT_OF and LEFT_OF rules, so these ids must stay
 * in step.
 */
public class ChartContainer extends RelativeLayout implements LegendView.LegendActionListener, SingleChart.ChartActionListener, Serializable {

    /**
     * Set only by instantiate(). addComponentsToRelativeLayout() and every placement method use
     * it, so it must exist before the deferred layout runs.
     */
    public ZChart chart;
    public TooltipView tooltipView;
    public LegendView legend;

    public ChartContainer(Context context) {
        super(context);

    }

    public ChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ChartContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Creates the legend and tooltip and registers the deferred add. It expects chart to be set
     * already, as instantiate() does, because the deferred step also adds and sizes the chart.
     * Each call registers another pre-draw listener, and each of those clears and re-adds the
     * children once.
     */
    public void init(){
        legend = new LegendView(getContext());
        legend.setId(2);
        legend.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        legend.setLegendActionListener(this);
        legend.setOverScrollMode(View.OVER_SCROLL_NEVER);

        tooltipView = new TooltipView(getContext());
        tooltipView.setId(3);
        tooltipView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        addViewInParentOnLayout(this);
    }

    /**
     * Use this as the entry point rather than init(). It wires the chart's action listener to this
     * container before the legend and tooltip exist, and returns the chart so the caller can
     * configure it before the first layout.
     */
    public ZChart instantiate() {

        chart = new ZChart(getContext());
        chart.setId(1);
        chart.setChartActionListener(this);
        init();


        return chart;
    }

    // Defers adding the child views until the container has been measured
    private void addViewInParentOnLayout(RelativeLayout relativeLayout) {

        // The listener stays registered while the measured height or width is 0. It is removed on
        // the first pass where both are positive, so the children are added only once per
        // registration.
        relativeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = relativeLayout.getMeasuredHeight();
                int width = relativeLayout.getMeasuredWidth();
                if (height > 0 && width > 0) {
                    relativeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    addComponentsToRelativeLayout();
                }
                // Returning true lets the current draw go ahead whether or not the children were
                // added on this pass.
                return true;
            }
        });

    }

    /**
     * Runs once the container has a real size, so the fractional sizes computed in
     * onLegendLayoutChange() are based on actual pixels.
     */
    private void addComponentsToRelativeLayout()
    {
        // Clears any earlier children so that repeated runs do not add the same views twice.
        removeAllViews();
        // Layout params are assigned before the views are added, so each child is attached with
        // its computed size and relative rules.
        onLegendLayoutChange();
        addView(legend);
        addView(tooltipView);
        addView(chart);
    }

    /**
     * No action is taken when the chart finishes scrolling.
     */
    @Override
    public void onScrollEnd(ZChart chart) {

    }

    /**
     * Always reports that the data is not empty.
     */
    @Override
    public boolean checkEmptyData(ZChart chart) {
        return false;
    }

    public LegendView getLegend() {
        return legend;
    }

    /**
     * New legend data is loaded only while the legend is enabled. Otherwise the update is dropped.
     */
    @Override
    public void onLegendDataChange(ZChart chart, List<LegendEntry> legendEntry) {
        if (legend.isEnable()) {
            legend.loadLegendData(legendEntry);
        }
    }

    /**
     * A selection from the chart reloads the tooltip with the selected entries.
     */
    @Override
    public void onValueSelected(ZChart chart, List<Entry> entries) {
        tooltipView.reLoadToolTip(entries);
    }

    /**
     * Marks the matching legend cells as unavailable. Legend cells are matched by data set label
     * when whole data sets are removed, and by an entry's x string for pie and funnel charts.
     */
    @Override
    public void onEntryDeleted(ZChart chart, List<Entry> removedEntries, List<DataSet> removedDataSets, boolean isWholeDataSet) {
        // Every removed data set is looked up by label, and cells not found are skipped. The
        // adapter is refreshed once after the loop rather than once per data set.
        if (isWholeDataSet) {
            for (DataSet removedDataSet : removedDataSets) {
                LegendEntry legendEntry = legend.getLegendCellForLabel(removedDataSet.getLabel());
                if (legendEntry != null) {
                    legendEntry.isAvailable = false;
                }
            }
            RecyclerView.Adapter adaper = legend.getAdapter();
            if (adaper != null) {
                adaper.notifyDataSetChanged();
            }
        } else {
            // Single-entry removal looks only at the first removed entry. An empty list returns
            // early, before get(0) is reached.
            if (removedEntries.isEmpty()) {
                return;
            }
            DataSet dataSet = chart.getData().getDataSetForEntry(removedEntries.get(0));
            // The x-string lookup applies only to PIE and FUNNEL data sets. For other chart types,
            // removing single entries leaves the legend unchanged.
            if (dataSet != null && (dataSet.chartType == ZChart.ChartType.PIE || dataSet.chartType == ZChart.ChartType.FUNNEL)) {
                String xString = removedEntries.get(0).getxString();
                if (xString == null)
                    return;
                LegendEntry legendEntry = legend.getLegendCellForLabel(xString);
                if (legendEntry != null) {
                    legendEntry.isAvailable = false;
                    RecyclerView.Adapter adaper = legend.getAdapter();
                    if (adaper != null) {
                        adaper.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Mirrors onEntryDeleted(), but marks the matched cells as available again. It uses the same
     * label and x-string lookups and the same early returns.
     */
    @Override
    public void onEntryAdded(ZChart chart, List<Entry> addedEntries, List<DataSet> addedDataSets, boolean isWholeDataSet) {
        if (isWholeDataSet) {
            for (DataSet addedDataSet : addedDataSets) {
                LegendEntry legendEntry = legend.getLegendCellForLabel(addedDataSet.getLabel());
                if (legendEntry != null) {
                    legendEntry.isAvailable = true;
                }
            }
            RecyclerView.Adapter adapter = legend.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Returns early on an empty list so that get(0) is never called on it.
            if (addedEntries.isEmpty()) {
                return;
            }
            DataSet dataSet = chart.getData().getDataSetForEntry(addedEntries.get(0));
            if (dataSet != null && (dataSet.chartType == ZChart.ChartType.PIE || dataSet.chartType == ZChart.ChartType.FUNNEL)) {
                String xString = addedEntries.get(0).getxString();
                if (xString == null)
                    return;
                LegendEntry legendEntry = legend.getLegendCellForLabel(xString);
                if (legendEntry != null) {
                    legendEntry.isAvailable = true;
                    RecyclerView.Adapter adapter = legend.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Chooses one of four placement routines. Device orientation decides portrait versus
     * landscape. VERTICAL and HORIZONTAL_ZIGZAG legends use the vertical routines, and every other
     * legend orientation uses the horizontal ones.
     */
    @Override
    public void onLegendLayoutChange() {

        // Any orientation other than ORIENTATION_PORTRAIT, including undefined, takes the
        // landscape branch.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (legend.getOrientation() == LegendView.Orientation.VERTICAL || legend.getOrientation() == LegendView.Orientation.HORIZONTAL_ZIGZAG) {
                placeLegendVerticalOnPortrait();
            } else {
                placeLegendHorizontalOnPortrait();
            }
        } else {
            if (legend.getOrientation() == LegendView.Orientation.VERTICAL || legend.getOrientation() == LegendView.Orientation.HORIZONTAL_ZIGZAG) {
                placeLegendVerticalOnLandscape();
            } else {

                placeLegendHorizontalOnLandscape();
            }

        }

    }

    /**
     * Legend taps are passed to LegendHelper together with the chart, so the chart can react to a
     * cell being switched on or off.
     */
    @Override
    public void onLegendCellEnable(LegendEntry legendEntry) {
        LegendHelper.onLegendEnabled(chart, legendEntry);
    }

    @Override
    public void onLegendCellDisable(LegendEntry legendEntry) {
        LegendHelper.onLegendDisabled(chart, legendEntry);
    }

    /**
     * Stacks the legend, chart and tooltip vertically at full width. Fading edges are set to match
     * the legend's vertical scrolling only while the legend is enabled.
     */
    private void placeLegendVerticalOnPortrait() {
        if (legend.isEnable()) {
            legend.setVerticalFadingEdgeEnabled(true);
            legend.setHorizontalFadingEdgeEnabled(false);
        }

        float legendPlacedSpaceProportion = 0.0f;
        float tooltipPlacedSpaceProportion = 0.0f;
        float chartPlacedSpaceProportion = 0.0f;

        // A disabled legend or tooltip gets 0 height and the chart takes the freed space. For a
        // height of 1000 with both enabled, the legend gets 200, the tooltip 200 and the chart
        // 600. With the legend disabled, the chart gets 800.
        legendPlacedSpaceProportion = legend.isEnable() ? 0.20f : 0.0f;

        chartPlacedSpaceProportion = 1 - legendPlacedSpaceProportion;

        tooltipPlacedSpaceProportion = tooltipView.isEnable() ? 0.20f : 0.0f;

        chartPlacedSpaceProportion -= tooltipPlacedSpaceProportion;

        // The int cast truncates. With a height of 1001, the legend gets (int) 200.2, which is
        // 200.
        RelativeLayout.LayoutParams legendRelativeLayoutParams = new RelativeLayout.LayoutParams(getWidth(), (int) (legendPlacedSpaceProportion * getHeight()));
        RelativeLayout.LayoutParams tooltipRelativeLayoutParams = new RelativeLayout.LayoutParams(getWidth(), (int) (tooltipPlacedSpaceProportion * getHeight()));
        RelativeLayout.LayoutParams chartRelativeLayoutParams = new RelativeLayout.LayoutParams(getWidth(), (int) (chartPlacedSpaceProportion * getHeight()));

        // Only TOP and BOTTOM are handled here. For any other position, no layout params are
        // assigned by this method.
        if (legend.getPosition() == LegendView.Position.TOP) {
            //placing legend on top
            legendRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);

            // The tooltip sits at the edge opposite the legend. The chart is anchored to the
            // legend or tooltip only when that view is enabled, and to the parent edge otherwise.
            tooltipRelativeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            if (legend.isEnable()) {
                chartRelativeLayoutParams.addRule(RelativeLayout.BELOW, 2);
            } else {
                chartRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);
            }
            if (tooltipView.isEnable()) {
                chartRelativeLayoutParams.addRule(RelativeLayout.ABOVE, 3);
            } else {
                chartRelativeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            }
            chart.setLayoutParams(chartRelativeLayoutParams);
            legend.setLayoutParams(legendRelativeLayoutParams);
            tooltipView.setLayoutParams(tooltipRelativeLayoutParams);

        } else if (legend.getPosition() == LegendView.Position.BOTTOM) {
            //placing legend on bottom
            legendRelativeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);

            tooltipRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);
            if (legend.isEnable()) {
                chartRelativeLayoutParams.addRule(RelativeLayout.ABOVE, 2);
            } else {
                chartRelativeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            }
            if (tooltipView.isEnable()) {
                chartRelativeLayoutParams.addRule(RelativeLayout.BELOW, 3);
            } else {
                chartRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);
            }
            chart.setLayoutParams(chartRelativeLayoutParams);
            legend.setLayoutParams(legendRelativeLayoutParams);
            tooltipView.setLayoutParams(tooltipRelativeLayoutParams);
        }
        // Padding is refreshed only for an enabled legend, after its new size has been assigned.
        if (legend.isEnable()) {
            legend.updatePadding();
        }
    }

    /**
     * Same stacking and anchoring as placeLegendVerticalOnPortrait(), but with horizontal fading
     * edges and a thinner legend band.
     */
    private void placeLegendHorizontalOnPortrait() {
        if (legend.isEnable()) {
            legend.setVerticalFadingEdgeEnabled(false);
            legend.setHorizontalFadingEdgeEnabled(true);
        }

        float legendPlacedSpaceProportion = 0.0f;
        float tooltipPlacedSpaceProportion = 0.0f;
        float chartPlacedSpaceProportion = 0.0f;

        // For a height of 1000 with both views enabled, the legend gets 100, the tooltip 200 and
        // the chart 700.
        legendPlacedSpaceProportion = legend.isEnable() ? 0.10f : 0.0f;

        chartPlacedSpaceProportion = 1 - legendPlacedSpaceProportion;

        tooltipPlacedSpaceProportion = tooltipView.isEnable() ? 0.20f : 0.0f;

        chartPlacedSpaceProportion -= tooltipPlacedSpaceProportion;

        RelativeLayout.LayoutParams legendRelativeLayoutParams = new RelativeLayout.LayoutParams(getWidth(), (int) (legendPlacedSpaceProportion * getHeight()));
        RelativeLayout.LayoutParams tooltipRelativeLayoutParams = new RelativeLayout.LayoutParams(getWidth(), (int) (tooltipPlacedSpaceProportion * getHeight()));
        RelativeLayout.LayoutParams chartRelativeLayoutParams = new RelativeLayout.LayoutParams(getWidth(), (int) (chartPlacedSpaceProportion * getHeight()));

        if (legend.getPosition() == LegendView.Position.TOP) {
            //placing legend on top
            legendRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);

            tooltipRelativeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            if (legend.isEnable()) {
                chartRelativeLayoutParams.addRule(RelativeLayout.BELOW, 2);
            } else {
                chartRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);
            }
            if (tooltipView.isEnable()) {
                chartRelativeLayoutParams.addRule(RelativeLayout.ABOVE, 3);
            } else {
                chartRelativeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            }
            chart.setLayoutParams(chartRelativeLayoutParams);
            legend.setLayoutParams(legendRelativeLayoutParams);
            tooltipView.setLayoutParams(tooltipRelativeLayoutParams);
        } else if (legend.getPosition() == LegendView.Position.BOTTOM) {
            //placing legend on bottom
            legendRelativeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);

            tooltipRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);
            if (legend.isEnable()) {
                chartRelativeLayoutParams.addRule(RelativeLayout.ABOVE, 2);
            } else {
                chartRelativeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            }
            if (tooltipView.isEnable()) {
                chartRelativeLayoutParams.addRule(RelativeLayout.BELOW, 3);
            } else {
                chartRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);
            }
            chart.setLayoutParams(chartRelativeLayoutParams);
            legend.setLayoutParams(legendRelativeLayoutParams);
            tooltipView.setLayoutParams(tooltipRelativeLayoutParams);
        }
        if (legend.isEnable()) {
            legend.updatePadding();
        }
    }

    /**
     * In landscape, a vertical legend goes beside the chart when its position is LEFT or RIGHT or
     * its orientation is VERTICAL. A HORIZONTAL_ZIGZAG legend at TOP or BOTTOM instead gets a band
     * across the top or bottom, with the tooltip to the left of the chart.
     */
    private void placeLegendVerticalOnLandscape() {

        if (legend.isEnable()) {
            legend.setVerticalFadingEdgeEnabled(true);
            legend.setHorizontalFadingEdgeEnabled(false);
        }

        // These starting values are overwritten in both branches below.
        float legendPlacedSpaceProportion = 0.3f;
        float tooltipPlacedSpaceProportion = 0.2f;
        float chartPlacedSpaceProportion = 0.0f;

        // Both TOP with VERTICAL orientation and any non-TOP/BOTTOM position take this branch. It
        // therefore also covers positions that the inner if/else-if does not match.
        if ((legend.getPosition() != LegendView.Position.TOP && legend.getPosition() != LegendView.Position.BOTTOM)
                || legend.getOrientation() == LegendView.Orientation.VERTICAL) {
            // legend placed beside the chart, tooltip above the chart

            tooltipPlacedSpaceProportion = tooltipView.isEnable() ? 0.2f : 0.0f;
            // The chart height leaves out only the tooltip band, because the legend takes width
            // here rather than height.
            legendPlacedSpaceProportion = legend.isEnable() ? 0.3f : 0.0f;

            chartPlacedSpaceProportion = 1 - tooltipPlacedSpaceProportion;

            // For 2000x1000 with both views enabled, the legend is 600x1000 and the tooltip
            // 1400x200 above a 1400x800 chart. With the legend disabled, the tooltip and chart
            // both get the full 2000 width.
            RelativeLayout.LayoutParams legendRelativeLayoutParams = new RelativeLayout.LayoutParams((int) (legendPlacedSpaceProportion * getWidth()), getHeight());
            RelativeLayout.LayoutParams tooltipRelativeLayoutParams = new RelativeLayout.LayoutParams((int) ((1 - legendPlacedSpaceProportion) * getWidth()), (int) (tooltipPlacedSpaceProportion * getHeight()));
            RelativeLayout.LayoutParams chartRelativeLayoutParams = new RelativeLayout.LayoutParams((int) ((1 - legendPlacedSpaceProportion) * getWidth()), (int) (chartPlacedSpaceProportion * getHeight()));

            // TOP is treated like LEFT here, and below BOTTOM is treated like RIGHT. The tooltip
            // and chart then fill the column on the other side of the legend.
            if (legend.getPosition() == LegendView.Position.LEFT || legend.getPosition() == LegendView.Position.TOP) {
                //placing legend on left
                legendRelativeLayoutParams.addRule(ALIGN_PARENT_LEFT);

                tooltipRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                tooltipRelativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 2);

                if (legend.isEnable()) {
                    chartRelativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 2);
                } else {
                    chartRelativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                }
                if (tooltipView.isEnable()) {
                    chartRelativeLayoutParams.addRule(RelativeLayout.BELOW, 3);
                } else {
                    chartRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                }
                chart.setLayoutParams(chartRelativeLayoutParams);
                legend.setLayoutParams(legendRelativeLayoutParams);
                tooltipView.setLayoutParams(tooltipRelativeLayoutParams);
            } else if (legend.getPosition() == LegendView.Position.RIGHT || legend.getPosition() == LegendView.Position.BOTTOM) {
                //placing legend on right
                legendRelativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);

                // The tooltip is pinned to the top of the column to the left of the legend, and
                // the chart sits below it.
                tooltipRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                tooltipRelativeLayoutParams.addRule(RelativeLayout.LEFT_OF, 2);

                if (legend.isEnable()) {
                    chartRelativeLayoutParams.addRule(RelativeLayout.LEFT_OF, 2);
                } else {
                    chartRelativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                }
                if (tooltipView.isEnable()) {
                    chartRelativeLayoutParams.addRule(RelativeLayout.BELOW, 3);
                } else {
                    chartRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                }
                chart.setLayoutParams(chartRelativeLayoutParams);
                legend.setLayoutParams(legendRelativeLayoutParams);
                tooltipView.setLayoutParams(tooltipRelativeLayoutParams);
            }
        } else {
            // legend placed above or below the chart, tooltip left of the chart

            legendPlacedSpaceProportion = legend.isEnable() ? 0.2f : 0.0f;
            // In this branch the tooltip takes a share of the width and the legend takes a share
            // of the height. Both the tooltip and the chart get the height that is left after the
            // legend band.
            tooltipPlacedSpaceProportion = tooltipView.isEnable() ? 0.3f : 0.0f;

            chartPlacedSpaceProportion = 1 - tooltipPlacedSpaceProportion;

            // For 2000x1000 with both views enabled, the legend is 2000x200, the tooltip 600x800
            // and the chart 1400x800.
            RelativeLayout.LayoutParams legendRelativeLayoutParams = new RelativeLayout.LayoutParams(getWidth(), (int) (legendPlacedSpaceProportion * getHeight()));
            RelativeLayout.LayoutParams tooltipRelativeLayoutParams = new RelativeLayout.LayoutParams((int) (tooltipPlacedSpaceProportion * getWidth()), (int) ((1 - legendPlacedSpaceProportion) * getHeight()));
            RelativeLayout.LayoutParams chartRelativeLayoutParams = new RelativeLayout.LayoutParams((int) (chartPlacedSpaceProportion * getWidth()), (int) ((1 - legendPlacedSpaceProportion) * getHeight()));

            // The tooltip is left-aligned below or above the legend, and the chart sits to its
            // right. If the tooltip is disabled, the chart aligns to the parent's right edge.
            if (legend.getPosition() == LegendView.Position.TOP) {
                //placing legend on top
                legendRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);

                tooltipRelativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                tooltipRelativeLayoutParams.addRule(RelativeLayout.BELOW, 2);
                if (legend.isEnable()) {
                    chartRelativeLayoutParams.addRule(RelativeLayout.BELOW, 2);
                } else {
                    chartRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                }
                if (tooltipView.isEnable()) {
                    chartRelativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 3);
                } else {
                    chartRelativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                }
                chart.setLayoutParams(chartRelativeLayoutParams);
                legend.setLayoutParams(legendRelativeLayoutParams);
                tooltipView.setLayoutParams(tooltipRelativeLayoutParams);
            } else if (legend.getPosition() == LegendView.Position.BOTTOM) {
                //placing legend on bottom
                legendRelativeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);

                tooltipRelativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                tooltipRelativeLayoutParams.addRule(RelativeLayout.ABOVE, 2);
                if (legend.isEnable()) {
                    chartRelativeLayoutParams.addRule(RelativeLayout.ABOVE, 2);
                } else {
                    chartRelativeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                }
                if (tooltipView.isEnable()) {
                    chartRelativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 3);
                } else {
                    chartRelativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                }
                chart.setLayoutParams(chartRelativeLayoutParams);
                legend.setLayoutParams(legendRelativeLayoutParams);
                tooltipView.setLayoutParams(tooltipRelativeLayoutParams);
            }
        }
        if (legend.isEnable()) {
            legend.updatePadding();
        }
    }

    /**
     * Uses a thin full-width legend band at the top or bottom, with the tooltip as a column on the
     * left and the chart on the right. As in the portrait routines, only TOP and BOTTOM positions
     * receive layout params.
     */
    private void placeLegendHorizontalOnLandscape() {

        if (legend.isEnable()) {
            legend.setVerticalFadingEdgeEnabled(false);
            legend.setHorizontalFadingEdgeEnabled(true);
        }

        float legendPlacedSpaceProportion = 0.0f;
        float tooltipPlacedSpaceProportion = 0.0f;
        float chartPlacedSpaceProportion = 0.0f;

        // For 2000x1000 with both views enabled, the legend is 2000x70, the tooltip 600x930 and
        // the chart 1400x930. With the legend disabled, the tooltip and chart use the full 1000
        // height.
        legendPlacedSpaceProportion = legend.isEnable() ? 0.07f : 0.0f;

        tooltipPlacedSpaceProportion = tooltipView.isEnable() ? 0.3f : 0.0f;

        // The chart width depends only on the tooltip column, because the legend spans the full
        // width above or below both.
        chartPlacedSpaceProportion = 1 - tooltipPlacedSpaceProportion;

        RelativeLayout.LayoutParams legendRelativeLayoutParams = new RelativeLayout.LayoutParams(getWidth(), (int) (legendPlacedSpaceProportion * getHeight()));
        RelativeLayout.LayoutParams tooltipRelativeLayoutParams = new RelativeLayout.LayoutParams((int) (tooltipPlacedSpaceProportion * getWidth()), (int) ((1 - legendPlacedSpaceProportion) * getHeight()));
        RelativeLayout.LayoutParams chartRelativeLayoutParams = new RelativeLayout.LayoutParams((int) (chartPlacedSpaceProportion * getWidth()), (int) ((1 - legendPlacedSpaceProportion) * getHeight()));

        // The rules match the zigzag branch of placeLegendVerticalOnLandscape(). Only the legend
        // band height differs.
        if (legend.getPosition() == LegendView.Position.TOP) {
            //placing legend on top
            legendRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);

            tooltipRelativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
            tooltipRelativeLayoutParams.addRule(RelativeLayout.BELOW, 2);
            if (legend.isEnable()) {
                chartRelativeLayoutParams.addRule(RelativeLayout.BELOW, 2);
            } else {
                chartRelativeLayoutParams.addRule(ALIGN_PARENT_TOP);
            }
            if (tooltipView.isEnable()) {
                chartRelativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 3);
            } else {
                chartRelativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
            }
            chart.setLayoutParams(chartRelativeLayoutParams);
            legend.setLayoutParams(legendRelativeLayoutParams);
            tooltipView.setLayoutParams(tooltipRelativeLayoutParams);
        } else if (legend.getPosition() == LegendView.Position.BOTTOM) {
            //placing legend on bottom
            legendRelativeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);

            tooltipRelativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
            tooltipRelativeLayoutParams.addRule(RelativeLayout.ABOVE, 2);
            if (legend.isEnable()) {
                chartRelativeLayoutParams.addRule(RelativeLayout.ABOVE, 2);
            } else {
                chartRelativeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            }
            if (tooltipView.isEnable()) {
                chartRelativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 3);
            } else {
                chartRelativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
            }
            chart.setLayoutParams(chartRelativeLayoutParams);
            legend.setLayoutParams(legendRelativeLayoutParams);
            tooltipView.setLayoutParams(tooltipRelativeLayoutParams);
        }
        // As in the other routines, padding is updated only when the legend is enabled, after its
        // size and rules are in place.
        if (legend.isEnable()) {
            legend.updatePadding();
        }
    }
}
