/*
 * Turns a time axis's millisecond range into tick positions on calendar boundaries, and picks the
 * tick interval and label rotation from label size and available pixels. computeSize runs first:
 * it measures labels, counts how many intervalType units the visible range covers, and writes
 * axisBase.interval and the rotation angle. computeAxisValues then calls getTickLabels, which uses
 * getMin and getMax to widen the range to whole units and getTickDateForInterval to align the
 * first tick. Ticks are then stepped by a calendar field and copied into the axis's value array.
 * All of these read the shared intervalType field, so it must be set before either pass.
 */
package com.zoho.charts.plot.components;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeScale extends AxisScaleBase {

    /**
     * DATE is handled exactly like DAY by every method below: the same unit length, floor, ceiling
     * and calendar field.
     */
    public enum ScaleType {
        YEAR,
        QUARTER,
        MONTH,
        WEEK,
        DAY,
        HOUR,
        MINUTE,
        SECOND,
        DATE
    }

    /**
     * Unit that every rounding, alignment and counting step reads; it defaults to QUARTER until a
     * caller assigns another value.
     */
    public ScaleType intervalType = ScaleType.QUARTER;

    /**
     * Average unit lengths in milliseconds: a year of 365.2425 days, a quarter as a fourth and a
     * month as a twelfth of it, a week as 7 × 86400000. They size intervals, not calendar steps,
     * so adding one MONTH here is not the same as adding one calendar month.
     */
    public static double getValue(ScaleType type) {
        switch (type) {
            case YEAR:
                return 31556952000d;
            case QUARTER:
                return 7889238000d;
            case MONTH:
                return 2629746000d;
            case WEEK:
                return 604800000d;
            case DAY:
                return 86400000d;
            case HOUR:
                return 3600000d;
            case MINUTE:
                return 60000d;
            case SECOND:
                return 1000d;
            case DATE:
                return 86400000d;
            default:
                return 0d;
        }
    }

    /**
     * The incoming doubles are truncated to long. The value array is only reallocated when the
     * tick count changes, and every slot is overwritten in order.
     */
    @Override
    public void computeAxisValues(double transformedMin, double transformedMax, AxisBase axisBase) {
        int count = 0;
        ArrayList<Double> entries = new ArrayList<>(0);
        entries = getTickLabels((long) transformedMin, (long) transformedMax, axisBase);
        if (axisBase.mEntryCount != entries.size()) {
            axisBase.mEntryCount = entries.size();
            axisBase.mAxisValueEntries = new double[entries.size()];
        }
        for (double value : entries) {
            axisBase.mAxisValueEntries[count++] = value;
        }
    }

    /**
     * Rounds a timestamp up to the next unit boundary. If value already equals its floor from
     * getMin, it is returned unchanged. Otherwise one unit is added to the floor, e.g. MONTH with
     * a mid-March value gives the start of April. WEEK adds 6 days to the week start.
     */
    public long getMax(long value) {
        Calendar calendarMax = new GregorianCalendar();
        calendarMax.setTimeInMillis(value);
        Calendar calendarMin = new GregorianCalendar();
        calendarMin.setTimeInMillis(getMin(value));
        if (calendarMax.equals(calendarMin)) {
            return calendarMax.getTimeInMillis();
        }
        // setTimeZone is called after setTimeInMillis, so the floor instant is kept and only the
        // fields used by add are recomputed in UTC.
        switch (intervalType) {
            case YEAR:
                calendarMin.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendarMin.add(Calendar.YEAR, 1);
                return calendarMin.getTimeInMillis();
            case QUARTER:
                calendarMin.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendarMin.add(Calendar.MONTH, 3);
                return calendarMin.getTimeInMillis();
            case MONTH:
                calendarMin.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendarMin.add(Calendar.MONTH, 1);
                return calendarMin.getTimeInMillis();
            case WEEK:
                calendarMin.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendarMin.add(Calendar.DAY_OF_MONTH, 6);
                return calendarMin.getTimeInMillis();
            case DAY:
                calendarMin.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendarMin.add(Calendar.DAY_OF_MONTH, 1);
                return calendarMin.getTimeInMillis();
            case DATE:
                calendarMin.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendarMin.add(Calendar.DAY_OF_MONTH, 1);
                return calendarMin.getTimeInMillis();
            case HOUR:
                calendarMin.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendarMin.add(Calendar.HOUR_OF_DAY, 1);
                return calendarMin.getTimeInMillis();
            case MINUTE:
                calendarMin.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendarMin.add(Calendar.MINUTE, 1);
                return calendarMin.getTimeInMillis();
            case SECOND:
                calendarMin.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendarMin.add(Calendar.SECOND, 1);
                return calendarMin.getTimeInMillis();

        }
        // Reached only if intervalType matched no case above.
        return 0L;
    }

    /**
     * Rounds a timestamp down to the start of its unit. The fields are read in the default zone.
     * Each start calendar is built from fields only, so switching it to UTC before getTimeInMillis
     * makes those fields count as UTC. For example, a DAY value gives UTC midnight of the local
     * date.
     */
    public long getMin(long value) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(value);
        int date;
        GregorianCalendar startindex = null;
        switch (intervalType) {
            case YEAR:
                startindex = new GregorianCalendar(cal.get(Calendar.YEAR), Calendar.JANUARY, 1);
                break;
            case QUARTER:
                // Month index divided by 3 and times 3 gives the quarter's first month, e.g.
                // August (7) gives 6 (July). Both branches give the same value.
                int quart = cal.get(Calendar.MONTH) / 3;
                if (cal.get(Calendar.MONTH) % 3 == 0) {
                    date = quart * 3;
                } else {
                    date = quart * 3;
                }
                startindex = new GregorianCalendar(cal.get(Calendar.YEAR), date, 1);
                break;
            case MONTH:
                startindex = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1);
                break;
            case WEEK:
                startindex = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                startindex.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Steps back one day at a time until the calendar's own first-day-of-week is
                // reached, at most six steps.
                while (startindex.get(Calendar.DAY_OF_WEEK) != startindex.getFirstDayOfWeek()) {
                    startindex.add(Calendar.DAY_OF_MONTH, -1);
                }
                break;
            case DAY:
                startindex = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                break;
            case DATE:
                startindex = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                break;
            case HOUR:
                startindex = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), 0);
                break;
            case MINUTE:
                startindex = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                break;
            case SECOND:
                startindex = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
                break;
        }
        // SECOND is the only unit left in the default zone.
        if (intervalType != ScaleType.SECOND) {
            startindex.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return startindex.getTimeInMillis();
    }

    /**
     * Field that getTickLabels adds on each step. QUARTER and MONTH fall to the default MONTH, and
     * WEEK steps by days, which is why getTickLabels multiplies the step by 3 and 7 for those
     * units.
     */
    private int getCalendarField(ScaleType type) {
        switch (type) {
            case YEAR:
                return Calendar.YEAR;
            case DAY:
                return Calendar.DAY_OF_MONTH;
            case HOUR:
                return Calendar.HOUR_OF_DAY;
            case MINUTE:
                return Calendar.MINUTE;
            case SECOND:
                return Calendar.SECOND;
            case DATE:
                return Calendar.DAY_OF_MONTH;
            case WEEK:
                return Calendar.DAY_OF_MONTH;
            default:
                return Calendar.MONTH;
        }
    }

    /**
     * Number of whole units, rounded up, in a millisecond span: 36 hours under DAY gives 2, and 0
     * gives 0.
     */
    public double convertToNormalDate(double interval) {
        return Math.ceil(interval / getValue(intervalType));
    }

    /**
     * Aligns the first tick by flooring the unit's field to a multiple of interval. For example,
     * MONTH with interval 2 and May (index 4) gives 4 / 2 × 2 = 4, so May 1. interval must be
     * non-zero or the division throws.
     */
    private Calendar getTickDateForInterval(Long min, int interval) {
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis(min);
        Calendar date = new GregorianCalendar();
        switch (intervalType) {
            case YEAR:
                int valYear = c.get(Calendar.YEAR) / interval;
                date = new GregorianCalendar(valYear * interval, Calendar.JANUARY, 1);
                break;
            case QUARTER:
                int valQuarter = c.get(Calendar.MONTH) / interval;
                date = new GregorianCalendar(c.get(Calendar.YEAR), valQuarter * interval, 1);
                break;
            case MONTH:
                int valMonth = c.get(Calendar.MONTH) / interval;
                date = new GregorianCalendar(c.get(Calendar.YEAR), valMonth * interval, 1);
                break;
            case WEEK:
                int valWeek = c.get(Calendar.DAY_OF_MONTH) / interval;
                date = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), valWeek * interval);
                break;
            case DAY:
                int valDay = c.get(Calendar.DAY_OF_MONTH) / interval;
                date = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), valDay * interval);
                break;
            case DATE:
                int valDate = c.get(Calendar.DAY_OF_MONTH) / interval;
                date = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), valDate * interval);
                break;
            case HOUR:
                int valHour = c.get(Calendar.HOUR_OF_DAY) / interval;
                date = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                date.set(Calendar.HOUR_OF_DAY, valHour * interval);
                break;
            case MINUTE:
                int valMinute = c.get(Calendar.MINUTE) / interval;
                date = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                date.set(Calendar.MINUTE, valMinute * interval);
                break;
            case SECOND:
                int valSecond = c.get(Calendar.SECOND) / interval;
                date = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                date.set(Calendar.SECOND, valSecond * interval);
                break;
        }
        // As in getMin, SECOND keeps the default zone, so its ticks are the same instants as
        // its min and max.
        if (intervalType != ScaleType.SECOND) {
            date.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return date;
    }

    /**
     * Collects tick instants between the rounded bounds, stepping by labelAtIndex units from a
     * tick aligned to the axis minimum.
     */
    private ArrayList<Double> getTickLabels(long min, long max, AxisBase axisBase) {
        ArrayList<Double> tickLabels = new ArrayList<>();
        double xMax, xMin;
        // The X axis takes its data range from the chart's x extremes; other axes take the y
        // extremes of their own axis index.
        if (axisBase instanceof XAxis) {
            xMin = axisBase.getChart().getData().getXMin();
            xMax = axisBase.getChart().getData().getXMax();
        } else {
            int axis = axisBase.getAxisIndex();
            xMin = axisBase.getChart().getData().getYMin(axis);
            xMax = axisBase.getChart().getData().getYMax(axis);
        }
        Calendar start;
        // The lower bound is floored to a unit and never goes below the floored data minimum, e.g.
        // MONTH with axis min Jan 10 and data min Feb 3 gives Feb 1.
        min = (min < getMin((long) xMin)) ? getMin((long) xMin) : getMin(min);
        // Likewise the upper bound is rounded up to a unit and is held to the rounded-up data
        // maximum.
        max = (max > getMax((long) xMax)) ? getMax((long) xMax) : getMax(max);
        long interval = Math.abs(max - min);
        // Units per tick: the smaller of the span's unit count plus one and axisBase.interval in
        // units, but at least 1. With DAY, a 10-day span and a 2-day interval, min(11, 2) gives a
        // tick every 2 days.
        int labelAtIndex = (int) Math.max(1, Math.min(convertToNormalDate(interval)+1, convertToNormalDate((long) axisBase.interval)));
        // With a zero label count, or with a data min equal to the data max, this branch is
        // skipped.
        if (axisBase.getLabelCount() != 0 && interval > 0 && !Double.isInfinite(interval) && (xMin != xMax && !Double.isInfinite(Math.abs(xMax - xMin)))) {
            // Scales the count into the field getCalendarField steps, so one QUARTER becomes 3
            // months and one WEEK 7 days.
            if (intervalType == ScaleType.QUARTER) {
                labelAtIndex = labelAtIndex * 3;
            } else if (intervalType == ScaleType.WEEK) {
                labelAtIndex = labelAtIndex * 7;
            }
            int calendarField = getCalendarField(intervalType);
            // Alignment starts from the axis minimum, not from min, so ticks before min are
            // generated but skipped by the check below.
            start = getTickDateForInterval((long) axisBase.getAxisMinimum(), labelAtIndex);
            // max is inclusive, so a tick landing exactly on the rounded-up maximum is kept.
            while ((start).getTimeInMillis() <= max) {
                if ((start).getTimeInMillis() >= min) {
                    tickLabels.add((double) (start).getTimeInMillis());
                }
                (start).add(calendarField, labelAtIndex);
            }
        } else {
            // A zero-length span or a single data value yields one tick at xMin. A non-zero span
            // with label count 0 yields an empty list.
            if (interval == 0 || xMin == xMax) {
                tickLabels.add(xMin);
            }
        }
        return tickLabels;
    }

    /**
     * Sets axisBase.interval and the label rotation from label size, the pixels along the axis and
     * the label count, and records plain and rotated label sizes on the axis.
     */
    @Override
    public void computeSize(ZChart chart, AxisBase axisBase, float vvalsCount, float valOffset) {
        // The two float parameters carry the label's width and height and are reused as such
        // below.
        FSize size = FSize.getInstance(vvalsCount, valOffset);
        vvalsCount = size.width;
        valOffset = size.height;
        float rotationAngle = 0;
        // Rotation applies only to DEFAULT tick labels; other tick types are measured unrotated.
        if(axisBase.getTickType() == AxisBase.TickType.DEFAULT) {
            rotationAngle = axisBase.userRotationAngle;
        }

        float originalAngle = axisBase.userRotationAngle;

        FSize rotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(vvalsCount, valOffset, rotationAngle);

        axisBase.mLabelWidth = Math.round(vvalsCount);
        axisBase.mLabelHeight = Math.round(valOffset);
        axisBase.mLabelRotatedWidth = Math.round(rotatedSize.width);
        axisBase.mLabelRotatedHeight = Math.round(rotatedSize.height);

        double currentMin = axisBase.getCurrentAxisMin();
        double currentMax = axisBase.getCurrentAxisMax();
        double axisRange = Math.round(Math.abs(currentMax - currentMin));

        boolean singleValue;
        if (axisBase instanceof XAxis) {
            singleValue = axisBase.dataMin == axisBase.dataMax;
        } else {
            singleValue = false;
        }

        // Truncation narrows size.width so the label's extent across the axis stays within the
        // maximum tick width, then recomputes the rotated size.
        if(axisBase.isTruncateTick() && axisBase.getTickType() == AxisBase.TickType.DEFAULT) {
            // {When rotationAngle is between 0-90 tick width should be equal to Tick maxwidth but label width should be calculated }
            float maxWidth = axisBase.getMaxTickWidth();
            if(!Float.isNaN(maxWidth) && size.width > maxWidth) {
                // These axes lay labels out along the vertical, so their limit is checked against
                // rotated width; other axes are checked against rotated height.
                if((axisBase instanceof XAxis && chart.isRotated()) || (axisBase instanceof YAxis && !chart.isRotated())) {
                    if(rotationAngle != 0 && axisBase.mLabelRotatedWidth > maxWidth) {
                        // 0.017453292 is π/180, which converts degrees to radians. This solves for
                        // the unrotated label width whose rotated extent, w·cos + h·sin, fits
                        // maxWidth.
                        maxWidth = (float) ((maxWidth - Math.abs(axisBase.mLabelHeight * (float) Math.sin(rotationAngle*0.017453292f)))/Math.cos(rotationAngle*0.017453292f));
                    }
                }
                else if(rotationAngle != 0 && axisBase.mLabelRotatedHeight > maxWidth) {
                    // Solves w·|sin| + h·cos = maxWidth for the unrotated width w, so the rotated
                    // height fits the limit.
                    maxWidth = (float) (((double) maxWidth - Math.abs(axisBase.mLabelHeight * (float) Math.cos(rotationAngle*0.017453292f)))/Math.abs(Math.sin(rotationAngle*0.017453292f)));
                }

                size.width = maxWidth;

                rotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(size, rotationAngle);
            }
        }
        // Along a vertical axis the label's height is what uses space; along a horizontal one its
        // width.
        double tickSize = (axisBase instanceof XAxis && chart.isRotated()) || (axisBase instanceof YAxis && !chart.isRotated()) ? size.height : size.width;
        double rotatedTickSize = (axisBase instanceof XAxis && chart.isRotated()) || (axisBase instanceof YAxis && !chart.isRotated()) ? rotatedSize.height :  rotatedSize.width;
        // Pixel length available along the axis.
        double scrollRange = (axisBase instanceof XAxis && chart.isRotated()) || (axisBase instanceof YAxis && !chart.isRotated()) ? chart.getViewPortHandler().contentHeight() : chart.getViewPortHandler().contentWidth();
        // When the visible range extends past the data on both sides, only the data span is
        // counted, and the pixels are scaled by its share of mAxisRange.
        if (!singleValue && (currentMin < axisBase.dataMin && currentMax > axisBase.dataMax)) {
            axisRange = Math.round(Math.abs(axisBase.dataMax - axisBase.dataMin));
            scrollRange = scrollRange * (axisRange / axisBase.mAxisRange);
        }
        boolean isCustomRotation = axisBase.isCustomRotation;
        // labelCount is read as the target number of labels.
        float labelCount = axisBase.getLabelCount();
        double labelSpacePerBar = getValue(intervalType);
        // Pixels that one unit of time spans on screen, compared below with the label's size.
        double transformvalue = axisBase.getTransformer().getPixelRangeForDomainValue(labelSpacePerBar);
        // Count of whole units in the axis range.
        double dataRange = convertToNormalDate(axisRange);
        if (scrollRange > 0) {
            switch (axisBase.labelCountType) {
                case AUTO:
                    if (scrollRange > 0) {
                        // A single data value gets one unrotated label, and the interval becomes
                        // dataMax or 1, whichever is larger.
                        if(singleValue) {
                            axisBase.mLabelRotatedWidth = axisBase.mLabelWidth;
                            axisBase.mLabelRotatedHeight = axisBase.mLabelHeight;
                            axisBase.interval =  Math.max(axisBase.dataMax, 1);
                            axisBase.setLabelRotationAngle(0f);
                            break;
                        }
                        // tickCount and rotatedTickCount are computed but not read later in this
                        // method.
                        int tickCount = (int) Math.floor(scrollRange / tickSize);
                        int rotatedTickCount = (int) Math.floor(scrollRange / rotatedTickSize);
                        // Tick labels fit at one interval each without rotation
                        if (tickSize <= transformvalue && dataRange <= labelCount + 2) {
                            axisBase.mLabelRotatedWidth = axisBase.mLabelWidth;
                            axisBase.mLabelRotatedHeight = axisBase.mLabelHeight;
                            axisBase.setLabelRotationAngle(0f);
                            axisBase.interval = labelSpacePerBar;
                        } else if (dataRange <= labelCount + 2) {
                            axisBase.interval = labelSpacePerBar;
                            axisBase.setLabelRotationAngle(rotationAngle);
                        } else {
                            // With more units, each tick spans ceil(units / labelCount) units. For
                            // example, DAY with 30 days and 5 labels gives 6 days (518400000 ms).
                            double interval = convertToNormalDate(axisRange) / labelCount;
                            interval = Math.max(1, Math.ceil(interval) * labelSpacePerBar);
                            //Now recalculate the labelCount based on the new interval
                            float count = Math.round(axisRange / interval);
                            // Estimates the width of all labels with 20 pixels of gap each. For
                            // example, 5 labels of 40 px need 300 px, so with 400 px available the
                            // labels stay unrotated.
                            double calculatedWidth =  (count * (tickSize + 20));
                            if(calculatedWidth < scrollRange) {
                                axisBase.mLabelRotatedWidth = axisBase.mLabelWidth;
                                axisBase.mLabelRotatedHeight = axisBase.mLabelHeight;
                                axisBase.interval = (interval);
                                axisBase.setLabelRotationAngle(0f);
                            }
                            else {
                                axisBase.interval = (interval);
                                axisBase.setLabelRotationAngle(rotationAngle);
                            }
                        }
                    }
                    break;
                // FORCED ignores label fit and always applies the user's rotation.
                case FORCED:
                    double interval = ((TimeScale) axisBase.scaleObject).convertToNormalDate(axisRange) / labelCount;
                    interval = Math.max(1, Math.ceil(interval) * labelSpacePerBar);
                    axisBase.interval = (interval);
                    // The interval that stays set is the raw range split by labelCount, rounded up
                    // in milliseconds: 30 days with 4 labels gives 648000000 ms.
                    interval = Math.ceil((axisRange / labelCount));
                    axisBase.interval = interval;
                    axisBase.setLabelRotationAngle(rotationAngle);
                    break;
            }
        }
        // The user's angle and custom-rotation flag read on entry are written back after the
        // rotation decisions above.
        axisBase.userRotationAngle = originalAngle;
        axisBase.isCustomRotation = isCustomRotation;
        // Both FSize objects go back to the FSize pool, so neither may be used after this point.
        FSize.recycleInstance(rotatedSize);
        FSize.recycleInstance(size);
    }


}
