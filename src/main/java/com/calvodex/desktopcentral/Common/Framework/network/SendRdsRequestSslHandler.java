/*
 * Retries a pending RDS request once an SSL socket factory has been built, or reports failure if
 * it could not be. On success it stores the next attempt count, gives the shared NetworkConnection
 * a new Volley queue over that factory, and resends the same endpoint and body.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

class SendRdsRequestSslHandler implements SSLContextCreationHandler {

    final NetworkConnection networkConnection;
    final String endpoint;
    final int counter;
    final JSONObject jsonObject;
    final API api;

    SendRdsRequestSslHandler(final NetworkConnection networkConnection, final int counter, final String endpoint, final JSONObject jsonObject, final API api) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.endpoint = endpoint;
        this.jsonObject = jsonObject;
        this.api = api;
    }

    @Override
    public void success(final SSLSocketFactory sslSocketFactory) {
        // The stored value is one above the count this handler was given, so a handler made with
        // counter 0 records 1 under "Send_Rds_Request".
        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Rds_Request", 1 + this.counter);
        // The null first argument means HurlStack rewrites no URLs. The queue is replaced before
        // the resend call, so the resend uses the new queue.
        this.networkConnection.mRequestQueue = Volley.newRequestQueue(this.networkConnection.mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
        this.networkConnection.sendRdsRequest(this.endpoint, this.jsonObject, this.api);
    }

    @Override
    public void error(final String message) {
        // On failure the attempt count for this key is cleared, so it does not carry into later
        // calls.
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Rds_Request");
        // A message of "timeout" reaches the caller as "SSL certificate handling failed: timeout";
        // the snackbar gets its own Error built from the same text.
        this.api.error(new Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject());
        this.networkConnection.errorMessageBuilder.snackBarBuilder(new Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject());
    }
}
