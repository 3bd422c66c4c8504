/*
 * Downloads a notification image on an AsyncTask background thread and passes the decoded Bitmap,
 * or null, to the supplied callback.
 */
package com.calvodex.desktopcentral.notifications.framework

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask

import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

internal class LoadMarketingNotification(
    val imageURL: String,
    val onImageAvailable: (image: Bitmap?) -> Unit,
) : AsyncTask<Void?, Void?, Unit>() {
    /**
     * The callback runs on this worker thread. It gets null for an empty URL and when URL parsing
     * or the connection fails. decodeStream may also return null for undecodable data.
     */
    override fun doInBackground(vararg params: Void?) {
        if (imageURL.isEmpty()) {
            onImageAvailable(null)
            return
        }

        try {
            val url = URL(imageURL)
            val httpConnection = url.openConnection() as HttpURLConnection
            httpConnection.doInput = true
            httpConnection.connect()
            val inputStream = httpConnection.inputStream
            val drawableBitmap = BitmapFactory.decodeStream(inputStream)
            onImageAvailable(drawableBitmap)
            return

        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        onImageAvailable(null)
    }
}
