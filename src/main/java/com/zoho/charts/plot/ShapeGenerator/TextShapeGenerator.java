/*
 * Builds a positioned TextShape for a label so that the point (x, y) meets the label at the given
 * anchor fraction, with optional rotation and width truncation. The single-text method measures
 * the truncated string into two static buffers, turns the anchor into an offset, rotates it when
 * an angle is set, and copies the paint's style onto the shape. The list method calls it once per
 * string with shifted positions. Both buffers are overwritten on every call, so their contents
 * hold only until the next call.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.Rect;

import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.List;

public abstract class TextShapeGenerator {

    /**
     * Reused by every call to hold the measured bounds of the truncated text, so no Rect is
     * allocated per label.
     */
    private static final Rect M_DRAW_TEXT_RECT_BUFFER = new Rect();
    private static final Paint.FontMetrics M_FONT_METRICS_BUFFER = new Paint.FontMetrics();

    public static TextShape generateShapeForTextAt(String text, float x, float y, MPPointF anchor, float degree, float maxWidth, Paint textPaint) {
        return generateShapeForTextAt(text, x, y, anchor, degree, maxWidth, textPaint, new TextShape());
    }

    /**
     * The shape is filled in place and returned, so a caller can reuse one instance; the one-shape
     * overload passes a fresh TextShape.
     */
    public static TextShape generateShapeForTextAt(String text, float x, float y, MPPointF anchor, float degree, float maxWidth, Paint textPaint, TextShape textShape) {

        // Fills the shared metrics buffer and returns the paint's recommended line spacing, which
        // serves as the label height below.
        float lineHeight = textPaint.getFontMetrics(M_FONT_METRICS_BUFFER);

        float yOffset = 0;
        float xOffset = 0;

        // Only the truncated string is measured; the full text is still stored on the shape
        // further down.
        String truncatedText = Utils.getTruncatedLabel (text, textPaint, maxWidth);
        textPaint.getTextBounds (truncatedText, 0, truncatedText.length (), M_DRAW_TEXT_RECT_BUFFER);

        // Subtracting the glyph bounds' left inset makes the visible ink, not the pen origin,
        // start at x.
        xOffset -= M_DRAW_TEXT_RECT_BUFFER.left;
        // Ascent is negative, so adding its negation moves the baseline down; the top of the line
        // then sits at y.
        yOffset += -M_FONT_METRICS_BUFFER.ascent;

        if(degree != 0) {

            // Offset from the label's centre to its baseline origin; it is rotated below so
            // rotation happens about the centre.
            float drawingOffsetX = xOffset - M_DRAW_TEXT_RECT_BUFFER.width() * 0.5f;
            float drawingOffsetY = yOffset - lineHeight * 0.5f;

            // For a non-centre anchor, the centre is shifted by the rotated bounding box; anchor
            // (0, 0) with a rotated width of 40 gives x += 20.
            if(anchor.x != 0.5f || anchor.y != 0.5f) {
                FSize rotatedRect = Utils.getSizeOfRotatedRectangleByDegrees(M_DRAW_TEXT_RECT_BUFFER.width(), lineHeight, degree);
                x -= rotatedRect.width * (anchor.x - 0.5f);
                y -= rotatedRect.height * (anchor.y - 0.5f);
                FSize.recycleInstance(rotatedRect);
            }

            float rad = (float)(degree * Math.PI / 180);
            // Rotates the offset vector by the angle; at 90 degrees an offset (dx, dy) becomes
            // (-dy, dx).
            float tmpOffsetX = (float)(drawingOffsetX * Math.cos(rad) - drawingOffsetY * Math.sin(rad));
            float tmpOffsetY = (float)(drawingOffsetX * Math.sin(rad) + drawingOffsetY * Math.cos(rad));

            x += tmpOffsetX;
            y += tmpOffsetY;

        } else {
            // Unrotated: anchor (0.5, 1) with width 60 and line height 20 gives xOffset -= 30 and
            // yOffset -= 20.
            if(anchor.x != 0 || anchor.y != 0){
                xOffset -= M_DRAW_TEXT_RECT_BUFFER.width() * anchor.x;
                yOffset-= lineHeight * anchor.y;
            }

            x += xOffset;
            y += yOffset;
        }
        textShape.setX(x);
        textShape.setY(y);

        textShape.setRotationAngle(degree);
        textShape.setText(text);
        if(textPaint != null){
            textShape.setColor(textPaint.getColor());
            textShape.setTypeface(textPaint.getTypeface());
            textShape.setAlign(Paint.Align.LEFT);
            textShape.setTextSize(textPaint.getTextSize());
            // A max width and the truncate flag are recorded only when a width was given (not NaN)
            // and truncation actually shortened the text.
            if (!Float.isNaN (maxWidth) && !truncatedText.equals (text)) {
                textShape.setMaxWidth(maxWidth);
                textShape.setTruncateText(true);
            }
        }
        return textShape;
    }

    /**
     * Both position arrays are read at each list index, so they need at least list.size()
     * elements; each string gets its own new shape.
     */
    public static List<IShape> generateTextShape(List<String> list, float[] xPositionBuffer, float offsetX, float[] yPositionBuffer, float offsetY, MPPointF anchor, int degree, float maxWidth, Paint textPaint){
        List<IShape> textShapeList = new ArrayList<>(list.size());

        for(int index = 0; index < list.size(); index++){
            String text = list.get(index);
            float x = xPositionBuffer[index] + offsetX;
            float y = yPositionBuffer[index] + offsetY;

            TextShape textShape = generateShapeForTextAt(text, x, y, anchor, degree, maxWidth, textPaint);
            textShapeList.add(textShape);
        }
        return textShapeList;
    }

}
