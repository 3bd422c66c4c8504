/*
 * Turns a Sankey layout computed by a JavaScript layout step into drawable chart shapes. The
 * constructor fixes a node order from the first Sankey data set, and that order picks each node's
 * and link's color. Once a layout response is stored in jsonArray, generatePlotShapeFromJsResponse
 * calls parseData. parseData turns node rectangles into bars with optional name labels and turns
 * links into closed curved bands, straight or circular. It then notifies the pre-render callback
 * and a one-shot runnable. Subclasses supply the request data, the options and the callback that
 * receives the layout.
 */
package com.zoho.charts.wrapper;

import android.graphics.Paint;
import android.util.Log;
import android.webkit.ValueCallback;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.SingleChart;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.SankeyPlotOption;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.SankeyPlotObject;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class SankeyDataManager implements IDataManager {

    /**
     * Shared by every instance and used only to measure label widths, so its text size and
     * typeface are reset from the data set before each parse.
     */
    private static final Paint LABEL_PAINT = new Paint();

    protected final ZChart chart;
    /**
     * Distinct node names: every source in entry order first, then targets not already seen as
     * sources. A node's position here is its color index in the data set, so the order stays fixed
     * across re-layouts.
     */
    protected final ArrayList<String> initialNodeOrder = new ArrayList<>();
    /**
     * Read by the wrapper's isNodeVisible.
     */
    protected final Set<String> currentVisibleNodes = new HashSet<>();

    /**
     * Layout response read by parseData; each element holds a nodes array and a links array with
     * coordinates in data units.
     */
    protected JSONArray jsonArray;
    /**
     * Runs once after the next shape preparation and is then cleared; the default only invalidates
     * the chart.
     */
    protected Runnable onShapesPreparedOnJsResponse;
    /**
     * Reset at the start of each parse and set when any link in the response is circular.
     */
    protected boolean containsCircularLink = false;

    public SankeyDataManager(ZChart chart) {
        this.chart = chart;
        onShapesPreparedOnJsResponse = new Runnable() {
            @Override
            public void run() {
                chart.invalidate();
            }
        };
        prepareNodeOrder();
    }

    /**
     * Example: entries A→B, C→B, B→D give sources A, C, B, then targets B (already present) and D,
     * so the order is A, C, B, D.
     */
    private void prepareNodeOrder() {

        // Only the first Sankey data set is read, and it must exist when the manager is built.
        DataSet dataSet = chart.getData().getDataSetByType(ZChart.ChartType.SANKEY).get(0);

        Set<String> targets = new LinkedHashSet<>();
        for (Entry val : dataSet.getValues()) {
            if (!initialNodeOrder.contains(val.getxString())) {
                initialNodeOrder.add(val.getxString());
            }
            targets.add(val.getyString());
        }
        for (String target : targets) {
            if (!initialNodeOrder.contains(target)) {
                initialNodeOrder.add(target);
            }
        }
    }

    @Override
    public ZChart getChart() {
        return chart;
    }

    /**
     * These three values become the arguments of the doPackLayout call in the wrapper, in this
     * order: data, size, options.
     */
    abstract Object getDataInFormat();

    abstract ArrayList<Object> getSizeData();

    abstract Object getSankeyOptions();
    /**
     * Receives the doPackLayout result; invalidate is the flag the caller passed to prepareShapes.
     */
    abstract ValueCallback<Object> getOnDataPackedCallback(boolean invalidate);

    /**
     * Order matters: shapes must exist before the pre-render callback sees the plot objects and
     * before the one-shot runnable redraws. Because the runnable is cleared after it runs, later
     * calls redraw only when invalidate is true.
     */
    protected void generatePlotShapeFromJsResponse(boolean invalidate) {

        parseData();

        if (chart.getPreRenderCallBack() != null) {
            chart.getPreRenderCallBack().onShapesPrepared(chart, chart.getPlotObjects());
        }
        if (onShapesPreparedOnJsResponse != null) {
            onShapesPreparedOnJsResponse.run();
            onShapesPreparedOnJsResponse = null;
        }
        if (invalidate) {
            chart.invalidate();
        }
    }

    private void parseData() {

        // Cleared first so that a response without circular links does not keep the flag from an
        // earlier parse.
        containsCircularLink = false;

        SankeyPlotObject plotObject = (SankeyPlotObject) chart.getPlotObjects().get(ZChart.ChartType.SANKEY);
        SankeyPlotOption sankeyPlotOption = (SankeyPlotOption) chart.getPlotOptions(ZChart.ChartType.SANKEY);
        // A fresh series replaces the previous one on each parse, so old link and label shapes are
        // dropped.
        PlotSeries plotSeries = new PlotSeries();
        plotObject.setSankeyPlotSeries(plotSeries);

        List<BarShape> shapeList = new ArrayList<>();
        ArrayList<IShape> linkShapesList = new ArrayList<>();
        List<IShape> labelShapeList = new ArrayList<>();
        // With no layout, only an empty node list is set, and the new series is left without link
        // or label lists.
        if (jsonArray == null || jsonArray.length() == 0) {
            plotObject.setNodeShapes(shapeList);
            return;
        }

        Transformer transformerX = chart.getPlotTransformerX();
        Transformer transformerY = chart.getPlotTransformerY();

        try {

            DataSet dataSet = chart.getData().getDataSetByType(ZChart.ChartType.SANKEY).get(0);

            IShapeRenderer shapeRenderer = null;
            if (dataSet.getDataSetOption() != null) {
                shapeRenderer = dataSet.getDataSetOption().shapeRenderer;
            }
            ValueFormatter valueFormatter = dataSet.getValueFormatter();
            // The shared paint is set to the label style so that measured widths agree with what
            // is drawn.
            LABEL_PAINT.setTextSize(dataSet.getValueTextSize());
            LABEL_PAINT.setTypeface(dataSet.getValueTypeface());

            float contentRight = chart.getViewPortHandler().contentRight();

            // Reused for every straight link to receive both control x values from getControlX.
            MPPointF refPoint = MPPointF.getInstance();

            // Each response element adds its nodes and links to the same three lists.
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jObj = jsonArray.getJSONObject(j);
                JSONArray nodes = jObj.getJSONArray("nodes");
                JSONArray links = jObj.getJSONArray("links");

                for (int i = 0; i < nodes.length(); i++) {
                    JSONObject node = nodes.getJSONObject(i);
                    String nodeKey = node.getString("name");

                    // Layout coordinates are in data units; each corner is mapped to pixels
                    // through the plot transformers, so width and height are pixel differences.
                    double doublex0 = node.getDouble("x0");
                    double doublex1 = node.getDouble("x1");
                    double doubley0 = node.getDouble("y0");
                    double doubley1 = node.getDouble("y1");
                    float x0 = transformerX.getPixelForValue((float) doublex0);
                    float x1 = transformerX.getPixelForValue((float) doublex1);
                    float y0 = transformerY.getPixelForValue((float) doubley0);
                    float y1 = transformerY.getPixelForValue((float) doubley1);

                    BarShape barShape = new BarShape();
                    barShape.setX(x0);
                    barShape.setY(y0);
                    barShape.setWidth(x1 - x0);
                    barShape.setHeight(y1 - y0);
                    barShape.setLabel(nodeKey);
                    // Color comes from the node's position in initialNodeOrder, not from its
                    // position in the response.
                    barShape.setColor(dataSet.getColor(initialNodeOrder.indexOf(nodeKey)));
                    barShape.setAlpha(sankeyPlotOption.nodeOpacity);
                    shapeList.add(barShape);

                    if (dataSet.isDrawValuesEnabled()) {
                        String val = valueFormatter.getFormattedValue(null, nodeKey);
                        int labelWidth = Utils.calcTextWidth(LABEL_PAINT, val);

                        TextShape textShape = new TextShape();
                        textShape.setText(val);
                        textShape.setY((y0 + y1) / 2);
                        // The label goes to the right of the node when it fits before the content
                        // edge; otherwise it ends at the node's left edge. Example: x1 300 plus
                        // width 50 is 350, which is not below contentRight 340, so the label is
                        // right-aligned at x0.
                        if (x1 + labelWidth < contentRight) {
                            textShape.setX(x1);
                            textShape.setAlign(Paint.Align.LEFT);
                        } else {
                            textShape.setX(x0);
                            textShape.setAlign(Paint.Align.RIGHT);
                        }
                        textShape.setTextSize(dataSet.getValueTextSize());
                        textShape.setColor(dataSet.getValueTextColor());
                        textShape.setTypeface(dataSet.getValueTypeface());

                        labelShapeList.add(textShape);
                    }
                }

                for (int i = 0; i < links.length(); i++) {
                    JSONObject link = links.getJSONObject(i);
                    // index selects the enabled entry this link came from, so the shape carries
                    // its source entry.
                    int index = link.getInt("index");
                    Entry entry = dataSet.getEnabledEntryForIndex(index);

                    // Link y0 and y1 are the band centers at the source and at the target; each
                    // band edge lies half the width to either side.
                    float sourceY0 = transformerY.getPixelForValue((float) link.getDouble("y0"));
                    float sourceY1 = transformerY.getPixelForValue((float) link.getDouble("y1"));
                    float targetX0 = transformerX.getPixelForValue((float) link.getJSONObject("target").getDouble("x0"));
                    // Width is a thickness, so it is mapped as a pixel range rather than as a
                    // position.
                    float widthVal = transformerY.getPixelRangeForDomainValue((float) link.getDouble("width"));
                    boolean isCircular = link.getBoolean("circular");

                    JSONObject jsonSourceNode = link.getJSONObject("source");
                    String nodeName = jsonSourceNode.getString("name");
                    float sourceX1 = transformerX.getPixelForValue((float) jsonSourceNode.getDouble("x1"));

                    // Circular links get their own outline and skip the straight-band geometry
                    // below.
                    if (isCircular) {
                        containsCircularLink = true;
                        String circularLinkType = link.getString("circularLinkType");
                        DataPathShape pathShape = getCircularLink(link.getJSONObject("circularPathData"),
                                widthVal, sankeyPlotOption.linkPaddingInDp, circularLinkType);
                        pathShape.setData(entry);
                        // An unknown source name falls back to the first color, as getNodeIndex in
                        // the wrapper does.
                        int nodeIndex = initialNodeOrder.indexOf(nodeName);
                        if(nodeIndex == -1) {
                            nodeIndex = 0;
                        }
                        pathShape.setColor(dataSet.getColor(nodeIndex));
                        pathShape.setAlpha(sankeyPlotOption.linkOpacity);
                        if (shapeRenderer != null) {
                            pathShape.setRenderer(shapeRenderer);
                        }

                        linkShapesList.add(pathShape);
                        continue;
                    }

                    // Example: center 100 and width 20 give edges 90 and 110 at the source.
                    float sy0 = sourceY0 - widthVal / 2;
                    float sy1 = sy0 + widthVal;
                    float ty0 = sourceY1 - widthVal / 2;
                    float ty1 = ty0 + widthVal;

                    // Padding pulls both ends of the band inward, so it stops short of the node
                    // bars.
                    sourceX1 += sankeyPlotOption.linkPaddingInDp;
                    targetX0 -= sankeyPlotOption.linkPaddingInDp;

                    DataPathShape pathShape = new DataPathShape();
                    pathShape.setLabel(STRAIGHT_LINK);

                    // Fills refPoint with one control x for the upper edge and one for the lower
                    // edge.
                    getControlX(sourceX1, targetX0, sy0, ty0, sy1, refPoint);

                    // The outline runs along the upper edge from source to target, down the target
                    // end, back along the lower edge, then closes at the source.
                    pathShape.moveTo(sourceX1, sy0);
                    pathShape.cubicTo(targetX0, ty0, refPoint.x, sy0, refPoint.x, ty0);
                    pathShape.lineTo(targetX0, ty1);
                    pathShape.cubicTo(sourceX1, sy1, refPoint.y, ty1, refPoint.y, sy1);
                    pathShape.close();

                    pathShape.setData(entry);

                    int nodeIndex = initialNodeOrder.indexOf(nodeName);
                    if(nodeIndex == -1) {
                        nodeIndex = 0;
                    }
                    pathShape.setColor(dataSet.getColor(nodeIndex));
                    pathShape.setAlpha(sankeyPlotOption.linkOpacity);

                    if (shapeRenderer != null) {
                        pathShape.setRenderer(shapeRenderer);
                    }

                    linkShapesList.add(pathShape);
                }
            }
        } catch (Exception e) {
            if (Objects.equals(e.getMessage(), "No value for y0")) {
                Log.i("SankeyDataManager", "no links available or all links size is 0");
            } else {
                Log.e("SankeyDataManager", "error creating creating sankey shapes" + e);
            }
        } finally {
            // Runs on success and on failure, so whatever was built reaches the plot object.
            plotSeries.setShapeList(linkShapesList);
            plotSeries.setSubShapes(labelShapeList);
            plotObject.setNodeShapes(shapeList);
        }
    }

    // Control points of the link curve: refPoint.x for the upper edge, refPoint.y for the lower edge
    private void getControlX(float sx1, float tx0, float sy0, float ty0, float sy1, MPPointF refPoint) {

        // Both values start at the horizontal midpoint. Example: sx1 100 and tx0 300 give 200.
        float controlX = (sx1 + tx0) / 2;
        float controlY = controlX;

        float h = Math.abs(sy1 - sy0);
        float k = h / 2;
        float dx = tx0 - sx1;
        // When the gap exceeds half the band thickness, one edge's control moves right by that
        // half. Example: sy0 50, sy1 70, ty0 120 give h 20 and k 10; dx 200 > 10 and sy0 < ty0, so
        // the upper edge gets 210 and the lower edge stays at 200.
        if (dx > k) {
            if (sy0 > ty0) {
                controlY += k;
            } else {
                controlX += k;
            }
        }

        refPoint.x = controlX;
        refPoint.y = controlY;
    }

    /**
     * Labels let later code tell the link shape kinds apart; the wrapper exposes the same strings
     * publicly.
     */
    private static final String STRAIGHT_LINK = "STRAIGHT_LINK";

    private static final String CIRCULAR_LINK = "CIRCULAR_LINK";

    /**
     * Builds a closed band for a link that loops back, from the precomputed circularPathData. The
     * first edge runs from the source out past the left extent, across at the vertical full extent
     * and back in to the target. The second edge returns offset by the link width.
     */
    private DataPathShape getCircularLink(JSONObject json, float width, float linkPaddingInDp, String circularLinkType) {

        DataPathShape pathShape = new DataPathShape();
        pathShape.setLabel(CIRCULAR_LINK);

        Transformer transformerX = chart.getPlotTransformerX();
        Transformer transformerY = chart.getPlotTransformerY();

        try {
            // X values use the x transformer and y values the y transformer; arc radii are mapped
            // as pixel ranges.
            float sourceX = transformerX.getPixelForValue((float) json.getDouble("sourceX"));
            float sourceY = transformerY.getPixelForValue((float) json.getDouble("sourceY"));
            float targetX = transformerX.getPixelForValue((float) json.getDouble("targetX"));
            float targetY = transformerY.getPixelForValue((float) json.getDouble("targetY"));

            float leftInnerExtent = transformerX.getPixelForValue((float) json.getDouble("leftInnerExtent"));
            float leftInnerExtent1 = transformerX.getPixelForValue((float) json.getDouble("leftInnerExtent1"));

            float leftFullExtent = transformerX.getPixelForValue((float) json.getDouble("leftFullExtent"));
            float leftFullExtent1 = transformerX.getPixelForValue((float) json.getDouble("leftFullExtent1"));
            float leftLargeArcRadius = transformerY.getPixelRangeForDomainValue((float) json.getDouble("leftLargeArcRadius1"));
            float leftSmallArcRadius = transformerY.getPixelRangeForDomainValue((float) json.getDouble("leftSmallArcRadius"));
            float leftSmallArcRadius1 = transformerY.getPixelRangeForDomainValue((float) json.getDouble("leftSmallArcRadius1"));

            float rightInnerExtent = transformerX.getPixelForValue((float) json.getDouble("rightInnerExtent"));
            float rightInnerExtent1 = transformerX.getPixelForValue((float) json.getDouble("rightInnerExtent1"));

            float rightFullExtent = transformerX.getPixelForValue((float) json.getDouble("rightFullExtent"));
            float rightFullExtent1 = transformerX.getPixelForValue((float) json.getDouble("rightFullExtent1"));
            float rightLargeArcRadius = transformerY.getPixelRangeForDomainValue((float) json.getDouble("rightLargeArcRadius1"));
            float rightSmallArcRadius = transformerY.getPixelRangeForDomainValue((float) json.getDouble("rightSmallArcRadius"));
            float rightSmallArcRadius1 = transformerY.getPixelRangeForDomainValue((float) json.getDouble("rightSmallArcRadius1"));

            float verticalLeftInnerExtent = transformerY.getPixelForValue((float) json.getDouble("verticalLeftInnerExtent"));
            float verticalLeftInnerExtent1 = transformerY.getPixelForValue((float) json.getDouble("verticalLeftInnerExtent1"));
            float verticalRightInnerExtent = transformerY.getPixelForValue((float) json.getDouble("verticalRightInnerExtent"));
            float verticalRightInnerExtent1 = transformerY.getPixelForValue((float) json.getDouble("verticalRightInnerExtent1"));

            float verticalFullExtent = transformerY.getPixelForValue((float) json.getDouble("verticalFullExtent"));
            float verticalFullExtent1 = transformerY.getPixelForValue((float) json.getDouble("verticalFullExtent1"));

            // Same end padding as straight links, applied inward at both ends.
            float sourceX1 = sourceX + linkPaddingInDp;
            float targetX1 = targetX - linkPaddingInDp;

            // For top, the width and radii are subtracted from y; for any other type they are
            // added, and each arc's direction flips to match.
            if (circularLinkType.equals("top")) {
                pathShape.moveTo(sourceX1, sourceY);
                pathShape.lineTo(leftInnerExtent, sourceY);
                addArc(pathShape, leftInnerExtent, sourceY, leftFullExtent, sourceY - leftSmallArcRadius, true);
                pathShape.lineTo(leftFullExtent, verticalLeftInnerExtent);
                addArc(pathShape, leftFullExtent, verticalLeftInnerExtent, leftInnerExtent, verticalFullExtent, true);
                pathShape.lineTo(rightInnerExtent, verticalFullExtent);
                addArc(pathShape, rightInnerExtent, verticalFullExtent, rightFullExtent, verticalRightInnerExtent, true);
                pathShape.lineTo(rightFullExtent, targetY - rightSmallArcRadius);
                addArc(pathShape, rightFullExtent, targetY - rightSmallArcRadius, rightInnerExtent, targetY, true);
                pathShape.lineTo(targetX1, targetY);
                pathShape.lineTo(targetX1, targetY - width);
                pathShape.lineTo(rightInnerExtent1, targetY - width);
                addArc(pathShape, rightInnerExtent1, targetY - width, rightFullExtent1, targetY - width - rightSmallArcRadius1, false);
                pathShape.lineTo(rightFullExtent1, verticalRightInnerExtent1 + rightLargeArcRadius);
                addArc(pathShape, rightFullExtent1, verticalRightInnerExtent1 + rightLargeArcRadius, rightInnerExtent1, verticalFullExtent1, false);
                pathShape.lineTo(leftInnerExtent1, verticalFullExtent1);
                addArc(pathShape, leftInnerExtent1, verticalFullExtent1, leftFullExtent1, verticalLeftInnerExtent1 + leftLargeArcRadius, false);
                pathShape.lineTo(leftFullExtent1, sourceY - width - leftSmallArcRadius1);
                addArc(pathShape, leftFullExtent1, sourceY - width - leftSmallArcRadius1, leftInnerExtent1, sourceY - width, false);
                pathShape.lineTo(sourceX1, sourceY - width);
                pathShape.close();
            } else {
                pathShape.moveTo(sourceX1, sourceY);
                pathShape.lineTo(leftInnerExtent, sourceY);
                addArc(pathShape, leftInnerExtent, sourceY, leftFullExtent, sourceY + leftSmallArcRadius, false);
                pathShape.lineTo(leftFullExtent, verticalLeftInnerExtent);
                addArc(pathShape, leftFullExtent, verticalLeftInnerExtent, leftInnerExtent, verticalFullExtent, false);
                pathShape.lineTo(rightInnerExtent, verticalFullExtent);
                addArc(pathShape, rightInnerExtent, verticalFullExtent, rightFullExtent, verticalRightInnerExtent, false);
                pathShape.lineTo(rightFullExtent, targetY + rightSmallArcRadius);
                addArc(pathShape, rightFullExtent, targetY + rightSmallArcRadius, rightInnerExtent, targetY, false);
                pathShape.lineTo(targetX1, targetY);
                pathShape.lineTo(targetX1, targetY + width);
                pathShape.lineTo(rightInnerExtent1, targetY + width);
                addArc(pathShape, rightInnerExtent1, targetY + width, rightFullExtent1, targetY + width + rightSmallArcRadius1, true);
                pathShape.lineTo(rightFullExtent1, verticalRightInnerExtent1 - rightLargeArcRadius);
                addArc(pathShape, rightFullExtent1, verticalRightInnerExtent1 - rightLargeArcRadius, rightInnerExtent1, verticalFullExtent1, true);
                pathShape.lineTo(leftInnerExtent1, verticalFullExtent1);
                addArc(pathShape, leftInnerExtent1, verticalFullExtent1, leftFullExtent1, verticalLeftInnerExtent1 - leftLargeArcRadius, true);
                pathShape.lineTo(leftFullExtent1, sourceY + width + leftSmallArcRadius1);
                addArc(pathShape, leftFullExtent1, sourceY + width + leftSmallArcRadius1, leftInnerExtent1, sourceY + width, true);
                pathShape.lineTo(sourceX1, sourceY + width);
                pathShape.close();
            }
        } catch (Exception e) {
            Log.e("sankey data manager", "error in creating circular sankey shape");
        }

        return pathShape;
    }

    /**
     * Approximates a rounded corner from (sx, sy) to (ex, ey) with one quadratic curve bent
     * through the corner point (sx, ey) or (ex, sy); the diagonal direction and the clockwise flag
     * choose which. If ex equals sx or ey equals sy, no segment is added and the next lineTo joins
     * the points directly.
     */
    private void addArc(DataPathShape pathShape, float sx, float sy, float ex, float ey, boolean clockwise) {

        // Example: going from (0, 0) to (10, 10), clockwise bends through (0, 10) and
        // counterclockwise through (10, 0).
        if ((ex > sx && ey > sy) || (ex < sx && ey < sy)) {
            if (clockwise) {
                pathShape.quadTo(ex, ey, sx, ey);
            } else {
                pathShape.quadTo(ex, ey, ex, sy);
            }
        } else if ((ex < sx && ey > sy) || (ex > sx && ey < sy)) {
            if (clockwise) {
                pathShape.quadTo(ex, ey, ex, sy);
            } else {
                pathShape.quadTo(ex, ey, sx, ey);
            }
        }
    }

}
