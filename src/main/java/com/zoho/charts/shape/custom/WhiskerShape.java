/*
 * A LineShape that also draws a stem from the middle of its line to a connect-to point, both with
 * the same paint and path effect.
 */
package com.zoho.charts.shape.custom;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zoho.charts.shape.LineShape;

/**
 * A box plot whisker: the cross line from (startX, startY) to (endX, endY), and the stem from its
 * middle to the connect-to point on the box.
 */
public class WhiskerShape extends LineShape {

    private float connectToX;
    private float connectToY;

    public float getConnectToX() {
        return connectToX;
    }

    public void setConnectToX(float connectToX) {
        this.connectToX = connectToX;
    }

    public float getConnectToY() {
        return connectToY;
    }

    public void setConnectToY(float connectToY) {
        this.connectToY = connectToY;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Checked here as well because the stem is drawn outside the renderer, whose own check
        // covers only the line.
        if (!isEnabled()) {
            return;
        }
        super.draw(canvas, paint);
        // The line renderer clears the path effect after drawing, so it is set again for the stem;
        // the stem otherwise uses the paint as the renderer left it.
        paint.setPathEffect(getPathEffect());
        // Stem starts at the line's midpoint: start (10,50), end (30,50) and connect-to (20,80)
        // give a stem from (20,50) to (20,80).
        canvas.drawLine((getStartX() + getEndX()) / 2f, (getStartY() + getEndY()) / 2f, connectToX, connectToY, paint);
        paint.setPathEffect(null);
    }
}
