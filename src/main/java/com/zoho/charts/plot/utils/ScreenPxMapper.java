/*
 * Decides which data labels of line, bar, scatter and bubble datasets may be drawn. It marks each
 * accepted label's rectangle in a shared static pixel grid and rejects any label whose rectangle
 * would touch cells already marked. initializePxArray must run first to size the grid and its
 * interpolators. generateFinalDataLabels then clears the grid and walks the XY datasets, placing
 * labels in dataset and entry order, so earlier labels win. Accepted labels land in a per-dataset
 * map read back through getEntryLabelMapForType, and the paint and text shape used for measuring
 * are likewise static and reused for every label.
 */
package com.zoho.charts.plot.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.ShapeGenerator.TextShapeGenerator;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.shape.TextShape;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ScreenPxMapper {

    /**
     * Occupancy grid indexed [row][column], that is [y][x]; a cell holding 1 is covered by an
     * accepted label. It is 0 x 0 until initializePxArray sizes it.
     */
    private static int[][] screenPxValues = new int[0][0];

    /**
     * Largest valid column and row index of the grid (size minus one), used to clamp label
     * rectangles before any cell is read.
     */
    private static int currentWidth;
    private static int currentHeight;
    /**
     * Target spans 0..currentWidth and 0..currentHeight, onto which zoomed label bounds are
     * rescaled so they land on the unzoomed grid.
     */
    private static Interpolator<Float> actualWidthInterpolator;
    private static Interpolator<Float> actualHeightInterpolator;

    /**
     * Per dataset, the entries whose labels were accepted and their formatted text; a dataset's
     * map is replaced whenever that dataset is processed again.
     */
    private static final HashMap<DataSet, HashMap<Entry, String>> ENTRY_LABEL_MAPPING = new HashMap<>();
    private static final TextShape TEXT_SHAPE = new TextShape();
    private static final Paint TEXT_PAINT = new Paint();

    /**
     * Gives null for a dataset never processed, e.g. a hidden one or one of percent-stacked bars.
     */
    public static HashMap<Entry, String> getEntryLabelMapForType(DataSet type){
        return ENTRY_LABEL_MAPPING.get(type);
    }

    /**
     * Negative sizes are ignored and the previous grid kept. A width of 0 gives currentWidth -1,
     * so every rectangle clamps to an empty span and is accepted. Example: 400 x 300 gives 300
     * rows of 400 columns, with currentWidth 399 and currentHeight 299.
     */
    public static void initializePxArray(int width, int height){
        if (width >= 0 && height >= 0) {
            screenPxValues = new int[height][width];
            currentWidth = width - 1;
            currentHeight = height - 1;
            actualWidthInterpolator = InterpolatorInstanciator.getInterpolator(0.0f, (float) currentWidth);
            actualHeightInterpolator = InterpolatorInstanciator.getInterpolator(0.0f, (float) currentHeight);
        }
    }

    /**
     * The grid is cleared before any type is handled, so labels from an earlier pass never block
     * this one; types other than the four XY kinds get no labels here.
     */
    public static void generateFinalDataLabels(ZChart chart){
        ChartData data = chart.getData();
        if(chart.getPlotObjects() == null || data == null){
            return;
        }
        resetPxMapping();
        for(ZChart.ChartType type : chart.getPlotObjects().keySet()){
                switch (type) {
                    case LINE:
                    case BAR:
                    case SCATTER:
                    case BUBBLE:
                        forXYChart(chart, type);
                        break;
            }
        }
    }

    private static void forXYChart(ZChart chart, ZChart.ChartType type){
        boolean isRotated = chart.isRotated();

        int rotation = 0;

        if(isRotated){
            rotation = 90;
        }

        // Percent-stacked bars leave before any dataset map is created, so none of their labels
        // are recorded.
        if(type == ZChart.ChartType.BAR){
            BarPlotOptions options = (BarPlotOptions) chart.getPlotOptions().get(ZChart.ChartType.BAR);
            if(options != null && options.isPercentStack){
                return;
            }
            // bar labels are never rotated
            rotation = 0;
        }
        // Keyed by axis index, then dataset index, then entry position; each value holds the
        // plotted x at [0] and the y at [1].
        HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalYDataValues = chart.getFinalYDataValues();

        // The absolute pan translation is added to every pixel position, placing it within the
        // zoomed content, which spans 0..currentWidth * scaleX as described by the interpolators
        // below.
        float xOffset = Math.abs(chart.getViewPortHandler().getTransX());
        float yOffset = Math.abs(chart.getViewPortHandler().getTransY());

        float xRatio = chart.getViewPortHandler().getScaleX();
        float yRatio = chart.getViewPortHandler().getScaleY();

        Interpolator<Float> xInterpolator = InterpolatorInstanciator.getInterpolator(0.0f, currentWidth * xRatio);
        Interpolator<Float> yInterpolator = InterpolatorInstanciator.getInterpolator(0.0f, currentHeight * yRatio);

        ChartData data = chart.getData();
        List<DataSet> dataSets = data.getDataSetByType(type);
        Transformer xTransformer = chart.getXTransformer();

        if(dataSets == null){
            return;
        }

        MPPointF defaultPos = MPPointF.getInstance(0.5f, 0.5f);

        for(DataSet dataSet: dataSets){
            if (dataSet.isVisible() && !dataSet.isEmpty() && dataSet.isDrawValuesEnabled()) {
                HashMap<Entry, String> dataSetLabelMapping = new HashMap<>();
                ENTRY_LABEL_MAPPING.put(dataSet, dataSetLabelMapping);
                // The shared paint takes this dataset's text style, so the measured bounds match
                // how its labels are drawn.
                TEXT_PAINT.setTextSize(dataSet.getValueTextSize());
                TEXT_PAINT.setTypeface(dataSet.getValueTypeface());
                TEXT_PAINT.setColor(dataSet.getValueTextColor());
                TEXT_PAINT.setTextAlign(Paint.Align.LEFT);
                Transformer yTransformer = chart.getYTransformer(dataSet.getAxisIndex());

                int index = data.getIndexOfDataSet(dataSet);
                LinkedHashMap<Integer, double[]> yValues = finalYDataValues.get(dataSet.getAxisIndex()).get(index);

                ValueFormatter formatter = dataSet.getValueFormatter();

                // index is reused as the entry position and is advanced for hidden entries too, so
                // it stays aligned with the keys of yValues.
                index = 0;
                for (Entry entry : dataSet.getValues()) {
                    if(!entry.isVisible){
                        index++;
                        continue;
                    }
                    double[] values = yValues.get(index);
                    String label = formatter.getFormattedValue(entry, entry.getY());

                    float xPxPos = xTransformer.getPixelForValue(values[0]) + xOffset;
                    float yPxPos = yTransformer.getPixelForValue(values[1]) + yOffset;

                    float labelXpos = xPxPos;
                    float labelYpos = yPxPos;

                    // On a rotated chart the x pixel becomes the vertical coordinate and the y
                    // pixel the horizontal one.
                    if(isRotated){
                        labelXpos = yPxPos;
                        labelYpos = xPxPos;
                    }

                    TextShapeGenerator.generateShapeForTextAt(label, labelXpos, labelYpos, defaultPos, rotation, Float.NaN, TEXT_PAINT, TEXT_SHAPE);

                    RectF bounds = TEXT_SHAPE.getBound();

                    // When zoomed in, the edges lying along the direction that carries the x pixel
                    // are mapped from their share of the zoomed span onto the grid width. On a
                    // rotated chart that direction is vertical, hence top and bottom.
                    if(xRatio > 1.0){
                        if(isRotated){
                            bounds.top = actualWidthInterpolator.interpolate(xInterpolator.getPercentage(bounds.top)).floatValue();
                            bounds.bottom = actualWidthInterpolator.interpolate(xInterpolator.getPercentage(bounds.bottom)).floatValue();
                        }else{
                            bounds.left = actualWidthInterpolator.interpolate(xInterpolator.getPercentage(bounds.left)).floatValue();
                            bounds.right = actualWidthInterpolator.interpolate(xInterpolator.getPercentage(bounds.right)).floatValue();
                        }
                    }
                    // The same rescaling for the y pixel, which runs horizontally on a rotated
                    // chart, hence left and right there.
                    if(yRatio > 1.0){
                        if(isRotated){
                            bounds.left = actualHeightInterpolator.interpolate(yInterpolator.getPercentage(bounds.left)).floatValue();
                            bounds.right = actualHeightInterpolator.interpolate(yInterpolator.getPercentage(bounds.right)).floatValue();
                        }else {
                            bounds.top = actualHeightInterpolator.interpolate(yInterpolator.getPercentage(bounds.top)).floatValue();
                            bounds.bottom = actualHeightInterpolator.interpolate(yInterpolator.getPercentage(bounds.bottom)).floatValue();
                        }
                    }
                    // The label is kept only if its rescaled rectangle fits in unmarked cells;
                    // those cells then stay marked and block later labels.
                    if(checkIfBoundOverLap(bounds)){
                        dataSetLabelMapping.put(entry, label);
                    }
                    index++;
                }

            }
        }
    }

    /**
     * Measures a label into the shared TEXT_SHAPE using the paint style left by the last processed
     * dataset, swapping coordinates on rotated charts as forXYChart does. Nothing is marked in the
     * grid.
     */
    public static void generateLabels(boolean isRotated, float xPxPos, float yPxPos, MPPointF center, String label, int rotation) {
        if(isRotated){
                TextShapeGenerator.generateShapeForTextAt(label, yPxPos, xPxPos, center, rotation, Float.NaN, TEXT_PAINT, TEXT_SHAPE);
        }else{
            TextShapeGenerator.generateShapeForTextAt(label, xPxPos, yPxPos, center, rotation, Float.NaN, TEXT_PAINT, TEXT_SHAPE);
        }
    }

    /**
     * Returns true and marks the rectangle when it fits without touching marked cells, and false
     * otherwise.
     */
    public static boolean checkIfBoundOverLap(Rect bound){
        return checkIfBoundOverLap(bound.left, bound.top, bound.right, bound.bottom);
    }

    public static boolean checkIfBoundOverLap(RectF bound){
        // Float edges are truncated toward zero, e.g. a left edge of 12.7 becomes 12 and one of
        // -0.6 becomes 0.
        return checkIfBoundOverLap((int)bound.left, (int)bound.top, (int)bound.right, (int)bound.bottom);
    }

    /**
     * Edges are inclusive. The rectangle is clamped to the grid first, e.g. with currentWidth 399
     * a span of -20..450 becomes 0..399.
     */
    public static boolean checkIfBoundOverLap(int start_x, int start_y, int end_x, int end_y){
        start_x = Math.max(start_x, 0);
        start_y = Math.max(start_y, 0);
        end_x = Math.min(end_x, currentWidth);
        end_y = Math.min(end_y, currentHeight);
        // A rectangle wholly outside the grid takes no pixel of it, so it is accepted unmarked.
        if(start_x > end_x || start_y > end_y){
            return true;
        }

        // Testing the four corners first rejects many overlaps without walking the whole
        // rectangle.
        if(screenPxValues[start_y][start_x] == 1 || screenPxValues[end_y][start_x] == 1 || screenPxValues[start_y][end_x] == 1 || screenPxValues[end_y][end_x] == 1){
            return false;
        }
        // startx and x are both start_x here, so every row is filled from the same left column.
        return fillPixels(start_x, start_y, start_x, end_y, end_x);
    }

    /**
     * Marks the pixels of the rectangle row by row; if an already marked pixel is hit,
     * every pixel marked in this call is cleared again and false is returned.
     */
    private static boolean fillPixels(int startx, int starty, int x, int y, int endX){
        for(int row = starty; row <= y; row++){
            for(int col = (row == starty ? x : startx); col <= endX; col++){
                if(screenPxValues[row][col] == 1){
                    for(int r = starty; r <= row; r++){
                        // On the row where the collision was found, only the cells before it were
                        // marked. Example: columns 0..3 over rows 5..6 hitting a marked cell at
                        // row 6, column 2 clears row 5 columns 0..3 and row 6 columns 0..1,
                        // leaving the grid as it was.
                        int last = (r == row ? col - 1 : endX);
                        for(int c = (r == starty ? x : startx); c <= last; c++){
                            screenPxValues[r][c] = 0;
                        }
                    }
                    return false;
                }
                screenPxValues[row][col] = 1;
            }
        }
        return true;
    }

    /**
     * Only the grid is cleared; accepted-label maps from earlier passes remain until their dataset
     * is processed again.
     */
    public static void resetPxMapping(){
        for(int[] temp: screenPxValues){
            Arrays.fill(temp, 0);
        }
    }

}
