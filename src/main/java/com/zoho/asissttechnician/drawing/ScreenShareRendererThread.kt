/*
 * Runs a background loop that rebuilds the shared screen in one ARGB_8888 bitmap from queued
 * batches of updates. Each batch polled from imageQueue is drained in order. A MoveRectData item
 * copies a region already in the bitmap to a new position, and an ImageBitmapData item decodes its
 * bytes and pastes the result at its rect position. When a batch empties, the main thread shows
 * the bitmap, redraws the view and passes the batch's last item to renderCallbacks.
 * setRunning(true) must come before startThread, or run returns at once.
 */
package com.zoho.asissttechnician.drawing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.zoho.asissttechnician.model.ImageBitmapData
import com.zoho.asissttechnician.model.ImageData
import com.zoho.asissttechnician.model.MoveRectData
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

class ScreenShareRendererThread(
    private val width: Int?,
    private val height: Int?,
    private val renderCallbacks: (ImageData) -> Unit
) :
    Thread(),ScreenShareRenderer.RendererThread {

    lateinit var rendererView: ScreenShareRenderer
    private var fullBitmap: Bitmap? = null
    private var isRunning: Boolean = false
    var bitmapOptions = BitmapFactory.Options().apply {
        this.inMutable = true
        this.inJustDecodeBounds = false
    }

    // the socket's thread offers frames and this thread polls them: a queue that both threads see
    val imageQueue: Queue<Queue<ImageData>> = ConcurrentLinkedQueue()

    override fun startThread(screenShareRenderer: ScreenShareRenderer) {
        rendererView = screenShareRenderer
        // The bitmap is created and the thread started only when both dimensions are non-null and
        // positive; otherwise fullBitmap stays null and getBitmap throws.
        if (width != null && height != null) {
            if (width > 0 && height > 0) {
                fullBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                start()
            }
        }
    }

    override fun getBitmap(): Bitmap{
        return fullBitmap!!
    }

    override fun run() {
        // Checks the queue continuously until setRunning(false). An exception while processing one
        // batch is logged, and the loop goes on with the next batch.
        while (isRunning) {
            if (!imageQueue.isEmpty()) {
                try {
                    imageQueue.poll()?.let {
                        processFrame(it)
                    }
                } catch (exception: Exception) {
                    Log.d(
                        "imageQueueException",
                        "imageQueueException - list polling problem"
                    )
                }
            }
        }
    }

    private fun processFrame(frameQueue: Queue<ImageData>) {
        while (frameQueue.size > 0) {
            val data = frameQueue.poll()
            if (data is MoveRectData) {
                // Copy a region of the current frame and redraw it at the data's target position
                val movedRegion =
                    Bitmap.createBitmap(getBitmap(), data.sourceX, data.sourceY, data.width, data.height)
                drawPartialBitmap(movedRegion, data)
            } else if (data is ImageBitmapData) {
                if (data.bytes != null) {
                    val partialBitmap =
                        BitmapFactory.decodeByteArray(data.bytes, 0, data.bytes!!.size, bitmapOptions)
                    drawPartialBitmap(partialBitmap, data)
                }
            }
            // Only the final item of a batch triggers a UI refresh, so the view updates once per
            // batch rather than once per rectangle.
            if (frameQueue.isEmpty() && data != null) {
                Handler(Looper.getMainLooper()).post {
                    rendererView.setImageBitmap(fullBitmap)
                    rendererView.invalidate()
                    renderCallbacks.invoke(data)
                }
            }
        }
    }

    private fun drawPartialBitmap(partialBitmap: Bitmap?, imageData: ImageData) {
        if (partialBitmap != null) {
            try {
                // For example, a 4x3 patch gives 12 pixels, written into fullBitmap with its
                // top-left corner at rectPosition's left and top. A patch that reaches past
                // fullBitmap's edges makes setPixels throw; the exception is caught and printed,
                // and the rest of the batch is still drawn.
                val pixels = IntArray(partialBitmap.height * partialBitmap.width)
                partialBitmap.getPixels(
                    pixels, 0, partialBitmap.width, 0, 0,
                    partialBitmap.width, partialBitmap.height
                )

                val left = imageData.rectPosition.left
                val top = imageData.rectPosition.top

                fullBitmap?.setPixels(
                    pixels,
                    0,
                    partialBitmap.width,
                    left,
                    top,
                    partialBitmap.width,
                    partialBitmap.height
                )

            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    override fun setRunning(running: Boolean) {
        isRunning = running
    }
}
