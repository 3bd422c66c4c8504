/*
 * Volley request that hands each delivered IAMResponse to a SuccessListener, while errors go to
 * the Volley ErrorListener passed up to IAMRequest.
 */
package com.zoho.accounts.zohoaccounts.networking;

import com.android.volley.Response;

import java.util.Map;

/**
 * For processing Asynchronous network requests through Volley
 */
public class IAMAsyncRequest extends IAMRequest {

    /**
     * May be null; a successful response is then logged by IAMRequest.deliverResponse and goes no
     * further.
     */
    private SuccessListener successListener;

    IAMAsyncRequest(int method, String url, Map<String, String> params, Map<String, String> header, byte[] body, Response.ErrorListener listener, SuccessListener successListener) {
        super(method, url, params, header, body, listener);
        this.successListener = successListener;
    }

    /**
     * The body-less form passes a null body, so getBody falls back to Volley's encoding of
     * getParams.
     */
    IAMAsyncRequest(int method, String url, Map<String, String> params, Map<String, String> header, Response.ErrorListener listener, SuccessListener successListener) {
        this(method, url, params, header, null, listener, successListener);
    }

    @Override
    void deliverIAMResponse(IAMResponse iamResponse) {
        if (successListener != null) successListener.onSuccess(iamResponse);
    }
}
