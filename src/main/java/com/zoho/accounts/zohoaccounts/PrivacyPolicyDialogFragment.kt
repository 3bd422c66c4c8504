/*
 * Shows a consent dialog whose accept button works only while its checkbox is ticked, and decides
 * what happens after the user agrees or declines. Companion factories set the token callback,
 * params, URLs, WeChat app id and a callingMethod string directly on the new instance.
 * onAcceptClicked reads callingMethod to choose which login, sign-up or account flow to start.
 * Accepting first stores a "privacy_policy" flag of true in stored preferences. Rejecting, or
 * being paused while not already being removed, reports user_cancelled to the token callback, and
 * each dismissal notifies the optional PrivacyPolicyScreenCallback through onDismissed.
 */
package com.zoho.accounts.zohoaccounts

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

class PrivacyPolicyDialogFragment : DialogFragment() {

    private lateinit var agreeTerms: TextView
    private lateinit var checkBox: CheckBox
    /**
     * Picks the branch in onAcceptClicked; any value other than the four named strings leads to
     * the sign-up screen.
     */
    private var callingMethod: String? = null
    private var params: Map<String,String>? = null
    private var cnURL : String? = null
    private var customSignUpURL: String? = null
    private var tokenCallback: IAMTokenCallback? = null
    private var wechatAppId: String? = null
    /**
     * Set only by the single-argument getInstance, which also sets callingMethod to
     * "privacy_screen".
     */
    private var privacyPolicyScreenCallback : PrivacyPolicyScreenCallback? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.privacy_policy_bottom_sheet_dialog, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The transparent window background leaves only the inflated layout visible; both !! throw
        // if the dialog or its window is missing.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val acceptButton = view.findViewById<Button>(R.id.accept)
        val rejectButton = view.findViewById<Button>(R.id.reject)
        checkBox = view.findViewById<CheckBox>(R.id.checkbox)
        agreeTerms = view.findViewById<TextView>(R.id.acknowledgment_note)

        // The accept button's enabled state and colours follow the checkbox; until it is first
        // toggled, the button keeps whatever state the layout gives it.
        checkBox.setOnCheckedChangeListener { checkBox, isChecked ->
            if (checkBox.isChecked) {
                acceptButton.isEnabled = true
                acceptButton.setTextColor(ContextCompat.getColor(view.context, R.color.sso_privacy_accept_checked_state))
                acceptButton.background.setTint(ContextCompat.getColor(view.context, R.color.sso_privacy_policy_accept_background))
            } else {
                acceptButton.isEnabled = false
                acceptButton.setTextColor(ContextCompat.getColor(view.context, R.color.sso_privacy_accept_unchecked_state))
                acceptButton.background.setTint(ContextCompat.getColor(view.context, R.color.sso_btn_disable_color))
            }
        }

        acceptButton.setOnClickListener {
            onAcceptClicked()
        }
        rejectButton.setOnClickListener {
            // Either listener may be null: the screen-callback factory sets no token callback, and
            // the other factories set no screen callback.
            privacyPolicyScreenCallback?.onRejected()
            tokenCallback?.onTokenFetchFailed(IAMErrorCodes.user_cancelled)
            super.dismiss()
        }
        agreeTerms.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onDismiss(dialog: DialogInterface) {
        privacyPolicyScreenCallback?.onDismissed()
        super.onDismiss(dialog)
    }

    /**
     * Any pause, such as backgrounding or rotation, dismisses the dialog. Leaving the screen
     * therefore ends it, and the token flow sees it as user_cancelled.
     */
    override fun onPause() {
        super.onPause()
        // After accept or reject has dismissed the dialog, the fragment is being removed, so no
        // second user_cancelled is sent; only a pause from leaving the screen reports it.
        if (!isRemoving) {
            tokenCallback?.onTokenFetchFailed(IAMErrorCodes.user_cancelled)
        }
        super.dismiss()
    }

    private fun onAcceptClicked(){
        // Consent is recorded before any branch runs, so it stays stored even if the launched flow
        // later fails.
        PreferenceHelper.setBooleanIntoStoredPref(requireContext(),"privacy_policy",true)
        when(callingMethod){
            "privacy_screen" ->{
               // !! throws unless the instance came from the screen-callback factory, the only one
               // that sets privacyPolicyScreenCallback.
               privacyPolicyScreenCallback!!.onAccepted()
                super.dismiss()
            }

            "wechat_login_screen" -> {
                // tokenCallback!! throws if the factory was given a null callback.
                IAMOAuth2SDK.getInstance(requireContext()).presentWeChatLogin(requireContext(), wechatAppId, tokenCallback!!)
                super.dismiss()
            }
            "login_screen" -> {
                IAMOAuth2SDK.getInstance(requireContext()).presentLoginScreen(requireContext(), tokenCallback!!,params)
                super.dismiss()
            }
            "account_chooser" -> {
                // Unlike the login branch, this reads its params from the "login_params" stored
                // preference, not the params field, and casts the host activity to
                // AppCompatActivity to get its fragment manager.
                AccountChooserBottomSheetDialog.newInstance(requireActivity(), tokenCallback, Util.getParamMap(PreferenceHelper.getFromStoredPref(requireContext(), "login_params"))).show((activity as AppCompatActivity).supportFragmentManager, "")
                super.dismiss()
            }
            else -> {
                // Catch-all for sign-up; it passes customSignUpURL and cnURL, which only the
                // five-argument getInstance sets, so other factories reach here with both null.
                IAMOAuth2SDKImpl.getInstance(requireContext()).internalPresentSignUpScreen(requireContext(),tokenCallback,customSignUpURL,params, cnURL)
                super.dismiss()
            }
        }
    }
    companion object{
        /**
         * Like the other getInstance overloads, this keeps the arguments bundle empty and sets its
         * values straight on the instance's fields.
         */
        fun getInstance(  callback: IAMTokenCallback?,
                          params:  Map<String,String>?,
                          callingMethod : String):PrivacyPolicyDialogFragment{
            val args = Bundle()
            val fragment = PrivacyPolicyDialogFragment ()
            fragment.tokenCallback = callback
            fragment.arguments = args
            fragment.callingMethod = callingMethod
            fragment.params = params
            return fragment
        }

        fun getInstance(  callback: IAMTokenCallback?,
                          customSignUpURL : String?,
                          customParams:  Map<String,String>?,
                          cnURL : String?,
                          callingMethod : String):PrivacyPolicyDialogFragment{
            val args = Bundle()
            val fragment = PrivacyPolicyDialogFragment ()
            fragment.tokenCallback = callback
            fragment.arguments = args
            fragment.callingMethod = callingMethod
            fragment.params = customParams
            fragment.customSignUpURL = customSignUpURL
            fragment.cnURL = cnURL
            return fragment
        }

        fun getInstance(  callback: IAMTokenCallback?,
                          callingMethod : String,
                          wechatAppId : String?):PrivacyPolicyDialogFragment{
            val args = Bundle()
            val fragment = PrivacyPolicyDialogFragment ()
            fragment.tokenCallback = callback
            fragment.arguments = args
            fragment.callingMethod = callingMethod
            fragment.wechatAppId = wechatAppId
            return fragment
        }

        /**
         * Params go into the arguments bundle and the params field, which onAcceptClicked
         * passes on.
         */
        fun newInstance(callback: IAMTokenCallback?, params: HashMap<String, String>?, callingMethod: String):PrivacyPolicyDialogFragment{
            val args = Bundle()
            args.putSerializable("params",params)
            val fragment = PrivacyPolicyDialogFragment ()
            fragment.tokenCallback = callback
            fragment.params = params
            fragment.arguments = args
            fragment.callingMethod = callingMethod
            return fragment
        }

        /**
         * Sets no token callback and no arguments bundle, so rejecting only notifies the screen
         * callback.
         */
        fun getInstance(_privacyPolicyScreenCallback: PrivacyPolicyScreenCallback):PrivacyPolicyDialogFragment{
            val fragment = PrivacyPolicyDialogFragment ()
            fragment.privacyPolicyScreenCallback = _privacyPolicyScreenCallback
            fragment.callingMethod = "privacy_screen"
            return fragment
        }
    }
}
