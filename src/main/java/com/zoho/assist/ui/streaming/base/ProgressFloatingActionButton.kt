package com.zoho.assist.ui.streaming.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds a floating action button together with the progress bar drawn around it, shown and hidden
 * as one.
 */
class ProgressFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
