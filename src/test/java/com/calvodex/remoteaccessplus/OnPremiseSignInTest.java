package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import java.io.File;
import java.net.Socket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in to an on-premise server (the stand-in in stubs/server) leads to its computer list. */
@RunWith(RobolectricTestRunner.class)
public class OnPremiseSignInTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "server.py").directory(new File("stubs/server"))
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        for (int i = 0; i < 50; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 8383)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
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
