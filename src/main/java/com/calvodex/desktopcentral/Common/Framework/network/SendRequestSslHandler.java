/*
 * Retries a plain request once an SSL socket factory has been built, serving as the callback for
 * that build. The constructor captures the request's arguments. On success, the connection's
 * shared Volley queue is rebuilt on the factory and sendRequest is called again with the same
 * arguments. On error, the Send_Request counter is reset, the API callback is told, a snackbar is
 * shown if showError allows it, and handleCache is run.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import javax.net.ssl.SSLSocketFactory;

/**
 * Handles the SSL context creation result and retries [sendRequest].
 */
class SendRequestSslHandler implements SSLContextCreationHandler {

    private final NetworkConnection networkConnection;
    private final int counter;
    private final API api;
    /**
     * This is the address that success resends to. The separate url field is only handed to
     * handleCache on error.
     */
    private final String mUrl;
    private final String apiVersion;
    private final boolean showError;
    private final String url;

    SendRequestSslHandler(NetworkConnection networkConnection, int counter, API api,
                          String mUrl, String apiVersion, boolean showError, String url) {
        this.networkConnection = networkConnection;
        // Success stores counter + 1 under the Send_Request key before the resend. Error resets
        // that key instead.
        this.counter = counter;
        this.api = api;
        this.mUrl = mUrl;
        this.apiVersion = apiVersion;
        this.showError = showError;
        this.url = url;
    }

    @Override
    public void success(SSLSocketFactory sslSocketFactory) {
        SSLCertificateHandlerUtil.getInstance()
                .setCounter("Send_Request", counter + 1);
        // The queue is swapped before sendRequest runs, so the resend and every later request on
        // this connection use the new socket factory.
        networkConnection.mRequestQueue = Volley.newRequestQueue(
                networkConnection.mCtx.getApplicationContext(),
                new HurlStack(null, sslSocketFactory));
        networkConnection.sendRequest(api, mUrl, apiVersion, showError);
    }

    @Override
    public void error(String message) {
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request");
        api.error(new Error(networkConnection.mCtx,
                "SSL certificate handling failed: " + message)
                .getErrorObject());
        // The API callback always receives the error. The snackbar appears only when showError is
        // true.
        if (showError) {
            networkConnection.errorMessageBuilder.snackBarBuilder(new Error(networkConnection.mCtx,
                    "SSL certificate handling failed: " + message).getErrorObject());
        }
        networkConnection.handleCache(url, api);
    }
}
