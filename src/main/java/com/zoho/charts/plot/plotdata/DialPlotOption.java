/*
 * Dial settings layered on the polar base. The constructor changes the base defaults to a start
 * angle of 180 and a sweep of 180, with an inner radius of 0.7 of the radius. The level and target
 * indexes start at -1, meaning no data set is chosen until they are set. Level colors are looked
 * up through getLevelMarkerColor, which cycles through the array.
 */
package com.zoho.charts.plot.plotdata;

import android.graphics.Color;
import android.graphics.Typeface;

import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.plot.formatter.DefaultValueFormatter;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.utils.Utils;

/**
 * Options of the dial (gauge): its arc and level markers, the needle, the target marker and the
 * min and max labels. The data set indexes say which series hold the level and target values.
 */
public class DialPlotOption extends PolarPlotBase {

    /**
     * Flag for curved ends on the dial band; off by default.
     */
    public boolean isCurvedEdgeDial = false;

    /**
     * Padding of the dial band as a fraction of the radius; negative values widen the band.
     */
    public float dialInnerPaddingPercent = 0f;
    public float dialOuterPaddingPercent = 0f;

    /**
     * -1 means no data set is picked for level markers.
     */
    public int levelMarkerDataIndex = -1;
    /**
     * Three default colors used in order for the level bands.
     */
    public int[] levelMarkerColors = new int[]{Color.rgb(76, 175, 80), Color.rgb(255, 193, 7), Color.rgb(244, 67, 54)};
    public float levelMarkerSpaceInPx = 0f;

    public boolean isNeedleEnabled = true;
    /**
     * Needle length as a fraction of the radius.
     */
    public float needleRadiusPercent = 0.8f;
    public MarkerProperties needleShapeProperty = new MarkerProperties();

    public boolean isTargetValueEnabled = false;
    /**
     * -1 means no data set is picked for the target marker.
     */
    public int targetMarkerDataIndex = -1;
    public MarkerProperties targetShapeProperty = new MarkerProperties();

    public boolean isMinMaxLabelEnabled = true;
    public ValueFormatter minMaxLabelValueFormatter = new DefaultValueFormatter(0);
    /**
     * Converted from 5 dp when the object is made, like the text size below it.
     */
    public float minMaxLabelXOffsetPx = Utils.convertDpToPixel(5f);
    public int minMaxTextColor = Color.BLACK;
    public float minMaxTextSizePx = Utils.convertDpToPixel(10f);
    public Typeface minMaxTypeFace = Typeface.DEFAULT;

    /**
     * These values override the PolarPlotBase defaults of 270, 360 and 0.
     */
    public DialPlotOption() {
        mRotationAngle = 180f;
        mMaxAngle = 180f;
        innerRadiusPercent = 0.7f;
    }

    /**
     * Color of the level band at index, repeating the colors when there are more bands.
     */
    public int getLevelMarkerColor(int index) {
        // The modulo repeats the colors: with 3 colors, index 4 gets color 1. The array must not
        // be empty, and the index must not be negative.
        return levelMarkerColors[index % levelMarkerColors.length];
    }
}
