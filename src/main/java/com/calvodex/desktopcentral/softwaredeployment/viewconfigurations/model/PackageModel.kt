/*
 * Serializable settings for one deployment package. Only packageId is required; the name,
 * operation, run-as credential and copy option default to empty strings or DEFAULT enum values.
 */
package com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.model

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums

import java.io.Serializable

class PackageModel (var packageId : String, var packageName : String = "",var operation: ConfigDetailEnums.SDOperation = ConfigDetailEnums.SDOperation.DEFAULT,
                    var runAsUserCredential: String = "",  var copyOption : ConfigDetailEnums.SDCopyOption = ConfigDetailEnums.SDCopyOption.DEFAULT) : Serializable {

}
