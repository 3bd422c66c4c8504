/*
 * Holds a text label's content, position, alignment, size, font, rotation and truncation settings.
 * Drawing is handed to a pluggable renderer. Width, height and bound are measured with static
 * Paint objects that every instance shares. The bound gives the text's box around its anchor point
 * and baseline, turned about that anchor when the text is rotated.
 */
package com.zoho.charts.shape;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;

import androidx.core.content.res.ResourcesCompat;

import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.Renderer.RendererUtils;

/**
 * Shape to draw Text
 */
public class TextShape extends AbstractShape {

    private String text = "Hello";
    private CharSequence spannableText = null;
    private Paint.Align align = Paint.Align.CENTER;
    private Layout.Alignment spanTextAlign = Layout.Alignment.ALIGN_CENTER;
    private float textSize = 15;
    private float x = 0;
    private float y = 0;
    private float rotationAngle = 0;
    /**
     * Shared by all instances and used only for measuring; each measurement sets its text size and
     * typeface first.
     */
    private static final Paint TEXT_SIZE_PAINT = new Paint();
    private Typeface typeface;
    /**
     * NaN means no width limit; a limit only applies when truncation is also turned on.
     */
    private float maxWidth = Float.NaN;
    private String fontFamily;
    private boolean isTruncateText = false; //@Choose whether the text should be truncated using maxWidth.
    private float dy = 0; //@dy value is used to shift the text vertically.
    private IShapeRenderer renderer = RendererUtils.TEXT_SHAPE_RENDERER;


    public float getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CharSequence getSpannableText() {
        return spannableText;
    }

    public void setSpannableText(CharSequence spannableText) {
        this.spannableText = spannableText;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    public Layout.Alignment getSpanTextAlign() {
        return spanTextAlign;
    }

    public void setSpanTextAlign(Layout.Alignment spanTextAlign) {
        this.spanTextAlign = spanTextAlign;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setFontFamily(String fontFamily, AssetManager assets) {
        // Loads the asset file named after the family plus ".ttf", so "Roboto" loads "Roboto.ttf".
        this.fontFamily = fontFamily;
        setTypeface(Typeface.createFromAsset(assets, fontFamily + ".ttf"));
    }

    public void setFontFamily(Context context, String fontFamily, final int fontResource) {
        this.fontFamily = fontFamily;
        // Here the family name is only stored; the typeface comes from the resource id.
        setTypeface(ResourcesCompat.getFont(context, fontResource));
    }

    public String getFontFamily() {
        return fontFamily;
    }
    public boolean isTruncateText() {
        return isTruncateText;
    }
    /**
     * @param isTruncateText set false to avoid truncation.
     */
    public void setTruncateText(boolean isTruncateText) {
        this.isTruncateText = isTruncateText;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public IShapeRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(IShapeRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        renderer.render(this, canvas, paint);
    }

    public float getTextWidth() {
        // When truncation is on and a limit is set, the limit is returned no matter how wide the
        // text really is. Otherwise the text is measured with this shape's size and typeface. The
        // spannable text is never measured.
        if (isTruncateText() && !Double.isNaN(getMaxWidth())) {
            return getMaxWidth();
        }
        TEXT_SIZE_PAINT.setTextSize(getTextSize());
        TEXT_SIZE_PAINT.setTypeface(getTypeface());
        return Utils.calcTextWidth(TEXT_SIZE_PAINT, getText());
    }

    public float getTextHeight() {
        // Measures the whole text, even when truncation is on.
        TEXT_SIZE_PAINT.setTextSize(getTextSize());
        TEXT_SIZE_PAINT.setTypeface(getTypeface());
        return Utils.calcTextHeight(TEXT_SIZE_PAINT, getText());
    }

    private static final Matrix BOUND_MATRIX = new Matrix();
    private static final Paint BOUND_PAINT = new Paint();
    private static final Rect BOUND_RECT = new Rect();

    @Override
    public RectF getBound() {

        // Fraction of the width that lies left of x: −0.5 for centre, −1 for right, 0 for left.
        float calcX = align == Paint.Align.CENTER ? -0.5f : (align == Paint.Align.RIGHT ? -1f
                : 0f);

        BOUND_PAINT.setTextSize(getTextSize());
        BOUND_PAINT.setTypeface(getTypeface());
        float width;
        if (isTruncateText() && !Double.isNaN(getMaxWidth())) {
            width = getMaxWidth();
        } else {
            width = Utils.calcTextWidth(BOUND_PAINT, getText());
        }
        // The text bounds are relative to the baseline, so top is negative and bottom is at or
        // below zero. They are taken from the full text even when the width is truncated.
        BOUND_PAINT.getTextBounds(text, 0, text.length(), BOUND_RECT);

        // All four sides are overwritten below, so the initial values have no effect.
        RectF textRect = new RectF(0, 0, 60, 20);
        // With x = 100, width 40 and centre alignment, the box runs from 80 to 120. Vertically it
        // spans the text's bounds around the baseline at y + dy.
        textRect.left = (x + (calcX * width));
        textRect.bottom = (y + getDy() + BOUND_RECT.bottom);
        textRect.right = (textRect.left + width);
        textRect.top = (y + getDy() + BOUND_RECT.top);

        if (getRotationAngle() != 0) {
            // Rotation is about the anchor (x, y). mapRect returns the axis-aligned box that
            // encloses the turned rectangle, so it is larger than the text for angles that are not
            // multiples of 90.
            BOUND_MATRIX.setRotate(getRotationAngle(), x, y);
            BOUND_MATRIX.mapRect(textRect);
        }

        return textRect;
    }

    @Override
    public boolean contains(float touchPointX, float touchPointY) {
        return Utils.contains(this, touchPointX, touchPointY);
    }

    /**
     * The renderer and the font family name are not copied, so the copy draws with the default
     * text renderer.
     */
    public TextShape copy() {
        TextShape textShape = new TextShape();
        super.copy(textShape);
        textShape.setText(this.getText());
        textShape.setAlign(this.getAlign());
        textShape.setStyle(this.getStyle());
        textShape.setTextSize(this.getTextSize());
        textShape.setX(this.getX());
        textShape.setY(this.getY());
        textShape.setRotationAngle(this.getRotationAngle());
        textShape.setTypeface(this.getTypeface());
        textShape.setMaxWidth(this.getMaxWidth());
        textShape.setDy(this.getDy());
        textShape.setTruncateText(this.isTruncateText());
        textShape.setSpannableText(this.getSpannableText());
        textShape.setSpanTextAlign(this.getSpanTextAlign());
        return textShape;
    }
}
