package com.zoho.asissttechnician.model

import android.graphics.Rect

/**
 * One piece of a screen frame; rectPosition is where it is drawn on the full screen bitmap.
 */
abstract class ImageData(val rectPosition: Rect)
