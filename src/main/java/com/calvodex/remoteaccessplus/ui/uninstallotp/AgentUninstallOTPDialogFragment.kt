/*
 * Fetches and shows a one-time passcode for uninstalling the agent, with a shimmer loader while it
 * loads and a countdown until it expires. onViewCreated shows the loader and collects the view
 * model's otpContent pairs. A pair with an OTP hides the loader, shows the code and starts a timer
 * from its validUntil. A pair without one logs a tracking error and shows a message. When the
 * timer finishes, it shows the loader again and asks the view model for a new OTP; tapping the
 * code shares it.
 */
package com.calvodex.remoteaccessplus.ui.uninstallotp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.databinding.DialogAgentUninstallOtpBinding
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.uisdk.base.AlertDialogUtils
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AgentUninstallOTPDialogFragment : DialogFragment() {

    private var _binding: DialogAgentUninstallOtpBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private val viewModel: AgentUninstallOTPViewModel by viewModels()
    /**
     * Kept so onDestroyView can cancel the countdown that startTimer created.
     */
    private var countDownTimer: CountDownTimer? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogAgentUninstallOtpBinding.inflate(inflater)
        AlertDialogUtils.roundedCorner(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toShowLoader(true)
        lifecycleScope.launch {
            // collectLatest drops work for an older value once a newer one arrives, and null
            // values are skipped. In each pair, first is the OTP content and second carries the
            // error.
            viewModel.otpContent.collectLatest {
                if (it != null) {
                    if(it.first != null){
                        val otpContent = it.first!!
                        TrackingService.addEvent("Agent_Uninstall_OTP","Otp_Fetch_Success")
                        toShowLoader(false)
                        binding.agentUninstallOtp.text = otpContent.otp
                        startTimer(otpContent.validUntil)
                    }
                    else {
                        // The tracked message and the message shown both fall back to
                        // error_internal when second or its actualError is null.
                        with(TrackingUtil) { TrackingService.addErrorEvent("Agent_Uninstall_OTP", "Otp_Fetch_Failed", it.second?.actualError?: getString(
                                R.string.error_internal)) }
                        val errorMsg = it.second?.actualError?: getString(R.string.error_internal)
                        handleError(errorMsg)
                    }
                }
            }
        }
        binding.agentUninstallOtp.setOnClickListener {
            TrackingService.addEvent("Agent_Uninstall_OTP","Otp_Share_Clicked")
            shareOTP(requireContext(),binding.agentUninstallOtp.text.toString())
        }
    }

    private fun startTimer(timerString: String?){
        if(timerString !=null){
            try {
                // validUntil is read as epoch milliseconds. For example, a value 60,000 ms after
                // now gives a 60-second countdown that ticks once per second. If the time has
                // already passed, diffMillis is zero or negative and Android's CountDownTimer
                // calls onFinish straight away, so a new fetch starts at once.
                val timeMillis = Utilities.toCheckedLong(timerString)
                val currentMillis = System.currentTimeMillis()
                val diffMillis = timeMillis - currentMillis
                countDownTimer =
                    object : CountDownTimer(diffMillis, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            updateCountDown(millisUntilFinished)
                        }

                        override fun onFinish() {
                            toShowLoader(true)
                            viewModel.getAgentUninstallOTP()
                        }
                    }.start()
            }
            catch (e:Exception) {
                handleError(getString(R.string.error_internal))
            }
        }
        else {
            handleError(getString(R.string.error_internal))
        }
    }

    private fun shareOTP(context:Context,otp:String){
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, otp)
        }
        // A chooser is used so the user picks the app that receives the plain-text OTP.
        context.startActivity(Intent.createChooser(shareIntent, "Share OTP via"))
    }
    /**
     * Hides the OTP, timer and loader views and puts the message in the error text view.
     */
    private fun handleError(errorMsg:String){
        binding.agentUninstallOtp.visibility = View.GONE
        binding.timerContent.visibility = View.GONE
        binding.timerPlaceholder.visibility = View.GONE
        binding.shimmerLoader.visibility = View.GONE
        binding.agentUninstallOtpError.text = errorMsg
    }
    private fun updateCountDown(millisUntilFinished:Long){
        // Integer division truncates. For example, 3,725,400 ms gives 3725 s, which is 1 h, 2 min
        // and 5 s, shown as "01:02:05".
        val seconds = millisUntilFinished / 1000
        val hours = seconds.toInt() / 3600
        val minutes = (seconds % 3600).toInt() / 60
        val remainingSeconds = seconds.toInt() % 60
        val timeString = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, remainingSeconds)
        binding.timerContent.text = timeString
    }

    /**
     * Switches between the shimmer loader and the OTP and timer views, starting or stopping the
     * shimmer animation to match.
     */
    private fun toShowLoader(showLoader: Boolean) {
        if (showLoader) {
            binding.agentUninstallOtp.visibility = View.GONE
            binding.timerContent.visibility = View.GONE
            binding.timerPlaceholder.visibility = View.GONE
            binding.shimmerLoader.visibility = View.VISIBLE
            binding.shimmerLoader.startShimmerAnimation()
        } else {
            binding.agentUninstallOtp.visibility = View.VISIBLE
            binding.timerContent.visibility = View.VISIBLE
            binding.timerPlaceholder.visibility = View.VISIBLE
            binding.shimmerLoader.visibility = View.GONE
            binding.shimmerLoader.stopShimmerAnimation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onTick writes to the binding, so the timer is stopped once the view is gone.
        countDownTimer?.cancel()
    }

}
