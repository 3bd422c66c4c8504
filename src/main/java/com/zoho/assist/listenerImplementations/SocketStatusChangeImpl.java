/*
 * Turns events from a remote-support socket connection into screen changes, outgoing protocol
 * messages, stored preferences and analytics events. The connection layer calls these listener
 * methods, and they read and write two pools of shared state: static fields on MainActivity
 * (socket client, views, meeting id) and the ConnectionParams singleton (parsed success
 * parameters, the participant map, share and sharing flags). After onConnected starts the reader
 * thread and sends the initial request, the reply lines fill successParams. JSON connection events
 * are then sent on to onConnectionUp, onConnectionDown or onConnectionLost, which keep the
 * participant map and the status banner in step. Most handlers cast context to Activity, so UI
 * work needs the Context constructor.
 */
package com.zoho.assist.listenerImplementations;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.constants.Constants;
import com.zoho.assist.constants.GenerateUrls;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.filetransfer.FileTransferUtil;
import com.zoho.assist.listeners.SocketStatusChangeListener;
import com.zoho.assist.model.ChatModel;
import com.zoho.assist.model.ParticipantDetails;
import com.zoho.assist.util.ConstantStrings;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.JAnalyticsEventDetails;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.MonitoringProtocolHelper;
import com.zoho.assist.util.PreferencesUtil;
import com.zoho.assist.util.ShowDialog;
import com.zoho.assist.views.CustomSurfaceView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Class contains implementation of the {@link SocketStatusChangeListener}
 */
public class SocketStatusChangeImpl implements SocketStatusChangeListener {
    
    /**
     * Participant record most recently built or looked up by onConnectionUp, onConnectionDown or
     * onConnectionLost; each of them overwrites it before use.
     */
    private ParticipantDetails details;
    /**
     * Expected to be an Activity, because nearly every method casts it to reach views, the intent,
     * the fragment manager or runOnUiThread.
     */
    private Context context;
    /**
     * Both come from the launching intent's extras and default to false when absent;
     * isAuthenticated goes into the initial request, and isUrs picks the UI layout and the
     * analytics category of most events.
     */
    private boolean isAuthenticated, isUrs;
    /**
     * Kept as fields so their button listeners can reach the dialog, and so onErrorImgAccessDenied
     * can tell that a run-as-service dialog is already showing.
     */
    private Dialog roleChangeDialog, runAsServiceDialog;
    /**
     * Read in onResolutionDetails to choose between view-only and normal setup of the drag-drop
     * view.
     */
    RdsSettings rdsSettings;

    /**
     * Stores only the settings; context and the intent-derived flags keep their default values
     * with this constructor.
     */
    public SocketStatusChangeImpl(RdsSettings rdsSettings) {
        this.rdsSettings = rdsSettings;
    }

    /**
     * Constructor to create SocketListener implementation
     */
    public SocketStatusChangeImpl(Context context) {
        // The cast below assumes an Activity; the flags are read once here and never updated
        // afterwards.
        this.context = context;
        isAuthenticated = ((Activity)context).getIntent().getBooleanExtra("authenticated", false);
        isUrs = ((Activity)context).getIntent().getBooleanExtra("URS", false);
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The rest of this runnable runs on the UI thread, and runOnUiThread runs it at
                // once if the constructor is already on that thread. In URS mode the meeting key,
                // join link, invite button and details screen are hidden.
                if (isUrs) {
                    MainActivity.meetingJoinLinkLayout.setVisibility(View.GONE);
                    ((View) MainActivity.meetingKey.getParent()).setVisibility(View.GONE);
                    MainActivity.sendInviteButton.setVisibility(View.GONE);
                    MainActivity.detailsScreen.setVisibility(View.GONE);
                    Log.d("isfirstZB ",MainActivity.isFirstZBReceived+" "+isUrs);
                    // Until MainActivity.isFirstZBReceived is true, the info container is shown
                    // with the URS-initiate text, the computer_tick icon and no running animation.
                    if (!MainActivity.isFirstZBReceived) {
                        ((Activity) context).findViewById(R.id.info_text_container).setVisibility(View.VISIBLE);
                        ((Activity) context).findViewById(R.id.mainRoot).setBackgroundResource(R.color.grey_bg_urs);
                        ((TextView) ((Activity) context).findViewById(R.id.info_text)).setText(ConstantStrings.ACTION_URS_INITIATE);
                        ((ImageView) ((Activity) context).findViewById(R.id.info_icon)).setImageResource(R.drawable.computer_tick);
                        ((Activity) context).findViewById(R.id.info_icon).clearAnimation();
                    }
                } else {
                    // Splits the meeting id into three groups of three for display, so "123456789"
                    // becomes "123 456 789"; the id needs at least nine characters or substring
                    // throws StringIndexOutOfBoundsException, and characters past the ninth are
                    // dropped.
                    MainActivity.meetingSpaced = MainActivity.meetingId.substring(0, 3) + " " + MainActivity.meetingId.substring(3, 6) + " " + MainActivity.meetingId.substring(6, 9);
                    MainActivity.meetingKey.setText(MainActivity.meetingSpaced);
                    // The join link text is built from the unspaced meeting id, not the grouped
                    // display string.
                    MainActivity.meetingJoinLink.setText(GenerateUrls.getSharingUrl(context, MainActivity.meetingId));
                }

                // Tapping the join-link area shares an invite text, containing the sender name and
                // the sharing URL, through any app that accepts plain text.
                MainActivity.meetingJoinLinkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        String shareBody;
                        // Uses the stored display name when one exists and falls back to "Guest";
                        // the preference is read twice, once for the check and once for the value.
                        if (PreferencesUtil.getFromPreferences(context, "dispName") != null) {
                            shareBody = String.format(ConstantStrings.MISC_JOIN_SESSION_INVITE_TEXT, PreferencesUtil.getFromPreferences(context, "dispName"), GenerateUrls.getSharingUrl(context, MainActivity.meetingId));
                        } else {
                            shareBody = String.format(ConstantStrings.MISC_JOIN_SESSION_INVITE_TEXT, "Guest", GenerateUrls.getSharingUrl(context, MainActivity.meetingId));
                        }
                        intent.setType("text/plain");
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        // createChooser makes the app picker appear every time, titled "Invite
                        // through", even when a default sharing app is set.
                        context.startActivity(Intent.createChooser(intent, "Invite through"));
                    }
                });

                // Tapping the key copies the raw nine-digit meeting id, without the display
                // spaces, to the clipboard under the label "meetingId" and confirms with a toast.
                MainActivity.meetingKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("meetingId", MainActivity.meetingId);
                        clipboard.setPrimaryClip(clip);
                        GeneralUtils.showToast(context,"Copied to Clipboard");
                    }
                });
            }
        });
    }

    /**
     * The reader thread is started before the initial request is written, so a reader is already
     * running when the server replies.
     */
    @Override
    public void onConnected() {
        //Open a new thread to read from socket line by line
        MainActivity.socketClient.startReaderThread();
        //Initially client will send this message to RDS after connection setup
        GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getInitialRequest(context, MainActivity.meetingId, isAuthenticated));
    }

    /**
     * Parses the first length entries of lines as "KEY value" pairs into
     * ConnectionParams.successParams, then sends first-connection or reconnect statistics. length
     * must not exceed lines.length, and a later line with the same key replaces the earlier value.
     */
    @Override
    public void onsucceedMessage(int length, String lines[]) {

        // Receives the third token of the LICENSE_TYPE line; it stays empty when no such line
        // arrives, and then no UserPlan event matches below.
        String license = "";

        for (int i = 0; i < length; i++) {
            // Trimming lets the prefix checks and fixed offsets work even when the server pads
            // lines with spaces or line-end characters.
            String line = lines[i].trim();
            Log.i("Response", line);
            // The fixed offsets skip the keyword plus one space ("SAMECONN " is 9 characters,
            // "ROLE " 5, "AGENT_STATUS " 13, "TOPIC " 6), so "SAMECONN abc def" stores "abc def".
            // These keys keep the whole remainder, while the split-based keys below keep only the
            // second token.
            if (line.startsWith("SAMECONN") && line.length() > 9)
                ConnectionParams.getInstance().successParams.put("SAMECONN", line.substring(9));
            else if (line.startsWith("ROLE") && line.length() > 5)
                ConnectionParams.getInstance().successParams.put("ROLE", line.substring(5));
            else if (line.startsWith("AGENT_STATUS") && line.length() > 13)
                ConnectionParams.getInstance().successParams.put("AGENT_STATUS", line.substring(13));
            else if (line.startsWith("LICENSE_TYPE") && line.split(" ").length > 1) {
                // For "LICENSE_TYPE A B" this stores "A" under LICENSE_TYPE, the full line under
                // LICENSED, and takes "B" as the license label for the analytics branch.
                ConnectionParams.getInstance().successParams.put("LICENSE_TYPE", line.split(" ")[1]);
                ConnectionParams.getInstance().successParams.put("LICENSED", line);
                license = line.split(" ")[2];
            } else if (line.startsWith("CHAT_SERVER") && line.split(" ").length > 1)
                ConnectionParams.getInstance().successParams.put("CHAT_SERVER", line.split(" ")[1]);
            else if (line.startsWith("WMS_SERVER") && line.split(" ").length > 1)
                ConnectionParams.getInstance().successParams.put("WMS_SERVER", line.split(" ")[1]);
            else if (line.startsWith("TOPIC") && line.length() > 6)
                ConnectionParams.getInstance().successParams.put("TOPIC", line.substring(6));
            else if (line.startsWith("LIVE_SUPPORT") && line.split(" ").length > 1)
                ConnectionParams.getInstance().successParams.put("LIVE_SUPPORT", line.split(" ")[1]);
            else if (line.startsWith("SET_REQ_CTRL") && line.split(" ").length > 1)
                ConnectionParams.getInstance().successParams.put("SET_REQ_CTRL", line.split(" ")[1]);
            else if (line.startsWith("CLIENT_ID") && line.split(" ").length > 1){
                // The client id is also saved to preferences under "clientId", in addition to the
                // in-memory map.
                ConnectionParams.getInstance().successParams.put("CLIENT_ID", line.split(" ")[1]);
                PreferencesUtil.saveValueToPreferences(context, "clientId", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
            }
            else {
                // Any other line is stored with its first token as key and everything after the
                // first space as value, so "FOO bar baz" gives FOO = "bar baz"; a bare keyword or
                // an empty line stores nothing.
                String[] params = line.split(" ");
                if (line.length() > params[0].length() + 1)
                    ConnectionParams.getInstance().successParams.put(params[0], line.substring(params[0].length() + 1));
            }
        }

        // Marks in preferences that a session has connected once the success lines are processed.
        PreferencesUtil.saveValueToPreferences(context, "session_connected", "true");

        // The invitee preference is only logged here and then deleted, so each stored invitee is
        // used by a single success message.
        String invitee = PreferencesUtil.getFromPreferences(context, "invitee");
        Log.d("onsucceedMessage", invitee == null ? "null" : invitee);
        PreferencesUtil.deleteFromPreferenecs(context, "invitee");

        // Elapsed milliseconds since the stored session start; a start of 1000 and a current time
        // of 4500 give 3500. It is reported as TIME_TO_INIT on first connect and as
        // TIME_TO_RECONNECT afterwards.
        long sessionStartTime = PreferencesUtil.getSessionStartTime(context);
        long initTime = System.currentTimeMillis() - sessionStartTime;

        // Network type, trimmed, is reported only in the first-connection statistics below.
        String networkVar = GeneralUtils.getNetworkType(context).trim();

        // Measured size of the main layout, formatted as "width height", such as "1080 1920"; a
        // view that has not been laid out yet measures 0 by 0.
        FrameLayout mainRoot = (FrameLayout) ((Activity) context).findViewById(R.id.mainRoot);
        String res = mainRoot.getMeasuredWidth() + " " + mainRoot.getMeasuredHeight();

        if (PreferencesUtil.getFromPreferences(context, "shouldSendLogEvent", "false").equals("true")) {
            // Seven monitoring messages go out in this order: app version, OS version, network
            // type, time to init, layout resolution, device model and whether SSL is in use.
            GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getClientStatsProtocol("AppVersion", GeneralUtils.getAppVersionName(context)));
            GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getClientStatsProtocol("OsVersion", GeneralUtils.getAndroidVersion()));
            GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getClientStatsProtocol("NetworkType", networkVar));
            GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getLongClientStatsProtocol("TIME_TO_INIT", initTime));
            GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getClientStatsProtocol("RES", res));
            GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getClientStatsProtocol("DeviceModel", GeneralUtils.getDeviceName()));
            GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getInfoLogEventProtocol("ConnectionType", "SSL Connection Used :: " + GenerateProtocols.isSSL));

            // The analytics payload uses the key "meetingkey" in lowercase, unlike the
            // "meetingKey" used by the other events in this class.
            HashMap<String, String> jsonObj = new HashMap<>();
            jsonObj.put("timestamp", "" + System.currentTimeMillis());
            jsonObj.put("meetingkey", MainActivity.meetingId);
            // The license label picks one UserPlan event by substring match, tested in the order
            // shown; a label that matches none sends nothing.
            if (isUrs) {
                if (license.contains("AUTH")) {
                    JAnalyticsEventDetails.sendEvent("UserPlan", "AUTH_USER_URS_SESSION", jsonObj);
                } else if (license.contains("TRIAL")) {
                    JAnalyticsEventDetails.sendEvent("UserPlan", "TRIAL_USER_URS_SESSION", jsonObj);
                } else if (license.contains("PAID")) {
                    JAnalyticsEventDetails.sendEvent("UserPlan", "PAID_USER_URS_SESSION", jsonObj);
                }
            } else {
                // UNAUTH is tested before AUTH because "UNAUTH" contains "AUTH" and would
                // otherwise be reported as an authenticated user.
                if (license.contains("UNAUTH")) {
                    JAnalyticsEventDetails.sendEvent("UserPlan", "UNAUTH_USER_SESSION", jsonObj);
                } else if (license.contains("AUTH")) {
                    JAnalyticsEventDetails.sendEvent("UserPlan", "AUTH_USER_SESSION", jsonObj);
                } else if (license.contains("TRIAL")) {
                    JAnalyticsEventDetails.sendEvent("UserPlan", "TRIAL_USER_SESSION", jsonObj);
                } else if (license.contains("PAID")) {
                    JAnalyticsEventDetails.sendEvent("UserPlan", "PAID_USER_SESSION", jsonObj);
                }
            }

            // Clears the flag so the statistics block above runs once per session, not on every
            // reconnect.
            PreferencesUtil.saveValueToPreferences(context, "shouldSendLogEvent", "false");
        } else if (PreferencesUtil.getFromPreferences(context, "shouldSendLogEvent", "").equals("false")) {
            // The stored reconnect count must be a decimal integer string, since Integer.parseInt
            // throws NumberFormatException otherwise; a stored "2" becomes 3 and is written back
            // as text.
            String totalReconnectStr = PreferencesUtil.getFromPreferences(context, "totalReconnects");
            int totalReconnects = Integer.parseInt(totalReconnectStr);
            totalReconnects = totalReconnects + 1;
            PreferencesUtil.saveValueToPreferences(context, "totalReconnects", String.valueOf(totalReconnects));

            // The running reconnect total is sent as a numeric statistic, and the time since
            // session start as an info log event.
            GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getLongClientStatsProtocol("TOTAL_RECONNECT", totalReconnects));
            GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getInfoLogEventProtocol("TIME_TO_RECONNECT", String.valueOf(initTime)));
        }
    }

    /**
     * Scans each disconnect line for redirect directives; matching uses contains rather than
     * startsWith, so one line can trigger more than one branch. Each redirect reads the target
     * host from the second space-separated token and reconnects on port 443.
     */
    @Override
    public void onDisconnectMessage(int length, String[] lines) {
        // length bounds the scan, so entries of lines past it are ignored.
        for (int i = 0; i < length; i++) {
            Log.i("lines", lines[i]);
            // DIFFCONN saves the new host as the connection URL before reconnecting to it, so
            // later connection attempts reuse that host.
            if (lines[i].contains("DIFFCONN")) {
                String[] newUrl = lines[i].split(" ");

                MainActivity.socketClient.closeSocket();
                Constants.setConnectionUrl(context, newUrl[1]);
                GenerateProtocols.startConnection((Activity)context, newUrl[1], 443, MainActivity.actionNotifier, MainActivity.buildNumber);
            }
            // SWITCHGW is handled the same way as DIFFCONN: close, store the new host, reconnect.
            if (lines[i].contains("SWITCHGW")) {
                String[] newUrl = lines[i].split(" ");
                MainActivity.socketClient.closeSocket();
                Constants.setConnectionUrl(context, newUrl[1]);
                GenerateProtocols.startConnection((Activity)context, newUrl[1], 443, MainActivity.actionNotifier, MainActivity.buildNumber);
            }
            // The grid name in the second token is trimmed and compared exactly; three known names
            // each map to a fixed gateway host, and any other value falls through to the default
            // gateway.
            if (lines[i].contains("CONNECT_TO_GRID")) {
                String[] newUrl = lines[i].split(" ");
                MainActivity.socketClient.closeSocket();

                if (newUrl[1].trim().equals("premeeting.vendor.example")) {
                    GenerateProtocols.startConnection((Activity)context, "gwpremeetingus-wc.vendor.example", 443, MainActivity.actionNotifier, MainActivity.buildNumber);
                } else if (newUrl[1].trim().equals("meeting.vendor.example")) {
                    GenerateProtocols.startConnection((Activity)context, "gwmeetinglabus-wc.vendor.example", 443, MainActivity.actionNotifier, MainActivity.buildNumber);
                } else if (newUrl[1].trim().equals("stagemeeting.vendor.example")) {
                    GenerateProtocols.startConnection((Activity)context, "gwstagemeetingus-wc.vendor.example", 443, MainActivity.actionNotifier, MainActivity.buildNumber);
                } else {
                    GenerateProtocols.startConnection((Activity)context, "gwmeetingus-wc.vendor.example", 443, MainActivity.actionNotifier, MainActivity.buildNumber);
                }
            }
        }
    }

    /**
     * Answers the server's echo check right away with the protocol's echo response.
     */
    @Override
    public void onEchoRequest() {
        GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getEchoCheckResponse());
    }

    /**
     * Logging only: "1", after trimming, counts as started and any other value as stopped.
     */
    @Override
    public void onShareStatusChange(String type) {
        if (type.trim().equalsIgnoreCase("1")) {
            Log.e("Share Status", "started");
        } else {
            Log.e("Share Status", "stopped");
        }
    }

    /**
     * Splits resp on spaces and reads the second token: SHARE, followed by START or STOP in the
     * third token, toggles screen sharing state, while STOP, matched without regard to case, ends
     * the session locally. Other values are ignored.
     */
    @Override
    public void onConnectionChange(String resp) {
        String[] split = resp.trim().split(" ");
        if (split[1].equals("SHARE")) {
            if (split[2].trim().equals("START")) {
                Log.d("ATT","Share Start");
                // On share start the stop flag and both socket flags are cleared, and the
                // drag-drop icons return to their normal state.
                ConnectionParams.getInstance().setShareStop(false);
                HashMap<String, String> jsonObj = new HashMap<>();
                if (isUrs) {
                    jsonObj.put("timestamp", "" + System.currentTimeMillis());
                    jsonObj.put("meetingKey", MainActivity.meetingId);
                    JAnalyticsEventDetails.sendEvent("UnattendedAccess", "CUSTOMER_RESTART_SHARING_URS_SESSION", jsonObj);
                } else {
                    jsonObj.put("timestamp", "" + System.currentTimeMillis());
                    jsonObj.put("meetingKey", MainActivity.meetingId);
                    JAnalyticsEventDetails.sendEvent("SessionDetails", "CUSTOMER_RESTART_SHARING", jsonObj);
                }
                MainActivity.socketClient.stoppedSharing = false;
                MainActivity.socketClient.isAgentDownOrLost = false;
                MainActivity.dragDropView.modifyIconsForScenarios(false, false);
            }

            if (split[2].trim().equals("STOP")) {
                Log.d("ATT","Share Stop");
                // On share stop the agent is treated as down: both socket flags go true, the icons
                // reflect the current rebooting state, and the remote screen is replaced by the
                // grey info banner with the stop-share text.
                ConnectionParams.getInstance().setShareStop(true);
                HashMap<String, String> jsonObj = new HashMap<>();
                if (isUrs) {
                    jsonObj.put("timestamp", "" + System.currentTimeMillis());
                    jsonObj.put("meetingKey", MainActivity.meetingId);
                    JAnalyticsEventDetails.sendEvent("UnattendedAccess", "CUSTOMER_STOPPED_SHARING_URS_SESSION", jsonObj);
                } else {
                    jsonObj.put("timestamp", "" + System.currentTimeMillis());
                    jsonObj.put("meetingKey", MainActivity.meetingId);
                    JAnalyticsEventDetails.sendEvent("SessionDetails", "CUSTOMER_STOPPED_SHARING", jsonObj);
                }
                MainActivity.socketClient.stoppedSharing = true;
                MainActivity.socketClient.isAgentDownOrLost = true;
                // Passes the live isRebooting value, so the icons show the reboot state if a
                // reboot is in progress.
                MainActivity.dragDropView.modifyIconsForScenarios(MainActivity.socketClient.isRebooting, MainActivity.socketClient.isAgentDownOrLost);
                ((Activity)context).findViewById(R.id.root).setVisibility(View.GONE);
                ((Activity)context).findViewById(R.id.detailsLayout).setVisibility(View.GONE);
                ((Activity)context).findViewById(R.id.info_text_container).setVisibility(View.VISIBLE);
                ((Activity)context).findViewById(R.id.mainRoot).setBackgroundResource(R.color.grey_bg_urs);
                ((TextView)((Activity)context).findViewById(R.id.info_text)).setText(ConstantStrings.CONN_STOP_SHARE);
                ((ImageView)((Activity)context).findViewById(R.id.info_icon)).setImageResource(R.drawable.computer_cross);
                ((Activity)context).findViewById(R.id.info_icon).clearAnimation();
            }
        } else if(split[1].equalsIgnoreCase("STOP")){
            // Tears the session down in order: stop drawing, close the socket, replace the pending
            // file-transfer map with an empty one, close the surface threads, then clear the
            // sharing flag.
            MainActivity.surface.startDrawing(false);
            MainActivity.socketClient.closeSocket();
            FileTransferUtil.getInstance().setFilesToTransfer(new LinkedHashMap<>());
            MainActivity.surface.closeAllThreads();
            ConnectionParams.getInstance().setSharing(false);
        }
    }

    /**
     * Cursor positions are not used by this listener.
     */
    @Override
    public void onCursorPosition(int xPos, int yPos) {

    }

    /**
     * Parses the connection event and, for protocol CONN, sends state UP, DOWN or LOST to the
     * matching handler. Every one of the twelve keys read below must be present, because getString
     * and getInt throw JSONException on a missing key, and the catch then drops the whole event.
     */
    @Override
    public void onConnectionChangeJSON(String jsObject) {
        Log.i("onConnectionChangeJSON", jsObject);
        try {
            JSONObject object = new JSONObject(jsObject);
            String resolutionX = object.getString("res_x");
            String resolutionY = object.getString("res_y");
            String codecTech = object.getString("c_tech");
            int codecSize = object.getInt("byte_size");
            // protocol and state are compared without regard to case, so "conn" and "up" also
            // match.
            String protocol = object.getString("protocol");
            // The c_module value, not c_tech, is what onConnectionUp receives as ctech and checks
            // for technology prefixes.
            String cModule = object.getString("c_module");
            String connectedCRole = object.getString("c_role");
            String state = object.getString("state");
            String connectedCId = object.getString("c_id");
            String comment = object.getString("comment");
            String connectedCEmail = object.getString("c_email");
            String connectedCName = object.getString("c_name");
            if (protocol.equalsIgnoreCase("CONN")) {
                if (state.equalsIgnoreCase("UP"))
                    onConnectionUp(connectedCRole, connectedCId, cModule, connectedCName, connectedCEmail, jsObject);

                if (state.equalsIgnoreCase("DOWN"))
                    onConnectionDown(connectedCRole, connectedCId, comment, jsObject);

                if (state.equalsIgnoreCase("LOST"))
                    onConnectionLost(connectedCRole, connectedCId, jsObject);
            }
        } catch (Exception e) {
            // Any parse or handler exception is logged and not rethrown, so one bad event does not
            // stop the caller.
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }

    }

    /**
     * Needs at least two space-separated tokens; a second token of "waiting" or "insession", after
     * trimming, shows a toast on the UI thread, and any other value is ignored.
     */
    @Override
    public void onUrsStatusChange(final String type) {
        final String[] split = type.split(" ");
        if (split.length > 1) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (split[1].trim().equals("waiting")) {
                        GeneralUtils.showToast(context, "Waiting for URS Client to Start Up!");
                    } else if (split[1].trim().equals("insession")) {
                        GeneralUtils.showToast(context, "URS Client is in session now");
                    }
                }
            });
        }
    }

    /**
     * Sets up the screen for a new remote resolution: orientation, stored agent and device sizes,
     * scaling ratios, an off-screen bitmap and touch handling.
     */
    @Override
    public void onResolutionDetails(int width, int height) {
        // Orientation follows the shape of the remote screen: 1080 by 1920 gives portrait, while
        // 1920 by 1080 or a square screen gives landscape.
        if (width < height) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Agent size and device size are both stored before calculateRatios runs, because the
        // ratios are derived from them.
        GeneralUtils.setAgentScreenHeight(height);
        GeneralUtils.setAgentScreenWidth(width);

        Log.w("Dimens", "ScreenWidth:: " + width + " ScreenHeight:: " + height);

        FrameLayout mainRoot = (FrameLayout) ((Activity) context).findViewById(R.id.mainRoot);

        // The device size is the measured size of the main layout, which is 0 by 0 if layout has
        // not yet happened.
        GeneralUtils.setDeviceWidth(mainRoot.getMeasuredWidth());
        GeneralUtils.setDeviceHeight(mainRoot.getMeasuredHeight());

        Log.w("Dimens", "MobileWidth:: " + mainRoot.getMeasuredWidth() + " MobileHeight:: " + mainRoot.getMeasuredHeight());

        GeneralUtils.calculateRatios();

        // The bitmap is created only for positive sizes; RGB_565 uses 2 bytes per pixel, so 1920
        // by 1080 takes 4,147,200 bytes.
        if (width > 0 && height > 0) {
            CustomSurfaceView.originalBitmap = Bitmap.createBitmap(width,	height, Bitmap.Config.RGB_565);
        }

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The remote screen is shown only if no share stop is in effect; the surface is
                // set to GONE and then VISIBLE in the same step.
                if (!ConnectionParams.getInstance().ifReceivedShareStop()) {
                    MainActivity.root.setVisibility(View.VISIBLE);
                    MainActivity.surface.setVisibility(View.GONE);
                    MainActivity.surface.setVisibility(View.VISIBLE);
                }
            }
        });

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same listener object handles both ordinary gestures and double taps, and
                // every touch on the surface is passed to the detector.
                final CustomGestureListener customGestureListner = new CustomGestureListener(context, MainActivity.surface);

                final CustomGestureDetector mGestureDetector = new CustomGestureDetector(context, customGestureListner);
                mGestureDetector.setOnDoubleTapListener(customGestureListner);

                View.OnTouchListener touchListener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return mGestureDetector.onTouchEvent(motionEvent);
                    }
                };
                MainActivity.surface.setOnTouchListener(touchListener);
                // Drawing starts only after the touch listener is attached. View-only mode uses
                // setDefaultViewOnlyMode instead of init on the drag-drop view, and both paths
                // then set up its points and the Android action view.
                MainActivity.surface.startDrawing(true);
                if (rdsSettings.isViewOnlyMode){
                    MainActivity.dragDropView.setDefaultViewOnlyMode(false);
                } else {
                   MainActivity.dragDropView.init(false);
                }
                MainActivity.dragDropView.initPoints();
                MainActivity.androidActionView.init();
            }
        });
    }

    /**
     * Records an incoming chat message and shows it, or flags it as unread when the chat dialog is
     * not open.
     */
    @Override
    public void onChatMessage(String sender, String msg) {

        // 12-hour clock with seconds and an AM/PM marker, such as "03:07:09 PM", used as the
        // displayed receive time.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");

        try {
            HashMap<String, String> jsonObj = new HashMap<>();
            jsonObj.put("timestamp", "" + System.currentTimeMillis());
            jsonObj.put("meetingKey", MainActivity.meetingId);
            jsonObj.put("clientID", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
            jsonObj.put("agentID", ConnectionParams.getInstance().agentId);
            JAnalyticsEventDetails.sendEvent("Collaboration", "CHAT_MESSAGE_RECEIVED", jsonObj);

            // The message text is URL-decoded as UTF-8, so "hi%20there" and "hi+there" both
            // display as "hi there".
            MainActivity.list.add(new ChatModel(sender, URLDecoder.decode(msg, "UTF-8"), sdf.format(new Date()), ChatModel.ChatMode.RECEIVED));
            // The adapter and chat view may not exist yet, so each is used only when set; the list
            // still collects the message either way.
            if (MainActivity.adapter != null) {
                MainActivity.adapter.notifyDataSetChanged();
            }

            if (MainActivity.chatView != null) {
                MainActivity.chatView.scrollToPosition(MainActivity.list.size() - 1);
                Log.d("ChatView", "ChatView " + MainActivity.chatView.getVisibility());
            }

            // A missing "Chat" fragment means the chat dialog is not open, so the message is
            // marked unread and the floating chat button is shown.
            DialogFragment fragment = (DialogFragment) ((Activity)context).getFragmentManager().findFragmentByTag("Chat");
            Log.d("ChatView", String.valueOf(fragment == null));
            if (fragment == null) {
                MainActivity.isChatUnread = true;
                MainActivity.floatingView.setVisibility(View.VISIBLE);
                // With the side layout closed the floating button bounces; with it open, the view
                // tagged "unread6" inside the drag-drop view is shown instead.
                if (!MainActivity.dragDropView.sideLayoutOpen) {
                    MainActivity.floatingView.startAnimation(GeneralUtils.getBounceAnimation());
                } else {
                    MainActivity.dragDropView.findViewWithTag("unread6").setVisibility(View.VISIBLE);
                }
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
    }

    /**
     * Reports the outcome of an email invite to analytics, with the invitee and the success flag,
     * then shows a success or failure toast.
     */
    @Override
    public void onInviteSent(String mailId, boolean success) {
        HashMap<String, String> jsonObj = new HashMap<>();
        jsonObj.put("timestamp", "" + System.currentTimeMillis());
        jsonObj.put("meetingKey", MainActivity.meetingId);
        jsonObj.put("response", "" + success);
        jsonObj.put("invitee", mailId);
        JAnalyticsEventDetails.sendEvent("Collaboration", "INVITE_CUSTOMER_THROUGH_MAIL", jsonObj);

        if (success)
            GeneralUtils.showToast(context, ConstantStrings.CONN_INVITE_SUCCESS);
        else
            GeneralUtils.showToast(context, ConstantStrings.CONN_INVITE_FAILURE);
    }

    @Override
    public void onFileTransferAccepted(String type) {
        // File-transfer acceptance is handled entirely by the FileTransferUtil singleton.
        FileTransferUtil.getInstance().onFileTransferAccepted(type, context);
    }

    /**
     * Code "0" may offer a run-as-service dialog, code "1" forwards a severe log event to the
     * server, and any other code is ignored.
     */
    @Override
    public void onErrorImgAccessDenied(String code) {
        if (code.equalsIgnoreCase("0")) {
            // The dialog is offered only for a Windows agent with run-as-service neither enabled
            // nor in progress.
            if (ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.WINDOWS && !ConnectionParams.getInstance().runAsServiceEnabled && !ConnectionParams.getInstance().runAsServiceProcessing) {
                // A new dialog is built only when none exists or the last one is no longer
                // showing, so repeated errors do not stack dialogs.
                if (runAsServiceDialog == null || !runAsServiceDialog.isShowing()) {
                    runAsServiceDialog = ShowDialog.getAlertDialogWithActions(context,
                            ConstantStrings.ACTION_RUN_AS_SERVICE_TITLE,
                            ConstantStrings.RUN_AS_SERVICE_NEEDED,
                            "Ok",
                            ConstantStrings.GENERAL_CANCEL,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Choosing "Ok" calls MainActivity.impl.onRunAsService;
                                        // any exception there is logged, and the cancel button
                                        // does nothing.
                                        MainActivity.impl.onRunAsService();
                                    } catch (Exception e) {
                                        Log.e(getLocalClassName(), "RDS Core Exception", e);
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {}
                            });
                    runAsServiceDialog.show();
                }
            }
        } else if (code.equalsIgnoreCase("1")) {
            // Sends a severe log event tagged IMAGE_ACCESS_DENIED back over the socket.
            GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getSevereLogEventProtocol("IMAGE_ACCESS_DENIED", "FWD ERROR_IMG_ACCESS_DENIED 1"));
        }
    }

    /**
     * Reads the third and fourth space-separated tokens as an action name and a TRUE/FALSE value,
     * both compared without regard to case, so the message needs at least four tokens. Only FALSE
     * values produce dialogs, except SOFT_KEYS_NEEDED, which toggles the action bar either way.
     */
    @Override
    public void onMobileAgentAction(String type) {
        String[] value = type.split(" ");
        if (value[2].equalsIgnoreCase("CONTROL_STATUS")) {
            if (value[3].equalsIgnoreCase("FALSE")) {
                // Any exception while building or showing the dialog is logged, not propagated.
                try {
                    ShowDialog.getAlertMessageDialog(context,
                            "Information",
                            "You cannot control this mobile device remotely. You can only view the contents of the screen",
                            "Ok",
                            new DialogInterface.OnClickListener() {
                            @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
            }
        } else if (value[2].equalsIgnoreCase("USER_CONF")) {
            // USER_CONF FALSE means the remote user declined screen sharing; the dialog says chat
            // can continue.
            if (value[3].equalsIgnoreCase("FALSE")) {
                try {
                    ShowDialog.getAlertMessageDialog(context,
                            "Information",
                            "Your customer chose not to share their screen. You can continue this session with chat or ask your customer to accept the screen sharing request in their app",
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
            }
        } else if (value[2].equalsIgnoreCase("SOFT_KEYS_NEEDED")) {
            // TRUE shows the Android soft-key action view and any other value hides it.
            if (value[3].equalsIgnoreCase("TRUE")) {
                MainActivity.androidActionView.setVisibility(View.VISIBLE);
            } else {
                MainActivity.androidActionView.setVisibility(View.GONE);
            }
        } else if (value[2].equalsIgnoreCase("ORIENTATION_ACK")) {
            if (value[3].equalsIgnoreCase("FALSE")) {
                try {
                    ShowDialog.getAlertMessageDialog(context,
                            "Permission Denied",
                            "Your customer has denied the request to change the orientation of their device. You could ask them to enable the permission so that screen orientation change could be performed",
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
            }
        }
    }

    /**
     * Builds a fresh, alive ParticipantDetails for a participant that connected, fills in its
     * role, technology, id, name and email, and stores it in the participant map under its id,
     * replacing any earlier record. Agent connections also set the agent OS, the pointer
     * visibility and the agent id and email.
     */
    public void onConnectionUp(String crole, String cid, String ctech,  String connectedCName,String connectedCEmail,String jsObject) {
        details = new ParticipantDetails();
        details.setAlive(true);
        boolean isAgent = true;
        // The role "A" or "AGENT", in any case, marks the agent; every other role is a viewer.
        if (crole.equalsIgnoreCase("A") || crole.equalsIgnoreCase("AGENT")) {
            details.setType(ParticipantDetails.ParticipantType.AGENT);
            // If the agent returns while the socket is flagged as rebooting or down,
            // isAgentUpAgain is set and the icons return to their normal state; onConnectionLost
            // clears it again.
            if (MainActivity.socketClient.isRebooting || MainActivity.socketClient.isAgentDownOrLost) {
                MainActivity.socketClient.isAgentUpAgain = true;
                MainActivity.dragDropView.modifyIconsForScenarios(false, false);
            }
        } else {
            details.setType(ParticipantDetails.ParticipantType.VIEWER);
            isAgent = false;
        }

        details.setParticipantId(cid);

        // The technology prefix, upper-cased, decides the agent OS: OBJECTIVEC means MAC with the
        // pointer shown, JAVA means ANDROID with it hidden, ACTIVEX means WINDOWS with it shown,
        // and HTML5 sets only the technology. Any other prefix sets none of these.
        if (ctech.toUpperCase().startsWith("OBJECTIVEC")) {

            if (isAgent) {

                HashMap<String, String> jsonObj = new HashMap<>();
                jsonObj.put("timestamp", "" + System.currentTimeMillis());
                jsonObj.put("meetingKey", MainActivity.meetingId);
                jsonObj.put("json", jsObject);
                // shouldSendOSEvent works as a one-shot: the OS analytics event is sent while it
                // reads "true", and it is then written as "false".
                if (PreferencesUtil.getFromPreferences(context, "shouldSendOSEvent").equalsIgnoreCase("true")) {
                    Log.d("onConnectionUp", "ShouldSendOSEvent :: " + PreferencesUtil.getFromPreferences(context, "shouldSendOSEvent"));
                    JAnalyticsEventDetails.sendEvent("SessionDetails", "MAC_AGENT", jsonObj);
                    PreferencesUtil.saveValueToPreferences(context, "shouldSendOSEvent", "false");
                }

                MainActivity.pointer.setVisibility(View.VISIBLE);

                ConnectionParams.getInstance().agentOS = ParticipantDetails.ParticipantOS.MAC;
            }
            details.setTechnology(ParticipantDetails.ParticipantTechnology.OBJECTIVEC);
        } else if (ctech.toUpperCase().startsWith("JAVA")) {

            if (isAgent) {

                HashMap<String, String> jsonObj = new HashMap<>();
                jsonObj.put("timestamp", "" + System.currentTimeMillis());
                jsonObj.put("meetingKey", MainActivity.meetingId);
                jsonObj.put("json", jsObject);
                if (PreferencesUtil.getFromPreferences(context, "shouldSendOSEvent").equalsIgnoreCase("true")) {
                    Log.d("onConnectionUp", "ShouldSendOSEvent :: " + PreferencesUtil.getFromPreferences(context, "shouldSendOSEvent"));
                    JAnalyticsEventDetails.sendEvent("SessionDetails", "ANDROID_AGENT", jsonObj);
                    PreferencesUtil.saveValueToPreferences(context, "shouldSendOSEvent", "false");
                }

                ConnectionParams.getInstance().agentOS = ParticipantDetails.ParticipantOS.ANDROID;
                MainActivity.pointer.setVisibility(View.GONE);

            }
            details.setTechnology(ParticipantDetails.ParticipantTechnology.JAVA);

        } else if (ctech.toUpperCase().startsWith("ACTIVEX")) {

            if (isAgent) {

                HashMap<String, String> jsonObj = new HashMap<>();
                jsonObj.put("timestamp", "" + System.currentTimeMillis());
                jsonObj.put("meetingKey", MainActivity.meetingId);
                jsonObj.put("json", jsObject);
                if (PreferencesUtil.getFromPreferences(context, "shouldSendOSEvent").equalsIgnoreCase("true")) {
                    JAnalyticsEventDetails.sendEvent("SessionDetails", "WINDOWS_AGENT", jsonObj);
                    PreferencesUtil.saveValueToPreferences(context, "shouldSendOSEvent", "false");
                }

                MainActivity.pointer.setVisibility(View.VISIBLE);

                ConnectionParams.getInstance().agentOS = ParticipantDetails.ParticipantOS.WINDOWS;
            }
            details.setTechnology(ParticipantDetails.ParticipantTechnology.ACTIVEX);

        } else if (ctech.toUpperCase().startsWith("HTML5")) {
            details.setTechnology(ParticipantDetails.ParticipantTechnology.HTML5);
        }

        details.setEmail(connectedCEmail.trim());
        details.setParticipantName(connectedCName.trim());

        // findOS runs after the technology and contact fields are set on the record.
        details.findOS();

        Log.e("ATT", details.toString());

        // The agent id stored here is what the chat and role-change analytics later report as the
        // agent.
        if (isAgent) {
            ConnectionParams.getInstance().agentId = details.getParticipantId();
            ConnectionParams.getInstance().agentEmail = details.getEmail();
        }

        // Despite the name, this is true when the id was already in the map before the put below.
        boolean isNewParticipant = ConnectionParams.getInstance().participantDetails.containsKey(details.getParticipantId());
        ConnectionParams.getInstance().participantDetails.put(details.getParticipantId(), details);

        if (!isAgent) {
            Log.d("ATT ",isNewParticipant+" "+MainActivity.isFirstZBReceived);
            // The join dialog and NEW_PARTICIPANT_JOINED event appear only for a viewer whose id
            // was not yet in the map, and only once MainActivity.isFirstZBReceived is true.
            if (!isNewParticipant && MainActivity.isFirstZBReceived) {
                HashMap<String, String> jsonObj = new HashMap<>();
                jsonObj.put("timestamp", "" + System.currentTimeMillis());
                jsonObj.put("meetingKey", MainActivity.meetingId);
                jsonObj.put("attendeeID", details.getParticipantId());
                jsonObj.put("json", jsObject);
                JAnalyticsEventDetails.sendEvent("SessionDetails", "NEW_PARTICIPANT_JOINED", jsonObj);
                // The dialog text shows the new viewer's email, and its button has no extra
                // action.
                ShowDialog.getAlertMessageDialog(context,
                        ConstantStrings.MISC_NEW_VIEWER_JOINED_TITLE,
                        String.format(ConstantStrings.MISC_NEW_VIEWER_JOINED_MSG, details.getEmail()),
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        }
    }

    /**
     * Handles a participant's orderly disconnect; ids not in the participant map are ignored. For
     * the agent it sends an end or down event, marks the agent down and shows the customer-ended
     * banner, while for a viewer it only marks the record not alive.
     */
    public void onConnectionDown(String crole, String cid, String comment,String jsObject) {
        if ((details = ConnectionParams.getInstance().participantDetails.get(cid)) != null) {
            if (crole.equalsIgnoreCase("A") || crole.equalsIgnoreCase("AGENT")) {
                if (!isUrs) {
                    // A comment of "CUST_CLOSED" counts as the customer ending the session; any
                    // other comment is reported as a down session. The analytics category depends
                    // on isUrs.
                    if (comment.trim().equals("CUST_CLOSED")) {
                        HashMap<String, String> jsonObj = new HashMap<>();
                        jsonObj.put("timestamp", "" + System.currentTimeMillis());
                        jsonObj.put("meetingKey", MainActivity.meetingId);
                        jsonObj.put("json", jsObject);
                        JAnalyticsEventDetails.sendEvent("SessionDetails", "CUSTOMER_ENDED_SESSION", jsonObj);
                    } else {
                        HashMap<String, String> jsonObj = new HashMap<>();
                        jsonObj.put("timestamp", "" + System.currentTimeMillis());
                        jsonObj.put("meetingKey", MainActivity.meetingId);
                        jsonObj.put("json", jsObject);
                        JAnalyticsEventDetails.sendEvent("SessionDetails", "CUSTOMER_DOWN_SESSION", jsonObj);
                    }
                } else {
                    if (comment.trim().equals("CUST_CLOSED")) {
                        HashMap<String, String> jsonObj = new HashMap<>();
                        jsonObj.put("timestamp", "" + System.currentTimeMillis());
                        jsonObj.put("meetingKey", MainActivity.meetingId);
                        jsonObj.put("json", jsObject);
                        JAnalyticsEventDetails.sendEvent("UnattendedAccess", "CUSTOMER_ENDED_URS_SESSION", jsonObj);
                    } else {
                        HashMap<String, String> jsonObj = new HashMap<>();
                        jsonObj.put("timestamp", "" + System.currentTimeMillis());
                        jsonObj.put("meetingKey", MainActivity.meetingId);
                        jsonObj.put("json", jsObject);
                        JAnalyticsEventDetails.sendEvent("UnattendedAccess", "CUSTOMER_DOWN_URS_SESSION", jsonObj);
                    }
                }

                MainActivity.socketClient.isAgentDownOrLost = true;

                details.setAlive(false);

                ConnectionParams.getInstance().participantDetails.put(cid, details);

                String connEnd = "";
                ConnectionParams.getInstance().setShareStop(true);
                // The same customer-ended text is shown whatever the comment said.
                connEnd = ConstantStrings.CONN_CUSTOMER_ENDED_SESSION;
                ((Activity) context).findViewById(R.id.root).setVisibility(View.GONE);
                ((Activity) context).findViewById(R.id.detailsLayout).setVisibility(View.GONE);
                ((Activity) context).findViewById(R.id.info_text_container).setVisibility(View.VISIBLE);
                ((Activity) context).findViewById(R.id.mainRoot).setBackgroundResource(R.color.grey_bg_urs);

                ((TextView) ((Activity) context).findViewById(R.id.info_text)).setText(connEnd);
                ((ImageView) ((Activity) context).findViewById(R.id.info_icon)).setImageResource(R.drawable.computer_cross);
                ((Activity) context).findViewById(R.id.info_icon).clearAnimation();
                MainActivity.dragDropView.modifyIconsForScenarios(MainActivity.socketClient.isRebooting, MainActivity.socketClient.isAgentDownOrLost);

                ConnectionParams.getInstance().setShareStop(false);
            } else {
                // When the participant that went down has the client id from the success response,
                // sharing is turned off.
                if (details.getParticipantId().equalsIgnoreCase(ConnectionParams.getInstance().successParams.get("CLIENT_ID"))) {
                    ConnectionParams.getInstance().setSharing(false);
                }
                details.setAlive(false);
            }
            Log.e("ATT", details.toString());
            // The record is written back in both branches so the map holds the updated alive flag.
            ConnectionParams.getInstance().participantDetails.put(cid, details);
        }
    }

    /**
     * Handles an unexpected loss of a participant; the id is trimmed for both lookup and storage,
     * and unknown ids are ignored. For the agent it sends a lost event with the reboot flags and
     * switches to a rebooting or computer-lost banner.
     */
    public void onConnectionLost(String crole, String cid, String jsObject) {
        if ((details = ConnectionParams.getInstance().participantDetails.get(cid.trim())) != null) {
            if (crole.equalsIgnoreCase("A") || crole.equalsIgnoreCase("AGENT")) {
                details.setAlive(false);
                if (!isUrs) {
                    HashMap<String, String> jsonObj = new HashMap<>();
                    jsonObj.put("timestamp", "" + System.currentTimeMillis());
                    jsonObj.put("meetingKey", MainActivity.meetingId);
                    jsonObj.put("json", jsObject);
                    // The reboot flags are included so the event shows whether the loss followed a
                    // reboot, and of which kind.
                    jsonObj.put("isRebooting", "" + MainActivity.socketClient.isRebooting);
                    jsonObj.put("techReboot", "" + ConnectionParams.getInstance().isTechReboot);
                    jsonObj.put("userReboot", "" + ConnectionParams.getInstance().isRebootMsg);
                    JAnalyticsEventDetails.sendEvent("SessionDetails", "CUSTOMER_LOST_SESSION", jsonObj);
                } else {
                    HashMap<String, String> jsonObj = new HashMap<>();
                    jsonObj.put("timestamp", "" + System.currentTimeMillis());
                    jsonObj.put("meetingKey", MainActivity.meetingId);
                    jsonObj.put("json", jsObject);
                    jsonObj.put("isRebooting", "" + MainActivity.socketClient.isRebooting);
                    jsonObj.put("techReboot", "" + ConnectionParams.getInstance().isTechReboot);
                    jsonObj.put("userReboot", "" + ConnectionParams.getInstance().isRebootMsg);
                    JAnalyticsEventDetails.sendEvent("UnattendedAccess", "CUSTOMER_LOST_URS_SESSION", jsonObj);
                }
                ConnectionParams.getInstance().participantDetails.put(cid.trim(), details);

                MainActivity.socketClient.isAgentDownOrLost = true;

                ConnectionParams.getInstance().setShareStop(true);

                // While the socket is flagged as rebooting, a spinning icon and a reboot message
                // are shown; otherwise the loss is treated as final, with a cross icon and the
                // computer-lost text.
                if (MainActivity.socketClient.isRebooting) {
                    ((Activity) context).findViewById(R.id.root).setVisibility(View.GONE);
                    ((Activity) context).findViewById(R.id.detailsLayout).setVisibility(View.GONE);
                    ((Activity) context).findViewById(R.id.info_text_container).setVisibility(View.VISIBLE);
                    ((Activity) context).findViewById(R.id.mainRoot).setBackgroundResource(R.color.grey_bg_urs);

                    // Message priority: a technician-started reboot wins, then a customer reboot
                    // message, then the generic rebooting text.
                    if (ConnectionParams.getInstance().isTechReboot) {
                        ((TextView) ((Activity) context).findViewById(R.id.info_text)).setText(ConstantStrings.TECH_REBOOT_MSG);
                    } else if (ConnectionParams.getInstance().isRebootMsg) {
                        ((TextView) ((Activity) context).findViewById(R.id.info_text)).setText(ConstantStrings.CUST_REBOOT_MSG);
                    } else {
                        ((TextView) ((Activity) context).findViewById(R.id.info_text)).setText(ConstantStrings.CONN_REBOOTING);
                    }
                    ((ImageView) ((Activity) context).findViewById(R.id.info_icon)).setImageResource(R.drawable.assist_flat);
                    ((Activity) context).findViewById(R.id.info_icon).startAnimation(GeneralUtils.getRotationAnimation());
                    // Cleared so that onConnectionUp can set it again when the agent reconnects
                    // after the reboot; the drag-drop layouts are also closed.
                    MainActivity.socketClient.isAgentUpAgain = false;
                    MainActivity.dragDropView.modifyIconsForScenarios(true, true);
                    MainActivity.dragDropView.closeLayouts(MainActivity.floatingView);
                } else {
                    ((Activity) context).findViewById(R.id.root).setVisibility(View.GONE);
                    ((Activity) context).findViewById(R.id.detailsLayout).setVisibility(View.GONE);
                    ((Activity) context).findViewById(R.id.info_text_container).setVisibility(View.VISIBLE);
                    ((Activity) context).findViewById(R.id.mainRoot).setBackgroundResource(R.color.grey_bg_urs);
                    ((TextView) ((Activity) context).findViewById(R.id.info_text))
                            .setText(ConstantStrings.CONN_COMPUTER_LOST);
                    ((ImageView) ((Activity) context).findViewById(R.id.info_icon)).setImageResource(R.drawable.computer_cross);
                    ((Activity) context).findViewById(R.id.info_icon).clearAnimation();
                    MainActivity.dragDropView.modifyIconsForScenarios(false, true);
                }

                // As in onConnectionDown, the share-stop flag is raised only while the banner is
                // switched and is reset before returning.
                ConnectionParams.getInstance().setShareStop(false);
            } else {
                details.setAlive(false);
            }
            Log.e("ATT", details.toString());
            ConnectionParams.getInstance().participantDetails.put(cid.trim(), details);
        }
    }

    /**
     * Reads the third token (and for TURN_TO the fourth) of a role-change message. REQUEST asks
     * the local user to share their screen; TURN_TO AGENT hands the session over to the agent app
     * and then ends this process.
     */
    @Override
    public void onRoleChangeRequest(String type) {
        String[] value = type.split(" ");
        if (value[2].equalsIgnoreCase("REQUEST")) {
            HashMap<String, String> jsonObj = new HashMap<>();
            jsonObj.put("timestamp", "" + System.currentTimeMillis());
            jsonObj.put("meetingKey", MainActivity.meetingId);
            jsonObj.put("agent", ConnectionParams.getInstance().agentId);
            // The extra true argument is passed to every ProFeatures event in this method.
            JAnalyticsEventDetails.sendEvent("ProFeatures", "SWITCH_ROLES_INITIATED", jsonObj, true);

            // The button listeners are created before the dialog exists, so they reach it through
            // the roleChangeDialog field rather than a local variable.
            roleChangeDialog = ShowDialog.getAlertDialogWithActions(context,
                    "Screen Sharing Request",
                    "Customer wants to see your screen",
                    "Accept",
                    "Decline",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            roleChangeDialog.dismiss();
                            // Accepting sends a positive swap-screen acknowledgement; declining
                            // sends a negative one and an analytics event.
                            GenerateProtocols.writeToSocket(MainActivity.socketClient,GenerateProtocols.getSwapScreenACK(true));
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            roleChangeDialog.dismiss();
                            GenerateProtocols.writeToSocket(MainActivity.socketClient,GenerateProtocols.getSwapScreenACK(false));
                            HashMap<String, String> jsonObj = new HashMap<>();
                            jsonObj.put("timestamp", "" + System.currentTimeMillis());
                            jsonObj.put("meetingKey", MainActivity.meetingId);
                            jsonObj.put("agent", ConnectionParams.getInstance().agentId);
                            JAnalyticsEventDetails.sendEvent("ProFeatures", "SWITCH_ROLES_USER_REJECTED", jsonObj, true);
                        }
                    });
            try {
                // Errors while showing the dialog are logged rather than thrown.
                roleChangeDialog.show();
            } catch (Exception e) {
                Log.e(getLocalClassName(), "RDS Core Exception", e);
            }
        } else if (value[2].equalsIgnoreCase("TURN_TO") && value[3].equalsIgnoreCase("AGENT")) {
            HashMap<String, String> jsonObj = new HashMap<>();
            jsonObj.put("timestamp", "" + System.currentTimeMillis());
            jsonObj.put("meetingKey", MainActivity.meetingId);
            jsonObj.put("agent", ConnectionParams.getInstance().agentId);
            // Both the turn-to-viewer and accepted events are sent before the hand-over is
            // attempted.
            JAnalyticsEventDetails.sendEvent("ProFeatures", "SWITCH_ROLES_TURN_TO_VIEWER", jsonObj, true);
            JAnalyticsEventDetails.sendEvent("ProFeatures", "SWITCH_ROLES_ACCEPTED", jsonObj, true);
            try {
                // An explicit package on the intent limits delivery to that one app, and the
                // session key and client id let it join the same session.
                Intent intent = new Intent("com.zoho.assist.agent.deeplink");
                intent.setPackage("com.zoho.assist.agent");
                intent.putExtra("session_key", MainActivity.meetingId);
                intent.putExtra("clientId", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
                context.startActivity(intent);
                JAnalyticsEventDetails.sendEvent("ProFeatures", "SWITCH_ROLES_DEEP_LINKING_VIEWER_APP", jsonObj, true);
                // After handing over, the socket is closed and this process is killed, so nothing
                // after these calls runs.
                MainActivity.socketClient.closeSocket();
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (ActivityNotFoundException e) {
                // ActivityNotFoundException means no installed app handles the intent; the
                // fallback opens a store page whose URI is built from the meeting id, this
                // timestamp and the client id.
                Log.e(getLocalClassName(), "RDS Core Exception", e);
                long timeStamp = System.currentTimeMillis();
                // Agent app is not installed: open its store page instead
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(GeneralUtils.getAgentStore(MainActivity.meetingId, timeStamp, ConnectionParams.getInstance().successParams.get("CLIENT_ID"))));
                context.startActivity(i);

                try {
                    // The referrer details sent with the store event use the same timestamp as the
                    // store URI, so the event and the link carry the same value.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sessionkey", MainActivity.meetingId);
                    jsonObject.put("agentid", ConnectionParams.getInstance().agentId);
                    jsonObject.put("referrer", "viewer");
                    jsonObject.put("timedout", false);
                    jsonObject.put("timestamp", timeStamp);
                    android.util.Log.d("onRoleChangeResponse",GeneralUtils.getDeepLinkFileUrl());
                    jsonObj.put("content", jsonObject.toString());
                    JAnalyticsEventDetails.sendEvent("ProFeatures", "SWITCH_ROLES_DEEP_LINKING_PLAY_STORE", jsonObj, true);
                    // The store path also closes the socket and kills the process; failures in
                    // this block are only logged.
                    MainActivity.socketClient.closeSocket();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception ex) {
                    Log.e(getLocalClassName(), "RDS Core Exception", ex);
                }
            }
        }
    }

    /**
     * Fixed tag used for every error log in this class.
     */
    private String getLocalClassName() {
        return "SocketStatusChangeImpl";
    }


}
