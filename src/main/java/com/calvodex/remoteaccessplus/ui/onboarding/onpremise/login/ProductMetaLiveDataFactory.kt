/*
 * Object that is itself a no-argument function. It returns a new, empty LiveData for
 * ServerInfoModel results shaped Event(Pair(ok, Pair(error, model))), and each invoke yields a
 * separate holder, never a shared one.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import androidx.lifecycle.MutableLiveData

import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.ServerInfoModel

internal object ProductMetaLiveDataFactory: () -> MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler?, ServerInfoModel?>>>> {
    override fun invoke(): MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler?, ServerInfoModel?>>>> {
        return MutableLiveData<Event<Pair<Boolean,Pair<ErrorHandler?,ServerInfoModel?>>>>()
    }
}
