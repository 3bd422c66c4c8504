/*
 * Activity whose only work, after the standard onCreate, is handing itself to the IAMOAuth2SDK
 * instance's handleRedirection.
 */
package com.calvodex.remoteaccessplus.helper.iam

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK

class CloudRedirectionHandler : AppCompatActivity() {

    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IAMOAuth2SDK.getInstance(this).handleRedirection(this)
    }
}
