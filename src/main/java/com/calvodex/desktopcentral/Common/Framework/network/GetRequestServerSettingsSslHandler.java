/*
 * Retries the server settings request once SSLCertificateHandlerUtil delivers a socket factory
 * built from the server's certificate chain. success writes the caller's attempt count plus one
 * under the request's key, points the connection's shared Volley queue at the new factory and
 * calls getRequestServerSettings with the same useLatestApiVersion. error clears the key, records
 * a tracking event carrying the failure text and hands the caller a fixed error object. Unlike
 * several other handlers, it shows no snackbar and reads no cache.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * Callback that resends the server settings request once a socket factory is built. The counter
 * key is "Get_Request_Server_Settings".
 */
class GetRequestServerSettingsSslHandler implements SSLContextCreationHandler {

    final NetworkConnection networkConnection;
    /**
     * Passed back unchanged, so the retry asks for the same API version as the first call.
     */
    final boolean useLatestApiVersion;
    /**
     * Attempt count the caller read before this retry. It is 0 on the first try, so success stores
     * 1.
     */
    final int counter;
    final API api;

    GetRequestServerSettingsSslHandler(final NetworkConnection networkConnection, final int counter, final API api, final boolean useLatestApiVersion) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.api = api;
        this.useLatestApiVersion = useLatestApiVersion;
    }

    @Override
    public void success(final SSLSocketFactory sslSocketFactory) {
        // The count is raised before the resend so that a repeated failure can compare against it.
        SSLCertificateHandlerUtil.getInstance().setCounter("Get_Request_Server_Settings", 1 + this.counter);
        // The shared queue is swapped, so later requests use this socket factory too.
        this.networkConnection.mRequestQueue = Volley.newRequestQueue(this.networkConnection.mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
        this.networkConnection.getRequestServerSettings(this.api, this.useLatestApiVersion);
    }

    @Override
    public void error(final String message) {
        // Removing the key makes getCounter read 0 for the next attempt of this request kind.
        SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Request_Server_Settings");
        // The failure message is logged as a tracking event under SSL_Certificate_Error before the
        // caller is told.
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("SSL_Certificate_Error", message);
        TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.server_discover_api_failed, hashMap);
        // A fixed SSL_CERTIFICATE_ERROR object is sent instead of one built from the message, so
        // callers can check for it directly.
        this.api.error(Error.ErrorObject.SSL_CERTIFICATE_ERROR);
    }
}
