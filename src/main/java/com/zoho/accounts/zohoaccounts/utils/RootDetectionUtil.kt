/*
 * Decides whether the device looks rooted by running several independent checks and reporting true
 * as soon as any one of them succeeds. Some checks look for su or magisk files in known folders
 * and in the PATH folders. Others run the shell commands getprop, mount and which su, then scan
 * their output text. The build tags are also checked. systemReader turns a command's output into
 * lines for the mount and getprop checks, and returns null when there is nothing to read, which
 * those checks treat as false.
 */
package com.zoho.accounts.zohoaccounts.utils

import android.os.Build
import com.zoho.accounts.zohoaccounts.constants.DeviceRestrictionConstants
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.NoSuchElementException
import java.util.Scanner

object RootDetectionUtil {

    /**
     * The checks run left to right and stop at the first true one, so the checks that start
     * processes run only when the file checks before them find nothing.
     */
    fun isDeviceRooted() : Boolean {
        return isBinaryFileAvailable("su") || isBinaryFileAvailable("magisk") || isDangerousPropertiesAvailable() ||
                isThereAnyWritablePathOnSystemDirectories() || isTestKeysAvailable() || isSUExists()
    }

    /**
     * The which command prints a path only when it finds su, so any first line of output counts as
     * found. Any Throwable, such as the command not existing, gives false, and the process is
     * destroyed on every path out.
     */
    private fun isSUExists() : Boolean{
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec("which su")
            val rbr = BufferedReader(InputStreamReader(process.inputStream))
            rbr.readLine() != null
        } catch (e: Throwable) {
            false
        } finally {
            process?.destroy()
        }
    }

    /**
     * Build.TAGS may be null, so it is tested before contains is called.
     */
    private fun isTestKeysAvailable(): Boolean = Build.TAGS != null && Build.TAGS.contains("test-keys")

    /**
     * Each mount line is expected in the form "device on /system type ext4 (rw,seclabel)", so
     * index 2 is the mount point and index 5 is the option list. For that line, the brackets are
     * stripped, the text splits into rw and seclabel, and rw marks the path writable. Both
     * comparisons ignore case, and lines with fewer than six fields are skipped.
     */
    private fun isThereAnyWritablePathOnSystemDirectories(): Boolean {
        var result = false
        val checkWriteAccessCommand = this.systemReader("mount") ?: return false
        for (command in checkWriteAccessCommand) {
            val data = command.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (data.size >= 6) {
                val systemPath = data[2]
                var permission = data[5]
                for (path in DeviceRestrictionConstants.readOnlySystemPaths) {
                    if (systemPath.equals(path, true)) {
                        permission = permission.replace("(", "").replace(")", "")
                        val listOfPermissions = permission.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (eachPermission in listOfPermissions) {
                            if (eachPermission.equals("rw", true)) {
                                result = true
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Every folder is checked, with no early exit. For example, "/system/bin/" and "su" test the
     * file /system/bin/su.
     */
    private fun isBinaryFileAvailable(fileName: String) : Boolean {
        val paths = this.getPaths()
        var result = false
        for (path in paths) {
            val completePath = path + fileName
            val rootFile = File(path, fileName)
            if (rootFile.exists()) {
                result = true
            }
        }
        return result
    }


    /**
     * PATH folders are appended to the shared suPaths list itself, so they stay there for later
     * calls. The contains test keeps each folder from being added twice.
     */
    private fun getPaths(): Array<String?> {
        val rootBinLocationsPath = DeviceRestrictionConstants.suPaths
        val pathVariable = System.getenv("PATH")
        if (pathVariable == null || ("" == pathVariable)) {
            return rootBinLocationsPath.toTypedArray()
        }
        val paths = pathVariable.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
        for (path in paths) {
            // Only entries without a trailing slash are normalized and added
            val updatedPath = if (path.endsWith("/")) null else "$path/"
            if (updatedPath != null && !rootBinLocationsPath.contains(updatedPath)) {
                rootBinLocationsPath.add(updatedPath)
            }
        }
        return rootBinLocationsPath.toTypedArray()
    }

    private fun isDangerousPropertiesAvailable(): Boolean {
        var result = false
        val dangerousProperties: MutableMap<String, String?> = HashMap()
        dangerousProperties["ro.debuggable"] = "1"
        dangerousProperties["ro.secure"] = "0"
        val arrayOfData = this.systemReader("getprop") ?: return false
        for (data in arrayOfData) {
            for (key in dangerousProperties.keys) {
                // getprop prints lines like "[ro.secure]: [0]", which matches here because the
                // line holds both the key and "[0]". Both tests are plain substring checks.
                if (data.contains(key) && data.contains("[" + dangerousProperties[key] + "]")) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Returns null on an IOException, or when the command prints nothing and next throws
     * NoSuchElementException. Trailing empty lines are dropped.
     */
    private fun systemReader(command: String): Array<String>? {
        var result: Array<String>? = null
        try {
            // "\\A" makes the scanner return the whole output at once
            val read = Scanner(Runtime.getRuntime().exec(command).inputStream).useDelimiter("\\A").next()
            result = read.split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
        } catch (ignore: IOException){
        }catch (ignore: NoSuchElementException){
        }
        return result
    }

}
