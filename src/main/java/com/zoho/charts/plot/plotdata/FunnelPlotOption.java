/*
 * Holds the settings a funnel chart reads: cap padding, spacing between slices, stem size, maximum
 * slice height, stroke color and width, the funnel type and which text labels show. It also keeps,
 * for each data set, a map from entry to FunnelSlicePoint, and getFunnelDataMap returns that same
 * map object, so callers fill and read it in place. The gap between slices comes from a pluggable
 * IFunnelInterSpaceGenerator. When none has been set, the getter creates a DefaultFunnelInterSpace
 * and keeps it for later calls.
 */
package com.zoho.charts.plot.plotdata;

import android.graphics.Color;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.utils.FunnelSlicePoint;
import com.zoho.charts.plot.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class FunnelPlotOption extends IPlotOptions {

    public enum FunnelType {
        Height,
        Width
    }

    public enum FunnelDataToShow {
        showValue,
        showLabel,
        showPercent
    }

    /**
     * Final and created once, so entries put here last as long as this options object; nothing in
     * this class clears them.
     */
    private final Map<DataSet, Map<Entry, FunnelSlicePoint>> funnelDataMap = new HashMap<>();

    public Map<DataSet, Map<Entry, FunnelSlicePoint>> getFunnelDataMap(){
        return funnelDataMap;
    }

    /**
     * Cap height for slice.
     */
    private float outerPadding = 50;

    /**
     * padding between 2 slices.
     */
    private float interSliceSpacing = 20;

    /**
     * Set the width of the stem in pixel.
     */
    private float stemWidth = 200;

    /**
     * Set the height of the stem in pixel.
     */
    private float stemHeight = 500;

    /**
     * Set maximum slice height.
     */
    private float maxSliceHeight = 200;

    /**
     * Set the line color.
     */
    private int strokeColor = Color.BLACK;

    /**
     * Set the line stroke width. By default, width of border set to 1.
     */
    private float strokeWidth = 1;

    /**
     * set the funnel side types..
     */
    private FunnelType funnelType = FunnelType.Height;

    /**
     * Set the label tab settings type . where t show values or label or percentages.
     */
    private FunnelDataToShow dataToShow = FunnelDataToShow.showLabel;

    /**
     * auto padding between 2 slices.
     */
    private boolean autoInterSliceSpacing = false;

    /**
     * Stays null until a generator is set or getFunnelInterSpaceGenerator first runs.
     */
    private IFunnelInterSpaceGenerator funnelInterSpaceGenerator;

    public FunnelPlotOption() {

    }

    public float getOuterPadding() {
        return outerPadding;
    }

    public void setOuterPadding(float outerPadding) {
        this.outerPadding = outerPadding;
    }

    public float getInterSliceSpacing() {
        return interSliceSpacing;
    }

    public void setInterSliceSpacing(float interSliceSpacing) {
        this.interSliceSpacing = interSliceSpacing;
    }

    public float getStemWidth() {
        return stemWidth;
    }

    public void setStemWidth(float stemWidth) {
        this.stemWidth = stemWidth;
    }

    public float getStemHeight() {
        return stemHeight;
    }

    public void setStemHeight(float stemHeight) {
        this.stemHeight = stemHeight;
    }

    public float getMaxSliceHeight() {
        return maxSliceHeight;
    }

    public void setMaxSliceHeight(float maxSliceHeight) {
        this.maxSliceHeight = maxSliceHeight;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public FunnelType getFunnelType() {
        return funnelType;
    }

    public void setFunnelType(FunnelType funnelType) {
        this.funnelType = funnelType;
    }

    public FunnelDataToShow getDataToShow() {
        return dataToShow;
    }

    public void setDataToShow(FunnelDataToShow dataToShow) {
        this.dataToShow = dataToShow;
    }

    public boolean isAutoInterSliceSpacing() {
        return autoInterSliceSpacing;
    }

    public void setAutoInterSliceSpacing(boolean autoInterSliceSpacing) {
        this.autoInterSliceSpacing = autoInterSliceSpacing;
    }

    public void setFunnelInterSpaceGenerator(IFunnelInterSpaceGenerator funnelInterSpaceGenerator) {
        this.funnelInterSpaceGenerator = funnelInterSpaceGenerator;
    }

    /**
     * A null generator is replaced by a new default and stored, so later calls return that same
     * instance. Passing null to the setter makes the next get create a fresh default.
     */
    public IFunnelInterSpaceGenerator getFunnelInterSpaceGenerator() {
        if(funnelInterSpaceGenerator == null)
            funnelInterSpaceGenerator = new DefaultFunnelInterSpace();

        return funnelInterSpaceGenerator;
    }

    /**
     * Implementations return a pixel gap for the given chart, count len and unit width xUnitWidth;
     * the default treats xUnitWidth / len as the share each item gets.
     */
    public interface IFunnelInterSpaceGenerator{
        float getInterSpace(ZChart chart, int len, float xUnitWidth);
    }

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing
     * FunnelPlotOption; the getter creates it with this object as the outer instance.
     */
    public class DefaultFunnelInterSpace implements IFunnelInterSpaceGenerator{
        float spacePercent = 10;

        @Override
        public float getInterSpace(ZChart chart, int len, float xUnitWidth) {
            float ret = 0;

            // In float arithmetic a len of 0 gives infinity here (NaN if xUnitWidth is also 0)
            // instead of throwing; Math.min then caps infinity at maxFunnelSpace but passes NaN
            // through.
            float temp = xUnitWidth / len;

            float maxFunnelSpace = Utils.convertDpToPixel(5);

            // The gap is spacePercent of the per-item share, capped at 5 dp in pixels. For
            // example, xUnitWidth 300 and len 3 give temp 100 and 10 px; if 5 dp is 15 px on the
            // device, the result is min(15, 10) = 10.
            ret = Math.min(maxFunnelSpace, temp * (spacePercent / 100));

            return ret;
        }
    }
}
