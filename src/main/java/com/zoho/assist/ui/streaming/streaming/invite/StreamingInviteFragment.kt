/*
 * Shows the technician's invite screen for a streaming session: it reads its setup from the
 * fragment arguments, fills in the invite text, and sets up share, invite, exit and copy actions.
 * It shares the activity's StreamScreenViewModel and watches two of its LiveData streams.
 * Control-status updates set the AssistSocket access flags. Session protocol messages show toasts,
 * switch the screen to a waiting animation, reconnect, or raise a leave-session dialog. Portrait
 * and landscape layouts are adjusted here, both at creation and on later configuration changes,
 * and a pre-draw listener hides the icon when it has too little height.
 */
package com.zoho.assist.ui.streaming.streaming.invite

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProviders

import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.assistutils.ProtocolConstants
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.util.toggleKeyboard
import com.zoho.assist.extensions.convertDpToPixel
import com.zoho.assist.extensions.setOnLongClickToCopyToClipboard
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.network.URLUtils
import com.zoho.assist.network.remote.ApiUtil
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.databinding.FragmentStreamingInviteBinding
import com.zoho.assist.ui.streaming.dialog.InviteDialogTablet
import com.zoho.assist.ui.streaming.streaming.options.view.InviteDialogFragment
import com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BaseLifeCycleFragment

import java.util.Locale

class StreamingInviteFragment : BaseLifeCycleFragment<FragmentStreamingInviteBinding, StreamScreenViewModel>() {

    /**
     * Read from the ALREADY_INVITED argument in onViewCreated; when true, the title and
     * description switch to the already-invited text.
     */
    var alreadyInvited = false

    override fun getBindingVariable() = BR.inviteScreenViewModel

    override fun getLayoutId() = R.layout.fragment_streaming_invite

    override fun getViewModelClass(): Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    // Shares the activity's view model when attached to an activity
    override val viewModel: StreamScreenViewModel by lazy {
        activity?.let { ViewModelProviders.of(it).get(getViewModelClass()) } ?: super.viewModel
    }

    /**
     * Set in onViewCreated before any listener uses it, so reading it earlier throws. It holds the
     * literal "null" when the argument is missing.
     */
    lateinit var sessionKey: String

    lateinit var technicianName: String

    /**
     * Selects the animation and message in setLottieView. It is overwritten from the arguments,
     * and set to 6 when a USER_CONF message reports failure.
     */
    var sessionState = 5

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toString() on a missing (null) argument yields the string "null", which the check
        // further down relies on.
        sessionKey = arguments?.getString(SESSION_KEY).toString()
        technicianName = arguments?.getString(TECHNICIAN_NAME).toString()
        alreadyInvited = arguments?.getBoolean(ALREADY_INVITED) ?: false
        // Bundle.getInt returns 0 for a missing key, so 5 applies only when there are no arguments
        // at all. A missing STATE gives 0, which also falls into setLottieView's else branch.
        sessionState = arguments?.getInt(STATE) ?: 5
        if (alreadyInvited) {
            viewDataBinding.inviteTitle.text =
                getString(R.string.remote_support_invite_already_invited_title).uppercase(Locale.getDefault())
            viewDataBinding.inviteDesc.text =
                getString(
                    R.string.remote_support_invite_already_invited_customer_desc,
                    ApiUtil.getApiBaseURL().replace("https://assist", "join").replace("/", "")
                )
        } else {
            viewDataBinding.inviteDesc.text =
                getString(
                    R.string.remote_support_invite_inviteCustomerDescription,
                    ApiUtil.getApiBaseURL().replace("https://assist", "join").replace("/", "")
                )
        }
        // Keeps the view model's existing key when the argument was absent and therefore became
        // "null".
        if (sessionKey != "null") {
            viewModel.sessionKey = sessionKey
        }
        // For remote-access sessions the invite card is never shown; the waiting view and its
        // animation are shown from the start. A missing SESSION_TYPE reads as ordinal 0.
        if (arguments != null && arguments?.getInt(SESSION_TYPE) == ConnectionMode.REMOTE_ACCESS.ordinal) {
            viewDataBinding.inviteView.visibility = View.GONE
            viewDataBinding.waitingState.visibility = View.VISIBLE
            setLottieView()
        }
        viewDataBinding.inviteShareButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            val shareContent =
                String.format(getString(R.string.remote_support_invite_invite_message, technicianName, "${ApiUtil.getApiBaseURL()}${URLUtils.assistJoinURL}"), viewModel.sessionKey)
            intent.putExtra(Intent.EXTRA_TEXT, shareContent)
            startActivity(Intent.createChooser(intent, getString(R.string.remote_support_common_share_via)))
        }
        viewDataBinding.inviteButton.setOnClickListener {
            // Show the invite dialog shortly after toggling the keyboard
            Handler().postDelayed(Runnable {
                val ft = fragmentManager
                ft?.let {
                    // Tablets get InviteDialogTablet and phones get InviteDialogFragment, both
                    // opened with the same key and mode arguments.
                    if (resources.getBoolean(R.bool.isTablet)) {
                        val dialogFragment = InviteDialogTablet.newInstance(viewModel.sessionKey, null, "REMOTE_SUPPORT")
                        dialogFragment.show(ft, "View")
                    } else {
                        val dialogFragment = InviteDialogFragment.newInstance(viewModel.sessionKey, null, "REMOTE_SUPPORT")
                        dialogFragment.show(ft, "View")
                    }
                }
            }, 10)
            activity?.toggleKeyboard()
        }
        viewDataBinding.inviteExitButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // The copy message is built once here, so it holds the session key as it was at view
        // creation.
        viewDataBinding.inviteSessionKey.setOnLongClickToCopyToClipboard(
            getString(R.string.remote_support_common_copied, viewModel.sessionKey)
        )

        // Only CONTROL_STATUS messages are handled. Remote-control support always follows the
        // message's success flag, but view-only mode changes only in the two cases below,
        // defaulting to false when there are no client properties.
        viewModel.controlStatusLiveData.observe(viewLifecycleOwner, {
            if (it != null && it.protocol == ProtocolConstants.CONTROL_STATUS) {
                AssistSocket.isRemoteControlSupported = it.success
                // An SDK session without an OAuth token, or a remote-support session, takes the
                // client's view-only setting. Other sessions leave the flag unchanged.
                if (viewModel.isSDKSession && ApiUtil.getOauthToken().isNullOrEmpty()) {
                    AssistSocket.isViewOnlyMode = viewModel.clientProperties?.viewOnlyAccess ?: false
                } else if (viewModel.sessionType == ConnectionMode.REMOTE_SUPPORT) {
                    AssistSocket.isViewOnlyMode = viewModel.clientProperties?.viewOnlyAccess ?: false
                }
            }
        })
        viewModel.remoteSessionLiveData.observe(viewLifecycleOwner, {
            it?.let { response ->
                when (response.protocol) {
                    ProtocolConstants.INVITE -> {
                        // A non-empty response counts as a successful invite; an empty one shows
                        // the failure toast. The application context is used so the toast does not
                        // depend on this fragment's own context.
                        if (response.response != "") {
                            StreamApplication.assistApplicationContext
                                .let { context ->
                                    Toast.makeText(
                                        context,
                                        getString(R.string.remote_support_invite_inviteSuccess),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                        } else {
                            StreamApplication.assistApplicationContext
                                .let { context ->
                                    Toast.makeText(
                                        context,
                                        getString(R.string.remote_support_invite_error_failed),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                        }
                    }

                    ProtocolConstants.USER_CONF -> {
                        // A failed confirmation hides the invite card, forces state 6, and redraws
                        // the waiting view with the rejected animation.
                        if (!response.success) {
                            viewDataBinding.inviteView.visibility = View.GONE
                            viewDataBinding.waitingState.visibility = View.VISIBLE
                            sessionState = 6
                            setLottieView()
                        }
                    }

                    ProtocolConstants.USER_CONFIRMATION_ACCEPTED -> {
                        viewModel.reconnectSession()
                    }

                    ProtocolConstants.USER_CONFIRMATION, ProtocolConstants.CUSTOMER_CLOSED_SESSION -> {
                        // Checks run in order: a closed-session marker or the left-session text
                        // wins over a timeout marker. Any other response is treated as a
                        // rejection.
                        var status = when {
                            response.response
                                .contains(ProtocolConstants.CUSTOMER_CLOSED_SESSION)
                                    || response.response
                                .contains("Your customer has left the session") -> {
                                getString(R.string.remote_support_session_toast_agentDown)
                            }
                            response.response
                                .contains(ProtocolConstants.USER_CONFIRMATION_TIMEDOUT) -> {
                                getString(R.string.remote_support_session_ursconfirmation_time_out)
                            }
                            else -> {
                                getString(R.string.remote_support_session_ursconfirmation_reject)
                            }
                        }
                        // The dialog is not cancellable. OK leaves the session and finishes the
                        // activity; Cancel does nothing and keeps the user on this screen.
                        activity?.showDialog(
                            getString(R.string.remote_support_common_leave_session),
                            status,
                            false,
                            positiveClick = {
                                viewModel.leaveSession()
                                activity?.finish()

                            },
                            {},
                            getString(R.string.remote_support_common_ok),
                            getString(R.string.remote_support_common_cancel)
                        )

                    }
                }
            }
        })

        // Only portrait is adjusted at creation. Tablets narrow the card to the 10%–90%
        // guidelines, and phones pin the card to the root edges with 16 dp margins. Later
        // rotations go through onConfigurationChanged.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (resources.getBoolean(R.bool.isTablet)) {
                viewDataBinding.inviteLeftguideline.setGuidelinePercent(0.1f)
                viewDataBinding.inviteRightguideline.setGuidelinePercent(0.9f)
            } else {
                val set = ConstraintSet()
                set.clone(viewDataBinding.container)
                set.connect(viewDataBinding.inviteCard.id,ConstraintSet.START,viewDataBinding.root.id,ConstraintSet.START,16f.convertDpToPixel(StreamApplication.assistApplicationContext).toInt())
                set.connect(viewDataBinding.inviteCard.id,ConstraintSet.END,viewDataBinding.root.id,ConstraintSet.END,16f.convertDpToPixel(StreamApplication.assistApplicationContext).toInt())
                set.applyTo(viewDataBinding.container)
            }
        }
        // Hide the icon when there is not enough room to show it
        val vto: ViewTreeObserver = viewDataBinding.inviteIcon.viewTreeObserver
        // The listener is never removed, so it runs before every draw. It returns true so drawing
        // always goes ahead.
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewDataBinding.inviteIcon.visibility = View.VISIBLE
                // The icon is hidden when its height is at most 80 dp in pixels. At density 2 that
                // is 160 px, so a 150 px icon is hidden and a 200 px one stays.
                if (viewDataBinding.inviteIcon.height <= 80f.convertDpToPixel(StreamApplication.assistApplicationContext)) {
                    viewDataBinding.inviteIcon.visibility = View.GONE
                } else {
                    viewDataBinding.inviteIcon.visibility = View.VISIBLE
                }
                return true
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Resetting to VISIBLE lets the pre-draw check decide afresh for the new orientation's
        // height.
        viewDataBinding.inviteIcon.visibility = View.VISIBLE
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (resources.getBoolean(R.bool.isTablet)) {
                viewDataBinding.inviteLeftguideline.setGuidelinePercent(0.1f)
                viewDataBinding.inviteRightguideline.setGuidelinePercent(0.9f)
            } else {
                val set = ConstraintSet()
                set.clone(viewDataBinding.container)
                set.connect(viewDataBinding.inviteCard.id,ConstraintSet.START,viewDataBinding.root.id,ConstraintSet.START,16f.convertDpToPixel(StreamApplication.assistApplicationContext).toInt())
                set.connect(viewDataBinding.inviteCard.id,ConstraintSet.END,viewDataBinding.root.id,ConstraintSet.END,16f.convertDpToPixel(StreamApplication.assistApplicationContext).toInt())
                set.applyTo(viewDataBinding.container)
            }
        } else {
            // Landscape tablets narrow the card to the 25%–75% guidelines. Landscape phones attach
            // the card's edges to the guidelines with no margin, replacing the 16 dp root
            // constraints set in portrait.
            if (resources.getBoolean(R.bool.isTablet)) {
                viewDataBinding.inviteLeftguideline.setGuidelinePercent(0.25f)
                viewDataBinding.inviteRightguideline.setGuidelinePercent(0.75f)
            } else {
                val set = ConstraintSet()
                set.clone(viewDataBinding.container)
                set.connect(viewDataBinding.inviteCard.id,ConstraintSet.START,viewDataBinding.inviteLeftguideline.id,ConstraintSet.END,0)
                set.connect(viewDataBinding.inviteCard.id,ConstraintSet.END,viewDataBinding.inviteRightguideline.id,ConstraintSet.START,0)
                set.applyTo(viewDataBinding.container)
            }
        }
    }

    /**
     * Maps sessionState to an animation asset and a message. States 7, 3, 6 and 2 have their own
     * cases; any other value, including the defaults 5 and 0, shows the connecting animation with
     * the waiting text.
     */
    fun setLottieView() {

        when (sessionState) {
            7 -> {
                viewDataBinding.lottieImage.setAnimation("no_network.json")
                viewDataBinding.text.text =
                    getString(R.string.remote_support_common_waiting_for_remote_computer_to_join)
            }
            3 -> {
                viewDataBinding.lottieImage.setAnimation("no_network.json")
                viewDataBinding.text.text =
                    getString(R.string.remote_support_common_error_noNetworkConnection)
            }
            6 -> {
                viewDataBinding.lottieImage.setAnimation("session_rejected.json")
                viewDataBinding.text.text =
                    getString(R.string.remote_support_session_error_customer_denied_screensharing)
            }
            2 -> {
                viewDataBinding.lottieImage.setAnimation("error.json")
                viewDataBinding.text.text =
                    getString(R.string.remote_support_common_error_generic)
            }
            else -> {
                viewDataBinding.lottieImage.setAnimation("session_connecting.json")
                viewDataBinding.text.text =
                    getString(R.string.remote_support_common_waiting_for_remote_computer_to_join)
            }
        }
    }

    companion object {
        const val SESSION_KEY = "session_key"
        const val STATE = "state"
        const val TECHNICIAN_NAME = "technician_name"
        const val ALREADY_INVITED = "already_invited"

        const val SESSION_TYPE = "session_type"
        /**
         * Packs the StreamScreenArgs into the argument keys read in onViewCreated. alreadyInvited
         * defaults to false when null.
         */
        fun newInstance(streamScreenArgs: StreamScreenArgs): StreamingInviteFragment {
            val arguments = Bundle()
            arguments.putString(SESSION_KEY, streamScreenArgs.sessionKey)
            arguments.putString(TECHNICIAN_NAME, streamScreenArgs.userName)
            arguments.putInt(SESSION_TYPE, streamScreenArgs.sessionType.ordinal)
            arguments.putBoolean(ALREADY_INVITED, streamScreenArgs.alreadyInvited ?: false)
            // STATE is written only when sessionState is non-null. When it is left out,
            // onViewCreated reads 0 rather than 5.
            streamScreenArgs.sessionState?.let {
                arguments.putInt(STATE, it)
            }
            val streamingInviteFragment = StreamingInviteFragment()
            streamingInviteFragment.arguments = arguments
            return streamingInviteFragment
        }
    }
}
