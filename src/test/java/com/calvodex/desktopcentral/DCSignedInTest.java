package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
}
