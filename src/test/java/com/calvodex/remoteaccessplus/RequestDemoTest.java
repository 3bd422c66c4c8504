/*
 * Opens the demo-request form from the landing page and submits it empty, expecting the mail
 * error. It then fills mail, phone, device count, date and state and submits again. Success is
 * checked against the app's own string resource, so the expected text follows the app's wording.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertNotNull;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requesting a product demo: the form points out a missing mail, then a filled form reaches the demo-request form. */
@RunWith(RobolectricTestRunner.class)
public class RequestDemoTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Test
    public void theDemoRequestIsCheckedThenSent() throws Exception {
        Host host = Host.start(null);
        host.await("exploreHere");
        host.tap("exploreHere");
        host.tap("registerDemo");
        // Submitting before anything is typed is what makes the mail check fire.
        host.tap("register");
        assertNotNull("a missing mail is pointed out", host.find("Enter a valid email"));
        host.type("emailEditText", "pat@calvolab.example");
        host.type("phNoEditText", "5550100");
        host.type("noDevicesEditText", "25");
        // The date is taken as the picker first offers it; the test chooses no particular day.
        host.tap("dateAutoComplete");
        host.tap("OK");
        host.tap("OK");
        host.type("stateAutoComplete", "Cal");
        host.tap("text_input_end_icon#3");  // the state's drop-down, narrowed to what is typed
        // await returns the matching view, and tap takes that view as well as a name.
        host.tap(host.await("California"));
        host.tap("register");
        // Read from resources so the check follows whatever the app's success text is.
        String sent = host.current().getString(R.string.signup_demo_register_success_alert);
        assertNotNull("the demo-request form took it", host.await(sent));
    }
}
