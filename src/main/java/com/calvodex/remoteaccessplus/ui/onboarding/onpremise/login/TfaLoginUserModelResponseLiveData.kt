/*
 * Holds one lazily created LiveData for the whole process, carrying two-factor login results as an
 * Event of a success flag paired with an error and a LoginUserModel.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import androidx.lifecycle.MutableLiveData

import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.LoginUserModel

internal val tfaLoginUserModelResponseLiveData:
        MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler, LoginUserModel>>>> by lazy {
    MutableLiveData()
}
