package com.calvodex.remoteaccessplus.host;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-ins of stubs/ for the tests, as the start runs them: every stubs/X/start.sh, once per test JVM,
 * stopped when the JVM ends. Each stand-in's port is listed here so that a test waits until it answers.
 */
public final class Stubs {
    /** product server, sign-in service */
    private static final int[] PORTS = {8383, 8385};
    private static final List<Process> started = new ArrayList<>();

    public static synchronized void start() throws InterruptedException {
        if (!started.isEmpty()) return;
        File[] dirs = new File("stubs").listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            File script = new File(dir, "start.sh");
            if (!script.isFile()) continue;
            try {
                // the stand-ins run on this machine, with its PATH (the phone's PATH lacks its programs)
                ProcessBuilder stub = new ProcessBuilder("/bin/sh", script.getPath());
                stub.environment().put("PATH", System.getProperty("host.machinePath", System.getenv("PATH")));
                started.add(stub.redirectErrorStream(true)
                        .redirectOutput(new File("target/stub-" + dir.getName() + ".log")).start());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> started.forEach(p -> {
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
        })));
        for (int port : PORTS) {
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
