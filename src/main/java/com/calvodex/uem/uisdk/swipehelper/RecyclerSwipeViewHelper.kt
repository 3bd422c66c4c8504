/*
 * Gives RecyclerView rows a left-swipe action through ItemTouchHelper. While a row slides left,
 * onChildDraw paints the uncovered strip, icon and label. A finished swipe rebinds the row before
 * handing its position to the listener. Dragging is turned off.
 */
package com.calvodex.uem.uisdk.swipehelper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row swiped to the left uncovers a coloured band with the action's icon and word
 * (swipeDirectionContent); letting go past the threshold tells onSwipeListener the row's position
 * and puts the row back in place.
 */
class RecyclerSwipeViewHelper(
    private val context: Context,
    private val swipeDirectionContent: String,
    private val textColor: Int,
    private val swipeDirectionIcon: Int,
    private val backgroundColor: Int,
    private val onSwipeListener: OnSwipeListener
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * One paint serves both the band and the text, so its colour is set again before each draw.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // Rebinding brings the swiped row back into view; removing it is left to the listener.
        viewHolder.bindingAdapter?.notifyItemChanged(position)
        onSwipeListener.onSwiped(position)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val item = viewHolder.itemView
        if (dX < 0) {
            paint.color = backgroundColor
            c.drawRect(item.right + dX, item.top.toFloat(), item.right.toFloat(), item.bottom.toFloat(), paint)
            // For a 120 px row: the margin is 30 and the icon is 40 px square. The icon's top sits
            // 40 px down and its right edge 30 px from the row's right. The text then ends 55 px
            // further left, at size 30, with its baseline 70 px down.
            val margin = item.height / 4
            var end = item.right - margin
            ContextCompat.getDrawable(context, swipeDirectionIcon)?.let { icon ->
                val size = item.height / 3
                val top = item.top + (item.height - size) / 2
                icon.setBounds(end - size, top, end, top + size)
                icon.draw(c)
                end -= size + margin / 2
            }
            paint.color = textColor
            paint.textSize = item.height / 4f
            paint.textAlign = Paint.Align.RIGHT
            c.drawText(swipeDirectionContent, end.toFloat(), item.top + item.height / 2f + paint.textSize / 3, paint)
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
