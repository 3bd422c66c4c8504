/*
 * Shows a bottom sheet summarising the current remote session: its key, the agent participant's
 * name and how long it has run. All three values are read once in onViewCreated, so the sheet does
 * not update while it is open. The elapsed time comes from the shared StreamScreenViewModel's
 * sessionStartTime, and formatSessionDuration turns it into hours-and-minutes text.
 */
package com.zoho.assist.ui.streaming.streaming.options.view

import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.zoho.assist.extensions.splitWithDash
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentSessionInfoDialogBinding
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment

import java.util.concurrent.TimeUnit

class SessionInfoDialogFragment :
    BottomSheetDialogBaseFragment<FragmentSessionInfoDialogBinding, StreamScreenViewModel>() {

    override fun getBindingVariable(): Int {
        return BR.viewViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_session_info_dialog
    }


    override val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    // Shares the hosting activity's view model when available
    override val viewModel: StreamScreenViewModel by lazy {
        // When the fragment has no activity, the base class's viewModel is used instead. Being
        // lazy, whichever one is picked on first access is kept from then on.
        activity?.let {
            ViewModelProviders.of(it).get(viewModelClass)
        }?: super.viewModel
    }

    override var shouldMatchParentHeight = false

    companion object {
        fun newInstance()= SessionInfoDialogFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentTime = System.currentTimeMillis()
        val duration = currentTime - viewModel.sessionStartTime
        // The technician's session key on the companion takes precedence. The view model's
        // sessionKey is shown only when that key is null.
        if(StreamScreenViewModel.technician.sessionKey!=null)
            viewDataBinding.infoDialogSessionKey.text=StreamScreenViewModel.technician.sessionKey?.splitWithDash()
        else
            viewDataBinding.infoDialogSessionKey.text=viewModel.sessionKey.splitWithDash()
        viewDataBinding.infoDialogCustomerName.text=viewModel.agentParticipantDetails?.participantName
        viewDataBinding.infoDialogDuration.text=formatSessionDuration(duration)
        setupClickListeners()
        setUpObserver()
    }

    /**
     * Whole hours are split off and the remaining whole minutes are shown. For example, 5,400,000
     * ms gives hours 1 and 90 − 60 = 30 minutes, while 2,700,000 ms gives 45 minutes through the
     * second string. Seconds are truncated, so a session under a minute shows 0.
     */
    private fun formatSessionDuration(durationInMillis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(durationInMillis)
        return if (hours > 0) {
            getString(
                R.string.remote_support_time_x_hrs_y_mins,
                hours,
                TimeUnit.MILLISECONDS.toMinutes(durationInMillis) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(
                        durationInMillis
                    )
                )
            )
        } else {
            getString(
                R.string.remote_support_time_x_mins,
                TimeUnit.MILLISECONDS.toMinutes(durationInMillis) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(
                        durationInMillis
                    )
                )
            )
        }
    }


    private fun setupClickListeners() {
    }

    private fun setUpObserver() {
    }
}
