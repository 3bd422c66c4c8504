/*
 * Builds the geo heatmap's region shapes in two passes. It first indexes every visible entry of
 * the visible geo heatmap data sets by its region key, remembering each entry's data set as well.
 * It then walks the data manager's feature paths and makes one filled, outlined path shape per
 * region. A region with a matching entry is colored by the chart, and any other region gets the
 * plot's fill color. The shapes go into a new plot series set on the geo heatmap plot object, and
 * nothing happens when that object or its plot options are missing.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.GeoMapPlotOptions;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.GeoMapPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.wrapper.GeoMapDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the geo map's shapes from the region paths: a region with data takes its entry's color,
 * the others the plot's fill color; all are outlined with the stroke color.
 */
public class GeoMapShapeGenerator {

    public static void generatePlotShapes(ZChart chart, GeoMapDataManager dataManager) {
        GeoMapPlotObject plotObject = (GeoMapPlotObject) chart.getPlotObjects().get(ZChart.ChartType.GEO_HEATMAP);
        GeoMapPlotOptions options = (GeoMapPlotOptions) chart.getPlotOptions().get(ZChart.ChartType.GEO_HEATMAP);
        if (plotObject == null || options == null) {
            return;
        }
        // When two visible entries share a key, the later one in data set and entry order wins in
        // both maps, so an entry and its data set always stay paired.
        Map<String, Entry> entryForKey = new HashMap<>();
        Map<String, DataSet> setForKey = new HashMap<>();
        for (DataSet dataSet : ChartData.getVisibleDataSetByType(chart.getData().getDataSets(), ZChart.ChartType.GEO_HEATMAP)) {
            for (Entry entry : dataSet.getValues()) {
                String key = getKey(entry, options);
                // Hidden entries and entries without a key are never indexed, so their regions
                // fall back to the plot's fill color.
                if (key != null && entry.isVisible) {
                    entryForKey.put(key, entry);
                    setForKey.put(key, dataSet);
                }
            }
        }
        List<IShape> shapes = new ArrayList<>();
        for (Map.Entry<String, DataPathShape> feature : dataManager.getFeatureShapeMap().entrySet()) {
            DataPathShape region = new DataPathShape();
            // The path list is copied so the shape does not share the manager's list; the path
            // objects inside it are still shared.
            region.setListOfPath(new ArrayList<>(feature.getValue().listOfPath));
            // The label is the feature key, which getKey must reproduce exactly for an entry to
            // match this region.
            region.setLabel(feature.getKey());
            region.setStyle(Paint.Style.FILL);
            region.setStrokeColor(options.getStrokeColor());
            region.setStrokeWidth(options.getStrokeWidth());
            region.setGradient(options.gradient);
            Entry entry = entryForKey.get(feature.getKey());
            if (entry != null) {
                region.setData(entry);
                // setForKey always holds a data set for any key in entryForKey, because both maps
                // are filled together.
                region.setColor(chart.getColor(setForKey.get(feature.getKey()), entry));
            } else {
                region.setColor(options.getFillColor());
            }
            shapes.add(region);
        }
        PlotSeries series = new PlotSeries();
        series.setShapeList(shapes);
        plotObject.setGeoMapPlotSeries(series);
    }

    /**
     * The region key of an entry: "x-y" or "y-x" for latitude/longitude keys, else its x label.
     */
    public static String getKey(Entry entry, GeoMapPlotOptions options) {
        // LATLONG joins x and y with a hyphen, and LONGLAT puts y first; either way the default
        // string forms must equal the feature keys exactly, or no region matches.
        if (options.getMapKey() == GeoMapPlotOptions.GeoMapKey.LATLONG) {
            return "" + entry.getX() + "-" + entry.getY();
        } else if (options.getMapKey() == GeoMapPlotOptions.GeoMapKey.LONGLAT) {
            return "" + entry.getY() + "-" + entry.getX();
        }
        // For any other key kind the x label is used; if it is null, the entry is skipped by the
        // caller.
        return entry.getxString();
    }
}
