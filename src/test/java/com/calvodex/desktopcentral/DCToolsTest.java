package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** DC's tools and mobile devices, signed in to the server stand-in as its administrator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DCApplication.class)
public class DCToolsTest {
    private Host host;

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    /** A phone that is not rooted: this machine's own su, which RootCheck runs, is not the phone's. */
    @Before
    public void signIn() throws Exception {
        Field rooted = DCApplication.class.getDeclaredField("isAppRooted");
        rooted.setAccessible(true);
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private void unrooted() {
                try {
                    rooted.set(null, false);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            @Override public void onActivityPreCreated(Activity a, Bundle b) { unrooted(); }
            @Override public void onActivityCreated(Activity a, Bundle b) { unrooted(); }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) { unrooted(); }
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        host = Host.start("com.calvodex.desktopcentral.Common.CustomViews.SplashScreen");
        host.waitFor(1);
        host.tap("on_premise");
        host.type("port", "8383");
        host.type("server_name", "localhost");
        host.tap("server_settings_save_button");
        host.waitFor(4);
        host.type("user_name", "admin");
        host.type("password", "admin");
        host.tap("sign_in_button");
        host.waitFor(4);
    }

    private void open(String activity) throws Exception {
        host.launch(new android.content.Intent().setClassName(RuntimeEnvironment.getApplication(), activity));
        host.waitFor(2);
    }

    private static String actions() throws Exception {
        return new String(Files.readAllBytes(Paths.get("/tmp/stub-server/actions.log")));
    }

    private void assertScreen(String activity) {
        assertEquals(activity, host.current().getClass().getName());
    }

    @Test
    public void remoteControlListsComputersHistoryAndSettingsAndStartsASessionInTheViewer() throws Exception {
        assertScreen("com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity");
        assertNotNull(host.find("WIN-FINANCE-01"));
        assertNotNull("history", host.find("MAC-DESIGN-02 - alice"));
        assertNotNull("settings", host.find("toggle_switch"));
        host.tap("side_image");
        host.waitFor(1);
        host.tap("connect_button");
        host.waitFor(3);
        assertScreen("com.zoho.assist.activities.MainActivity");
    }

    @Test
    public void remoteShutdownAsksAndShutsTheComputerDown() throws Exception {
        open("com.calvodex.desktopcentral.tools.remoteshutdown.RemoteShutdownActivity");
        host.tap("action#4");
        assertTrue(host.tap("restart"));
        assertTrue("confirmation", host.tap("button1"));
        host.waitFor(2);
        assertTrue(actions().contains("Restart\tLNX-BUILD-01"));
    }

    @Test
    public void wakeOnLanWakesTheComputer() throws Exception {
        open("com.calvodex.desktopcentral.tools.wol.WolActivity");
        host.tap("action#2");
        assertTrue("confirmation", host.tap("button1"));
        host.waitFor(2);
        assertTrue(actions().contains("Wake Up Now\tWIN-ENG-07"));
    }

    @Test
    public void aCommandTypedInTheCommandPromptComesBack() throws Exception {
        open("com.calvodex.desktopcentral.tools.commandprompt.CmdActivity");
        host.tap("WIN-FINANCE-01");
        host.waitFor(3);
        assertScreen("com.calvodex.desktopcentral.tools.commandprompt.CmdConsoleActivity");
        host.type("dummyEditText", "hostname");
        ((TextView) host.find("dummyEditText")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.waitFor(2);
        assertTrue(((TextView) host.find("cmdConsole")).getText().toString().contains("Received: hostname"));
    }

    @Test
    public void mobileDevicesAndTheirGroupsAreListed() throws Exception {
        open("com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity");
        assertNotNull(host.find("Pixel 8 - Asha"));
        assertNotNull(host.find("Galaxy Tab S9 - Store"));
        assertTrue(Arrays.asList(Enums.Filters.MDM_GROUP.filterModel.displayValues).contains("Field tablets"));
    }

    @Test
    public void aDeviceShowsItsDetailAndCommandHistory() throws Exception {
        open("com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity");
        host.tap("Pixel 8 - Asha");
        host.waitFor(2);
        assertScreen("com.calvodex.desktopcentral.mdm.inventory.devices.detail.DeviceDetailWrapperActivity");
        assertNotNull("summary", host.find("Pixel 8"));
        shadowOf(host.current()).clickMenuItem(501);
        host.waitFor(3);
        host.tap(RuntimeEnvironment.getApplication().getString(com.calvodex.remoteaccessplus.R.string.dc_mobileapp_mdm_device_action_history_title));
        host.waitFor(2);
        assertNotNull("history", host.find("Scan"));
    }

    @Test
    public void aDeviceActionIsConfirmedAndARefusedOneShowsTheMessage() throws Exception {
        open("com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity");
        host.tap("Pixel 8 - Asha");
        host.waitFor(2);
        shadowOf(host.current()).clickMenuItem(503);
        assertTrue("confirmation", host.tap("button1"));
        host.waitFor(2);
        assertTrue(actions().contains("mdm-remote_alarm\tPixel 8 - Asha"));
        host.back();
        host.tap("iPhone 15 - Ravi");
        host.waitFor(2);
        shadowOf(host.current()).clickMenuItem(511);
        host.tap("button1");
        host.waitFor(2);
        assertNotNull(host.find("Command not applicable for device"));
    }

    @Test
    public void aDevicesLocationShowsOnTheMap() throws Exception {
        open("com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity");
        host.tap("Galaxy Tab S9 - Store");
        host.waitFor(2);
        shadowOf(host.current()).clickMenuItem(514);
        host.waitFor(4);
        assertScreen("com.calvodex.desktopcentral.mdm.devices.mapview.OSMMapViewActivity");
        org.osmdroid.views.MapView map = (org.osmdroid.views.MapView) host.find("mdm_mapview");
        assertEquals(1, map.getOverlays().size());
        assertEquals(18.5204, ((org.osmdroid.views.overlay.Marker) map.getOverlays().get(0)).getPosition().getLatitude(), 1e-6);
    }

    @Test
    public void theVoiceAssistantAnswersATypedQueryAndOpensTheScreenItNames() throws Exception {
        open("com.calvodex.desktopcentral.zia.ZiaVoiceAsstActivity");
        host.tap("button2");
        host.tap("btnKeyboard");
        host.type("textInput", "how many computers");
        ((TextView) host.find("textInput")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.waitFor(2);
        assertNotNull("the count", host.find("6"));
        host.type("textInput", "remotely control \"WIN-FINANCE-01\"");
        ((TextView) host.find("textInput")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.waitFor(2);
        assertScreen("com.zoho.assist.activities.MainActivity");
    }
}
