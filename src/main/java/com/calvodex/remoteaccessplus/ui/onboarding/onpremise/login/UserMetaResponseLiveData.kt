/*
 * Holds one lazily created LiveData for the whole process for user-metadata results, where the
 * error and model are nullable and not wrapped in Event.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import androidx.lifecycle.MutableLiveData

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.LoginUserModel

internal val userMetaResponseLiveData:
        MutableLiveData<Pair<Boolean, Pair<ErrorHandler?, LoginUserModel?>>> by lazy {
    MutableLiveData()
}
