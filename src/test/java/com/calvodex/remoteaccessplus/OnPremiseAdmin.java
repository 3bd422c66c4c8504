/*
 * Drives the app through an on-premise admin sign-in and a computer's action sheet, then checks
 * the stub server's actions log for the result. signIn starts the stubs and the app, fills the
 * sign-in form only when the landing page shows, closes the first-visit tour and returns a helper
 * holding the host and the log's size at that moment. openActions and run each return the helper,
 * so calls chain in that order. logged and awaitLogged search only what was written after that
 * size. The waiting helpers poll every tenth of a second for at most twenty seconds.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * RAP signed in on its on-premise screen as admin of the server stand-in (as OnPremiseSignInTest does), and
 * the lines the stand-in adds to its actions log meanwhile.
 */
final class OnPremiseAdmin {
    /**
     * The stub server appends a line here for each action it carries out; SettingsTest and
     * TwoFactorSignInTest read the same file.
     */
    private static final Path ACTIONS_LOG = Paths.get("/tmp/stub-server/actions.log");
    /**
     * Size in bytes of the log when the helper was made, for example 1200 when 1200 bytes were
     * already there, and zero when the file did not exist yet.
     */
    private final long logMark;
    final Host host;

    private OnPremiseAdmin(Host host) throws IOException {
        this.host = host;
        this.logMark = Files.exists(ACTIONS_LOG) ? Files.size(ACTIONS_LOG) : 0;
    }

    /**
     * Returns only once the root activity shows with the tour closed; any assertion failing on the
     * way fails the calling test.
     */
    static OnPremiseAdmin signIn() throws Exception {
        Stubs.start();
        Host host = Host.start(null);
        // the landing page, or the computers at once where an earlier test of this JVM signed in
        for (long end = System.currentTimeMillis() + 20_000; host.find("btnLoginOP") == null && host.find("navigation_settings") == null
                && System.currentTimeMillis() < end; ) host.waitFor(0.1);
        // The landing page means no sign-in yet in this JVM; otherwise the loop stopped on the
        // tabs or at the twenty-second limit, and the await below decides which.
        if (host.find("btnLoginOP") != null) signInOnTheLandingPage(host);
        host.await("navigation_settings");
        assertNotNull(host.await("Quick tour"));   // the computers screen's tour, shown on the first visit
        // a person closes it with a tap above its sheet; on a tablet it is a dialog mid-screen, which the back key closes
        if (host.find("touch_outside") != null) host.tap("touch_outside");
        else host.back();
        // The tour must be gone whichever way it was closed.
        assertNull(host.find("Quick tour"));
        assertEquals("com.calvodex.remoteaccessplus.RAPRootActivity", host.current().getClass().getName());
        return new OnPremiseAdmin(host);
    }

    /**
     * Enters localhost at port 8383, which the stubs serve, then the admin credentials; it awaits
     * the user name field because that field shows only after the server answered.
     */
    private static void signInOnTheLandingPage(Host host) throws InterruptedException {
        host.tap("btnLoginOP");
        host.type("serverName", "localhost");
        host.type("portNumber", "8383");
        host.tap("btnSave");
        host.await("userName");
        host.type("userName", "admin");
        host.type("password", "admin");
        host.tap("btnLogin");
    }

    /** Opens the computer's details from the list on show, then its action sheet. */
    OnPremiseAdmin openActions(String computer) throws InterruptedException {
        host.await(computer);
        // tap returns false when nothing matches the name, which fails here with the computer
        // named.
        assertTrue(computer + " listed", host.tap(computer));
        host.waitFor(2);  // the details are fetched again
        // The list must be both present and shown; a list that exists but is hidden still counts
        // as not yet loaded.
        until(() -> host.find("detailsList") != null && host.find("detailsList").isShown());  // the server's details came
        assertTrue("the actions button shows", host.tap("moreActionsBtn"));
        host.waitFor(1);  // the sheet settles (app timers run on the looper's clock)
        return this;
    }

    /** Picks the action on the sheet and confirms it in its dialog. */
    OnPremiseAdmin run(String action) throws InterruptedException {
        host.await(action);
        assertTrue(action + " offered", host.tap(action));
        // Each one-second wait lets the next screen settle before the following lookup.
        host.waitFor(1);
        host.await("positive_btn");
        assertTrue("the confirmation dialog shows", host.tap("positive_btn"));
        host.waitFor(1);
        return this;
    }

    /** What the stand-in logged since sign-in: whether the action ran on the computer. */
    boolean logged(String action, String computer) throws IOException {
        String all = new String(Files.readAllBytes(ACTIONS_LOG));
        // Skips the first logMark characters, capped at the text's length so a shorter log yields
        // an empty tail rather than an exception; a mark of 1200 on a 1500-character log searches
        // the last 300. A match needs admin, the action and the computer, separated by tabs.
        return all.substring((int) Math.min(logMark, all.length())).contains("\tadmin\t" + action + "\t" + computer);
    }

    /** Whether the action is logged within twenty seconds (the server runs it once the app's request arrives). */
    boolean awaitLogged(String action, String computer) throws Exception {
        // The check after the loop lets a line that arrives right at the deadline still count.
        for (long end = System.currentTimeMillis() + 20_000; !logged(action, computer) && System.currentTimeMillis() < end; ) host.waitFor(0.1);
        return logged(action, computer);
    }

    /** Lets time pass until the condition holds (a slower machine takes longer), up to twenty seconds. */
    boolean until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) host.waitFor(0.1);
        return condition.getAsBoolean();
    }

    /** The person types the phone's PIN once its lock screen asks for it. */
    boolean unlock() throws InterruptedException {
        // The wait sits in the loop's update, so the first attempt is made at once.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; host.waitFor(0.1)) {
            if (host.unlock(Host.PIN)) return true;  // once: a second call finds no lock screen
        }
        // Reached only when twenty seconds pass without a lock screen to unlock.
        return false;
    }

    /** The lines logged since sign-in, for a failure message. */
    String log() throws IOException {
        List<String> lines = Files.readAllLines(ACTIONS_LOG);
        return String.join("\n", lines.subList(Math.max(0, lines.size() - 10), lines.size()));
    }
}
