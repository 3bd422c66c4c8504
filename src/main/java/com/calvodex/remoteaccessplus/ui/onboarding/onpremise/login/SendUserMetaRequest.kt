/*
 * Starts a user-metadata fetch through the repository and hands the reply to
 * SendUserMetaRequestResponse, which updates the given view model.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.content.Context

import com.calvodex.remoteaccessplus.repository.RAPRepository

suspend fun Context.sendUserMetaRequest(
    model: OPLoginViewModel
) {

    RAPRepository.getInstance(this).getUserMeta(
        SendUserMetaRequestResponse(model)
    )

}
