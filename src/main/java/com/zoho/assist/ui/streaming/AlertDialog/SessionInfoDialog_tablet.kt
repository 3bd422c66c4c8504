/*
 * Shows a tablet-sized dialog with the current session's key, the customer's participant name and
 * the elapsed session time, all read from the host activity's StreamScreenViewModel.
 * onCreateDialog removes the title bar, onCreateView inflates the layout, onViewCreated fills the
 * three text views, and onStart sizes the window. The view model is looked up lazily from the
 * activity, so the fragment must be attached before onViewCreated reads it.
 */
package com.zoho.assist.ui.streaming.AlertDialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.assist.extensions.splitWithDash
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.streaming.options.view.ViewRecyclerAdapter
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

import java.util.concurrent.TimeUnit

class SessionInfoDialog_tablet : DialogFragment() {

    val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java
    /**
     * Resolved on first access and scoped to the activity, so it is the same instance the
     * activity's other fragments get; it is null if the fragment has no activity at that moment.
     */
    val viewModel: StreamScreenViewModel? by lazy {
        activity?.run {
            ViewModelProviders.of(this).get(viewModelClass)
        }
    }

    var adapter: ViewRecyclerAdapter? = null
    var shouldMatchParentHeight: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(
            Window.FEATURE_NO_TITLE
        )
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Width is three quarters of the device width, falling back to 1200 when unknown: a 1600
        // px wide screen gives 1200 px, the fallback gives 900 px; height wraps the content.
        val defaultWidth: Int = context?.getDeviceResolution()?.x ?: 1200
        dialog?.window?.setLayout(
            defaultWidth * 3 / 4,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {

        fun newInstance(): SessionInfoDialog_tablet = SessionInfoDialog_tablet()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the root's layout params are not applied; the window size
        // comes from onStart instead.
        return inflater.inflate(
            R.layout.fragment_session_info_dialog,
            null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Elapsed milliseconds since the session started; the non-null assertion throws if the
        // view model could not be resolved.
        val intertval: Long = System.currentTimeMillis() - viewModel!!.sessionStartTime

        requireView().findViewById<TextView>(R.id.info_dialog_session_key).text =
            StreamScreenViewModel.technician.sessionKey.splitWithDash()
        requireView().findViewById<TextView>(R.id.info_dialog_customer_name).text = viewModel?.agentParticipantDetails?.participantName
        requireView().findViewById<TextView>(R.id.info_dialog_duration).text =
            formatSessionDuration(intertval)

        setupClickListeners()
        setUpObserver()
    }

    /**
     * Seconds are dropped. For 5,400,000 ms: 1 hour, and 90 − 60 = 30 minutes, giving the
     * hours-and-minutes string. For 1,500,000 ms: 0 hours, so only 25 minutes.
     */
    private fun formatSessionDuration(interval: Long): String {
        val durationHour = TimeUnit.MILLISECONDS.toHours(interval)
        return when {
            durationHour > 0 -> {
                getString(
                    R.string.remote_support_time_x_hrs_y_mins, durationHour,
                    TimeUnit.MILLISECONDS.toMinutes(interval)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(interval))
                )
            }
            else -> getString(
                R.string.remote_support_time_x_mins, TimeUnit.MILLISECONDS.toMinutes(
                    interval
                ) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(interval))
            )
        }
    }

    private fun setUpObserver() {


    }

    private fun setupClickListeners() {


    }

}
