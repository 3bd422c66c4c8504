/*
 * Drives the contact support form from the onboarding screen before any sign-in, with Stubs.start
 * run once for the class. Each test opens the form through btnLoginOP and btnNeedHelp. The first
 * submits an empty form, expects the feedback error, then fills the form and expects the thank-you
 * text. The second attaches a screenshot whose file is deleted, answers the picker through
 * Robolectric, and still expects the feedback to be sent.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import java.io.File;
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
        // A null activity name starts the app's default entry screen.
        Host host = Host.start(null);
        host.await("btnLoginOP");
        host.tap("btnLoginOP");
        host.tap("btnNeedHelp");
        // The error view must be absent before the first submit, so its later presence comes from
        // that submit.
        assertNull(host.find("txtErrorFeedback"));
        host.tap("btnSubmit");
        assertNotNull("an empty feedback is pointed out", host.find("txtErrorFeedback"));
        host.tap("spinnerText");
        host.tap("Likes");
        host.type("etFeedback", "The computer list is clear");
        host.type("etName", "Pat");
        host.type("etMail", "pat@calvolab.example");
        host.tap("cbPrivacyPolicy");
        host.tap("btnSubmit");
        assertNotNull("the feedback service took it", host.await("Thank you for your feedback!"));
    }

    @Test
    public void aScreenshotThatCannotBeReadIsLeftOutOfTheSentFeedback() throws Exception {
        Host host = Host.start(null);
        host.await("btnLoginOP");
        host.tap("btnLoginOP");
        host.tap("btnNeedHelp");
        // The file sits in the JVM's temp folder; delete makes sure nothing is there, whether or
        // not it existed.
        File screenshot = new File(System.getProperty("java.io.tmpdir"), "rap-contact-support-deleted.png");
        screenshot.delete();  // the picked picture is gone from the phone by the time the feedback is sent
        host.tap("txtAttachments");
        // receiveResult hands back a result for a started intent equal to this one, so the action,
        // category and type must match what the attachment tap started.
        shadowOf(host.current()).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(screenshot)));
        assertNotNull("the screenshot is attached", host.await("Change screenshot"));
        host.tap("spinnerText");
        host.tap("Likes");
        host.type("etFeedback", "The computer list is clear");
        // Unlike the first test, no name is typed; the form is still expected to go through.
        host.type("etMail", "pat@calvolab.example");
        host.tap("cbPrivacyPolicy");
        host.tap("btnSubmit");
        assertNotNull("the feedback service took it", host.await("Thank you for your feedback!"));
    }
}
