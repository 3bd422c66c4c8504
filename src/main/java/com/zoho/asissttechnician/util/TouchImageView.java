/*
 * Keeps one Matrix that maps the bitmap onto the view and pushes it to the ImageView after every
 * change. fitImageToView sets the fitted state when the size or the first bitmap arrives. Pinch
 * gestures, panImage, the mouse-edge pan and the DoubleTapZoom animation all post their changes
 * onto that matrix, then call fixTranslation to pull the image back into place. normalizedScale
 * must always equal the matrix scale divided by the fit scale, because imageWidth, imageHeight,
 * the scroll checks and both coordinate mappings depend on that pairing.
 */
package com.zoho.asissttechnician.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its bitmap fitted to the view and lets the user zoom it with two fingers
 * (between minScale and maxScale) and pan it when zoomed. Touch points can be mapped back to
 * bitmap coordinates with transformCoordTouchToBitmap.
 */
public class TouchImageView extends AppCompatImageView {

    private static final long ZOOM_TIME = 300;

    /**
     * The only transform of the bitmap; every change is followed by setImageMatrix so the view
     * redraws with it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array refilled by getValues before each read of the translation; its contents are
     * stale between reads.
     */
    private final float[] m = new float[9];
    private final ScaleGestureDetector scaleDetector;

    /** Zoom relative to the fitted image: 1 shows the whole image. */
    public float normalizedScale = 1f;
    /**
     * Bounds for normalizedScale; while a gesture stretches, scaleImage allows 0.75 × minScale to
     * 1.25 × maxScale.
     */
    public float minScale = 1f;
    public float maxScale = 3f;
    /**
     * Zero until onSizeChanged; while either is zero, fitting is skipped and fitScale returns 1.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Only panImage reads these flags; fixTranslation can still move the image along a disabled
     * axis to centre or clamp it.
     */
    private boolean allowHorizontalScroll = true;
    private boolean allowVerticalScroll = true;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Being clickable makes onTouchEvent consume the touch stream, so the later events of a
        // gesture keep arriving.
        setClickable(true);
        // ImageView applies the image matrix only in MATRIX scale type, so without this
        // setImageMatrix would have no visible effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Returning true makes the detector measure the next factor from this event, so
                // each factor is a step multiplied into the zoom: 1.02 then 1.03 give 1.0506.
                scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return normalizedScale;
    }

    public boolean getAllowHorizontalScroll() {
        return allowHorizontalScroll;
    }

    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public boolean getAllowVerticalScroll() {
        return allowVerticalScroll;
    }

    public void setAllowVerticalScroll(boolean allowVerticalScroll) {
        this.allowVerticalScroll = allowVerticalScroll;
    }

    /**
     * Feeds the scale detector; the view's own listeners see the event afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Single-finger events skip the detector; the in-progress check still lets it see the
        // events that end a pinch.
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            scaleDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setImageBitmap(android.graphics.Bitmap bm) {
        // Only the first bitmap is fitted; later bitmaps keep the current zoom and pan. If the
        // view has no size yet, onSizeChanged does the fitting later.
        boolean first = getDrawable() == null;
        super.setImageBitmap(bm);
        if (first) fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Any resize resets the zoom to 1 and discards the pan.
        fitImageToView();
    }

    private float fitScale() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return 1f;
        }
        // The smaller ratio fits the whole image: a 1920×1080 image in a 1080×1920 view gives
        // min(0.5625, 1.78) = 0.5625.
        return Math.min((float) viewWidth / d.getIntrinsicWidth(), (float) viewHeight / d.getIntrinsicHeight());
    }

    private void fitImageToView() {
        Drawable d = getDrawable();
        if (d == null || viewWidth == 0 || viewHeight == 0) return;
        float scale = fitScale();
        normalizedScale = 1f;
        matrix.setScale(scale, scale);
        // Centres the fitted image; in that example it is 1080×607.5, so it moves down (1920 −
        // 607.5) / 2 = 656.25.
        matrix.postTranslate((viewWidth - scale * d.getIntrinsicWidth()) / 2f, (viewHeight - scale * d.getIntrinsicHeight()) / 2f);
        setImageMatrix(matrix);
    }

    private float imageWidth() {
        Drawable d = getDrawable();
        // scaleImage posts exactly the factor it multiplies into normalizedScale, which keeps this
        // product equal to the displayed size.
        return d == null ? 0 : d.getIntrinsicWidth() * fitScale() * normalizedScale;
    }

    private float imageHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight() * fitScale() * normalizedScale;
    }

    /**
     * Multiplies the zoom by deltaScale around (focusX, focusY). The result is kept between
     * minScale and maxScale unless stretchImageToSuper allows going a little beyond while a gesture
     * runs.
     */
    public void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        float lower = stretchImageToSuper ? .75f * minScale : minScale;
        float upper = stretchImageToSuper ? 1.25f * maxScale : maxScale;
        float origScale = normalizedScale;
        normalizedScale *= (float) deltaScale;
        // Clamping rewrites deltaScale so the matrix gets the same change. At 3.0 with stretch on
        // (upper 3.75), a factor of 1.5 would give 4.5, so deltaScale becomes 3.75 / 3.0 = 1.25.
        if (normalizedScale > upper) {
            normalizedScale = upper;
            deltaScale = upper / origScale;
        } else if (normalizedScale < lower) {
            normalizedScale = lower;
            deltaScale = lower / origScale;
        }
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /**
     * Keeps the image on screen: centred along an axis where it is smaller than the view, and with
     * no gap at the edges where it is larger.
     */
    private void fixTranslation() {
        matrix.getValues(m);
        float transX = m[Matrix.MTRANS_X];
        float transY = m[Matrix.MTRANS_Y];
        float fixX = fixTrans(transX, viewWidth, imageWidth());
        float fixY = fixTrans(transY, viewHeight, imageHeight());
        if (fixX != 0 || fixY != 0) matrix.postTranslate(fixX, fixY);
    }

    private float fixTrans(float trans, float viewSize, float contentSize) {
        // Content no larger than the view is centred: 540 px in 1080 needs trans 270, so the fix
        // is 270 − trans.
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f - trans;
        }
        // Larger content needs trans between viewSize − contentSize and 0. For 2160 in 1080, trans
        // 100 returns −100 and trans −1200 returns +120.
        float minTrans = viewSize - contentSize;
        if (trans < minTrans) return minTrans - trans;
        if (trans > 0) return -trans;
        return 0;
    }

    /**
     * Moves the zoomed image by (dx, dy) view pixels, within the image's edges.
     */
    public void panImage(float dx, float dy) {
        matrix.postTranslate(allowHorizontalScroll ? dx : 0, allowVerticalScroll ? dy : 0);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /**
     * With a hardware mouse, the zoomed image follows the pointer when it comes near an edge.
     */
    public void panScreenOnHardwareMouseMove(MotionEvent event) {
        // At zoom 1 or below the call does nothing.
        if (normalizedScale <= 1f) return;
        // On a 1080×1920 view the edge band is 108 px, and each move shifts the image 27 px.
        float edge = Math.min(viewWidth, viewHeight) / 10f;
        float step = edge / 4f;
        float dx = 0, dy = 0;
        // A positive dx moves the image right, revealing its left part when the pointer nears the
        // left edge.
        if (event.getX() < edge) dx = step;
        else if (event.getX() > viewWidth - edge) dx = -step;
        if (event.getY() < edge) dy = step;
        else if (event.getY() > viewHeight - edge) dy = -step;
        if (dx != 0 || dy != 0) panImage(dx, dy);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        matrix.getValues(m);
        float x = m[Matrix.MTRANS_X];
        // A negative direction means toward the start edge. The 1 px allowances absorb float
        // rounding, so an image resting at an edge reports no further scroll.
        if (imageWidth() < viewWidth) return false;
        if (x >= -1 && direction < 0) return false;
        return !(Math.abs(x) + viewWidth + 1 >= imageWidth() && direction > 0);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        matrix.getValues(m);
        float y = m[Matrix.MTRANS_Y];
        if (imageHeight() < viewHeight) return false;
        if (y >= -1 && direction < 0) return false;
        return !(Math.abs(y) + viewHeight + 1 >= imageHeight() && direction > 0);
    }

    /**
     * Maps a point on the view to the bitmap's pixels; with clipToBitmap the result is kept inside
     * the bitmap.
     */
    public PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
        Drawable d = getDrawable();
        // Without a drawable, both mappings return the input unchanged.
        if (d == null) return new PointF(x, y);
        matrix.getValues(m);
        float origW = d.getIntrinsicWidth();
        float origH = d.getIntrinsicHeight();
        // Undoes the translation, then the scale. With trans 0 and a 1920-px bitmap shown 1080 px
        // wide, touch x 540 maps to 540 × 1920 / 1080 = 960.
        float finalX = ((x - m[Matrix.MTRANS_X]) * origW) / imageWidth();
        float finalY = ((y - m[Matrix.MTRANS_Y]) * origH) / imageHeight();
        if (clipToBitmap) {
            finalX = Math.min(Math.max(finalX, 0), origW);
            finalY = Math.min(Math.max(finalY, 0), origH);
        }
        return new PointF(finalX, finalY);
    }

    /**
     * Maps a bitmap pixel to the point where it shows on the view.
     */
    public PointF transformCoordBitmapToTouch(float bx, float by) {
        Drawable d = getDrawable();
        if (d == null) return new PointF(bx, by);
        matrix.getValues(m);
        // Places the pixel's fraction of the bitmap on the displayed image, so pixel 960 of 1920
        // lands at trans + 540 in that example.
        float px = bx / d.getIntrinsicWidth();
        float py = by / d.getIntrinsicHeight();
        return new PointF(m[Matrix.MTRANS_X] + imageWidth() * px, m[Matrix.MTRANS_Y] + imageHeight() * py);
    }

    public void compatPostOnAnimation(Runnable runnable) {
        // Runs the runnable on the next animation frame, which is how DoubleTapZoom advances.
        postOnAnimation(runnable);
    }

    /**
     * Animates the zoom to targetZoom around (focusX, focusY).
     */
    public class DoubleTapZoom implements Runnable {
        private final long startTime;
        private final float startZoom;
        private final float targetZoom;
        private final float focusX;
        private final float focusY;
        private final boolean stretchImageToSuper;
        private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        public DoubleTapZoom(float targetZoom, float focusX, float focusY, boolean stretchImageToSuper) {
            // Time starts at construction, so any delay before the first run counts against
            // ZOOM_TIME.
            this.startTime = System.currentTimeMillis();
            this.startZoom = normalizedScale;
            this.targetZoom = targetZoom;
            this.focusX = focusX;
            this.focusY = focusY;
            this.stretchImageToSuper = stretchImageToSuper;
        }

        @Override
        public void run() {
            // At 150 ms, t is 0.5, which the accelerate-decelerate curve also maps to 0.5, so a
            // zoom from 1 to 3 reaches 2.
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_TIME);
            float interpolated = interpolator.getInterpolation(t);
            float zoom = startZoom + interpolated * (targetZoom - startZoom);
            // Passing the ratio to the current zoom lets each frame land on the absolute target,
            // even after scaleImage clamped an earlier frame.
            scaleImage(zoom / normalizedScale, focusX, focusY, stretchImageToSuper);
            // Reposts until a frame sees t = 1, which applies targetZoom within scaleImage's
            // bounds.
            if (t < 1f) {
                compatPostOnAnimation(this);
            }
        }
    }
}
