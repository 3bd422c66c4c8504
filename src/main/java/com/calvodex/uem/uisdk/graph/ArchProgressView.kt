/*
 * Draws a storage gauge made of a fixed 240-degree background arc and a thicker fill arc over it,
 * with the percentage in the middle and used and total GB under the arc ends. animateProgressView
 * stores the sizes and runs a one-second animator whose frames rewrite currentPercentage and
 * invalidate. Each onDraw recomputes the bounds, then draws the background layer before the fill,
 * so the fill lands on top.
 */
package com.calvodex.uem.uisdk.graph

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.calvodex.uem.uisdk.R
import kotlin.math.roundToInt

class ArchProgressView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {
    /**
     * Whole percent used for both the text and the fill sweep; during animation it holds the
     * truncated frame value.
     */
    private var currentPercentage = 0
    private var totalSpaceInDevice = 0F
    private var usedSpaceInDevice = 0F

    /**
     * Reset by setSpace on every onDraw, so no rectangle is allocated per frame.
     */
    private val ovalSpace = RectF()

    private val parentArchColor = ContextCompat.getColor(context, R.color.background_arch)
    private val innerArchColor = ContextCompat.getColor(context, R.color.inner_arch)
    private val innerTextColor = ContextCompat.getColor(context, R.color.text_primary)
    private val innerTextLabelColor = ContextCompat.getColor(context, R.color.percentage_label)

    private val parentArchPaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        color = parentArchColor
        strokeWidth = 10f
        strokeCap = Paint.Cap.ROUND
    }
    private val innerArchPaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        color = innerArchColor
        // Widths are raw pixels, unlike the text sizes; the 2 px wider fill covers the background
        // arc beneath it.
        strokeWidth = 12f
        strokeCap = Paint.Cap.ROUND
    }
    private val innerTextPaint = Paint().apply {
        color = innerTextColor
        textAlign = Paint.Align.CENTER
        textSize = pixelsFromDp(30F)
        typeface = Typeface.DEFAULT_BOLD
    }
    private val innerTextLabelPaint = Paint().apply {
        color = innerTextLabelColor
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 16F, context.resources.displayMetrics
        )
    }
    private val deviceSpaceTextLabelRight = Paint().apply {
        color = innerTextLabelColor
        textAlign = Paint.Align.RIGHT
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 16F, context.resources.displayMetrics
        )
        color = innerTextLabelColor
    }
    private val deviceSpaceTextLabelLeft = Paint().apply {
        color = innerTextLabelColor
        textAlign = Paint.Align.LEFT
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 16F, context.resources.displayMetrics
        )
        color = innerTextLabelColor
    }
    /**
     * The later color assignment wins, so both value paints draw in the primary text color.
     */
    private val deviceSpaceTextValueLeft = Paint().apply {
        color = innerTextLabelColor
        textAlign = Paint.Align.LEFT
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 14F, context.resources.displayMetrics
        )
        typeface = Typeface.DEFAULT_BOLD
        color = innerTextColor
    }
    private val deviceSpaceTextValueRight = Paint().apply {
        color = innerTextLabelColor
        textAlign = Paint.Align.RIGHT
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 14F, context.resources.displayMetrics
        )
        typeface = Typeface.DEFAULT_BOLD
        color = innerTextColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        setSpace()
        drawBackgroundArc(canvas)
        drawInnerArc(canvas)
    }

    /**
     * False until animateProgressView runs, so the fill has zero sweep before data arrives while
     * the texts show 0% and 0.0GB.
     */
    private var isPercentageUpdated = false

    /**
     * The radius is a fixed 100 dp whatever the view size; a 1080 by 1200 px view at density 3
     * gets bounds 240, 300, 840, 900.
     */
    private fun setSpace() {
        val centerX = (width / 2).toFloat()
        val centerY = (height / 2).toFloat()
        val radius = pixelsFromDp(100F)

        ovalSpace.set(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )
    }

    private fun dpFromPixels(px: Float): Float {
        return px / context.resources.displayMetrics.density
    }

    private fun pixelsFromDp(dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

    private fun drawBackgroundArc(canvas: Canvas?) {
        canvas?.also {
            it.apply {
                // Angles run clockwise from three o'clock, so 150 plus 240 ends at 30 degrees,
                // leaving the gap centred at the bottom.
                drawArc(ovalSpace, 150F, ARC_FULL_ROTATION_DEGREE.toFloat(), false, parentArchPaint)
            }
        }

        canvas?.apply {
            // Offsets divide absolute coordinates, so they grow with position: left 240 and bottom
            // 900 give x 222.2, label baseline 849.1 and value baseline 937.5.
            drawText(
                context.getString(R.string.arch_progress_view_space_used),
                ovalSpace.left / 1.08F,
                ovalSpace.bottom / 1.06F,
                deviceSpaceTextLabelLeft
            )
        }

        canvas?.apply {
            drawText(
                usedSpaceInDevice.toString() + "GB",
                ovalSpace.left / 1.08F,
                ovalSpace.bottom / 0.96F,
                deviceSpaceTextValueLeft
            )
        }

        canvas?.also {
            it.apply {
                drawText(
                    context.getString(R.string.arch_progress_view_total_space),
                    ovalSpace.right / 0.97F,
                    ovalSpace.bottom / 1.06f,
                    deviceSpaceTextLabelRight
                )
            }
        }

        canvas?.also {
            it.apply {
                drawText(
                    totalSpaceInDevice.toString() + "GB",
                    ovalSpace.right / 0.97f,
                    ovalSpace.bottom / 0.96f,
                    deviceSpaceTextValueRight
                )
            }
        }
    }

    private fun drawInnerArc(canvas: Canvas?) {
        val innerArcSweepAngle =
            if (isPercentageUpdated) getCurrentPercentageToFill() else 0F

        canvas?.also {
            it.apply {
                drawArc(ovalSpace, 150F, innerArcSweepAngle, false, innerArchPaint)
            }
        }

        canvas?.also {
            it.apply {
                drawText(
                    currentPercentage.toString() + "%",
                    ovalSpace.centerX(),
                    (ovalSpace.top + ovalSpace.bottom) / 2.2f,
                    innerTextPaint
                )
            }
        }

        canvas?.also {
            it.apply {
                drawText(
                    context.getString(R.string.arch_progress_view_used_space),
                    ovalSpace.centerX(),
                    (ovalSpace.top + ovalSpace.bottom) / 1.9f,
                    innerTextLabelPaint
                )
            }
        }

    }

    /**
     * 32 of 64 gives 50, 10 of 64 gives 16 from 15.625; a zero totalSpace yields NaN, which makes
     * roundToInt throw, or infinity, which becomes Int.MAX_VALUE.
     */
    private fun updatePercentageToFill(totalSpace: Float, usedSpace: Float): Int {
        return ((usedSpace / totalSpace) * 100).roundToInt()
    }

    /**
     * Sizes are stored first, so every frame already shows the new GB values while the fill counts
     * up from 0.
     */
    fun animateProgressView(totalSpace: Float, usedSpace: Float) {
        currentPercentage = updatePercentageToFill(totalSpace, usedSpace)
        val targetProgressPercentage = currentPercentage
        totalSpaceInDevice = totalSpace
        usedSpaceInDevice = usedSpace
        isPercentageUpdated = true

        val percentageValueHolder =
            PropertyValuesHolder.ofFloat(PERCENTAGE_VALUE_HOLDER, 0F, targetProgressPercentage.toFloat())

        ValueAnimator().apply {
            setValues(percentageValueHolder)
            duration = 1000
            addUpdateListener {
                // Truncation steps frames through whole percents; the last frame equals the target
                // because the animator ends on its exact float.
                val percentage = it.getAnimatedValue(PERCENTAGE_VALUE_HOLDER) as Float
                currentPercentage = percentage.toInt()
                invalidate()
            }
        }.start()
    }

    /**
     * 50 percent gives 120 degrees and 16 gives 38.4; the Double divider avoids integer division.
     */
    private fun getCurrentPercentageToFill() =
        (ARC_FULL_ROTATION_DEGREE * (currentPercentage / PERCENTAGE_DIVIDER)).toFloat()

    companion object {
        const val ARC_FULL_ROTATION_DEGREE = 240
        const val PERCENTAGE_VALUE_HOLDER = "percentage"
        const val PERCENTAGE_DIVIDER = 100.0
    }
}
