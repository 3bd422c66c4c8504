/*
 * Checks HTTPS host names by rejecting a null name and otherwise deferring to the platform's
 * default verifier.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class DCHostNameVerifier implements HostnameVerifier {

	/**
	 * Read once at class initialization, so a default verifier set later through
	 * HttpsURLConnection is not picked up.
	 */
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	// Accepts a host name when it matches the server certificate
	@Override
	public boolean verify(String hostname, SSLSession session) {
		// The null check short-circuits, so the platform verifier never receives a null host name.
		return hostname != null && PLATFORM_VERIFIER.verify(hostname, session);
	}

}
