/*
 * Robolectric tests of the configuration screens, each begun with DcSession.signIn and then a
 * screen started directly with Host.start, with no navigation through the app. Actions are checked
 * with DcSession.logged, which takes an event name and the item it should name. The last test
 * calls ShortcutConfigModel's JSON parser directly on a hand-built details object and reads the
 * rows it produces.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.ShortcutConfigModel;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The DC configuration screens against the server stand-in: the list, a detail with its execution status, actions, trash and software deployment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DCApplication.class)
public class DcConfigurationsTest {
    /**
     * The package prefix joined with each configuration screen's class name below.
     */
    private static final String CONFIG = "com.calvodex.desktopcentral.configurations.viewconfigurations.";

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Before
    public void signIn() throws Exception {
        DcSession.signIn();
    }

    private static Host open(String screen) throws Exception {
        // The screen is started by class name, which relies on the sign-in done in signIn.
        Host host = Host.start(screen);
        // A fixed two-second wait lets the list load before the first tap, instead of polling for
        // a view.
        host.waitFor(2);
        return host;
    }

    @Test
    public void aConfigurationsDetailShowsItsExecutionStatusAndIsSuspended() throws Exception {
        Host host = open(CONFIG + "activity.ConfigActivity");
        assertTrue(DcSession.tap(host, "Welcome message"));
        DcSession.assertScreen(host, CONFIG + "detail.ConfigDetailWrapperActivity");
        // The detail opens on the execution status page, whose targets list the computer awaited
        // here.
        assertNotNull("the execution status page lists its targets", host.await("WIN-FINANCE-01"));
        assertTrue(DcSession.tap(host, "config_action_suspend"));
        assertTrue(DcSession.tap(host, "button1"));
        // The suspend must be logged under "Configuration suspend" and name the configuration that
        // was opened.
        assertTrue(DcSession.logged("Configuration suspend", "Welcome message"));
    }

    @Test
    public void theTrashListsTrashedConfigurationsAndRestoresOne() throws Exception {
        Host host = open(CONFIG + "activity.ConfigActivity");
        // view_trash is picked from the options menu and switches the list to trashed
        // configurations.
        assertTrue(DcSession.menu(host, "view_trash"));
        assertTrue(DcSession.tap(host, "Old wallpaper"));
        assertTrue(DcSession.tap(host, "config_action_restore"));
        assertTrue(DcSession.tap(host, "button1"));
        // Restore is logged under the same event as trashing, with the configuration's name.
        assertTrue(DcSession.logged("Configuration trash/restore", "Old wallpaper"));
    }

    @Test
    public void softwareDeploymentListsOnlyItsConfigurations() throws Exception {
        Host host = open("com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.activity.SDConfigActivity");
        assertNotNull(host.await("Install 7-Zip"));
        // Checked only after the software deployment entry has appeared, so an empty,
        // not-yet-loaded list cannot pass it.
        assertNull(host.find("Welcome message"));
        assertTrue(DcSession.tap(host, "Install 7-Zip"));
        DcSession.assertScreen(host, "com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.detail.SDConfigDetailWrapperActivity");
        // "Yet To Apply" is the status of the deployment's targets on its detail.
        assertNotNull("its targets", host.await("Yet To Apply"));
    }

    @Test
    public void aShortcutsArgumentsAndCommentAreShownEachInItsRow() throws Exception {
        // A single create operation for a general shortcut, with both arguments and comments set.
        JSONObject details = new JSONObject("{\"details\":[{\"operation\":\"create\",\"type\":\"generalShortcut\",\"shortcutName\":\"Ledger\","
                + "\"shortcutLocation\":\"userDesktop\",\"targetApp\":\"ledger.exe\",\"arguments\":\"/safe\",\"comments\":\"Opens the ledger\"}]}");
        java.util.Map<String, String> rows = new java.util.HashMap<>();
        // The second item's child rows hold the shortcut's fields here; they are mapped by label,
        // so their order does not matter.
        for (DetailViewListItem row : ShortcutConfigModel.parseConfigDetailsJSON(RuntimeEnvironment.getApplication().getResources(), details).detailViewListItems.get(1).childItems) {
            rows.put(row.key, row.value);
        }
        assertEquals("/safe", rows.get("Arguments"));
        // Each value has to land under its own label, so arguments and comment shown in each
        // other's rows would fail.
        assertEquals("Opens the ledger", rows.get("Comment"));
    }
}
