/*
 * Immutable wrapper around a reply's raw bytes and headers, which it can also return as a string
 * or as JSON.
 */
package com.zoho.accounts.zohoaccounts.networking;

import com.zoho.accounts.zohoaccounts.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class IAMResponse {

    private final byte[] data;
    private final Map<String, String> header;

    /**
     * Decodes with the platform default charset on every call.
     */
    public String getStringResponse() {
        return new String(data);
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    /**
     * Parses again on each call; invalid JSON is logged and yields an empty JSONObject, so callers
     * cannot tell a malformed reply from an empty one.
     */
    public JSONObject getJsonResponse() {
        try {
            return new JSONObject(getStringResponse());
        } catch (JSONException e) {
            LogUtil.sendLogs(e);
        }
        return new JSONObject();
    }

    IAMResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.header = headers;
    }

}
