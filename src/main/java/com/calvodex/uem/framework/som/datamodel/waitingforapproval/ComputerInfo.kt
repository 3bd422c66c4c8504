/*
 * Models one computer record awaiting approval, built by kotlinx.serialization from a payload in
 * which absent text fields become "-" and an absent status becomes 0, so a partial record still
 * decodes.
 */
package com.calvodex.uem.framework.som.datamodel.waitingforapproval

import com.calvodex.uem.framework.filters.ComputerApprovalStatus
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * computerApprovalStatus is never serialized; it is derived from approvalStatus whenever a
 * constructor call omits it, so copy() with only a new approvalStatus keeps the old derived value.
 */
@Serializable
data class ComputerInfo(
    val approvalStatus: Int = 0,
    val computerFullName: String = "-",
    val computerName: String = "-",
    val customerName: String = "-",
    val dbAddedTime: String = "-",
    val dbUpdatedTime: String = "-",
    val domainName: String = "-",
    val fqdn: String = "-",
    val guid: String = "-",
    val ipAddress: String = "-",
    val macAddress: String = "-",
    val osName: String = "-",
    val osVersion: String = "-",
    val remoteIpAddr: String = "-",
    val remoteOfficeName: String = "-",
    val resourceID: String = "-",
    val servicePack: String = "-",
    val subnetMask: String = "-",
    val uuId: String = "-",
    @Transient val computerApprovalStatus: ComputerApprovalStatus? =
        ComputerApprovalStatus.setApprovalStatus(approvalStatus)
)
