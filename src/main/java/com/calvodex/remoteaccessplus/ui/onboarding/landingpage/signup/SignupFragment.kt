/*
 * Shows the sign-up prompt as a dialog that offers to copy a share link, try the demo or register
 * for it. On tablets the dialog gets rounded corners; on phones it shows a bottom-sheet indicator
 * instead. The try choice and the in-container register choice report back to the parent through
 * setFragmentResult under REQUEST_KEY, with "TryOrRegisterDemo" set to 1 or 2, and then the dialog
 * dismisses itself. The centre register button opens the demo registration form directly.
 * newInstance hands back one cached instance until onDestroy clears it.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage.signup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.NavHostFragment
import com.calvodex.remoteaccessplus.databinding.FragmentSignupBinding
import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.ui.onboarding.landingpage.demo.DemoRegisterForm
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.base.AlertDialogFragment
import com.calvodex.uem.uisdk.base.AlertDialogUtils
import com.calvodex.uem.uisdk.tablet.TabletUtils

class SignupFragment : AlertDialogFragment() {
    private lateinit var binding: FragmentSignupBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentSignupBinding.inflate(inflater, container, false)

        if (TabletUtils.isTablet(resources)) {
            AlertDialogUtils.roundedCorner(this)
        } else {

            binding.bottomSheetController.apply {
                setBackgroundResource(R.drawable.grey_bg_indicator)
                visibility = View.VISIBLE
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val localContext = context
        // The clipboard is resolved before super and before any click, so the fragment must be
        // attached here; a null context makes this cast fail.
        val clipboardManager = localContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        super.onViewCreated(view, savedInstanceState)
        binding.shareContainer.setOnClickListener {

            // Copies the signup_share_link string under the clip label "CopyURL" and confirms with
            // a COPY_SUCCESS snackbar anchored on the dialog root.
            val url = getString(com.calvodex.remoteaccessplus.R.string.signup_share_link)
            val clipData = ClipData.newPlainText("CopyURL", url)
            clipboardManager.setPrimaryClip(clipData)
            SnackBarBuilder.buildSnackBarWithViewExtension(binding.root, SnackBarData.COPY_SUCCESS)
        }

        // The two register entry points are mutually exclusive. When DemoUtil.isSignUpWithinDemo
        // is true, only registerDemoCenter shows; otherwise only demoRegisterContainer shows.
        binding.registerDemoCenter.visibility = if (DemoUtil.isSignUpWithinDemo) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.demoRegisterContainer.visibility = if (DemoUtil.isSignUpWithinDemo) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.registerDemo.setOnClickListener {
            // Value 2 tells the listener registered for REQUEST_KEY to start registration; tryDemo
            // sends 1 under the same key.
            setFragmentResult(REQUEST_KEY, bundleOf("TryOrRegisterDemo" to 2))
            dismiss()
        }
        binding.registerDemoCenter.setOnClickListener {

            // On tablets the form opens as a dialog on the parent fragment manager, and on phones
            // the main activity's nav host navigates to demoRegisterForm. Both paths then dismiss
            // this dialog.
            if (TabletUtils.isTablet(resources)) {
                DemoRegisterForm().show(parentFragmentManager, "DemoRegisterFormDialog")
            } else {
                val fragmentActivity = activity as FragmentActivity
                // The hosting activity must hold a NavHostFragment under
                // nav_host_fragment_activity_main, or this cast throws.
                val mainActivityNavHostFragment: NavHostFragment = fragmentActivity.supportFragmentManager.findFragmentById(com.calvodex.remoteaccessplus.R.id.nav_host_fragment_activity_main) as NavHostFragment
                val navController = mainActivityNavHostFragment.navController
                navController.navigate(com.calvodex.remoteaccessplus.R.id.demoRegisterForm)
            }
            dismiss()
        }
        binding.tryDemo.setOnClickListener {
            setFragmentResult(REQUEST_KEY, bundleOf("TryOrRegisterDemo" to 1))
            dismiss()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clearing the cache lets the next newInstance call build a fresh fragment instead of
        // returning a destroyed one.
        _instance = null
    }

    companion object {
        const val TAG = "SignUpFragmentTag"
        val REQUEST_KEY = "DemoOrRegisterDemoRequestKey"

        private var _instance: SignupFragment? = null

        fun newInstance(): SignupFragment {
            // Reuses the cached instance when one exists, so repeated calls before onDestroy
            // return the same object.
            _instance = _instance ?: SignupFragment()
            return _instance ?: SignupFragment()
        }
    }
}
