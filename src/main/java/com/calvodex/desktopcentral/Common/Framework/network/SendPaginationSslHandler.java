/*
 * Retries a paginated request once an SSL socket factory has been built, serving as the callback
 * for that build. The constructor captures everything the retry needs. On success, the
 * connection's shared Volley queue is rebuilt on the new factory and the same page is requested
 * again. On error, the failure goes to the API callback and a snackbar, and then handleCache is
 * run for url.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import javax.net.ssl.SSLSocketFactory;

/**
 * Handles the SSL context creation result and retries [sendPaginationRequest].
 */
class SendPaginationSslHandler implements SSLContextCreationHandler {

    private final NetworkConnection networkConnection;
    /**
     * Attempt count from the caller. Success stores counter + 1 under the Send_Pagination_Request
     * key, and error resets that key.
     */
    private final int counter;
    private final API api;
    private final String apiEndpoint;
    private final int page;
    private final String url;

    SendPaginationSslHandler(NetworkConnection networkConnection, int counter, API api,
                             String apiEndpoint, int page, String url) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.api = api;
        this.apiEndpoint = apiEndpoint;
        this.page = page;
        this.url = url;
    }

    @Override
    public void success(SSLSocketFactory sslSocketFactory) {
        SSLCertificateHandlerUtil.getInstance()
                .setCounter("Send_Pagination_Request", counter + 1);
        // This replaces the queue held by networkConnection, so the retry and every later request
        // on that queue use the new factory. It must happen before the resend, or the retry would
        // go through the old queue.
        networkConnection.mRequestQueue = Volley.newRequestQueue(
                networkConnection.mCtx.getApplicationContext(),
                new HurlStack(null, sslSocketFactory));
        networkConnection.sendPaginationRequest(api, apiEndpoint, page);
    }

    @Override
    public void error(String message) {
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Pagination_Request");
        // The snackbar here is not gated by any flag, so every failure reaches both the API
        // callback and the snackbar.
        api.error(new Error(networkConnection.mCtx,
                "SSL certificate handling failed: " + message)
                .getErrorObject());
        networkConnection.errorMessageBuilder
                .snackBarBuilder(new Error(networkConnection.mCtx,
                        "SSL certificate handling failed: " + message).getErrorObject());
        networkConnection.handleCache(url, api);
    }
}
