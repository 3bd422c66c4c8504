/*
 * Builds packed-bubble chart shapes by handing the layout to JavaScript running in a WebView. Once
 * the page finishes loading, the visible entries of each packed-bubble data set become a nested
 * map tree, or a flat leaf list in FLAT pack mode. That tree is serialized to JSON and passed to
 * doPackLayout together with the content width and height. The returned JSON array of bubbles is
 * grouped by set index and turned into marker shapes, with optional value labels, on the chart's
 * packed-bubble PlotSeries. The last response is kept so shapes can be rebuilt without re-running
 * the layout, and the chart's pre-render callback and the stored runnable fire after each build.
 */
package com.zoho.charts.shape;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.model.datasetoption.PackedBubbleDataSetOption;
import com.zoho.charts.plot.ShapeGenerator.MarkerShapeCreator;
import com.zoho.charts.plot.ShapeGenerator.TextShapeGenerator;
import com.zoho.charts.plot.charts.SingleChart;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.PackedBubblePlotOption;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackedBubbleWebShapeGenerator extends WebViewClient {

    /**
     * Set only after onPageFinished has requested the first layout, so it tells whether the page
     * script has loaded.
     */
    private boolean isReadyToPrepareData = false;
    ZChart chart;
    /**
     * Shared by every instance and reconfigured per data set just before that set's labels are
     * measured and built, so overlapping builds would overwrite each other's label settings.
     */
    private static final Paint LABEL_PAINT = new Paint();
    /**
     * Scratch output for Utils.calcTextSize, overwritten on every label measurement.
     */
    private static final FSize LABEL_SIZE = FSize.getInstance(0,0);
    Runnable onShapePreparedCallBack = null;
    /**
     * Raw JSON from the most recent doPackLayout result; while it is still null, a rebuild without
     * fresh data produces no shapes but still fires the callbacks.
     */
    private String prevPreparedJson = null;

    public PackedBubbleWebShapeGenerator(ZChart chart) {
        this.chart = chart;
    }

    public boolean isReadyToPrepareData() {
        return isReadyToPrepareData;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation is loaded in this same WebView, and returning true tells the WebView
        // the load was handled here.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Asks for the first layout as soon as the page, and so doPackLayout, is available; the
        // ready flag is raised once the request is issued, while the result still arrives
        // asynchronously.
        preparePackedBubbleShapes(view, null,true);
        isReadyToPrepareData = true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Load errors are only logged; no shapes are built here.
        Log.e("shapeGenerator", "web view threw error");

    }

    /**
     * With shouldPrepareData true, this builds the input tree and runs doPackLayout
     * asynchronously; the result callback stores and parses the result, runs onShapesPrepared and
     * then the shared callbacks. With false, it synchronously rebuilds shapes from the stored
     * result in the same order.
     */
    public void preparePackedBubbleShapes(final WebView webView, final Runnable onShapesPrepared, boolean shouldPrepareData){
        if(shouldPrepareData){
            HashMap data = prepareData();
            JSONObject jsonObject = new JSONObject(data);
            String jsonObjectString = jsonObject.toString();
            // The JSON tree and the content area's width and height are appended as literal
            // arguments to the script call text.
            String stringToBeEvaluated = "doPackLayout(" + jsonObjectString + ","+ chart.getViewPortHandler().contentWidth() + "," + chart.getViewPortHandler().contentHeight() + ")";
            webView.evaluateJavascript(stringToBeEvaluated, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String jsonData) {
                    // Stored before parsing so a later call with shouldPrepareData false can
                    // rebuild from this same layout.
                    prevPreparedJson = jsonData;
                    parseData(jsonData);
                    if(onShapesPrepared != null){
                        onShapesPrepared.run();
                    }
                    callRequiredCallBacks();
                }
            });
        }
        else{

            parseData(prevPreparedJson);
            if(onShapesPrepared != null){
                onShapesPrepared.run();
            }
            callRequiredCallBacks();
        }
    }

    /**
     * Wraps the entries of every visible packed-bubble data set under a root node that has
     * setIndex -1, a null value and an empty index path; hidden data sets contribute nothing.
     */
    private HashMap<String, Object> prepareData() {

        List<DataSet> dataSets = chart.getData().getDataSetByType(ZChart.ChartType.PACKED_BUBBLE);
        PackedBubblePlotOption plotOption = (PackedBubblePlotOption) chart.getPlotOptions().get(ZChart.ChartType.PACKED_BUBBLE);
        ArrayList<Object> dataSetEntries = new ArrayList<>();
        for (int index = 0; index < dataSets.size(); index++) {
            DataSet dataSet = dataSets.get(index);
            if(dataSet.isVisible()){
                // The entry's position inside its data set, which becomes the first element of
                // every index path below this entry.
                int i = 0;
                for(Entry entry : dataSet.getValues()){
                    if (entry != null) {
                        ArrayList<Object> arrayList = new ArrayList<>();
                        arrayList.add(i);
                        // FLAT mode appends only leaves, straight into the root's children; other
                        // modes append one subtree per top-level entry.
                        if (plotOption.packMode == PackedBubblePlotOption.PackMode.FLAT) {
                            traverseFlatTree(entry, index, dataSetEntries, arrayList);
                        } else {
                            HashMap<String, Object> dataSetObject = traverseTree(entry, index, arrayList);
                            if (dataSetObject != null) {
                                dataSetEntries.add(dataSetObject);
                            }
                        }
                    }
                    // Also incremented for null entries, so the entry in slot 3 gets the path [3]
                    // even when an earlier slot is null.
                    i++;
                }
            }

        }
        HashMap<String, Object> root = new HashMap<>();
        root.put("name", "root");
        root.put("children", dataSetEntries);
        root.put("value", null);
        // The set index -1 marks the root; the response handler skips that key in FLAT mode.
        root.put("setIndex", -1);
        root.put("indexArray",new ArrayList<Integer>());
        return root;
    }

    /**
     * Returns a leaf map holding name, value, setIndex and index path, or null for a hidden leaf
     * or one whose value is NaN. An inner node returns a map with a children list and a null value
     * even when every child was filtered out. Example: child 1 of the entry in slot 3 carries the
     * indexArray [3, 1].
     */
    private HashMap<String, Object> traverseTree(Entry entry, int setIndex,ArrayList<Object> indexArray) {

        if (entry.childEntries.size() == 0) {
            if(!entry.isVisible || Double.isNaN(entry.getY())){
                return null;
            }
            HashMap<String, Object> dataSetObject = new HashMap<>();
            dataSetObject.put("name", entry.getxString());
            dataSetObject.put("value", entry.getY());
            dataSetObject.put("setIndex", setIndex);
            dataSetObject.put("indexArray",indexArray);
            return dataSetObject;
        }
        ArrayList<Object> childObjects = new ArrayList<>();

        for(int index = 0;index < entry.childEntries.size();index++){

            Entry childEntry = entry.childEntries.get(index);
            if (childEntry != null) {
                // Each child gets its own copy of the parent's path, so siblings never share one
                // list or change each other's path.
                ArrayList<Object> arrayList = new ArrayList<>(indexArray);
                arrayList.add(index);
                HashMap<String, Object> dataSetObjectChild = traverseTree(childEntry, setIndex,arrayList);
                if (dataSetObjectChild != null) {
                    childObjects.add(dataSetObjectChild);
                }
            }
        }

        HashMap<String, Object> dataSetObjectMapped = new HashMap<>();
        dataSetObjectMapped.put("name", entry.getxString());
        dataSetObjectMapped.put("children", childObjects);
        dataSetObjectMapped.put("setIndex", setIndex);
        dataSetObjectMapped.put("value", null);
        dataSetObjectMapped.put("indexArray",indexArray);
        return dataSetObjectMapped;
    }

    /**
     * Adds only leaves to list, each with its full index path; inner nodes are never added. Like
     * traverseTree, this skips null children.
     */
    private void traverseFlatTree(Entry entry, int setIndex, ArrayList<Object> list, ArrayList<Object> indexArray) {

        if (entry.childEntries.size() == 0) {
            if(!entry.isVisible || Double.isNaN(entry.getY())){
                return;
            }
            HashMap<String, Object> dataSetObject = new HashMap<>();
            dataSetObject.put("name", entry.getxString());
            dataSetObject.put("value", entry.getY());
            dataSetObject.put("setIndex", setIndex);
            dataSetObject.put("indexArray",indexArray);
            list.add(dataSetObject);
        }
        else {
            for (int index = 0; index < entry.childEntries.size(); index++) {
                ArrayList<Object> arrayList = new ArrayList<>(indexArray);
                arrayList.add(index);
                if (entry.childEntries.get(index) != null) {
                    traverseFlatTree(entry.childEntries.get(index),setIndex,list,arrayList);
                }
            }
        }
    }

    /**
     * Groups the response's bubbles by setIndex, keeping each bubble's name, radius, x, y, value
     * as a Double (NaN when the script returned null) and index path. A JSONException stops the
     * loop but keeps the bubbles read so far, and those are still turned into shapes. A null
     * response builds nothing and leaves the current series in place.
     */
    private void parseData(String jsonData) {
        Map<Integer, List<Map<String, Object>>> preparedDataMappedByIndex = new HashMap<>();
        if(jsonData != null){
            try {
                JSONArray jsonArray = new JSONArray(jsonData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, Object> bubbleMap = new HashMap<>();
                    JSONObject object = jsonArray.getJSONObject(i);
                    int setIndex = object.getInt("setIndex");
                    if (!preparedDataMappedByIndex.containsKey(setIndex)) {
                        preparedDataMappedByIndex.put(setIndex, new ArrayList<Map<String, Object>>());
                    }
                    bubbleMap.put("name", object.getString("name"));
                    // getInt truncates a fractional radius or coordinate from the layout to a
                    // whole number.
                    bubbleMap.put("radius", object.getInt("radius"));
                    bubbleMap.put("x", object.getInt("x"));
                    bubbleMap.put("y", object.getInt("y"));
                    bubbleMap.put("value", object.getString("value").equals("null") ? Double.NaN : Double.valueOf(object.getDouble("value")));
                    bubbleMap.put("indexArray",convertToIntArray(object.getJSONArray("indexArray")));
                    preparedDataMappedByIndex.get(setIndex).add(bubbleMap);
                }
            } catch (JSONException e) {
                Log.e("PackedBubbleERROR", " ON PARSING Packed Bubble DATA" + e);
            }
            prepareShapeFromWebViewResponse(preparedDataMappedByIndex);
        }
    }

    /**
     * First replaces the plot object's packed-bubble series with a new one, so an empty response
     * clears the old bubbles. For each set-index group it picks marker properties, either the data
     * set's own or a translucent grey circle when no data set matches the key. It then builds one
     * marker per bubble, colours it, attaches its entry and, when enabled, a value label. Any
     * exception is logged and leaves the new series empty, because the shape list is set only at
     * the end.
     */
    private void prepareShapeFromWebViewResponse(Map<Integer, List<Map<String, Object>>> preparedData) {
        PackedBubblePlotObject plotObject = (PackedBubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE);
        try {
            PlotSeries packedBubbleSeries = new PlotSeries();
            plotObject.setPackedBubbleSeries(packedBubbleSeries);
            if (preparedData.isEmpty()) {
                // no data available.
                return;
            }
            ArrayList<IShape> shapeList = new ArrayList<>();
            FSize symbolSize = FSize.getInstance(0,0);
            MPPointF anchor = MPPointF.getInstance(0.5F,0.5F);

            int axisIndex = 0;
            for(Integer setIndex : preparedData.keySet()){
                if(setIndex < 0){
                    continue;
                }
                DataSet dataSet = chart.getData().getDataSetByIndex(setIndex);
                if(dataSet != null){
                    axisIndex = dataSet.getAxisIndex();
                    break;

                }
            }
            PackedBubblePlotOption plotOption = (PackedBubblePlotOption) chart.getPlotOptions().get(ZChart.ChartType.PACKED_BUBBLE);
            for(Integer setIndex : preparedData.keySet()){
                // In FLAT mode the bubbles keyed -1, which belong to the root, are dropped; other
                // modes draw them like any other group.
                if(setIndex == -1 && plotOption.packMode == PackedBubblePlotOption.PackMode.FLAT){
                    // this is for the root data set
                    continue;
                }
                DataSet dataSet = chart.getData().getDataSetByIndex(setIndex);
                PackedBubbleDataSetOption option = null;
                if(dataSet != null){
                    option = (PackedBubbleDataSetOption) dataSet.getDataSetOption();
                }
                MarkerProperties markerProperties;
                float dx = 0f;
                float dy = 0f;
                if(dataSet != null){
                    markerProperties = option.getShapeProperties();
                    // The shared label paint takes this data set's text size, typeface and colour
                    // before any of its labels are measured.
                    LABEL_PAINT.setTextSize(dataSet.getValueTextSize());
                    LABEL_PAINT.setTypeface(dataSet.getValueTypeface());
                    LABEL_PAINT.setColor(dataSet.getValueTextColor());
                    LABEL_PAINT.setTextAlign(Paint.Align.LEFT);
                    // The value offsets are given in dp and are converted to pixels once per data
                    // set.
                    dx = Utils.convertDpToPixel(dataSet.getValueOffset().x);
                    dy = Utils.convertDpToPixel(dataSet.getValueOffset().y);
                }
                else{
                    markerProperties = new MarkerProperties();
                    markerProperties.setFillColor(Color.GRAY);
                    markerProperties.setFillAlpha(100);
                    markerProperties.setStrokeColor(Color.GRAY);
                    markerProperties.setStrokeAlpha(200);
                    markerProperties.setType(MarkerShape.MarkerType.CIRCLE);
                    markerProperties.setStrokeWidth(1);
                }
                // symbolSize is one shared object whose width and height are rewritten for each
                // bubble just before createMarker.
                markerProperties.setSize(symbolSize);
                int strokeWidth = markerProperties.getStrokeWidth();

                for(Map<String,Object> data : preparedData.get(setIndex)){
                    float radius = ((Integer) data.get("radius")).intValue();
                    Object value = data.get("value");
                    double yValue = Double.parseDouble(value.toString());
                    // The layout's integer x and y are mapped to pixels through the chart's plot
                    // transformers.
                    float x =  chart.getPlotTransformerX().getPixelForValue(((Integer) data.get("x")).intValue());
                    float y =  chart.getPlotTransformerY().getPixelForValue(((Integer) data.get("y")).intValue());
                    float minX = x - radius;
                    float maxX = x + radius;
                    // The width is the transformer's pixel span over x ± radius, minus the stroke
                    // width; with a one-to-one transformer, radius 20 and stroke 2 give 40 - 2 =
                    // 38.
                    symbolSize.width = chart.getPlotTransformerX().getPixelRangeForDomainValue(minX,maxX) - strokeWidth;
                    float minY = y - radius;
                    float maxY = y + radius;
                    symbolSize.height = chart.getPlotTransformerY().getPixelRangeForDomainValue(minY,maxY) - strokeWidth;
                    MarkerShape markerShape = MarkerShapeCreator.createMarker(markerProperties,x,y,0);
                    String xString = (String) data.get("name");
                    Entry entry = null;
                    if(dataSet != null && xString != null) {
                        // getting entry object through its hierarchical position
                        List<Integer> indexArray = (List<Integer>) data.get("indexArray");
                        // The index path walks down the entry tree: [2, 0, 1] means entry 2 of the
                        // data set, then its child 0, then that child's child 1.
                        if(indexArray.size() > 0) {
                            entry = dataSet.getEntryForIndex(indexArray.get(0));
                            for(int indexIndex = 1;indexIndex < indexArray.size();indexIndex++){
                                entry = entry.childEntries.get(indexArray.get(indexIndex));
                            }
                        }
                    }

                    // A negative colourIndex gives every bubble in a set the data set's colour;
                    // otherwise each bubble takes its own entry's colour, and bubbles without an
                    // entry keep the marker's default colour.
                    if (dataSet != null && plotOption.colourIndex < 0) {
                        markerShape.setColor(chart.getColor(dataSet));
                    } else if(entry != null){
                        markerShape.setColor(chart.getColor(entry));
                    }
                    // The entry, which is null for fallback groups, is attached so the shape can
                    // be mapped back to its data.
                    markerShape.setData(entry);


                    // A label needs a data set with values enabled and a real value, so NaN
                    // values, such as those of inner nodes, get none.
                    if(dataSet != null && dataSet.isDrawValuesEnabled() && !Double.isNaN(yValue)){
                        String valueToBePlotted = dataSet.getValueFormatter().getFormattedValue(entry,yValue);
                        TextShape labelShape = generateLabels(chart.isRotated(), dx, dy, x, y, symbolSize.width ,anchor, valueToBePlotted);
                        if(labelShape != null){
                            markerShape.addSubShape(labelShape);
                        }
                    }

                    shapeList.add(markerShape);
                }
            }
            packedBubbleSeries.setShapeList(shapeList);

        } catch (Exception e) {
            Log.e("packed bubble", "error on creating shapes for packed bubble in generator");
        }

    }

    /**
     * Measures the text with the shared paint and returns null when either dimension exceeds the
     * bubble's pixel width, so a 30 px label in a 28 px bubble is not drawn. For rotated charts x
     * and y swap places and the text turns 90 degrees, while each offset stays added to its own
     * coordinate.
     */
    private TextShape generateLabels(boolean rotated,float dx,float dy, float x, float y,float symbolSizeInPixel ,MPPointF anchor,String valueToBePlotted
    ) {
        Utils.calcTextSize(LABEL_PAINT, valueToBePlotted, LABEL_SIZE);

        if(LABEL_SIZE.width > symbolSizeInPixel || LABEL_SIZE.height > symbolSizeInPixel){
            return null;
        }
        TextShape labelShape = null;
        if (rotated)
            labelShape = TextShapeGenerator.generateShapeForTextAt(valueToBePlotted, y + dy,x + dx, anchor,
                    90,Float.NaN, LABEL_PAINT);
        else
            labelShape = TextShapeGenerator.generateShapeForTextAt(valueToBePlotted, x + dx, y + dy,  anchor,
                    0,Float.NaN, LABEL_PAINT);

        return labelShape;
    }

    /**
     * Reads the index path as Integers; a JSONException keeps the elements read so far, which
     * gives a shorter path.
     */
    private ArrayList<Integer> convertToIntArray(JSONArray jsonArray){
        ArrayList<Integer> arrayList = new ArrayList<Integer>(jsonArray.length());
        try{
            for(int index = 0;index < jsonArray.length();index++){
                arrayList.add(jsonArray.getInt(index));
            }
        }
        catch (JSONException e) {
            Log.e("PackedBubbleERROR", " ON PARSING Packed Bubble DATA" + e);
        }
        return arrayList;
    }

    private void callRequiredCallBacks(){

        // The chart's pre-render callback receives the finished plot objects before the runnable
        // stored here runs, after every build.
        if(chart.getPreRenderCallBack() != null){
            chart.getPreRenderCallBack().onShapesPrepared(chart, chart.getPlotObjects());
        }
        if(onShapePreparedCallBack != null){
            onShapePreparedCallBack.run();
        }
    }

    public void setOnShapePreparedCallBack(Runnable runnable){
        this.onShapePreparedCallBack = runnable;
    }

    public Runnable getOnShapePreparedCallBack(){
        return onShapePreparedCallBack;
    }

}
