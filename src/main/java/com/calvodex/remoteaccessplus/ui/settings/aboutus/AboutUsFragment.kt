/*
 * Shows the About Us screen: it sets the host activity's detail toolbar title, fills the version
 * label and makes the rate-us text open this app's store listing. onCreateView creates the view
 * binding, and onViewCreated reads it afterwards, so it relies on that order.
 */
package com.calvodex.remoteaccessplus.ui.settings.aboutus

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.databinding.FragmentAboutusBinding
import com.calvodex.remoteaccessplus.helper.common.Util

class AboutUsFragment : Fragment() {

    private var _binding: FragmentAboutusBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAboutusBinding.inflate(inflater, container, false)
        (requireContext() as RAPRootActivity).setDetailToolBarText(Util.makeTextBold(getString(R.string.settings_about_us)))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The version resource is a format string whose placeholder gets the fixed literal; if
        // context is gone the label is set to null.
        binding.versionTv.text = context?.getString(R.string.common_version)?.let {
            String.format(it, "25.05.01")
        }
       binding.rateUsTv.setOnClickListener {
            try {
                // Targets the store app's details page for this app's package name.
                startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + context?.packageName)));
            } catch (error: ActivityNotFoundException) {
                // No Play Store app available, open the store page in a browser
                startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + context?.packageName)));
            }

        }

    }
}
