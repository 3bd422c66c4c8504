/*
 * Returns the host activity's default ViewModel factory on each call; requireActivity throws if
 * the fragment has no activity.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

public class ActivityViewModelFactoryProducer(
  private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
  public override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
