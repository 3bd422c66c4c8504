/*
 * Retries a request that carries parameters once an SSL socket factory has been built, serving as
 * the callback for that build. The constructor keeps every argument of the original sendRequest
 * call. On success, the connection's shared Volley queue is replaced with one on the new factory
 * and that call is repeated unchanged. On error, the Send_Request_With_Params counter is reset,
 * the API callback is told, a snackbar is shown only when showError is true, and handleCache is
 * run.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * Handles the SSL context creation result and retries [sendRequest] with parameters.
 */
class SendRequestWithParamsSslHandler implements SSLContextCreationHandler {

    private final NetworkConnection networkConnection;
    /**
     * Success records counter + 1 under the Send_Request_With_Params key, and error resets it.
     */
    private final int counter;
    private final API api;
    private final String mUrl;
    /**
     * A raw HashMap reference passed straight back into sendRequest. Any changes the caller makes
     * before success runs are part of the retried request.
     */
    private final HashMap params;
    private final String resid;
    private final String res;
    private final String apiVersion;
    private final boolean showError;
    /**
     * Only handleCache receives this. The resend in success uses mUrl.
     */
    private final String url;

    SendRequestWithParamsSslHandler(NetworkConnection networkConnection, int counter, API api,
                                    String mUrl, HashMap params, String resid, String res,
                                    String apiVersion, boolean showError, String url) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.api = api;
        this.mUrl = mUrl;
        this.params = params;
        this.resid = resid;
        this.res = res;
        this.apiVersion = apiVersion;
        this.showError = showError;
        this.url = url;
    }

    @Override
    public void success(SSLSocketFactory sslSocketFactory) {
        SSLCertificateHandlerUtil.getInstance()
                .setCounter("Send_Request_With_Params", counter + 1);
        // The queue must be replaced before the resend. Otherwise the retry would still run on the
        // old queue and not use the new factory.
        networkConnection.mRequestQueue = Volley.newRequestQueue(
                networkConnection.mCtx.getApplicationContext(),
                new HurlStack(null, sslSocketFactory));
        networkConnection.sendRequest(api, mUrl, params, resid, res, apiVersion, showError);
    }

    @Override
    public void error(String message) {
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_With_Params");
        api.error(new Error(networkConnection.mCtx,
                "SSL certificate handling failed: " + message)
                .getErrorObject());
        // Without showError, the failure surfaces only through api.error and the cache fallback.
        if (showError) {
            networkConnection.errorMessageBuilder.snackBarBuilder(new Error(networkConnection.mCtx,
                    "SSL certificate handling failed: " + message).getErrorObject());
        }
        networkConnection.handleCache(url, api);
    }
}
