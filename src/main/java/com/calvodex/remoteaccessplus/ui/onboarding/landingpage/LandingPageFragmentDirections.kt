/*
 * Builds navigation directions out of the landing page. One leads to the on-premise login screen
 * with two Boolean flags in its argument Bundle. The other leads to the demo registration form
 * with no arguments. The private constructor leaves the companion factories as the entry points.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvodex.remoteaccessplus.R

class LandingPageFragmentDirections private constructor() {
  /**
   * Both flags default to false, so a plain call navigates with neither case set.
   */
  private data class ActionLandingPageFragmentToOnPremiseLoginFragment(
    val isSGSMobileAppDisabledCase: Boolean = false,
    val isSGSAuthTokenExpiredCase: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_landingPageFragment_to_onPremiseLoginFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, keyed by the property names, which the destination
        // must read back. For example, calling the factory with (true) yields
        // isSGSMobileAppDisabledCase=true and isSGSAuthTokenExpiredCase=false.
        val result = Bundle()
        result.putBoolean("isSGSMobileAppDisabledCase", this.isSGSMobileAppDisabledCase)
        result.putBoolean("isSGSAuthTokenExpiredCase", this.isSGSAuthTokenExpiredCase)
        return result
      }
  }

  companion object {
    public fun actionLandingPageFragmentToOnPremiseLoginFragment(
      isSGSMobileAppDisabledCase: Boolean = false,
      isSGSAuthTokenExpiredCase: Boolean = false
    ): NavDirections = ActionLandingPageFragmentToOnPremiseLoginFragment(
        isSGSMobileAppDisabledCase, isSGSAuthTokenExpiredCase)

    public fun actionLandingPageFragmentToDemoRegisterForm(): NavDirections =
        ActionOnlyNavDirections(R.id.action_landingPageFragment_to_demoRegisterForm)
  }
}
