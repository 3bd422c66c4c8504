/*
 * Robolectric tests that drive the app from the splash through the server settings and the sign-in
 * form, against the servers Stubs.start brings up once for the class, and check which screen each
 * path ends on. Before each test, newProcess clears NetworkConnection's static instance, so a
 * server chosen by an earlier test does not carry over. The helpers chain in order: serverSaved
 * walks from the splash to a saved on-premise address, signedIn(user, password, shown) fills the
 * form after that, and signedIn() also dismisses the two first-run prompts of the remote control
 * screen. DCToolsTest reuses signedIn() and newProcess. One test reads the log the stub server
 * writes to find the code it mailed.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.logIn.LoginActivity;
import com.calvodex.desktopcentral.logIn.SGSConfigureActivity;
import com.calvodex.remoteaccessplus.R;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The DC start: the splash, the cloud/on-premise choice, the server settings (discovery), the sign-in form and where it leads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DCApplication.class)
public class DCSignInTest {
    /**
     * JUnit runs this once before the first test of the class, so the servers are up before any
     * Host.start.
     */
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    /** Each test is a new start of the app's process: the network singleton of an earlier test's app (its server) goes. */
    @Before
    public void newProcess() throws Exception {
        // The field is found by its name through reflection; if NetworkConnection's field is
        // renamed, getDeclaredField throws NoSuchFieldException and every test fails here.
        java.lang.reflect.Field instance = NetworkConnection.class.getDeclaredField("mInstance");
        // getDeclaredField finds the field whatever its access, but set would still be refused for
        // a non-public field without this.
        instance.setAccessible(true);
        // The first null is the receiver, which Field.set takes for a static field; the second is
        // the value the field is left holding.
        instance.set(null, null);
    }

    @Test
    public void onPremiseSignInRefusesEmptyAndWrongPasswordsAndOpensRemoteControl() throws Exception {
        Host host = serverSaved("localhost");
        assertNotNull("discover answered", host.await("sign_in_button"));
        DcSession.assertScreen(host, "com.calvodex.desktopcentral.logIn.LoginActivity");

        // This is checked before anything is typed, while both fields are still empty.
        assertFalse("an empty form can't be sent", host.find("sign_in_button").isEnabled());

        host.type("user_name", "admin");
        host.type("password", "wrong");
        host.tap("sign_in_button");
        // A wrong password leaves the app on LoginActivity and shows the server's refusal in a
        // snackbar.
        TextView message = (TextView) host.await("snackbar_text");
        assertNotNull("the server's refusal is shown", message);
        // Only that the message is not empty is checked, so the server's wording can change
        // without breaking this.
        assertNotEquals("", message.getText().toString());
        assertEquals("com.calvodex.desktopcentral.logIn.LoginActivity", host.current().getClass().getName());

        // the right password: this flavour opens remote control, the user's first tool
        host.type("password", "admin");
        // Typing into the same password field again replaces "wrong" before the second tap.
        host.tap("sign_in_button");
        DcSession.assertScreen(host, "com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity");
    }

    @Test
    public void theStoredDefaultDomainIsPreselected() throws Exception {
        Host host = serverSaved("localhost");
        assertNotNull(host.await("sign_in_button"));
        // The default domain is stored only after the first form is up, so LoginActivity is
        // launched again to build a spinner that reads the stored value.
        SharedPrefHelper.INSTANCE.putString(RuntimeEnvironment.getApplication(), R.string.default_domain, "CALVOLAB");
        host.launch(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LoginActivity.class)));
        assertEquals("CALVOLAB", ((Spinner) host.find("login_spinner")).getSelectedItem());
    }

    @Test
    public void aTwoFactorUserSignsInWithTheMailedCode() throws Exception {
        // For the "secure" user the text awaited after sign-in is the mail address that the
        // two-factor screen names.
        Host host = signedIn("secure", "secure", "secure@localhost");
        DcSession.assertScreen(host, "com.calvodex.desktopcentral.logIn.twofactorauth.TwoFactorActivity");
        assertNotNull("the mail's address is named", host.find("secure@localhost"));
        String code = null;  // the mail the server stand-in sent (its actions log)
        // Every line of the log is scanned and a later match overwrites an earlier one, so the
        // code mailed last is the one typed.
        for (String line : Files.readAllLines(Paths.get("/tmp/stub-server/actions.log"))) {
            // Group 1 is the six digits between "OTP " and " mailed"; the event name and the
            // message are separated by a tab.
            Matcher m = Pattern.compile("2fa-otp-sent\tOTP (\\d{6}) mailed").matcher(line);
            if (m.find()) code = m.group(1);
        }
        // The whole code goes into the first digit box; if no line matched, code is still null
        // when it is typed.
        host.type("etDigit1", code);
        DcSession.assertScreen(host, "com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity");
    }

    @Test
    public void aServerWithAWebConsoleSignsInOnItsPage() throws Exception {
        Host host = serverSaved("127.0.0.1");
        assertNotNull("the server's sign-in page", host.await("username"));
        DcSession.assertScreen(host, "com.calvodex.desktopcentral.logIn.LoginWebViewActivity");
        host.type("username", "admin");
        host.type("password", "admin");
        // "Sign in" is matched as the page's visible text, not as a view id.
        host.tap("Sign in");
        DcSession.assertScreen(host, "com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity");
    }

    @Test
    public void theIntroductionSignsInToTheDemoServer() throws Exception {
        // This path starts at the introduction, not the splash, so no server address is saved
        // before the demo sign-in.
        Host host = Host.start("com.calvodex.desktopcentral.introduction.IntroductionActivity");
        host.tap("signInDemo");
        // The demo's computer list is awaited before the screen is checked, so the check does not
        // run while the sign-in is still going on.
        assertNotNull("the demo server's computers", host.await("WIN-FINANCE-01"));
        DcSession.assertScreen(host, "com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity");
    }

    @Test
    public void theDemoRequestFormAsksForEveryDetail() throws Exception {
        Host host = Host.start("com.calvodex.desktopcentral.introduction.IntroductionActivity");
        host.tap("registerForLiveDemo");
        assertEquals("com.calvodex.desktopcentral.introduction.DemoRequestForm", host.current().getClass().getName());
        host.type("nameField", "Pat");
        // Only the name is filled, so submitting must bring up the message asking for all details.
        host.tap("submitButton");
        assertNotNull(host.find("Kindly fill all the details."));
    }

    @Test
    public void theSecureGatewayCheckGoesOnOnceTheServerAnswers() throws Exception {
        // The gateway check needs a signed-in session, so this starts from signedIn() rather than
        // serverSaved.
        Host host = signedIn();
        host.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), SGSConfigureActivity.class));
        assertNotNull("the server answered through the gateway", host.await("Connection established successfully"));
        DcSession.assertScreen(host, "com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity");
    }

    @Test
    public void aWrongServerNamesHelpPanelCanBeRead() throws Exception {
        // The .example name is reserved and never resolves, so the server cannot be reached and
        // the connect-error panel appears.
        Host host = serverSaved("no-such-server.example");
        // The title is looked up by the text of its string resource, so a change to that wording
        // in the resources still matches.
        TextView title = (TextView) host.await(RuntimeEnvironment.getApplication().getString(R.string.dc_mobileapp_server_connect_error_title_1));
        assertNotNull("the help panel slides up", title);
        View panel = title;
        while (!(panel.getBackground() instanceof ColorDrawable)) panel = (View) panel.getParent();
        // calculateContrast gives a ratio from 1 to 21, where black on white gives 21; the title
        // must reach at least 4.5 against the panel.
        assertTrue("its words stand out from its background",
                ColorUtils.calculateContrast(title.getCurrentTextColor(), ((ColorDrawable) panel.getBackground()).getColor()) >= 4.5);
    }

    @Test
    public void theServerScreensHelpLeadsToContactSupport() throws Exception {
        Host host = Host.start("com.calvodex.desktopcentral.Common.CustomViews.SplashScreen");
        // DcSession.tap reports whether the tap happened, so a missing on_premise button fails
        // here instead of at a later step.
        assertTrue(DcSession.tap(host, "on_premise"));
        host.tap("help");
        assertEquals("com.calvodex.desktopcentral.logIn.HelpActivity", host.current().getClass().getName());
        host.tap("contact_support");
        host.tap("submit_button");
        // Submitting the empty form must flag it in the empty_feedback view rather than send
        // anything.
        assertNotNull("an empty form is pointed out", host.find("empty_feedback"));
        host.tap("type_spinner");
        // The feedback type is picked from the spinner's open list by the entry's text.
        host.tap("Ideas");
        host.type("feedback", "A list of the computers by office");
        host.type("userEmail", "pat@calvolab.example");
        // The privacy policy box is ticked before the second submit, after type, feedback and mail
        // are filled.
        host.tap("privacyPolicyCheckBox");
        host.tap("submit_button");
        assertNotNull("the feedback form took it", host.await("Thank you for your feedback!"));
    }

    /** Signs in to the server stand-in as a person does; the first screen after the sign-in, remote control, is shown. */
    static Host signedIn() throws Exception {
        // The remote control list's computer is the text that marks the end of the sign-in.
        Host host = signedIn("admin", "admin", "WIN-FINANCE-01");
        // the remote control screen's first start: "Keep the app secure", then the app lock's disclaimer
        assertTrue("Keep the app secure", DcSession.tap(host, "Later"));
        assertTrue("the disclaimer", DcSession.tap(host, "OK, got it"));
        return host;
    }

    /** Signs in as the user, once the next screen shows the view of that id or text. */
    private static Host signedIn(String user, String password, String shown) throws Exception {
        Host host = serverSaved("localhost");
        // The form's user_name field is awaited because discovery against the server must finish
        // before the form appears.
        assertNotNull("the sign-in form", host.await("user_name"));
        host.type("user_name", user);
        host.type("password", password);
        host.tap("sign_in_button");
        // The message names what was expected, so a sign-in that stalls fails with "the screen
        // after the sign-in".
        assertNotNull("the screen after the sign-in", host.await(shown));
        return host;
    }

    /** From the splash to the cloud/on-premise choice, then the on-premise server's address is saved. */
    private static Host serverSaved(String server) throws Exception {
        Host host = Host.start("com.calvodex.desktopcentral.Common.CustomViews.SplashScreen");
        // on_premise is awaited first because the splash moves on to the cloud/on-premise choice
        // by itself.
        assertNotNull(host.await("on_premise"));
        DcSession.assertScreen(host, "com.calvodex.desktopcentral.logIn.CloudOrOnPremiseSelector");
        host.tap("on_premise");
        // The port is typed before the server name, and both are set before save, which starts the
        // connection to that server.
        host.type("port", "8383");
        host.type("server_name", server);
        host.tap("server_settings_save_button");
        return host;
    }
}
