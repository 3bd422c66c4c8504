package com.zoho.charts.plot.charts;
import android.graphics.RectF;

import com.zoho.charts.model.data.BaseLine;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.helper.DialHelper;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.plotdata.DialPlotOption;
import com.zoho.charts.plot.plotdata.LinePlotOption;
import com.zoho.charts.plot.plotdata.MariMekkoPlotOption;
import com.zoho.charts.plot.plotdata.PolarPlotBase;
import com.zoho.charts.plot.plotdata.RadarPlotOptions;
import com.zoho.charts.plot.plotdata.WaterFallPlotOptions;
import com.zoho.charts.plot.preprocessors.IPlotScaleAdjuster;
import com.zoho.charts.plot.utils.PolarTransformer;
import com.zoho.charts.plot.utils.Transformer;
import java.util.ArrayList;
import java.util.List;

public class ZChart extends SingleChart {

    private IPlotScaleAdjuster customScaleAdjuster = null;

    protected List<YAxis> yAxisList = new ArrayList<>();

    protected BaseLine baseLine;

    public enum ChartType {
        PIE, BAR, LINE, AREA_RANGE, SCATTER, BUBBLE, FUNNEL, HEAT_MAP, DIAL, RADAR, PACKED_BUBBLE, WORD_CLOUD, BUBBLE_PIE,GEO_HEATMAP,WATERFALL,BOXPLOT,
        BAR_RANGE,MARIMEKKO,SANKEY
    }

    protected float mMinOffset = 15.f;


    /**
     * Builds each axis transformer's value-to-pixel mapping. On a rotated chart, width and height
     * swap, so the x axis always spans the horizontal extent of the plotted orientation.
     */
    protected void prepareValuePxMatrix() {

        float modifiedContentWidth = !isRotated() ? mViewPortHandler.contentWidth() : mViewPortHandler.contentHeight();
        float modifiedContentHeight = !isRotated() ? mViewPortHandler.contentHeight() : mViewPortHandler.contentWidth();


        // DIAL is checked before RADAR, so a chart holding both is laid out as a dial. Both
        // branches return early, because polar layouts skip the cartesian matrices below.
        if (getPlotObjects().containsKey(ChartType.DIAL)) {
            DialPlotOption dialPlotOption = (DialPlotOption) getPlotOptions().get(ChartType.DIAL);
            for (YAxis yAxis : yAxisList) {
                // The cast assumes every y axis on a dial chart was given a PolarTransformer. Any
                // other transformer throws ClassCastException.
                PolarTransformer polarTransformer = (PolarTransformer) yAxis.getTransformer();
                polarTransformer.setClockWise(dialPlotOption.isClockWiseDirection);
                polarTransformer.setStartAngle(dialPlotOption.mRotationAngle);
                float maxAngle = dialPlotOption.mMaxAngle;

                yAxis.getTransformer().prepareMatrixValuePx(maxAngle, yAxis.mAxisMinimum, yAxis.mAxisMaximum);
            }


            RectF contentRect = getViewPortHandler().getContentRect();
            float radius = DialHelper.getRadius(dialPlotOption, contentRect.width(), contentRect.height());
            // The x axis spans the ring between the inner hole and the outer edge. For example,
            // radius 100 with innerRadiusPercent 0.3 gives 70 px.
            final float xAxisRadius = radius - dialPlotOption.innerRadiusPercent * radius;

            if (mXAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                // Padding for ordinal x is the distance the axis range extends past the category
                // indices 0..size-1. For example, min -0.5 and max 4.5 with 5 categories give pads
                // 0.5 and 0.5.
                mXAxis.getTransformer().setMinPad(Math.abs(mXAxis.mAxisMinimum));
                mXAxis.getTransformer().setMaxPad(Math.abs(mXAxis.mAxisMaximum - (mXAxis.getCurrentAxisCategory().size() - 1)));
                mXAxis.getTransformer().prepareMatrixValuePx(xAxisRadius, mXAxis.getCurrentAxisCategory());
            }else {
                mXAxis.getTransformer().prepareMatrixValuePx(xAxisRadius, mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
            }
            return;

        } else if (getPlotObjects().containsKey(ChartType.RADAR)) {
            RadarPlotOptions radarPlotOptions = (RadarPlotOptions) getPlotOptions().get(ChartType.RADAR);

            PolarTransformer polarTransformer = (PolarTransformer) mXAxis.getTransformer();
            polarTransformer.setClockWise(radarPlotOptions.isClockWiseDirection);
            polarTransformer.setStartAngle(radarPlotOptions.mRotationAngle);
            float maxAngle = radarPlotOptions.mMaxAngle;

            if (mXAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL) {
                mXAxis.getTransformer().setCategories(mXAxis.getCurrentAxisCategory());
                mXAxis.getTransformer().prepareMatrixValuePx(maxAngle, mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
            } else {
                mXAxis.getTransformer().prepareMatrixValuePx(maxAngle, mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
            }

            RectF contentRect = getViewPortHandler().getContentRect();
            // The radar radius is half the shorter side of the content rect, reduced by the
            // inner-radius fraction. For example, 400x300 with 0.2 gives 150 - 30 = 120.
            float yAxisRadius = Math.min(contentRect.width() / 2f, contentRect.height() / 2f);
            yAxisRadius = yAxisRadius - radarPlotOptions.innerRadiusPercent * yAxisRadius;
            for (YAxis yAxis : yAxisList) {
                if (yAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                    yAxis.getTransformer().setCategories(yAxis.getCurrentAxisCategory());
                    yAxis.getTransformer().prepareMatrixValuePx(yAxisRadius, yAxis.mAxisMinimum, yAxis.mAxisMaximum);
                } else {
                    yAxis.getTransformer().prepareMatrixValuePx(yAxisRadius, yAxis.mAxisMinimum, yAxis.mAxisMaximum);
                }
            }
            return;
        } else if (isPlotTransformerChart()) {

            // Plot-transformer charts map pixels to pixels (0..size onto size), so the plot works
            // directly in content coordinates.
            plotTransformerX.prepareMatrixValuePx(modifiedContentWidth, 0.0, modifiedContentWidth);
            plotTransformerY.prepareMatrixValuePx(modifiedContentHeight, 0.0, modifiedContentHeight);

        } else {

            for (YAxis yAxis : yAxisList) {
                if (yAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                    if (yAxis.isInverted()) {
                        yAxis.getTransformer().setCategories(yAxis.getCurrentAxisCategory());
                        // Passing max before min flips the direction. On the y axis the default
                        // order is max,min, because screen y grows downward and larger values must
                        // sit higher. Inverted uses min,max.
                        yAxis.getTransformer().prepareMatrixValuePx(modifiedContentHeight, yAxis.mAxisMinimum, yAxis.mAxisMaximum);
                    } else {
                        yAxis.getTransformer().setCategories(yAxis.getCurrentAxisCategory());
                        yAxis.getTransformer().prepareMatrixValuePx(modifiedContentHeight, yAxis.mAxisMaximum, yAxis.mAxisMinimum);
                    }
                } else {
                    if (yAxis.isInverted()) {
                        yAxis.getTransformer().prepareMatrixValuePx(modifiedContentHeight, yAxis.mAxisMinimum, yAxis.mAxisMaximum);
                    } else {
                        yAxis.getTransformer().prepareMatrixValuePx(modifiedContentHeight, yAxis.mAxisMaximum, yAxis.mAxisMinimum);
                    }
                }
            }
            if (mXAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                if (mXAxis.isInverted()) {
                    mXAxis.getTransformer().setCategories(mXAxis.getCurrentAxisCategory());
                    // The x axis is the opposite of the y axis: min,max is the normal
                    // left-to-right order, and inverted swaps it.
                    mXAxis.getTransformer().prepareMatrixValuePx(modifiedContentWidth, mXAxis.mAxisMaximum, mXAxis.mAxisMinimum);
                } else {
                    mXAxis.getTransformer().setCategories(mXAxis.getCurrentAxisCategory());
                    mXAxis.getTransformer().prepareMatrixValuePx(modifiedContentWidth, mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
                }
            } else {
                if (!mXAxis.isInverted())
                    getXTransformer().prepareMatrixValuePx(modifiedContentWidth, mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
                else {
                    getXTransformer().prepareMatrixValuePx(modifiedContentWidth, mXAxis.mAxisMaximum, mXAxis.mAxisMinimum);
                }
            }
        }
    }


    /**
     * Preparation runs only when a custom scale adjuster is set or the chart has no radar, dial or
     * pie plot. The steps run in the same order in both branches: padding, then data, then
     * min/max, then value matrices, then offsets.
     */
    protected void plotPrepared(boolean refresh) {
        // Polar, dial and pie charts are only prepared here when a custom scale adjuster is set
        if (!plotObjects.containsKey(ChartType.RADAR) &&
                !plotObjects.containsKey(ChartType.DIAL) && !plotObjects.containsKey(ChartType.PIE)
                && customScaleAdjuster == null) {

            plotScaleAdjusterManager.startPreProcessing(refresh);

            if (mXAxis != null) {
                mXAxis.setMinPadVal(plotScaleAdjusterManager.getXMinPadVal());
                mXAxis.setMaxPadVal(plotScaleAdjusterManager.getXMaxPadVal());
            }

            if (yAxisList != null) {
                for (YAxis axis : yAxisList) {
                    axis.setMinPadVal(plotScaleAdjusterManager.getYMinPadVal(axis.getAxisIndex()));
                    axis.setMaxPadVal(plotScaleAdjusterManager.getYMaxPadVal(axis.getAxisIndex()));
                }
            }

            // On refresh the current x translation is read before the scale is reset. setScale
            // replaces the whole touch matrix, so the pan is put back with postTranslate
            // afterwards. The touch y scale stays at 1.
            if (refresh) {
                final float transX = mViewPortHandler.getTransX();
                float scaleX = plotScaleAdjusterManager.getScaleX();
                float scaley = plotScaleAdjusterManager.getScaleY();
                getViewPortHandler().setMinimumScaleY(scaley);
                getViewPortHandler().setMinimumScaleX(scaleX);
                getViewPortHandler().getXTouchMatrix().setScale(scaleX, 1.0f);
                getViewPortHandler().getXTouchMatrix().postTranslate(transX, 0);
                getViewPortHandler().refreshX(getViewPortHandler().getXTouchMatrix(), this, false);
            }

            // to perform all necessary calculations for offset, y axis, axis and scaling.
            dataCalculation();

            calcMinMaxInAxis(false, false);
            axisPaddingCorrection();

            // The value-to-pixel matrices use the axis min and max, so they must be built after
            // calcMinMaxInAxis and axisPaddingCorrection. The offset matrix is built after them.
            prepareValuePxMatrix();
            prepareOffsetMatrix();
            calculateOffsets();
        } else if (customScaleAdjuster != null) {
            // The viewport's current x scale is passed to the adjuster. A new x scale is applied
            // from it only when refresh is set, and the minimum scales are not changed on this
            // path.
            final float scaleX = getViewPortHandler().getScaleX();

            customScaleAdjuster.prepareViewportAdjustmentProperties(this, scaleX);

            if (mXAxis != null) {
                mXAxis.setMinPadVal(customScaleAdjuster.getxMinPadVal());
                mXAxis.setMaxPadVal(customScaleAdjuster.getxMaxPadVal());
            }

            if (yAxisList != null) {
                for (YAxis axis : yAxisList) {
                    axis.setMinPadVal(customScaleAdjuster.getYMinPadVal(axis.getAxisIndex()));
                    axis.setMaxPadVal(customScaleAdjuster.getYMaxPadVal(axis.getAxisIndex()));
                }
            }

            if (refresh) {
                final float transX = mViewPortHandler.getTransX();
                final float scaleXFinal = customScaleAdjuster.getScaleX();
                getViewPortHandler().getXTouchMatrix().setScale(scaleXFinal, 1.0f);
                getViewPortHandler().getXTouchMatrix().postTranslate(transX, 0);
                getViewPortHandler().refreshX(getViewPortHandler().getXTouchMatrix(), this, false);
            }

            // to perform all necessary calculations for offset, y axis, axis and scaling.
            dataCalculation();

            calcMinMaxInAxis(false, false);
            axisPaddingCorrection();

            prepareValuePxMatrix();
            prepareOffsetMatrix();
            calculateOffsets();
        }
    }

    public void selectEntry(List<Entry> entries) {


        updateLastSelectedEntry(entries);

        if (chartActionListener != null)
            chartActionListener.onValueSelected(this, entries);
    }

    /**
     * A null list clears highlights along with the selection. A non-null list leaves existing
     * highlight shapes untouched.
     */
    public void updateLastSelectedEntry(List<Entry> entries) {
        if (entries != null) {
            selectedEntries = entries;
        } else {
            highlightShapes.clear();
            selectedEntries = null;
        }
    }

    /**
     * A set adjuster takes over scale preparation in plotPrepared, even for radar, dial and pie
     * charts. Only one adjuster is kept, and a new one replaces the old.
     */
    public void addScaleAdjuster(IPlotScaleAdjuster scaleAdjuster) {
        customScaleAdjuster = scaleAdjuster;
    }

    public void removeScaleAdjuster() {
        customScaleAdjuster = null;
    }


    /**
     * The listener gets the data set's values, or null when the selection is cleared.
     */
    public void selectDataSet(DataSet entries) {

        updateLastSelectedDataSet(entries);

        if (chartActionListener != null)
            chartActionListener.onValueSelected(this, entries != null ? entries.getValues() : null);
    }

    public void updateLastSelectedDataSet(DataSet entries) {
        if (entries != null) {
            selectedDataSet = entries;
        } else {
            highlightShapes.clear();
            selectedDataSet = null;
        }
    }

    /**
     * Shifts each mapping by where the content starts. On a rotated chart the top and left offsets
     * swap, just as width and height do in prepareValuePxMatrix.
     */
    protected void prepareOffsetMatrix() {
        float modifiedContentTop = !isRotated() ? mViewPortHandler.contentTop() : mViewPortHandler.offsetLeft();
        float modifiedOffsetLeft = !isRotated() ? mViewPortHandler.offsetLeft() : mViewPortHandler.contentTop();
        if (plotObjects.containsKey(ChartType.DIAL) || plotObjects.containsKey(ChartType.RADAR)) {
            RectF contentRect = getViewPortHandler().getContentRect();
            // Radar uses half the shorter side. Dial replaces this with DialHelper's radius so the
            // inner hole matches the one used in prepareValuePxMatrix.
            float radius = Math.min(contentRect.height() / 2f, contentRect.width() / 2f);
            PolarPlotBase polarPlotBase;
            if (plotObjects.containsKey(ChartType.DIAL)) {
                polarPlotBase = (PolarPlotBase) getPlotOptions().get(ChartType.DIAL);
                radius = DialHelper.getRadius(polarPlotBase, contentRect.width(), contentRect.height());
            } else {
                polarPlotBase = (PolarPlotBase) getPlotOptions().get(ChartType.RADAR);
            }
            final float innerRadius = radius * polarPlotBase.innerRadiusPercent;
            for (YAxis yAxis : yAxisList) {
                // Polar-scaled axes get no inner-radius offset. Only the radial axes start at the
                // edge of the inner hole.
                if (yAxis.getScaleType() != AxisBase.ScaleType.POLAR_ORDINAL && yAxis.getScaleType() != AxisBase.ScaleType.POLAR_LINEAR)
                    yAxis.getTransformer().prepareMatrixOffset(innerRadius);
            }
            if (mXAxis.getScaleType() != AxisBase.ScaleType.POLAR_ORDINAL && mXAxis.getScaleType() != AxisBase.ScaleType.POLAR_LINEAR)
                getXTransformer().prepareMatrixOffset(innerRadius);
        } else if (isPlotTransformerChart()) {

            plotTransformerX.prepareMatrixOffset(modifiedOffsetLeft);
            plotTransformerY.prepareMatrixOffset(modifiedContentTop);

        } else {
            for (YAxis yAxis : yAxisList) {
                yAxis.getTransformer().prepareMatrixOffset(modifiedContentTop);
            }
            getXTransformer().prepareMatrixOffset(modifiedOffsetLeft);
        }
    }


    public List<YAxis> getYAxisList() {
        return yAxisList;
    }

    /**
     * Every y axis shares the viewport's single y touch matrix, so vertical zoom and pan apply to
     * all of them together. Each new axis is appended to yAxisList.
     */
    public YAxis createYAxis(YAxis.AxisDependency rightSide) {
        Transformer yTransformer = new Transformer(mViewPortHandler.getYTouchMatrix());

        YAxis newYAxis = new YAxis(ZChart.this, mViewPortHandler, yTransformer, rightSide);

        yAxisList.add(newYAxis);

        return newYAxis;
    }

    public YAxis createYAxis() {
        Transformer yTransformer = new Transformer(mViewPortHandler.getYTouchMatrix());

        YAxis newYAxis = new YAxis(ZChart.this, mViewPortHandler, yTransformer, YAxis.AxisDependency.LEFT);

        yAxisList.add(newYAxis);

        return newYAxis;
    }



    /**
     * Returns false for chart types without plot options, and for types that have no stack flag.
     */
    public boolean isStack(ZChart.ChartType chartType) {
        if (!getPlotOptions().containsKey(chartType)) {
            return false;
        }
        boolean isStack = false;
        switch (chartType) {
            case BAR:
                BarPlotOptions barPlotOptions = (BarPlotOptions) getPlotOptions().get(ZChart.ChartType.BAR);
                isStack = barPlotOptions.isStack;
                break;
            case LINE:
                LinePlotOption linePlotOption = (LinePlotOption) getPlotOptions().get(ZChart.ChartType.LINE);
                isStack = linePlotOption.isStack;
                break;
            case RADAR:
                RadarPlotOptions radarPlotOptions = (RadarPlotOptions) getPlotOptions().get(ZChart.ChartType.RADAR);
                isStack = radarPlotOptions.isStack;
                break;
            case WATERFALL:
                WaterFallPlotOptions waterFallPlotOptions = (WaterFallPlotOptions) getPlotOptions().get(ZChart.ChartType.WATERFALL);
                isStack = waterFallPlotOptions.isStack;
                break;
            case MARIMEKKO:
                 MariMekkoPlotOption mariMekkoPlotOption = (MariMekkoPlotOption) getPlotOptions().get(ZChart.ChartType.MARIMEKKO);
                isStack = mariMekkoPlotOption.isStack;
                break;
        }
        return isStack;
    }

    public boolean isPercentStack(ChartType chartType) {
        if (!getPlotOptions().containsKey(chartType)) {
            return false;
        }
        boolean isPercentStack = false;
        // MARIMEKKO options are read as BarPlotOptions, so they must extend that class or this
        // cast fails.
        if (chartType == ChartType.BAR || chartType == ChartType.MARIMEKKO) {
            BarPlotOptions barPlotOptions = (BarPlotOptions) getPlotOptions().get(chartType);
            isPercentStack = barPlotOptions.isPercentStack;
        }
        return isPercentStack;
    }

    /**
     * True if any chart type present in the plot options is stacked.
     */
    public boolean isChartStack() {
        for (ZChart.ChartType chartType : getPlotOptions().keySet()) {
            if (isStack(chartType)) {
                return true;
            }
        }
        return false;
    }

    public Transformer getXTransformer() {
        return mXAxis.getTransformer();
    }

    /**
     * Finds the axis by its axis index, not by its position in the list. Returns null if no axis
     * has that index, and the first match wins when indices repeat.
     */
    public Transformer getYTransformer(int index) {
        for (YAxis yAxis : yAxisList) {
            if (yAxis.getAxisIndex() == index) {
                return yAxis.getTransformer();
            }
        }
        return null;
    }


    public BaseLine getBaseLine() {
        return baseLine;
    }

    public void setBaseLine(BaseLine baseLine) {
        this.baseLine = baseLine;
    }


    /**
     * Returns the minimum offset around the chart.
     *
     * @return minimum offset
     */
    public float getMinOffset() {
        return mMinOffset;
    }

    /**
     * Sets the minimum offset around the chart.
     */
    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

}
