/*
 * Draws the shared remote-screen bitmap through two transforms: a fit matrix that stretches it to
 * the view's size, then the static zoom matrix that pinches change. addImageDataQueue feeds
 * batches to the renderer, and startDrawing runs a timed loop of invalidate calls so that painted
 * changes appear. Touch points go the other way, through transformCoordTouchToBitmap into remote
 * pixels. normalizedScale tracks the matrix's scale so that fixTrans can keep the zoomed image
 * covering the view.
 */
package com.zoho.assist.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import com.zoho.assist.threads.SurfaceRendererThread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Shows the remote screen. The socket hands batches of image patches to imageDataQueue, the
 * SurfaceRendererThread paints them into originalBitmap (the remote screen at its own size), and this
 * view draws originalBitmap fitted to its size, zoomed by a pinch and panned while zoomed.
 * The state is static because the gesture listeners and the renderer reach it without a reference.
 */
public class CustomSurfaceView extends SurfaceView {

    public enum status {
        FIRSTRUN, OTHERRUN
    }

    /**
     * One patch of the remote screen: the screen it belongs to, the rectangle it covers and its
     * encoded image bytes.
     */
    public static class ImageData {
        public final Rect screenRect;
        public final Rect changeReqRect;
        public final byte[] imageBytes;

        public ImageData(Rect screenRect, Rect changeReqRect, byte[] imageBytes) {
            this.screenRect = screenRect;
            this.changeReqRect = changeReqRect;
            this.imageBytes = imageBytes;
        }
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final long FRAME_INTERVAL_MS = 40;

    /**
     * A queue of batches: each inner queue keeps its patches in arrival order, and the concurrent
     * outer queue lets the socket thread add batches while the renderer takes them.
     */
    public static final Queue<Queue<ImageData>> imageDataQueue = new ConcurrentLinkedQueue<>();
    public static final BitmapFactory.Options o = new BitmapFactory.Options();
    public static Bitmap originalBitmap;
    public static Bitmap otherBitmap;
    public static status currentStatus = status.FIRSTRUN;
    public static final Matrix matrix = new Matrix();
    /**
     * Scale relative to the fitted image, kept between MIN_SCALE and MAX_SCALE and in step with
     * the scale of matrix.
     */
    public static float normalizedScale = 1f;
    public static float translateX, translateY;
    public static int viewWidth, viewHeight;
    public static float deviceWidth, deviceHeight;

    public SurfaceRendererThread surfaceRendererThread;
    private boolean drawing;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Re-posts itself every FRAME_INTERVAL_MS, about 25 frames a second, until drawing turns
     * false.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (drawing) {
                invalidate();
                postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    public CustomSurfaceView(Context context) {
        this(context, null);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SurfaceView skips onDraw by default; without this call the bitmap would never be drawn.
        setWillNotDraw(false);
        // The decode options are static, so every view that is built sets the same 16-bit RGB_565
        // config.
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The new scale is clamped and the factor is recomputed from it. At a scale of
                // 3.5, a factor of 1.5 would give 5.25, so the scale stops at 4 and the matrix
                // grows by 4 / 3.5, about 1.14.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, normalizedScale * factor));
                factor = target / normalizedScale;
                normalizedScale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the focus point can expose an edge, so the translation is
                // corrected at once.
                fixTrans();
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        deviceWidth = w;
        deviceHeight = h;
        // A new size changes the allowed pan range, so the translation is checked again.
        fixTrans();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }

    /**
     * Starts or stops redrawing the remote screen at a steady frame rate.
     */
    public void startDrawing(boolean start) {
        drawing = start;
        // Removing the callback first leaves at most one frame loop posted, even when this is
        // called twice with true.
        removeCallbacks(frame);
        if (start) {
            post(frame);
        }
    }

    /**
     * Stops the renderer thread and drops any patches not yet painted.
     */
    public void closeAllThreads() {
        if (surfaceRendererThread != null) {
            surfaceRendererThread.setRunning(false);
            surfaceRendererThread = null;
        }
        // The queue is cleared so that no batch is left for a later renderer.
        imageDataQueue.clear();
    }

    /**
     * Hands one batch of patches, in arrival order, to the renderer.
     */
    public void addImageDataQueue(Queue<ImageData> batch) {
        imageDataQueue.offer(batch);
    }

    public boolean isZoomed() {
        return normalizedScale > MIN_SCALE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        // Read once, so the whole frame uses one bitmap even if originalBitmap is replaced
        // meanwhile.
        Bitmap bitmap = originalBitmap;
        if (bitmap != null) {
            canvas.save();
            // The zoom matrix is applied outermost, so it works in view pixels while the fit
            // matrix maps bitmap pixels to view pixels.
            canvas.concat(matrix);
            canvas.concat(getFitMatrix(bitmap));
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        }
    }

    /**
     * Scales the remote screen to the view's size.
     */
    private static Matrix getFitMatrix(Bitmap bitmap) {
        Matrix fit = new Matrix();
        if (viewWidth > 0 && viewHeight > 0) {
            // Width and height scale separately, so the remote screen fills the view without
            // keeping its aspect ratio; before the first size is known, the identity is used.
            fit.setScale((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        }
        return fit;
    }

    /**
     * Maps a point on the view to the pixel of the remote screen under it. With clipToBitmap the
     * result is kept inside the remote screen.
     */
    public PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
        Bitmap bitmap = originalBitmap;
        if (bitmap == null || viewWidth == 0 || viewHeight == 0) {
            // With no bitmap, or no view size yet, the touch point is returned unchanged.
            return new PointF(x, y);
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // Only the scale and translation of matrix are undone. Example: with a bitmap of 1920 by
        // 1080, a view of 960 by 540, scale 2 and translation -200, -100, a touch at (100, 50)
        // maps to view (150, 75) and to bitmap (300, 150).
        float viewX = (x - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X];
        float viewY = (y - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y];
        float bitmapX = viewX * bitmap.getWidth() / viewWidth;
        float bitmapY = viewY * bitmap.getHeight() / viewHeight;
        if (clipToBitmap) {
            // The clip allows the width and height themselves, one past the last pixel.
            bitmapX = Math.min(Math.max(bitmapX, 0), bitmap.getWidth());
            bitmapY = Math.min(Math.max(bitmapY, 0), bitmap.getHeight());
        }
        return new PointF(bitmapX, bitmapY);
    }

    public static float getImageWidth() {
        // This expects matrix to scale, by normalizedScale, a fitted image the size of the view.
        return viewWidth * normalizedScale;
    }

    public static float getImageHeight() {
        return viewHeight * normalizedScale;
    }

    /**
     * The part of a drag that may be applied: none when the zoomed image is not larger than the view.
     */
    public static float getFixDragTrans(float delta, float viewSize, float contentSize) {
        // Example: at scale 1 the image equals the view, so every drag is dropped.
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Keeps the zoomed image covering the view: pulls it back when a pan or zoom left a gap.
     */
    public static void fixTrans() {
        float[] values = new float[9];
        matrix.getValues(values);
        float fixX = getFixTrans(values[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixY = getFixTrans(values[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    private static float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;
        // An image no larger than the view may sit anywhere inside it, and at scale 1 the range is
        // 0 to 0; a larger image must cover the view. Example: a view of 1000 and an image of 2000
        // allow -1000 to 0, so a translation of -1200 returns 200.
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > maxTrans) {
            return maxTrans - trans;
        }
        return 0;
    }
}
