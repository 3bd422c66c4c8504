/*
 * Checks how the signed-in computers list is narrowed: by a platform choice and by a group picked
 * from a drop-down on the filter screen, and by a search in the waiting-for-approval view. Each
 * test signs in through OnPremiseAdmin and works through its Host. admin.until waits until the
 * wanted computer shows and the excluded one is gone, and then the same facts are asserted. The
 * last test shows a FilterBottomSheetFragment, recreates the activity and checks that the sheet is
 * there again under its tag.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.uem.uisdk.search.FilterBottomSheetFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The computers list narrowed: by the filter screen's choice, and by a search in the view on show. */
@RunWith(RobolectricTestRunner.class)
public class FilterAndSearchTest {

    /** The admin, signed in, opens the filter screen from the computers list. */
    private static OnPremiseAdmin openFilter() throws Exception {
        // Waiting for WIN-FINANCE-01 makes sure the list has loaded before the filter menu is
        // tapped.
        OnPremiseAdmin admin = OnPremiseAdmin.signIn();
        admin.host.await("WIN-FINANCE-01");
        assertTrue(admin.host.menu("filter_btn"));
        admin.host.await("text_input_end_icon");
        return admin;
    }

    @Test
    public void filterChoiceNarrowsTheList() throws Exception {
        OnPremiseAdmin admin = openFilter();
        Host host = admin.host;
        assertTrue("the platform drop-down", host.tap("text_input_end_icon"));
        assertTrue(host.tap("Mac"));
        assertTrue(host.tap("apply"));
        // Waits for both facts together: one computer listed and the other gone. The asserts that
        // follow fail with clear messages if until gave up.
        admin.until(() -> host.find("MAC-DESIGN-02") != null && host.find("WIN-FINANCE-01") == null);
        assertNotNull(host.find("MAC-DESIGN-02"));
        assertNull("no Windows computer", host.find("WIN-FINANCE-01"));
    }

    @Test
    public void aGroupPickedFromItsNarrowedListNarrowsTheComputers() throws Exception {
        OnPremiseAdmin admin = openFilter();
        Host host = admin.host;
        host.await("text_input_end_icon#3");
        // The typed text narrows the group drop-down before it is opened.
        assertTrue(host.type("customGroupAutoComplete", "Eng"));
        assertTrue("the group drop-down, narrowed to what is typed", host.tap("text_input_end_icon#3"));
        // Tapping the awaited view waits for the Engineering entry to appear in the narrowed
        // drop-down first.
        assertTrue(host.tap(host.await("Engineering")));
        assertTrue(host.tap("apply"));
        admin.until(() -> host.find("WIN-ENG-07") != null && host.find("WIN-FINANCE-01") == null);
        assertNotNull("an Engineering computer", host.find("WIN-ENG-07"));
        assertNull("no Finance computer", host.find("WIN-FINANCE-01"));
    }

    @Test
    public void searchInTheWaitingForApprovalView() throws Exception {
        OnPremiseAdmin admin = OnPremiseAdmin.signIn();
        Host host = admin.host;
        // The switcher shows the view choices; the waiting-for-approval container is awaited
        // before it is tapped.
        host.tap("devicesSwitcher");
        host.await("waitingForApprovalSelectionContainer");
        host.tap("waitingForApprovalSelectionContainer");
        host.await("LAPTOP-NEW-01");
        assertTrue(host.tap("search_btn"));
        // Typing alone is expected to narrow the list; no enter is pressed.
        host.type("search_src_text", "UNKNOWN");
        admin.until(() -> host.find("UNKNOWN-PC") != null && host.find("LAPTOP-NEW-01") == null);
        assertNotNull(host.find("UNKNOWN-PC"));
        assertNull(host.find("LAPTOP-NEW-01"));
    }

    /** A filter sheet shown over the list when the phone turns: the system makes the sheet again from its class. */
    @Test
    public void aFilterSheetIsMadeAgainWhenThePhoneTurns() throws Exception {
        OnPremiseAdmin admin = OnPremiseAdmin.signIn();
        Host host = admin.host;
        host.await("WIN-FINANCE-01");
        FragmentActivity list = (FragmentActivity) host.current();
        // Shown with the tag "filter", which is how the sheet is found again after the activity is
        // recreated.
        new FilterBottomSheetFragment("Platform", null, null, false, null).show(list.getSupportFragmentManager(), "filter");
        host.idle();
        // recreate destroys the activity and builds a new one, as a turn of the phone does.
        list.recreate();
        host.idle();
        // The lookup uses the new activity's fragment manager, so the sheet counts only if it was
        // restored there.
        assertTrue(((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag("filter") instanceof FilterBottomSheetFragment);
    }
}
