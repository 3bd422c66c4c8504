/*
 * Shows the signed-in user's name, email and profile picture above a settings list, and turns each
 * list click into a theme chooser, a logout, an authenticated uninstall flow or a navigation.
 * onViewCreated builds the adapter, fills the header from UserData, and subscribes to the view
 * model's icon and list LiveData. Clicks go from the adapter callback into onViewsClicked. On
 * tablets it navigates with the activity's secondary controller; on phones it uses this fragment's
 * controller. Demo mode hides the email, turns off copy-on-long-press, shows a fixed name and
 * shows a dismissible registration banner whose closed state is stored.
 */
package com.calvodex.remoteaccessplus.ui.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.TabletNavigationDirections
import com.calvodex.remoteaccessplus.databinding.FragmentSettingsBinding
import com.calvodex.remoteaccessplus.helper.actions.AuthManager
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.UserData
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.common.logout.LogoutListener
import com.calvodex.remoteaccessplus.helper.constants.RAPConstants
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.remoteaccessplus.helper.privacy.PrivacySecurityUtil
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarType
import com.calvodex.remoteaccessplus.ui.onboarding.landingpage.demo.DemoRegisterForm
import com.calvodex.remoteaccessplus.ui.settings.theme.ThemeManager
import com.calvodex.uem.uisdk.tablet.TabletUtils
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import kotlinx.coroutines.launch

class SettingsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var _binding : FragmentSettingsBinding ? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)
    /**
     * Recreated on every onViewCreated, so a rebuilt view never reuses an adapter bound to old
     * views.
     */
    private lateinit var settingsListAdapter : SettingsListAdapter
    /**
     * Scoped to this fragment, so the view model outlives view recreation and its LiveData is
     * re-observed each time.
     */
    private val settingsViewModel: SettingsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return  binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isTablet = TabletUtils.isTablet(resources)
        settingsListAdapter = SettingsListAdapter(isTablet)
        // The callback's position is nullable; a null position is ignored rather than dispatched.
        settingsListAdapter.onClickCallback = {
            it?.let { position -> onViewsClicked(position) }
        }

        (requireContext() as RAPRootActivity).setMasterToolBarText(Util.makeTextBold(getString(R.string.title_settings)))

        // Fallback order: UserData.userName, then the SDK's current user display name on cloud
        // connections only, else an empty string. Example: userName null on a non-cloud connection
        // gives "". In demo mode this text is replaced further down.
        binding.userNameTv.text =  UserData.userName ?: if (Util.isCloudConnection()) IAMOAuth2SDK.getInstance(requireContext()).currentUser?.displayName ?: "" else ""

        val userEmail = UserData.userEmail ?: if (Util.isCloudConnection()) IAMOAuth2SDK.getInstance(requireContext()).currentUser?.email ?: "" else ""
        // The email row is removed entirely when the email is empty or demo mode is on, so no
        // blank line is left.
        if (userEmail.isNotEmpty() && !DemoUtil.isDemoConfigured){
            binding.emailTv.text = userEmail
        } else {
            binding.emailTv.visibility = View.GONE
        }

        if(!DemoUtil.isDemoConfigured) {
            // Returning true consumes the long press so no other click handling follows the copy.
            binding.userNameTv.setOnLongClickListener {
                copyToClipboard(binding.userNameTv.text.toString())
                true
            }
        }

        if(!DemoUtil.isDemoConfigured) {
            binding.emailTv.setOnLongClickListener {
                copyToClipboard(binding.emailTv.text.toString())
                true
            }
        }
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Until a bitmap
        // arrives the placeholder is shown, cropped to a circle.
        settingsViewModel.userIcon.observe(viewLifecycleOwner) { bitmap ->
            Glide.with(requireContext()).load(bitmap).placeholder(R.drawable.user_thumbnail_circle).fitCenter().circleCrop().into(binding.profileIcon)
        }

        // updateUserIcon runs as a coroutine; its result reaches the screen only through the
        // userIcon observer registered above.
        lifecycleScope.launch { settingsViewModel.updateUserIcon() }

        // Demo registration banner
        binding.closeIcon.setOnClickListener {
            binding.registerDemoView.visibility = View.GONE
            // Storing the flag keeps the banner hidden on later visits, because the demo check
            // below reads the same key.
            LocalPersistenceService.getInstance().putBoolean("IsDemoRegisterBannerClosed", true)
        }

        binding.registerBtn.setOnClickListener {
            // Tablets show the registration form as a dialog over this screen; phones navigate to
            // it through the nav graph.
            if (TabletUtils.isTablet(resources)) {
                DemoRegisterForm().show(parentFragmentManager, "DemoRegistrationDialog")
            } else {
                with(Util) { findNavController().navigateSafely(SettingsFragmentDirections.actionNavigationSettingsToDemoRegisterForm()) }
            }
        }


        // Outside demo mode the banner and divider keep their layout visibility untouched.
        if (DemoUtil.isDemoConfigured) {
            val isClosed = LocalPersistenceService.getInstance().getBoolean("IsDemoRegisterBannerClosed", false)
            if(isClosed) {
                binding.registerDemoView.visibility = View.GONE
                binding.dividerView.visibility = View.GONE
            } else {
                binding.registerDemoView.visibility = View.VISIBLE
                binding.dividerView.visibility = View.VISIBLE
            }
            // Overrides any name resolved earlier whenever demo mode is on.
            binding.userNameTv.text = "Admin Demo"
        }


        binding.detailsList.adapter = settingsListAdapter
        settingsViewModel.settingsList.observe(viewLifecycleOwner){
            // Each emission hands the adapter a fresh mutable copy rather than the LiveData's own
            // list.
            settingsListAdapter.setKeyValueList(it.toMutableList())
        }
    }

    private fun onViewsClicked(position: Int) {
        // The tablet controller comes from the activity and may be null, in which case every
        // navigation branch below does nothing.
        val secondaryNavController: NavController? = when {
            TabletUtils.isTablet(resources) ->
                (requireActivity() as RAPRootActivity).secondaryNavController

            else -> {
                findNavController()
            }
        }
        // Lazy, so only the direction for the clicked item is built. Each direction picks the
        // tablet global action or the phone action from this fragment's graph.
        val ABOUT_US: NavDirections by lazy {
            when {
                TabletUtils.isTablet(resources) -> TabletNavigationDirections.openAboutUsFragment()
                else -> SettingsFragmentDirections.actionNavigationSettingsToAboutUsFragment()
            }
        }
        val CONTACT_SUPPORT: NavDirections by lazy {
            when {
                TabletUtils.isTablet(resources) -> TabletNavigationDirections.openContactUsFragment()
                else -> SettingsFragmentDirections.actionNavigationSettingsToContactSupport()
            }
        }
        val PRIVACY_AND_SECURITY: NavDirections by lazy {
            when {
                TabletUtils.isTablet(resources) -> TabletNavigationDirections.openPrivacyAndSecurityFragment()
                else -> SettingsFragmentDirections.actionNavigationSettingsToPrivacyAndSecurityFragment()
            }
        }
        val SERVER_SETTING: NavDirections by lazy {
            when {
                TabletUtils.isTablet(resources) -> TabletNavigationDirections.openServerSettingsFragment()
                else -> SettingsFragmentDirections.actionNavigationSettingsToServerSettingsFragment()
            }
        }

        val UNINSTALL_AGENT_DIALOG: NavDirections by lazy {
            when {
                TabletUtils.isTablet(resources) -> TabletNavigationDirections.openAgentUninstallOTP()
                else -> SettingsFragmentDirections.actionNavigationSettingsToAgentUninstallOTPDialogFragment()
            }
        }

        val REMOTE_CONTROL_SETTING: NavDirections by lazy {
            when {
                TabletUtils.isTablet(resources) -> TabletNavigationDirections.openRemoteControlSettingsFragment()
                else -> SettingsFragmentDirections.actionNavigationSettingsToRemoteControlSettingsFragment()
            }

        }
        // Item ids come from the settings list
        when (position) {
            RAPConstants.Settings.THEME -> {
                ThemeManager.showThemeChooser(requireContext())
            }
            RAPConstants.Settings.PRIVACY_AND_SECURITY ->
                if (secondaryNavController != null) {
                    with(Util) { secondaryNavController.navigateSafely(PRIVACY_AND_SECURITY) }
                }

            RAPConstants.Settings.CONTACT_SUPPORT ->
                if (secondaryNavController != null) {
                    with(Util) { secondaryNavController.navigateSafely(CONTACT_SUPPORT) }
                }

            // Both listener callbacks only log; the screen itself reacts to neither outcome.
            RAPConstants.Settings.LOGOUT ->
                AppStateHandler.logout(requireContext(), object : LogoutListener {
                    override fun onLogoutSuccess() {
                        RAPLogger.info("TAG", "LogoutSuccess")
                    }

                    override fun onLogoutFailed(errorMsg: String?) {
                        RAPLogger.info("TAG", "LogoutFailed" + errorMsg)
                    }
                }, true)

            RAPConstants.Settings.ABOUT_US ->
                if (secondaryNavController != null) {
                    with(Util) { secondaryNavController.navigateSafely(ABOUT_US) }
                }

            RAPConstants.Settings.REMOTE_CONTROL ->
                if (secondaryNavController != null) {
                    with(Util) { secondaryNavController.navigateSafely(REMOTE_CONTROL_SETTING) }
                }

            RAPConstants.Settings.AGENT_UNINSTALL_OTP -> {
                // Navigation to the uninstall OTP screen happens only inside the callback
                // AuthManager runs, so it is gated on that authentication step.
                AuthManager.authenticateUser(binding.root, requireActivity(), true) {
                    if (secondaryNavController != null) {
                        with(Util) { secondaryNavController.navigateSafely(UNINSTALL_AGENT_DIALOG) }
                    }
                }
            }

            RAPConstants.Settings.SERVER_SETTINGS ->
                if (secondaryNavController != null) {
                    with(Util) { secondaryNavController.navigateSafely(SERVER_SETTING) }
                }
        }
    }

    private fun copyToClipboard(text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Stores the text as plain text so any app can paste it, then confirms with a success
        // snackbar on this fragment's root view.
        val clip = ClipData.newPlainText("Label", text)
        clipboard.setPrimaryClip(clip)

        // Show a Snack Bar
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(binding.root, "Copied!", SnackBarType.SUCCESS)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the fragment outlive its views without keeping them in memory.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a privacy setting changed on another screen applies as soon as
        // this screen returns.
        PrivacySecurityUtil.checkAndDisableScreenCapture(requireActivity())
    }
}
