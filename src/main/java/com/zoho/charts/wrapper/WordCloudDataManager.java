/*
 * Turns a JSON layout reply from a web script into text shapes for the chart's word cloud plot
 * object. A subclass supplies the data to send and the callback that receives the reply. That
 * callback stores the reply in prevPreparedJson and calls generatePlotShapeFromJsResponse. That
 * method parses the reply, notifies the chart's pre-render callback, runs the one-shot
 * onShapesPreparedOnJsResponse, and may redraw. Parsing matches each layout item to its data set
 * and entry, and maps dp positions to pixels through the chart's plot transformers. Font size is
 * also scaled by the horizontal zoom.
 */
package com.zoho.charts.wrapper;

import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Log;
import android.webkit.ValueCallback;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.WordCloudDatasetOption;
import com.zoho.charts.plot.charts.SingleChart;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.WordCloudPlotOption;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.TextShape;
import com.zoho.charts.shape.WordCloudPlotObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WordCloudDataManager implements IDataManager {
    protected final ZChart chart;
    /**
     * One-shot action run after shapes are first built from a reply, then cleared. The default
     * only redraws the chart, and the wrapper can replace it.
     */
    protected Runnable onShapesPreparedOnJsResponse;
    /**
     * Last raw reply, kept so shapes can be rebuilt without calling the script again; while it is
     * null, parsing installs an empty series.
     */
    protected String prevPreparedJson = null;

    public WordCloudDataManager(ZChart chart) {
        this.chart = chart;
        this.onShapesPreparedOnJsResponse = new Runnable() {
            @Override
            public void run() {
                chart.invalidate();
            }
        };
    }

    @Override
    public ZChart getChart() {
        return chart;
    }

    /**
     * The pre-render callback runs after parsing, so it sees the new word cloud series in the plot
     * objects.
     */
    protected void generatePlotShapeFromJsResponse(boolean invalidate) {
        parseData(prevPreparedJson);

        if (chart.getPreRenderCallBack() != null) {
            chart.getPreRenderCallBack().onShapesPrepared(chart, chart.getPlotObjects());
        }
        if (onShapesPreparedOnJsResponse != null) {
            onShapesPreparedOnJsResponse.run();
            // Cleared so later rebuilds do not run the one-shot action again.
            onShapesPreparedOnJsResponse = null;
        }
        if (invalidate) {
            chart.invalidate();
        }
    }

    /**
     * Shared by every instance; its size and typeface are reset from the shape before each
     * measurement.
     */
    private static final TextPaint TEXT_PAINT = new TextPaint();

    private void parseData(String preparedData) {
        WordCloudPlotObject wordCloudPO = (WordCloudPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WORD_CLOUD);

        WordCloudPlotOption wordCloudPlotOption = (WordCloudPlotOption) chart.getPlotOptions(ZChart.ChartType.WORD_CLOUD);

        try {
            // The fresh series is installed before the null check, so a missing reply clears old
            // shapes instead of keeping them.
            PlotSeries wordCloudSeries = new PlotSeries();
            wordCloudPO.setWordCloudSeries(wordCloudSeries);

            if (preparedData == null) {
                return;
            }

            ArrayList<IShape> wordCloudShapeList = new ArrayList<>();

            JSONArray dataJSArray = new JSONArray(preparedData);
            ChartData data = chart.getData();

            Transformer transformerX = chart.getPlotTransformerX();
            Transformer transformerY = chart.getPlotTransformerY();

            float scale = chart.getViewPortHandler().getScaleX();
            for (int i = 0; i < dataJSArray.length(); i++) {
                JSONObject dataJSObject = dataJSArray.getJSONObject(i);

                // setIndex is a position among all of the chart's data sets, and entryIndex is
                // looked up among that set's enabled entries; an item whose entry comes back null
                // is skipped.
                int setIndex = dataJSObject.getInt("setIndex");
                DataSet dataSet = data.getDataSetByIndex(setIndex);

                IShapeRenderer shapeRenderer = null;
                if (dataSet.getDataSetOption() != null) {
                    shapeRenderer = dataSet.getDataSetOption().shapeRenderer;
                }
                WordCloudDatasetOption wordCloudDatasetOption = (WordCloudDatasetOption) dataSet.getDataSetOption();

                int entryIndex = dataJSObject.getInt("entryIndex");
                Entry val = dataSet.getEnabledEntryForIndex(entryIndex);

                if (val != null) {
                    TextShape textShape = new TextShape();
                    float x = (float) dataJSObject.getDouble("x");
                    float y = (float) dataJSObject.getDouble("y");
                    float fontSize = (float) dataJSObject.getDouble("fontSize");
                    // An item is dropped only when x, y and font size are all zero; any one
                    // non-zero value keeps it.
                    if (x != 0 || y != 0 || fontSize != 0) {
                        // The dp size is turned into pixels and multiplied by the horizontal zoom;
                        // for example, if 12 dp converts to 24 px and scaleX is 1.5, the size is
                        // 36 px.
                        textShape.setTextSize(Utils.convertDpToPixel(fontSize) * scale);
                        String fontFamily = dataJSObject.getString("fontFamily");
                        // A font family of "null" means none was set, so the default typeface is
                        // kept.
                        if (!fontFamily.equals("null")) {
                            if (wordCloudDatasetOption.isFontFamilyFromAsset()) {
                                textShape.setFontFamily(fontFamily, chart.getContext().getAssets());
                            } else {
                                textShape.setFontFamily(chart.getContext(), fontFamily, wordCloudDatasetOption.getResourceId());
                            }
                        }
                        String text = dataJSObject.getString("text");
                        textShape.setText(text);
                        float rotation = (float) dataJSObject.getDouble("rotation");
                        // Rotation arrives in radians and is stored in degrees; for example, π/2
                        // becomes 90.
                        textShape.setRotationAngle(rotation * (float) 180 / (float) Math.PI);
                        textShape.setX(transformerX.getPixelForValue(Utils.convertDpToPixel(x)));

                        // Measured after the size and font family are set, so the metrics match
                        // the final typeface.
                        Paint.FontMetrics metrics = getTextHeight(textShape);
                        // Offset from the line's vertical centre to its baseline; with ascent -20
                        // and descent 5 it is 25 / 2 - 5 = 7.5.
                        float descent = Math.abs(metrics.descent - metrics.ascent) / 2 - metrics.descent;
                        textShape.setY(transformerY.getPixelForValue(Utils.convertDpToPixel(y)));
                        textShape.setDy(descent);
                        textShape.setData(val);
                        textShape.setColor(chart.getColor(dataSet, val));
                        textShape.setGradient(wordCloudPlotOption.gradient);
                        if (shapeRenderer != null) {
                            textShape.setRenderer(shapeRenderer);
                        }
                        wordCloudShapeList.add(textShape);
                    }
                }
            }
            // Shapes are attached only after the whole array parses; a JSONException swaps in an
            // empty series, so a partly bad reply shows no words.
            wordCloudSeries.setShapeList(wordCloudShapeList);
        } catch (JSONException e) {
            wordCloudPO.setWordCloudSeries(new PlotSeries());
            Log.e("WORDCLOUDERROR", " ON PARSING WORD CLOUD DATA" + e);
        }
    }


    /**
     * Returns the full font metrics, not just a height.
     */
    private Paint.FontMetrics getTextHeight(TextShape textShape) {
        TEXT_PAINT.setTextSize(textShape.getTextSize());
        TEXT_PAINT.setTypeface(textShape.getTypeface());
        return TEXT_PAINT.getFontMetrics();
    }

    /**
     * Argument passed to the script's getPrepareData function.
     */
    abstract Object getDataInFormat();

    /**
     * Receives the script's reply; invalidate says whether to redraw after the shapes are rebuilt.
     */
    abstract ValueCallback<Object> getOnDataPackedCallback(boolean invalidate);
}
