/*
 * Shows a tablet invitation dialog where the user types comma-separated email addresses and sends
 * invites, with the title and session-key display chosen by an invitation type. newInstance stores
 * the key, callback and type in companion fields before building the fragment, so every instance
 * reads this shared static state and the latest call wins. onCreateDialog, onStart and
 * onCreateView give a title-less window three quarters of the screen wide and inflate the binding,
 * then onViewCreated fills the texts and wires the listeners. Sending validates each address,
 * routes valid ones by type, and keeps the dialog open when any address fails.
 */
package com.zoho.assist.ui.streaming.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.asissttechnician.util.hideKeyboard
import com.zoho.asissttechnician.util.hideKeyboardExplicit
import com.zoho.asissttechnician.util.logInfo
import com.zoho.assist.network.remote.ApiUtil
import com.zoho.assist.extensions.isValidEmail
import com.zoho.assist.extensions.onKeyboardListener
import com.zoho.assist.extensions.setOnLongClickToCopyToClipboard
import com.zoho.assist.extensions.splitWithDash
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentInviteDialogBinding
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

class InviteDialogTablet : DialogFragment() {
    companion object {

        /**
         * Read only when sending a REMOTE_SUPPORT invite; the key shown on screen comes from the
         * view model instead.
         */
        var sessionKey: String? = null

        var clickListener: ((String) -> Unit)? = null

        /**
         * Unknown values get the customer title in onViewCreated, but the send handler matches no
         * branch for them, so nothing is sent.
         */
        var type: String = "REMOTE_SUPPORT"
        fun newInstance(
            key: String?,
            invitationEmitter: ((String) -> Unit)?,
            ty: String
        ): InviteDialogTablet {
            this.logInfo("InviteDialog")
            sessionKey = key
            clickListener = invitationEmitter
            type = ty
            return InviteDialogTablet()
        }
    }

    // <editor-fold defaultstate="collapsed" desc="View Binding">
    lateinit var binding: FragmentInviteDialogBinding
    var shouldMatchParentHeight = false

    /**
     * Together with isKeyBoardVisible, this decides when the focus and keyboard listeners
     * auto-dismiss the dialog.
     */
    private var isEditTextHavingFocus: Boolean = false
    private var isKeyBoardVisible: Boolean = false
    private var isValidEmailInput: Boolean = true

    val viewModelClass = StreamScreenViewModel::class.java
    /**
     * Scoped to the host activity, so state is shared with the streaming screen; lazy caches the
     * first result, including null if read while detached.
     */
    val viewModel: StreamScreenViewModel? by lazy {
        activity?.run {
            ViewModelProviders.of(this).get(viewModelClass)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val windows = dialog.window
        // The no-title feature has to be requested before the dialog's content is added, which is
        // why it is set here rather than in onStart.
        windows?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Falls back to 1200 when there is no context or no resolution; for example, a 1600 px
        // wide screen gives a 1200 px dialog.
        val deviceWidth = context?.let { it.getDeviceResolution()?.x } ?: 1200
        //dialog width is 3/4 of deviceWidth, height wraps its content
        val width = ((deviceWidth * 3) / 4)
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setLayout(width, height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val view = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_invite_dialog, container, false)
        binding = (view as FragmentInviteDialogBinding)
        return binding.root
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="ClickListener">
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emailInput.requestFocus()
        if (viewModel?.sessionKey != null) {
            binding.inviteDialogSessionKey.text = viewModel?.sessionKey.splitWithDash()
        }
        when(type){
            "DEPLOYMENT"-> binding.inviteDialogTitle.text = getString(R.string.remote_support_invite_sendDeploymentTitle)
            "REMOTE_SUPPORT"-> binding.inviteDialogTitle.text = getString(R.string.remote_support_invite_inviteCustomerTitle)
            "STREAM"-> {
                binding.inviteDialogTitle.text = getString(R.string.remote_support_invite_inviteTechnicianTitle)
                binding.inviteDialogDesc.text = getString(R.string.remote_support_invite_inviteTechnicianDescription)
                binding.inviteDialogSessionKey.visibility = View.GONE
            }
            else ->binding.inviteDialogTitle.text = getString(R.string.remote_support_invite_inviteCustomerTitle)

        }
        // Rejects an insertion whose whole text is a single comma, so a typed comma is dropped.
        // Pasted text such as "a,b" still passes and is split at send time.
        val filter: InputFilter = InputFilter { source, start, end, dest, dstart, dend -> if (source != null && ",".contains("" + source)) "" else null }
        binding.emailInput.filters = listOf(filter).toTypedArray()
        binding.viewViewModel = viewModel
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // Losing focus while the keyboard is up hides the keyboard and closes the dialog. The
        // catch only logs when dismiss throws.
        binding.emailInput.setOnFocusChangeListener { _, hasFocus ->
            isEditTextHavingFocus = hasFocus
            if (!hasFocus && isKeyBoardVisible) {
                context?.apply { this.hideKeyboardExplicit(binding.emailInput) }
                try {
                    dismiss()
                }catch (e : Exception){
                    Log.d("minimized", "Already Dismissed due to App Minimization")
                }
            }
        }

        binding.inviteCloseButton.setOnClickListener {
            dismiss()
        }

        // If the keyboard closes while the field has focus, the dialog closes too, so hiding the
        // keyboard ends the invite.
        binding.root.onKeyboardListener { isOpen ->
            isKeyBoardVisible = isOpen
            if (isEditTextHavingFocus && !isOpen)
                dismiss()
        }

        binding.chatSendButton.setOnClickListener {
            var errorEmails: String? = null
            var enteredEmail: String
            var shouldDismissDialog = true
            for (i in binding.emailInput.text.toString().split(",")) {
                enteredEmail=i.trim()
                if (enteredEmail.isValidEmail()) {
                    when (type) {
                        "DEPLOYMENT" -> clickListener?.invoke(enteredEmail)
                        "REMOTE_SUPPORT" -> {
                            // With a null sessionKey the customer invite is skipped without any
                            // message, and the dialog still dismisses.
                            sessionKey?.also {
                                viewModel?.sendMailInvitationToCustomer(
                                    enteredEmail,
                                    it,
                                    ApiUtil.preferredDepartmentId,
                                    viewModel?.getAssistInternalCallbacks()?.getTechSessionToken(),
                                    viewModel?.getAssistInternalCallbacks()?.getTechClientToken()
                                )
                            }
                        }
                        "STREAM" -> viewModel?.inviteTechnician(enteredEmail)
                    }
                } else {
                    // Invalid entries are joined with " , ", so "x" then "y" gives "x , y" in the
                    // toast.
                    errorEmails = if (errorEmails != null)
                        "$errorEmails , $enteredEmail"
                    else enteredEmail
                    shouldDismissDialog=false
                }
            }
            if (errorEmails != null) {
                Toast.makeText(
                    context,
                    getString(R.string.remote_support_common_error_invalid_emailids) + " " + errorEmails,
                    Toast.LENGTH_LONG
                ).show()
                Log.e("emailInput", "Email Input Causing error")
            }
            if(shouldDismissDialog) {
                // The keyboard is hidden before dismiss, so it does not stay open over the
                // activity.
                activity?.let {
                    (it as Activity).hideKeyboard()
                }
                dismiss()
            }
        }

        // The copy message is built once here from the already-set key text with dashes removed,
        // so this call must come after onViewCreated fills the key.
        binding.inviteDialogSessionKey.setOnLongClickToCopyToClipboard(
            getString(
                R.string.remote_support_common_copied,
                binding.inviteDialogSessionKey.text.toString().replace("-", "")
            )
        )
    }
    // </editor-fold>
}
