/*
 * Fetches the agent security settings from SOMRepository and records, in a process-wide flag,
 * whether agent uninstall is restricted; other code can read that flag later or clear it with
 * resetAgentUninstallOTP. The request runs in the caller's coroutine scope. In demo mode the
 * request is skipped, so neither the flag nor the callback is touched. The optional callback
 * receives the same value that was just stored.
 */
package com.calvodex.remoteaccessplus.ui.uninstallotp

import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.som.datamodel.agentsettings.SOMAgentSettingsModel
import com.calvodex.uem.framework.som.repository.SOMRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object AgentUninstallOTPHelper {

    var toShowAgentUninstallOTP : Boolean = false

    fun getAgentSettings(viewModelScope: CoroutineScope, toShowOTP: ((toShowOTP : Boolean)->Unit)? = null) {
        viewModelScope.launch {
            if (!DemoUtil.isDemoConfigured) {
                val headers = hashMapOf("Accept" to "*/*")
                SOMRepository.getAgentSecuritySettings(headers = headers, apiResponseParser = object : APIResponseParser<SOMAgentSettingsModel> {
                    override fun onSuccess(response: SOMAgentSettingsModel) {
                        // A null isAgentUninstallRestricted counts as false because the value is
                        // compared with == true.
                        toShowAgentUninstallOTP = response.isAgentUninstallRestricted == true
                        toShowOTP?.invoke(toShowAgentUninstallOTP)
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        RAPLogger.error("Uninstall OTP", errorModel.serverError.actualError)

                        // On a failed request the flag is cleared, so a restriction recorded by an
                        // earlier success does not remain.
                        toShowAgentUninstallOTP = false
                        toShowOTP?.invoke(false)
                    }
                }, jsonObjectAsString = "")
            }
        }
    }

    fun resetAgentUninstallOTP() {
        toShowAgentUninstallOTP = false
    }
}
