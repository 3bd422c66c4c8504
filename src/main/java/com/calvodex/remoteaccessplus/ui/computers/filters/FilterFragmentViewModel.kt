/*
 * Fetches the filter details from the repository and publishes the result through one LiveData
 * that the filter screen can observe. getFilters starts a coroutine in viewModelScope, gets the
 * shared RAPRepository and hands it a callback. Whichever callback branch runs posts exactly one
 * Event into filterDetails.
 */
package com.calvodex.remoteaccessplus.ui.computers.filters

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.module.rap.datamodels.common.FetchFilterDetailsModel
import kotlinx.coroutines.launch

class FilterFragmentViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The payload is (success, (error, model)). When success is true only the model is set, and
     * when it is false only the error is set. The LiveData is created lazily on first access.
     */
    val filterDetails by lazy { MutableLiveData<Event<Pair<Boolean,Pair<ErrorHandler?,FetchFilterDetailsModel?>>>>() }
    fun getFilters() {
        val context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            val rapRepository = RAPRepository.getInstance(context)
            rapRepository.getFilters(object : ApiModelResponse{
                override fun onSuccess(requestedModel: APIModel) {
                    // A success whose model has any other type is posted as a failure, for example
                    // (false, (ErrorHandler, null)).
                    if (requestedModel is FetchFilterDetailsModel){
                        filterDetails.postValue(Event(Pair(true,Pair(null,requestedModel))))
                    } else {
                        filterDetails.postValue(Event(Pair(false,Pair(ErrorHandler(actualError = "Error in fetching filters"),null))))
                    }
                }

                override fun onFailure(errorHandler: ErrorHandler) {
                    filterDetails.postValue(Event(Pair(false,Pair(errorHandler,null))))
                }
            })
        }
    }

}
