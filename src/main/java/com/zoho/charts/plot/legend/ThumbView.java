/*
 * Draws one thumb of a RangeSlider. A supplied IThumbRenderer takes over the drawing entirely;
 * otherwise a blue filled rectangle of the slider's thumb size is painted, with width and height
 * swapped for vertical sliders.
 */
package com.zoho.charts.plot.legend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * This view is drawn as a thumb
 * in range slider
 */
public class ThumbView extends View {

    private final Paint paint = new Paint();

    private RangeSlider rangeSlider;

    public ThumbView(Context context) {
        super(context);
    }

    public ThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RangeSlider.IThumbRenderer thumbRenderer;

    /**
     * RangeSlider uses this constructor; draw reads the slider's config and thumb size, which the
     * other constructors leave unset.
     */
    public ThumbView(RangeSlider rangeSlider, RangeSlider.IThumbRenderer thumbRenderer, Context context) {
        super(context);

        this.rangeSlider = rangeSlider;
        this.thumbRenderer = thumbRenderer;
    }

    @Override
    public void draw(Canvas canvas){
        super.draw(canvas);

        if(thumbRenderer != null){
            thumbRenderer.draw(canvas,rangeSlider);
            return;
        }

        // Saving and restoring the canvas keeps the default drawing from changing canvas state.
        canvas.save();
        paint.reset();

        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        if(rangeSlider.getRangeSliderConfig().isVertical()){
            canvas.drawRect(0,0,rangeSlider.getThumbHeightInPixels(),rangeSlider.getThumbWidthInPixels(),paint);
        }else{
            canvas.drawRect(0,0,rangeSlider.getThumbWidthInPixels(),rangeSlider.getThumbHeightInPixels(),paint);
        }
        canvas.restore();
    }
}
