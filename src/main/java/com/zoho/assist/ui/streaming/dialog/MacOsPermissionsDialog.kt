package com.zoho.assist.ui.streaming.dialog

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.databinding.MacOsAccessibilityPermissionsBinding
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.model.chat.ChatType
import com.zoho.assist.ui.streaming.model.session.MacOsPermissionsResponse
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

/**
 * Dialog fragment showing the status of the macOS accessibility and screen recording permissions.
 *
 * Permissions shown:
 * - Accessibility Permission
 * - Screen Recording Permission
 *
 * Features:
 * - Permission status display, updated from the ViewModel
 * - Link to a help article on the permissions
 * - Button that sends the help article link as a chat message
 *
 * The dialog observes permission status changes through the ViewModel and
 * updates the UI accordingly, showing visual indicators when permissions are granted.
 *
 * @see StreamScreenViewModel for permission status observation
 * @see MacOsPermissionsResponse for permission data structure
 */
class MacOsPermissionsDialog : DialogFragment() {

    /** Boolean flag indicating whether the dialog should match parent height */
    var shouldMatchParentHeight: Boolean = false

    /** ViewModel class reference for this dialog */
    val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    /** URL of the help article on macOS permissions */
    private val moreInfoURL = "https://support.example/kb/unable-to-control-mac-devices-above-10.14.html"

    /** ViewModel reference, lazily initialized on activity scope */
    val viewModel: StreamScreenViewModel? by lazy {
        // The ViewModel is scoped to the hosting activity, so this dialog sees the same permission
        // and chat data as the stream screen. The lazy result is cached, so a first access before
        // attachment stays null for good.
        activity?.let { ViewModelProviders.of(activity!!).get(viewModelClass) }
    }

    /** Data binding instance for the macOS permissions layout */
    lateinit var binding: MacOsAccessibilityPermissionsBinding

    companion object {
        /** Current accessibility permission status */
        var appTrustedPermission: Boolean? = null

        /** Current screen recording permission status */
        var appCapturedPermission: Boolean? = null

        /** Click listener callback for dialog actions */
        var clickListener: ((String) -> Unit)? = null

        /** Permission dialog type, "REMOTE_SUPPORT" by default */
        var type = "REMOTE_SUPPORT"

        /**
         * Factory method to create a new instance of macOS permissions dialog.
         *
         * @param appTrusted Initial accessibility permission status
         * @param appCaptured Initial screen recording permission status
         * @param listener Callback for dialog actions
         * @param ty Dialog type
         * @return Configured MacOsPermissionsDialog instance
         */
        fun newInstance(
            appTrusted: Boolean?,
            appCaptured: Boolean?,
            listener: ((String) -> Unit)?,
            ty: String
        ): MacOsPermissionsDialog {
            // These values live on the companion object, so every dialog instance shares them and
            // each call replaces them for any dialog already showing. They are not put in the
            // fragment arguments.
            MacOsPermissionsDialog.appTrustedPermission = appTrusted
            MacOsPermissionsDialog.appCapturedPermission = appCaptured
            MacOsPermissionsDialog.clickListener = listener
            MacOsPermissionsDialog.type = ty
            return MacOsPermissionsDialog()
        }
    }

    /**
     * Called to do initial creation of the dialog.
     *
     * @param savedInstanceState Saved instance state bundle
     * @return Dialog instance with non-cancelable configuration
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature can only be requested before content is set, which is why this happens
        // while the dialog is created.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The dialog can't be dismissed by back or an outside tap, only through the close icon.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Called when the fragment is visible to the user.
     * Sets dialog window to match parent width and wrap content height.
     */
    override fun onStart() {
        super.onStart()
        // Setting the size in onStart overrides the theme's default dialog width once the window
        // exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * Inflates the macOS permissions layout using data binding.
     *
     * @param inflater LayoutInflater to inflate the view
     * @param container Optional parent view group
     * @param savedInstanceState Saved instance state bundle
     * @return Root view of the inflated layout
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.mac_os_accessibility_permissions, container, false)
        return binding.root
    }

    /**
     * Called immediately after onCreateView has returned.
     * Sets up more info text with clickable link, configures button listeners
     * and starts observing permission statuses.
     *
     * @param view The root view of the fragment
     * @param savedInstanceState Saved instance state bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // "?" is a placeholder that gets styled and then replaced with the "click here" text
        val moreInfoText = String.format(requireActivity().getString(R.string.remote_support_mac_permissions_more_info), "?")
        val spanbleText = SpannableStringBuilder(moreInfoText)
        val boldSpan = StyleSpan(android.graphics.Typeface.BOLD)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(
            StreamApplication.assistApplicationContext!!,
            R.color.colorPrimary
        ))
        val clickableSpan = object: ClickableSpan() {
            override fun onClick(widget: View) {
                openMoreInfoURL(requireContext())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The span keeps its bold and colour but drops the default link underline.
                ds.isUnderlineText = false
            }
        }
        // The string must contain a "?". With none, indexOf returns -1 and setSpan throws. Only
        // the first "?" is styled, so the text must have no "?" before the placeholder.
        spanbleText.setSpan(boldSpan, spanbleText.toString().indexOf("?"), spanbleText.toString().indexOf("?") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spanbleText.setSpan(colorSpan, spanbleText.toString().indexOf("?"), spanbleText.toString().indexOf("?") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spanbleText.setSpan(clickableSpan, spanbleText.toString().indexOf("?"), spanbleText.toString().indexOf("?") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // The spans cover only the one-character placeholder. Because they are
        // SPAN_INCLUSIVE_INCLUSIVE, replacing that character stretches bold, colour and click over
        // the whole inserted "click here" text.
        spanbleText.replace(spanbleText.toString().indexOf("?"), spanbleText.toString().indexOf("?") + 1, requireActivity().getString(R.string.remote_support_mac_permissions_click_here))
        // Without LinkMovementMethod the TextView passes no taps to the ClickableSpan, so the link
        // would not respond.
        binding.moreInfo.movementMethod = LinkMovementMethod.getInstance()
        binding.moreInfo.text = spanbleText

        setupClickListeners()
        setPermissionStatuses()
    }

    /**
     * Sets up click listeners for close and send link buttons.
     */
    private fun setupClickListeners() {
        binding.closeIcon.setOnClickListener {
            dismiss()
        }

        binding.sendLink.setOnClickListener {
            // The help link itself becomes the message text. The dialog stays open after sending.
            val chat = ChatModel(StreamScreenViewModel.selfParticipantDetails, moreInfoURL, System.currentTimeMillis(), ChatType.SENT)
            // With no activity the ViewModel is null, so the tap does nothing.
            viewModel?.addNewChat(chat)
            viewModel?.loadRecentChat(chat)
        }
    }

    /**
     * Observes macOS permission status changes and updates UI accordingly.
     * Displays the appropriate permission view with information or success message
     * based on permission status.
     */
    private fun setPermissionStatuses() {
        // LiveData hands the latest value to a new observer, so the icons show the current status
        // at once. Tying the observer to viewLifecycleOwner drops it when the view is destroyed. A
        // null value leaves the views as they are.
        viewModel?.macOsPermissionLiveData?.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it.appTrusted) {
                    // INVISIBLE rather than GONE keeps the row's space, so the layout does not
                    // shift when the status flips.
                    binding.accessibilityPermissionInfo.visibility = View.INVISIBLE
                    binding.accessibilityPermissionGranted.visibility = View.VISIBLE
                    // This runs on every emission where the permission is granted, so the tick
                    // animation replays each time the status is posted again.
                    binding.accessibilityPermissionGranted.playAnimation()
                } else {
                    binding.accessibilityPermissionInfo.visibility = View.VISIBLE
                    binding.accessibilityPermissionGranted.visibility = View.INVISIBLE
                }
                if (it.appCaptured) {
                    binding.screenRecordingPermissionInfo.visibility = View.INVISIBLE
                    binding.screenRecordingPermissionGranted.visibility = View.VISIBLE
                    binding.screenRecordingPermissionGranted.playAnimation()
                } else {
                    binding.screenRecordingPermissionInfo.visibility = View.VISIBLE
                    binding.screenRecordingPermissionGranted.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Opens the more info URL in a custom tab browser.
     *
     * @param context Context for launching the custom tab
     */
    private fun openMoreInfoURL(context: Context) {
        try {
            val builder = CustomTabsIntent.Builder()
            builder.enableUrlBarHiding()
            builder.setToolbarColor(
                ContextCompat.getColor(context, R.color.colorPrimary)
            )
            builder.build().launchUrl(context, Uri.parse(moreInfoURL))
        } catch (e: java.lang.Exception) {
            Toast.makeText(context, getString(R.string.remote_support_common_error_somethingWentWrong), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the dialog fragment.
     * Prevents adding the fragment if one with the same tag is already added.
     *
     * @param manager The FragmentManager to use for the transaction
     * @param tag Tag to identify the fragment
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val fragment = manager.findFragmentByTag(tag)
        // Returning early stops a second copy under the same tag from being added while one is
        // already shown.
        if (fragment != null && fragment.isAdded) {
            return
        }
        super.show(manager, tag)
    }
}
