/*
 * Carries out the actions of the floating toolbar shown during a remote session, on behalf of the
 * Activity passed to the constructor. Each callback does one or more of three things: opens a
 * dialog or fragment, sends a protocol message through the shared MainActivity.socketClient, and
 * records an analytics event. State is shared through static fields of MainActivity (keyboardOpen,
 * surface, handler, socketClient, meetingId) and the ConnectionParams singleton, not held here.
 * The run-as-service flow works in order. onRunAsService sends the request, marks processing and
 * schedules uacRunnable 60 seconds later. If service mode is still off by then, the runnable
 * offers a UAC retry. Ctrl-Alt-Del, reboot and safe-mode reboot require service mode; without it
 * they only offer onRunAsService.
 */
package com.zoho.assist.listenerImplementations;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.activities.StartScreen;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.constants.GenerateUrls;
import com.zoho.assist.dc.views.GestureHelpFragment;
import com.zoho.assist.filetransfer.FileTransferUtil;
import com.zoho.assist.fragments.ChatDialogFragment;
import com.zoho.assist.fragments.GuidedTourFragment;
import com.zoho.assist.fragments.HelpFragment;
import com.zoho.assist.fragments.SettingsDialogFragment;
import com.zoho.assist.fragments.SwitchMonitorFragment;
import com.zoho.assist.helpers.LogoutUser;
import com.zoho.assist.listeners.FloatingBarListener;
import com.zoho.assist.model.ParticipantDetails;
import com.zoho.assist.util.ConstantStrings;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.JAnalyticsEventDetails;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PermissionUtil;
import com.zoho.assist.util.PreferencesUtil;
import com.zoho.assist.util.RequestProcessor;
import com.zoho.assist.util.RequestProcessorListener;
import com.zoho.assist.util.ShowDialog;
import com.zoho.assist.views.CustomSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Every UI action casts the stored context to Activity, and the capture, guided tour and gesture
 * help actions cast it to AppCompatActivity, so the context must be such an Activity. Dialog
 * fields are kept so that click listeners created later can dismiss the very dialog they belong
 * to.
 */
public class FloatingBarListenerImpl implements FloatingBarListener {
    /**
     * Static, so every instance shares it. It starts at DEFAULT, so the first onChangeQuality call
     * sends the reduced-quality message.
     */
    public static Quality currentQuality = Quality.DEFAULT;
    private static final String TAG = "FloatingBarInterface";
    /**
     * Used both to create the notification channel on API 26 and later and to build each capture
     * notification, so both must use the same id.
     */
    private static final String CAPTURE_CHANNEL_ID = "screen_capture";
    /**
     * Set to true on every quality toggle; nothing in this class sets it back to false.
     */
    public boolean changingQuality;
    /**
     * Posted by onRunAsService with a 60 second delay. When it runs, it prompts only if
     * ConnectionParams still reports service mode as not enabled.
     */
    private Runnable uacRunnable = new Runnable() {
        @Override
        public void run() {
            // A one-element array lets the anonymous click and dismiss listeners share a flag they
            // can write, because captured locals must be effectively final.
            final boolean[] isUacActivated = {false};
            // If the remote side switched to service mode during the delay, no prompt is needed
            // and runAsServiceProcessing is left as it is.
            if (!ConnectionParams.getInstance().runAsServiceEnabled) {
                HashMap<String, String> attributes = new HashMap<>();
                attributes.put("timestamp", System.currentTimeMillis() + "");
                attributes.put("meetingKey", MainActivity.meetingId);
                JAnalyticsEventDetails.sendEvent("SessionDetails", "RUN_AS_SERVICE_UAC_SESSION", attributes);
                Dialog uacPromptDialog = ShowDialog.getUACAlertWindow(context, ConstantStrings.RUN_AS_SERVICE, ConstantStrings.TRY_WITH_UAC_INFO, ConstantStrings.TRY_WITH_UAC, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting the flag marks the prompt as accepted. The dismiss listener,
                        // which still runs when the dialog closes afterwards, then keeps
                        // runAsServiceProcessing set while the UAC request is pending.
                        isUacActivated[0] = true;
                        GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getRunAsServiceUAC());
                    }
                });
                uacPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal without the accept button, such as cancel, back or
                        // touching outside, ends the pending run-as-service state.
                        if (!isUacActivated[0]) {
                            ConnectionParams.getInstance().runAsServiceProcessing = false;
                        }
                    }
                });
                // The prompt is shown a minute after scheduling, when the hosting window may
                // already be gone. A failure to show is only logged.
                try {
                    uacPromptDialog.show();
                } catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
            }
        }
    };
    /**
     * Kept so its close and invite button listeners can dismiss this dialog.
     */
    private Dialog sessionDetailsDialog = null;
    private Context context;
    /**
     * Kept so the feedback dialog's cancel and submit listeners can dismiss it.
     */
    private Dialog feedbackDialog;
    /**
     * Kept so the invite dialog's own buttons can dismiss it.
     */
    private Dialog inviteParticipantDialog;
    /**
     * Set by onSettingsLongPress and read by onCloseSettings, which skips the dismiss while it is
     * still null.
     */
    private SettingsDialogFragment settingsDialogFragment;

    public FloatingBarListenerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onCloseSession() {
        Log.d(TAG, "onCloseSession() called with: ");
        // Nothing happens until the user confirms; the cancel listener is empty.
        ShowDialog.getAlertDialogWithActions(context, ConstantStrings.ACTION_CLOSE_SESSION_TITLE,
                ConstantStrings.ACTION_CLOSE_SESSION_MSG, "Ok", ConstantStrings.GENERAL_CANCEL,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the analytics category and event name depend on isUrs. The shutdown
                        // steps that follow are the same for both kinds of session.
                        if (MainActivity.isUrs) {
                            HashMap<String, String> attributes = new HashMap<>();
                            attributes.put("timestamp", System.currentTimeMillis() + "");
                            attributes.put("meetingKey", MainActivity.meetingId);
                            JAnalyticsEventDetails.sendEvent("UnattendedAccess", "TECHNICIAN_CLOSED_URS_SESSION", attributes);
                        } else {
                            HashMap<String, String> attributes = new HashMap<>();
                            attributes.put("timestamp", System.currentTimeMillis() + "");
                            attributes.put("meetingKey", MainActivity.meetingId);
                            JAnalyticsEventDetails.sendEvent("SessionDetails", "TECHNICIAN_CLOSED_SESSION", attributes);
                        }
                        // Sends the stop-all message and closes the socket before navigating away,
                        // so the session is ended on the remote side and not just left behind.
                        GenerateProtocols.writeAndClose(MainActivity.socketClient, GenerateProtocols.getStopAllMessage());
                        Intent in = new Intent(context, StartScreen.class);
                        // CLEAR_TASK together with NEW_TASK makes StartScreen the only activity in
                        // a fresh task. Finishing this activity afterwards removes the session
                        // screen as well.
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(in);
                        ((Activity) context).finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void onKeyboardButton() {
        Log.d(TAG, "onKeyboardButton() called with: ");
        // Works as a toggle on the static keyboardOpen flag. Opening makes the dummy view visible
        // and focused so that it, and not the surface, receives the typed input.
        if (!MainActivity.keyboardOpen) {
            MainActivity.keyboardOpen = true;
            MainActivity.dummy.setVisibility(View.VISIBLE);
            GeneralUtils.showKeyboard(context);
            MainActivity.dummy.requestFocus();
        } else {
            // Closing also hides the function-key bar and sets both the surface's Y translation
            // and totalTranslation back to 0, returning the surface to its unshifted position.
            MainActivity.keyboardOpen = false;
            GeneralUtils.hideKeyboard(context);
            MainActivity.functionsKeyBar.setVisibility(View.GONE);
            MainActivity.surface.setTranslationY(0);
            MainActivity.totalTranslation = 0;
        }
    }

    @Override
    public void onChatButton() {
        Log.d(TAG, "onChatButton() called with: ");
        // Runs the same close steps as onKeyboardButton first, so the chat dialog never opens over
        // a raised keyboard and shifted surface.
        if(MainActivity.keyboardOpen){
            MainActivity.keyboardOpen = false;
            GeneralUtils.hideKeyboard(context);
            MainActivity.keyboardOpen = false;
            MainActivity.functionsKeyBar.setVisibility(View.GONE);
            MainActivity.surface.setTranslationY(0);
            MainActivity.totalTranslation = 0;
        }
        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        ChatDialogFragment chatFragment = new ChatDialogFragment();
        chatFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        chatFragment.show(fragmentManager, "Chat");

        // Opening chat counts as reading it. The flag is cleared and the badge view tagged
        // "unread6" in the drag-drop bar is hidden.
        if(MainActivity.isChatUnread) {
            MainActivity.isChatUnread = false;
            ((ImageView)MainActivity.dragDropView.findViewWithTag("unread6")).setVisibility(View.GONE);
        }
    }

    @Override
    public void onScreenCapture() {
        Log.d(TAG, "onScreenCapture() called with: ");
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("timestamp", System.currentTimeMillis() + "");
        attributes.put("meetingKey", MainActivity.meetingId);
        JAnalyticsEventDetails.sendEvent("SessionDetails", "CAPTURE_SCREEN", attributes);
        // Request code 1 is passed to the permission check. When the check fails, only a toast is
        // shown, and the user must tap capture again after granting.
        if (PermissionUtil.checkForPermission((AppCompatActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
            // Flash effect: alpha runs from 0.5 to 0 over 200 ms, then once more in reverse, for
            // about 400 ms in total. It is purely visual and is started before the capture thread.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimation.setRepeatCount(1);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            MainActivity.surface.startAnimation(alphaAnimation);

            // JPEG encoding, region decoding and file writing run on a separate thread so the UI
            // thread is not blocked by full-quality compression.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The whole remote frame is encoded at quality 100 because BitmapRegionDecoder
                    // works from encoded image bytes, not from an in-memory Bitmap.
                    CustomSurfaceView.originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] data = baos.toByteArray();
                    FileOutputStream out = null;
                    try {

                        // Crop the full frame to the part currently visible on screen
                        BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(data,
                                0,
                                data.length,
                                false);
                        // The screen corners (0,0) and (device width, device height) are mapped
                        // into bitmap pixels, so zoom and pan decide the crop. The float results
                        // are truncated: corners mapping to (100.7, 50.2) and (900.9, 650.0) give
                        // Rect(100, 50, 900, 650).
                        PointF topLeft = MainActivity.surface.transformCoordTouchToBitmap(0, 0, false);
                        PointF bottomRight = MainActivity.surface.transformCoordTouchToBitmap(GeneralUtils.getDeviceWidth(), GeneralUtils.getDeviceHeight(), false);

                        Bitmap bitmap = regionDecoder.decodeRegion(new Rect((int) topLeft.x, (int) topLeft.y, (int) bottomRight.x, (int) bottomRight.y), null);
                        // The storage directory is created when it is missing. The result of
                        // mkdirs is only logged, and a failure shows up later as an IOException
                        // when the file is opened.
                        String filePath = GeneralUtils.getFileStoragePath();
                        File dir = new File(filePath);
                        if (!dir.exists()) {
                            Log.d("run", dir.mkdirs() + "");
                        }

                        // A millisecond timestamp in the name keeps successive captures from
                        // overwriting each other.
                        File file = new File(dir, "Capture_" + System.currentTimeMillis() + ".jpeg");
                        out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        // Called only after the data has been flushed, because showNotification
                        // decodes the saved file back from disk for the preview.
                        showNotification(file);
                        GeneralUtils.showToast(context, ConstantStrings.ACTION_FILE_SAVED);
                    } catch (IOException e) {
                        Log.e(getLocalClassName(), "RDS Core Exception", e);
                    } finally {
                        // Closing happens in finally so the stream is released on both the success
                        // and failure paths.
                        try {
                            if (out != null)
                                out.close();
                        } catch (IOException e) {
                            Log.e(getLocalClassName(), "RDS Core Exception", e);
                        }
                    }
                }
            }).start();
        } else {
            GeneralUtils.showToast(context, ConstantStrings.PERMISSION_NOT_GRANTED_TOAST);
        }
    }

    /**
     * Builds one notification per saved capture. It shows the image as a big picture, opens it on
     * tap, and has a share action, with both intents reading the file through a FileProvider
     * content URI.
     */
    private void showNotification(File file) {
        Log.d("TAG", "showNotification() called with: ");
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        Bitmap bitmapImage = BitmapFactory.decodeFile(file.getAbsolutePath());
        // Notification channels exist only from API 26. Creating one that already exists with the
        // same id does not create a duplicate, so calling this on every capture is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CAPTURE_CHANNEL_ID, ConstantStrings.SCREENSHOT_NOTIF, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CAPTURE_CHANNEL_ID);

        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared by the app, or getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, ConstantStrings.SHARED_FROM_ASSIST);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // The read grant lets the app chosen in the share chooser open the content URI without
        // storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(fileUri, "image/*");
        // The view intent needs its own read grant so the gallery app picked on tap can open the
        // image.
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Request codes 0 and 1 keep the share and view PendingIntents separate so one does not
        // replace the other. FLAG_IMMUTABLE sets the mutability that recent Android versions
        // require.
        PendingIntent sharePendingIntent = PendingIntent.getActivity(context, 0, Intent.createChooser(shareIntent, ConstantStrings.SHARE), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent viewPendingIntent = PendingIntent.getActivity(context, 1, Intent.createChooser(viewIntent, ConstantStrings.OPEN), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentTitle(ConstantStrings.SCREENSHOT_NOTIF)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapImage))
                .setContentIntent(viewPendingIntent)
                .addAction(R.drawable.share, ConstantStrings.SHARE, sharePendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the hash of the current millisecond timestamp string, so each capture normally
        // gets its own notification instead of replacing the previous one.
        notificationManager.notify(String.valueOf(System.currentTimeMillis()).hashCode(), builder.build());
    }

    @Override
    public void onSwitchMonitor() {
        Log.d(TAG, "onSwitchMonitor() called with: ");
        // The picker is offered only when more than one monitor is known. With one monitor or no
        // monitor details, the tap does nothing.
        if (ConnectionParams.getInstance().monitorDetails != null && ConnectionParams.getInstance().monitorDetails.size() > 1) {
            SwitchMonitorFragment switchMonitorFragment = new SwitchMonitorFragment();
            switchMonitorFragment.show(((Activity) context).getFragmentManager(), "SwitchMonitor");
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("timestamp", System.currentTimeMillis() + "");
            attributes.put("meetingKey", MainActivity.meetingId);
            JAnalyticsEventDetails.sendEvent("SessionDetails", "SWITCH_MONITOR_WINDOW", attributes);
        }
    }

    @Override
    public void onRunAsService() {
        // Only Windows agents get the run-as-service request; for any other OS the call does
        // nothing.
        if (ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.WINDOWS) {
            // Marks a request as pending. uacRunnable's dismiss path clears this flag when the UAC
            // retry is declined.
            ConnectionParams.getInstance().runAsServiceProcessing = true;
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("timestamp", System.currentTimeMillis() + "");
            attributes.put("meetingKey", MainActivity.meetingId);
            JAnalyticsEventDetails.sendEvent("SessionDetails", "RUN_AS_SERVICE_SESSION", attributes);
            GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getRunAsService());
            // Removing any runnable still queued means repeated taps restart the 60 second wait
            // instead of stacking several UAC prompts.
            try {
                MainActivity.handler.removeCallbacks(uacRunnable);
            } catch (Exception e) {
                Log.e(getLocalClassName(), "RDS Core Exception", e);
            }
            // After one minute, uacRunnable checks runAsServiceEnabled and prompts for UAC only if
            // service mode has not been turned on.
            MainActivity.handler.postDelayed(uacRunnable, (long) 60 * 1000);
            // Tells the socket client to watch for the service-mode response to the request just
            // sent.
            MainActivity.socketClient.shouldListenToServiceMode = true;
        }
    }

    @Override
    public void onSettingsLongPress(FloatingBarListener floatingBarListener) {
        // Stored so onCloseSettings can dismiss this instance later. A new fragment is created on
        // each long press.
        settingsDialogFragment = new SettingsDialogFragment();
        settingsDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The listener passed in, not this object, is what the settings screen calls back into.
        settingsDialogFragment.setListener(floatingBarListener);
        settingsDialogFragment.show(((Activity) context).getFragmentManager(), "SettingsScreen");
    }

    @Override
    public void onHelpButton(FloatingBarListener floatingBarListener) {
        // The caller's listener is passed on so actions started from the help screen go to the
        // same handler.
        HelpFragment helpFragment = new HelpFragment();
        helpFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        helpFragment.setListener(floatingBarListener);
        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        helpFragment.show(fragmentManager, "HelpDialog");
    }

    @Override
    public void onSessionDetails() {
        Log.d(TAG, "onSessionDetails() called with: ");
        JAnalyticsEventDetails.sendEvent("Misc", "SESSION_DETAILS");

        // Elapsed time is measured from the session start time stored in preferences.
        long start = PreferencesUtil.getSessionStartTime(context);
        long now = System.currentTimeMillis();
        long diff = now - start;
        long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        long diffHours = TimeUnit.MILLISECONDS.toHours(diff);
        long diffDays = TimeUnit.MILLISECONDS.toDays(diff);


        Log.d("SessionDetails", diff + " " + diffSeconds + " " + diffMinutes + " " + diffHours);
        String msg = "";
        // The largest nonzero unit wins, with singular wording for exactly 1. For example,
        // 5,400,000 ms gives 0 days and 1 hour, so the text is "1 hour ago" and the 90 minutes are
        // ignored. Under one second, or a negative difference, leaves msg empty.
        if (diffDays > 0) {
            if (diffDays == 1)
                msg = diffDays + " day ago";
            else
                msg = diffDays + " days ago";
        } else if (diffHours > 0) {
            if (diffHours == 1)
                msg = diffHours + " hour ago";
            else
                msg = diffHours + " hours ago";
        } else if (diffMinutes > 0) {
            if (diffMinutes == 1)
                msg = diffMinutes + " minute ago";
            else
                msg = diffMinutes + " minutes ago";
        } else if (diffSeconds > 0) {
            if (diffSeconds == 1)
                msg = diffSeconds + " second ago";
            else
                msg = diffSeconds + " seconds ago";
        }
        Log.w("SessionDetails", msg);
        // The first listener only closes the dialog. The second closes it and opens the invite
        // dialog in its place.
        sessionDetailsDialog = ShowDialog.getSessionDetailsDialog(context, msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sessionDetailsDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sessionDetailsDialog.dismiss();
                        // A one-element array is handed to the invite dialog helper; the send
                        // listener reads its first slot at click time, not when the dialog is
                        // built.
                        final String[] emailId = new String[1];
                        inviteParticipantDialog = ShowDialog.getInviteParticipantDialog(context, emailId, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inviteParticipantDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("Invite", emailId[0]);
                                // The invite goes over the session socket with the address in
                                // emailId[0] and the flag false.
                                GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.sendInvite(emailId[0], false));
                                HashMap<String, String> attributes = new HashMap<>();
                                attributes.put("timestamp", System.currentTimeMillis() + "");
                                attributes.put("meetingKey", MainActivity.meetingId);
                                JAnalyticsEventDetails.sendEvent("Collaboration", "INVITE_PARTICIPANT_TECHNICIAN_THROUGH_MAIL", attributes);
                                inviteParticipantDialog.dismiss();
                            }
                        });
                        inviteParticipantDialog.show();
                    }
                });
        sessionDetailsDialog.show();
    }

    @Override
    public void onGuidedTour() {
        // The analytics call passes false as a third argument, unlike the events that carry
        // attributes.
        JAnalyticsEventDetails.sendEvent("Misc", "TAKE_A_TOUR", false);
        GuidedTourFragment guidedTourFragment = new GuidedTourFragment();
        // Uses the support fragment manager, which is why the context is cast to AppCompatActivity
        // here and not to Activity.
        guidedTourFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppThemeAssist);
        guidedTourFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "GuidedTour");
    }

    @Override
    public void onGestureHelp() {
        JAnalyticsEventDetails.sendEvent("Misc", "GESTURE_HELP", false);
        GestureHelpFragment gestureHelpFragment = new GestureHelpFragment();
        gestureHelpFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeAssist);
        // Shown through the support fragment manager with the app theme, like the guided tour.
        gestureHelpFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "GestureHelp");
    }

    @Override
    public void onChangeQuality(View view) {
        // The status text is looked up inside the view passed in, so the caller must pass a view
        // that contains color_quality_status_text.
        TextView textView = view.findViewById(R.id.color_quality_status_text);
        changingQuality = true;
        // Toggle: from LOW, the high-quality message is sent and the state becomes DEFAULT; from
        // DEFAULT, the reduced-quality message is sent and the state becomes LOW. Each branch also
        // writes its paired label constant to the text view.
        if(currentQuality == Quality.LOW){
            GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getHighQualityProtocol());
            currentQuality = Quality.DEFAULT;
            textView.setText(ConstantStrings.SETTINGS_REDUCED_COLOR_QUALITY);
        }
        else{
            GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getReducedQualityProtocol());
            currentQuality = Quality.LOW;
            textView.setText(ConstantStrings.SETTINGS_DEFAULT_COLOR_QUALITY);
        }

    }

    @Override
    public void onCtrlAltDel() {
        // Ctrl-Alt-Del is sent only to Windows agents; for any other OS nothing happens.
        if (ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.WINDOWS) {
            // Without service mode the key combination is not sent. The user is offered
            // onRunAsService instead and must tap Ctrl-Alt-Del again once service mode is on.
            if(ConnectionParams.getInstance().runAsServiceEnabled){
                if (MainActivity.isUrs) {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("timestamp", System.currentTimeMillis() + "");
                    attributes.put("meetingKey", MainActivity.meetingId);
                    JAnalyticsEventDetails.sendEvent("ProFeatures", "SENT_CTRL_ALT_DEL_URS_SESSION", attributes);
                } else {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("timestamp", System.currentTimeMillis() + "");
                    attributes.put("meetingKey", MainActivity.meetingId);
                    JAnalyticsEventDetails.sendEvent("ProFeatures", "SENT_CTRL_ALT_DEL_SESSION", attributes);
                }
                GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getCtrlAltDel());
            }else{
                ShowDialog.getAlertDialogWithActions(context, ConstantStrings.ACTION_RUN_AS_SERVICE_TITLE,
                        ConstantStrings.ACTION_RUN_AS_SERVICE_MSG, "Ok", ConstantStrings.GENERAL_CANCEL, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onRunAsService();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        }
    }

    @Override
    public void onReboot() {
        // Requires a LICENSE_TYPE entry equal to "1", ignoring case, and a Windows agent. If the
        // entry is missing, get returns null and the equalsIgnoreCase call throws.
        if (ConnectionParams.getInstance().successParams.get("LICENSE_TYPE").equalsIgnoreCase("1") && ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.WINDOWS) {
            if(ConnectionParams.getInstance().runAsServiceEnabled){
                if (MainActivity.isUrs) {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("timestamp", System.currentTimeMillis() + "");
                    attributes.put("meetingKey", MainActivity.meetingId);
                    JAnalyticsEventDetails.sendEvent("ProFeatures", "SENT_REBOOT_URS_SESSION", attributes);
                } else {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("timestamp", System.currentTimeMillis() + "");
                    attributes.put("meetingKey", MainActivity.meetingId);
                    JAnalyticsEventDetails.sendEvent("ProFeatures", "SENT_REBOOT_SESSION", attributes);
                }
                // The reboot message is sent with false, which is the non-safe-mode variant of
                // getRebootMsg.
                GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getRebootMsg(false));
                // Flags the socket client that a reboot was requested, so the connection drop that
                // follows can be handled as expected.
                MainActivity.socketClient.isRebooting = true;
            }else{
                ShowDialog.getAlertDialogWithActions(context, ConstantStrings.ACTION_RUN_AS_SERVICE_TITLE,
                        ConstantStrings.ACTION_RUN_AS_SERVICE_MSG, "Ok", ConstantStrings.GENERAL_CANCEL, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onRunAsService();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        }
    }

    @Override
    public void onSafeModeReboot() {
        // Uses the same license and OS gate as onReboot.
        if (ConnectionParams.getInstance().successParams.get("LICENSE_TYPE").equalsIgnoreCase("1") && ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.WINDOWS) {
            if(ConnectionParams.getInstance().runAsServiceEnabled) {
                // Unlike onReboot, the message is sent before the analytics event, with true, and
                // isRebooting is not set on the socket client.
                GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getRebootMsg(true));
                if (MainActivity.isUrs) {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("timestamp", System.currentTimeMillis() + "");
                    attributes.put("meetingKey", MainActivity.meetingId);
                    JAnalyticsEventDetails.sendEvent("ProFeatures", "SENT_SAFE_REBOOT_URS_SESSION", attributes);
                } else {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("timestamp", System.currentTimeMillis() + "");
                    attributes.put("meetingKey", MainActivity.meetingId);
                    JAnalyticsEventDetails.sendEvent("ProFeatures", "SENT_SAFE_REBOOT_SESSION", attributes);
                }
            }else{
                ShowDialog.getAlertDialogWithActions(context, ConstantStrings.ACTION_RUN_AS_SERVICE_TITLE,
                        ConstantStrings.ACTION_RUN_AS_SERVICE_MSG, "Ok", ConstantStrings.GENERAL_CANCEL, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onRunAsService();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                ).show();
            }
        }
    }

    @Override
    public void onFeedback() {
        // The three slots are filled through the feedback dialog and read on submit as email,
        // rating and message, in that order.
        String[] value = new String[3];
        // The dialog opens with no preset values and a rating of 0.
        feedbackDialog = ShowDialog.getFeedbackDialog(context, null, null, (float) 0.0, value, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralUtils.hideKeyboard(context);
                feedbackDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralUtils.hideKeyboard(context);
                feedbackDialog.dismiss();
                // If building the URLs throws, urls stays null. Nothing is sent and no error is
                // shown, only logged.
                ArrayList<String> urls = null;
                try {
                    urls = GenerateUrls.getFeedbackUrls(context, MainActivity.meetingId, value[0], value[1], value[2]);
                } catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
                if (urls != null) {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("timestamp", System.currentTimeMillis() + "");
                    attributes.put("meetingKey", MainActivity.meetingId);
                    attributes.put("email", value[0]);
                    attributes.put("rating", value[1]);
                    attributes.put("message", value[2]);
                    attributes.put("signedIn", String.valueOf(GeneralUtils.isSignedIn(context)));
                    attributes.put("license", ConnectionParams.getInstance().successParams.get("LICENSED"));
                    JAnalyticsEventDetails.sendEvent("Misc", "FEEDBACK_SUCCESS", attributes, false);
                    // One RequestProcessor is created per URL, so several requests may run at
                    // once.
                    for (int i = 0; i < urls.size(); i++) {
                        String url = urls.get(i);
                        RequestProcessor requestProcessor = new RequestProcessor(context, 1);
                        // A final copy of the index is needed for the anonymous listener.
                        int finalI = i;
                        requestProcessor.setListener(new RequestProcessorListener.SimpleRequestProcessor() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("ResultFeedback", result);
                                // Only the first URL's response shows the success toast, and only
                                // when its body equals "success" ignoring case.
                                if (finalI == 0) {
                                    if (result.equalsIgnoreCase("success")) {
                                        GeneralUtils.showToast(context, ConstantStrings.ACTION_FEEDBACK_SUCCESS);
                                    }
                                }
                            }

                            @Override
                            public void onLoading() {

                            }
                        });
                        requestProcessor.execute(url, "FEEDBACK");
                    }
                }
            }
        });
        // Adjust-resize lets the window shrink for the soft keyboard so the feedback fields stay
        // visible.
        feedbackDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        JAnalyticsEventDetails.sendEvent("Misc", "FEEDBACK_OPENED", false);
        feedbackDialog.show();
    }

    @Override
    public void onFileTransfer() {
        // Same close steps as in onChatButton, so the file transfer dialog does not open over a
        // raised keyboard.
        if(MainActivity.keyboardOpen){
            MainActivity.keyboardOpen = false;
            GeneralUtils.hideKeyboard(context);
            MainActivity.keyboardOpen = false;
            MainActivity.functionsKeyBar.setVisibility(View.GONE);
            MainActivity.surface.setTranslationY(0);
            MainActivity.totalTranslation = 0;
        }
        // Any failure to get or show the transfer fragment is logged and the tap has no visible
        // effect.
        try {
            FileTransferUtil.getInstance().getFragment()
                    .show(((Activity) context).getFragmentManager(), "file_transfer");
        } catch (Exception e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
    }


    @Override
    public void onSignOut() {
        ShowDialog.getAlertDialogWithActions(context, ConstantStrings.ACTION_SIGNOUT_TITLE,
                ConstantStrings.ACTION_SIGNOUT_MSG, "Ok", ConstantStrings.GENERAL_CANCEL,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GeneralUtils.hideKeyboard(context);
                        // The session is stopped and its socket closed before logout begins.
                        GenerateProtocols.writeAndClose(MainActivity.socketClient, GenerateProtocols.getStopAllMessage());
                        new LogoutUser(context).initiateLogOut();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void onCloseSettings() {
        // Null until settings has been opened once, so the check avoids a crash when closing
        // before any long press.
        if(settingsDialogFragment != null)
            settingsDialogFragment.dismiss();
    }

    /**
     * A fixed name used as the log tag for caught exceptions throughout the class.
     */
    private String getLocalClassName() {
        return "FloatingBarListenerImpl";
    }


    /**
     * The two states onChangeQuality switches between; DEFAULT is the starting value of
     * currentQuality.
     */
    public enum Quality {
        DEFAULT,
        LOW
    }
}
