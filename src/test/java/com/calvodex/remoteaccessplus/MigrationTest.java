/*
 * One Robolectric test that starts the app with the system property host.update set and expects
 * the computer list on RAPRootActivity without a sign-in step.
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

/** Installed as an update over the DC-based version, the app takes over its stored on-premise login. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Test
    public void theOlderVersionsLoginLeadsToTheComputers() throws Exception {
        // The property is set only around Host.start and cleared in finally, so later tests in the
        // same JVM never see it, even when start throws.
        System.setProperty("host.update", "localhost:8383:admin:admin");
        Host host;
        try {
            host = Host.start(null);
        } finally {
            System.clearProperty("host.update");
        }
        assertNotNull("a computer of the older version's server is listed", host.await("WIN-FINANCE-01"));
        assertEquals("com.calvodex.remoteaccessplus.RAPRootActivity", host.current().getClass().getName());
    }
}
