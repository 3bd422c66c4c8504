/*
 * Robolectric tests that sign in as the administrator before each test and then drive the app's
 * tools, its mobile device details and the voice assistant. Most checks pair two signals: a line
 * the stub server appends to its actions log and the snackbar text the app shows. open records the
 * log's length in logStart before launching a screen, and assertDone searches only what was
 * written after that offset, so open or openDevice has to run before the actions it checks. Waits
 * poll in 0.1-second steps up to 200 times (twenty seconds), and end early once the view or line
 * appears.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.calvodex.desktopcentral.tools.commandprompt.view.CommandEditTextFragment;
import com.calvodex.remoteaccessplus.R;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** DC's tools and mobile devices, signed in to the server stand-in as its administrator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DCApplication.class)
public class DCToolsTest {
    /**
     * Holds the session signIn builds; JUnit makes a new instance for each test, so no test sees
     * another's session.
     */
    private Host host;
    /**
     * A character offset into the actions log; it stays 0 until open is called, and until then the
     * whole log is searched.
     */
    private int logStart;

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Before
    public void signIn() throws Exception {
        // newProcess only resets static state, so a throwaway DCSignInTest instance is enough to
        // call it.
        new DCSignInTest().newProcess();  // each test is a new start of the app's process, as there
        // This leaves the test on the remote control screen, with its first-run prompts already
        // dismissed.
        host = DCSignInTest.signedIn();
    }

    /** Opens the screen once the view of that id or text shows on it. */
    private void open(String activity, String shown) throws Exception {
        // The offset is taken before the launch, so lines the screen writes while it loads are
        // counted as well.
        logStart = actions().length();
        host.launch(new android.content.Intent().setClassName(RuntimeEnvironment.getApplication(), activity));
        // The awaited text is also the failure message, naming what never appeared.
        assertNotNull(shown, host.await(shown));
    }

    /** A device action from the detail screen's overflow menu. */
    private void action(String title) throws Exception {
        // The overflow button is matched by its "More options" label.
        assertTrue(DcSession.tap(host, "More options"));
        host.waitFor(1);  // the menu's items settle as before
        assertTrue(title, DcSession.tap(host, title));
    }

    /** The form's OK, the phone's PIN, then the action the server stand-in logged and the message the app showed. */
    private void confirmed(String logged, String message) throws Exception {
        // The dialog's OK comes first, and the PIN is entered only after it.
        host.tap("positive_button");
        // unlockWhenAsked must report that a PIN was asked for; an action that skips the lock
        // screen fails here.
        assertTrue("the phone's PIN", host.unlockWhenAsked(Host.PIN));
        assertDone(logged, message);
    }

    /** Lets time pass until a list that reloads with a filter no longer shows this (up to twenty seconds). */
    private void awaitGone(String key) throws Exception {
        // The loop ends as soon as find returns null; if the key is still shown after 200 steps it
        // returns without failing, and the asserts that follow catch it.
        for (int i = 0; i < 200 && host.find(key) != null; i++) host.waitFor(0.1);
    }

    private static String actions() throws Exception {
        // The whole log is read on every call, and the bytes are turned into text with the
        // platform's default charset.
        return new String(Files.readAllBytes(Paths.get("/tmp/stub-server/actions.log")));
    }

    /** The device action the server stand-in logged since the test began, and the message the app showed for it. */
    private void assertDone(String logged, String message) throws Exception {
        // The log is polled until the line appears after logStart, for up to 20 seconds.
        for (int i = 0; i < 200 && !actions().substring(logStart).contains(logged); i++) host.waitFor(0.1);
        // Repeating the check after the loop turns a timeout into a failure named by the expected
        // line.
        assertTrue(logged, actions().substring(logStart).contains(logged));
        assertShown(message);
    }

    private void assertShown(String message) throws Exception {
        TextView shown = null;
        // The wait stops at a snackbar whose text starts with message, but the assertEquals after
        // the loop still needs an exact match, so extra words after the message fail the test.
        for (int i = 0; i < 200 && (shown == null || !shown.getText().toString().startsWith(message)); i++) {
            host.waitFor(0.1);
            shown = (TextView) host.find("snackbar_text");
        }
        // This fails when no snackbar appeared at all within the twenty seconds.
        assertNotNull(message, shown);
        assertEquals(message, shown.getText().toString());
    }

    private void openDevice(String name) throws Exception {
        // The device's name is awaited in the list so that the tap below has a row to hit.
        open("com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity", name);
        host.tap(name);
        // The tap on a list row must land on the device detail wrapper before the loop below waits
        // for its tabs.
        assertScreen("com.calvodex.desktopcentral.mdm.inventory.devices.detail.DeviceDetailWrapperActivity");
        // as a person waits for the device's details (its tabs show with them): an action sent before names no device
        for (int i = 0; i < 200 && host.current().findViewById(R.id.tabs).getVisibility() != View.VISIBLE; i++) host.waitFor(0.1);
    }

    private void assertScreen(String activity) throws Exception {
        DcSession.assertScreen(host, activity);
    }

    @Test
    public void remoteControlListsComputersHistoryAndSettingsAndStartsASessionInTheViewer() throws Exception {
        // signIn already leaves the app here, so this test does not call open and logStart stays
        // 0.
        assertScreen("com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity");
        assertNotNull(host.await("WIN-FINANCE-01"));
        assertNotNull("history", host.await("MAC-DESIGN-02 - alice"));
        assertNotNull("settings", host.await("toggle_switch"));
        // The row's side image is tapped before connect_button.
        host.tap("side_image");
        host.tap("connect_button");
        // The phone's lock screen has to be passed before the viewer screen opens.
        assertTrue("the phone's lock screen first", host.unlockWhenAsked(Host.PIN));
        assertScreen("com.zoho.assist.activities.MainActivity");
    }

    @Test
    public void remoteShutdownAsksAndShutsTheComputerDownAndAnOfflineOneIsRefused() throws Exception {
        // The row tapped belongs to LNX-BUILD-01, as the log line checked below shows.
        open("com.calvodex.desktopcentral.tools.remoteshutdown.RemoteShutdownActivity", "action#4");
        host.tap("action#4");
        assertTrue(host.tap("restart"));
        // button1 is the platform dialog's positive button.
        assertTrue("confirmation", host.tap("button1"));
        // Each log line is the action's name and the computer's name, joined by a tab.
        assertDone("Restart\tLNX-BUILD-01", "Action initiated successfully");
        // Searching for MAC-CEO reloads the list with that filter.
        host.type("search_src_text", "MAC-CEO");
        assertTrue(host.key("enter"));
        // The wait for LNX-BUILD-01 to leave the list makes sure the next "action" tap hits the
        // offline computer's row and not a row left over from the earlier list.
        awaitGone("LNX-BUILD-01");
        assertTrue("the offline computer", DcSession.tap(host, "action"));
        assertTrue(host.tap("shutdown"));
        assertTrue("confirmation", host.tap("button1"));
        // A refused action is checked only by its snackbar, since nothing is searched for in the
        // log.
        assertShown("Connection could not be established");
    }

    @Test
    public void wakeOnLanWakesTheComputer() throws Exception {
        open("com.calvodex.desktopcentral.tools.wol.WolActivity", "action#2");
        host.tap("action#2");
        assertTrue("confirmation", host.tap("button1"));
        // The log line must name WIN-ENG-07, the computer in the row that was tapped.
        assertDone("Wake Up Now\tWIN-ENG-07", "Wake on LAN initiated successfully");
    }

    @Test
    public void aCommandTypedInTheCommandPromptComesBack() throws Exception {
        DCSignedInTest.drawerTo(host, "Command prompt");  // the drawer's tools
        assertScreen("com.calvodex.desktopcentral.tools.commandprompt.CmdActivity");
        // The chosen computer's name takes the user from the list to its console.
        assertTrue(DcSession.tap(host, "WIN-FINANCE-01"));
        assertScreen("com.calvodex.desktopcentral.tools.commandprompt.CmdConsoleActivity");
        host.waitFor(3);  // the console's socket opens
        host.type("dummyEditText", "hostname");
        ((TextView) host.find("dummyEditText")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The echo is awaited in the console output before its full text is read.
        assertNotNull(host.await("Received: hostname"));
        assertTrue(((TextView) host.find("cmdConsole")).getText().toString().contains("Received: hostname"));
    }

    @Test
    public void enterInTheCommandFieldHandsOnTheTypedCommand() throws Exception {
        // A bare FragmentActivity hosts the fragment on its own, with no sign-in and no server
        // involved.
        androidx.fragment.app.FragmentActivity activity = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        CommandEditTextFragment field = new CommandEditTextFragment();
        java.util.List<String> entered = new java.util.ArrayList<>();
        // The callback is a Kotlin function type that returns Unit, so the lambda hands back
        // Unit.INSTANCE.
        field.setOnCommandEntered(command -> { entered.add(command); return kotlin.Unit.INSTANCE; });
        // commitNow attaches the fragment at once, so requireView works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, field).commitNow();
        // commandInput comes from the R class of com.calvodex.administrator.desktopcentral, not
        // the R class imported at the top.
        EditText input = field.requireView().findViewById(com.calvodex.administrator.desktopcentral.R.id.commandInput);
        input.setText("ipconfig");
        // Only a key-down for enter is dispatched, and the list must then hold the typed text
        // exactly once.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(java.util.Collections.singletonList("ipconfig"), entered);
    }

    @Test
    public void mobileDevicesAndTheirGroupsAreListed() throws Exception {
        open("com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity", "Pixel 8 - Asha");
        assertNotNull(host.find("Galaxy Tab S9 - Store"));
        // imageButton opens the filter, where the groups spinner is chosen.
        host.tap("imageButton");
        assertTrue(DcSession.tap(host, "filter_spinner#2"));   // the groups
        assertTrue(DcSession.tap(host, "Field tablets"));
        host.tap("done");
        // The list reloads with the filter applied, so the device outside the group is waited out
        // before the checks below.
        awaitGone("Pixel 8 - Asha");
        assertNotNull(host.await("Galaxy Tab S9 - Store"));
        // Null here means the Pixel is not shown while the tablet of the chosen group is.
        assertNull("a device of another group", host.find("Pixel 8 - Asha"));
    }

    @Test
    public void aDeviceShowsItsDetailAndCommandHistory() throws Exception {
        openDevice("Pixel 8 - Asha");
        // The device's model, shown on its summary, marks the details as loaded.
        assertNotNull("summary", host.await("Pixel 8"));
        action("Scan now");
        assertDone("mdm-scan\tPixel 8 - Asha", "Scan initiated on Pixel 8 - Asha successfully");
        assertTrue(DcSession.tap(host, "Action history"));
        TextView total = (TextView) host.await("total_value");
        // total_value starts empty, so the loop waits until the history has filled it in.
        for (int i = 0; i < 200 && total.getText().toString().isEmpty(); i++) host.waitFor(0.1);
        // " 0", with its leading space, is the text shown for an empty history.
        assertNotEquals("history", " 0", total.getText().toString());
    }

    /**
     * The test runs on a screen 360 dp wide and 1000 dp tall, as set by the qualifiers on the next
     * line.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void deviceActionsAreConfirmedLoggedAndReportedAndARefusedOneShowsTheMessageAndRemoteControlOpensTheViewer() throws Exception {
        openDevice("Pixel 8 - Asha");
        // Each row holds the menu title, the log event after "mdm-", the snackbar's opening words,
        // and an optional fourth entry that marks actions asking for the PIN. For example, {"Shut
        // down", "shutdown", "Remote shutdown"} expects "mdm-shutdown\tPixel 8 - Asha" and "Remote
        // shutdown initiated on Pixel 8 - Asha successfully".
        String[][] actions = {{"Remote lock", "lock", "Remote lock"}, {"Remote alarm", "remote_alarm", "Remote alarm"},
                {"Restart", "restart", "Restart"}, {"Shut down", "shutdown", "Remote shutdown"},
                {"Clear passcode", "clear_passcode", "Clear passcode", "PIN"}, {"Corporate wipe", "corporate_wipe", "Corporate wipe", "PIN"}};
        for (String[] a : actions) {
            action(a[0]);
            assertTrue("confirmation", host.tap("button1"));
            // unlock reports whether a PIN was asked for, so the four rows without a fourth entry
            // must not ask and the two with one must.
            assertEquals("the phone's PIN for " + a[0], a.length > 3, host.unlock("1234"));
            assertDone("mdm-" + a[1] + "\tPixel 8 - Asha", a[2] + " initiated on Pixel 8 - Asha successfully");
        }
        // Changing devices calls open again, so the iPhone's checks read only the log written
        // after this point.
        openDevice("iPhone 15 - Ravi");
        action("Restart");
        host.tap("button1");
        // The server refuses this one; the log event carries "-refused" and the snackbar shows the
        // server's reason.
        assertDone("mdm-restart-refused\tiPhone 15 - Ravi", "Command not applicable for device");
        openDevice("Pixel 8 - Asha");
        action("Remote control");
        assertTrue("confirmation", host.tap("button1"));
        // The result of unlock is not checked here; the log line and the viewer screen that follow
        // are.
        host.unlock("1234");
        assertDone("mdm-remote_control\tPixel 8 - Asha", "Remote control initiated on Pixel 8 - Asha successfully");
        // After the log line and snackbar, the app must also open the streaming viewer.
        assertScreen("com.zoho.assist.ui.streaming.streaming.view.StreamActivity");
    }

    @Test
    public void deviceActionsWithAFormSendWhatIsTyped() throws Exception {
        openDevice("Pixel 8 - Asha");
        action("Reset passcode");
        // Tapping OK with the passcode still empty must set an error on the field rather than send
        // the action.
        host.tap("positive_button");
        assertNotNull("a passcode is asked for", ((TextView) host.find("passcodeEdtTxtView")).getError());
        host.type("passcodeEdtTxtView", "4321");
        // The part after the device name is the JSON the app sent with the action, and it must
        // match exactly, key order included.
        confirmed("mdm-reset_passcode\tPixel 8 - Asha {\"email_sent_to_user\": true, \"passcode\": \"4321\"}",
                "Reset passcode initiated on Pixel 8 - Asha successfully");
        action("Complete wipe");
        // The SD card option is picked by its label and shows up as wipe_sd_card true.
        host.tap("Wipe the SD card too");
        confirmed("mdm-complete_wipe\tPixel 8 - Asha {\"wipe_sd_card\": true}", "Complete wipe initiated on Pixel 8 - Asha successfully");
        action("Pause kiosk");
        host.type("msgEdtTxt", "Stocktaking");
        host.tap("pauseRadioBtn2");
        // Five typed with pauseRadioBtn2 selected is sent as re_enter_time 300000, that is 5 × 60
        // 000 milliseconds.
        host.type("timeText", "5");
        confirmed("mdm-pause_kiosk\tPixel 8 - Asha {\"remarks\": \"Stocktaking\", \"re_enter_time\": 300000}",
                "Pause kiosk action initiated on Pixel 8 - Asha successfully");
        action("Resume kiosk");
        confirmed("mdm-re_apply_kiosk\tPixel 8 - Asha", "Resume kiosk action initiated on Pixel 8 - Asha successfully");
        action("Enable lost mode");
        // The phone number is entered and confirmed first; the message field comes up after OK.
        host.type("passcodeEdtTxtView", "5550100");
        host.tap("positive_button");
        host.type("msgEdtTxt", "Left in a taxi");
        // The expected line stops after audit_message without a closing brace, because other keys
        // may follow it in the JSON.
        confirmed("mdm-enable_lost_mode\tPixel 8 - Asha {\"audit_message\": \"Left in a taxi\"", "Enable lost mode initiated on Pixel 8 - Asha successfully");
        // phone_number is searched for in the whole log, not only in the part after logStart.
        assertTrue(actions().contains("\"phone_number\": \"5550100\""));
        // Continue on the prompt that follows leads from the lost-mode result to the device's
        // place on the map.
        assertTrue("the device's place on the map", DcSession.tap(host, "Continue"));
        assertScreen("com.calvodex.desktopcentral.mdm.devices.mapview.OSMMapViewActivity");
        // Going back returns to the device detail, where the next action is picked from the menu.
        host.back();
        action("Stop lost mode");
        host.type("msgEdtTxt", "Found");
        confirmed("mdm-disable_lost_mode\tPixel 8 - Asha {\"audit_message\": \"Found\"}", "Stop lost mode initiated on Pixel 8 - Asha successfully");
    }

    @Test
    public void aDevicesLocationShowsOnTheMapWithItsTilesAndAddress() throws Exception {
        openDevice("Galaxy Tab S9 - Store");
        action("Locate device");
        // The location fetch is checked like the other actions, by its log line and snackbar,
        // before the map opens.
        assertDone("mdm-fetch_location\tGalaxy Tab S9 - Store", "Fetch Location initiated on Galaxy Tab S9 - Store successfully");
        // In this environment the prompt offers the map that does not need Play services, and
        // Continue leads to the OSMMapViewActivity checked next.
        assertTrue("without Play services, the other map", DcSession.tap(host, "Continue"));
        assertScreen("com.calvodex.desktopcentral.mdm.devices.mapview.OSMMapViewActivity");
        org.osmdroid.views.MapView map = (org.osmdroid.views.MapView) host.find("mdm_mapview");
        // Exactly one overlay is expected, and it is read below as the device's marker.
        assertEquals(1, map.getOverlays().size());
        // The marker's latitude must match 18.5204 to within 1e-6 degrees.
        assertEquals(18.5204, ((org.osmdroid.views.overlay.Marker) map.getOverlays().get(0)).getPosition().getLatitude(), 1e-6);
        assertNotNull("the address the map search answers", host.await("Shivajinagar, Pune, Maharashtra 411005, India"));
        // Tiles load after the screen shows, so the cache is polled until it holds at least one.
        for (int i = 0; i < 200 && map.getTileProvider().getTileCache().getSize() == 0; i++) host.waitFor(0.1);
        assertTrue("the map's tiles", map.getTileProvider().getTileCache().getSize() > 0);
    }

    /** The voice assistant, answered by typing. */
    private void openZiaKeyboard() throws Exception {
        // button2 is awaited as the sign that the screen has loaded, then it and btnKeyboard are
        // tapped.
        open("com.calvodex.desktopcentral.zia.ZiaVoiceAsstActivity", "button2");
        host.tap("button2");
        host.tap("btnKeyboard");
    }

    /** Types a query to the voice assistant and sends it. */
    private void ask(String query) throws Exception {
        host.type("textInput", query);
        ((TextView) host.find("textInput")).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void theVoiceAssistantAnswersATypedQueryAndOpensTheScreenItNames() throws Exception {
        openZiaKeyboard();
        ask("how many computers");
        // The count is matched as the bare text "6".
        assertNotNull("the count", host.await("6"));
        // A quoted computer name makes the assistant open the remote viewer for that computer.
        ask("remotely control \"WIN-FINANCE-01\"");
        assertScreen("com.zoho.assist.activities.MainActivity");
    }

    @Test
    public void theVoiceAssistantCorrectsAMisheardWordAtBothEndsOfAQuery() throws Exception {
        openZiaKeyboard();
        // The wrong word sits at both the first and last place; the await below expects both
        // "path" words shown as "patch".
        ask("path status of all computers missing path");
        assertNotNull("both ends corrected", host.await("patch status of all computers missing patch"));
    }

    /** The voice assistant's screen closed: its speech recognizer is let go with it. */
    @Test
    public void theVoiceAssistantsRecognizerIsDestroyedWithItsScreen() throws Exception {
        open("com.calvodex.desktopcentral.zia.ZiaVoiceAsstActivity", "button2");
        // Taken right after open, the latest recognizer is the one the voice assistant's screen
        // created.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        host.current().finish();
        // idle lets the finish run through to the screen's destruction before the recognizer is
        // checked.
        host.idle();
        assertTrue("the recognizer is destroyed", shadowOf(recognizer).isDestroyed());
    }
}
