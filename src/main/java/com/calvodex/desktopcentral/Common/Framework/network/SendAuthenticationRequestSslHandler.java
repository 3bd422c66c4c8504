/*
 * Retries the authentication request once SSLCertificateHandlerUtil supplies a socket factory that
 * trusts the server's certificate chain. The handler keeps the JSON body, the AD and
 * new-API-version flags, and the attempt count the caller read. success stores that count plus one
 * and rebuilds the connection's Volley queue on the factory before calling
 * sendAuthenticationRequest with the same arguments. error clears the key and reports the failure
 * to the caller.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * Callback that resends the authentication request through a queue built on the new socket
 * factory. The counter key is "Send_Authentication_Request".
 */
class SendAuthenticationRequestSslHandler implements SSLContextCreationHandler {

    final NetworkConnection networkConnection;
    /**
     * Stored by reference and passed to the retry as it is.
     */
    final JSONObject jsonBody;
    final boolean isAdAuthentication;
    /**
     * Attempt count read before this retry. With 1, the resend is stored as 2.
     */
    final int counter;
    final API api;
    final boolean useApiAuthNewVersion;

    SendAuthenticationRequestSslHandler(final NetworkConnection networkConnection, final int counter, final API api, final JSONObject jsonBody, final boolean isAdAuthentication, final boolean useApiAuthNewVersion) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.api = api;
        this.jsonBody = jsonBody;
        this.isAdAuthentication = isAdAuthentication;
        this.useApiAuthNewVersion = useApiAuthNewVersion;
    }

    @Override
    public void success(final SSLSocketFactory sslSocketFactory) {
        // The count goes up before the resend so that a repeat failure can compare against it.
        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Authentication_Request", 1 + this.counter);
        // The shared queue is replaced, so requests after login also use this socket factory.
        this.networkConnection.mRequestQueue = Volley.newRequestQueue(this.networkConnection.mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
        this.networkConnection.sendAuthenticationRequest(this.api, this.jsonBody, this.isAdAuthentication, this.useApiAuthNewVersion);
    }

    @Override
    public void error(final String message) {
        // On failure the counter is cleared and only the caller is told. No snackbar is shown and
        // no cache is used.
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Authentication_Request");
        // The failure text follows a fixed prefix before Error builds the object handed to the
        // caller.
        this.api.error(new Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject());
    }
}
