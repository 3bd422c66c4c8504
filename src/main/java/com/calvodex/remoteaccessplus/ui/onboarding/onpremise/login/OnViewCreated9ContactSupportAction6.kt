/*
 * Invocation forwards to the fragment, which opens its contact support screen.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

internal class OnViewCreated9ContactSupportAction6(private val fragment: OnPremiseLoginFragment) : () -> Unit {
    override fun invoke() {
        fragment.openContactSupportFragment()
    }
}
