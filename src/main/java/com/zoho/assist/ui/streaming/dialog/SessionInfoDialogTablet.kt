/*
 * Shows a tablet dialog summarizing the current streaming session: the session key split with
 * dashes, the participant name and the time since the session started. The dialog drops its title
 * bar when created, sets its width to three quarters of the screen when started, and fills its
 * fields once the view exists, reading from the activity-scoped StreamScreenViewModel and the
 * technician held on its companion.
 */
package com.zoho.assist.ui.streaming.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.assist.extensions.splitWithDash
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentSessionInfoDialogBinding
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import java.util.concurrent.TimeUnit

class SessionInfoDialogTablet(
) : DialogFragment() {

    companion object {
        fun newInstance() = SessionInfoDialogTablet()
    }

    lateinit var binding: FragmentSessionInfoDialogBinding

    val viewModelClass = StreamScreenViewModel::class.java

    var shouldMatchParentHeight: Boolean = false

    /**
     * Shared with the host activity, so values match the streaming screen; it is null when the
     * fragment has no activity, which onViewCreated does not allow.
     */
    val viewModel by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(viewModelClass)
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Multiplying before dividing keeps integer math exact: a 1600 px wide screen gives a 1200
        // px dialog, and the 1200 fallback gives 900.
        val width = context?.getDeviceResolution()?.x ?: 1200
        dialog?.window?.setLayout(width * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT)
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The last argument is false because the fragment attaches the returned root itself.
        binding = DataBindingUtil.inflate( inflater, R.layout.fragment_session_info_dialog, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Elapsed time assumes sessionStartTime uses the same wall-clock milliseconds.
        val durationMillis = System.currentTimeMillis() - viewModel!!.sessionStartTime

        binding.infoDialogSessionKey.text = StreamScreenViewModel.technician.sessionKey.splitWithDash()
        binding.infoDialogCustomerName.text = viewModel?.agentParticipantDetails?.participantName
        binding.infoDialogDuration.text = formatSessionDuration(durationMillis)



        setupClickListeners()
        setUpObserver()
    }
    private fun setupClickListeners() {
    }

    /**
     * Minutes are the remainder after whole hours, and seconds are dropped. For example, 5,400,000
     * ms is 1 hour and 90 − 60 = 30 minutes, while 59,999 ms shows as 0 minutes.
     */
    private fun formatSessionDuration(durationMillis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(durationMillis)

        return if (hours > 0) {
            getString(
                R.string.remote_support_time_x_hrs_y_mins,
                hours,
                TimeUnit.MILLISECONDS.toMinutes(durationMillis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMillis))
            )
        } else {
            getString(
                R.string.remote_support_time_x_mins,
                TimeUnit.MILLISECONDS.toMinutes(durationMillis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMillis))
            )
        }
    }

    private fun setUpObserver() {

    }
}
