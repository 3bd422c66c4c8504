/*
 * Converts a filter screen's two arguments, a ComputerFilters and a view string, to and from a
 * Bundle or a SavedStateHandle under the keys "computerFilter" and "computerView". The to* methods
 * write both keys, and the companion's from* methods read them back. The readers throw
 * IllegalArgumentException when a key is absent and again when it is present but null. Each path
 * checks at runtime whether ComputerFilters is Parcelable or Serializable, and the writers and
 * readers must agree on the key strings.
 */
package com.calvodex.remoteaccessplus.ui.computers.filters

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

/**
 * Both properties are non-null, so any restored instance always carries a filter and a view
 * string.
 */
data class FilterFragmentArgs(val computerFilter: ComputerFilters,val computerView: String): NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // isAssignableFrom tests the class, not the instance. ComputerFilters implements
        // Parcelable, so this branch is taken and the Serializable branch is not reached.
        if (Parcelable::class.java.isAssignableFrom(ComputerFilters::class.java)) {
            result.putParcelable("computerFilter", computerFilter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ComputerFilters::class.java)) {
            result.putSerializable("computerFilter", computerFilter as Serializable)
        } else {
            // This is reached only if ComputerFilters implemented neither interface.
            throw UnsupportedOperationException(ComputerFilters::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key here must match the one fromBundle looks up.
        result.putString("computerView", computerView)
        return result
    }

    /**
     * This uses the same keys as toBundle, so fromSavedStateHandle can read what this method
     * writes.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ComputerFilters::class.java)) {
            result.set("computerFilter", computerFilter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ComputerFilters::class.java)) {
            result.set("computerFilter", computerFilter as Serializable)
        } else {
            throw UnsupportedOperationException(ComputerFilters::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("computerView", computerView)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilterFragmentArgs {
            // The app's class loader is set so the Bundle can rebuild the Parcelable
            // ComputerFilters when it is unparcelled.
            bundle.setClassLoader(FilterFragmentArgs::class.java.classLoader)
            val __computerFilter : ComputerFilters?
            if (bundle.containsKey("computerFilter")) {
                if (Parcelable::class.java.isAssignableFrom(ComputerFilters::class.java) || Serializable::class.java.isAssignableFrom(ComputerFilters::class.java)) {
                    // Bundle.get returns the stored object untyped, and the cast fails if that
                    // value is not a ComputerFilters.
                    __computerFilter = bundle.get("computerFilter") as ComputerFilters?
                    if (__computerFilter == null) {
                      throw IllegalArgumentException("Argument \"computerFilter\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ComputerFilters::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key gets its own message, separate from a key that is present with a
                // null value.
                throw IllegalArgumentException("Required argument \"computerFilter\" is missing and does not have an android:defaultValue")
            }
            val __computerView : String?
            if (bundle.containsKey("computerView")) {
                // getString returns null both for a stored null and for a value that is not a
                // String, so either case throws below.
                __computerView = bundle.getString("computerView")
                if (__computerView == null) {
                  throw IllegalArgumentException("Argument \"computerView\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"computerView\" is missing and does not have an android:defaultValue")
            }
            // Both locals are non-null here because every other path above has thrown.
            return FilterFragmentArgs(__computerFilter, __computerView)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilterFragmentArgs {
            val __computerFilter : ComputerFilters?
            if (savedStateHandle.contains("computerFilter")) {
                if (Parcelable::class.java.isAssignableFrom(ComputerFilters::class.java) || Serializable::class.java.isAssignableFrom(ComputerFilters::class.java)) {
                    // The value comes back as stored, with no unparcelling step, so no class
                    // loader is set on this path.
                    __computerFilter = savedStateHandle.get<ComputerFilters?>("computerFilter")
                    if (__computerFilter == null) {
                      throw IllegalArgumentException("Argument \"computerFilter\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(ComputerFilters::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"computerFilter\" is missing and does not have an android:defaultValue")
            }
            val __computerView : String?
            if (savedStateHandle.contains("computerView")) {
                // A null stored under "computerView" is rejected below, in the same way as in
                // fromBundle.
                __computerView = savedStateHandle.get<String?>("computerView")
                if (__computerView == null) {
                  throw IllegalArgumentException("Argument \"computerView\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"computerView\" is missing and does not have an android:defaultValue")
            }
            // The values are known to be non-null here, which matches the non-null constructor
            // parameters.
            return FilterFragmentArgs(__computerFilter, __computerView)
        }
    }
}
