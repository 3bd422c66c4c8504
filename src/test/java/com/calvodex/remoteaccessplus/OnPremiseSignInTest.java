/*
 * Covers signing in to an on-premise server and one JSON helper. With Stubs.start run once, the
 * first test enters server name and port, waits for the user name field, signs in, and expects
 * WIN-FINANCE-01 in the list on RAPRootActivity. The second checks that
 * Utilities.convertStringToJSON returns an empty object for form-style text and for null.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import com.calvodex.uem.framework.helper.Utilities;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in to an on-premise server (the stand-in in stubs/server) leads to its computer list. */
@RunWith(RobolectricTestRunner.class)
public class OnPremiseSignInTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Test
    public void signInShowsTheServersComputers() throws Exception {
        Host host = Host.start(null);
        host.await("btnLoginOP");
        assertTrue(host.tap("btnLoginOP"));
        // "localhost" with port 8383 is the address this test signs in to; btnSave then asks the
        // server about itself.
        host.type("serverName", "localhost");
        host.type("portNumber", "8383");
        assertTrue(host.tap("btnSave"));
        assertNotNull("discover answered: the user name field shows", host.await("userName"));
        host.type("userName", "admin");
        host.type("password", "admin");
        assertTrue(host.tap("btnLogin"));
        assertNotNull("a computer of data.json is listed", host.await("WIN-FINANCE-01"));
        // The check is on the current activity's full class name.
        assertEquals("com.calvodex.remoteaccessplus.RAPRootActivity", host.current().getClass().getName());
    }

    @Test
    public void aRequestBodyThatIsNoJsonObjectGoesAsAnEmptyOne() {
        // "username=admin" is form text, not a JSON object, so it must come back empty, and so
        // must null.
        assertTrue(Utilities.INSTANCE.convertStringToJSON("username=admin").isEmpty());
        assertTrue(Utilities.INSTANCE.convertStringToJSON(null).isEmpty());
    }
}
