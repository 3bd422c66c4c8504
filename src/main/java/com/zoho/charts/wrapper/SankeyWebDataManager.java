/*
 * Sankey data manager that feeds the sankey page. It builds the link list and the options as
 * JavaScript argument text, supplies the content size, and parses the page's reply into the
 * inherited jsonArray before the base class builds shapes from it. Each argument method reads the
 * chart's current data and options every time it is called.
 */
package com.zoho.charts.wrapper;

import android.util.Log;
import android.webkit.ValueCallback;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.SankeyPlotOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sankey data laid out by the sankey page: the visible links (source, target, value) go in, the
 * page replies with the laid-out nodes and links.
 */
class SankeyWebDataManager extends SankeyDataManager {

    public SankeyWebDataManager(ZChart chart) {
        super(chart);
    }

    @Override
    public ArrayList<String> getJsFilesToBeLoaded() {
        ArrayList<String> files = new ArrayList<>(1);
        // A single .html entry, so WebJSDataSupplier loads it directly as the page.
        files.add("file:///android_asset/SankeyLayout.html");
        return files;
    }

    /**
     * The links of the visible entries, as "JSON.stringify(...)" source text; each link's index is
     * its position among the visible entries.
     */
    @Override
    Object getDataInFormat() {
        List<Map<String, Object>> links = new ArrayList<>();
        // Only the first sankey data set is used; with none, the links list stays empty and an
        // empty links array is sent.
        List<DataSet> sets = chart.getData().getDataSetByType(ZChart.ChartType.SANKEY);
        if (!sets.isEmpty()) {
            int index = 0;
            for (Entry entry : sets.get(0).getValues()) {
                // Hidden entries are skipped without using up an index: entries visible, hidden,
                // visible get indices 0 and 1.
                if (!entry.isVisible) {
                    continue;
                }
                Map<String, Object> link = new HashMap<>();
                link.put("source", entry.getxString());
                link.put("target", entry.getyString());
                // The entry's x string is the source node, its y string the target node, and its y
                // value the link's weight.
                link.put("value", entry.getY());
                link.put("index", index++);
                links.add(link);
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("links", new JSONArray(links));
        // Returned as source text, so once placed in the call script the page receives the JSON as
        // a string, not an object.
        return "JSON.stringify(" + new JSONObject(data) + ")";
    }

    /**
     * The width and height to lay out in.
     */
    @Override
    ArrayList<Object> getSizeData() {
        ArrayList<Object> size = new ArrayList<>(2);
        // The content area, not the full view, bounds the layout.
        size.add(chart.getViewPortHandler().contentWidth());
        size.add(chart.getViewPortHandler().contentHeight());
        return size;
    }

    @Override
    Object getSankeyOptions() {
        SankeyPlotOption option = (SankeyPlotOption) chart.getPlotOptions(ZChart.ChartType.SANKEY);
        Map<String, Object> options = new HashMap<>();
        // With no sankey options set, link padding falls back to 0.
        options.put("linkPadding", option != null ? option.linkPaddingInDp : 0f);
        return "JSON.stringify(" + new JSONObject(options) + ")";
    }

    @Override
    ValueCallback<Object> getOnDataPackedCallback(final boolean invalidate) {
        return new ValueCallback<Object>() {
            @Override
            public void onReceiveValue(Object value) {
                try {
                    // evaluateJavascript returns the JSON encoding of the result; if the page
                    // returned JSON text, the first parse yields that text as a string, and the
                    // second parse turns it into the array or object.
                    Object reply = value instanceof String ? new org.json.JSONTokener((String) value).nextValue() : value;
                    if (reply instanceof String) {
                        reply = new org.json.JSONTokener((String) reply).nextValue();
                    }
                    // A single non-array reply is wrapped in a one-element array so later code
                    // always reads an array.
                    jsonArray = reply instanceof JSONArray ? (JSONArray) reply : new JSONArray().put(reply);
                } catch (JSONException e) {
                    Log.d("SANKEYDATA", "layout reply is not JSON");
                    // On parse failure jsonArray becomes null, and shape generation below still
                    // runs with that null.
                    jsonArray = null;
                }
                // Runs on every reply, passing invalidate through unchanged.
                generatePlotShapeFromJsResponse(invalidate);
            }
        };
    }
}
