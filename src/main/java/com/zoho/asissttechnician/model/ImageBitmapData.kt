package com.zoho.asissttechnician.model

import android.graphics.Rect

/**
 * A partial screen image (NIMAGEDATA): its encoded bytes, the image id to acknowledge and the time
 * it was read, drawn at rectPosition.
 */
class ImageBitmapData(
    val imageId: String,
    var bytes: ByteArray?,
    val writeTimeStamp: String,
    val imageType: String,
    rectPosition: Rect,
    val windowId: Int
) : ImageData(rectPosition)
