package com.calvodex.remoteaccessplus.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import com.zoho.asissttechnician.drawing.ScreenShareRenderer;
import com.zoho.assist.ui.streaming.databinding.FragmentStreamBinding;
import com.zoho.assist.ui.streaming.service.KillNotificationsService;
import com.zoho.assist.ui.streaming.streaming.stream.StreamFragment;
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity;
import com.zoho.accounts.zohoaccounts.AccountsHandler;
import com.zoho.accounts.zohoaccounts.DBHelper;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDKImpl;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cloud viewer (StreamActivity) as RAP opens it from a computer's action sheet after a cloud sign-in: the
 * server stand-in's session config sends it to the gateway stand-in (stubs/gateway), which reports the free
 * licence, draws the remote screen and logs what the viewer sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudRemoteControlTest {
    private static final String GATEWAY_LOG = "/tmp/stub-gateway/gateway.log";
    private long logStart;
    private String key;

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    /** Cloud sign-in, the quick tour closed, then remote control of WIN-FINANCE-01 from its action sheet, the phone's PIN given. */
    private Host connect() throws Exception {
        logStart = new java.io.File(GATEWAY_LOG).length();
        Host host = Host.start(null);
        host.waitFor(1.5);
        host.tap("btnLoginCloud");
        for (int i = 0; i < 30 && host.find("WIN-FINANCE-01") == null; i++) {
            if (host.find("login_id") != null) {   // the sign-in page, unless the sign-in service still knows the phone
                host.type("login_id", "admin@calvolab.example");
                host.type("password", "cloudadmin");
                host.tap("Sign in");
            }
            host.waitFor(0.5);
        }
        assertNotNull(host.await("Quick tour"));   // the computers screen's tour, shown on the first visit
        assertTrue(host.tap("touch_outside"));   // a person closes it with a tap above the sheet, then swipes
        host.waitFor(1);   // once the list settles: the first visit loads it twice
        assertTrue(host.screen(), host.swipe("WIN-FINANCE-01"));
        assertNotNull(host.await("Remote Control"));   // the sheet's actions come
        assertTrue(host.tap("Remote Control"));
        assertNotNull(host.await("Connect"));   // the dialog comes once the server answers
        assertTrue(host.tap("Connect"));
        assertTrue("the phone asks for its PIN", host.unlockWhenAsked("1234"));
        host.waitFor(5);
        assertEquals(StreamActivity.class, host.current().getClass());
        Matcher opened = Pattern.compile("CLOUD (\\w+)\topen\t").matcher(sent());
        assertTrue("the viewer joined the gateway", opened.find());
        key = opened.group(1);
        return host;
    }

    /** The lines of this session in the gateway's log since the test began. */
    private String sent() throws Exception {
        try (RandomAccessFile log = new RandomAccessFile(GATEWAY_LOG, "r")) {
            log.seek(logStart);
            byte[] rest = new byte[(int) (log.length() - logStart)];
            log.readFully(rest);
            StringBuilder mine = new StringBuilder();
            for (String line : new String(rest, StandardCharsets.UTF_8).split("\n")) {
                if (key == null || line.contains(key)) mine.append(line).append('\n');
            }
            return mine.toString();
        }
    }

    /** The remote computer's user ends the session (the gateway stand-in tells the server). */
    private static int endOnTheRemoteSide(String key) throws Exception {
        HttpURLConnection end = (HttpURLConnection) new URL("http://127.0.0.1:8384/sessions/" + key).openConnection();
        end.setRequestMethod("DELETE");
        return end.getResponseCode();
    }

    /**
     * Each session the test started ends, so that the computer can be controlled again by the next, in any order;
     * and the app's process ends: the sign-in SDK's process-wide instances go, as the next test starts the app afresh.
     */
    @After
    public void endTheSessionAndTheProcess() throws Exception {
        key = null;
        Matcher registered = Pattern.compile("session (\\w+)\tregistered").matcher(sent());
        while (registered.find()) endOnTheRemoteSide(registered.group(1));
        Thread.sleep(300);
        endTheProcess();
    }

    @BeforeClass
    public static void endTheProcess() throws Exception {
        for (Class<?> sdk : new Class<?>[] {IAMOAuth2SDKImpl.class, AccountsHandler.class, DBHelper.class}) {
            Field instance = sdk.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        IAMOAuth2SDKImpl.currentUserData = null;
        IAMOAuth2SDKImpl.tokenCallback = null;
    }

    /** The colour of the remote desktop's corner, as the viewer drew the remote screen. */
    private static int desktop() {
        Bitmap screen = ((ScreenShareRenderer) StreamFragment.Companion.getRenderer()).getBitmap();
        assertNotNull("the remote screen came", screen);
        return screen.getPixel(10, 10) & 0xFFFFFF;
    }

    /** The colour of the remote desktop's left edge, as the viewer shows the remote screen (fit to its width). */
    private static int shown() {
        android.view.View renderer = StreamFragment.Companion.getRenderer();
        Bitmap shown = Bitmap.createBitmap(renderer.getWidth(), renderer.getHeight(), Bitmap.Config.ARGB_8888);
        renderer.draw(new android.graphics.Canvas(shown));
        return shown.getPixel(2, renderer.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    public void cloudRemoteControlShowsTheRemoteScreenAndSendsTapsAndKeys() throws Exception {
        Host host = connect();
        assertEquals("the remote desktop shows", 0x1E5A8C, desktop());
        assertTrue(host.tap("container"));   // the remote screen
        host.waitFor(1);
        assertTrue(host.tap("Keyboard"));
        host.type("dummy_edittext", "hi");
        host.waitFor(1);
        String sent = sent();
        assertTrue(sent, sent.contains("\tin\tINIT SESSION"));
        assertTrue(sent, sent.contains("\tin\tM 480 300 16 123 1 0"));
        assertTrue(sent, sent.contains("\tin\tK 0x68 104 D "));
    }

    @Test
    public void theStreamScreensBindingHoldsItsHorizontalList() throws Exception {
        Host host = connect();
        assertNotNull(FragmentStreamBinding.inflate(host.current().getLayoutInflater()).horizontalRecyclerview);
    }

    @Test
    public void theViewersServiceRunsInTheForegroundWithItsNotification() throws Exception {
        connect();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KillNotificationsService.class.getName(), started.getComponent().getClassName());
        KillNotificationsService service = Robolectric.buildService(KillNotificationsService.class, started).create().get();
        assertNotNull("the session's notification shows", shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void chatReachesTheRemoteUserAndTheAnswerShows() throws Exception {
        Host host = connect();
        assertTrue(host.tap("Chat"));
        host.type("chat_edittext", "hello there");
        assertTrue(host.tap("chat_send_button"));
        host.waitFor(2);
        assertTrue(sent().contains("\tin\tCMD CHAT MSG -1 hello%20there"));
        assertNotNull("the remote user's answer shows", host.find("Received: hello there"));
    }

    @Test
    public void theMonitorsSheetSwitchesToTheOtherMonitor() throws Exception {
        Host host = connect();
        assertTrue(host.tap("More options"));
        assertTrue(host.tap("Monitors"));
        assertTrue(host.tap("2"));
        for (int i = 0; i < 20 && shown() != 0x2E6E46; i++) host.waitFor(0.5);   // the viewer draws the new screen
        assertTrue(sent().contains("\tin\tSHARE_MONITOR 2"));
        assertEquals("the second monitor shows", 0x2E6E46, shown());
    }

    @Test
    public void theSessionMenuOffersOnlyWhatTheFreeLicenceAllows() throws Exception {
        Host host = connect();
        assertTrue(host.tap("Session"));
        host.waitFor(1);
        assertNotNull(host.find("Send Alt+Tab"));
        assertNull("Ctrl+Alt+Del needs a licence feature", host.find("Send Ctrl+Alt+Del"));
        assertNull("blanking the screen needs a licence feature", host.find("Blank remote screen"));
    }

    @Test
    public void aFreeSessionEndsAfterFiveMinutes() throws Exception {
        connect();
        assertTrue(!sent().contains("\tclosed\t"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));   // the phone's clock moves on
        Thread.sleep(1000);
        assertTrue("the viewer left the gateway", sent().contains("CLOUD " + key + "\tclosed\t"));
    }

    @Test
    public void leavingTheSessionClosesTheViewerOnTheServer() throws Exception {
        Host host = connect();
        assertTrue(host.tap("Leave session"));
        assertTrue(host.tap("OK"));
        host.waitFor(2);
        assertTrue(sent().contains("\tin\tATT STOP ALL"));
        String actions = new String(Files.readAllBytes(Paths.get("/tmp/stub-server/actions.log")), StandardCharsets.UTF_8);
        assertTrue("RAP asked the server to close the viewer", actions.contains("Close Viewer\tWIN-FINANCE-01"));
    }

    @Test
    public void theRemoteSideEndingTheSessionClosesTheViewersConnection() throws Exception {
        Host host = connect();
        StreamActivity viewer = (StreamActivity) host.current();
        assertNull(viewer.getViewModel().getLeaveSessionLiveData().getValue());
        assertEquals(200, endOnTheRemoteSide(key));
        for (int i = 0; i < 20 && viewer.getViewModel().getLeaveSessionLiveData().getValue() == null; i++) host.waitFor(0.5);
        assertEquals("the viewer closed its connection and was told it is over", Integer.valueOf(1),
                viewer.getViewModel().getLeaveSessionLiveData().getValue());
    }
}
