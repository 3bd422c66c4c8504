package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.nio.file.Files;
import java.nio.file.Paths;
import android.widget.ListView;
import android.widget.TextView;
import com.calvodex.desktopcentral.dashboard.DashBoardActivity;
import com.calvodex.desktopcentral.supportandsettings.Settings;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The DC screens a signed-in user reaches first: the drawer, the dashboard and the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DCApplication.class)
public class DCSignedInTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    private static String screen(Host host) {
        return host.current().getClass().getSimpleName();
    }

    private static void drawerTo(Host host, String item) throws Exception {
        host.tap("Open");
        host.waitFor(1);
        assertTrue(item, host.tap(item));
        host.waitFor(2);
    }

    @Test
    public void theDrawerReachesEachScreenItLists() throws Exception {
        Host host = DCSignInTest.signedIn();
        drawerTo(host, "Settings");
        assertEquals("the drawer's item, not the remote control's Settings tab under it", "Settings", screen(host));
        drawerTo(host, "Wake on LAN");
        assertEquals("WolActivity", screen(host));
        drawerTo(host, "Remote shutdown");
        assertEquals("RemoteShutdownActivity", screen(host));
        drawerTo(host, "Notifications");
        assertEquals("NotificationsActivity", screen(host));
        drawerTo(host, "Contact us");
        assertEquals("ContactUs", screen(host));
        drawerTo(host, "Remote control");
        assertEquals("RemoteDesktopActivity", screen(host));
    }

    @Test
    public void contactUsSendsAnIssueWithAScreenshot() throws Exception {
        Host host = DCSignInTest.signedIn();
        drawerTo(host, "Contact us");
        host.shot(new File(System.getProperty("java.io.tmpdir"), "dc-contact-us.png").getPath());
        host.tap("Attach screenshot");
        assertNotNull("the picked screenshot is attached", host.find("Change screenshot"));
        host.tap("type_spinner");
        host.tap("Dislikes or issues");
        host.type("feedback", "The remote control list stays empty");
        host.type("userEmail", "pat@calvolab.example");
        host.tap("privacyPolicyCheckBox");
        host.tap("submit_button");
        for (int i = 0; i < 30 && host.find("Thank you for your feedback!") == null; i++) host.waitFor(0.2);
        assertNotNull("the feedback form took it", host.find("Thank you for your feedback!"));
        java.util.List<String> sent = Files.readAllLines(Paths.get("/tmp/stub-web/forms.log"));
        assertTrue("with the uploaded screenshot's address", sent.get(sent.size() - 1).matches(".*The remote control list stays empty.*feedback.example/uploads/.*"));
    }

    @Test
    public void anMspServersCustomersAreListedAndOpenTheirDashboard() throws Exception {
        Host host = DCSignInTest.signedIn();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), com.calvodex.desktopcentral.msp.AllCustomersActivity.class));
        host.waitFor(3);
        assertNotNull("the server's customers", host.find("CalvoLab"));
        host.tap("CalvoLab");
        host.waitFor(2);
        assertEquals("DashBoardActivity", screen(host));
    }

    @Test
    public void theDashboardChartsTheAgentsAndThePatches() throws Exception {
        Host host = DCSignInTest.signedIn();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class));
        host.waitFor(4);
        ListView cards = (ListView) host.find("list");
        assertNotNull("the summaries arrived", cards.getAdapter());
        assertEquals("agents, system health, patches", 3, cards.getAdapter().getCount());
        assertEquals("5", ((TextView) host.find("legend_value")).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void settingsOpenTheAppLockAndSignOut() throws Exception {
        Host host = DCSignInTest.signedIn();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), Settings.class));
        assertNotNull("the app's version", host.find("25.05.01"));
        assertTrue(host.tap("App lock"));
        host.waitFor(1);
        assertEquals("PasscodeSettingsActivity", screen(host));
        host.back();
        host.menu("sign_out");
        host.tap("Yes");
        host.waitFor(2);
        assertEquals("LoginActivity", screen(host));
    }

    @Test
    public void pushedNotificationsAreListedAndOpenWhereTheyPoint() throws Exception {
        Host host = DCSignInTest.signedIn();
        Map<String, String> patch = new HashMap<>();
        patch.put("payload", "{\"moduleId\":4,\"nType\":\"prod\",\"Description\":\"KB501 failed\"}");
        patch.put("title", "Patch KB501");
        host.push(patch);
        host.waitFor(1);
        assertTrue("the phone shows it", host.notification("Patch KB501"));
        host.waitFor(2);
        assertEquals("NotificationsActivity", screen(host));
        assertTrue("and it is listed", host.tap("notificationContainer"));
        host.waitFor(2);
        assertEquals("a manual patch deployment opens the patch configurations", "ViewConfigurationsActivity", screen(host));

        Map<String, String> offer = new HashMap<>();
        offer.put("payload", "{\"moduleId\":101,\"nType\":\"mktg\",\"url\":\"https://signup1.example/free-trial\"}");
        offer.put("title", "Meet the new reports");
        host.push(offer);
        host.waitFor(2);
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            assertTrue(host.notification("Meet the new reports"));
        } finally {
            System.setOut(out);
        }
        assertTrue("the offer's page opens in the browser", seen.toString().contains("browser: https://signup1.example/free-trial -> 200"));
    }
}
