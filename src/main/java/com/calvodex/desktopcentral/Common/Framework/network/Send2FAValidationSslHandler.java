/*
 * Retries a 2FA validation after SSLCertificateHandlerUtil supplies a socket factory that trusts
 * the server's certificates. success writes the caller's attempt count plus one under
 * "Send_2FA_Validation", rebuilds the connection's shared Volley queue on that factory and calls
 * send2FAValidation again with the captured arguments. error clears that key and reports to the
 * caller a failure built from the handler's message.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import javax.net.ssl.SSLSocketFactory;

/**
 * Callback that resends 2FA validation with the same uid, otp and remember-me flag once a socket
 * factory is ready.
 */
class Send2FAValidationSslHandler implements SSLContextCreationHandler {

    final NetworkConnection networkConnection;
    final String uid;
    final String otp;
    /**
     * Attempt count the caller read before this retry. With 1, the resend sees 2.
     */
    final int counter;
    final API api;
    final boolean isRememberMeEnabled;

    Send2FAValidationSslHandler(final NetworkConnection networkConnection, final int counter, final String uid, final String otp, final boolean isRememberMeEnabled, final API api) {
        this.networkConnection = networkConnection;
        this.counter = counter;
        this.uid = uid;
        this.otp = otp;
        this.isRememberMeEnabled = isRememberMeEnabled;
        this.api = api;
    }

    @Override
    public void success(final SSLSocketFactory sslSocketFactory) {
        // The count goes up under "Send_2FA_Validation" before the resend, so a failure on the
        // repeated call sees the higher value.
        SSLCertificateHandlerUtil.getInstance().setCounter("Send_2FA_Validation", 1 + this.counter);
        // This replaces the shared queue, so later requests also use the new socket factory.
        this.networkConnection.mRequestQueue = Volley.newRequestQueue(this.networkConnection.mCtx.getApplicationContext(), new HurlStack(null, sslSocketFactory));
        this.networkConnection.send2FAValidation(this.uid, this.otp, this.isRememberMeEnabled, this.api);
    }

    @Override
    public void error(final String message) {
        // The counter is reset and the error goes only to the caller. No snackbar is shown.
        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_2FA_Validation");
        // The message text is appended to a fixed prefix before Error turns it into the error
        // object handed to the caller.
        this.api.error(new Error(this.networkConnection.mCtx, "SSL certificate handling failed: " + message).getErrorObject());
    }
}
