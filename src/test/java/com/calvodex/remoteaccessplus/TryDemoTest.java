/*
 * Opens the explore sheet from the landing page and taps try demo, expecting to land on the root
 * activity with the demo server's computers. No server form is filled, so the sign-in rests on the
 * demo token alone.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "Try demo" takes the demo token from the remote config and signs in to the demo server's computers. */
@RunWith(RobolectricTestRunner.class)
public class TryDemoTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Test
    public void tryDemoShowsTheDemoServersComputers() throws Exception {
        Host host = Host.start(null);
        host.await("exploreHere");
        host.tap("exploreHere");
        host.tap("tryDemo");
        // The same computer as the on-premise tests, since the stubs serve one computer list.
        assertNotNull("a computer of the demo server is listed", host.await("WIN-FINANCE-01"));
        assertEquals("com.calvodex.remoteaccessplus.RAPRootActivity", host.current().getClass().getName());
    }
}
