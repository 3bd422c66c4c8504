/*
 * Runs the on-premise SAML login inside a WebView: it loads the server's client login page, and
 * the page reports back through a JavaScript interface registered under a fixed name. A token from
 * the page is encrypted and stored, and then the product meta request on the activity-scoped
 * OPLoginViewModel is sent. The result either stores server details and requests user meta, or
 * hands off to a redirection bottom sheet. A user meta response stores user and permission data
 * and opens the root activity. Every failure path records a tracking event, shows a snackbar and
 * pops the back stack. Certificate errors are settled against SSLHandlerUtil's trust managers, and
 * cookies and WebView data are wiped when the fragment is destroyed.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.saml

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.calvodex.remoteaccessplus.databinding.FragmentLoginWebViewBinding
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.UserData
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.redirection.RedirectionWorkflow
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarType
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.OPLoginViewModel
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.ProductBundleEnum
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.ssl.SSLHandlerUtil
import org.json.JSONException
import javax.net.ssl.X509TrustManager

class LoginWebViewFragment : Fragment() {

    /**
     * Set in onCreateView; reading binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentLoginWebViewBinding
    private val binding: FragmentLoginWebViewBinding
        get() = _binding

    /**
     * The login page's script reaches LoginJSInterface through the global object of this name, so
     * both sides must use the same string.
     */
    private val javascriptObjName = "UEMAndroidApp"

    /**
     * Shared across the hosting activity, so the view model and its LiveData outlive this fragment
     * and are seen by sibling login fragments.
     */
    internal val loginWebViewModel: OPLoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginWebViewBinding.inflate(inflater)
        return binding.root
    }

    @SuppressLint(
        "SetJavaScriptEnabled", "JavascriptInterface", "SettingJavaScriptEnabled",
        "ClickableViewAccessibility"
    )
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // JavaScript is required for the login page and the injected interface; LOAD_NO_CACHE
        // makes each load fetch from the network rather than reuse cached pages.
        binding.loginWebView.settings.javaScriptEnabled = true
        binding.loginWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        binding.loginWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                error?.certificate?.let { sslCertificate ->
                    try {
                        // Tracking and checking only run on API 30 and above; older devices take
                        // the cancel branch below.
                        if (Build.VERSION.SDK_INT > 29) {
                            TrackingService.addEventWithMap(
                                "Login_Tracking", "Login_WebView_SSL_Error_Received",
                                hashMapOf(
                                    "certificate" to "${sslCertificate.x509Certificate}"
                                )
                            )
                        }

                        // Verifies the server certificate against what the app's requests trust:
                        // the platform's certificates, or the on-premise server's own chain once
                        // SSLHandlerUtil has trusted it
                        val trustManagers = SSLHandlerUtil.TMF.trustManagers

                        // Only the first X509TrustManager decides. checkServerTrusted throws when
                        // the single leaf certificate is not trusted, which skips proceed and
                        // lands in the catch, cancelling the load.
                        for (tm in trustManagers) {
                            if (tm is X509TrustManager) {
                                if (Build.VERSION.SDK_INT > 29) {
                                    tm.checkServerTrusted(
                                        arrayOf(sslCertificate.x509Certificate),
                                        "generic"
                                    )
                                } else {
                                    // On API 29 and below the page load is refused without
                                    // checking the certificate.
                                    handler?.cancel()
                                    return
                                }
                                // Reached only when checkServerTrusted returned without throwing.
                                handler?.proceed()

                                if (Build.VERSION.SDK_INT > 29) {
                                    TrackingService.addEventWithMap(
                                        "Login_Tracking",
                                        "Login_WebView_SSL_Handler_Proceed",
                                        hashMapOf(
                                            "certificate" to "${sslCertificate.x509Certificate}"
                                        )
                                    )
                                }
                                return
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure during verification cancels the request, so the WebView
                        // never loads a page with an unverified certificate.
                        RAPLogger.error("javaClass", "verify cert fail", e)
                        handler?.cancel()

                        if (Build.VERSION.SDK_INT > 29) {
                            TrackingService.addEventWithMap(
                                "Login_Tracking", "Login_WebView_SSL_Exception",
                                hashMapOf(
                                    "certificate" to (error.certificate?.x509Certificate?.toString()
                                        ?: "Unknown certificate"),
                                    "exception" to e.toString()
                                )
                            )
                        }
                    }
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Errors are only tracked; the default handling in super still runs afterwards.
                TrackingService.addEventWithMap(
                    "Login_Tracking",
                    "Login_WebView_Page_Load_Error",
                    hashMapOf(
                        "error_string" to (error?.toString() ?: "Unknown Error"),
                        "error_code" to "${error?.errorCode}",
                        "error_desc" to "${error?.description}"
                    )
                )
                super.onReceivedError(view, request, error)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The progress bar follows page loads here and is also toggled by
                // enableProgressBar while the login result is processed.
                binding.loginProgressBar.visibility = View.VISIBLE

                TrackingService.addEvent(
                    "Login_Tracking",
                    "Login_WebView_Page_Load_Started"
                )
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.loginProgressBar.visibility = View.GONE
                TrackingService.addEvent(
                    "Login_Tracking",
                    "Login_WebView_Page_Load_Finished"
                )
                super.onPageFinished(view, url)
            }
        }

        // Registered before loadUrl because an added interface becomes visible to pages only from
        // the next load onward.
        binding.loginWebView.addJavascriptInterface(
            LoginJSInterface(
                requireActivity().supportFragmentManager,
                onAuthResponse()
            ),
            javascriptObjName
        )
        binding.loginWebView.loadUrl(getLoginUrlForSAML())

        TrackingService.addEvent(
            "Login_Tracking",
            "Login_WebView_Load_Url"
        )

        // The value carries a success flag in first and a pair in second: the error details, then
        // the product meta response.
        loginWebViewModel.productMetaResponseWithDCApiEndpoint.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { data ->
                if (data.first) {
                    val productMetaResponse = data.second.second
                    // A success flag with no response body is still handled as a failed login.
                    if (productMetaResponse == null) {

                        TrackingService.addEventWithMap("Login_Tracking",
                            "Login_WebView_Login_Failure", hashMapOf(
                            "Error details" to "${data.second.first}"
                        ))

                        // Stored login state, including the token saved in onLoginSuccess, is
                        // dropped before the error is shown.
                        AppStateHandler.removeAllData()

                        handleErrorResponse(data.second.first)
                    } else {
                        // The callback's first value says whether the server belongs to another
                        // product bundle, named in its second value (DC if null).
                        RedirectionWorkflow.checkForRedirection(
                            productMetaResponse.productDisplayName
                        ) { redirectionData ->
                            if (!redirectionData.first) {
                                // Server details are kept only when no redirection is needed; the
                                // user meta request then continues the flow in the
                                // userMetaResponse observer below.
                                AppStateHandler.storeServerDetails(productMetaResponse)
                                loginWebViewModel.sendUserMetaRequest()
                            } else {
                                AppStateHandler.removeAllData()
                                // Leaves the login screen before presenting the redirection bottom
                                // sheet on the parent fragment manager.
                                requireActivity().supportFragmentManager.popBackStack()
                                RedirectionWorkflow.buildBottomSheetForRedirection(
                                    requireActivity(),
                                    parentFragmentManager,
                                    redirectionData.second ?: ProductBundleEnum.DC
                                )
                            }
                        }
                    }
                } else {

                    TrackingService.addEventWithMap("Login_Tracking",
                        "Login_WebView_Login_Failure", hashMapOf(
                        "Error details" to "${data.second.first}"
                    ))

                    AppStateHandler.removeAllData()

                    handleErrorResponse(data.second.first)
                }
            }
        }

        // Observed directly without unwrapping, with the same success-flag and (error, response)
        // pair layout as the product meta result.
        loginWebViewModel.userMetaResponse.observe(viewLifecycleOwner) {
            if (it.first) {
                it.second.second?.let { userMetaResponse ->

                    TrackingService.addEvent("Login_Tracking",
                        "On_Premises_Login_Success")

                    // User and permission data are stored before the root activity opens, so it
                    // starts with them in place.
                    UserData.storeUserData(userMetaResponse)
                    AppStateHandler.storePermissionData(userMetaResponse)
                    AppStateHandler.openRootActivity(requireActivity())
                } ?: kotlin.run {

                    TrackingService.addEventWithMap("Login_Tracking",
                        "Login_WebView_Login_Failure", hashMapOf(
                        "Error details" to "${it.second.first}"
                    ))

                    handleErrorResponse(it.second.first)
                }
            } else {

                TrackingService.addEventWithMap("Login_Tracking",
                    "Login_WebView_Login_Failure", hashMapOf(
                    "Error details" to "${it.second.first}"
                ))

                handleErrorResponse(it.second.first)
            }
        }
    }

    /**
     * Shows the message that Util extracts from the error object when there is one, otherwise the
     * generic unknown-error text, then leaves this screen in either case.
     */
    private fun handleErrorResponse(errorHandler: ErrorHandler?) {

        val errMsg = getString(SnackBarData.UNKNOWN_ERROR.snackBarMessage)
        errorHandler?.let { error ->
            showMessage(
                with(Util) { error.actualError.checkIfErrorObjectIsAvailable(requireContext()) } ?: errMsg
            )
        } ?: kotlin.run {
            showMessage(errMsg)
        }
        requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * Passed to LoginJSInterface, which calls it when the login page reports a result or asks for
     * device details.
     */
    private fun onAuthResponse() = object : WebLoginListener {
        override fun onLoginSuccess(authToken: String) {
            enableProgressBar()
            // The token is stored before the product meta request, whose outcome arrives in the
            // observer set up in onViewCreated.
            AppStateHandler.encryptAndStoreAuthToken(authToken)
            loginWebViewModel.sendRequestForProductMetaWithDCApiEndpoint()
        }

        override fun onLoginFailure(errorMsg: String) {

            TrackingService.addEventWithMap("Login_Tracking",
                "Login_WebView_Login_Failure", hashMapOf(
                "error" to errorMsg
            ))

            enableProgressBar(false)
            showMessage(errorMsg)
            requireActivity().supportFragmentManager.popBackStack()
        }

        // put can throw JSONException, which propagates to the interface caller.
        @Throws(JSONException::class)
        override fun passMobAppDetailsToWebView(): String {
            val mobAppDetails =
                Util.getMobDetailsJSONForLogin(requireContext())

            // The nullable flag is compared to true, so null counts as not allowed.
            if (AppStateHandler.isCustomScopeAllowed() == true)
                mobAppDetails.put("customScope", Util.getRequiredScopes(false))

            TrackingService.addEvent("Login_Tracking",
                "Login_WebView_passedMobAppDetailsToWebView")

            // Serialized to a string because the page receives it as text over the JavaScript
            // bridge.
            return mobAppDetails.toString()
        }
    }

    private fun enableProgressBar(toEnable: Boolean = true) {
        // Posted to the UI thread because the listener that calls this can run on the WebView's
        // JavaScript bridge thread.
        requireActivity().runOnUiThread {
            // Showing progress also makes the WebView non-clickable, and hiding it restores
            // clicks.
            binding.loginProgressBar.visibility = if (toEnable)
                View.VISIBLE else View.GONE
            binding.loginWebView.isClickable = !toEnable
        }
    }

    private fun showMessage(
        errorMsg: String, messageType: SnackBarType = SnackBarType.ERROR
    ) {
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
            binding.root, errorMsg, messageType
        )
    }

    private fun getLoginUrlForSAML() =
        "https://" + AppStateHandler.serverURL + "/client#/login"

    override fun onDestroy() {
        super.onDestroy()
        // CookieManager is process-wide, so this clears cookies for every WebView in the app.
        // flush writes the change to storage, so the next login starts without the old session.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()

        // Drops cached files, form entries, history and remembered SSL decisions, so none of them
        // carry into another login.
        binding.loginWebView.clearCache(true)
        binding.loginWebView.clearFormData()
        binding.loginWebView.clearHistory()
        binding.loginWebView.clearSslPreferences()
    }
}
