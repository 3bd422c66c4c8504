/*
 * Carries the three required strings that open the command prompt console: webSocketUrl, resID and
 * resPlatform. The object can be turned into a Bundle or a SavedStateHandle and rebuilt from
 * either one. Each pair writes and reads the same three keys. Rebuilding throws
 * IllegalArgumentException on the first key that is absent or holds null, checked in the order
 * webSocketUrl, resID, resPlatform.
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CmdPromptConsoleFragmentArgs(
    val webSocketUrl: String,
    val resID: String,
    val resPlatform: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("webSocketUrl", this.webSocketUrl)
        result.putString("resID", this.resID)
        result.putString("resPlatform", this.resPlatform)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["webSocketUrl"] = this.webSocketUrl
        result["resID"] = this.resID
        result["resPlatform"] = this.resPlatform
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CmdPromptConsoleFragmentArgs {
            // Setting the class loader first means any unparcelling that the reads below trigger
            // uses the loader that loaded this class.
            bundle.classLoader = CmdPromptConsoleFragmentArgs::class.java.classLoader
            val __webSocketUrl : String?
            if (bundle.containsKey("webSocketUrl")) {
                __webSocketUrl = bundle.getString("webSocketUrl")
                if (__webSocketUrl == null) {
                    throw IllegalArgumentException("Argument \"webSocketUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"webSocketUrl\" is missing and does not have an android:defaultValue")
            }
            val __resID : String?
            if (bundle.containsKey("resID")) {
                __resID = bundle.getString("resID")
                if (__resID == null) {
                    throw IllegalArgumentException("Argument \"resID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resID\" is missing and does not have an android:defaultValue")
            }
            val __resPlatform : String?
            if (bundle.containsKey("resPlatform")) {
                __resPlatform = bundle.getString("resPlatform")
                if (__resPlatform == null) {
                    throw IllegalArgumentException("Argument \"resPlatform\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resPlatform\" is missing and does not have an android:defaultValue")
            }
            // Every null path above throws, so the three locals are smart-cast to non-null String
            // here.
            return CmdPromptConsoleFragmentArgs(__webSocketUrl, __resID, __resPlatform)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CmdPromptConsoleFragmentArgs {
            val __webSocketUrl : String?
            if (savedStateHandle.contains("webSocketUrl")) {
                __webSocketUrl = savedStateHandle["webSocketUrl"]
                if (__webSocketUrl == null) {
                    throw IllegalArgumentException("Argument \"webSocketUrl\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"webSocketUrl\" is missing and does not have an android:defaultValue")
            }
            val __resID : String?
            if (savedStateHandle.contains("resID")) {
                __resID = savedStateHandle["resID"]
                if (__resID == null) {
                    throw IllegalArgumentException("Argument \"resID\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resID\" is missing and does not have an android:defaultValue")
            }
            val __resPlatform : String?
            if (savedStateHandle.contains("resPlatform")) {
                __resPlatform = savedStateHandle["resPlatform"]
                if (__resPlatform == null) {
                    throw IllegalArgumentException("Argument \"resPlatform\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resPlatform\" is missing and does not have an android:defaultValue")
            }
            return CmdPromptConsoleFragmentArgs(__webSocketUrl, __resID, __resPlatform)
        }
    }
}
