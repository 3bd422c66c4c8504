/*
 * Retries an MSP customer query after SSLCertificateHandlerUtil has built a socket factory from
 * the server's certificates. The constructor keeps every argument of the failed call, plus the
 * attempt count the caller read. success stores that count plus one, rebuilds the connection's
 * Volley queue on the new factory and calls getMspCustomerQuery again with mUrl, customerId and
 * sequence. error clears the counter, reports the failure to the caller and to the snackbar, and
 * then falls back to the cache for url.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import javax.net.ssl.SSLSocketFactory;

/**
 * Callback that resends the MSP customer query once a socket factory is ready. The counter is kept
 * under "Get_Msp_Customer_Query".
 */
class GetMspCustomerQuerySslHandler implements SSLContextCreationHandler {

    final NetworkConnection networkConnection;
    final API api;
    final int sequence;
    /**
     * Attempt count read before this retry. success stores this value plus one, so a first retry
     * starting from 0 is recorded as 1.
     */
    final int counter;
    final int customerId;
    /**
     * Used only as the cache key in error. The resend uses mUrl instead.
     */
    final String url;
    final String mUrl;

    GetMspCustomerQuerySslHandler(final NetworkConnection networkConnection, final int counter, final API api, final String mUrl, final int customerId, final int sequence, final String url) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.api = api;
        this.mUrl = mUrl;
        this.customerId = customerId;
        this.sequence = sequence;
        this.url = url;
    }

    @Override
    public void success(final SSLSocketFactory sslSocketFactory) {
        // The count must be stored before the query runs again, because a repeat failure reads it
        // back.
        SSLCertificateHandlerUtil.getInstance().setCounter("Get_Msp_Customer_Query", 1 + this.counter);
        // This replaces the queue for the whole connection, not just this query.
        this.networkConnection.mRequestQueue = Volley.newRequestQueue(this.networkConnection.mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
        this.networkConnection.getMspCustomerQuery(this.api, this.mUrl, this.customerId, this.sequence);
    }

    @Override
    public void error(final String message) {
        SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Msp_Customer_Query");
        // The caller's error callback runs before the snackbar, and each gets its own Error built
        // from the same message text.
        this.api.error(new Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject());
        this.networkConnection.errorMessageBuilder.snackBarBuilder(new Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject());
        // Cached data for url is always served here after the error callback and the snackbar,
        // with no flag to check.
        this.networkConnection.handleCache(url, api);
    }
}
