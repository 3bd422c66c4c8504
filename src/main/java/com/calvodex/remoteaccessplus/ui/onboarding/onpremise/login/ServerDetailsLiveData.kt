/*
 * Holds one lazily created LiveData for the whole process, carrying server discovery results as an
 * Event of a success flag paired with an error and a NewServerDiscoverModel.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import androidx.lifecycle.MutableLiveData

import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.NewServerDiscoverModel

internal val serverDetailsLiveData:
        MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler, NewServerDiscoverModel>>>> by lazy {
    MutableLiveData()
}
