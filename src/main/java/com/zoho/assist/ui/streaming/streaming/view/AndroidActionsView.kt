/*
 * Shows a floating bar of back, home and recents buttons plus a toggle, and lets the user drag the
 * bar up and down the screen. The buttons, the toggle and the bar itself all send touches to
 * onTouch. A release within THRESHOLD pixels of the press counts as a click and goes to
 * handleClick; larger moves drag the bar through handleTouch. Button clicks report a
 * MobileActionMode through actionCallback. The toggle slides the bar sideways, and its saved
 * offset lives in the companion object, so every instance shares it.
 */
package com.zoho.assist.ui.streaming.streaming.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.zoho.asissttechnician.MobileActionMode
import com.zoho.assist.ui.streaming.R

class AndroidActionsView : LinearLayout, View.OnTouchListener {
    internal var downX: Float = 0.toFloat()
    internal var downY: Float = 0.toFloat()
    internal var displayHeight: Int = 0
    internal var displayWidth: Int = 0
    internal var back: ImageView? = null
    internal var home: ImageView? = null
    internal var recents: ImageView? = null
    internal var toggle: FrameLayout? = null
    internal var toggleArrow: ImageView? = null
    /**
     * Pixel slack in each axis that separates a tap from a drag, and also the margin handleTouch
     * keeps from the top and bottom limits.
     */
    private val THRESHOLD = 20
    internal var statusBarHeight: Int = 0
    /**
     * Receives HOME, BACK or RECENT. While it is null, button taps do nothing.
     */
    var actionCallback: ((MobileActionMode) -> Unit)? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int, defStyleRes: Int) : super(
        context, attrs, defStyle, defStyleRes
    ) {
        init()
    }

    fun init() {
        // The block runs later on the constructing thread's Looper, not inside the constructor.
        // Handler() needs that thread to have a Looper.
        Handler().post {
            val metrics = resources.displayMetrics
            displayWidth = metrics.widthPixels
            displayHeight = metrics.heightPixels
            // Get status bar height:
            val statusBarResId = resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource is not found, which leaves statusBarHeight
            // at 0.
            if (statusBarResId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(statusBarResId)
            }
            // After this, displayHeight is the usable height, and handleTouch uses it as the
            // bottom limit.
            displayHeight -= statusBarHeight
            back = findViewById<View>(R.id.android_actionbar_back) as ImageView
            toggle = findViewById<View>(R.id.android_action_bar_toggle) as FrameLayout
            home = findViewById<View>(R.id.android_actionbar_home) as ImageView
            recents = findViewById<View>(R.id.android_actionbar_recents) as ImageView
            toggleArrow = findViewById<View>(R.id.toggle_arrow) as ImageView
            back?.setOnTouchListener(this)
            toggle?.setOnTouchListener(this)
            home?.setOnTouchListener(this)
            recents?.setOnTouchListener(this)
            setOnTouchListener(this)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            // Example: press at (100,200) and release at (115,190). Both axes stay within 20, so
            // this is a click on v. A release at (130,200) is a drag instead.
            MotionEvent.ACTION_UP -> if (event.rawX <= downX + THRESHOLD && event.rawX >= downX - THRESHOLD && event.rawY <= downY + THRESHOLD && event.rawY >= downY - THRESHOLD) {
                handleClick(v)
            } else {
                // If a child button was touched, the whole bar is dragged, not the child.
                if (v.id == R.id.android_action_bar) {
                    handleTouch(v, event)
                } else {
                    handleTouch(this@AndroidActionsView, event)
                }
            }
            // Moves inside the tap box are ignored, so small finger jitter does not shift the bar.
            MotionEvent.ACTION_MOVE -> if (event.rawX <= downX + THRESHOLD && event.rawX >= downX - THRESHOLD && event.rawY <= downY + THRESHOLD && event.rawY >= downY - THRESHOLD) {
            } else {
                if (v.id == R.id.android_action_bar) {
                    handleTouch(v, event)
                } else {
                    handleTouch(this@AndroidActionsView, event)
                }
            }
        }
        // Always consuming the event keeps the later MOVE and UP events coming to this listener.
        return true
    }


    /**
     * Sets v.y to rawY - height + THRESHOLD, clamped to [THRESHOLD, displayHeight - THRESHOLD -
     * height]. Example: displayHeight 1000, height 100, rawY 500 gives y 420, which is within maxY
     * 880. A rawY of 50 gives -30, which is clamped to 20.
     */
    fun handleTouch(v: View, event: MotionEvent) {
        var y = event.rawY.toInt() - v.height
        y += THRESHOLD
        val maxY = displayHeight - THRESHOLD - v.height
        if (y > THRESHOLD && y < maxY) {
            v.y = y.toFloat()
        } else if (y <= THRESHOLD) {
            v.y = THRESHOLD.toFloat()
        } else if (y >= maxY) {
            v.y = maxY.toFloat()
        }
    }

    fun handleClick(v: View) {
        when (v.id) {
            R.id.android_action_bar_toggle -> {
                Log.d("onClick", translationX.toString() + "")
                // A translationX of 0 is treated as the shown position: the bar slides back to the
                // saved offset. Otherwise the current offset is saved, the bar slides to 0, and
                // the arrow turns to 180 degrees.
                if (translationX == 0F) {
                    animate().translationX(origTranslation).setDuration(400)
                        .setInterpolator(
                            AccelerateDecelerateInterpolator()
                        )
                    toggleArrow?.animate()?.rotation(0f)?.setDuration(1000)
                        ?.setInterpolator(AnticipateOvershootInterpolator())
                } else {
                    origTranslation = translationX
                    animate().translationX(0f).setDuration(400).setInterpolator(
                        AccelerateDecelerateInterpolator()
                    )
                    toggleArrow?.animate()?.rotation(180f)?.setDuration(1000)
                        ?.setInterpolator(AnticipateOvershootInterpolator())
                }

            }
            R.id.android_actionbar_home -> actionCallback?.invoke(MobileActionMode.HOME)
            R.id.android_actionbar_back -> actionCallback?.invoke(MobileActionMode.BACK)
            R.id.android_actionbar_recents -> actionCallback?.invoke(MobileActionMode.RECENT)
        }
    }

    companion object {
        /**
         * Starts at 0, so toggling from 0 before any offset has been saved animates to 0 and the
         * bar does not move.
         */
        internal var origTranslation: Float = 0.toFloat()
    }
}
