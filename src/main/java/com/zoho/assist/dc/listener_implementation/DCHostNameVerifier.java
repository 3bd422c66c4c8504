/*
 * Hostname verifier that hands every check to the platform's default HttpsURLConnection verifier
 * and returns its result unchanged.
 */
package com.zoho.assist.dc.listener_implementation;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class DCHostNameVerifier implements HostnameVerifier {
    public boolean verify(String hostname,
                          SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
