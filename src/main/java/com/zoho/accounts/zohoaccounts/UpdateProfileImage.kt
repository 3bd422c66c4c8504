package com.zoho.accounts.zohoaccounts

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Uploads the photo on the IO dispatcher and hands the response back on the main thread.
internal suspend fun updateProfileImage(
    accountsHandler:AccountsHandler,
    context: Context?,
    fields: String?,
    photo: ByteArray?,
    impl: IAMOAuth2SDKImpl,
    iamToken: IAMToken,
    callback: IAMTokenCallback?
){
    // fields must not be null: the !! throws a NullPointerException on the IO dispatcher before
    // putImage is called.
    val iamResponse = withContext(Dispatchers.IO){  accountsHandler.putImage(
        context,
        IAMOAuth2SDKImpl.currentUserData,
        fields!!,
        photo) }
    withContext(Dispatchers.Main){impl.handleIAMNetworkResponse(iamToken, callback,  iamResponse) }
}
