/*
 * Static checks and a warning for the configurations feature. They decide from product variant,
 * connection type and server build number whether configuration is available, and show a snackbar
 * when the build is too old.
 */
package com.calvodex.desktopcentral.configurations

import android.content.Context
import com.calvodex.desktopcentral.Common.BuildCheckNo
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants

class ConfigurationsUtility {

    companion object {

        /**
         * True for the MSP variant once the build reaches the MSP config threshold. Also true for
         * the DC variant on a non-cloud connection, whatever the build.
         */
        @JvmStatic
        fun checkForConfigModule(context: Context): Boolean {
            return (BuildConfigConstants.isDCMSP(context) && Utilities.isBuildGreaterThanOrEqualTo(
                context,
                BuildCheckNo.MSP_CONFIG_EMBER_BUILD_NO
            )) ||
                    (BuildConfigConstants.isDC(context) && !Utilities.isCloudConnection(
                        context
                    ))
        }

        @JvmStatic
        fun isValidBuildForConfiguration(context: Context): Boolean {
            return Utilities.isBuildGreaterThanOrEqualTo(context, BuildCheckNo.CONFIG_VIEWCONFIG_EMBER_BUILD_NO)
        }

        @JvmStatic
        fun showConfigBuildVersionWarn(baseDrawerActivity: BaseDrawerActivity) {
            // Inside run, the activity is set before the snackbar is built from the fixed warning
            // error.
            ErrorMessageBuilder().run {
                setDisplaySnackBarActivity(baseDrawerActivity)
                snackBarBuilder(ErrorObject.CONFIG_BUILD_VERSION_WARN)
            }
        }

    }


}
