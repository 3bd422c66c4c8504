/*
 * Builds the navigation step from the computer detail screen to the command prompt console,
 * carrying the web socket URL, resource ID and platform as Bundle strings. The outer class cannot
 * be created; callers use the companion factory, which returns the private data class typed as
 * NavDirections.
 */
package com.calvodex.remoteaccessplus.ui.computerdetail

import android.os.Bundle

import androidx.navigation.NavDirections

import com.calvodex.remoteaccessplus.R

class ComputerDetailFragmentDirections private constructor() {
    private data class ActionComputerDetailFragmentToCmdPromptConsoleFragment(
        val webSocketUrl: String,

        val resID: String,

        val resPlatform: String
    ) : NavDirections {
        /**
         * This is the navigation action ID that the navigation controller resolves for this step.
         */
        override val actionId: Int =
                R.id.action_computerDetailFragment_to_cmdPromptConsoleFragment

        /**
         * A new Bundle is built on each access, so changes to one returned Bundle never reach
         * later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("webSocketUrl", this.webSocketUrl)
                result.putString("resID", this.resID)
                result.putString("resPlatform", this.resPlatform)
                return result
            }
    }

    companion object {
        public fun
                actionComputerDetailFragmentToCmdPromptConsoleFragment(webSocketUrl: String, resID: String, resPlatform: String): NavDirections =
                ActionComputerDetailFragmentToCmdPromptConsoleFragment(webSocketUrl, resID, resPlatform)
    }
}
