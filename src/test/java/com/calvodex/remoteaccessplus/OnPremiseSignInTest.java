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
        host.waitFor(1.5);
        assertTrue(host.tap("btnLoginOP"));
        host.type("serverName", "localhost");
        host.type("portNumber", "8383");
        assertTrue(host.tap("btnSave"));
        host.waitFor(3);
        assertNotNull("discover answered: the user name field shows", host.find("userName"));
        host.type("userName", "admin");
        host.type("password", "admin");
        assertTrue(host.tap("btnLogin"));
        host.waitFor(6);
        assertEquals("com.calvodex.remoteaccessplus.RAPRootActivity", host.current().getClass().getName());
        assertNotNull("a computer of data.json is listed", host.find("WIN-FINANCE-01"));
    }
}
