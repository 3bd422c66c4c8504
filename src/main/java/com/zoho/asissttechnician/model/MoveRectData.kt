package com.zoho.asissttechnician.model

import android.graphics.Rect

/**
 * A MOVE_RECT instruction: the width x height region at (sourceX, sourceY) of the current frame is
 * drawn again at rectPosition.
 */
class MoveRectData(
    val windowId: Int,
    val windowParam: Int,
    val width: Int,
    val height: Int,
    val sourceX: Int,
    val sourceY: Int,
    rectPosition: Rect
) : ImageData(rectPosition)
