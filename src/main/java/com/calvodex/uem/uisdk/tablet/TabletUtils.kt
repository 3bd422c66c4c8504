/*
 * Reads a boolean resource, so the answer follows whichever resource qualifier the current
 * configuration picks.
 */
package com.calvodex.uem.uisdk.tablet

import android.content.res.Resources
import com.calvodex.uem.uisdk.R

/**
 * Tablet layouts are chosen by the isTablet flag, which is true on screens of 600dp and wider.
 */
object TabletUtils {
    fun isTablet(resources: Resources): Boolean = resources.getBoolean(R.bool.isTablet)
}
