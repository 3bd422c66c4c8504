/*
 * Drives the onboarding landing screen: a paged intro carousel, plus buttons for on-premises
 * login, cloud sign-in and a sign-up/demo entry, and the login chains that follow them. Each login
 * path is a series of view-model requests whose results arrive on LiveData observed here, and each
 * observer starts the next request. Cloud goes authorization, then cloud product meta, then the
 * root activity. Demo and migrated on-premises logins go product meta, then user meta, then the
 * root activity. On a non-first launch the view first looks for an old database and feeds its
 * credentials into one of those chains, while two progress bars and shared enabled-state toggles
 * keep the other buttons idle.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.databinding.FragmentLandingPageBinding
import com.calvodex.remoteaccessplus.helper.common.AppMigrationHandler
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.UserData
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.common.viewpager.model.ViewPagerModel
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.privacy.PrivacySecurityUtil
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarType
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.remoteaccessplus.ui.onboarding.landingpage.demo.DemoRegisterForm
import com.calvodex.remoteaccessplus.ui.onboarding.landingpage.signup.SignupFragment
import com.calvodex.remoteaccessplus.ui.settings.theme.ThemeManager
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.tablet.TabletUtils
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import kotlin.text.contentEquals

class LandingPageFragment : Fragment() {

    /**
     * Scoped to this fragment by viewModels(), so its LiveData outlives configuration changes and
     * is observed again in each onViewCreated.
     */
    private val landingPageViewModel: LandingPageViewModel by viewModels()

    private var _binding: FragmentLandingPageBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding; every helper below reaches its views
     * through it.
     */
    private val binding get() = _binding!!
    /**
     * Used as the RAPLogger tag and as the fragment tag of the development URL dialog.
     */
    internal val TAG = "LandingPageFragment"

    private lateinit var pages: ArrayList<ViewPagerModel>
    private lateinit var viewPagerRecyclerAdapter: ViewPagerRecyclerAdapter
    /**
     * Set only when an old database is found at launch. The two final success observers read it to
     * clear that database once login completes, so a failed attempt leaves the database in place.
     */
    private var isAppUpdatedFromOldApp = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLandingPageBinding.inflate(inflater, container, false)

        // The same list also sizes the off-screen page limit.
        pages = OnBoardingList.pagerList

        setPagerController(pages.size)

        viewPagerRecyclerAdapter = ViewPagerRecyclerAdapter(requireContext(), pages)
        binding.viewPager.apply {
            adapter = viewPagerRecyclerAdapter
            // A limit equal to the page count keeps every intro page built, so swiping never
            // re-inflates one.
            offscreenPageLimit = pages.size
            // ViewPager2 hosts its pages in an inner RecyclerView, which is its first child;
            // overscroll glow is turned off on that inner view.
            val recyclerView = getChildAt(0) as RecyclerView
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }

        // The mediator ties the tab row to the pager position; the empty callback leaves each tab
        // with no text or icon.
        TabLayoutMediator(binding.pagerController, binding.viewPager) { tab, position ->

        }.attach()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root check runs before any login wiring; what the rooted-device flow then does is
        // left to PrivacySecurityUtil.
        if (PrivacySecurityUtil.checkIfMobileDeviceIsRooted())
            PrivacySecurityUtil.handleFlowForRootedDevice(requireActivity())

        // Another destination can write "isDemoUrlEntered" into this back stack entry's saved
        // state; a true value starts the demo login here.
        val savedStateHandle = findNavController().currentBackStackEntry?.savedStateHandle
        val isDemoSettup: LiveData<Boolean>? =
            savedStateHandle?.getLiveData<Boolean>("isDemoUrlEntered")
        isDemoSettup?.observe(viewLifecycleOwner){
            if(it){
                initDemoLogin()
            }
        }
        // Migration only runs on a non-first install. The common progress bar is shown first, and
        // each branch that ends the attempt without continuing a login chain hides it again.
        if (!AppStateHandler.isFirstInstall(requireContext())) {
            showCommonProgressBar(true)
            // In this pair, first says an old database exists, and second picks the cloud branch
            // (true) or the on-premises branch (false).
            val oldDBDetailsForAppMigration =
                AppMigrationHandler.checkIfOldDBExists(requireContext())
            if (oldDBDetailsForAppMigration.first) {
                TrackingService.addEvent("Migration", "Initiaited_Migration")
                isAppUpdatedFromOldApp = true
                RAPLogger.info(
                    "javaClass",
                    "OldDBFound::StartingMigration"
                )
                if (oldDBDetailsForAppMigration.second) {
                    TrackingService.addEvent("Migration", "Cloud_Migration_Init")
                    // On cloud sync success the common spinner is swapped for the cloud one. The
                    // authorization result lands in cloudAuthorizationListener below and continues
                    // the normal cloud chain.
                    if (AppMigrationHandler.isSyncServerDataForCloudSuccess()) {
                        TrackingService.addEvent("Migration", "Cloud_Migration_Success")
                        Util.setCloudConnection(true)
                        showCommonProgressBar(false)
                        showCloudProgressBar(true)
                        landingPageViewModel.sendCloudAuthorization()
                    } else {
                        TrackingService.addEventWithMap(
                            "Migration",
                            "Cloud_Migration_Failed",
                            hashMapOf("Error" to "No server details found.")
                        )
                        showCommonProgressBar(false)
                    }
                } else {
                    TrackingService.addEvent("Migration", "OP_Migration_Init")
                    // first flags success; second is handed to decryptAuthToken. Its callback
                    // gives (true, token or null) when decryption ran, or (false, error text or
                    // null) when it did not.
                    val syncServerDataForOPSuccess =
                        AppMigrationHandler.isSyncServerDataForOPSuccess()
                    if (syncServerDataForOPSuccess.first) {
                        AppMigrationHandler.decryptAuthToken(
                            requireContext(),
                            syncServerDataForOPSuccess.second
                        ) {
                            if (it.first) {
                                if (it.second != null) {
                                    TrackingService.addEvent("Migration", "OP_Migration_Success")
                                    AppStateHandler.encryptAndStoreAuthToken(it.second!!)
                                    // Joins the on-premises chain: product meta, then user meta,
                                    // then the root activity.
                                    landingPageViewModel.sendRequestForProductMetaOP()//To navigate user to home
                                } else {
                                    TrackingService.addEventWithMap(
                                        "Migration",
                                        "OP_Migration_AuthKey_Decryption_Failed",
                                        hashMapOf("Error" to "Auth key decrypted is null")
                                    )
                                    TrackingService.addEvent("Migration", "OP_Migration_Failed")
                                    showCommonProgressBar(false)
                                }
                            } else {
                                TrackingService.addEventWithMap(
                                    "Migration",
                                    "OP_Migration_AuthKey_Decryption_Failed",
                                    hashMapOf("Error" to (it.second
                                        ?: "Empty token found."))
                                )
                                TrackingService.addEvent("Migration", "OP_Migration_Failed")
                                showCommonProgressBar(false)
                            }
                        }
                    } else {
                        TrackingService.addEvent("Migration", "OP_Migration_Failed")
                        showCommonProgressBar(false)
                    }
                }
            } else {
                showCommonProgressBar(false)
            }
        }
        // Either extra sends the user straight to on-premises login, with the matching flag passed
        // as a navigation argument.
        val isLogoutOnMobileDisabled =
            activity?.intent?.getBooleanExtra("LOGOUT_ON_SGS_MOBILE_APP_DISABLED_CASE", false)
                ?: false
        val isLogoutOnAuthTokenExpired =
            activity?.intent?.getBooleanExtra("LOGOUT_ON_SGS_AUTH_TOKEN_EXPIRED_CASE", false)
                ?: false
        if (isLogoutOnMobileDisabled || isLogoutOnAuthTokenExpired) {
            with(Util) { findNavController().navigateSafely(LandingPageFragmentDirections.actionLandingPageFragmentToOnPremiseLoginFragment(
                    isSGSMobileAppDisabledCase = isLogoutOnMobileDisabled,
                    isSGSAuthTokenExpiredCase = isLogoutOnAuthTokenExpired
                )) }
            // The extras are removed after navigating, so a later onViewCreated on the same
            // activity does not repeat the redirect.
            activity?.intent?.removeExtra("LOGOUT_ON_SGS_MOBILE_APP_DISABLED_CASE")
            activity?.intent?.removeExtra("LOGOUT_ON_SGS_AUTH_TOKEN_EXPIRED_CASE")
        }

        binding.btnLoginOP.setOnClickListener {
            TrackingService.addEvent(
                "Login_Tracking",
                "On_Premises_Login_Clicked"
            )
            // Turns cloud mode off before on-premises login, the reverse of what
            // onCloudSignInClicked does.
            Util.setCloudConnection(false)
            with(Util) { findNavController().navigateSafely(LandingPageFragmentDirections.actionLandingPageFragmentToOnPremiseLoginFragment()) }
        }

        // The sign-up sheet reports its choice here: 2 opens demo registration and 1 starts the
        // demo login. A missing key reads as 0 and does nothing.
        setFragmentResultListener(
            SignupFragment.REQUEST_KEY
        ) { _, bundle ->
            if(bundle.getInt("TryOrRegisterDemo")==2)
                openDemoRegistrationDialog()
            if(bundle.getInt("TryOrRegisterDemo")==1)
                initDemoLogin()
        }

        binding.btnLoginCloud.setOnClickListener {
            TrackingService.addEvent(
                "Login_Tracking",
                "Cloud_Login_Clicked"
            )
            // With local debug config enabled, a dialog collects a server URL first, and cloud
            // sign-in starts only after a non-empty URL is saved.
            if (AppStateHandler.checkIfLocalDebugConfigEnabled()) {
                setDevelopmentSetupURL {
                    AppStateHandler.setServerURL(it)
                    onCloudSignInClicked()
                }
            } else {
                onCloudSignInClicked()
            }
        }

        binding.exploreHere.setOnClickListener {
            TrackingService.addEvent("Login_Tracking", "Signup_Education_Explored")
            with(Util) { SignupFragment.newInstance().verifiedShow(parentFragmentManager,"SignUpFragmentTag") }
        }

        // Each result here has the shape (success, (error, payload)). A cloud authorization with a
        // payload stores permissions and user identity, then asks for cloud product meta, which is
        // answered in productMetaResponseForCloud.
        landingPageViewModel.cloudAuthorizationListener.observe(viewLifecycleOwner) {
            if (it.first) {
                val userMetaDataResponse = it.second.second
                if (userMetaDataResponse != null) {
                    AppStateHandler.storePermissionData(
                        userMetaDataResponse.userPermissions.read,
                        userMetaDataResponse.userPermissions.write,
                        userMetaDataResponse.userPermissions.admin
                    )
                    UserData.storeUserData(
                        userMetaDataResponse.userName,
                        userMetaDataResponse.emailId,
                        userMetaDataResponse.userID
                    )
                    landingPageViewModel.sendProductMetaRequestForCloud()
                } else {
                    // A failed call and a success without a payload end the same way: the cloud
                    // spinner goes off, the error is shown and the failure is tracked.
                    showCloudProgressBar(false)
                    handleErrorResponse(it.second.first)
                    with(TrackingUtil) {
                        TrackingService.addEventWithError(
                            "Cloud_Login_Failed",
                            "Login_Tracking",
                            hashMapOf("Error details" to it.second.first.toString()))
                    }
                }
            } else {
                showCloudProgressBar(false)
                handleErrorResponse(it.second.first)
                with(TrackingUtil) {
                    TrackingService.addEventWithError(
                        "Cloud_Login_Failed",
                        "Login_Tracking",
                        hashMapOf("Error details" to it.second.first.toString()))
                }
            }
        }

        // A demo token response with a token stores the demo flag, the demo server URL and the
        // Base64-decoded token, then sends the on-premises product meta request.
        landingPageViewModel.demoLoginDetails.observe(viewLifecycleOwner) {
            if (it.first) {
                if (it.second.second != null) {
                    // This flag decides further down whether product-meta and user-meta outcomes
                    // are also tracked as demo events.
                    DemoUtil.isDemoConfigured = true
                    AppStateHandler.setServerURL("demo.remoteaccessplus.com")
                    AppStateHandler.encryptAndStoreAuthToken(with(Util) { it.second.second!!.decodeBase64() })
                    landingPageViewModel.sendRequestForProductMetaOP()
                } else {
                    showCommonProgressBar(false)
                    handleErrorResponse(it.second.first)
                }
            } else {
                DemoUtil.isDemoConfigured = false
                showCommonProgressBar(false)
                handleErrorResponse(it.second.first)
            }
        }

        // Shared by the demo login and the on-premises migration. Success stores server details
        // and requests user meta. Any failure clears all stored data, so the token and server from
        // the half-finished login are not kept, then shows the demo server error text.
        landingPageViewModel.productMetaResponseForOP.observe(viewLifecycleOwner) {
            if (it.first) {
                if (it.second.second != null) {
                    AppStateHandler.storeServerDetails(it.second.second!!)
                    landingPageViewModel.sendUserMetaRequest()
                } else {
                    // Demo failure tracking is checked before the flag is reset, so it fires only
                    // for demo attempts.
                    if (DemoUtil.isDemoConfigured)
                    TrackingService.addEventWithMap(
                        "Demo",
                        "Demo_Login_Failure",
                        hashMapOf("Error" to getString(R.string.onbording_demo_server_error)))
                    DemoUtil.isDemoConfigured = false
                    AppStateHandler.removeAllData()
                    showCommonProgressBar(false)
                    handleErrorResponse(
                        ErrorHandler(
                            actualError = getString(R.string.onbording_demo_server_error),
                        )
                    )
                }

            } else {
                if (DemoUtil.isDemoConfigured)
                TrackingService.addEventWithMap(
                    "Demo",
                    "Demo_Login_Failure",
                    hashMapOf("Error" to getString(R.string.onbording_demo_server_error)))
                DemoUtil.isDemoConfigured = false
                AppStateHandler.removeAllData()
                showCommonProgressBar(false)
                handleErrorResponse(
                    ErrorHandler(
                        actualError = getString(R.string.onbording_demo_server_error),
                    )
                )
            }
        }

        // Final step of the demo and on-premises chains: stores user and permission data, hides
        // the spinner, opens the root activity, and drops the old database when this login came
        // from a migration.
        landingPageViewModel.userMetaResponse.observe(viewLifecycleOwner) {
            if (it.first) {
                val userMetaResponse = it.second.second
                if (userMetaResponse != null) {
                    if (DemoUtil.isDemoConfigured)
                    TrackingService.addEvent(
                        "Demo",
                        "Demo_Login_Success")
                    UserData.storeUserData(userMetaResponse)
                    AppStateHandler.storePermissionData(userMetaResponse)
                    showCommonProgressBar(false)
                    AppStateHandler.openRootActivity(requireActivity())
                    if (isAppUpdatedFromOldApp) {
                        AppMigrationHandler.clearOldDB()
                    }
                } else {
                    if (DemoUtil.isDemoConfigured)
                    TrackingService.addEventWithMap(
                        "Demo",
                        "Demo_Login_Failure",
                        hashMapOf("Error" to getString(R.string.onbording_demo_server_error)))
                    DemoUtil.isDemoConfigured = false
                    showCommonProgressBar(false)
                    handleErrorResponse(
                        ErrorHandler(
                            actualError = getString(R.string.onbording_demo_server_error),
                        )
                    )
                }
            } else {
                if (DemoUtil.isDemoConfigured)
                TrackingService.addEventWithMap(
                    "Demo",
                    "Demo_Login_Failure",
                    hashMapOf("Error" to getString(R.string.onbording_demo_server_error)))
                showCommonProgressBar(false)
                handleErrorResponse(
                    ErrorHandler(
                        actualError = getString(R.string.onbording_demo_server_error),
                    )
                )
            }
        }

        // Final step of the cloud chain; the cloud spinner is hidden first, whatever the outcome.
        landingPageViewModel.productMetaResponseForCloud.observe(viewLifecycleOwner) {
            showCloudProgressBar(false)
            if (it.first) {
                if (it.second.second != null) {
                    TrackingService.addEvent(
                        "Login_Tracking",
                        "Cloud_Login_Success"
                    )
                    AppStateHandler.storeServerDetails(it.second.second!!)
                    // The old database is cleared only after server details are stored, so any
                    // earlier failure keeps the migration data for another launch.
                    if (isAppUpdatedFromOldApp) {
                        AppMigrationHandler.clearOldDB()
                    }
                    AppStateHandler.openRootActivity(requireActivity())
                } else {
                    with(TrackingUtil) {
                        TrackingService.addEventWithError(
                            "Cloud_Login_Failed",
                            "Login_Tracking",
                            hashMapOf("Error details" to it.second.first.toString()))
                    }
                    handleErrorResponse(it.second.first)
                }
            } else {
                with(TrackingUtil) {
                    TrackingService.addEventWithError(
                        "Cloud_Login_Failed",
                        "Login_Tracking",
                        hashMapOf("Error details" to it.second.first.toString()))
                }
                handleErrorResponse(it.second.first)
            }
        }

    }

    /**
     * If a session is already stored, it is logged out silently before the message is shown. The
     * error's actualError is mapped through checkIfErrorObjectIsAvailable. The unknown-error text
     * is used when that mapping gives null or when no error object is passed.
     */
    private fun handleErrorResponse(errorHandler: ErrorHandler?) {
        if (AppStateHandler.isUserLoggedIn(requireContext())) {
            AppStateHandler.silentLogout(requireActivity())
        }
        val errorMessage = getString(SnackBarData.UNKNOWN_ERROR.snackBarMessage)
        errorHandler?.let {
            showMessage(
                with(Util) { it.actualError.checkIfErrorObjectIsAvailable(requireContext()) }
                    ?: errorMessage
            )
        } ?: run {
            showMessage(errorMessage)
        }
    }

    /**
     * Tablets get the registration form as a dialog on the parent fragment manager; phones
     * navigate to it as a destination.
     */
    private fun openDemoRegistrationDialog(){
        if(TabletUtils.isTablet(resources))
            DemoRegisterForm().show(parentFragmentManager,"DemoRegistrationDialog")
        else
            with(Util) { findNavController().navigateSafely(LandingPageFragmentDirections.actionLandingPageFragmentToDemoRegisterForm()) }
    }

    /**
     * The token result arrives in demoLoginDetails; the common spinner stays on until a later step
     * in the chain hides it.
     */
    private fun initDemoLogin() {
        TrackingService.addEvent("Demo","Demo_Login")
        showCommonProgressBar()
        landingPageViewModel.getDemoAuthToken()
    }

    /**
     * Turns the cloud spinner and cloud mode on and calls setServerURL with no argument. It then
     * presents the SDK's account chooser, passing a "darkmode" option that follows the current
     * theme.
     */
    internal fun onCloudSignInClicked() {
        showCloudProgressBar(true)
        Util.setCloudConnection(true)
        AppStateHandler.setServerURL()
        IAMOAuth2SDK.getInstance(requireContext()).isCNSupported(
            true, true
        )
        val iamOAuth2SDK: IAMOAuth2SDK = IAMOAuth2SDK.getInstance(requireContext().applicationContext)

        iamOAuth2SDK.presentAccountChooser(requireActivity(), object : IAMTokenCallback() {
            override fun onTokenFetchInitiated() {
                RAPLogger.info(TAG, "IAMTokenFlowInitiated")
            }

            // Callbacks can arrive after the fragment has left its host, so each body runs only
            // through checkIfFragmentAttached. The server URL adjustment runs before the
            // authorization request is sent.
            override fun onTokenFetchComplete(iamToken: IAMToken) {
                checkIfFragmentAttached {
                    RAPLogger.info(TAG, "IAMTokenFlowFetchSuccess")
                    AppStateHandler.transformServerUrlForDataCentreChange(requireContext())
                    landingPageViewModel.sendCloudAuthorization()
                }
            }

            // Hides the cloud spinner and shows the SDK's error description when there is one;
            // showMessage drops a "user cancelled" text.
            override fun onTokenFetchFailed(errorCode: IAMErrorCodes?) {
                checkIfFragmentAttached {
                    showCloudProgressBar(false)
                    RAPLogger.error(TAG, "IAMTokenFetchFailed")
                    errorCode?.description?.let {
                        showMessage(it)
                    }
                }
            }
        }, hashMapOf("darkmode" to if (ThemeManager.isNightMode(requireContext())) "true" else "false"))
    }

    /**
     * Only used when local debug config is enabled. An empty field keeps the dialog open and shows
     * a prompt. A non-empty value is passed to onServerDetailsSaved, confirmed in a snackbar on
     * the dialog layout, and the dialog is then dismissed.
     */
    private fun setDevelopmentSetupURL(
        onServerDetailsSaved: (urlValue: String ) -> Unit
    ) {
        val builder = CustomDialog.Builder()
        // binding.root is passed only for layout parameters; with attachToRoot false the dialog
        // view is not added to the screen.
        val dialogLayout = LayoutInflater.from(requireContext()).inflate(R.layout.cloud_dev_server_setup_dialog, binding.root, false)
        builder.additionalLayoutView = dialogLayout
        val dialog = builder.build()

        builder.setPositiveButton(requireContext().getString(R.string.common_proceed)) {
            val urlValue = dialogLayout.findViewById<EditText>(R.id.serverURLET).text
            if (urlValue.isNullOrEmpty()) {
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    dialogLayout,
                    requireContext().getString(R.string.enter_server_url),
                    SnackBarType.SUCCESS
                )
            } else {
                onServerDetailsSaved(urlValue.toString())
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    dialogLayout,
                    "${requireContext().getString(R.string.toast_server_url_prefix)} : $urlValue",
                    SnackBarType.SUCCESS
                )
                dialog.dismiss()
            }
        }
        builder.setNegativeButton(requireContext().getString(R.string.common_actions_cancel), null)
        dialog.show(parentFragmentManager, TAG)
    }

    /**
     * While the cloud spinner shows, the cloud button's text is cleared so the spinner sits on an
     * empty button, and the on-premises and explore buttons are disabled. Hiding the spinner
     * restores the label and re-enables them. Unlike showCommonProgressBar, this leaves the cloud
     * button enabled.
     */
    internal fun showCloudProgressBar(toShow: Boolean = true) {
        binding.cloudLoginProgressBar.visibility =
            if (toShow) View.VISIBLE else View.GONE
        if (toShow) {
            binding.btnLoginCloud.text = null
        } else {
            binding.btnLoginCloud.text =
                getString(R.string.onboarding_cloud_sign_in)
        }
        areViewsClickable(!toShow)
    }

    /**
     * Covers only the on-premises and explore buttons; each caller sets the cloud button's state
     * itself.
     */
    private fun areViewsClickable(isClickable: Boolean = true) {
        binding.btnLoginOP.isEnabled = isClickable
        binding.exploreHere.isEnabled = isClickable
    }

    private fun setPagerController(totalTabs: Int) {
        for (i in 0..totalTabs) {
            binding.run {
                pagerController.addTab(pagerController.newTab())
            }
        }
    }

    /**
     * Messages equal to "user cancelled", ignoring case, are dropped, so backing out of sign-in
     * shows nothing. Every other message goes to a snackbar on the root view, as an error by
     * default.
     */
    private fun showMessage(msg: String, msgType: SnackBarType = SnackBarType.ERROR) {
        if (!msg.contentEquals("user cancelled", true)) {
            SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                binding.root,
                msg,
                msgType
            )
        }
    }


    /**
     * Used for the migration and the demo/on-premises chain. Unlike the cloud variant it also
     * disables the cloud button, so none of the three buttons can start another chain while this
     * spinner shows.
     */
    private fun showCommonProgressBar(toShow: Boolean = true) {
        binding.progressBar.visibility = if (toShow) View.VISIBLE else View.GONE
        binding.btnLoginCloud.isEnabled = !toShow
        areViewsClickable(!toShow)
    }

    // Runs the operation only while the fragment is still attached to a context
    fun checkIfFragmentAttached(operation: Context.() -> Unit) {
        // Both checks guard requireContext, which throws when the fragment has no host.
        if (isAdded && context != null) {
            operation(requireContext())
        }
    }

}
