/*
 * Provides the zoomable view that shows the shared screen, while a RendererThread produces the
 * bitmap it displays. init must run before getBitmap, because it sets the lateinit rendererThread
 * and starts that thread with this view as its target. The first size change marks the view as
 * placed and notifies any callback already set. A callback assigned later is notified at once by
 * its setter, so a listener learns of placement whichever order the two events happen in.
 */
package com.zoho.asissttechnician.drawing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Paint
import android.util.Log
import com.zoho.asissttechnician.util.TouchImageView
import java.io.Serializable

class ScreenShareRenderer(context: Context) : TouchImageView(context), Serializable {
    lateinit var rendererThread: RendererThread
    lateinit var viewMatrix: Matrix
    lateinit var viewPaint: Paint
    val TAG = "ScreenShareRenderer"
    var rendererPlaced = false
    var rendererCallbacks: RendererCallback? = null
        set(value) {
            field = value
            if (rendererPlaced && value != null) {
                value.onRendererPlaced()
            }
        }

    fun init(rendererThread: RendererThread) {
        setWillNotDraw(false)
        setWillNotCacheDrawing(false)
        setDrawingCacheEnabled(true)

        this.rendererThread = rendererThread
        Log.d(TAG, "Init called")

        // A hardware layer lets the view be redrawn from the GPU each time a new frame bitmap is
        // set.
        setLayerType(LAYER_TYPE_HARDWARE, null)

        this.viewMatrix = Matrix()
        this.viewPaint = Paint()
        this.rendererThread.setRunning(true)
        this.rendererThread.startThread(this)
    }

    interface RendererThread {
        fun setRunning(running: Boolean)
        fun startThread(screenShareRenderer: ScreenShareRenderer)
        fun getBitmap(): Bitmap?
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        rendererPlaced = true
        rendererCallbacks?.onRendererPlaced()
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * Throws if init has not run, because rendererThread is lateinit.
     */
    fun getBitmap(): Bitmap? {
        return rendererThread.getBitmap()
    }

    interface RendererCallback {
        fun onRendererPlaced()
    }
}
