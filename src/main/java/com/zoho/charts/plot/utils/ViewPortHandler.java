/*
 * Tracks where the plot may be drawn and how far it is zoomed and panned. The content rectangle is
 * stored in absolute pixels, and the four offsets are derived from it and the chart size. refreshX
 * and refreshY are the single path for changing zoom and pan. They clamp the incoming matrix,
 * store it, cache scale and translation in plain fields for the getters and zoom checks, and
 * redraw when asked. matrixBuffer is shared scratch for those matrix reads and writes.
 */
package com.zoho.charts.plot.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Holds the chart's size, the content rectangle the plot is drawn in, and the touch matrices of
 * the two directions. Each touch matrix is one-dimensional: its x scale and x translation are the
 * zoom and pan of that direction (the x matrix for the x axis, the y matrix for the y axis).
 */
public class ViewPortHandler {

    protected final Matrix mXTouchMatrix = new Matrix();
    protected final Matrix mYTouchMatrix = new Matrix();

    protected RectF mContentRect = new RectF();

    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;

    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mMinScaleY = 1f;
    private float mMaxScaleY = Float.MAX_VALUE;

    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mTransX = 0f;
    private float mTransY = 0f;

    protected final float[] matrixBuffer = new float[9];

    public ViewPortHandler() {
    }

    /**
     * Sets the chart's width and height; the content rectangle keeps its offsets.
     */
    public void setChartDimens(float width, float height) {
        // Offsets are read before the size changes because the right and bottom ones depend on it.
        // Width 400 with content right 380 is an offset of 20, and after resizing to 600 the
        // content right becomes 580.
        float offsetLeft = this.offsetLeft();
        float offsetTop = this.offsetTop();
        float offsetRight = this.offsetRight();
        float offsetBottom = this.offsetBottom();

        mChartHeight = height;
        mChartWidth = width;

        restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    public boolean hasChartDimens() {
        return mChartHeight > 0 && mChartWidth > 0;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public MPPointF getContentCenter() {
        // The point comes from the MPPointF pool, so the caller recycles it.
        return MPPointF.getInstance(mContentRect.centerX(), mContentRect.centerY());
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public Matrix getXTouchMatrix() {
        return mXTouchMatrix;
    }

    public Matrix getYTouchMatrix() {
        return mYTouchMatrix;
    }

    /**
     * Takes the given matrix as the new x touch matrix, keeps its zoom and pan within limits and
     * redraws the chart if asked.
     */
    public Matrix refreshX(Matrix newMatrix, View chart, boolean invalidate) {
        // The incoming matrix is copied first, and then only its x scale and translation are
        // replaced by clamped values. The result is copied back into newMatrix, which is also
        // returned.
        mXTouchMatrix.set(newMatrix);
        newMatrix.getValues(matrixBuffer);
        float[] limited = limit(matrixBuffer[Matrix.MSCALE_X], matrixBuffer[Matrix.MTRANS_X], mMinScaleX, mMaxScaleX, contentWidth());
        mScaleX = limited[0];
        mTransX = limited[1];
        matrixBuffer[Matrix.MSCALE_X] = mScaleX;
        matrixBuffer[Matrix.MTRANS_X] = mTransX;
        mXTouchMatrix.setValues(matrixBuffer);
        newMatrix.set(mXTouchMatrix);
        if (invalidate) {
            // chart may be null whenever invalidate is false, as setMinimumScaleX passes it.
            chart.invalidate();
        }
        return newMatrix;
    }

    /**
     * Same as {@link #refreshX} for the y touch matrix.
     */
    public Matrix refreshY(Matrix newMatrix, View chart, boolean invalidate) {
        mYTouchMatrix.set(newMatrix);
        newMatrix.getValues(matrixBuffer);
        // The y pan is limited against the content height, not the width.
        float[] limited = limit(matrixBuffer[Matrix.MSCALE_X], matrixBuffer[Matrix.MTRANS_X], mMinScaleY, mMaxScaleY, contentHeight());
        mScaleY = limited[0];
        mTransY = limited[1];
        matrixBuffer[Matrix.MSCALE_X] = mScaleY;
        matrixBuffer[Matrix.MTRANS_X] = mTransY;
        mYTouchMatrix.setValues(matrixBuffer);
        newMatrix.set(mYTouchMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        return newMatrix;
    }

    // Keeps the scale within [min, max] and the translation so that the zoomed content still
    // covers the whole length: between -(length * (scale - 1)) and 0.
    private float[] limit(float scale, float trans, float min, float max, float length) {
        // Content width 1000 at scale 2 allows translations from -1000 to 0, so -1200 becomes
        // -1000 and 50 becomes 0. A scale below the minimum, such as 0.5 with minimum 1, becomes 1
        // and forces translation 0.
        float s = Math.min(Math.max(min, scale), max);
        float maxTrans = -length * (s - 1f);
        float t = Math.min(Math.max(trans, maxTrans), 0f);
        return new float[]{s, t};
    }

    /**
     * Moves the view so that the given pixel position (x, y) comes to the content center.
     */
    public void centerViewPort(final float[] transformedPts, final View view) {
        Matrix save = new Matrix();
        save.set(mXTouchMatrix);
        // A point at 700 with the content center at 500 shifts the view by -200, though the limits
        // in refreshX may stop it short.
        save.postTranslate(-(transformedPts[0] - mContentRect.centerX()), 0f);
        // The x refresh skips the redraw, so the chart is invalidated once, after the y refresh.
        refreshX(save, view, false);

        save.set(mYTouchMatrix);
        // The y pan lives in the x translation slot of the y matrix, hence the shift along x.
        save.postTranslate(-(transformedPts[1] - mContentRect.centerY()), 0f);
        refreshY(save, view, true);
    }

    public void setMinimumScaleX(float xScale) {
        // Values below 1 are raised to 1, so the content is never zoomed out smaller than its
        // rectangle.
        if (xScale < 1f) {
            xScale = 1f;
        }
        mMinScaleX = xScale;
        // Re-applies the limits to the current matrix at once, so a larger minimum zooms the view
        // in without waiting for a touch.
        refreshX(mXTouchMatrix, null, false);
    }

    public void setMinimumScaleY(float yScale) {
        if (yScale < 1f) {
            yScale = 1f;
        }
        mMinScaleY = yScale;
        refreshY(mYTouchMatrix, null, false);
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public boolean isInBoundsY(float y) {
        return isInBoundsTop(y) && isInBoundsBottom(y);
    }

    public boolean isInBoundsLeft(float x) {
        // Allows 1 px of slack to the left of the content edge.
        return mContentRect.left <= x + 1;
    }

    public boolean isInBoundsRight(float x) {
        // The position is truncated to two decimals and then given 1 px of slack: with right 500,
        // x 500.987 becomes 500.98 and passes.
        x = (float) ((int) (x * 100.f)) / 100.f;
        return mContentRect.right >= x - 1;
    }

    public boolean isInBoundsTop(float y) {
        return mContentRect.top <= y;
    }

    public boolean isInBoundsBottom(float y) {
        // The position is truncated to two decimals, with no pixel slack.
        y = (float) ((int) (y * 100.f)) / 100.f;
        return mContentRect.bottom >= y;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    public boolean isFullyZoomedOutX() {
        // True only when the scale is at or below the minimum and the minimum is 1, so with the
        // default minimum the view must be at scale 1.
        return !(mScaleX > mMinScaleX || mMinScaleX > 1f);
    }

    public boolean isFullyZoomedOutY() {
        return !(mScaleY > mMinScaleY || mMinScaleY > 1f);
    }

    public boolean canZoomOutMoreX() {
        return mScaleX > mMinScaleX;
    }

    public boolean canZoomInMoreX() {
        return mScaleX < mMaxScaleX;
    }

    public boolean canZoomOutMoreY() {
        return mScaleY > mMinScaleY;
    }

    public boolean canZoomInMoreY() {
        return mScaleY < mMaxScaleY;
    }
}
