/*
 * Accepts any DeploymentLink: invoke returns true and never reads the argument.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.DeploymentLink

object SendDeploymentLinkCheck : (DeploymentLink) -> Boolean {
    override fun invoke(success: DeploymentLink): Boolean  = true
}
