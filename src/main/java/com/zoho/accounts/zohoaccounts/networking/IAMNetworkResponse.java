/*
 * Mutable holder for the result of a network call: parsed JSON, OkHttp headers, any exception, an
 * IAMErrorCodes value and a success flag. Each setter only assigns its own field and none touches
 * another, so callers must keep success consistent with the error fields themselves.
 */
package com.zoho.accounts.zohoaccounts.networking;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;

import okhttp3.Headers;

import org.json.JSONObject;

public class IAMNetworkResponse {

    private Exception exception;
    private JSONObject response;
    private IAMErrorCodes iamErrorCodes;
    private Headers headers;
    /**
     * Defaults to false, so an object whose setSuccess is never called reads as a failure.
     */
    private boolean success;

    public Exception getException() {
        return exception;
    }

    public Headers getHeaders() {
        return headers;
    }

    public IAMErrorCodes getIamErrorCodes() {
        return iamErrorCodes;
    }

    public JSONObject getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setIamErrorCodes(IAMErrorCodes iamErrorCodes) {
        this.iamErrorCodes = iamErrorCodes;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
