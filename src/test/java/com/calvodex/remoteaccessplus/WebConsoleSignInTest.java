package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A server that offers its web console's sign-in page signs the user in there; the page hands the token to the app. */
@RunWith(RobolectricTestRunner.class)
public class WebConsoleSignInTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Test
    public void signingInOnTheWebConsolePageLeadsToTheComputers() throws Exception {
        Host host = Host.start(null);
        host.await("btnLoginOP");
        host.tap("btnLoginOP");
        // The address is the only difference from the form filled in OnPremiseSignInTest.
        host.type("serverName", "127.0.0.1");
        host.type("portNumber", "8383");
        host.tap("btnSave");
        assertNotNull("the web console's sign-in page shows", host.await("Web console sign-in"));
        // These are the web page's own fields, and the app's userName field never shows on this
        // path.
        host.type("username", "admin");
        host.type("password", "admin");
        assertTrue(host.tap("Sign in"));
        assertNotNull("the app's tabs show", host.await("navigation_settings"));
        assertEquals("com.calvodex.remoteaccessplus.RAPRootActivity", host.current().getClass().getName());
    }
}
