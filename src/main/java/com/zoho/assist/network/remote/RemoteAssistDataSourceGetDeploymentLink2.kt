/*
 * Function object over a DeploymentLink that returns true no matter which link it is given.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.DeploymentLink

class RemoteAssistDataSourceGetDeploymentLink2 : (DeploymentLink) -> Boolean {
    override fun invoke(it: DeploymentLink): Boolean {
        return true
    }
}
