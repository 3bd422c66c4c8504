/*
 * Signs in as a user who needs a one-time code, then reads that code from the server's actions log
 * at /tmp/stub-server/actions.log. The tests check that the right code reaches the app's tabs,
 * that a wrong one shows the server's error, that ErrorParser extracts error_code from such an
 * answer, and that a backspace on the empty first box keeps the screen. Stubs.start runs once
 * before all tests. Each UI test starts with signInAsSecure, which returns only after the mail
 * hint shows, and reads mailedCode after it.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user with two-factor sign-in types the code the server mailed; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorSignInTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    private static Host signInAsSecure() throws Exception {
        Host host = Host.start(null);
        host.await("btnLoginOP");
        host.tap("btnLoginOP");
        // The server is addressed as localhost on port 8383, the same port the other tests post to
        // directly.
        host.type("serverName", "localhost");
        host.type("portNumber", "8383");
        host.tap("btnSave");
        host.await("userName");
        host.type("userName", "secure");
        host.type("password", "secure");
        host.tap("btnLogin");
        // Waiting for this hint confirms the code screen is up before any digits are typed.
        assertNotNull("the mail hint names the address", host.await("Enter the OTP sent to your mail at secure@localhost"));
        return host;
    }

    /** The code of the last mail the server stand-in sent (its actions log). */
    private static String mailedCode() throws Exception {
        // The whole log is reread on each call, so a code mailed by an earlier test is still in
        // it.
        List<String> log = Files.readAllLines(Paths.get("/tmp/stub-server/actions.log"));
        String code = null;
        for (String line : log) {
            Matcher m = Pattern.compile("2fa-otp-sent\tOTP (\\d{6}) mailed").matcher(line);
            // Each match overwrites code, so the last mailed code wins: with lines for 123456 and
            // then 654321, the result is 654321. With no matching line the result is null.
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    @Test
    public void theMailedCodeSignsIn() throws Exception {
        Host host = signInAsSecure();
        int[] desc = new int[2], pin = new int[2];
        host.find("descText").getLocationInWindow(desc);
        host.find("pinView").getLocationInWindow(pin);
        // getLocationInWindow fills [x, y]; for example, with descText at y 400 and 120 high,
        // pinView must start at y 520 or lower.
        assertTrue("the code boxes stand below the description", pin[1] >= desc[1] + host.find("descText").getHeight());
        // All six digits go into the first box; the next assertion expects Verify to be enabled
        // after that.
        host.type("etDigit1", mailedCode());
        assertTrue("Verify is enabled once six digits are typed", host.find("btnSave").isEnabled());
        host.tap("btnSave");
        assertNotNull("the app's tabs show", host.await("navigation_settings"));
        assertEquals("com.calvodex.remoteaccessplus.RAPRootActivity", host.current().getClass().getName());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        Host host = signInAsSecure();
        String code = mailedCode();
        // The wrong code can never equal the mailed one: a code starting with 0, such as 048213,
        // gets 111111, and any other code gets 000000.
        host.type("etDigit1", code.startsWith("0") ? "111111" : "000000");
        host.tap("btnSave");
        assertNotNull("the server's error shows", host.await("Invalid OTP"));
    }

    @Test
    public void theErrorCodeOfAWrongCodesAnswerIsItsValue() {
        assertEquals("100106", ErrorParser.INSTANCE.getErrorCodeFromMessage("{\"error_code\":\"100106\",\"error_description\":\"Invalid OTP\"}"));
    }

    @Test
    public void backspaceOnTheEmptyFirstBoxKeepsTheScreen() throws Exception {
        Host host = signInAsSecure();
        host.type("etDigit1", "");  // the cursor in the first, empty box
        // key returns true when the delete key was sent; the test then expects sign-in to finish
        // normally.
        assertTrue(host.key("del"));
        host.type("etDigit1", mailedCode());
        host.tap("btnSave");
        assertNotNull("the app's tabs show", host.await("navigation_settings"));
    }
}
