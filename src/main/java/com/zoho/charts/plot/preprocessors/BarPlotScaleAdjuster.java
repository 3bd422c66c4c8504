/*
 * Works out x-axis padding, a horizontal scale factor, and the fractional bar, bar-space and
 * group-space widths for bar-like charts of one chart type. When a pixel limit on bar width is
 * set, it fits the bars between the min and max pixel widths given the content size and visible x
 * range, and turns the pixel settings into 0–1 fractions. Otherwise it uses half-unit padding and
 * default fractions for grouped, unstacked bars. Results go both to this adjuster's pad and scale
 * values and straight into the chart's shared BarPlotOptions fields, so calling it changes the
 * chart's options.
 */
package com.zoho.charts.plot.preprocessors;

import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.BarPlotOptions;

import java.util.ArrayList;
import java.util.List;

public class BarPlotScaleAdjuster extends IPlotScaleAdjuster {

    private ZChart.ChartType type = ZChart.ChartType.BAR;

    public BarPlotScaleAdjuster(ZChart.ChartType type) {
        this.type = type;
    }

    /**
     * With more than one stack group, the group x/y values are rebuilt from the fractions the
     * first pass set, then the pass runs again with the same pad values, and its results overwrite
     * the first pass's.
     */
    public void findWidthRestrictionScaleForPadVal(ZChart chart, double padValueMin, double padValueMax) {
        findWidthRestrictionScaleForPadVal1(chart, padValueMin, padValueMax);
        BarPlotOptions op = (BarPlotOptions) chart.getPlotOptions().get(type);
        if (chart.getData().getCurrentStackGrouping().length > 1) {
            chart.getData().prepareGroupXYValues(type, op.fBarWidth, op.fBarSpace, op.fGroupSpace);
            findWidthRestrictionScaleForPadVal1(chart, padValueMin, padValueMax);
        }
    }

    private void findWidthRestrictionScaleForPadVal1(ZChart chart, double padValueMin, double padValueMax) {
        List<DataSet> dataSetByType = chart.getData().getDataSetByType(type);
        List<DataSet> dataSetsToBeRemoved = new ArrayList<DataSet>();
        for (DataSet d : dataSetByType) {
            if (d.isEmpty()) {
                dataSetsToBeRemoved.add(d);
            }
        }
        // Empty data sets are dropped before visible sets are counted, so a type holding only
        // empty sets returns early and changes nothing.
        dataSetByType.removeAll(dataSetsToBeRemoved);
        if (chart.getData().getVisibleDataSetCount(dataSetByType) == 0)
            return;

        int[][] stackGroupIndex = chart.getData().getCurrentStackGrouping();
        BarPlotOptions opt = (BarPlotOptions) chart.getPlotOptions().get(type);
        // The fitting path runs only when at least one pixel width limit is non-zero; otherwise
        // default half-unit padding and spacing apply.
        if (opt != null && (opt.barMinWidPx != 0 || opt.barMaxWidPx != 0)) {

            float totalPixelForBarsAndSpace;

            if (chart.isRotated())
                totalPixelForBarsAndSpace = chart.getViewPortHandler().contentHeight();
            else
                totalPixelForBarsAndSpace = chart.getViewPortHandler().contentWidth();

            float groups = stackGroupIndex.length;

            // Unless restricted to the level marker width, a pad under half a unit is raised to
            // 0.5 / groups; with 2 groups a pad of 0 becomes 0.25 on each side.
            if (padValueMin < 0.5 && !opt.isRestrictViewPortToLevelMarkerWidth())
                padValueMin = 0.5 / groups;

            if (padValueMax < 0.5 && !opt.isRestrictViewPortToLevelMarkerWidth())
                padValueMax = 0.5 / groups;

            float minBarWidthWithoutSpace;
            float maxBarWidthWithoutSpace;

            // Pixels one x unit needs: each group's bar (never narrower than the level marker)
            // plus one bar space, plus one group space. With barMaxWidPx 40, no marker, barSpacePx
            // 4, groupSpacePx 10 and 2 groups, that is (40+4)*2+10 = 98.
            maxBarWidthWithoutSpace = (Math.max(opt.barMaxWidPx, opt.levelMarkerWidthPixel) + opt.barSpacePx) * groups + opt.groupSpacePx;
            minBarWidthWithoutSpace = (Math.max(opt.barMinWidPx, opt.levelMarkerWidthPixel) + opt.barSpacePx) * groups + opt.groupSpacePx;

            // The visible span runs from xMin minus spaceMin to xMax plus spaceMax, then both pads
            // are added; when xMin equals xMax the axis range is used instead, since that span
            // would otherwise lack the data width.
            double totalUnitsVisibleInXAxis = chart.getData().getXMax() + chart.getXAxis().getSpaceMax() - (chart.getData().getXMin() - chart.getXAxis().getSpaceMin());

            double unitsRequiredForGivenPad = padValueMin + padValueMax;
            totalUnitsVisibleInXAxis += unitsRequiredForGivenPad;

            if (chart.getData().getXMin() == chart.getData().getXMax()) {
                totalUnitsVisibleInXAxis = chart.getXAxis().mAxisRange + unitsRequiredForGivenPad;
            }

            float minScreenPxPerUnit = (float) (totalPixelForBarsAndSpace / totalUnitsVisibleInXAxis);
            float pxReq; //(bars + spaces)
            // scale is true when max-width bars fit across every visible unit; pxReq then starts
            // at the max width, otherwise at the min width. If the natural pixels per unit already
            // lie between the two, that value is used as is.
            boolean scale = ((maxBarWidthWithoutSpace * totalUnitsVisibleInXAxis) <= totalPixelForBarsAndSpace);


            if (scale)
                pxReq = maxBarWidthWithoutSpace;
            else
                pxReq = minBarWidthWithoutSpace;

            if (minScreenPxPerUnit >= minBarWidthWithoutSpace && minScreenPxPerUnit <= maxBarWidthWithoutSpace)
                pxReq = minScreenPxPerUnit;

            // Example: 1000 px over 20 units is 50 px per unit; with pxReq 98 the x scale is 1.96,
            // so the chart must zoom. A ratio below 1 is clamped to 1.
            float actualRequiredScaleX = pxReq / minScreenPxPerUnit;
            final float barWidth = Math.max(1.0f, actualRequiredScaleX);
            Log.d("fBarWidth req in adjust", ((pxReq - opt.barSpacePx * groups - opt.groupSpacePx) / groups) + "");
            // Fractions are relative to pxReq, one unit's pixels: with pxReq 98, barSpacePx 4,
            // groupSpacePx 10 and 2 groups, fBarWidth = ((98-8-10)/98)/2 ≈ 0.408, fGroupSpace ≈
            // 0.102 and fBarSpace ≈ 0.041.
            opt.fBarWidth = ((pxReq - opt.barSpacePx * groups - opt.groupSpacePx) / (pxReq)) / groups; // 0 to 1
            opt.fGroupSpace = (opt.groupSpacePx / pxReq); // 0 to 1
            opt.fBarSpace = (opt.barSpacePx / pxReq); // 0 to 1 ,

            setxMinPadVal(padValueMin);
            setxMaxPadVal(padValueMax);
            setScaleX(barWidth);

            if (scale) {


                // Leftover pixels become units split evenly on both sides: 1000 px at pxReq 98 is
                // about 10.2 units, so with 8 units visible each side gains about 1.1.
                double additionalPaddingValue = ((totalPixelForBarsAndSpace / pxReq) - totalUnitsVisibleInXAxis) / 2;
                setxMinPadVal(getxMinPadVal() + additionalPaddingValue);
                setxMaxPadVal(getxMaxPadVal() + additionalPaddingValue);

            }

            // When the level marker is wider than the max bar, the computed fraction goes to the
            // marker and the bar fraction shrinks by barMaxWidPx / levelMarkerWidthPixel; for
            // example, 0.4 with marker 60 and max 40 gives about 0.267.
            if (opt.levelMarkerWidthPixel != 0 && opt.levelMarkerWidthPixel > opt.barMaxWidPx) {
                opt.levelMarkerWidth = opt.fBarWidth;
                opt.fBarWidth = opt.levelMarkerWidth / opt.levelMarkerWidthPixel * opt.barMaxWidPx;
            } else {
                opt.levelMarkerWidth = opt.levelMarkerWidthPixel / pxReq; // 0 to 1
            }

            // With no stack groups, the earlier divisions by groups do not give usable widths, so
            // every fraction is reset to zero.
            if (groups == 0) {
                opt.fBarWidth = 0;
                opt.fBarSpace = 0;
                opt.fGroupSpace = 0;
                opt.levelMarkerWidth = 0;
            }
        } else {
            setxMinPadVal(0.5);
            setxMaxPadVal(0.5);
            adjustSpacesForDefaultScale(chart);
        }
    }

    @Override
    public double getYMinPadVal(int yAxisPosition) {
        // Bars get no padding below the y minimum on any axis.
        return 0;
    }

    @Override
    public void prepareViewportAdjustmentProperties(ZChart chart, float thickness) {
        findWidthRestrictionScaleForPadVal(chart, 0, 0);
    }

    private void adjustSpacesForDefaultScale(ZChart chart) {
        List<DataSet> dataSetByType = chart.getData().getDataSetByType(type);
        List<DataSet> dataSetsToBeRemoved = new ArrayList<DataSet>();
        for (DataSet d : dataSetByType) {
            if (d.isEmpty()) {
                dataSetsToBeRemoved.add(d);
            }
        }
        dataSetByType.removeAll(dataSetsToBeRemoved);
        int groups;
        int[][] stackGroupIndex = chart.getData().getCurrentStackGrouping();
        BarPlotOptions op = (BarPlotOptions) chart.getPlotOptions().get(type);
        groups = stackGroupIndex.length;
        // Only unstacked charts with more than one group change here, overriding the 0.5 pads.
        // With 2 groups: pads 0.25, fGroupSpace 0.05, remaining 0.95, share 0.475, fBarWidth
        // 0.4275 and fBarSpace 0.0475; group values are then rebuilt from these.
        if (!op.isStack && groups > 1) {
            double xPad = 0.5f / (float) groups;
            setxMinPadVal(xPad);
            setxMaxPadVal(xPad);
            op.fGroupSpace = (1f / groups) * 0.1f;
            float remaining = 1f - op.fGroupSpace;

            float barWidth = remaining / groups;
            op.fBarWidth = barWidth * 0.9f;
            op.fBarSpace = barWidth * 0.10f;
            chart.getData().prepareGroupXYValues(type, op.fBarWidth, op.fBarSpace, op.fGroupSpace);
        }
    }
}
