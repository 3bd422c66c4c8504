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

    private static OnPremiseAdmin waitingDevices() throws Exception {
        OnPremiseAdmin admin = OnPremiseAdmin.signIn();
        assertTrue(admin.host.tap("devicesSwitcher"));
        assertTrue(admin.host.tap("waitingForApprovalSelectionContainer"));
        admin.host.waitFor(2);
        return admin;
    }

    @Test
    public void waitingDeviceIsDeclined() throws Exception {
        OnPremiseAdmin admin = waitingDevices();
        assertTrue(admin.host.swipe("UNKNOWN-PC"));
        admin.run("Decline").host.unlock(Host.PIN);
        admin.host.waitFor(2);
        assertTrue(admin.log(), admin.logged("Decline", "UNKNOWN-PC"));
    }

    /** Approved, the device is a computer: its agent is installed, it is woken, its agent uninstalled, and it is removed. */
    @Test
    public void approvedDeviceTakesTheAgentActions() throws Exception {
        OnPremiseAdmin admin = waitingDevices();
        Host host = admin.host;
        assertTrue(host.swipe("LAPTOP-NEW-01"));
        admin.run("Approve").host.unlock(Host.PIN);
        host.waitFor(2);
        assertTrue(admin.log(), admin.logged("Approve", "LAPTOP-NEW-01"));

        host.tap("devicesSwitcher");
        host.tap("allDeviceSelectionContainer");
        host.tap("search_btn");
        host.type("search_src_text", "LAPTOP");
        host.waitFor(2);
        admin.openActions("LAPTOP-NEW-01").run("Install Agent").host.waitFor(2);
        assertTrue(admin.log(), admin.logged("Install Agent", "LAPTOP-NEW-01"));
        admin.openActions("LAPTOP-NEW-01").run("Wake Up Now").host.waitFor(2);
        assertTrue(admin.log(), admin.logged("Wake Up Now", "LAPTOP-NEW-01"));
        host.back();  // the details again, now of a live computer
        admin.openActions("LAPTOP-NEW-01").run("Uninstall Agent").host.unlock(Host.PIN);
        host.waitFor(2);
        assertTrue(admin.log(), admin.logged("Uninstall Agent", "LAPTOP-NEW-01"));
        host.back();
        admin.openActions("LAPTOP-NEW-01").run("Remove Agent").host.unlock(Host.PIN);
        host.waitFor(2);
        assertTrue(admin.log(), admin.logged("Remove Agent", "LAPTOP-NEW-01"));
    }
}
