package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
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
import org.robolectric.shadows.ShadowToast;

/** The DC start: the splash, the cloud/on-premise choice, the server settings (discovery), the sign-in form and where it leads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DCApplication.class)
public class DCSignInTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    /** Each test is a new start of the app's process: the network singleton of an earlier test's app (its server) goes. */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field instance = NetworkConnection.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void onPremiseSignInRefusesEmptyAndWrongPasswordsAndOpensRemoteControl() throws Exception {
        Host host = Host.start("com.calvodex.desktopcentral.Common.CustomViews.SplashScreen");
        host.waitFor(1);
        assertEquals("com.calvodex.desktopcentral.logIn.CloudOrOnPremiseSelector", host.current().getClass().getName());
        host.tap("on_premise");
        host.type("port", "8383");
        host.type("server_name", "localhost");
        host.tap("server_settings_save_button");
        host.waitFor(4);
        assertEquals("discover answered", "com.calvodex.desktopcentral.logIn.LoginActivity", host.current().getClass().getName());

        host.tap("sign_in_button");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dc_mobileapp_common_fill_values), ShadowToast.getTextOfLatestToast());

        host.type("user_name", "admin");
        host.type("password", "wrong");
        host.tap("sign_in_button");
        host.waitFor(1);
        TextView message = (TextView) host.find("snackbar_text");
        assertNotNull("the server's refusal is shown", message);
        assertNotEquals("", message.getText().toString());
        assertEquals("com.calvodex.desktopcentral.logIn.LoginActivity", host.current().getClass().getName());

        // the right password: this flavour opens remote control, the user's first tool
        host.type("password", "admin");
        host.tap("sign_in_button");
        host.waitFor(3);
        assertEquals("com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity", host.current().getClass().getName());
    }

    @Test
    public void aTwoFactorUserSignsInWithTheMailedCode() throws Exception {
        Host host = signedIn("secure", "secure");
        assertEquals("com.calvodex.desktopcentral.logIn.twofactorauth.TwoFactorActivity", host.current().getClass().getName());
        assertNotNull("the mail's address is named", host.find("secure@localhost"));
        String code = null;  // the mail the server stand-in sent (its actions log)
        for (String line : Files.readAllLines(Paths.get("/tmp/stub-server/actions.log"))) {
            Matcher m = Pattern.compile("2fa-otp-sent\tOTP (\\d{6}) mailed").matcher(line);
            if (m.find()) code = m.group(1);
        }
        host.type("etDigit1", code);
        host.waitFor(3);
        assertEquals("com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity", host.current().getClass().getName());
    }

    @Test
    public void aServerWithAWebConsoleSignsInOnItsPage() throws Exception {
        Host host = Host.start("com.calvodex.desktopcentral.Common.CustomViews.SplashScreen");
        host.waitFor(1);
        host.tap("on_premise");
        host.type("port", "8383");
        host.type("server_name", "127.0.0.1");
        host.tap("server_settings_save_button");
        host.waitFor(4);
        assertEquals("com.calvodex.desktopcentral.logIn.LoginWebViewActivity", host.current().getClass().getName());
        host.type("username", "admin");
        host.type("password", "admin");
        host.tap("Sign in");
        host.waitFor(4);
        assertEquals("com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity", host.current().getClass().getName());
    }

    @Test
    public void theIntroductionSignsInToTheDemoServer() throws Exception {
        Host host = Host.start("com.calvodex.desktopcentral.introduction.IntroductionActivity");
        host.tap("signInDemo");
        host.waitFor(4);
        assertEquals("com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity", host.current().getClass().getName());
        assertNotNull("the demo server's computers", host.find("WIN-FINANCE-01"));
    }

    @Test
    public void theDemoRequestFormAsksForEveryDetail() throws Exception {
        Host host = Host.start("com.calvodex.desktopcentral.introduction.IntroductionActivity");
        host.tap("registerForLiveDemo");
        assertEquals("com.calvodex.desktopcentral.introduction.DemoRequestForm", host.current().getClass().getName());
        host.type("nameField", "Pat");
        host.tap("submitButton");
        assertNotNull(host.find("Kindly fill all the details."));
    }

    @Test
    public void theSecureGatewayCheckGoesOnOnceTheServerAnswers() throws Exception {
        Host host = signedIn();
        host.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), SGSConfigureActivity.class));
        for (int i = 0; i < 40 && host.find("Connection established successfully") == null; i++) host.waitFor(0.2);
        assertNotNull("the server answered through the gateway", host.find("Connection established successfully"));
        host.waitFor(2.5);
        assertEquals("com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity", host.current().getClass().getName());
    }

    @Test
    public void theServerScreensHelpLeadsToContactSupport() throws Exception {
        Host host = Host.start("com.calvodex.desktopcentral.Common.CustomViews.SplashScreen");
        host.waitFor(1);
        host.tap("on_premise");
        host.tap("help");
        assertEquals("com.calvodex.desktopcentral.logIn.HelpActivity", host.current().getClass().getName());
        host.tap("contact_support");
        host.tap("submit_button");
        assertNotNull("an empty form is pointed out", host.find("empty_feedback"));
        host.tap("type_spinner");
        host.tap("Ideas");
        host.type("feedback", "A list of the computers by office");
        host.type("userEmail", "pat@calvolab.example");
        host.tap("privacyPolicyCheckBox");
        host.tap("submit_button");
        for (int i = 0; i < 30 && host.find("Thank you for your feedback!") == null; i++) host.waitFor(0.2);
        assertNotNull("the feedback form took it", host.find("Thank you for your feedback!"));
    }

    /** Signs in to the server stand-in as a person does; the first screen after the sign-in is shown. */
    static Host signedIn() throws Exception {
        return signedIn("admin", "admin");
    }

    private static Host signedIn(String user, String password) throws Exception {
        Host host = Host.start("com.calvodex.desktopcentral.Common.CustomViews.SplashScreen");
        host.waitFor(1);
        host.tap("on_premise");
        host.type("port", "8383");
        host.type("server_name", "localhost");
        host.tap("server_settings_save_button");
        host.waitFor(4);
        host.type("user_name", user);
        host.type("password", password);
        host.tap("sign_in_button");
        host.waitFor(3);
        return host;
    }
}
