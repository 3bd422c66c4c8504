/*
 * Base Volley request for IAM calls: it builds the URL, merges extra headers, Base64-encodes a raw
 * body and wraps each parsed reply as an IAMResponse. For GET, params go into the URL at
 * construction; for other methods they stay in getParams, which Volley encodes as the body when no
 * raw body is given. Every constructor applies the same retry policy. deliverResponse logs the
 * reply before passing it to the subclass hook deliverIAMResponse.
 */
package com.zoho.accounts.zohoaccounts.networking;

import android.net.Uri;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDKImpl;
import com.zoho.accounts.zohoaccounts.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base class for IAM network requests.
 */
abstract class IAMRequest extends Request<IAMResponse> {

    /**
     * Volley timeout per attempt; with MAX_RETRIES of 0 and a backoff multiplier of 1, each
     * request is sent once and fails after 60000 ms without a reply.
     */
    public static final int REQUEST_TIMEOUT_MS = 60000; //60 secs.
    public static final int MAX_RETRIES = 0;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private byte[] body;
    private JsonObjectRequest requestBody;

    /**
     * Create the string, which is used to fire the request... The method should
     * be one of GET, PUT, POST, DELETE...
     */
    private static String buildUrl(int method, String url, Map<String, String> params) {

        Uri builtUri;
        builtUri = Uri.parse(url);
        // Only GET gets params in the URL; a POST with the same map keeps the URL unchanged and
        // sends the params through getParams instead.
        if (method == Method.GET && params != null && !params.isEmpty()) {
            builtUri = IAMOAuth2SDKImpl.Companion.appendParamMap(builtUri, params); // No I18N
        }
        Log.networkLog(getMethodAsString(method) + " - " + builtUri.toString()); //No I18N
        return builtUri.toString();
    }

    private static String getMethodAsString(int method) {
        switch (method) {
            case Method.DELETE:
                return "DELETE";
            case Method.GET:
                return "GET";
            case Method.POST:
                return "POST";
            case Method.PUT:
                return "PUT";
            default:
                // Any other method code, such as HEAD, still logs, as "???? " followed by its
                // number.
                return "???? " + method;
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> paramsMap = new HashMap<>(super.getHeaders());

        // Params are logged and merged only when non-empty, overwriting any same-named entry
        // already in the map.
        if (params != null && !params.isEmpty()) {
            Log.networkLog("PARAMS:\n" + params); //No I18N
            paramsMap.putAll(params);
        }

        return paramsMap;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Starts from Volley's base headers and lets the caller's map override same-named entries;
        // logging happens only when extra headers exist.
        Map<String, String> headerMap = new HashMap<>(super.getHeaders());
        if(headers != null && !headers.isEmpty()) {
            headerMap.putAll(headers);
            String str = "REQUEST HEADERS:\n" + headerMap.toString(); //NO I18N
            Log.networkLog(str);
        }
        return headerMap;
    }

    IAMRequest(int method, String url, Map<String, String> params, Map<String, String> headers, byte[] body, Response.ErrorListener errorListener) {
        super(method, buildUrl(method, url, params), errorListener);
        this.headers = headers;
        this.params = params;
        this.body = body;
        // Each constructor must call this, or Volley keeps its own default timeout and retry
        // count.
        setPolicies();
    }

    /**
     * This form stores a JsonObjectRequest rather than raw bytes, so body stays null and getBody
     * uses Volley's params encoding.
     */
    IAMRequest(int method, String url, Map<String, String> params, Map<String, String> headers, JsonObjectRequest body, Response.ErrorListener errorListener) {
        super(method, buildUrl(method, url, params), errorListener);
        this.headers = headers;
        this.params = params;
        this.requestBody = body;
        setPolicies();
    }

    private void setPolicies() {
        setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS, MAX_RETRIES, 1f));
        // Server errors such as 5xx are not retried either, so a failure surfaces on the first
        // response.
        setShouldRetryServerErrors(false);
    }

    /**
     * Blocking variant: the RequestFuture is passed as Volley's error listener.
     */
    IAMRequest(int method, String url, Map<String, String> params, Map<String, String> header, byte[] body, RequestFuture<IAMResponse> future) {
        super(method, buildUrl(method, url, params), future);
        this.headers = header;
        this.params = params;
        this.body = body;
        setPolicies();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body != null) {
            // A raw body is sent Base64-encoded without line breaks, so 3 input bytes become 4
            // ASCII characters.
            byte[] encodedBody = Base64.encode(body, Base64.NO_WRAP);
            Log.networkLog(new String(encodedBody));
            return encodedBody;
        }
        return super.getBody();
    }

    @Override
    protected Response<IAMResponse> parseNetworkResponse(NetworkResponse response) {
        // Each reply that reaches parsing is wrapped as a success with its raw bytes and headers,
        // along with the current cache entry; JSON parsing happens later, in IAMResponse.
        return Response.success(new IAMResponse(response.data, response.headers),getCacheEntry());
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return super.getRetryPolicy();
    }

    @Override
    protected void deliverResponse(IAMResponse response) {
        // A null response becomes an error named invalid_json_response instead of reaching the
        // subclass.
        if(response != null) {
            Log.networkLog("RESPONSE " + response.getStringResponse());
            Log.networkLog("RESPONSE HEADER:\n" + response.getHeader());
            deliverIAMResponse(response);
        } else deliverError(new VolleyError(IAMErrorCodes.invalid_json_response.name()));
    }

    /**
     * Subclass hook, called only with a non-null response after it has been logged.
     */
    abstract void deliverIAMResponse(IAMResponse response);

}
