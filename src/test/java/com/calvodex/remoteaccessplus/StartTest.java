/*
 * Starts the app and checks it opens OnBoardingActivity with the landing page fragment on top; no
 * stubs are started because the landing page needs no server.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvodex.remoteaccessplus.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void rapStartsFromItsLauncherToTheLandingPage() throws Exception {
        Host host = Host.start(null);
        assertNotNull("the landing page shows", host.await("btnLoginOP"));
        assertEquals("com.calvodex.remoteaccessplus.ui.onboarding.OnBoardingActivity", host.current().getClass().getName());
        // Checked before the class name so a missing fragment fails with a clear assertion.
        assertNotNull(host.topFragment());
        assertEquals("com.calvodex.remoteaccessplus.ui.onboarding.landingpage.LandingPageFragment",
                host.topFragment().getClass().getName());
    }
}
