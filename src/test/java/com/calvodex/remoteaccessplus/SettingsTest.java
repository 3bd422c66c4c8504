/*
 * Tests the Settings tab after an admin sign-in: the row list, theme, server information, tracking
 * switches, about, the agent-uninstall code, a remote-control setting, the avatar and sign-out.
 * Every test enters through signedInSettings, which RootedPhoneTest also uses. Tests that expect
 * the server to act read the stub server's actions log directly.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import com.calvodex.remoteaccessplus.ui.settings.SettingsViewModel;
import com.calvodex.uem.uisdk.grouplistwithimage.GroupListAdapterWithImage;
import com.calvodex.uem.uisdk.grouplistwithimage.GroupListItemWithImage;
import com.zoho.apptics.common.AppticsSettings;
import com.zoho.apptics.common.AppticsTrackingState;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RAP's Settings tab, signed in to the server stand-in as its administrator. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The same log OnPremiseAdmin reads.
     */
    private static final Path ACTIONS = Path.of("/tmp/stub-server/actions.log");

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    /** Signs in as admin on the server stand-in and opens the Settings tab. */
    static Host signedInSettings() throws Exception {
        // signIn ends on the computers screen with the tab bar already shown.
        Host host = OnPremiseAdmin.signIn().host;
        host.tap("navigation_settings");
        // On this tab detailsList is the settings list, the same id that the computer details use.
        host.await("detailsList");
        return host;
    }

    @Test
    public void settingsListsTheAdministratorsRows() throws Exception {
        Host host = signedInSettings();
        assertEquals("admin", ((TextView) host.find("userNameTv")).getText().toString());
        RecyclerView list = (RecyclerView) host.find("detailsList");
        assertTrue("the rows are laid out", list.getChildCount() > 0);
        // The expected list is read only after the last row arrives; read earlier, it would miss
        // that row.
        host.await("Agent uninstall OTP"); // the row comes once the server says uninstalling agents is restricted
        List<String> rows = new ArrayList<>();
        for (GroupListItemWithImage row : ((GroupListAdapterWithImage) list.getAdapter()).getKeyValueList()) {
            // Group headers give their name and other rows their primary text, so the list mixes
            // both in adapter order.
            rows.add(row.getGroupName() != null ? row.getGroupName() : row.getListItemDetails().getPrimaryText());
        }
        // The lists are compared in order, so reordered or extra rows fail.
        assertEquals(List.of("General settings", "Server settings", "Personalization", "Privacy and security",
                "Contact support", "About us", "Sign out", "App settings", "Remote control", "Agent uninstall OTP"), rows);
    }

    @Test
    public void themeChoiceTurnsTheAppDark() throws Exception {
        Host host = signedInSettings();
        host.tap("Personalization");
        assertTrue(host.tap("Dark"));
        // Dark must map to night mode YES, and Light below to NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        host.tap("Personalization");
        host.tap("Light");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void serverInformationShowsTheServerSignedInTo() throws Exception {
        Host host = signedInSettings();
        host.tap("Server settings");
        assertNotNull(host.await("localhost"));
        assertNotNull(host.find("8383"));
        // The build number comes from the product meta the stub server serves.
        assertNotNull("the build number of the server's product meta", host.find("113242401"));
    }

    @Test
    public void usageAndCrashTrackingSwitchOffAndOn() throws Exception {
        Host host = signedInSettings();
        host.tap("Privacy and security");
        // The order matters: usage off leaves crash tracking only, crash off too gives no
        // tracking, and turning both back on gives full tracking.
        host.tap("usageStatsSwitch");
        assertEquals(AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII, AppticsSettings.INSTANCE.getTrackingStatus());
        host.tap("crashStatsSwitch");
        assertEquals(AppticsTrackingState.NO_TRACKING, AppticsSettings.INSTANCE.getTrackingStatus());
        host.tap("usageStatsSwitch");
        host.tap("crashStatsSwitch");
        assertEquals(AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII, AppticsSettings.INSTANCE.getTrackingStatus());
    }

    @Test
    public void aboutShowsTheAppsVersion() throws Exception {
        Host host = signedInSettings();
        host.tap("About us");
        assertEquals("Version 25.05.01", ((TextView) host.find("versionTv")).getText().toString());
        assertNotNull(host.find("Rate us"));
    }

    @Test
    public void agentUninstallOtpShowsAfterTheScreenLockIsConfirmed() throws Exception {
        Host host = signedInSettings();
        host.await("Agent uninstall OTP"); // the row comes once the server says uninstalling agents is restricted
        assertTrue(host.tap("Agent uninstall OTP"));
        // Before the unlock the code is not in the view tree at all.
        assertNull("behind the phone's screen lock", host.find("agent_uninstall_otp"));
        assertTrue(host.unlock(Host.PIN));
        TextView otp = (TextView) host.await("agent_uninstall_otp");
        assertNotNull("the screen lock confirmed, the OTP shows", otp);
        // The code must be exactly six digits.
        assertTrue(otp.getText().toString().matches("\\d{6}"));
        // The log line shows that the code was asked of the server.
        assertTrue(Files.readString(ACTIONS).contains("agent-uninstall-otp"));
    }

    @Test
    public void remoteControlSettingChangeReachesTheServer() throws Exception {
        Host host = signedInSettings();
        host.tap("Remote control");
        assertNotNull(host.await("Disable wallpaper"));
        // The size is taken before the tap, so only bytes written afterwards are searched.
        long before = Files.size(ACTIONS);
        host.tap("cell_switch_right");
        assertNotNull(host.await("Remote control settings saved."));
        String logged = "";
        // Polls up to 200 times at 0.1 s, about twenty seconds, reading from the marked size
        // onward; with before at 5000 the search starts at byte 5000. The last read stays in
        // logged as the failure message.
        for (int i = 0; i < 200 && !(logged = Files.readString(ACTIONS).substring((int) before)).contains("isDisableWallpaper"); i++) host.waitFor(0.1);
        assertTrue(logged, logged.contains("rds-settings") && logged.contains("isDisableWallpaper"));
    }

    @Test
    public void userAvatarIsTheServersPicture() throws Exception {
        Host host = signedInSettings();
        // A ViewModelProvider on the top fragment returns the instance that fragment already
        // holds, so this reads the screen's own state.
        SettingsViewModel settings = new ViewModelProvider(host.topFragment()).get(SettingsViewModel.class);
        // Polls until the picture's LiveData has a value or twenty seconds pass.
        for (long end = System.currentTimeMillis() + 20_000; settings.getUserIcon().getValue() == null && System.currentTimeMillis() < end; ) {
            host.waitFor(0.1);
        }
        Bitmap picture = settings.getUserIcon().getValue();
        assertNotNull("the server's picture arrived", picture);
        // A width of 64 shows the bitmap is the server's picture and not a local default.
        assertEquals("the stand-in's 64-pixel picture", 64, picture.getWidth());
        assertTrue(((ImageView) host.find("profileIcon")).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void signOutReturnsToTheLandingPage() throws Exception {
        Host host = signedInSettings();
        host.tap("Sign out");
        host.await("btnLoginOP");
        // The landing page fragment on top, with no tab bar left, shows the sign-out went all the
        // way back.
        assertEquals("com.calvodex.remoteaccessplus.ui.onboarding.landingpage.LandingPageFragment",
                host.topFragment().getClass().getName());
        assertNull(host.find("navigation_settings"));
    }
}
