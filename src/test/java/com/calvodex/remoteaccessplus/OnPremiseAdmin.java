package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * RAP signed in on its on-premise screen as admin of the server stand-in (as OnPremiseSignInTest does), and
 * the lines the stand-in adds to its actions log meanwhile.
 */
final class OnPremiseAdmin {
    private static final Path ACTIONS_LOG = Paths.get("/tmp/stub-server/actions.log");
    private final long logMark;
    final Host host;

    private OnPremiseAdmin(Host host) throws IOException {
        this.host = host;
        this.logMark = Files.exists(ACTIONS_LOG) ? Files.size(ACTIONS_LOG) : 0;
    }

    static OnPremiseAdmin signIn() throws Exception {
        Stubs.start();
        Host host = Host.start(null);
        host.waitFor(1.5);
        host.tap("btnLoginOP");
        host.type("serverName", "localhost");
        host.type("portNumber", "8383");
        host.tap("btnSave");
        host.waitFor(3);
        host.type("userName", "admin");
        host.type("password", "admin");
        host.tap("btnLogin");
        host.waitFor(6);
        assertEquals("com.calvodex.remoteaccessplus.RAPRootActivity", host.current().getClass().getName());
        return new OnPremiseAdmin(host);
    }

    /** Opens the computer's details from the list on show, then its action sheet. */
    OnPremiseAdmin openActions(String computer) throws InterruptedException {
        assertTrue(computer + " listed", host.tap(computer));
        host.waitFor(2);
        assertTrue("the actions button shows", host.tap("moreActionsBtn"));
        host.waitFor(1);
        return this;
    }

    /** Picks the action on the sheet and confirms it in its dialog. */
    OnPremiseAdmin run(String action) throws InterruptedException {
        assertTrue(action + " offered", host.tap(action));
        host.waitFor(1);
        assertTrue("the confirmation dialog shows", host.tap("positive_btn"));
        host.waitFor(1);
        return this;
    }

    /** What the stand-in logged since sign-in: whether the action ran on the computer. */
    boolean logged(String action, String computer) throws IOException {
        String all = new String(Files.readAllBytes(ACTIONS_LOG));
        return all.substring((int) Math.min(logMark, all.length())).contains("\tadmin\t" + action + "\t" + computer);
    }

    /** The lines logged since sign-in, for a failure message. */
    String log() throws IOException {
        List<String> lines = Files.readAllLines(ACTIONS_LOG);
        return String.join("\n", lines.subList(Math.max(0, lines.size() - 10), lines.size()));
    }
}
