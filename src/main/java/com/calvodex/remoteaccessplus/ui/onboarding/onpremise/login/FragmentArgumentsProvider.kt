/*
 * Returns the fragment's argument bundle when invoked, and throws IllegalStateException instead of
 * returning null when no arguments were set.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
