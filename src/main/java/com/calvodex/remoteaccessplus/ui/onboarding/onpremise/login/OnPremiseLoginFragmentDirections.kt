/*
 * Builds navigation requests from the on-premise login screen to three destinations: the TFA
 * screen, the login web view and contact support. The private constructor blocks instantiation, so
 * callers use the companion factories. Only the TFA action carries arguments: a user name and a
 * boolean flag.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvodex.remoteaccessplus.R

public class OnPremiseLoginFragmentDirections private constructor() {
  private data class ActionOnPremiseLoginFragmentToTFAFragment(
    public val userName: String,
    public val isSGSMobileAppCommNotNull: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_onPremiseLoginFragment_to_TFAFragment

    /**
     * A new Bundle is built on each read from the current fields, so the receiving screen must
     * read these same two keys.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userName", this.userName)
        result.putBoolean("isSGSMobileAppCommNotNull", this.isSGSMobileAppCommNotNull)
        return result
      }
  }

  public companion object {
    public fun actionOnPremiseLoginFragmentToTFAFragment(userName: String,
        isSGSMobileAppCommNotNull: Boolean): NavDirections =
        ActionOnPremiseLoginFragmentToTFAFragment(userName, isSGSMobileAppCommNotNull)

    public fun actionOnPremiseLoginFragmentToLoginWebViewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onPremiseLoginFragment_to_loginWebViewFragment)

    public fun actionOnPremiseLoginFragmentToContactSupport(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onPremiseLoginFragment_to_contactSupport)
  }
}
