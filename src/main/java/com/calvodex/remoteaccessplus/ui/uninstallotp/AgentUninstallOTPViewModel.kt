/*
 * Holds the result of the agent uninstall OTP request as a StateFlow that a UI can collect. The
 * request starts as soon as the view model is created. Calling getAgentUninstallOTP again sends a
 * new request, and each reply replaces the previous value.
 */
package com.calvodex.remoteaccessplus.ui.uninstallotp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.som.datamodel.agentuninstallotp.AgentUninstallOTPModel
import com.calvodex.uem.framework.som.repository.SOMRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AgentUninstallOTPViewModel : ViewModel() {
    /**
     * A value of null means no reply has arrived yet. On success the pair holds the model first
     * and null second; on failure it holds null first and the converted error second.
     */
    private val _otpContent = MutableStateFlow<Pair<AgentUninstallOTPModel?, ErrorHandler?>?>(null)
    val otpContent = _otpContent.asStateFlow()

    init {
        getAgentUninstallOTP()
    }

    fun getAgentUninstallOTP() {
        viewModelScope.launch {
            val headers = hashMapOf("Accept" to "*/*")
            SOMRepository.getAgentUninstallOTP(headers = headers, apiResponseParser = object : APIResponseParser<AgentUninstallOTPModel> {
                override fun onSuccess(response: AgentUninstallOTPModel) {
                    _otpContent.update { Pair(response, null) }
                }

                override fun onFailure(errorModel: ErrorModel) {
                    // ErrorParser converts the raw ErrorModel, so collectors always receive an
                    // ErrorHandler on failure.
                    _otpContent.update { Pair(null, ErrorParser.toErrorHandler(errorModel)) }
                }
            }, jsonObjectAsString = "")
        }
    }
}
