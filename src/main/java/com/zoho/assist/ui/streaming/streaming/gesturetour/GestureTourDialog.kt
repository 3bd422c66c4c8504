/*
 * Presents the gesture tour as a full-screen dialog with no title and a transparent window
 * background, which a touch outside does not close. It reads the preferred gesture from
 * preferences and posts the matching control type to the activity-scoped view model. The pager's
 * pages observe that view model and redraw. A switch button flips between the two types, relabels
 * both texts and also posts each flip to controlTypeSwitchLiveData.
 */
package com.zoho.assist.ui.streaming.streaming.gesturetour

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders

import com.zoho.assist.extensions.getFromPreference
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentGesturetourBinding
import com.zoho.base.BaseLifeCycleDialogFragment

class GestureTourDialog : BaseLifeCycleDialogFragment<FragmentGesturetourBinding, GestureTourViewModel>() {
    /**
     * True while touch pad is shown; it starts false and is set in onViewCreated when the stored
     * preference is not the track pad value.
     */
    var toggle = false
    /**
     * Receives only the switches made with the button, not the initial type taken from the
     * preference.
     */
    var controlTypeSwitchLiveData: MutableLiveData<GestureTourViewModel.ControlType> = MutableLiveData()

    // Scoped to the activity when attached, so the gesture pages see the same control type
    override val viewModel: GestureTourViewModel by lazy {
        activity?.let { ViewModelProviders.of(it).get(getViewModelClass()) } ?: super.viewModel
    }

    override fun getBindingVariable(): Int {
        return BR.gestureTourViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gesturetour
    }

    override fun getViewModelClass(): Class<GestureTourViewModel> {
        return GestureTourViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding.skipGestureButton.setOnClickListener { dismiss() }
        // Any stored value other than TRACK_PAD_GESTURE selects touch pad.
        val preferredGesture = context.getFromPreference("preferred_gesture", "TRACK_PAD_GESTURE")
        if (preferredGesture == "TRACK_PAD_GESTURE") {
            viewDataBinding.controlType.text = getString(R.string.remote_support_gesture_trackPad)
            // postValue delivers later on the main thread, so the pages see the type after this
            // method returns, while the labels change at once.
            viewModel.controlTypeLiveData.postValue(GestureTourViewModel.ControlType.TRACKPAD)
            viewDataBinding.switchControlType.text = getString(R.string.remote_support_gesture_switchToTouchPad)
        } else {
            toggle = true
            viewDataBinding.controlType.text = getString(R.string.remote_support_gesture_touchPad)
            viewModel.controlTypeLiveData.postValue(GestureTourViewModel.ControlType.TOUCHPAD)
            viewDataBinding.switchControlType.text = getString(R.string.remote_support_gesture_switchToTrackPad)
        }

        // Each click posts the other type and inverts toggle. For example, toggle true (touch pad)
        // posts TRACKPAD, sets the track pad labels and leaves toggle false.
        viewDataBinding.switchControlType.setOnClickListener {
            if (toggle) {
                viewModel.controlTypeLiveData.postValue(GestureTourViewModel.ControlType.TRACKPAD)
                viewDataBinding.controlType.text = getString(R.string.remote_support_gesture_trackPad)
                viewDataBinding.switchControlType.text = getString(R.string.remote_support_gesture_switchToTouchPad)
                controlTypeSwitchLiveData.postValue(GestureTourViewModel.ControlType.TRACKPAD)
                toggle = !toggle
            } else {
                viewModel.controlTypeLiveData.postValue(GestureTourViewModel.ControlType.TOUCHPAD)
                viewDataBinding.controlType.text = getString(R.string.remote_support_gesture_touchPad)
                viewDataBinding.switchControlType.text = getString(R.string.remote_support_gesture_switchToTrackPad)
                controlTypeSwitchLiveData.postValue(GestureTourViewModel.ControlType.TOUCHPAD)
                toggle = !toggle
            }
        }

        // childFragmentManager keeps the page fragments nested in this dialog; the application is
        // passed so pages can read string resources.
        val gesturePagerAdapter = GestureTourPagerAdapter(childFragmentManager, requireActivity().application)
        viewDataBinding.gestureViewpager.adapter = gesturePagerAdapter
        viewDataBinding.gestureViewpager.currentItem = 0
        viewDataBinding.dots.setupWithViewPager(viewDataBinding.gestureViewpager, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle has to come before the dialog is built in onCreateDialog, or the full-screen
        // style is not applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
