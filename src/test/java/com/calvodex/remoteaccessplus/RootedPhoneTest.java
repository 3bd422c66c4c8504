/*
 * Signs in through SettingsTest, then adds test-keys to the build tags and runs the application's
 * onCreate again, as a restart on a rooted phone would. After that the user must be signed out and
 * a warning shown, and its OK must leave no current activity.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.helper.common.AppStateHandler;
import com.calvodex.remoteaccessplus.helper.privacy.PrivacySecurityUtil;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** On a rooted phone (a build signed with test keys) RAP signs its user out and warns before closing. */
@RunWith(RobolectricTestRunner.class)
public class RootedPhoneTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Test
    public void rootedPhoneSignsOutAndWarns() throws Exception {
        // Precondition: without it, a pass could come from the host already counting as rooted.
        assertFalse("the host's phone is not rooted", PrivacySecurityUtil.INSTANCE.checkIfMobileDeviceIsRooted());
        Host host = SettingsTest.signedInSettings();
        assertTrue(AppStateHandler.INSTANCE.isUserLoggedIn(RuntimeEnvironment.getApplication()));

        // ShadowBuild changes Build.TAGS only inside this Robolectric sandbox, and Robolectric
        // resets it before the next test.
        ShadowBuild.setTags("release-keys,test-keys");
        // the app's process starts again on the rooted phone
        RuntimeEnvironment.getApplication().onCreate();
        host.idle();
        assertFalse(AppStateHandler.INSTANCE.isUserLoggedIn(RuntimeEnvironment.getApplication()));
        assertNotNull(host.find("Rooted device"));
        host.tap("OK");
        // A null current activity means the OK closed the app.
        assertNull("the app closes", host.current());
    }
}
