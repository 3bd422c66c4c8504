package com.calvodex.remoteaccessplus.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import com.calvodex.remoteaccessplus.ui.tools.rds.RCHelper;
import com.zoho.assist.MyApplication;
import com.zoho.assist.activities.DialogActivity;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.adapters.FileTransferAdapter;
import com.zoho.assist.filetransfer.FileModel;
import com.zoho.assist.views.CustomSurfaceView;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The on-premise viewer (the legacy MainActivity) as RAP opens it from a computer's action sheet, against the
 * gateway stand-in (stubs/gateway), which draws the remote screen and logs what the viewer sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnPremiseRemoteControlTest {
    private static final String GATEWAY_LOG = "/tmp/stub-gateway/gateway.log";
    private static final int MONITOR_1 = 0x18598C, MONITOR_2 = 0x296D42;   // the desktops' colours as RGB 565 keeps them
    private long logStart;

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Before
    public void markTheLog() {
        logStart = new java.io.File(GATEWAY_LOG).length();
    }

    /** Signs in to the server stand-in and opens the computer's action sheet. */
    private Host signIn() throws Exception {
        Host host = Host.start(null);
        host.waitFor(1.5);
        host.tap("btnLoginOP");
        host.type("serverName", "localhost");
        host.type("portNumber", "8383");
        host.tap("btnSave");
        host.waitFor(3);
        host.type("userName", "admin");
        host.type("password", "admin");
        host.tap("btnLogin");
        host.waitFor(5);
        assertNotNull(host.await("Quick tour"));   // the computers screen's tour, shown on the first visit
        assertTrue(host.tap("touch_outside"));   // a person closes it with a tap above its sheet
        return host;
    }

    /** Remote control of WIN-FINANCE-01 from its action sheet, the phone's PIN given, the gesture tour closed. */
    private Host connect() throws Exception {
        Host host = signIn();
        assertTrue(host.swipe("WIN-FINANCE-01"));
        assertNotNull(host.await("Remote Control"));   // the sheet's actions come
        assertTrue(host.tap("Remote Control"));
        assertNotNull(host.await("Connect"));   // the dialog comes once the server answers
        assertTrue(host.tap("Connect"));
        assertTrue("the phone asks for its PIN", host.unlockWhenAsked("1234"));
        host.waitFor(4);
        assertEquals(MainActivity.class, host.current().getClass());
        host.tap("OK");
        host.waitFor(1);
        return host;
    }

    /** The remote computer's user ends the session (the gateway stand-in tells the server). */
    private static int endOnTheRemoteSide(String key) throws Exception {
        HttpURLConnection end = (HttpURLConnection) new URL("http://127.0.0.1:8384/sessions/" + key).openConnection();
        end.setRequestMethod("DELETE");
        return end.getResponseCode();
    }

    /**
     * Each session the test started ends, so that the computer can be controlled again by the next, in any order;
     * and the app's process ends: the viewer's process-wide state (its connection, the keyboard's state) goes, once
     * the viewer has read the session's end (the connection's thread, shared by the process, reads that state).
     */
    @After
    public void endTheSession() throws Exception {
        Matcher registered = Pattern.compile("session (\\w+)\tregistered").matcher(sent());
        while (registered.find()) {
            endOnTheRemoteSide(registered.group(1));
            String opened = "RDS " + registered.group(1) + "\topen\t", closed = "RDS " + registered.group(1) + "\tclosed\t";
            for (int i = 0; i < 50 && sent().contains(opened) && !sent().contains(closed); i++) Thread.sleep(100);
        }
        Thread.sleep(300);
        MainActivity.socketClient = null;
        MainActivity.keyboardOpen = false;
    }

    /** What the viewer sent the gateway since the test began. */
    private String sent() throws Exception {
        try (RandomAccessFile log = new RandomAccessFile(GATEWAY_LOG, "r")) {
            log.seek(logStart);
            byte[] rest = new byte[(int) (log.length() - logStart)];
            log.readFully(rest);
            return new String(rest, StandardCharsets.UTF_8);
        }
    }

    /** The colour of the remote desktop's corner, as the viewer holds the remote screen. */
    private static int desktop() {
        Bitmap screen = CustomSurfaceView.originalBitmap;
        assertNotNull("the remote screen came", screen);
        return screen.getPixel(10, 10) & 0xFFFFFF;
    }

    @Test
    public void remoteControlShowsTheRemoteScreenAndSendsTapsAndKeys() throws Exception {
        Host host = connect();
        assertEquals("the remote desktop shows", MONITOR_1, desktop());
        assertTrue(host.tap("surface"));
        host.waitFor(1);
        host.type("dummyEditText", "hi");
        host.waitFor(1);
        String sent = sent();
        assertTrue(sent, sent.contains("\tin\tM 0 0 16 123 1 0"));
        assertTrue(sent, sent.contains("\tin\tK 104 1 D "));
    }

    @Test
    public void twoQuickTwoFingerTapsStillRightClick() throws Exception {
        Host host = connect();
        for (int tap = 0; tap < 2; tap++) {   // two two-finger taps, the second within the double tap timeout
            twoFingers(MotionEvent.ACTION_DOWN, 1);
            twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2);
            twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2);
            twoFingers(MotionEvent.ACTION_UP, 1);
            Thread.sleep(100);
        }
        host.waitFor(1);
        assertTrue(sent(), Pattern.compile("\tin\tM \\d+ \\d+ 4 ").matcher(sent()).find());   // the right button
    }

    /** One touch event of two fingers (the first count of them down) on the remote screen. */
    private static void twoFingers(int action, int count) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 200 + 100 * i;
            at[i].y = 300;
        }
        long now = SystemClock.uptimeMillis();
        MainActivity.surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aFinishedTransferOpensThroughTheAppsFileProvider() throws Exception {
        Host host = connect();
        Activity viewer = host.current();
        // a file received from the remote computer, where the viewer saves it
        FileModel received = new FileModel("report.txt", Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZohoAssist/downloads/report.txt", 1, true, 5, 1);
        received.setState(FileModel.TransferState.RECEIVING);
        received.setEndTime(System.currentTimeMillis());
        LinkedHashMap<Integer, FileModel> transfers = new LinkedHashMap<>();
        transfers.put(1, received);
        RecyclerView.Adapter list = new FileTransferAdapter(viewer, transfers);
        RecyclerView.ViewHolder row = list.createViewHolder(new FrameLayout(viewer), 0);
        list.bindViewHolder(row, 0);
        assertTrue(row.itemView.performClick());
        Intent open = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.calvodex.remoteaccessplus.fileprovider/downloads/report.txt", String.valueOf(open.getData()));
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theMonitorButtonSwitchesToTheOtherMonitor() throws Exception {
        Host host = connect();
        host.tap("app_icon");
        host.waitFor(1);
        assertTrue(host.tap("image#4"));   // the floating bar's Monitor button
        assertTrue(host.tap("Monitor 2"));
        host.waitFor(1);
        assertTrue(sent().contains("\tin\tSHARE_MONITOR 2 1"));
        assertEquals("the second monitor shows", MONITOR_2, desktop());
    }

    @Test
    public void theQuickLaunchGroupPolicyEditorOpensTheEditor() throws Exception {
        Host host = connect();
        host.tap("app_icon");
        host.waitFor(1);
        assertTrue(host.tap("image#1"));   // the floating bar's Launch button
        assertTrue(host.tap("Quick Launch"));
        assertTrue(host.tap("Group Policy Editor"));
        host.waitFor(1);
        assertTrue(sent(), sent().contains("\tin\tQUICKLAUNCH QO_GROUP_POLICY"));
    }

    @Test
    @Config(application = MyApplication.class)
    public void theViewersApplicationKnowsItsDialogIsOpen() {
        Robolectric.buildActivity(DialogActivity.class, new Intent("com.zoho.assist.deeplink.dialog")).setup();
        assertTrue(MyApplication.isDialogActivityOpened);
    }

    @Test
    public void closingTheViewerEndsTheSession() throws Exception {
        Host host = connect();
        host.tap("app_icon");
        host.waitFor(1);
        assertTrue(host.tap("image#7"));   // the floating bar's Close button
        assertTrue(host.tap("Yes"));
        host.waitFor(1);
        assertEquals("back to the computers", "RAPRootActivity", host.current().getClass().getSimpleName());
        String key = MainActivity.socketClient.rdsSettings.sessionKey;
        String actions = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/stub-server/actions.log")), StandardCharsets.UTF_8);
        assertTrue("the server knows the session is over", actions.contains("Session ended\tWIN-FINANCE-01 (session " + key));
    }

    @Test
    public void theRemoteSideEndingTheSessionClosesTheViewersConnection() throws Exception {
        Host host = connect();
        assertEquals(200, endOnTheRemoteSide(MainActivity.socketClient.rdsSettings.sessionKey));
        host.waitFor(1);
        assertNotNull(host.find("The connection to the gateway was closed. Error: Normal Closure"));
    }

    @Test
    public void aSessionWithNoLiveViewerIsOfferedForViewingOnly() throws Exception {
        // another technician started a session on the computer from the server's console; no viewer joined it
        HttpURLConnection signIn = post("/api/1.4/desktop/authentication", null,
                "{\"username\":\"jdoe\",\"password\":\"Welcome1\",\"auth_type\":\"ad_authentication\",\"domainName\":\"CALVOLAB\"}");
        String token = new org.json.JSONObject(new String(signIn.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("message_response").getJSONObject("authentication").getJSONObject("auth_data").getString("auth_token");
        assertEquals(200, post("/api/1.3/remotecontrol/computers/connect", token, "{\"resource_id\":\"301\"}").getResponseCode());
        Host host = signIn();
        assertTrue(host.tap("navigation_session"));   // the live sessions
        host.waitFor(2);
        assertTrue(host.swipe("WIN-FINANCE-01"));
        for (int i = 0; i < 20 && host.find("Remote View") == null; i++) host.waitFor(0.5);
        assertNull("no disconnecting a viewer that is not there", host.find("Disconnect"));
        assertTrue(host.tap("Remote View"));
        assertNotNull(host.await("Connect"));   // the dialog comes once the server answers
        assertTrue(host.tap("Connect"));
        assertTrue("the phone asks for its PIN", host.unlockWhenAsked("1234"));
        host.waitFor(4);
        assertEquals(MainActivity.class, host.current().getClass());
        assertTrue(sent(), sent().contains("\topen\tWIN-FINANCE-01, view only"));
        assertEquals("the remote desktop shows", MONITOR_1, desktop());
    }

    /** A request to the server stand-in, as its web console makes it. */
    private static HttpURLConnection post(String path, String token, String body) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL("http://127.0.0.1:8383" + path).openConnection();
        request.setRequestMethod("POST");
        request.setDoOutput(true);
        request.setRequestProperty("Content-Type", "application/json");
        if (token != null) request.setRequestProperty("Authorization", token);
        request.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return request;
    }

    @Test
    public void aConnectionTheGatewayRefusesShowsTheViewersError() throws Exception {
        Host host = signIn();
        Activity computers = host.current();
        String stale = "rds://localhost/connect?viewerkey=0ld5e55i0n&clientId=1&clientIp=127.0.0.1&email=admin%40localhost"
                + "&gatewayname=localhost&gatewayNonSecurePort=8384&webSocketPort=8384&enableSSL=false&viewOnlyMode=0&osName=Windows";
        RCHelper.INSTANCE.loadRemoteSession(computers, new com.calvodex.remoteaccessplus.ui.tools.rds.datamodel.SessionDetails(stale, null, "301", null, null), false);
        host.waitFor(3);
        assertNotNull(host.find("The connection to the gateway was closed. Error: Abnormal Closure !!!"));
        assertTrue(sent().contains("\trefused\tno such session"));
    }
}
