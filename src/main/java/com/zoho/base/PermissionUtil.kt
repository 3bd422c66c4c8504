/*
 * askForPermission answers at once when the permission is already held or the context is not a
 * FragmentActivity. Otherwise it adds a PermissionRequestFragment, which makes the system request
 * and passes the answer to onResult. The fragment's fields must be set before the transaction
 * commits, because it reads them in onCreate.
 */
package com.zoho.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

enum class PermissionResult {
    GRANTED, DENIED
}

/**
 * Tells onResult whether permission is granted, asking the user first when it is not yet granted
 * and the context is an activity that can ask.
 */
fun askForPermission(context: Context, permission: String, onResult: (PermissionResult) -> Unit) {
    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
        onResult(PermissionResult.GRANTED)
        return
    }
    val activity = context as? FragmentActivity
    if (activity == null) {
        onResult(PermissionResult.DENIED)
        return
    }
    // commitAllowingStateLoss allows committing after the activity has saved its state. In that
    // case the fragment may be lost and onResult is never called.
    activity.supportFragmentManager.beginTransaction()
        .add(PermissionRequestFragment().apply {
            this.permission = permission
            this.onResult = onResult
        }, "PermissionRequest")
        .commitAllowingStateLoss()
}

/**
 * Asks for one permission, hands the answer on and removes itself.
 */
class PermissionRequestFragment : Fragment() {
    var permission: String? = null
    var onResult: ((PermissionResult) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val requested = permission
        // A fragment that the system recreates, for example after rotation, comes back with both
        // fields null. It then removes itself, and the original onResult is never called.
        if (requested == null) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } else {
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(requested), 1)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An empty grantResults, as when the request is interrupted, counts as denied. The request
        // code is not checked.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        onResult?.invoke(if (granted) PermissionResult.GRANTED else PermissionResult.DENIED)
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
