/*
 * A predicate over RemoteSupportModel that returns true for every value and ignores its contents.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.remotesupport.RemoteSupportModel

object StartRemoteSessionCheck : (RemoteSupportModel) -> Boolean {
    override fun invoke(remoteSupportModel: RemoteSupportModel) = true
}
