/*
 * Fetches one computer's details through RAPRepository inside viewModelScope and posts them to
 * computerDetails. A success is posted as key-value rows together with the model; a failure or an
 * unexpected model type is posted as an error with no data. If session data is given, it is
 * decoded and merged into the model before the rows are built, so the rows and the model carry the
 * same technicians and remarks. Nothing in this class writes somComputerData; it is only held for
 * observers.
 */
package com.calvodex.remoteaccessplus.ui.computerdetail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.module.rap.datamodels.computer.FeatureCode
import com.calvodex.uem.module.rap.datamodels.computer.RapComputerDetailsModel
import com.calvodex.uem.module.rap.datamodels.computer.rapsearch.DeviceDataWrapper
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Details of one computer: either fetched (GET dcapi tools/rap/{resourceId}) and posted as rows with
 * their model on computerDetails (error first, data second), or, for a SOM computer, the serialized
 * computer the screen was opened with, kept in somComputerData.
 */
class ComputerDetailViewModel(application: Application) : AndroidViewModel(application) {

    val somComputerData = MutableLiveData<String?>()

    /**
     * Exactly one side of the pair is set: (error, null) or (null, wrapper). postValue delivers to
     * observers on the main thread, whatever thread the repository callback runs on.
     */
    val computerDetails = MutableLiveData<Pair<ErrorHandler?, ComputerDetailWrapper?>>()

    /**
     * sessionData, the session list's computer when the screen was opened from there, adds its
     * active technicians and remarks, which the details endpoint does not carry.
     */
    fun getComputerDetails(resourceId: String, sessionData: String?) {
        viewModelScope.launch {
            RAPRepository.getInstance(getApplication()).getComputerDetails(resourceId, object : ApiModelResponse {
                override fun onSuccess(requestedModel: APIModel) {
                    // A success that carries some other model type is reported as a fetch error.
                    if (requestedModel !is RapComputerDetailsModel) {
                        computerDetails.postValue(Pair(ErrorHandler(actualError = "Error in fetching computer details"), null))
                        return
                    }
                    // Only a decoded session that has computerData overwrites both fields.
                    // Otherwise the values from the details endpoint stay as they are.
                    CustomSerializer.decodeFromString<DeviceDataWrapper>(sessionData ?: "")?.computerData?.let {
                        requestedModel.liveTechInfo = it.liveTechInfo
                        requestedModel.remarksData = it.remarksData
                    }
                    computerDetails.postValue(Pair(null, ComputerDetailWrapper(keyValueList(requestedModel), requestedModel)))
                }

                override fun onFailure(errorHandler: ErrorHandler) {
                    computerDetails.postValue(Pair(errorHandler, null))
                }
            })
        }
    }

    /**
     * The list starts with a section header item, which has a null key and value and carries the
     * heading text. Key-value rows follow, and a row is added even when its value is null.
     */
    private fun keyValueList(details: RapComputerDetailsModel): List<KeyValueListItem> = buildList {
        val context = getApplication<Application>()
        fun row(key: Int, value: String?) = add(KeyValueListItem(context.getString(key), value, null))
        add(KeyValueListItem(null, null, context.getString(R.string.detail_device_summary)))
        // Uppercased with Locale.ROOT so the text does not change with the device language, as
        // with the Turkish dotted i.
        row(R.string.detail_live_status, details.liveStatus.statusName.uppercase(Locale.ROOT))
        row(R.string.detail_domain_name, details.domainName)
        row(R.string.detail_operating_system, details.platformName)
        // An empty user list shows as two dashes rather than a blank value.
        row(R.string.detail_logged_on_users, details.loggedOnUsers.ifEmpty { "--" })
        row(R.string.detail_processor, details.processorName)
        row(R.string.detail_memory, details.totalMemory)
        row(R.string.detail_ip_address, details.ipAddress)
        row(R.string.detail_mac_address, details.macAddres)
        row(R.string.detail_device_model, details.deviceModel)
        row(R.string.detail_device_manufacturer, details.deviceManufacturer)
        if (details.liveTechInfo.isNotEmpty()) {
            // Technicians are joined with ", ". For example, A in session x and B in session y
            // give "A (x), B (y)".
            row(R.string.detail_active_technicians, details.liveTechInfo.joinToString { "${it.techName} (${it.sessionInfo})" })
        }
        // A remarks row is added only when the remarks text is non-null and not empty.
        FeatureCode.getRemarksAsPlainString(details.remarksData.featureCodeEnum, details.remarksData)?.takeIf { it.isNotEmpty() }?.let { row(R.string.detail_remarks, it) }
    }
}
