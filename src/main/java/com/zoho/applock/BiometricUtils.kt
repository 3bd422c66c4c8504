/*
 * Returns BiometricManager.canAuthenticate() unchanged as an Int status, so callers can compare
 * the result against hardwareExistsValues to tell whether biometric hardware is present.
 */
package com.zoho.applock

import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager

class BiometricUtils {

    companion object {
        // Status codes meaning biometric hardware is present (none enrolled, success)
        val hardwareExistsValues: List<Int> = listOf(
            11,
            0
        )

        @RequiresApi(Build.VERSION_CODES.M)
        fun getBiometricStatus (context: Context): Int {
            val biometricManager = BiometricManager.from(context)
            return biometricManager.canAuthenticate()
        }
    }
}
