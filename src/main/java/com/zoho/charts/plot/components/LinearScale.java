/*
 * Works out the tick values of a linear numeric axis and the interval and rotation angle of its
 * labels. computeSize measures the label box, may shrink its width to the tick truncation limit,
 * and counts how many labels fit into the content width or height to pick an interval and an
 * angle. computeAxisValues then reads that interval from the same AxisBase and fills its tick
 * array, entry count and decimal count from min and max. getInterval rounds a raw step to a
 * readable one, and distBetweenRotatedRect gives the spacing of rotated labels.
 */
package com.zoho.charts.plot.components;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;

import java.math.BigDecimal;

public class LinearScale extends AxisScaleBase {

    public LinearScale() {

    }

    @Override
    public void computeAxisValues(double min, double max, AxisBase axisBase) {

        double interval = axisBase.interval;
        double valueRange = Math.abs(max - min);

        // A zero interval, or an empty or infinite range, yields no ticks at all.
        if (interval == 0.0 || valueRange <= 0 || Double.isInfinite(valueRange)) {
            axisBase.mAxisValueEntries = new double[]{};
            axisBase.mEntryCount = 0;
            return;
        }

        // An X axis whose data holds a single value gets that value as its only tick, whatever the
        // interval.
        if (axisBase instanceof XAxis && axisBase.dataMin == axisBase.dataMax) {
            axisBase.mAxisValueEntries = new double[]{axisBase.dataMax};
            axisBase.mEntryCount = 1;
            return;
        }

        // start and first tick can be the same thing
        double first = (interval == 0.0) ? 0.0 : Math.ceil(min / interval) * interval;
        // first is the smallest multiple of interval at or above min, and last the largest at or
        // below max, passed through Utils.nextUp. Example: min 3, max 17, interval 5 gives first 5
        // and last about 15, so ticks 5, 10, 15.
        double last = (interval == 0.0) ? 0.0 : Utils.nextUp(Math.floor(max / interval) * interval);

        // if first == last, we still go in the loop and add that value
        int n = 0;
        if(interval != 0) {
            // If adding interval leaves first unchanged, the step is too small for double
            // arithmetic and a double loop would never advance. BigDecimal values built from the
            // decimal strings add exactly, so the count still ends.
            if (first + interval == first) {
                BigDecimal bdInterval = new BigDecimal(String.valueOf(interval));
                BigDecimal bdStartPosition = new BigDecimal(String.valueOf(first));
                for(BigDecimal f = bdStartPosition; f.doubleValue() <= last; f = f.add(bdInterval)) {
                    ++n;
                }
            } else {
                for (double f = first; f <= last; f += interval) {
                    ++n;
                }
            }
        }

        axisBase.mEntryCount = n;

        // The array only grows, and a longer one is reused. Entries past mEntryCount can be stale,
        // so readers must stop at mEntryCount.
        if (axisBase.mAxisValueEntries.length < n) {
            // Ensure the entries array holds at least n elements.
            axisBase.mAxisValueEntries = new double[n];
        }

        if (first + interval == first) {
            BigDecimal bdInterval = new BigDecimal(String.valueOf(interval));
            BigDecimal bdStartPosition = new BigDecimal(String.valueOf(first));
            for(int i = 0; i < n; i++) {
                // In Java, -0.0 == 0.0 is true, so every zero tick is stored as positive zero and
                // never as negative zero.
                if(bdStartPosition.doubleValue() == -0.0){
                    bdStartPosition = new BigDecimal("0.0");
                }
                axisBase.mAxisValueEntries[i] = bdStartPosition.doubleValue();
                bdStartPosition = bdStartPosition.add(bdInterval);
            }
        } else {
            for (int i = 0; i < n; ++i) {
                if (first == -0.0) {
                    first = 0.0;
                }
                axisBase.mAxisValueEntries[i] = first;
                first += interval;
            }
        }


        // set decimals
        if (interval < 1) {
            // The decimal count is the ceiling of -log10(interval), for example 2 for 0.01 and 1
            // for 0.5. Intervals of 1 or more show no decimals.
            axisBase.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            axisBase.mDecimals = 0;
        }
    }

    @Override
    public void computeSize(ZChart chart, AxisBase axisBase, float availableWidth, float availableHeight) {

        // Both pooled FSize instances are handed back to the pool on each of the two exits.
        FSize boundedSize = FSize.getInstance(availableWidth, availableHeight);
        float maxWidth = boundedSize.width;
        float maxHeight = boundedSize.height;

        // Only DEFAULT tick types are measured rotated. userRotationAngle and isCustomRotation are
        // saved here and written back at the end, so the setLabelRotationAngle calls below leave
        // them at their original values.
        float tempRotationAngle = axisBase.getTickType() == AxisBase.TickType.DEFAULT ? axisBase.userRotationAngle : 0;
        float originalRotation = axisBase.userRotationAngle;
        FSize sizeOfTick = Utils.getSizeOfRotatedRectangleByDegrees(maxWidth, maxHeight, tempRotationAngle);

        axisBase.mLabelWidth = Math.round(maxWidth);
        axisBase.mLabelHeight = Math.round(maxHeight);
        axisBase.mLabelRotatedWidth = Math.round(sizeOfTick.width);
        axisBase.mLabelRotatedHeight = Math.round(sizeOfTick.height);

        double currentMin = axisBase.getCurrentAxisMin();
        double currentMax = axisBase.getCurrentAxisMax();
        double yDist = Math.abs(currentMax - currentMin);
        boolean isSingleInt = axisBase instanceof  XAxis && axisBase.dataMin == axisBase.dataMax ? true : false;

        if(axisBase.isTruncateTick() && axisBase.getTickType() == AxisBase.TickType.DEFAULT) {
            float truncationWidth = axisBase.getMaxTickWidth();
            if(!Float.isNaN(truncationWidth) && boundedSize.width > truncationWidth) {
                // For an X axis on a rotated chart, or a Y axis on an unrotated one, labels stack
                // along the content height. The limit then applies to the rotated width,
                // width*cos(a) + height*sin(a).
                if((axisBase instanceof XAxis && chart.isRotated()) || (axisBase instanceof YAxis && !chart.isRotated())) {
                    if(tempRotationAngle != 0) {
                        if(axisBase.mLabelRotatedWidth > truncationWidth) {
                            // Solves for the unrotated label width whose rotated footprint fits
                            // the truncation limit: limit = width * cos(a) + height * sin(a).
                            truncationWidth = (float) ((truncationWidth - Math.abs(axisBase.mLabelHeight * (float) Math.sin(tempRotationAngle * 0.017453292F))) / Math.cos(tempRotationAngle * 0.017453292F));
                        }
                    }
                } else {
                    if(tempRotationAngle != 0) {
                        if(axisBase.mLabelRotatedHeight > truncationWidth) {
                            // Here the limit applies to the rotated height, width*sin(a) +
                            // height*cos(a), solved for the unrotated width.
                            truncationWidth = (float) ((truncationWidth - Math.abs(axisBase.mLabelHeight * (float) Math.cos(tempRotationAngle * 0.017453292F))) / Math.abs(Math.sin(tempRotationAngle * 0.017453292F)));
                        }
                    }
                }
                // Only the width is clamped. The rotated footprint is then measured again from the
                // clamped box.
                boundedSize.width = truncationWidth;
                sizeOfTick = Utils.getSizeOfRotatedRectangleByDegrees(boundedSize, tempRotationAngle);
            }
        }

        // labelWidth, rotatedLabelWidth and labelSpace all measure along the axis: heights for the
        // stacked orientations above, widths otherwise.
        double labelWidth = ((axisBase instanceof XAxis && chart.isRotated()) || (axisBase instanceof YAxis && !chart.isRotated())) ? boundedSize.height : boundedSize.width;
        double rotatedLabelWidth = ((axisBase instanceof XAxis && chart.isRotated()) || (axisBase instanceof YAxis && !chart.isRotated())) ? sizeOfTick.height : sizeOfTick.width;
        float labelSpace = ((axisBase instanceof XAxis && chart.isRotated()) || (axisBase instanceof YAxis && !chart.isRotated())) ? chart.getViewPortHandler().contentHeight() : chart.getViewPortHandler().contentWidth();
        float labelCount = axisBase.getLabelCount();
        boolean isCustomRotation = axisBase.isCustomRotation;

        // Without positive content space, which also covers NaN, the method returns and leaves the
        // interval and angle unchanged.
        if(!(labelSpace > 0)) {
            FSize.recycleInstance(sizeOfTick);
            FSize.recycleInstance(boundedSize);
            return;
        }

        switch (axisBase.labelCountType) {
            case AUTO:
                if (labelSpace > 0) {
                    if (isSingleInt) {
                        axisBase.mLabelRotatedWidth = axisBase.mLabelWidth;
                        axisBase.mLabelRotatedHeight = axisBase.mLabelHeight;
                        axisBase.interval = Math.max(axisBase.dataMax, 1);
                        // no need of rotation
                        axisBase.setLabelRotationAngle(0.0f);
                    } else if (axisBase.scaleType == AxisBase.ScaleType.LINEAR) {
                        // The first count is how many unrotated labels fit and the second how many
                        // rotated labels fit, both capped at labelCount. Example: space 300, width
                        // 60, rotated 40, labelCount 10 gives 5 and 7. Rotation fits more, and 7
                        // is within 10, so the labels stay rotated and the interval is sized for
                        // 10 labels.
                        int leftLabelCount = (int) Math.floor(labelSpace / labelWidth);
                        int rightLabelCount = (int) Math.floor(labelSpace / rotatedLabelWidth);
                        if (leftLabelCount > labelCount) {
                            rightLabelCount = (leftLabelCount = (int) labelCount);
                        }
                        if ((leftLabelCount < rightLabelCount) || (leftLabelCount > labelCount)) {
                            if (rightLabelCount <= labelCount) {
                                axisBase.interval = getInterval(axisBase, yDist, labelCount);
                                axisBase.setLabelRotationAngle(tempRotationAngle);
                            } else {
                                double interval = getInterval(axisBase, yDist, labelCount);
                                // Rotation is dropped again when that many unrotated labels would
                                // still fit along the axis.
                                if ((float) Math.floor(yDist / interval) * labelWidth < labelSpace) {
                                    axisBase.mLabelRotatedWidth = axisBase.mLabelWidth;
                                    axisBase.mLabelRotatedHeight = axisBase.mLabelHeight;
                                    axisBase.interval = interval;
                                    axisBase.setLabelRotationAngle(0);
                                } else {
                                    axisBase.interval = interval;
                                    axisBase.setLabelRotationAngle(tempRotationAngle);
                                }
                            }
                        } else {
                            axisBase.mLabelRotatedWidth = axisBase.mLabelWidth;
                            axisBase.mLabelRotatedHeight = axisBase.mLabelHeight;
                            // Unrotated labels fit at least as many as rotated ones, so the
                            // interval is sized for the unrotated count.
                            axisBase.interval = getInterval(axisBase, yDist, leftLabelCount);
                            axisBase.setLabelRotationAngle(0);
                        }
                    } else {
                        // no need of rotation
                        axisBase.mLabelRotatedWidth = axisBase.mLabelWidth;
                        // Scale types other than LINEAR are never rotated here.
                        axisBase.mLabelRotatedHeight = axisBase.mLabelHeight;
                        axisBase.interval = getInterval(axisBase, yDist, labelCount);
                        axisBase.setLabelRotationAngle(0);
                    }
                }
                break;
            case FORCED:
                if (isSingleInt) {
                    // if there is only one value in List, just use that
                    axisBase.interval = Math.max(axisBase.dataMax, 1);
                    axisBase.setLabelRotationAngle(0);
                } else if (tempRotationAngle > 0.0 && axisBase.scaleType != AxisBase.ScaleType.POLAR_LINEAR) {
                    // With a positive angle, neededSpace is about how many rotated labels fit
                    // along the axis. Example: height 20 at 30 degrees gives a spacing of 40; in
                    // space 400 that is 10 labels. With labelCount 8, 10 ≤ 10, so a range of 100
                    // gets interval 10.
                    float distBtwRotRect = distBetweenRotatedRect(tempRotationAngle, boundedSize.height);
                    double neededSpace = Math.ceil((double) labelSpace / distBtwRotRect);
                    if (neededSpace <= labelCount + 2.0f) {
                        axisBase.interval = Math.ceil(yDist / neededSpace);
                    } else {
                        axisBase.interval = Math.ceil(yDist / (double) labelCount);
                    }
                    axisBase.setLabelRotationAngle(tempRotationAngle);
                } else {
                    // The FORCED branches round intervals up to whole numbers.
                    axisBase.interval = Math.ceil(yDist / (double) labelCount);
                    axisBase.setLabelRotationAngle(tempRotationAngle);
                }
                break;
            default:
                break;
        }
        // Putting the saved values back means the angles chosen above do not overwrite the user's
        // setting.
        axisBase.userRotationAngle = originalRotation;
        axisBase.isCustomRotation = isCustomRotation;
        FSize.recycleInstance(sizeOfTick);
        FSize.recycleInstance(boundedSize);
    }

    public double getInterval(AxisBase _axis, double range, double maxLabels) {
        // Math.log10(Math.pow(10,x) = x
        double rawInterval = Utils.roundToNextSignificant(range / maxLabels);
        // The int cast truncates toward zero, so a step below 1 gets the next power up. Example:
        // 0.03 gives log10 of about -1.52, cut to -1, so power 0.1.
        double power = Utils.roundToNextSignificant(Math.pow(10, (int) Math.log10(rawInterval)));
        int roundedRawInterval = (int) (rawInterval / power);
        // A step whose leading digit is above 6 jumps to the next power of ten. If the rounded
        // step is 8, power is 1, 8/1 = 8 > 6, so the step becomes 10.
        if( roundedRawInterval > 6) {
            rawInterval = Math.floor(power * 10);
        }
        // Steps whose size is below the axis's maximum decimal interval may stay fractional.
        // Larger ones are rounded up to whole numbers.
        return Math.abs(rawInterval) < _axis.getMaximumDecimalInterval() ? rawInterval : Math.ceil(rawInterval);
    }

    /**
     * @param angle in degrees
     * @param height in pixels
     * @return distance between two isolated intervals of rotated rectangle
     */
    private float distBetweenRotatedRect(float angle, float height) {
        // The constant converts degrees to radians. Labels of this height rotated by the angle
        // need height/sin(angle) along the axis, for example 20/sin(30°) = 40. The caller only
        // passes positive angles here.
        return (float) Math.abs(height / Math.sin((float) (angle * 0.017453292519943295)));
    }
}
