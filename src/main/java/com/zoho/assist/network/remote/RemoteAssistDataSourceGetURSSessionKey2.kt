/*
 * Function object over a RemoteAccessModel whose invoke returns true without reading the model.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.remotesupport.RemoteAccessModel

class RemoteAssistDataSourceGetURSSessionKey2 : (RemoteAccessModel) -> Boolean {
    override fun invoke(it: RemoteAccessModel): Boolean {
        return true
    }
}
