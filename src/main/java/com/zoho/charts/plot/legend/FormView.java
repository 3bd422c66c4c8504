/*
 * Holds one marker shape and draws it on its own canvas. updateFormShape swaps the shape and
 * invalidates the view so onDraw runs again. Until a shape is set, the view draws nothing.
 */
package com.zoho.charts.plot.legend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zoho.charts.shape.MarkerShape;

/**
 * Draws the form (marker) of a legend cell.
 */
public class FormView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MarkerShape formShape;

    public FormView(Context context) {
        super(context);
    }

    public void updateFormShape(MarkerShape formShape) {
        this.formShape = formShape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (formShape != null) {
            // The paint is reset before every draw so that color or style a shape set during the
            // last draw does not carry into this one.
            paint.reset();
            formShape.draw(canvas, paint);
        }
    }
}
