package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

/**
 * Each invocation opens the fragment's contact support screen and returns nothing.
 */
internal class OnViewCreated11ContactSupportAction(private val fragment: OnPremiseLoginFragment) : () -> Unit {
    override fun invoke() = fragment.openContactSupportFragment()
}
