/*
 * One Robolectric test that turns the app lock on from Privacy and security, then checks that the
 * PIN screen takes over each time the app returns from the home screen. Setup is checked step by
 * step: an easy PIN is questioned, a confirmation that doesn't match restarts setup, and a
 * matching pair turns the switch on. After that, a wrong PIN is refused and the right one leads
 * back to RAPRootActivity.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;
import android.widget.TextView;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app lock of Privacy and security. Its library follows the process's lifecycle (ProcessLifecycleOwner,
 * started by androidx.startup once per process), so the class has one test: the process is its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * Compared by class name, because the lock screen's class lives in the lock library's package.
     */
    private static final String LOCK_SCREEN = "com.zoho.applock.PasscodeLockActivity";

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    /**
     * Taps each key id in order, so four keys make one PIN entry.
     */
    private static void pin(Host host, String... keys) {
        for (String key : keys) host.tap(key);
    }

    @Test
    public void appLockAsksForItsPinWhenTheAppComesBack() throws Exception {
        Host host = SettingsTest.signedInSettings();
        host.tap("Privacy and security");
        assertEquals("OFF", ((TextView) host.find("appLockStatus")).getText().toString());
        host.tap("applockOption");
        host.tap("passcodeRow");
        pin(host, "keyOne", "keyTwo", "keyThree", "keyFour");
        assertNotNull("an easy PIN is questioned", host.find("This PIN is easy to guess. Do you want to use it anyway?"));
        host.tap("Choose New PIN");
        host.waitFor(0.5);
        pin(host, "keyOne", "keyNine", "keySeven", "keyThree");
        pin(host, "keyFive", "keyEight", "keyTwo", "keySeven");
        assertNotNull("a confirmation that doesn't match is refused", host.find("The PINs did not match. Try again."));
        assertNotNull("setup starts over", host.await("Enter a 4-digit PIN"));
        pin(host, "keyOne", "keyNine", "keySeven", "keyThree");
        pin(host, "keyOne", "keyNine", "keySeven", "keyThree");
        host.waitFor(0.5);
        assertTrue("the lock screen's result reached the settings", ((Checkable) host.find("passcodeSwitch")).isChecked());
        host.back();
        assertEquals("ON", ((TextView) host.find("appLockStatus")).getText().toString());

        // home then open sends the app to the background and brings it back, which is the return
        // the lock is expected to catch.
        host.home();
        host.open();
        assertEquals(LOCK_SCREEN, host.current().getClass().getName());
        pin(host, "keyZero", "keyZero", "keyZero", "keyZero");
        assertNotNull(host.find("Wrong PIN. Try again."));
        assertNotNull("the prompt comes back", host.await("Enter your PIN"));
        assertEquals(LOCK_SCREEN, host.current().getClass().getName());
        pin(host, "keyOne", "keyNine", "keySeven", "keyThree");
        host.waitFor(0.5);
        // With the right PIN, the lock screen goes and the app's root activity is on top.
        assertEquals(RAPRootActivity.class, host.current().getClass());

        // A second round trip checks that the earlier unlock is not remembered.
        host.home();
        host.open();
        assertEquals("each return asks again", LOCK_SCREEN, host.current().getClass().getName());
    }
}
