/*
 * Converts axis values to screen x pixels and back in three stages. An interpolator maps the
 * padded domain onto 0..range, then the touch matrix applies, then an offset matrix shifts x.
 * prepareMatrixValuePx must run to build the interpolators; before that, valueToPx and pxToValue
 * pass values through unchanged. Categorical axes map each label to its list index. Points go to
 * the Android matrix calls as (x, 0) pairs, and only the x results are returned.
 */
package com.zoho.charts.plot.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.List;

/**
 * Transformer class that contains all matrices and is
 * responsible for transforming values into pixels on the screen and
 * backwards.
 *
 */
public class Transformer {

    private Matrix touchMatrix = new Matrix();
    /**
     * Horizontal shift last passed to prepareMatrixOffset.
     */
    protected float offset = 0f;
    /**
     * Unpadded bounds and pixel span as last given, kept so reCalculateValuePxMatrix can rebuild
     * the interpolators with new pads.
     */
    private double min = 0;
    private double max = 0;
    private double range = 0;
    /**
     * Extra domain added below min and above max; a change takes effect only once the
     * interpolators are rebuilt.
     */
    private double minPad = 0;
    private double maxPad = 0;
    protected List<String> categories;
    /**
     * Null until prepareMatrixValuePx runs, in which case values and pixels pass through
     * unchanged.
     */
    Interpolator<Double> domainInterpolator;
    Interpolator<Float> pxInterpolator;

    public double getMinPad() {
        return minPad;
    }

    public void setMinPad(double minPad) {
        this.minPad = minPad;
    }

    public double getMaxPad() {
        return maxPad;
    }

    public void setMaxPad(double maxPad) {
        this.maxPad = maxPad;
    }

    /**
     * matrix to map the values to the screen pixels
     */
    protected Matrix mMatrixOffset = new Matrix();

    public Transformer(Matrix touchMatrix) {
        this.touchMatrix = touchMatrix;
    }

    /**
     * Scratch pair reused by the single-value conversions, so those calls share state on one
     * instance.
     */
    private final float[] tempMapPointArray = {0f, 0f};

    public Matrix getTouchMatrix() {
        return touchMatrix;
    }

    /**
     * Scratch matrix reused for the inverses in the pixel-to-value methods.
     */
    protected Matrix mPixelToValueMatrixBuffer = new Matrix();

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    /**
     * Example: range 800, min 0, max 10, minPad 1, maxPad 2 gives a domain of -1..12 onto 0..800,
     * while the stored min and max stay 0 and 10. A NaN or infinite padded bound becomes 0.
     */
    public void prepareMatrixValuePx(double range, double xChartMin, double xChartMax) {
        this.range = range;
        this.min = xChartMin;
        this.max = xChartMax;
        xChartMin -= minPad;
        xChartMax += maxPad;

        double xDelta = xChartMax - xChartMin;
        xDelta = xDelta == 0 ? 1 : xDelta;
        double scale = range / xDelta;

        if(Double.isNaN(xChartMin) || Double.isInfinite(xChartMin)){
            xChartMin = 0;
        }

        if(Double.isNaN(xChartMax) || Double.isInfinite(xChartMax)){
            xChartMax = 0;
        }

        if (Double.isInfinite(scale)) {
            scale = 1;
        }

        domainInterpolator = InterpolatorInstanciator.getInterpolator(xChartMin, xChartMax);
        pxInterpolator = InterpolatorInstanciator.getInterpolator(0f, (float) range);
    }

    /**
     * Each label sits at its index, e.g. five categories give a domain of 0..4 before padding.
     */
    public void prepareMatrixValuePx(double range, List<String> xValueLabels) {
        this.categories = xValueLabels;
        prepareMatrixValuePx(range,0, xValueLabels.size()-1);
    }

    /**
     * Reapplies the stored range and unpadded bounds, e.g. after setMinPad or setMaxPad.
     */
    public void reCalculateValuePxMatrix(){
        prepareMatrixValuePx(range, min, max);
    }

    /**
     * Prepares the matrix that contains all offsets.
     *
     * @param offset
     */
    public void prepareMatrixOffset(float offset) {
        // Reset first, so repeated calls replace the shift instead of adding to it; only x moves.
        this.offset = offset;
        mMatrixOffset.reset();
            mMatrixOffset.postTranslate(offset, 0f);

    }

    /**
     * Transforms a value into a pixel coordinate according to the
     * current touchMatrix and offset of the instance.
     *
     * @param val
     * @return
     */
    public float getPixelForValue(double val) {

        // Only slot 0 is set; slot 1 keeps whatever the previous mapping left there.
        tempMapPointArray[0] = valueToPx(val);

        getTouchMatrix().mapPoints(tempMapPointArray);
        mMatrixOffset.mapPoints(tempMapPointArray);

        return tempMapPointArray[0];
    }

    public float getPixelForValue(String val){
        if(categories == null || categories.size() == 0) {
            return 0f;
        }
        // indexOf gives -1 for an unknown label, which is then mapped like the value -1.
        tempMapPointArray[0] = categories.indexOf(val);
        tempMapPointArray[0] = valueToPx(tempMapPointArray[0]);

        getTouchMatrix().mapPoints(tempMapPointArray);
        mMatrixOffset.mapPoints(tempMapPointArray);
        return tempMapPointArray[0];
    }

    public float[] getPixelForValue(double[] vals) {

        // Filled as (x, 0) pairs because Matrix.mapPoints reads coordinate pairs, e.g. values a, b
        // become a, 0, b, 0.
        float[] pixels = new float[vals.length * 2];

        for(int index = 0; index < vals.length; index++) {
            pixels[index * 2] = valueToPx(vals[index]);
        }

        getTouchMatrix().mapPoints(pixels);
        mMatrixOffset.mapPoints(pixels);

        return getArrayOfMappedPoints(pixels);
    }

    protected float valueToPx(double val){
        if(domainInterpolator == null || pxInterpolator == null){
            return (float)val;
        }
        return pxInterpolator.interpolate(domainInterpolator.getPercentage(val)).floatValue();
    }

    protected double pxToValue(float val){
        if(domainInterpolator == null || pxInterpolator == null){
            return val;
        }
        return domainInterpolator.interpolate(pxInterpolator.getPercentage(val));
    }

    /**
     * Labels not found among categories are put at raw pixel 0 before the matrices, not at a
     * mapped value.
     */
    public float[] getPixelForValue(String[] vals) {

        float[] pixels = mapArrayOfValuesToPx(vals);

        getTouchMatrix().mapPoints(pixels);
        mMatrixOffset.mapPoints(pixels);

        return getArrayOfMappedPoints(pixels);
    }

    /**
     * Transforms the given touch position (pixel) into a value on the chart.
     *
     * @param pixel
     * @return
     */
    public double getValueForPixel(float pixel){
        // Runs the stages in reverse: undo the offset, undo the touch matrix, then map back
        // through the interpolators.
        float[] field = {pixel, 0f};
        Matrix mPixeltoValueMatrixBuffer = mPixelToValueMatrixBuffer;
        // A copy of the touch matrix is inverted into the shared buffer, replacing the offset
        // inverse used just before.
        Matrix mViewPortMatrix = new Matrix();

        mMatrixOffset.invert(mPixeltoValueMatrixBuffer);
        mPixeltoValueMatrixBuffer.mapPoints(field);

        mViewPortMatrix.set(getTouchMatrix());
        Matrix matrix = mViewPortMatrix;
        matrix.invert(mPixeltoValueMatrixBuffer);

        mPixeltoValueMatrixBuffer.mapPoints(field);

        return pxToValue(field[0]);

    }

    public double getDomainRangeForPixelRange(float pixelRange){

        // The span 0..pixelRange is pushed back through both inverse matrices and the
        // interpolators, and the gap between its ends is returned as a positive domain width.
        RectF rectF = new RectF(0,0,pixelRange,0f);
        Matrix matrix = mPixelToValueMatrixBuffer;
        matrix.reset();
        mMatrixOffset.invert(matrix);
        matrix.mapRect(rectF);

        getTouchMatrix().invert(matrix);
        matrix.mapRect(rectF);

        return Math.abs(pxToValue(rectF.right) - pxToValue(rectF.left));
    }

    public float getPixelRangeForDomainValue(double value){
        // Measured from the pixel of value 0. mapRect stores sorted bounds, so the width is not
        // negative even for a negative value.
        value = valueToPx(value);
        RectF rectF = new RectF(valueToPx(0), 0f,(float) value,0f);
        getTouchMatrix().mapRect(rectF);
        mMatrixOffset.mapRect(rectF);

        return rectF.width();
    }

    public float getPixelRangeForDomainValue(double minValue, double maxValue){

        // Same as above between two values; the offset matrix only translates, so it leaves the
        // width unchanged.
        maxValue = valueToPx(maxValue);
        minValue = valueToPx(minValue);

        RectF rectF = new RectF((float) minValue, 0f,(float) maxValue,0f);
        getTouchMatrix().mapRect(rectF);
        mMatrixOffset.mapRect(rectF);

        return rectF.width();
    }

    protected float[] mapArrayOfValuesToPx(double[] vals){

        float[] pixels = new float[vals.length * 2];

        for(int index = 0; index < vals.length; index++) {
            pixels[index * 2] = valueToPx(vals[index]);
        }
        return pixels;
    }

    protected float[] mapArrayOfValuesToPx(String[] vals){

        float[] pixels = new float[vals.length * 2];

        for(int index = 0; index < vals.length; index++) {
            if(categories.contains(vals[index])) {
                pixels[index * 2] = valueToPx(categories.indexOf(vals[index]));
            }else{
                pixels[index*2] = 0f;
            }
        }
        return pixels;
    }

    /**
     * Keeps every even slot, e.g. a, 0, b, 0 becomes a, b.
     */
    protected float[] getArrayOfMappedPoints(float[] mappedPoints){
        float[] points = new float[mappedPoints.length / 2];
        for(int index = 0; index < mappedPoints.length; index += 2){
            points[index/2] = mappedPoints[index];
        }

        return points;
    }

    /**
     * Padded lower bound, e.g. -1 for min 0 and minPad 1.
     */
    public double getScaleMin(){
        return min - minPad;
    }

    public double getScaleMax(){
        return max + maxPad;
    }
}
