/*
 * Polls the log through the caller's Callable, letting 0.2 s of app time pass between reads, until
 * it holds every expected string or twenty seconds of real time pass; either way it returns the
 * last read, so the caller's own assertion reports any miss.
 */
package com.calvodex.remoteaccessplus.viewer;

import com.calvodex.remoteaccessplus.host.Host;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** What a stand-in logged (the gateway's lines, the server's actions), once it holds what the test waits for. */
public final class StandInLog {
    private StandInLog() {
    }

    /** Lets the app's time pass until the log holds each of these (up to twenty seconds), and returns it. */
    public static String await(Host host, Callable<String> log, String... expected) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; host.waitFor(0.2)) {
            String text = log.call();
            // With no expected strings, allMatch is true and the first read returns.
            if (Arrays.stream(expected).allMatch(text::contains)) return text;
        }
        return log.call();
    }
}
