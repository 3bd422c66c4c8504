package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Each call runs requireActivity, so invoking this while the fragment is detached from its
 * activity throws.
 */
public class ActivityViewModelExtrasProducer(
  private val extrasProducer: (() -> CreationExtras)?,
  private val fragment: Fragment,
) : () -> CreationExtras {
  // Falls back to the host activity's extras when no producer is given or it yields null
  public override fun invoke(): CreationExtras {
    return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
  }
}
