/*
 * Signs the app in once per test without going through the login screen. It points the saved
 * server settings at the local stubs, runs the app's server discovery, sends the authentication
 * request through NetworkConnection, and hands the answer to LoginActionHandler. It then drains
 * the activity that login would start. It also records where the server's actions log ended, so
 * logged() searches only lines written after this sign-in. The other helpers poll for taps, menus
 * and the top activity, and the screen tests share them.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.AuthenticationResponse;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.remoteaccessplus.R;
import com.calvodex.remoteaccessplus.host.Host;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import kotlin.Unit;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The DC session the screens run in: the server stand-in saved and discovered as the server screen does, the
 * administrator's authentication sent by the app's NetworkConnection and stored by LoginActionHandler,
 * as LoginActivity does; the screen it would then open is not followed.
 */
final class DcSession {
    /**
     * Log the server appends one line to per action. logged() rereads it in full on every round.
     */
    private static final java.nio.file.Path ACTIONS = Paths.get("/tmp/stub-server/actions.log");
    /** How far the actions log reached when this test signed in: only later lines count. */
    private static long logStart;

    static void signIn() throws Exception {
        // Zero when no log exists yet, so every line then counts.
        logStart = Files.exists(ACTIONS) ? Files.size(ACTIONS) : 0;
        // each test is a new start of the app's process: the network singleton of an earlier test's app goes
        java.lang.reflect.Field instance = NetworkConnection.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance(app) build a fresh instance
        // for this test's Application.
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefHelper.INSTANCE.putString(app, R.string.server_name, "localhost");
        SharedPrefHelper.INSTANCE.putString(app, R.string.port_number, "8383");
        SharedPrefHelper.INSTANCE.putString(app, R.string.connection_mode, "http");
        // A one-element array, because the lambda cannot assign a local variable; await() polls
        // its only slot.
        boolean[] discovered = {false};
        ServerDiscoverDataKt.doServerAPICall(app, data -> { discovered[0] = true; return Unit.INSTANCE; }, null, null, true);
        await(discovered);
        JSONObject post = new JSONObject().put("username", "admin").put("auth_type", "local_authentication")
                .put("password", Base64.encodeToString("admin".getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));
        AuthenticationResponse answer = new AuthenticationResponse();
        boolean[] done = {false};
        NetworkConnection.getInstance(app).sendAuthenticationRequest(new API() {
            @Override
            public void success(JSONObject response) {
                answer.parseJSON(response);
                done[0] = true;
            }

            @Override
            public void error(ErrorObject errorObject) {
                // A refusal throws with the server's message instead of setting the flag.
                throw new AssertionError("sign-in refused: " + errorObject.message);
            }
        }, post, false, true);
        await(done);
        LoginActionHandler.setOnPremiseAuthToken(app, answer.authData.authToken);
        LoginActionHandler.login(app, "admin", answer.userData.email, answer.Read, answer.Write, answer.Admin, answer.userData.userId);
        // Runs the main looper's queued work, including whatever login posted.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /** Whether the server stand-in logged an action whose line holds every given word, within twenty seconds. */
    static boolean logged(String... words) throws Exception {
        for (int i = 0; i < 200; i++) {
            byte[] all = Files.readAllBytes(ACTIONS);
            // Decodes only the bytes after logStart. With a 1000-byte log at sign-in and 1200
            // bytes now, the last 200 bytes are searched.
            String since = new String(all, (int) logStart, all.length - (int) logStart, java.nio.charset.StandardCharsets.UTF_8);
            for (String line : since.split("\n")) {
                // A line passes only if it contains every given word, so all the words must appear
                // together in one action's line. With no words at all, any line passes.
                if (Arrays.stream(words).allMatch(line::contains)) return true;
            }
            // Advances the main looper so the app's queued requests go out, and sleeps so the
            // server has real time to write the line.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return false;
    }

    /** Taps the view of that id or text once it shows. */
    static boolean tap(Host host, String key) throws InterruptedException {
        // The && skips the tap when the view never showed.
        return host.await(key) != null && host.tap(key);
    }

    /** Picks an options-menu item once the screen's bar shows it (up to twenty seconds). */
    static boolean menu(Host host, String item) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (host.menu(item)) return true;
            host.waitFor(0.1);
        }
        return false;
    }

    /** Asserts that the app's top screen is this activity (simple or full name) once it opens, up to twenty seconds on. */
    static void assertScreen(Host host, String activity) throws InterruptedException {
        // Waits up to 200 times 0.1 s while the top screen differs. The assertEquals after it then
        // reports the actual name if it never matched.
        for (int i = 0; i < 200 && !activity.equals(screen(host, activity)); i++) host.waitFor(0.1);
        assertEquals(activity, screen(host, activity));
    }

    private static String screen(Host host, String like) {
        // A dotted name is compared with the full class name and a plain one with the simple name,
        // so ConfigDetailWrapperActivity matches by simple name.
        return like.contains(".") ? host.current().getClass().getName() : host.current().getClass().getSimpleName();
    }

    private static void await(boolean[] done) throws InterruptedException {
        // Runs 100 rounds, each advancing the looper clock 100 ms and sleeping 50 ms, about five
        // seconds of real time before the AssertionError.
        for (int i = 0; i < 100 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        if (!done[0]) throw new AssertionError("the server stand-in did not answer");
    }
}
