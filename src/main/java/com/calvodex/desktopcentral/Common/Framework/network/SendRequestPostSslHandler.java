/*
 * Retries a pending POST request after an SSL socket factory is ready, or reports why it is not.
 * This is the counterpart of the RDS handler, keyed "Send_Request_Post". It shares the
 * NetworkConnection's request queue field, which success() overwrites before resending the same
 * URL and JSON body.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

class SendRequestPostSslHandler implements SSLContextCreationHandler {

    final NetworkConnection networkConnection;
    final JSONObject jsonBody;
    final String mUrl;
    final int counter;
    final API api;

    SendRequestPostSslHandler(final NetworkConnection networkConnection, final int counter, final API api, final String mUrl, final JSONObject jsonBody) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.api = api;
        this.mUrl = mUrl;
        this.jsonBody = jsonBody;
    }

    @Override
    public void success(final SSLSocketFactory sslSocketFactory) {
        // This records the handler's counter plus one under "Send_Request_Post", so a counter of 2
        // is stored as 3.
        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Request_Post", 1 + this.counter);
        // The queue is built on the application context, not the stored context. HurlStack opens
        // connections through the given factory and leaves URLs unchanged because of the null
        // rewriter.
        this.networkConnection.mRequestQueue = Volley.newRequestQueue(this.networkConnection.mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
        // The resend happens only after the queue swap above.
        this.networkConnection.sendRequestPost(this.api, this.mUrl, this.jsonBody);
    }

    @Override
    public void error(final String message) {
        // The counter for this key is reset before either error report runs.
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_Post");
        // The API callback and the snackbar each get their own Error object with the same prefixed
        // message.
        this.api.error(new com.calvodex.desktopcentral.Common.Data.Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject());
        this.networkConnection.errorMessageBuilder.snackBarBuilder(new com.calvodex.desktopcentral.Common.Data.Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject());
    }
}
