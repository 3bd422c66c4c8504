/*
 * Sends requests through one shared OkHttpClient, held by a lazily built singleton that keeps the
 * application context only for logging. post and get both build the request with newRequest and
 * run it with execute. execute blocks and does not throw for network or JSON failures. Success, an
 * HTTP failure, a network failure and an unreadable body all come back as an IAMNetworkResponse
 * with a success flag and an error code.
 */
package com.zoho.accounts.zohoaccounts.networking;

import android.content.Context;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking HTTP calls of the SDK: form-encoded POST and GET, answered as an {@link IAMNetworkResponse}
 * holding the JSON body. Call these off the main thread.
 */
public class NetworkingUtil {

    private static NetworkingUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Context context;

    private NetworkingUtil(Context context) {
        // The application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkingUtil getInstance(Context context) {
        // A null context before any instance exists makes this return null. Once an instance
        // exists, the context argument is ignored.
        if (instance == null && context != null) {
            instance = new NetworkingUtil(context);
        }
        return instance;
    }

    public IAMNetworkResponse post(String url, Map<String, String> params, Map<String, String> headers) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value is sent as an empty field instead of being left out.
                body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return execute(newRequest(url, headers).post(body.build()).build());
    }

    public IAMNetworkResponse post(String url, Map<String, String> headers) {
        return post(url, null, headers);
    }

    public IAMNetworkResponse get(String url, Map<String, String> headers) {
        return execute(newRequest(url, headers).get().build());
    }

    private Request.Builder newRequest(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    private IAMNetworkResponse execute(Request request) {
        IAMNetworkResponse networkResponse = new IAMNetworkResponse();
        // try-with-resources closes the response and its body on every path.
        try (Response response = client.newCall(request).execute()) {
            networkResponse.setHeaders(response.headers());
            String body = response.body() != null ? response.body().string() : "";
            // An empty body becomes an empty JSON object. A non-empty body that is not a JSON
            // object throws JSONException and is handled in the catch below.
            networkResponse.setResponse(body.isEmpty() ? new JSONObject() : new JSONObject(body));
            networkResponse.setSuccess(response.isSuccessful());
            // A non-2xx reply keeps its parsed body and headers but is marked general_error.
            if (!response.isSuccessful()) {
                networkResponse.setIamErrorCodes(IAMErrorCodes.general_error);
            }
        } catch (IOException e) {
            LogUtil.sendLogs(e, context);
            networkResponse.setException(e);
            networkResponse.setIamErrorCodes(IAMErrorCodes.NETWORK_ERROR);
        } catch (JSONException e) {
            LogUtil.sendLogs(e, context);
            networkResponse.setException(e);
            networkResponse.setIamErrorCodes(IAMErrorCodes.general_error);
        }
        return networkResponse;
    }
}
