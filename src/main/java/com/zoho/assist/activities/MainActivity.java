/*
 * Runs the remote-viewing session screen. onCreate looks up views into public static fields that
 * other classes read, and wires a hidden edit text to send key input. It then opens the
 * connection: to the "rdsSettings" URL on port 8084 when that extra is present, otherwise to
 * Constants.getConnectionUrl on port 443. onResume reconnects after a pause once isFirstZBReceived
 * is true and starts a SurfaceRendererThread if none exists, while onDestroy closes the socket and
 * the surface threads. Activity results route the settings-screen return (code 100) and file picks
 * (code 0), and a new onCreate overwrites the static state left by any earlier instance.
 */
package com.zoho.assist.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.R;
import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.adapters.ChatAdapter;
import com.zoho.assist.constants.Constants;
import com.zoho.assist.dc.Util;
import com.zoho.assist.dc.views.ErrorDialog;
import com.zoho.assist.filetransfer.FileTransferUtil;
import com.zoho.assist.listenerImplementations.CustomKeyListener;
import com.zoho.assist.listenerImplementations.CustomTextWatcher;
import com.zoho.assist.listenerImplementations.FloatingBarListenerImpl;
import com.zoho.assist.listenerImplementations.KeyboardListenerForSurfaceView;
import com.zoho.assist.listeners.ActionNotifier;
import com.zoho.assist.model.ChatModel;
import com.zoho.assist.threads.SurfaceRendererThread;
import com.zoho.assist.util.ConstantStrings;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PermissionUtil;
import com.zoho.assist.util.PreferencesUtil;
import com.zoho.assist.util.ShowDialog;
import com.zoho.assist.views.AndroidActionsView;
import com.zoho.assist.views.CustomSurfaceView;
import com.zoho.assist.views.DragDropView;
import com.zoho.assist.views.DummyEditText;
import com.zoho.assist.views.FunctionKeyView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    public static RecyclerView chatView;
    public static TextView meetingKey;
    public static ImageView sendInviteButton;
    private static final String TAG = "MainActivity";
    public static CustomSurfaceView surface;
    public static LinearLayout detailsScreen;
    public static ImageView pointer;
    public static LinearLayout meetingJoinLinkLayout;
    public static TextView meetingJoinLink;
    public static ProgressBar progressBar;
    public static ActionNotifier actionNotifier;
    private boolean initiatedConnection=false;
    public static int totalTranslation;
    /**
     * Reset to false in every onCreate; onResume reconnects after a pause only while this is true.
     */
    public static boolean isFirstZBReceived;
    private BroadcastReceiver networkListener;
    public static DummyEditText dummy;
    public static WebSocketClient socketClient;
    public static ArrayList<ChatModel> list;
    public static DragDropView dragDropView;
    public static FrameLayout root;
    public static FloatingBarListenerImpl impl;
    public static RelativeLayout floatingView;
    /**
     * Set in onPause and cleared in onResume only when the reconnect branch runs, so a pause
     * before isFirstZBReceived becomes true stays pending until a later resume.
     */
    private boolean isPaused = false;
    public static String meetingId, meetingSpaced;
    public static boolean isUrs;
    public static boolean isChatUnread;
    public static Handler handler;
    public static Button ctrl,cmd,opt,shift;
    public static boolean keyboardOpen;
    public static int keyBoardHeight;
    public static ChatAdapter adapter;
    /**
     * Replaced in onCreate by the "buildNumber" intent extra (default 1) and passed to every
     * startConnection call in this class.
     */
    public static Integer buildNumber = 1;
    /**
     * A non-null value chooses the port 8084 connection path in onCreate.
     */
    String dcDesktopSharingUrl = null;
    /**
     * Request code given to PermissionUtil.checkForPermission when the user comes back from the
     * app settings screen.
     */
    public static final int WRITE_TO_STORAGE_REQUEST_CODE = 1;
    public static AndroidActionsView androidActionView;
    public static FunctionKeyView functionsKeyBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        meetingId = getIntent().getStringExtra("meetingId");
        // A fresh list on every create, so chat entries held by an earlier instance are dropped.
        list = new ArrayList<>();
        isFirstZBReceived=false;
        isUrs = false;
        // Registered once per create on the content view, so KeyboardListenerForSurfaceView is
        // told about every global layout pass, such as the soft keyboard opening or closing.
        findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardListenerForSurfaceView(this));
        floatingView = findViewById(R.id.floatingView);
        dragDropView = findViewById(R.id.customLayout);

        // The floating bar setup is skipped when the layout has no customLayout view; the order is
        // register the view, init the points, then place it at TOP_LEFT.
        if (dragDropView != null) {
            dragDropView.addDraggableView(floatingView);
            dragDropView.initPoints();
            dragDropView.initialLocation(floatingView, DragDropView.DropPositions.TOP_LEFT);
            // getExtras() returns null for an intent without extras, and the exception that
            // follows is swallowed here, leaving the layout's default icon in place.
            try {
                if (getIntent().getExtras().getByteArray("floatingBarIcon") != null) {
                    byte[] imageByteArray = getIntent().getExtras().getByteArray("floatingBarIcon");
                    // decodeByteArray returns null for bytes that are not a decodable image, and
                    // the icon view then shows no bitmap.
                    Bitmap appIcon = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                    ((ImageView) dragDropView.findViewById(R.id.app_icon)).setImageBitmap(appIcon);
                }
            } catch (Exception e) {
            }
        }

        androidActionView = findViewById(R.id.android_action_bar);
        surface = findViewById(R.id.surface);
        pointer = findViewById(R.id.pointer);
        root = findViewById(R.id.root);
        detailsScreen = findViewById(R.id.detailsLayout);
        sendInviteButton = findViewById(R.id.inviteSend);
        meetingKey = findViewById(R.id.meetingKey);
        meetingJoinLink = findViewById(R.id.meetingJoinLink);
        meetingJoinLinkLayout = findViewById(R.id.meetingJoinLayout);
        TextView infoTextView = findViewById(R.id.inviteInfoText);
        ImageView closeScreen = findViewById(R.id.close_session);

        if (infoTextView != null) {
            infoTextView.setText(R.string.intro_text);
        }

        // Used without a null check, so the layout must contain the inviteSend view.
        sendInviteButton.setClickable(true);
        sendInviteButton.setOnClickListener(new InviteButtonClick());
        setFunctionOnClickListeners();

        // The watcher and the key listener receive whatever socketClient holds at this point in
        // onCreate.
        CustomTextWatcher watcher = new CustomTextWatcher(socketClient);

        // The hidden edit text collects keyboard input; its key listener and text watcher forward
        // it using the socket client.
        dummy = (DummyEditText) findViewById(R.id.dummyEditText);
        dummy.setOnKeyListener(new CustomKeyListener(socketClient));
        dummy.addTextChangedListener(watcher);

        if (closeScreen != null) {
            closeScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon goes through the same exit confirmation as the back button.
                    onBackPressed();
                }
            });
        }

        if (dummy != null) {

            // Focus is pulled straight back whenever the hidden edit text loses it, so keyboard
            // input keeps landing in it.
            dummy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (view instanceof DummyEditText) {
                        if (!hasFocus) {
                            view.requestFocus();
                        }
                    }
                }
            });
        }
        buildNumber = getIntent().getIntExtra("buildNumber", 1);
        dcDesktopSharingUrl = getIntent().getStringExtra("rdsSettings");
        if (dcDesktopSharingUrl != null) {
            // On the port 8084 path the invite details are hidden and progressBar is looked up; on
            // the other path progressBar keeps its earlier static value.
            detailsScreen.setVisibility(View.GONE);
            progressBar = findViewById(R.id.progressBar);
            dcSpecific(dcDesktopSharingUrl);
        } else {
            // The session start time is stored only on the port 443 path, here and in the
            // reconnect branch of onResume.
            PreferencesUtil.setSessionStartTime(MainActivity.this, System.currentTimeMillis());
            GenerateProtocols.startConnection(this, Constants.getConnectionUrl(this), 443, actionNotifier, buildNumber);
        }
    }

    private void dcSpecific(String dcUrl) {
        GenerateProtocols.startConnection(this, dcUrl, 8084, actionNotifier, buildNumber);
    }

    /**
     * Only looks up the modifier key buttons and the function key bar into static fields; no
     * listeners are attached here.
     */
    private void setFunctionOnClickListeners(){
        ctrl = findViewById(R.id.ctrlKey);
        cmd = findViewById(R.id.cmdKey);
        opt = findViewById(R.id.optKey);
        shift = findViewById(R.id.shiftKey);
        functionsKeyBar = findViewById(R.id.function_key_bar);
    }

    @Override
    protected void onPause() {
        Log.d("called", "onpause");
        // The keyboard is hidden before the activity goes to the background, and isPaused records
        // the pause for onResume.
        GeneralUtils.hideKeyboard(this);
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("called", "onresume " + isFirstZBReceived);

        // Re-read from the intent on every resume, overriding the false set in onCreate.
        isUrs = getIntent().getBooleanExtra("URS",false);
        // Example: the stream has started (isFirstZBReceived true), the user leaves and returns.
        // Root, details and floating bar are hidden, a spinning icon with the reconnecting text is
        // shown, isPaused is cleared, and a new connection is opened.
        if (isPaused && isFirstZBReceived) {//If the stream was paused, reconnect
            dragDropView.setVisibility(View.GONE);
            String connText = ConstantStrings.STREAMING_RECONNECTING;

            findViewById(R.id.root).setVisibility(View.GONE);
            findViewById(R.id.detailsLayout).setVisibility(View.GONE);
            findViewById(R.id.info_text_container).setVisibility(View.VISIBLE);
            findViewById(R.id.mainRoot).setBackgroundResource(R.color.grey_bg_urs);
            ((TextView) findViewById(R.id.info_text)).setText(connText);
            ((ImageView) findViewById(R.id.info_icon)).setImageResource(R.drawable.assist_flat);
            findViewById(R.id.info_icon).startAnimation(GeneralUtils.getRotationAnimation());
            isPaused = false;
            PreferencesUtil.setSessionStartTime(MainActivity.this, System.currentTimeMillis());
            // This reconnect always uses the Constants URL on port 443, even when the activity was
            // started with "rdsSettings".
            GenerateProtocols.startConnection(this, Constants.getConnectionUrl(this), 443, actionNotifier, buildNumber);

        }
        // A renderer thread is created only when the surface has none; running and first-run are
        // set before start so its first loop sees them.
        if (surface.surfaceRendererThread == null) {
            surface.surfaceRendererThread = new SurfaceRendererThread();
            surface.surfaceRendererThread.setRunning(true);
            surface.surfaceRendererThread.setFirstRun(true);
            surface.surfaceRendererThread.start();
        }
        super.onResume();
        getWindow().setFlags(8192,8192);
    }

    @Override
    public void onBackPressed() {
        Log.d("Voila","BackPressed");
        // Back does not call super, so it never finishes the activity by itself; it only shows the
        // confirmation, and accepting asks the command processor to end the remote session.
        Util.showDialogConfirmMsg(getString(R.string.dc_rc_viewer_exitConfirmation),
                getString(R.string.dc_rc_viewer_exitConfirmation),
                ErrorDialog.DialogType.CONFIRM_MSG,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        socketClient.commandProcessor.endRemoteSession();
                    }
                });
        Log.d(TAG, "onCloseSession() called with: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Becomes true as soon as any result is not PERMISSION_GRANTED; an empty results array
        // leaves it false and only a log line follows.
        boolean isGranted = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            }
        }
        if (isGranted) {
            ShowDialog.getAlertDialogWithActions(this, ConstantStrings.PERMISSION_TITLE, ConstantStrings.PERMISSION_MSG,
                    ConstantStrings.GENERAL_ALLOW, ConstantStrings.GENERAL_DENY, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Opens this app's system settings page; the return arrives in
                            // onActivityResult with request code 100.
                            startActivityForResult(intent, 100);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GeneralUtils.showToast(MainActivity.this, ConstantStrings.PERMISSION_NOT_GRANTED_TOAST);
                        }
                    }).show();
        } else {
            Log.d("Permissions", "permission granted 1");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the settings screen, the storage permission is checked again with
        // WRITE_TO_STORAGE_REQUEST_CODE.
        if (requestCode == 100) {
            if (PermissionUtil.checkForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_TO_STORAGE_REQUEST_CODE)) {
                Log.d("Permissions", "permission granted 2");
            }
        }
        // Code 0 is the file-pick result; a single URI and ClipData are checked separately, so a
        // result carrying both triggers both FileTransferUtil callbacks.
        if (requestCode == 0) {
            String filePath;
            if (data != null && data.getData() != null) {
                Uri fileUri = data.getData();
                filePath = FileTransferUtil.getPath(this, fileUri);
                FileTransferUtil.getInstance().onFileSelected(fileUri, filePath);
            }

            if (data != null && data.getClipData() != null) {
                ClipData mClipData = data.getClipData();
                // Example: picking three files gives a ClipData count of 3, a three-element path
                // array, and one onMultipleFilesSelected call.
                String[] mArrayUri = new String[mClipData.getItemCount()];

                for (int i = 0; i < mClipData.getItemCount(); i++) {
                    ClipData.Item item = mClipData.getItemAt(i);
                    mArrayUri[i] = FileTransferUtil.getPath(this, item.getUri());
                }

                FileTransferUtil.getInstance().onMultipleFilesSelected(mArrayUri);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a configuration change such as rotation, the floating bar goes back to the top-left
        // corner and its open layouts are closed.
        dragDropView.initialLocation(floatingView, DragDropView.DropPositions.TOP_LEFT);
        dragDropView.closeLayouts(floatingView);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("called", "omstop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tears down the session: the socket is closed first, then drawing stops before the
        // surface threads are closed.
        if (socketClient != null) {
            socketClient.closeSocket();
        }
        if (surface!=null) {
            surface.startDrawing(false);
            surface.closeAllThreads();
        }
    }

    /**
     * Only logs whether the "session_connected" preference exists and, when it does, its value.
     */
    private class InviteButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d("onClick", String.valueOf(PreferencesUtil.getFromPreferences(MainActivity.this, "session_connected") == null));
            if (PreferencesUtil.getFromPreferences(MainActivity.this, "session_connected") != null) {
                Log.d("onClick", PreferencesUtil.getFromPreferences(MainActivity.this, "session_connected"));
            }
        }
    }

}
