/*
 * Robolectric tests that sign in as the on-premise admin, open a computer and run actions from its
 * sheet, judging each by the details shown, the admin's log or the message on screen. Restart
 * waits for the phone's PIN and Lock does not. A wake-up on a computer without an agent is refused
 * with the server's message.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A computer's details and the actions its sheet offers (ComputerDetailFragment, ActionBottomSheetFragment
 * -> RAPActionListAdapter -> ActionHandler -> AuthManager -> CommandCenter), as run on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ComputerActionsTest {

    @Test
    public void detailShowsWhatTheServerKnowsOfTheComputer() throws Exception {
        Host host = OnPremiseAdmin.signIn().host;
        host.await("WIN-FINANCE-01");
        assertTrue(host.tap("WIN-FINANCE-01"));
        assertNotNull("processor", host.await("Intel Core i7-11700"));
        assertNotNull("MAC address", host.find("00:1A:2B:3C:4D:01"));
    }

    @Test
    public void criticalActionRunsOnceThePhonesScreenLockIsPassed() throws Exception {
        OnPremiseAdmin admin = OnPremiseAdmin.signIn().openActions("WIN-FINANCE-01").run("Restart");
        // Checked before unlock, with logged rather than awaitLogged, so an action that ran at
        // once fails here.
        assertFalse("nothing runs before the PIN", admin.logged("Restart", "WIN-FINANCE-01"));
        assertTrue("the lock screen asks for the PIN", admin.unlock());
        assertTrue(admin.log(), admin.awaitLogged("Restart", "WIN-FINANCE-01"));
    }

    @Test
    public void cancelledScreenLockRunsNothing() throws Exception {
        OnPremiseAdmin admin = OnPremiseAdmin.signIn().openActions("WIN-FINANCE-01").run("Restart");
        // back leaves the lock screen without a PIN; after waitFor(3), the log must still lack
        // Restart.
        admin.host.back();
        admin.host.waitFor(3);
        assertFalse(admin.log(), admin.logged("Restart", "WIN-FINANCE-01"));
    }

    @Test
    public void actionNotCriticalRunsWithoutTheScreenLock() throws Exception {
        OnPremiseAdmin admin = OnPremiseAdmin.signIn().openActions("WIN-FINANCE-01").run("Lock");
        // unlock is asserted false, which here stands for no lock screen appearing.
        assertFalse("no lock screen", admin.host.unlock(Host.PIN));
        assertTrue(admin.log(), admin.awaitLogged("Lock", "WIN-FINANCE-01"));
    }

    @Test
    public void actionTheServerRefusesShowsItsMessage() throws Exception {
        OnPremiseAdmin admin = OnPremiseAdmin.signIn().openActions("WIN-RECEPTION").run("Wake Up Now");
        assertNotNull("the agent-less computer is refused: error 1002", admin.host.await("Agent not installed."));
    }
}
