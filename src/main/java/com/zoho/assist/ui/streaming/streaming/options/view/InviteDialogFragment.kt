/*
 * Shows a bottom sheet where the user enters comma-separated email addresses and sends an invite
 * to each one. The action depends on type, which newInstance stores with the session key and
 * listener in the companion. newInstance must therefore run before the sheet is shown.
 * onViewCreated picks the title text by type and shows the session key from the activity-scoped
 * view model. It then adds a comma filter and sets up the listeners. On send, each valid address
 * is sent according to type, and invalid ones are collected into a toast. The sheet also closes
 * when the keyboard is hidden while the field has focus.
 */
package com.zoho.assist.ui.streaming.streaming.options.view

import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.zoho.asissttechnician.util.hideKeyboard
import com.zoho.asissttechnician.util.hideKeyboardExplicit
import com.zoho.assist.extensions.isValidEmail
import com.zoho.assist.extensions.onKeyboardListener
import com.zoho.assist.extensions.setOnLongClickToCopyToClipboard
import com.zoho.assist.extensions.splitWithDash
import com.zoho.assist.network.remote.ApiUtil
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentInviteDialogBinding
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment

class InviteDialogFragment : BottomSheetDialogBaseFragment<FragmentInviteDialogBinding, StreamScreenViewModel>() {
    private var isValidEmailInput : Boolean = true

    companion object{
        /**
         * Companion values are shared by every instance, and each newInstance call overwrites
         * them, so the most recent call decides how the sheet behaves.
         */
        var clickListener : ((emailIDs: String) -> Unit)? =null
        var sessionKey: String? =null
        var type:String="REMOTE_SUPPORT"

        fun newInstance(key: String?,listener : ((emailIDs: String) -> Unit)?,ty:String): InviteDialogFragment {
            Companion.sessionKey=key
            this.clickListener=listener
            this.type=ty
            return InviteDialogFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_invite_dialog

    override fun getBindingVariable(): Int = com.zoho.assist.ui.streaming.BR.viewViewModel

    override val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    /**
     * Takes the view model from the activity, so the sheet shares its state with the activity's
     * screen. It falls back to the base class's view model when no activity is attached.
     */
    override val viewModel: StreamScreenViewModel by lazy {
        (activity?.let{ ViewModelProviders.of(it).get(viewModelClass) }?: super.viewModel)as StreamScreenViewModel
    }

    override var shouldMatchParentHeight : Boolean = false

    private var isKeyBoardVisible = false
    private var isEditTextHavingFocus : Boolean = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding.emailInput.requestFocus()

        viewModel?.let {
            if(it.sessionKey!=null)
                // The key is shown with dashes for reading; the long-press copy below removes them
                // again.
                viewDataBinding.inviteDialogSessionKey.text = it.sessionKey?.splitWithDash()
        }

        // An unknown type gets the customer title. Only "STREAM" changes the description and hides
        // the session key.
        when(type){
            "REMOTE_SUPPORT"-> viewDataBinding.inviteDialogTitle.text=getString(R.string.remote_support_invite_inviteCustomerTitle)
            "STREAM"-> {
                viewDataBinding.inviteDialogTitle.text=getString(R.string.remote_support_invite_inviteTechnicianTitle)
                viewDataBinding.inviteDialogDesc.text=getString(R.string.remote_support_invite_inviteTechnicianDescription)
                viewDataBinding.inviteDialogSessionKey.visibility=View.GONE
            }
            "DEPLOYMENT"-> viewDataBinding.inviteDialogTitle.text=getString(R.string.remote_support_invite_sendDeploymentTitle)
            else-> viewDataBinding.inviteDialogTitle.text=getString(R.string.remote_support_invite_inviteCustomerTitle)
        }
        // Drops input that is just a comma
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source != null && ",".contains("" + source)) "" else null
        }

        // This replaces any existing filters on the field. The filter returns "" when the inserted
        // text is empty or a single comma, which drops it. Any other insertion, including pasted
        // text that contains commas, is kept because the filter returns null.
        viewDataBinding.emailInput.filters = listOf(filter).toTypedArray()

        setupClickListeners()
    }
    private fun setupClickListeners() {
        // Losing focus while the keyboard is visible closes the sheet. dismiss is wrapped in a try
        // block so that a failure is only logged and does not crash.
        viewDataBinding.emailInput.setOnFocusChangeListener { view, editTextHavingFocus ->
            isEditTextHavingFocus = editTextHavingFocus
            if(!isEditTextHavingFocus && isKeyBoardVisible) {
                context?.hideKeyboardExplicit(view)
                try {
                    dismiss()
                } catch (e: Exception) {
                    Log.d("minimized","Already Dismissed due to App Minimization")
                }
            }
        }
        viewDataBinding.inviteCloseButton.setOnClickListener{
            dismiss()
        }
        // Works together with the focus listener through isKeyBoardVisible and
        // isEditTextHavingFocus. If the keyboard closes while the field has focus, the sheet
        // closes.
        viewDataBinding.root.onKeyboardListener() {
            isKeyBoardVisible = it
            if(isEditTextHavingFocus && !it)
                dismiss()
        }

        viewDataBinding.chatSendButton.setOnClickListener {
            var inValidEmailIds: String? =null
            var isEmailEntriesValid:Boolean = true
            val emailList = viewDataBinding.emailInput.text.toString().split(",")
            emailList.forEach{
                val email : String = it.trim()
                if(email.isValidEmail()){
                    // "REMOTE_SUPPORT" sends only when the companion sessionKey is not null. For a
                    // type not listed here, a valid address triggers nothing.
                    when(type){
                        "REMOTE_SUPPORT"->sessionKey?.let { key ->  viewModel?.sendMailInvitationToCustomer(email, key,ApiUtil.preferredDepartmentId,viewModel?.getAssistInternalCallbacks()?.getTechSessionToken(),viewModel?.getAssistInternalCallbacks()?.getTechClientToken()) }
                        "STREAM"-> viewModel?.inviteTechnician(email)
                        "DEPLOYMENT"->clickListener?.invoke(email)
                    }
                }else{
                    isEmailEntriesValid = false

                    if(inValidEmailIds!=null)
                        // Invalid entries are joined with " , " and shown after the error text in
                        // the toast.
                        inValidEmailIds+=" , "+email
                    else
                        inValidEmailIds=email
                }
            }

            if(inValidEmailIds!=null){
                Toast.makeText(context,getString(R.string.remote_support_common_error_invalid_emailids)+" $inValidEmailIds",Toast.LENGTH_LONG).show()
                Log.e("emailInput","Email Input Causing error")
            }

            // Valid addresses have already been sent even when other entries are invalid. The
            // sheet stays open in that case and closes only when every entry is valid.
            if(isEmailEntriesValid) {
                activity?.hideKeyboard()
                dismiss()
            }

        }

        // The copy text is built once at setup from the key shown at that moment, with dashes
        // removed, and formatted into the copied-message string.
        viewDataBinding.inviteDialogSessionKey.setOnLongClickToCopyToClipboard(getString(R.string.remote_support_common_copied,viewDataBinding.inviteDialogSessionKey.text.toString().replace("-","")))

    }
}
