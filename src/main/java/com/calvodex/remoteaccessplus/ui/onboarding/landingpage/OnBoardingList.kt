/*
 * Holds the fixed onboarding pages, five entries, each pairing a drawable with a description
 * string resource, in list order.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage

import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.viewpager.model.ViewPagerModel

object OnBoardingList {

  /**
   * arrayListOf makes a mutable list held by a singleton object, so any change to it is seen by
   * every later reader.
   */
  val pagerList = arrayListOf(
    ViewPagerModel(R.drawable.onboard_remote_troubleshoot,R.string.onboarding_remote_troubleshoot),
    ViewPagerModel(R.drawable.onboard_resolve_endpoints,R.string.onboarding_resolve_endpoints),
    ViewPagerModel(R.drawable.onboard_actions,R.string.onboarding_actions),
    ViewPagerModel(R.drawable.onboard_wake_endpoints,R.string.onboarding_wake_endpoints),
    ViewPagerModel(R.drawable.onboard_quit_sessions,R.string.onboarding_quit_sessions)
  )
}
