/*
 * Carries the two navigation arguments for a two-factor screen, userName and
 * isSGSMobileAppCommNotNull, and converts them to and from a Bundle or a SavedStateHandle under
 * those same keys. Writing and reading must agree on key names. Both readers throw
 * IllegalArgumentException when either key is absent or userName is null, so neither value has a
 * default.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.tfa

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TFAFragmentArgs(
    val userName: String,
    val isSGSMobileAppCommNotNull: Boolean
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("userName", this.userName)
        result.putBoolean("isSGSMobileAppCommNotNull", this.isSGSMobileAppCommNotNull)
        return result
    }

    /**
     * Each value becomes a separate entry in a new handle, keyed as in toBundle, so
     * fromSavedStateHandle can read it back.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("userName", this.userName)
        result.set("isSGSMobileAppCommNotNull", this.isSGSMobileAppCommNotNull)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TFAFragmentArgs {
            // Gives the bundle this class's loader for any unparceling done by the reads below.
            bundle.setClassLoader(TFAFragmentArgs::class.java.classLoader)
            val __userName : String?
            if (bundle.containsKey("userName")) {
                __userName = bundle.getString("userName")
                if (__userName == null) {
                    throw IllegalArgumentException("Argument \"userName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userName\" is missing and does not have an android:defaultValue")
            }
            val __isSGSMobileAppCommNotNull : Boolean
            if (bundle.containsKey("isSGSMobileAppCommNotNull")) {
                // getBoolean cannot return null, so only a missing key is rejected here; a key
                // present with a non-boolean value reads as false.
                __isSGSMobileAppCommNotNull = bundle.getBoolean("isSGSMobileAppCommNotNull")
            } else {
                throw IllegalArgumentException("Required argument \"isSGSMobileAppCommNotNull\" is missing and does not have an android:defaultValue")
            }
            return TFAFragmentArgs(__userName, __isSGSMobileAppCommNotNull)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TFAFragmentArgs {
            val __userName : String?
            if (savedStateHandle.contains("userName")) {
                __userName = savedStateHandle["userName"]
                if (__userName == null) {
                    throw IllegalArgumentException("Argument \"userName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userName\" is missing and does not have an android:defaultValue")
            }
            // A SavedStateHandle can hold a null under the key, so unlike the Bundle path the
            // Boolean is read as nullable and a stored null is rejected separately.
            val __isSGSMobileAppCommNotNull : Boolean?
            if (savedStateHandle.contains("isSGSMobileAppCommNotNull")) {
                __isSGSMobileAppCommNotNull = savedStateHandle["isSGSMobileAppCommNotNull"]
                if (__isSGSMobileAppCommNotNull == null) {
                    throw IllegalArgumentException("Argument \"isSGSMobileAppCommNotNull\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isSGSMobileAppCommNotNull\" is missing and does not have an android:defaultValue")
            }
            // Smart casts let the checked nullable locals pass as non-null constructor arguments.
            return TFAFragmentArgs(__userName, __isSGSMobileAppCommNotNull)
        }
    }
}
