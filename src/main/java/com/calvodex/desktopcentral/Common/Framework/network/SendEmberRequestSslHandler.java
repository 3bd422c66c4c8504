/*
 * Retries an Ember request once SSLCertificateHandlerUtil supplies a socket factory that trusts
 * the server's certificate chain. It keeps the endpoint, parameters, the isMickeyTableRequest and
 * showError flags, the cache key url and the caller's attempt count. success stores the count plus
 * one, rebuilds the shared Volley queue on the new factory and calls sendEmberRequest again. error
 * clears the key and tells the caller, shows a snackbar if showError is set, and then serves
 * cached data for url.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * Callback that resends an Ember GET request after a socket factory is built. The counter key is
 * "Send_Ember_Request".
 */
class SendEmberRequestSslHandler implements SSLContextCreationHandler {

    final NetworkConnection networkConnection;
    final String endpoint;
    final boolean isMickeyTableRequest;
    /**
     * Passed on to the retry, and also checked in error before a snackbar is shown.
     */
    final boolean showError;
    final API api;
    final HashMap params;
    /**
     * Attempt count read before this retry. A first retry stores 1.
     */
    final int counter;
    /**
     * Not passed to the retry. Only error uses it, as the cache key.
     */
    final String url;

    SendEmberRequestSslHandler(final NetworkConnection networkConnection, final int counter, final API api, final String endpoint, final HashMap params, final boolean isMickeyTableRequest, final boolean showError, final String url) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.api = api;
        this.endpoint = endpoint;
        this.params = params;
        this.isMickeyTableRequest = isMickeyTableRequest;
        this.showError = showError;
        this.url = url;
    }

    @Override
    public void success(final SSLSocketFactory sslSocketFactory) {
        // The count is raised before the resend so that a repeated failure can read it.
        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ember_Request", 1 + this.counter);
        // The shared queue is swapped, which affects all later requests on this connection.
        this.networkConnection.mRequestQueue = Volley.newRequestQueue(this.networkConnection.mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
        this.networkConnection.sendEmberRequest(this.api, this.endpoint, this.params, this.isMickeyTableRequest, this.showError);
    }

    @Override
    public void error(final String message) {
        // Clearing the key lets the next certificate failure start counting from 0.
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request");
        // One error object is built and passed to both the caller and the snackbar, so both show
        // the same message.
        final Error.ErrorObject errorObject = new Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject();
        this.api.error(errorObject);
        // The snackbar appears only when the original call asked for visible errors.
        if (this.showError) {
            this.networkConnection.errorMessageBuilder.snackBarBuilder(errorObject);
        }
        // Cached data for url is served whether or not the snackbar was shown.
        this.networkConnection.handleCache(url, api);
    }
}
