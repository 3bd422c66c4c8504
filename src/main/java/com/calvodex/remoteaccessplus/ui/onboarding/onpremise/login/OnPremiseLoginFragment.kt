/*
 * Runs the on-premise login screen: the user can enter a server name and port (the demo address is
 * handed back to the previous screen), sign in to the cloud through the IAMOAuth2SDK account
 * chooser, or scan a QR code. The fragment only gathers input and shows results. Each request goes
 * through the activity-scoped OPLoginViewModel, and its answer comes back on a matching observable
 * that onViewCreated subscribes to. Server discovery leads to a login web view or to the username
 * and password form, and a successful auth, cloud authorization or QR token leads to a product
 * meta request whose outcome decides whether the root activity opens. Auth, cloud authorization,
 * product meta, user meta and QR token failures all end in handleErrorResponse, and the screen
 * switches between its server-settings and user-details modes only through toggleUserInputFields.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.content.Context
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.databinding.FragmentOnPremiseLoginBinding
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.UserData
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.remoteaccessplus.helper.redirection.RedirectionWorkflow
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarType
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.QRLoginDelegate
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.QRLoginUtil
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.model.TempAuthDataModel
import com.calvodex.remoteaccessplus.ui.settings.feedback.ContactSupport
import com.calvodex.remoteaccessplus.ui.settings.theme.ThemeManager
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.NewServerDiscoverModel
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.tablet.TabletUtils
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback

// 0. Connect to cloud and server from login page
// 1. enter server details and save
// 2. if #1 is of demo, trigger demo flow.
class OnPremiseLoginFragment : Fragment() {

    /**
     * Created on the first call to buildBottomSheetError and reused for every later sheet, so each
     * call reconfigures the same builder instead of making a new one.
     */
    private var customBottomSheetDialog: CustomDialog.Builder? = null
    /**
     * Scoped to the hosting activity, so any other fragment of that activity that uses
     * activityViewModels gets this same instance and its observables.
     */
    internal val loginViewModel: OPLoginViewModel by activityViewModels()

    /**
     * Assigned in onCreateView. Reading binding before then throws, because the property is
     * lateinit.
     */
    private lateinit var _binding: FragmentOnPremiseLoginBinding
    internal val binding get() = _binding
    /**
     * Registered in onViewCreated, which runs before the fragment is started, as
     * registerForActivityResult requires.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * The domain sent with the username and password. It is replaced by the discovery default or
     * by the picker's text, and falls back to this value when that text is empty.
     */
    private var defaultDomain: String = "Local Authentication"
    /**
     * Starts true and is overwritten by traditionalLogin from the discovery result's isLocalOnly
     * flag. While it is true, the login button ignores the domain picker.
     */
    private var isLocalAuth: Boolean = true
    /**
     * Carries the persisted server name and port from onCreateView to onViewCreated, where they
     * prefill the inputs. They stay null when nothing is stored or the last connection was to the
     * cloud.
     */
    private var savedServerName: String? = null
    private var savedServerPort: String? = null

    /**
     * Navigation arguments; the two SGS flags read here decide whether an error is shown as soon
     * as the view is created.
     */
    private val args: OnPremiseLoginFragmentArgs by navArgs()

    /**
     * Set to true only when QR temp-token registration succeeds. It adds the QR-specific tracking
     * events when user meta arrives.
     */
    internal var isQRAuth = false
    /**
     * Null until server discovery succeeds in this fragment; after that it holds the server's
     * value. Any non-null value, true or false, makes the auth request send mobile details and
     * makes the product meta observers skip the SGS warning.
     */
    internal var isSGSMobAppCommEnabled: Boolean? = null

    // Used in productMetaResponseWithDCApiEndpoint to decide
    // whether to show the SGS warning after a QR login.
    internal var isSGSConfiguredFlagFromQRLogin = false


    /**
     * Only inflates the binding and reads stored server details, so onViewCreated can put them
     * into the inputs after listeners are set up.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the returned root is added to the container by the fragment
        // machinery.
        _binding = FragmentOnPremiseLoginBinding.inflate(inflater)
        val lpService = LocalPersistenceService.getInstance()
        val localServerName = lpService.getString(
            "SERVER_NAME",
            ""
        )
        val localPort = lpService.getString(
            "SERVER_PORT",
            ""
        )
        // A stored name is used only for an on-premise connection. For example, with SERVER_NAME
        // "srv01" and the cloud flag set, savedServerName stays null and the field starts empty.
        if (localServerName.isNotEmpty()) {
            if (!Util.isCloudConnection()) {
                savedServerName = localServerName
            }
        }
        if (localPort.isNotEmpty()) {
            if (!Util.isCloudConnection()) {
                savedServerPort = localPort
            }
        }
        return binding.root
    }

    /**
     * Wires every button and observer. The observers use viewLifecycleOwner, so they stop when the
     * view is destroyed and are attached again when it is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If camera permission is granted, QR scanning starts at once. If it is refused, the
        // refusal is stored under CameraPermission for QRLoginUtil's checks to consult.
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    // Permission is granted. Continue the action or workflow in your app.
                    loginWithQR()
                } else {
                    LocalPersistenceService.getInstance().putBoolean(
                        "CameraPermission", false
                    )
                }
            }

        // Setting null leaves the field empty, which covers the cloud case and the nothing-stored
        // case.
        binding.serverName.setText(savedServerName)
        binding.portNumber.setText(savedServerPort)

        binding.btnNeedHelp.setOnClickListener {
            openContactSupportFragment()
        }

        // A sheet is shown with contact support as its secondary action. The flag is then reset in
        // the arguments bundle, so those arguments no longer ask for the sheet.
        if (args.isSGSMobileAppDisabledCase) {
            buildBottomSheetError(OPLoginBottomSheetData.SGS_MOBILE_APP_DISABLED_ERROR) {
                openContactSupportFragment()
            }
            arguments?.putBoolean("isSGSMobileAppDisabledCase", false)
        }

        // Like the case above, the snackbar is shown once and the argument is cleared afterwards.
        if (args.isSGSAuthTokenExpiredCase) {
            SnackBarBuilder.buildSnackBarWithViewExtension(binding.root, SnackBarData.SGS_MOBILE_APP_OLD_AUTHTOKEN_EXPIRED_ERROR)
            arguments?.putBoolean("isSGSAuthTokenExpiredCase", false)
        }
        binding.cloudSignIn.setOnClickListener {
            TrackingService.addEvent(
                "Login_Tracking",
                "Cloud_Login_Clicked"
            )
            onCloudSignInClicked()
        }
        // Answer to sendCloudAuthorization. The value is read directly rather than through
        // getContentIfNotHandled. A success without a data container, and any failure, both go to
        // handleErrorResponse.
        loginViewModel.cloudAuthorizationListener.observe(viewLifecycleOwner) {
            if (it.first) {
                val dataContainer = it.second.second
                dataContainer?.let { data ->
                    AppStateHandler.storePermissionData(
                        data.userPermissions.read,
                        data.userPermissions.write,
                        data.userPermissions.admin
                    )
                    UserData.storeUserData(data.userName, data.emailId, data.userID)

                    // Cloud sign-in then takes the same product meta path as a form login, handled
                    // by the productMetaResponse observer below.
                    loginViewModel.sendProductMetaRequest()
                } ?: handleErrorResponse(it.second.first)
            } else {
                handleErrorResponse(it.second.first)
            }
        }
        // QR scanning starts right away only when checkCameraPermission reports the permission as
        // available. Otherwise the launcher's result callback starts it later.
        binding.smartSignInContainer.setOnClickListener {
            if (QRLoginUtil.checkCameraPermission(
                    requireContext(),
                    parentFragmentManager,
                    requestPermissionLauncher
                )
            ) {
                loginWithQR()
            }
        }

        // Both fields must be non-empty before anything is sent. Earlier field errors are cleared
        // first, so only the current problems are marked.
        binding.btnSave.setOnClickListener {
            binding.serverName.error = null
            binding.portNumber.error = null
            // Any Save switches the app to on-premise mode, undoing a cloud flag left by an
            // earlier cloud attempt.
            Util.setCloudConnection(false)
            Util.hideKeyboardOnActivity(requireActivity())
            if (binding.serverName.text?.isNotEmpty() == true && binding.portNumber.text?.isNotEmpty() == true) {

                //Checking if user entered the demo server URL.
                if (binding.serverName.text.toString() == "demo.server.example") {
                    // The demo address is never saved or sent to discovery. Instead, the previous
                    // screen is told to start its demo flow.
                    showServerSettingsProgressBar(true)
                    openDemoFromLandingPage()
                }
                //Else trying to login to server with provided server details.
                else {
                    showServerSettingsProgressBar(true)
                    Util.setCloudConnection(false)
                    // The details are persisted before discovery runs, so they are already stored
                    // when the request is made.
                    saveServerDetails()
                    // The result arrives on serverDetails. The progress bar shown above is hidden
                    // there.
                    loginViewModel.getServerDiscoverData()
                }
            } else {
                // A general snackbar is shown, and each empty field is also marked with its own
                // inline error.
                showMessage(getString(R.string.onboarding_op_incorrect_server_details))
                if (binding.serverName.text?.isEmpty() == true) {
                    binding.serverName.error =
                        getString(R.string.onboarding_op_enter_server_name)
                }
                if (binding.portNumber.text?.isEmpty() == true) {
                    binding.portNumber.error =
                        getString(R.string.onboarding_op_enter_port_number)
                }
            }
        }

        // Needs both username and password. The progress bar stays until an auth, product meta or
        // error path hides it.
        binding.btnLogin.setOnClickListener {
            if (binding.userName.text?.isNotEmpty() == true && binding.password.text?.isNotEmpty() == true) {
                showUserSettingsProgressBar(true)
                // For domain authentication, the picker's current text replaces the discovery
                // default, so the user's choice is what gets sent.
                if (!isLocalAuth) {
                    defaultDomain = binding.selectDomain.editText?.text.toString()
                }
                // An empty domain falls back to local authentication. For example, if discovery
                // gave isLocalOnly false and the user cleared the picker, the request goes out as
                // local auth with "Local Authentication", and that auth type is stored.
                if (defaultDomain.isEmpty()) {
                    isLocalAuth = true
                    defaultDomain = "Local Authentication"
                    AppStateHandler.storeAuthType(isLocalAuth)
                }
                // The password is run through Util's encodeStringForPassword extension before it
                // leaves the fragment.
                loginViewModel.sendAuthRequest(
                    binding.userName.text.toString(),
                    with(Util) { binding.password.text.toString().encodeStringForPassword() },
                    isLocalAuth,
                    defaultDomain,
                    toSendMobDetailsForLogin = isSGSMobAppCommEnabled != null
                )
            } else {
                showMessage(getString(R.string.onboarding_op_incorrect_user_details))
                if (binding.userName.text?.isEmpty() == true) {
                    binding.userName.error = getString(R.string.onboarding_op_enter_server_name)
                }
                if (binding.password.text?.isEmpty() == true) {
                    binding.password.error = getString(R.string.onboarding_op_enter_port_number)
                }
            }
        }
        disableLongClickableForUserInfo()
        // Result of getServerDiscoverData. getContentIfNotHandled delivers each event once, so a
        // recreated view does not run discovery handling again.
        loginViewModel.serverDetails.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.apply {
                showServerSettingsProgressBar(false)
                if (first) {
                    val serverDiscoverModelContainer = second.second
                    if (serverDiscoverModelContainer != null) {
                        // Saved here so that later auth requests and product meta handling know
                        // discovery ran against this server.
                        isSGSMobAppCommEnabled = serverDiscoverModelContainer.isSGSMobAppCommEnabled
                        Util.trackSGSMobileAppCommStatus(serverDiscoverModelContainer)
                        AppStateHandler.setCustomScopeAllowed(serverDiscoverModelContainer.isCustomScopeAllowed)
                        // Servers that support a login web view go through
                        // sendReqToCheckAndOpenLoginWebView, whose result arrives on
                        // clientLoginPageResponse. The others switch straight to the username and
                        // password form.
                        if (serverDiscoverModelContainer.isLoginWebViewSupported) {
                            loginViewModel.sendReqToCheckAndOpenLoginWebView(
                                serverDiscoverModelContainer
                            )
                        } else {
                            showMessage(
                                getString(R.string.onboarding_op_server_details_saved),
                                SnackBarType.SUCCESS
                            )
                            traditionalLogin(serverDiscoverModelContainer)
                        }
                    } else {
                        // A success without a model is treated the same as an unreachable domain.
                        buildBottomSheetError(
                            OPLoginBottomSheetData.DOMAIN_NOT_REACHABLE,
                            onNegBtnClick = {
                                openContactSupportFragment()
                            }
                        )

                    }
                }
                else {
                    // The failure is sorted in this order: the SGS-disabled error code, then an
                    // UnknownHostException in the raw error, then a "Version not supported."
                    // description. Anything else gets the general verify-server sheet. For
                    // example, a DNS failure whose actualError text contains UnknownHostException
                    // shows DOMAIN_NOT_REACHABLE.
                    if (second.first?.errorCode == Enums.Error.SGS_MOBILE_APP_COMMUNICATION_DISABLED.errorCode.toInt()) {
                        buildBottomSheetError(
                            OPLoginBottomSheetData.SGS_MOBILE_APP_DISABLED_ERROR,
                            onNegBtnClick = {
                                openContactSupportFragment()
                            }
                        )
                    } else if (second.first?.actualError?.contains("UnknownHostException") == true) {
                        buildBottomSheetError(
                            OPLoginBottomSheetData.DOMAIN_NOT_REACHABLE,
                            onNegBtnClick = {
                                openContactSupportFragment()
                            }
                        )
                    } else if (second.first?.errorDescription?.contains("Version not supported.") == true) {
                        buildBottomSheetError(
                            OPLoginBottomSheetData.VERSION_NOT_SUPPORTED,
                            onNegBtnClick = {
                                openContactSupportFragment()
                            }
                        )
                    } else {
                        buildBottomSheetError(
                            OPLoginBottomSheetData.VERIFY_SERVER_REACH,
                            onNegBtnClick = {
                                openContactSupportFragment()
                            }
                        )
                    }
                }
            }
        }

        // Result of sendAuthRequest. A status other than success in apiMetaData is turned into an
        // ErrorHandler that carries only the server's error description.
        loginViewModel.authResponse.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.apply {
                if (first) {
                    // The chosen domain is stored as soon as the call succeeds at transport level,
                    // before its status is checked.
                    LocalPersistenceService.getInstance().putString(
                        "DOMAIN",
                        defaultDomain
                    )
                    second.second?.apply {
                        if (apiMetaData.status == Enums.StatusType.success) {
                            // Both flags must be set to require the OTP page. With two-factor
                            // enabled but OTP_Validation_Required false, login continues directly
                            // to product meta.
                            if (twoFactorData.is_TwoFactor_Enabled && twoFactorData.OTP_Validation_Required) {
                                TrackingService.addEvent(
                                    "Login_Tracking",
                                    "Open_2FA_Page"
                                )
                                showUserSettingsProgressBar(false)
                                // The username and whether discovery ran are passed as navigation
                                // arguments, while the two-factor data follows through the shared
                                // view model.
                                with(Util) { findNavController().navigateSafely(OnPremiseLoginFragmentDirections.actionOnPremiseLoginFragmentToTFAFragment(
                                        this@apply.userName, isSGSMobAppCommEnabled != null
                                    )) }
                                // Posted after navigating, and wrapped in Event so the destination
                                // handles it only once.
                                loginViewModel.tfaModel.postValue(Event(twoFactorData))
                            } else {
                                // The user, the encrypted token and the permissions are stored
                                // before sendProductMetaRequest is made.
                                UserData.storeUserData(this)
                                AppStateHandler.encryptAndStoreAuthToken(this.authToken)
                                AppStateHandler.storePermissionData(this)
                                loginViewModel.sendProductMetaRequest()
                            }
                        } else {
                            showUserSettingsProgressBar(false)
                            handleErrorResponse(
                                ErrorHandler(
                                    errorDescription = this.apiMetaData.error_description
                                )
                            )
                        }
                    } ?: run {
                        showUserSettingsProgressBar(false)
                        handleErrorResponse(second.first)
                    }
                } else {
                    showUserSettingsProgressBar(false)
                    handleErrorResponse(second.first)
                }
            }
        }

        // Result of sendProductMetaRequest, reached from a form login or a cloud authorization.
        // Every failure branch logs out silently and records a failure event, named
        // Cloud_Login_Failed or On_Premises_Login_Failed depending on the current connection mode.
        loginViewModel.productMetaResponse.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.apply {
                if (first) {
                    second.second?.apply {
                        // A server with SGS configured is refused here when discovery never set
                        // isSGSMobAppCommEnabled, as happens for cloud sign-in. The session is
                        // then logged out and the screen goes back to server settings.
                        if (isSGSConfigured && isSGSMobAppCommEnabled == null) {
                            buildBottomSheetError(OPLoginBottomSheetData.SGS_WARNING) {
                                openContactSupportFragment()
                            }
                            AppStateHandler.silentLogout(requireActivity())
                            showUserSettingsProgressBar(false)
                            toggleUserInputFields(true)
                        } else {
                            // RedirectionWorkflow decides by product name. When its pair's first
                            // value is true, the sheet tells the user to install the app.
                            // Otherwise ServerInfoRedirectionCheckHandler takes over with this
                            // model and the fragment.
                            RedirectionWorkflow.checkForRedirection(productName) { isRedirectionRequired ->
                                if (isRedirectionRequired.first) {
                                    buildBottomSheetError(OPLoginBottomSheetData.RAP_NOT_INSTALLED) {
                                        openContactSupportFragment()
                                    }
                                } else {
                                    ServerInfoRedirectionCheckHandler(this, this@OnPremiseLoginFragment)(isRedirectionRequired)
                                }
                            }
                        }
                    } ?: run {
                        // A successful call that carries no model counts as a failed login.
                        with(TrackingUtil) {
                            TrackingService.addEventWithError(
                                if (Util.isCloudConnection()) "Cloud_Login_Failed" else "On_Premises_Login_Failed",
                                "Login_Tracking",
                                hashMapOf("Error details" to second.first.toString())
                            )
                        }
                        AppStateHandler.silentLogout(requireActivity())
                        handleErrorResponse(second.first)
                    }
                } else {
                    with(TrackingUtil) {
                        TrackingService.addEventWithError(
                            if (Util.isCloudConnection()) "Cloud_Login_Failed" else "On_Premises_Login_Failed",
                            "Login_Tracking",
                            hashMapOf("Error details" to second.first.toString())
                        )
                    }
                    AppStateHandler.silentLogout(requireActivity())
                    handleErrorResponse(second.first)
                }
            }
        }

        // Product meta for the QR path, requested after the temp token is stored. It uses
        // productDisplayName for redirection, and hands the model to
        // ProductMetaRedirectionCheckHandler.
        loginViewModel.productMetaResponseWithDCApiEndpoint.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.apply {
                if (first) {
                    second.second?.apply {

                        // The SGS check here depends on isSGSConfiguredFlagFromQRLogin instead of
                        // the model. Stored data is removed rather than logged out, and the
                        // sheet's secondary button opens the root activity.
                        if (isSGSConfiguredFlagFromQRLogin && isSGSMobAppCommEnabled == null) {
                            buildBottomSheetError(OPLoginBottomSheetData.SGS_WARNING) {
                                openComputersActivity()
                            }
                            AppStateHandler.removeAllData()
                            showUserSettingsProgressBar(false)
                            toggleUserInputFields(true)
                        } else {
                            RedirectionWorkflow.checkForRedirection(productDisplayName) { isRedirectionRequired ->
                                if (isRedirectionRequired.first) {
                                    buildBottomSheetError(OPLoginBottomSheetData.RAP_NOT_INSTALLED) {
                                        openContactSupportFragment()
                                    }
                                } else {
                                    ProductMetaRedirectionCheckHandler(this, this@OnPremiseLoginFragment)(isRedirectionRequired)
                                }
                            }
                        }


                    } ?: run {
                        // Unlike the form path, QR failures are always tracked as
                        // On_Premises_Login_Failed and also hide the login progress bar.
                        with(TrackingUtil) {
                            TrackingService.addEventWithError(
                                "On_Premises_Login_Failed",
                                "Login_Tracking",
                                hashMapOf("Error details" to second.first.toString())
                            )
                        }
                        AppStateHandler.silentLogout(requireActivity())
                        showUserSettingsProgressBar(false)
                        handleErrorResponse(second.first)
                    }
                } else {
                    with(TrackingUtil) {
                        TrackingService.addEventWithError(
                            "On_Premises_Login_Failed",
                            "Login_Tracking",
                            hashMapOf("Error details" to second.first.toString())
                        )
                    }
                    AppStateHandler.silentLogout(requireActivity())
                    showUserSettingsProgressBar(false)
                    handleErrorResponse(second.first)
                }
            }
        }


        // When pair.first is true, the web view login page is opened. Otherwise the form is shown,
        // using the discovery model carried in pair.second.
        loginViewModel.clientLoginPageResponse.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { pair ->
                if (pair.first) {
                    TrackingService.addEvent(
                        "Login_Tracking",
                        "Login_WebView_supported"
                    )
                    TrackingService.addEvent(
                        "Login_Tracking",
                        "Open_Login_WebView"
                    )
                    with(Util) { findNavController().navigateSafely(OnPremiseLoginFragmentDirections.actionOnPremiseLoginFragmentToLoginWebViewFragment()) }
                } else {
                    traditionalLogin(pair.second)
                }
            }
        }

        // Final step before entering the app. The value is read directly rather than through
        // getContentIfNotHandled. Both failure branches remove all stored data before reporting
        // the error.
        loginViewModel.userMetaResponse.observe(viewLifecycleOwner) {
            if (it.first) {
                val userMeta = it.second.second
                if (userMeta != null) {
                    // QR logins record two extra events on top of the general success event.
                    if (isQRAuth) {
                        TrackingService.addEvent(
                            "QR_Login",
                            "User_Meta_Fetch_Success"
                        )
                        TrackingService.addEvent(
                            "QR_Login",
                            "QR_Login_Success"
                        )
                    }
                    TrackingService.addEvent(
                        "Login_Tracking",
                        "On_Premises_Login_Success"
                    )
                    UserData.storeUserData(userMeta)
                    AppStateHandler.storePermissionData(userMeta)
                    openComputersActivity()
                } else {
                    if (isQRAuth) {
                        with(TrackingUtil) {
                            TrackingService.addEventWithError(
                                "User_Meta_Fetch_Failed",
                                "QR_Login",
                                hashMapOf("Error details" to it.second.first.toString())
                            )
                        }
                    }
                    with(TrackingUtil) {
                        TrackingService.addEventWithError(
                            "On_Premises_Login_Failed",
                            "Login_Tracking",
                            hashMapOf("Error details" to it.second.first.toString())
                        )
                    }
                    AppStateHandler.removeAllData()
                    handleErrorResponse(it.second.first)
                }
            } else {
                with(TrackingUtil) {
                    TrackingService.addEventWithError(
                        "On_Premises_Login_Failed",
                        "Login_Tracking",
                        hashMapOf("Error details" to it.second.first.toString())
                    )
                }
                AppStateHandler.removeAllData()
                handleErrorResponse(it.second.first)
            }
        }

        // Result of sendQRLoginRequest. A non-null first value is the token. Otherwise, second
        // holds the error passed to handleErrorResponse.
        loginViewModel.qrData.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.apply {
                if (first != null) {
                    TrackingService.addEvent(
                        "QR_Login",
                        "QR_Temp_Token_Registration_Success"
                    )
                    isQRAuth = true
                    // The token is stored before the product meta request is made.
                    AppStateHandler.encryptAndStoreAuthToken(first.orEmpty())
                    loginViewModel.sendRequestForProductMetaWithDCApiEndpoint()
                } else {
                    with(TrackingUtil) {
                        TrackingService.addEventWithError(
                            "QR_Temp_Token_Registration_Failed",
                            "QR_Login",
                            hashMapOf("Error details" to second.toString())
                        )
                    }
                    isQRAuth = false
                    handleErrorResponse(second)
                }
            }

        }

        // On-screen back closes this screen from the server settings mode, and from the user
        // details mode it returns to server settings.
        binding.btnBack.setOnClickListener {
            if (binding.serverSettingsContainer.isVisible) {
                requireActivity().supportFragmentManager.popBackStack()
            } else {
                toggleUserInputFields(true)
            }
        }
    }

    /**
     * Shared failure handler. It logs out any signed-in user first, so a partly completed login
     * leaves no session behind. It then picks a sheet, a snackbar or a message text from the
     * error.
     */
    private fun handleErrorResponse(errorHandler: ErrorHandler?) {
        if (AppStateHandler.isUserLoggedIn(requireContext())) {
            AppStateHandler.silentLogout(requireActivity())
        }
        val unknownErrorMessage = getString(SnackBarData.UNKNOWN_ERROR.snackBarMessage)
        // The raw error is parsed into a server error, and the code and description are wrapped as
        // an HttpError. The SGS-disabled status code is checked before the expired old-token
        // server error.
        errorHandler?.let {
            val errorModel = ErrorModel(
                ErrorParser.parseError(it.actualError),
                HttpError(it.errorCode, it.errorDescription)
            )
            // Both SGS cases also switch back to server settings, so the user can start over.
            if (errorModel.httpError.statusCode == Enums.Error.SGS_MOBILE_APP_COMMUNICATION_DISABLED.errorCode.toInt()) {
                buildBottomSheetError(OPLoginBottomSheetData.SGS_MOBILE_APP_DISABLED_ERROR) {
                    openContactSupportFragment()
                }
                toggleUserInputFields(true)
            } else if (errorModel.serverError == Enums.Error.SGS_OLD_AUTH_TOKEN_EXPIRED) {
                SnackBarBuilder.buildSnackBarWithViewExtension(
                    binding.root,
                    SnackBarData.SGS_MOBILE_APP_OLD_AUTHTOKEN_EXPIRED_ERROR
                )
                toggleUserInputFields(true)
            } else {
                // The message comes from Util's checkIfErrorObjectIsAvailable on the raw error.
                // When that gives null, the unknown-error text is used.
                showMessage(
                    with(Util) { it.actualError.checkIfErrorObjectIsAvailable(requireContext()) }
                        ?: unknownErrorMessage
                )
            }
        } ?: showMessage(unknownErrorMessage)
    }

    /**
     * Switches to the username and password form for a server without web view login, and records
     * whether only local authentication is allowed.
     */
    private fun traditionalLogin(serverDiscoverModel: NewServerDiscoverModel) {
        isLocalAuth = serverDiscoverModel.isLocalOnly
        AppStateHandler.storeAuthType(isLocalAuth)
        // The mode switch must come first. showDomainPicker fills the picker only while the server
        // settings container is hidden.
        toggleUserInputFields(false, !serverDiscoverModel.isLocalOnly)
        if (!serverDiscoverModel.isLocalOnly) {
            showDomainPicker(serverDiscoverModel.domainList)
            defaultDomain = serverDiscoverModel.defaultDomain
        }
    }

    /**
     * A fresh back callback tied to this fragment is added on each resume. It closes an open QR
     * reader first, then leaves the screen or returns to server settings, the same as the
     * on-screen back button.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (binding.signInQR.isVisible) {
                        enableQR(false)
                    } else {
                        if (binding.serverSettingsContainer.isVisible) {
                            requireActivity().supportFragmentManager.popBackStack()
                        } else {
                            toggleUserInputFields(true)
                        }
                    }
                }
            }
        )
    }

    /**
     * The flag is set on the previous entry's saved state before popping, so that destination can
     * read isDemoUrlEntered when it resumes.
     */
    private fun openDemoFromLandingPage() {
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            "isDemoUrlEntered",
            true
        )
        findNavController().popBackStack()
    }


    /**
     * Switches the app to cloud mode before opening the account chooser. A failed token fetch
     * switches it back to on-premise mode.
     */
    private fun onCloudSignInClicked() {
        showCloudLoader(true)
        Util.setCloudConnection(true)
        AppStateHandler.setServerURL()
        IAMOAuth2SDK.getInstance(requireContext()).isCNSupported(true, true)
        // IAMOAuth2SDK calls these asynchronously, so completion is run through
        // checkIfFragmentAttached and ignored if the fragment is gone by then.
        val iamTokenCallback = (object : IAMTokenCallback() {
            override fun onTokenFetchInitiated() {
                showCloudLoader(false)
                RAPLogger.info("javaClass", "IAMTokenFlowInitiated")
            }

            override fun onTokenFetchComplete(iamToken: IAMToken?) {
                checkIfFragmentAttached {
                    loginViewModel.sendCloudAuthorization()
                }
            }

            // A failure with no description shows nothing; only the loader is hidden.
            override fun onTokenFetchFailed(errorCode: IAMErrorCodes?) {
                showCloudLoader(false)
                Util.setCloudConnection(false)
                RAPLogger.error("javaClass", "IAMTokenFetchFailed")

                errorCode?.description?.let {
                    showMessage(it)
                }
            }

        })
        // The chooser is themed by passing darkmode as the string "true" or "false" from the
        // current night mode.
        IAMOAuth2SDK.getInstance(requireContext()).presentAccountChooser(
            requireActivity(),
            iamTokenCallback,
            hashMapOf(
                Pair(
                    "darkmode",
                    if (ThemeManager.isNightMode(requireContext())) "true" else "false"
                )
            )
        )
    }

    /**
     * Does nothing while server settings are visible. Otherwise it fills the dropdown with the
     * server's domains and shows it.
     */
    private fun showDomainPicker(domainList: List<String>) {
        if (!binding.serverSettingsContainer.isVisible) {
            val adapter =
                ArrayAdapter<String>(
                    requireContext(),
                    androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                    domainList
                )
            binding.domainAutoComplete.setAdapter(adapter)
            binding.selectDomain.visibility = View.VISIBLE
        }
    }


    /**
     * Blocks long-press and text-selection actions on the username and password fields.
     */
    private fun disableLongClickableForUserInfo() {
        binding.userName.isLongClickable = false
        binding.password.isLongClickable = false
        // Blocks the text selection menu so credentials can't be copied
        val editTextCustomSelectionActionModeCallback = object : ActionMode.Callback {
            // Returning false from onCreateActionMode stops the selection action mode from
            // starting, so no copy or paste menu appears.
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

            override fun onDestroyActionMode(mode: ActionMode?) {}
        }
        binding.userName.customSelectionActionModeCallback =
            editTextCustomSelectionActionModeCallback
        binding.password.customSelectionActionModeCallback =
            editTextCustomSelectionActionModeCallback
    }

    /**
     * The only switch between the two modes: true shows server settings and the other sign-in
     * options, false shows the user details form. The domain picker is shown only when false is
     * paired with toShowDomainList.
     */
    private fun toggleUserInputFields(
        toShowServerSettings: Boolean,
        toShowDomainList: Boolean = false
    ) {
        binding.serverSettingsContainer.isVisible = toShowServerSettings
        binding.userDetailsContainer.isVisible = !toShowServerSettings
        binding.btnNeedHelp.isVisible = toShowServerSettings
        enableCloudSignIn(toShowServerSettings)
        binding.smartSignInContainer.isVisible = toShowServerSettings
        if (!toShowServerSettings && toShowDomainList) {
            binding.selectDomain.visibility = View.VISIBLE
        }
        // Going back to server settings clears typed credentials and refills the server fields
        // from storage. For an on-premise connection with a stored name or port, for example
        // SERVER_NAME "srv01" and no port, the name field gets "srv01" and the port field is set
        // to empty.
        if (toShowServerSettings) {
            binding.userName.setText(null)
            binding.password.setText(null)
            val lpService = LocalPersistenceService.getInstance()
            if (!Util.isCloudConnection()) {
                if (lpService.getString("SERVER_NAME", "") != ""
                    || lpService.getString(
                        "SERVER_PORT",
                        ""
                    ) != ""
                ) {
                    binding.serverName.setText(
                        lpService.getString(
                            "SERVER_NAME",
                            ""
                        )
                    )
                    binding.portNumber.setText(
                        lpService.getString(
                            "SERVER_PORT",
                            ""
                        )
                    )
                }
            }
        }
    }

    /**
     * The cloud button and its title are shown or hidden together.
     */
    private fun enableCloudSignIn(toShow: Boolean = true) {
        binding.cloudSignIn.isVisible = toShow
        binding.cloudLoginTitle.isVisible = toShow
    }

    /**
     * Shows a snackbar, ERROR by default. Messages containing "Exception" are replaced by a
     * general error, and "user cancelled", in any letter case, shows nothing.
     */
    internal fun showMessage(msg: String, msgType: SnackBarType = SnackBarType.ERROR) {
        // The replacement text has no "Exception" in it, so the recursive call recurses only once.
        // The caller's msgType is dropped, so the replacement always shows as ERROR.
        if (msg.contains("Exception")) {
            showMessage("Internal Error Occurred")
            return
        }
        if (!msg.equals("user cancelled", true)) {
            SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(binding.root, msg, msgType)
        }
    }

    /**
     * Stores the current domain again before opening the root activity, so paths that skip
     * authResponse, such as QR and user meta, also store one.
     */
    internal fun openComputersActivity() {
        LocalPersistenceService.getInstance().putString(
            "DOMAIN",
            defaultDomain
        )
        AppStateHandler.openRootActivity(requireActivity())
    }

    /**
     * Hides the keyboard whenever the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        Util.hideKeyboardOnActivity(requireActivity())
    }

    /**
     * Shows the reader inside signInQR in on-premise mode. Closing the reader hides it again, and
     * a scanned code is passed to QRLoginUtil's checks with a delegate that holds this fragment.
     */
    private fun loginWithQR() {
        enableQR(true)
        Util.setCloudConnection(false)
        QRLoginUtil.openQRReader(
            binding.signInQR,
            { enableQR(false) },
            {
                // qrDetected is set to true as soon as a code is read, and enableQR sets it back
                // to false when the reader is reopened.
                QRLoginUtil.qrDetected = true
                QRLoginUtil.checkIfQRHasValidDetails(it, OnPremiseQRLoginDelegate(this))
            }
        )
    }


    /**
     * Sends the scanned temp token. The answer arrives on qrData.
     */
    internal fun initLoginWithTempToken(tempAuthDataModel: TempAuthDataModel) {
        // FQDNToIPSwitch is reset to false before every QR login request.
        LocalPersistenceService.getInstance().putBoolean(
            "FQDNToIPSwitch",
            false
        )
        loginViewModel.sendQRLoginRequest(tempAuthDataModel.tempAuthToken)
    }

    /**
     * Persists the raw field texts through AppStateHandler, without trimming.
     */
    internal fun saveServerDetails() {
        AppStateHandler.saveServerLoginDetails(binding.serverName.text.toString(), binding.portNumber.text.toString())
    }

    /**
     * qrDetected is kept opposite to the reader's visibility: false while the reader is open and
     * waiting, true once it is closed.
     */
    internal fun enableQR(toShow: Boolean) {
        QRLoginUtil.qrDetected = !toShow
        binding.signInQR.isVisible = toShow
    }

    /**
     * While the cloud loader is up, the server fields, Save button and QR option are disabled, so
     * no second sign-in can start.
     */
    internal fun showCloudLoader(toShow: Boolean = true) {
        binding.loginFragmentProgressBar.isVisible = toShow
        serverDetailsContainerClickable(!toShow)
        smartSignInClickable(!toShow)
    }

    /**
     * Enables or disables the server name, port and Save controls together.
     */
    private fun serverDetailsContainerClickable(isClickable: Boolean = false) {
        binding.serverName.isEnabled = isClickable
        binding.portNumber.isEnabled = isClickable
        binding.btnSave.isEnabled = isClickable
    }

    private fun smartSignInClickable(isClickable: Boolean = false) {
        binding.smartSignInContainer.isEnabled = isClickable
    }

    private fun cloudSignInClickable(isClickable: Boolean = false) {
        binding.cloudSignIn.isEnabled = isClickable
    }

    /**
     * While discovery runs, the Save label is cleared and the QR and cloud options are disabled.
     * Hiding the bar restores the label and enables them again.
     */
    private fun showServerSettingsProgressBar(toShow: Boolean = true) {
        binding.serverSettingsProgressBar.isVisible = toShow
        if (toShow) {
            // With the label cleared, only the progress bar is visible on the button.
            binding.btnSave.text = null
        } else {
            binding.btnSave.text = getString(R.string.common_save)
        }
        smartSignInClickable(!toShow)
        cloudSignInClickable(!toShow)
    }

    /**
     * Same pattern for the Sign in button, but it does not touch any other control.
     */
    internal fun showUserSettingsProgressBar(toShow: Boolean = true) {
        binding.userSettingsProgressBar.isVisible = toShow
        if (toShow) {
            binding.btnLogin.text = null
        } else {
            binding.btnLogin.text = getString(R.string.common_sign_in)
        }
    }

    /**
     * Shows a titled sheet built from an OPLoginBottomSheetData entry. The positive button only
     * dismisses it, and the negative button dismisses it and then runs onNegBtnClick.
     */
    private fun buildBottomSheetError(
        data: OPLoginBottomSheetData,
        showNegativeBtn: Boolean = true,
        onNegBtnClick: () -> Unit,
    ) {
        // The builder is reused, so each call sets the title, message, icon and buttons again
        // before building.
        with(customBottomSheetDialog ?: CustomDialog.Builder().also {
            customBottomSheetDialog = it
        }) {
            this.setTitle(requireContext().getString(data.title))
                .setMessage(requireContext().getString(data.message))
                .setIcon(
                    ResourcesCompat.getDrawable(
                        requireContext().resources,
                        data.icon,
                        null
                    )
                )
            if (showNegativeBtn) {
                setNegativeButton(requireContext().getString(data.btnTitle)) {
                    customDialog.dismiss()
                    onNegBtnClick()
                }
            }
            setPositiveButton(requireContext().getString(R.string.common_OK)) {
                customDialog.dismiss()
            }
            // customDialog is assigned before show, and the button lambdas read it only when
            // clicked, so they dismiss the dialog from this call.
            build().also {
                customDialog = it
                customDialog.show(
                    parentFragmentManager,
                    this@OnPremiseLoginFragment::class.simpleName
                )
            }
        }
    }

    /**
     * Holds the most recently shown sheet. It is unset until buildBottomSheetError has run once.
     */
    private lateinit var customDialog: CustomDialog

    /**
     * On tablets, contact support opens as a dialog over this screen. On phones, it is a
     * navigation destination.
     */
    internal fun openContactSupportFragment() {
        if (TabletUtils.isTablet(resources)) {
            ContactSupport().show(parentFragmentManager, "ContactSupportDialog")
        } else {
            with(Util) { findNavController().navigateSafely(OnPremiseLoginFragmentDirections.actionOnPremiseLoginFragmentToContactSupport()) }
        }
    }

    //Common checking method
    fun checkIfFragmentAttached(operation: Context.() -> Unit) {
        // The operation runs only while the fragment is added and has a context. Otherwise the
        // call does nothing.
        if (isAdded && context != null) {
            operation(requireContext())
        }
    }
}
