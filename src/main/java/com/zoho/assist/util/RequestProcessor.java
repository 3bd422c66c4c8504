/*
 * Sends one HttpURLConnection request on a new thread and hands the outcome back through a Handler
 * on the main looper. execute calls onLoading on the caller's thread. The worker opens the
 * connection, writes the JSON body if there is one, reads the whole response body for a status
 * below 400, and always disconnects. The body, or null, is then posted to the main thread, where a
 * non-null body means onSuccess and anything else onError. setListener must come before execute
 * for onLoading to be seen.
 */
package com.zoho.assist.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs one HTTP request off the main thread and reports to its listener on the main thread:
 * onLoading first, then onSuccess with the response body, or onError when the request fails or the
 * server answers with an error status. The method is chosen by the second constructor argument:
 * 0 GET, 1 POST, 2 PUT with the given JSON body, 3 DELETE.
 */
public class RequestProcessor {

    /**
     * Indexed by requestType; a value outside 0 to 3 throws inside the try, so it ends in onError.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final int requestType;
    private final JSONObject body;
    /**
     * The listener is read again on the main thread when the result arrives, so one set after
     * execute still gets onSuccess or onError.
     */
    private RequestProcessorListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestProcessor(Context context, int requestType) {
        this(context, requestType, null);
    }

    public RequestProcessor(Context context, int requestType, JSONObject body) {
        this.requestType = requestType;
        this.body = body;
    }

    public RequestProcessor setListener(RequestProcessorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * params[0] is the URL, params[1] a tag naming the request in the log.
     */
    public void execute(final String... params) {
        if (listener != null) {
            listener.onLoading();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String tag = params.length > 1 ? params[1] : "";
                String result = null;
                HttpURLConnection connection = null;
                try {
                    // A call with no arguments fails here at params[0], inside the try, and ends
                    // in onError.
                    connection = (HttpURLConnection) new URL(params[0]).openConnection();
                    connection.setRequestMethod(METHODS[requestType]);
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    // The body is sent whenever one was given, whatever the method.
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // A status of 400 or above leaves result null, so the error body is never read
                    // and the listener gets onError. A body below 400, even an empty one, goes to
                    // onSuccess.
                    if (connection.getResponseCode() < 400) {
                        try (InputStream in = connection.getInputStream()) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                bytes.write(buffer, 0, read);
                            }
                            result = bytes.toString("UTF-8");
                        }
                    }
                    Log.d("RequestProcessor", tag + " " + connection.getResponseCode());
                } catch (Exception e) {
                    Log.e("RequestProcessor", "RDS Core Exception " + tag, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final String response = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (response != null) {
                            listener.onSuccess(response);
                        } else {
                            listener.onError();
                        }
                    }
                });
            }
        }, "RequestProcessor").start();
    }
}
