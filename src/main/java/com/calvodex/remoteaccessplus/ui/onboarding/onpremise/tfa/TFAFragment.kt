/*
 * Drives the two-factor step of on-premise sign-in: the user types a one-time code, and the
 * activity-scoped login view model sends it with the unique user id received through its tfaModel
 * event. Three view-model streams are observed in a chain. tfaModel fills the screen and stores
 * the id. tfaLoginUserModelResponse stores the user, auth token, permissions and device token,
 * then triggers the product meta request. productMetaResponse then finishes sign-in, redirects to
 * another product or logs out. Failures from either request go through handleError to a snackbar
 * or bottom sheet.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.tfa

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs

import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.databinding.FragmentTfaBinding
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.UserData
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.redirection.RedirectionWorkflow
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarType
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.OPLoginBottomSheetData
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.OPLoginViewModel
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.ProductBundleEnum
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog

import kotlin.collections.hashMapOf

class TFAFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading binding before that throws
     * UninitializedPropertyAccessException, since the property is lateinit.
     */
    private lateinit var _binding: FragmentTfaBinding
    private val binding get() = _binding

    /**
     * activityViewModels gives the instance held by the host activity, so events posted by the
     * earlier login screen reach this fragment.
     */
    private val opLoginViewModel: OPLoginViewModel by activityViewModels()
    /**
     * Assigned at the end of buildBottomSheetError; the dialog's button lambdas read it only when
     * clicked, after that assignment.
     */
    private lateinit var customDialog: CustomDialog
    /**
     * Created on first use and then reused for every bottom sheet this fragment shows.
     */
    private var customBottomSheetDialog: CustomDialog.Builder? = null
    /**
     * Both fields must be non-null before the save button sends a request: otp is set by the pin
     * listener, uniqueId by the tfaModel event.
     */
    private var otp: String? = null
    private var uniqueId: String? = null

    /**
     * Supplies userName for the authenticator label and isSGSMobileAppCommNotNull, which is passed
     * to the request and checked against product metadata.
     */
    private val tfaArgs: TFAFragmentArgs by navArgs()

    companion object {
        private const val GOOGLE_AUTHENTICATOR_PACKAGE_NAME = "com.google.android.apps.authenticator2"
        // Both texts are matched with contains against the server message, so they must appear
        // verbatim in it.
        private const val KEY_ALREADY_SENT_MESSAGE = "Google authentication already created for this user. Validate OTP"
        private const val MAIL_SENT_MESSAGE = "Mail has been sent to the mail address"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTfaBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button stays disabled until the pin view reports a completed code; nothing here
        // disables it again afterwards.
        enableConfirmBtn(false)

        binding.pinView.setOnPinEnteredListener {
            Util.hideKeyboardOnActivity(requireActivity())
            enableConfirmBtn(true)
            otp = it
        }

        binding.btnBack.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        // The block runs only when getContentIfNotHandled returns content; a null result skips it.
        opLoginViewModel.tfaModel.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { twoFactorData ->
                uniqueId = twoFactorData.unique_userID

                // Zero remember days hides the remember-me option. Otherwise the label reads
                // prefix, count and a singular or plural suffix, e.g. 1 gives "<prefix> 1 <day>"
                // and 30 gives "<prefix> 30 <days>".
                if (twoFactorData.remember_token_days == 0) {
                    binding.rememberMeContainer.visibility = View.GONE
                } else {

                    val rememberDays = requireContext().getString(R.string.tfa_remember_days_prefix).toString() + " " + twoFactorData.remember_token_days.toString()
                    val dayText =
                        if (twoFactorData.remember_token_days == 1) requireContext().getString(R.string.tfa_suffix_day) else requireContext().getString(R.string.tfa_suffix_days)

                    binding.rememberMeText.text = "$rememberDays $dayText"
                }

                // The container is inflated on demand with the description layout; the returned
                // view is used for the lookups below.
                binding.descriptionContainer.setLayoutResource(R.layout.two_factor_auth_description)
                val view = binding.descriptionContainer.inflate()

                if (twoFactorData.message.contains(MAIL_SENT_MESSAGE)) {
                    val mailSplitList = twoFactorData.message.split(" ")
                    view.findViewById<TextView>(R.id.descText).text = Util.fromHtml(
                        requireContext().getString(
                            R.string.tfa_mail_otp_hint, mailSplitList[mailSplitList.size - 1]
                        )
                    )
                    view.findViewById<TextView>(R.id.openGoogleAuthApp).visibility =
                        View.INVISIBLE
                } else {
                    // Authenticator path: if the key already exists for this user, the app is only
                    // launched; otherwise the received key is passed through a deep link.
                    view.findViewById<TextView>(R.id.openGoogleAuthApp).setOnClickListener {
                        if (twoFactorData.message.contains(KEY_ALREADY_SENT_MESSAGE)) onOpenAuthenticatorWithoutSecretKey()
                        else onOpenAuthenticatorWithSecretKey(twoFactorData.google_authenticator_key)
                    }
                }
            }
        }

        binding.btnSave.setOnClickListener {
            // The null check lets the values be used with !! below. The switch state is sent even
            // when the remember-me container was hidden.
            if (uniqueId != null && otp != null) {
                showProgressBar()
                opLoginViewModel.sendTFARequest(uniqueId!!, otp!!, binding.rememberMeSwitch.isChecked, tfaArgs.isSGSMobileAppCommNotNull)
            } else {
                showMessage("Internal Error Occurred")
            }
        }

        // The pair holds a success flag, then a pair of an optional error handler and an optional
        // user model. Failure shows up three ways: flag false, model null, or a non-success
        // status.
        opLoginViewModel.tfaLoginUserModelResponse.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { responsePair ->
                if (responsePair.first) {
                    if (responsePair.second.second != null) {
                        responsePair.second.second!!.let { userModel ->
                            when (userModel.apiMetaData.status) {
                                // On success the progress bar is left showing; it is hidden only
                                // when productMetaResponse arrives.
                                Enums.StatusType.success -> {
                                    TrackingService.addEvent(
                                        "Login_Tracking",
                                        "OP_Auth_Api_Success"
                                    )

                                    TrackingService.addEvent(
                                        "Login_Tracking",
                                        "Two_Factor_Auth_Success"
                                    )

                                    // The user record is stored first, then the encrypted auth
                                    // token, permission flags and device token, before the product
                                    // meta request is sent.
                                    with(UserData) {
                                        storeUserData(userModel)
                                    }

                                    with(AppStateHandler) {
                                        encryptAndStoreAuthToken(userModel.authToken)

                                        storePermissionData(
                                            userModel.userPermissions.read,
                                            userModel.userPermissions.write,
                                            userModel.userPermissions.admin
                                        )

                                        storeDeviceToken(userModel.twoFactorData.device_token)
                                    }

                                    opLoginViewModel.sendProductMetaRequest()
                                }
                                else -> {
                                    // A non-success status shows a fixed message and skips
                                    // handleError.
                                    showProgressBar(toShow = false)
                                    showMessage("Server authentication failed.")
                                }
                            }
                        }
                    } else {
                        // The error handler's string form goes into the tracking event before
                        // handleError turns it into a user message.
                        with(TrackingUtil) {
                            TrackingService.addEventWithError(
                                "Two_Factor_Auth_Failure",
                                "Login_Tracking",
                                hashMapOf("Error details" to responsePair.second.first.toString())
                            )
                        }

                        showProgressBar(toShow = false)
                        handleError(responsePair.second.first)
                    }
                } else {
                    with(TrackingUtil) {
                        TrackingService.addEventWithError(
                            "Two_Factor_Auth_Failure",
                            "Login_Tracking",
                            hashMapOf("Error details" to responsePair.second.first.toString())
                        )
                    }

                    showProgressBar(toShow = false)
                    handleError(responsePair.second.first)
                }
            }
        }

        // The progress bar is hidden once, up front, for every outcome of this response.
        opLoginViewModel.productMetaResponse.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { responsePair ->
                showProgressBar(toShow = false)
                if (responsePair.first) {
                    if (responsePair.second.second != null) {
                        responsePair.second.second!!.let { metaData ->
                            if (metaData.isSGSConfigured && !tfaArgs.isSGSMobileAppCommNotNull) {
                                buildBottomSheetError(
                                    OPLoginBottomSheetData.SGS_WARNING, showNegativeBtn = false
                                ) { }

                                AppStateHandler.silentLogout(requireActivity())
                                requireActivity().supportFragmentManager.popBackStack()
                            } else {
                                // A false first value means no redirection: server details are
                                // stored and the root activity is opened. Otherwise stored data is
                                // removed, this screen is popped and a redirection sheet is shown
                                // for the returned product, defaulting to DC.
                                RedirectionWorkflow.checkForRedirection(metaData.productName) { checkRedirectionPair ->
                                    if (!checkRedirectionPair.first) {

                                        TrackingService.addEvent(
                                            "Login_Tracking",
                                            "On_Premises_Login_Success"
                                        )

                                        with(AppStateHandler) {
                                            storeServerDetails(metaData)
                                            openRootActivity(requireActivity())
                                        }
                                    } else {
                                        AppStateHandler.removeAllData()
                                        requireActivity().supportFragmentManager.popBackStack()
                                        RedirectionWorkflow.buildBottomSheetForRedirection(
                                            requireActivity(),
                                            parentFragmentManager,
                                            checkRedirectionPair.second ?: ProductBundleEnum.DC
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        with(TrackingUtil) {
                            TrackingService.addEventWithError(
                                "On_Premises_Login_Failed",
                                "Login_Tracking",
                                hashMapOf("Error details" to responsePair.second.first.toString())
                            )
                        }

                        handleError(responsePair.second.first)
                    }
                } else {
                    with(TrackingUtil) {
                        TrackingService.addEventWithError(
                            "On_Premises_Login_Failed",
                            "Login_Tracking",
                            hashMapOf("Error details" to responsePair.second.first.toString())
                        )
                    }

                    handleError(responsePair.second.first)
                }
            }
        }
    }


    /**
     * Checks run in order: the HTTP status equal to the SGS-communication-disabled code shows a
     * bottom sheet, a parsed old-auth-token-expired error shows a snackbar and pops, and anything
     * else shows the server's error text. A null handler, or a null error text, falls back to the
     * unknown-error message.
     */
    private fun handleError(errorHandler: ErrorHandler?) {
        val unknownErrorMessage: String = getString(SnackBarData.UNKNOWN_ERROR.snackBarMessage)

        if (errorHandler != null) {
            val errorModel = ErrorModel(
                ErrorParser.parseError(errorHandler.actualError),
                HttpError(errorHandler.errorCode, errorHandler.errorDescription)
            )

            // The enum's error code is a string, so it is parsed to an int before comparison with
            // the status code.
            if (errorModel.httpError.statusCode == Integer.parseInt(Enums.Error.SGS_MOBILE_APP_COMMUNICATION_DISABLED.errorCode))
                buildBottomSheetError(OPLoginBottomSheetData.SGS_MOBILE_APP_DISABLED_ERROR, showNegativeBtn = false) { }
            else if (errorModel.serverError == Enums.Error.SGS_OLD_AUTH_TOKEN_EXPIRED) {
                // The screen is popped right after the snackbar is built on this fragment's root.
                SnackBarBuilder.buildSnackBarWithViewExtension(binding.root, SnackBarData.SGS_MOBILE_APP_OLD_AUTHTOKEN_EXPIRED_ERROR)
                requireActivity().supportFragmentManager.popBackStack()
            } else {
                val webErrorMessage = with(Util) { errorHandler.actualError.checkIfErrorObjectIsAvailable(requireContext()) }

                showMessage(webErrorMessage ?: unknownErrorMessage)
            }
        } else {
            showMessage(unknownErrorMessage)
        }
    }

    /**
     * Messages default to the ERROR snackbar style and are anchored to this fragment's root view.
     */
    private fun showMessage(
        message: String,
        type: SnackBarType = SnackBarType.ERROR
    ) {
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(binding.root, message, type)
    }

    private fun onDownloadAuthenticator() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + GOOGLE_AUTHENTICATOR_PACKAGE_NAME)
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + GOOGLE_AUTHENTICATOR_PACKAGE_NAME)
                )
            )
        }
    }

    private fun showProgressBar(toShow: Boolean = true) {
        // The button text is cleared while the progress indicator shows and restored to the verify
        // label when it hides.
        binding.btnSave.text = if (toShow) "" else getString(R.string.common_verify)

        binding.tfaProgress.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    // Opens Google Authenticator with an otpauth deep link carrying the secret key, or the store if it is missing
    private fun onOpenAuthenticatorWithSecretKey(googleAuthKey: String) {
        val androidIssuerCapitalized = getString(R.string.app_name)
        // An empty user name is replaced with the common default string so the account label is
        // never "App:".
        var userName = tfaArgs.userName
        if (userName.isEmpty())
            userName = requireContext().getString(R.string.common_default)
        val deepLinkUri = "otpauth://totp/${"$androidIssuerCapitalized:$userName"}?secret=$googleAuthKey&issuer=${androidIssuerCapitalized}"
        // When the authenticator package is not installed, the store page opens instead of the
        // deep link.
        if (Util.isAppInstalled(
                requireActivity(),
                GOOGLE_AUTHENTICATOR_PACKAGE_NAME
            )
        ) {
            val googleAuthIntent = Intent(Intent.ACTION_VIEW)
            // FLAG_ACTIVITY_NEW_TASK starts the authenticator in its own task rather than on top
            // of this one.
            googleAuthIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            googleAuthIntent.data = Uri.parse(deepLinkUri)
            startActivity(googleAuthIntent)
        } else {
            onDownloadAuthenticator()
        }
    }

    private fun onOpenAuthenticatorWithoutSecretKey() {
        if (Util.isAppInstalled(requireActivity(), GOOGLE_AUTHENTICATOR_PACKAGE_NAME)) {
            // getLaunchIntentForPackage can return null, in which case nothing is started and no
            // message is shown.
            val intent = requireActivity().packageManager
                .getLaunchIntentForPackage(GOOGLE_AUTHENTICATOR_PACKAGE_NAME)
            if (intent != null) {
                startActivity(intent)
            }
        } else {
            onDownloadAuthenticator()
        }
    }


    private fun enableConfirmBtn(toEnable: Boolean) {
        binding.btnSave.isEnabled = toEnable
    }

    private fun buildBottomSheetError(
        data: OPLoginBottomSheetData,
        showNegativeBtn: Boolean = true,
        onNegBtnClick: () -> Unit
    ) {
        // The builder is created once; each call sets title, message, icon and buttons again, then
        // builds a new dialog.
        if (customBottomSheetDialog == null) {
            customBottomSheetDialog = CustomDialog.Builder()
        }

        customBottomSheetDialog!!
            .setTitle(requireContext().getString(data.title))
            .setMessage(requireContext().getString(data.message))
            .setIcon(
                ResourcesCompat.getDrawable(
                    requireContext().resources,
                    data.icon,
                    null
                )
            )
            .apply {
                // Both callers in this class pass false with an empty lambda, so those sheets show
                // only the OK button.
                if (showNegativeBtn) {
                    setNegativeButton(requireContext().getString(data.btnTitle)) {
                        customDialog.dismiss()
                        onNegBtnClick.invoke()
                    }
                }
            }.setPositiveButton(requireContext().getString(R.string.common_OK)) {
                customDialog.dismiss()
            }

        customDialog =
            customBottomSheetDialog!!.build()

        // The fragment's simple class name is used as the dialog tag in the parent fragment
        // manager.
        customDialog.show(parentFragmentManager, this::class.simpleName!!)
    }

}
