/*
 * Robolectric tests that each start from DCSignInTest.signedIn(), so the app is on remote control
 * with its first-start dialogs dismissed. From there they go on through the drawer, or launch an
 * activity directly with open. Stubs.start brings the servers up once for the class. Most checks
 * end at a screen's class through DcSession.assertScreen. Two tests also read what was printed
 * elsewhere: the forms log, and standard output for a browser launch.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

    /** Opens the drawer and taps the item (the screen it leads to is then awaited). */
    static void drawerTo(Host host, String item) throws Exception {
        host.tap("Open");
        for (int i = 0; i < 10; i++) host.waitFor(0.1);  // ten frames, however slow the machine: the drawer slides open
        // The item doubles as the assertion message, so a missing drawer entry fails with its own
        // name.
        assertTrue(item, host.tap(item));
    }

    /** Opens the screen and returns the view of that id or text once it shows. */
    private static View open(Host host, Class<?> screen, String key) throws Exception {
        // An explicit Intent on the application context skips the navigation a person would do,
        // while the signed-in session carries over.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        return host.await(key);
    }

    @Test
    public void theDrawerReachesEachScreenItLists() throws Exception {
        // Each drawerTo starts from the screen the previous call opened, so every listed screen is
        // checked to offer the drawer itself. Ending on Remote control proves the way back.
        Host host = DCSignInTest.signedIn();
        drawerTo(host, "Settings");
        DcSession.assertScreen(host, "Settings");  // the drawer's item, not the remote control's Settings tab under it
        drawerTo(host, "Wake on LAN");
        DcSession.assertScreen(host, "WolActivity");
        drawerTo(host, "Remote shutdown");
        DcSession.assertScreen(host, "RemoteShutdownActivity");
        drawerTo(host, "Notifications");
        DcSession.assertScreen(host, "NotificationsActivity");
        drawerTo(host, "Contact us");
        DcSession.assertScreen(host, "ContactUs");
        drawerTo(host, "Remote control");
        DcSession.assertScreen(host, "RemoteDesktopActivity");
    }

    @Test
    public void contactUsSendsAnIssueWithAScreenshot() throws Exception {
        Host host = DCSignInTest.signedIn();
        drawerTo(host, "Contact us");
        DcSession.assertScreen(host, "ContactUs");
        // A screen image is saved to the JVM's temp directory before the attach tap, and success
        // then shows as a "Change screenshot" view. The file name is fixed, so each run overwrites
        // the file.
        host.shot(new File(System.getProperty("java.io.tmpdir"), "dc-contact-us.png").getPath());
        host.tap("Attach screenshot");
        assertNotNull("the picked screenshot is attached", host.find("Change screenshot"));
        host.tap("type_spinner");
        host.tap("Dislikes or issues");
        host.type("feedback", "The remote control list stays empty");
        host.tap("privacyPolicyCheckBox");
        host.tap("submit_button");
        assertNotNull("the feedback form took it", host.await("Thank you for your feedback!"));
        // Only the last line of the forms log, the latest submission, is checked. The pattern
        // needs the typed text, then the signed-in user's address, then an uploads path, in that
        // order.
        java.util.List<String> sent = Files.readAllLines(Paths.get("/tmp/stub-web/forms.log"));
        assertTrue("from the signed-in user's address, with the uploaded screenshot's", sent.get(sent.size() - 1)
                .matches(".*The remote control list stays empty.*admin@calvolab.local.*feedback.example/uploads/.*"));
    }

    @Test
    public void anMspServersCustomersAreListedAndOpenTheirDashboard() throws Exception {
        Host host = DCSignInTest.signedIn();
        // The customers list is launched directly by class, and tapping a customer opens that
        // customer's dashboard.
        assertNotNull("the server's customers", open(host, com.calvodex.desktopcentral.msp.AllCustomersActivity.class, "CalvoLab"));
        host.tap("CalvoLab");
        DcSession.assertScreen(host, "DashBoardActivity");
    }

    @Test
    public void theDashboardChartsTheAgentsAndThePatches() throws Exception {
        Host host = DCSignInTest.signedIn();
        // Awaiting legend_value waits for the charts to appear. The list's adapter must then hold
        // one card per summary, three in all, and the legend value found must read 5.
        assertNotNull("the charts' legends", open(host, DashBoardActivity.class, "legend_value"));
        ListView cards = (ListView) host.find("list");
        assertNotNull("the summaries arrived", cards.getAdapter());
        assertEquals("agents, system health, patches", 3, cards.getAdapter().getCount());
        assertEquals("5", ((TextView) host.find("legend_value")).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void settingsOpenTheAppLockAndSignOut() throws Exception {
        Host host = DCSignInTest.signedIn();
        // The app's version string is awaited as the sign that the settings list has loaded on the
        // 360 by 800 dp screen the qualifiers set.
        assertNotNull("the app's version", open(host, Settings.class, "25.05.01"));
        assertTrue(host.tap("App lock"));
        DcSession.assertScreen(host, "PasscodeSettingsActivity");
        // back returns from the app lock screen to settings, whose overflow menu holds sign_out.
        // Confirming with Yes lands on the sign-in form.
        host.back();
        assertTrue(DcSession.menu(host, "sign_out"));
        host.tap("Yes");
        DcSession.assertScreen(host, "LoginActivity");
    }

    @Test
    public void pushedNotificationsAreListedAndOpenWhereTheyPoint() throws Exception {
        Host host = DCSignInTest.signedIn();
        // The payload is a JSON string inside the data map, and title is a separate key. push
        // hands the whole map to the app as a received push message.
        Map<String, String> patch = new HashMap<>();
        patch.put("payload", "{\"moduleId\":4,\"nType\":\"prod\",\"Description\":\"KB501 failed\"}");
        patch.put("title", "Patch KB501");
        host.push(patch);
        assertTrue("the phone shows it", notification(host, "Patch KB501"));
        DcSession.assertScreen(host, "NotificationsActivity");
        // Tapping a row of the notifications list shows the pushed notification was stored, since
        // the list holds only stored notifications.
        assertTrue("and it is listed", DcSession.tap(host, "notificationContainer"));
        DcSession.assertScreen(host, "ViewConfigurationsActivity");  // a manual patch deployment opens the patch configurations

        Map<String, String> offer = new HashMap<>();
        offer.put("payload", "{\"moduleId\":101,\"nType\":\"mktg\",\"url\":\"https://signup1.example/free-trial\"}");
        offer.put("title", "Meet the new reports");
        host.push(offer);
        // Standard output is swapped for a buffer only while the offer's notification is tapped.
        // It is restored in finally even if the assertion fails. The assertion that follows looks
        // for the line printed when the browser opened the offer's page.
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            assertTrue(notification(host, "Meet the new reports"));
        } finally {
            System.setOut(out);
        }
        assertTrue("the offer's page opens in the browser", seen.toString().contains("browser: https://signup1.example/free-trial -> 200"));
    }

    /** Taps the app's notification once the phone shows it (up to twenty seconds). */
    private static boolean notification(Host host, String text) throws Exception {
        // The wait sits in the loop's update part, so the first check happens at once, and a match
        // on the two hundredth try returns without a further wait.
        for (int i = 0; i < 200; i++, host.waitFor(0.1)) if (host.notification(text)) return true;
        return false;
    }
}
