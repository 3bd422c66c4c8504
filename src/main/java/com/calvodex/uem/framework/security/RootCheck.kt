/*
 * Reports the device as rooted when any of three checks passes, tried in order: build tags
 * containing test-keys, a su binary or Superuser APK at a fixed path, or a su-related command that
 * prints output. The file and command checks treat any exception as not rooted.
 */
package com.calvodex.uem.framework.security

import android.os.Build

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

/**
 * Helper class to identify whether the device is rooted or not.
 */
object RootCheck {

    private const val kSuperUserApkPath = "/system/app/Superuser.apk"

    /**
     * Check whether device is rooted or not.
     *
     * @return Whether the device is rooted or not.
     */
    fun isDeviceRooted(): Boolean {
        // Each later check runs only when the earlier ones return false, so the property read
        // comes before file probes and process spawning.
        return if (checkSignedKeys()) true
        else if (checkWithSuperUser()) true
        else checkCommands()
    }

    private fun checkSignedKeys(): Boolean {
        val tags: String? = Build.TAGS
        return tags != null && tags.contains("test-keys")
    }

    private fun checkWithSuperUser(): Boolean {
        val superUserLocations: Array<String> = arrayOf(
            kSuperUserApkPath,
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su"
        )
        // An exception from any probe ends the loop and returns false, leaving the remaining paths
        // untested.
        return try {
            for (superUserLocation in superUserLocations) {
                if (File(superUserLocation).exists()) {
                    return true
                }
            }
            false
        } catch (e: Exception) {
            false
        }
    }

    private fun checkCommands(): Boolean {
        // Tries which at two absolute paths, then through PATH, then su itself; the first command
        // that prints a line counts as rooted.
        return (canExecuteCommand(arrayOf("/system/xbin/which", "su"))
                || canExecuteCommand(arrayOf("/system/bin/which", "su"))
                || canExecuteCommand(arrayOf("which", "su"))
                || canExecuteCommand(arrayOf("su")))
    }

    private fun canExecuteCommand(command: Array<String>): Boolean {
        var executedSuccessfully = false
        var process: Process? = null
        try {
            val builder = StringBuilder()
            for (s in command) {
                builder.append(s).append(" ")
            }

            process =
                Runtime.getRuntime().exec(command)
            // Closing stdin at once gives the command end of input. Success means only that one
            // line came back on stdout; the exit code is never checked.
            process.outputStream.close()
            if (BufferedReader(InputStreamReader(process.inputStream)).readLine() != null) {
                executedSuccessfully = true
            }
        } catch (e: Exception) {
        } finally {
            // Runs on every path; when exec throws, process is still null and the safe call skips
            // destroy.
            process?.destroy()
        }
        return executedSuccessfully
    }
}
