/*
 * Computes where category ticks fall on an ordinal axis and how large its labels may be.
 * computeSize sends ordinal axes to computeSizeForOrdinal and every other scale type to
 * computeSizeForPolarOrdinal. Each sizing path picks a label step (axis.interval), a label
 * rotation angle and the label sizes before and after rotation, then writes them onto the axis.
 * The two computeAxisValues overloads then read axis.interval to fill either the numeric tick
 * positions or the label strings.
 */
package com.zoho.charts.plot.components;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;

import java.util.List;

public class OrdinalScale extends AxisScaleBase {
    /**
     * Fills axis.mAxisValueEntries with multiples of axis.interval between min and max, trimmed to
     * the data range. Example: min 0.4 and max 9.6 with interval 2 round to 0 and 10, so first is
     * 0 and last is 10; with dataMax 8 the last value steps down to 8, and the entries are 0, 2,
     * 4, 6, 8.
     */
    @Override
    public void computeAxisValues(double min, double max, AxisBase axis) {
        double interval = axis.interval;

        // The span is floored and then raised to at least 1, so a zero-width span still counts as
        // one step; only an infinite span or a zero interval empties the axis below.
        double range = Math.max(1, Math.floor(Math.abs(max - min)));

        if (interval == 0.0 || range <= 0 || Double.isInfinite(range)) {
            axis.mAxisValueEntries = new double[]{};
            axis.mEntryCount = 0;
            return;
        }

        // Both bounds are first rounded to whole categories, then snapped to the nearest multiple
        // of the interval that lies inside them.
        double first = interval == 0.0 ? 0.0 : Math.ceil(Math.round(min) / interval) * interval;
        double last = interval == 0.0 ? 0.0 : Math.floor(Math.round(max) / interval) * interval;

        // Double.MAX_VALUE and -Double.MAX_VALUE mark an unset dataMin and dataMax; only real
        // values pull the ends inward, one interval at a time.
        if (axis.dataMin != Double.MAX_VALUE) {
            while (first < Math.floor(axis.dataMin)) {
                first += interval;
            }
        }
        if (axis.dataMax != -Double.MAX_VALUE) {
            while (last > Math.ceil(axis.dataMax)) {
                last -= interval;
            }
        }

        double f;
        int i;
        int n = 0;

        // Counts the steps from first to last inclusive, so the array size matches the number of
        // values the fill loop below writes.
        if (interval != 0.0) {
            for (f = first, i = 0; f <= last; ++i) {
                f += interval;
            }

            n = i;
        }

        axis.mEntryCount = n;

        // The entry array is reused when it already has the right length and reallocated
        // otherwise.
        if (axis.mAxisValueEntries.length != n) {
            axis.mAxisValueEntries = new double[n];
        }

        for (f = first, i = 0; i < n; ++i) {
            // Comparing with -0.0 also matches 0.0, so both zeros are stored as positive zero.
            if (f == -0.0)
                f = 0.0;
            axis.mAxisValueEntries[i] = f;
            f += interval;
        }
    }

    /**
     * Picks every interval-th label, starting with the first, into axis.mAxisLabelEntries.
     * Example: seven labels with interval 3 select indices 0, 3 and 6, giving three entries. A
     * null or empty list clears the entries and sets the count to 0.
     */
    public void computeAxisValues(List<String> labels, AxisBase axis) {
        if (labels == null || labels.size() == 0) {
            axis.mAxisLabelEntries = new String[]{};
            axis.mEntryCount = 0;
            return;
        }

        // The interval is rounded up to a whole number because it is used as a step through list
        // indices.
        double interval = Math.ceil(axis.interval);

        double range = Math.max(1, labels.size());

        if (interval == 0.0 || range <= 0 || Double.isInfinite(range)) {
            axis.mAxisLabelEntries = new String[]{};
            axis.mEntryCount = 0;
            return;
        }

        String firstLabel = labels.get(0);
        String lastLabel = labels.get(labels.size() - 1);

        int n = 0;
        int f;
        int i;
        if (interval != 0.0) {
            // Counts the indices 0, interval, 2·interval, ... that are below the list size; the
            // fill loop below walks the same indices, so labels.get stays inside the list.
            for (f = 0, i = 0; f < labels.size(); ++i, f += interval) {
                ++n;
            }
        }

        axis.mEntryCount = n;

        if (axis.mAxisLabelEntries.length != n) {
            axis.mAxisLabelEntries = new String[n];
        }

        for (f = 0, i = 0; i < n; ++i) {
            axis.mAxisLabelEntries[i] = labels.get(f);
            // The compound assignment narrows the double interval back to int, which loses nothing
            // because it was rounded up above.
            f += interval;
        }
    }

    /**
     * Ordinal axes take the Cartesian path; every other scale type takes the polar path.
     */
    @Override
    public void computeSize(ZChart chart, AxisBase axisBase, float labelWidth, float labelHeight) {
        if (axisBase.scaleType == AxisBase.ScaleType.ORDINAL) {
            computeSizeForOrdinal(axisBase, chart, labelWidth, labelHeight);
        } else {
            computeSizeForPolarOrdinal(axisBase, chart, labelWidth, labelHeight);
        }
    }


    /**
     * Compute labelWidth which should not overlap. Then adjust the labels based on the labelWidth.
     *
     * @param axis        Axis for which compute size.
     * @param chart       An instance of ZChart.
     * @param labelWidth  Label width before rotation.
     * @param labelHeight Label height before rotation.
     */

    public void computeSizeForOrdinal(AxisBase axis, ZChart chart, float labelWidth, float labelHeight) {
        // Only the DEFAULT tick type uses the user's rotation; other tick types size labels
        // unrotated.
        float userRotationAngle = axis.getTickType() == AxisBase.TickType.DEFAULT ? axis.userRotationAngle : 0;

        double interval = 1;

        // The user's angle and custom-rotation flag are saved here and written back before
        // returning, so they leave this method unchanged whatever the setLabelRotationAngle calls
        // in between do to them.
        float currentRotationAngle = axis.userRotationAngle;
        boolean isCustomRotation = axis.isCustomRotation;


        // compute user rotation in X Axis
        if (axis instanceof XAxis && chart.mariMekkoDataManager != null) {
            // On a Marimekko chart the X axis labels every category (interval 1): AUTO keeps
            // labels flat, FORCED uses the user angle, and no fitting against the plot size is
            // done.
            FSize totalLabelSize = FSize.getInstance(labelWidth, labelHeight);
            FSize rotatedTotalLabelSize = FSize.getInstance(totalLabelSize.width, totalLabelSize.height);

            if (axis.labelCountType == AxisBase.LabelCountType.AUTO) {
                axis.setLabelRotationAngle(0);
            } else if (axis.labelCountType == AxisBase.LabelCountType.FORCED) {
                axis.setLabelRotationAngle(currentRotationAngle);
                rotatedTotalLabelSize = Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize, userRotationAngle);
            }

            axis.interval = interval;
            axis.userRotationAngle = currentRotationAngle;
            axis.isCustomRotation = isCustomRotation;

            // label height and width before rotation
            axis.mLabelWidth = Math.round(totalLabelSize.width);
            axis.mLabelHeight = Math.round(totalLabelSize.height);

            // label height and width after rotation
            axis.mLabelRotatedWidth = Math.round(rotatedTotalLabelSize.width);
            axis.mLabelRotatedHeight = Math.round(rotatedTotalLabelSize.height);

            return;
        }

        // calculate axis min and max value..!
        ChartData data = chart.getData();
        // dataMin and dataMax come from the chart data; they only decide whether a horizontal axis
        // with a single value may use the whole content width.
        double dataMin = axis instanceof XAxis ? data.getXMin() : data.getYMin(axis.getAxisIndex());
        double dataMax = axis instanceof XAxis ? data.getXMax() : data.getYMax(axis.getAxisIndex());
        double axisMin = axis.getCurrentAxisMin();
        double axisMax = axis.getCurrentAxisMax();
        // range is the number of visible category steps, rounded and at least 1.
        double range = Math.max(1, Math.round(Math.abs(axisMax - axisMin)));
        boolean isRotated = chart.isRotated();

        // current value pixel length
        boolean isHorizontal = (axis instanceof XAxis && !isRotated) || (axis instanceof YAxis && isRotated);
        float pixelRange = isHorizontal ? chart.getViewPortHandler().contentWidth() : chart.getViewPortHandler().contentHeight();

        // When the axis reaches past both ends of its data, range counts the data categories
        // instead, e.g. dataMin 0 and dataMax 4 give 5. With a CUSTOM tick type, overhang on one
        // side trims range to the span from that data edge to the other axis edge.
        if (axisMin < axis.dataMin && axisMax > axis.dataMax) {
            range = Math.round(Math.abs(axis.dataMax - axis.dataMin)) + 1;
        } else if (axis.getTickType() == AxisBase.TickType.CUSTOM) {
            if (axisMin < axis.dataMin) {
                range = Math.round(Math.abs(axisMax - axis.dataMin));
            } else if (axisMax > axis.dataMax) {
                range = Math.round(Math.abs(axis.dataMax - axisMin));
            }
        }

        // initialize label size
        FSize totalLabelSize = FSize.getInstance(labelWidth, labelHeight);
        FSize rotatedTotalLabelSize = FSize.getInstance(totalLabelSize.width, totalLabelSize.height);

        // maximum label width; a horizontal X axis with a single value may use the whole content width
        float maxLabelHeightPixel = axis.getTickType() == AxisBase.TickType.DEFAULT ? (!Double.isNaN(dataMin) && !Double.isNaN(dataMax) && dataMin == dataMax && isHorizontal && !isRotated ? pixelRange : axis.maxTickWidth) : Float.NaN;
        // maximum height to be configurable
        float maxLabelVerticalPixel = axis.getTickType() == AxisBase.TickType.DEFAULT ? Double.isNaN(axis.getMaxTickHeight()) ? Float.MAX_VALUE : axis.getMaxTickHeight() : Float.NaN;

        // Both caps above are NaN for non-DEFAULT tick types; since every comparison with NaN is
        // false, the height tests against maxLabelVerticalPixel below never trigger then, and a
        // NaN width cap means no width limit. For DEFAULT types an unset max tick height becomes
        // Float.MAX_VALUE.
        int labelCount = axis.getLabelCount();
        boolean isFit = false;


        // check pixelRange if found any fit or not
        // Get solution to fit label in axis range
        switch (axis.labelCountType) {

            // AUTO: labels within the width cap stay flat and count as fit; otherwise they take
            // the user angle and are shrunk to the caps, leaving isFit false so the interval comes
            // from getInterval.
            case AUTO :
                // initially checking the label size with default rotation angle
                // update mLabelHeight and mLabelWidth based on rotation angle
                rotatedTotalLabelSize = FSize.getInstance(totalLabelSize.width, totalLabelSize.height);

                if (Double.isNaN(maxLabelHeightPixel) || totalLabelSize.width <= maxLabelHeightPixel) {
                    // label fits without rotation
                    isFit = true;
                    break;
                }

                // set the rotation angle to axis
                axis.setLabelRotationAngle(userRotationAngle);
                rotatedTotalLabelSize = Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize, userRotationAngle);
                // under rotated label height compare it with vertical tick height
                // rotated label height should not intersect with height line
                if (userRotationAngle == 0.0f || userRotationAngle == 180f || userRotationAngle == 360f) {
                    // handle angle 0, 180, or  360
                    totalLabelSize.width = maxLabelHeightPixel;
                    // At 0, 180 or 360 degrees rotation gains no room, so the width was cut to the
                    // cap and the rotated size is recomputed into the existing FSize.
                    Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize.width, totalLabelSize.height, userRotationAngle, rotatedTotalLabelSize);
                } else {
                    // At a slanted angle only the rotated height is limited; the width shrinks
                    // until the rotated box is exactly maxLabelVerticalPixel tall.
                    if (rotatedTotalLabelSize.height > maxLabelVerticalPixel) {
                        //calculate height and width for rotated rectangle
                        totalLabelSize.width = getWidthForRestrictedHeight(maxLabelVerticalPixel, userRotationAngle, totalLabelSize.height);
                        Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize.width, totalLabelSize.height, userRotationAngle, rotatedTotalLabelSize);
                    }
                }
                break;
            // FORCED: labels always take the user angle; the branches below only shrink them to
            // the caps.
            case FORCED:
                rotatedTotalLabelSize = Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize, userRotationAngle);
                if (userRotationAngle != 0 && userRotationAngle != 180 && userRotationAngle != 360) {
                    // With no width cap on a horizontal or X axis the labels count as fit, which
                    // sends the interval to the label-count rule below.
                    if ((isHorizontal || (!isHorizontal && axis instanceof XAxis)) && Double.isNaN(maxLabelHeightPixel)) {
                        if (rotatedTotalLabelSize.height > maxLabelVerticalPixel) {
                            //calculate height and width for rotated rectangle
                            totalLabelSize.width = getWidthForRestrictedHeight(maxLabelVerticalPixel, userRotationAngle, totalLabelSize.height);
                            Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize.width, totalLabelSize.height, userRotationAngle, rotatedTotalLabelSize);
                        }
                        isFit = true;
                    } else if (isHorizontal) {
                        if (rotatedTotalLabelSize.height > maxLabelVerticalPixel) {
                            //calculate height and width for rotated rectangle
                            totalLabelSize.width = getWidthForRestrictedHeight(maxLabelVerticalPixel, userRotationAngle, totalLabelSize.height);
                            Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize.width, totalLabelSize.height, userRotationAngle, rotatedTotalLabelSize);
                        }
                    } else if (rotatedTotalLabelSize.height > maxLabelVerticalPixel ||
                            (!Double.isNaN(maxLabelHeightPixel) && rotatedTotalLabelSize.height > maxLabelHeightPixel)) {
                        // On a vertical axis the rotated height runs along the axis, so it is held
                        // under the smaller of the height cap and the width cap.
                        float maxHeight = Math.min(rotatedTotalLabelSize.height, maxLabelVerticalPixel);
                        if (!Double.isNaN(maxLabelHeightPixel)) maxHeight = Math.min(maxHeight, maxLabelHeightPixel);
                        //calculate height and width for rotated rectangle
                        totalLabelSize.width = getWidthForRestrictedHeight(maxHeight, userRotationAngle, totalLabelSize.height);
                        Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize.width, totalLabelSize.height, userRotationAngle, rotatedTotalLabelSize);
                    }
                } else if (!Double.isNaN(maxLabelHeightPixel) && totalLabelSize.width > maxLabelHeightPixel) {
                    // Flat forced labels are only cut to the width cap.
                    totalLabelSize.width = maxLabelHeightPixel;
                    Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize.width, totalLabelSize.height, userRotationAngle, rotatedTotalLabelSize);
                }
                break;
        }


        // compute interval to check the label is overlapping or not
        if (isFit && axis.labelCountType == AxisBase.LabelCountType.FORCED) {
            // Fit forced labels are spaced by label count: range 20 with labelCount 5 gives
            // interval 4, while a range up to labelCount + 2 labels every category.
            if (range > labelCount && range > labelCount + 2) {
                interval = Math.ceil(range / labelCount);
            } else {
                interval = 1;
            }
        } else if (isFit && axis.labelCountType == AxisBase.LabelCountType.AUTO) {
            // pixel length of a single domain step
            float sum = axis.getTransformer().getPixelRangeForDomainValue(1);
            // sum is the pixel length of one category step; size is the label's unrotated extent
            // along the axis, its width when horizontal and its height when vertical, whatever the
            // angle.
            float size;
            if (isHorizontal) {
                size = userRotationAngle != 0 ? totalLabelSize.width : totalLabelSize.width;
            } else {
                size = userRotationAngle != 0 ? totalLabelSize.height : totalLabelSize.height;
            }
            // A few categories whose labels are shorter than one step are all labelled, flat.
            if (size < sum && range <= labelCount + 2) {
                interval = 1;
                //adjust axis
                axis.setLabelRotationAngle(0);
            } else if (range <= labelCount + 2) {
                // check inter label overlapping when user only define the rotation
                interval = Math.max(1, range);
                // Otherwise the interval becomes the smallest step i in 1..range-1 whose spacing
                // i·sum keeps rotated neighbours apart; when none does, it stays at range.
                axis.setLabelRotationAngle(userRotationAngle);
                rotatedTotalLabelSize = Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize, userRotationAngle);
                boolean overLappingSize;
                for (int i = 1; i < range; i++) {
                    overLappingSize = isOverLapping(i * sum, userRotationAngle, totalLabelSize, rotatedTotalLabelSize);

                    if (!overLappingSize) {
                        interval = i;
                        break;
                    }
                }
                // update label size for Height and Width
                // update labelWidth based on labelHeight
                if (userRotationAngle != 0.0f && userRotationAngle != 180f && userRotationAngle != 360 && rotatedTotalLabelSize.height > maxLabelVerticalPixel) {
                    // After the search the rotated height is still limited to the vertical cap.
                    totalLabelSize.width = getWidthForRestrictedHeight(maxLabelVerticalPixel, userRotationAngle, totalLabelSize.height);
                    Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize.width, totalLabelSize.height, userRotationAngle, rotatedTotalLabelSize);
                }
            } else {
                // With too many categories the labels go flat and the step comes from how many
                // label widths fit in the pixel range.
                axis.setLabelRotationAngle(0);
                interval = getInterval(isHorizontal ? rotatedTotalLabelSize.width : rotatedTotalLabelSize.height, pixelRange, range, labelCount);
            }
        } else {
            // For labels that did not fit, the step comes from their rotated extent along the
            // axis, so larger rotated labels give a larger interval.
            interval = getInterval(isHorizontal ? rotatedTotalLabelSize.width : rotatedTotalLabelSize.height, pixelRange, range, labelCount);
        }

        // computeAxisValues reads this interval to place ticks and pick labels.
        axis.interval = interval;

        axis.userRotationAngle = currentRotationAngle;
        axis.isCustomRotation = isCustomRotation;

        // label height and width before rotation
        axis.mLabelWidth = Math.round(totalLabelSize.width);
        axis.mLabelHeight = Math.round(totalLabelSize.height);

        // label height and width after rotation
        axis.mLabelRotatedWidth = Math.round(rotatedTotalLabelSize.width);
        axis.mLabelRotatedHeight = Math.round(rotatedTotalLabelSize.height);

        // Both FSize objects go back to the pool and must not be used after this point.
        FSize.recycleInstance(rotatedTotalLabelSize);
        FSize.recycleInstance(totalLabelSize);
    }

    /**
     * Compute labelWidth which should not overlap. Then adjust the labels based on labelWidth.
     *
     * @param axis        Axis for which compute size.
     * @param chart       An instance of ZChart.
     * @param labelWidth  Label width before rotation.
     * @param labelHeight Label height before rotation.
     */

    public void computeSizeForPolarOrdinal(AxisBase axis, ZChart chart, float labelWidth, float labelHeight) {
        // Sizes labels for non-ordinal scale types by label count alone, without the pixel overlap
        // search; a non-positive pixelRange skips the interval work.
        FSize totalLabelSize = FSize.getInstance(labelWidth, labelHeight);
        float userRotationAngle = axis.getTickType() == AxisBase.TickType.DEFAULT ? axis.userRotationAngle : 0;

        float currentRotationAngle = axis.userRotationAngle;

        FSize rotatedTotalLabelSize = Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize.width, totalLabelSize.height, userRotationAngle);

        double interval;
        // calculate axis min and max value..!
        double axisMin = axis.getCurrentAxisMin();
        double axisMax = axis.getCurrentAxisMax();
        double range = Math.max(1, Math.round(Math.abs(axisMax - axisMin)));

        // current value pixel length
        double pixelRange = ((axis instanceof XAxis && chart.isRotated()) || (axis instanceof YAxis && !chart.isRotated())) ? chart.getViewPortHandler().contentHeight() : chart.getViewPortHandler().contentWidth();

        // When the axis overhangs its data on both sides, range becomes the category count and
        // pixelRange shrinks by the share of axis.mAxisRange those categories take, e.g. 5 of 10
        // halves it.
        if (axisMin < axis.dataMin && axisMax > axis.dataMax) {
            range = Math.round(Math.abs(axis.dataMax - axis.dataMin)) + 1;
            pixelRange *= range / axis.mAxisRange;
        }

        // initialize label size
        float labelSpace = axis.getLabelCount();  // Start with user defined Label space

        boolean isCustomRotation = axis.isCustomRotation;

        float maxLabelVerticalPixel = axis.getTickType() == AxisBase.TickType.DEFAULT ? Double.isNaN(axis.getMaxTickHeight()) ? Float.MAX_VALUE : axis.getMaxTickHeight() : Float.NaN;
        float maxLabelHeightPixel = axis.getTickType() == AxisBase.TickType.DEFAULT ? axis.maxTickWidth : Float.NaN;

        // With no pixel length, axis.interval and the rotation are left as they were, and only the
        // label sizes computed at the start are stored.
        if (pixelRange > 0) {
            switch (axis.labelCountType) {
                case AUTO:
                    if (pixelRange > 0) {
                        if (!Double.isNaN(maxLabelHeightPixel)) {
                            totalLabelSize.width = maxLabelHeightPixel;
                        }

                        // AUTO labels are flat, so the rotated size is a plain copy of the
                        // possibly capped size.
                        rotatedTotalLabelSize = FSize.getInstance(totalLabelSize.width, totalLabelSize.height);

                        // Up to labelSpace + 2 categories are all labelled.
                        if (range <= labelSpace + 2) {
                            axis.interval = 1;
                            axis.setLabelRotationAngle(0);
                        } else {
                            // Starting from range / labelSpace rounded up, the step grows until
                            // the last labelled value lies at least half a step before the last
                            // category (axisMax - 1). Example: axisMax 10 and dataMax 9 with
                            // interval 3 put the last label on 9 (gap 0); interval 4 puts it on 8
                            // (gap 1, under 2); interval 5 puts it on 5 (gap 4, at least 2.5), so
                            // 5 is kept.
                            interval = Math.ceil(range / labelSpace);
                            // avoid label over lapping
                            while (true) {
                                double maxValue = interval == 0.0 ? 0.0 : Math.floor(Math.round(axisMax - 1) / interval) * interval;
                                if (axis.dataMax != -Double.MAX_VALUE) {
                                    // As in computeAxisValues, the last value steps back inside
                                    // the data maximum.
                                    while (maxValue > Math.ceil(axis.dataMax)) {
                                        maxValue -= interval;
                                    }
                                }
                                // if not last value is equal to last validate then make one more iteration
                                if (interval == 1 || (axisMax - 1) - maxValue >= (interval / 2)) {
                                    break;
                                } else {
                                    interval += 1;
                                }
                            }
                            axis.interval = interval;
                            axis.setLabelRotationAngle(0);
                        }
                    }
                    break;
                case FORCED:
                    // FORCED keeps the user angle, shrinks a slanted label to the height cap and
                    // spaces labels by count: range 12 with labelSpace 5 gives interval 3.
                    if (userRotationAngle != 0 && userRotationAngle != 180 && userRotationAngle != 360 && rotatedTotalLabelSize.height > maxLabelVerticalPixel) {
                        totalLabelSize.width = getWidthForRestrictedHeight(maxLabelVerticalPixel, userRotationAngle, totalLabelSize.height);
                        Utils.getSizeOfRotatedRectangleByDegrees(totalLabelSize.width, totalLabelSize.height, userRotationAngle, rotatedTotalLabelSize);
                    }
                    axis.interval = Math.ceil(range / labelSpace);
                    axis.setLabelRotationAngle(userRotationAngle);
                    break;
            }
        }

        // Sizes are stored rounded to whole pixels, before and after rotation.
        axis.mLabelWidth = Math.round(totalLabelSize.width);
        axis.mLabelHeight = Math.round(totalLabelSize.height);

        axis.mLabelRotatedWidth = Math.round(rotatedTotalLabelSize.width);
        axis.mLabelRotatedHeight = Math.round(rotatedTotalLabelSize.height);

        // Restores the user's angle and flag saved at entry.
        axis.userRotationAngle = currentRotationAngle;
        axis.isCustomRotation = isCustomRotation;

        FSize.recycleInstance(rotatedTotalLabelSize);
        FSize.recycleInstance(totalLabelSize);

    }

    /**
     * Tests whether two labels placed pixelRange pixels apart along the axis collide at the given
     * angle.
     */
    private boolean isOverLapping(float pixelRange, float userRotationAngle, FSize totalLabelSize, FSize rotatedTotalLabelSize) {

        // A rotated box no wider than the gap cannot reach its neighbour.
        if (rotatedTotalLabelSize.width <= pixelRange) {
            return false;
        }
        // if both label width almost same then overlapping
        if (Math.abs(totalLabelSize.height - rotatedTotalLabelSize.height) < totalLabelSize.height || pixelRange < totalLabelSize.height) {
            // The first test holds when the rotated height stays between zero and twice the flat
            // height, that is, the label keeps close to its flat shape; then, as when the gap is
            // below one label height, the labels count as overlapping.
            return true;
        }

        // normalize angle
        float theta = normalizeAngleTo0To90(userRotationAngle);
        // For slanted parallel labels l = gap / cos θ and distBTLabel = gap · tan θ, so the
        // returned expression equals gap · sin θ, the perpendicular distance between neighbours;
        // they overlap when it is under the label height. Example: a gap of 30 at 45° gives about
        // 21.2, clear of a 14-pixel label. The factor 0.017453292 converts degrees to radians.
        double rl = pixelRange;

        float l = (float) (rl / Math.cos(theta * 0.017453292f));

        float distBTLabel = (float) Math.sqrt(Math.pow(l, 2) - Math.pow(rl, 2));

        // gap between neighbouring labels, measured across their direction
        return distBTLabel * pixelRange / 2f * 2f / l < totalLabelSize.height;
    }

    /**
     * Step that fits labels of axisRequiredPixel into axisAvailablePixel: with 40-pixel labels,
     * 300 pixels and range 30, floor(7.5) = 7 labels fit, giving ceil(30/7) = 5. If that still
     * shows more than labelCount + 2 labels, the step falls back to range / labelCount rounded up;
     * with labelCount 3, the 6 labels exceed 5, so the step becomes 10. A zero required size makes
     * the first step 1 before that check.
     */
    private double getInterval(float axisRequiredPixel, float axisAvailablePixel, double range, int labelCount) {
        double interval = Math.max(Math.ceil(range / Math.floor(axisAvailablePixel / axisRequiredPixel)), 1);
        if (Math.ceil(range / interval) > labelCount + 2) {
            interval = Math.ceil(range / labelCount);
        }
        return interval;
    }

    private boolean isHorizontal(AxisBase axis, boolean isRotated) {
        return (axis instanceof XAxis && !isRotated || (axis instanceof YAxis && isRotated));
    }

    /**
     * Solves maxH = w·|sin a| + h·|cos a| for the width w, so that a box of height h rotated by a
     * degrees is exactly maxH tall, as long as h·|cos a| does not exceed maxH. Example: maxH 50
     * and h 10 at 30° leave 50 − 8.66 = 41.34, which divided by sin 30° gives about 82.7.
     */
    private float getWidthForRestrictedHeight(float maxVerticalHeightPixel, float rotationAngle, float rectHeight) {
        double angle = rotationAngle * 0.017453292f;
        double availableHeight = maxVerticalHeightPixel - Math.abs(rectHeight * (float) Math.cos(angle));

        return Math.abs((float) (availableHeight / Math.sin(angle)));
    }

    private float distBetweenRotatedRect(float angle, float distance) {
        double rotationAngle = angle;
        double space = distance;
        double sinAngle = Math.sin((float) (rotationAngle * 0.017453292519943295));
        return (float) Math.abs(space / sinAngle);
    }

    /**
     * Reduces an angle to its acute angle with the axis: 135 gives 45, 200 gives 20 and 300 gives
     * 60; negative angles are first moved into 0..360, so -30 gives 30.
     */
    private float normalizeAngleTo0To90(float theta) {

        if (theta < 0) {
            theta = (360 + (theta % 360));
        }
        if (theta >= 0 && theta <= 90) {
            return theta;
        } else if (theta > 90 && theta <= 180) {
            return (180 - theta);
        } else if (theta > 180 && theta <= 270) {
            return (theta - 180);
        } else {
            return (360 - theta);
        }
    }

}
