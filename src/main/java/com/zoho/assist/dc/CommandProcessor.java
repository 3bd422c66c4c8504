/*
 * Turns the text and binary commands of a remote viewing session into state changes, replies and
 * screen updates. Every outgoing command goes through the shared socket client held by
 * MainActivity, and most choices branch on the agent OS: Windows agents take the DC path with a
 * GWADDR handshake and binary image frames, while other agents take an INIT text block and
 * newline-split NIMAGEDATA image text. Session state lives in two places: the fixed RdsSettings
 * given at construction and the mutable DcConnectionParams, which both the input handlers and the
 * toolbar toggles read and flip. Reboot and session-end handling relies on delayed runnables that
 * check these flags after 10 minutes or 30 seconds.
 */
package com.zoho.assist.dc;

import static com.zoho.assist.util.GenerateProtocols.getImageAck;
import static com.zoho.assist.util.GenerateProtocols.writeAndCloseDc;
import static com.zoho.assist.util.GenerateProtocols.writeToSocketDc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zoho.assist.R;
import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.dc.model.DcConnectionParams;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.dc.views.ErrorDialog;
import com.zoho.assist.listenerImplementations.ActionsGestureListenerImpl;
import com.zoho.assist.listenerImplementations.CustomGestureDetector;
import com.zoho.assist.listenerImplementations.CustomGestureListener;
import com.zoho.assist.listenerImplementations.CustomKeyListener;
import com.zoho.assist.model.ParticipantDetails;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.Log;
import com.zoho.assist.views.CustomSurfaceView;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandProcessor {
    /**
     * Settings fixed for the whole session; its view-only flag overrides the local toggle in every
     * permission check below.
     */
    public final RdsSettings rdsSettings;
    /**
     * Mutable per-connection state shared by all handlers: monitor count and current monitor,
     * view-only, blank and block toggles, and the reboot flags.
     */
    public DcConnectionParams dcConnectionParams = new DcConnectionParams();
    /**
     * agentSysId, clientRole and viewerId are only filled by a successful processInitResponse;
     * connectionType by processGwaddrResponse.
     */
    private String agentSysId, clientRole, viewerId, connectionType;
    /**
     * Kept so that performStartHandling can cancel the waiting dialog once the rebooted agent
     * reports STARTED.
     */
    private ErrorDialog restartingDialog;

    public CommandProcessor(RdsSettings rdsSettings) {
        this.rdsSettings = rdsSettings;
    }

    /**
     * The reader thread is started before anything is written, so replies to CONN_DETAILS and
     * GWADDR can be read as soon as they arrive. isConnStarted is set only after both commands are
     * queued; connectionCloseHandler uses it to tell a failed connect from a later drop.
     */
    public void onTcpConnOpen() {
        MainActivity.socketClient.startReaderThread();
        sendConnDetailsCommand();
        sendGwAddrCommand();
        dcConnectionParams.isConnStarted = true;
        handleTutorial();
        openHandler();
    }

    /**
     * Over WebSocket the connection counts as started at once. A Windows agent is then asked for
     * its gateway address, while any other agent receives the INIT block.
     */
    public void onWsConnOpen() {
        dcConnectionParams.isConnStarted = true;
        handleTutorial();
        openHandler();
        if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
            sendGwAddrCommand();
        } else {
            sendInitialProtocol();
        }
    }

    /**
     * The second argument is true here and false in handleViewMode, so the same setter can tell
     * the initial setup apart from a user toggle.
     */
    private void openHandler() {
        ActionsGestureListenerImpl.setViewOnlyMode(rdsSettings.isViewOnlyMode, true);
    }

    private void sendConnDetailsCommand() {
        // Space-separated fields in a fixed order: client id, client IP, the literal role
        // RDS_VIEWER, then the viewer key.
        final String command = "CONN_DETAILS " + rdsSettings.clientId + " " + rdsSettings.clientIp + " RDS_VIEWER " + rdsSettings.viewerKey;
        writeToSocketDc(MainActivity.socketClient, command);
    }

    private void sendGwAddrCommand() {
        final String command = "GWADDR RDS_VIEWER " + rdsSettings.viewerKey;
        writeToSocketDc(MainActivity.socketClient, command);
    }

    /**
     * Only the second token is checked, and a value of 9 marks the gateway as unreachable. The
     * input needs at least two tokens or the index throws.
     */
    public void handleMeetingStatus(String inbuff) {
        String[] tokens = inbuff.split(" ");
        if (tokens[1].equals("9")) {
            rdsSettings.isGatewayNotReachable = true;
        }
    }

    /**
     * Expects exactly three tokens: keyword, gateway address and connection type. The response is
     * not trimmed, so the last token keeps its line ending, which is why the comparison includes
     * "\n". For example, "GWADDR host SAMECONN\n" stores host, sends the WebSocket init info and
     * returns true. Any other type returns false, and a token count other than three sends BYE.
     */
    public boolean processGwaddrResponse(String response) {
        String[] tokens = response.split(" ");
        if (tokens.length == 3) {
            String gatewayAddress = tokens[1];
            connectionType = tokens[2];
            // The stored address is replaced only when it differs, so later readers of rdsSettings
            // see the gateway's reply.
            if (!gatewayAddress.equals(rdsSettings.gatewayAddress)) {
                rdsSettings.gatewayAddress = gatewayAddress;
            }

            if (connectionType.equals("SAMECONN\n")) {
                sendWsInitInfo();
                return true;
            }
        } else {
            closeWsConnection();
        }
        return false;
    }

    /**
     * Zero width and height ask the agent to resend its resolution; handleResCommand sends this
     * when a non-Windows agent reports 0 by 0.
     */
    private void sendViewerResCommand() {
        writeToSocketDc(MainActivity.socketClient, "FWD VIEWER_RES 0 0\n");
    }

    private void sendInitialProtocol() {
        // Each field sits on its own line and the block ends with a newline. The session type,
        // presenter and technology values are constants, and the other fields come from
        // rdsSettings.
        String initMessage = "INIT SESSION 9" +
                "\nKEY " + rdsSettings.viewerKey +
                "\nclientID " + rdsSettings.clientId +
                "\nDISPLAY_NAME " + rdsSettings.viewerUserName +
                "\nHOST - -" + "\nSESSION_TYPE SPEED" + "\nPRESENTER FALSE" +
                "\nTECHNOLOGY_USED HTML5_WS" +
                "\nEMAIL " + rdsSettings.viewerEmail +
                "\nOS_TYPE " + rdsSettings.agentOsName +
                "\n";
        writeToSocketDc(MainActivity.socketClient, initMessage);
    }

    /**
     * A Windows agent is answered with SHARE_MONITOR 1 1 before the count is parsed. Only a
     * two-token line updates the count, so "X 2" sets two monitors, while a malformed line keeps
     * the old count and still triggers the reply.
     */
    public void handleMonitorCount(String inbuff) {
        inbuff = inbuff.trim();
        if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
            writeToSocketDc(MainActivity.socketClient, "SHARE_MONITOR 1 1");
        }
        String[] tokens = inbuff.split(" ");
        if (tokens.length == 2) {
            dcConnectionParams.noOfMonitors = Integer.parseInt(tokens[1]);
        }
    }

    /**
     * The text after the keyword must be a JSON object with an integer "count". On a parse failure
     * the error is only logged and the previous count stays.
     */
    public void handleMonitorDetails(String inbuff) {
        String monitorDetails = inbuff.replace("MONITOR_DETAILS", "");
        try {
            JSONObject multiMonitorJson = new JSONObject(monitorDetails);
            dcConnectionParams.noOfMonitors = multiMonitorJson.getInt("count");
        } catch (JSONException e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
    }

    /**
     * Under the multi-monitor protocol a trailing 1 is added, so monitor 2 gives "SHARE_MONITOR 2
     * 1"; otherwise it is "SHARE_MONITOR 2". Both the local params and the ConnectionParams
     * singleton are updated before sending, so other code sees the new monitor right away.
     */
    public void changeMonitor(int monitor) {
        String command = "SHARE_MONITOR " + monitor;
        if (dcConnectionParams.isUsingMMProtocol) {
            command = command + " 1";
        }
        dcConnectionParams.curMonitor = monitor;
        ConnectionParams.getInstance().curMonitor = monitor;
        writeToSocketDc(MainActivity.socketClient, command);
    }

    /**
     * Trimmed first so that a trailing newline does not reach parseInt. The second token must be
     * an integer, and the same value goes to the local params and to the global singleton.
     */
    public void handleCurrentMonitor(String inbuff) {
        inbuff = inbuff.trim();
        String[] tokens = inbuff.split(" ");
        dcConnectionParams.curMonitor = Integer.parseInt(tokens[1]);
        ConnectionParams.getInstance().curMonitor = Integer.parseInt(tokens[1]);
    }


    /**
     * A Windows agent is answered with MM_SUPPORTED 0. For every agent the flag is set, which
     * changes the command format used by changeMonitor from then on.
     */
    public void handleMMSupportedCommand(String inbuff) {
        if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
            writeToSocketDc(MainActivity.socketClient, "MM_SUPPORTED 0");
        }
        dcConnectionParams.isUsingMMProtocol = true;
    }

    /**
     * Cuts the header from the OS-specific keyword onward and stores its space-separated fields on
     * the socket client. It then marks image data as started, so the following payload is treated
     * as pixel data.
     */
    public void processImgDataCmd(String inbuff) {
        int nImgDataIndx;
        if (rdsSettings.agentOs != RdsSettings.OS.WINDOWS) {
            nImgDataIndx = inbuff.indexOf("NIMAGEDATA");
        } else {
            nImgDataIndx = inbuff.indexOf("IMAGEDATA");
        }
        inbuff = inbuff.substring(nImgDataIndx);
        MainActivity.socketClient.nImageDataArray = inbuff.split(" ");
        MainActivity.socketClient.nImageDataStarts = true;
    }

    /**
     * Windows agents send whole binary frames; other agents send line-oriented text that must be
     * reassembled.
     */
    public void handleImageData(ByteBuffer message) {
        if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
            handleImageDataDc(message);
        } else {
            handleImageDataAssist(message);
        }
    }

    /**
     * The entire backing array of the buffer is taken as one frame, queued and then flushed to the
     * surface view in the same call.
     */
    private void handleImageDataDc(ByteBuffer message) {
        MainActivity.socketClient.dcImageByte = message.array();
        try {
            MainActivity.socketClient.queueImageDataToSend();
        } catch (UnsupportedEncodingException e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
        MainActivity.socketClient.sendImageDataListToSurfaceView();
    }

    /**
     * ISO-8859-1 maps every byte to exactly one char, so binary image bytes survive the trip
     * through String. The look-behind split keeps each "\n" on the end of its line. Lines are
     * handled in order: ZB END sends a timing ack, any other ZB line starts the timer, a line
     * holding NIMAGEDATA starts a new image, and any other line counts as image data only while an
     * image is in progress.
     */
    private void handleImageDataAssist(ByteBuffer message) {
        int nImageDataIndx;
        try {
            final String[] lines = new String(message.array(), "ISO-8859-1").split("(?<=\\n)");
            for (String inbuff: lines) {
                // ZB END must be tested before the plain ZB prefix, because every ZB END line also
                // starts with ZB.
                if (inbuff.startsWith("ZB END")) {
                    processZbEndCommand(inbuff);
                } else if (inbuff.startsWith("ZB")) {
                    processZbStartCommand();
                } else {
                    nImageDataIndx = inbuff.indexOf("NIMAGEDATA");
                    if (nImageDataIndx > -1) {
                        processNImageDataCmd(inbuff, nImageDataIndx);
                    } else if (MainActivity.socketClient.nImageDataStarts) {
                        processAssistImageData(inbuff);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
    }

    /**
     * When a header arrives while an image is still open, the bytes before the header finish that
     * image and it is queued before the new header is parsed. The image buffer is always replaced.
     * A header that does not split into exactly 10 fields turns collection off, so the lines after
     * it are ignored until the next valid header. The last field keeps the line's newline.
     */
    private void processNImageDataCmd(String inbuff, int nImageDataIndx) throws UnsupportedEncodingException {
        final String nImageDataCmd = inbuff.substring(nImageDataIndx);
        if (MainActivity.socketClient.nImageDataStarts) {
            MainActivity.socketClient.imageAsBuffer.append(inbuff.substring(0, nImageDataIndx));
            MainActivity.socketClient.queueImageDataToSend();
        }
        MainActivity.socketClient.nImageDataArray = nImageDataCmd.split(" ");
        MainActivity.socketClient.nImageDataStarts = true;
        MainActivity.socketClient.imageAsBuffer = new StringBuffer();
        if (MainActivity.socketClient.nImageDataArray.length != 10) {
            MainActivity.socketClient.nImageDataStarts = false;
        }
    }

    /**
     * FINISHED closes the current image: the text before the marker is appended, the image is
     * queued and the queue is flushed to the surface view. A line without the marker is appended
     * whole, newline included, because the newline bytes are part of the image data.
     */
    private void processAssistImageData(String inbuff) throws UnsupportedEncodingException {
        int finishedIndx = inbuff.indexOf("FINISHED");
        if (finishedIndx > -1) {
            Log.isDebugging = true;
            MainActivity.socketClient.imageAsBuffer.append(inbuff.substring(0, finishedIndx));
            MainActivity.socketClient.queueImageDataToSend();
            MainActivity.socketClient.sendImageDataListToSurfaceView();
        } else {
            MainActivity.socketClient.imageAsBuffer.append(inbuff);
        }
    }

    /**
     * Stores the start time that processZbEndCommand subtracts from. Only the latest ZB start
     * counts.
     */
    private void processZbStartCommand() {
        MainActivity.socketClient.zbStartTime = System.currentTimeMillis();
    }

    /**
     * Round-trip time in milliseconds: a start at 1000 and an end at 1250 give 250. The ack
     * carrying the third token and that time is sent only when the line has more than two tokens.
     */
    private void processZbEndCommand(String inbuff) {
        String[] tokens = inbuff.split(" ");
        long zbEndTime = System.currentTimeMillis();
        long responseTime = zbEndTime - MainActivity.socketClient.zbStartTime;
        if (tokens.length > 2) {
            writeToSocketDc(MainActivity.socketClient, getImageAck(tokens[2], responseTime));
        }
    }

    /**
     * VERSION and KEY are only sent on the plain socket path. Client type, IP and the EMAIL field
     * go out on both paths, and EMAIL carries the viewer user name.
     */
    private void sendWsInitInfo() {
        if (!WebSocketClient.isUsingWebSocket) {
            writeToSocketDc(MainActivity.socketClient, "VERSION M5"); //VERSION
            writeToSocketDc(MainActivity.socketClient, "KEY " + rdsSettings.sessionKey);
        }
        writeToSocketDc(MainActivity.socketClient, "CLIENT_TYPE HTML5");
        writeToSocketDc(MainActivity.socketClient, "IP_ADDRESS " + rdsSettings.clientIp);
        writeToSocketDc(MainActivity.socketClient, "EMAIL " + rdsSettings.viewerUserName);
    }

    /**
     * Runs when the agent reports STARTED. Keys typed into the dummy view are routed to the socket
     * client. If a reboot was pending, the flag is cleared first, so the 10-minute timer set by
     * handleReboot finds it false and does nothing, and the waiting dialog is cancelled if it is
     * still showing.
     */
    private void performStartHandling() {
        Util.initiateCircleButton();
        MainActivity.dummy.setOnKeyListener(new CustomKeyListener(MainActivity.socketClient));
        if (dcConnectionParams.agentRebooting) {
            dcConnectionParams.agentRebooting = false;
            if (restartingDialog != null && restartingDialog.getDialog() != null) {
                restartingDialog.getDialog().cancel();
            }
        }
    }

    /**
     * Posted to the UI thread because this runs from socket handlers and timer callbacks, while
     * view visibility may only change on the main thread.
     */
    private void performStopHandling() {
        MainActivity.socketClient.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.hideView(MainActivity.dragDropView);
            }
        });
    }

    /**
     * REBOOT TIMEOUT is sent only when the reboot was pending and its timer ran out. The stop
     * command always follows, and the dialog shown depends only on the timeout flag.
     */
    private void stopViewer() {
        if (dcConnectionParams.agentRebooting && dcConnectionParams.agentRebootTimedOut) {
            writeToSocketDc(MainActivity.socketClient, "REBOOT TIMEOUT");
        }
        sendStopToGateway();
        if (!dcConnectionParams.agentRebootTimedOut) {
            Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_error_rdsSessionEnded), Util.getString(R.string.dc_rc_viewer_error_sessionEnded), ErrorDialog.DialogType.ERROR_MSG);
        } else {
            Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_auto_reconnect_timeout), Util.getString(R.string.dc_rc_viewer_title_auto_reconnect_timeout), ErrorDialog.DialogType.ERROR_MSG);
        }
    }

    /**
     * Ignored during shutdown. Otherwise it marks the agent as rebooting, hides the toolbar, shows
     * a dialog with no buttons and arms a 600000 ms (10 minute) timer. When the timer fires and
     * the flag is still set, meaning no STARTED arrived, the viewer is stopped with the timeout
     * message.
     */
    public void handleReboot() {
        if (!dcConnectionParams.isShuttingDown) {
            dcConnectionParams.agentRebooting = true;
            performStopHandling();
            restartingDialog = Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_waiting_for_reboot), Util.getString(R.string.dc_rc_viewer_waiting_for_reboot_title), ErrorDialog.DialogType.INFO_MSG_NOBUTTONS);
            Util.setHandlerThread(new Runnable() {
                public void run() {
                    if (dcConnectionParams.agentRebooting) {
                        dcConnectionParams.agentRebootTimedOut = true;
                        stopViewer();
                    }
                }
            }, 600000);
        }
    }

    /**
     * Only two-token lines are handled. STARTED restores input and clears a pending reboot. ENDED
     * hides the toolbar at once and, unless a reboot is expected, shows the session-ended dialog
     * 30000 ms later. The delayed task does not check the flags again when it runs.
     */
    public void processSessionInfo(String inbuff) {
        inbuff = inbuff.trim();
        String[] tokens = inbuff.split(" ");
        if (tokens.length == 2) {
            if (tokens[1].equals("STARTED")) {
                performStartHandling();
            } else if (tokens[1].equals("ENDED")) {
                MainActivity.socketClient.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.hideView(MainActivity.dragDropView);
                    }
                });
                if (!dcConnectionParams.agentRebooting) {
                    Util.setHandlerThread(new Runnable() {
                        @Override
                        public void run() {
                            performStopHandling();
                            Util.showCloseHandlerDialog(Util.getString(R.string.dc_rc_viewer_error_sessionEndedTryResume), Util.getString(R.string.dc_rc_viewer_error_sessionEnded), ErrorDialog.DialogType.ERROR_MSG);
                        }
                    }, 30000);
                }
            }
        }
    }

    /**
     * Does nothing and returns false when blank screen is forced by the settings. Otherwise it
     * flips the local flag and sends the toggle, then returns true only when the viewer has
     * control, after showing the matching notice. In view-only mode sendSettingsCmd shows its own
     * error instead.
     */
    public boolean handleBlackenMonitor() {
        if (!rdsSettings.isDefaultBlankScreen) {
            dcConnectionParams.isBlackenMonitor = !dcConnectionParams.isBlackenMonitor;
            sendSettingsCmd("CMD Blank");
            if (!dcConnectionParams.isViewOnlyMode && !rdsSettings.isViewOnlyMode) {
                if (dcConnectionParams.isBlackenMonitor) {
                    Util.hideDialog(Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_remote_monitor_blackened), Util.getString(R.string.dc_rc_viewer_blank_monitor), ErrorDialog.DialogType.INFO_MSG));
                } else {
                    Util.hideDialog(Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_remote_monitor_unblacked), Util.getString(R.string.dc_rc_viewer_unblank_monitor), ErrorDialog.DialogType.INFO_MSG));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Has no effect when the settings force view-only mode. Otherwise it flips the local view-only
     * state, shows the matching notice and passes the new state to the gesture listener, which
     * handles input.
     */
    public void handleViewMode() {
        if (!rdsSettings.isViewOnlyMode) {
            dcConnectionParams.isViewOnlyMode = !dcConnectionParams.isViewOnlyMode;
            if (dcConnectionParams.isViewOnlyMode) {
                Util.hideDialog(Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_control_revoked), Util.getString(R.string.dc_rc_viewer_viewer_action), ErrorDialog.DialogType.INFO_MSG));
            } else {
                Util.hideDialog(Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_control_now), Util.getString(R.string.dc_rc_viewer_viewer_action), ErrorDialog.DialogType.INFO_MSG));
            }
            ActionsGestureListenerImpl.setViewOnlyMode(dcConnectionParams.isViewOnlyMode, false);
        }
    }

    /**
     * Works like handleBlackenMonitor but uses the input-lock flag and command. The return value
     * is true only when a notice was shown, that is when the viewer is not in view-only mode.
     */
    public boolean handleBlockInput() {
        if (!rdsSettings.isDefaultBlockInput) {
            dcConnectionParams.isBlockInput = !dcConnectionParams.isBlockInput;
            sendSettingsCmd("CMD LockKeyMouse");
            if (!dcConnectionParams.isViewOnlyMode && !rdsSettings.isViewOnlyMode) {
                if (dcConnectionParams.isBlockInput) {
                    Util.hideDialog(Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_remote_input_blocked), Util.getString(R.string.dc_rc_viewer_block_input), ErrorDialog.DialogType.INFO_MSG));
                } else {
                    Util.hideDialog(Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_remote_input_unblocked), Util.getString(R.string.dc_rc_viewer_unblock_input), ErrorDialog.DialogType.INFO_MSG));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sent without the view-only check that sendSettingsCmd and sendQlCmd apply.
     */
    public void sendViewCmd(String command) {
        writeToSocketDc(MainActivity.socketClient, command);
    }

    /**
     * Both the local and the settings view-only flags must be off for the command to be sent;
     * otherwise only an error dialog appears.
     */
    public void sendSettingsCmd(String command) {
        if (!dcConnectionParams.isViewOnlyMode && !rdsSettings.isViewOnlyMode) {
            writeToSocketDc(MainActivity.socketClient, command);
        } else {
            Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_you_are_in_viewOnlyMode), "Viewer Action", ErrorDialog.DialogType.ERROR_MSG);
        }
    }

    public void sendQlCmd(String command) {
        if (!dcConnectionParams.isViewOnlyMode && !rdsSettings.isViewOnlyMode) {
            writeToSocketDc(MainActivity.socketClient, "QUICKLAUNCH " + command);
        } else {
            Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_you_are_in_viewOnlyMode), "Quick Launcher", ErrorDialog.DialogType.ERROR_MSG);
        }
    }

    /**
     * The QUICKLAUNCH command is sent only if the user confirms in the dialog; view-only mode
     * shows an error without asking.
     */
    public void confirmBeforeSend(final String title, final String errorMsg, final String actionCmd) {
        if (!dcConnectionParams.isViewOnlyMode && !rdsSettings.isViewOnlyMode) {
            final ErrorDialog errorDialog = Util.buildDialog(title, errorMsg, ErrorDialog.DialogType.CONFIRM_MSG);
            errorDialog.setOnSubmitListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    writeToSocketDc(MainActivity.socketClient, "QUICKLAUNCH " + actionCmd);
                    errorDialog.getDialog().cancel();
                }
            });
            errorDialog.setStyle(1, R.style.AppThemeAssist);
            errorDialog.show(MainActivity.socketClient.activity.getFragmentManager(), "");
        } else {
            Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_you_are_in_viewOnlyMode), "Quick Launcher", ErrorDialog.DialogType.ERROR_MSG);
        }
    }

    /**
     * First of two confirmations. Confirming sets agentRebooting before the second dialog, so an
     * ENDED report that follows does not schedule the session-ended dialog.
     */
    public void restartNotification(final String title, final String errorMsg, final String actionCmd) {
        if (!dcConnectionParams.isViewOnlyMode && !rdsSettings.isViewOnlyMode) {
            final ErrorDialog errorDialog = Util.buildDialog(title, errorMsg, ErrorDialog.DialogType.CONFIRM_MSG);
            errorDialog.setOnSubmitListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dcConnectionParams.agentRebooting = true;
                    continueSessionAfterRestart(Util.getString(R.string.dc_rc_viewer_need_reboot_reconnect), Util.getString(R.string.dc_rc_viewer_quickLaunch_reboot), actionCmd);
                    errorDialog.getDialog().cancel();
                }
            });
            errorDialog.setStyle(1, R.style.AppThemeAssist);
            errorDialog.show(MainActivity.socketClient.activity.getFragmentManager(), "");
        } else {
            Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_you_are_in_viewOnlyMode), "Quick Launcher", ErrorDialog.DialogType.ERROR_MSG);
        }
    }

    /**
     * Both buttons send the same QUICKLAUNCH command. The cancel button then waits one second so
     * the write has time before endRemoteSession closes the socket and finishes the activity. The
     * wait runs inside the click handler.
     */
    private void continueSessionAfterRestart(final String title, final String errorMsg, final String actionCmd) {
        final ErrorDialog errorDialog = Util.buildDialog(title, errorMsg, ErrorDialog.DialogType.CONFIRM_MSG);
        errorDialog.setOnSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeToSocketDc(MainActivity.socketClient, "QUICKLAUNCH " + actionCmd);
                errorDialog.getDialog().cancel();
            }
        });

        errorDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String command = "QUICKLAUNCH " + actionCmd;
                writeToSocketDc(MainActivity.socketClient, command);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
                endRemoteSession();
            }
        });

        errorDialog.setStyle(1, R.style.AppThemeAssist);
        errorDialog.show(MainActivity.socketClient.activity.getFragmentManager(), "");
    }

    /**
     * For a USER forward the text after the first nine characters is kept, which assumes a
     * three-letter first word: "FWD USER admin" yields "admin". Any other forward is ignored. The
     * input needs at least two tokens.
     */
    public void handleForwardCommand(String inbuff) {
        String[] tokens = inbuff.split(" ");
        if (tokens[1].equals("USER")) {
            dcConnectionParams.agentUserName = inbuff.substring(9);
        }
    }

    /**
     * Sends the received line back unchanged.
     */
    public void processEchoCommand(String inbuff) {
        writeToSocketDc(MainActivity.socketClient, inbuff);
    }

    /**
     * A reply is accepted only with exactly six tokens and OK as the second. Tokens 2, 3 and 5 are
     * stored and token 4 is not read. The agent OS is copied into the global params, and any OS
     * other than Windows or Linux maps to Mac. Every other reply sends BYE.
     */
    public void processInitResponse(String response) {
        response = response.trim();
        String[] tokens = response.split(" ");
        if (tokens.length == 6) {
            if (tokens[1].equals("OK")) {
                agentSysId = tokens[2];
                clientRole = tokens[3];
                viewerId = tokens[5];
                if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
                    ConnectionParams.getInstance().agentOS = ParticipantDetails.ParticipantOS.WINDOWS;
                } else if (rdsSettings.agentOs == RdsSettings.OS.LINUX) {
                    ConnectionParams.getInstance().agentOS = ParticipantDetails.ParticipantOS.LINUX;
                } else {
                    ConnectionParams.getInstance().agentOS = ParticipantDetails.ParticipantOS.MAC;
                }
            } else {
                closeWsConnection();
            }
        } else {
            closeWsConnection();
        }
    }

    /**
     * The progress bar is hidden on the UI thread first. When a reply has at least seven tokens,
     * handleResCommand runs only if the seventh matches the current monitor as text: with
     * curMonitor 2 the value must be "2". Shorter replies are always applied.
     */
    public void processResCommand(String inbuff) {
        MainActivity.socketClient.activity.runOnUiThread(new Runnable() {
            public void run() {
                MainActivity.progressBar.setVisibility(View.INVISIBLE);
            }
        });
        inbuff = inbuff.trim();
        String[] tokens = inbuff.split(" ");
        if (rdsSettings.agentOs != RdsSettings.OS.WINDOWS) {
            handleResCommand(tokens);
            Util.initiateCircleButton();
        }
        if (tokens.length >= 7) {
            if (tokens[6].equals("" + dcConnectionParams.curMonitor)) {
                handleResCommand(tokens);
            }
        } else {
            handleResCommand(tokens);
        }
    }

    /**
     * The first two tokens are width and height. A square or wider screen gives landscape, so 1080
     * by 1920 is portrait. Both agent and device sizes must be set before calculateRatios runs.
     * The device size is the measured size of the root layout. The frame bitmap is created only
     * for positive sizes, so a 0 by 0 report keeps the old bitmap while the size is requested
     * again.
     */
    private void handleResCommand(String[] tokens) {
        int w = Integer.parseInt(tokens[1]);
        int h = Integer.parseInt(tokens[2]);

        if (rdsSettings.agentOs != RdsSettings.OS.WINDOWS) {
            if (w == 0 && h == 0) {
                sendViewerResCommand();
            }
        }

        if (w < h) {
            MainActivity.socketClient.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            MainActivity.socketClient.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        GeneralUtils.setAgentScreenHeight(h);
        GeneralUtils.setAgentScreenWidth(w);

        Log.w("Dimens", "ScreenWidth:: " + w + " ScreenHeight:: " + h);

        FrameLayout layout = (FrameLayout) MainActivity.socketClient.activity.findViewById(R.id.mainRoot);
        GeneralUtils.setDeviceWidth(layout.getMeasuredWidth());
        GeneralUtils.setDeviceHeight(layout.getMeasuredHeight());

        Log.w("Dimens", "MobileWidth:: " + layout.getMeasuredWidth() + " MobileHeight:: " + layout.getMeasuredHeight());

        GeneralUtils.calculateRatios();
        if (w > 0 && h > 0) {
            CustomSurfaceView.originalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        }
        // Setting the surface to GONE and then VISIBLE makes it pass through a visibility change
        // even when it is already shown.
        MainActivity.socketClient.activity.runOnUiThread(new Runnable() {
            public void run() {
                MainActivity.root.setVisibility(View.VISIBLE);
                MainActivity.surface.setVisibility(View.GONE);
                MainActivity.surface.setVisibility(View.VISIBLE);
            }
        });
        // Touch events on the surface go through a new gesture detector, which also gets
        // double-tap callbacks. The toolbar icons are chosen by view-only mode first and agent OS
        // second, with multi-monitor controls enabled only when more than one monitor is known.
        MainActivity.socketClient.activity.runOnUiThread(new Runnable() {
            public void run() {
                final CustomGestureListener gestureListener = new CustomGestureListener(MainActivity.socketClient.activity, MainActivity.surface);
                final CustomGestureDetector mGestureDetector = new CustomGestureDetector(MainActivity.socketClient.activity, gestureListener);
                mGestureDetector.setOnDoubleTapListener(gestureListener);
                final View.OnTouchListener touchListener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return mGestureDetector.onTouchEvent(event);
                    }
                };
                MainActivity.surface.setOnTouchListener(touchListener);

                MainActivity.surface.startDrawing(true);
                if (rdsSettings.isViewOnlyMode) {
                    MainActivity.dragDropView.setDefaultViewOnlyMode(dcConnectionParams.noOfMonitors > 1);
                } else if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
                    MainActivity.dragDropView.init(dcConnectionParams.noOfMonitors > 1);
                } else {
                    MainActivity.dragDropView.setMacOrLinuxAgentIcons(dcConnectionParams.noOfMonitors > 1);
                }
                MainActivity.dragDropView.initPoints();
                MainActivity.androidActionView.init();
            }
        });
    }

    /**
     * Needs at least four tokens: x, y and cursor id. A missing fifth token means type 1. The trim
     * calls remove the newline on whichever token ends the line, so "CURSOR 10 20 3\n" gives 10,
     * 20, 3 and type 1.
     */
    public void processCursorCommand(String inbuff) {
        String[] tokens = inbuff.split(" ");
        if (tokens.length >= 4) {
            int cursorType;
            if (tokens.length >= 5) {
                cursorType = Integer.parseInt(tokens[4].trim());
            } else {
                cursorType = 1;
            }
            drawCursorImage(Integer.parseInt(tokens[1]), Integer.parseInt(tokens[2]), Integer.parseInt(tokens[3].trim()), cursorType);
        } else {
            Log.d("protocol mismatch", "CURSOR command protocol mismatch...");
        }
    }

    private void drawCursorImage(int xAxisVal, int yAxisVal, int cursorId, int cursorType) {

    }

    /**
     * Windows agents get BYE and other agents get ATT STOP ALL with a newline, written through the
     * call that also closes the connection.
     */
    public void sendStopToGateway() {
        final String byeCommand = rdsSettings.agentOs == RdsSettings.OS.WINDOWS? "BYE" : "ATT STOP ALL\n";
        writeAndCloseDc(MainActivity.socketClient, byeCommand);
    }

    /**
     * The gateway status picks the message only while the connection had not started yet. Statuses
     * -1 and 0 add a detail to the closed-socket prefix, and status 0 does so only with the
     * company gateway. Statuses 1 to 3 replace the whole message. Otherwise a null error is
     * reported as a normal closure and any other error as abnormal.
     */
    public void connectionCloseHandler(Exception error) {
        String errorMsg = Util.getString(R.string.dc_rc_viewer_websocket_closed)+" Error: ";
        if (rdsSettings.wsPortGatewayStatus == -1 && !dcConnectionParams.isConnStarted) {
            errorMsg += " - " + Util.getString(R.string.dc_rc_viewer_error_rdsGatewayNotStarted);
        } else if (rdsSettings.wsPortGatewayStatus == 0 && !dcConnectionParams.isConnStarted && rdsSettings.isUsingMyCompGateway) {
            errorMsg += " - " + Util.getString(R.string.dc_rc_viewer_error_awsGatewayNotStarted);
        } else if (rdsSettings.wsPortGatewayStatus == 1 && !dcConnectionParams.isConnStarted) {
            errorMsg = Util.getString(R.string.dc_rc_viewer_error_wsPortInUse);
        } else if (rdsSettings.wsPortGatewayStatus == 2 && !dcConnectionParams.isConnStarted) {
            errorMsg = Util.getString(R.string.dc_rc_viewer_error_wsPortBlocked);
        } else if (rdsSettings.wsPortGatewayStatus == 3 && !dcConnectionParams.isConnStarted) {
            errorMsg = Util.getString(R.string.dc_rc_viewer_error_connectionFailure);
        } else {
            String normalOrAbnormal = (error == null) ? "Normal Closure" : "Abnormal Closure !!!";
            errorMsg += normalOrAbnormal;
        }
        Util.showCloseHandlerDialog(errorMsg,Util.getString(R.string.dc_rc_viewer_error_connection), ErrorDialog.DialogType.ERROR_MSG);
    }

    private void startAgentStatusMonitor() {
        Util.setHandlerThread(new Runnable() {
            public void run() {
                Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_check_agent_connectivity), Util.getString(R.string.dc_rc_viewer_viewer_action), ErrorDialog.DialogType.INFO_MSG);
            }
        }, 60000);
    }

    /**
     * Only sends BYE and leaves the socket open.
     */
    private void closeWsConnection() {
        writeToSocketDc(MainActivity.socketClient, "BYE");
    }

    /**
     * The help overlay appears only while the stored counter is below 1. The counter is then set
     * to 1, so the overlay shows once per install and is kept across sessions in private shared
     * preferences.
     */
    private void handleTutorial() {
        SharedPreferences sharedPreferences = MainActivity.socketClient.activity.getSharedPreferences(MainActivity.socketClient.activity.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        int tutorialCount = sharedPreferences.getInt(MainActivity.socketClient.activity.getString(R.string.rds_tutorial), 0);
        if (tutorialCount < 1) {
            MainActivity.dragDropView.floatingBarInterface.onHelpButton();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(MainActivity.socketClient.activity.getString(R.string.rds_tutorial), ++tutorialCount);
            editor.apply();
        }
    }

    /**
     * The stop command is written while the socket is still open, then the socket is closed,
     * drawing and its threads are stopped, and the activity finishes last.
     */
    public void endRemoteSession() {
        sendStopToGateway();
        MainActivity.socketClient.closeSocket();
        MainActivity.surface.startDrawing(false);
        MainActivity.surface.closeAllThreads();
        MainActivity.socketClient.activity.finish();
    }

    /**
     * Fixed tag used for every error log in this class.
     */
    private String getLocalClassName() {
        return "CommandProcessor";
    }
}
