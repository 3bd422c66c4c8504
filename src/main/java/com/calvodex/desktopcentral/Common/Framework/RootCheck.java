package com.calvodex.desktopcentral.Common.Framework;

import android.os.Build;

import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.zoho.zanalytics.ZAEvents;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Singleton that runs root heuristics in order and stops at the first positive, recording which
 * check fired.
 */
public class RootCheck {

    private static RootCheck mRootCheck;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    synchronized public static RootCheck getInstance() {
        if (mRootCheck == null)
            mRootCheck = new RootCheck();

        return mRootCheck;
    }

    public boolean isDeviceRooted() {
        // Check for the test keys- Sign Keys
        if (checkSignedKeys()) {
            // Only the first positive check is recorded, because each positive result returns at
            // once.
            TrackingService.INSTANCE.addEvent(ZAEvents.Root_Detection.Rooted_Device_Signed_Keys);  // NO I18N
            return true;
        }
        // Check for su binaries at known locations
        if (checkWithSuperUser()) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Root_Detection.Rooted_Device_Super_User);  // NO I18N
            return true;
        }
        // Check by running su related commands
        if (checkCommands()) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Root_Detection.Rooted_Device_Command_Args);  // NO I18N
            return true;
        }
        return false;
    }

    /**
     * Checks whether the build tags contain test-keys, which indicates a build not signed with release keys.
     *
     * @return true - if the Rom is signed by the test keys.
     */
    private boolean checkSignedKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    /**
     * Checks if the su file exists in any of the locations.
     *
     * @return true - If the su file possibly exists.
     */
    private boolean checkWithSuperUser() {
        // A failure while probing a path counts as not rooted rather than throwing.
        try {
            String[] paths = {
                    "/system/app/Superuser.apk",
                    "/sbin/su",
                    "/system/bin/su",
                    "/system/xbin/su",
                    "/data/local/xbin/su",
                    "/data/local/bin/su",
                    "/system/sd/xbin/su",
                    "/system/bin/failsafe/su",
                    "/data/local/su"};
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Checks if the command can be executed. On Rooted devices, SU will be in different locations on different devices.
     * Checking with which builtin command helps to find if su exists.
     *
     * @return true - If the command can be executed successfully.
     */
    private boolean checkCommands() {
        // Stops at the first command that prints output. Running plain "su" may start a shell,
        // which the destroy in canExecuteCommand cleans up.
        return canExecuteCommand(new String[]{"/system/xbin/which", "su"}) ||
                canExecuteCommand(new String[]{"/system/bin/which", "su"}) ||
                canExecuteCommand(new String[]{"which", "su"}) ||
                canExecuteCommand(new String[]{"su"});
    }

    /**
     * Checks if the given command executes and prints any output.
     *
     * @param command - The command string.
     * @return true - If the command prints at least one line of output.
     */
    private boolean canExecuteCommand(String[] command) {
        boolean isCommandExecutable = false;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            process.getOutputStream().close();
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first output line matters. A missing binary makes exec throw, which counts
            // as not executable.
            if (in.readLine() != null) {
                isCommandExecutable = true;
            }
        } catch (Exception e) {
        } finally {
            if (process != null) {
                // Destroying the process stops commands such as "su" that would otherwise wait for
                // input and keep running.
                process.destroy();
            }
        }
        return isCommandExecutable;
    }
}
