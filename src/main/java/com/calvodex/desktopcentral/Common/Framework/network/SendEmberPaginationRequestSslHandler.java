/*
 * Retries one page of an Ember paged request after SSLCertificateHandlerUtil builds a socket
 * factory from the server's certificates. It keeps the endpoint, page, offset, parameters, the
 * isMickeyTableRequest flag, the cache key url and the caller's attempt count. success stores that
 * count plus one, rebuilds the shared Volley queue on the new factory and calls
 * sendEmberPaginationRequest for the same page and offset. error clears the key, reports the
 * failure to the caller and to the snackbar, and serves cached data for url.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * Callback that resends a paged Ember request with the same page and offset once a socket factory
 * is ready. The counter key is "Send_Ember_Pagination_Request".
 */
class SendEmberPaginationRequestSslHandler implements SSLContextCreationHandler {

    final NetworkConnection networkConnection;
    final String endpoint;
    final boolean isMickeyTableRequest;
    final int page;
    /**
     * Count read before this retry. success stores it plus one, so 1 becomes 2.
     */
    final int counter;
    final API api;
    final HashMap params;
    /**
     * Not passed to the retry. It is used only as the cache key in error.
     */
    final String url;
    final int offset;

    SendEmberPaginationRequestSslHandler(final NetworkConnection networkConnection, final int counter, final API api, final String endpoint, final int page, final int offset, final HashMap params, final boolean isMickeyTableRequest, final String url) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.api = api;
        this.endpoint = endpoint;
        this.page = page;
        this.offset = offset;
        this.params = params;
        this.isMickeyTableRequest = isMickeyTableRequest;
        this.url = url;
    }

    @Override
    public void success(final SSLSocketFactory sslSocketFactory) {
        // The count is stored before the resend so that a repeat failure sees the new value.
        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ember_Pagination_Request", 1 + this.counter);
        // The queue is replaced for the whole connection, not just this page.
        this.networkConnection.mRequestQueue = Volley.newRequestQueue(this.networkConnection.mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
        this.networkConnection.sendEmberPaginationRequest(this.api, this.endpoint, this.page, this.offset, this.params, this.isMickeyTableRequest);
    }

    @Override
    public void error(final String message) {
        // Clearing the key first means the next certificate failure for this request kind starts
        // again from 0.
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Pagination_Request");
        // A single error object is shared by the callback and the snackbar.
        final Error.ErrorObject errorObject = new Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject();
        this.api.error(errorObject);
        // Unlike the non-paged Ember callback, the snackbar is always shown here because there is
        // no showError flag.
        this.networkConnection.errorMessageBuilder.snackBarBuilder(errorObject);
        // Cached data for url is served after every failure.
        this.networkConnection.handleCache(url, api);
    }
}
