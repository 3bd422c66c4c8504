/*
 * Builds and sends every HTTP call the app makes through Volley. It turns a scheme, server, port
 * and API version read from shared preferences into URLs, then runs each reply through
 * HeaderMessage, EmberReqRespHandler or ActionResponseHandler before calling back an API listener.
 * One instance, rebuilt when the cloud or on-premise mode changes, owns two queues: mRequestQueue
 * for the product server, which is replaced by a queue with a custom socket factory after an
 * on-premise TLS handshake failure, and a second queue for fixed external hosts. Most request
 * methods share one shape: build the URL, attach authorization and user-agent headers, retry with
 * another API version or after fetching a certificate, then fall back to a cached body and
 * possibly schedule a logout. Pagination calls reuse mParams, mRes and mResId left by the previous
 * request, so they must follow the matching first-page call.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.calvodex.desktopcentral.Common.Data.ActionResponseHandler;
import com.calvodex.desktopcentral.Common.Data.DemoRequestFormResponse;
import com.calvodex.desktopcentral.Common.Data.EmberReqRespHandler;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.HeaderMessage;
import com.calvodex.desktopcentral.Common.Data.PostActionResponse;
import com.calvodex.desktopcentral.Common.Data.ZohoMapsResponse;
import com.calvodex.desktopcentral.Common.Framework.AppState;
import com.calvodex.desktopcentral.Common.Framework.Encryption;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.MultipartUtility;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.desktopcentral.mdm.common.MDMAPIEndPoints;
import com.calvodex.desktopcentral.msp.data.CustomerModel;
import com.calvodex.remoteaccessplus.R;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.zanalytics.ZAEvents;

import java.io.IOException;
import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach it only through getInstance. Every request method is asynchronous and reports
 * through the API callback, which Volley's default queue delivers on the main thread.
 */
public class NetworkConnection {
    /**
     * Default cloud hosts per product. getCloudBaseUrl picks one by build flavour, and
     * getMDMServerName falls back to the MDM one when no MDM host has been stored by
     * checkAndChangeDataCentreForMDM.
     */
    private static final String MDM_CLOUD_LIVE_URL = "mdm.calvodex.com";
    private static final String DC_CLOUD_LIVE_URL = "endpointcentral.calvodex.com";
    private static final String PMP_CLOUD_LIVE_URL = "patch.calvodex.com";
    private static final String RAP_CLOUD_LIVE_URL = "remoteaccess.calvodex.com";

    private static final String MDM_CLOUD_TEST_URL = "device-staging.example";
    private static final String DC_CLOUD_TEST_URL = "staging-server.example";
    private static final String PMP_CLOUD_TEST_URL = "staging-server.example";
    private static final String RAP_CLOUD_TEST_URL = "staging-server.example";
    /**
     * Socket timeouts in milliseconds for DefaultRetryPolicy. 50000 is 50 s for RDS and login
     * calls, 15000 is 15 s for parameterised list GETs, and 30000 is 30 s for almost everything
     * else. Each policy also sets its own retry count.
     */
    private static final int RDS_REQUEST_TIMEOUT = 50000;
    private static final int AUTHORIZATION_TIMEOUT = 50000;
    private static final int REQUEST_API_TIMEOUT = 15000;
    private static final int DEFAULT_TIMEOUT = 30000;
    /**
     * Version path segments. The version-hint fallbacks below use the same literals "api/1.3" and
     * "api/1.0". latestApiVersion is forced for cloud and is used by discovery when isApiV13 is
     * true.
     */
    private final String apiVersion = "api/1.0";
    private final String latestApiVersion = "api/1.3";
    /**
     * Sent as the User-Agent header on every product-server request and on the certificate
     * discovery call.
     */
    private final String trackingUserAgent = "DCMobileAppAndroid";
    /**
     * Cached copy of Utilities.isCloudConnection. It is static so getInstance can compare it with
     * the live setting and rebuild the singleton when the mode flips. Scheme, host, token and MDM
     * routing below all read this cached flag, not the live preference.
     */
    private static boolean isCloudConnection;
    public ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
    /**
     * Query key and value of the id from the last parameterised sendRequest. "--" means no id has
     * been set, and sendPaginationRequest only appends the pair when mResId differs from "--".
     */
    private String mResId = "--";
    private String mRes = "";
    private static NetworkConnection mInstance; //only one object of class is available
    final Context mCtx;
    RequestQueue mRequestQueue;
    private final RequestQueue mReqQueueWithoutSSLContext; // separate queue for requests to third-party services
    /**
     * Query parameters of the most recent request. Several methods assign the caller's own map
     * here rather than a copy, so later puts of customerid or service also change the caller's
     * map, and sendPaginationRequest replays whatever was left here.
     */
    private HashMap<String, String> mParams = new HashMap<>();
    /**
     * Lazily filled from the persisted setting by getApiVersionToBeUsed and updated by
     * setApiVersionToBeUsed after a successful discovery call.
     */
    private String apiVersionToBeUsed;
    private boolean isSocketFactoryReq = false;

    /**
     * Volley.newRequestQueue starts each queue, so requests can be added as soon as the
     * constructor returns. mRequestQueue may later be replaced by the certificate retry path.
     * mReqQueueWithoutSSLContext is never replaced.
     */
    private NetworkConnection(Context context) {
        mCtx = context;
        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        mReqQueueWithoutSSLContext = Volley.newRequestQueue(mCtx.getApplicationContext());
    }

    /**
     * Creates the instance on the first call, and again whenever the stored cloud setting differs
     * from the cached flag. A mode switch therefore gets fresh queues and loses any socket factory
     * installed by a certificate retry. Once an instance exists, a null context never triggers a
     * rebuild and the current instance is returned. Example: an on-premise instance exists and the
     * user switches to cloud; the next call sees false against true, updates the flag and builds a
     * new instance. The method is synchronized so two threads cannot both build one.
     */
    public static synchronized NetworkConnection getInstance(Context context) {
        if (mInstance == null || (context != null && isCloudConnection != Utilities.isCloudConnection(context))) {
            isCloudConnection = Utilities.isCloudConnection(context);
            mInstance = new NetworkConnection(context);
        }
        return mInstance;
    }

    /**
     * Decides whether a failure should trigger the certificate fetch. It applies only on-premise
     * in https mode, and only when the error's toString equals the known handshake-failure
     * message, ignoring case. The match must be exact: an error text with extra detail returns
     * false, as do a null error, a cloud connection or http mode.
     */
    private boolean checkForSSLSocketFactory(VolleyError error) {
        if (!isCloudConnection && getConnectionMode().toLowerCase().equals("https")) {
            return error != null
                    && error.toString().toLowerCase().equals(ErrorObject.SSL_HAND_SHAKE_EXCEPTION.message.toLowerCase());
        }
        return false;
    }

    /**
     * POSTs a JSON body prepared by SSLCertificateHandlerUtil to the server's
     * /mdm/DiscoveryService and passes the reply to SSLCertificateHandlerUtil.handleResponse. That
     * method reports back through the handler with either a socket factory or an error string. The
     * handler is the only way the outcome reaches the request methods, which then replace
     * mRequestQueue and resend. The call gets a 30 s timeout and no retries.
     */
    private void sendSSLCertificateRequest(SSLContextCreationHandler handler) {
        TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Socket_Factory_Required);
        String url = getConnectionMode() + "://" + getServerName() + "/mdm/DiscoveryService";
        JSONObject params = new JSONObject();
        SSLCertificateHandlerUtil.getInstance().setJSONBodyForDiscoveryService(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params,
                response -> SSLCertificateHandlerUtil.getInstance().handleResponse(response, handler), error -> {
            // A network failure of the discovery call is tracked with the Volley error text and
            // then surfaced as a string through handler.error. The request method turns that
            // string into an Error for its own API listener.
            final HashMap<String, String> info = new HashMap<>();
            info.put("SSL Certificate API Volley Error", error.toString());
            TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Certificate_API_Error, info);
            handler.error("SSL Certificate API Volley Error" + error.toString());
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("User-Agent", trackingUserAgent);
                return headerParams;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1.0f));
        // A throwaway queue built for this one call, with a HurlStack using the socket factory
        // from SSLCertificateHandlerUtil. mRequestQueue is the queue whose handshake just failed,
        // so it is not used here.
        RequestQueue requestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, SSLCertificateHandlerUtil.getInstance().acceptAllCertificates()));
        requestQueue.add(request);
        TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Certificate_Handling_Initiated);
    }

    /**
     * Cloud is always https. On-premise reads the stored mode and defaults to https when nothing
     * is stored. The value goes straight into Uri.Builder.scheme and into string URLs, so it must
     * be a bare scheme such as http or https.
     */
    public String getConnectionMode() {
        return isCloudConnection ? "https" : mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).getString(mCtx.getString(R.string.connection_mode), "https");
    }

    /**
     * Returns the authority part of every product URL. On cloud it uses a stored server_name,
     * written by checkAndChangeIfEuServer, or else the flavour's default host. On-premise it joins
     * the stored server and port with a colon, so "srv" and "8020" give "srv:8020". The result is
     * passed to encodedAuthority unchanged.
     */
    public String getServerName() {
        SharedPreferences sharedPref = mCtx.
                getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        if (isCloudConnection) {
            return sharedPref.getString(mCtx.getString(R.string.server_name), getCloudBaseUrl());
        } else {
            return sharedPref.getString(mCtx.getString(R.string.server_name), "") + ":" +
                    sharedPref.getString(mCtx.getString(R.string.port_number), "");
        }
    }

    /**
     * MDM endpoints on cloud live on their own host: a stored mdm_server_name or the default MDM
     * host. On-premise, MDM calls share the main server and port from getServerName.
     */
    public String getMDMServerName() {
        if (isCloudConnection) {
            return mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).getString(mCtx.getString(R.string.mdm_server_name), MDM_CLOUD_LIVE_URL);
        } else {
            return getServerName();
        }
    }

    /**
     * Checks the flavour in the order DC, PMP, RAP. A build matching none gets an empty string,
     * which getServerName then returns as the cloud host when nothing is stored.
     */
    private String getCloudBaseUrl() {
        return BuildConfigConstants.isDC(mCtx) ? DC_CLOUD_LIVE_URL :
                BuildConfigConstants.isPMP(mCtx) ? PMP_CLOUD_LIVE_URL :
                        BuildConfigConstants.isRAP(mCtx) ? RAP_CLOUD_LIVE_URL : "";
    }

    /**
     * Keeps the version in memory and also persists it, so getApiVersionToBeUsed can restore it
     * after a process restart. getRequestServerSettings calls this with the version it tried once
     * discovery reports success.
     */
    public void setApiVersionToBeUsed(String apiVersionToBeUsed) {
        this.apiVersionToBeUsed = apiVersionToBeUsed;
        SharedPrefHelper.INSTANCE.putString(mCtx, R.string.Api_Version_To_Be_Used, apiVersionToBeUsed);
    }

    /**
     * Loads the persisted value only when the field is null or empty, then overrides it with
     * api/1.3 on cloud. The cloud check calls Utilities.isCloudConnection afresh instead of
     * reading the static flag, and the override is written into the field itself.
     */
    public String getApiVersionToBeUsed() {
        if (apiVersionToBeUsed == null || apiVersionToBeUsed.isEmpty()) {
            apiVersionToBeUsed = Utilities.getApiVersionToBeUsed(mCtx);
        }
        if (Utilities.isCloudConnection(mCtx)) {
            apiVersionToBeUsed = latestApiVersion;
        }
        return apiVersionToBeUsed;
    }

    public void checkAndChangeIfEuServer() {
        String serverUrl = IAMOAuth2SDK.getInstance(mCtx).transformURL("https://" + getCloudBaseUrl());
        serverUrl = serverUrl.replace("https://", "");
        SharedPrefHelper.INSTANCE.putString(mCtx, R.string.server_name, serverUrl);
    }

    /**
     * Same transformation for the MDM host, stored under mdm_server_name, which getMDMServerName
     * reads on cloud.
     */
    public void checkAndChangeDataCentreForMDM() {
        String serverUrl = IAMOAuth2SDK.getInstance(mCtx).transformURL("https://" + MDM_CLOUD_LIVE_URL);
        serverUrl = serverUrl.replace("https://", "");
        SharedPrefHelper.INSTANCE.putString(mCtx, R.string.mdm_server_name, serverUrl);
    }


    /**
     * Builds the Authorization header value and is called from every authenticated request's
     * getHeaders, so each attempt picks up the current token. On cloud it is a fixed scheme prefix
     * plus the token currently held by IAMOAuth2SDK. On-premise the stored token is decrypted; an
     * empty store or a key or crypto-initialisation failure yields an empty string. An IOException
     * while the is_auth_token_encrypted flag is false makes it treat the stored text as plain: it
     * encrypts it, writes it back and calls itself to decrypt the new value. With the flag true
     * the empty string is returned.
     */
    private String getAuthToken() {
        String AUTH_TOKEN = "";
        if (isCloudConnection) {
            AUTH_TOKEN = "Zoho-oauthtoken " + IAMOAuth2SDK.getInstance(mCtx).getToken().getToken();
        } else {
            SharedPreferences sharedPref = mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
            String authTokenFromSharedPref = sharedPref.getString(mCtx.getString(R.string.auth_token), "");
            if (authTokenFromSharedPref != null && !authTokenFromSharedPref.isEmpty()) {
                try {
                    AUTH_TOKEN = Encryption.decrypt(mCtx, authTokenFromSharedPref);
                } catch (KeyChainException | CryptoInitializationException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!sharedPref.getBoolean(mCtx.getString(R.string.is_auth_token_encrypted), false)) {
                        sharedPref.edit().putString(mCtx.getString(R.string.auth_token), Encryption.encryptAuthToken(mCtx, authTokenFromSharedPref)).apply();
                        AUTH_TOKEN = getAuthToken();
                    }
                }
            }
        }
        return AUTH_TOKEN;
    }

    public void getRequestServerSettings(final API api, boolean isApiV13) {
        String ver = "";
        if (isApiV13) {
            ver = latestApiVersion;
        } else {
            ver = apiVersion;
        }
        String url = getConnectionMode() + "://" + getServerName() + "/" + ver + "/desktop/discover";
        // ver is reassigned above, so the lambda needs an effectively final copy to capture.
        final String finalVer = ver;
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                response -> {
            final HeaderMessage headerMessage = new HeaderMessage();
            headerMessage.parseJSON(response);
            if (headerMessage.status.equals("success")) {
                setApiVersionToBeUsed(finalVer);
                // Any parsed reply, success or not, proves the handshake worked, so the
                // certificate retry counter for this operation key goes back to zero.
                SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Request_Server_Settings");
                api.success(headerMessage.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Request_Server_Settings");
                HashMap<String, String> info = new HashMap<>();
                info.put("error_response", response);
                TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.server_discover_api_failed, info);
                // The Error is built from the server's error code plus the raw body, so the
                // listener gets the mapped ErrorObject rather than the text.
                Error.ErrorObject errorObject = new Error(headerMessage.errorCode, response).getErrorObject();
                api.error(errorObject);
            }
        },
                error -> {
                    // Certificate retry budget per operation key, shared by all request methods
                    // with their own keys. Each handshake failure while the counter is below 2
                    // fetches a certificate, sets the counter to the value read plus one, rebuilds
                    // mRequestQueue and resends the same call. Trace: a failure at 0 fetches, sets
                    // 1 and resends; a failure at 1 fetches, sets 2 and resends; any failure at 2
                    // falls to the next branch.
                    int count = SSLCertificateHandlerUtil.getInstance().getCounter("Get_Request_Server_Settings");
                    if (checkForSSLSocketFactory(error) && count < 2) {
                        isSocketFactoryReq = true;
                        sendSSLCertificateRequest(new SSLContextCreationHandler() {
                            @Override
                            public void success(SSLSocketFactory sslSocketFactory) {
                                SSLCertificateHandlerUtil.getInstance().setCounter("Get_Request_Server_Settings", count + 1);
                                // Replaces the shared queue, so every later request from any
                                // method also uses this socket factory, not only the one being
                                // resent.
                                mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                                getRequestServerSettings(api, isApiV13);
                            }

                            @Override
                            public void error(String error) {
                                api.error(new Error(mCtx, error).getErrorObject());
                            }
                        });
                    } else if (count >= 2) {
                        api.error(ErrorObject.SSL_CERTIFICATE_ERROR);
                        TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.ssl_certificate_retry_error);
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Request_Server_Settings", true);
                    } else {
                        // A peer-verification failure is reported as a certificate error even on
                        // the first attempt. Any other failure becomes an Error built from the
                        // error's text.
                        if (error != null && error.toString().contains("javax.net.ssl.SSLPeerUnverifiedException")) {
                            api.error(ErrorObject.SSL_CERTIFICATE_ERROR);
                        } else {
                            api.error(new com.calvodex.desktopcentral.Common.Data.Error(mCtx, error.toString()).getErrorObject());
                        }
                        final HashMap<String, String> info = new HashMap<>();
                        info.put("error_string", error.toString());
                        // The server's error body is added to the tracking event only when Volley
                        // received one. Timeouts and connection failures carry no networkResponse.
                        if (error.networkResponse != null && error.networkResponse.data != null)
                            info.put("error_response", new String(error.networkResponse.data));
                        TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.server_discover_api_failed, info);
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Request_Server_Settings", true);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("User-Agent", trackingUserAgent);
                return headerParams;
            }
        };
        // Marks the discovery reply as cacheable and gives it a single 30 s attempt with no retry.
        getRequest.setShouldCache(true);
        getRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1.0f));
        mRequestQueue.add(getRequest);
        TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.server_discover_api_called);
    }

    /**
     * Uses the current API version and lets the caller decide on the error snackbar.
     */
    public void sendRequest(API api, String subUrl, boolean showSnackBar) {
        sendRequest(api, subUrl, getApiVersionToBeUsed(), showSnackBar);
    }

    /**
     * Uses the current API version and always shows the error snackbar.
     */
    public void sendRequest(API api, String subUrl) {
        sendRequest(api, subUrl, getApiVersionToBeUsed(), true);
    }

    final void sendRequest(final API api, final String subUrl, final String apiVersion, final boolean showSnackBar) {
        // Resets mParams so parameters from an earlier request never leak into this URL. As a
        // result, a later sendPaginationRequest sees only customerid.
        mParams = new HashMap<>();
        checkAndAddCustomerIdToParam(mParams);
        Uri.Builder builder = new Uri.Builder();
        // appendEncodedPath inserts apiVersion and subUrl as given, so subUrl may contain slashes
        // and must already be percent-encoded. appendQueryParameter below encodes keys and values
        // itself.
        builder.scheme(getConnectionMode())
                .encodedAuthority(getServerName())
                .appendEncodedPath(apiVersion)
                .appendEncodedPath(subUrl);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }
        String url = builder.build().toString();
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                response -> {
            HeaderMessage headerMessage = new HeaderMessage();
            headerMessage.parseJSON(response);
            if (headerMessage.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request");
                api.success(headerMessage.messageResponse);
            } else {
                // The resend keeps subUrl and the snackbar choice and only swaps the version. A
                // server that keeps returning the same hint for the new version would receive a
                // request per reply.
                if (headerMessage.errorCode.equals(ErrorObject.API_VERSION_NOT_SUPPORTED.errorCode)) {
                    sendRequest(api, subUrl, "api/1.3", showSnackBar);
                } else if (headerMessage.errorCode.equals(ErrorObject.API_ERROR_VERSION_ABOVE_SUPPORTED.errorCode)) {
                    sendRequest(api, subUrl, "api/1.0", showSnackBar);
                } else {
                    SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request");
                    api.error(new Error(headerMessage.errorCode, response).getErrorObject());
                }
                // The snackbar and the cache fallback run for every non-success reply, including
                // the version-hint cases that have just resent the request. For the other codes
                // the listener can receive api.error followed by api.success with cached data.
                if (showSnackBar) {
                    errorMessageBuilder.snackBarBuilder(new Error(headerMessage.errorCode, response).getErrorObject());
                }
                handleCache(url, api);
            }
        }, error -> {
            // Same certificate budget scheme as getRequestServerSettings, under the key
            // Send_Request.
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Request");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Request", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        sendRequest(api, subUrl, apiVersion, showSnackBar);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                // Reached for any non-handshake failure or an exhausted budget. The counter is
                // reset, the error text is reported, and the cached body, if it was a success, is
                // then delivered as well.
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request", true);
                api.error(new Error(mCtx, error.toString()).getErrorObject());
                if (showSnackBar) {
                    errorMessageBuilder.snackBarBuilder(new Error(mCtx, error.toString()).getErrorObject());
                }
                handleCache(url, api);
            }
        }) {
            // Built each time Volley prepares the request, so a retry or resend carries the token
            // returned by getAuthToken at that moment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("Authorization", getAuthToken());
                headerParams.put("User-Agent", trackingUserAgent);

                return headerParams;
            }
        };
        // Volley stores the reply under the request's cache key, which for a GET is the URL.
        // handleCache reads it back later with that same URL.
        getRequest.setShouldCache(true);
        mRequestQueue.add(getRequest);
    }

    /**
     * Current version, caller-chosen snackbar.
     */
    public void sendRequest(API api, String subURL, HashMap<String, String> params, String id, String idName, boolean showSnackBar) {
        sendRequest(api, subURL, params, id, idName, getApiVersionToBeUsed(), showSnackBar);
    }

    /**
     * Current version, snackbar shown.
     */
    public void sendRequest(API api, String subURL, HashMap<String, String> params, String id, String idName) {
        sendRequest(api, subURL, params, id, idName, getApiVersionToBeUsed(), true);
    }

    /**
     * Authenticated GET for lists and details. The caller's params map becomes mParams itself, not
     * a copy, and receives customerid on MSP builds, so the caller sees that key afterwards. An id
     * is added as idName=id unless it is null, empty or "--", and is remembered for
     * sendPaginationRequest. When no id is given, the pair from an earlier call stays in mResId
     * and mRes. Every endpoint except tools/computer/loggedonusers gets pagelimit=50. Example: id
     * "12", idName "resid" gives .../{subUrl}?resid=12&pagelimit=50 followed by the params in
     * HashMap order.
     */
    public void sendRequest(final API api, final String subUrl, HashMap<String, String> params, String id, String idName, final String apiVersion, final boolean showSnackBar) {
        this.mParams = new HashMap<>();
        this.mParams = params;
        checkAndAddCustomerIdToParam(params);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getConnectionMode())
                .encodedAuthority(getServerName())
                .appendEncodedPath(apiVersion)
                .appendEncodedPath(subUrl);
        if (id != null && !id.isEmpty() && !id.equals("--")) {
            mResId = id;
            mRes = idName;
            builder.appendQueryParameter(idName, id);
        }
        if (!subUrl.equals("tools/computer/loggedonusers")) {
            builder.appendQueryParameter("pagelimit", "50");
        }
        mParams.putAll(params);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            // Entries with a null key or value are left out of the query instead of being written
            // as text.
            if(entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        String url = builder.build().toString();
        StringRequest getRequest = null;

        getRequest = new StringRequest(Request.Method.GET, url,
                response -> {
            HeaderMessage headerMessage = new HeaderMessage();
            headerMessage.parseJSON(response);
            if (headerMessage.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_With_Params");
                api.success(headerMessage.messageResponse);
            } else {
                if (headerMessage.errorCode.equals(ErrorObject.API_VERSION_NOT_SUPPORTED.errorCode)) {
                    sendRequest(api, subUrl, params, id, idName, "api/1.3", showSnackBar);
                } else if (headerMessage.errorCode.equals(ErrorObject.API_ERROR_VERSION_ABOVE_SUPPORTED.errorCode)) {
                    sendRequest(api, subUrl, params, id, idName, "api/1.0", showSnackBar);
                } else {
                    SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_With_Params");
                    api.error(new Error(headerMessage.errorCode, response).getErrorObject());
                }

                // The snackbar depends on the code. An unauthorized reply while the demo server is
                // set up shows the demo-specific message and skips the cache. A "Perform Scan"
                // code shows nothing and skips the cache. Any other code shows the parsed error
                // and then serves a cached success body, even after a version-hint resend.
                if (headerMessage.errorCode.equals(ErrorObject.UNAUTHORIZED_ACCESS.errorCode) && DemoServerHelper.checkIfDemoServerSetup(mCtx)) {
                    if (showSnackBar) {
                        errorMessageBuilder.snackBarBuilder(ErrorObject.UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER);
                    }
                } else if (!headerMessage.errorCode.equals("Perform Scan")) {
                    if (showSnackBar) {
                        errorMessageBuilder.snackBarBuilder(new Error(headerMessage.errorCode, response).getErrorObject());
                    }
                    handleCache(url, api);
                }
            }
        }, error -> {
            // Same certificate budget scheme under the key Send_Request_With_Params. A resend
            // passes the same params map, which already holds customerid.
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Request_With_Params");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Request_With_Params", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        sendRequest(api, subUrl, params, id, idName, apiVersion, showSnackBar);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_With_Params", true);
                api.error(new Error(mCtx, error.toString()).getErrorObject());
                if (showSnackBar) {
                    errorMessageBuilder.snackBarBuilder(new Error(mCtx, error.toString()).getErrorObject());
                }
                handleCache(url, api);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", getAuthToken());
                params.put("User-Agent", trackingUserAgent);
                return params;
            }
        };
        getRequest.setShouldCache(true);
        // 15 s timeout with one retry. DefaultRetryPolicy adds timeout × multiplier before
        // retrying, so with 1.0 the second attempt waits 30 s, about 45 s in all before the error
        // listener runs.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_API_TIMEOUT, 1, 1.0f));
        mRequestQueue.add(getRequest);
    }

    /**
     * Fetches page pageNumber of the list last requested through the parameterised sendRequest. It
     * reuses mParams, which is the caller's map from that call, and the remembered id pair, then
     * adds pagelimit=50 and page. Calling it after any other method that reset mParams sends that
     * method's parameters instead. Example: after a first page with resid=12, page 2 gives
     * ...?resid=12&pagelimit=50&page=2 plus the earlier params. Errors always show a snackbar and
     * fall back to the cache.
     */
    public void sendPaginationRequest(API api, String subURL, int pageNumber) {
        Uri.Builder builder = new Uri.Builder();
        // Writes the customer selected now, so switching customer between pages changes customerid
        // for the remaining pages.
        checkAndAddCustomerIdToParam(mParams);
        builder.scheme(getConnectionMode())
                .encodedAuthority(getServerName())
                .appendEncodedPath(getApiVersionToBeUsed())
                .appendEncodedPath(subURL);
        if (!mResId.equals("--")) {
            builder.appendQueryParameter(mRes, mResId);
        }
        builder.appendQueryParameter("pagelimit", "50")
                .appendQueryParameter("page", String.valueOf(pageNumber));

        // Unlike the parameterised sendRequest, entries are not filtered for null keys or values
        // here.
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }
        String url = builder.build().toString();
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                response -> {
            HeaderMessage headerMessage = new HeaderMessage();
            headerMessage.parseJSON(response);
            if (headerMessage.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Pagination_Request");
                api.success(headerMessage.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Pagination_Request");
                api.error(new Error(headerMessage.errorCode, response).getErrorObject());
                errorMessageBuilder.snackBarBuilder(new Error(headerMessage.errorCode, response).getErrorObject());
                handleCache(url, api);
            }
        }, error -> {
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Pagination_Request");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Pagination_Request", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        sendPaginationRequest(api, subURL, pageNumber);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Pagination_Request", true);
                api.error(new Error(mCtx, error.toString()).getErrorObject());
                errorMessageBuilder.snackBarBuilder(new Error(mCtx, error.toString()).getErrorObject());
                handleCache(url, api);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("Authorization", getAuthToken());
                headerParams.put("User-Agent", trackingUserAgent);
                return headerParams;
            }
        };
        // A single 30 s attempt with no retry.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1.0f));
        mRequestQueue.add(getRequest);
    }

    /**
     * POSTs a caller JSON body to an authenticated endpoint, with customerid in the query string,
     * a 50 s timeout and no retry. There is no version-hint resend and no cache fallback. Every
     * non-success reply shows a snackbar, using the demo-server message for an unauthorized reply
     * when the demo server is set up.
     */
    public void sendRdsRequest(final String subURL, final JSONObject jsonObject, final API api) {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme(getConnectionMode())
                .encodedAuthority(getServerName())
                .appendEncodedPath(getApiVersionToBeUsed())
                .appendEncodedPath(subURL);

        mParams = new HashMap<>();
        checkAndAddCustomerIdToParam(mParams);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if(entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        String url = builder.build().toString();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            HeaderMessage headerMessage = new HeaderMessage();
            // JsonObjectRequest has already parsed the body into a JSONObject, so it is turned
            // back into text for HeaderMessage.
            headerMessage.parseJSON(response.toString());
            if (headerMessage.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Rds_Request");
                api.success(headerMessage.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Rds_Request");
                api.error(new Error(headerMessage.errorCode, response.toString()).getErrorObject());
                if (headerMessage.errorCode.equals(ErrorObject.UNAUTHORIZED_ACCESS.errorCode) && DemoServerHelper.checkIfDemoServerSetup(mCtx)) {
                    errorMessageBuilder.snackBarBuilder(ErrorObject.UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER);
                } else {
                    errorMessageBuilder.snackBarBuilder(new Error(headerMessage.errorCode, response.toString()).getErrorObject());
                }
            }
        }, error -> {
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Rds_Request");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Rds_Request", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        sendRdsRequest(subURL, jsonObject, api);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Rds_Request", true);
                api.error(new Error(mCtx, error.toString()).getErrorObject());
                errorMessageBuilder.snackBarBuilder(new Error(mCtx, error.toString()).getErrorObject());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("Authorization", getAuthToken());
                headerParams.put("User-Agent", trackingUserAgent);

                return headerParams;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(RDS_REQUEST_TIMEOUT, 0, 1.0f));

        mRequestQueue.add(jsonObjectRequest);

    }

    /**
     * Delegates with the current API version.
     */
    public StringRequest sendActionRequest(Enums.RequestMethod requestMethod, API api, String subUrl, HashMap<String, String> params, boolean cache, boolean addCustomerId) {
        return sendActionRequest(requestMethod, api, subUrl, params, cache, addCustomerId, getApiVersionToBeUsed());
    }

    public StringRequest sendActionRequest(Enums.RequestMethod requestMethod, API api, String subUrl, HashMap<String,
            String> params, boolean cache, boolean addCustomerId, String apiVersion) {
        mParams = new HashMap<>();
        this.mParams = params;
        if (addCustomerId) {
            checkAndAddCustomerIdToParam(params);
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getConnectionMode());
        if (MDMAPIEndPoints.isMDMApi(subUrl)) {
            builder.encodedAuthority(getMDMServerName())
                    .appendEncodedPath("api/v1")
                    .appendEncodedPath(subUrl);
            if (isCloudConnection) {
                // Put into the caller's own params map, so the key stays there for resends and for
                // any later call that reuses that map.
                params.put("service", "mdm");
            }
        } else {
            builder.encodedAuthority(getServerName())
                    .appendEncodedPath(apiVersion)
                    .appendEncodedPath(subUrl);
        }
        mParams.putAll(params);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        // One-element array so the anonymous request can record the HTTP status in
        // parseNetworkResponse or parseNetworkError, which Volley runs before calling the
        // listeners, and the lambdas can read it. 0 means no status was seen, as with a timeout or
        // no connection.
        final int[] statusCode = {0};
        String url = builder.build().toString();

        StringRequest stringRequest = new StringRequest(requestMethod.getRequestMethod(), url,
                response -> {
            HeaderMessage headerMessage = new HeaderMessage();
            // The MDM flag is passed so HeaderMessage can read the other reply layout those
            // endpoints use.
            headerMessage.parseJSON(response, MDMAPIEndPoints.isMDMApi(subUrl));
            if (headerMessage.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Action_Request");
                api.success(headerMessage.messageResponse);
            } else {
                if (headerMessage.errorCode.equals(ErrorObject.API_VERSION_NOT_SUPPORTED.errorCode)) {
                    // Resends with the same params map, which already holds customerid and, for
                    // MDM on cloud, service. Both are written again harmlessly.
                    sendActionRequest(requestMethod, api, subUrl, params, cache, addCustomerId, "api/1.3");
                } else if (headerMessage.errorCode.equals(ErrorObject.API_ERROR_VERSION_ABOVE_SUPPORTED.errorCode)) {
                    sendActionRequest(requestMethod, api, subUrl, params, cache, addCustomerId, "api/1.0");
                } else {
                    SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Action_Request");
                    // The status is glued in front of the body with no separator. For example,
                    // HTTP 200 with body B gives the text "status code: 200B".
                    api.error(new Error(headerMessage.errorCode, "status code: " + statusCode[0] + response).getErrorObject());
                }
                // The cache fallback runs only when the caller asked for caching, so actions that
                // must not show stale data never get it.
                if (cache) {
                    handleCache(url, api);
                }
            }
        }, error -> {
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Action_Request");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Action_Request", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        sendActionRequest(requestMethod, api, subUrl, params, cache, addCustomerId, apiVersion);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Action_Request", true);
                // The server's error body is preferred over Volley's error text when one arrived.
                // The status recorded by parseNetworkError is prefixed to either.
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorReponse = new String(error.networkResponse.data);
                    api.error(new Error(mCtx, "status code: " + statusCode[0] + errorReponse).getErrorObject());
                } else {
                    api.error(new Error(mCtx, "status code: " + statusCode[0] + error.toString()).getErrorObject());
                }
                if (cache) {
                    handleCache(url, api);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("Authorization", getAuthToken());
                headerParams.put("User-Agent", trackingUserAgent);
                return headerParams;
            }

            // Records the status before the base class decodes the body, so the response lambda
            // sees it.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if (response != null) {
                    statusCode[0] = response.statusCode;
                }
                return super.parseNetworkResponse(response);
            }

            // Records the status of a failed HTTP reply. Failures without a networkResponse leave
            // it at 0.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (volleyError != null && volleyError.networkResponse != null) {
                    statusCode[0] = volleyError.networkResponse.statusCode;
                }
                return super.parseNetworkError(volleyError);
            }
        };
        // Caching is requested only when the caller's cache flag is true.
        if (cache) {
            stringRequest.setShouldCache(true);
        }
        // Only notification/register/android is retried, three times. DefaultRetryPolicy adds
        // timeout × 1 before each retry, so its attempts wait 30, 60, 120 and 240 s. Every other
        // action gets a single 30 s attempt.
        int setRetryPolicy_ReqCount = 0;
        if (subUrl.equals("notification/register/android")) {
            setRetryPolicy_ReqCount = 3;
        }
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, setRetryPolicy_ReqCount, 1));
        mRequestQueue.add(stringRequest);
        return stringRequest;
    }

    /**
     * GET scoped to the customer id the caller passes rather than the selected customer: mParams
     * is replaced with only customerid, and checkAndAddCustomerIdToParam is not called. The
     * request is returned so the caller can cancel it. Non-success replies and failures always
     * show a snackbar and then fall back to the cache.
     */
    public StringRequest getMspCustomerQuery(API api, String subURL, int customerId, int seqNo) {
        mParams = new HashMap<>();
        // Concatenation with an empty string turns the int into decimal text, e.g. 7 becomes "7".
        mParams.put("customerid", "" + customerId);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getConnectionMode())
                .encodedAuthority(getServerName())
                .appendEncodedPath(getApiVersionToBeUsed())
                .appendEncodedPath(subURL);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }
        final String url = builder.build().toString();
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                response -> {
            HeaderMessage headerMessage = new HeaderMessage();
            headerMessage.parseJSON(response);
            if (headerMessage.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Msp_Customer_Query");
                api.success(headerMessage.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Msp_Customer_Query");
                api.error(new Error(headerMessage.errorCode, response).getErrorObject());
                errorMessageBuilder.snackBarBuilder(new Error(headerMessage.errorCode, response).getErrorObject());
                handleCache(url, api);
            }
        }, error -> {
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Get_Msp_Customer_Query");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Get_Msp_Customer_Query", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        getMspCustomerQuery(api, subURL, customerId, seqNo);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Msp_Customer_Query", true);
                api.error(new Error(mCtx, error.toString()).getErrorObject());
                errorMessageBuilder.snackBarBuilder(new Error(mCtx, error.toString()).getErrorObject());
                handleCache(url, api);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("Authorization", getAuthToken());
                headerParams.put("User-Agent", trackingUserAgent);
                return headerParams;
            }
        };
        getRequest.setSequence(seqNo);
        getRequest.setShouldCache(true);
        mRequestQueue.add(getRequest);
        return getRequest;
    }

    //If useV1_4 is true, then this api will be used instead of api/1.3 and 1.0
    public void sendAuthenticationRequest(final API api, final JSONObject jsonParams, boolean adAllowed, boolean useV1_4) {
        // The normal version comes from Utilities.getAuthApiVersion. Login sends the credentials
        // as a JSON body, with a User-Agent header and no Authorization header. Two cases trigger
        // a fallback: a parsed reply carrying API_ERROR_VERSION_ABOVE_SUPPORTED, or an HTTP error
        // body carrying INVALID_URL. Either one switches to sendAdAndDemoAuthenticationRequest
        // when adAllowed, or else to this method again with useV1_4 false. Example: useV1_4 true,
        // the server answers with INVALID_URL, adAllowed false, so the login is repeated with
        // getAuthApiVersion's version.
        String apiVer = Utilities.getAuthApiVersion(mCtx);
        if (useV1_4) {
            apiVer = "api/1.4";
        }
        String url = getConnectionMode() + "://" + getServerName() + "/" + apiVer + "/desktop/authentication";

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParams, response -> {
            HeaderMessage headerMessage = new HeaderMessage();
            headerMessage.parseJSON(response.toString());
            if (headerMessage.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Authentication_Request");
                api.success(headerMessage.messageResponse);
                if (useV1_4) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_V_1_4_Success);
                }
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Authentication_Request");
                if (headerMessage.errorCode.equals(ErrorObject.API_ERROR_VERSION_ABOVE_SUPPORTED.errorCode)) {
                    if (adAllowed) {
                        // jsonToMap flattens the JSON body into a map, because the AD call sends
                        // every field as a query parameter.
                        sendAdAndDemoAuthenticationRequest(Request.Method.POST, api, Utilities.jsonToMap(jsonParams));
                        TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_redirected_to_AD_authentication);
                    } else {
                        sendAuthenticationRequest(api, jsonParams, adAllowed, false);
                        TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_redirected_to_V_1_3_local_auth);
                    }
                } else {
                    api.error(new Error(headerMessage.errorCode, response.toString()).getErrorObject());
                }

            }
        }, error -> {
            // The 1.4 failure is tracked before the certificate check, so handshake failures are
            // counted as well.
            if (useV1_4) {
                Utilities.trackAPI1_4Failure(error);
            }
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Authentication_Request");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Authentication_Request", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        sendAuthenticationRequest(api, jsonParams, adAllowed, useV1_4);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Authentication_Request", true);
                // A server error body is parsed for its code so the INVALID_URL fallback can be
                // recognised. Other codes become an Error with that code and the raw body.
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorReponse = new String(error.networkResponse.data);
                    EmberReqRespHandler emberResponseHandler = new EmberReqRespHandler();
                    emberResponseHandler.parseJSON(errorReponse);
                    if (emberResponseHandler.errorCode.equals(ErrorObject.INVALID_URL.errorCode)) {
                        if (adAllowed) {
                            sendAdAndDemoAuthenticationRequest(Request.Method.POST, api, Utilities.jsonToMap(jsonParams));
                            TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_redirected_to_AD_authentication);
                        } else {
                            sendAuthenticationRequest(api, jsonParams, adAllowed, false);
                            TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_redirected_to_V_1_3_local_auth);
                        }
                    } else {
                        Error.ErrorObject errorObject = new Error(emberResponseHandler.errorCode, errorReponse).getErrorObject();
                        api.error(errorObject);
                    }
                } else {
                    // Guards against a null error. Without a Volley error the text falls back to
                    // UNKNOWN_ERROR's message.
                    String errorReponse = "";
                    if (error != null) {
                        errorReponse = error.toString();
                    } else {
                        errorReponse = ErrorObject.UNKNOWN_ERROR.message;
                    }
                    Error.ErrorObject errorObject = new Error(mCtx, errorReponse).getErrorObject();
                    api.error(errorObject);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("User-Agent", trackingUserAgent);
                return headerParams;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // 50 s timeout with no retry, so Volley never sends the same login twice.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AUTHORIZATION_TIMEOUT, 0, 1.0f));
        mRequestQueue.add(jsonRequest);
        // Tracked only after the request is queued, and only for the 1.4 path.
        if (useV1_4) {
            TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_V_1_4_Initiated);
        }
    }

    /**
     * Login variant that sends every field as a URL query parameter on the given method, with no
     * body and no Authorization header, to desktop/authentication under the auth API version. The
     * caller's map becomes mParams. A 2FA remember-token failure is recognised only when both code
     * and message equal those of INVALID_2FA_REMEMBER_TOKEN_ERROR. It is then tracked with the raw
     * body and reported as EXPIRED_DEVICE_TOKEN.
     */
    public void sendAdAndDemoAuthenticationRequest(final int method, final API api, HashMap<String, String> params) {
        String apiVersion = Utilities.getAuthApiVersion(mCtx);

        mParams = new HashMap<>();
        this.mParams = params;
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getConnectionMode())
                .encodedAuthority(getServerName())
                .appendEncodedPath(apiVersion)
                .appendEncodedPath("desktop/authentication");

        mParams.putAll(params);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        String url = builder.build().toString();
        StringRequest postRequest = new StringRequest(method, url,
                response -> {
            HeaderMessage headerMessage = new HeaderMessage();
            headerMessage.parseJSON(response);
            if (headerMessage.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ad_Authentication_Request");
                api.success(headerMessage.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ad_Authentication_Request");
                api.error(new Error(headerMessage.errorCode, response).getErrorObject());
            }
        }, error -> {
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Ad_Authentication_Request");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ad_Authentication_Request", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        sendAdAndDemoAuthenticationRequest(method, api, params);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ad_Authentication_Request", true);
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorReponse = new String(error.networkResponse.data);
                    EmberReqRespHandler emberResponseHandler = new EmberReqRespHandler();
                    emberResponseHandler.parseJSON(errorReponse);
                    if (emberResponseHandler.errorCode.equals(ErrorObject.INVALID_2FA_REMEMBER_TOKEN_ERROR.errorCode) && emberResponseHandler.errorMsg.equals(ErrorObject.INVALID_2FA_REMEMBER_TOKEN_ERROR.message)) {
                        HashMap<String, String> trackingInfoMap = new HashMap<>();
                        trackingInfoMap.put("error_info", error.toString());
                        trackingInfoMap.put("actual error", errorReponse);
                        TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.API_1_3_AD_Auth_2FA_Remember_Token_Error, trackingInfoMap);
                        api.error(ErrorObject.EXPIRED_DEVICE_TOKEN);
                    } else {
                        Error.ErrorObject errorObject = new Error(emberResponseHandler.errorCode, errorReponse).getErrorObject();
                        api.error(errorObject);
                    }
                } else {
                    String errorReponse;
                    if (error != null) {
                        errorReponse = error.toString();
                    } else {
                        errorReponse = ErrorObject.UNKNOWN_ERROR.message;
                    }
                    Error.ErrorObject errorObject = new Error(mCtx, errorReponse).getErrorObject();
                    api.error(errorObject);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("User-Agent", trackingUserAgent);
                return headerParams;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(AUTHORIZATION_TIMEOUT, 0, 1.0f));
        mRequestQueue.add(postRequest);
    }

    /**
     * Posts uid, otp and the remember-me choice as a JSON body to
     * desktop/authentication/otpValidate under the current API version, without an Authorization
     * header. rememberme_enabled is sent as the string "true" or "false", not a JSON boolean. The
     * call gets a 50 s timeout and no retry, so an OTP is never submitted twice by Volley.
     */
    public void send2FAValidation(String uid, String otpEntered, final boolean isRememberMeCheckBoxChecked, final API api) {
        String url = getConnectionMode() + "://" + getServerName() + "/" + getApiVersionToBeUsed() + "/desktop/authentication/otpValidate";

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("uid", uid);
            jsonParams.put("otp", otpEntered);
            jsonParams.put("rememberme_enabled", String.valueOf(isRememberMeCheckBoxChecked));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParams, response -> {
            HeaderMessage headerMessage = new HeaderMessage();
            headerMessage.parseJSON(response.toString());
            if (headerMessage.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_2FA_Validation");
                api.success(headerMessage.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_2FA_Validation");
                api.error(new Error(headerMessage.errorCode, response.toString()).getErrorObject());
            }
        }, error -> {
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_2FA_Validation");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_2FA_Validation", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        send2FAValidation(uid, otpEntered, isRememberMeCheckBoxChecked, api);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_2FA_Validation", true);
                // The server's error body is preferred when present; otherwise Volley's error text
                // is used.
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorReponse = new String(error.networkResponse.data);
                    api.error(new Error(mCtx, errorReponse).getErrorObject());
                } else {
                    api.error(new Error(mCtx, error.toString()).getErrorObject());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("User-Agent", trackingUserAgent);
                return headerParams;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AUTHORIZATION_TIMEOUT, 0, 1.0f));
        mRequestQueue.add(jsonRequest);
    }

    /**
     * Authenticated JSON POST for actions, with customerid in the query string and the caller's
     * body. On success the listener runs first, then PostActionResponse turns the reply and subUrl
     * into the message shown in a snackbar. Error bodies are parsed with EmberReqRespHandler for
     * their code. There is no version or cache fallback, and no retry policy is set, so Volley's
     * default applies.
     */
    public void sendRequestPost(final API api, String subUrl, JSONObject jsonObject) {
        mParams = new HashMap<>();
        checkAndAddCustomerIdToParam(mParams);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getConnectionMode())
                .encodedAuthority(getServerName())
                .appendEncodedPath(getApiVersionToBeUsed())
                .appendEncodedPath(subUrl);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }
        String url = builder.build().toString();

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            HeaderMessage headerMessage = new HeaderMessage();
            headerMessage.parseJSON(response.toString());
            if (headerMessage.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_Post");
                api.success(headerMessage.messageResponse);
                PostActionResponse postActionResponse = new PostActionResponse();
                errorMessageBuilder.snackBarBuilder(postActionResponse.parseJSON(headerMessage.messageResponse, subUrl));
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_Post");
                api.error(new Error(headerMessage.errorCode, response.toString()).getErrorObject());
                if (headerMessage.errorCode.equals(ErrorObject.UNAUTHORIZED_ACCESS.errorCode) && DemoServerHelper.checkIfDemoServerSetup(mCtx)) {
                    errorMessageBuilder.snackBarBuilder(ErrorObject.UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER);
                } else {
                    errorMessageBuilder.snackBarBuilder(new Error(headerMessage.errorCode, response.toString()).getErrorObject());
                }
            }
        }, error -> {
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Request_Post");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Request_Post", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        sendRequestPost(api, subUrl, jsonObject);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_Post", true);
                Error.ErrorObject errorObject;
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorReponse = new String(error.networkResponse.data);
                    EmberReqRespHandler emberResponseHandler = new EmberReqRespHandler();
                    emberResponseHandler.parseJSON(errorReponse);
                    errorObject = new Error(emberResponseHandler.errorCode, errorReponse).getErrorObject();
                } else {
                    errorObject = new Error(mCtx, error.toString()).getErrorObject();
                }
                api.error(errorObject);
                errorMessageBuilder.snackBarBuilder(errorObject);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("Authorization", getAuthToken());
                headerParams.put("User-Agent", trackingUserAgent);
                return headerParams;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        mRequestQueue.add(jsonRequest);
    }

    public void sendRequestForZohoMaps(final API api, HashMap<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .encodedAuthority("maps.zoho.com/api/v2/search");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }
        String url = builder.build().toString();
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                response -> {
            final ZohoMapsResponse zohoMapsResponse = new ZohoMapsResponse();
            zohoMapsResponse.parseJSON(response);
            if (zohoMapsResponse.status.equals("SUCCESS")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request");
                api.success(zohoMapsResponse.messageResponse);
            }
        },
                error -> api.error(new com.calvodex.desktopcentral.Common.Data.Error(mCtx, error.toString()).getErrorObject()));

        mReqQueueWithoutSSLContext.add(getRequest);
    }

    /**
     * POSTs a demo-request form to a fixed external host, with the fields in the query string and
     * a null body. The reply is a JSON array, hence JsonArrayRequest. Only the status "Success",
     * capitalised exactly, counts. Anything else becomes UNKNOWN_ERROR, and network failures
     * become an Error from the error text.
     */
    public void sendRequestPostForDemoRequestFormForDC(final API api, HashMap<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .encodedAuthority("creator.zoho.com")
                .appendPath("addRecordValidate.do");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }
        String url = builder.build().toString();

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.POST, url, null, response -> {
            final DemoRequestFormResponse demoResponse = new DemoRequestFormResponse();
            demoResponse.parseJSONArrayForDCFormResponse(response.toString());
            if (demoResponse.status.equals("Success")) {
                api.success(demoResponse.messageResponse);
            } else {
                api.error(ErrorObject.UNKNOWN_ERROR);
            }
        }, error -> api.error(new Error(mCtx, error.toString()).getErrorObject()));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1.0f));
        mReqQueueWithoutSSLContext.add(jsonObjectRequest);
    }

    /**
     * Same as the DC form but for the MSP build. It uses a longer fixed path and a JSON object
     * reply, parsed by parseJSONObjectForDCMSPFormResponse, again with a 30 s timeout and no
     * retry.
     */
    public void sendRequestPostForDemoRequestFormForDCMSP(final API api, HashMap<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .encodedAuthority("creator.zoho.com")
                .appendPath("api")
                .appendPath("adventnetwebmaster")
                .appendPath("json")
                .appendPath("dcextfroms")
                .appendPath("form")
                .appendPath("Mobile_App_Demo_Request")
                .appendPath("record")
                .appendPath("add");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }
        String url = builder.build().toString();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, response -> {
            final DemoRequestFormResponse demoResponse = new DemoRequestFormResponse();
            demoResponse.parseJSONObjectForDCMSPFormResponse(response.toString());
            if (demoResponse.status.equals("Success")) {
                api.success(demoResponse.messageResponse);
            } else {
                api.error(ErrorObject.UNKNOWN_ERROR);
            }
        }, error -> api.error(new Error(mCtx, error.toString()).getErrorObject()));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1.0f));
        mReqQueueWithoutSSLContext.add(jsonObjectRequest);
    }

    /**
     * POSTs a JSON body to a full URL supplied by the caller, on the external queue with an Accept
     * header and no authorization. The reply JSONObject goes straight to api.success without any
     * HeaderMessage check.
     */
    public void sendRequestPostFeedback(final API api, JSONObject jsonParams, String url) {
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParams,
                api::success, error -> api.error(new Error(mCtx, error.toString()).getErrorObject())) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            protected String getParamsEncoding() {
                return "ParameterEncoding.JSON";
            }
        };
        mReqQueueWithoutSSLContext.add(jsonRequest);
    }

    /**
     * Uploads the bytes as a multipart POST on the external queue, in a part named FileUpload with
     * file name Screenshot.png. The caller's listeners receive the raw NetworkResponse or
     * VolleyError, so all interpretation is left to them.
     */
    public void sendScreenShot(final byte[] fileUpload, Response.Listener<NetworkResponse> responseListener, Response.ErrorListener errorListener, String url) {
        MultipartUtility multipartRequest = new MultipartUtility(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "ZFormBuilder");
                return headers;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                params.put("FileUpload", new DataPart("Screenshot.png", fileUpload));
                return params;
            }
        };
        mReqQueueWithoutSSLContext.add(multipartRequest);
    }

    /**
     * Returns the raw body Volley cached under the exact URL string, or the marker "NO_CACHE" when
     * no entry exists. Only mRequestQueue's cache is consulted, so replies from the external queue
     * are never found here.
     */
    private String getCachedResponse(String url) {
        if (mRequestQueue.getCache().get(url) != null) {
            return new String(mRequestQueue.getCache().get(url).data);
        } else {
           return "NO_CACHE";
        }
    }

    /**
     * Replays a cached success body through api.success after a failure. Callers usually call
     * api.error first, so a listener can get an error followed by older data for the same request.
     * Nothing is delivered when there is no entry or the cached body does not parse with status
     * success. The URL must be the exact string the request used.
     */
    final void handleCache(String url, API api) {
        String cachedResponse = getCachedResponse(url);
        HeaderMessage headerMessage = new HeaderMessage();
        headerMessage.parseJSON(cachedResponse);
        if (headerMessage.status.equals("success")) {
            api.success(headerMessage.messageResponse);
        }
    }

    /**
     * On MSP-compatible builds, writes the selected customer's id as customerid, overwriting any
     * existing value. Nothing is added when no customer is selected or its id is null. It changes
     * the map it is given, which is often the caller's.
     */
    private void checkAndAddCustomerIdToParam(HashMap<String, String> params) {
        if (Utilities.isMSPCompatible(mCtx)) {
            CustomerModel currentCustomer = AppState.INSTANCE.getCurrentCustomer(mCtx);
            if (currentCustomer != null && currentCustomer.getCustomerId() != null) {
                params.put("customerid", currentCustomer.getCustomerId().toString());
            }
        }
    }

    private void checkAndAddCustomerIdToParam(JSONObject jsonObject) {
        if (Utilities.isMSPCompatible(mCtx)) {
            CustomerModel currentCustomer = AppState.INSTANCE.getCurrentCustomer(mCtx);
            if (currentCustomer != null && currentCustomer.getCustomerId() != null) {
                try {
                    jsonObject.put("customerid", currentCustomer.getCustomerId().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

//Ember Request
    public void sendEmberRequest(API api, String subUrl, HashMap<String, String> params, boolean isApiVersion1_4) {
        // Shows error snackbars by default.
        sendEmberRequest(api, subUrl, params, isApiVersion1_4, true);
    }

    public void sendEmberRequest(API api, String subUrl, HashMap<String, String> params, boolean isApiVersion1_4, boolean showSnackBar) {
        this.mParams = new HashMap<>();
        this.mParams = params;
        Uri.Builder builder = new Uri.Builder();
        // The authority set here is overwritten for MDM on cloud, since the last encodedAuthority
        // call wins.
        builder.scheme(getConnectionMode()).encodedAuthority(getServerName());
        if (MDMAPIEndPoints.isMDMApi(subUrl)) {
            if (isCloudConnection) {
                builder.encodedAuthority(getMDMServerName());
                params.put("service", "mdm");
            }
            builder.appendEncodedPath("api/v1");
        } else {
            if (!isApiVersion1_4) {
                builder.appendEncodedPath("dcapi");
            }
        }
        builder.appendEncodedPath(subUrl);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        String url = builder.build().toString();
        final int[] statusCode = {0};
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                response -> {
            EmberReqRespHandler emberResponseHandler = new EmberReqRespHandler();
            // The customers endpoint is parsed with a separate flag, on success and in the error
            // branch alike.
            emberResponseHandler.parseJSON(response, subUrl.equals("customers"));
            if (emberResponseHandler.isSuccess) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request");
                api.success(emberResponseHandler.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request");
                // The HTTP status recorded by parseNetworkResponse goes into the Error alongside
                // the code and body.
                Error.ErrorObject errorObject = new Error(emberResponseHandler.errorCode, response, statusCode[0]).getErrorObject();
                api.error(errorObject);
                if (showSnackBar) {
                    errorMessageBuilder.snackBarBuilder(errorObject);
                }
                // The logout check only schedules work about two seconds out, so the cached
                // fallback after it is still delivered first.
                checkAuthTokenValidAndLogout(errorObject);
                handleCache(url, api);
            }
        }, error -> {
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Ember_Request");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ember_Request", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        sendEmberRequest(api, subUrl, params, isApiVersion1_4, showSnackBar);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request", true);
                String errorReponse;
                EmberReqRespHandler emberResponseHandler = new EmberReqRespHandler();
                Error.ErrorObject errorObject;
                // With an error body, the code comes from parsing that body. Without one, the
                // Error is built from a freshly created, unparsed handler's errorCode plus
                // Volley's error text and the recorded status.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    errorReponse = new String(error.networkResponse.data);
                    emberResponseHandler.parseJSON(errorReponse, subUrl.equals("customers"));
                    errorObject = new Error(emberResponseHandler.errorCode, errorReponse, statusCode[0]).getErrorObject();
                } else {
                    errorReponse = error.toString();
                    errorObject = new Error(emberResponseHandler.errorCode, errorReponse, statusCode[0]).getErrorObject();
                }

                api.error(errorObject);
                if (showSnackBar) {
                    errorMessageBuilder.snackBarBuilder(errorObject);
                }
                checkAuthTokenValidAndLogout(errorObject);
                handleCache(url, api);
            }
        }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if (response != null) {
                    statusCode[0] = response.statusCode;
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (volleyError != null && volleyError.networkResponse != null) {
                    statusCode[0] = volleyError.networkResponse.statusCode;
                }
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("Authorization", getAuthToken());
                headerParams.put("User-Agent", trackingUserAgent);
                // The header is added on each attempt, so it always reflects the customer selected
                // when the request is sent.
                checkAndAddCustomerIdForEmberReq(headerParams);
                return headerParams;
            }
        };
        getRequest.setShouldCache(true);
        // One retry; the second attempt waits 60 s after a 30 s first.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0f));
        mRequestQueue.add(getRequest);
    }

    /**
     * Page-number form for non-MDM lists; the offset is fixed at 0.
     */
    public void sendEmberPaginationRequest(API api, String subUrl, int pageNumber, HashMap<String, String> params, boolean isApiVersion1_4) {
        sendEmberPaginationRequest(api, subUrl, pageNumber, 0, params, isApiVersion1_4);
    }

    /**
     * Offset form for MDM lists; the page number is 0 and the 1.4 flag false.
     */
    public void sendEmberPaginationRequest(API api, String subUrl, int offset, HashMap<String, String> params) {
        sendEmberPaginationRequest(api, subUrl, 0, offset, params, false);
    }

    /**
     * Same URL shape as sendEmberRequest plus paging. MDM endpoints use limit=50&offset=N, and
     * others use _PN=page&_PL=25. Example: page 3 of a non-MDM list gives
     * .../dcapi/{subUrl}?_PN=3&_PL=25; an MDM list at offset 100 gives
     * .../api/v1/{subUrl}?limit=50&offset=100. Replies are parsed without the customers flag,
     * errors always show a snackbar, and there is no retry.
     */
    public void sendEmberPaginationRequest(API api, String subUrl, int pageNumber, int offset, HashMap<String, String> params, boolean isApiVersion1_4) {
        this.mParams = new HashMap<>();
        this.mParams = params;
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getConnectionMode()).encodedAuthority(getServerName());

        if (MDMAPIEndPoints.isMDMApi(subUrl)) {
            if (isCloudConnection) {
                builder.encodedAuthority(getMDMServerName());
                params.put("service", "mdm");
            }
            builder.appendEncodedPath("api/v1");
        } else {
            if (!isApiVersion1_4) {
                builder.appendEncodedPath("dcapi");
            }
        }

        builder.appendEncodedPath(subUrl);
        // The same isMDMApi test chooses the path, so an endpoint never receives both paging
        // styles.
        if (MDMAPIEndPoints.isMDMApi(subUrl)) {
            builder.appendQueryParameter("limit", "50")
                    .appendQueryParameter("offset", String.valueOf(offset));
        } else {
            builder.appendQueryParameter("_PN", String.valueOf(pageNumber))
                    .appendQueryParameter("_PL", "25");
        }

        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        String url = builder.build().toString();
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                response -> {
            EmberReqRespHandler emberResponseHandler = new EmberReqRespHandler();
            emberResponseHandler.parseJSON(response);
            if (emberResponseHandler.isSuccess) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Pagination_Request");
                api.success(emberResponseHandler.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Pagination_Request");
                Error.ErrorObject errorObject = new Error(emberResponseHandler.errorCode, response).getErrorObject();
                api.error(errorObject);
                errorMessageBuilder.snackBarBuilder(errorObject);
                checkAuthTokenValidAndLogout(errorObject);
                handleCache(url, api);
            }
        }, error -> {
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Ember_Pagination_Request");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ember_Pagination_Request", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        sendEmberPaginationRequest(api, subUrl, pageNumber, offset, params, isApiVersion1_4);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Pagination_Request", true);
                EmberReqRespHandler emberResponseHandler = new EmberReqRespHandler();
                Error.ErrorObject errorObject;
                // Null-safe unlike sendEmberRequest. With no error at all, the text falls back to
                // UNKNOWN_ERROR's message.
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorReponse = new String(error.networkResponse.data);
                    emberResponseHandler.parseJSON(errorReponse);
                    errorObject = new Error(emberResponseHandler.errorCode, errorReponse).getErrorObject();
                } else {
                    String errorReponse;
                    if (error != null) {
                        errorReponse = error.toString();
                    } else {
                        errorReponse = ErrorObject.UNKNOWN_ERROR.message;
                    }
                    errorObject = new Error(emberResponseHandler.errorCode, errorReponse).getErrorObject();
                }
                api.error(errorObject);
                errorMessageBuilder.snackBarBuilder(errorObject);
                checkAuthTokenValidAndLogout(errorObject);
                handleCache(url, api);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("Authorization", getAuthToken());
                headerParams.put("User-Agent", trackingUserAgent);
                checkAndAddCustomerIdForEmberReq(headerParams);
                return headerParams;
            }
        };
        getRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1.0f));
        mRequestQueue.add(getRequest);
    }

    /**
     * Shows the success snackbar by default.
     */
    public void sendEmberRequestPost(int method, final API api, String subUrl, String contentType, String accept, HashMap<String, String> params) {
        sendEmberRequestPost(method, api, subUrl, contentType, accept, params, true);
    }

    /**
     * Authenticated request with a caller-chosen method to the newer endpoints, with parameters in
     * the query string and no body. Non-MDM paths always get dcapi, since this variant has no 1.4
     * option. Content-type and Accept headers are sent only when non-empty. ActionResponseHandler
     * decides success from the body together with subUrl, the MDM flag and the HTTP status.
     * showSnackBar only governs the success message; failures always show one.
     */
    public void sendEmberRequestPost(int method, final API api, String subUrl, String contentType, String accept, HashMap<String, String> params, boolean showSnackBar) {
        this.mParams = new HashMap<>();
        this.mParams = params;
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getConnectionMode()).encodedAuthority(getServerName());
        if (MDMAPIEndPoints.isMDMApi(subUrl)) {
            if (isCloudConnection) {
                builder.encodedAuthority(getMDMServerName());
                params.put("service", "mdm");
            }
            builder.appendEncodedPath("api/v1");
        } else {
            builder.appendEncodedPath("dcapi");
        }
        builder.appendEncodedPath(subUrl);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }
        boolean mdmApi = MDMAPIEndPoints.isMDMApi(subUrl);
        final int[] statusCode = {0};
        String url = builder.build().toString();
        StringRequest postRequest = new StringRequest(method, url,
                response -> {
            ActionResponseHandler emberResponseHandler = new ActionResponseHandler();
            // A null reply is replaced by an empty string, so parseJSON never receives null.
            emberResponseHandler.parseJSON(response != null ? response : "", subUrl, mdmApi, statusCode[0]);
            if (emberResponseHandler.isSuccess) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post");
                api.success(emberResponseHandler.messageResponse);
                if (showSnackBar) {
                    errorMessageBuilder.snackBarBuilder(new Error(emberResponseHandler.responseCode, response).getErrorObject());
                }
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post");
                Error.ErrorObject errorObject = new Error(emberResponseHandler.responseCode, response).getErrorObject();
                api.error(errorObject);
                errorMessageBuilder.snackBarBuilder(errorObject);
                checkAuthTokenValidAndLogout(errorObject);
            }
        }, error -> {
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Ember_Request_Post");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ember_Request_Post", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        sendEmberRequestPost(method, api, subUrl, contentType, accept, params, showSnackBar);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post", true);
                String errorReponse;
                ActionResponseHandler emberResponseHandler = new ActionResponseHandler();
                Error.ErrorObject errorObject;
                // A parse failure on an MDM endpoint is judged again from the status code alone
                // with an empty body. If ActionResponseHandler calls that a success, the listener
                // gets success and an optional snackbar; otherwise it gets an error built with the
                // text "Unknown Error".
                if (mdmApi && (error instanceof ParseError)) {
                    errorReponse = "";
                    emberResponseHandler.parseJSON(errorReponse, subUrl, mdmApi, statusCode[0]);
                    errorObject = new Error(emberResponseHandler.responseCode, "Unknown Error").getErrorObject();
                    if (emberResponseHandler.isSuccess) {
                        api.success(emberResponseHandler.messageResponse);
                        if (showSnackBar) {
                            errorMessageBuilder.snackBarBuilder(errorObject);
                        }
                    } else {
                        api.error(errorObject);
                        errorMessageBuilder.snackBarBuilder(errorObject);
                    }
                } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    errorReponse = new String(error.networkResponse.data);
                    // The error body is parsed with an empty subUrl in place of the real one,
                    // alongside the MDM flag and recorded status.
                    emberResponseHandler.parseJSON(errorReponse, "", mdmApi, statusCode[0]);
                    errorObject = new Error(emberResponseHandler.responseCode, errorReponse).getErrorObject();
                    api.error(errorObject);
                    errorMessageBuilder.snackBarBuilder(errorObject);
                } else {
                    if (error != null) {
                        errorReponse = error.toString();
                    } else {
                        errorReponse = ErrorObject.UNKNOWN_ERROR.message;
                    }
                    errorObject = new Error(emberResponseHandler.responseCode, errorReponse).getErrorObject();
                    api.error(errorObject);
                    errorMessageBuilder.snackBarBuilder(errorObject);
                }
                // Runs after all three branches, including the MDM parse-failure case that
                // reported success, and uses whichever ErrorObject that branch built.
                checkAuthTokenValidAndLogout(errorObject);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if (response != null) {
                    statusCode[0] = response.statusCode;
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (volleyError != null && volleyError.networkResponse != null) {
                    statusCode[0] = volleyError.networkResponse.statusCode;
                }
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("Authorization", getAuthToken());
                headerParams.put("User-Agent", trackingUserAgent);
                // Callers pass an empty string to leave a header out.
                if (!contentType.isEmpty()) {
                    headerParams.put("Content-type", contentType);
                }
                if (!accept.isEmpty()) {
                    headerParams.put("Accept", accept);
                }
                checkAndAddCustomerIdForEmberReq(headerParams);
                return headerParams;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1.0f));
        mRequestQueue.add(postRequest);
    }

    /**
     * Shows snackbars by default.
     */
    public void sendEmberRequestPostJSON(int method, final API api, String subUrl, String contentType, String accept, JSONObject params) {
        sendEmberRequestPostJSON(method, api, subUrl, contentType, accept, params, true);
    }

    /**
     * JSON-body variant of sendEmberRequestPost. Its only query parameter is service=mdm for MDM
     * on cloud, added to the builder directly because there is no params map. Non-MDM paths get
     * dcapi unless subUrl contains emsapi. The snackbar flag covers success and most errors,
     * except the MDM parse-failure error, which always shows one. The certificate counter is reset
     * as soon as any reply arrives.
     */
    public void sendEmberRequestPostJSON(int method, final API api, String subUrl, String contentType, String accept, JSONObject params, boolean snackbar) {
        // Cleared so a later sendPaginationRequest does not replay parameters from an earlier
        // call.
        mParams = new HashMap<>();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getConnectionMode()).encodedAuthority(getServerName());
        if (MDMAPIEndPoints.isMDMApi(subUrl)) {
            if (isCloudConnection) {
                builder.encodedAuthority(getMDMServerName());
                // Uri.Builder stores the query and the path separately, so adding the query before
                // the path still yields .../api/v1/{subUrl}?service=mdm.
                builder.appendQueryParameter("service", "mdm");
            }
            builder.appendEncodedPath("api/v1");
        } else {
            if (!subUrl.contains("emsapi")) {
                builder.appendEncodedPath("dcapi");
            }
        }
        builder.appendEncodedPath(subUrl);
        final boolean mdmApi = MDMAPIEndPoints.isMDMApi(subUrl);
        final int[] statusCode = {0};
        String url = builder.build().toString();
        JsonObjectRequest postRequest = new JsonObjectRequest(method, url, params, response -> {
            SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post_JSON");
            ActionResponseHandler emberResponseHandler = new ActionResponseHandler();
            String resposneString = "";
            if (response != null) {
                resposneString = response.toString();
            }
            emberResponseHandler.parseJSON(resposneString, subUrl, mdmApi, statusCode[0]);
            if (emberResponseHandler.isSuccess) {
                api.success(emberResponseHandler.messageResponse);
                if (snackbar)
                    errorMessageBuilder.snackBarBuilder(new Error(emberResponseHandler.responseCode, resposneString).getErrorObject());
            } else {
                // Unlike sendEmberRequestPost, the recorded HTTP status is passed into every Error
                // built here.
                Error.ErrorObject error = new Error(emberResponseHandler.responseCode, resposneString, statusCode[0]).getErrorObject();
                api.error(error);
                if (snackbar)
                    errorMessageBuilder.snackBarBuilder(error);
                checkAuthTokenValidAndLogout(error);
            }
        }, error -> {
            int count = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Ember_Request_Post_JSON");
            if (checkForSSLSocketFactory(error) && count < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(SSLSocketFactory sslSocketFactory) {
                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ember_Request_Post_JSON", count + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
                        sendEmberRequestPostJSON(method, api, subUrl, contentType, accept, params, snackbar);
                    }

                    @Override
                    public void error(String error) {
                        api.error(new Error(mCtx, error).getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post_JSON", true);
                String errorReponse;
                ActionResponseHandler emberResponseHandler = new ActionResponseHandler();
                Error.ErrorObject errorObject;
                if (mdmApi && (error instanceof ParseError)) {
                    errorReponse = "";
                    emberResponseHandler.parseJSON(errorReponse, subUrl, mdmApi, statusCode[0]);
                    errorObject = new Error(emberResponseHandler.responseCode, "Unknown Error", statusCode[0]).getErrorObject();
                    if (emberResponseHandler.isSuccess) {
                        api.success(emberResponseHandler.messageResponse);
                        if (snackbar)
                            errorMessageBuilder.snackBarBuilder(errorObject);
                    } else {
                        api.error(errorObject);
                        errorMessageBuilder.snackBarBuilder(errorObject);
                    }
                } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    errorReponse = new String(error.networkResponse.data);
                    emberResponseHandler.parseJSON(errorReponse, "", mdmApi, statusCode[0]);
                    errorObject = new Error(emberResponseHandler.responseCode, errorReponse, statusCode[0]).getErrorObject();
                    api.error(errorObject);
                    if (snackbar)
                        errorMessageBuilder.snackBarBuilder(errorObject);
                } else {
                    if (error != null) {
                        errorReponse = error.toString();
                    } else {
                        errorReponse = ErrorObject.UNKNOWN_ERROR.message;
                    }
                    errorObject = new Error(emberResponseHandler.responseCode, errorReponse, statusCode[0]).getErrorObject();
                    api.error(errorObject);
                    if (snackbar)
                        errorMessageBuilder.snackBarBuilder(errorObject);
                }
                checkAuthTokenValidAndLogout(errorObject);
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                if (response != null) {
                    statusCode[0] = response.statusCode;
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (volleyError != null && volleyError.networkResponse != null) {
                    statusCode[0] = volleyError.networkResponse.statusCode;
                }
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("Authorization", getAuthToken());
                headerParams.put("User-Agent", trackingUserAgent);
                if (!contentType.isEmpty()) {
                    headerParams.put("Content-type", contentType);
                }
                if (!accept.isEmpty()) {
                    headerParams.put("Accept", accept);
                }
                // Requests under emsapi/notification go without X-Customer. All others carry it on
                // MSP builds.
                if (!subUrl.contains("emsapi/notification")) {
                    checkAndAddCustomerIdForEmberReq(headerParams);
                }
                return headerParams;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1.0f));
        mRequestQueue.add(postRequest);
    }

    /**
     * Header counterpart of checkAndAddCustomerIdToParam for the newer endpoints. It adds
     * X-Customer only on MSP-compatible builds with a selected customer that has a non-null id.
     */
    private void checkAndAddCustomerIdForEmberReq(Map<String, String> headerParams) {
        if (Utilities.isMSPCompatible(mCtx)) {
            CustomerModel currentCustomer = AppState.INSTANCE.getCurrentCustomer(mCtx);
            if (currentCustomer != null && currentCustomer.getCustomerId() != null) {
                headerParams.put("X-Customer", currentCustomer.getCustomerId().toString());
            }
        }
    }


    /**
     * Compares by reference, so it fires only when Error.getErrorObject returned one of the listed
     * constants itself. The check runs on a Timer thread 2000 ms later and does nothing if the app
     * is no longer logged in by then. Each call creates its own Timer, so two failing requests
     * schedule two checks, and the second finds the app already logged out.
     */
    private void checkAuthTokenValidAndLogout(Error.ErrorObject error) {
        // logs out after a short delay when the error means the token is no longer valid
        if ((error == ErrorObject.API_ERROR_EXPIRED_TOKEN) || (error == ErrorObject.EMBER_API_AUTH_TOKEN_EXPIRED) ||
                (error == ErrorObject.EMBER_API_AUTH_FAILED) || (error == ErrorObject.EMBER_API_AUTH_FAILURE_INTERNAL_ERROR) ||
                (error == ErrorObject.INVALID_OAUTHTOKEN) || (error == ErrorObject.MDM_AUTH_ERROR) ||
                (error == ErrorObject.MDM_INVALID_AUTH_TOKEN)) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (LoginActionHandler.isAppLoggedIn(mCtx)) {
                        LoginActionHandler.logout(mCtx);
                    }
                }
            }, 2000);
        }
    }

}
