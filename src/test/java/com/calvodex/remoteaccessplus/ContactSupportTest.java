/*
 * One Robolectric test that reaches the help form from the on-premise sign-in page, submits it
 * empty, then fills it and submits again. It passes once the feedback stub's thank-you shows.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contact support before signing in: an empty form shows its errors; a filled one reaches the feedback service. */
@RunWith(RobolectricTestRunner.class)
public class ContactSupportTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Test
    public void theFeedbackFormIsCheckedThenSent() throws Exception {
        Host host = Host.start(null);
        host.await("btnLoginOP");
        host.tap("btnLoginOP");
        host.tap("btnNeedHelp");
        // The error view is absent before the first submit, so its appearance afterwards comes
        // from the empty form.
        assertNull(host.find("txtErrorFeedback"));
        host.tap("btnSubmit");
        assertNotNull("an empty feedback is pointed out", host.find("txtErrorFeedback"));
        // Every field is filled and the privacy box ticked before the second submit.
        host.tap("spinnerText");
        host.tap("Likes");
        host.type("etFeedback", "The computer list is clear");
        host.type("etName", "Pat");
        host.type("etMail", "pat@calvolab.example");
        host.tap("cbPrivacyPolicy");
        host.tap("btnSubmit");
        assertNotNull("the feedback service took it", host.await("Thank you for your feedback!"));
    }
}
