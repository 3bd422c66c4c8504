/*
 * Stateless helpers that read the platform: build details, the app's version from the package
 * manager, connectivity and the local network address. Each lookup that can fail returns a
 * placeholder, "NA" or empty, instead of throwing.
 */
package com.zoho.asissttechnician.assistutils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Details of this device and app that the technician reports when joining a session.
 */
object GeneralUtils {

    /**
     * For example, manufacturer Acme and model X1 give "Acme X1".
     */
    val deviceName: String
        get() = "${Build.MANUFACTURER} ${Build.MODEL}"

    val androidVersion: String
        get() = Build.VERSION.RELEASE ?: ""

    fun isNetAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // No active network, or no capabilities for it, counts as offline. The check is only that
        // the network offers internet, not that it has been validated.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun getAppVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "NA"
    } catch (e: PackageManager.NameNotFoundException) {
        "NA"
    }

    fun getAppVersionCode(context: Context): String = try {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        "NA"
    }

    /**
     * The first non-loopback address of this device, IPv4 preferred; empty when there is none.
     */
    fun getIpv4OrIpv6Address(): String {
        try {
            val addresses = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .flatMap { it.inetAddresses.toList() }
                .filter { !it.isLoopbackAddress }
            val address = addresses.firstOrNull { it is Inet4Address } ?: addresses.firstOrNull()
            // Cuts off an IPv6 scope suffix, so "fe80::1%wlan0" becomes "fe80::1". Only loopback
            // addresses are left out, so a link-local one can be chosen.
            return address?.hostAddress?.substringBefore('%') ?: ""
        } catch (e: Exception) {
            return ""
        }
    }
}
