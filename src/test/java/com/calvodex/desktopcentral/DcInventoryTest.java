/*
 * Runs the inventory activities of the desktopcentral app under Robolectric and checks what each
 * one shows and where its taps lead. Stubs.start is called once for the class, and
 * DcSession.signIn runs before every test, so each screen opens in a signed-in app. The open
 * helper turns a short name into a full activity class name and starts it through Host. Tests wait
 * on visible text or view ids, then assert on what is present or absent. Two tests replace the
 * private request queue of NetworkConnection by reflection with a Volley queue that delays chosen
 * URLs, so an answer comes late on purpose.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.remoteaccessplus.R;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import com.github.mikephil.charting.charts.PieChart;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The DC inventory screens against the server stand-in: summary, computers, scans, hardware, software, metering, prohibited software, licences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DCApplication.class)
public class DcInventoryTest {
    /**
     * Ends in a dot, so "Summary.InventorySummaryActivity" appended to it gives
     * com.calvodex.desktopcentral.Inventory.Summary.InventorySummaryActivity; the same prefix
     * builds the names that DcSession.assertScreen compares against.
     */
    private static final String INVENTORY = "com.calvodex.desktopcentral.Inventory.";

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    /**
     * Runs before each test, after the class-level startStubs.
     */
    @Before
    public void signIn() throws Exception {
        DcSession.signIn();
    }

    /**
     * The screen name is relative to INVENTORY; the fixed waitFor(2) gives the new activity time
     * to settle before the test looks at it.
     */
    private static Host open(String screen) throws Exception {
        Host host = Host.start(INVENTORY + screen);
        host.waitFor(2);
        return host;
    }

    /** The list's answer has come: its progress bar goes (a slower machine takes longer). */
    private static void answered(Host host) throws InterruptedException {
        // Polls at most 200 times with waitFor(0.1) between polls, stopping as soon as the
        // progress bar is no longer VISIBLE; both GONE and INVISIBLE end the loop. Running out of
        // polls does not fail here; the assertions that follow catch it.
        for (int i = 0; i < 200 && host.current().findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE; i++) host.waitFor(0.1);
    }

    @Test
    public void summaryDrawsItsChartsAndALegendEntryFiltersTheScanList() throws Exception {
        Host host = open("Summary.InventorySummaryActivity");
        View ubuntu = host.await("Ubuntu 22.04 LTS");
        // A non-null getData means the chart was given data; it does not check the slice values.
        assertNotNull("the OS chart has its slices", ((PieChart) host.find("os_chart")).getData());
        // The arrow is looked up inside the label's parent view, which is the legend row, so the
        // tap hits Ubuntu's entry and not another row's arrow.
        assertTrue("the row's arrow", host.tap(((View) ubuntu.getParent()).findViewById(R.id.legend_button)));
        DcSession.assertScreen(host, INVENTORY + "ScanSystems.ScanSystemsActivity");
        assertNotNull(host.await("LNX-BUILD-01"));
        // Passes only if WIN-FINANCE-01 is absent from the filtered list.
        assertNull("only the computers with that OS", host.find("WIN-FINANCE-01"));
    }

    @Test
    public void aComplianceLegendOpensTheLicencesOfThatStatus() throws Exception {
        Host host = open("Summary.InventorySummaryActivity");
        // Taps the legend label text itself; the tap on that label is what opens the licences
        // screen.
        assertTrue(DcSession.tap(host, "Over Licensed"));
        DcSession.assertScreen(host, INVENTORY + "ManagedLicenses.ManagedLicensesActivity");
        assertNotNull("WinRAR: 5 bought, 3 installed", host.await("WinRAR"));
        assertNotNull("the filter's tag", host.find("Over Licensed"));
        assertNull("no under-licensed title", host.find("Adobe Acrobat Pro"));
    }

    @Test
    public void aComputersDetailShowsItsSummaryHardwareAndSoftware() throws Exception {
        Host host = open("Computers.ComputerActivity");
        assertTrue(DcSession.tap(host, "WIN-FINANCE-01"));
        // Awaiting this text first ensures the detail activity is up before its class name is
        // compared.
        assertNotNull(host.await("Total hardware"));
        assertEquals(INVENTORY + "Computers.ComputerDetailActivity", host.current().getClass().getName());
        assertNotNull("the hardware page", host.await("OptiPlex 7090"));
        assertTrue(DcSession.tap(host, "Software"));
        assertNotNull("the software page", host.await("Google Chrome"));
    }

    @Test
    public void aLateAnswerForTheComputerLeftBehindIsNotShownUnderTheNextOne() throws Exception {
        Host host = open("Computers.ComputerActivity");
        assertTrue(DcSession.tap(host, "WIN-FINANCE-01"));
        assertNotNull(host.await("Total hardware"));
        // the server answers WIN-ENG-07's summary slowly
        Field queue = NetworkConnection.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        queue.set(NetworkConnection.getInstance(host.current()), Volley.newRequestQueue(host.current(), new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // The sleep holds back only requests whose URL contains "resid=302", by 2000 ms;
                // an interrupt during the sleep becomes an IOException, which fails that request
                // instead of sending it.
                if (url.toString().contains("resid=302")) try { Thread.sleep(2000); } catch (InterruptedException e) { throw new IOException(e); }
                return super.createConnection(url);
            }
        }));
        // Two forward steps page from WIN-FINANCE-01 through WIN-ENG-07, whose slow summary is
        // requested on the way, to MAC-DESIGN-02.
        assertTrue(host.menu("forward"));
        assertTrue(host.menu("forward"));
        assertNotNull(host.await("MAC-DESIGN-02"));
        // The wait is longer than the 2000 ms delay, so the late answer has arrived before the
        // check; without it the assertNull could pass only because the answer had not come yet.
        host.waitFor(4);
        assertNull("WIN-ENG-07's details under MAC-DESIGN-02", host.find("WIN-ENG-07"));
    }

    @Test
    public void theFilterPageNarrowsTheComputers() throws Exception {
        Host host = open("Computers.ComputerActivity");
        // The list must have loaded before the filter button is tapped.
        answered(host);
        assertTrue(DcSession.tap(host, "imageButton"));
        Spinner systems = (Spinner) host.await("fifth_spinner");  // its choices come with the second answer
        // Waits until the spinner has an adapter with at least two entries, at most 200 polls,
        // because it is opened right after.
        for (int i = 0; i < 200 && (systems.getAdapter() == null || systems.getAdapter().getCount() < 2); i++) host.waitFor(0.1);
        assertTrue(host.tap("fifth_spinner"));
        assertTrue(DcSession.tap(host, "macOS Sonoma"));
        assertTrue(DcSession.tap(host, "done"));
        // Pressing done fetches the list again, so it is awaited before the results are checked.
        answered(host);
        assertNotNull("the filter's tag", host.await("macOS Sonoma"));
        assertNotNull(host.await("MAC-DESIGN-02"));
        assertNull(host.find("WIN-FINANCE-01"));
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheCodesMessage() throws Exception {
        // the server goes away after sign-in: nothing listens on the port any more
        SharedPrefHelper.INSTANCE.putString(RuntimeEnvironment.getApplication(), R.string.port_number, "8399");
        Host host = open("Software.SoftwareActivity");
        // The expected text comes from the string resource, so the check follows whatever that
        // resource holds.
        assertNotNull(host.await(RuntimeEnvironment.getApplication().getString(R.string.dc_mobileapp_unable_to_fetch_results)));
    }

    @Test
    public void aComputerNeverScannedIsScannedFromItsDetail() throws Exception {
        Host host = open("Computers.ComputerActivity");
        assertTrue(DcSession.tap(host, "WIN-RECEPTION"));
        assertTrue("the server's 'scan not performed' answer offers a scan", DcSession.tap(host, "scan_not_performed_button"));
        // DcSession.logged is asked about the action name together with the computer name.
        assertTrue(DcSession.logged("Inventory Scan", "WIN-RECEPTION"));
    }

    @Test
    public void aScanStatusThatComesAfterTheDetailIsLeftIsDropped() throws Exception {
        Host host = open("Computers.ComputerActivity");
        assertTrue(DcSession.tap(host, "WIN-RECEPTION"));
        assertTrue(DcSession.tap(host, "scan_not_performed_button"));
        // the server answers the status slowly, and by then the scan has finished (as WIN-FINANCE-01's has)
        Field queue = NetworkConnection.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        queue.set(NetworkConnection.getInstance(host.current()), Volley.newRequestQueue(host.current(), new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // Any request whose URL lacks "residfilter=305" passes through untouched.
                if (!url.toString().contains("residfilter=305")) return super.createConnection(url);
                try { Thread.sleep(2000); } catch (InterruptedException e) { throw new IOException(e); }
                // After the 2000 ms delay the request goes out with "residfilter=301" in place of
                // "residfilter=305", so the answer that finally arrives reports a finished scan.
                return super.createConnection(new URL(url.toString().replace("residfilter=305", "residfilter=301")));
            }
        }));
        // Refresh starts the delayed status request, and back leaves the detail within the delay;
        // the wait of 4 lets the answer arrive after leaving, and the test passes only if the
        // computers list is still the current screen.
        assertTrue(host.tap("refresh"));
        host.back();
        host.waitFor(4);
        DcSession.assertScreen(host, INVENTORY + "Computers.ComputerActivity");
    }

    @Test
    public void scanAllIsConfirmedAndSent() throws Exception {
        Host host = open("ScanSystems.ScanSystemsActivity");
        assertTrue(DcSession.menu(host, "scan_all"));
        // button1 is the dialog's positive button, which confirms the scan.
        assertTrue(DcSession.tap(host, "button1"));
        assertTrue(DcSession.logged("Inventory Scan", "WIN-FINANCE-01"));
    }

    @Test
    public void searchNarrowsTheListAndNoMatchShowsTheNoDataImage() throws Exception {
        Host host = open("ScanSystems.ScanSystemsActivity");
        answered(host);
        // Types into the search view's text field and submits with enter; answered waits out the
        // new fetch.
        host.type("search_src_text", "LNX");
        assertTrue(host.key("enter"));
        answered(host);
        assertNotNull(host.await("LNX-BUILD-01"));
        assertNull(host.find("WIN-FINANCE-01"));
        host.type("search_src_text", "no such computer");
        // The return value of this second enter is not asserted; the no_data view's visibility is
        // the check.
        host.key("enter");
        assertEquals(View.VISIBLE, host.await("no_data").getVisibility());
    }

    @Test
    public void hardwareOpensTheComputersWithIt() throws Exception {
        Host host = open("Hardware.HardwareActivity");
        assertTrue(DcSession.tap(host, "Intel Core i7-11700"));
        assertNotNull(host.await("WIN-FINANCE-01"));
    }

    @Test
    public void softwarePagesPastTheFirstFiftyTitles() throws Exception {
        Host host = open("Software.SoftwareActivity");
        host.await("Google Chrome");
        ListView list = (ListView) host.find("list");
        // scrolled down row by row, as a finger does: the adapter asks for the next page on the way
        for (int row = 0; row < list.getCount(); row += 5) {
            list.setSelection(row);
            host.idle();
        }
        // Header views are subtracted so only data rows count; more than 60 rows cannot fit in a
        // first page of fifty, so passing the threshold needs at least one appended page.
        for (int i = 0; i < 200 && list.getAdapter().getCount() - list.getHeaderViewsCount() <= 60; i++) host.waitFor(0.1);
        assertTrue("the next page is appended", list.getAdapter().getCount() - list.getHeaderViewsCount() > 60);
    }

    @Test
    public void aSoftwaresComputerShowsTheInstallThere() throws Exception {
        Host host = open("Software.SoftwareActivity");
        assertTrue(DcSession.tap(host, "WinRAR"));
        // The second tap picks a computer from the list that opens for the tapped software.
        assertTrue(DcSession.tap(host, "WIN-FINANCE-01"));
        assertNotNull("its folder", host.await("C:\\Program Files\\WinRAR"));
        assertNotNull("its version", host.find("6.24"));
        assertNotNull("its architecture", host.find("64-bit"));
        assertNotNull("its uninstall status", host.find("Not requested"));
    }

    @Test
    public void aMeteringRuleShowsTheComputersRunningIt() throws Exception {
        Host host = open("SoftwareMetering.SoftwareMeteringActivity");
        // Taps the rule first, then a computer in the list that rule opens.
        assertTrue(DcSession.tap(host, "Word usage"));
        assertTrue(DcSession.tap(host, "WIN-FINANCE-01"));
        assertNotNull("the product", host.await("Microsoft Office Professional Plus 2021"));
        assertNotNull("the file's version", host.find("16.0.14332.20624"));
    }

    @Test
    public void prohibitedSoftwareShowsTheComputersWithIt() throws Exception {
        Host host = open("ProhibitedSoftware.ProhibitiedSoftwareActivity");
        // Taps the software first, then a computer from the list it opens.
        assertTrue(DcSession.tap(host, "CCleaner"));
        assertTrue(DcSession.tap(host, "WIN-FINANCE-01"));
        assertNotNull("its folder", host.await("C:\\Program Files\\CCleaner"));
        assertNotNull("its uninstall status", host.find("Yet to uninstall"));
    }

    @Test
    public void aLicensedSoftwareShowsItsLicences() throws Exception {
        Host host = open("ManagedLicenses.ManagedLicensesActivity");
        assertTrue(DcSession.tap(host, "WinRAR"));
        DcSession.assertScreen(host, INVENTORY + "ManagedLicenses.ManagedLicenseDetailActivity");
        // await is used here; the status text is then found on the same screen without waiting.
        assertNotNull(host.await("WinRAR license"));
        assertNotNull("5 bought, 3 installed", host.find("Over Licensed"));
    }
}
