/*
 * Robolectric tests that sign in as the on-premise admin, switch the devices list to those waiting
 * for approval, and act on a row through its swipe actions. Each action is checked in the admin's
 * log. The declined device and the approved device are used by no other test, so changing their
 * state cannot disturb another class. Once approved, the device is found in the all-devices view
 * by a search and taken through install, wake, agent uninstall and removal, in that order.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Devices waiting for approval (a row swiped to its actions) and the agent actions of a computer, on the
 * server stand-in's devices that no other test uses.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentAndApprovalTest {

    /** The devices waiting for approval, once the device shows among them. */
    private static OnPremiseAdmin waitingDevices(String device) throws Exception {
        OnPremiseAdmin admin = OnPremiseAdmin.signIn();
        // The await is checked before the tap, so a missing switcher fails here and not as a later
        // wait on a screen that never came.
        assertTrue(admin.host.await("devicesSwitcher") != null && admin.host.tap("devicesSwitcher"));
        admin.host.await("waitingForApprovalSelectionContainer");
        assertTrue(admin.host.tap("waitingForApprovalSelectionContainer"));
        // The result is not checked; a device that never shows makes the swipe that follows fail.
        admin.host.await(device);
        return admin;
    }

    @Test
    public void waitingDeviceIsDeclined() throws Exception {
        OnPremiseAdmin admin = waitingDevices("UNKNOWN-PC");
        assertTrue(admin.host.swipe("UNKNOWN-PC"));
        admin.run("Decline").unlock();
        assertTrue(admin.log(), admin.awaitLogged("Decline", "UNKNOWN-PC"));
    }

    /** Approved, the device is a computer: its agent is installed, it is woken, its agent uninstalled, and it is removed. */
    @Test
    public void approvedDeviceTakesTheAgentActions() throws Exception {
        OnPremiseAdmin admin = waitingDevices("LAPTOP-NEW-01");
        Host host = admin.host;
        assertTrue(host.swipe("LAPTOP-NEW-01"));
        admin.run("Approve").unlock();
        host.waitFor(2);  // the app takes the answer
        assertTrue(admin.log(), admin.awaitLogged("Approve", "LAPTOP-NEW-01"));

        // Back to the all-devices view, where the approved device now lists as a computer; the
        // search narrows the list so that its row can be found.
        host.tap("devicesSwitcher");
        host.await("allDeviceSelectionContainer");
        host.tap("allDeviceSelectionContainer");
        host.await("search_btn");
        host.tap("search_btn");
        host.type("search_src_text", "LAPTOP");
        host.waitFor(1);
        admin.openActions("LAPTOP-NEW-01").run("Install Agent");
        host.waitFor(2);  // the app takes the answer
        assertTrue(admin.log(), admin.awaitLogged("Install Agent", "LAPTOP-NEW-01"));
        admin.openActions("LAPTOP-NEW-01").run("Wake Up Now");
        host.waitFor(2);  // the app takes the answer
        assertTrue(admin.log(), admin.awaitLogged("Wake Up Now", "LAPTOP-NEW-01"));
        host.back();  // the details again, now of a live computer
        // Uninstall and remove are followed by unlock, while install and wake-up run without it.
        admin.openActions("LAPTOP-NEW-01").run("Uninstall Agent").unlock();
        host.waitFor(2);  // the app takes the answer
        assertTrue(admin.log(), admin.awaitLogged("Uninstall Agent", "LAPTOP-NEW-01"));
        host.back();
        admin.openActions("LAPTOP-NEW-01").run("Remove Agent").unlock();
        host.waitFor(2);  // the app takes the answer
        assertTrue(admin.log(), admin.awaitLogged("Remove Agent", "LAPTOP-NEW-01"));
    }
}
