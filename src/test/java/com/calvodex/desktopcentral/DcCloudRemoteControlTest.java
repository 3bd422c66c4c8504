/*
 * Drives the app from its splash screen through the cloud sign-in to a remote-control session,
 * then checks the gateway log to see that the viewer opened a control session on WIN-FINANCE-01.
 * The test records the log's length before it starts, so since() reads only what this run
 * appended. The session id parsed from that text is kept in a field. The @After method uses it to
 * end the session with an HTTP DELETE, which leaves the computer free for the next run.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import com.calvodex.remoteaccessplus.viewer.StandInLog;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** DC signed in with the cloud account: remote control opens the cloud viewer on the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DCApplication.class)
public class DcCloudRemoteControlTest {
    private static final String GATEWAY_LOG = "/tmp/stub-gateway/gateway.log";
    /**
     * Stays null until the gateway log shows the open line. If the test fails before that, it
     * stays null and no DELETE is sent.
     */
    private String session;

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    /** The session ends as the remote computer's user ends it, so that the computer can be controlled again. */
    @After
    public void endTheSession() throws Exception {
        if (session != null) {
            HttpURLConnection end = (HttpURLConnection) new URL("http://127.0.0.1:8384/sessions/" + session).openConnection();
            end.setRequestMethod("DELETE");
            // HttpURLConnection sends the DELETE only once a response is asked for. The returned
            // code is not checked.
            end.getResponseCode();
        }
    }

    @Test
    public void remoteControlOpensTheCloudViewerOnTheGateway() throws Exception {
        // File.length() gives 0 when the log does not exist yet, so the whole log then counts as
        // this run's.
        long logStart = new java.io.File(GATEWAY_LOG).length();
        Host host = Host.start("com.calvodex.desktopcentral.Common.CustomViews.SplashScreen");
        assertNotNull(host.await("cloud"));
        host.tap("cloud");
        // Runs up to 80 rounds of half a second, about forty seconds, until the computer list
        // shows WIN-FINANCE-01. The sign-in form is filled in whenever it is showing. Running out
        // of rounds does not fail here; the screen check below fails instead.
        for (int i = 0; i < 80 && host.find("WIN-FINANCE-01") == null; i++) {
            if (host.find("login_id") != null) {
                host.type("login_id", "admin@calvolab.example");
                host.type("password", "cloudadmin");
                host.tap("Sign in");
            }
            host.waitFor(0.5);
        }
        assertEquals("com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity", host.current().getClass().getName());
        host.tap("side_image");
        assertNotNull(host.await("connect_button"));
        host.tap("connect_button");
        assertTrue("the phone's lock screen first", host.unlock("1234"));
        assertNotNull(host.await("stream_screen_container"));
        assertEquals("com.zoho.assist.ui.streaming.streaming.view.StreamActivity", host.current().getClass().getName());
        String sent = StandInLog.await(host, () -> since(logStart), "\topen\tWIN-FINANCE-01, control");
        // Group 1 is the session id. For a line reading CLOUD ab12, a tab, open, a tab, then
        // WIN-FINANCE-01, control, it yields ab12.
        Matcher opened = Pattern.compile("CLOUD (\\w+)\topen\tWIN-FINANCE-01, control").matcher(sent);
        assertTrue("the viewer joined the gateway", opened.find());
        session = opened.group(1);
    }

    /** What the viewer sent the gateway since then. */
    private static String since(long logStart) throws Exception {
        try (RandomAccessFile log = new RandomAccessFile(GATEWAY_LOG, "r")) {
            log.seek(logStart);
            // The buffer holds exactly the bytes appended since logStart. For example, a 300-byte
            // log at the start and 420 bytes now gives 120 bytes.
            byte[] rest = new byte[(int) (log.length() - logStart)];
            log.readFully(rest);
            return new String(rest, StandardCharsets.UTF_8);
        }
    }
}
