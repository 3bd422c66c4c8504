/*
 * Turns the command-line arguments into the host.* and robolectric.graphicsMode system properties.
 * It then runs HostSession under JUnit and exits with 0 only if it passed. The properties must be
 * set before JUnitCore.run, since the runner and the test read them while starting.
 */
package com.calvodex.remoteaccessplus.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** main() of the start: `rap` or `dc`, then optional Robolectric qualifiers (e.g. "xlarge-land", "night") and `update`. */
public final class Start {
    public static void main(String[] args) {
        // Any first argument other than "dc" sets neither host.application nor host.activity.
        String program = args.length > 0 ? args[0] : "rap";
        if (program.equals("dc")) {
            System.setProperty("host.application", "com.calvodex.desktopcentral.DCApplication");
            System.setProperty("host.activity", "com.calvodex.desktopcentral.Common.CustomViews.SplashScreen");
        }
        for (int i = 1; i < args.length; i++) {
            // "update" or "update=server:port:user:password": installed over the older version's stored login
            if (args[i].startsWith("update")) System.setProperty("host.update", args[i].replaceFirst("^update=?", ""));
            else System.setProperty("host.qualifiers", args[i]);
        }
        System.setProperty("robolectric.graphicsMode", "NATIVE");
        Result result = new JUnitCore().run(HostSession.class);
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        // Exiting runs the JVM's shutdown hooks, such as the one Stubs adds, even while app
        // threads or child processes remain.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
