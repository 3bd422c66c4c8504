/*
 * Object that is itself a no-argument function. It returns a new, empty LiveData for
 * ProductMetaModel results shaped Event(Pair(ok, Pair(error, model))), and each invoke yields a
 * separate holder.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import androidx.lifecycle.MutableLiveData

import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.ProductMetaModel

internal object ProductMetaWithDcLiveDataFactory: () -> MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler?, ProductMetaModel?>>>> {
    override fun invoke(): MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler?, ProductMetaModel?>>>> {
        return MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler?, ProductMetaModel?>>>>()
    }
}
