package com.zoho.charts.plot.charts;

import android.graphics.Paint;
import android.util.Log;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.helper.DialHelper;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.plotdata.FunnelPlotOption;
import com.zoho.charts.plot.plotdata.PiePlotOptions;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Single-chart view that lays out the plot area by computing the space around it for axes, labels
 * and extra offsets, per chart type.
 */
public class ZChart extends SingleChart {

    private boolean mCustomViewPortEnabled = false;
    protected float mMinOffset = 15f;
    public boolean showPlot = true;
    protected List<YAxis> yAxisList = new ArrayList<>();

    public enum ChartType {PIE, BAR, LINE, AREA_RANGE, SCATTER, BUBBLE, FUNNEL, HEAT_MAP,
        DIAL, RADAR, PACKED_BUBBLE, WORD_CLOUD, BUBBLE_PIE, GEO_HEATMAP, WATERFALL, BOXPLOT, BAR_RANGE, MARIMEKKO, SANKEY}

    /**
     * Does nothing when a custom viewport is enabled, so caller-set viewport bounds are kept
     * untouched. Each side of the viewport is floored at mMinOffset dp, converted to pixels.
     */
    @Override
    public void calculateOffsets() {
        if(!mCustomViewPortEnabled) {
            float offsetLeft = 0f, offsetRight = 0f, offsetTop = 0f, offsetBottom = 0f;

            float minOffset = Utils.convertDpToPixel(mMinOffset);

            // Packed bubble and geo heatmap use only the extra offsets and return early, so the
            // XY, pie, dial and radar paths and the showPlot handling below never run for them.
            if(getPlotObjects().containsKey(ChartType.PACKED_BUBBLE) || getPlotObjects().containsKey(ChartType.GEO_HEATMAP)) {
                offsetLeft += getExtraLeftOffset();
                offsetTop  += getExtraTopOffset();
                offsetRight += getExtraRightOffset();
                offsetBottom += getExtraBottomOffset();

                mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft),
                        Math.max(minOffset, offsetTop),
                        Math.max(minOffset, offsetRight),
                        Math.max(minOffset, offsetBottom));

                // Note the matrix order here is value-px first, then offset, unlike the XY path
                // below.
                prepareValuePxMatrix();
                prepareOffsetMatrix();
                return;
            }
            else if (isXYChart()) {
                if(isRotated()) {
                    // A rotated chart puts the y axes on top and bottom and the x axis on the sides
                    float leftAxesHeight = 0f, rightAxesHeight = 0f, topAxesHeight = 0f, bottomAxesHeight = 0f;

                    // Each enabled y axis is stacked outward from the plot edge: left-dependent
                    // axes go on top, others on the bottom, and axisOffset records where each
                    // starts in the stack.
                    for (YAxis yAxis : yAxisList) {
                        if (!yAxis.isEnabled()) continue;

                        float referenceOffset = 0f;
                        float extraSize = 0f;
                        boolean isLabelEnabled = yAxis.isDrawLabelsEnabled() && yAxis.isVisible();
                        float time = 0f;
                        float label = 0f;

                        // Limit-value text height and label padding reserve room even when labels
                        // are hidden; without this, outside limit labels would be clipped.
                        if(yAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                            time = yAxis.getLimitValueMaxHeight();
                            label = yAxis.getLabelOffset().top + yAxis.getLabelOffset().bottom;

                            referenceOffset = time + label;
                        }
                        extraSize = referenceOffset;

                        // computeRequiredOffset must run before the required label size is read,
                        // since the getter reports what that call measured.
                        if(isLabelEnabled) {
                            yAxis.computeRequiredOffset();
                            extraSize = yAxis.getRequiredLabelHeightOffset();
                        }

                        if(yAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                            if(isLabelEnabled) {
                                // Label size is at least as large as the limit text, then grows by
                                // description, label padding and, if shown, title padding.
                                // Example: label 20, limit 25, description 4, padding 3+3, title
                                // 6+6 gives 25+4+6+12 = 47.
                                extraSize = Math.max(extraSize, time) + yAxis.getDescriptionOffset() + (yAxis.getLabelOffset().top + yAxis.getLabelOffset().bottom)
                                        + (yAxis.isDrawAxisTitle() ? (yAxis.getAxisTitleOffset().top + yAxis.getAxisTitleOffset().bottom) : 0f);
                            }

                            // Negative because top-side axes stack away from the plot in the
                            // opposite direction to bottom-side ones; the first axis gets 0, the
                            // next gets minus the first axis's size.
                            yAxis.axisOffset = -topAxesHeight;
                            // The stack grows by at least the axis minimum size, so an axis with
                            // no labels still takes getMinimumAxisSize.
                            topAxesHeight += Math.max(extraSize, yAxis.getMinimumAxisSize());
                        }
                        else {
                            if(isLabelEnabled) {
                                extraSize = Math.max(extraSize, time) + yAxis.getDescriptionOffset() + (yAxis.getLabelOffset().top + yAxis.getLabelOffset().bottom)
                                        + (yAxis.isDrawAxisTitle() ? (yAxis.getAxisTitleOffset().top + yAxis.getAxisTitleOffset().bottom) : 0f);
                            }

                            yAxis.axisOffset = bottomAxesHeight;
                            bottomAxesHeight += Math.max(extraSize, yAxis.getMinimumAxisSize());
                        }
                    }

                    // In the rotated layout the x axis is measured by width, because its labels
                    // sit to the left or right of the plot.
                    if(mXAxis.isEnabled()) {
                        boolean visible = mXAxis.isDrawLabelsEnabled() && mXAxis.isVisible();

                        float margin = 0f;
                        float length = 0f;
                        float extraSpace = 0f;
                        if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                            margin = mXAxis.getLimitValueMaxWidth();
                            extraSpace = mXAxis.getLabelOffset().left + mXAxis.getLabelOffset().right;

                            length = margin + extraSpace;
                        }

                        if(visible) {
                            mXAxis.computeRequiredOffset();

                            float labelLineHeight = mXAxis.getRequiredLabelWidthOffset();
                            labelLineHeight = Math.max(margin, labelLineHeight);
                            labelLineHeight += mXAxis.getDescriptionOffset() + (mXAxis.getLabelOffset().left + mXAxis.getLabelOffset().right) + (mXAxis.isDrawAxisTitle() ? (mXAxis.getAxisTitleOffset().left + mXAxis.getAxisTitleOffset().right) : 0f);
                            length = labelLineHeight;
                        }

                        // A bottom x axis maps to the left side when rotated, and a top one to the
                        // right.
                        if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                            float maxLabelWidth = Math.max(length, mXAxis.getMinimumAxisSize());
                            leftAxesHeight += maxLabelWidth;
                        }
                        else if(mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                            float maxLabelWidth = Math.max(length, mXAxis.getMinimumAxisSize());
                            rightAxesHeight += maxLabelWidth;
                        }
                    }

                    // Calculate Actual ViewPort for XY Chart
                    offsetTop += topAxesHeight + getExtraTopOffset();
                    offsetRight += rightAxesHeight + getExtraRightOffset();
                    offsetBottom += bottomAxesHeight + getExtraBottomOffset();
                    offsetLeft += leftAxesHeight + getExtraLeftOffset();
                }
                else {
                    // Calculate axis and label height, if enabled
                    float leftAxesWidth = 0f, rightAxesWidth = 0f, topAxesWidth = 0f, bottomAxesWidth = 0f;

                    // Unrotated layout: left-dependent y axes stack on the left and others on the
                    // right, measured by label width.
                    for (YAxis yAxis : yAxisList) {
                        if (!yAxis.isEnabled()) continue;

                        float referenceOffset = 0f;
                        float extraSize = 0f;
                        boolean isLabelEnabled = yAxis.isDrawLabelsEnabled() && yAxis.isVisible();

                        float time = 0f;
                        float label = 0f;

                        // Unlike the rotated path, limit-value width only counts when the axis
                        // actually has limit lines.
                        if(yAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART
                                && yAxis.getLimitLines() != null && yAxis.getLimitLines().size() > 0) {
                            time = yAxis.getLimitValueMaxWidth();
                            label = yAxis.getLabelOffset().left + yAxis.getLabelOffset().right;

                            referenceOffset = time + label;
                        }
                        extraSize = referenceOffset;

                        if(isLabelEnabled) {
                            yAxis.computeRequiredOffset();
                            extraSize = yAxis.getRequiredLabelWidthOffset();
                        }

                        if(yAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                            if(isLabelEnabled) {
                                extraSize = Math.max(extraSize, time) + yAxis.getDescriptionOffset() + (yAxis.getLabelOffset().left + yAxis.getLabelOffset().right)
                                        + (yAxis.isDrawAxisTitle() ? (yAxis.getAxisTitleOffset().left + yAxis.getAxisTitleOffset().right) : 0f);
                            }

                            // Left-side axes record a negative offset so each sits further out
                            // than the one before; for example sizes 30 then 40 give offsets 0 and
                            // -30 and a total of 70.
                            yAxis.axisOffset = -leftAxesWidth;
                            leftAxesWidth += Math.max(extraSize, yAxis.getMinimumAxisSize());
                        }
                        else {
                            if(isLabelEnabled) {
                                extraSize = Math.max(extraSize, time) + yAxis.getDescriptionOffset() + (yAxis.getLabelOffset().left + yAxis.getLabelOffset().right)
                                        + (yAxis.isDrawAxisTitle() ? (yAxis.getAxisTitleOffset().left + yAxis.getAxisTitleOffset().right) : 0f);
                            }

                            yAxis.axisOffset = rightAxesWidth;
                            rightAxesWidth += Math.max(extraSize, yAxis.getMinimumAxisSize());
                        }
                    }

                    if(mXAxis.isEnabled()) {
                        boolean visible = (mXAxis.isDrawLabelsEnabled() && mXAxis.isVisible());

                        float margin = 0f;
                        float length = 0f;
                        float extraSpace = 0f;
                        if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                            margin = mXAxis.getLimitValueMaxHeight();
                            extraSpace = mXAxis.getLabelOffset().top + mXAxis.getLabelOffset().bottom;

                            length = margin + extraSpace;
                        }

                        if(visible) {
                            mXAxis.computeRequiredOffset();

                            float labelLineHeight = mXAxis.getRequiredLabelHeightOffset();
                            labelLineHeight = Math.max(margin, labelLineHeight);
                            labelLineHeight += mXAxis.getDescriptionOffset() + (mXAxis.getLabelOffset().top + mXAxis.getLabelOffset().bottom) + (mXAxis.isDrawAxisTitle() ? (mXAxis.getAxisTitleOffset().top + mXAxis.getAxisTitleOffset().bottom) : 0f);
                            length = labelLineHeight;
                        }

                        // Only the four named positions reserve space; any other position adds
                        // nothing to top or bottom.
                        if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                            float maxLabelHeight = Math.max(length, mXAxis.getMinimumAxisSize());
                            bottomAxesWidth += maxLabelHeight;
                        }
                        else if(mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                            float maxLabelHeight = Math.max(length, mXAxis.getMinimumAxisSize());
                            topAxesWidth += maxLabelHeight;
                        }
                    }

                    // Calculate Actual ViewPort for XY Chart
                    offsetTop += topAxesWidth + getExtraTopOffset();
                    offsetRight += rightAxesWidth + getExtraRightOffset();
                    offsetBottom += bottomAxesWidth + getExtraBottomOffset();
                    offsetLeft += leftAxesWidth + getExtraLeftOffset();
                }

                // Each side is kept at least minOffset, so a chart with no axes still keeps a
                // margin.
                mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft),
                        Math.max(minOffset, offsetTop),
                        Math.max(minOffset, offsetRight),
                        Math.max(minOffset, offsetBottom));

                // With a level marker width set, bars may be centred in a narrower viewport
                // instead of stretching to fill it.
                if (getPlotObjects().containsKey(ChartType.BAR)) {
                    BarPlotOptions barPlotOptions = (BarPlotOptions) getPlotOptions().get(ChartType.BAR);
                    if (barPlotOptions.isRestrictViewPortToLevelMarkerWidth() && barPlotOptions.levelMarkerWidthPixel != 0) {
                        // Total width is per-category width (the larger of marker width and max
                        // bar width, plus spacing) times the x-axis range. Example: max(12, 10) +
                        // 4 = 16 px times a range of 5 gives 80 px.
                        float totalBarWidth = (float) ((Math.max(barPlotOptions.levelMarkerWidthPixel, barPlotOptions.barMaxWidPx) + barPlotOptions.barSpacePx) * mXAxis.mAxisRange);

                        // Centring only narrows the viewport; when the bars would not fit, the
                        // offsets computed above stand.
                        if (totalBarWidth < mViewPortHandler.contentWidth()) {
                            if (!isRotated()) {
                                // Left and right offsets are half of the leftover space each.
                                // Example: chart 400 and bars 80 give 160 on each side.
                                offsetLeft = (getViewPortHandler().getChartWidth() / 2f) - (float) (totalBarWidth / 2f);
                                offsetRight = getViewPortHandler().getChartWidth() - ((getViewPortHandler().getChartWidth() / 2f) + (float) (totalBarWidth / 2f));
                            } else {
                                offsetTop = (getViewPortHandler().getChartHeight() / 2f) - (float) (totalBarWidth / 2f);
                                offsetBottom = getViewPortHandler().getChartHeight() - ((getViewPortHandler().getChartHeight() / 2f) + (float) (totalBarWidth / 2f));
                            }
                        }
                        // Applied a second time so the centred offsets replace the earlier ones,
                        // still floored at minOffset.
                        mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft),
                                Math.max(minOffset, offsetTop),
                                Math.max(minOffset, offsetRight),
                                Math.max(minOffset, offsetBottom));
                    }
                }

                if (mLogEnabled) {
                    Log.i("MPAndroidChart", "offsetLeft: " + offsetLeft + ", offsetTop: " + offsetTop + ", offsetRight: " + offsetRight + ", offsetBottom: " + offsetBottom);
                    Log.i("MPAndroidChart", "Content: " + mViewPortHandler.getContentRect().toString());
                }

                // Both matrices depend on the content rect, so they must be rebuilt after the
                // final restrainViewPort.
                prepareOffsetMatrix();
                prepareValuePxMatrix();
            }
            else {
                // Funnel uses only its outer padding on every side, with no minOffset floor, and
                // returns without rebuilding matrices.
                if(getPlotObjects().containsKey(ChartType.FUNNEL)) {
                    FunnelPlotOption funnelPlotOption = (FunnelPlotOption) getPlotOptions().get(ChartType.FUNNEL);
                    float padding = funnelPlotOption.getOuterPadding();
                    mViewPortHandler.restrainViewPort(padding, padding, padding, padding);
                    return;
                }
                else if(getPlotObjects().containsKey(ChartType.PIE)) {
                    PiePlotOptions piePlotOptions = (PiePlotOptions) getPlotOptions().get(ChartType.PIE);
                    // Assumes at least one pie data set; the first one decides how much label room
                    // is reserved.
                    DataSet dataSet = getData().getDataSetByType(ChartType.PIE).get(0);

                    // The sentinel stays in place when no outside labels are measured, so after
                    // adding 10 it goes negative and minOffset wins.
                    float maxWidth = -999f;
                    if(dataSet.isDrawValuesEnabled() || (piePlotOptions.isDrawEntryLabel() && (piePlotOptions.mXValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE
                            || piePlotOptions.mYValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE))) {
                        Paint p = new Paint();
                        p.setTextSize(dataSet.getValueTextSize());

                        int dataSetSize = dataSet.getEntryCount();
                        ValueFormatter valueFormatter = dataSet.getValueFormatter();
                        for(int j = 0; j < dataSetSize; j++) {
                            Entry entry = dataSet.getEntryForIndex(j);

                            String value = valueFormatter.getFormattedValue(entry, entry.getY());

                            // Hidden entries draw no label, so they do not widen the margin; a NaN
                            // y value adds no value-text width.
                            if(entry.isVisible) {
                                if(entry.getxString() != null && piePlotOptions.mXValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE) {
                                    maxWidth = Math.max(maxWidth, Utils.calcTextWidth(p, entry.getxString()));
                                }
                                if(!Double.isNaN(entry.getY()) && piePlotOptions.mYValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE) {
                                    float valueWidth = Utils.calcTextWidth(p, value);
                                    maxWidth = Math.max(maxWidth, valueWidth);
                                }
                            }
                        }
                    }

                    // Adds 10 px of slack beyond the widest outside label.
                    maxWidth = maxWidth + 10;

                    // Only left and right reserve label room, because outside pie labels are
                    // measured only by width; top and bottom get just minOffset.
                    mViewPortHandler.restrainViewPort(Math.max(minOffset, maxWidth),
                            Math.max(minOffset, 0f),
                            Math.max(minOffset, maxWidth),
                            Math.max(minOffset, 0f));

                    centerPlotForPieDial(ChartType.PIE);
                }
                else if(getPlotObjects().containsKey(ChartType.DIAL)) {
                    float maxWidth = 0f;
                    float maxHeight = 0f;

                    for (YAxis yAxis : yAxisList) {
                        if (!yAxis.isEnabled() || !yAxis.isDrawLabelsEnabled() || !yAxis.isVisible()) continue;

                        yAxis.computeRequiredOffset();

                        // Only the last y axis processed decides the size, since each one
                        // overwrites maxWidth and maxHeight instead of taking a maximum.
                        if (yAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                            float offsetWidth = yAxis.getRequiredLabelWidthOffset();
                            // The largest of the four label paddings is used for both directions,
                            // because labels around a dial can face any side.
                            float labelOffset = Math.max(Math.max(yAxis.getLabelOffset().left, yAxis.getLabelOffset().right), Math.max(yAxis.getLabelOffset().top, yAxis.getLabelOffset().bottom));
                            offsetWidth += labelOffset;
                            maxWidth = offsetWidth;

                            float offsetHeight = yAxis.getRequiredLabelHeightOffset();
                            float labelHeight = Math.max(Math.max(yAxis.getLabelOffset().left, yAxis.getLabelOffset().right), Math.max(yAxis.getLabelOffset().top, yAxis.getLabelOffset().bottom));
                            offsetHeight += labelHeight;
                            maxHeight = offsetHeight;
                        } else {
                            // Labels drawn inside the dial discard the offsets collected so far
                            maxWidth = 0f;
                            maxHeight = 0f;
                        }
                    }

                    // Runs only for its side effect of measuring x-axis labels before DialHelper
                    // reads them.
                    if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() && mXAxis.isVisible()) {
                        mXAxis.computeRequiredOffset();
                    }

                    FSize fSize = DialHelper.getOffsetNeededForMinMaxLAbel(this);

                    // Space for the min and max labels is a floor on the reserved width and
                    // height.
                    if(maxWidth < fSize.width) {
                        maxWidth = fSize.width;
                    }

                    if(maxHeight < fSize.height) {
                        maxHeight = fSize.height;
                    }

                    mViewPortHandler.restrainViewPort(Math.max(minOffset, maxWidth + getExtraLeftOffset() + 10),
                            Math.max(minOffset, maxHeight + getExtraTopOffset()),
                            Math.max(minOffset, maxWidth + getExtraRightOffset() + 10),
                            Math.max(minOffset, maxHeight + getExtraBottomOffset()));

                    centerPlotForPieDial(ChartType.DIAL);
                    prepareValuePxMatrix();
                    prepareOffsetMatrix();
                    // fSize comes from a pooled instance and is given back after its last use
                    // here.
                    FSize.recycleInstance(fSize);
                }
                else if(getPlotObjects().containsKey(ChartType.RADAR)) {
                    float maxWidth = 0f;
                    float maxHeight = 0f;

                    // Measured only when drawn; otherwise radar gets only the extra offsets plus
                    // 10 px on each side.
                    if (mXAxis.isEnabled() && mXAxis.isVisible()) {
                        mXAxis.computeRequiredOffset();

                        if (mXAxis.isDrawLabelsEnabled()) {
                            float offsetWidth = mXAxis.getRequiredLabelWidthOffset();
                            float labelOffset = Math.max(mXAxis.getLabelOffset().left, mXAxis.getLabelOffset().right);
                            offsetWidth += labelOffset;
                            maxWidth = offsetWidth;

                            float offsetHeight = mXAxis.getRequiredLabelHeightOffset();
                            float labelHeight = Math.max(mXAxis.getLabelOffset().top, mXAxis.getLabelOffset().bottom) ;
                            offsetHeight += labelHeight;
                            maxHeight = offsetHeight;
                        }
                    }

                    // Y axes are measured for later drawing but add nothing to the viewport
                    // margins.
                    for (YAxis yAxis : yAxisList) {
                        if (!yAxis.isEnabled() || !yAxis.isVisible()) continue;

                        yAxis.computeRequiredOffset();
                    }

                    mViewPortHandler.restrainViewPort(Math.max(minOffset, maxWidth + getExtraLeftOffset() + 10),
                            Math.max(minOffset, maxHeight + getExtraTopOffset() + 10),
                            Math.max(minOffset, maxWidth + getExtraRightOffset() + 10),
                            Math.max(minOffset, maxHeight + getExtraBottomOffset() + 10));

                    prepareValuePxMatrix();
                    prepareOffsetMatrix();
                }
            }

            // Without the plot, the viewport collapses to the x axis strip. The local offsets stay
            // 0 for pie, dial and radar, so those charts fall into the half-height branch.
            if(!showPlot) {
                // When either offset exceeds half the chart height, the content is pinned to the
                // x-axis side, less description and bottom label padding, with zero height.
                if (getViewPortHandler().getChartHeight() / 2 < offsetBottom || getViewPortHandler().getChartHeight() / 2 < offsetTop) {
                    if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                        mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft),
                                offsetTop - mXAxis.getDescriptionOffset() - mXAxis.getLabelOffset().bottom,
                                Math.max(minOffset, offsetRight),
                                getViewPortHandler().getChartHeight() - (offsetTop - mXAxis.getDescriptionOffset() - mXAxis.getLabelOffset().bottom));
                    }
                    if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                        mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft),
                                getViewPortHandler().getChartHeight() - offsetBottom + mXAxis.getDescriptionOffset() + mXAxis.getLabelOffset().bottom,
                                Math.max(minOffset, offsetRight),
                                getViewPortHandler().getChartHeight() - (getViewPortHandler().getChartHeight() - offsetBottom + mXAxis.getDescriptionOffset() + mXAxis.getLabelOffset().bottom));
                    }
                } else {
                    // Otherwise top and bottom are both half the chart height, which leaves a
                    // zero-height content area at the vertical centre.
                    mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft),
                            getViewPortHandler().getChartHeight() / 2,
                            Math.max(minOffset, offsetRight),
                            getViewPortHandler().getChartHeight() / 2);
                }
            }
        }
    }
}
