/*
 * Shows a tablet-sized invite dialog that collects comma-separated email addresses and sends each
 * valid one on according to a mode string. `newInstance` stores the mode and listener in companion
 * fields before the fragment is built, and `onViewCreated` and the send button read them from
 * there. The view model is scoped to the host activity, so invitations go through the activity's
 * shared state. Two listeners track keyboard visibility and field focus, and when the keyboard
 * closes while the field is focused the dialog dismisses itself.
 */
package com.zoho.assist.ui.streaming.AlertDialog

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
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.asissttechnician.util.hideKeyboard
import com.zoho.asissttechnician.util.hideKeyboardExplicit
import com.zoho.assist.extensions.isValidEmail
import com.zoho.assist.extensions.onKeyboardListener
import com.zoho.assist.extensions.setOnLongClickToCopyToClipboard
import com.zoho.assist.extensions.splitWithDash
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentInviteDialogBinding
import com.zoho.assist.ui.streaming.streaming.options.view.ViewRecyclerAdapter
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

class InviteDialog_tablet : DialogFragment() {
    lateinit var binding: FragmentInviteDialogBinding
    val viewModelClass = StreamScreenViewModel::class.java

    /**
     * Resolved on first access from the host activity's `ViewModelProviders`. It is null if the
     * fragment has no activity at that moment, and every use below is null-safe.
     */
    val viewModel by lazy {
        activity?.run {
            ViewModelProviders.of(this).get(viewModelClass)
        }
    }

    var adapter: ViewRecyclerAdapter? = null
    var shouldMatchParentHeight = false
    /**
     * These fields are static and shared by every instance, so each `newInstance` call overwrites
     * the values any earlier dialog reads. They are not saved in the fragment's arguments.
     */
    companion object {
        var sessionKey: String? = null
        var clickListener: ((String)->Unit)? = null
        var type: String = "REMOTE_SUPPORT"
        fun newInstance(key:String?, listener:((String)->Unit)?, ty: String): InviteDialog_tablet {
            sessionKey = key
            clickListener = listener
            type = ty
            return InviteDialog_tablet()
        }
    }
    private var isKeyBoardVisible = false
    private var isValidEmailInput = true
    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs in `onCreateDialog`, because `requestFeature` has to be called before the window's
        // content is added.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog three quarters of the screen width. For example, a 2048 px wide screen
        // gives 1536 px. Without a context the fallback of 1200 gives 900 px.
        val point = context?.let { getDeviceResolution(it)}
        var width = point?.x?:1200
        dialog?.window?.setLayout(3 * width/4, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invite_dialog, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emailInput.requestFocus()
        // Shows the view model's key broken up by `splitWithDash`. When the key is null the
        // layout's own text stays.
        viewModel?.sessionKey?.let {
            binding.inviteDialogSessionKey.text =it.splitWithDash()
        }

        // The mode picks the title. Only "STREAM" also replaces the description and hides the
        // session key.
        when(type) {
            "DEPLOYMENT" ->{
                binding.inviteDialogTitle.text = getString(R.string.remote_support_invite_sendDeploymentTitle)
            }

            "STREAM"-> {
                binding.inviteDialogTitle.text = getString(R.string.remote_support_invite_inviteTechnicianTitle)
                binding.inviteDialogDesc.text = getString(R.string.remote_support_invite_inviteTechnicianDescription)
                binding.inviteDialogSessionKey.visibility = View.GONE
            }

            else -> {
                binding.inviteDialogTitle.text = getString(R.string.remote_support_invite_inviteCustomerTitle)
            }
        }

        // Drops input that is just a comma (or empty)
        binding.emailInput.filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
            if (source != null && ",".contains("" + source)) "" else null
        })
        // Passes the view model to the layout so its binding expressions can read it.
        binding.viewViewModel = viewModel
        setupClickListeners()
    }
    private var isEditTextHavingFocus = false

    private fun setupClickListeners() {
        // When the field loses focus while the keyboard is up, the keyboard is hidden and the
        // dialog closes. `dismiss` can throw after the app is minimized, so that case is caught
        // and logged.
        binding.emailInput.setOnFocusChangeListener { _, hasFocus ->
            isEditTextHavingFocus = hasFocus
            if (!hasFocus && isKeyBoardVisible)
            {
                context?.let{hideKeyboardExplicit(it)}
                try{
                    dismiss()
                }catch (ex:Exception) {
                    Log.d("minimized", "Already Dismissed due to App Minimization")
                }
            }
        }

        binding.inviteCloseButton.setOnClickListener {
            dismiss()
        }
        // This pairs with the focus listener: when the keyboard hides while the field still has
        // focus, the dialog also closes.
        binding.root.onKeyboardListener { isVisible ->
            isKeyBoardVisible=isVisible
            if (isEditTextHavingFocus && !isVisible)
            {
                dismiss()
            }
        }
        binding.chatSendButton.setOnClickListener {
            val list = binding.emailInput.text.toString().split(",")
            var errorString: String?=null
            var shouldCloseDialog = true
            list.forEach { key ->
                val email = key.trim()
                if (email.isValidEmail()) {
                    // A mode other than these three sends nothing, and such entries still count as
                    // valid for closing.
                    when(type) {
                        "REMOTE_SUPPORT" ->
                            viewModel?.inviteCustomer(email)
                        "STREAM" -> {
                            viewModel?.inviteTechnician(email)
                        }
                        "DEPLOYMENT"-> {
                            clickListener?.invoke(email)
                        }
                    }
                } else {
                    // Invalid entries are joined in order. For example, "p" and "q" give "p , q".
                    errorString = if (errorString == null) email else "$errorString , $email"
                    shouldCloseDialog = false
                }
            }
            errorString?.let {
                Toast.makeText(context, getString(R.string.remote_support_common_error_invalid_emailids) +" "+ it, Toast.LENGTH_LONG).show()
                Log.e("emailInput", "Email Input Causing error")
            }

            // The dialog closes only when every entry passed validation.
            if(shouldCloseDialog) {
                this.activity?.let { hideKeyboard(it) }
                dismiss()
            }
        }

        // The copy message is built once, from the key text as it is now with its dashes removed.
        // Text changed later is not reflected.
        binding.inviteDialogSessionKey.setOnLongClickToCopyToClipboard(getString(R.string.remote_support_common_copied, binding.inviteDialogSessionKey.text.toString().replace("-","")))
    }
}
