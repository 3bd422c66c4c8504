/*
 * Static helpers for laying out and drawing charts: dp and pixel conversion, text measuring and
 * truncation, rotated bounding boxes, polar positions, and small array and rounding utilities. The
 * measuring methods reuse static scratch objects (rects, font metrics, a paint) instead of
 * allocating, so every call shares that state and each result must be read before the next call.
 * Density comes from the metrics stored by init, or from the system resources until init is
 * called.
 */
package com.zoho.charts.plot.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.shape.TextShape;

import java.util.Collection;

/**
 * Measuring, geometry and unit helpers shared by the chart's generators and renderers.
 */
public abstract class Utils {

    private static DisplayMetrics mMetrics;

    /**
     * Bit pattern 1 is the smallest positive double, the same value as Double.MIN_VALUE.
     */
    public static final double DOUBLE_EPSILON = Double.longBitsToDouble(1);

    private static final Rect mCalcTextHeightRect = new Rect();
    private static final Rect mCalcTextSizeRect = new Rect();
    private static final Paint.FontMetrics mFontMetrics = new Paint.FontMetrics();
    private static final Paint TICK_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final RectF TEXT_BOUND = new RectF();

    /**
     * Takes the display metrics of the given context for the dp conversions.
     */
    public static void init(Context context) {
        if (context != null) {
            mMetrics = context.getResources().getDisplayMetrics();
        }
    }

    private static DisplayMetrics metrics() {
        return mMetrics != null ? mMetrics : Resources.getSystem().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        // With density 2, 10 dp becomes 20 px.
        return dp * metrics().density;
    }

    public static float convertPixelsToDp(float px) {
        return px / metrics().density;
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        // The measured width is truncated, not rounded: 41.9 px becomes 41.
        return (int) paint.measureText(demoText);
    }

    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = mCalcTextHeightRect;
        r.set(0, 0, 0, 0);
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        // Returns the height of this text's tight ink bounds, so it varies with the glyphs;
        // getLineHeight gives a height that does not depend on the text.
        return r.height();
    }

    public static float getLineHeight(Paint paint) {
        paint.getFontMetrics(mFontMetrics);
        // Ascent is negative in font metrics, so the difference is the full line height.
        return mFontMetrics.descent - mFontMetrics.ascent;
    }

    public static FSize calcTextSize(Paint paint, String demoText) {
        FSize result = FSize.getInstance(0, 0);
        calcTextSize(paint, demoText, result);
        return result;
    }

    public static void calcTextSize(Paint paint, String demoText, FSize outputFSize) {
        Rect r = mCalcTextSizeRect;
        r.set(0, 0, 0, 0);
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        outputFSize.width = r.width();
        outputFSize.height = r.height();
    }

    /**
     * Returns the text cut to fit maxWidth, ending with "..." when it was cut. A NaN or
     * non-positive width leaves the text as it is.
     */
    public static String getTruncatedLabel(String text, Paint paint, float maxWidth) {
        if (text == null || Float.isNaN(maxWidth) || maxWidth <= 0 || paint.measureText(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "...";
        // breakText counts the leading characters that fit in the width left after the ellipsis:
        // maxWidth 50 with a 10 px ellipsis leaves 40 px. If the ellipsis alone is wider than
        // maxWidth, no characters fit and only "..." is returned.
        int count = paint.breakText(text, true, Math.max(0, maxWidth - paint.measureText(ellipsis)), null);
        return text.substring(0, count) + ellipsis;
    }

    /**
     * Width of the axis label once cut to the axis' maximum tick width.
     */
    public static float getTruncatedTickWidth(XAxis axis, String label) {
        // The shared tick paint is reset to the axis font on each call, before measuring.
        TICK_PAINT.setTypeface(axis.getTypeface());
        TICK_PAINT.setTextSize(axis.getTextSize());
        return calcTextWidth(TICK_PAINT, getTruncatedLabel(label, TICK_PAINT, axis.getMaxTickWidth()));
    }

    public static FSize getSizeOfRotatedRectangleByDegrees(FSize rectangleSize, float degrees) {
        final float radians = degrees * (float) (Math.PI / 180.0);
        return getSizeOfRotatedRectangleByRadians(rectangleSize.width, rectangleSize.height, radians);
    }

    public static FSize getSizeOfRotatedRectangleByDegrees(float rectangleWidth, float rectangleHeight, float degrees) {
        final float radians = degrees * (float) (Math.PI / 180.0);
        return getSizeOfRotatedRectangleByRadians(rectangleWidth, rectangleHeight, radians);
    }

    /**
     * Writes the size of the box around the rotated rectangle into out.
     */
    public static void getSizeOfRotatedRectangleByDegrees(float rectangleWidth, float rectangleHeight, float degrees, FSize out) {
        final float radians = degrees * (float) (Math.PI / 180.0);
        // A 100 by 20 rectangle at 90 degrees gives about 20 by 100, and at 45 degrees about 84.9
        // by 84.9. The absolute values make any angle work, including negative ones.
        out.width = Math.abs(rectangleWidth * (float) Math.cos(radians)) + Math.abs(rectangleHeight * (float) Math.sin(radians));
        out.height = Math.abs(rectangleWidth * (float) Math.sin(radians)) + Math.abs(rectangleHeight * (float) Math.cos(radians));
    }

    public static FSize getSizeOfRotatedRectangleByRadians(float rectangleWidth, float rectangleHeight, float radians) {
        return FSize.getInstance(
                Math.abs(rectangleWidth * (float) Math.cos(radians)) + Math.abs(rectangleHeight * (float) Math.sin(radians)),
                Math.abs(rectangleWidth * (float) Math.sin(radians)) + Math.abs(rectangleHeight * (float) Math.cos(radians))
        );
    }

    /**
     * The point at the given distance from center in the direction of angle (degrees).
     */
    public static MPPointF getPosition(MPPointF center, float dist, float angle) {
        // The point is taken from the MPPointF pool, so the caller recycles it.
        MPPointF p = MPPointF.getInstance(0, 0);
        getPosition(center, dist, angle, p);
        return p;
    }

    public static void getPosition(MPPointF center, float dist, float angle, MPPointF outputPoint) {
        float cx = center.x;
        float cy = center.y;
        // Angle 0 points along +x, and because canvas y grows downward, 90 points down: center
        // (100, 100), dist 50 and angle 90 give (100, 150).
        outputPoint.x = (float) (cx + dist * Math.cos(Math.toRadians(angle)));
        outputPoint.y = (float) (cy + dist * Math.sin(Math.toRadians(angle)));
    }

    /**
     * Puts the x and y pixels into out, swapped when the chart is rotated (its x axis runs
     * vertically).
     */
    public static void getXYPixelForChart(boolean isRotated, MPPointF out, float xPixel, float yPixel) {
        if (isRotated) {
            out.x = yPixel;
            out.y = xPixel;
        } else {
            out.x = xPixel;
            out.y = yPixel;
        }
    }

    /**
     * Collects the value at index of every array (double[] or Double[]) in the collection.
     */
    public static double[] collectionToDoubleArray(Collection<?> values, int index) {
        double[] result = new double[values.size()];
        int i = 0;
        for (Object value : values) {
            if (value instanceof double[]) {
                // Every element must be a double[] or a Double[], since any other type fails the
                // cast. A null Double becomes NaN.
                result[i++] = ((double[]) value)[index];
            } else {
                Double d = ((Double[]) value)[index];
                result[i++] = d == null ? Double.NaN : d;
            }
        }
        return result;
    }

    public static double[] getSubArray(double[] array, int from, int to) {
        // Bounds are clamped to the array, with from inclusive and to exclusive: length 5 with
        // from -2 and to 3 copies indices 0 to 2.
        from = Math.max(0, from);
        to = Math.min(array.length, to);
        if (to <= from) {
            return new double[0];
        }
        double[] result = new double[to - from];
        System.arraycopy(array, from, result, 0, to - from);
        return result;
    }

    public static boolean contains(TextShape textShape, float x, float y) {
        // RectF.contains counts the left and top edges as inside, but not the right and bottom
        // ones.
        TEXT_BOUND.set(textShape.getBound());
        return TEXT_BOUND.contains(x, y);
    }

    public static double roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        // The ceiling of log10 finds the digit count, and pw keeps one significant digit. 123.4
        // gives d 3, pw -2 and round(1.234) = 1, so 100; 0.0456 gives d -1, pw 2 and round(4.56) =
        // 5, so 0.05.
        final double d = Math.ceil(Math.log10(number < 0 ? -number : number));
        final int pw = 1 - (int) d;
        final double magnitude = Math.pow(10, pw);
        final long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    public static double nextUp(double d) {
        if (d == Double.POSITIVE_INFINITY) {
            return d;
        } else {
            // Adding +0.0 turns -0.0 into +0.0, so the next value up from either zero is the
            // smallest positive double.
            d += 0.0d;
            // For a negative number, lowering the raw bits moves toward zero, which is still
            // upward.
            return Double.longBitsToDouble(Double.doubleToRawLongBits(d) + ((d >= 0.0d) ? +1L : -1L));
        }
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
