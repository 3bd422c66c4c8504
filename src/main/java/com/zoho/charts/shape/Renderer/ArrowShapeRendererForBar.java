/*
 * Draws an arrow across the middle of a bar shape. It draws a shaft that is 80% of the bar's
 * width, plus two 30 by 20 head strokes at its right end, in the bar's colour with a fixed stroke
 * width. Any non-zero rotationAngle turns the arrow by 90° about the bar's centre, so it points
 * down instead of right. The paint is not reset, so settings other than colour, style and width
 * carry over from earlier use.
 */
package com.zoho.charts.shape.Renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IShape;

public class ArrowShapeRendererForBar implements IShapeRenderer {

    private final FSize size = FSize.getInstance(0,0);
    private int rotationAngle =0;

    public ArrowShapeRendererForBar(int rotationAngle)
    {
        this.rotationAngle = rotationAngle;
    }

    public int getRotationAngle()
    {
        return rotationAngle;
    }

    public void setRotationAngle(int rotationAngle)
    {
        this.rotationAngle = rotationAngle;
    }

    @Override
    public void render(IShape shape, Canvas canvas, Paint paint) {

        BarShape barShape = ((BarShape)shape);

        paint.setColor(barShape.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        canvas.save();
        float width = barShape.getWidth()*0.8f;
        float height = barShape.getHeight();
        // Moves the origin to the bar's centre, so the arrow is drawn around (0,0).
        canvas.translate(barShape.getX()   + barShape.getWidth()/2, barShape.getY() + height/2);
        if(rotationAngle != 0) {
            canvas.rotate(90f);
        }

        Utils.getSizeOfRotatedRectangleByDegrees(width, height, 0, size);

        canvas.drawLine(-width/2 ,0 , width/2,0, paint);
        canvas.drawLine(width/2 - 30 ,-20 , width/2,0, paint);
        canvas.drawLine(width/2 - 30,20 , width/2,0, paint);

        if(rotationAngle  != 0) {
            canvas.rotate(0.0f);
        }
        // Undoes both the translation and the rotation, so later shapes draw in the original
        // canvas space.
        canvas.restore();
    }
}
