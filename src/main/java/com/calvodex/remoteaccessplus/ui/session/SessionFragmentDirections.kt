/*
 * Builds the navigation actions that leave the session screen for the computer-detail and
 * command-prompt console destinations. Callers use the companion factories, which return each
 * action as a plain NavDirections whose action id and argument Bundle the navigation controller
 * reads.
 */
package com.calvodex.remoteaccessplus.ui.session

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.remoteaccessplus.R

/**
 * The private constructor means no instance is ever made; only the companion factories are used.
 */
class SessionFragmentDirections private constructor() {
  private data class ActionNavigationSessionToComputerDetailFragment(
    val resourceId: String,
    val resourceName: String,
    val userId: String,
    val sessionData: String?,
    val somComputerData: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigation_session_to_computerDetailFragment

    /**
     * A new Bundle is built on every read, so callers never share one instance; null sessionData
     * or somComputerData are stored as null under their keys.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("resourceId", this.resourceId)
      result.putString("resourceName", this.resourceName)
      result.putString("userId", this.userId)
      result.putString("sessionData", this.sessionData)
      result.putString("somComputerData", this.somComputerData)
      return result
    }
  }

  private data class ActionNavigationSessionToCmdPromptConsoleFragment(
    val webSocketUrl: String,
    val resID: String,
    val resPlatform: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigation_session_to_cmdPromptConsoleFragment

    /**
     * All three values are non-null Strings, so every key always holds a value.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("webSocketUrl", this.webSocketUrl)
      result.putString("resID", this.resID)
      result.putString("resPlatform", this.resPlatform)
      return result
    }
  }

  companion object {
    /**
     * Hides the private data class behind the NavDirections type, so callers depend only on the
     * action id and arguments.
     */
    fun actionNavigationSessionToComputerDetailFragment(
      resourceId: String,
      resourceName: String,
      userId: String,
      sessionData: String?,
      somComputerData: String?
    ): NavDirections = ActionNavigationSessionToComputerDetailFragment(resourceId, resourceName,
        userId, sessionData, somComputerData)

    fun actionNavigationSessionToCmdPromptConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String
    ): NavDirections = ActionNavigationSessionToCmdPromptConsoleFragment(webSocketUrl, resID,
        resPlatform)
  }
}
