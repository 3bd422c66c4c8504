/*
 * Describes how to build the Intent for a screen and supplies default ways to start it: plainly,
 * with transition options, or for a result. Implementers only write intent.
 */
package com.zoho.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

interface BaseActivityArgs {

    fun intent(activity: Context): Intent

    fun launch(activity: Context) {
        activity.startActivity(intent(activity))
    }

    fun launchWithSharedElements(activity: Context, options: Bundle?) {
        activity.startActivity(intent(activity), options)
    }

    /**
     * Anything that is neither a Fragment nor an Activity starts nothing.
     */
    fun launchActivityForResult(activity: Any, requestCode: Int) {
        if (activity is Fragment) {
            activity.startActivityForResult(intent(activity.requireContext()), requestCode)
        } else if (activity is Activity) {
            activity.startActivityForResult(intent(activity), requestCode)
        }
    }

}
