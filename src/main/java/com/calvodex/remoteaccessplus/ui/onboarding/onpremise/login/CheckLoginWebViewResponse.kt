/*
 * Turns the outcome of a login page request into a (Boolean, NewServerDiscoverModel) pair posted
 * as an Event on viewModel.clientLoginPageResponse. The server model held from construction is
 * posted back unchanged in every branch, so the observer gets the verdict together with the server
 * it belongs to.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.NewServerDiscoverModel
import kotlin.Pair

/**
 * Each instance is bound to one server model, so a separate listener is needed for each server
 * checked.
 */
class CheckLoginWebViewResponse(
    private val viewModel: OPLoginViewModel,
    private val serverDiscoverModel: NewServerDiscoverModel
) : ApiResponseListener {
    override fun onSuccess(successResponse: SuccessResponse) {
        viewModel.clientLoginPageResponse.postValue(Event(Pair(true, serverDiscoverModel)))
    }

    /**
     * Only statusCode 200 turns a failure into true; for example, 401 or 500 posts Pair(false,
     * serverDiscoverModel).
     */
    override fun onFailure(errorModel: ErrorModel) {
        // An HTTP 200 reported as a failure still counts as a reachable login page
        if (errorModel.httpError.statusCode == 200)
            viewModel.clientLoginPageResponse.postValue(
                Event(
                    Pair(
                        true,
                        serverDiscoverModel
                    )
                )
            )
        else
            viewModel.clientLoginPageResponse.postValue(
                Event(
                    Pair(
                        false,
                        serverDiscoverModel
                    )
                )
            )
    }
}
