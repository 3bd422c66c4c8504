package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The command prompt of a computer (the action sheet's Command Prompt, then CmdPromptConsoleFragment over the gateway's socket). */
@RunWith(RobolectricTestRunner.class)
public class CommandPromptConsoleTest {

    @Test
    public void typedCommandReachesTheComputerAndItsAnswerShows() throws Exception {
        OnPremiseAdmin admin = OnPremiseAdmin.signIn().openActions("WIN-FINANCE-01").run("Command Prompt");
        Host host = admin.host;
        assertTrue(host.unlock(Host.PIN));
        host.waitFor(3);
        assertTrue(host.type("dummyEditText", "hostname"));
        assertTrue(host.key("enter"));
        host.waitFor(2);
        assertNotNull("the stand-in's answer in the console", host.find("Received: hostname"));
    }
}
