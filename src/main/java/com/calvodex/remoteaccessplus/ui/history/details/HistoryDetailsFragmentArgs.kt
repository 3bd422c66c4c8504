/*
 * Carries one required string, DeviceHistoryData, to the history details screen, converting it to
 * and from a Bundle or a SavedStateHandle under that same literal key. Both readers throw
 * IllegalArgumentException when the key is absent or holds null, so any instance built through
 * them has a non-null value. A key renamed on only the writing or the reading side makes every
 * read fail as missing.
 */
package com.calvodex.remoteaccessplus.ui.history.details

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class HistoryDetailsFragmentArgs(
    val DeviceHistoryData: String
) : NavArgs {
    /**
     * Writes the value under the key that fromBundle looks up, so the two round-trip.
     */
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("DeviceHistoryData", this.DeviceHistoryData)
        return __outBundle
    }

    /**
     * Mirrors toBundle for a SavedStateHandle, using the key that fromSavedStateHandle checks.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val __outSavedStateHandle = SavedStateHandle()
        __outSavedStateHandle.set("DeviceHistoryData", this.DeviceHistoryData)
        return __outSavedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HistoryDetailsFragmentArgs {
            // Sets this class's loader on the bundle before any value is read.
            bundle.setClassLoader(HistoryDetailsFragmentArgs::class.java.classLoader)
            val __deviceHistoryData : String?
            if (bundle.containsKey("DeviceHistoryData")) {
                __deviceHistoryData = bundle.getString("DeviceHistoryData")
                // Reached when the key exists but holds null, e.g. after putString with a null
                // value.
                if (__deviceHistoryData == null) {
                    throw IllegalArgumentException("Argument \"DeviceHistoryData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"DeviceHistoryData\" is missing and does not have an android:defaultValue")
            }
            return HistoryDetailsFragmentArgs(__deviceHistoryData)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                HistoryDetailsFragmentArgs {
            val __deviceHistoryData : String?
            if (savedStateHandle.contains("DeviceHistoryData")) {
                __deviceHistoryData = savedStateHandle["DeviceHistoryData"]
                if (__deviceHistoryData == null) {
                    throw IllegalArgumentException("Argument \"DeviceHistoryData\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"DeviceHistoryData\" is missing and does not have an android:defaultValue")
            }
            return HistoryDetailsFragmentArgs(__deviceHistoryData)
        }
    }
}
