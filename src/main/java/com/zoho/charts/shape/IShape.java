/*
 * Contract for a drawable chart shape: drawing, bounds, hit testing, an enabled flag and nested
 * sub-shapes.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public interface IShape {

    void draw(Canvas canvas, Paint paint);

    RectF getBound();

    boolean contains(float x, float y);

    boolean isEnabled();

    void setEnabled(boolean isEnabled);

    List<IShape> getSubShapes();
   
}
