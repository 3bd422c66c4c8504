/*
 * Retries an action request once SSLCertificateHandlerUtil has built a socket factory from the
 * server's certificates. It keeps the method, endpoint, parameters, cache and MSP flags, API
 * version and the caller's attempt count. success stores that count plus one, points the
 * connection's shared Volley queue at the new factory and calls sendActionRequest again. error
 * clears the counter and reports the failure, with the caller's last status code in the text. It
 * serves cached data for url only when the original call enabled caching.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * Callback that rebuilds the request queue with a new socket factory and then resends an action
 * request. The counter is kept under the "Send_Action_Request" key.
 */
class SendActionRequestSslHandler implements SSLContextCreationHandler {

    final NetworkConnection networkConnection;
    final String url;
    final boolean isCacheEnabled;
    /**
     * Passed through unchanged, so the resend treats the MSP customer id the same way the first
     * call did.
     */
    final boolean addCustomerIdForMsp;
    /**
     * Count the caller read before this retry. It is 0 on the first certificate failure, so
     * success stores 1.
     */
    final int counter;
    final int[] statusCode;
    final HashMap params;
    final String apiVersion;
    final API api;
    final String mUrl;
    final Enums.RequestMethod requestMethod;

    SendActionRequestSslHandler(final NetworkConnection networkConnection, final int counter, final Enums.RequestMethod requestMethod, final API api, final String mUrl, final HashMap params, final boolean isCacheEnabled, final boolean addCustomerIdForMsp, final String apiVersion, final int[] statusCode, final String url) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.requestMethod = requestMethod;
        this.api = api;
        this.mUrl = mUrl;
        this.params = params;
        this.isCacheEnabled = isCacheEnabled;
        this.addCustomerIdForMsp = addCustomerIdForMsp;
        this.apiVersion = apiVersion;
        this.statusCode = statusCode;
        this.url = url;
    }

    @Override
    public void success(final SSLSocketFactory sslSocketFactory) {
        // The counter is raised before the resend so that a second failure sees the higher count.
        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Action_Request", 1 + this.counter);
        // The queue is swapped on the shared connection, so all later requests use this socket
        // factory.
        this.networkConnection.mRequestQueue = Volley.newRequestQueue(this.networkConnection.mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
        // The original mUrl is passed, not url. These are separate values and only url is used for
        // the cache fallback.
        this.networkConnection.sendActionRequest(this.requestMethod, api, mUrl, this.params, this.isCacheEnabled, this.addCustomerIdForMsp, this.apiVersion);
    }

    @Override
    public void error(final String message) {
        // Clearing the key lets the next attempt start from 0. In the error text below, the status
        // and the message are joined with no separator: status 0 and message "timeout" give
        // "...failed: 0timeout".
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Action_Request");
        // statusCode is a one-element array shared with the caller, so index 0 holds whatever
        // status the caller last stored there.
        api.error(new Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + statusCode[0] + message).getErrorObject());
        // Cached data is served only when caching was requested for the original call.
        if (this.isCacheEnabled) {
            this.networkConnection.handleCache(url, api);
        }
    }
}
