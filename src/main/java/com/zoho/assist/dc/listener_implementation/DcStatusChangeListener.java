/*
 * Carries a remote-control session's traffic into a CommandProcessor. Messages from the TCP
 * listener callbacks and text frames from the WebSocket both go through processMessage, which
 * splits them into lines and dispatches each line by its keyword. Binary WebSocket frames go to
 * the image handler. Open events notify the processor, while close and error events call its close
 * handler. initWebSocket connects with the shared AsyncHttpClient, after configuring its TLS with
 * the platform's default trust store and DCHostNameVerifier.
 */
package com.zoho.assist.dc.listener_implementation;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.dc.CommandProcessor;
import com.zoho.assist.dc.listeners.DcTcpListener;
import com.zoho.assist.util.Log;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class DcStatusChangeListener implements DcTcpListener {

    /**
     * Must be set before any event arrives, because every callback and dispatch uses it without a
     * null check.
     */
    public CommandProcessor commandProcessor;

    @Override
    public void onTcpOpen() {
        commandProcessor.onTcpConnOpen();
    }

    @Override
    public void onTcpClose() {
        // The TCP listener gives no exception on close or error, so null is passed; the WebSocket
        // paths below pass the real exception.
        commandProcessor.connectionCloseHandler(null);
    }

    @Override
    public void onTcpMessage(String message) {
        processMessage(message);
    }

    @Override
    public void onTcpError() {
        commandProcessor.connectionCloseHandler(null);
    }

    private void processMessage(String str) {
        // split after each newline, keeping the newline with its command
        String[] queries = str.split("(?<=\\n)");
        // Order of the tests matters: CUR_MONITOR is tested before the broader CUR prefix, or it
        // would go to the cursor handler. IMAGEDATA matches anywhere in the line. A line matching
        // no keyword is ignored.
        for (int i=0; i<queries.length; i++) {
            if (queries[i].startsWith("GWADDR")) {
                commandProcessor.processGwaddrResponse(queries[i]);
            } else if (queries[i].startsWith("MM_SUPPORTED")) {
                commandProcessor.handleMMSupportedCommand( queries[i]);
            } else if (queries[i].startsWith("INIT_RESPONSE")) {
                commandProcessor.processInitResponse(queries[i]);
            } else if (queries[i].startsWith("SESSION")) {
                commandProcessor.processSessionInfo(queries[i]);
            } else if (queries[i].startsWith("NUMOFMONITORS")) {
                commandProcessor.handleMonitorCount(queries[i]);
            } else if (queries[i].startsWith("RES")) {
                commandProcessor.processResCommand(queries[i]);
            } else if (queries[i].contains("IMAGEDATA")) {
                commandProcessor.processImgDataCmd(queries[i]);
            } else if (queries[i].startsWith("REBOOT INIT")) {
                commandProcessor.handleReboot();
            } else if (queries[i].startsWith("FWD")) {
                commandProcessor.handleForwardCommand(queries[i]);
            } else if (queries[i].startsWith("ECHO")) {
                // The echo handler receives the literal "ECHO", not the received line.
                commandProcessor.processEchoCommand("ECHO");
            } else if (queries[i].startsWith("CUR_MONITOR")) {
                commandProcessor.handleCurrentMonitor(queries[i]);
            } else if (queries[i].startsWith("MEETING_STATUS")) {
                commandProcessor.handleMeetingStatus(queries[i]);
            } else if (queries[i].startsWith("CUR")) {
                commandProcessor.processCursorCommand(queries[i]);
            } else if (queries[i].startsWith("MONITOR_DETAILS")) {
                commandProcessor.handleMonitorDetails(queries[i]);
            }
        }
    }

    public void initWebSocket(String wsUrl) {
        getWebSocketInstance()
                .websocket(wsUrl, (String) null, new AsyncHttpClient.WebSocketConnectCallback() {
                    @Override
                    public void onCompleted(Exception ex, WebSocket webSocket) {
                        // A failed connect is logged and passed to the close handler, and no
                        // callbacks are installed.
                        if (ex != null) {
                            Log.e(getLocalClassName(), "RDS Core Exception", ex);
                            commandProcessor.connectionCloseHandler(ex);
                            return;
                        }

                        // Keeps the connected socket in WebSocketClient's static field so other
                        // code can send on it.
                        WebSocketClient.webSocket = webSocket;
                        webSocket.setStringCallback(new WebSocket.StringCallback() {
                            public void onStringAvailable(String s) {

                                processMessage(s);
                            }
                        });
                        // Binary frames carry image data; the buffer list is recycled once
                        // handleImageData returns.
                        webSocket.setDataCallback(new DataCallback() {
                            public void onDataAvailable(DataEmitter emitter, ByteBufferList byteBufferList) {

                                commandProcessor.handleImageData(byteBufferList.getAll());
                                byteBufferList.recycle();
                            }
                        });
                        webSocket.setClosedCallback(new CompletedCallback() {
                            @Override
                            public void onCompleted(Exception ex) {
                                // The close callback can receive null for a plain close, so
                                // logging is skipped then, but the close handler always runs.
                                if (ex != null)
                                    Log.e(getLocalClassName(), "RDS Core Exception", ex);
                                commandProcessor.connectionCloseHandler(ex);
                            }
                        });
                        // All callbacks are set before the processor is told the socket is open,
                        // so any frame arriving after this already has a handler.
                        commandProcessor.onWsConnOpen();
                    }
                });
    }

    /**
     * Fixed tag used for this class's log lines.
     */
    private String getLocalClassName() {
        return "DcStatusChangeListener";
    }

    /**
     * Reconfigures the process-wide default client on each call, so these TLS settings also apply
     * to anything else using that instance. If building the context fails, the exception is logged
     * and null values reach the middleware.
     */
    private AsyncHttpClient getWebSocketInstance () {
        AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
        SSLContext sslContext = null;
        TrustManager[] trustManagers = null;

        try {
            sslContext = SSLContext.getInstance("TLS");

            // trust managers backed by the platform's default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            trustManagers = trustManagerFactory.getTrustManagers();

            try {
                sslContext.init(null, trustManagers, null);
            } catch (KeyManagementException e) {
                Log.e(getLocalClassName(), "RDS Core Exception", e);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        } catch (KeyStoreException e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }

        client.getSSLSocketMiddleware().setSSLContext(sslContext);
        client.getSSLSocketMiddleware().setTrustManagers(trustManagers);
        client.getSSLSocketMiddleware().setHostnameVerifier(new DCHostNameVerifier());

        return client;
    }
}
