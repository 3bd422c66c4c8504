package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;
import com.calvodex.remoteaccessplus.R;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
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
}
