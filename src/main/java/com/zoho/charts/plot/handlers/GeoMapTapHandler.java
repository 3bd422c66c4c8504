/*
 * Toggles the selection of a tapped geo-map region. A first tap highlights the region and recolors
 * the others. A tap on another region moves the highlight, and a tap on the selected region clears
 * the selection and restores every shape. Taps that hit no shape do nothing.
 */
package com.zoho.charts.plot.handlers;

import android.graphics.Color;
import android.view.MotionEvent;

import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.GeoMapHelper;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.GeoMapPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;

import java.util.ArrayList;
import java.util.List;

public class GeoMapTapHandler implements ChartEventHandler {

    /**
     * Color applied to regions that are not selected; gray by default.
     */
    public int nonHighlightedColor = Color.GRAY;

    public GeoMapTapHandler(){

    }

    public GeoMapTapHandler(int nonHighlightedColor){
        this.nonHighlightedColor = nonHighlightedColor;
    }

    @Override
    public void execute(MotionEvent e, IShape shape, ZChart chart, EventRecognizer recognizer) {
        if(shape != null){
            Entry entry = (Entry) ((DataPathShape) shape).getData();
            List<Entry> selectEntriesList = new ArrayList<>();
            selectEntriesList.add(entry);

            PlotSeries plotSeries = ((GeoMapPlotObject) chart.getPlotObjects().get(ZChart.ChartType.GEO_HEATMAP)).getGeoMapPlotSeries();

            if (chart.getLastSelectedEntries() == null) {
                if (plotSeries != null) {
                    GeoMapHelper.highlightSelectedShapes(plotSeries, selectEntriesList, nonHighlightedColor);
                }
                chart.selectEntry(selectEntriesList);

            } else if (!chart.getLastSelectedEntries().equals(selectEntriesList)) {
                if (plotSeries != null) {
                    GeoMapHelper.highlightSelectedShapes(plotSeries, chart, selectEntriesList, chart.getLastSelectedEntries(), nonHighlightedColor);
                }
                chart.selectEntry(selectEntriesList);
            } else {
                if (plotSeries != null) {
                    GeoMapHelper.resetAllShapes(chart, plotSeries, chart.getLastSelectedEntries());
                }
                chart.selectEntry(null);
                // After clearing the selection the pre-render callback is invoked again so
                // listeners can restyle the restored shapes, when a callback is set.
                if (chart.getPreRenderCallBack() != null) {
                    chart.getPreRenderCallBack().onShapesPrepared(chart, chart.getPlotObjects());
                }
            }
            // Redrawn after each of the three branches.
            chart.invalidate();

        }

    }

}
