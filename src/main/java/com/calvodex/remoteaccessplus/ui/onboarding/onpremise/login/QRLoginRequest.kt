/*
 * Sends a QR authentication request with the caller's JSON body and headers through RAPRepository,
 * with QRLoginResponse delivering the outcome to viewModel.qrData.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.content.Context
import com.calvodex.remoteaccessplus.repository.RAPRepository
import org.json.JSONObject
import java.util.HashMap

suspend fun qrLoginRequest(
    context: Context,
    qrLoginJSONBody: JSONObject,
    qrHeaderMap: HashMap<String, String>,
    viewModel: OPLoginViewModel
) {
    RAPRepository.getInstance(context = context).sendQRAuthentication(
        apiResponse = QRLoginResponse(viewModel),
        jsonObject = qrLoginJSONBody,
        headers = qrHeaderMap
    )
}
