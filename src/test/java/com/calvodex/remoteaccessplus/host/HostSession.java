/*
 * Runs a single JUnit test as an interactive loop. It starts the Host, prints its screen, then
 * reads standard input line by line, dispatches each command to a Host method and reprints the
 * screen. The test ends, and passes, on "quit" or at end of input. Failures inside a command are
 * printed and the loop goes on.
 */
package com.calvodex.remoteaccessplus.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The interactive start (see README): started by {@link Start}, it launches the program's first activity and
 * then takes a person's commands from standard input, one a line, printing the screen after each.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostSession {
    @Test
    public void session() throws Exception {
        // An unset and an empty host.activity both reach Host.start as null.
        String first = System.getProperty("host.activity");
        Host host = Host.start(first == null || first.isEmpty() ? null : first);
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // The limit of 3 keeps the last part whole. For example, "type name hello world" gives
            // ["type", "name", "hello world"].
            String[] cmd = line.trim().split("\\s+", 3);
            // A blank line splits to [""]. It is skipped without reprinting the screen.
            if (cmd[0].isEmpty()) continue;
            try {
                switch (cmd[0]) {
                    case "quit": return;
                    // Does nothing itself, so it only reaches the screen print below.
                    case "tree": break;
                    // substring(4) drops "tap" and the one whitespace character after it, so text
                    // with spaces stays whole. For example, "tap Sign in" looks for "Sign in".
                    case "tap": say(host.tap(line.trim().substring(4).trim()), "nothing shown by that id or text"); break;
                    case "swipe": say(host.swipe(line.trim().substring(5).trim()), "no list row shown by that id or text"); break;
                    // The length check short-circuits, so host.type is never called without both a
                    // field and a text.
                    case "type": say(cmd.length == 3 && host.type(cmd[1], cmd[2]), "no text field " + (cmd.length > 1 ? cmd[1] : "")); break;
                    case "back": host.back(); break;
                    case "key": say(cmd.length > 1 && host.key(cmd[1]), "no key " + (cmd.length > 1 ? cmd[1] : "")); break;
                    case "home": host.home(); break;
                    case "open": host.open(); break;
                    case "pin": say(cmd.length > 1 && host.unlock(cmd[1]), "no lock screen shown"); break;
                    case "menu": say(cmd.length > 1 && host.menu(cmd[1]), "no menu item " + (cmd.length > 1 ? cmd[1] : "")); break;
                    // Defaults to 1 when no number is given. An unparsable number goes to the
                    // catch below.
                    case "wait": host.waitFor(cmd.length > 1 ? Double.parseDouble(cmd[1]) : 1); break;
                    case "push": java.util.Map<String, String> data = new java.util.HashMap<>();
                        // The split happens only at whitespace followed by a word and "=", so
                        // values keep their spaces. For example, "push title=Hi there id=7" gives
                        // {title="Hi there", id="7"}.
                        for (String kv : line.trim().substring(4).trim().split("\\s+(?=\\w+=)")) data.put(kv.split("=", 2)[0], kv.split("=", 2)[1]);
                        host.push(data); break;
                    case "notification": say(host.notification(line.trim().substring(12).trim()), "no such notification"); break;
                    // With no file name, cmd[1] throws, and the catch prints it.
                    case "shot": host.shot(cmd[1]); System.out.println("wrote " + cmd[1]); break;
                    case "start": host.launch(new android.content.Intent().setClassName(
                            org.robolectric.RuntimeEnvironment.getApplication(), cmd[1])); break;
                    default: System.out.println("commands: tree, tap <id|text>, swipe <id|text>, type <id> <text>, key <enter|del|...>, back, home, open, pin <digits>, menu <id>, wait <s>, shot <file.png>, start <activity>, push token=<t> | push <key=value ...>, notification <text>, quit");
                }
            } catch (Exception | LinkageError e) {
                System.out.println("error: " + e);
            }
            // Runs after every command, including failed and unknown ones. The flush lets a
            // program reading the pipe see the screen at once.
            System.out.print(host.screen());
            System.out.flush();
        }
    }

    /**
     * Prints only when the command reported false.
     */
    private static void say(boolean done, String otherwise) {
        if (!done) System.out.println(otherwise);
    }
}
