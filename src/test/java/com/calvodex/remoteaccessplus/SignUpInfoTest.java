/*
 * Opens the sign-up sheet from the landing page, taps share, and reads the copied link from the
 * clipboard. The link must name the free-trial page and answer HTTP 200 from the stubbed sign-up
 * host.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-up sheet shares the free-trial page's link, which the sign-up host answers. */
@RunWith(RobolectricTestRunner.class)
public class SignUpInfoTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Test
    public void theSheetCopiesTheFreeTrialLink() throws Exception {
        Host host = Host.start(null);
        host.await("exploreHere");
        host.tap("exploreHere");
        assertTrue(host.tap("shareContainer"));
        ClipboardManager clipboard = (ClipboardManager) host.current().getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns missing text into "null", so the check below then fails with that
        // text as its message.
        String link = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
        assertTrue(link, link.contains("free-trial"));
        // getResponseCode sends a plain GET and returns its status.
        assertEquals("the sign-up host answers the link", 200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
    }
}
