/*
 * Shows the remote control settings screen: it sets the detail toolbar title, asks the view model
 * for the settings list and fills a recycler adapter once the list arrives, with a loader shown
 * until then. A null or empty list brings up an empty-state panel whose image and text come from
 * an ErrorTemplate, or from the no-network template when the device is offline. Save results come
 * through one-shot events. Success shows a snackbar, a demo-mode error offers sign-up, and any
 * other error shows an error snackbar and is logged.
 */
package com.calvodex.remoteaccessplus.ui.settings.tools.remotecontrol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.databinding.FragmentToolsSettingsBinding
import com.calvodex.remoteaccessplus.helper.common.ErrorTemplate
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.privacy.PrivacySecurityUtil
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarType
import com.calvodex.remoteaccessplus.ui.onboarding.landingpage.signup.SignupFragment
import com.calvodex.uem.uisdk.adapter.CommonRecyclerAdapter
import com.calvodex.uem.uisdk.tablet.TabletUtils

class RemoteControlSettingsFragment : Fragment() {
    /**
     * Backing field for the view binding, set in onCreateView; the binding getter throws if it is
     * read while this is null.
     */
    private var _binding: FragmentToolsSettingsBinding? = null
    private val binding get() = _binding!!
    /**
     * Created in onCreateView, which runs before onViewCreated registers the observers that call
     * setList on it.
     */
    private lateinit var adapter: CommonRecyclerAdapter

    private val remoteControlSettingsViewModel: RemoteControlSettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast assumes the host context is RAPRootActivity; any other host throws
        // ClassCastException here.
        _binding = FragmentToolsSettingsBinding.inflate(inflater)
        (context as RAPRootActivity).setDetailToolBarText(Util.makeTextBold(getString(R.string.settings_remote_control)))

        adapter = CommonRecyclerAdapter()
        binding.toolsSettingsList.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the list and shows the progress layout until the settings observer receives a
        // result.
        showLoader()
        remoteControlSettingsViewModel.getSettingsList()
        // Only the pair's second value is read. If it is null, FETCH_SETTINGS_ERROR is shown. If
        // it is empty, EMPTY_SETTINGS_RESPONSE is shown. Otherwise the list goes to the adapter,
        // and showLoader(false) hides progress and shows the list.
        remoteControlSettingsViewModel.settingsList.observe(viewLifecycleOwner) { listResponsePair ->
            listResponsePair.second?.let {
                if (listResponsePair.second!!.isNotEmpty()) {
                    adapter.setList(listResponsePair.second!!)
                    showLoader(false)
                } else
                    handleError(ErrorTemplate.EMPTY_SETTINGS_RESPONSE)
            } ?: handleError(ErrorTemplate.FETCH_SETTINGS_ERROR)
        }
        remoteControlSettingsViewModel.settingsSavedResponse.observe(viewLifecycleOwner) {
            // Acts only on a non-null value from getContentIfNotHandled; a null result skips every
            // branch below.
            it.getContentIfNotHandled()?.let { saveResponsePair ->

                if (saveResponsePair.second != null) {
                    // A non-null second value is treated as a successful save.
                    SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                        binding.root,
                        requireContext().getString(R.string.remotecontrol_settings_saved_success),
                        SnackBarType.SUCCESS
                    )
                } else {
                    // In demo mode saving is not allowed; offer sign-up instead
                    if (saveResponsePair.first?.errorDescription.equals(remoteControlSettingsViewModel.demoModeError)) {
                        DemoUtil.showActionNotApplicableInDemo(requireContext()) { isSignUpClicked ->
                            if (isSignUpClicked == true) {
                                // The flag is set before either sign-up route opens, so it is
                                // already true when the sign-up screen appears.
                                DemoUtil.isSignUpWithinDemo = true
                                // On tablets, sign-up opens as a dialog on the parent fragment
                                // manager under a fixed tag. On phones, the activity's
                                // NavHostFragment navigates to the sign-up destination.
                                if (TabletUtils.isTablet(resources)) {
                                    val signUpDialog = SignupFragment()
                                    signUpDialog.show(
                                        parentFragmentManager,
                                        "SignUpFragmentDialog"
                                    )
                                } else {
                                    val navHost =
                                        (activity as FragmentActivity).supportFragmentManager.findFragmentById(
                                            R.id.nav_host_fragment_activity_main
                                        ) as NavHostFragment
                                    navHost.navController.navigate(R.id.signupFragment)
                                }
                            }
                        }
                    } else {
                        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                            binding.root,
                            requireContext().getString(R.string.remotecontrol_settings_saved_error),
                            SnackBarType.ERROR
                        )
                        // Logs under this class's name, with a fixed message when the error has no
                        // description.
                        RAPLogger.error(
                            this::class.java.name,
                            saveResponsePair.first?.errorDescription ?: "Error in saving settings"
                        )
                    }
                }
            }
        }
    }

    /**
     * With the default true, the empty-state panel becomes visible and the progress layout is
     * hidden through showLoader(false).
     */
    private fun handleError(error: ErrorTemplate, hideRecyclerView: Boolean = true) {
        binding.emptyView.clEmptyLayout.visibility = if (hideRecyclerView) View.VISIBLE else View.GONE
        binding.emptyView.imgEmpty.apply {
            // setPadding takes pixel values, so this inset does not scale with screen density.
            setPadding(60, 60, 60, 60)
        }
        // Being offline overrides the template passed in: the panel shows NO_NETWORK content and a
        // no-internet snackbar appears.
        if (!Util.isNetworkAvailable(requireContext())) {
            binding.emptyView.imgEmpty.setImageResource((ErrorTemplate.NO_NETWORK.image))
            binding.emptyView.txtTopic.text = getString(ErrorTemplate.NO_NETWORK.errorContent)
            SnackBarBuilder.buildSnackBarWithViewExtension(
                binding.root,
                SnackBarData.NO_INTERNET_CONNECTION
            )
        } else {
            binding.emptyView.imgEmpty.setImageResource((error.image))
            binding.emptyView.txtTopic.text = getString(error.errorContent)
        }
        toShowRecyclerView(!hideRecyclerView)
        showLoader(!hideRecyclerView)
    }


    private fun toShowRecyclerView(toShow: Boolean = true) {
        binding.toolsSettingsList.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    /**
     * Toggles the list opposite to the progress layout: true hides the list and shows progress,
     * false shows the list and hides progress.
     */
    private fun showLoader(toShow: Boolean = true) {
        toShowRecyclerView(!toShow)
        binding.emptyView.progressLayout.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so the screen-capture check runs again each time the user
        // returns to this screen.
        PrivacySecurityUtil.checkAndDisableScreenCapture(requireActivity())
    }

}
