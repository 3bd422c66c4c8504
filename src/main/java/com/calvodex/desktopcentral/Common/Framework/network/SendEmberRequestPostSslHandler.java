/*
 * Retries an Ember request with form parameters once SSLCertificateHandlerUtil has built a socket
 * factory from the server's certificate chain. The handler keeps the method code, endpoint,
 * content and accept types, parameter map, snackbar flag and the caller's attempt count. success
 * stores the count plus one, rebuilds the connection's shared Volley queue on the new factory and
 * calls sendEmberRequestPost with the same values. error clears the key, sends one error object to
 * the caller and shows it in a snackbar.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * Callback that resends an Ember request with form parameters once a socket factory is built. The
 * counter key is "Send_Ember_Request_Post".
 */
class SendEmberRequestPostSslHandler implements SSLContextCreationHandler {

    final NetworkConnection networkConnection;
    /**
     * Attempt count read before this retry. For example, 2 is stored as 3 in success.
     */
    final int counter;
    final int requestMethod;
    final API api;
    /**
     * Passed to the retry as the same map object.
     */
    final HashMap params;
    final String acceptType;
    final boolean showSnackBar;
    final String endPoint;
    final String contentType;

    SendEmberRequestPostSslHandler(final NetworkConnection networkConnection, final int counter, final int requestMethod, final API api, final String endPoint, final String contentType, final String acceptType, final HashMap params, final boolean showSnackBar) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.requestMethod = requestMethod;
        this.api = api;
        this.endPoint = endPoint;
        this.contentType = contentType;
        this.acceptType = acceptType;
        this.params = params;
        this.showSnackBar = showSnackBar;
    }

    @Override
    public void success(final SSLSocketFactory sslSocketFactory) {
        // The incremented count is stored before the resend so that a repeated failure can read
        // it.
        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ember_Request_Post", 1 + this.counter);
        // This replaces the queue on the shared connection, so all later requests use the new
        // socket factory.
        this.networkConnection.mRequestQueue = Volley.newRequestQueue(this.networkConnection.mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
        // The method, content type and accept type are passed on unchanged from the original call.
        this.networkConnection.sendEmberRequestPost(this.requestMethod, this.api, this.endPoint, this.contentType, this.acceptType, this.params, this.showSnackBar);
    }

    @Override
    public void error(final String message) {
        // The counter is cleared so that the next attempt starts from zero.
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post");
        // The failure text follows a fixed prefix. The single object built here goes to both the
        // caller and the snackbar, and nothing is read from cache.
        final Error.ErrorObject errorObject = new Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject();
        this.api.error(errorObject);
        // The snackbar is always shown here, even though showSnackBar is stored. That flag is only
        // passed on to the resend.
        this.networkConnection.errorMessageBuilder.snackBarBuilder(errorObject);
    }
}
