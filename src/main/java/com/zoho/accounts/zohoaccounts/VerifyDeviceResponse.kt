package com.zoho.accounts.zohoaccounts

import org.json.JSONObject

// An error carrying an inc_token means the device still has to be verified.
internal suspend fun verifyDeviceResponse(iamResponse: JSONObject?, verifyDeviceHandler: DeviceVerifyCallback){
    // A null response throws here; an error without inc_token counts as verified.
    if (iamResponse!!.has("error") && iamResponse.has("inc_token"))
        verifyDeviceHandler.unVerifiedDevice(iamResponse.optString("inc_token"))
    else
        verifyDeviceHandler.verifiedDevice()
}
