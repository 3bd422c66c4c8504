/*
 * Exercises the patch screens against the local stubs: patch and system lists, their details, scan
 * details, approval from a swipe menu, and two install flows that end in a patch configuration.
 * Each test signs in through DcSession and opens a screen by class name under PATCH. The install
 * forms are driven only after policies() sees the deployment policies loaded into patch_spinner.
 * The tests then select index 1 directly and judge success by the action line DcSession.logged()
 * finds with the configuration's name.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The DC patch screens against the server stand-in: all patches, systems, scan details, installing missing patches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DCApplication.class)
public class DcPatchTest {
    /**
     * Package prefix of the patch screens. open() appends the sub-package and class name to it.
     */
    private static final String PATCH = "com.calvodex.desktopcentral.Patch.";

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Before
    public void signIn() throws Exception {
        DcSession.signIn();
    }

    private static Host open(String screen) throws Exception {
        Host host = Host.start(PATCH + screen);
        host.waitFor(2);
        return host;
    }

    /** The deployment policies have come (they fill the spinner after its "Select", and the name and description fields). */
    private static void policies(Host host) throws InterruptedException {
        android.widget.Spinner spinner = (android.widget.Spinner) host.await("patch_spinner");
        // Loops until the adapter exists and has two or more entries, at most 200 waits of 0.1 s
        // each. If they never come it returns without failing, and a later step fails instead.
        for (int i = 0; i < 200 && (spinner.getAdapter() == null || spinner.getAdapter().getCount() < 2); i++) host.waitFor(0.1);
    }

    @Test
    public void aPatchsDetailListsItsComputers() throws Exception {
        Host host = open("all_patch.AllPatchActivity");
        assertTrue(DcSession.tap(host, "2024-01 Cumulative Update for Windows 11"));
        DcSession.assertScreen(host, PATCH + "all_patch.AllPatchDetailActivity");
        assertNotNull(host.await("MS24-JAN"));
        assertNotNull("the Computers page lists where it is missing", host.await("WIN-RECEPTION"));
    }

    @Test
    public void aPatchIsApprovedFromItsSwipeMenu() throws Exception {
        Host host = open("all_patch.AllPatchActivity");
        assertNotNull(host.await("2024-01 Security Update for Windows 10"));
        // The swipe reveals the row's hidden actions, one of which is Approve.
        assertTrue(host.swipe("2024-01 Security Update for Windows 10"));
        assertTrue(DcSession.tap(host, "Approve"));
        // button1 is the confirmation dialog's positive button.
        assertTrue(DcSession.tap(host, "button1"));
        // The matching action line must name the patch's file as well as the approval, so the
        // title alone does not satisfy it.
        assertTrue(DcSession.logged("approvepatch", "windows10.0-kb5034122-x64.msu"));
    }

    @Test
    public void aSystemsDetailShowsItsPatches() throws Exception {
        Host host = open("all_systems.AllSystemsActivity");
        assertTrue(DcSession.tap(host, "WIN-ENG-07"));
        DcSession.assertScreen(host, PATCH + "all_systems.AllSystemsDetailActivity");
        assertNotNull(host.await("2024-01 Security Update for Windows 10"));
    }

    @Test
    public void aComputersScanDetailsAreShown() throws Exception {
        Host host = open("scan_systems.PatchScanSystemsActivity");
        assertTrue(DcSession.tap(host, "LNX-BUILD-01"));
        DcSession.assertScreen(host, PATCH + "scan_systems.PatchScanSystemsDetailActivity");
        assertNotNull(host.await("Ubuntu 22.04 LTS"));
    }

    @Test
    public void installingASystemsMissingPatchesMakesAPatchConfiguration() throws Exception {
        Host host = open("all_systems.AllSystemsActivity");
        assertTrue(DcSession.tap(host, "install_btn_container"));
        DcSession.assertScreen(host, PATCH + "patch_configuration.InstallMissingPatches");
        policies(host);
        host.type("configNameEdtTxt", "January patches");
        host.type("descriptionEdtTxt", "Missing patches of the month");
        ((android.widget.Spinner) host.find("patch_spinner")).setSelection(1);
        assertTrue(DcSession.tap(host, "deployBtn"));
        // A successful deploy moves the app to the configurations list, where the new name must
        // then appear.
        DcSession.assertScreen(host, PATCH + "view_configurations.ViewConfigurationsActivity");
        assertTrue(DcSession.logged("Install Patches", "January patches"));
        assertNotNull("the new patch configuration is listed", host.await("January patches"));
    }

    @Test
    public void aPatchIsInstalledOnTheComputersChosenForIt() throws Exception {
        Host host = open("all_patch.AllPatchActivity");
        assertTrue(DcSession.tap(host, "2024-01 Cumulative Update for Windows 11"));
        assertTrue(DcSession.tap(host, "install_btn_container"));
        policies(host);  // the form takes taps once they have come
        assertTrue(DcSession.tap(host, "define_target_container"));
        assertTrue(DcSession.tap(host, "select_computers"));
        DcSession.assertScreen(host, PATCH + "patch_configuration.InstallPatchesComputersActivity");
        assertTrue(DcSession.tap(host, "WIN-ENG-07"));
        assertTrue(DcSession.tap(host, "doneBtn"));
        // The form's label counts the picked computers, so (1) shows that only WIN-ENG-07 was
        // taken.
        assertNotNull(host.await("Selected computers(1)"));
        // Called again after returning from the computer picker, so the spinner holds its policies
        // before setSelection(1) runs.
        policies(host);
        host.type("configNameEdtTxt", "Patch for ENG");
        ((android.widget.Spinner) host.find("patch_spinner")).setSelection(1);
        assertTrue(DcSession.tap(host, "deployBtn"));
        assertTrue("the chosen computer (302) only", DcSession.logged("Install Patches", "Patch for ENG", "101 on 302"));
    }
}
