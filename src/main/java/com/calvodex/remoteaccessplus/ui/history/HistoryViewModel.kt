/*
 * Loads remote-control history through the repository and publishes it for the screen through two
 * LiveData values. getRemoteControlHistory starts a coroutine that calls getHistory with empty
 * path and query maps and a callback object. The callback clears progress and posts either the
 * error or the wrapped list.
 */
package com.calvodex.remoteaccessplus.ui.history

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.module.rap.datamodels.history.RcHistoryModel
import com.calvodex.uem.module.rap.datamodels.history.RemoteControlHistoryModel

import kotlinx.coroutines.launch

class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Each posted pair has exactly one side set: the error on failure, or the item list on
     * success.
     */
    var list = MutableLiveData<Pair<ErrorHandler?, List<HistoryItemDetails>?>>()
    /**
     * Starts true, so the screen shows loading until the first request answers.
     */
    var progress = MutableLiveData(true)

    fun getRemoteControlHistory() {
        val context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            val rapRepository = RAPRepository.getInstance(context)
            val pathVariables = mapOf<String, String>()
            val queryParameters = mapOf<String, String>()
            val apiModelResponse = object : ApiModelResponse {
                // postValue is used because it works from any thread. Both callbacks clear the
                // progress flag.
                override fun onFailure(errorHandler: ErrorHandler) {
                    progress.postValue(false)
                    list.postValue(Pair(errorHandler, null))
                }

                override fun onSuccess(
                    requestedModel: APIModel
                ) {
                    progress.postValue(false)
                    // Any other model type clears progress but posts nothing to list.
                    if (requestedModel is RemoteControlHistoryModel) {
                        val initialList = requestedModel.rcHistoryArray
                        val finalList = createItemList(initialList)
                        list.postValue(Pair(null, finalList))
                    }
                }
            }
            rapRepository.getHistory(pathVariables, queryParameters, apiModelResponse)
        }
    }

    fun createItemList(list: ArrayList<RcHistoryModel>): ArrayList<HistoryItemDetails> {
        // Each entry is wrapped with isSelected null, so its row keeps its current background and
        // binding fires no callback for it.
        val finalList = list.map { HistoryItemDetails(rcHistoryData = it) }
        return ArrayList(finalList)
    }
}
