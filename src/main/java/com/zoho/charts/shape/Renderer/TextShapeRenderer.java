/*
 * Draws a TextShape onto a canvas in one of three ways. A spannable text is laid out with a
 * StaticLayout so it can wrap and keep its spans. A truncated text is cut to the shape's max width
 * with a trailing ellipsis. Any other text is drawn with a single drawText on the caller's paint.
 * A nonzero rotation angle rotates the canvas around the shape's x and y for whichever branch
 * runs, and sub-shapes are drawn last, after that rotation is undone.
 */
package com.zoho.charts.shape.Renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.TextShape;

public class TextShapeRenderer implements IShapeRenderer
{

    /** shared paint for spannable and truncated text */


    private static final TextPaint TEXT_PAINT = new TextPaint();



    /**
     * Returns without drawing anything, sub-shapes included, when the shape is disabled; the shape
     * must be a TextShape or the cast throws.
     */
    @Override
    public void render(IShape shape, Canvas canvas, Paint paint)
    {

        TextShape textShape = (TextShape) shape;

        if(!textShape.isEnabled())
        {
            return;
        }

        float x = textShape.getX();
        float y = textShape.getY();
        float dY = textShape.getDy();

        boolean rotated = false;

        // This save is matched by the restore after the three branches, so only the text itself is
        // rotated and the sub-shapes are not.
        if (textShape.getRotationAngle() != 0f) {
            canvas.save();
            canvas.rotate(textShape.getRotationAngle(), x, y);
            rotated = true;
        }

        if(textShape.getSpannableText() != null)
        {
            RendererUtils.preparePaint(textShape, TEXT_PAINT);
            TEXT_PAINT.setTextSize(textShape.getTextSize());
            TEXT_PAINT.setTextAlign(Paint.Align.LEFT);
            TEXT_PAINT.setTypeface(textShape.getTypeface());

            // Without a max width, the layout width is the single-line measured width rounded up,
            // so 120.3 px becomes 121; Math.max keeps it at least 1 px.
            float maxWidth = !Double.isNaN(textShape.getMaxWidth()) ? textShape.getMaxWidth() : (float) Math.ceil(TEXT_PAINT.measureText(textShape.getSpannableText().toString()));
            StaticLayout layout = new StaticLayout(textShape.getSpannableText(), 0, textShape.getSpannableText().length(), TEXT_PAINT, (int)Math.max(maxWidth, 1), textShape.getSpanTextAlign(), 1f, 0f, false);

            int lineCount = layout.getLineCount();

            //When width is not given , for best fitting width range has to be calculated
            if(Double.isNaN(textShape.getMaxWidth()))
            {
                // Shrinks the width to the widest laid-out line; Float.MIN_VALUE is the smallest
                // positive float, so any line wider than zero replaces it.
                maxWidth = Float.MIN_VALUE;
                for (int i = 0; i < lineCount; i++)
                {
                    if(maxWidth < layout.getLineWidth(i))
                        maxWidth = layout.getLineWidth(i);
                }

            }

            canvas.save();

            float width = (!Double.isNaN(maxWidth)) ? maxWidth : 0;

            // StaticLayout draws from its top-left corner, so the canvas is moved to where the
            // left edge must sit, which is why TEXT_PAINT is left-aligned here: with x = 200 and
            // width 120, LEFT starts at 200, CENTER at 140 and RIGHT at 80.
            switch (textShape.getAlign())
            {
                case LEFT:
                {
                    canvas.translate(x, y + dY);
                    break;

                }

                case CENTER:
                {
                    canvas.translate(x - width / 2f, y + dY);
                    break;
                }

                case RIGHT:
                {
                    canvas.translate(x - width, y + dY);
                    break;
                }

            }

            layout.draw(canvas);
            canvas.restore();

        }
        else if (textShape.isTruncateText())
        {

            RendererUtils.preparePaint(textShape,TEXT_PAINT);
            TEXT_PAINT.setTextSize(textShape.getTextSize());
            TEXT_PAINT.setTextAlign(textShape.getAlign());
            TEXT_PAINT.setTypeface(textShape.getTypeface());
            TEXT_PAINT.setStyle(textShape.getStyle());

            String truncText = TextUtils.ellipsize(textShape.getText(), TEXT_PAINT, textShape.getMaxWidth(), TextUtils.TruncateAt.END).toString();
            canvas.drawText(truncText, x, y + dY, TEXT_PAINT);

        }
        else
        {
            // Clearing the caller's paint keeps settings from earlier shapes from carrying over;
            // in this branch y + dY is the text baseline, not the top edge.
            paint.reset();

            if (textShape.getGradient() != null)
            {
                paint.setShader(textShape.getGradient().applyGradient(textShape.getBound(), textShape.getColor()));
            }

            RendererUtils.preparePaint(textShape, paint);

            paint.setTextSize(textShape.getTextSize());
            paint.setTypeface(textShape.getTypeface());
            paint.setTextAlign(textShape.getAlign());
            canvas.drawText(textShape.getText(), x, y + dY, paint);
        }

        if (rotated)
            canvas.restore();

        if(textShape.getSubShapes()!=null){
            for(IShape subShape : textShape.getSubShapes()){
                subShape.draw(canvas,paint);
            }
        }


    }
}
