/*
 * Reuses the whole configuration list screen and changes only the request filter, the title, the
 * filter choices and an optional success snackbar.
 */
package com.calvodex.desktopcentral.Patch.view_configurations

import android.os.Bundle

import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity
import com.calvodex.remoteaccessplus.R

/**
 * The configuration list limited to patch configurations (as SDConfigActivity is to software
 * deployment). Opened after patches are deployed, it then tells that the deployment succeeded.
 */
class ViewConfigurationsActivity : ConfigActivity() {

    /**
     * Sent with list requests so that only patch configurations are fetched.
     */
    override var filterParams: HashMap<String, String> = hashMapOf("PATCH_TAB" to "true")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleText.text = getString(R.string.dc_mobileapp_patch_configurations_title)
        // Runs after ConfigActivity.onCreate has built the filters and applied them. The category
        // filter starts unselected there, so removing it now only takes the choice away from the
        // user.
        filters.removeAll { it.filter == Enums.Filters.CONFIG_CATEGORY }
        searchLayout.filterViews = filters
        // The extra defaults to false. This runs after super.onCreate registered this screen for
        // snackbars, so the message shows here.
        if (intent.getBooleanExtra("show_patch_config_deployed_success", false)) {
            NetworkConnection.getInstance(this).errorMessageBuilder.snackBarBuilder(ErrorObject.PATCHES_DEPLOY_SUCCESS)
        }
    }
}
