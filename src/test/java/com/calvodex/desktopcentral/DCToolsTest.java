package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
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

    @Before
    public void signIn() throws Exception {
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

    /** A device action from the detail screen's overflow menu. */
    private void action(String title) throws Exception {
        host.tap("More options");
        host.waitFor(1);
        assertTrue(title, host.tap(title));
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
        host.waitFor(1);
        assertTrue("the phone's lock screen first", host.unlock("1234"));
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
        action("Scan now");
        host.waitFor(2);
        host.tap("Action history");
        host.waitFor(2);
        assertNotEquals("history", " 0", ((TextView) host.find("total_value")).getText().toString());
    }

    @Test
    public void aDeviceActionIsConfirmedAndARefusedOneShowsTheMessage() throws Exception {
        open("com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity");
        host.tap("Pixel 8 - Asha");
        host.waitFor(2);
        action("Remote alarm");
        assertTrue("confirmation", host.tap("button1"));
        host.waitFor(2);
        assertTrue(actions().contains("mdm-remote_alarm\tPixel 8 - Asha"));
        host.back();
        host.tap("iPhone 15 - Ravi");
        host.waitFor(2);
        action("Restart");
        host.tap("button1");
        host.waitFor(2);
        assertNotNull(host.find("Command not applicable for device"));
    }

    @Test
    public void aDevicesLocationShowsOnTheMap() throws Exception {
        open("com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity");
        host.tap("Galaxy Tab S9 - Store");
        host.waitFor(2);
        action("Locate device");
        host.waitFor(4);
        assertTrue("without Play services, the other map", host.tap("Continue"));
        host.waitFor(3);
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
