/*
 * Connects the viewer to a remote agent and turns the agent's line-based text protocol into
 * listener callbacks, clipboard copies, file-transfer records and queued screen images. The
 * constructor starts a HandlerThread worker that carries out every outgoing write in order. One of
 * the two set...Listener methods must then be called with the activity: it opens the connection
 * and supplies the surface view and listener that incoming data needs. In TCP mode a reader thread
 * passes each socket read through a shared ByteArrayOutputStream into handleConnection. Its mode
 * flags persist across reads, so a multi-line payload can span several reads.
 */
package com.zoho.assist.SocketHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.http.WebSocket;
import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.constants.Constants;
import com.zoho.assist.dc.CommandProcessor;
import com.zoho.assist.dc.Util;
import com.zoho.assist.dc.listener_implementation.DcStatusChangeListener;
import com.zoho.assist.dc.listener_implementation.FloatingBarListenerImpl;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.dc.views.GestureHelpFragment;
import com.zoho.assist.filetransfer.FileModel;
import com.zoho.assist.filetransfer.FileTransferUtil;
import com.zoho.assist.filetransfer.PartModel;
import com.zoho.assist.helpers.FlushedInputStream;
import com.zoho.assist.listenerImplementations.SocketStatusChangeImpl;
import com.zoho.assist.listeners.ActionNotifier;
import com.zoho.assist.listeners.SocketStatusChangeListener;
import com.zoho.assist.model.Monitor;
import com.zoho.assist.util.ConstantStrings;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.JAnalyticsEventDetails;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.MonitoringProtocolHelper;
import com.zoho.assist.util.PreferencesUtil;
import com.zoho.assist.util.ShowDialog;
import com.zoho.assist.views.CustomSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one connection's socket, its parser state and the static writer thread. The image,
 * clipboard and file-transfer flags and buffers below are kept between calls to handleConnection,
 * so a block that starts in one socket read can finish in a later one.
 */
public class WebSocketClient {
    CustomSurfaceView customSurfaceView;
    /**
     * Last ImageData built by queueImageDataToSend; the same object is offered to mImageDataQueue,
     * so this field only mirrors the newest entry.
     */
    public CustomSurfaceView.ImageData imageData;
    /**
     * Full screen bounds given to every ImageData. A RES line sets it to (0, 0, width, height); if
     * no RES line came first, the rectangle of the first image becomes the screen bounds.
     */
    public Rect screenRect = null;

    /**
     * True from a 10-token NIMAGEDATA header until ZB END or a malformed header; while set, lines
     * that are not headers are appended to imageAsBuffer.
     */
    public boolean nImageDataStarts = false;
    /**
     * Images completed since the last flush; sendImageDataListToSurfaceView hands this whole list
     * to the surface view and starts a new one.
     */
    public Queue<CustomSurfaceView.ImageData> mImageDataQueue = new LinkedList<>();
    /**
     * Raw text of the current image, one char per received byte (ISO-8859-1), so it can be turned
     * back into the exact bytes.
     */
    public StringBuffer imageAsBuffer;
    /**
     * Space-split tokens of the latest NIMAGEDATA header; a well-formed header has exactly 10
     * tokens, and tokens 3 to 6 give the image rectangle.
     */
    public String[] nImageDataArray;
    /**
     * Set by a ZB header whose type token is CL. While true, every later line goes to
     * clipDataBuffer and the command branches are skipped, until a ZB END with the matching id.
     */
    private boolean isReadingClipData = false;
    /**
     * Id token from the CL header; a ZB END only completes the copy when its token 2 equals this.
     * Reset to "-1" after a copy.
     */
    private String lastCopiedZBId;
    /**
     * Set by ZB headers of type FT (ID, PERMIT or FB). It suppresses the image acknowledgement at
     * ZB END and is cleared by every ZB END.
     */
    private boolean isReadingFTData = false;
    /**
     * Make the ZB header line itself start a fresh buffer instead of being appended, because the
     * accumulation at the bottom of the parse loop also runs for that header line.
     */
    private boolean ignoreFirstLineForCopy, ignoreFirstLineForFT;
    /**
     * Clipboard text gathered between a CL header and its ZB END, copied to the system clipboard
     * on the UI thread.
     */
    public StringBuffer clipDataBuffer;
    SocketStatusChangeListener listener;
    public CommandProcessor commandProcessor;
    public DcStatusChangeListener dcStatusChangeListener;
    /**
     * Time of the last ZB header; ZB END subtracts it to report in the image acknowledgement how
     * long the block took.
     */
    public long zbStartTime;
    public boolean shouldListenToServiceMode = false;
    public RdsSettings rdsSettings;
    private boolean isSendingFT;
    /**
     * File bytes of the current FT FB block, held as ISO-8859-1 chars; ZB END converts them back
     * to bytes for FileTransferUtil.
     */
    public StringBuffer fileAsBuffer;
    /**
     * True between an FT FB header and its ZB END; like isReadingClipData, it routes every line
     * into a buffer and turns off command parsing.
     */
    private boolean ftreceivingData;
    /**
     * Counts FT ID lines after an FT ID header. The header sets it to 1 and each FT ID line
     * increments it, so only the first line can open the transfer fragment. ZB END resets it to 0.
     */
    private int isGettingAckForPermit;
    /**
     * Start position token (index 8) from the FT FB header, passed with the finished part to
     * receivedFilePart.
     */
    private String startFTPos;
    /**
     * Set by an FT PERMIT header; at the next ZB END it makes the parser show the accept/reject
     * dialog for the files gathered in ftIDdataStrings.
     */
    private boolean isReceivingFT;
    public Activity activity;
    Dialog ftreceiveDialog;
    /**
     * Holds one "FT ID FILE <id> 0 <encoded path>" line for each FT PERMIT command received. It is
     * cleared only when the user accepts or rejects in the dialog, so later permits keep adding to
     * it until then.
     */
    private String ftIDdataStrings = "";
    /**
     * Image bytes used instead of imageAsBuffer when the agent OS is WINDOWS; this class only
     * reads it.
     */
    public byte[] dcImageByte;
    /**
     * Public connection-state flags set from outside this class; the next ZB header reads them to
     * show the reboot toast and to clear isAgentDownOrLost.
     */
    public boolean isRebooting = false;
    public boolean isAgentDownOrLost = false;
    public boolean isAgentUpAgain = false;
    public boolean stoppedSharing = false;
    /**
     * Ensures the floating bar icons are adjusted only for the first ZB header this instance sees.
     */
    private boolean setMonitorsIcon = false;
    /**
     * Static, so each new client replaces the writer used by every instance, and closeSocket on
     * any instance quits it.
     */
    public static MyWorkerThread worker;

    /**
     * TCP or TLS socket used outside WebSocket mode; byte writes from writeBytesToSocket always go
     * to its stream.
     */
    Socket mSocket;
    public  String uri;
    public  int port;
    int buildNumber;
    /**
     * TCP reader state: each read fills buffer, is copied into byteArrayOutputStream for
     * handleConnection, and the stream is then reset.
     */
    InputStream inputStream;
    ByteArrayOutputStream byteArrayOutputStream;
    byte[] buffer;
    int bytesRead;
    /**
     * Lines of the current read, each still ending in its newline. They are walked by index so
     * that a branch can consume the lines that follow it.
     */
    String[] serverCommands;
    Context context;
    ActionNotifier actionNotifier;
    /**
     * Static mode switches. isDcHandling sends raw reads to the DC listener instead of the text
     * parser. isUsingWebSocket chooses the WebSocket over the plain socket for connecting and for
     * string writes.
     */
    public static boolean isDcHandling = true;
    public static boolean isUsingWebSocket = true;
    /**
     * Static WebSocket that the worker uses for string writes; this class never assigns it, and
     * writes are dropped while it is null or closed.
     */
    public static WebSocket webSocket;

    /**
     * Starts the writer thread before anything can queue a write. With isDcHandling set, the given
     * uri and port are replaced by the client IP from RdsSettings and port 8084. The floating bar
     * is then wired to a new command processor, which needs MainActivity.dragDropView to exist
     * already.
     */
    public WebSocketClient(Activity context, String uri, int port, ActionNotifier actionNotifier, int build) {
        this.uri = uri;
        this.port = port;
        this.context = context;
        this.actionNotifier = actionNotifier;
        buildNumber = build;
        // start must come before prepareHandler: getLooper returns null for a thread that has not
        // been started, so no handler could be built.
        worker = new MyWorkerThread("Worker");
        worker.start();
        worker.prepareHandler();

        if (isDcHandling) {
            Log.d("Socket connection", "trying to connect to " + uri + ":" + this.port);
            rdsSettings = new RdsSettings(uri);
            new SocketStatusChangeImpl(rdsSettings);

            commandProcessor = new CommandProcessor(rdsSettings);
            FloatingBarListenerImpl floatingListener = new FloatingBarListenerImpl(context,  commandProcessor, rdsSettings, actionNotifier);
            MainActivity.dragDropView.setFloatingBarInterface(floatingListener);
            // Overrides the constructor arguments, so a later plain-socket connect in
            // setDcStateChangeListener uses these values.
            this.uri = rdsSettings.clientIp;
            this.port= 8084;
        }

    }

    /**
     * Quits the static writer, which still delivers messages already due but rejects later ones.
     * The stream, input and socket are then closed on a new thread, so the caller never blocks on
     * socket I/O. Each close has its own try, so one failure does not skip the others.
     */
    public void closeSocket() {
        worker.quitSafely();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                }catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
                catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
                try {
                    if (mSocket != null) {
                        mSocket.close();
                    }
                }
                catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
            }
        }).start();
    }


    /**
     * Hands the command processor to the DC listener. It then either starts the reader thread,
     * which opens the WebSocket, or connects a plain socket on the calling thread and posts
     * onTcpOpen to the UI thread. The activity must contain R.id.surface, because image data is
     * later pushed to that view.
     */
    public void setDcStateChangeListener(Activity activity, DcStatusChangeListener dcStatusChangeListener) {
        this.dcStatusChangeListener = dcStatusChangeListener;
        this.activity = activity;
        customSurfaceView = activity.findViewById(R.id.surface);
        this.dcStatusChangeListener.commandProcessor = commandProcessor;

        if(isUsingWebSocket) {
            startConn();
        } else {

            mSocket = new Socket();
            InetSocketAddress address = new InetSocketAddress(uri, port);
            Log.d("Socket Connection", "setSocketStateChangeListener() called with: " + uri + ":" + port);
            try {
                mSocket.connect(address);
            } catch (IOException e) {
                Log.e(getLocalClassName(), "RDS Core Exception", e);
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dcStatusChangeListener.onTcpOpen();
                }
            });

        }
    }

    /**
     * Goes through MainActivity.socketClient rather than this instance, so the reader thread
     * belongs to whichever client is stored there.
     */
    private void startConn() {
        MainActivity.socketClient.startReaderThread();
    }

    /**
     * Opens the text-protocol connection on the calling thread. Any port other than 80 gets a TLS
     * 1.2 socket from the default factory; port 80 gets a plain socket. On success onConnected is
     * posted to the UI thread. Failures are sent as analytics events with the stack trace and
     * network state.
     */
    public void setSocketStateChangeListener(Activity activity, SocketStatusChangeListener listener) {
        this.listener = listener;
        this.activity = activity;
        customSurfaceView = activity.findViewById(R.id.surface);

        try {
            if (port != 80) {

                mSocket = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(uri, port);
                mSocket.setReceiveBufferSize(40 * 1024);
                ((SSLSocket) mSocket).setEnabledCipherSuites(((SSLSocket) mSocket).getEnabledCipherSuites());
                ((SSLSocket) mSocket).setEnabledProtocols(new String[]{"TLSv1.2"});

                ((SSLSocket) mSocket).addHandshakeCompletedListener(new HandshakeCompletedListener() {
                    @Override
                    public void handshakeCompleted(HandshakeCompletedEvent event) {
                        Log.d("Handshake completed", event.getCipherSuite());
                    }
                });
                ((SSLSocket) mSocket).startHandshake();
                // The handshake was started explicitly, so the session exists for this host name
                // check. On a mismatch the socket is closed and SSLPeerUnverifiedException is
                // thrown; being an IOException, it lands in the first catch.
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(uri, ((SSLSocket) mSocket).getSession())) {
                    mSocket.close();
                    throw new SSLPeerUnverifiedException("Hostname not verified: " + uri);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClient.this.listener.onConnected();
                    }
                });
            } else {
                mSocket = new Socket();
                InetSocketAddress address = new InetSocketAddress(uri, port);
                Log.d("Socket Connection", "setSocketStateChangeListener() called with: " + uri + ":" + port);
                mSocket.connect(address);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClient.this.listener.onConnected();
                    }
                });
            }
        } catch (IOException e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
            HashMap<String,String> eventDetails = new HashMap<>();
            eventDetails.put("timestamp", System.currentTimeMillis() + "");
            eventDetails.put("uri", uri);eventDetails.put("port", port + "");eventDetails.put("sessionKey", MainActivity.meetingId);eventDetails.put("error", getStackTrace(e));
            eventDetails.put("network", GeneralUtils.isNetAvailable(context)+"");
            JAnalyticsEventDetails.sendEvent("Misc", "CONNECTION_FAILED", eventDetails);
            // Only the port-80 path retries: it saves the same uri as the connection URL and
            // reconnects on port 80. Failed TLS attempts are only reported.
            if (port == 80) {
                Constants.setConnectionUrl(context,uri);
                GenerateProtocols.startConnection((Activity) context, uri, 80, actionNotifier, buildNumber);
            }
        } catch (Exception e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
            HashMap<String,String> eventDetails = new HashMap<>();
            eventDetails.put("timestamp", System.currentTimeMillis() + "");
            eventDetails.put("uri", uri);eventDetails.put("port", port + "");eventDetails.put("sessionKey", MainActivity.meetingId);eventDetails.put("error", getStackTrace(e));
            eventDetails.put("network", GeneralUtils.isNetAvailable(context)+"");
            JAnalyticsEventDetails.sendEvent("Misc", "CONNECTION_EXCEPTION", eventDetails);
        }
    }

    /**
     * Renders the full trace text, causes included, for analytics; the PrintWriter auto-flushes on
     * the println calls printStackTrace makes, so the StringWriter holds everything afterwards.
     */
    public static String getStackTrace(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    /**
     * Returns the started thread without waiting for it; in TCP mode that thread runs until the
     * stream ends.
     */
    public Thread startReaderThread(){
        Thread th = createNewReaderThread();
        th.start();
        return th;
    }

    /**
     * String writes use message code 0 (WRITE_TO_SOCKET). Order is kept by the single worker
     * looper, which handles messages one at a time in queue order.
     */
    public synchronized void writeToSocket(String writeback) {
        worker.queueTask(0, writeback);
    }

    /**
     * Codes 2 and 3 write raw bytes straight to mSocket's output stream in either mode; if mSocket
     * is null, the worker logs the exception and the bytes are dropped.
     */
    public void writeBytesToSocket(PartModel partModel) {
        worker.queueTask(2, partModel);
    }

    public synchronized void writeBytesToSocket(byte[] partData) {
        worker.queueTask(3, partData);
    }

    /**
     * Socket.isConnected stays true after the socket is closed, so this reports whether a connect
     * ever succeeded, not whether the link is still up.
     */
    public boolean isSocketConnected(){
        return mSocket != null && mSocket.isConnected();
    }

    private SSLContext getSslContext()
    {
        SSLContext sslContext = null;

        try
        {
            sslContext = SSLContext.getInstance("TLS");
        }
        catch (NoSuchAlgorithmException e)
        {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }

        try
        {
            // Default trust managers, so server certificates are verified
            sslContext.init(null, null, new SecureRandom());

        }
        catch (KeyManagementException e)
        {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }

        return sslContext;
    }

    /**
     * In WebSocket mode the thread only builds the URL, hands it to initWebSocket and ends. In TCP
     * mode it blocks on reads until end of stream or an I/O error and parses each read separately.
     */
    private Thread createNewReaderThread(){
        return new Thread(()->{
            if (isUsingWebSocket) {
                try {
                    // The server host comes from preferences and falls back to the gateway name
                    // from RdsSettings when the stored value is missing or empty.
                    SharedPreferences pre = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);

                    String connectionMode = pre.getString(context.getString(R.string.connection_mode), "https");
                    String serverName = pre.getString(context.getString(R.string.server_name), rdsSettings.gatewayName);
                    if(serverName != null && serverName.isEmpty()){
                        serverName = rdsSettings.gatewayName;
                    }


                    String webSocketUrl;

                    // With useAppConnectionMode, the stored mode decides: https gives wss and the
                    // secure port, anything else gives ws and the non-secure port. Otherwise wss
                    // is used only when isUsingMyCompGateway is false and enableSSL is true.
                    if (rdsSettings.useAppConnectionMode) {
                        if (connectionMode.equals("https")) {
                          webSocketUrl = "wss://"+ (serverName)+":"+rdsSettings.gatewaySecurePort;
                        } else {
                           webSocketUrl = "ws://"+ (serverName)+":"+rdsSettings.gateWayNonSecurePort;
                        }
                    } else {
                        if (!rdsSettings.isUsingMyCompGateway && rdsSettings.enableSSL) {
                            webSocketUrl = "wss://"+ serverName +":"+rdsSettings.gatewaySecurePort;
                        } else {
                            webSocketUrl = "ws://"+ serverName +":"+rdsSettings.gateWayNonSecurePort;
                        }
                    }

                    String socketPath= webSocketUrl + "/dcWebSocket/" +
                            (rdsSettings.agentOs == RdsSettings.OS.WINDOWS ? "RDS_VIEWER" : (Util.isBuildGreaterThan(buildNumber, 100146) ? "RDS_NEW_VIEWER" : "RDS_MAC_VIEWER"))
                            + "?clientName=127.0.0.1&clientId="+rdsSettings.clientId+"&sessionId="+rdsSettings.sessionKey;
                    if(rdsSettings.authTicket != null && !rdsSettings.authTicket.isEmpty())
                    {
                        socketPath = socketPath +"&ticket="+rdsSettings.authTicket;
                    }

                    dcStatusChangeListener.initWebSocket(socketPath);
                } catch (Exception e) {
                    try {
                        Log.e(getLocalClassName(), "RDS Core Exception", e);
                    }catch (Exception e1) {
                        Log.e(getLocalClassName(), "RDS Core Exception", e1);
                    }
                }
            } else {
                // Starts with an empty monitor map, so a ZB header sees fewer than two monitors
                // until MONITOR_DETAILS fills it.
                ConnectionParams.getInstance().monitorDetails = new HashMap<>();
                byteArrayOutputStream = new ByteArrayOutputStream(40000);
                buffer = new byte[40000];
                try{
                    if(getSocket() != null) {
                        inputStream = new FlushedInputStream(getSocket().getInputStream());
                        // Each read is handed to handleConnection on its own. The stream is reset
                        // afterwards even when parsing throws, so an exception only discards the
                        // rest of that read. The parser's mode flags carry open blocks on to the
                        // next read.
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            byteArrayOutputStream.write(buffer, 0, bytesRead);
                            try {
                                handleConnection(buffer);
                            } catch (Exception e) {
                                Log.e(getLocalClassName(), "RDS Core Exception", e);
                                byteArrayOutputStream.reset();
                                continue;
                            }
                            byteArrayOutputStream.reset();
                        }
                    }
                }catch (Exception e){
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
            }
        });
    }
    
    /**
     * In TCP text mode, decodes the current read and dispatches it line by line. The command
     * branches are tried only while no clipboard or file payload is being collected; the INIT
     * SESSION error, ZB END, ZB and image branches always run. With isDcHandling set, parsing is
     * skipped and the raw read goes to dcStatusChangeListener.onTcpMessage.
     */
    private void handleConnection(byte[] buffer) throws Exception {
        if (isDcHandling) {
            // Nothing to parse here, the RDS listener handles the images
        } else {
            // ISO-8859-1 maps each byte to exactly one char and back. Binary image, clipboard and
            // file payloads therefore survive the string handling, and getBytes("ISO-8859-1")
            // later restores the original bytes.
            String response = byteArrayOutputStream.toString("ISO-8859-1");
            ConnectionParams.getInstance().setLastUpdatedTime(System.currentTimeMillis());
            // The lookbehind splits after each newline and keeps it: A, newline, B, newline, C
            // becomes "A" plus newline, "B" plus newline, and "C". Keeping newlines matters
            // because payload lines are appended verbatim; a last piece with no newline is a line
            // cut off at the end of the read.
            serverCommands = response.split("(?<=\\n)");

            for (int commandIndex = 0; commandIndex < serverCommands.length; commandIndex++) {
                final String command = serverCommands[commandIndex];
                Log.i("Response", " " + command);
                if (!isReadingClipData && !ftreceivingData && command.startsWith("SUCCEEDED")) {
                    // SUCCEEDED N is followed by N lines, which the loop consumes here. Example:
                    // SUCCEEDED 2 puts the next two lines into lines[0] and lines[1], and lines[2]
                    // stays null because the array has N + 1 slots. If the read ends before N
                    // lines, the index runs past the array and the exception ends parsing of this
                    // read.
                    final int numOfLines = Integer.parseInt(command.trim().split("\n")[0].split(" ")[1]);
                    final String[] lines = new String[numOfLines + 1];
                    for (int i = 0; i < numOfLines; i++) {
                        commandIndex++;
                        lines[i] = serverCommands[commandIndex];
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onsucceedMessage(numOfLines, lines);
                        }
                    });
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("CMD CHAT MSG")) {
                    // Only tokens 3 and 4 are passed, so CMD CHAT MSG a b yields onChatMessage(a,
                    // b) and any text after the fifth token is ignored.
                    final String[] split = command.trim().split(" ");
                    if (split.length >= 5) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (split.length > 4) {
                                    listener.onChatMessage(split[3], split[4]);
                                }
                            }
                        });
                    }
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("ATT INVITE SENT")) {
                    // Token 3 is parsed as the boolean and token 4 is the other argument. This
                    // check must stay before the generic ATT branch, which would otherwise take
                    // these lines.
                    final String[] split = command.trim().split(" ");
                    if (split.length >= 5) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onInviteSent(split[4], Boolean.parseBoolean(split[3]));
                            }
                        });
                    }
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("DISCONNECTED")) {
                    // Same layout as SUCCEEDED: the count token says how many following lines are
                    // consumed.
                    final int numOfLines = Integer.parseInt(command.trim().split("\n")[0].split(" ")[1]);
                    final String[] lines = new String[numOfLines + 1];
                    for (int i = 0; i < numOfLines; i++) {
                        commandIndex++;
                        lines[i] = serverCommands[commandIndex];
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDisconnectMessage(numOfLines, lines);
                        }
                    });
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("ACT")) {
                    // Only ROLE_CHANGE actions are forwarded; an ACT line with no second token
                    // throws and ends parsing of this read.
                    String[] actionCommand = command.trim().split(" ");
                    if (actionCommand[1].equalsIgnoreCase("ROLE_CHANGE") && listener != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRoleChangeRequest(command.trim());
                            }
                        });
                    }
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("FWD")) {
                    // All FWD handling runs on the UI thread, including the ConnectionParams
                    // updates. Token 1 selects the action; the checks are separate ifs, but their
                    // keys differ, so at most one acts.
                    final String[] spliter = command.trim().split(" ");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (spliter.length > 3) {
                                if (spliter[1].equalsIgnoreCase("MOBILE_AGENT")) {
                                    listener.onMobileAgentAction(command.trim());
                                }
                            }
                            if (spliter.length > 2 && spliter[1].startsWith("AGENT_SERVICE_DETAILS")) {
                                HashMap<String, String> eventDetails = new HashMap<>();
                                eventDetails.put("timestamp", System.currentTimeMillis() + "");
                                eventDetails.put("meetingKey", MainActivity.meetingId);
                                eventDetails.put("response", command.trim());
                                JAnalyticsEventDetails.sendEvent("SessionDetails", "RUN_AS_SERVICE_RESULT", eventDetails);
                                // Processing is cleared for any reply; the enabled flag changes
                                // only when token 2 is 1 or 0 and is left as it was otherwise.
                                ConnectionParams.getInstance().runAsServiceProcessing = false;
                                if (spliter[2].equalsIgnoreCase("1")) {
                                    ConnectionParams.getInstance().runAsServiceEnabled = true;
                                } else if (spliter[2].equalsIgnoreCase("0")) {
                                    ConnectionParams.getInstance().runAsServiceEnabled = false;
                                }
                            }
                            if (spliter.length > 2 && spliter[1].equals("SHARING_STATUS")) {
                                listener.onShareStatusChange(spliter[2]);
                            }
                            // TECH_REBOOT and REBOOT set separate flags; both are cleared by the
                            // first ZB header after isAgentUpAgain is set.
                            if (spliter.length > 2 && spliter[1].equalsIgnoreCase("CONN_LOST_REASON")) {
                                if (spliter[2].trim().equalsIgnoreCase("TECH_REBOOT")) {
                                    ConnectionParams.getInstance().isTechReboot = true;
                                }
                                if (spliter[2].trim().equalsIgnoreCase("REBOOT")) {
                                    ConnectionParams.getInstance().isRebootMsg = true;
                                }
                            }
                            // Image quality changes go only to analytics, and only while
                            // MainActivity.impl exists; token 3 holds REDUCED or DEFAULT.
                            if (spliter.length > 3 && spliter[1].equalsIgnoreCase("IMAGE_QUALITY")) {
                                if (MainActivity.impl != null) {
                                    if (spliter[3].trim().equals("REDUCED")) {
                                        HashMap<String, String> eventDetails = new HashMap<>();
                                        eventDetails.put("timestamp", System.currentTimeMillis() + "");
                                        eventDetails.put("meetingKey", MainActivity.meetingId);
                                        JAnalyticsEventDetails.sendEvent("SessionDetails", "REDUCED_IMG_QUALITY", eventDetails);
                                    } else if (spliter[3].trim().equals("DEFAULT")) {
                                        Log.d("Tag", spliter[3]);
                                        HashMap<String, String> eventDetails = new HashMap<>();
                                        eventDetails.put("timestamp", System.currentTimeMillis() + "");
                                        eventDetails.put("meetingKey", MainActivity.meetingId);
                                        JAnalyticsEventDetails.sendEvent("SessionDetails", "DEFAULT_IMG_QUALITY", eventDetails);
                                    }
                                }
                            }
                            // FT ACK id count size: tokens 3 to 5 confirm a part the app sent and
                            // are forwarded to FileTransferUtil.
                            if (spliter.length > 5 && spliter[1].equalsIgnoreCase("FT") && spliter[2].equalsIgnoreCase("ACK") ) {
                                String ftId = spliter[3];
                                String ftCount = spliter[4];
                                String ftSize = spliter[5].trim();
                                FileTransferUtil.getInstance().fileAckReceived(ftId, ftCount, ftSize);
                            }
                            // The agent refused a file the app offered. The rejection is recorded
                            // with the pending file map, and a tracking protocol with id -1 is
                            // sent back.
                            if (spliter.length > 4 && spliter[1].equalsIgnoreCase("FT") && spliter[2].equalsIgnoreCase("PERMIT") && spliter[3].equalsIgnoreCase("CANCEL") ) {
                                HashMap<String, String> eventDetails = new HashMap<>();
                                eventDetails.put("timestamp", System.currentTimeMillis() + "");
                                eventDetails.put("meetingId", MainActivity.meetingId);
                                eventDetails.put("agentID", ConnectionParams.getInstance().agentId);
                                eventDetails.put("viewerID", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
                                eventDetails.put("ftid", command);
                                eventDetails.put("map", FileTransferUtil.getInstance().getFilesToTransfer().toString());
                                JAnalyticsEventDetails.sendEvent("FileTransfer", "FILE_SEND_REJECTED", eventDetails);
                                GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getFeatureTrackingProtocol("FILETRANSFER", "-1", "CANCELLED", "Rejected by the agent while sending from app", "REJECTED_BY_RECEIVER"));
                            }
                            if (spliter.length > 2 && spliter[1].startsWith("ERROR_IMG_ACCESS_DENIED")) {
                                // Already on the UI thread here, so runOnUiThread runs this at
                                // once.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onErrorImgAccessDenied(spliter[2].trim());
                                    }
                                });
                            }
                        }
                    });
                } else if (!isReadingClipData && !ftreceivingData && command.contains(GenerateProtocols.getEchoCheckGw())) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEchoRequest();
                        }
                    });
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("ATT")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnectionChange(command.trim());
                        }
                    });
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("ZS")) {
                    // substring(3) drops the ZS prefix and its space, so ZS {json} passes only the
                    // JSON text.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnectionChangeJSON(command.trim().substring(3));
                        }
                    });
                } else if (!isReadingClipData && !ftreceivingData && command.contains("SWITCHGW")) {
                    // SWITCHGW and DIFFCONN both move to the host in token 1 on port 443. The
                    // current client is closed through MainActivity.socketClient, the host is
                    // saved and startConnection is called. Closing quits the static worker, so
                    // string writes work again only once a new client is constructed.
                    String[] comms = command.split(" ");
                    MainActivity.socketClient.closeSocket();
                    Constants.setConnectionUrl(context, comms[1]);
                    GenerateProtocols.startConnection(((Activity) context), comms[1], 443, actionNotifier, buildNumber);
                } else if (!isReadingClipData && !ftreceivingData && command.contains("DIFFCONN")) {
                    String[] comms = command.split(" ");
                    MainActivity.socketClient.closeSocket();
                    Constants.setConnectionUrl(context, comms[1]);
                    GenerateProtocols.startConnection(((Activity) context), comms[1], 443, actionNotifier, buildNumber);
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("MONITOR_DETAILS")) {
                    // substring(16) skips MONITOR_DETAILS and the space after it (15 + 1 chars). A
                    // payload of -1 leaves the existing monitor data untouched; anything else
                    // rebuilds both collections from the JSON.
                    Log.d("Monitor", command.substring(16) + " " + !command.substring(16).equalsIgnoreCase("-1"));
                    if (!command.substring(16).trim().equalsIgnoreCase("-1")) {
                        ConnectionParams.getInstance().monitorDetails = new HashMap<>();
                        ConnectionParams.getInstance().addedMonitors = new LinkedList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(command.substring(16).trim());
                            HashMap<String, String> eventDetails = new HashMap<>();
                            eventDetails.put("timestamp", System.currentTimeMillis() + "");
                            eventDetails.put("monitorJSON", command.substring(16).trim());
                            JAnalyticsEventDetails.sendEvent("SessionDetails", "MONITOR_DETAILS", eventDetails);
                            int currentlySelected;
                            try {
                                currentlySelected = jsonObject.optInt("current_monitor");
                                ConnectionParams.getInstance().successParams.put("CURRENT_MONITOR", String.valueOf(currentlySelected));
                            } catch (Exception cm) {
                                Log.e(getLocalClassName(), "RDS Core Exception", cm);
                            }
                            // count, not the array length, drives the loop; if count exceeds the
                            // array, the exception is logged and the map keeps the monitors read
                            // so far. Each Monitor gets width right - left and height bottom -
                            // top: left -1920, right 0, top 0 and bottom 1080 give 1920 by 1080.
                            int noOfMonitor = jsonObject.optInt("count");
                            JSONArray monitors = jsonObject.optJSONArray("Monitors");
                            for (int i = 0; i < noOfMonitor; i++) {
                                JSONObject object = monitors.getJSONObject(i);
                                int index = object.optInt("index");
                                int top = object.optInt("top");
                                int bottom = object.optInt("bottom");
                                int right = object.optInt("right");
                                int left = object.optInt("left");
                                Monitor monitor = new Monitor(index, bottom, top, right, left, (right - left), (bottom - top), i);
                                ConnectionParams.getInstance().monitorDetails.put(i, monitor);
                            }
                            // Orders monitors left to right in addedMonitors, starting from entry
                            // 0. A monitor whose right edge equals a compared monitor's left edge
                            // goes directly before it. Otherwise the last matching edge test picks
                            // the slot, and when none matched, monitors with a negative left go to
                            // the front and others to the end. Example: monitor 0 spans 0 to 1920
                            // and monitor 1 spans -1920 to 0, so monitor 1 is inserted at index 0,
                            // giving [1, 0].
                            Monitor mainMonitor = ConnectionParams.getInstance().monitorDetails.get(0);
                            ConnectionParams.getInstance().addedMonitors.add(0, mainMonitor);
                            monitorLoop:
                            for (int i = 1; i < ConnectionParams.getInstance().monitorDetails.size(); i++) {
                                Monitor addingMonitor = ConnectionParams.getInstance().monitorDetails.get(i);
                                int indexToAdd = -1;
                                // Compares against entries 0 to n-1 of monitorDetails, where n is
                                // the current size of addedMonitors, and turns a match into its
                                // position in addedMonitors with indexOf.
                                for (int j = 0; j < ConnectionParams.getInstance().addedMonitors.size(); j++) {
                                    Monitor comparingMonitor = ConnectionParams.getInstance().monitorDetails.get(j);
                                    if (addingMonitor.getRight() == comparingMonitor.getLeft()) {
                                        indexToAdd = ConnectionParams.getInstance().addedMonitors.indexOf(comparingMonitor);
                                        ConnectionParams.getInstance().addedMonitors.add(indexToAdd, addingMonitor);
                                        continue monitorLoop;
                                    } else if (addingMonitor.getLeft() > 0 && addingMonitor.getRight() < comparingMonitor.getLeft()) {
                                        indexToAdd = ConnectionParams.getInstance().addedMonitors.indexOf(comparingMonitor);
                                    } else if (addingMonitor.getLeft() < 0 && addingMonitor.getRight() > comparingMonitor.getLeft()) {
                                        indexToAdd = ConnectionParams.getInstance().addedMonitors.indexOf(comparingMonitor);
                                    }
                                }
                                if (addingMonitor.getLeft() < 0) {
                                    if (indexToAdd == -1) {
                                        ConnectionParams.getInstance().addedMonitors.add(0, addingMonitor);
                                    } else {
                                        ConnectionParams.getInstance().addedMonitors.add(indexToAdd, addingMonitor);
                                    }
                                } else {
                                    if (indexToAdd == -1) {
                                        ConnectionParams.getInstance().addedMonitors.add(addingMonitor);
                                    } else {
                                        ConnectionParams.getInstance().addedMonitors.add(indexToAdd, addingMonitor);
                                    }
                                }


                            }
                        } catch (Exception jex) {
                            Log.e(getLocalClassName(), "RDS Core Exception", jex);
                        } finally {
                            // Runs even when the JSON fails to parse, so the icon is refreshed
                            // from whatever the monitor map now holds.
                            MainActivity.dragDropView.setMonitorDetailsIcon();
                        }
                    }
                } else if (!isReadingClipData && !ftreceivingData && command.contains("CUR_MONITOR")) {
                    String[] comms = command.split(" ");
                    if (comms.length > 1) {
                        ConnectionParams.getInstance().successParams.put("CURRENT_MONITOR", comms[1].trim());
                    }
                } else if (!isReadingClipData && !ftreceivingData && command.contains("URS_AGENT_STATUS")) {
                    String[] spliter = command.trim().split(" ");
                    // An offline agent status starts a new connection to the saved URL on port
                    // 443, called from this reader thread.
                    if (spliter.length >= 2 && spliter[1].equalsIgnoreCase("offline")) {
                        GenerateProtocols.startConnection(((Activity) context), Constants.getConnectionUrl(context), 443, actionNotifier, buildNumber);
                    }
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("URS_STATUS")) {
                    final String comminScp = command.trim();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUrsStatusChange(comminScp);
                        }
                    });
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("CUR")) {
                    final String comminScp = command.trim();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String[] spliter = comminScp.split(" ");
                            // Exactly four tokens are required; CUR 10 20 1 gives
                            // onCursorPosition(10, 20). The parsing happens on the UI thread,
                            // outside the reader's exception handling.
                            if (spliter.length == 4) {
                                listener.onCursorPosition(Integer.parseInt(spliter[1]), Integer.parseInt(spliter[2]));
                            }
                        }
                    });
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("FT ID")) {
                    String[] fileTransferSplit = command.trim().split(" ");
                    // Token 3 is the transfer id. The fragment is shown only for the first FT ID
                    // line after an FT ID header, and only if that id is already registered.
                    if (isGettingAckForPermit == 1) {
                        if (FileTransferUtil.getInstance().getFilesToTransfer().get(Integer.parseInt(fileTransferSplit[3])) != null) {
                            try{
                                FileTransferUtil.getInstance().getFragment().show(((Activity) context).getFragmentManager(), "file_transfer");
                            }catch(Exception e){
                                Log.e(getLocalClassName(), "RDS Core Exception", e);
                            }
                        }
                    }
                    isGettingAckForPermit++;
                    listener.onFileTransferAccepted(command);
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("FT PERMIT")) {
                    String[] fileTransferSplit = command.trim().split(" ");
                    // Tokens: 4 is the id, 5 the size and 6 the URL-encoded path. The line is also
                    // kept in ftIDdataStrings for the dialog shown at the block's ZB END.
                    ftIDdataStrings += "FT ID FILE " + fileTransferSplit[4] + " 0 " + fileTransferSplit[6].trim() + "\n";
                    String fullPath = URLDecoder.decode(fileTransferSplit[6]).trim();
                    // Takes the text after the last slash or backslash, so docs/a.txt and
                    // docs\a.txt both give a.txt.
                    String fileName = fullPath.substring(Math.max(fullPath.lastIndexOf("\\"), fullPath.lastIndexOf("/")) + 1).trim();
                    int ftid = Integer.parseInt(fileTransferSplit[4].trim());
                    long fileSize = Long.parseLong(fileTransferSplit[5].trim());
                    String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZohoAssist/downloads/";
                    File dir = new File(folder);
                    // Received files go to a fixed folder in external storage, created on first
                    // use.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String newPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZohoAssist/downloads/" + fileName;

                    // Rounds up to whole parts: a 250000-byte file with a part size of 100000
                    // gives 2.5, so 3 parts; an empty file gives 0.
                    int totalParts = (int) Math.ceil(fileSize / (float) ConnectionParams.constantParams.FILE_RECEIVE_PART_SIZE);
                    FileModel fileModel = new FileModel(fileName, newPath, ftid, false, fileSize, totalParts);
                    fileModel.setState(FileModel.TransferState.RECEIVING);
                    fileModel.setLocalFilePath(fullPath);
                    // Registered under its id so that later FT FB headers and the dialog can find
                    // the record; an existing record with the same id is replaced.
                    FileTransferUtil.getInstance().getFilesToTransfer().put(ftid, fileModel);
                } else if (!isReadingClipData && !ftreceivingData && command.startsWith("RES")) {
                    // RES w h sets the screen bounds used for every later image and notifies the
                    // listener directly on the reader thread.
                    String[] resolution = command.trim().split(" ");
                    if (resolution.length > 2) {
                        int width = Integer.parseInt(resolution[1]);
                        int height = Integer.parseInt(resolution[2]);
                        screenRect = new Rect(0, 0, width, height);
                        listener.onResolutionDetails(width, height);
                    }
                } else if (command.trim().startsWith("Exception in processing INIT SESSION protocol")) {
                    // Not gated by the payload flags. It closes the client, restarts the session
                    // clock, increments the stored totalReconnects count and reconnects to the
                    // saved URL on port 443.
                    MainActivity.socketClient.closeSocket();
                    Constants.setConnectionUrl(context, Constants.getConnectionUrl(context));
                    PreferencesUtil.setSessionStartTime(context, System.currentTimeMillis());
                    HashMap<String, String> eventDetails = new HashMap<>();
                    eventDetails.put("timestamp", System.currentTimeMillis() + "");
                    eventDetails.put("response", command.trim());
                    eventDetails.put("screen", "StreamScreen - Invalid INIT Session");
                    JAnalyticsEventDetails.sendEvent("Misc", "CAUGHT_EXCEPTION", eventDetails, false);
                    int reconnectNo = Integer.parseInt(PreferencesUtil.getFromPreferences(context, "totalReconnects")) + 1;
                    PreferencesUtil.saveValueToPreferences(context, "totalReconnects", String.valueOf(reconnectNo));
                    GenerateProtocols.startConnection(((Activity) context), Constants.getConnectionUrl(context), 443, actionNotifier, buildNumber);
                } else if (command.contains("ZB END")) {
                    // Ends any ZB block. timeTaken is the time since the block's ZB header: a
                    // header at 1000 ms and an END at 1250 ms give 250.
                    nImageDataStarts = false;
                    String[] splitString = command.split(" ");
                    long endTime = System.currentTimeMillis();
                    long timeTaken = endTime - zbStartTime;
                    // The clipboard is written only when the END has four tokens and its id (token
                    // 2) matches the CL header's; isReadingClipData is tested first, so a null
                    // lastCopiedZBId is never dereferenced.
                    if (isReadingClipData && splitString.length == 4 && lastCopiedZBId.equals(splitString[2])) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ClipboardManager clipMan = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipMan.setPrimaryClip(ClipData.newPlainText("clipData", clipDataBuffer));
                                GeneralUtils.showToast(context,ConstantStrings.MISC_COPIED_TO_CLIPBOARD);
                            }
                        });
                        isReadingClipData = false;
                        lastCopiedZBId = "-1";
                    }
                    if (ftreceivingData) {
                        // File data may come before ZB END on the same line, so the text before
                        // the marker is appended first. ftreceivingData is cleared before the
                        // accumulation at the bottom of the loop, so the END line is not appended
                        // again. Tokens 3 and 4 after the marker and startFTPos go to
                        // receivedFilePart with the restored bytes.
                        String strCommand = command.substring(command.indexOf("ZB END")).trim();
                        String[] spliter = strCommand.split(" ");
                        if (spliter.length > 4 && spliter[2].equalsIgnoreCase("FT")) {
                            Log.isDebugging = true;
                            ftreceivingData = false;
                            int FBIndex = command.indexOf("ZB END");
                            fileAsBuffer.append(command.substring(0, FBIndex));
                            FileTransferUtil.getInstance().receivedFilePart(fileAsBuffer.toString().getBytes("ISO-8859-1"), spliter[3], spliter[4], startFTPos);
                            Log.i("ContentValues", "handleConnection: " + fileAsBuffer.toString().getBytes("ISO-8859-1").length);
                        }
                    }
                    // Every ZB END outside a file-transfer block is acknowledged with its id
                    // (token 2) and the elapsed time.
                    if (splitString.length > 2 && !isReadingFTData) {
                        GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getImageAck(splitString[2], timeTaken));
                    }
                    if (isReadingFTData && isReceivingFT && splitString[2].equals("FT")) {
                        // Each ftIDdataStrings line reads FT ID FILE <id> 0 <encoded path>, so
                        // token 5 is the path, decoded for display, and token 3 is the id.
                        String[] files = ftIDdataStrings.split("\n");
                        String[] fileNames = new String[files.length];
                        for (int j = 0; j < files.length; j++) {
                            fileNames[j] = URLDecoder.decode(files[j].split(" ")[5], "UTF-8");
                            Log.d("ContentValues", "files: " + fileNames[j] + " " + j + " " + fileNames[j]);
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The dialog cannot be dismissed without a choice. Accept
                                    // sends one permit covering every gathered line and marks all
                                    // files accepted. Reject sends a reject for the first file's
                                    // id, marks all files rejected and reports them. Either choice
                                    // clears ftIDdataStrings.
                                    FileModel tempModel = (FileModel) FileTransferUtil.getInstance().getFilesToTransfer().get(Integer.parseInt(files[0].split(" ")[3]));
                                    ftreceiveDialog = ShowDialog.getAlertDialogForReceiveFile(context, fileNames, "Accept", "Cancel", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ftreceiveDialog.dismiss();
                                            // splitString[3] is the token after FT in the ZB END
                                            // line; it is passed with the gathered lines and their
                                            // length.
                                            final String filePermit = GenerateProtocols.getFileReceiveAccept(ftIDdataStrings.length(), splitString[3], ftIDdataStrings);
                                            HashMap<String, String> eventDetails = new HashMap<>();
                                            eventDetails.put("timestamp", System.currentTimeMillis() + "");
                                            eventDetails.put("meetingId", MainActivity.meetingId);
                                            eventDetails.put("agentID", ConnectionParams.getInstance().agentId);
                                            eventDetails.put("viewerID", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
                                            eventDetails.put("protocol", filePermit);
                                            JAnalyticsEventDetails.sendEvent("FileTransfer", "FILE_RECEIVE_ACCEPTED", eventDetails);
                                            GenerateProtocols.writeToSocket(MainActivity.socketClient, filePermit);
                                            try{
                                                Log.e("onClick", FileTransferUtil.getInstance().getFragment().getDialog().isShowing() + "");
                                                try{
                                                    FileTransferUtil.getInstance().getFragment().show(((Activity) context).getFragmentManager(), "file_transfer");
                                                }catch(Exception e){
                                                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                                                }
                                            }catch(Exception e){
                                                Log.e(getLocalClassName(), "RDS Core Exception", e);
                                            }
                                            ftIDdataStrings = "";
                                            for (String file : files) {
                                                int id = Integer.parseInt(file.split(" ")[3]);
                                                ((FileModel) FileTransferUtil.getInstance().getFilesToTransfer().get(id)).setAccepted(true);
                                            }
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ftreceiveDialog.dismiss();
                                            GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getFileReceiveReject(tempModel.getFtid()));
                                            tempModel.setAccepted(false);
                                            ftIDdataStrings = "";
                                            String protocol = "";
                                            for (String file : files) {
                                                int id = Integer.parseInt(file.split(" ")[3]);
                                                ((FileModel) FileTransferUtil.getInstance().getFilesToTransfer().get(id)).setAccepted(false);
                                                protocol += ((FileModel) FileTransferUtil.getInstance().getFilesToTransfer().get(id)).toString() + "\n";
                                            }
                                            HashMap<String, String> eventDetails = new HashMap<>();
                                            eventDetails.put("timestamp", System.currentTimeMillis() + "");
                                            eventDetails.put("meetingId", MainActivity.meetingId);
                                            eventDetails.put("agentID", ConnectionParams.getInstance().agentId);
                                            eventDetails.put("viewerID", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
                                            eventDetails.put("protocol", protocol);
                                            JAnalyticsEventDetails.sendEvent("FileTransfer", "FILE_RECEIVE_REJECTED", eventDetails);
                                            GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getFeatureTrackingProtocol("FILETRANSFER", String.valueOf(tempModel.getFtid()), "CANCELLED", "Rejected by the viewer while receiving from app " + " :: " + protocol, "REJECTED_BY_RECEIVER"));
                                        }
                                    });
                                    ftreceiveDialog.setCancelable(false);
                                    ftreceiveDialog.setCanceledOnTouchOutside(false);
                                    // Any open transfer fragment dialog is dismissed before this
                                    // dialog is shown.
                                    if(FileTransferUtil.getInstance().getFragment().getDialog() != null && FileTransferUtil.getInstance().getFragment().getDialog().isShowing()){
                                        FileTransferUtil.getInstance().getFragment().getDialog().dismiss();
                                    }
                                    ftreceiveDialog.show();
                                }catch(Exception e){
                                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                                }
                            }
                        });
                    }
                    // Every ZB END clears the file-transfer mode flags, whether or not its block
                    // was a transfer.
                    isGettingAckForPermit = 0;
                    isReadingFTData = false;
                    isReceivingFT = false;
                    isSendingFT = false;
                } else if (command.startsWith("ZB")) {
                    // Runs once per instance. The icons are adjusted for reboot or agent-down
                    // state, and with fewer than two known monitors the monitor icon is updated
                    // and the layouts are closed.
                    if (!setMonitorsIcon) {
                        MainActivity.dragDropView.modifyIconsForScenarios(MainActivity.socketClient.isRebooting, MainActivity.socketClient.isAgentDownOrLost);
                        if (ConnectionParams.getInstance().monitorDetails.size() < 2) {
                            Log.d("monitor", "handleConnection() called with: " + setMonitorsIcon);
                            MainActivity.dragDropView.setMonitorDetailsIcon();
                            MainActivity.dragDropView.closeLayouts(MainActivity.floatingView);
                        }
                        setMonitorsIcon = true;
                    }
                    // MainActivity.isFirstZBReceived is static, so the connected event is sent
                    // only for the first ZB header across clients. It is sent as an
                    // unattended-access event when MainActivity.isUrs is set.
                    if (!MainActivity.isFirstZBReceived) {
                        if (!MainActivity.isUrs) {
                            HashMap<String, String> eventDetails = new HashMap<>();
                            eventDetails.put("timestamp", System.currentTimeMillis() + "");
                            eventDetails.put("meetingKey", MainActivity.meetingId);
                            eventDetails.put("clientID", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
                            eventDetails.put("agentID", ConnectionParams.getInstance().agentId);
                            eventDetails.put("uri", MainActivity.socketClient.uri);
                            eventDetails.put("port", MainActivity.socketClient.port + "");
                            eventDetails.put("license", (String) ConnectionParams.getInstance().successParams.get("LICENSED"));
                            JAnalyticsEventDetails.sendEvent("SessionDetails", "SUCCESS_SESSION_CONNECTED", eventDetails, false);

                        } else {
                            HashMap<String, String> eventDetails = new HashMap<>();
                            eventDetails.put("timestamp", System.currentTimeMillis() + "");
                            eventDetails.put("meetingKey", MainActivity.meetingId);
                            eventDetails.put("clientID", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
                            eventDetails.put("agentID", ConnectionParams.getInstance().agentId);
                            eventDetails.put("uri", MainActivity.socketClient.uri);
                            eventDetails.put("port", MainActivity.socketClient.port + "");
                            eventDetails.put("license", (String) ConnectionParams.getInstance().successParams.get("LICENSED"));
                            JAnalyticsEventDetails.sendEvent("UnattendedAccess", "SUCCESS_URS_CONNECTION", eventDetails, false);
                        }
                    }
                    MainActivity.isFirstZBReceived = true;
                    // The preference is cleared before the help fragment is shown, so later ZB
                    // headers do not open it again.
                    if (PreferencesUtil.shouldShowGestureDialog(context)) {
                        PreferencesUtil.setFirstGestureDialogShow(context, false);
                        GestureHelpFragment fragment = new GestureHelpFragment();
                        fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "GestureHelp");
                    }

                    final String[] splitString = command.split(" ");
                    Log.isDebugging = false;

                    // Token 2 is the block type. CL takes its id from token 4. FT ID and FT PERMIT
                    // enter the transfer modes. FT FB gives the file id (4), total parts (7) and
                    // start position (8), and starts collecting file bytes.
                    if (splitString.length > 4) {
                        if (splitString[2].equals("CL")) {
                            Log.isDebugging = true;
                            lastCopiedZBId = splitString[4];
                            ignoreFirstLineForCopy = true;
                            isReadingClipData = true;
                        }

                        if (splitString[2].equals("FT") && splitString[3].equals("ID")) {
                            Log.d("handleConnection() called with: ", "response = [" + response + "]");
                            Log.isDebugging = true;
                            isReadingFTData = true;
                            isSendingFT = true;
                            isGettingAckForPermit = 1;
                        }

                        if (splitString[2].equals("FT") && splitString[3].equals("PERMIT")) {
                            Log.d("FT handleConnection() called with: ", "response = [" + response + "]");
                            Log.isDebugging = true;
                            isReadingFTData = true;
                            isReceivingFT = true;
                            HashMap<String, String> eventDetails = new HashMap<>();
                            eventDetails.put("timestamp", System.currentTimeMillis() + "");
                            eventDetails.put("meetingId", MainActivity.meetingId);
                            eventDetails.put("agentID", ConnectionParams.getInstance().agentId);
                            eventDetails.put("viewerID", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
                            JAnalyticsEventDetails.sendEvent("FileTransfer", "FILE_RECEIVE_REQUEST_RECEIVED", eventDetails);
                        }
                        if (splitString[2].equals("FT") && splitString[3].equals("FB")) {
                            ((FileModel) FileTransferUtil.getInstance().getFilesToTransfer().get(Integer.parseInt(splitString[4]))).setTotalParts(Integer.parseInt(splitString[7]));
                            isReadingFTData = true;
                            ftreceivingData = true;
                            ignoreFirstLineForFT = true;
                            startFTPos = splitString[8];
                        }
                    }
                    // The first ZB header after isAgentUpAgain is set clears both reboot markers,
                    // and shows the reboot-success toast if a reboot was in progress.
                    if (isAgentUpAgain) {
                        ConnectionParams.getInstance().isRebootMsg = false;
                        ConnectionParams.getInstance().isTechReboot = false;
                        isAgentUpAgain = false;
                        if (isRebooting) {
                            isRebooting = false;
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GeneralUtils.showToast(context,ConstantStrings.CONN_REBOOT_SUCCESS);
                                }
                            });
                        }
                        if (isAgentDownOrLost) {
                            isAgentDownOrLost = false;
                        }
                    }
                    if (stoppedSharing) {
                        if (isAgentDownOrLost) {
                            isAgentDownOrLost = false;
                        }
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.dragDropView.setVisibility(View.VISIBLE);
                            if (!ConnectionParams.getInstance().ifReceivedShareStop()) {
                                MainActivity.root.setVisibility(View.VISIBLE);
                                ConnectionParams.getInstance().setSharing(true);
                                MainActivity.detailsScreen.setVisibility(View.GONE);
                                ((Activity) context).findViewById(R.id.info_text_container).setVisibility(View.GONE);
                                ((Activity) context).findViewById(R.id.mainRoot).setBackgroundResource(R.color.white);
                                ((Activity) context).findViewById(R.id.info_icon).clearAnimation();
                            }
                        }
                    });
                    zbStartTime = System.currentTimeMillis();
                } else {
                    // A line containing NIMAGEDATA starts a new image. Text before the marker
                    // still belongs to the previous image, which is completed and queued first.
                    // Only a header of exactly 10 tokens keeps the block open.
                    int index = command.indexOf("NIMAGEDATA");
                    if (index > -1) {
                        String allLine = command.substring(index);
                        if (nImageDataStarts) {
                            imageAsBuffer.append(command.substring(0, index));
                            queueImageDataToSend();
                        }
                        nImageDataArray = allLine.split(" ");
                        nImageDataStarts = true;
                        imageAsBuffer = new StringBuffer();
                        if (nImageDataArray.length != 10) {
                            nImageDataStarts = false;
                        }
                    } else if (nImageDataStarts == true) {
                        // FINISHED completes the current image, queues it and hands every queued
                        // image to the surface view. nImageDataStarts stays set, so later plain
                        // lines keep appending to imageAsBuffer until the next header or ZB END.
                        int NIMAGEDATAEndPos = command.indexOf("FINISHED");
                        if (NIMAGEDATAEndPos > -1) {
                            Log.isDebugging = true;
                            imageAsBuffer.append(command.substring(0, NIMAGEDATAEndPos));
                            Log.v("Response", command.substring(command.length() - (command.length() > 20 ? 20 : command.length())));
                            queueImageDataToSend();
                            sendImageDataListToSurfaceView();
                        } else {
                            imageAsBuffer.append(command);
                        }
                    }
                }
                // Runs after the dispatch above. A CL header line opens a new clipboard buffer
                // instead of being stored, and every later line is appended with its newline until
                // the END clears the flag.
                if (isReadingClipData) {
                    if (ignoreFirstLineForCopy) {
                        clipDataBuffer = new StringBuffer();
                        ignoreFirstLineForCopy = false;
                    } else {
                        clipDataBuffer.append(command);
                    }
                }
                // Same for file bytes: the FT FB header line opens fileAsBuffer, and every later
                // line is appended with its newline.
                if (ftreceivingData) {
                    if (ignoreFirstLineForFT) {
                        fileAsBuffer = new StringBuffer();
                        ignoreFirstLineForFT = false;
                    } else {
                        fileAsBuffer.append(command);
                    }
                }
            }
            return;
        }
        // Reached only with isDcHandling set, because the text path returns above; the whole read
        // is decoded byte-for-char and passed on.
        String data = null;
        try {
            data = byteArrayOutputStream.toString("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
        dcStatusChangeListener.onTcpMessage(data);
    }

    /**
     * Builds an ImageData from the current header and buffer and queues it; nothing is queued
     * before an NIMAGEDATA header has been seen.
     */
    public void queueImageDataToSend() throws UnsupportedEncodingException {
        imageData = getImageDataToSendToSurfaceView();
        if (imageData != null) {
            mImageDataQueue.offer(imageData);
        }
    }

    /**
     * The image rectangle comes from the header tokens and the screen rectangle from screenRect,
     * which the first image sets if no RES line arrived.
     */
    private CustomSurfaceView.ImageData getImageDataToSendToSurfaceView() throws UnsupportedEncodingException {
        if (nImageDataArray == null) {
            return null;
        }
        Rect imageRect = getRectFromArray(nImageDataArray);
        if (screenRect == null) {
            screenRect = imageRect;
        }
        byte[] imageBytes;
        // For WINDOWS agents the bytes come from dcImageByte, not from the text collected in
        // imageAsBuffer.
        if(rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
            imageBytes = dcImageByte;
        } else  {
            imageBytes = imageAsBuffer.toString().getBytes("ISO-8859-1");
        }
        return new CustomSurfaceView.ImageData(screenRect, imageRect, imageBytes);
    }

    /**
     * IMAGEDATA headers carry left, top, right and bottom at tokens 4 to 7, any other header at 3
     * to 6. Example: tokens 3 to 6 of 0 0 800 600 give Rect(0, 0, 800, 600). A 10-token NIMAGEDATA
     * header always has these indices.
     */
    private Rect getRectFromArray(String[] valuesArrray) {
        int top, right, bottom, left;
        if (valuesArrray[0].equals("IMAGEDATA")) {
            left = Integer.parseInt(valuesArrray[4]);
            top = Integer.parseInt(valuesArrray[5]);
            right = Integer.parseInt(valuesArrray[6]);
            bottom = Integer.parseInt(valuesArrray[7]);
        } else {
            left = Integer.parseInt(valuesArrray[3]);
            top = Integer.parseInt(valuesArrray[4]);
            right = Integer.parseInt(valuesArrray[5]);
            bottom = Integer.parseInt(valuesArrray[6]);
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * The surface view receives this list object itself; the field is then replaced, so later
     * images go to a new list that the view does not hold.
     */
    public void sendImageDataListToSurfaceView() {
        Log.v("sendImageDataListToSurfaceView", "ImageDataQueue :: " + mImageDataQueue.size());
        customSurfaceView.addImageDataQueue(mImageDataQueue);
        mImageDataQueue = new LinkedList<>();
    }

    /**
     * Code 1: in WebSocket mode the text is sent and the socket closed; in TCP mode it is only
     * written and flushed.
     */
    public void writeAndClose(String writeback) {
        worker.queueTask(1, writeback);
    }

    private String getLocalClassName(){
        return "WebSocketClient";
    }

    public Socket getSocket() {
        return mSocket;
    }

    public boolean isSocketNotNull(){
        return mSocket != null;
    }

    /**
     * A single background looper thread that performs every write in queue order, so writes queued
     * from the reader, the UI or other threads never interleave. Each queueTask call posts one
     * message, whose what code selects a case in the handler below.
     */
    class MyWorkerThread extends HandlerThread {

        /**
         * WRITE CONSTANTS
         */
        private static final int WRITE_TO_SOCKET = 0;
        /**
         * Together with WRITE_TO_SOCKET = 0, these codes match the literals 0 to 3 passed by the
         * outer write methods, so both must change together.
         */
        private static final int WRITE_AND_CLOSE = 1;
        private static final int WRITE_BYTES_PARTS = 2;
        private static final int WRITE_BYTES_WHOLE = 3;

        Handler workerHandler;
        Handler uiHandler;
        PartModel partModel;
        byte[] data;
        PrintWriter out;
        Handler.Callback callback;

        public MyWorkerThread(String name) {
            super(name);
        }

        public MyWorkerThread(String name, Handler uiHandler, Handler.Callback callback) {
            super(name);
            this.uiHandler = uiHandler;
            this.callback = callback;
        }

        /**
         * Posts the part with its code; the handler reads the data back from msg.obj.
         */
        public void queueTask(int command, PartModel partModel){
            this.partModel = partModel;
            workerHandler.obtainMessage(command, partModel).sendToTarget();
        }

        public void queueTask(int command, byte[] data){
            this.data = data;
            workerHandler.obtainMessage(command, data).sendToTarget();
        }

        /**
         * In TCP mode the auto-flushing PrintWriter over the socket output is created on the first
         * string write. If that fails, the exception is logged and this message is dropped.
         */
        public void queueTask(int command, String data){
            if(isUsingWebSocket) {
                workerHandler.obtainMessage(command, data).sendToTarget();
            } else {
                if (out != null) {
                    workerHandler.obtainMessage(command, data).sendToTarget();
                } else {
                    try {
                        out = new PrintWriter(getSocket().getOutputStream(), true);
                        workerHandler.obtainMessage(command, data).sendToTarget();
                    } catch (Exception e) {
                        Log.e(getLocalClassName(), "RDS Core Exception", e);
                    }
                }
            }
        }

        /**
         * Must run after start: getLooper waits for the started thread's looper. workerHandler
         * stays null until this runs, so queueTask would throw before then.
         */
        void prepareHandler(){
            workerHandler = new Handler(getLooper(), new Handler.Callback() {
                @Override
                public synchronized boolean handleMessage(Message msg) {
                    // The string cases send only while the WebSocket is open and drop the text
                    // otherwise; in TCP mode println adds a line separator after the text.
                    switch (msg.what) {
                        case WRITE_AND_CLOSE:
                            if(isUsingWebSocket) {

                                if(webSocket != null && webSocket.isOpen()) {
                                    webSocket.send((String) msg.obj);
                                    webSocket.close();
                                }
                            } else {
                                out.println((String) msg.obj);
                                out.flush();
                            }
                            break;
                        case WRITE_TO_SOCKET:
                            if(isUsingWebSocket) {
                                if(webSocket != null && webSocket.isOpen()) {
                                    webSocket.send((String) msg.obj);
                                }
                            } else {
                                out.println((String) msg.obj);
                                out.flush();
                            }
                            break;
                        // Only getPartSize bytes from the start of the part's array are written,
                        // so the array may be longer than the part.
                        case WRITE_BYTES_PARTS:
                            PartModel partModel = (PartModel) msg.obj;
                            Log.w("Sending dataFT", partModel.getPartSize() + " " + Arrays.toString(partModel.getPartData()));
                            try {
                                getSocket().getOutputStream().write(partModel.getPartData(), 0, partModel.getPartSize());
                            } catch (Exception e){
                                Log.e(getLocalClassName(), "RDS Core Exception", e);
                            }
                            break;
                        case WRITE_BYTES_WHOLE:
                            byte[] data = (byte[]) msg.obj;
                            try {

                                synchronized (getSocket().getOutputStream()) {
                                    getSocket().getOutputStream().write(data, 0, data.length);
                                }
                            } catch (Exception e){
                                Log.e(getLocalClassName(), "RDS Core Exception", e);
                            }
                            break;
                    }
                    // Returning false means the callback does not mark the message handled, so
                    // Handler.handleMessage also runs; it does nothing unless overridden.
                    return false;
                }
            });
        }
    }
}
