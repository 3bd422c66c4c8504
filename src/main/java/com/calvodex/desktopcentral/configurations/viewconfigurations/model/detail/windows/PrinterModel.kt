/*
 * Holds one parsed IP printer entry as mutable, Serializable properties. IpPrinterConfigModel sets
 * all ten fields from JSON when parsing and reads them when building detail rows, so these
 * defaults apply only to instances created elsewhere.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.IpPrinterAction
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.IpPrinterDriverType

import java.io.Serializable

class PrinterModel(
    var action: IpPrinterAction = IpPrinterAction.DEFAULT,
    var displayName:String="",
    var dnsOrIpName:String="",
    var overWrite: Boolean=false,
    var protocol:String="",
    var portNumber:String="",
    var portName:String="",
    var driverType:IpPrinterDriverType= com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.IpPrinterDriverType.DEFAULT,
    var driverName:String="",
    var setAsDefaultPrinter:Boolean=false
)
    :Serializable
