/*
 * Maps x values to angles on a circular chart and maps touch points back to values. Each value
 * goes through the inherited valueToPx and then normalizedAngle, which offsets it from startAngle
 * clockwise or counterclockwise. Array forms pack values into the even slots of a double-length
 * array, which getArrayOfMappedPoints reads back. getAngleForTouchPoint measures a touch around a
 * center and rebases it on startAngle and direction before getValueForPixel turns it into a value.
 * The scratch array and the angle field are overwritten on each call.
 */
package com.zoho.charts.plot.utils;

import android.graphics.Matrix;

public class PolarTransformer extends Transformer {

    private float startAngle = 0f;
    private boolean isClockWise = true;

    private final float[] tempMapPointArray = {0f,0f};
    private float angle = 0f;

    public PolarTransformer(Matrix matrixToTouch) {
        super(matrixToTouch);
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public boolean isClockWise() {
        return isClockWise;
    }
    public void setClockWise(boolean clockWise) {
            isClockWise = clockWise;
    }

    @Override
    public float getPixelForValue(double xValue) {
        tempMapPointArray[0] = valueToPx(xValue);
        return normalizedAngle(tempMapPointArray[0]);
    }

    @Override
    public float getPixelForValue(String xValue) {
        // Null or empty categories give 0; a name not in categories passes index -1 to valueToPx.
        if(categories != null && categories.size() != 0){
            tempMapPointArray[0] = valueToPx(categories.indexOf(xValue));
            return normalizedAngle(tempMapPointArray[0]);
        }
        return 0f;
    }

    @Override
    public float[] getPixelForValue(double[] xValueList) {
        return getArrayOfMappedPoints(mapArrayOfValuesToPx(xValueList));
    }

    @Override
    public float[] getPixelForValue(String[] xValueList) {
        return getArrayOfMappedPoints(mapArrayOfValuesToPx(xValueList));
    }

    @Override
    protected float[] mapArrayOfValuesToPx(double[] xValuesArray) {
        // Only even slots are filled; odd slots stay 0 and getArrayOfMappedPoints skips them.
        float[] pointsArrayToTransform = new float[xValuesArray.length * 2];
        for (int i = 0; i < xValuesArray.length; i ++) {
            pointsArrayToTransform[i*2] = valueToPx(xValuesArray[i]);
        }
        return pointsArrayToTransform;
    }

    @Override
    protected float[] mapArrayOfValuesToPx(String[] xValuesArray) {
        float[] pointsArrayToTransform = new float[xValuesArray.length * 2];

        for (int i = 0; i < xValuesArray.length; i ++) {
            // A name not in categories maps to 0 before the angle offset.
            if(categories.contains(xValuesArray[i]))
                pointsArrayToTransform[i*2] = valueToPx(categories.indexOf(xValuesArray[i]));
            else
                pointsArrayToTransform[i*2] = 0;
        }
        return pointsArrayToTransform;
    }

    @Override
    protected float[] getArrayOfMappedPoints(float[] pointsArrayToTransform) {
        float[] mappedPointsArray = new float[pointsArrayToTransform.length / 2];
        for (int i = 0; i < pointsArrayToTransform.length; i+=2) {
            mappedPointsArray[i/2] = normalizedAngle(pointsArrayToTransform[i]);
        }
        return mappedPointsArray;
    }

    @Override
    public void prepareMatrixOffset(float y) {

    }

    /**
     * Returns startAngle plus the value when clockwise and minus it otherwise, unwrapped: start 90
     * and value 30 give 120 or 60.
     */
    private float normalizedAngle(float angle){
        this.angle = angle;
       if(isClockWise)
            this.angle = startAngle + angle;
        else
            this.angle = startAngle - angle;
        return this.angle;
    }

    public double getValForTouchPoint(MPPointF center, float x, float y){
        return getValueForPixel(getAngleForTouchPoint(center, x, y));
    }

    /**
     * Returns the touch angle in 0–360, measured from startAngle in the chart's direction.
     */
    public float getAngleForTouchPoint(MPPointF center, float x, float y){
        double xDiff = x - center.x;
        double yDiff = y - center.y;
        double dist = Math.sqrt(xDiff * xDiff + yDiff * yDiff );
        // acos gives 0–180° from straight down, since screen y grows downward. Mirroring points
        // right of center and adding 90 gives the screen angle clockwise from the positive x axis,
        // e.g. below center gives 90 and right of center gives 360. A touch at the center divides
        // 0 by 0 and gives NaN.
        float preAngle = (float) Math.toDegrees(Math.acos(yDiff / dist));
        if(x>center.x)
            preAngle = 360-preAngle;
        preAngle+=90;
        if(preAngle>360)
            preAngle-=360;
        // Adding the next multiple of 360 at or above startAngle keeps the sum non-negative before
        // % 360, e.g. start 90 and a touch below center give (360 - 90 + 90) % 360 = 0.
        float angle = ((float) (Math.ceil(startAngle/360)*360f)-startAngle+preAngle)%360f;
        if(!isClockWise)
            angle = (360f - angle) % 360f;
        return angle;
    }
}
