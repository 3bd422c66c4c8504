/*
 * A single shared instance holds a map from request-kind keys to attempt counts. The per-request
 * SSL handlers raise these counts before each retry and clear them on failure.
 * setJSONBodyForDiscoveryService marks a discovery request body and acceptAllCertificates supplies
 * a factory to send it with. handleResponse takes the JSON reply and loads each certificate into
 * an empty in-memory key store, then turns that store into trust managers. It passes the resulting
 * socket factory to the handler's success, or a message to its error, and records a tracking event
 * at each stage.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import android.util.Base64;

import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.zoho.zanalytics.ZAEvents;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * For an on-premise server whose HTTPS certificate the device does not trust: asks the server's
 * discovery service for its certificate chain (root, intermediate, server) and builds a socket
 * factory that trusts that chain. Counts, per request kind, how often a request was resent with
 * a new factory, so that the callers can stop after a few tries.
 */
public class SSLCertificateHandlerUtil {

    /**
     * Created on the first getInstance call and kept afterwards. getInstance is synchronized, but
     * the counter methods are not.
     */
    private static SSLCertificateHandlerUtil instance;

    /**
     * Keyed by strings such as "Send_Ember_Request". A key that was never set and a removed key
     * both read as 0.
     */
    private final HashMap<String, Integer> counters = new HashMap<>();

    public static synchronized SSLCertificateHandlerUtil getInstance() {
        if (instance == null) {
            instance = new SSLCertificateHandlerUtil();
        }
        return instance;
    }

    public int getCounter(String requestKind) {
        Integer count = counters.get(requestKind);
        return count == null ? 0 : count;
    }

    public void setCounter(String requestKind, int count) {
        // Overwrites any earlier count. Handlers pass their captured value plus one rather than
        // incrementing here.
        counters.put(requestKind, count);
    }

    public void resetCounter(String requestKind) {
        // Removing the entry instead of storing 0 still leaves getCounter returning 0.
        counters.remove(requestKind);
    }

    /**
     * As resetCounter; with trackLooping, a request kind that was resent twice and still failed
     * is reported as a certificate looping problem.
     */
    public void resetCounter(String requestKind, boolean trackLooping) {
        // Example: after two retries the count is 2, so the looping event fires before the key is
        // cleared. At 1 the key is cleared without an event.
        if (trackLooping && getCounter(requestKind) >= 2) {
            HashMap<String, String> info = new HashMap<>();
            info.put("request", requestKind);
            TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Certificate_Looping_Problem, info);
        }
        resetCounter(requestKind);
    }

    /**
     * The discovery request asks for the server's certificate chain.
     */
    public void setJSONBodyForDiscoveryService(JSONObject params) {
        try {
            // A JSONException from put is only printed, so the body can go out without the message
            // type.
            params.put("MessageType", "GetCertificates");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only for the discovery request itself, which is how the certificate is obtained.
     */
    public SSLSocketFactory acceptAllCertificates() {
        try {
            TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustAll, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    /**
     * Builds a socket factory that trusts the root, intermediate and server certificates of the
     * discovery response (base64 DER or PEM text).
     */
    public void handleResponse(JSONObject response, SSLContextCreationHandler handler) {
        TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Certificate_API_Success);
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store held only in memory, so the trust managers
            // below rest only on entries added here.
            keyStore.load(null, null);
            // A missing or unparsable part is tracked but does not stop the others, so a reply
            // with only a server certificate still goes on.
            if (!addCertificate(keyStore, "root", response.optString("RootCertificate"))) {
                TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.Root_Certificate_Error);
            }
            if (!addCertificate(keyStore, "intermediate", response.optString("IntermediateCertificate"))) {
                TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.Intermediate_Certificate_Error);
            }
            if (!addCertificate(keyStore, "server", response.optString("ServerCertificate"))) {
                TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.Server_Certificate_Error);
            }
            // The store is empty only when all three parts failed. One good certificate is enough
            // to continue.
            if (keyStore.size() == 0) {
                handler.error("No certificate in the server's response");
                return;
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialised from this store, the trust managers use its entries as trust anchors in
            // place of the platform's default set.
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Certificate_Creation_Success);
            handler.success(context.getSocketFactory());
        } catch (Exception e) {
            // Any failure in key store, factory or context setup is tracked with its text and then
            // passed to the handler's error.
            HashMap<String, String> info = new HashMap<>();
            info.put("error", e.toString());
            TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Certificate_Creation_Error, info);
            handler.error(e.toString());
        }
    }

    private static boolean addCertificate(KeyStore keyStore, String alias, String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        try {
            // Example: a PEM block loses its BEGIN and END lines and every space and line break,
            // leaving one base64 run. Text that is already bare base64 only loses its whitespace.
            String base64 = text.replaceAll("-----(BEGIN|END) CERTIFICATE-----", "").replaceAll("\\s", "");
            byte[] der = Base64.decode(base64, Base64.DEFAULT);
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
            keyStore.setCertificateEntry(alias, certificate);
            return true;
        } catch (Exception e) {
            // Any decoding or parsing error becomes false, so the caller can track it for each
            // part.
            return false;
        }
    }
}
