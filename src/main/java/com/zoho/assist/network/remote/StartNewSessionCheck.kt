/*
 * Accepts any RemoteSupportModel: invoke returns true without reading its fields.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.remotesupport.RemoteSupportModel

object StartNewSessionCheck : (RemoteSupportModel) -> Boolean {
    override fun invoke(success: RemoteSupportModel)  = true
}
