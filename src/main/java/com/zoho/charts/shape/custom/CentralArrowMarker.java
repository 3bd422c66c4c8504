/*
 * Fills a light grey arrow pointing right from the marker point. The arrow is a block 2 ×
 * arrowWidth tall and arrowHeight wide, with a tip reaching one bound width further. The passed
 * paint is left in fill style with that color.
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

public class CentralArrowMarker implements IMarkerShapeRenderer {

    private final FSize size = FSize.getInstance(0f, 0f);
    private int rotationAngle = 0;
    private final Path path = new Path();

    public CentralArrowMarker(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public float arrowWidth = 100,arrowHeight = 30;

    @Override
    public void drawMarker(MarkerShape shape, Canvas c, Paint paint)
    {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        c.save();


        c.translate(shape.getX(), shape.getY());
        // Any nonzero angle turns the arrow a quarter turn, so it points down instead of right;
        // the restore undoes this and the translation.
        if (rotationAngle != 0) {
            c.rotate(90f);
        }

        Utils.getSizeOfRotatedRectangleByDegrees(shape.getBoundSize().width,shape.getBoundSize().height,0f,size);


        float x = shape.getBoundSize().width / 2;

        float c2 = x + shape.getBoundSize().width  ;


        // For a bound width of 60, the points are (30, 100), (30, -100), (60, -100), the tip (90,
        // 0) and (60, 100).
        path.reset();
        path.moveTo(x, 0+arrowWidth);
        path.lineTo(x, 0-arrowWidth);
        path.lineTo(x+arrowHeight, 0-arrowWidth);
        path.lineTo(c2, 0);
        path.lineTo(x+arrowHeight, 0+arrowWidth);
        path.close();

        c.drawPath(path, paint);


        if (rotationAngle != 0) {
            c.rotate(0);
        }
        c.restore();


    }
}
