/*
 * Launches each stubs/<dir>/start.sh as a /bin/sh process and keeps them in one static list. A
 * later call returns at once once anything has started. Each process's output goes to
 * target/stub-<dir>.log, and a shutdown hook destroys them. The method then blocks until each port
 * found in the scripts accepts a TCP connection, giving up on a port after about ten seconds.
 */
package com.calvodex.remoteaccessplus.host;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-ins of stubs/ for the tests, as the start runs them: every stubs/X/start.sh, once per test JVM,
 * stopped when the JVM ends. A test waits until each answers on the port its start.sh names in its header.
 */
public final class Stubs {
    private static final List<Process> started = new ArrayList<>();

    public static synchronized void start() throws InterruptedException {
        // synchronized with this check makes concurrent callers launch the scripts only once. If
        // no scripts exist, the list stays empty, so every call scans again.
        if (!started.isEmpty()) return;
        List<Integer> ports = new ArrayList<>();
        // The path is relative to the working directory. A missing stubs directory gives null,
        // which is treated as no scripts.
        File[] dirs = new File("stubs").listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            File script = new File(dir, "start.sh");
            if (!script.isFile()) continue;
            try {
                // Takes the first "port" in any case followed, after non-digits, by 3 to 5 digits.
                // For example, "# Port: 8080" gives 8080. A script with no match is started but
                // not waited for.
                Matcher port = Pattern.compile("(?i)port\\D*?(\\d{3,5})").matcher(Files.readString(script.toPath()));
                if (port.find()) ports.add(Integer.parseInt(port.group(1)));
                // the stand-ins run on this machine, with its PATH (the phone's PATH lacks its programs)
                ProcessBuilder stub = new ProcessBuilder("/bin/sh", script.getPath());
                // host.machinePath, when set, replaces the JVM's own PATH.
                stub.environment().put("PATH", System.getProperty("host.machinePath", System.getenv("PATH")));
                started.add(stub.redirectErrorStream(true)
                        .redirectOutput(new File("target/stub-" + dir.getName() + ".log")).start());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> started.forEach(p -> {
            // Children go first, because the shell's own processes would otherwise outlive it.
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
        })));
        for (int port : ports) {
            // Up to 100 tries 100 ms apart, about 10 s. When time runs out it moves on without any
            // error.
            for (int i = 0; i < 100; i++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (java.io.IOException notYet) {
                    Thread.sleep(100);
                }
            }
        }
    }
}
