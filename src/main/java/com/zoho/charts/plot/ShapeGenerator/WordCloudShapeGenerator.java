/*
 * Lays out a word cloud by handing the chart's data to a script in a WebView and turning the
 * positions it returns into text shapes. When the page finishes loading, prepareData packs each
 * visible word-cloud entry as label, value and set index, together with size, padding, rotation,
 * font and frame settings. The result is sent to the page's getPrepareData on the view's thread.
 * The returned JSON is kept in prevPreparedJson, and parseData then builds a fresh PlotSeries of
 * TextShapes on the chart's WordCloudPlotObject. The public prepareWordCloudShapes re-parses that
 * stored string without calling the script again.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.WordCloudDatasetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.WordCloudPlotOption;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.TextShape;
import com.zoho.charts.shape.WordCloudPlotObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WordCloudShapeGenerator extends WebViewClient {

    private final ZChart chart;
    /**
     * Set to true only after the first script result has been parsed and the completion callback
     * has run.
     */
    private boolean isReadyToPrepareData = false;
    /**
     * Raw result of the last script call; parseData reads it again on each public
     * prepareWordCloudShapes call.
     */
    private String prevPreparedJson = null;
    /**
     * Shared measuring paint; getTextHeight reassigns its size and typeface before every read.
     */
    private static final TextPaint TEXT_PAINT = new TextPaint();

    public boolean isReadyToPrepareData() {
        return isReadyToPrepareData;
    }

    public WordCloudShapeGenerator(ZChart chart)
    {
        this.chart = chart;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Every navigation is loaded in this same view, and returning true tells the WebView the
        // URL was handled here.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // After the shapes are parsed, the pre-render callback (if any) receives the chart's plot
        // objects, then getWordCloudDataWrapper is called and its result is discarded.
        prepareWordCloudShapes(view, new Runnable() {
            @Override
            public void run() {
                if(chart.getPreRenderCallBack() != null){
                    chart.getPreRenderCallBack().onShapesPrepared(chart, chart.getPlotObjects());
                }
                chart.getWordCloudDataWrapper();
            }
        });
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    private void prepareWordCloudShapes(final WebView view, final Runnable onShapesPrepared) {
        HashMap<String, Object> map = prepareData();
        // The nested maps and lists from prepareData become a JSON object literal that is spliced
        // straight into the script call.
        final String jsonString = new JSONObject(map).toString();
        // evaluateJavascript is a WebView call, so it is queued onto the view's own thread instead
        // of running inline.
        view.post(new Runnable() {
            @Override
            public void run() {
                // The page's script lays out the words and returns their positions as JSON
                view.evaluateJavascript("getPrepareData(JSON.stringify(" + jsonString + "))", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // Stored before parsing so later re-parses use the same result; the ready
                        // flag is raised last, after the callback.
                        prevPreparedJson = value;
                        prepareWordCloudShapes();
                        if(onShapesPrepared != null){
                            onShapesPrepared.run();
                        }
                        isReadyToPrepareData = true;
                    }
                });
            }
        });
    }

    public void prepareWordCloudShapes() {
        parseData(prevPreparedJson);
    }

    /**
     * Returns an empty map, which becomes "{}", when the chart has no data or no word-cloud plot
     * options.
     */
    private HashMap<String, Object> prepareData() {
        HashMap<String, Object> map = new HashMap<>();
        ChartData data = chart.getData();
        WordCloudPlotOption wordCloudPlotOptions = null;
        if(chart.getPlotOptions(ZChart.ChartType.WORD_CLOUD) != null) {
            wordCloudPlotOptions = (WordCloudPlotOption)chart.getPlotOptions(ZChart.ChartType.WORD_CLOUD);
        }
        if (data != null && wordCloudPlotOptions != null) {

            List<List<List<Object>>> dataSetList = new ArrayList<>();
            List<String> fontFamilyList = new ArrayList<>();
            List<List<Object>> entryList;
            // Counts every dataset, including skipped ones, so the index sent to the script
            // matches data.getDataSetByIndex in parseData.
            int setIndex = -1;
            for (DataSet dataSet: data.getDataSets()) {
                setIndex++;
                if(dataSet.chartType != ZChart.ChartType.WORD_CLOUD || !dataSet.isVisible()){
                    // Skipped sets still get a null font entry, which keeps fontFamilyList aligned
                    // with the set index; dataSetList gets nothing for them.
                    fontFamilyList.add(null);
                    continue;
                }
                entryList = new ArrayList<>();
                WordCloudDatasetOption wordCloudDatasetOption = (WordCloudDatasetOption)dataSet.getDataSetOption();

                if(wordCloudDatasetOption != null){
                    fontFamilyList.add(wordCloudDatasetOption.getFontFamily());
                }
                else{
                    fontFamilyList.add(null);
                }
                ValueFormatter valueFormatter = dataSet.getValueFormatter();
                for (Entry entry : dataSet.getValues()) {
                    // Hidden entries, entries without a text label, and entries with a NaN value
                    // are never sent to the script.
                    if (!entry.isVisible || entry.getxString() == null || Double.isNaN (entry.getY())) {
                        continue;
                    }
                    List<Object> entryItem = new ArrayList<>();
                    String label = entry.getxString();
                    if (valueFormatter != null) label = valueFormatter.getFormattedValue(entry, label);
                    // Each word is sent as a three-item list: the label (formatted if a formatter
                    // exists), the y value, and the set index.
                    entryItem.add(label);
                    entryItem.add(entry.getY());
                    entryItem.add(setIndex);
                    entryList.add(entryItem);
                }
                dataSetList.add(entryList);
            }

            map.put("data", dataSetList);

            HashMap<String, Object> configMap = new HashMap<>();
            // The value range always starts at 0 and ends at the chart's overall y maximum.
            configMap.put("dataMin",0);
            configMap.put("dataMax",data.getYMax());
            configMap.put("minSize",wordCloudPlotOptions.minSizePercentage);
            configMap.put("maxSize",wordCloudPlotOptions.maxSizePercentage);
            configMap.put("interPadding",wordCloudPlotOptions.interPaddingInDp);
            configMap.put("outerPadding",wordCloudPlotOptions.outerPaddingInDp);
            configMap.put("rotation",wordCloudPlotOptions.rotation);
            configMap.put("fontFamily",fontFamilyList);

            // The frame is the content area converted to dp at origin (0, 0); the positions that
            // come back are in dp and are converted to pixels in parseData.
            float width = Utils.convertPixelsToDp(chart.getViewPortHandler().contentWidth());
            float height = Utils.convertPixelsToDp(chart.getViewPortHandler().contentHeight());
            HashMap<String, Object> frameMap = new HashMap<>();

            frameMap.put("x",0);
            frameMap.put("y",0);
            frameMap.put("width",width);
            frameMap.put("height",height);

            configMap.put("frame",frameMap);
            map.put("config",configMap);
        }
        return map;
    }

    private void parseData(String dataString) {
        WordCloudPlotObject wordCloudPlotObject = (WordCloudPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WORD_CLOUD);
        try {
            // A fresh series is installed before the null check, so a null result leaves an empty
            // series and returns early.
            PlotSeries plotSeries = new PlotSeries();
            wordCloudPlotObject.setWordCloudSeries(plotSeries);
            if(dataString == null) return;
            List<IShape> shapeList = new ArrayList<>();

            JSONArray jsonArray = new JSONArray(dataString);

            ChartData data = chart.getData ();

            Transformer trans = chart.getPlotTransformerX();
            Transformer transformerY = chart.getPlotTransformerY();

            float currentscaleX = chart.getViewPortHandler ().getScaleX ();
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject entry = jsonArray.getJSONObject(index);
                // Each item needs setIndex, entryIndex, x, y, fontSize, fontFamily, text and
                // rotation; a missing key throws JSONException, which is handled below.
                DataSet dataSet = data.getDataSetByIndex(entry.getInt("setIndex"));
                WordCloudDatasetOption wordCloudDatasetOption = (WordCloudDatasetOption)dataSet.getDataSetOption();
                Entry parentEntry = dataSet.getEnabledEntryForIndex(entry.getInt("entryIndex"));
                // Items whose entry index resolves to no enabled entry are skipped.
                if(parentEntry == null){
                   continue;
                }

                TextShape textShape = new TextShape();

                float x = (float)entry.getDouble("x");
                float y = (float)entry.getDouble("y");
                float fontSize = (float)entry.getDouble("fontSize");

                // Items whose x, y and font size are all zero are dropped.
                if(x != 0 || y != 0 || fontSize != 0) {

                    fontSize = Utils.convertDpToPixel(fontSize);
                    // The size is converted from dp to pixels and multiplied by the viewport's x
                    // scale, so the text grows with zoom.
                    textShape.setTextSize((fontSize)*currentscaleX);
                    String fontFamily = entry.getString("fontFamily");
                    // A null font family read through getString arrives as the text "null", which
                    // means no family is set.
                    if(!fontFamily.equals("null")) {
                        if(wordCloudDatasetOption.isFontFamilyFromAsset()) {
                            textShape.setFontFamily(fontFamily, chart.getContext().getAssets());
                        }else{
                            textShape.setFontFamily(chart.getContext(), fontFamily, wordCloudDatasetOption.getResourceId());
                        }
                    }
                    textShape.setText(entry.getString("text"));
                    textShape.setRotationAngle((float)entry.getDouble("rotation") * 57.29578f);
                    // Positions are converted from dp to pixels, then mapped through the plot
                    // transformers to screen pixels.
                    x = trans.getPixelForValue(Utils.convertDpToPixel(x));

                    Paint.FontMetrics textHeight = getTextHeight(textShape);
                    // For ascent -30 and descent 10 the height is 40, the centre is 20, and the
                    // vertical offset becomes 20 - 10 = 10.
                    float textCenter = Math.abs(textHeight.descent - textHeight.ascent)/2;

                    float scaledTextCenter = textCenter - textHeight.descent;
                    y = transformerY.getPixelForValue(Utils.convertDpToPixel(y));

                    textShape.setX(x);
                    textShape.setY(y);
                    textShape.setDy(scaledTextCenter);

                    textShape.setData (parentEntry);
                    textShape.setColor(chart.getColor(dataSet, parentEntry));

                    shapeList.add(textShape);
                }
            }
            plotSeries.setShapeList(shapeList);
        }catch (JSONException e){
            wordCloudPlotObject.setWordCloudSeries(new PlotSeries());
            Log.e("WORDCLOUDERROR", " ON PARSING WORD CLOUD DATA" + e);
        }
        chart.invalidate();
    }

    /**
     * Returns new font metrics measured with the shape's current size and typeface, so it must be
     * called after both are set.
     */
    private Paint.FontMetrics getTextHeight(TextShape textShape){

        TEXT_PAINT.setTextSize(textShape.getTextSize());
        TEXT_PAINT.setTypeface(textShape.getTypeface());
        return TEXT_PAINT.getFontMetrics();
    }
}
