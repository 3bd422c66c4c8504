/*
 * Web-backed word cloud manager. It builds the layout page URL, with the data sets' font families
 * as query parameters. It packs the visible word cloud entries and plot settings into a
 * JSON.stringify script expression for the script. The callback it returns stores the script's
 * reply as a string and rebuilds the shapes from it.
 */
package com.zoho.charts.wrapper;

import android.webkit.ValueCallback;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.WordCloudDatasetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.WordCloudPlotOption;
import com.zoho.charts.plot.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class WordCloudWebDataManager extends WordCloudDataManager {
    private final String urlParameter;

    public WordCloudWebDataManager(ZChart chart) {
        super(chart);
        StringBuilder builder = new StringBuilder();
        ArrayList<String> fontFamilies = new ArrayList<>();
        int index = 0;
        // Only word cloud sets with an option add a family. Each distinct family is listed once,
        // with the base URL of the first set that names it, and index counts only added families.
        for (DataSet dataSet : chart.getData().getDataSets()) {
            if (dataSet.chartType == ZChart.ChartType.WORD_CLOUD && dataSet.getDataSetOption() != null) {
                WordCloudDatasetOption wordCloudDataSetOption = (WordCloudDatasetOption) dataSet.getDataSetOption();
                String fontFamily = wordCloudDataSetOption.getFontFamily();
                // Asset fonts get an empty base, and resource fonts point at the app's font
                // resource folder.
                String baseURL = wordCloudDataSetOption.isFontFamilyFromAsset() ? "" : "file:///android_res/font/";
                if (fontFamily != null && !fontFamilies.contains(fontFamily)) {
                    builder.append("q").append(index).append("=").append(fontFamily).append(",").append(baseURL).append("&");
                    fontFamilies.add(fontFamily);
                    index++;
                }
            }
        }
        urlParameter = builder.toString();
    }

    @Override
    public ArrayList<String> getJsFilesToBeLoaded() {
        ArrayList<String> jsFilesToBeLoaded = new ArrayList<>(1);
        // With no families the URL ends in a bare "?".
        String url = "file:///android_asset/WordCloudLayout.html?" + urlParameter;
        jsFilesToBeLoaded.add(url);
        return jsFilesToBeLoaded;
    }

    @Override
    protected Object getDataInFormat() {
        Map<String, Object> mainMap = new HashMap<>();
        // If data or the plot option is missing, the empty map itself is returned instead of a
        // script expression.
        Object dataInJson = mainMap;
        ChartData data = chart.getData();
        WordCloudPlotOption wordCloudPlotOption = chart.getPlotOptions(ZChart.ChartType.WORD_CLOUD) != null ? (WordCloudPlotOption) chart.getPlotOptions(ZChart.ChartType.WORD_CLOUD) : null;
        if (data != null && wordCloudPlotOption != null) {
            ArrayList<ArrayList<ArrayList<Object>>> dataForSets = new ArrayList<>();
            ArrayList<String> fontFamilies = new ArrayList<>();
            // Counts every data set, skipped ones included, so it matches the index parseData uses
            // with getDataSetByIndex.
            int setIndex = -1;
            for (DataSet dataSet : data.getDataSets()) {
                setIndex++;
                if (dataSet.chartType == ZChart.ChartType.WORD_CLOUD && dataSet.isVisible()) {
                    WordCloudDatasetOption wordCloudDataSetOption = (WordCloudDatasetOption) dataSet.getDataSetOption();
                    if (wordCloudDataSetOption != null) {
                        // fontFamilies gets one slot per data set, null for hidden or other sets,
                        // so its positions line up with setIndex. dataForSets only holds visible
                        // word cloud sets.
                        fontFamilies.add(wordCloudDataSetOption.getFontFamily());
                    } else {
                        fontFamilies.add(null);
                    }

                    ArrayList<ArrayList<Object>> dataForEachSet = new ArrayList<>();
                    ValueFormatter valueFormatter = dataSet.getValueFormatter();

                    List<Entry> entries = dataSet.getValues();
                    for (Entry entry : entries) {
                        // Hidden entries, entries without an x string, and entries with a NaN y
                        // are left out.
                        if (entry.isVisible && entry.getxString() != null && !Double.isNaN(entry.getY())) {
                            ArrayList<Object> dataForEachEntry = new ArrayList<>();
                            String xVal = entry.getxString();
                            if (valueFormatter != null) {
                                xVal = valueFormatter.getFormattedValue(entry, xVal);
                            }
                            // Each entry is sent as [text, y value, set index].
                            dataForEachEntry.add(xVal); // xValString
                            dataForEachEntry.add(entry.getY()); // yVal
                            dataForEachEntry.add(setIndex); // setIndex
                            dataForEachSet.add(dataForEachEntry);
                        }
                    }
                    dataForSets.add(dataForEachSet);
                } else {
                    fontFamilies.add(null);
                }
            }

            mainMap.put("data", dataForSets);

            Map<String, Object> config = new HashMap<>();

            // Word sizes are scaled between 0 and the largest y value across the chart data.
            config.put("dataMin", 0);
            config.put("dataMax", data.getYMax());
            config.put("minSize", wordCloudPlotOption.minSizePercentage);
            config.put("maxSize", wordCloudPlotOption.maxSizePercentage);
            config.put("interPadding", wordCloudPlotOption.interPaddingInDp);
            config.put("outerPadding", wordCloudPlotOption.outerPaddingInDp);
            config.put("rotation", wordCloudPlotOption.rotation);
            config.put("fontFamily", fontFamilies);

            // The frame is given in dp, because parseData converts returned positions from dp back
            // to pixels.
            float width = Utils.convertPixelsToDp(chart.getViewPortHandler().contentWidth());
            float height = Utils.convertPixelsToDp(chart.getViewPortHandler().contentHeight());
            Map<String, Object> frame = new HashMap<>();
            frame.put("x", 0);
            frame.put("y", 0);
            frame.put("width", width);
            frame.put("height", height);
            config.put("frame", frame);

            mainMap.put("config", config);

            JSONObject jsonObject = new JSONObject(mainMap);
            // The payload becomes script text, for example
            // JSON.stringify({"data":[...],"config":{...}}).
            dataInJson = "JSON.stringify(" + jsonObject + ")";
        }
        return dataInJson;
    }

    @Override
    ValueCallback<Object> getOnDataPackedCallback(boolean invalidate) {
        return new MyValueCallback(invalidate);
    }

    private class MyValueCallback implements ValueCallback<Object> {
        boolean invalidate = false;

        public MyValueCallback(boolean invalidate) {
            this.invalidate = invalidate;
        }

        @Override
        public void onReceiveValue(Object data) {
            // The reply is cast to String and stored before parsing, so a later rebuild without
            // the script can reuse it.
            prevPreparedJson = (String) data;
            generatePlotShapeFromJsResponse(invalidate);
        }
    }
}
