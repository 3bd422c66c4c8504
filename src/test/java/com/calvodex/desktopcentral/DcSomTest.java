/*
 * Runs the scope-of-management activities of the desktopcentral app under Robolectric: the summary
 * chart, remote offices and their detail, the computers list, and the agent actions offered from a
 * computer's detail. Stubs.start runs once for the class and DcSession.signIn before every test.
 * The open helper starts an activity by a name relative to SOM, and computerDetail goes one step
 * further by tapping a computer and asserting that the detail screen opened. Agent actions are
 * confirmed with the dialog's button1, some also need a PIN unlock through Host, and each is
 * checked through DcSession.logged.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The DC scope-of-management screens against the server stand-in: summary, remote offices, computers and the agent actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DCApplication.class)
public class DcSomTest {
    /**
     * Ends in a dot so relative names such as "summary.SomSummaryActivity" form full class names
     * under com.calvodex.desktopcentral.som.
     */
    private static final String SOM = "com.calvodex.desktopcentral.som.";

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Before
    public void signIn() throws Exception {
        DcSession.signIn();
    }

    /**
     * Same pattern as the inventory tests: starts the activity, then a fixed waitFor(2).
     */
    private static Host open(String screen) throws Exception {
        Host host = Host.start(SOM + screen);
        host.waitFor(2);
        return host;
    }

    @Test
    public void summaryShowsTheAgentsAndTheirLastContact() throws Exception {
        Host host = open("summary.SomSummaryActivity");
        assertNotNull(host.await("Installed"));
        // A non-null getData means the bar chart was given data; its values are not checked.
        assertNotNull(((com.github.mikephil.charting.charts.BarChart) host.find("chart")).getData());
    }

    @Test
    public void remoteOfficesAreListedWithTheirDetail() throws Exception {
        Host host = open("remoteoffice.SomRemoteOfficeActivity");
        assertTrue(DcSession.tap(host, "Branch Pune"));
        assertNotNull(host.await("ds2.calvolab.local"));
        assertNotNull("its distribution server runs", host.find("Installed"));
    }

    /**
     * Taps the named computer in the list and asserts that SomComputerDetailActivity is now shown,
     * so callers start on the detail screen.
     */
    private static Host computerDetail(String computer) throws Exception {
        Host host = open("computer.SomComputerActivity");
        assertTrue(DcSession.tap(host, computer));
        DcSession.assertScreen(host, SOM + "computer.SomComputerDetailActivity");
        return host;
    }

    @Test
    public void anAgentIsInstalledFromTheComputersDetail() throws Exception {
        Host host = computerDetail("WIN-RECEPTION");
        assertTrue(DcSession.menu(host, "install_agent"));
        assertTrue(DcSession.tap(host, "button1"));
        assertTrue(DcSession.logged("Install Agent", "WIN-RECEPTION"));
    }

    @Test
    public void thePagedToComputersAgentActionIsOffered() throws Exception {
        Host host = computerDetail("WIN-RECEPTION");
        // Pages from WIN-RECEPTION back to the previous computer; the action offered in the menu
        // then reflects that computer's agent.
        assertTrue(host.menu("backward"));
        assertTrue("LNX-BUILD-01's agent is installed", DcSession.menu(host, "uninstall_agent"));
    }

    @Test
    public void anAgentIsUninstalledAndAComputerRemoved() throws Exception {
        Host host = computerDetail("MAC-CEO");
        assertTrue(DcSession.menu(host, "uninstall_agent"));
        assertTrue(DcSession.tap(host, "button1"));
        // After the dialog is confirmed, the action waits for the PIN unlock before it is sent.
        assertTrue("the phone's lock screen confirms the person", host.unlock(Host.PIN));
        assertTrue(DcSession.logged("Uninstall Agent", "MAC-CEO"));
        assertTrue(DcSession.menu(host, "remove_computer"));
        assertTrue(DcSession.tap(host, "button1"));
        // Removal asks for the unlock again; it is not carried over from the uninstall.
        assertTrue(host.unlock(Host.PIN));
        assertTrue(DcSession.logged("Remove Agent", "MAC-CEO"));
    }

    @Test
    public void theAgentUninstallOtpIsShown() throws Exception {
        Host host = open("computer.SomComputerActivity");
        assertTrue(DcSession.menu(host, "agent_uninstall_otp"));
        host.await("otp_valid_text");
        String otp = ((TextView) host.find("agent_uninstall_otp")).getText().toString();
        // The pattern accepts exactly six digits with one space between each pair, such as "4 8 1
        // 5 9 2"; no other characters pass.
        assertTrue("six spaced digits: " + otp, otp.matches("\\d( \\d){5}"));
    }
}
