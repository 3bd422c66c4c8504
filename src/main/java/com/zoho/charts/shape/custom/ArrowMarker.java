/*
 * Draws an open arrow as three stroked lines in the marker's stroke color, centred on the marker
 * point: a shaft as long as the bound width and two head strokes that meet at its right end.
 */
package com.zoho.charts.shape.custom;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.MarkerShape;

public class ArrowMarker implements IMarkerShapeRenderer {
    private final FSize size = FSize.getInstance(0f, 0f);

    private int rotationAngle = 0;

    public int getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public ArrowMarker(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    @Override
    public void drawMarker(MarkerShape shape, Canvas c, Paint paint) {
        paint.setColor(shape.getStrokeColor());

        c.save();


        c.translate(shape.getX(), shape.getY());
        // Any nonzero angle turns the arrow a quarter turn; the save/restore pair keeps this and
        // the translation from reaching later drawing.
        if (rotationAngle != 0) {
            c.rotate(90f);
        }

        Utils.getSizeOfRotatedRectangleByDegrees(shape.getBoundSize().width,shape.getBoundSize().height,0f,size);
        float offset = 0 ;




        float c1 = -(shape.getBoundSize().width/2)+offset;
        float c2 = (shape.getBoundSize().width/2)-offset ;


        // For a bound width of 100, the shaft runs from -50 to 50 and the head strokes start at
        // (20, -20) and (20, 20).
        c.drawLine(c1, 0, c2, 0, paint);
        c.drawLine(c2-30, -20, c2, 0, paint);
        c.drawLine(c2-30, 20, c2, 0, paint);

        if (rotationAngle != 0) {
            c.rotate(0);
        }
        c.restore();
    }
}
