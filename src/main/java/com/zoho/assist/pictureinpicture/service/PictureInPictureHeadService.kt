/*
 * Leaves three members to subclasses: a read-only bitmap that may be null, a replaceable view that
 * may be null, and the return to full screen. Binding always yields null.
 */
package com.zoho.assist.pictureinpicture.service

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.IBinder
import android.view.View

/**
 * The service behind the session's picture-in-picture head: a subclass names the view and bitmap of the
 * remote screen it shows and how to go back to the full-screen session. It is started, not bound.
 */
abstract class PictureInPictureHeadService : Service() {
    abstract val rendererBitmap: Bitmap?
    abstract var pipView: View?

    abstract fun openStreamActivityAndClosePiPWindow()

    override fun onBind(intent: Intent?): IBinder? = null
}
