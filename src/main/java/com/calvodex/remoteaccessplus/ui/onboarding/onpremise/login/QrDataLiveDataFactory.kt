/*
 * Supplies a new, empty LiveData on each invoke for QR results, each an Event pair of an optional
 * string and an optional error.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import androidx.lifecycle.MutableLiveData

import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler

internal object QrDataLiveDataFactory : () -> MutableLiveData<Event<Pair<String?, ErrorHandler?>>> {
    override fun invoke(): MutableLiveData<Event<Pair<String?, ErrorHandler?>>> {
        return MutableLiveData<Event<Pair<String?, ErrorHandler?>>>()

    }
}
