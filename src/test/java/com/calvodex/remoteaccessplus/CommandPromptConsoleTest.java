/*
 * Checks the command prompt console of a computer and two helpers behind it. openConsole signs in
 * through OnPremiseAdmin, runs Command Prompt from WIN-FINANCE-01's action sheet, unlocks the
 * phone, and waits for the greeting text that shows the console socket is open. Two tests then
 * type into the console and assert on the answers that appear, while a third mounts
 * CommandEditTextFragment over the console to check that enter hands the typed command to its
 * callback. The last test needs no screen: it feeds SysMgrUtil cached port details and checks
 * which answer checkAndSyncSysManagerSettings gives.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.CommandEditTextFragment;
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.SysMgrUtil;
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse;
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler;
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse;
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerComplianceModel;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The command prompt of a computer (the action sheet's Command Prompt, then CmdPromptConsoleFragment over the gateway's socket). */
@RunWith(RobolectricTestRunner.class)
public class CommandPromptConsoleTest {

    /** The admin runs Command Prompt on WIN-FINANCE-01, unlocks the phone, and the console's socket opens. */
    private static Host openConsole() throws Exception {
        // The calls form one chain: sign in, open the action sheet of WIN-FINANCE-01, then run its
        // Command Prompt entry.
        OnPremiseAdmin admin = OnPremiseAdmin.signIn().openActions("WIN-FINANCE-01").run("Command Prompt");
        assertTrue(admin.unlock());
        assertNotNull("the stand-in's greeting: the socket is open", admin.host.await("reported back as received"));
        return admin.host;
    }

    @Test
    public void typedCommandReachesTheComputerAndItsAnswerShows() throws Exception {
        Host host = openConsole();
        assertTrue(host.type("dummyEditText", "hostname"));
        // Enter sends the typed line; the answer echoes the command text after "Received: ".
        assertTrue(host.key("enter"));
        assertNotNull("the stand-in's answer in the console", host.await("Received: hostname"));
    }

    @Test
    public void ctrlCKeepsTheTypedLine() throws Exception {
        Host host = openConsole();
        assertTrue(host.type("dummyEditText", "dir"));
        assertTrue(host.tap("ctrlC"));
        assertNotNull("the stand-in's answer to the break", host.await("^C"));
        String console = String.valueOf(((TextView) host.find("cmdConsole")).getText());
        // The expected text has the prompt ending in "system32> ", the typed "dir", a blank line,
        // then "^C".
        assertTrue("the typed line stays, the break below it: " + console, console.contains("system32> dir\n\n^C"));
    }

    @Test
    public void enterInTheCommandInputSendsTheCommand() throws Exception {
        Host host = openConsole();
        CommandEditTextFragment input = new CommandEditTextFragment();
        List<String> sent = new ArrayList<>();
        // The callback is a Kotlin function type, so the Java lambda has to return
        // kotlin.Unit.INSTANCE.
        input.setOnCommandEntered(command -> { sent.add(command); return kotlin.Unit.INSTANCE; });
        ((FragmentActivity) host.current()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, input).commitNow();
        host.idle();
        assertTrue(host.type("commandInput", "hostname"));
        assertTrue(host.key("enter"));
        // Exactly one command, "hostname", must have reached the callback.
        assertEquals("[hostname]", sent.toString());
    }

    /** A server without SSL: the console uses the gateway's non-secure port, which is free, so its busy secure port does not stop it. */
    @Test
    public void aServerWithoutSslIsJudgedByTheNonSecurePortItsConsoleUses() {
        // The parsed model is stored as the cached prerequisites: the non-secure port reports
        // fine, the secure port busy, and useSsl is false.
        SysMgrUtil.INSTANCE.setSysManagerPrerequisites((SystemManagerComplianceModel) new SystemManagerComplianceModel().parseJSON(
                "{\"portDetails\": {\"gwNonSecurePort\": \"8384\", \"gwNonSecurePortStatus\": \"GW_PORT_FINE\","
                        + " \"gwSecurePort\": \"8386\", \"gwSecurePortStatus\": \"GW_PORT_BUSY\", \"useSsl\": false}}"));
        CompletableJob noFetch = JobKt.Job(null);
        noFetch.cancel((java.util.concurrent.CancellationException) null);  // the answer is the cached prerequisites' own: no fetch runs
        List<String> answers = new ArrayList<>();
        // onFailure records the error's actual text, so a wrong outcome shows up in the assertion
        // message.
        SysMgrUtil.INSTANCE.checkAndSyncSysManagerSettings(RuntimeEnvironment.getApplication(), CoroutineScopeKt.CoroutineScope(noFetch), new ApiResponse() {
            @Override public void onSuccess(SuccessResponse response) { answers.add("success"); }
            @Override public void onFailure(ErrorHandler error) { answers.add(error.getActualError()); }
        }, false);
        // Exactly one success callback and no failure.
        assertEquals("[success]", answers.toString());
    }
}
