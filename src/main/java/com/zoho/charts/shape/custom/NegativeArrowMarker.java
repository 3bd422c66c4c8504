/*
 * Fills a green bar arrowHeight wide that starts half a bound width right of the marker point and
 * runs arrowWidth down, ending in a point 10 px further; the passed paint keeps that fill style
 * and color.
 */
package com.zoho.charts.shape.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.MarkerShape;

public class NegativeArrowMarker implements IMarkerShapeRenderer {
    private final FSize size = FSize.getInstance(0f, 0f);
    private int rotationAngle = 0;
    private final Path path = new Path();

    public NegativeArrowMarker(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }
    public float arrowHeight = 14, arrowWidth = 150;


    @Override
    public void drawMarker(MarkerShape shape, Canvas c, Paint paint) {

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GREEN);
        c.save();


        c.translate(shape.getX(), shape.getY());
        // Any nonzero angle turns the shape a quarter turn; save/restore undo this and the
        // translation afterwards.
        if (rotationAngle != 0) {
            c.rotate(90f);
        }
        Utils.getSizeOfRotatedRectangleByDegrees(shape.getBoundSize().width,shape.getBoundSize().height,0f,size);

        float x = shape.getBoundSize().width / 2;
        float c2 = x + arrowHeight;


        // For a bound width of 60, the points are (30, 0), (30, 150), the tip (37, 160), (44, 150)
        // and (44, 0); canvas y grows downward.
        path.reset();
        path.moveTo(x, 0);
        path.lineTo(x, 0+arrowWidth);
        path.lineTo(x+arrowHeight/2, 10+arrowWidth);
        path.lineTo(c2, 0+arrowWidth);
        path.lineTo(c2, 0);
        path.close();
        c.drawPath(path, paint);
        if (rotationAngle != 0) {
            c.rotate(0);
        }
        c.restore();
    }


}
