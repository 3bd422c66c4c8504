/*
 * Fills the tablet detail pane with the shared empty-state layout. The progress part is hidden, a
 * fixed image is shown, and the topic text comes from the descriptionFragment navigation argument.
 */
package com.calvodex.uem.uisdk.emptydataobserver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.calvodex.remoteaccessplus.databinding.LayoutEmptyBinding
import com.calvodex.uem.uisdk.R

/**
 * The tablet's detail pane while nothing is selected: an image and the text the navigation
 * argument names.
 */
class EmptyTabletFragment : Fragment() {

    private val args: EmptyTabletFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = LayoutEmptyBinding.inflate(inflater, container, false)
        // Hidden so that only the image and text of the empty layout show.
        binding.progressLayout.visibility = View.GONE
        binding.imgEmpty.setImageResource(R.drawable.empty_tablet)
        binding.txtTopic.setText(args.descriptionFragment)
        return binding.root
    }
}
