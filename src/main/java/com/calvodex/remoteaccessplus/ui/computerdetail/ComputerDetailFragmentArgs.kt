/*
 * Holds the five string arguments of the computer detail screen and converts them to and from a
 * Bundle or a SavedStateHandle, using the same key names in both. resourceId, resourceName and
 * userId must be present and non-null, while sessionData and somComputerData must be present as
 * keys but may hold null. Reading checks the keys in declaration order and throws
 * IllegalArgumentException at the first rule that is broken. Writing always puts all five keys,
 * null values included, so a round trip through toBundle and fromBundle passes the presence
 * checks.
 */
package com.calvodex.remoteaccessplus.ui.computerdetail

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import kotlin.jvm.JvmStatic

data class ComputerDetailFragmentArgs(
    val resourceId: String,
    val resourceName: String,
    val userId:String,
    val sessionData: String?,
    val somComputerData:String?
) : NavArgs {
    /**
     * Both nullable fields are written even when null, so their keys exist; fromBundle needs that,
     * since it rejects a missing key even for a nullable argument.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("resourceId", this.resourceId)
        result.putString("resourceName", this.resourceName)
        result.putString("userId", this.userId)
        result.putString("sessionData", this.sessionData)
        result.putString("somComputerData", this.somComputerData)
        return result
    }

    /**
     * Mirrors toBundle with the same keys, so fromSavedStateHandle can read back what this writes.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("resourceId", this.resourceId)
        result.set("resourceName", this.resourceName)
        result.set("userId", this.userId)
        result.set("sessionData", this.sessionData)
        result.set("somComputerData", this.somComputerData)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ComputerDetailFragmentArgs {
            // The class loader is set before any read, so the Bundle resolves its contents with
            // this class's loader.
            bundle.classLoader = ComputerDetailFragmentArgs::class.java.classLoader
            // Each required value is checked twice: a missing key and a stored null each throw
            // their own message.
            val __resourceId : String?
            if (bundle.containsKey("resourceId")) {
                __resourceId = bundle.getString("resourceId")
                if (__resourceId == null) {
                    throw IllegalArgumentException("Argument \"resourceId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resourceId\" is missing and does not have an android:defaultValue")
            }
            val __resourceName : String?
            if (bundle.containsKey("resourceName")) {
                __resourceName = bundle.getString("resourceName")
                if (__resourceName == null) {
                    throw IllegalArgumentException("Argument \"resourceName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resourceName\" is missing and does not have an android:defaultValue")
            }
            val __userId : String?
            if (bundle.containsKey("userId")) {
                __userId = bundle.getString("userId")
                if (__userId == null) {
                    throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
            }
            // The value may be null, but the key itself is still required; a Bundle without
            // "sessionData" throws here.
            val __sessionData : String?
            if (bundle.containsKey("sessionData")) {
                __sessionData = bundle.getString("sessionData")

            } else {
                throw IllegalArgumentException("Required argument \"sessionData\" is missing and does not have an android:defaultValue")
            }

            // Like sessionData, a null value is accepted but a missing key throws.
            val __somComputerData : String?
            if (bundle.containsKey("somComputerData")) {
                __somComputerData = bundle.getString("somComputerData")
            } else {
                throw IllegalArgumentException("Required argument \"somComputerData\" is missing and does not have an android:defaultValue")
            }
            // Once here, the three required values have passed their null checks, so smart casts
            // let them fill the non-null parameters.
            return ComputerDetailFragmentArgs(__resourceId, __resourceName,__userId,__sessionData,__somComputerData)
        }

        /**
         * Applies the same rules as fromBundle, in the same order, but reads from a
         * SavedStateHandle.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ComputerDetailFragmentArgs {
            val __resourceId : String?
            if (savedStateHandle.contains("resourceId")) {
                // The type argument of the get is inferred from the declared String? variable.
                __resourceId = savedStateHandle["resourceId"]
                if (__resourceId == null) {
                    throw IllegalArgumentException("Argument \"resourceId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resourceId\" is missing and does not have an android:defaultValue")
            }
            val __resourceName : String?
            if (savedStateHandle.contains("resourceName")) {
                __resourceName = savedStateHandle["resourceName"]
                if (__resourceName == null) {
                    throw IllegalArgumentException("Argument \"resourceName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resourceName\" is missing and does not have an android:defaultValue")
            }
            val __userId : String?
            if (savedStateHandle.contains("userId")) {
                __userId = savedStateHandle["userId"]
                if (__userId == null) {
                    throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
            }
            // A key that is present with a null value is accepted; only a missing key fails.
            val __sessionData : String?
            if (savedStateHandle.contains("sessionData")) {
                __sessionData = savedStateHandle["sessionData"]

            } else {
                throw IllegalArgumentException("Required argument \"sessionData\" is missing and does not have an android:defaultValue")
            }

            val __somComputerData : String?
            if (savedStateHandle.contains("somComputerData")) {
                __somComputerData = savedStateHandle["somComputerData"]

            } else {
                throw IllegalArgumentException("Required argument \"somComputerData\" is missing and does not have an android:defaultValue")
            }
            // The error messages here have no trailing period, unlike fromBundle, so tests that
            // compare exact text must match each source separately.
            return ComputerDetailFragmentArgs(__resourceId, __resourceName,__userId,__sessionData,__somComputerData)
        }
    }
}
