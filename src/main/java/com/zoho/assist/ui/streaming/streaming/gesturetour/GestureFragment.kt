/*
 * Shows one page of the gesture tour: a title, a message and a Lottie animation, each kept in a
 * touch pad and a track pad variant. newInstance packs the six strings into the arguments bundle,
 * and onViewCreated reads them back under the same keys. The page first shows the track pad
 * variant. It then switches whenever the shared view model's control type changes, replaying the
 * animation each time.
 */
package com.zoho.assist.ui.streaming.streaming.gesturetour

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentGestureBinding
import com.zoho.base.BaseLifeCycleFragment

class GestureFragment : BaseLifeCycleFragment<FragmentGestureBinding, GestureTourViewModel>() {

    // Scoped to the activity when attached, so every page shares the dialog's view model
    override val viewModel: GestureTourViewModel by lazy {
        activity?.let { ViewModelProviders.of(it).get(getViewModelClass()) } ?: super.viewModel
    }

    override fun getBindingVariable(): Int {
        return BR.gestureTourViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gesture
    }

    override fun getViewModelClass(): Class<GestureTourViewModel> {
        return GestureTourViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val touchTitle = it.getString("touchTitle")
            val touchDescription = it.getString("touchDescription")
            val touchLottie = it.getString("touchLottie")
            val trackTitle = it.getString("trackTitle")
            val trackDescription = it.getString("trackDescription")
            val trackLottie = it.getString("trackLottie")
            // Track pad strings are shown before any control type arrives, so the page has content
            // while the dialog's posted value is still pending.
            viewDataBinding.gestureTitle.text = trackTitle
            viewDataBinding.gestureMessage.text = trackDescription
            viewDataBinding.gestureAnimation.setAnimation(trackLottie)
            // LiveData hands its current value to a new observer once it is active, so a page
            // built after a switch shows the chosen type straight away.
            viewModel.controlTypeLiveData.observe(this) { type ->
                if (type == GestureTourViewModel.ControlType.TRACKPAD) {
                    viewDataBinding.gestureTitle.text = trackTitle
                    viewDataBinding.gestureMessage.text = trackDescription
                    viewDataBinding.gestureAnimation.setAnimation(trackLottie)
                } else {
                    viewDataBinding.gestureTitle.text = touchTitle
                    viewDataBinding.gestureMessage.text = touchDescription
                    viewDataBinding.gestureAnimation.setAnimation(touchLottie)
                }
                viewDataBinding.gestureAnimation.playAnimation()
            }
        }
    }

    companion object {
        /**
         * The keys put here must match the ones read in onViewCreated; a key that does not match
         * yields null from getString and so empty text.
         */
        fun newInstance(
            touchTitle: String,
            touchDescription: String,
            touchLottie: String,
            trackTitle: String,
            trackDescription: String,
            trackLottie: String
        ): GestureFragment {
            val fragment = GestureFragment()
            val bundle = Bundle()
            bundle.putString("touchTitle", touchTitle)
            bundle.putString("touchDescription", touchDescription)
            bundle.putString("touchLottie", touchLottie)
            bundle.putString("trackTitle", trackTitle)
            bundle.putString("trackDescription", trackDescription)
            bundle.putString("trackLottie", trackLottie)
            fragment.arguments = bundle
            return fragment
        }
    }
}
