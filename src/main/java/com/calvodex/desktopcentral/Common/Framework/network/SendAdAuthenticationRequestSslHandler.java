/*
 * Retries AD authentication after SSLCertificateHandlerUtil provides a socket factory that trusts
 * the server's certificate chain. It keeps the request parameters and the attempt count the caller
 * read. success stores that count plus one, replaces the connection's shared Volley queue with one
 * on the new factory and resends the parameters. error clears the counter and reports the failure
 * to the caller only.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * Callback that resends AD authentication after a socket factory is built. The counter key is
 * "Send_Ad_Authentication_Request".
 */
class SendAdAuthenticationRequestSslHandler implements SSLContextCreationHandler {

    final NetworkConnection networkConnection;
    final API api;
    /**
     * Count before this retry. Starting from 0, the resend is recorded as attempt 1.
     */
    final int counter;
    final HashMap params;

    SendAdAuthenticationRequestSslHandler(final NetworkConnection networkConnection, final int counter, final API api, final HashMap params) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.api = api;
        this.params = params;
    }

    @Override
    public void success(final SSLSocketFactory sslSocketFactory) {
        // The count is stored before the resend so that repeated failures can be tracked.
        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ad_Authentication_Request", 1 + this.counter);
        // The replaced queue serves every later request on this connection, not only this resend.
        this.networkConnection.mRequestQueue = Volley.newRequestQueue(this.networkConnection.mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
        // Resent as a POST, the method NetworkConnection sends an AD authentication request with.
        this.networkConnection.sendAdAndDemoAuthenticationRequest(Request.Method.POST, this.api, this.params);
    }

    @Override
    public void error(final String message) {
        // The counter is cleared and only the caller's error callback runs.
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ad_Authentication_Request");
        this.api.error(new Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject());
    }
}
