package com.zoho.assist.ui.streaming.streaming.utils

/**
 * Callbacks for home button taps, with long presses reported separately.
 */
interface OnHomePressedListener {
    /**
     * Called when the user presses the home button on the screen
     */
    fun onHomePressed()

    /**
     * Called when the user long presses the home button on the screen
     */
    fun onHomeLongPressed()
}
