/*
 * Retries an Ember request with a JSON body once SSLCertificateHandlerUtil delivers a socket
 * factory that trusts the server's certificates. It holds the request method, endpoint, content
 * and accept types, body, snackbar flag and the attempt count the caller read. success stores that
 * count plus one, swaps the connection's shared Volley queue for one on the new factory and calls
 * sendEmberRequestPostJSON with the same values. error clears the key and reports the failure to
 * the caller, showing a snackbar only when showSnackBar is set.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * Callback that resends an Ember request with a JSON body once a socket factory is built. The
 * counter key is "Send_Ember_Request_Post_JSON".
 */
class SendEmberRequestPostJsonSslHandler implements SSLContextCreationHandler {

    final NetworkConnection networkConnection;
    final String contentType;
    final JSONObject jsonBody;
    /**
     * Attempt count read before this retry. When success stores it, 0 becomes 1.
     */
    final int counter;
    /**
     * An int method code passed straight to the resend, unlike the enum that action requests use.
     */
    final int requestMethod;
    final API api;
    final String acceptType;
    /**
     * Used twice: passed on to the resend, and checked in error before a snackbar is shown.
     */
    final boolean showSnackBar;
    final String endPoint;

    SendEmberRequestPostJsonSslHandler(final NetworkConnection networkConnection, final int counter, final int requestMethod, final API api, final String endPoint, final String contentType, final String acceptType, final JSONObject jsonBody, final boolean showSnackBar) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.requestMethod = requestMethod;
        this.api = api;
        this.endPoint = endPoint;
        this.contentType = contentType;
        this.acceptType = acceptType;
        this.jsonBody = jsonBody;
        this.showSnackBar = showSnackBar;
    }

    @Override
    public void success(final SSLSocketFactory sslSocketFactory) {
        // The count is raised before the resend so that a repeat failure sees the new value.
        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ember_Request_Post_JSON", 1 + this.counter);
        // The queue is swapped on the shared connection, so later requests also use this socket
        // factory.
        this.networkConnection.mRequestQueue = Volley.newRequestQueue(this.networkConnection.mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
        this.networkConnection.sendEmberRequestPostJSON(this.requestMethod, this.api, this.endPoint, this.contentType, this.acceptType, this.jsonBody, this.showSnackBar);
    }

    @Override
    public void error(final String message) {
        // The counter is cleared so that the next attempt starts fresh.
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post_JSON");
        // One error object is built and passed to both the caller and, when enabled, the snackbar.
        final Error.ErrorObject errorObject = new Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject();
        // No cached data is served for this request kind on failure.
        this.api.error(errorObject);
        // The snackbar appears only when the original call asked for one. The parameter-based
        // variant above does not check this flag.
        if (this.showSnackBar) {
            this.networkConnection.errorMessageBuilder.snackBarBuilder(errorObject);
        }
    }
}
