/*
 * Decides whether a server's product belongs to another app of the family and, if so, sends the
 * user to that app's store page. checkForRedirection asks ProductVerifier, passing this app's id,
 * and reports the result through the callback. A caller that gets true passes the product to
 * buildBottomSheetForRedirection, whose positive button opens the store through openStore. Nothing
 * here keeps state between the calls.
 */
package com.calvodex.remoteaccessplus.helper.redirection

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.calvodex.remoteaccessplus.BuildConfig
import com.calvodex.remoteaccessplus.R
import com.calvodex.uem.framework.helper.ProductBundleEnum
import com.calvodex.uem.framework.redirection.ProductVerifier
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog

/**
 * A server of another product of the family is served by that product's app: the sign-in checks
 * the server's product and, for another product, offers that app instead of entering this one.
 */
object RedirectionWorkflow {

    /**
     * Calls back with (true, the product's bundle) when the named product belongs to another app,
     * else (false, null). A product name that is not known leads to no redirection.
     */
    fun checkForRedirection(productName: String, onChecked: (Pair<Boolean, ProductBundleEnum?>) -> Unit) {
        val (isThisApp, productData) = ProductVerifier.checkProductWithName(productName, BuildConfig.APPLICATION_ID)
        // Both cases end in (false, null), so a redirection is reported only for a known product
        // of another app.
        if (isThisApp || productData == null) {
            onChecked(Pair(false, null))
            return
        }
        // The suffix chooses between entries that share a bundle id. For example, a name ending in
        // "Cloud" prefers the entry whose isCloud is true.
        val isCloud = productName.endsWith("Cloud")
        val product = ProductBundleEnum.entries.firstOrNull {
            it.bundleId == productData.bundleId && it.isCloud == isCloud
        } ?: ProductBundleEnum.entries.firstOrNull { it.bundleId == productData.bundleId }
        onChecked(Pair(true, product))
    }

    /** Offers the product's app in the store. */
    fun buildBottomSheetForRedirection(activity: Activity, fragmentManager: FragmentManager, product: ProductBundleEnum) {
        val builder = CustomDialog.Builder()
        builder.setTitle(activity.getString(R.string.redirection_dialog_title))
            .setMessage(activity.getString(R.string.redirection_dialog_content))
        // lateinit lets the button handlers, which are created before the dialog exists, dismiss
        // it. They can only run after build() assigns it below.
        lateinit var dialog: CustomDialog
        builder.setPositiveButton(activity.getString(R.string.redirection_dialog_btn_title)) {
            dialog.dismiss()
            openStore(activity, product.bundleId)
        }
        builder.setNegativeButton(activity.getString(R.string.common_actions_cancel)) {
            dialog.dismiss()
        }
        dialog = builder.build()
        dialog.show(fragmentManager, RedirectionWorkflow::class.simpleName)
    }

    /**
     * The market scheme opens the Play Store app. If no activity handles it,
     * ActivityNotFoundException leads to the store's web page instead.
     */
    private fun openStore(activity: Activity, bundleId: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$bundleId")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$bundleId"))
            )
        }
    }
}
