/*
 * Robolectric tests of the History tab. One opens an entry and checks its title, its list and the
 * spinner. The other checks that two presses of back from History leave the root activity.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A remote-control history entry opens its details, with no loading spinner left over them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDetailsTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Test
    public void historyEntryShowsItsDetails() throws Exception {
        Host host = SettingsTest.signedInSettings();
        host.tap("navigation_history");
        host.await("MAC-DESIGN-02");
        assertTrue(host.tap("MAC-DESIGN-02"));
        assertEquals("MAC-DESIGN-02", ((TextView) host.await("historyDetailsTitle")).getText().toString());
        // isShown checks that the list is visible on screen and not merely present in the layout.
        assertTrue(host.find("recycler_view").isShown());
        assertNull("the spinner is hidden once the details show", host.find("progress_circular"));
    }

    @Test
    public void backFromHistoryThenBackLeavesTheApp() throws Exception {
        Host host = OnPremiseAdmin.signIn().host;
        Activity root = host.current();
        host.tap("navigation_history");
        host.await("MAC-DESIGN-02");
        // Two presses of back; either state of the root activity is accepted, since its finishing
        // may not be complete by the time of the check.
        host.back();
        host.back();
        assertTrue("the app is left, not the history shown again", root.isFinishing() || root.isDestroyed());
    }
}
