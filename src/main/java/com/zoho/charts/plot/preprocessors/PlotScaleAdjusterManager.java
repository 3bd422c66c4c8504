/*
 * Coordinates the scale adjusters registered for one chart: it runs them in a set order and merges
 * their results into the chart's padding and zoom. Padding from several adjusters is combined by
 * taking the largest value per axis end. A bar adjuster is run apart from the others. Its scale
 * feeds the others as their zoom, and it is rerun with their combined padding when they need more
 * room than it gave. The manager also resets the touch matrices and minimum scales to 1 when bar
 * data sets exist but none is visible. Accessors at the end read the pixel-padding adjuster on its
 * own.
 */
package com.zoho.charts.plot.preprocessors;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.plot.charts.ZChart;

import java.util.ArrayList;

public class PlotScaleAdjusterManager {

    /**
     * Set after the hidden-bar reset so that the reset runs once, and cleared when a bar becomes
     * visible again.
     */
    private boolean isBarScaleResetted = false;
    /**
     * List order matters: getScaleX lets a bar adjuster override the maximum taken so far, and the
     * pixel-padding lookups stop at the first match.
     */
    private final ArrayList<IPlotScaleAdjuster> listOfViewPortProcessor;
    private ZChart chart;
    public boolean isBarPresent = false;

    public PlotScaleAdjusterManager(ZChart chart) {
        this.chart = chart;
        listOfViewPortProcessor = new ArrayList<>();
    }

    public ZChart getChart() {
        return chart;
    }

    public void setChart(ZChart chart) {
        this.chart = chart;
    }

    public void add(IPlotScaleAdjuster viewPortProcessor) {
        listOfViewPortProcessor.add(viewPortProcessor);
    }

    public void remove(IPlotScaleAdjuster viewPortProcessor) {
        listOfViewPortProcessor.remove(viewPortProcessor);
    }

    public ArrayList<IPlotScaleAdjuster> getListOfViewPortProcessor() {
        return listOfViewPortProcessor;
    }

    public void startPreProcessing1() {
        ArrayList<DataSet> barDataSetList = ChartData.getDataSetByType(chart.getData().getDataSets(), ZChart.ChartType.BAR);
        float totalScaleX = chart.getViewPortHandler().getScaleX();
        // When every bar data set is hidden, zoom and the minimum scales go back to 1. Unlike
        // startPreProcessing, this repeats on every call.
        if(barDataSetList.size() > 0 && ChartData.getVisibleDataSetByType(chart.getData().getDataSets(), ZChart.ChartType.BAR).size() == 0) {
            chart.getViewPortHandler().getXTouchMatrix().setScale(1f,1f);
            chart.getViewPortHandler().getYTouchMatrix().setScale(1f,1f);
            chart.getViewPortHandler().setMinimumScaleX(1f);
            chart.getViewPortHandler().setMinimumScaleY(1f);
        }
        BarPlotScaleAdjuster plotScaleAdjuster = null;
        boolean isBarChartPresent = false;
        // If several bar adjusters are registered, the last one in the list is used.
        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            if (viewPortProcessor instanceof BarPlotScaleAdjuster) {
                plotScaleAdjuster = ((BarPlotScaleAdjuster) viewPortProcessor);
                isBarChartPresent = true;
            }
        }
        // These sentinels stay in place only when no non-bar adjuster ran, and in that case they
        // are passed on as 0.
        double xMinAdjust = -Double.MAX_VALUE, xMaxAdjust = -Double.MAX_VALUE;
        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            if (viewPortProcessor instanceof BarPlotScaleAdjuster) {
            } else {
                viewPortProcessor.resetValues();
                // When a bar adjuster exists, the others first compute their pads at zoom 1;
                // otherwise they use the viewport's current x scale.
                viewPortProcessor.prepareViewportAdjustmentProperties(chart, isBarChartPresent ? 1 : totalScaleX);
                xMinAdjust = Math.max(xMinAdjust, viewPortProcessor.getxMinPadVal());
                xMaxAdjust = Math.max(xMaxAdjust, viewPortProcessor.getxMaxPadVal());
            }
        }
        if(plotScaleAdjuster != null){
            // The bar adjuster sizes itself around the other adjusters' pads. The others are then
            // rerun at its resulting scale, and the bar adjuster is run once more with their
            // updated pads.
            plotScaleAdjuster.findWidthRestrictionScaleForPadVal(chart, xMinAdjust == -Double.MAX_VALUE ? 0 : xMinAdjust, xMaxAdjust == -Double.MAX_VALUE ? 0 : xMaxAdjust);
            float minWidthScale = plotScaleAdjuster.getScaleX();
            double minXPadVal = plotScaleAdjuster.getxMinPadVal();
            xMinAdjust = 0; xMaxAdjust = 0;
            for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
                if (viewPortProcessor instanceof BarPlotScaleAdjuster) {
                } else{
                    viewPortProcessor.resetValues();
                    viewPortProcessor.prepareViewportAdjustmentProperties(chart, minWidthScale);
                    xMinAdjust = Math.max(xMinAdjust, viewPortProcessor.getxMinPadVal());
                    xMaxAdjust = Math.max(xMaxAdjust, viewPortProcessor.getxMaxPadVal());

                }
            }
            plotScaleAdjuster.findWidthRestrictionScaleForPadVal(chart, xMinAdjust, xMaxAdjust);
        }
    }


    public void startPreProcessing(boolean enableAdjust) {
        ArrayList<DataSet> barDataSetList = ChartData.getDataSetByType(chart.getData().getDataSets(), ZChart.ChartType.BAR);
        float totalScaleX = chart.getViewPortHandler().getScaleX();
        // Resets the zoom only when adjustment is enabled, bar data sets exist and none is
        // visible, and only once until the flag is cleared below.
        if(!isBarScaleResetted && enableAdjust && barDataSetList.size() > 0 && ChartData.getVisibleDataSetByType(barDataSetList, ZChart.ChartType.BAR).size() == 0) {
            chart.getViewPortHandler().getXTouchMatrix().setScale(1f,1f);
            chart.getViewPortHandler().getYTouchMatrix().setScale(1f,1f);
            chart.getViewPortHandler().setMinimumScaleX(1f);
            chart.getViewPortHandler().setMinimumScaleY(1f);
            isBarScaleResetted = true;
        } else if(isBarScaleResetted && enableAdjust && barDataSetList.size() > 0 && ChartData.getVisibleDataSetByType(barDataSetList, ZChart.ChartType.BAR).size() > 0) {
            isBarScaleResetted = false;
        }
        BarPlotScaleAdjuster plotScaleAdjuster = null;
        // Taking the maximum against -999 lets the first real pad win.
        double xMinAdjust = -999, xMaxAdjust = -999;
        double minXAdjust = 0;
        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            if (viewPortProcessor instanceof BarPlotScaleAdjuster) {
                viewPortProcessor.resetValues();
                // Bar adjusters run first at zoom 1; their scaleX becomes the zoom handed to every
                // other adjuster, and their own pads start the running maximums.
                viewPortProcessor.prepareViewportAdjustmentProperties(chart, 1);
                totalScaleX = viewPortProcessor.getScaleX();
                plotScaleAdjuster = ((BarPlotScaleAdjuster) viewPortProcessor);
                xMinAdjust = Math.max(xMinAdjust, viewPortProcessor.getxMinPadVal());
                xMaxAdjust = Math.max(xMaxAdjust, viewPortProcessor.getxMaxPadVal());
                minXAdjust = viewPortProcessor.getxMinPadVal();
            }
        }
        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            if (viewPortProcessor instanceof BarPlotScaleAdjuster) {
            } else {
                viewPortProcessor.resetValues();
                viewPortProcessor.prepareViewportAdjustmentProperties(chart, totalScaleX);
                xMinAdjust = Math.max(xMinAdjust, viewPortProcessor.getxMinPadVal());
                xMaxAdjust = Math.max(xMaxAdjust, viewPortProcessor.getxMaxPadVal());
            }
        }
        // A second round is needed only when some other adjuster needs more left padding than the
        // bar adjuster gave. Example: the bar gives 0.5 and a line needs 1.2, so the bar is refit
        // with (1.2, max). The others are then recomputed at the bar's new scale, and the bar is
        // fit a final time.
        if(minXAdjust < xMinAdjust && plotScaleAdjuster != null){
            plotScaleAdjuster.findWidthRestrictionScaleForPadVal(chart,xMinAdjust, xMaxAdjust);
            totalScaleX = plotScaleAdjuster.getScaleX();
            // Starting from 0 leaves the bar adjuster's earlier pads out of the second maximum.
            xMinAdjust = 0; xMaxAdjust = 0;
            for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
                if (viewPortProcessor instanceof BarPlotScaleAdjuster) {
                } else{
                    viewPortProcessor.resetValues();
                    viewPortProcessor.prepareViewportAdjustmentProperties(chart, totalScaleX);
                    xMinAdjust = Math.max(xMinAdjust, viewPortProcessor.getxMinPadVal());
                    xMaxAdjust = Math.max(xMaxAdjust, viewPortProcessor.getxMaxPadVal());

                }
            }

            plotScaleAdjuster.findWidthRestrictionScaleForPadVal(chart, xMinAdjust, xMaxAdjust);
        }
    }

    public double getXMinPadVal() {
        // Largest left pad among all adjusters; with an empty list the result is -Float.MAX_VALUE.
        double xMinPadVal = -Float.MAX_VALUE;
        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            xMinPadVal = Math.max(xMinPadVal, viewPortProcessor.getxMinPadVal());
        }
        return xMinPadVal;
    }

    public double getXMaxPadVal() {
        // Float.MIN_VALUE is the smallest positive float, so with an empty list the result is a
        // tiny negative number, effectively 0.
        double xMaxPadVal = -Float.MIN_VALUE;

        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            xMaxPadVal = Math.max(xMaxPadVal, viewPortProcessor.getxMaxPadVal());
        }
        return xMaxPadVal;
    }

    public float getScaleX() {
        // Starts at the current viewport zoom and keeps the maximum, but a bar adjuster replaces
        // the running value with its own scale. Example: viewport 1, heat map 2, bar 1.5: the
        // order [heat, bar] gives 1.5, while [bar, heat] gives 2.
        float scaleX = chart.getViewPortHandler().getScaleX();

        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            scaleX = Math.max(scaleX, viewPortProcessor.getScaleX());
            if(viewPortProcessor instanceof BarPlotScaleAdjuster) {
                scaleX = viewPortProcessor.getScaleX();
            }
        }
        return scaleX;
    }

    public float getScaleY() {
        // A floor of 1 keeps an adjuster's scaleY of 0 (heat map without options) from shrinking
        // the result.
        float scaleY = 1.0f;

        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            scaleY = Math.max(scaleY, viewPortProcessor.getScaleY());
        }
        return scaleY;
    }

    // Provides padding values for Y-axis specified by axis index
    public double getYMinPadVal(int axisIndex) {
        // Largest pad for that axis index among all adjusters; with an empty list the result is
        // -Float.MAX_VALUE.
        double yMinPadVal = -Float.MAX_VALUE;

        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            yMinPadVal = Math.max(yMinPadVal, viewPortProcessor.getYMinPadVal(axisIndex));
        }
        return yMinPadVal;
    }

    //Provides padding values for Y-axis specified by axis index
    public double getYMaxPadVal(int axisIndex) {
        double yMaxPadVal = -Float.MAX_VALUE;

        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            yMaxPadVal = Math.max(yMaxPadVal, viewPortProcessor.getYMaxPadVal(axisIndex));
        }
        return yMaxPadVal;
    }

    public void reRunPxPaddingScaleAdjuster(float scale) {
        // Only the first pixel-padding adjuster is rerun, always at zoom 1, and the loop then
        // stops.
        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            if(viewPortProcessor instanceof PxPaddingScaleAdjuster) {
                viewPortProcessor.prepareViewportAdjustmentProperties(chart, 1f);
                break;
            }
        }
    }

    public double getYPxMinPaddingValue(int axisIndex) {
        // These four lookups return the first pixel-padding adjuster's value, or 0 when none is
        // registered.
        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            if(viewPortProcessor instanceof PxPaddingScaleAdjuster) {
                return viewPortProcessor.getYMinPadVal(axisIndex);
            }
        }
        return 0;
    }

    public double getYPxMaxPaddingValue(int axisIndex) {
        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            if(viewPortProcessor instanceof PxPaddingScaleAdjuster) {
                return viewPortProcessor.getYMaxPadVal(axisIndex);
            }
        }
        return 0;
    }

    public double getXPxMinPaddingValue() {
        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            if(viewPortProcessor instanceof PxPaddingScaleAdjuster) {
                return viewPortProcessor.getxMinPadVal();
            }
        }
        return 0;
    }

    public double getXPxMaxPaddingValue() {
        for (IPlotScaleAdjuster viewPortProcessor : listOfViewPortProcessor) {
            if(viewPortProcessor instanceof PxPaddingScaleAdjuster) {
                return viewPortProcessor.getxMaxPadVal();
            }
        }
        return 0;
    }
}
