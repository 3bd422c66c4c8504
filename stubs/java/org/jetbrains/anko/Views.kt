/*
 * Stand-in for Anko (org.jetbrains.anko), which no registry here serves: only the one extension
 * property the app uses, written from its call.
 */
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View

/** The view's background as a plain colour (0 when the background is not a colour). */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)
